/*
 * Derives a unit for a user variable. The converter deduces an int array from the value, name and
 * position, throwing on failure, and then maps that array to a unit in its base system.
 */
package com.zentaria.model.savepoint;

import com.zentaria.model.applapi.IUnitConverterDelegate;
import com.zentaria.model.applapi.UnitConverter;
import com.zentaria.model.dbimodel.Unit;
import com.zentaria.util.classes.FlStringList;

public class SpUnitConverterDelegate implements IUnitConverterDelegate {

    @Override
    public Unit deduceUserVar(UnitConverter conv, FlStringList aValue, String aUserVarName, int posDim) {
        final int[] timevar = conv.deduceTIMEvarOrThrow(aValue, aUserVarName, posDim, null/*userVarDepTime*/);
        return conv.getUnit(timevar, conv.getBaseSystem());
    }
    
}
