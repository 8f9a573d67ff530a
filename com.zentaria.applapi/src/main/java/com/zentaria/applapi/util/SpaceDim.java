package com.zentaria.applapi.util;

import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.ISDim;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.dbimodel.FrameType;

import java.util.Arrays;

/**
 * The space of a frame on a geometry: its type (dimension, axisymmetry), the frame's coordinate
 * names and the frame type.
 */
public class SpaceDim implements ISDim {

    private final SDimType type;
    private final String[] coords;
    private final com.zentaria.model.internal.FrameType frameType;
    private String matchTag;

    public SpaceDim(SDimType type, String[] coords, com.zentaria.model.internal.FrameType frameType) {
        this.type = type;
        this.coords = coords;
        this.frameType = frameType;
    }

    /**
     * A space of n components that is no geometry's: the coordinates x, y, z for up to three,
     * else the components' numbers 1..n (a variable's frame where its shape fits no coordinate
     * frame).
     */
    public SpaceDim(int n) {
        this(n >= 1 && n <= 3 ? SDimType.getType(n, false) : SDimType.ND, coordNames(n),
                com.zentaria.model.internal.FrameType.spatial);
    }

    private static String[] coordNames(int n) {
        String[] names = new String[Math.max(n, 0)];
        for (int i = 0; i < names.length; i++)
            names[i] = n <= 3 ? new String[] { "x", "y", "z" }[i] : String.valueOf(i + 1);
        return names;
    }

    /** A copy of the space, with its match tag. */
    public SpaceDim copy() {
        SpaceDim copy = new SpaceDim(this.type, this.coords.clone(), this.frameType);
        copy.matchTag = this.matchTag;
        return copy;
    }

    /**
     * The space of one dimension more, in the same frame, that this space lies in (the space of
     * a shell's surface lies in the 3D space), with that type's coordinate names; a 3D space (or
     * one of no geometry) is its own.
     */
    public SpaceDim getParentSpace() {
        int n = getNSDims();
        if (n < 1 || n >= 3)
            return this;
        SDimType parent = SDimType.getType(n + 1, false);
        return new SpaceDim(parent, parent.getDefaultCoordNames(), this.frameType);
    }

    /**
     * The space's local frame: its own coordinates and, for a space of fewer than three
     * dimensions, the directions out of it (named after the parent space's coordinates), so that
     * a tensor written in the space's coordinates is written in three.
     */
    public SpaceDim localFrame() {
        int n = getNSDims();
        if (n < 1 || n >= 3)
            return this;
        String[] parent = getParentSpace().getParentSpace().getCoordNames();
        String[] coords = new String[3];
        for (int i = 0; i < 3; i++)
            coords[i] = i < n ? this.coords[i] : parent[i];
        return new SpaceDim(SDimType.THREED, coords, this.frameType);
    }

    /** The identity matrix of the space: one row and one column per coordinate. */
    public Expression identity() {
        int n = getNSDims();
        String[][] rows = new String[n][n];
        for (int i = 0; i < n; i++)
            for (int j = 0; j < n; j++)
                rows[i][j] = i == j ? "1" : "0";
        return new Expression(this, null, rows);
    }

    /**
     * The axes of the space, one a row in the space's coordinates: the unit vectors of its
     * coordinates (a space here is a frame's, whose axes are its coordinates').
     */
    public Expression d() {
        return identity();
    }

    /**
     * The axes of an axisymmetric space in its three directions (the radial, the azimuthal and
     * the axial one), one a row, in the space's local frame.
     */
    public Expression axisymmetryAxis() {
        return localFrame().identity();
    }

    /**
     * The condition where the space holds (a factor 1 where, 0 elsewhere): a space here is over
     * all of the geometry (isRestricted), so 1.
     */
    public Expression activeCondition() {
        return new Expression("1");
    }

    /**
     * The space's axes turned into its coordinates: the axes (d()) one a column, so that the
     * matrix times a vector of components along the axes gives its coordinates (as a load given
     * in a coordinate system fixed in space is turned, beside the beam's axes hN transposed).
     */
    public Expression getNormal() {
        return d().transpose();
    }

    /**
     * Whether the space is defined on part of the geometry only: a space here is a frame's (or a
     * coordinate system's, or one of n components) over all of it, so none is.
     */
    public boolean isRestricted() {
        return false;
    }

    /**
     * The entities of the dimensions that a restricted space is defined on; a space over all of
     * the geometry (isRestricted false) has no such selection: null.
     */
    public Selection restrictTo(int[] dims) {
        return null;
    }

    @Override
    public SDimType getType() {
        return this.type;
    }

    @Override
    public String[] getCoordNames() {
        return this.coords.clone();
    }

    /** The coordinates that lie in the geometry (x and y of a 2D geometry, r and z of an axisymmetric one). */
    @Override
    public String[] getInPlaneCoordNames() {
        int[] ind = this.type.getInPlaneInd();
        String[] names = new String[ind.length];
        for (int i = 0; i < ind.length; i++)
            names[i] = this.coords[ind[i]];
        return names;
    }

    @Override
    public int getNSDims() {
        return this.type.getNSDim() >= 0 ? this.type.getNSDim() : this.coords.length;
    }

    @Override
    public String getRadialAxis() {
        return this.type.isAxi() ? this.coords[0] : null;
    }

    @Override
    public FrameType getFrameType() {
        return FrameType.valueOf(this.frameType.name());
    }

    @Override
    public boolean sharesBasisWithSystem(ISDim system) {
        return equivalentFrameWithSystem(system);
    }

    @Override
    public boolean sharesFrameTypeWithSystem(ISDim system) {
        return system.getFrameType() == getFrameType();
    }

    @Override
    public boolean equivalentFrameWithSystem(ISDim system) {
        return sharesFrameTypeWithSystem(system) && Arrays.equals(system.getCoordNames(), this.coords);
    }

    @Override
    public String getCoordsysTag() {
        return null;
    }

    @Override
    public boolean isDefinedOnFrameType(FrameType type) {
        return type == getFrameType();
    }

    @Override
    public boolean isMovingFrame() {
        return false;
    }

    @Override
    public String getMeshTime() {
        return SDimType.getMeshTime(null);
    }

    @Override
    public ISDim setMatchTag(String matchTag) {
        this.matchTag = matchTag;
        return this;
    }

    @Override
    public String getMatchTag() {
        return this.matchTag;
    }

    @Override
    public boolean isInvalid() {
        return false;
    }

    @Override
    public String toString() {
        return String.join(",", getInPlaneCoordNames());
    }
}
