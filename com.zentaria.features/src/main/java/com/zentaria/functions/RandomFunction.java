package com.zentaria.functions;

import com.zentaria.model.operations.operationID.FunctionOperationID;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.util.methods.ArrayUtil;

/**
 * Random values of its arguments ("nargs" of them, x1, x2, ...): uniform around a mean in a range,
 * or normal of a mean and a standard deviation ("type": uniform or normal), from the kernel's
 * random numbers of the arguments.
 */
public class RandomFunction extends InlineFunctionOperation {

    public RandomFunction() {
        super(FunctionOperationID.RANDOM);
    }

    @Override
    protected void registerProps(PropertySet ps) {
        ps.registerProp(new StringProp("nargs", "Number_of_arguments", "1"));
        ps.registerProp(new StringProp("type", "Distribution", "uniform"));
        ps.registerProp(new StringProp("mean", "Mean", "0"));
        ps.registerProp(new StringProp("range", "Range", "1"));
        ps.registerProp(new StringProp("stddev", "Standard_deviation", "1"));
    }

    @Override
    protected String[] arguments(Settings f) {
        return numberedArguments(Integer.parseInt(f.string("nargs").trim()));
    }

    @Override
    protected String expression(Settings f) {
        String args = String.join(",", arguments(f));
        return "normal".equals(f.string("type")) ? term(f, "mean") + "+" + term(f, "stddev") + "*randomnormal(" + args + ")"
                : term(f, "mean") + "+" + term(f, "range") + "*(random(" + args + ")-0.5)";
    }

    /** Random values have no derivatives. */
    @Override
    protected String[] derivatives(Settings f) {
        return ArrayUtil.repeat(arguments(f).length, "0");
    }
}
