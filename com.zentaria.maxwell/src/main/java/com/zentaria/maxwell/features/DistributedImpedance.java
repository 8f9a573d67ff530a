package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.VariableDataBase;

/**
 * A boundary behind which a thin resistive (in electrostatics: dielectric) layer of the given
 * thickness leads to a reference potential; the normal flux is the given quantity.
 */
public class DistributedImpedance extends MaxwellFeature {

    private final VariableDataBase thickness;
    private final VariableDataBase flux;

    public DistributedImpedance(ApplMode mode, VariableDataBase thickness, VariableDataBase flux) {
        super("DistributedImpedance", "Distributed_impedance", "dimp", mode, Type.EXCLUSIVE, BOUNDARIES, false);
        this.thickness = thickness;
        this.flux = flux;
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        return new String[] { this.thickness.name(), "5[mm]", "sigma", "0[S/m]", "epsilonr", "1", "Vref", "0[V]" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        String admittance = carriesCurrent(mode) ? "(\\sigma+j\\omega\\varepsilon_0\\varepsilon_r)" : "\\varepsilon_0\\varepsilon_r";
        return new String[] { "\\mathbf{n}\\cdot" + this.flux.symbol() + "=\\frac{" + admittance + "}{" + this.thickness.symbol() + "}(V-V_{ref})" };
    }
}
