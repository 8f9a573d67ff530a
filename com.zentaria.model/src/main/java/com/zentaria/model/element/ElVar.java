/*
 * Builds the elvar element that records variable values per geometry and dimension. "g" holds
 * geometry names, and "geomdim" is a parallel array whose entry for a geometry is an array indexed
 * by edim. Each filled slot there is a record with "ind", a list of domain lists, and "var", which
 * alternates a name and an array holding one value per "ind" position. addVar and setVar both find
 * or create that slot from a DomainInfo and append its domains to "ind". Values are stored as
 * numbers when ExpressionUtil.toNumber accepts them, otherwise as the raw text.
 */
package com.zentaria.model.element;

import com.zentaria.model.util.DomainInfo;
import com.zentaria.util.exceptions.FlNumberException;
import com.zentaria.util.methods.ExpressionUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The Element class for the elvar element that defines all variables.
 */
public class ElVar extends Element {

    /**
     * Geometry names in first-seen order; a name's index here is the index of its entry in
     * geomDims.
     */
    private ElemArrayField geoms = new ElemArrayField();

    private ElemArrayField geomDims = new ElemArrayField();

    /**
     * Plain-string copy of geoms, used for contains and indexOf lookups.
     */
    private ArrayList<String> geomNames = new ArrayList<>();

    /**
     * Creates a new elvar struct.
     */
    public ElVar() {
        super("elvar");
        this.set("g", geoms);
        this.set("geomdim", geomDims);
        this.set("protected", new ElemStringField("false"));
    }

    /**
     * For subclasses with their own element type name; unlike the public constructor it does not
     * set the "protected" field.
     */
    protected ElVar(String elTypeName) {
        super(elTypeName);
        this.set("g", geoms);
        this.set("geomdim", geomDims);
    }

    /**
     * Adds variables to the elvar element using an array of exprSyntax elements.
     */
    public void addVar(String[] nameList, String[] exprList, DomainInfo info) {
        String geomName = FlStringUtil.valueOf(info.geom);
        int edim = info.edim;
        int[] domList = info.domains;

        if (!this.geomNames.contains(geomName)) {
            this.geoms.add(new ElemStringField(geomName));
            this.geomNames.add(geomName);
            // Pads geomDims with an empty array so the new geometry's index is valid.
            this.geomDims.ensureLength(this.geoms.length());
        }

        int gi = this.geomNames.indexOf(geomName);
        ElemArrayField geomDim = (ElemArrayField) this.geomDims.get(gi);
        // Pads with empty arrays up to edim; isEmpty treats an empty array at edim as a free slot,
        // which is replaced below by a record.
        geomDim.ensureLength(edim + 1);

        if (geomDim.isEmpty(edim)) {
            ElemRecordField dimEl = new ElemRecordField();
            dimEl.set("var", new ElemArrayField());
            dimEl.set("ind", new ElemArrayField());
            geomDim.set(edim, dimEl);
        }

        ElemRecordField dimEl = (ElemRecordField) geomDim.get(edim);

        ElemArrayField ind = (ElemArrayField) dimEl.get("ind");
        // Each call adds one domain list, so the length of ind is the number of value slots every
        // variable must have.
        ind.add(new ElemArrayField(domList));

        ElemArrayField var = (ElemArrayField) dimEl.get("var");

        ElemStringField emptyStrElem = new ElemStringField("");

        // Ensure that all existing fields are as long as the domain list
        for (int i = 1; i < var.length(); i += 2) {
            // Odd positions hold value arrays; e.g. var [a,[1]] with ind grown to 2 becomes
            // [a,[1,""]].
            ElemArrayField varsForDomain = (ElemArrayField) var.get(i);
            varsForDomain.ensureLength(ind.length(), emptyStrElem);
        }

        for (int i = 0; i < nameList.length; i++) {
            var.add(new ElemStringField(nameList[i]));

            // Ensure that there are empty spaces for this variable
            ElemArrayField valsForDomain = new ElemArrayField();
            // A new variable gets empty slots for earlier domains and its value last, e.g. an ind
            // of length 2 gives ["", value].
            valsForDomain.ensureLength(ind.length() - 1, emptyStrElem);
            try {
                valsForDomain.add(new ElemStringField(ExpressionUtil.toNumber(exprList[i])));
            } catch (FlNumberException e) {
                valsForDomain.add(new ElemStringField(exprList[i]));
            }

            var.add(valsForDomain);
        }
    }

    /**
     * Sets variables to values for corresponding domains in info object.
     */
    public void setVar(String name, List<String> valueList, List<DomainInfo> info) {
        // Each value pairs with the DomainInfo at the same index; differing sizes throw.
        if (valueList.size() == info.size()) {
            for (int i = 0; i < valueList.size(); i++) {
                String geomName = FlStringUtil.valueOf(info.get(i).geom);
                int edim = info.get(i).edim;
                int[] domList = info.get(i).domains;

                if (!this.geomNames.contains(geomName)) {
                    this.geoms.add(new ElemStringField(geomName));
                    this.geomNames.add(geomName);
                    this.geomDims.ensureLength(this.geoms.length());
                }

                int gi = this.geomNames.indexOf(geomName);
                ElemArrayField geomDim = (ElemArrayField) this.geomDims.get(gi);
                geomDim.ensureLength(edim + 1);

                if (geomDim.isEmpty(edim)) {
                    ElemRecordField dimEl = new ElemRecordField();
                    dimEl.set("var", new ElemArrayField());
                    dimEl.set("ind", new ElemArrayField());
                    geomDim.set(edim, dimEl);
                }

                ElemRecordField dimEl = (ElemRecordField) geomDim.get(edim);

                ElemArrayField ind = (ElemArrayField) dimEl.get("ind");
                ind.add(new ElemArrayField(domList));

                ElemArrayField var = (ElemArrayField) dimEl.get("var");
                // The first use of this slot creates the name and an empty value array.
                if (var.length() == 0) {
                    var.add(new ElemStringField(name));
                    var.add(new ElemArrayField());
                }

                // Values always go to the array at position 1, one per DomainInfo, keeping step
                // with ind.
                ElemArrayField valsForDomain = (ElemArrayField) var.get(1);
                try {
                    valsForDomain.add(new ElemStringField(ExpressionUtil.toNumber(valueList.get(i))));
                } catch (FlNumberException e) {
                    valsForDomain.add(new ElemStringField((valueList.get(i))));
                }
            }
        } else {
            throw new RuntimeException("Internal variable error.");
        }
    }

}
