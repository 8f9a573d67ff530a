package com.zentaria.functions;

import com.zentaria.model.operations.operationID.FunctionOperationID;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringArrayProp;
import com.zentaria.nativeutil.properties.StringMatrixProp;
import com.zentaria.nativeutil.properties.StringProp;

/**
 * An analytic function: an expression ("expr") of its arguments ("args"), whose derivatives the
 * kernel forms ("dermethod" automatic) or the user gives ("argders", a row an argument: the
 * argument and the derivative by it).
 */
public class AnalyticFunction extends InlineFunctionOperation {

    public AnalyticFunction() {
        super(FunctionOperationID.ANALYTIC);
    }

    @Override
    protected void registerProps(PropertySet ps) {
        ps.registerProp(new StringProp("expr", "Expression", ""));
        // the arguments are a table, a row an argument
        StringArrayProp args = new StringArrayProp("args", "Arguments", new String[0]);
        args.annotate().setTableInfo(new PropAnnotationInfo.TableInfo(new String[] { "Arguments" }).setColumnWidths(new int[] { 120 })
                .addStandardButtons());
        ps.registerProp(args);
        ps.registerProp(new StringProp("dermethod", "Derivatives", "automatic"));
        ps.registerProp(new StringMatrixProp("argders", "Derivatives", new String[0][2]));
    }

    @Override
    protected String[] arguments(Settings f) {
        return f.array("args");
    }

    @Override
    protected String expression(Settings f) {
        return f.string("expr");
    }

    @Override
    protected String[] derivatives(Settings f) {
        if (!"manual".equals(f.string("dermethod")))
            return super.derivatives(f);
        String[] args = arguments(f);
        String[] d = new String[args.length];
        for (String[] row : f.matrix("argders"))
            for (int i = 0; i < args.length; i++)
                if (row.length > 1 && row[0].equals(args[i]))
                    d[i] = row[1];
        for (int i = 0; i < d.length; i++)
            if (d[i] == null)
                d[i] = "0";
        return d;
    }
}
