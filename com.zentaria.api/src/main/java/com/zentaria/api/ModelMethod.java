package com.zentaria.api;

import com.zentaria.model.ModelEntity;
import com.zentaria.util.classes.b;

/**
 * Static wrappers; each call forwards to the context returned by peekContext, with no checks here.
 */
public class ModelMethod extends ModelLanguageBase {
    @b.b_2(a = "Zoom to extents in main graphics.")
    public static final void zoomExtents() {
        // Any result of the GUI command is ignored.
        peekContext().runGuiCommand("zoomextents_modelmethod");
    }

    @b.b_2(a = "Select the Model Builder node of a given entity.")
    public static final void selectNode(@b.c(a = "entity", b = "The entity to select.") ModelEntity modelEntity) {
        peekContext().selectNode(modelEntity);
    }
}
