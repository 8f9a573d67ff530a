package com.zentaria.functions;

import com.zentaria.model.element.ElPiecewise;
import com.zentaria.model.element.Element;
import com.zentaria.model.functions.FunctionPlotData;
import com.zentaria.model.operations.operationID.FunctionOperationID;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringMatrixProp;
import com.zentaria.nativeutil.properties.StringProp;

/**
 * A function of one argument ("arg") given by an expression on each interval ("pieces", a row an
 * interval: its start, its end and the expression), extrapolated outside them as "extrap" says
 * (constant, interior, none, periodic or value, with "extrapvalue").
 */
public class PiecewiseFunction extends FunctionOperation {

    public PiecewiseFunction() {
        super(FunctionOperationID.PIECEWISE);
    }

    @Override
    protected void registerProps(PropertySet ps) {
        ps.registerProp(new StringProp("arg", "Argument", "x"));
        // the intervals are a table, a row an interval: its start, its end and its function
        StringMatrixProp pieces = new StringMatrixProp("pieces", "Intervals", new String[0][3]);
        pieces.annotate().setTableInfo(new PropAnnotationInfo.TableInfo(new String[] { "Start", "End", "Function" })
                .setColumnWidths(new int[] { 60, 60, 120 }).addStandardButtons());
        ps.registerProp(pieces);
        ps.registerProp(new StringProp("extrap", "Extrapolation", "constant"));
        ps.registerProp(new StringProp("extrapvalue", "Value_outside_range", "0"));
    }

    @Override
    protected String[] arguments(Settings f) {
        return new String[] { f.string("arg") };
    }

    /** The function over its intervals. */
    @Override
    protected FunctionPlotData plotData(Settings f) {
        String[][] pieces = f.matrix("pieces");
        if (pieces.length == 0)
            return super.plotData(f);
        return new FunctionPlotData(functionNames(f), arguments(f), new double[] { f.number(pieces[0][0]) },
                new double[] { f.number(pieces[pieces.length - 1][1]) });
    }

    @Override
    protected Element[] elements(Settings f, String scope) {
        String[][] pieces = f.matrix("pieces");
        double[] breaks = new double[pieces.length + 1];
        String[] lines = new String[pieces.length];
        for (int i = 0; i < pieces.length; i++) {
            breaks[i] = f.number(pieces[i][0]);
            breaks[i + 1] = f.number(pieces[i][1]);
            lines[i] = pieces[i][2];
        }
        String extrap = f.string("extrap");
        ElPiecewise.ExtMethod ext = "constant".equals(extrap) ? ElPiecewise.ExtMethod.CONST : ElPiecewise.ExtMethod.valueOf(extrap.toUpperCase());
        double value = ext == ElPiecewise.ExtMethod.VALUE ? f.number(f.string("extrapvalue")) : 0;
        return new Element[] { new ElPiecewise(functionNames(f)[0], scope, ElPiecewise.Type.GENERAL, f.string("arg"), breaks, lines, null, ext, value, 0, 0,
                false, false, true, false) };
    }
}
