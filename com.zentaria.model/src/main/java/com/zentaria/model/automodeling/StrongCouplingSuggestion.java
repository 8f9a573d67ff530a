/*
 * Coupling feature suggestion that reports StrongCoupling as its solver type.
 */
package com.zentaria.model.automodeling;

public class StrongCouplingSuggestion extends CouplingFeatureSuggestion
{
    @Override
    public AutoSolverType getType() {
        return AutoSolverType.StrongCoupling;
    }
}
