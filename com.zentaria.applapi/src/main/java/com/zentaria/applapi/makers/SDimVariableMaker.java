package com.zentaria.applapi.makers;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.util.SpaceDim;

/**
 * Puts the variables that the makers after it define into the result group of its name and has
 * them written in its space (the space of a frame, or of the frame's coordinates): an interface
 * lists it before those makers.
 */
public abstract class SDimVariableMaker extends GroupedVariableMaker {

    /** The space the variables are written in. */
    protected abstract SpaceDim createSDim(Appl2Model model, ApplMode mode);

    /** The name of the variables' group. */
    protected abstract String getSDimName();

    @Override
    protected String getGroupName() {
        return getSDimName();
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, com.zentaria.model.internal.physics.PhysicsFeature feature) {
        super.defineVariables(model, mode, feature);
        model.setSDim(createSDim(model, mode));
    }
}
