/*
 * Hook that deduces, for a UnitConverter, the unit of one user component from split expression
 * parts.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.Unit;
import com.zentaria.util.classes.FlStringList;

public interface IUnitConverterDelegate {
    
    public Unit deduceUserVar(UnitConverter converter, FlStringList exprComps, String componentName, int userComponentIdx);
}
