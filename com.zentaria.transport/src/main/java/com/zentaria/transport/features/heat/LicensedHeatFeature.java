package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.util.license.LicenseType;

/**
 * A domain feature of a heat transfer interface that any one of the given licences allows.
 */
public class LicensedHeatFeature extends TransportFeature {

    private final LicenseType[] licenses;

    public LicensedHeatFeature(ApplMode mode, ResourceDataBase res, LicenseType[] licenses) {
        super(res, mode, Type.CONTRIBUTING, DOMAINS);
        this.licenses = licenses;
    }

    /** One alternative a licence. */
    @Override
    public LicenseType[][] getLicenseRequirements() {
        LicenseType[][] alternatives = new LicenseType[this.licenses.length][];
        for (int i = 0; i < alternatives.length; i++)
            alternatives[i] = new LicenseType[] { this.licenses[i] };
        return alternatives;
    }
}
