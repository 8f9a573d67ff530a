/*
 * Builds the "elode" element record: each addOde call appends a state name to "dim" and, when
 * given, its expression to "f", while addWeak appends weak expressions to "weak". These arrays are
 * registered as live fields in the constructor, so appends show up in the record directly.
 */
package com.zentaria.model.element;

import java.util.ArrayList;

public class ElOde extends Element {
    private ElemArrayField dims;
    private ElemArrayField odeExprs;
    private ElemArrayField weakExprs;
    private ArrayList<String> stateNames;
    private ElemStringField valueType;

    public ElOde(final String tVars) {
        super("elode");
        this.dims = new ElemArrayField();
        this.odeExprs = new ElemArrayField();
        this.weakExprs = new ElemArrayField();
        this.stateNames = new ArrayList<String>();
        this.valueType = new ElemStringField();

        set("tvars", new ElemStringField(tVars));
        set("dim", this.dims);
        set("f", this.odeExprs);
        set("weak", this.weakExprs);
        set("valuetype", this.valueType);
    }

    public void addOde(final String stateName, final String odeExpr) {
        // A duplicate state name is rejected with a RuntimeException before anything is appended,
        // so dim never holds repeats.
        if (this.stateNames.contains(stateName)) {
            throw new RuntimeException(
                    "Error in elode, state added twice. State: '" + stateName
                    + "'.");
        }
        this.dims.add(new ElemStringField(stateName));
        this.stateNames.add(stateName);
        // An empty expression adds the state without an entry in f, so f can end up shorter than
        // dim.
        if (odeExpr.length() > 0) {
            this.odeExprs.add(new ElemStringField(odeExpr));
        }
    }

    public void addWeak(final String[] weaks) {
        for (final String weak : weaks) {
            this.weakExprs.add(new ElemStringField(weak));
        }
    }

    /**
     * Stores a new field under valuetype instead of updating the one registered in the
     * constructor.
     */
    public void setValueType(final String valueType) {
        set("valuetype", new ElemStringField(valueType));
    }
    
    public void setTVarsMult(final String tVarsMult){
        set("tvarsmult", new ElemStringField(tVarsMult));
    }
}
