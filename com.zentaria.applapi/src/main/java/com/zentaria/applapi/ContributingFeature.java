package com.zentaria.applapi;

import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * A feature made of contributions: its parameters are those its property definitions declare
 * (getPropertyDefinitions), its variables those its contributions define (getContributions), after
 * its model actions have set the model up (getModelActions). It is also the descriptor of the
 * features it stands for (getFeatureDescriptors).
 */
public abstract class ContributingFeature extends ApplFeature {

    protected ContributingFeature(String name, String descr, String shortName, ApplMode mode) {
        super(name, descr, shortName, mode, Type.CONTRIBUTING);
    }

    /** The contributions that define the feature's variables on the node. */
    public VariableDefiner[] getContributions(PhysicsFeature feature, ApplMode mode) {
        return new VariableDefiner[0];
    }

    /** The definitions of the feature's parameters. */
    protected ResourceRegistrar[] getPropertyDefinitions() {
        return new ResourceRegistrar[0];
    }

    /** The steps that set the model up for the node. */
    public ModelSetup[] getModelActions(PhysicsFeature feature, ApplMode mode) {
        return new ModelSetup[0];
    }

    /** The features the feature stands for. */
    public ApplFeature[] getFeatureDescriptors() {
        return new ApplFeature[] { this };
    }

    /** The entity dimensions the feature applies to in the interface, or null for those of its levels. */
    public int[] getSpaceDimensions(ApplMode mode, int sdim) {
        return null;
    }

    @Override
    public int[] getSupportedDims(ApplMode mode, int sdim) {
        return getSpaceDimensions(mode, sdim);
    }

    @Override
    protected ResourceRegistrar[] getRegistrars() {
        return getPropertyDefinitions();
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        if (feature == null)
            return;
        ModelSetup[] actions = getModelActions(feature, mode);
        for (ModelSetup action : actions)
            action.beforeSetup(model, mode, feature);
        for (ModelSetup action : actions)
            action.setup(model, mode, feature);
        for (VariableDefiner contribution : getContributions(feature, mode))
            contribution.defineVariables(model, mode, feature);
    }
}
