package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.applapi.VariableDataBase;

/**
 * A boundary through which the given normal flux enters: a normal current density, or in
 * electrostatics a surface charge density, under the given name.
 */
public class NormalCurrentDensity extends MaxwellFeature {

    private final VariableDataBase density;

    public NormalCurrentDensity(ApplMode mode, ResourceDataBase name, VariableDataBase density) {
        super(name, mode, Type.EXCLUSIVE, BOUNDARIES, false);
        this.density = density;
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        return new String[] { this.density.name(), "0[" + this.density.unit() + "]" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        return new String[] { "-\\mathbf{n}\\cdot" + flux(mode) + "=" + this.density.symbol() };
    }
}
