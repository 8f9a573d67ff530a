package com.zentaria.solid.features.prescribed;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.SubFeature;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.IApplSymbolProvider;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.param.VectorBooleanSpec;

/**
 * A prescribed value of a structural quantity (a displacement, a rotation) on the feature's
 * entities: the value (valueVar, a vector) and the flags of the components it prescribes
 * (prescribedVar); each prescribed component of the quantity is constrained to its value. It is a
 * sub-feature of the feature that prescribes it.
 */
public abstract class PrescribedFeatureBase extends ApplFeature implements SubFeature {

    protected final VariableDataBase valueVar;
    protected final String valueName;
    protected final ResourceDataBase prescribedVar;
    protected final IPhysicalQuantity quantity;
    private final IApplSymbolProvider symbolProvider;

    protected PrescribedFeatureBase(String name, VariableDataBase valueVar, ResourceDataBase prescribedVar,
            VariableDataBase xVar, VariableDataBase yVar, VariableDataBase zVar, int nBoundTypes,
            IPhysicalQuantity quantity, IApplSymbolProvider symbolProvider) {
        super(name, name, name, null, Type.EXCLUSIVE);
        this.valueVar = valueVar;
        this.valueName = valueVar.name();
        this.prescribedVar = prescribedVar;
        this.quantity = quantity;
        this.symbolProvider = symbolProvider;
    }

    /** Declares the value and the flags of its prescribed components (none prescribed by default). */
    public void declareVariables(FeatureSetup setup, ApplMode mode) {
        ParamSpec value = setup.addVariable(this.valueVar);
        if (this.symbolProvider != null)
            value.setSymbolProvider(this.symbolProvider);
        setup.addParam(this.prescribedVar.name(), new VectorBooleanSpec(3, this.prescribedVar.descr()));
        setup.setDefault(this.prescribedVar.name(), new String[] { "0", "0", "0" });
    }

    /** Lays the parameters out: the value's edit field (valueName_array), each component with its flag. */
    public void configureDisplay(FeatureSetup setup, ApplMode mode) {
        setup.addSection(this.valueName + "_array", new String[] { this.prescribedVar.name(), this.valueName }).setLength(3);
    }

    /** The quantity minus its prescribed value, a component each. */
    protected Expression getConstraintExpression(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        String[][] value = feature.getParamValue(this.valueName).getMatrix(this.valueVar.size());
        Expression field = model.getDependentVariable((PhysicalQuantityID)this.quantity);
        return field.minus(new Expression(model.getSDim(), null, value));
    }

    /** Whether any component of the value is prescribed. */
    protected boolean hasActiveComponents(Expression expr, PhysicsFeature feature) {
        int[] flags = prescribedFlags(feature);
        for (int flag : flags)
            if (flag != 0)
                return true;
        return false;
    }

    private int[] prescribedFlags(PhysicsFeature feature) {
        int n = feature.getParamValue(this.prescribedVar.name()).length();
        int[] flags = new int[n];
        for (int i = 0; i < n; i++)
            flags[i] = feature.getParamValue(this.prescribedVar.name()).getInt(i);
        return flags;
    }

    /** Constrains each prescribed component of the quantity to its value. */
    @Override
    protected void addConstraints(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        Expression constraint = getConstraintExpression(model, mode, feature);
        if (!hasActiveComponents(constraint, feature))
            return;
        String[] components = constraint.getValues();
        int[] flags = prescribedFlags(feature);
        for (int i = 0; i < Math.min(flags.length, components.length); i++)
            if (flags[i] != 0)
                model.addConstraint(new Expression(components[i]), feature.selection(), model.variableInfo());
    }
}
