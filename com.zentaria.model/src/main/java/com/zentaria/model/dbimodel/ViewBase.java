package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.PureInterface;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

/**
 * Common view interface. It groups the hide lists, the axis, the camera and the lights.
 */
@TypeDoc("Base interface for views")
@PureInterface
public interface ViewBase extends PropFeature {

    /**
     * Returns the hide features for geometry objects.
     *
     * @return The hide features for geometry objects.
     */
    @MethodDoc(doc = "Returns the hide features for geometry objects", ret = " Hide features for geometry objects.", type = PrimitiveModelEntity.MethodType.READ)
    HideDrawList<? extends HideDraw> hideObjects();

    /**
     * Returns a hide feature for geometry objects.
     *
     * @param tag Feature tag.
     * @return The hide feature.
     */
    @MethodDoc(doc = "Returns a hide features for geometry objects", ret = "Hide feature for geometry objects", type = PrimitiveModelEntity.MethodType.ACCESS)
    HideDraw hideObjects(@ParamDoc(name = "tag", doc = "Feature tag") String tag);

    /**
     * Returns the hide features for geometric entities.
     *
     * @return The hide features for geometric entities.
     */
    @MethodDoc(doc = "Returns the hide features for geometric entities", ret = "Hide features for geometric entities", type = PrimitiveModelEntity.MethodType.ACCESS)
    HideGeomList<? extends HideGeom> hideEntities();

    /**
     * Returns a hide feature for geometric entities.
     *
     * @param tag Feature tag.
     * @return The hide feature.
     */
    @MethodDoc(doc = "Returns a hide features for geometric entities", ret = "Hide feature for geometric entities", type = PrimitiveModelEntity.MethodType.ACCESS)
    HideGeom hideEntities(@ParamDoc(name = "tag", doc = "Feature tag") String tag);

    /**
     * Get the hide features for imported mesh.
     *
     * @return Hide features for imported mesh.
     */
    @MethodDoc(doc = "Returns the hide features for imported mesh", ret = "Hide features for imported mesh", type = PrimitiveModelEntity.MethodType.ACCESS)
    HideMeshList<? extends HideMesh> hideMesh();

    /**
     * Get a hide feature for imported mesh.
     *
     * @param tag Feature tag.
     * @return Hide feature.
     */
    @MethodDoc(doc = "Returns a hide feature for imported mesh", ret = "Hide feature for imported mesh", type = PrimitiveModelEntity.MethodType.ACCESS)
    HideMesh hideMesh(@ParamDoc(name = "tag", doc = "Feature tag") String tag);

    /**
     * Get axis.
     *
     * @return Axis.
     */
    @MethodDoc(doc = "Returns the axis of the view", ret = "Axis object", type = PrimitiveModelEntity.MethodType.ACCESS)
    ViewFeature axis();

    /**
     * Get camera.
     *
     * @return Camera.
     */
    @MethodDoc(doc = "Returns the camera of the view", ret = "Camera object", type = PrimitiveModelEntity.MethodType.ACCESS)
    ViewFeature camera();

    /**
     * Get light list.
     *
     * @return Light list.
     */
    @MethodDoc(doc = "Returns the lights of the view", ret = "List of light objects", type = PrimitiveModelEntity.MethodType.ACCESS)
    ViewFeatureList<? extends PropFeature> light();

    /**
     * Get a light feature.
     *
     * @param tag Feature tag.
     * @return Light feature.
     */
    @MethodDoc(doc = "Returns a light from the view", ret = "Feature tag", type = PrimitiveModelEntity.MethodType.ACCESS)
    public ViewFeature light(@ParamDoc(name = "tag", doc = "Feature tag") String tag);

    /**
     * Dimension of the view. It can differ from the space dimension of the geometry.
     */
    int getViewDim();

    /**
     * The view this one was derived from, if any.
     */
    ViewBase getOriginal();
    
    /**
     * Units of the view axes, one entry per axis.
     */
    String[] getAxisUnits();


    /**
     * Flag for a newly created view. It is cleared through setIsNew.
     */
    boolean isNew();

    void setIsNew(boolean isNew);

    /**
     * These overloads set a local view property and return the changed feature. Each overload
     * matches one value type, so pick the one that fits the property.
     */
    public PropFeature safeSetLocalProperty(String prop, boolean value);

    public PropFeature safeSetLocalProperty(String prop, String value);

    public PropFeature safeSetLocalProperty(String prop, double value);

    public PropFeature safeSetLocalProperty(String prop, double[] value);
}
