/*
 * Adds to the primitive entity its tag, active flag, scope strings, unit converter and the lists
 * of unavailable licenses it requires.
 */
package com.zentaria.model.savepoint.interfaces;

import com.zentaria.util.interfaces.IUnitConverter;

public interface IModelEntity extends IPrimitiveModelEntity {

    String tag();
    
    boolean isActive();
    
    String scope();
    
    String scopeDot();
    String shortScopeDot();

    IUnitConverter getConverter();
    
    String[][] getRequiredUnavailableLicenses();
    
    void setRequiredUnavailableLicenses(String[][] requiredUnavailableLicenses);
    
}
