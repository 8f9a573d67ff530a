/*
 * Builds the kernel expression of a Gaussian pulse in x, with each setting inserted as a
 * parenthesized term; the normalization setting chooses the scaling.
 */
package com.zentaria.functions;

import com.zentaria.model.operations.operationID.FunctionOperationID;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProp;

/**
 * A Gaussian pulse at a location, of a standard deviation ("sigma"), of integral 1 or of a peak
 * value ("normalization": integral or peak).
 */
public class GaussianPulseFunction extends InlineFunctionOperation {

    public GaussianPulseFunction() {
        super(FunctionOperationID.GAUSSIANPULSE);
    }

    @Override
    protected void registerProps(PropertySet ps) {
        ps.registerProp(new StringProp("location", "Location", "0"));
        ps.registerProp(new StringProp("sigma", "Standard_deviation", "1"));
        ps.registerProp(new StringProp("normalization", "Normalization", "integral"));
        ps.registerProp(new StringProp("peakvalue", "Peak_value", "1"));
    }

    @Override
    protected String expression(Settings f) {
        // Sigma is read once because the expression uses it twice.
        String sigma = term(f, "sigma");
        String pulse = "exp(-(x-" + term(f, "location") + ")^2/(2*" + sigma + "^2))";
        // Only "peak" scales by peakvalue; any other value divides by sigma*sqrt(2*pi), so sigma 1
        // at x = location gives 1/2.5066 ≈ 0.399.
        return "peak".equals(f.string("normalization")) ? term(f, "peakvalue") + "*" + pulse : pulse + "/(" + sigma + "*sqrt(2*pi))";
    }
}
