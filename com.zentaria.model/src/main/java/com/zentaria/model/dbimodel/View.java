package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;

/**
 * The View object.
 */
@TypeDoc("View")
public interface View extends ViewBase, ViewFeature {
    /**
     * Get hide objects.
     *
     * @return Hide objects.
     */
    HideDrawList<? extends HideDraw> getHideObjects();

    /**
     * Get hide entities.
     *
     * @return Hide entities.
     */
    HideGeomList<? extends HideGeom> getHideEntities();

    /**
     * Get axis.
     *
     * @return Axis.
     */
    ViewFeature getAxis();

    /**
     * Get camera.
     *
     * @return Camera.
     */
    ViewFeature getCamera();

    /**
     * Get space dimension of view.
     *
     * @return Space dimension.
     */
    @MethodDoc(doc = "Gets space dimension of view", ret = "Space dimension", type = PrimitiveModelEntity.MethodType.READ)
    int getSDim();

    /**
     * Returns whether the view is the current view for the geometry which it belongs to. For views
     * used only in postprocessing <code>false</code> is always returned.
     *
     * @return <code>true</code> if the view is the current view.
     */
    @MethodDoc(doc = "Returns whether the view is the current view for the geometry which it belongs to. For views used only in postprocessing <code>false</code> is always returned.", ret = "<code>true</code> if the view is the current view.", type = PrimitiveModelEntity.MethodType.READ)
    boolean isCurrent();

    /**
     * Set whether the view is the current view for the geometry which it belongs to.
     *
     * @param current Whether the view is the current view for the current geometry.
     */
    void setCurrent(boolean current);

    /**
     * Returns whether the view is the globally current view for all views.
     *
     * @return <code>true</code> if the view is the globally current view.
     */
    boolean isGlobalcurrent();

    /**
     * Set whether the view is the globally current view for all views.
     *
     * @param globalCurrent Whether the view is the globally current view.
     */
    void setGlobalcurrent(boolean globalCurrent);

    /**
     * Get geom sequence. Geometry sequence that the view belongs to.
     *
     * @return Geometry sequence.
     */
    public IGeomSequence getGeomSequence();

    /**
     * Gets the geometry sequence associated with the view. If the view is not associated with a
     * geometry, <code>null</code> is returned.
     *
     * @return The geometry sequence.
     */
    @MethodDoc(doc = "Gets the geometry sequence associated with the view. If the view is not associated with a geometry, null is returned.", ret = "Geometry sequence or null", type = PrimitiveModelEntity.MethodType.READ)
    public GeomSequence geom();

    /**
     * Get geom sequence. Geometry sequence that the view belongs to.
     *
     * @return Geometry sequence.
     */
    GeomSequenceWrapper getGeom();

    /**
     * Set geom sequence.
     *
     * @param geom Geometry sequence, or null.
     */
    void setGeom(GeomSequenceWrapper geom);

    /**
     * Get target axis label.
     *
     * @return Target axis label.
     */
    String getTargetAxis();

    /**
     * Temporary lock flag for the view. Pair each setTempLocked(true) with a later
     * setTempLocked(false).
     */
    void setTempLocked(boolean locked);

    /**
     * Whether the view is temporarily locked.
     */
    boolean isTempLocked();

    /**
     * Restores the default view settings.
     */
    void resetToDefault();

    /**
     * Returns an array of hidden entities in each dimension. The entity numbers refer to the entities
     * of the finalized geometry.
     *
     * @return Hidden entities for each dimension.
     */
    @MethodDoc(doc = "Returns an array of hidden entities in each dimension. The entity numbers refer to the entities of the finalized geometry.", ret = "Hidden entities for each dimension.", type = PrimitiveModelEntity.MethodType.READ)
    int[][] getHiddenEntities();

    /**
     * Returns an array of hidden entities in each dimension. The entity numbers refer to the entities
     * of specified mesh in its current state.
     *
     * @param mesh Tag of meshing sequence.
     * @return Hidden entities for each dimension.
     */
    @MethodDoc(doc = "Returns an array of hidden entities in each dimension. The entity numbers refer to the entities of specified mesh in its current state.", ret = "Hidden entities for each dimension.", type = PrimitiveModelEntity.MethodType.READ)
    int[][] getHiddenEntities(@ParamDoc(name = "mesh", doc = "Tag of meshing sequence.") String mesh);
}
