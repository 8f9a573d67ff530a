/*
 * Declares a property feature that instantiates an application builder form by name. It links to
 * an AppFeature that can be removed or refreshed through update, and it carries a graphics support
 * flag.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.dbimodel.application.AppBuilderFeatureInstance;
import com.zentaria.model.dbimodel.application.AppFeature;

@TypeDoc(value = "Form feature")
public interface FormFeature extends PropFeature, AppBuilderFeatureInstance {
    String GRAPHICS_SUPPORTED = "forminstance.allowgraphics";

    String formName();

    AppFeature getAppFeature();

    void removeAppFeature();

    @MethodDoc(doc = "Update the form with the current application builder definition of the form", type = MethodType.WRITE)
    void update();

    /**
     * Setter for the flag read by isGraphicsSupported; its name does not use the set prefix.
     */
    void graphicsSupported(boolean supported);

    boolean isGraphicsSupported();

}
