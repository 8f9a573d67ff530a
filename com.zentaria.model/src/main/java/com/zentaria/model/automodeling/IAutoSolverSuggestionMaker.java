/*
 * Contract for building solver suggestions from a string and a Model.
 */
package com.zentaria.model.automodeling;

import com.zentaria.model.dbimodel.Model;

public interface IAutoSolverSuggestionMaker
{
    IAutoSolverSuggestion[] getSuggestions(final String p0, final Model p1);
}
