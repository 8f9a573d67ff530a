package com.zentaria.physics.opt;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.DomainLevel;

/**
 * A feature of the sensitivity interface: an expression on the given levels (0 by default) that
 * the sensitivity study evaluates or varies.
 */
abstract class OptFeature extends ApplFeature {

    static final DomainLevel[] ALL_LEVELS = { DomainLevel.DOMAIN, DomainLevel.BOUNDARY, DomainLevel.EDGE, DomainLevel.POINT };

    private final String expression;

    OptFeature(String name, String descr, String shortName, ApplMode mode, DomainLevel[] levels, String expression) {
        super(name, descr, shortName, mode, Type.CONTRIBUTING, levels);
        this.expression = expression;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalarSpecs("0", this.expression);
    }
}
