package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.method.HideDrawMethod;

/**
 * A hide feature for geometry objects.
 */
@TypeDoc("Hide feature with geometry objects")
public interface HideDraw extends LocalGeomObjectSelection, ModelEntity, SelectionContainer {

    /**
     * Hide feature that keeps its own selection together with a definition selection.
     */
    @Override
    HideDrawMethod method();

    GeomObjectSelection getDefinition();

    void setDefinition(GeomObjectSelection newDef);

    /**
     * updateDefinition and updateSelection keep the definition and the selection in step.
     */
    void updateDefinition();

    void updateSelection();

    /**
     * For use when a definition is supposed to be created, but no object have
     * yet been assigned to the definition
     *
     * @return an empty selection
     */
    GeomObjectSelection initNewDefinition();
}
