package com.zentaria.solid.features.sme;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.SubFeature;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.features.prescribed.PrescribedFeatureBase;

/**
 * A structural feature on entities of one dimension that prescribes quantities (a displacement, a
 * rotation): a subclass gives them (createQuantities); their parameters are the feature's, and
 * each adds its constraints to the model for the feature's node.
 */
public abstract class SmePrescribedFeature extends ApplFeature {

    private final int edim;
    private SubFeature[] quantities;

    protected SmePrescribedFeature(ResourceDataBase name, int edim, ApplMode mode) {
        super(name.name(), name.descr(), name.shortName(), mode, Type.EXCLUSIVE);
        this.edim = edim;
    }

    /** The prescribed quantities of the feature. */
    protected abstract SubFeature[] createQuantities();

    private SubFeature[] quantities() {
        if (this.quantities == null)
            this.quantities = createQuantities();
        return this.quantities;
    }

    @Override
    protected SubFeature[] makeSubFeatures() {
        return quantities();
    }

    @Override
    public int[] getSupportedDims(ApplMode mode, int sdim) {
        return new int[] { this.edim };
    }

    @Override
    public void defineProperties(FeatureSetup setup, ApplMode mode) {
        for (SubFeature quantity : quantities()) {
            if (quantity instanceof PrescribedFeatureBase) {
                ((PrescribedFeatureBase)quantity).declareVariables(setup, mode);
                ((PrescribedFeatureBase)quantity).configureDisplay(setup, mode);
            }
        }
    }

    @Override
    public void addToModel(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        for (SubFeature quantity : quantities())
            if (quantity instanceof ApplFeature)
                ((ApplFeature)quantity).addContributions(model, mode, feature);
    }
}
