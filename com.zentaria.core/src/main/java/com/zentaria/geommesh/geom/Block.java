package com.zentaria.geommesh.geom;

import com.zentaria.nativeutil.properties.DoubleArrayProp;
import com.zentaria.nativeutil.properties.DoubleProp;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProp;

/** A block (or cube) of the given size, placed by its corner or center, along an axis and rotated about it. */
public class Block extends GeomPrimitiveOperation {

    public Block() {
        super("Block", "Block", "blk");
    }

    @Override
    protected void registerProps(PropertySet ps, int sdim) {
        ps.registerProp(new StringProp("type", "Type", "solid"));
        ps.registerProp(new DoubleArrayProp("size", "Size", "1 1 1"));
        ps.registerProp(new StringProp("base", "Base", "corner"));
        ps.registerProp(new DoubleArrayProp("pos", "Position", "0 0 0"));
        ps.registerProp(new StringProp("axistype", "Axis_type", "z"));
        ps.registerProp(new DoubleArrayProp("axis", "Axis", "0 0 1"));
        ps.registerProp(new DoubleProp("rot", "Rotation", "0"));
    }
}
