package com.zentaria.applapi.util;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * What a feature's makers read of the geometry of the feature's interface.
 */
public final class GeomUtil {

    private GeomUtil() {
    }

    /** Whether the interface's geometry is axisymmetric. */
    public static boolean isAxisymmetric(Appl2Model model, PhysicsFeature feature) {
        return applMode(feature).isAxisymmetric();
    }

    /**
     * Whether the interface's geometry is a 1D one that is not axisymmetric (a line, the cross
     * section of a structure in one dimension): it has no direction out of its plane.
     */
    public static boolean isCrossSection1D(Appl2Model model, PhysicsFeature feature) {
        ApplMode mode = applMode(feature);
        return mode.getNSDims() == 1 && !mode.isAxisymmetric();
    }

    private static ApplMode applMode(PhysicsFeature feature) {
        return (ApplMode)feature.getApplmode().getApp();
    }

    /**
     * The axes (one a row) applied to the vector: row k holds the products of axis k's
     * components with the vector's (their sum is the vector's component along axis k), in the
     * vector's space; no axes leave the vector as it is.
     */
    public static Expression applyAxis(Expression vector, Expression axes) {
        if (axes == null)
            return vector;
        String[][] rows = new String[axes.rowCount()][axes.columnCount()];
        for (int k = 0; k < rows.length; k++)
            for (int j = 0; j < rows[k].length; j++)
                rows[k][j] = axes.component(k, j).times(vector.component(j)).toString();
        return new Expression(vector.getSDim(), null, rows);
    }
}
