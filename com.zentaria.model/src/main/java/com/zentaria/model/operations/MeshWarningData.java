/*
 * Immutable record of one mesher warning, holding its id, feature name, message, coordinates and,
 * optionally, the dimension and entity numbers it concerns.
 */
package com.zentaria.model.operations;

/**
 * Container for information about mesher warnings.
 */
public class MeshWarningData {
    public final String warningId;
    public final String featureName;
    public final int dimension;
    public final String message;
    public final int[] entities;
    /**
     * The coordinates of the mesh element that triggered the warning.
     */
    public final double[] coord;

    /**
     * The feature name comes before the warning id in the argument list.
     */
    public MeshWarningData(String feature, String warningId, String message, int dimension, int[] entities, double[] coord) {
        this.featureName = feature;
        this.dimension = dimension;
        this.message = message;
        this.entities = entities;
        this.coord = coord;
        this.warningId = warningId;
    }

    /**
     * For warnings not tied to entities, the dimension is -1 and entities is null, so readers must
     * check for both.
     */
    public MeshWarningData(String feature, String warningId, String message, double[] coord) {
        this.dimension = -1;
        this.featureName = feature;
        this.message = message;
        this.coord = coord;
        this.entities = null;
        this.warningId = warningId;
    }
}
