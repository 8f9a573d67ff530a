package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.dbimodel.physics.EquationViewParent;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.savepoint.interfaces.IFrame;
import com.zentaria.util.classes.Pair;

import java.util.List;

/**
 * Interface for the geometric frame.
 *
 */
@TypeDoc(value = "Frame")
public interface Frame extends ModelEntity, MultiphysicsContributor, EquationViewParent, IFrame {
    /**
     * Geometry sequence object, whereas geom() returns only its tag.
     */
    GeomSequence getGeom();

    List<Physics> getPhysics();

    /**
     * Looks up one frame feature by tag; the no-argument form returns the whole list.
     */
    @MethodDoc(doc = "Returns a frame feature", ret = "Frame feature", type = MethodType.ACCESS)
    FrameFeature sshape(@ParamDoc(name = "tag", doc = "Frame feature tag") String tag);

    @MethodDoc(doc = "Returns all frame features", ret = "List of frame features", type = MethodType.ACCESS)
    FrameFeatureList<? extends FrameFeature> sshape();

    @MethodDoc(doc = "Sets the geometry", ret = "Frame", type = MethodType.WRITE)
    Frame geom(@ParamDoc(name = "gtag", doc = "Geometry sequence tag") String gtag);

    @Override
    @MethodDoc(doc = "Returns the geometry", ret = "Geometry sequence tag", type = MethodType.READ)
    String geom();

    @Override
    @MethodDoc(doc = "Returns coordinate names. The length of the coordinate vector is always 3", ret = "List of coordinate names", type = MethodType.READ)
    String[] coord();

    /**
     * The coordinate vector always has length 3, whatever the geometry dimension.
     */
    @MethodDoc(doc = "Sets the coordinate names. The length of the coordinate vector is always 3", ret = "Frame", type = MethodType.WRITE)
    Frame coord(@ParamDoc(name = "coordlist", doc = "List of coordinate names") String[] coordnames);

    /**
     * Replaces a single name in place; pos indexes into the three-element coordinate vector.
     */
    @MethodDoc(doc = "Set the coordinate name in position <code>pos</code>. The length of the coordinate vector is always 3", ret = "Frame", type = MethodType.WRITE)
    Frame coord(@ParamDoc(name = "pos", doc = "Position index") int pos, @ParamDoc(name = "coord", doc = "Coordinate name") String coordname);

    /**
     * Only reading the order stays on the frame; setting it here is deprecated in favour of the
     * model node.
     */
    @MethodDoc(doc = "Returns the geometry shape order", ret = "Geometry shape order", type = MethodType.READ)
    int sorder();

    /**
     * @deprecated Use {@link ModelNode#sorder(String)} instead
     */
    @Deprecated
    @MethodDoc(doc = "Deprecated: use {@link ModelNode#sorder(String)} instead", ret = "Frame", type = MethodType.READ)
    Frame sorder(@ParamDoc(name = "order", doc = "Geometry shape order") int order);

    @Override
    @MethodDoc(doc = "Returns the frame's identifier", ret = "Frame identifier", type = MethodType.READ)
    String identifier();

    @Override
    @MethodDoc(doc = "Returns the variable name suffix of the frame", ret = "Variable name suffix", type = MethodType.READ)
    String varNameSuffix();

    /**
     * Whether this frame is used for the geometry. There will be exactly one such frame frame in a model.
     *
     * @return true if this frame is the one used for the geometry
     */
    @Override
    @MethodDoc(doc = "Checks if the frame is the geometry frame", ret = "<code>true</code> if geometry frame", type = MethodType.READ)
    boolean isGeometryFrame();

    /**
     * Makes the frame the geometry frame
     */
    @MethodDoc(doc = "Sets this frame to be the geometry frame", ret = "Frame", type = MethodType.WRITE)
    Frame geometryFrame();

    /**
     * Whether this frame is used for the mesh. There will be exactly one such frame frame in a model.
     *
     * @return true if this frame is the one used for the mesh
     */
    @Override
    @MethodDoc(doc = "Checks if the frame is the mesh frame", ret = "<code>true</code> if mesh frame", type = MethodType.READ)
    boolean isMeshFrame();

    /**
     * Makes the frame the mesh frame
     */
    @MethodDoc(doc = "Sets the frame to be the mesh frame", ret = "Frame", type = MethodType.WRITE)
    Frame meshFrame();

    /**
     * Whether this frame is used for the material properties. There will be exactly one such frame frame in a model.
     *
     * @return true if this frame is the one used for the material properties
     */
    @Override
    @MethodDoc(doc = "Checks if the frame is the material frame", ret = "<code>true</code> if material frame", type = MethodType.READ)
    boolean isMaterialFrame();

    /**
     * Makes the frame the material frame
     */
    @MethodDoc(doc = "Sets the frame to be the material frame", ret = "Frame", type = MethodType.WRITE)
    Frame materialFrame();

    /**
     * Whether this frame is used for the spatial properties. There will be exactly one such frame frame in a model.
     *
     * @return true if this frame is the one used for the spatial properties
     */
    @Override
    @MethodDoc(doc = "Checks if the frame is the spatial frame", ret = "<code>true</code> if spatial frame", type = MethodType.READ)
    boolean isSpatialFrame();

    /**
     * Makes the frame the spatial frame
     */
    @MethodDoc(doc = "Sets the frame to be the spatial frame", ret = "Frame", type = MethodType.WRITE)
    Frame spatialFrame();

    /**
     * Gets the in-plane components of the coordinate vector, that is, the coordinate names for the geometry's dimension.
     *
     * @return the coordinate vector
     */
    @MethodDoc(doc = "Get the in-plane components of the coordinate vector, that is, the coordinate names for the geometry's dimension", ret = "Coordinate vector", type = MethodType.READ)
    String[] inPlaneCoord();

    /**
     * Marks whether the frame may be removed from the model.
     */
    boolean isRemovableFrame();

    void setRemovableFrame(boolean removableFrame);

    String getShapeType();

    /**
     * The flag decides whether the ordering is copied along with the rest of the state.
     */
    void createReset(Frame that, boolean includeOrder);

    /**
     * @deprecated Use {@link #isGeometryFrame()} instead
     */
    @Deprecated
    @MethodDoc(doc = "Use {@link #isGeometryFrame()} instead", type = MethodType.READ)
    boolean ismeshframe();

    /**
     * @deprecated Use {@link #meshFrame()} instead
     */
    @Deprecated
    @MethodDoc(doc = "Use {@link #meshFrame()} instead", type = MethodType.WRITE)
    Frame meshframe();

    /**
     * @deprecated Use {@link #isMaterialFrame()} instead
     */
    @Deprecated
    @MethodDoc(doc = "Use {@link #isMaterialFrame()} instead", type = MethodType.READ)
    boolean ismaterialframe();

    /**
     * @deprecated Use {@link #materialFrame()} instead
     */
    @Deprecated
    @MethodDoc(doc = "Use {@link #materialFrame()} instead", type = MethodType.WRITE)
    Frame materialframe();

    /**
     * @deprecated Use {@link #isSpatialFrame()} instead
     */
    @Deprecated
    @MethodDoc(doc = "Use {@link #isSpatialFrame()} instead", type = MethodType.READ)
    boolean isspatialframe();

    /**
     * @deprecated Use {@link #spatialFrame()} instead
     */
    @Deprecated
    @MethodDoc(doc = "Use {@link #spatialFrame()} instead", type = MethodType.WRITE)
    Frame spatialframe();

    /**
     * The flag restricts the result to enabled items only.
     */
    Pair<String, String> getSolveForTagDescr(boolean enabledOnly);

}
