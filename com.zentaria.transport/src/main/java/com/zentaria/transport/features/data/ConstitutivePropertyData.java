package com.zentaria.transport.features.data;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.features.PropertyFeatureData;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.transport.util.MassTransportDB.Res;

/**
 * The constitutive relation of the species' diffusive fluxes, the diffusion model: Maxwell-Stefan,
 * mixture-averaged or Fick's law. An interface that generates its constitutive relations from the
 * species' binary diffusivities takes Maxwell-Stefan by default, else Fick's law.
 */
public class ConstitutivePropertyData extends PropertyFeatureData {

    public ConstitutivePropertyData(ApplMode mode, boolean generate) {
        super(Res.A.name(), Res.A.descr(), new Res[] { Res.aw, Res.az, Res.M }, generate ? Res.aw : Res.M, mode, new SDimType[0]);
    }
}
