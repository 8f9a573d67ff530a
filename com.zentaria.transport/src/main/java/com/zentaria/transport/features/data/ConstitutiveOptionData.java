package com.zentaria.transport.features.data;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;
import com.zentaria.transport.util.MassTransportDB.Res;

/**
 * The option of the constitutive relation: whether the diffusion model's relations are generated
 * from the species' binary diffusivities (on by default where the interface generates them).
 */
public class ConstitutiveOptionData extends TransportProperty {

    private final boolean generate;

    public ConstitutiveOptionData(ApplMode mode, boolean generate) {
        super(Res.A.name() + "_options", Res.A.descr(), mode);
        this.generate = generate;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice("generate", "Generate_constitutive_relations", this.generate ? "1" : "0", new String[] { "0", "1" },
                new String[] { "Off", "On" });
    }
}
