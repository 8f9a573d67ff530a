package com.zentaria.solid.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.VariableScope;
import com.zentaria.applapi.util.SpaceDim;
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
 * rotations, and whether its formulation is linear.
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
        return physics != null && physics.field(PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT.fieldName()) != null;
    }

    /** Whether the interface uses the linear shell formulation (its setting ShellDB.Var.H is "1"). */
    public static boolean isLinearMode(Physics physics) {
        PhysicsProp prop = physics.prop(ShellDB.Var.H.name());
        return prop != null && prop.hasParam(ShellDB.Var.H.name()) && "1".equals(prop.getString(ShellDB.Var.H.name()));
    }

    /** Whether the feature's interface uses the linear shell formulation. */
    public static boolean isLinear(PhysicsFeature feature) {
        return isLinearMode(feature.getApplmode());
    }

    /** Whether the interface is a layered shell (its setting ShellDB.Res.LAYERED_FLAG is "1"). */
    public static boolean isLayered(ApplMode mode) {
        PhysicsProp prop = mode.getModelApplMode().prop(ShellDB.Res.LAYERED_FLAG.name());
        return prop != null && prop.hasParam(ShellDB.Res.LAYERED_FLAG.name())
                && "1".equals(prop.getString(ShellDB.Res.LAYERED_FLAG.name()));
    }

    /** The shell's normal: the vector variable ShellDB.Var.a of the interface, in its material frame. */
    public static Expression shellNormal(Physics physics) {
        ApplMode mode = (ApplMode)physics.getApp();
        return new Expression(mode.getSDim(FrameType.material), new VariableScope(mode), ShellDB.Var.a.name(),
                ShellDB.Var.a.size());
    }
}
