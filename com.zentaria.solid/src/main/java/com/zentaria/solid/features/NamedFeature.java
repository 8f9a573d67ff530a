package com.zentaria.solid.features;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.applapi.DomainLevel;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.param.ScalarSpec;
import com.zentaria.model.param.VectorSpec;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A feature named by a constant of a name table (the type its nodes carry, its description and
 * the prefix of its tags): it applies on the given levels, takes scalar parameters with their
 * defaults and shows its equations.
 */
public abstract class NamedFeature extends ApplFeature {

    protected static final DomainLevel[] DOMAINS = { DomainLevel.DOMAIN };
    protected static final DomainLevel[] BOUNDARIES = { DomainLevel.BOUNDARY };
    protected static final DomainLevel[] EDGES = { DomainLevel.EDGE };
    protected static final DomainLevel[] POINTS = { DomainLevel.POINT };

    private final Map<String, String> parameters = new LinkedHashMap<String, String>();
    private final Map<String, String[]> vectors = new LinkedHashMap<String, String[]>();
    private String[] equations = new String[0];
    private int[] dims;

    protected NamedFeature(ResourceDataBase name, ApplMode mode, Type type, DomainLevel... levels) {
        super(name.name(), name.descr(), name.shortName(), mode, type, levels);
    }

    protected NamedFeature(String name, String descr, String shortName, ApplMode mode, Type type, DomainLevel... levels) {
        super(name, descr, shortName, mode, type, levels);
    }

    /** Declares scalar parameters: pairs of a name and its default value. */
    protected void parameters(String... namesAndDefaults) {
        for (int i = 0; i + 1 < namesAndDefaults.length; i += 2)
            this.parameters.put(namesAndDefaults[i], namesAndDefaults[i + 1]);
    }

    /** Declares a vector parameter: its name and the default of each component. */
    protected void vector(String name, String... defaults) {
        this.vectors.put(name, defaults);
    }

    /** The equations the feature shows, in the equation label's markup. */
    protected void equations(String... equations) {
        this.equations = equations;
    }

    /** Applies the feature on entities of the given dimension only, whatever its levels. */
    protected void dimension(int edim) {
        this.dims = new int[] { edim };
    }

    @Override
    public int[] getSupportedDims(ApplMode mode, int sdim) {
        return this.dims != null ? this.dims : super.getSupportedDims(mode, sdim);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        for (Map.Entry<String, String> parameter : this.parameters.entrySet()) {
            ScalarSpec spec = new ScalarSpec(parameter.getKey());
            spec.setDefault(parameter.getValue());
            addSpec(parameter.getKey(), spec);
        }
        for (Map.Entry<String, String[]> vector : this.vectors.entrySet()) {
            VectorSpec spec = new VectorSpec(vector.getValue().length, vector.getKey());
            spec.setDefault(vector.getValue());
            addSpec(vector.getKey(), spec);
        }
    }

    @Override
    protected EquationSet createEquations(com.zentaria.model.internal.StudyFeature study,
            com.zentaria.model.internal.physics.PhysicsFeature feature, ApplMode mode) {
        if (this.equations.length == 0)
            return null;
        EquationSet set = new EquationSet();
        for (String equation : this.equations)
            set.add(equation);
        return set;
    }
}
