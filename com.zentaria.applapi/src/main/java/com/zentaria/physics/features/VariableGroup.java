package com.zentaria.physics.features;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * A group of features named by a variable of a name table, whose own maker (createMaker) defines
 * that variable besides what the members define.
 */
public abstract class VariableGroup extends FeatureGroup {

    private final VariableDataBase var;

    protected VariableGroup(VariableDataBase var, ApplMode mode, ApplFeature[] members) {
        super(var.name(), var.descr(), var.symbol(), mode, members);
        this.var = var;
    }

    /** The variable the group is named by. */
    public VariableDataBase getVariable() {
        return this.var;
    }

    /** The maker of the group's variable, or null. */
    protected ExpressionFeature.Maker createMaker() {
        return null;
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        super.defineVariables(model, mode, feature);
        ExpressionFeature.Maker maker = createMaker();
        if (maker != null)
            maker.defineVariables(model, mode, feature);
    }
}
