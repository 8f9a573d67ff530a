package com.zentaria.model.element;

import com.zentaria.model.util.ElementWriter;
import com.zentaria.util.classes.SectionWriter;
import com.zentaria.util.exceptions.FlException;

/**
 * The element class for a string element field.
 */
public class ElemStringField implements IElementField {

    private String val;

    public ElemStringField() {
        val = "";
    }

    public ElemStringField(String val) {
        // Null is rejected because writing and merging assume a non-null value.
        if (val == null ) {
            throw new RuntimeException("Internal error in the element syntax generation.");
        } else if ("Infinity".equals(val)) {
            this.val = "inf";
        } else if ("-Infinity".equals(val)) {
            this.val = "-inf";
        } else {
            this.val = val;
        }
    }

    /**
     * Unlike the constructor, this stores the value as given, without the infinity mapping.
     */
    public void setVal(String val) {
        if (val == null ) {
            throw new RuntimeException("Internal error in the element syntax generation.");
        }
        this.val = val;
    }
    
    /**
     * Writes the data in elemSyntax format.
     */
    @Override
    public void toElemSyntax(SectionWriter s) {
        s.writeString(this.val);
    }

    /**
     * Returns a string with the data in toString format.
     */
    @Override
    public String toString() {
        ElementWriter es = new ElementWriter();
        toElemSyntax(es);
        return es.toString();
    }

    /** 
     * Merges the data from the given object.
     * The given object must be a ElemStringField object.
     */    
    @Override
    public IElementField merge(IElementField so) {
        // Only equal values merge; the result is this unchanged instance. ElemArrayField catches
        // the exception to append instead.
        if (so instanceof ElemStringField && ((ElemStringField) so).val.equals(this.val)) {
            return this;
        } else {
            throw new FlException("#A string element field cannot be merged if values differ");
        }
    }
    
}
