/*
 * Supplies the turbulent variant's features: TurbulentFlowProperties as the main feature, plus the
 * generic flow features and turbulent walls, pressure points, periodic flow and gravity. It offers
 * no optional feature. getDomainLabels follows the same dimension rules as the laminar set: bA for
 * the top dimension, and iK or x one level down. getExtraDefs adds one definition, cy, at boundary
 * level.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.transport.features.flow.Gravity;
import com.zentaria.transport.features.flow.InitialValues;
import com.zentaria.transport.features.flow.Inlet;
import com.zentaria.transport.features.flow.InteriorWall;
import com.zentaria.transport.features.flow.OpenBoundary;
import com.zentaria.transport.features.flow.Outlet;
import com.zentaria.transport.features.flow.PeriodicFlow;
import com.zentaria.transport.features.flow.PressurePoint;
import com.zentaria.transport.features.flow.Symmetry;
import com.zentaria.transport.features.flow.TurbulentFlowProperties;
import com.zentaria.transport.features.flow.TurbulentWall;
import com.zentaria.transport.features.flow.VolumeForce;
import com.zentaria.transport.util.TransportDB;

public class TurbulentFeatureSet extends FeatureFactory
{
    protected ApplFeature getMainFeature(final ApplMode mode) {
        return new TurbulentFlowProperties(mode);
    }
    
    protected ApplFeature[] getFeatures(final ApplMode mode) {
        // New instances are created on each call. Unlike the laminar set, this list includes
        // PressurePoint, PeriodicFlow and Gravity, and it uses the generic Outlet, Symmetry and
        // OpenBoundary.
        return new ApplFeature[] { new TurbulentWall(mode), new InitialValues(mode), new Inlet(mode), new Outlet(mode), new Symmetry(mode), new OpenBoundary(mode), new PressurePoint(mode), new VolumeForce(mode), new InteriorWall(mode), new PeriodicFlow(mode), new Gravity(mode) };
    }
    
    /**
     * Returning null means the set contributes no optional feature.
     */
    protected ApplFeature getOptionalFeature(final ApplMode mode) {
        return null;
    }
    
    protected String[] getDomainLabels(final ApplMode mode, final DomainType main, final int sdim) {
        final DomainClassifier domainClass = mode.getDomainClassifier();
        // In a 2D geometry, a domain at sdim 2 gets bA, and an exterior boundary at sdim 1 gets
        // iK.
        if (sdim == mode.getSDimMax() && domainClass.isType(main, DomainType.DOMAIN, sdim)) {
            return new String[] { TransportDB.Res.bA.name() };
        }
        // At one dimension below the maximum, the exterior test comes first, so an entity that is
        // both exterior and interior is labelled iK. Any other dimension returns null.
        if (sdim == mode.getSDimMax() - 1) {
            if (domainClass.isType(main, DomainType.EXTERIOR, sdim)) {
                return new String[] { TransportDB.Res.iK.name() };
            }
            if (domainClass.isType(main, DomainType.INTERIOR, sdim)) {
                return new String[] { TransportDB.Res.x.name() };
            }
        }
        return null;
    }
    
    protected FeatureFactory.Definition[] getExtraDefs(final ApplMode mode) {
        // The definition sits at getSDimMax() - 1, for example 2 in 3D or 1 in 2D. It takes an
        // empty second string and four false flags, all passed as they are.
        return new FeatureFactory.Definition[] { new FeatureFactory.Definition(this, TransportDB.Res.cy.name(), "", mode.getSDimMax() - 1, false, false, false, false) };
    }
}
