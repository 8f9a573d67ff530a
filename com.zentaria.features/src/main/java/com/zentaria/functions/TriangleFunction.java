/*
 * Builds the kernel expression of a triangular pulse in x from its two limits.
 */
package com.zentaria.functions;

import com.zentaria.model.operations.operationID.FunctionOperationID;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProp;

/** A triangle between a lower and an upper limit: 0 at both, 1 half way between, 0 outside. */
public class TriangleFunction extends InlineFunctionOperation {

    public TriangleFunction() {
        super(FunctionOperationID.TRIANGLE);
    }

    @Override
    protected void registerProps(PropertySet ps) {
        ps.registerProp(new StringProp("lower", "Lower_limit", "0"));
        ps.registerProp(new StringProp("upper", "Upper_limit", "1"));
    }

    @Override
    protected String expression(Settings f) {
        String lower = term(f, "lower"), upper = term(f, "upper");
        // 2*x - lower - upper is 0 at the midpoint and ±(upper - lower) at the limits; with limits
        // 0 and 1, x = 0.25 gives 0.5, and max clamps the negative values outside to 0.
        return "max(1-abs(2*x-" + lower + "-" + upper + ")/(" + upper + "-" + lower + "),0)";
    }
}
