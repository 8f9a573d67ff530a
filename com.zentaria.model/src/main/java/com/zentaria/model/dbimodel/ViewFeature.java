/*
 * Declares the operations shared by view sub-features such as the axis, camera and lights that
 * ViewBase returns. These include copying from another view feature, reading and setting the
 * camera projection, a change id, and typed local-property setters with per-property side-effect
 * listeners.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.util.CameraFromCanvas;
import com.zentaria.model.util.ILocalPropSideEffect;

@TypeDoc("View feature")
public interface ViewFeature extends PropFeature {

    void createDuplicateView(ViewFeature from);

    void setCameraProjection(String projection);

    String getCameraProjection();

    int getChangeId();
    
    /**
     * Four overloads cover boolean, string, scalar and vector values, the same set ViewBase
     * declares, and each returns a PropFeature.
     */
    public PropFeature safeSetLocalProperty(String prop, boolean value);

    public PropFeature safeSetLocalProperty(String prop, String value);

    public PropFeature safeSetLocalProperty(String prop, double value);

    public PropFeature safeSetLocalProperty(String prop, double[] value);

    public void initLocalProperties();

    void storeLocalProperties();
    
    public void addSideEffectToLocalProperty(String propertyName, ILocalPropSideEffect listener);
    
    /**
     * Removal takes the property name and listener, matching the arguments given when the listener
     * was added.
     */
    public void removeSideEffectFromLocalProperty(String propertyName, ILocalPropSideEffect listener);
    
    public boolean setPropertiesFromCanvas(CameraFromCanvas cameraCanvas);

    public void clearCanvasPropsChangedByUser();

    public void touch();
}
