package com.zentaria.physics.pde;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.applapi.DomainLevel;

/**
 * A feature of an equation-based interface: it applies on the given levels, takes the named
 * coefficients as parameters (each 0 by default) and states its equation in them. In the equation,
 * "u" stands for the interface's dependent variable.
 */
abstract class PdeFeature extends ApplFeature {

    static final DomainLevel[] DOMAINS = { DomainLevel.DOMAIN };
    static final DomainLevel[] BOUNDARIES = { DomainLevel.BOUNDARY };
    static final DomainLevel[] EDGES = { DomainLevel.EDGE };
    static final DomainLevel[] POINTS = { DomainLevel.POINT };
    static final DomainLevel[] GLOBAL = { DomainLevel.GLOBAL };

    private final String equation;
    private final String[] coefficients;

    PdeFeature(String name, String descr, String shortName, ApplMode mode, Type type, DomainLevel[] levels, String equation,
            String... coefficients) {
        super(name, descr, shortName, mode, type, levels);
        this.equation = equation;
        this.coefficients = coefficients;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalarSpecs("0", this.coefficients);
    }

    /** The feature's equation, in the dependent variable's name. */
    @Override
    protected EquationSet createEquations(com.zentaria.model.internal.StudyFeature study,
            com.zentaria.model.internal.physics.PhysicsFeature feature, ApplMode mode) {
        EquationSet equations = new EquationSet();
        if (this.equation != null) {
            String[] fields = mode.getFieldTags();
            equations.add(fields.length > 0 ? this.equation.replaceAll("\\bu\\b", mode.getFieldName(fields[0])) : this.equation);
        }
        return equations;
    }
}
