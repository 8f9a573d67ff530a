package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.FrameType;

/**
 * The interface for accessing properties of a spatial dimension.
 *
 */
public interface ISDim {

    /**
     * Kind of spatial dimension this object describes.
     */
    SDimType getType();

    /**
     * Returns the names of the spatial coordinate variables.
     * For axisymmetric equations in cylindrical coordinates the
     * coordinate names are r,z and phi.
     */
    String[] getCoordNames();

    /**
     * Returns the base names of the field/displacement fields.
     * For axisymmetric equations in cylindrical coordinates
     * the in-plane coordinate names are r and z.
     */
    String[] getInPlaneCoordNames();

    @Override
    String toString();

    /**
     * Returns the number of (non-geometric) spatial dimension of
     * a coordinate system. For 2D this returns 1 (for axisymmetric),
     * and for 3D axisymmetry it returns 2. For 3D this returns 3.
     */
    int getNSDims();

    /**
     * Returns the radial axis for 3D axisymmetry.
     */
    String getRadialAxis();

    FrameType getFrameType();

    /**
     * Holds when both systems use the same coordinate basis; compare equivalentFrameWithSystem,
     * which also requires the same frame type.
     */
    boolean sharesBasisWithSystem(ISDim system);

    boolean sharesFrameTypeWithSystem(ISDim system);

    /**
     * Returns whether this CSystem corresponds to <code>system</code> in the sense that
     * they have the same frametype and same base sdim.
     */
    boolean equivalentFrameWithSystem(ISDim system);

    String getCoordsysTag();

    boolean isDefinedOnFrameType(FrameType type);

    boolean isMovingFrame();

    String getMeshTime();

    /**
     * Returns an ISDim, so calls can be chained; whether it returns this object or a new one is
     * left to the implementation.
     */
    ISDim setMatchTag(String mtag);

    String getMatchTag();

    /**
     * Lets callers skip a dimension that has become unusable before reading its coordinate names.
     */
    public boolean isInvalid();
}
