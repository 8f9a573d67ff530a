/*
 * Copies each element set of this list onto the set with the same tag in another list, creating
 * the target when the tag is missing. Sets derived from another set are skipped.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.ElementSet;
import com.zentaria.model.dbimodel.ElementSetList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;

/**
 * ***************************************************
 * Method proxy for an ElementSetList object
 * ******************************************************
 */
@SuppressWarnings(value = { "unchecked" })
public class ElementSetListMethod<T extends ElementSet>
		extends ModelEntityListMethod<T>
{

    /**
     * Constructor.
     */	
    public ElementSetListMethod(PrimitiveModelEntity pme)
    {
        super(pme);        
    }

    public void createReset(ElementSetList<T> esl, boolean omitSelection)
    {
        createResetCommon(esl, omitSelection);        
        
        for (ElementSet c : getMe())
        {
        	// Derived sets are left out of the copy entirely, so no target set is created for
        	// them.
        	if (c.getDerivedFrom()!=null)
        		continue;   // Skip derived element sets
        	
            ElementSet eset = esl.hasTag(c.tag()) ? esl.get(c.tag()) : null;
            if (eset == null)
                eset = esl.create(c.tag());
            c.createReset(eset, omitSelection);
        }
    }

}
