package com.zentaria.solid.util;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.VariableScope;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The invariants of the stress and strain tensors of a structural interface, as their textbook
 * definitions: I1 = tr(A), I2 = (tr(A)^2 - tr(A A))/2, I3 = det(A), and of the deviator
 * A' = A - I1/3 I: J2 = tr(A' A')/2, J3 = det(A'); and the principal values, the eigenvalues of the
 * symmetric tensor by the trigonometric solution of its characteristic equation, largest first.
 */
public final class TensorUtil {

    private TensorUtil() {
    }

    /**
     * Defines on the feature's entities the invariants of the stress tensor and its principal
     * stresses (the vector named SolidDB.Res.dj, whose components the Tresca stress reads).
     */
    public static void defineStressInvariants(Appl2Model model, PhysicsFeature feature, ApplMode mode, TensorSource source) {
        defineInvariants(model, feature, source.getTensor(), new VariableDataBase[] { SolidDB.Var.I1s,
                SolidDB.Var.I2s, SolidDB.Var.I3s, SolidDB.Var.J2s,
                SolidDB.Var.J3s }, SolidDB.Res.dj.name());
    }

    /** Defines on the feature's entities the invariants of the strain tensor and its principal strains. */
    public static void defineStrainInvariants(Appl2Model model, PhysicsFeature feature, ApplMode mode, TensorSource source) {
        defineInvariants(model, feature, source.getTensor(), new VariableDataBase[] { SolidDB.Var.I1e,
                SolidDB.Var.I2e, SolidDB.Var.I3e, SolidDB.Var.J2e,
                SolidDB.Var.J3e }, SolidDB.Var.epr.name());
    }

    /** Defines I1, I2, I3, J2, J3 (the variables, in this order) and the principal values under the name. */
    private static void defineInvariants(Appl2Model model, PhysicsFeature feature, Expression tensor, VariableDataBase[] vars,
            String principalName) {
        VariableInfo info = model.variableInfo().group(SolidDB.Res.er.name());
        Expression trace = tensor.trace();
        Expression i1 = model.defineVariable(vars[0], trace, feature.selection(), info.copy());
        Expression square = tensor.times(tensor).trace();
        model.defineVariable(vars[1], trace.times(trace).minus(square).times("1/2"), feature.selection(), info.copy());
        model.defineVariable(vars[2], new Expression(SolidUtil.determinant(tensor)), feature.selection(), info.copy());
        Expression identity = new SpaceDim(3).identity();
        Expression deviator = tensor.minus(identity.times(trace.divide("3")));
        Expression j2 = model.defineVariable(vars[3], deviator.contract(deviator).times("1/2"), feature.selection(), info.copy());
        Expression j3 = model.defineVariable(vars[4], new Expression(SolidUtil.determinant(deviator)), feature.selection(),
                info.copy());
        // The angle of the principal values: acos(3 sqrt(3)/2 J3/J2^(3/2))/3, its argument kept in [-1, 1].
        String cosine = "min(max(3*sqrt(3)/2*(" + j3 + ")/max(" + j2 + ",eps)^(3/2),-1),1)";
        String angle = "acos(" + cosine + ")/3";
        String mean = "(" + i1 + ")/3";
        String radius = "2*sqrt((" + j2 + ")/3)";
        String[] principal = new String[3];
        String[] shifts = { "", "-2*pi/3", "+2*pi/3" };
        for (int k = 0; k < 3; k++)
            principal[k] = mean + "+" + radius + "*cos(" + angle + shifts[k] + ")";
        Expression value = new Expression(new SpaceDim(3), null, principal);
        Expression names = new Expression(new SpaceDim(3), new VariableScope(model), principalName, new int[] { 3, 1 });
        model.variableData().addDefinition(names.getName(), names, value, feature.selection(), info.copy());
    }
}
