/*
 * Builds the kernel expression of a smoothed rectangle pulse in x as the difference of two shared
 * smoothStep terms.
 */
package com.zentaria.functions;

import com.zentaria.model.operations.operationID.FunctionOperationID;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProp;

/** 1 between a lower and an upper limit and 0 outside, its steps smoothed over a width ("smooth"). */
public class RectangleFunction extends InlineFunctionOperation {

    public RectangleFunction() {
        super(FunctionOperationID.RECTANGLE);
    }

    @Override
    protected void registerProps(PropertySet ps) {
        ps.registerProp(new StringProp("lower", "Lower_limit", "0"));
        ps.registerProp(new StringProp("upper", "Upper_limit", "1"));
        ps.registerProp(new StringProp("smooth", "Size_of_transition_zone", "0.1"));
    }

    @Override
    protected String expression(Settings f) {
        // The step at lower minus the step at upper; with limits 0 and 1 and width 0.1, x = 0.5
        // gives 1 - 0 = 1, and x = 0 gives 0.25*(3-1) = 0.5.
        return smoothStep("(x-" + term(f, "lower") + ")", term(f, "smooth")) + "-" + smoothStep("(x-" + term(f, "upper") + ")", term(f, "smooth"));
    }
}
