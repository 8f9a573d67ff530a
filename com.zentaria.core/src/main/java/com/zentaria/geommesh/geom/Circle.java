/*
 * Names the circle primitive and registers its settings with their defaults: a solid of radius 1
 * with a full 360-degree sector, centered at the origin of two coordinates, unrotated.
 */
package com.zentaria.geommesh.geom;

import com.zentaria.nativeutil.properties.DoubleArrayProp;
import com.zentaria.nativeutil.properties.DoubleProp;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProp;

/** A circle (or sector) of the given radius, placed by its center or corner and rotated. */
public class Circle extends GeomPrimitiveOperation {

    public Circle() {
        super("Circle", "Circle", "c");
    }

    @Override
    protected void registerProps(PropertySet ps, int sdim) {
        // None of these defaults depends on sdim, and the position default has two coordinates
        // whatever the dimension.
        ps.registerProp(new StringProp("type", "Type", "solid"));
        ps.registerProp(new DoubleProp("r", "Radius", "1"));
        ps.registerProp(new DoubleProp("angle", "Sector_angle", "360"));
        ps.registerProp(new StringProp("base", "Base", "center"));
        ps.registerProp(new DoubleArrayProp("pos", "Position", "0 0"));
        ps.registerProp(new DoubleProp("rot", "Rotation", "0"));
    }
}
