package com.zentaria.transport.features.props;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * The form of the equations of a species transport interface: the study's own, or always
 * stationary or time-dependent.
 */
public class EquationFormProp extends TransportProperty {

    public EquationFormProp(ApplMode mode) {
        super("EquationForm", "Equation_form", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice("form", "Equation_form", "auto", new String[] { "auto", "stationary", "transient" },
                new String[] { "Study_controlled", "Stationary", "Time_dependent" });
    }
}
