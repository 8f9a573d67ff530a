package com.zentaria.applapi.stdfeatures;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.applapi.DomainLevel;

/**
 * A standard feature that any interface may offer (weak contributions, constraints, global
 * equations, ...): it applies on the given levels, takes the named expressions as parameters
 * (each 0 by default) and shows them as its equations. A standard feature is hidden unless the
 * interface shows it (isRestricted).
 */
abstract class StandardFeature extends ApplFeature {

    static final DomainLevel[] ALL_LEVELS = { DomainLevel.DOMAIN, DomainLevel.BOUNDARY, DomainLevel.EDGE, DomainLevel.POINT };
    static final DomainLevel[] BOUNDARIES = { DomainLevel.BOUNDARY };

    private final String[] expressions;

    StandardFeature(String name, String descr, String shortName, ApplMode mode, Type type, DomainLevel[] levels,
            String... expressions) {
        super(name, descr, shortName, mode, type, levels);
        this.expressions = expressions;
    }

    @Override
    public boolean isRestricted() {
        return true;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalarSpecs("0", this.expressions);
    }

    /** The feature's expressions, as the user enters them: name = value. */
    @Override
    protected EquationSet createEquations(com.zentaria.model.internal.StudyFeature study,
            com.zentaria.model.internal.physics.PhysicsFeature feature, ApplMode mode) {
        EquationSet equations = new EquationSet();
        for (String expression : this.expressions)
            equations.add(expression + " = " + (feature != null ? feature.getString(expression) : "0"));
        return equations;
    }
}
