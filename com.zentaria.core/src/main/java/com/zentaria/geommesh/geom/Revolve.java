package com.zentaria.geommesh.geom;

import com.zentaria.nativeutil.properties.DoubleArrayProp;
import com.zentaria.nativeutil.properties.DoubleProp;
import com.zentaria.nativeutil.properties.PropertySet;

/**
 * Revolves planar objects about an axis of their work plane (through the point "pos", in the
 * direction "axis", both in the plane's coordinates) from the start angle to the end angle.
 */
public class Revolve extends GeomInputOperation {

    public Revolve() {
        super("Revolve", "Revolve", "rev");
    }

    @Override
    protected void registerProps(PropertySet ps, int sdim) {
        registerInput(ps);
        ps.registerProp(new DoubleProp("angle1", "Start_angle", "0"));
        ps.registerProp(new DoubleProp("angle2", "End_angle", "360"));
        ps.registerProp(new DoubleArrayProp("pos", "Point_on_revolution_axis", "0 0"));
        ps.registerProp(new DoubleArrayProp("axis", "Direction_of_revolution_axis", "0 1"));
    }

    /** Its work plane draws it by its axis. */
    @Override
    public String[] getPropsAffectingRenderWorkPlane() {
        return new String[] { "workplane", "pos", "axis" };
    }
}
