package com.zentaria.applapi;

import com.zentaria.model.internal.physics.PhysicsProp;

/**
 * A property of a physics interface made of parts: the parts that define its variables
 * (getFeatureList), those that also add equations with them (getPhysicsChildren) and its settings
 * on the property's node (getPropInterfaces, which binds the parts to the node first). The
 * variables cover the interface's selection: the parts are given no feature.
 */
public abstract class PhysicsPropertyUI extends ApplProp {

    protected PhysicsPropertyUI(String name, String descr, ApplMode mode) {
        super(name, descr, mode);
    }

    /** The parts that add equations for the property. */
    public EquationInterface[] getPhysicsChildren(PhysicsProp prop, ApplMode mode) {
        return new EquationInterface[0];
    }

    /** The settings of the property on its node. */
    public ResourceRegistrar[] getPropInterfaces(PhysicsProp prop, ApplMode mode) {
        return new ResourceRegistrar[0];
    }

    /** The parts that define the property's variables. */
    protected VariableDefiner[] getFeatureList() {
        return new VariableDefiner[0];
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, PhysicsProp prop) {
        super.defineVariables(model, mode, prop);
        getPropInterfaces(prop, mode);
        for (VariableDefiner part : getFeatureList())
            part.defineVariables(model, mode, null);
        for (EquationInterface child : getPhysicsChildren(prop, mode)) {
            child.defineVariables(model, mode, null);
            child.addToModel(model, mode, null);
        }
    }
}
