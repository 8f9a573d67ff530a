/*
 * Replaces BaseTransportFeatureSet's property list rather than extending it, since createVariables
 * never calls super. It adds a second boolean option, il, built with an empty SDimType array where
 * go has TWOD. Four handlers link il to the names cE, eY and iK and to an interface handler.
 * PorousMediaDomainsProp follows gravity in the order.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyHandler;
import com.zentaria.applapi.handler.FeaturePropertyHandler;
import com.zentaria.applapi.properties.BooleanProperty;
import com.zentaria.applapi.properties.ValueProperty;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.physics.PhysicsProp;
import com.zentaria.transport.features.a.FeatureOptionHandler;
import com.zentaria.transport.features.a.InterfaceOptionHandler;
import com.zentaria.transport.features.a.FlowConsistentStabilizationProp;
import com.zentaria.transport.turbulence.TurbulenceModelProp;
import com.zentaria.transport.util.TransportDB;
import com.zentaria.util.license.LicenseType;

import java.util.ArrayList;

public class TransportFeatureSet extends BaseTransportFeatureSet {

    @Override
    protected void createVariables(ArrayList<ApplProp> features, ApplMode applMode) {
        features.add(new TurbulenceModelProp(applMode, true));
        features.add(new com.zentaria.transport.features.a.SwirlFlowProp(applMode));
        BooleanProperty feature = new BooleanProperty(TransportDB.Res.go, false, applMode, new SDimType[]{SDimType.TWOD}) {
            protected PropertyHandler[] createHandlers(ApplMode applMode, PhysicsProp prop) {
                return new FeaturePropertyHandler[]{new InterfaceOptionHandler(TransportDB.Res.go.name(), applMode)};
            }
        };
        // Same two licenses as the parent's go for the value "1", listed with MICROFLUIDICS first.
        feature.requireLicenses("1", new LicenseType[]{LicenseType.MICROFLUIDICS, LicenseType.CFD});
        features.add(feature);
        features.add(new ValueProperty(TransportDB.Var.iw, "1", new String[]{TransportDB.Res.go.name()}, new String[]{TransportDB.Res.go.name()}, new String[][]{{"1"}}, applMode, new SDimType[]{SDimType.TWOD}));
        // The local feature variable is reused for il; go has already been added, so reassigning
        // it leaves go in the list unchanged.
        feature = new BooleanProperty(TransportDB.Res.il, false, applMode, new SDimType[0]) {
            protected PropertyHandler[] createHandlers(ApplMode applMode, PhysicsProp prop) {
                // Three FeatureOptionHandler entries tie il to cE, eY and iK, then an InterfaceOptionHandler entry follows, as for go.
                return new FeaturePropertyHandler[]{new FeatureOptionHandler(TransportDB.Res.il.name(), applMode, TransportDB.Res.cE.name()), new FeatureOptionHandler(TransportDB.Res.il.name(), applMode, TransportDB.Res.eY.name()), new FeatureOptionHandler(TransportDB.Res.il.name(), applMode, TransportDB.Res.iK.name()), new InterfaceOptionHandler(TransportDB.Res.il.name(), applMode)};
            }
        };
        // The value "1" of il requires the CFD license only, unlike go, which also lists
        // MICROFLUIDICS.
        feature.requireLicenses("1", new LicenseType[]{LicenseType.CFD});
        features.add(feature);
        features.add(new com.zentaria.transport.features.a.StokesFlowProp(applMode, false, false));
        features.add(new com.zentaria.transport.features.a.IncludeGravityProp(applMode));
        // PorousMediaDomainsProp takes the slot right after IncludeGravityProp, ahead of
        // stabilization and discretization.
        features.add(new com.zentaria.transport.features.a.PorousMediaDomainsProp(applMode));
        features.add(new FlowConsistentStabilizationProp(applMode));
        features.add(new com.zentaria.transport.features.a.InterfaceDiscretizationProp(applMode));
    }
}
