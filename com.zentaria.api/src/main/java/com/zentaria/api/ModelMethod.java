/*
 * Static helpers that hand each call to whatever context peekContext returns at call time, either
 * as a fixed GUI command or an entity to select.
 */
package com.zentaria.api;

import com.zentaria.model.ModelEntity;
import com.zentaria.util.classes.BasicApiDoc;

public class ModelMethod extends ModelLanguageBase {
    @BasicApiDoc.MethodDoc(doc = "Zoom to extents in main graphics.")
    public static final void zoomExtents() {
        // The context resolves the command by this identifier string.
        peekContext().runGuiCommand("zoomextents_modelmethod");
    }

    @BasicApiDoc.MethodDoc(doc = "Select the Model Builder node of a given entity.")
    public static final void selectNode(@BasicApiDoc.ParamDoc(name = "entity", doc = "The entity to select.") ModelEntity modelEntity) {
        peekContext().selectNode(modelEntity);
    }
}
