package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.HeatDB;

/**
 * A diffuse grey surface that radiates to the surfaces it sees: it emits as a grey body at its
 * temperature and reflects the rest of its irradiation, on the sides its radiation direction
 * names. A standard surface has one emissivity; an extended one has an emissivity for each of its
 * wavelength bands.
 */
public class Surf2SurfRadiationModel extends TransportFeature {

    /** How the surface's emissivity depends on the wavelength. */
    public enum RadiationType {
        /** One emissivity for all wavelengths. */
        STANDARD,
        /** An emissivity for each wavelength band. */
        EXTENDED
    }

    private final RadiationType radiationType;
    private final boolean ownInterface;

    public Surf2SurfRadiationModel(ResourceDataBase res, ApplMode mode, RadiationType radiationType, boolean ownInterface) {
        super(res, mode, Type.EXCLUSIVE, BOUNDARIES);
        this.radiationType = radiationType;
        this.ownInterface = ownInterface;
    }

    /**
     * In a heat transfer interface the surface is shown while its surface-to-surface radiation is
     * on; in a radiation interface of its own it always is.
     */
    @Override
    public boolean isRestricted() {
        return !this.ownInterface;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar(HeatDB.Res.bY.name(), HeatDB.Res.bY.descr(), HeatDB.Res.i.name());
        if (this.radiationType == RadiationType.EXTENDED) {
            addScalar("epsilon_bands", "Surface_emissivity_of_each_wavelength_band", "0.9");
            addScalar("lambda_bands", "Endpoints_of_the_wavelength_bands", "0[um] 2.5[um] inf");
        } else {
            addScalar("epsilon_rad", "Surface_emissivity", "0.9");
        }
        addScalar("Tamb", "Ambient_temperature", "293.15[K]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        String emission = this.radiationType == RadiationType.EXTENDED ? "\\sum_k\\varepsilon_kF_k(T)e_b(T)" : "\\varepsilon e_b(T)";
        return new String[] { "-\\mathbf{n}\\cdot\\mathbf{q}=\\varepsilon G-" + emission, "J=(1-\\varepsilon)G+" + emission,
                "G=G_m+F_{amb}e_b(T_{amb}),\\quad e_b(T)=n^2\\sigma T^4" };
    }
}
