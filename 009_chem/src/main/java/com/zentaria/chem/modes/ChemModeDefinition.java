package com.zentaria.chem.modes;

import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.util.MassTransportDB;

/**
 * Mode definition for the "chnp" interface, with a concentration field sized by the species count
 * plus an electric potential field.
 */
public class ChemModeDefinition extends com.zentaria.applapi.ae {

	protected String a() { 
		return "chnp";
	}

	protected com.zentaria.applapi.q d(com.zentaria.applapi.e appl_mode) {
		return new ConcentrationVariables();
	}

	protected int a(com.zentaria.applapi.e this_mode) {
		return this_mode.getNSDims();
	}

	protected IApplField[] e(com.zentaria.applapi.e this_mode) {
		// The concentration field takes its number of components from the "Number_of_species"
		// setting.
		com.zentaria.applapi.ao ele_field = new com.zentaria.applapi.ao(this_mode.getModelApplMode(), PhysicalQuantityID.CONCENTRATION, 2);
		ele_field.c("Number_of_species");
		com.zentaria.applapi.s field_elec = new com.zentaria.applapi.s(this_mode.getModelApplMode(),PhysicalQuantityID.ELECTRICPOTENTIAL);
		return (new com.zentaria.applapi.s[] { ele_field, field_elec }); 
	}

	protected com.zentaria.applapi.z c(com.zentaria.applapi.e this_mode) {
		return new ElectrolyteSetup();
	}

	protected com.zentaria.applapi.ag b(com.zentaria.applapi.e this_mode) {
		return new com.zentaria.chem.modes.ConcentrationPhysics();
	}

	/**
	 * Registers one attribute handler under the tag that the event method below matches.
	 */
	protected void a(ModelEventManager event_manager, com.zentaria.applapi.e appl_mode) {
		com.zentaria.applapi.a.j attribute_handler = new com.zentaria.transport.a.a.w(appl_mode.getModelApplMode(), ENTITY_EVENT_TYPES.ATTRIBUTE, "ChemEntityHandler:identifier", 
				MassTransportDB.Res.am.name());

		attribute_handler.a(event_manager, appl_mode.getModelApplMode(), appl_mode.getModelApplMode(), 
				29);
	}

	protected void a(ModelEntityEvent e, com.zentaria.applapi.e this_mode) {
		String tag = e.getTag();
		// Only events that carry this handler's tag are passed on. A fresh handler is made for
		// each event, so no state is kept between events.
		if (tag != null && tag.equals("ChemEntityHandler:identifier")) {
			com.zentaria.applapi.a.j attribute_handler = new com.zentaria.transport.a.a.w(this_mode.getModelApplMode(), 
					e.getEventType(),
					tag,
					MassTransportDB.Res.am.name());
			attribute_handler.a(e);
		}
}

}
