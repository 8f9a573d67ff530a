/*
 * Builds the heat mode's user-selectable physics properties in the order they are added. The
 * switches by, aB, aC, cC and cd are anonymous BooleanProperty subclasses. Each is off by default,
 * attaches one handler keyed by its own name, and ties the value "1" to a list of licenses.
 * Several entries carry a controlling name and the required value "1", the same pattern the cc
 * option uses to depend on cC. The SDimType arrays restrict the dimensions in which an entry is
 * offered, and several switches pass an empty array.
 */
package com.zentaria.heat.radiation;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyHandler;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.handler.FeaturePropertyHandler;
import com.zentaria.applapi.properties.BooleanProperty;
import com.zentaria.applapi.properties.ValueProperty;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.physics.PhysicsProp;
import com.zentaria.transport.features.heat.ActivationHandler;
import com.zentaria.transport.features.heat.BioHeatHandler;
import com.zentaria.transport.features.heat.FluidTypeOption;
import com.zentaria.transport.features.heat.HeatPropertyOption;
import com.zentaria.transport.features.heat.ParticipatingMediaHandler;
import com.zentaria.transport.features.heat.PorousMediaHandler;
import com.zentaria.transport.features.heat.PressureWorkOption;
import com.zentaria.transport.features.heat.ReferenceTemperatureOption;
import com.zentaria.transport.features.heat.StabilizationOption;
import com.zentaria.transport.features.heat.SurfaceRadiationHandler;
import com.zentaria.transport.features.heat.ThinLayerOption;
import com.zentaria.transport.features.heat.ViscousHeatingOption;
import com.zentaria.transport.util.HeatDB;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

import java.util.ArrayList;

public class HeatPhysicsFeatures extends PropertyMaker {
	protected void addFeatures(ArrayList<ApplProp> features, ApplMode applMode) throws FlException {
		// The layer switch is offered only in 2D and 1D. Its ActivationHandler is keyed by by.
		BooleanProperty layerOption = new BooleanProperty(HeatDB.Res.by, false, applMode, new SDimType[] {SDimType.TWOD, SDimType.ONED}) {
			protected PropertyHandler[] createHandlers(ApplMode applMode, PhysicsProp prop) {
				return new FeaturePropertyHandler[] {new ActivationHandler(HeatDB.Res.by.name(), applMode)};
			}
		};
		layerOption.requireLicenses("1", new LicenseType[] {LicenseType.HEAT_TRANSFER, LicenseType.CFD});
		features.add(layerOption);
		// 2D gets ah, and 1D gets b and cT. Each defaults to "1" and is tied to by having the
		// value "1".
		features.add(new ValueProperty(HeatDB.Var.ah, "1", new String[] {HeatDB.Res.by.name()}, new String[] {HeatDB.Res.by.name()}, new String[][] {new String[] {"1"}}, applMode, new SDimType[] {SDimType.TWOD}));
		features.add(new ValueProperty(HeatDB.Var.b, "1", new String[] {HeatDB.Res.by.name()}, new String[] {HeatDB.Res.by.name()}, new String[][] {new String[] {"1"}}, applMode, new SDimType[] {SDimType.ONED}));
		features.add(new ValueProperty(HeatDB.Var.cT, "1", new String[] {HeatDB.Res.by.name()}, new String[] {HeatDB.Res.by.name()}, new String[][] {new String[] {"1"}}, applMode, new SDimType[] {SDimType.ONED}));
		features.add(new ThinLayerOption(applMode));
		features.add(new FluidTypeOption(applMode));
		// BioHeat's default properties set this aB switch to "1". Its handler is BioHeatHandler.
		BooleanProperty bioHeatOption = new BooleanProperty(HeatDB.Res.aB, false, applMode, new SDimType[0]) {
			protected PropertyHandler[] createHandlers(ApplMode applMode, PhysicsProp prop) {
				return new FeaturePropertyHandler[] {new BioHeatHandler(HeatDB.Res.aB.name())};
			}
		};
		bioHeatOption.requireLicenses("1", new LicenseType[] {LicenseType.HEAT_TRANSFER});
		features.add(bioHeatOption);
		// PorousMediaHeat's default properties set this aC switch to "1". It names the longest
		// license list in this method.
		BooleanProperty porousOption = new BooleanProperty(HeatDB.Res.aC, false, applMode, new SDimType[0]) {
			protected PropertyHandler[] createHandlers(ApplMode applMode, PhysicsProp prop) {
				return new FeaturePropertyHandler[] {new PorousMediaHandler(HeatDB.Res.aC.name())};
			}
		};
		porousOption.requireLicenses("1", new LicenseType[] {LicenseType.HEAT_TRANSFER, LicenseType.SUBSURFACE_FLOW, LicenseType.CHEM, LicenseType.CFD, LicenseType.BATTERIES, LicenseType.ELECTRODEPOSITION, LicenseType.CORROSION});
		features.add(porousOption);
		features.add(new PressureWorkOption(applMode));
		features.add(new ViscousHeatingOption(applMode));
		// HeatApplication reads this cC value to decide whether to add SurfaceToSurfaceRadiation
		// as a feature and variable maker.
		BooleanProperty surfaceRadiationOption = new BooleanProperty(HeatDB.Res.cC, false, applMode, new SDimType[0]) {
			protected PropertyHandler[] createHandlers(ApplMode applMode, PhysicsProp prop) {
				return new FeaturePropertyHandler[] {new ActivationHandler(HeatDB.Res.cC.name(), applMode)};
			}
		};
		surfaceRadiationOption.requireLicenses("1", new LicenseType[] {LicenseType.HEAT_TRANSFER});
		features.add(surfaceRadiationOption);
		features.add(new ReferenceTemperatureOption(applMode));
		features.add(new StabilizationOption(applMode));
		// Only available while surface-to-surface radiation is switched on
		features.add(new BooleanProperty(HeatDB.Res.cc, false, new String[] {HeatDB.Res.cC.name()}, new String[] {HeatDB.Res.cC.name()}, new String[][] {new String[] {"1"}}, applMode, new SDimType[0]) {
			// The handler is keyed by cc itself, not by the cC switch it depends on.
			protected PropertyHandler[] createHandlers(ApplMode applMode, PhysicsProp prop) {
				return new FeaturePropertyHandler[] {new SurfaceRadiationHandler(HeatDB.Res.cc.name())};
			}
		});
		// Offered only in 2D and 3D. The mode factory likewise adds the intensity field only for
		// 3D and planar 2D. HeatTransferWithRadiationInParticipatingMedia sets it to "1".
		BooleanProperty participatingMediaOption = new BooleanProperty(HeatDB.Res.cd, false, applMode, new SDimType[] {SDimType.TWOD, SDimType.THREED}) {
			protected PropertyHandler[] createHandlers(ApplMode applMode, PhysicsProp prop) {
				return new FeaturePropertyHandler[] {new ParticipatingMediaHandler(HeatDB.Res.cd.name())};
			}
		};
		participatingMediaOption.requireLicenses("1", new LicenseType[] {LicenseType.HEAT_TRANSFER});
		features.add(participatingMediaOption);
		// Passed false here, while HeatAdditionalFeatures adds the same option with true.
		features.add(new HeatPropertyOption(applMode, false));
	}
}
