/*
 * Reuses ConcentrationResults but identifies its field as MASSFRACTION and labels it with the
 * description of Var.cr.
 */
package com.zentaria.chem.modes;

import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.util.MassTransportDB;

public class MassFractionQuantity extends ConcentrationResults {
	@Override
	protected String getFieldLabel() {
		return MassTransportDB.Var.cr.descr();
	}
	@Override
	protected PhysicalQuantityID getFieldId() {
		return PhysicalQuantityID.MASSFRACTION;
	}
}
