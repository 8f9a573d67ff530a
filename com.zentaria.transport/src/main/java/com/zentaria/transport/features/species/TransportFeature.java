package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.MathFeature;
import com.zentaria.applapi.PostFeature;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.model.applapi.DomainLevel;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * A feature of a species transport interface, for the quantity it transports (a concentration, a
 * mass fraction, a surface concentration): its equations are written in that quantity's symbol.
 * A feature may add its own feature and variable makers to the model where it is.
 */
public class TransportFeature extends com.zentaria.transport.features.TransportFeature {

    protected final PhysicalQuantityID quantityId;

    public TransportFeature(ResourceDataBase res, ApplMode mode, PhysicalQuantityID quantityId) {
        this(res.name(), res.descr(), res.shortName(), mode, quantityId, Type.EXCLUSIVE, DOMAINS);
    }

    protected TransportFeature(ResourceDataBase res, ApplMode mode, PhysicalQuantityID quantityId, Type type,
            DomainLevel... levels) {
        this(res.name(), res.descr(), res.shortName(), mode, quantityId, type, levels);
    }

    protected TransportFeature(String name, String descr, String shortName, ApplMode mode, PhysicalQuantityID quantityId,
            Type type, DomainLevel... levels) {
        super(name, descr, shortName, mode, type, levels);
        this.quantityId = quantityId;
    }

    /** The feature makers the feature adds to the model for its node; none by default. */
    public FeatureMaker[] createFeatures(PhysicsFeature feature, ApplMode mode) {
        return new FeatureMaker[0];
    }

    /** The variable makers the feature adds to the model for its node; none by default. */
    public VariableMaker[] createVariables(PhysicsFeature feature, ApplMode mode) {
        return new VariableMaker[0];
    }

    /**
     * The makers of the variables the feature's equations are written in (which the equation view
     * lists for the feature); none by default.
     */
    protected MathFeature[] createMathFeatures() {
        return new MathFeature[0];
    }

    /** The makers of the variables the feature offers for results only; none by default. */
    protected PostFeature[] createPostFeatures() {
        return new PostFeature[0];
    }

    @Override
    public FeatureMaker[] makeFeatures(PhysicsFeature feature, ApplMode mode) {
        return createFeatures(feature, mode);
    }

    @Override
    public VariableMaker[] makeVariableMakers(PhysicsFeature feature, ApplMode mode) {
        return createVariables(feature, mode);
    }

    /** The dimensions of the entities the feature's node is meshed on: its own entities'. */
    public int[] getMeshDimensions(ApplMode mode, int label) {
        return getAllowedEDims(mode, mode.getSDimMax());
    }

    /** The symbol of the transported quantity in the equations. */
    protected String symbol() {
        return symbolOf(this.quantityId);
    }

    /** The symbol of a transported quantity: c for a concentration, omega for a mass fraction, ... */
    public static String symbolOf(PhysicalQuantityID quantityId) {
        if (quantityId == null)
            return "c";
        switch (quantityId) {
            case MASSFRACTION:
                return "\\omega";
            case SURFACECONCENTRATION:
                return "c_s";
            case MASSCONCENTRATION:
                return "\\rho_c";
            default:
                return "c";
        }
    }
}
