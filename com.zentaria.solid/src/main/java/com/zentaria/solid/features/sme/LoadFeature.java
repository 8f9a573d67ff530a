package com.zentaria.solid.features.sme;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.util.SolidModeUtil;

/**
 * A load on the entities of one dimension of a structural interface: a subclass gives the load
 * vector (getLoadExpression) and its equations (getLoadEquations); the load does virtual work on
 * the displacement, its dot product with the displacement's test function.
 */
public abstract class LoadFeature extends ApplFeature {

    private final int edim;

    protected LoadFeature(ApplMode mode, int edim, ResourceDataBase name) {
        super(name.name(), name.descr(), name.shortName(), mode, Type.CONTRIBUTING);
        this.edim = edim;
    }

    /** The load vector on the feature's entities. */
    public abstract Expression getLoadExpression(Appl2Model model, ApplMode mode, PhysicsFeature feature);

    /** The equations that show the load in the study. */
    public abstract EquationSet getLoadEquations(StudyFeature study, PhysicsFeature feature, ApplMode mode, boolean recompute);

    @Override
    public int[] getSupportedDims(ApplMode mode, int sdim) {
        return new int[] { this.edim };
    }

    @Override
    public EquationSet buildEquations(StudyFeature study, PhysicsFeature feature, ApplMode mode) {
        return getLoadEquations(study, feature, mode, false);
    }

    @Override
    public void addToModel(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        String[] load = getLoadExpression(model, mode, feature).getValues();
        String[] components = SolidModeUtil.displacementComponents(mode);
        StringBuilder work = new StringBuilder();
        for (int i = 0; i < Math.min(load.length, components.length); i++) {
            if (work.length() > 0)
                work.append('+');
            work.append('(').append(load[i]).append(")*test(").append(model.getScope()).append(components[i]).append(')');
        }
        if (work.length() > 0)
            model.addWeak(new Expression(work.toString()), feature.selection(), model.variableInfo());
    }
}
