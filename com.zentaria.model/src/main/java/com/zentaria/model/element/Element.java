package com.zentaria.model.element;

import com.zentaria.model.util.DomainInfo;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;

/**
 * The Element class is the base class for all elements.
 */
public abstract class Element extends ElemRecordField {

    /**
     * Created on the first addExtraDimension call; until then "xdg" and "xdgeomdim" are absent
     * from the record.
     */
    private ElemArrayField xdgs = null;

    private ElemArrayField xdgeomDims = null;

    private ArrayList<String> xdgNames = null;

    /**
     * Creates a new element and sets the elem field with the element type name. 
     */
    public Element(String elemName) {
        this.set("elem", new ElemStringField(elemName));
    }

    public Element() {
    }

    /**
     * Ensures that the xdg field is accessible after the function was called.
     */
    public final ElemRecordField addExtraDimension(DomainInfo info) {
        // Lazy creation keeps elements without extra dimensions free of these fields.
        if (this.xdgNames == null) {
            this.xdgNames = new ArrayList<>();
            this.xdgs = new ElemArrayField();
            this.xdgeomDims = new ElemArrayField();

            this.set("xdg", xdgs);
            this.set("xdgeomdim", xdgeomDims);
        }

        String geomName = FlStringUtil.valueOf(info.geom);
        int edim = info.edim;
        if (!this.xdgNames.contains(geomName)) {
            this.xdgs.add(new ElemStringField(geomName));
            this.xdgNames.add(geomName);
            // Keeps "xdgeomdim" the same length as "xdg" so index gi is valid in both.
            this.xdgeomDims.ensureLength(this.xdgs.length());
        }

        int gi = this.xdgNames.indexOf(geomName);

        ElemArrayField xdgeomDim = (ElemArrayField) this.xdgeomDims.get(gi);
        xdgeomDim.ensureLength(edim + 1);
        // Record is created once per geometry and edim and reused after.
        if (xdgeomDim.isEmpty(edim)) {
            xdgeomDim.set(edim, new ElemRecordField());
        }

        // Get the record for this edim
        ElemRecordField xdgeomDimStruct = (ElemRecordField) xdgeomDim.get(edim);
        // Replaces rather than appends: a later call for the same geometry and edim overwrites the
        // domain list.
        xdgeomDimStruct.set("ind", new ElemArrayField(info.domains));

        return xdgeomDimStruct;
    }

    /**
     * Gets the number of extra dimensions in the object.
     */
    protected int extraDimCount() {
        // Counts geometries with extra dimensions, not edim slots.
        return this.xdgNames != null ? this.xdgNames.size() : 0;
    }

}
