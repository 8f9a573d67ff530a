package com.zentaria.maxwell.features;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.DomainLevel;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A feature of an electromagnetics interface: it applies on the given levels, takes the given
 * parameters (each with its default) and states its equations. Where a feature serves both the
 * electric interfaces, it states them in the flux of the interface: the current density J where
 * the interface carries currents, the displacement field D in electrostatics.
 */
public abstract class MaxwellFeature extends ApplFeature {

    protected static final DomainLevel[] DOMAINS = { DomainLevel.DOMAIN };
    protected static final DomainLevel[] BOUNDARIES = { DomainLevel.BOUNDARY };
    protected static final DomainLevel[] EDGES = { DomainLevel.EDGE };
    protected static final DomainLevel[] POINTS = { DomainLevel.POINT };

    private final boolean restricted;

    protected MaxwellFeature(ResourceDataBase name, ApplMode mode, Type type, DomainLevel[] levels, boolean restricted) {
        this(name.name(), name.descr(), name.shortName(), mode, type, levels, restricted);
    }

    protected MaxwellFeature(String name, String descr, String shortName, ApplMode mode, Type type, DomainLevel[] levels,
            boolean restricted) {
        super(name, descr, shortName, mode, type, levels);
        this.restricted = restricted;
    }

    /** The parameters of the feature in the interface, as pairs of a name and its default. */
    protected String[] parameters(ApplMode mode) {
        return new String[0];
    }

    /** The equations the feature states in the interface. */
    protected abstract String[] equations(ApplMode mode);

    /** The features offered under this one; none unless the feature says. */
    public ApplFeature[] getSubFeatures(ApplMode mode) {
        return new ApplFeature[0];
    }

    /** A restricted feature is offered only where the interface shows its restricted features. */
    @Override
    public boolean isRestricted() {
        return this.restricted;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        String[] parameters = parameters(mode);
        for (int i = 0; i + 1 < parameters.length; i += 2)
            addScalarSpecs(parameters[i + 1], parameters[i]);
    }

    /**
     * Defines the feature's parameters as variables in the interface's scope, each the value the
     * feature's node gives it (its default without a node): a domain equation's parameters are
     * the material properties that the interface's variables use.
     */
    protected void defineParameters(Appl2Model model, ApplMode mode, com.zentaria.model.internal.physics.PhysicsFeature feature) {
        String[] parameters = parameters(mode);
        for (int i = 0; i + 1 < parameters.length; i += 2) {
            String value = feature != null ? feature.getString(parameters[i]) : parameters[i + 1];
            model.defineVariable(parameters[i], value, model.variableInfo().description(parameters[i]));
        }
    }

    @Override
    protected EquationSet createEquations(com.zentaria.model.internal.StudyFeature study,
            com.zentaria.model.internal.physics.PhysicsFeature feature, ApplMode mode) {
        EquationSet set = new EquationSet();
        for (String equation : equations(mode))
            set.add(equation);
        return set;
    }

    /**
     * Whether the interface carries currents: the electric interfaces solved in the frequency
     * domain (electric currents, electroquasistatics, magnetic and electric fields) do;
     * electrostatics, solved for stationary and transient fields only, does not.
     */
    protected static boolean carriesCurrent(ApplMode mode) {
        for (AnalysisID id : mode.getValidAnalysisTypes())
            if (id == ComAnalysisID.Frequency)
                return true;
        return false;
    }

    /** The flux of an electric interface: J where it carries currents, else D. */
    protected static String flux(ApplMode mode) {
        return carriesCurrent(mode) ? "\\mathbf{J}" : "\\mathbf{D}";
    }

    /** Whether the interface solves for the magnetic scalar potential. */
    protected static boolean solvesForScalarPotential(ApplMode mode) {
        return solvesFor(mode, PhysicalQuantityID.MAGNETICSCALARPOTENTIAL);
    }

    /** Whether the interface solves for the magnetic vector potential. */
    protected static boolean solvesForVectorPotential(ApplMode mode) {
        return solvesFor(mode, PhysicalQuantityID.MAGNETICVECTORPOTENTIAL);
    }

    private static boolean solvesFor(ApplMode mode, PhysicalQuantityID quantity) {
        for (String field : mode.getFieldIDs())
            if (quantity.fieldName().equals(field))
                return true;
        return false;
    }

    /** The symbol of a dependent quantity in the equations. */
    protected static String symbol(PhysicalQuantityID quantity) {
        switch (quantity) {
            case MAGNETICVECTORPOTENTIAL:
                return "\\mathbf{A}";
            case MAGNETICSCALARPOTENTIAL:
                return "V_m";
            default:
                return "V";
        }
    }
}
