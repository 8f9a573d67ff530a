/*
 * Builds the kernel expression of a step in x between two values, blended by the shared
 * smoothStep.
 */
package com.zentaria.functions;

import com.zentaria.model.operations.operationID.FunctionOperationID;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProp;

/** A step from one value ("from") to another ("to") at a location, smoothed over a width ("smooth"). */
public class StepFunction extends InlineFunctionOperation {

    public StepFunction() {
        super(FunctionOperationID.STEP);
    }

    @Override
    protected void registerProps(PropertySet ps) {
        ps.registerProp(new StringProp("location", "Location", "0"));
        ps.registerProp(new StringProp("from", "From", "0"));
        ps.registerProp(new StringProp("to", "To", "1"));
        ps.registerProp(new StringProp("smooth", "Size_of_transition_zone", "1"));
    }

    @Override
    protected String expression(Settings f) {
        // From plus the difference scaled by a 0-to-1 step; with from 0, to 1 and width 1, x =
        // location + 0.25 gives t = 0.75 and 0.5625*1.5 = 0.84375.
        return term(f, "from") + "+(" + term(f, "to") + "-" + term(f, "from") + ")*" + smoothStep("(x-" + term(f, "location") + ")", term(f, "smooth"));
    }
}
