/*
 * Declares the exclusive domain feature for Ampere's law, keyed by MaxwellDB.Res.b, with
 * conductivity, relative permeability and relative permittivity as parameters; the quantity passed
 * in picks the potential symbol its equations print.
 */
package com.zentaria.maxwell.features;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.maxwell.util.MaxwellDB;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * The domain equation of magnetic fields: Ampere's law for the given potential, with induced and
 * external currents.
 */
public class AmperesLaw extends MaxwellFeature {

    /**
     * The potential whose symbol, from symbol(quantity), stands in the equations; it is set once,
     * in the constructor.
     */
    private final PhysicalQuantityID quantity;

    public AmperesLaw(ApplMode mode, PhysicalQuantityID quantity, boolean restricted) {
        super(MaxwellDB.Res.b, mode, Type.EXCLUSIVE, DOMAINS, restricted);
        this.quantity = quantity;
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        return new String[] { "sigma", "0[S/m]", "mur", "1", "epsilonr", "1" };
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, com.zentaria.model.internal.physics.PhysicsFeature feature) {
        defineParameters(model, mode, feature);
    }

    @Override
    protected String[] equations(ApplMode mode) {
        String a = symbol(this.quantity);
        // The mode is not read, so these time-domain forms are listed in every study, and E comes
        // from the potential's time derivative alone.
        return new String[] { "\\nabla\\times\\mathbf{H}=\\mathbf{J}", "\\mathbf{B}=\\nabla\\times" + a,
                "\\mathbf{J}=\\sigma\\mathbf{E}+\\frac{\\partial\\mathbf{D}}{\\partial t}+\\mathbf{J}_e", "\\mathbf{E}=-\\frac{\\partial" + a + "}{\\partial t}" };
    }
}
