package com.zentaria.geommesh.geom;

import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.DoubleArrayProp;
import com.zentaria.nativeutil.properties.PropertySet;

/**
 * Extrudes planar objects along the normal of their work plane, by each of the distances ("distance",
 * one layer each), in the opposite direction when reversed.
 */
public class Extrude extends GeomInputOperation {

    public Extrude() {
        super("Extrude", "Extrude", "ext");
    }

    @Override
    protected void registerProps(PropertySet ps, int sdim) {
        registerInput(ps);
        ps.registerProp(new DoubleArrayProp("distance", "Distances_from_work_plane", "1"));
        ps.registerProp(new BooleanProp("reverse", "Reverse_direction", false));
    }

    /** Its work plane draws it by its distances and direction. */
    @Override
    public String[] getPropsAffectingRenderWorkPlane() {
        return new String[] { "workplane", "distance", "reverse" };
    }
}
