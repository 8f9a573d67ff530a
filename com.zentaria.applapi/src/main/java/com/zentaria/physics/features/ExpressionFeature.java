package com.zentaria.physics.features;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * A feature whose variables its maker defines from the feature's settings (createMaker).
 */
public abstract class ExpressionFeature extends ApplFeature {

    /** Defines a feature's variables from its settings. */
    public interface Maker extends VariableMaker {
    }

    protected ExpressionFeature(ResourceDataBase res, ApplMode mode) {
        super(res.name(), res.descr(), res.shortName(), mode);
    }

    /** The maker of the feature's variables, or null. */
    protected abstract Maker createMaker();

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        Maker maker = createMaker();
        if (maker != null)
            maker.defineVariables(model, mode, feature);
    }
}
