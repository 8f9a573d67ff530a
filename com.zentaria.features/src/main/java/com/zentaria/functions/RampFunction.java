/*
 * Builds the kernel expression of a ramp in x that stays 0 up to the location and rises linearly
 * after it, capped when the cutoff is on.
 */
package com.zentaria.functions;

import com.zentaria.model.operations.operationID.FunctionOperationID;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProp;

/** A ramp of a slope from a location, cut off at a value where "cutoffactive" is on. */
public class RampFunction extends InlineFunctionOperation {

    public RampFunction() {
        super(FunctionOperationID.RAMP);
    }

    @Override
    protected void registerProps(PropertySet ps) {
        ps.registerProp(new StringProp("location", "Location", "0"));
        ps.registerProp(new StringProp("slope", "Slope", "1"));
        ps.registerProp(new BooleanProp("cutoffactive", "Cutoff", false));
        ps.registerProp(new StringProp("cutoff", "Cutoff", "1"));
    }

    @Override
    protected String expression(Settings f) {
        // max(...,0) keeps the ramp at 0 before the location; slope 2 and location 1 give 4 at x =
        // 3.
        String ramp = term(f, "slope") + "*max(x-" + term(f, "location") + ",0)";
        // min caps the result at the cutoff, so a cutoff of 1 turns that 4 into 1.
        return f.bool("cutoffactive") ? "min(" + ramp + "," + term(f, "cutoff") + ")" : ramp;
    }
}
