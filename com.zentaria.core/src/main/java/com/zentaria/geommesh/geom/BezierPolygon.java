package com.zentaria.geommesh.geom;

import com.zentaria.nativeutil.properties.IntArrayProp;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringArrayProp;
import com.zentaria.nativeutil.properties.StringMatrixProp;
import com.zentaria.nativeutil.properties.StringProp;

/**
 * A polygon of Bezier segments (lines, quadratic and cubic curves): its control points, one row
 * per coordinate, the degree of each segment and the weights of the points; in 2D a solid, a
 * closed curve or an open curve, in 3D a closed or open curve.
 */
public class BezierPolygon extends GeomPrimitiveOperation {

    public BezierPolygon() {
        super("BezierPolygon", "Bezier_Polygon", "b");
    }

    @Override
    protected void registerProps(PropertySet ps, int sdim) {
        ps.registerProp(new StringProp("type", "Type", sdim == 2 ? "solid" : "open"));
        ps.registerProp(new StringMatrixProp("p", "Control_points", sdim));
        ps.registerProp(new IntArrayProp("degree", "Degree", new int[0]));
        ps.registerProp(new StringArrayProp("w", "Weights", new String[0]));
    }
}
