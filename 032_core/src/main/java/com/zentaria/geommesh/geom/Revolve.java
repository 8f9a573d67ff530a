package com.zentaria.geommesh.geom;

import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringArrayProp;
import com.zentaria.nativeutil.properties.StringProp;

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
        ps.registerProp(new StringProp("angle1", "Start_angle", "0"));
        ps.registerProp(new StringProp("angle2", "End_angle", "360"));
        ps.registerProp(new StringArrayProp("pos", "Point_on_revolution_axis", new String[] { "0", "0" }));
        ps.registerProp(new StringArrayProp("axis", "Direction_of_revolution_axis", new String[] { "0", "1" }));
    }

    /** Its work plane draws it by its axis. */
    @Override
    public String[] getPropsAffectingRenderWorkPlane() {
        return new String[] { "workplane", "pos", "axis" };
    }
}
