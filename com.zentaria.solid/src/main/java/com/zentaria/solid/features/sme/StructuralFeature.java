package com.zentaria.solid.features.sme;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.VariableScope;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.physics.PhysicsProp;
import com.zentaria.model.param.VectorSpec;
import com.zentaria.solid.util.SolidDB;

/**
 * The setting every structural interface has: the reference point for moment computation (the
 * origin by default), which the interface's reaction moments and total moments are taken about;
 * it defines the point's coordinates as the interface's variable.
 */
public class StructuralFeature extends ApplProp {

    public StructuralFeature(ApplMode mode) {
        super(SolidDB.Var.eL.name(), SolidDB.Var.eL.descr(), mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        VectorSpec spec = new VectorSpec(3, getDescr());
        spec.setDefault(new String[] { "0", "0", "0" });
        addSpec(getName(), spec);
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, PhysicsProp prop) {
        super.defineVariables(model, mode, prop);
        String[] point = prop.getStringArray(getName());
        Expression value = new Expression(mode.getSDim(FrameType.spatial), new VariableScope(""), point);
        model.defineVariable(SolidDB.Var.eL, value, ApplModeUtil.getSelection(mode), model.variableInfo());
    }
}
