package com.zentaria.solid.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.IApplPostInfo;

/**
 * The results defaults that the structural interfaces share: the deformation a plot shows and the
 * principal stresses and strains.
 */
public final class SolidPostUtil {

    private static final String[] AXES = { "X", "Y", "Z" };

    private SolidPostUtil() {
    }

    /**
     * Fills three rows of a plot's parameters from the given row with the deformation: a name, an
     * expression (the displacement component along an axis, 0 where the interface has none) and a
     * description each.
     */
    public static void fillPlotParameters(ApplMode mode, String[][] parameters, int from) {
        String[] displacement = SolidModeUtil.displacementComponents(mode, AXES.length);
        for (int i = 0; i < AXES.length && from + i < parameters.length; i++)
            parameters[from + i] = new String[] { displacement[i], displacement[i], SolidDB.Var.displacement.descr() + "#" + AXES[i] };
    }

    /**
     * The principal stresses and strains of the interface (in its scope), with their directions;
     * on surfaces only, those in the surface's plane.
     */
    public static IApplPostInfo.Principal[] getPrincipal(IApplMode mode, boolean surfaceOnly) {
        String scope = ((ApplMode)mode).getPhysicsNode() != null ? ((ApplMode)mode).getPhysicsNode().scopeDot()
                : ((ApplMode)mode).getModelApplMode().scopeDot();
        int count = surfaceOnly ? 2 : 3;
        return new IApplPostInfo.Principal[] { principal(scope, "sp", count, SolidDB.Res.dj.descr()),
                principal(scope, "ep", count, "Principal_strains") };
    }

    private static IApplPostInfo.Principal principal(String scope, String prefix, int count, String descr) {
        String[] values = new String[count];
        String[][] dirs = new String[count][3];
        for (int i = 0; i < count; i++) {
            values[i] = scope + prefix + (i + 1);
            for (int j = 0; j < 3; j++)
                dirs[i][j] = scope + prefix + (i + 1) + AXES[j].toLowerCase();
        }
        return new IApplPostInfo.Principal(values, dirs, descr);
    }
}
