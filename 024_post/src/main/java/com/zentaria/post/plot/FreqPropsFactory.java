package com.zentaria.post.plot;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.Property;

/**
 * The properties of the frequency spectrum of a graph's data (number of frequencies, frequency
 * range, scaling; see SpectrumPlotUtil), for one choice of its x-axis data.
 */
public class FreqPropsFactory {

    /** Registers the spectrum properties under the group of the choice, when they apply. */
    public static void createFreqProps(ChoiceProperty choice, String group, PropFeature feature, boolean apply) {
        if (apply) {
            for (Property prop : SpectrumPlotUtil.createProperties(feature)) {
                choice.registerProp(group, prop);
            }
        }
    }
}
