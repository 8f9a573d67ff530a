/*
 * Supplies the flow feature set for a fluid interface. Fluid properties, volume force and initial
 * values apply to domains. Wall, inlet, outlet, symmetry, open boundary, boundary stress,
 * periodic, pressure point and interior wall features cover boundaries and points. getDomainNames
 * assigns default feature names by dimension and boundary kind, and createSolverHelper supplies a
 * FlowHelper.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.helpers.FeatureHelper;
import com.zentaria.transport.features.flow.BoundaryStress;
import com.zentaria.transport.features.flow.FluidProperties;
import com.zentaria.transport.features.flow.InitialValues;
import com.zentaria.transport.features.flow.Inlet;
import com.zentaria.transport.features.flow.InteriorWall;
import com.zentaria.transport.features.flow.OpenBoundary;
import com.zentaria.transport.features.flow.Outlet;
import com.zentaria.transport.features.flow.PeriodicFlow;
import com.zentaria.transport.features.flow.PressurePointConstraint;
import com.zentaria.transport.features.flow.Symmetry;
import com.zentaria.transport.features.flow.VolumeForce;
import com.zentaria.transport.features.flow.Wall;
import com.zentaria.transport.features.flow.common.FlowHelper;
import com.zentaria.transport.util.TransportDB;

public class FluidTransportMode2 extends FeatureFactory {
    @Override
    protected ApplFeature[] createFeatures(final ApplMode app) {
        // The array order is the feature order. Wall takes the resource key Res.cE, and Inlet,
        // PressurePointConstraint and InteriorWall take true as an extra argument.
        return new ApplFeature[] { new FluidProperties(app), new VolumeForce(app), new InitialValues(app), new Wall(TransportDB.Res.cE, app), new Inlet(app, true), new Outlet(app), new Symmetry(app), new OpenBoundary(app), new BoundaryStress(app), new PeriodicFlow(app), new PressurePointConstraint(app, true), new InteriorWall(app, true) };
    }
    
    @Override
    protected ApplFeature createAuxFeature(final ApplMode app) {
        // This factory has no auxiliary feature, so callers get null.
        return null;
    }
    
    @Override
    protected String[] getDomainNames(final ApplMode app, final DomainType domainType, final int dim) {
        final DomainClassifier domainClassifier = app.getDomainClassifier();
        // In a 2D model a 2D domain maps to Res.bw. Exterior edges are checked before interior
        // ones, giving Res.iK and Res.x respectively. Points and any unmatched selection reach
        // null.
        if (dim == app.getSDimMax() && domainClassifier.matches(domainType, DomainType.DOMAIN, dim)) {
            return new String[] { TransportDB.Res.bw.name() };
        }
        if (dim == app.getSDimMax() - 1) {
            if (domainClassifier.matches(domainType, DomainType.EXTERIOR_BOUNDARY, dim)) {
                return new String[] { TransportDB.Res.iK.name() };
            }
            if (domainClassifier.matches(domainType, DomainType.INTERIOR_BOUNDARY, dim)) {
                return new String[] { TransportDB.Res.x.name() };
            }
        }
        return null;
    }
    
    @Override
    protected FeatureHelper createSolverHelper(final ApplMode app) {
        return new FlowHelper(app);
    }
}
