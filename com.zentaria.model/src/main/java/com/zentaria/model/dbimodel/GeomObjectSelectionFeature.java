/*
 * Declares a named geometry object selection. It keeps every selection operation it inherits and
 * adds a link to a selection feature, a base tag, a category and a GUI visibility flag. It also
 * adds a show flag for cumulative selections, which is read and written through the two show
 * overloads.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

@TypeDoc("Named geometry object selection")
public interface GeomObjectSelectionFeature extends GeomObjectSelection, ModelEntity
{

    /**
     * Returns selection feature for this selection.
     */
    SelectionFeature getSelectionFeature();

    void setSelectionFeature(SelectionFeature self);

    void specialTag(String cType, String origin);

    String getBaseTag();

    void setCategory(int cat);

    int getCategory();

    /**
     * Sets flag for that this selection is visible in GUI.
     */
    void setVisible(boolean vis);

    /**
     * True if this selection is visible in GUI.
     */
    boolean isVisible();

    @MethodDoc(doc = "For a cumulative selection, set a flag that determines whether it will be shown in physics and part instances.",
            ret = "This cumulative selection",
            type = MethodType.WRITE)
    GeomObjectSelectionFeature show(@ParamDoc(name = "newShow", doc = "Flag")
            boolean old);

    /**
     * As documented, this flag only has an effect while the selection is visible within the
     * geometry, so callers should read it together with isVisible.
     */
    @MethodDoc(doc = "Returns true if the selection is shown in physics or in part instances (provided the selection is visible within the geometry).",
            ret = "Show flag",
            type = MethodType.READ)
    boolean show();

    public int[][] getSelAssocIDs();

}
