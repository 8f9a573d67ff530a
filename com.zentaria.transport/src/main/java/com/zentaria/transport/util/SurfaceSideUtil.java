package com.zentaria.transport.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.util.classes.CsBitSet;

/**
 * The sides of the boundaries of a radiation feature. A boundary radiates on a side where the
 * interface has no domain (a transparent region it does not model): on its up side, its down side,
 * or on both (an "other" surface, with no domain of the interface on either side). The geometry's
 * up and down domains of each boundary decide.
 */
public class SurfaceSideUtil {

    private SurfaceSideUtil() {
    }

    /** The feature's boundaries that radiate on the up side only (up), or on the down side only. */
    public static CsBitSet surfaces(ApplMode appl, PhysicsFeature feature, boolean up) {
        int[][] upDown = upDown(appl);
        boolean[] inInterface = interfaceDomains(appl, upDown);
        CsBitSet set = new CsBitSet(upDown[0].length + 1);
        for (int bnd : feature.selection().entities(appl.getNSDims() - 1)) {
            boolean upFree = !inInterface[upDown[0][bnd - 1]];
            boolean downFree = !inInterface[upDown[1][bnd - 1]];
            if (up ? upFree && !downFree : downFree && !upFree)
                set.set(bnd);
        }
        return set;
    }

    /** The feature's boundaries that radiate on both sides. */
    public static CsBitSet otherSurfaces(ApplMode appl, PhysicsFeature feature) {
        int[][] upDown = upDown(appl);
        boolean[] inInterface = interfaceDomains(appl, upDown);
        CsBitSet set = new CsBitSet(upDown[0].length + 1);
        for (int bnd : feature.selection().entities(appl.getNSDims() - 1))
            if (!inInterface[upDown[0][bnd - 1]] && !inInterface[upDown[1][bnd - 1]])
                set.set(bnd);
        return set;
    }

    /** The boundaries of the feature that radiate on the given side (up or down). */
    public static Selection sideSelection(ApplMode appl, PhysicsFeature feature, CsBitSet upSurfaces, CsBitSet downSurfaces,
            boolean up) {
        return selection(feature, (up ? upSurfaces : downSurfaces).toIndexArray());
    }

    /** The boundaries of the feature that radiate on the given side, and those that radiate on both. */
    public static Selection sideSelectionWithOther(ApplMode appl, PhysicsFeature feature, CsBitSet upSurfaces,
            CsBitSet downSurfaces, CsBitSet otherSurfaces, boolean up) {
        CsBitSet side = (up ? upSurfaces : downSurfaces).copy();
        side.addBits(otherSurfaces.toIndexArray());
        return selection(feature, side.toIndexArray());
    }

    /** A copy of the feature's selection (its intersection with nothing) that holds the boundaries. */
    private static Selection selection(PhysicsFeature feature, int[] boundaries) {
        Selection selection = feature.selection().intersection(null);
        selection.set(boundaries);
        return selection;
    }

    /** The up (row 0) and down (row 1) domain of each boundary; 0 for outside the geometry. */
    private static int[][] upDown(ApplMode appl) {
        return appl.getModel().geom(appl.getModelApplMode().geom()).info().getUpDown();
    }

    /** For each domain (index 0 for outside the geometry), whether it is a domain of the interface. */
    private static boolean[] interfaceDomains(ApplMode appl, int[][] upDown) {
        int max = 0;
        for (int[] side : upDown)
            for (int domain : side)
                max = Math.max(max, domain);
        boolean[] in = new boolean[max + 1];
        for (int domain : appl.getModelApplMode().selection().entities(appl.getNSDims()))
            if (domain > 0 && domain <= max)
                in[domain] = true;
        return in;
    }
}
