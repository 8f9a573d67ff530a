package com.zentaria.physics.components;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.simulation.components.Component;

/**
 * An interface of components (models of connected parts, such as a circuit's), whose equations
 * are those of its components: the subclass builds them into the interface's component when the
 * interface is solved.
 */
public abstract class ComponentApplMode extends ApplMode {

    /** Adds the interface's components, with their variables and equations, to the component given. */
    protected abstract void buildComponents(Appl2Model model, Component component);

    /** The interface's component: its subcomponents as buildComponents adds them. */
    public Component getComponent(Appl2Model model) {
        Component component = new Component(getDefaultVarNameSuffix(), false);
        buildComponents(model, component);
        return component;
    }

    @Override
    public FrameType getDefaultFrameType() {
        return FrameType.spatial;
    }

    @Override
    public FeatureMaker[] getFeatureMakers() {
        return new FeatureMaker[0];
    }

    @Override
    public VariableMaker[] getVariableMakers() {
        return new VariableMaker[0];
    }
}
