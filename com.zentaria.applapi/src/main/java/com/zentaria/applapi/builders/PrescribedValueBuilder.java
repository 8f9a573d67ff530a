package com.zentaria.applapi.builders;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.PhysicsUtil;
import com.zentaria.applapi.hook.ApplModeHook;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsField;

/**
 * The builder of the values that an interface's features prescribe for its fields: a feature
 * holds a value for each field (a parameter of the field's name), paired with the value of the
 * field's time derivative (pairedName). Its hooks hold the fields at the feature's values on the
 * feature's selection and then run the builder itself (addToModel), which a subclass gives the
 * work of assigning the values to the interface's variables.
 */
public abstract class PrescribedValueBuilder implements ApplModeHook, FeatureMaker {

    private final ResourceDataBase res;

    private final ApplMode mode;

    protected PrescribedValueBuilder(ResourceDataBase res, ApplMode mode) {
        this.res = res;
        this.mode = mode;
    }

    protected PrescribedValueBuilder(ApplMode mode) {
        this(null, mode);
    }

    /** The hooks of a feature that prescribes values: the constraints of the fields, then the builder. */
    public FeatureMaker[] getHooks(PhysicsFeature feature, ApplMode mode) {
        FeatureMaker constraints = new FeatureMaker() {
            @Override
            public void addToModel(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
                constrainFields(model, mode, feature);
            }
        };
        return new FeatureMaker[] { constraints, this };
    }

    /**
     * Holds each field whose quantity the builder accepts at the feature's value of the field's
     * name, component by component, on the feature's selection.
     */
    protected void constrainFields(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        if (!shouldApply())
            return;
        for (String tag : mode.getFieldTags()) {
            PhysicsField field = mode.getPhysicsField(tag);
            IPhysicalQuantity quantity = PhysicsUtil.quantityOf(field.getField().getPhysicalQuantity());
            if (quantity == null || !acceptsQuantity(quantity) || !feature.hasParam(field.field()))
                continue;
            String[] components = model.quantity(quantity).value().getValues();
            String[][] values = feature.getParamValue(field.field()).getMatrix(new int[] { components.length, 1 });
            String[] constraint = new String[components.length];
            for (int i = 0; i < components.length; i++)
                constraint[i] = "(" + values[i][0] + ")-(" + components[i] + ")";
            model.addConstraint(new com.zentaria.applapi.variables.Expression(model.getSDim(), null, constraint),
                    feature.selection(), VariableInfo.constraint(field.field(), feature));
        }
    }

    /** Whether the builder's values are prescribed at all. */
    public boolean shouldApply() {
        return true;
    }

    /** Whether the builder prescribes the field of the quantity. */
    public boolean acceptsQuantity(IPhysicalQuantity quantity) {
        return true;
    }

    /** The name of the value prescribed with a field's value: its time derivative's (ut for u). */
    protected String pairedName(ApplMode mode, String name) {
        return name + "t";
    }
}
