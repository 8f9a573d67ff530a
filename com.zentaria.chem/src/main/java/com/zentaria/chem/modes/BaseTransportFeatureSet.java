/*
 * Builds the ordered list of property features for a flow mode and appends it to the caller's
 * list, so entries land in the order of the add calls. Two entries are linked by name. One is a
 * boolean go option with a custom handler, limited to SDimType.TWOD. The other is an iw value
 * property keyed to go. TransportFeatureSet overrides createVariables and builds its own list, so
 * nothing here runs for that subclass.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyHandler;
import com.zentaria.applapi.handler.FeaturePropertyHandler;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.handler.FeaturePropertyHandler;
import com.zentaria.applapi.properties.BooleanProperty;
import com.zentaria.applapi.properties.ValueProperty;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.physics.PhysicsProp;
import com.zentaria.transport.features.a.InterfaceOptionHandler;
import com.zentaria.transport.features.a.FlowConsistentStabilizationProp;
import com.zentaria.transport.turbulence.TurbulenceModelProp;
import com.zentaria.transport.util.TransportDB;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

import java.util.ArrayList;

/**
 * Base list of transport features; TransportFeatureSet overrides it with a similar list that adds
 * il and drops ReferencePressureProp and PseudoTimeSteppingProp.
 */
public class BaseTransportFeatureSet extends PropertyMaker {

    /**
     * Appends without clearing, so entries already in the list stay ahead of these and a second
     * call adds a second set. If a constructor throws FlException, the entries added before it
     * remain in the list.
     */
    protected void createVariables(ArrayList<ApplProp> features, ApplMode applMode) throws FlException {
        features.add(new TurbulenceModelProp(applMode, true));
        features.add(new com.zentaria.transport.features.a.SwirlFlowProp(applMode));
        // The anonymous subclass overrides createHandlers so that go gets exactly one handler, an
        // InterfaceOptionHandler built from go's own name. It defaults to false and has only TWOD
        // in its dimension array.
        BooleanProperty feature = new BooleanProperty(TransportDB.Res.go, false, applMode, new SDimType[]{SDimType.TWOD}) {
            protected PropertyHandler[] createHandlers(ApplMode applMode, PhysicsProp prop) {
                return new FeaturePropertyHandler[]{new InterfaceOptionHandler(TransportDB.Res.go.name(), applMode)};
            }
        };
        // Ties the value "1" of go to the CFD and MICROFLUIDICS license list before the property
        // is added.
        feature.requireLicenses("1", new LicenseType[]{LicenseType.CFD, LicenseType.MICROFLUIDICS});
        features.add(feature);
        // The iw property has default "1", go's name in both of its name arrays, and a value table
        // with one row holding "1". Like go, it is restricted to TWOD.
        features.add(new ValueProperty(TransportDB.Var.iw, "1", new String[]{TransportDB.Res.go.name()}, new String[]{TransportDB.Res.go.name()}, new String[][]{{"1"}}, applMode, new SDimType[]{SDimType.TWOD}));
        features.add(new com.zentaria.transport.features.a.ReferencePressureProp(applMode, false));
        features.add(new com.zentaria.transport.features.a.StokesFlowProp(applMode, false, false));
        features.add(new com.zentaria.transport.features.a.IncludeGravityProp(applMode));
        features.add(new com.zentaria.transport.features.a.PseudoTimeSteppingProp(applMode));
        // FlowConsistentStabilizationProp and InterfaceDiscretizationProp close the list here and
        // also in TransportFeatureSet.
        features.add(new FlowConsistentStabilizationProp(applMode));
        features.add(new com.zentaria.transport.features.a.InterfaceDiscretizationProp(applMode));
    }
}
