package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyHandler;
import com.zentaria.applapi.handler.FeaturePropertyHandler;
import com.zentaria.applapi.properties.BooleanProperty;
import com.zentaria.applapi.properties.ValueProperty;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.physics.PhysicsProp;
import com.zentaria.transport.features.a.bq;
import com.zentaria.transport.features.a.cd;
import com.zentaria.transport.features.a.ck;
import com.zentaria.transport.turbulence.TurbulenceModelProp;
import com.zentaria.transport.util.TransportDB;
import com.zentaria.util.license.LicenseType;

import java.util.ArrayList;

public class TransportFeatureSet extends BaseTransportFeatureSet {

    @Override
    protected void createVariables(ArrayList<ApplProp> features, ApplMode applMode) {
        // Features are added in a fixed order; the list order is the order in which they are
        // offered.
        features.add(new TurbulenceModelProp(applMode, true));
        features.add(new com.zentaria.transport.features.a.c(applMode));
        // This feature is only created for 2D, so it is absent in other space dimensions.
        BooleanProperty feature = new BooleanProperty(TransportDB.Res.go, false, applMode, new SDimType[]{SDimType.TWOD}) {
            protected PropertyHandler[] createHandlers(ApplMode applMode, PhysicsProp prop) {
                return new FeaturePropertyHandler[]{new cd(TransportDB.Res.go.name(), applMode)};
            }
        };
        // Level "1" of this feature needs one of the two listed licenses; the set matches the base
        // class but is listed in the other order.
        feature.requireLicenses("1", new LicenseType[]{LicenseType.MICROFLUIDICS, LicenseType.CFD});
        features.add(feature);
        // Variable iw is switched on when feature go is set to "1", so it depends on the go
        // feature added just above.
        features.add(new ValueProperty(TransportDB.Var.iw, "1", new String[]{TransportDB.Res.go.name()}, new String[]{TransportDB.Res.go.name()}, new String[][]{{"1"}}, applMode, new SDimType[]{SDimType.TWOD}));
        // An empty dimension array is passed here, unlike the 2D-only feature above.
        feature = new BooleanProperty(TransportDB.Res.il, false, applMode, new SDimType[0]) {
            protected PropertyHandler[] createHandlers(ApplMode applMode, PhysicsProp prop) {
                // Three bq entries tie il to cE, eY and iK, then a cd entry follows, as for go.
                return new FeaturePropertyHandler[]{new bq(TransportDB.Res.il.name(), applMode, TransportDB.Res.cE.name()), new bq(TransportDB.Res.il.name(), applMode, TransportDB.Res.eY.name()), new bq(TransportDB.Res.il.name(), applMode, TransportDB.Res.iK.name()), new cd(TransportDB.Res.il.name(), applMode)};
            }
        };
        // Level "1" of il requires only license type h.
        feature.requireLicenses("1", new LicenseType[]{LicenseType.CFD});
        features.add(feature);
        features.add(new com.zentaria.transport.features.a.i(applMode, false, false));
        features.add(new com.zentaria.transport.features.a.b(applMode));
        features.add(new com.zentaria.transport.features.a.bd(applMode));
        features.add(new ck(applMode));
        features.add(new com.zentaria.transport.features.a.e(applMode));
    }
}
