package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.VariableDataBase;

/**
 * An interior boundary that is a thin resistive (in electrostatics: dielectric) layer of the given
 * thickness between two domains: the potential jumps across it, and the normal flux (the given
 * quantity) follows the jump.
 */
public class ContactImpedance extends MaxwellFeature {

    private final VariableDataBase thickness;
    private final VariableDataBase flux;

    public ContactImpedance(ApplMode mode, VariableDataBase thickness, VariableDataBase flux) {
        super("ContactImpedance", "Contact_impedance", "ci", mode, Type.EXCLUSIVE, BOUNDARIES, false);
        this.thickness = thickness;
        this.flux = flux;
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        return new String[] { this.thickness.name(), "5[mm]", "sigma", "0[S/m]", "epsilonr", "1" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        String admittance = carriesCurrent(mode) ? "(\\sigma+j\\omega\\varepsilon_0\\varepsilon_r)" : "\\varepsilon_0\\varepsilon_r";
        return new String[] { "\\mathbf{n}\\cdot" + this.flux.symbol() + "_1=\\frac{" + admittance + "}{" + this.thickness.symbol() + "}(V_1-V_2)",
                "\\mathbf{n}\\cdot" + this.flux.symbol() + "_2=\\frac{" + admittance + "}{" + this.thickness.symbol() + "}(V_2-V_1)" };
    }
}
