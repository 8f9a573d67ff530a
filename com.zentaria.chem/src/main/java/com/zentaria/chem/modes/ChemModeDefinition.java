/*
 * Supplies the factory pieces for a mode tagged with the suffix "chnp": the post-processing info
 * maker, the field list, the feature and variable makers, and the entity event wiring. Each hook
 * receives the ApplMode it serves and returns a newly built object, so the factory keeps no
 * per-mode state of its own. registerEvents registers an attribute handler under the tag
 * "ChemEntityHandler:identifier", and handleEntityEvent only acts on events carrying that same
 * tag, so the two strings must be kept identical.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.MultiApplField;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.handler.EntityEventHandler;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.applmode.events.IdentifierEventHandler;
import com.zentaria.transport.util.MassTransportDB;

public class ChemModeDefinition extends ApplModeFactory {

	protected String getSuffix() { 
		return "chnp";
	}

	protected PostInfoMaker createPostInfoMaker(ApplMode appl_mode) {
		return new ConcentrationVariables();
	}

	protected int getSDimCount(ApplMode this_mode) {
		return this_mode.getNSDims();
	}

	protected IApplField[] createFields(ApplMode this_mode) {
		// The concentration field is a MultiApplField whose count is tied to the model parameter
		// "Number_of_species"; the electric potential is a single field.
		MultiApplField ele_field = new MultiApplField(this_mode.getModelApplMode(), PhysicalQuantityID.CONCENTRATION, 2);
		ele_field.setCountParameter("Number_of_species");
		ApplField field_elec = new ApplField(this_mode.getModelApplMode(),PhysicalQuantityID.ELECTRICPOTENTIAL);
		// The returned array always lists the concentration multi-field first and the electric
		// potential second.
		return (new ApplField[] { ele_field, field_elec }); 
	}

	protected FeatureFactory createFeatureMaker(ApplMode this_mode) {
		return new ElectrolyteSetup();
	}

	protected PropertyMaker createVariableMaker(ApplMode this_mode) {
		return new com.zentaria.chem.modes.ConcentrationPhysics();
	}

	protected void registerEvents(ModelEventManager event_manager, ApplMode appl_mode) {
		EntityEventHandler attribute_handler = new IdentifierEventHandler(appl_mode.getModelApplMode(), ENTITY_EVENT_TYPES.ATTRIBUTE, "ChemEntityHandler:identifier", 
				MassTransportDB.Res.am.name());

		attribute_handler.register(event_manager, appl_mode.getModelApplMode(), appl_mode.getModelApplMode(), 
				29);
	}

	/**
	 * A fresh handler is built per matching event, using the event's own type rather than the
	 * ATTRIBUTE type used at registration; events with a null or different tag are ignored.
	 */
	protected void handleEntityEvent(ModelEntityEvent e, ApplMode this_mode) {
		String tag = e.getTag();
		if (tag != null && tag.equals("ChemEntityHandler:identifier")) {
			EntityEventHandler attribute_handler = new IdentifierEventHandler(this_mode.getModelApplMode(), 
					e.getEventType(),
					tag,
					MassTransportDB.Res.am.name());
			attribute_handler.handle(e);
		}
}

}
