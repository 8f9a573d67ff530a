/*
 * Returns the equation strings for an equation context.
 */
package com.zentaria.model.applapi;

import com.zentaria.util.interfaces.EquationContext;

public interface IApplEquationProvider {
   String[] getEquations(EquationContext context);
}
