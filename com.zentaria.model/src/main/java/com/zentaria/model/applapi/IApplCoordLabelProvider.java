/*
 * Supplies the coordinate labels for a parameter container.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.ParameterContainer;

public interface IApplCoordLabelProvider {
   String[] getCoordLabels(ParameterContainer container);
}
