package com.zentaria.solid.util;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.VariableScope;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.util.TensorUtil;
import com.zentaria.applapi.variables.DependentVariable;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsProp;

/**
 * What the shell and plate interfaces ask of their interface: the entities of the shell and the
 * space of its surface, whether it is a plate in a 2D model, whether it solves for its directors'
 * rotations, and whether its formulation is linear; and the tensors of the shell: its covariant
 * basis, its local frame (the tangential coordinates t1, t2 and the normal n) and the tensors
 * rotated from that frame to the model's, the shell gradient, the in-place reductions of its
 * stress and strain tensors.
 */
public final class ShellUtil {

    /** The fewest space dimensions a shell interface is made in: a plate in a 2D model. */
    private static final int MIN_DIMENSION = 2;

    /** The shell's local tangential coordinates (the labels of a shell feature's fixed local axes). */
    private static final String[] SHELL_COORDINATES = { "t1", "t2" };

    private ShellUtil() {
    }

    /** The entities of the shell: the interface's selection. */
    public static Selection shellSelection(ApplMode mode) {
        return SolidModeUtil.shellDomainSelection(mode);
    }

    /** The entities the shell's own variables are defined on: the shell's selection. */
    public static Selection entitySelection(ApplMode mode) {
        return shellSelection(mode);
    }

    /** The shell's selection, whose entities of a lower dimension are the shell's boundaries. */
    public static Selection getShellBoundaries(ApplMode mode) {
        return shellSelection(mode);
    }

    /** Whether the interface is a plate in a 2D model. */
    public static boolean isPlanar(Physics physics) {
        return SolidModeUtil.hasReducedDims(physics);
    }

    /** The space of the shell's surface: its two tangential coordinates, in the material frame. */
    public static SpaceDim getShellSpace(Physics physics) {
        return new SpaceDim(SDimType.TWOD, SHELL_COORDINATES.clone(), FrameType.material);
    }

    /** The fewest space dimensions of a model that a shell interface is made in. */
    public static int getMinDimension() {
        return MIN_DIMENSION;
    }

    /** Whether the interface is a shell: it solves for its directors' rotations (the dimensionless displacement). */
    public static boolean isShellMode(ApplMode mode) {
        Physics physics = mode.getModelApplMode();
        return physics != null && physics.field().hasTag(PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT.fieldName());
    }

    /** Whether the interface uses the linear shell formulation (its setting ShellDB.Var.H is "1"). */
    public static boolean isLinearMode(Physics physics) {
        return isSet(physics, ShellDB.Var.H.name());
    }

    /** Whether the feature's interface uses the linear shell formulation. */
    public static boolean isLinear(PhysicsFeature feature) {
        return isLinearMode(feature.getApplmode());
    }

    /** Whether the interface is a layered shell (its setting ShellDB.Res.LAYERED_FLAG is "1"). */
    public static boolean isLayered(ApplMode mode) {
        return isSet(mode.getModelApplMode(), ShellDB.Res.LAYERED_FLAG.name());
    }

    /**
     * Whether the interface's setting of the name is "1": its property of the name (none while the
     * interface makes its properties) with the parameter of the same name.
     */
    private static boolean isSet(Physics physics, String name) {
        if (physics == null || !physics.prop().hasTag(name))
            return false;
        PhysicsProp prop = physics.prop(name);
        return prop.hasParam(name) && "1".equals(prop.getString(name));
    }

    /** The shell's normal: the vector variable ShellDB.Var.a of the interface, in its material frame. */
    public static Expression shellNormal(Physics physics) {
        ApplMode mode = (ApplMode)physics.getApp();
        return new Expression(mode.getSDim(FrameType.material), new VariableScope(mode), ShellDB.Var.a.name(),
                ShellDB.Var.a.size());
    }

    /** The label of the normal among the shell's local axes (nx, ny, nz are the normal's components). */
    private static final String NORMAL_AXIS = "n";

    /**
     * Whether the interface keeps the older shell formulation (its setting ShellDB.Res.LEGACY_FLAG
     * is "1"): only the thickness is given, no offsets nor director settings.
     */
    public static boolean isLegacyMode(ApplMode mode) {
        return isLegacyMode(mode.getModelApplMode());
    }

    public static boolean isLegacyMode(Physics physics) {
        return isSet(physics, ShellDB.Res.LEGACY_FLAG.name());
    }

    /**
     * Whether the shell's thickness is given directly, as the thickness alone: the legacy
     * formulation, which has no director that scales it (ShellVariableDefiner's genForm 0).
     */
    public static boolean hasDirectThickness(ApplMode mode) {
        return isLegacyMode(mode);
    }

    /**
     * The factor of the shell's thickness (ShellDB.Var.k, with its offset) to the selected thickness
     * (ShellDB.Var.l): 1 without an offset, as where the thickness is given directly.
     */
    public static Expression thicknessFactor(Appl2Model model) {
        return model.getVar(ShellDB.Var.k).divide(model.getVar(ShellDB.Var.l));
    }

    /** The space of the frame with its three axes (a 2D frame with the axis out of its plane). */
    public static SpaceDim frameSpace(SpaceDim space) {
        return space.localFrame();
    }

    /**
     * The shell's covariant basis in the space: the 3x3 matrix whose columns are the covariant
     * basis vectors a1, a2 (ShellDB.Var.b) and the normal (ShellDB.Var.a).
     */
    public static Expression covariantBasis(Appl2Model model, SpaceDim space) {
        String[] tangents = model.getVar(ShellDB.Var.b, space).getValues();
        String[] normal = model.getVar(ShellDB.Var.a, space).getValues();
        String[][] basis = new String[3][3];
        for (int i = 0; i < 3; i++) {
            basis[i][0] = tangents[2 * i];
            basis[i][1] = tangents[2 * i + 1];
            basis[i][2] = normal[i];
        }
        return new Expression(space, null, basis);
    }

    /**
     * The tensor rotated by the matrix whose rows are the basis vectors of the tensor's frame, in
     * the space: T^T X T (the sum of X_ij a_i a_j^T); a vector is rotated to T^T v.
     */
    public static Expression transform(Expression tensor, Expression rotation, SpaceDim space) {
        Expression rotated = rotation.transpose().times(tensor);
        if (tensor.columnCount() > 1)
            rotated = rotated.times(rotation);
        return new Expression(rotated, space);
    }

    /**
     * The tensor given along the shell's local axes (its tangential coordinates t1, t2, then the
     * normal n: the axes of the local space, three where the local space is the shell's 3D frame)
     * along the global space's coordinates: R X R^T, R_gl the component along global coordinate g
     * of local axis l (t1x, ..., nz); a vector gives R v.
     */
    public static Expression toGlobal(Expression tensor, SpaceDim local, SpaceDim global) {
        String[] coords = global.getCoordNames();
        int axes = Math.min(tensor.rowCount(), Math.max(local.getNSDims(), SHELL_COORDINATES.length));
        String[][] rows = new String[coords.length][tensor.rowCount()];
        for (int g = 0; g < coords.length; g++)
            for (int l = 0; l < tensor.rowCount(); l++)
                rows[g][l] = l >= axes ? "0" : (l < SHELL_COORDINATES.length ? SHELL_COORDINATES[l] : NORMAL_AXIS) + coords[g];
        Expression rotation = new Expression(global, null, rows);
        return transform(tensor, rotation.transpose(), global);
    }

    /** Makes the tensor symmetric in place: each entry below the diagonal is the one above it. */
    public static void setSymmetric(Expression tensor) {
        for (int i = 0; i < tensor.rowCount(); i++)
            for (int j = i + 1; j < tensor.columnCount() && j < tensor.rowCount(); j++)
                tensor.entry(j, i).set(tensor.entry(i, j));
    }

    /** Marks the tensor as not symmetric: each of its entries stays its own, none is set from another. */
    public static void setUnsymmetric(Expression tensor) {
    }

    /** Simplifies the symmetric block in place and keeps it symmetric (the entries below the diagonal those above). */
    public static void reduce(Expression tensor) {
        TensorUtil.simplify(tensor);
        setSymmetric(tensor);
    }

    /** Keeps in place the transverse shear entries of the 3x3 tensor (the normal's row and column, off the diagonal). */
    public static void reduceShear(Expression tensor) {
        for (int i = 0; i < tensor.rowCount(); i++)
            for (int j = 0; j < tensor.columnCount(); j++)
                if (i == j || (i < 2 && j < 2))
                    tensor.entry(i, j).set("0");
    }

    /** Keeps in place the in-plane block of the 3x3 tensor: the normal's row and column are 0. */
    public static void reduceInPlane(Expression tensor) {
        for (int i = 0; i < tensor.rowCount(); i++)
            for (int j = 0; j < tensor.columnCount(); j++)
                if (i >= 2 || j >= 2)
                    tensor.entry(i, j).set("0");
    }

    /**
     * Reduces the 3x3 stress tensor in place to the shell's plane stress: the normal stress
     * through the thickness is 0 (in a plate of a 2D model too).
     */
    public static void reduceForModel(Expression tensor, ApplMode mode) {
        if (tensor.rowCount() > 2 && tensor.columnCount() > 2)
            tensor.entry(2, 2).set("0");
    }

    /** Puts the tensor's indices, in place, in the shell's local frame (t1, t2 and the normal). */
    public static void applyFrame(Expression tensor, ApplMode mode) {
        tensor.setFrames(new SpaceDim[] { getShellSpace(mode.getModelApplMode()).localFrame() });
    }

    /**
     * The shell gradient of the field, named in the scope: the derivatives of its three components
     * along the shell's tangential directions t1, t2, a 3x2 tensor (the tangential gradient in the
     * global coordinates times the tangent vectors).
     */
    public static Expression shellGradient(String name, DependentVariable field, VariableScope scope) {
        SpaceDim global = field.getSDim() != null && field.getSDim().getNSDims() == 3 ? field.getSDim() : new SpaceDim(3);
        String[] coords = global.getCoordNames();
        String[][] tangents = new String[coords.length][SHELL_COORDINATES.length];
        for (int g = 0; g < coords.length; g++)
            for (int t = 0; t < SHELL_COORDINATES.length; t++)
                tangents[g][t] = SHELL_COORDINATES[t] + coords[g];
        Expression gradient = field.tangentialGradient(global).times(new Expression(global, null, tangents));
        return SolidExprUtil.named(name, gradient, scope);
    }

    /**
     * The value as the rows-by-columns tensor of the name in the scope (the shell's strains: a 3x2
     * gradient, a 2x1 shear strain), its rows in the space: the value's entries where it has them,
     * 0 beyond.
     */
    public static Expression createShellTensor(String name, Expression value, int rows, int cols, VariableScope scope, SpaceDim space) {
        String[][] entries = new String[rows][cols];
        for (int i = 0; i < rows; i++)
            for (int j = 0; j < cols; j++)
                entries[i][j] = i < value.rowCount() && j < value.columnCount() ? value.get(i, j) : "0";
        Expression tensor = new Expression(space, null, entries);
        tensor.setFrames(new SpaceDim[] { space, new SpaceDim(cols) });
        return SolidExprUtil.named(name, tensor, scope);
    }
}
