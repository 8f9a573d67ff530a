/*
 * Supplies the two-phase feature set: six features built on the same unit, fluid properties first
 * and symmetry last, plus default selection names for domains and exterior boundaries.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.transport.features.TwoPhaseInitialValues;
import com.zentaria.transport.features.TwoPhaseInlet;
import com.zentaria.transport.features.TwoPhaseFluidProperties;
import com.zentaria.transport.features.TwoPhaseSymmetry;
import com.zentaria.transport.features.TwoPhaseWall;
import com.zentaria.transport.features.TwoPhaseOutlet;
import com.zentaria.transport.util.TransportDB.Res;

public class TransportFeatureSet2 extends FeatureFactory
{
    protected ApplFeature[] createPhysicsFeatures(final ApplMode unit) {
        return new ApplFeature[] { new TwoPhaseFluidProperties(unit), new TwoPhaseWall(unit), new TwoPhaseInitialValues(unit), new TwoPhaseInlet(unit), new TwoPhaseOutlet(unit), new TwoPhaseSymmetry(unit) };
    }
    
    /**
     * Returns Res.fo for a top-dimension entity that the classifier accepts as a domain, Res.iJ
     * for one a dimension lower that it accepts as an exterior boundary, and null otherwise. For
     * example, with getSDimMax() of 3, n of 3 with a domain type gives Res.fo, n of 2 with an
     * exterior boundary type gives Res.iJ, and n of 1 gives null.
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
