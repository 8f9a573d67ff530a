package com.zentaria.model.element;

import com.zentaria.model.util.ElementWriter;
import com.zentaria.util.classes.FlHashMap;
import com.zentaria.util.classes.SectionWriter;

import java.util.Map;

/**
 * The class for a struct field.
 */
public class ElemRecordField implements IElementField {

    /**
     * Writing iterates sorted keys, so output order does not depend on insertion order.
     */
    private FlHashMap<String, IElementField> fields = new FlHashMap<>();

    /**
     * Sets the field name and field struct.
     */
    public void set(String fieldName, IElementField val) {
        this.fields.put(fieldName, val);
    }

    /**
     * Returns the contents of a subfield
     */
    public IElementField get(String fieldName) {
        return this.fields.get(fieldName);
    }
    
    /**
     * Returns the names of the subfields as an array
     */
    public String[] getFields() {
        String[] f = new String[this.fields.size()];
        int i = 0;
        // Order follows the map's key iteration, not the sorted order used when writing.
        for(String s : this.fields.keySet()) {
            f[i++] = s;
        }
        return f;
    }
    
    /**
     * Writes the field in elemSyntax format.
     */
    @Override
    public void toElemSyntax(SectionWriter s) {
        s.startRecord();
        String[] sortedFieldNames = this.fields.getSortedKeys(false);
        for (String fieldName : sortedFieldNames) {
            s.writeString(fieldName);
            this.fields.get(fieldName).toElemSyntax(s);
        }
        s.endSection();
    }

    /**
     * Returns the field as string in toString format.
     */
    @Override
    public String toString() {
        ElementWriter es = new ElementWriter();
        toElemSyntax(es);
        return es.toString();
    }

    /** 
     * Merges the data from the given object.
     * The given object must be a ElemRecordField object.
     */
    @Override
    public IElementField merge(IElementField so) {
        if (so instanceof ElemRecordField) {
            ElemRecordField sr = (ElemRecordField) so;
            for (Map.Entry<String, IElementField> fieldPair : sr.fields.entrySet()) {
                if (this.fields.containsKey(fieldPair.getKey())) {
                    // "ind" and "cavity" are appended entry by entry instead of merged, so lists
                    // from both records are kept; both must be array fields.
                    if(fieldPair.getKey().equals("ind") ||fieldPair.getKey().equals("cavity")){
                        ElemArrayField newArray = (ElemArrayField)fieldPair.getValue();
                        ElemArrayField oldArray = (ElemArrayField)this.fields.get(fieldPair.getKey());
                        for(int i = 0; i < newArray.length(); i++) {
                            oldArray.add(newArray.get(i));
                        }
                    } else {
                        // Other shared keys merge recursively and may throw if string values
                        // differ.
                        this.fields.get(fieldPair.getKey()).merge(fieldPair.getValue());
                    }
                } else {
                    // Keys only in the other record are taken by reference, not copied.
                    this.set(fieldPair.getKey(), fieldPair.getValue());
                }
            }
        } else {
            throw new RuntimeException("A Element field can only be merged with objects of the same type");
        }
        return this;
    }
}
