package com.zentaria.applapi.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.base.FrequencyVariables;
import com.zentaria.model.analysis.AnalysisID;

/**
 * The frequency of an interface, with the default the interface gives, in every analysis.
 */
public class FrequencyFeature extends FrequencyVariables {

    public FrequencyFeature(ApplMode mode, String defaultFrequency) {
        super(mode, defaultFrequency);
    }

    @Override
    protected AnalysisID[] getExcludedAnalyses(ApplMode appl) {
        return new AnalysisID[0];
    }
}
