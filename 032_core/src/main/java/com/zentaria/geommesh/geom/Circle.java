package com.zentaria.geommesh.geom;

import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringArrayProp;
import com.zentaria.nativeutil.properties.StringProp;

/** A circle (or sector) of the given radius, placed by its center or corner and rotated. */
public class Circle extends GeomPrimitiveOperation {

    public Circle() {
        super("Circle", "Circle", "c");
    }

    @Override
    protected void registerProps(PropertySet ps, int sdim) {
        ps.registerProp(new StringProp("type", "Type", "solid"));
        ps.registerProp(new StringProp("r", "Radius", "1"));
        ps.registerProp(new StringProp("angle", "Sector_angle", "360"));
        ps.registerProp(new StringProp("base", "Base", "center"));
        ps.registerProp(new StringArrayProp("pos", "Position", new String[] { "0", "0" }));
        ps.registerProp(new StringProp("rot", "Rotation", "0"));
    }
}
