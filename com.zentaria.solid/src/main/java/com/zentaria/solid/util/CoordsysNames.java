package com.zentaria.solid.util;

import com.zentaria.model.internal.physics.Physics;

/**
 * The tags of the coordinate systems that structural interfaces create in their component.
 */
public final class CoordsysNames {

    private CoordsysNames() {
    }

    /** The tag of the interface's material coordinate system of the given plane (like "xy"): one per interface and plane. */
    public static String materialCoordsysTag(Physics physics, String plane) {
        return "sys" + physics.tag() + "_" + plane;
    }
}
