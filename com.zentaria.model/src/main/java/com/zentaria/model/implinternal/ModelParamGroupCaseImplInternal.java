/*
 * Forwards a model parameter group case's reads, resets, and file loads and saves to one held
 * internal dbimodel case, passing the arguments through unchanged. The two set methods return a
 * ModelParamGroupCase for chaining. The String form returns this wrapper when the internal set
 * returns the internal case itself, and converts any other result through
 * ExternalUtil.returnObject. The double form turns the number into text and then reuses the String
 * form.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ModelParamGroupCase;
import com.zentaria.model.util.ExternalUtil;

/**
 * Wrapper class for the ZENTARIA model parameter group cases.
 */
public class ModelParamGroupCaseImplInternal extends ModelEntityImplInternal implements ModelParamGroupCase{

    /**
     * The same object given to the superclass, typed concretely for the forwarding calls.
     */
    private com.zentaria.model.dbimodel.ModelParamGroupCase internal;
    
    /** Wrapper */
    protected ModelParamGroupCaseImplInternal(com.zentaria.model.dbimodel.ModelParamGroupCase ext) {
        super(ext);
        internal = ext;
    }
    
    public String get(String indent) {
        // Returns the internal string directly, without wrapping.
        return internal.get(indent);
    }

    public void loadFile(String indent) {
        // The loadFile and saveFile overloads differ only in argument count and in char versus
        // String types. Each passes its arguments to the internal overload with the same
        // signature, and nothing is checked here.
        internal.loadFile(indent);

    }

    public void loadFile(String indent, char indent2) {
        internal.loadFile(indent, indent2);

    }

    public void loadFile(String indent, String indent2, String indent3) {
        internal.loadFile(indent, indent2, indent3);
    }

    public void loadFile(String indent, char indent2, boolean indent3) {
        internal.loadFile(indent, indent2, indent3);
    }

    public void loadFile(String indent, String indent2, String indent3,
            boolean indent4) {
        internal.loadFile(indent, indent2, indent3, indent4);
    }

    public void reset() {
        // The no-argument reset and the String[] overload below both forward directly; what gets
        // cleared is decided by the internal case.
        internal.reset();
    }
    public void reset(String[] indent) {
        internal.reset(indent);
    }

    public void saveFile(String indent) {
        internal.saveFile(indent);
    }
    public void saveFile(String indent, char indent2) {
        internal.saveFile(indent, indent2);
    }
    public void saveFile(String indent, char indent2, boolean indent3) {
        internal.saveFile(indent, indent2, indent3);
    }

    public void saveFile(String indent, String indent2, String indent3,
            boolean indent4, boolean indent5) {
        internal.saveFile(indent, indent2, indent3, indent4, indent5);
    }

    public void saveFile(String indent, String indent2, String indent3,
            boolean indent4, boolean indent5, boolean indent6) {
        internal.saveFile(indent, indent2, indent3, indent4, indent5, indent6);
    }

    public ModelParamGroupCase set(String indent, String indent2) {
        com.zentaria.model.dbimodel.ModelParamGroupCase c = internal.set(indent, indent2);
        // An identity check: when the internal set returns the internal case itself, this wrapper
        // is handed back so chained set calls stay on one object.
        if ( c == internal)
            return this;
        return (ModelParamGroupCase) ExternalUtil.returnObject(c, true);
    }

    /**
     * The number is stored as its expression string.
     */
    public ModelParamGroupCase set(String name, double value) {
        // String.valueOf produces Java's double text, so 0.5 becomes "0.5", 3 becomes "3.0", 1e-7
        // becomes "1.0E-7" and NaN becomes "NaN". That text then goes through the String set
        // above.
        return set(name, String.valueOf(value));
    }

}
