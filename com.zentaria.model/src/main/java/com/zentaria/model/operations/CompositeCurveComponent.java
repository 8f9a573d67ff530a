package com.zentaria.model.operations;

import com.zentaria.util.classes.AuxEntityCount;

import java.util.List;
import java.util.Map;

/**
 * A feature that can be used as a component within a composite curve, but
 * also outside it as an individual object.
 */
public interface CompositeCurveComponent extends IGeomOperation {

    /**
     * Which end points of a component a move touches; BOTH stands for START and END together, NONE
     * for neither.
     */
    public static enum VERTEXMOVED {
        START, END, BOTH /*START and END*/, NONE
    };

    /**
     * @return True if this object can be defined as a composite curve
     * component, false otherwise.
     */
    public boolean canBeAComponent();

    /**
     * Initialize the properties of the feature as a composite curve component.
     */
    public void initializeCompositeCurveComponent();

    /**
     * Returns the start or end point.
     *
     * @param startPoint Whether the start point should be returned.
     */
    public double[] getPoint(boolean startPoint);

    /**
     * Get the coordinates of the start or end point, without checking the
     * types.
     *
     * @param startPoint Boolean indicating whether the start point should be
     * queried.
     */
    public double[] getPointIgnoreCheck(boolean startPoint);

    /**
     * Move the start or end point of this feature.
     *
     * @param worldPT The new point.
     * @param startPoint Whether the start point should be moved.
     */
    public boolean movePoint(final double[] worldPT, boolean startPoint);

    /**
     * Reverse the operation.
     */
    public void reverse();

    /**
     * Whether this component may be merged with another component of the same kind.
     */
    public boolean canMergeWithSame();

    /**
     * Whether this component may be merged with a component of any kind.
     */
    public boolean canMergeWithAny();

    /**
     * Returns the components of the curve.
     *
     * @return A list of composite components.
     */
    public List<CompositeCurveComponent> getComponents();

    public int getNumberOfSegments();

    public AuxEntityCount getNumAuxEntities();

    /**
     * Returns the vertices of this composite curve component.
     */
    public double[][] getVertices();

    /**
     * Restricts the component to the span between the two given sides.
     */
    public void restrict(int side0, int side1);

    public void compositeCurves(final List<CompositeCurveComponent> allowedCurves,
            final List<CompositeCurveComponent> topCurves);

    public String getFullFeatureTag();

    /**
     * Maps a move description string to the end point or points it moves.
     */
    public CompositeCurveComponent.VERTEXMOVED determineIfStartOrEndVertexIsMoved(String moveStr);

    public int[] getSketchAssocID();

    // ==============> History methods <===================
    public void initHistory();

    public void reverseHistory();

    /**
     * Copy the history of the given curve.
     *
     * @param curve The curve to copy the history from.
     */
    public void copyHistoryFrom(CompositeCurveComponent curve);

    public void clearHistory();

    public int[][] getZeroEntityMappings();

    /**
     * Fill the given map with the entity mappings.
     *
     * @param curvesEntities The map to fill.
     */
    public void fillEntityMappings(Map<String, int[][]> curvesEntities);

}
