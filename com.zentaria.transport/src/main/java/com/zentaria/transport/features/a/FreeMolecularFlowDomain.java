package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.TransportDB;

/**
 * The domains of a free molecular flow: the gas whose molecules cross them without colliding, with
 * its molar mass and temperature.
 */
public class FreeMolecularFlowDomain extends TransportFeature {

    public FreeMolecularFlowDomain(ApplMode mode) {
        super(mode, TransportDB.Res.bg);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("Mn", "Molar_mass", "0.028[kg/mol]");
        addScalar("T", "Temperature", "293.15[K]");
    }

    /** The mass and the mean thermal speed of the molecules. */
    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "m=\\frac{M_n}{N_A}", "\\bar{v}=\\sqrt{\\frac{8k_BT}{\\pi m}}" };
    }
}
