/*
 * Supplies the laminar variant's features: LaminarFlowProperties as the main feature, plus a list
 * of wall, inlet, outlet, symmetry, open-boundary, volume-force, interior-wall and initial-value
 * features. getDomainLabels maps a selection to a label by its dimension. The top dimension gets
 * bA, and one dimension lower gets iK on exterior boundaries or x on interior ones.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.transport.features.flow.InitialValues;
import com.zentaria.transport.features.flow.Inlet;
import com.zentaria.transport.features.flow.InteriorWall;
import com.zentaria.transport.features.flow.laminar.LaminarFlowProperties;
import com.zentaria.transport.features.flow.laminar.LaminarInlet;
import com.zentaria.transport.features.flow.laminar.LaminarOpenBoundary;
import com.zentaria.transport.features.flow.laminar.LaminarOutlet;
import com.zentaria.transport.features.flow.laminar.LaminarSymmetry;
import com.zentaria.transport.features.flow.laminar.LaminarVolumeForce;
import com.zentaria.transport.features.flow.laminar.LaminarWall;
import com.zentaria.transport.util.TransportDB;

public class LaminarFeatureSet extends FeatureFactory
{
    protected ApplFeature[] getFeatures(final ApplMode mode) {
        // New feature objects are created on each call and bound to the given mode. The plain
        // Inlet, InitialValues and InteriorWall sit beside their laminar counterparts.
        return new ApplFeature[] { new LaminarWall(mode), new InitialValues(mode), new Inlet(mode), new LaminarInlet(mode), new InteriorWall(mode), new LaminarOutlet(mode), new LaminarSymmetry(mode), new LaminarOpenBoundary(mode), new LaminarVolumeForce(mode) };
    }
    
    protected String[] getDomainLabels(final ApplMode mode, final DomainType main, final int sdim) {
        final DomainClassifier domainClass = mode.getDomainClassifier();
        // In a 3D geometry, a domain at sdim 3 gets bA.
        if (sdim == mode.getSDimMax() && domainClass.isType(main, DomainType.DOMAIN, sdim)) {
            return new String[] { TransportDB.Res.bA.name() };
        }
        // At sdim 2 in 3D, the exterior test runs first, so an entity that passes both tests is
        // labelled iK. Edges and points fall through to null.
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
    
    protected ApplFeature getMainFeature(final ApplMode mode) {
        // A new LaminarFlowProperties is built for each call and is the main feature for this set.
        return new LaminarFlowProperties(mode);
    }
}
