package com.zentaria.transport.b;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;

/**
 * The equations of a free molecular flow on its surfaces: the incident molecular flux G from the
 * flux J that the surfaces in view and the surroundings emit, and the number density and pressure
 * that it gives at the surface.
 */
public class FreeMolecularFlowEquations extends EquationSet {

    public FreeMolecularFlowEquations(ApplMode mode, StudyFeature study) {
        add("G=\\int_{S'}\\frac{J'\\cos\\theta\\cos\\theta'}{\\pi r^2}dS'+F_{amb}G_{amb}");
        add("G_{amb}=\\frac{p_{amb}}{\\sqrt{2\\pi mk_BT_{amb}}}");
        add("n=G\\sqrt{\\frac{2\\pi m}{k_BT}}");
        add("p=nk_BT");
    }
}
