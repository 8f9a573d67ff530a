/*
 * Feature factory used by ElectroChemInterface. It gives eight physics features in a fixed order
 * and a domain-name mapping with the same dimension checks as DomainFeatureSet, except that
 * top-dimension domains get ft instead of bA.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.transport.features.a.PorousWall;
import com.zentaria.transport.features.a.FlowPressurePoint;
import com.zentaria.transport.util.TransportDB;

public class SurfaceFeatureSet extends FeatureFactory {

    /**
     * Excluded, auxiliary and helper features are not overridden here and come from
     * FeatureFactory.
     */
    protected ApplFeature[] createPhysicsFeatures(ApplMode applMode) {
        return new ApplFeature[]{new com.zentaria.transport.features.a.porous.PorousMatrixProperties(applMode), new com.zentaria.transport.features.a.porous.PorousInitialValues(applMode), new PorousWall(applMode), new FlowPressurePoint(applMode), new com.zentaria.transport.features.a.porous.PorousInlet(applMode), new com.zentaria.transport.features.a.porous.PorousOutlet(applMode), new com.zentaria.transport.features.a.porous.PorousSymmetry(applMode), new com.zentaria.transport.features.a.porous.PorousContinuity(applMode)};
    }

    protected String[] getDomainNames(ApplMode applMode, DomainType type, int dim) {
        var domainClassifier = applMode.getDomainClassifier();
        // For example, with getSDimMax() of 2, a 2-D domain gets {ft}, a 1-D exterior boundary
        // {iK}, and a 1-D interior boundary {x}. Points and other cases return null, and exterior
        // is checked before interior.
        if (dim == applMode.getSDimMax() && domainClassifier.matches(type, DomainType.DOMAIN, dim)) {
            return new String[]{TransportDB.Res.ft.name()};
        } else {
            if (dim == applMode.getSDimMax() - 1) {
                if (domainClassifier.matches(type, DomainType.EXTERIOR_BOUNDARY, dim)) {
                    return new String[]{TransportDB.Res.iK.name()};
                }

                if (domainClassifier.matches(type, DomainType.INTERIOR_BOUNDARY, dim)) {
                    return new String[]{TransportDB.Res.x.name()};
                }
            }

            return null;
        }
    }
}
