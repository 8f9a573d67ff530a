package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.applapi.VariableDataBase;

/**
 * An insulating boundary under the given name: no flux passes through it, and on an interior
 * boundary it is a thin insulating layer of the given thickness, across which the potential jumps.
 */
public class ThinLayer extends MaxwellFeature {

    private final VariableDataBase thickness;

    public ThinLayer(ResourceDataBase name, ApplMode mode, VariableDataBase thickness) {
        super(name, mode, Type.EXCLUSIVE, BOUNDARIES, false);
        this.thickness = thickness;
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        return new String[] { this.thickness.name(), "1[mm]" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        return new String[] { "-\\mathbf{n}\\cdot" + flux(mode) + "=0" };
    }
}
