/*
 * Declares the movable list of hide features for geometry objects. It creates a hide feature by
 * tag, offers a separate createInstance factory, and can be reset from another list through
 * createReset with a full flag.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

@TypeDoc(" List of hide features with geometry objects")
public interface HideDrawList<T extends HideDraw> extends IListMove, ModelEntityList<T>, SelectionContainer {

    @MethodDoc(doc = "Create a hide feature for geometry objects",
            ret = "Created hide feature",
            type = MethodType.WRITE)
    HideDraw create(@ParamDoc(name = "name", doc = "Hide feature tag") String Tag);

    public void createReset(HideDrawList vector, boolean full);

    public HideDraw createInstance(String tag);
}
