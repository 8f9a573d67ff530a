package com.zentaria.transport.features;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.applapi.DomainLevel;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.param.ScalarSpec;
import com.zentaria.model.param.VectorSpec;

/**
 * A feature of a transport interface, named by its entry in one of the transport name tables: by
 * default a domain feature. Its parameters are scalars with a description and a default; its
 * equations are the strings it gives, in the interface's dependent variables.
 */
public class TransportFeature extends ApplFeature {

    protected static final DomainLevel[] DOMAINS = { DomainLevel.DOMAIN };
    protected static final DomainLevel[] BOUNDARIES = { DomainLevel.BOUNDARY };
    protected static final DomainLevel[] EDGES = { DomainLevel.EDGE };
    protected static final DomainLevel[] POINTS = { DomainLevel.POINT };
    protected static final DomainLevel[] GLOBAL = { DomainLevel.GLOBAL };

    public TransportFeature(ApplMode mode, ResourceDataBase res) {
        this(res, mode, Type.EXCLUSIVE, DOMAINS);
    }

    protected TransportFeature(ResourceDataBase res, ApplMode mode, Type type, DomainLevel... levels) {
        this(res.name(), res.descr(), res.shortName(), mode, type, levels);
    }

    protected TransportFeature(String name, String descr, String shortName, ApplMode mode, Type type, DomainLevel... levels) {
        super(name, descr, shortName, mode, type, levels);
    }

    /** Declares a scalar parameter with its description and default. */
    protected void addScalar(String name, String descr, String defaultValue) {
        ScalarSpec spec = new ScalarSpec(descr);
        spec.setDefault(defaultValue);
        addSpec(name, spec);
    }

    /** Declares a vector parameter, one default a component, with its description and defaults. */
    protected void addVector(String name, String descr, String... defaults) {
        VectorSpec spec = new VectorSpec(defaults.length, descr);
        spec.setDefault(defaults);
        addSpec(name, spec);
    }

    /** The feature's equations, in the markup of the equation view; none by default. */
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[0];
    }

    @Override
    protected EquationSet createEquations(com.zentaria.model.internal.StudyFeature study,
            com.zentaria.model.internal.physics.PhysicsFeature feature, ApplMode mode) {
        String[] strings = getEquationStrings(mode);
        if (strings.length == 0)
            return null;
        EquationSet equations = new EquationSet();
        for (String equation : strings)
            equations.add(equation);
        return equations;
    }
}
