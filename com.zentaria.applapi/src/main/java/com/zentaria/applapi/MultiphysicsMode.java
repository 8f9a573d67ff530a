package com.zentaria.applapi;

import com.zentaria.applapi.util.IDeformedMeshUtil;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.applapi.ApplModeCreatorManager;
import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.FrameType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

import java.util.ArrayList;
import java.util.List;

/**
 * A multiphysics interface: an interface that couples the model's interfaces of the given IDs. Its
 * factory (a MultiphysicsModeFactory) builds its features from those interfaces'; its makers add
 * the couplings. The multiphysics interfaces name their hooks in several ways; each name below is
 * one of them.
 */
public abstract class MultiphysicsMode extends ApplMode {

    protected MultiphysicsMode() {
    }

    /** An interface whose frames (material, spatial, the mesh's) the given helper gives. */
    protected MultiphysicsMode(IDeformedMeshUtil frameUtil) {
        super(frameUtil);
    }

    // The factory.

    protected MultiphysicsModeFactory createFactory() {
        return null;
    }

    protected MultiphysicsModeFactory createModeFactory() {
        return null;
    }

    protected MultiphysicsModeFactory createDesignFields() {
        return null;
    }

    // The makers of the couplings.

    protected FeatureMaker[] createFeatureMakers() {
        return null;
    }

    protected FeatureMaker[] getLinkedEntities() {
        return null;
    }

    protected VariableMaker[] createVariableMakers() {
        return null;
    }

    protected VariableMaker[] getCouplingLinks() {
        return null;
    }

    // The IDs of the coupled interfaces.

    protected String[] getApplModeIDs() {
        return null;
    }

    protected String[] getDependencies() {
        return null;
    }

    protected String[] getPhysicsIDs() {
        return null;
    }

    @Override
    protected ApplModeFactory getApplModeFactory() {
        for (MultiphysicsModeFactory factory : new MultiphysicsModeFactory[] { createFactory(), createModeFactory(), createDesignFields() })
            if (factory != null)
                return factory;
        throw new FlException("No_factory_of_the_multiphysics_interface");
    }

    @Override
    public FeatureMaker[] getFeatureMakers() {
        for (FeatureMaker[] makers : new FeatureMaker[][] { createFeatureMakers(), getLinkedEntities() })
            if (makers != null)
                return makers;
        return new FeatureMaker[0];
    }

    @Override
    public VariableMaker[] getVariableMakers() {
        for (VariableMaker[] makers : new VariableMaker[][] { createVariableMakers(), getCouplingLinks() })
            if (makers != null)
                return makers;
        return new VariableMaker[0];
    }

    /** The frame of the first coupled interface in the model, else the spatial frame. */
    @Override
    public FrameType getDefaultFrameType() {
        ApplMode[] modes = getApplModes();
        return modes.length > 0 ? modes[0].getSelectedFrameType() : FrameType.spatial;
    }

    /**
     * The licences of the multiphysics interface itself: none; the coupled interfaces need theirs,
     * and a multiphysics interface that needs more names them in getLicenseRequirements.
     */
    @Override
    protected LicenseType[] licenseRequirements(AnalysisID analysis, SDimType sdim) {
        return new LicenseType[0];
    }

    /**
     * The suffix the multiphysics interface gives the variable's name (for the named variable in
     * the context): none unless a subclass gives one.
     */
    public String getVariableSuffix(VariableDataBase variable, String name, String context) {
        return "";
    }

    /** How a multiphysics interface has the interfaces it couples. */
    public enum MultiphysicsType {
        /** It holds them: its ID names the interfaces it contains. */
        CONTAINING,
        /** It couples interfaces of the model, added on their own. */
        COUPLING
    }

    /** Whether the interface holds the interfaces it couples (its ID names them) or couples the model's. */
    public MultiphysicsType getMultiphysicsType() {
        ApplModeID id = getApplModeID();
        String[] contained = id != null ? id.getContainingPhysicsIDs() : null;
        return contained != null && contained.length > 0 ? MultiphysicsType.CONTAINING : MultiphysicsType.COUPLING;
    }

    /** The IDs of the interfaces the multiphysics interface couples. */
    public String[] getCoupledApplModeIDs() {
        for (String[] ids : new String[][] { getApplModeIDs(), getDependencies(), getPhysicsIDs() })
            if (ids != null)
                return ids;
        return new String[0];
    }

    /**
     * The factories of the interfaces the multiphysics interface couples, by which it has their
     * features and fields as its own.
     */
    List<ApplModeFactory> getCoupledFactories() {
        List<ApplModeFactory> factories = new ArrayList<ApplModeFactory>();
        for (String id : getCoupledApplModeIDs())
            if (ApplModeCreatorManager.hasApplModeID(id))
                factories.add(((ApplMode)ApplModeCreatorManager.create(id)).getApplModeFactory());
        return factories;
    }

    /**
     * A coupling's maker that is a feature's contribution (a VariableDefiner) defines the variables
     * of each active coupling feature of the interface (those its feature list adds of its own).
     */
    @Override
    protected List<com.zentaria.model.internal.physics.PhysicsFeature> featuresDefinedBy(VariableMaker maker, Appl2Model model) {
        FeatureFactory factory = getFactory().featureFactoryOf(this);
        if (!(maker instanceof VariableDefiner) || !(factory instanceof MultiphysicsFeatures))
            return super.featuresDefinedBy(maker, model);
        List<String> couplings = ((MultiphysicsFeatures)factory).getCouplingFeatureNames(this);
        List<com.zentaria.model.internal.physics.PhysicsFeature> features = new ArrayList<com.zentaria.model.internal.physics.PhysicsFeature>();
        for (com.zentaria.model.internal.physics.PhysicsFeature feature : model.getPhysicsInterface().feature())
            if (feature.isActive() && couplings.contains(feature.getType()))
                features.add(feature);
        return features;
    }

    /** Such a maker that declares parameters (a ResourceRegistrar) declares them on each coupling feature. */
    @Override
    List<ResourceRegistrar> registrarsOf(ApplFeature feature) {
        FeatureFactory factory = getFactory().featureFactoryOf(this);
        List<ResourceRegistrar> registrars = new ArrayList<ResourceRegistrar>();
        if (factory instanceof MultiphysicsFeatures && ((MultiphysicsFeatures)factory).getCouplingFeatureNames(this).contains(feature.getName()))
            for (VariableMaker maker : getVariableMakers())
                if (maker instanceof VariableDefiner && maker instanceof ResourceRegistrar)
                    registrars.add((ResourceRegistrar)maker);
        return registrars;
    }

    /** The model's interface of the ID in the multiphysics interface's component, or null. */
    public ApplMode getApplMode(String id) {
        if (getPhysicsNode() != null) {
            for (com.zentaria.model.dbimodel.physics.Physics node : getPhysicsNode().getModel().physics())
                if (node.getApplmodeID().equals(id) && node.getParentModel() == getPhysicsNode().getParentModel())
                    return (ApplMode)node.getApp();
        } else if (getModel() != null) {
            for (com.zentaria.model.internal.physics.Physics node : getModel().physics())
                if (node.getApplmodeID().equals(id))
                    return (ApplMode)node.getApp();
        }
        return null;
    }

    public ApplMode getApplMode(ApplModeID id) {
        return getApplMode(id.getID());
    }

    /** The model's interfaces that the multiphysics interface couples. */
    public ApplMode[] getApplModes() {
        List<ApplMode> modes = new ArrayList<ApplMode>();
        for (String id : getCoupledApplModeIDs()) {
            ApplMode mode = getApplMode(id);
            if (mode != null)
                modes.add(mode);
        }
        return modes.toArray(new ApplMode[modes.size()]);
    }

    /** The coupled interfaces that have a feature of the given type. */
    public ApplMode[] getFeatureApplModes(String featureType) {
        List<ApplMode> modes = new ArrayList<ApplMode>();
        for (ApplMode mode : getApplModes())
            if (mode.hasFeature(featureType))
                modes.add(mode);
        return modes.toArray(new ApplMode[modes.size()]);
    }
}
