/*
 * Returns the description for an index within a parameter container.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.ParameterContainer;

public interface IApplDescriptionProvider {
   String getDescr(ParameterContainer container, int index);
}
