/*
 * Adapts PressureVelocityResults to mass fractions: the source variable name is the description of
 * MassTransportDB.Var.cr, and the concentration field is the first field that the unit's model
 * mode holds under the mass fraction field name.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsField;
import com.zentaria.transport.util.MassTransportDB;

public class MassFractionMode extends PressureVelocityResults
{
    @Override
    protected String getSourceVariableName() {
        return MassTransportDB.Var.cr.descr();
    }

    @Override
    protected String getConcentrationFieldName(final ApplMode iUnit) {
        return ApplModeUtil.findFields(iUnit.getModelApplMode(), PhysicalQuantityID.MASSFRACTION.fieldName()).get(0).getFieldname();
    }

}
