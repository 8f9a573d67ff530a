package com.zentaria.model.element;

import com.zentaria.util.exceptions.FlException;

/**
 * The Element class for an index array field whose merge appends the elements.
 */
public class ElemIndArrayField extends ElemArrayField{

    /** 
     * Merges the data from the given object.
     * The given object must be a ElemIndArrayField object.
     */
    @Override
    public IElementField merge(IElementField so) {
        // Unlike the base class, entries are always appended, never merged by position, so lengths
        // need not match.
        if (so instanceof ElemIndArrayField) {
            ElemIndArrayField sa = (ElemIndArrayField) so;
            for (int i = 0; i < sa.length(); i++) {
                this.add(sa.get(i));
            }
            return this;
        } else {
            throw new FlException("#An Element field can only be merged with objects of the same type");
        }
    }

}
