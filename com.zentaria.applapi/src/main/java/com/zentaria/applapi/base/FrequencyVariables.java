package com.zentaria.applapi.base;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.param.ScalarSpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The frequency of an interface in the analyses that do not give one themselves: a property with
 * one parameter, the frequency, whose default the interface gives.
 */
public abstract class FrequencyVariables extends ApplProp {

    /** The name of the property and of its frequency parameter. */
    public static final String FREQUENCY = "freq";

    private final String defaultFrequency;

    public FrequencyVariables(ApplMode mode, String defaultFrequency) {
        super(FREQUENCY, "Frequency", mode);
        this.defaultFrequency = defaultFrequency;
    }

    /** The analyses in which the property's frequency is not used. */
    protected abstract AnalysisID[] getExcludedAnalyses(ApplMode appl);

    @Override
    public AnalysisID[] getValidAnalysisTypes(IApplMode mode) {
        List<AnalysisID> valid = new ArrayList<AnalysisID>();
        List<AnalysisID> excluded = Arrays.asList(getExcludedAnalyses(getApplMode()));
        for (AnalysisID id : mode.getValidAnalysisTypes())
            if (!excluded.contains(id))
                valid.add(id);
        return valid.toArray(new AnalysisID[valid.size()]);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        ScalarSpec spec = new ScalarSpec("Frequency");
        spec.setDefault(this.defaultFrequency);
        addSpec(FREQUENCY, spec);
    }
}
