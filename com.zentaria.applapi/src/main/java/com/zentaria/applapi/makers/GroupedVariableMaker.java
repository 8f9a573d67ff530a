package com.zentaria.applapi.makers;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.VariableMaker;

/**
 * Puts the variables that the makers after it define into one result group (the geometry's,
 * the interface's, ...): an interface lists it before those makers.
 */
public abstract class GroupedVariableMaker implements VariableMaker {

    /** The name of the group. */
    protected abstract String getGroupName();

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, com.zentaria.model.internal.physics.PhysicsFeature feature) {
        model.setVariableGroup(getGroupName());
    }
}
