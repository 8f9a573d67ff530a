package com.zentaria.applapi.stdfeatures;

import com.zentaria.applapi.ShapeFunction;

/**
 * The standard shape functions a design's fields may take.
 */
public final class StdShapeFunctions {

    /** The types of the standard shape functions: the default (Lagrange) and Lagrange itself. */
    public enum ShapeFunctionType {
        DEFAULT("Lagrange", "shlag"),
        a("Lagrange", "shlag");

        private final String descr;
        private final String element;

        ShapeFunctionType(String descr, String element) {
            this.descr = descr;
            this.element = element;
        }
    }

    /** The shape function of the default type, on entities of any dimension. */
    public static class Basic extends ShapeFunction {

        public Basic() {
            super(ShapeFunctionType.DEFAULT.name(), ShapeFunctionType.DEFAULT.descr, ShapeFunctionType.DEFAULT.element, -1);
        }
    }

    private StdShapeFunctions() {
    }

    /** The shape function of the type's name on entities of the dimension. */
    public static ShapeFunction create(String type, int dim) {
        ShapeFunctionType t = ShapeFunctionType.valueOf(type);
        return new ShapeFunction(t.name(), t.descr, t.element, dim);
    }

    /** The shape functions a design offers on entities of the dimension (in a space of sdim, nsdims dimensions). */
    public static ShapeFunction[] getShapeFunctions(int sdim, int nsdims, int dim) {
        return new ShapeFunction[] { create(ShapeFunctionType.DEFAULT.name(), dim) };
    }
}
