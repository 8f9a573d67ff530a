/*
 * Declares the list that creates and holds named geometry object selections, both plain ones and
 * cumulative ones, and can delete cumulative selections that are no longer used.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

@TypeDoc("List of named geometry object selections")
public interface GeomObjectSelectionFeatureList<T extends GeomObjectSelectionFeature> extends ModelEntityList<T>
{

    @MethodDoc(doc="Creates a selection",
               ret="Created selection",
               type=MethodType.WRITE)
    GeomObjectSelectionFeature create(@ParamDoc(name = "selectionTag", doc = "Tag of created selection")
                String tag,
                @ParamDoc(name = "selectionType", doc = "Type of created selection")
                String type);


    GeomObjectSelectionFeature createCumulativeSelection(String tag, String type);

    void deleteUnusedCumulativeSelections();

    void touch();

    /**
     * Returns false unconditionally, so lists of this kind are left out of comparisons unless an
     * implementation overrides this default.
     */
    @Override
    default boolean includeInComparison()
    {
        return false;
    }

}
