/*
 * Registers a rectangle's five properties, with defaults for a solid 1 by 1 shape based at its
 * corner at the origin and unrotated; the primitive base sends their values to the kernel under
 * the primitive name "Rectangle" and gets one object named as the feature.
 */
package com.zentaria.geommesh.geom;

import com.zentaria.nativeutil.properties.DoubleArrayProp;
import com.zentaria.nativeutil.properties.DoubleProp;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProp;

/** A rectangle (or square) of the given size, placed by its corner or center and rotated. */
public class Rectangle extends GeomPrimitiveOperation {

    public Rectangle() {
        // "Rectangle" is both the name the provider creates this operation under and the value the
        // base sets for the request's "primitive" key.
        super("Rectangle", "Rectangle", "r");
    }

    @Override
    protected void registerProps(PropertySet ps, int sdim) {
        ps.registerProp(new StringProp("type", "Type", "solid"));
        // Two numbers, one per coordinate of the plane; position has two as well, matching a 2D
        // sequence.
        ps.registerProp(new DoubleArrayProp("size", "Size", "1 1"));
        ps.registerProp(new StringProp("base", "Base", "corner"));
        ps.registerProp(new DoubleArrayProp("pos", "Position", "0 0"));
        ps.registerProp(new DoubleProp("rot", "Rotation", "0"));
    }
}
