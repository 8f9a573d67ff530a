package com.zentaria.design;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DesignLinkNode;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.operations.DesignParameterUtil.ParameterSpecRegistrar;
import com.zentaria.model.internal.PropFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * The link of a design's physics feature, or of a part that the design links: it declares the
 * feature's user inputs (those in its input groups too) as the interface's parameters, with their
 * specifications, activation conditions, allowed values and defaults.
 */
public class FeatureDesignLink implements DesignLinkNode {

    private final PropFeature feature;

    public FeatureDesignLink(PropFeature feature) {
        this.feature = feature;
    }

    @Override
    public void defineProperties(FeatureSetup setup, ApplMode mode) {
        for (PropFeature input : inputs(this.feature, new ArrayList<PropFeature>()))
            ParameterSpecRegistrar.registerParameter(setup, mode, input);
    }

    @Override
    public void defineDependencies(FeatureSetup setup, ApplMode mode) {
        for (PropFeature input : inputs(this.feature, new ArrayList<PropFeature>()))
            ParameterSpecRegistrar.registerActivators(setup, mode, input);
    }

    @Override
    public void defineAllowedValues(FeatureSetup setup, ApplMode mode) {
        for (PropFeature input : inputs(this.feature, new ArrayList<PropFeature>()))
            ParameterSpecRegistrar.registerValidValues(setup, mode, input);
    }

    @Override
    public void setDefaults(FeatureSetup setup, ApplMode mode) {
        for (PropFeature input : inputs(this.feature, new ArrayList<PropFeature>()))
            ParameterSpecRegistrar.registerDefaultValues(setup, mode, input);
    }

    /** The active user inputs among the children, those of the input groups in their place. */
    private static List<PropFeature> inputs(PropFeature parent, List<PropFeature> inputs) {
        for (PropFeature child : (List<PropFeature>) (List) parent.getFeature().getActiveList()) {
            if (OperationID.USER_INPUT.matches(child))
                inputs.add(child);
            else if (OperationID.INPUT_GROUP.matches(child))
                inputs(child, inputs);
        }
        return inputs;
    }
}
