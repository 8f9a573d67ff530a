package com.zentaria.physics.makers;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The Lagrange shape of an interface's vector field (a displacement, a rotation): the components
 * that its vector type discretizes are the field's dependent variables, and the others are zero
 * (the out-of-plane component of a plate's rotation, the in-plane ones of its displacement). The
 * maker holds the left-out components at zero on the feature's entities, with the information
 * createVariableInfo gives.
 */
public class VectorShlagMaker implements FeatureMaker {

    /** Which components of a three-component vector are discretized. */
    public enum VECTOR_TYPE {
        /** All of them. */
        a,
        /** The in-plane components (the first two). */
        b,
        /** The out-of-plane component (the third). */
        c;

        boolean discretizes(int component) {
            switch (this) {
            case b:
                return component < 2;
            case c:
                return component == 2;
            default:
                return true;
            }
        }
    }

    private final IPhysicalQuantity quantity;

    private final VECTOR_TYPE type;

    public VectorShlagMaker(IPhysicalQuantity quantity, ApplMode mode, VECTOR_TYPE type) {
        this.quantity = quantity;
        this.type = type;
    }

    /** A vector of all its components, or (when inPlane) of its in-plane components. */
    public VectorShlagMaker(IPhysicalQuantity quantity, ApplMode mode, boolean inPlane) {
        this(quantity, mode, inPlane ? VECTOR_TYPE.b : VECTOR_TYPE.a);
    }

    /** The information of the field's component of the name: a constraint of the feature the model makes. */
    protected VariableInfo createVariableInfo(Appl2Model model, ApplMode mode, String name) {
        com.zentaria.model.internal.ModelEntity feature = model.getCurrentFeature();
        return feature != null ? VariableInfo.constraint(name, feature) : model.variableInfo();
    }

    @Override
    public void addToModel(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        String[] components = ApplModeUtil.getVariableNames(mode, this.quantity);
        for (int i = 0; i < components.length; i++)
            if (!this.type.discretizes(i))
                model.addConstraint(new Expression(model.getScope() + components[i]), feature.selection(),
                        createVariableInfo(model, mode, components[i]));
    }
}
