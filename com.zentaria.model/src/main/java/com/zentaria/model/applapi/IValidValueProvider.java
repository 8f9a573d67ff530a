/*
 * Supplies the allowed values, and their descriptions, for a parameter container, and can clone
 * itself.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.util.interfaces.TypedCloneable;

/**
 * A ParameterContainers has to provide a list of valid values
 * 
 *
 */
public interface IValidValueProvider extends TypedCloneable<IValidValueProvider>{
    
    String[] getValidValues(ParameterContainer parameterContainer);

    /**
     * Overload for the internal-package container type; only the dbimodel type has a descriptions
     * counterpart.
     */
    String[] getValidValues(com.zentaria.model.internal.ParameterContainer parameterContainer);
    
    String[] getValidValueDescrs(ParameterContainer parameterContainer);

    boolean internalStatesMayChange();

    @Override
    IValidValueProvider clone();
}
