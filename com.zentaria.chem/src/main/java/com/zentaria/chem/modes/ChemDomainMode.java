/*
 * Assembles a species-transport mode out of the pieces it creates: SpeciesTransportSetup supplies
 * the features, MassTransportFeatures the properties and DefaultChemMode the result settings, and
 * there is one multi-component concentration field plus a frequency study. registerEvents and
 * handleEntityEvent share the tag "ChemEntityHandler:identifier". Registration subscribes under
 * that tag, and handling drops every event that carries another one, so both strings must stay
 * identical.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.MultiApplField;
import com.zentaria.applapi.PhysicsStudies;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.handler.EntityEventHandler;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.IPhysicsStudies;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.applmode.events.IdentifierEventHandler;
import com.zentaria.transport.util.MassTransportDB;
import com.zentaria.util.license.LicenseType;

public class ChemDomainMode extends ApplModeFactory {
	protected FeatureFactory createFeatureSet(ApplMode applMode) {
		return new SpeciesTransportSetup();
	}

	protected PropertyMaker createStudyFeatures(ApplMode applMode) {
        return new MassTransportFeatures();
	}

	protected String getModeTag() {
		return "chds";
	}

	protected IApplField[] createFields(ApplMode applMode) {
		MultiApplField field = new MultiApplField(applMode.getModelApplMode(), PhysicalQuantityID.CONCENTRATION, 1);
        // Attaches the six listed license types to the field, in this order.
        field.setLicenses(new LicenseType[]{LicenseType.CHEM, LicenseType.MICROFLUIDICS, LicenseType.BATTERIES, LicenseType.ELECTRODEPOSITION, LicenseType.CORROSION, LicenseType.CFD});
        // The field's number of components is read from the model parameter named
        // Number_of_species, so adding or removing species changes the field's size.
        field.setCountParameter("Number_of_species");
        return new ApplField[]{field};
	}

	protected PostInfoMaker createSettings(ApplMode applMode) {
		return new DefaultChemMode();
	}

	protected int getSpatialDims(ApplMode applMode) {
		return applMode.getNSDims();
	}
	
	protected IPhysicsStudies createStudies(ApplMode applMode) {
		PhysicsStudies studies = new PhysicsStudies(applMode);
        // Frequency is the only study added on top of what the PhysicsStudies constructor sets up.
        studies.addStudy(ComAnalysisID.Frequency.id());
        return studies;
	}
	
	protected void registerEvents(ModelEventManager manager, ApplMode applMode) {
         // The handler is created for ATTRIBUTE events and carries the same identifier tag that
         // handleEntityEvent later checks for.
         EntityEventHandler handler = new IdentifierEventHandler(applMode.getModelApplMode(), ENTITY_EVENT_TYPES.ATTRIBUTE, "ChemEntityHandler:identifier", MassTransportDB.Res.am.name());
         handler.register(manager, applMode.getModelApplMode(), applMode.getModelApplMode(),29);
	  }

	protected void handleEntityEvent(ModelEntityEvent event, ApplMode applMode) {
		String tag = event.getTag();
	  // The null check comes first so that untagged events return quietly instead of throwing;
	  // events belonging to other handlers are ignored the same way.
	  if(tag == null || !tag.equals("ChemEntityHandler:identifier")) {
	     return;
	  }
	  // A new handler is built for each event and takes the event's own type rather than
	  // ATTRIBUTE, so no handler state carries over between events.
	  EntityEventHandler handler = new IdentifierEventHandler(applMode.getModelApplMode(), event.getEventType(), tag, MassTransportDB.Res.am.name());
	  handler.handle(event);
	}
}
