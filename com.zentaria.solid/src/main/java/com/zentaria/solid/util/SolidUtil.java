package com.zentaria.solid.util;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.VariableScope;
import com.zentaria.applapi.util.CoordinateTransform;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.Variable;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Pair;
import com.zentaria.model.internal.physics.PhysicsFeature;

import java.util.Iterator;

/**
 * Expressions the structural interfaces build from their material's tensors: the elasticity
 * matrix and its tensor, determinants of coordinate transforms, tensors in another frame, the
 * displacement gradient; the variables of their contact pairs, and the settings their solver
 * suggestions read.
 */
public final class SolidUtil {

    private SolidUtil() {
    }

    /** The Voigt index of each pair of tensor indices: 11, 22, 33, 23, 13, 12. */
    private static final int[][] VOIGT = { { 0, 5, 4 }, { 5, 1, 3 }, { 4, 3, 2 } };

    /**
     * The isotropic elasticity matrix of the feature's material in Voigt notation (6x6, the order
     * 11, 22, 33, 23, 13, 12), of the interface's Young's modulus E and Poisson's ratio nu:
     * E/((1+nu)(1-2nu)) times 1-nu on the normal diagonal, nu off it, (1-2nu)/2 on the shear
     * diagonal; named by the variable in the model's scope, each index in the space. Where indices
     * are given, the rows and columns of those Voigt indices only.
     */
    public static Expression getElasticityMatrix(Appl2Model model, PhysicsFeature feature, SpaceDim space, VariableDataBase var,
            int[] indices) {
        String e = model.getVar(SolidDB.Var.E).getExpression();
        String nu = model.getVar(SolidDB.Var.nu).getExpression();
        String factor = "(" + e + ")/((1+" + nu + ")*(1-2*" + nu + "))";
        String[][] matrix = new String[6][6];
        for (int i = 0; i < 6; i++)
            for (int j = 0; j < 6; j++)
                matrix[i][j] = i < 3 && j < 3 ? factor + "*" + (i == j ? "(1-" + nu + ")" : nu)
                        : i == j ? factor + "*(1-2*" + nu + ")/2" : "0";
        Expression elasticity = new Expression(space, null, matrix);
        if (indices.length > 0)
            elasticity = elasticity.select(indices, new int[] { 0, 1 });
        return SolidExprUtil.named(var.name(), elasticity, new VariableScope(model));
    }

    /** The elasticity matrix in Voigt notation (6x6) as the fourth-order tensor C_ijkl, each index in the space. */
    public static Expression toTensor(SpaceDim space, Expression voigt) {
        Expression tensor = new Expression(new SpaceDim[] { space }, null, null, new int[] { 3, 3, 3, 3 });
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 3; j++)
                for (int k = 0; k < 3; k++)
                    for (int l = 0; l < 3; l++)
                        tensor.entry(i, j, k, l).set(voigt.get(VOIGT[i][j], VOIGT[k][l]));
        return tensor;
    }

    /** Defines the displacement gradient (SolidDB.Var.gradu) on the feature's entities as the gradient given. */
    public static Expression defineDisplacementGradient(Appl2Model model, ApplMode mode, PhysicsFeature feature, Expression gradient) {
        return model.defineVariable(SolidDB.Var.gradu, gradient, feature.selection(), model.variableInfo());
    }

    /** The product of the determinants of the transforms' matrices (the change of volume of their composition). */
    public static Expression determinant(ApplMode mode, CoordinateTransform[] transforms) {
        Expression product = new Expression("1");
        for (CoordinateTransform transform : transforms)
            product = product.times(new Expression(determinant(transform.getMatrix())));
        return product;
    }

    /**
     * The tensor in the transform's frame: T A T^T of a matrix, M A M^T of a tensor in Voigt
     * notation (6x6), M the transform's matrix of the stresses' Voigt components (its Bond matrix).
     */
    public static Expression transformTensor(CoordinateTransform transform, Expression tensor) {
        Expression matrix = transform.getMatrix();
        if (tensor.rowCount() == 6 && matrix.rowCount() == 3) {
            String[][] bond = new String[6][6];
            for (int i = 0; i < 3; i++)
                for (int j = i; j < 3; j++)
                    for (int k = 0; k < 3; k++)
                        for (int l = k; l < 3; l++)
                            bond[VOIGT[i][j]][VOIGT[k][l]] = "(" + matrix.get(i, k) + ")*(" + matrix.get(j, l) + ")"
                                    + (k != l ? "+(" + matrix.get(i, l) + ")*(" + matrix.get(j, k) + ")" : "");
            matrix = new Expression(matrix.getSDim(), null, bond);
        }
        return matrix.times(tensor).times(matrix.transpose());
    }

    /** The matrix scaled by the scalar. */
    public static Expression combine(Expression matrix, Expression scale) {
        return matrix.times(scale);
    }

    /** The determinant of a square matrix, by expansion along its first row. */
    static String determinant(Expression matrix) {
        int n = matrix.rowCount();
        if (n == 1)
            return "(" + matrix.get(0, 0) + ")";
        StringBuilder sum = new StringBuilder();
        for (int j = 0; j < n; j++) {
            String[][] minor = new String[n - 1][n - 1];
            for (int r = 1; r < n; r++)
                for (int c = 0, k = 0; c < n; c++)
                    if (c != j)
                        minor[r - 1][k++] = matrix.get(r, c);
            sum.append(j % 2 == 0 ? (j > 0 ? "+" : "") : "-");
            sum.append("(").append(matrix.get(0, j)).append(")*").append(determinant(new Expression(null, null, minor)));
        }
        return "(" + sum + ")";
    }

    /** The length scale of the interface's geometry: its length unit in metres (1 without a geometry). */
    public static double getLengthScale(ApplMode mode) {
        GeomSequence geom = mode.getModelApplMode().getGeom();
        return geom == null ? 1.0 : geom.geomScaleFactor();
    }

    /** The nodal variable of the contact pair, in the interface's scope. */
    public static Variable getPairVariable(ApplMode mode, Pair pair) {
        return pairVariable(mode, ContactDB.Var.gb, pair);
    }

    /** The gap distance of the contact pair. */
    public static Variable getGapVariable(ApplMode mode, Pair pair) {
        return pairVariable(mode, ContactDB.Var.gap, pair);
    }

    /** The contact pressure of the contact pair. */
    public static Variable getContactPressureVariable(Appl2Model model, ApplMode mode, Pair pair) {
        return pairVariable(mode, ContactDB.Var.Tn, pair);
    }

    /** The friction force of the contact pair. */
    public static Variable getFrictionForceVariable(Appl2Model model, ApplMode mode, Pair pair) {
        return pairVariable(mode, ContactDB.Var.Tt, pair);
    }

    private static Variable pairVariable(ApplMode mode, ContactDB.Var var, Pair pair) {
        return new Variable(mode.getModelApplMode().xmeshScopeDot() + var.name() + "_" + pair.tag());
    }

    /** Whether the feature is an active friction node of a contact. */
    public static boolean hasFriction(PhysicsFeature feature) {
        return feature.isActive() && ContactDB.Res.e.name().equals(feature.getApplfeatureID());
    }

    /** Whether the feature asks for its strain energy to be computed. */
    public static boolean needsEnergyVariable(PhysicsFeature feature) {
        return feature.hasParam(SolidDB.Res.d.name()) && "1".equals(feature.getString(SolidDB.Res.d.name()));
    }

    /** Whether an active subnode of the feature asks for its strain energy. */
    public static boolean subfeaturesNeedEnergyVariable(PhysicsFeature feature) {
        for (Iterator<PhysicsFeature> it = feature.feature().iterator(); it.hasNext();) {
            PhysicsFeature sub = it.next();
            if (sub.isActive() && needsEnergyVariable(sub))
                return true;
        }
        return false;
    }
}
