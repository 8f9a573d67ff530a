/*
 * Builds the transport property list for a mode by appending property objects in a fixed order.
 * Two anonymous properties are limited to TWOD and add planar sub-features keyed by
 * TransportDB.Res.go. The first is a boolean switch, off by default, whose value "1" needs the
 * MICROFLUIDICS license; the second is a value property tied to that switch. The remaining entries
 * cover stabilization, discretization, dependent variables, equation form, results, turbulence and
 * other settings built for the mode.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyHandler;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.handler.FeaturePropertyHandler;
import com.zentaria.applapi.properties.BooleanProperty;
import com.zentaria.applapi.properties.ValueProperty;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.physics.PhysicsProp;
import com.zentaria.transport.features.DependentVariablesProp;
import com.zentaria.transport.features.flow.common.InterfaceTrackingProperty;
import com.zentaria.transport.features.props.AdvancedSettingsProp;
import com.zentaria.transport.features.props.ConsistentStabilizationProp;
import com.zentaria.transport.features.props.ConvectionTermProp;
import com.zentaria.transport.features.props.DiscretizationProp;
import com.zentaria.transport.features.props.EquationFormProp;
import com.zentaria.transport.features.props.InconsistentStabilizationProp;
import com.zentaria.transport.features.props.PhysicalModelProp;
import com.zentaria.transport.features.props.PlanarSubFeature;
import com.zentaria.transport.features.props.PlanarValueSubFeature;
import com.zentaria.transport.features.props.ResultsProp;
import com.zentaria.transport.features.props.TransportMechanismsProp;
import com.zentaria.transport.turbulence.TurbulenceModelProp;
import com.zentaria.transport.util.TransportDB;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

import java.util.ArrayList;

public class TransportFeatureList extends PropertyMaker {

    @Override
    protected void addFeatures(ArrayList<ApplProp> lst, ApplMode m) throws FlException {
      
        // Entries are appended after anything already in lst, so their order here is the order in
        // the list.
        lst.add(new PhysicalModelProp(m));
        lst.add(new TransportMechanismsProp(m));
        // The switch defaults to false and is offered only for TWOD; its createSubFeatures returns
        // one PlanarSubFeature named after go.
        BooleanProperty transpk = new BooleanProperty(TransportDB.Res.go, false, m, new SDimType[]{SDimType.TWOD}) {

            @Override
            protected PropertyHandler[] createSubFeatures(ApplMode m, PhysicsProp p) {
                return new FeaturePropertyHandler[]{new PlanarSubFeature(TransportDB.Res.go.name(),m)};
            }
        };
        // The value "1" of this switch requires the MICROFLUIDICS license.
        transpk.setLicenses("1", new LicenseType[]{LicenseType.MICROFLUIDICS});
        lst.add(transpk);
        // Defaults to "1". Both name arrays hold go's name and the value table holds "1", which
        // ties this property to the switch above. Like the switch, it is limited to TWOD.
        lst.add(new ValueProperty(TransportDB.Var.iw,"1", new String [] { TransportDB.Res.go.name() },
                new String [] { TransportDB.Res.go.name() },
                new String [][] { { "1" } }, m, new SDimType[]{SDimType.TWOD}) {
                    
            protected PropertyHandler[] createSubFeatures(ApplMode m, PhysicsProp p) {
                // The planar value sub-feature also receives the name of TransportDB.Res.iK,
                // besides go's name.
                return new FeaturePropertyHandler[] { new PlanarValueSubFeature(TransportDB.Res.go.name(),m,TransportDB.Res.iK.name())} ;
            }});
        
        lst.add(new ConsistentStabilizationProp(m));
        lst.add(new InconsistentStabilizationProp(m));
        lst.add(new AdvancedSettingsProp(m));
        lst.add(new DiscretizationProp(m));
        lst.add(new DependentVariablesProp(m, false));
        lst.add(new ConvectionTermProp(m));
        lst.add(new EquationFormProp(m));
        lst.add(new ResultsProp(m));
        // Defaults to "0.1" and is given an empty dimension array, unlike its neighbours.
        lst.add(new ValueProperty(TransportDB.Var.hp, "0.1", m, new SDimType[0]));
        // aP defaults to true and is limited to TWOD, THREED and AXI2D.
        lst.add(new BooleanProperty(TransportDB.Res.aP,true,m, new SDimType[]{SDimType.TWOD,SDimType.THREED,SDimType.AXI2D}));
        // The two-phase flows' interface tracking method, which TwoPhaseFlowMode sets and reads.
        lst.add(new InterfaceTrackingProperty(m));
        // The turbulence model property comes last, after the interface tracking property.
        lst.add(new TurbulenceModelProp(m));
        
    }
    
}
