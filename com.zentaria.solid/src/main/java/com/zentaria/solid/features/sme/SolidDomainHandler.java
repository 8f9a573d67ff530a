package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.properties.DomainHandler;
import com.zentaria.solid.util.SolidDB;

/**
 * The domain settings of a structural interface that its feature factory adds besides its feature
 * list (FeatureFactory.createDomainHandler).
 */
public class SolidDomainHandler extends DomainHandler {

    public SolidDomainHandler(ApplMode mode) {
        super(SolidDB.Res.DOMAIN_SELECTION.name(), SolidDB.Res.DOMAIN_SELECTION.descr(),
                SolidDB.Res.DOMAIN_SELECTION.shortName(), mode);
    }
}
