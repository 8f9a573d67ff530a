/*
 * Converts the parameters of a piecewise function into the string-valued "elpiecewise" record:
 * breakpoints, per-interval expressions, extrapolation, smoothing settings and flags. Numbers are
 * written with Double.toString or Integer.toString, and enum choices through their desc strings.
 */
package com.zentaria.model.element;

public class ElPiecewise extends Element {
    public enum Type {
        POLY("poly"), 
        EXPPOLY("exppoly"), 
        GENERAL("general");

        public String desc;
        
        private Type(String desc) { this.desc = desc;}
    }    
    
    /** Possible extrapolation methods for piecewise functions. */
    public enum ExtMethod {
        INTERIOR("interior"), 
        CONST("const"),
        /**
         * VALUE has no text of its own because the constructor writes the numeric extrapolation
         * value in its place.
         */
        VALUE(null),
        NONE("none"),
        PERIODIC("periodic");
        
        public String desc;
        
        private ExtMethod(String desc){this.desc = desc;}
    }

    public ElPiecewise(final String tag, final String name, final Type pwType,
            final String x, final double[] breaks, final String[] flines,
            final double[][] polys, final ExtMethod extType,
            final double extVal, final int smoothOrder,
            final double absSmoothWidth, final boolean complex, final boolean linear,
            final boolean relativeWidth, final boolean smoothEnds) {
        super("elpiecewise");
        final String iName = ElInline.getScopedName(tag, name);

        set("name", new ElemStringField(iName));
        set("subtype", new ElemStringField(pwType.desc));
        set("args", new ElemStringField(x));
        // intervals
        final String[] breakStrs = new String[breaks.length];
        for (int i = 0; i < breakStrs.length; ++i) {
            breakStrs[i] = Double.toString(breaks[i]);
        }
        set("intervals", new ElemArrayField(breakStrs));

        // expr
        ElemArrayField expr = new ElemArrayField();
        // For POLY and EXPPOLY each row of polys is read in pairs: the first of each pair is cast
        // to int, truncating 2.7 to 2, and the second is written as a double. A row {0, 1.5, 2,
        // -3} becomes ["0", "1.5", "2", "-3.0"]; rows need an even length, since an odd one
        // overruns at j + 1. flines is not used on this path.
        if (!pwType.equals(Type.GENERAL)) {
            expr = new ElemArrayField();
            for (int i = 0; i < polys.length; ++i) {
                ElemArrayField terms = new ElemArrayField();
                for (int j = 0; j < polys[i].length; j += 2) {
                    terms.add(new ElemStringField(Integer
                            .toString((int) polys[i][j])));
                    terms.add(new ElemStringField(Double
                            .toString(polys[i][j + 1])));
                }
                expr.add(terms);
            }
        } else {
            // GENERAL takes the expression lines as given and does not read polys.
            expr = new ElemArrayField(flines);
        }
        set("expr", expr);

        // extmethod
        String extMethod;
        // extVal is used only for VALUE, where 0.5 gives "0.5"; every other method writes its
        // desc.
        if (extType.equals(ExtMethod.VALUE)) {
            extMethod = Double.toString(extVal);
        } else {
            extMethod = extType.desc;
        }
        set("extmethod", new ElemStringField(extMethod));

        // smoothorder
        set("smoothorder", new ElemStringField(Integer.toString(smoothOrder)));

        // smoothzone
        set("smoothzone", new ElemStringField(Double
                .toString(absSmoothWidth)));

        // zonetype
        set("zonetype", new ElemStringField(relativeWidth ? "relative" : "absolute"));

        // complex
        set("complex", new ElemStringField(complex ? "true" : "false"));

        // smoothends
        set("smoothends", new ElemStringField(smoothEnds ? "true" : "false"));

        // only set when true
        if (linear) {
            set("linear", new ElemStringField("true"));
        }
    }
}
