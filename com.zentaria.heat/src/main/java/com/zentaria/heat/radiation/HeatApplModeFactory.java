/*
 * Assembles the parts a heat physics mode is built from: HeatTransferFeatureSet as the model core,
 * HeatPhysicsFeatures as the property maker, TemperaturePlots as the solver helper, and the
 * dependent fields. Temperature and surface radiosity fields are always created. A radiative
 * intensity component set is added only for 3D geometry or for planar 2D geometry. The space
 * dimension reported is the mode's own dimension count. registerEventHandler and onEntityEvent
 * both use the tag "ChemEntityHandler:identifier", so the tag must stay identical in both methods
 * or events will no longer reach the handler.
 */
package com.zentaria.heat.radiation;

import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.ComponentSetField;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.handler.EntityEventHandler;
import com.zentaria.heat.util.TemperaturePlots;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.applmode.events.IdentifierEventHandler;
import com.zentaria.transport.util.HeatDB;
import com.zentaria.util.license.LicenseType;

import java.util.Vector;

public class HeatApplModeFactory extends ApplModeFactory {
	protected FeatureFactory createModelCore(ApplMode applMode) {
		return new HeatTransferFeatureSet();
	}

	protected PropertyMaker createFeatureMaker(ApplMode applMode) {
		return new HeatPhysicsFeatures();
	}

	protected String getTagPrefix() {
		return "ht";
	}

	protected IApplField[] createApplFields(ApplMode applMode) {
		Vector fields = new Vector();
		fields.add(new ApplField(applMode.getModelApplMode(), PhysicalQuantityID.TEMPERATURE));
		// Radiosity is stored under the variable J with the heat-flux quantity and needs the
		// HEAT_TRANSFER license.
		ApplField radiosity = new ApplField(applMode.getModelApplMode(), "J", "Surface_radiosity", PhysicalQuantityID.HEATFLUX);
		radiosity.setLicenses(new LicenseType[] {LicenseType.HEAT_TRANSFER});
		fields.add(radiosity);
		// Stays null for 1D and axisymmetric 2D, so those geometries get no intensity field.
		ComponentSetField intensity = null;
		if(applMode.getNSDims() == 3) {
			// The 3D direction counts for S2 to S8 are 8, 24, 48 and 80, each twice the planar 2D
			// count. The trailing 24 equals the S4 entry of the list.
			intensity = new ComponentSetField(applMode.getModelApplMode(), PhysicalQuantityID.RADIATIVEINTENSITY.varName(), PhysicalQuantityID.RADIATIVEINTENSITY.descr(), PhysicalQuantityID.RADIATIVEINTENSITY, new int[] {8, 24, 48, 80}, new String[] {"#S2", "#S4", "#S6", "#S8"}, 24);
		} else if(applMode.getNSDims() == 2 && !applMode.isAxisymmetric()) {
			// Planar 2D counts are 4, 12, 24 and 40, and the trailing 12 is again the S4 entry.
			intensity = new ComponentSetField(applMode.getModelApplMode(), PhysicalQuantityID.RADIATIVEINTENSITY.varName(), PhysicalQuantityID.RADIATIVEINTENSITY.descr(), PhysicalQuantityID.RADIATIVEINTENSITY, new int[] {4, 12, 24, 40}, new String[] {"#S2", "#S4", "#S6", "#S8"}, 12);
		}

		if(intensity != null) {
			intensity.setMethodDescr("Discrete_ordinates_method");
			intensity.setLicenses(new LicenseType[] {LicenseType.HEAT_TRANSFER});
			fields.add(intensity);
		}

		return (ApplField[])fields.toArray(new ApplField[0]);
	}

	protected PostInfoMaker createSolverHelper(ApplMode applMode) {
		return new TemperaturePlots();
	}

	protected int getSpaceDimensions(ApplMode applMode) {
		return applMode.getNSDims();
	}

	// Listens for changes of the identifier attribute
	protected void registerEventHandler(ModelEventManager manager, ApplMode applMode) {
		((EntityEventHandler)(new IdentifierEventHandler(applMode.getModelApplMode(), ENTITY_EVENT_TYPES.ATTRIBUTE, "ChemEntityHandler:identifier", HeatDB.Res.aq.name()))).register(manager, applMode.getModelApplMode(), applMode.getModelApplMode(), 29);
	}

	/**
	 * Events whose tag is null or different are ignored. A new handler is built for each matching
	 * event and takes the event's own type, whereas registration uses ATTRIBUTE.
	 */
	protected void onEntityEvent(ModelEntityEvent event, ApplMode applMode) {
		String tag = event.getTag();
		if(tag != null && tag.equals("ChemEntityHandler:identifier")) {
			((EntityEventHandler)(new IdentifierEventHandler(applMode.getModelApplMode(), event.getEventType(), tag, HeatDB.Res.aq.name()))).handle(event);
		}

	}
}
