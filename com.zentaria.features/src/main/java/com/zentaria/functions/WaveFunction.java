/*
 * Builds the kernel expression of a periodic wave in x, choosing the waveform by the type setting
 * and scaling it by the amplitude.
 */
package com.zentaria.functions;

import com.zentaria.model.operations.operationID.FunctionOperationID;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProp;

/** A periodic wave ("type": sine, square, triangle or sawtooth) of an amplitude, frequency and phase. */
public class WaveFunction extends InlineFunctionOperation {

    public WaveFunction() {
        super(FunctionOperationID.WAVE);
    }

    @Override
    protected void registerProps(PropertySet ps) {
        ps.registerProp(new StringProp("type", "Type", "sine"));
        ps.registerProp(new StringProp("freq", "Frequency", "1"));
        ps.registerProp(new StringProp("phase", "Phase", "0"));
        ps.registerProp(new StringProp("amplitude", "Amplitude", "1"));
    }

    @Override
    protected String expression(Settings f) {
        String angle = "2*pi*" + term(f, "freq") + "*x+" + term(f, "phase");
        String wave;
        switch (f.string("type")) {
        case "square":
            wave = "sign(sin(" + angle + "))";
            break;
        case "triangle":
            // asin(sin) folds the angle into ±pi/2, and 2/pi scales that to a triangle between -1
            // and 1.
            wave = "2/pi*asin(sin(" + angle + "))";
            break;
        case "sawtooth":
            // atan(tan(a/2)) rises linearly between ±pi/2 each period; an angle of pi/2 gives
            // pi/4, scaled to 0.5.
            wave = "2/pi*atan(tan((" + angle + ")/2))";
            break;
        // Any type not matched above, "sine" included, gives a sine.
        default:
            wave = "sin(" + angle + ")";
        }
        return term(f, "amplitude") + "*" + wave;
    }
}
