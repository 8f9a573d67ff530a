package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.HeatDB;

/**
 * A participating medium: the radiative transfer equation of each discrete direction, with
 * absorption, emission and isotropic scattering, and the heat the radiation gives the medium.
 */
public class RadiationDomainFeature extends TransportFeature {

    private final boolean ownInterface;

    public RadiationDomainFeature(ApplMode mode, boolean ownInterface) {
        super(HeatDB.Res.cd, mode, Type.EXCLUSIVE, DOMAINS);
        this.ownInterface = ownInterface;
    }

    public RadiationDomainFeature(ApplMode mode) {
        this(mode, true);
    }

    /**
     * In a heat transfer interface the radiation features are shown only where its radiation
     * settings show them; in a radiation interface of their own they always are.
     */
    @Override
    public boolean isRestricted() {
        return !this.ownInterface;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("kappa", "Absorption_coefficient", "1[1/m]");
        addScalar("sigma_s", "Scattering_coefficient", "0[1/m]");
        addScalar("n_r", "Refractive_index", "1");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\mathbf{s}_i\\cdot\\nabla I_i=\\kappa I_b(T)-\\beta I_i+\\frac{\\sigma_s}{4\\pi}\\sum_jw_jI_j", "\\beta=\\kappa+\\sigma_s", "I_b(T)=\\frac{n_r^2\\sigma T^4}{\\pi}", "Q_r=\\kappa(G-4\\pi I_b(T)),\\quad G=\\sum_iw_iI_i" };
    }
}
