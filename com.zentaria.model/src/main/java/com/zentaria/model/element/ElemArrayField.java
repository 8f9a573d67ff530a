package com.zentaria.model.element;

import com.zentaria.model.util.ElementWriter;
import com.zentaria.util.classes.SectionWriter;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;

/**
 * The Element class for a generic array field.
 */
public class ElemArrayField implements IElementField {

    /**
     * Entries may repeat the same instance, since ensureLength adds one object many times.
     */
    private ArrayList<IElementField> elements = new ArrayList<>();

    /**
     * Creates a new instance of the class.
     */
    public ElemArrayField() {
    }

    /**
     * Creates a new field using the given repeated numeric element.
     */
    public ElemArrayField(int[] o) {
        for (int val : o) {
            this.add(new ElemStringField(FlStringUtil.valueOf(val)));
        }
    }

    /**
     * Creates a new field using the given repeated string element.
     */
    public ElemArrayField(String[] o) {
        for (String val : o) {
            this.add(new ElemStringField(val));
        }
    }

    /**
     * Adds an element to the end of the list.
     */
    public void add(IElementField element) {
        this.elements.add(element);
    }

    /** 
     * Sets an element at a given index to a field object. 
     * If the index is larger than the last index, the array is extended with empty array elements.
     */
    public void set(int index, IElementField val) {
        // Pads only up to index, so when the array was short the new value is appended at exactly
        // that index.
        this.ensureLength(index);
        
        if (this.elements.size() <= index) {
            this.elements.add(val);
        } else {
            this.elements.set(index, val);
        }
    }

    /**
     * Gets a field from an index.
     */
    public IElementField get(int index) {
        return this.elements.get(index);
    }

    /**
     * Ensures that the array has at least a certain length using a default (empty array) value.
     */
    public void ensureLength(int length) {
        // A single new empty array is shared by all padded slots; isEmpty treats such slots as
        // unused and callers replace them rather than mutating them.
        ensureLength(length, new ElemArrayField());
    }
    /**
     * Ensures that the array has at least a certain length using the specified value.
     */
    public void ensureLength(int length, IElementField obj) {
        // Never shrinks; a length at or below the current size does nothing.
        for (int i = this.elements.size(); i < length; i++) {
            this.elements.add(obj);
        }
    }
    
    /**
     * Returns the length of the array.
     */
    public int length() {
        return this.elements.size();
    }

    /**
     * Checks if a specific level is a empty array.
     */
    public boolean isEmpty(int index) {
        // Throws on an index past the end, so callers ensure length first.
        IElementField val = this.get(index);
        // Only an ElemArrayField of length 0 counts as empty; strings, records and non-empty
        // arrays return false.
        if (val == null || !(val instanceof ElemArrayField) || ((ElemArrayField) val).length() != 0) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Writes the data in elemSyntax format.
     */
    @Override
    public void toElemSyntax(SectionWriter s) {
        s.startObjectArray();
        for (IElementField el : this.elements) {
            el.toElemSyntax(s);
        }
        s.endSection(null);
    }

    /**
     * Returns the data in string (toString) format. 
     */
    @Override
    public String toString() {
        ElementWriter es = new ElementWriter();
        toElemSyntax(es);
        return es.toString();
    }
    
    /** 
     * Merges the data from the given object.
     * The given object must be a ElemArrayField object.
     */
    @Override
    public IElementField merge(IElementField so) {
        if (so instanceof ElemArrayField) {
            ElemArrayField sa = (ElemArrayField) so;
            // Nested arrays are merged position by position, which requires equal lengths;
            // otherwise a mismatch throws.
            boolean sameLength = this.length() == sa.length();
            for (int i = 0; i < sa.length(); i++) {
                if (sa.get(i) instanceof ElemArrayField) {
                    if (sameLength) {
                        this.get(i).merge(sa.get(i));
                    } else {
                        throw new FlException("#The number of elements must match when merging lower levels in an array");
                    }
                } else {
                    // Leaf values merge in place only for equal-length arrays longer than one; a
                    // differing string throws, and it is then appended instead.
                    if (sameLength && this.length() > 1) {
                        try {
                            this.get(i).merge(sa.get(i));
                        } catch (FlException e) {
                            this.add(sa.get(i));
                        }
                    } else {
                        this.add(sa.get(i));
                    }
                }
            }
            return this;
        } else {
            throw new FlException("#An Element field can only be merged with objects of the same type");
        }
    }

}
