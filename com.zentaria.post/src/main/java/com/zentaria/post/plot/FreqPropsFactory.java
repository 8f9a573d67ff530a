package com.zentaria.post.plot;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.ChoiceProperty;

/**
 * The frequency-domain properties of a graph's data: the evaluation method of a perturbation's
 * expression (static, harmonic or total solution; see PlotBlocks.EvalMethodBlock), named after the
 * choice of the data, for one choice of it.
 */
public class FreqPropsFactory {

    /** Registers the evaluation method's properties under the group of the choice, without the differential by default when noDifferential. */
    public static void createFreqProps(ChoiceProperty choice, String group, PropFeature feature, boolean noDifferential) {
        new PlotBlocks.EvalMethodBlock(choice.getName()).registerUnder(choice, group, feature, noDifferential);
    }
}
