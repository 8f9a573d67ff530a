package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.transport.features.aj;
import com.zentaria.transport.features.an;
import com.zentaria.transport.features.ar;
import com.zentaria.transport.features.as;
import com.zentaria.transport.features.r;
import com.zentaria.transport.features.w;
import com.zentaria.transport.util.TransportDB.Res;

public class TransportFeatureSet2 extends FeatureFactory
{
    protected ApplFeature[] createPhysicsFeatures(final ApplMode unit) {
        return new ApplFeature[] { new ar(unit), new r(unit), new aj(unit), new an(unit), new w(unit), new as(unit) };
    }
    
    /**
     * Default feature names: fo for top-dimension domains of type c, iJ for boundaries one level
     * lower of type f, otherwise null.
     */
    protected String[] getDomainNames(final ApplMode unit, final DomainType domainType, final int n) {
        final DomainClassifier iDomainClassifier = unit.getDomainClassifier();
        if (n == unit.getSDimMax()) {
            if (iDomainClassifier.matches(domainType, DomainType.DOMAIN, n)) {
                return new String[] { Res.fo.name() };
            }
        }
        else if (n == unit.getSDimMax() - 1 && iDomainClassifier.matches(domainType, DomainType.EXTERIOR_BOUNDARY, n)) {
            return new String[] { Res.iJ.name() };
        }
        return null;
    }
}
