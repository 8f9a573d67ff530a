package com.zentaria.solid.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainType;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;

import java.util.ArrayList;
import java.util.List;

/**
 * What the structural interfaces share: the components of their displacement field, and for those
 * on surfaces (shells and plates) the dimension of their
 * entities, the kinds of entities they are defined on in a model of one more dimension, and the
 * formulation of their interface.
 */
public final class SolidModeUtil {

    /** The dimension of a shell's entities: surfaces. */
    private static final int SHELL_DIM = 2;

    private SolidModeUtil() {
    }

    /** The dimension of a shell's entities. */
    public static int shellDim() {
        return SHELL_DIM;
    }

    /** The entity dimensions that the selections of a shell's features are taken among: the shell's surfaces. */
    public static int[] shellDimensions() {
        return new int[] { SHELL_DIM };
    }

    /**
     * The kinds of entities of a shell in a model of one more dimension, for the kinds of the
     * shell's own entities: the shell's domains are the model's boundaries, its boundaries the
     * model's edges.
     */
    public static DomainType[] shellDomainTypes(DomainType[] types) {
        List<DomainType> shellTypes = new ArrayList<DomainType>();
        for (int i = 0; i < types.length; i++) {
            shellTypes.add(oneLevelDown(types[i]));
            if (types[i] == DomainType.BOUNDARY)
                shellTypes.add(DomainType.INTERIOR_EDGE);
        }
        return shellTypes.toArray(new DomainType[0]);
    }

    private static DomainType oneLevelDown(DomainType type) {
        if (type == DomainType.DOMAIN || type == DomainType.ACTIVE)
            return DomainType.BOUNDARY;
        if (type == DomainType.EXTERIOR_BOUNDARY)
            return DomainType.EXTERIOR_EDGE;
        if (type == DomainType.INTERIOR_BOUNDARY)
            return DomainType.INTERIOR_EDGE;
        if (type == DomainType.BOUNDARY)
            return DomainType.EXTERIOR_EDGE;
        if (type == DomainType.EXTERIOR_EDGE || type == DomainType.INTERIOR_EDGE)
            return DomainType.POINT;
        return type;
    }

    /** The entities of the shell: the interface's selection. */
    public static Selection shellDomainSelection(ApplMode mode) {
        return mode.getModelApplMode().selection();
    }

    /** Whether the shell's frame is fixed: a plate in a 2D model, whose normal is the z axis. */
    public static boolean isFrameFixed(ApplMode mode) {
        return mode.getNSDims() < 3;
    }

    /** Whether the interface is in a model of fewer dimensions than its displacement has (a plate in a 2D model). */
    public static boolean hasReducedDims(Physics physics) {
        return ((ApplMode)physics.getApp()).getNSDims() < 3;
    }

    /** Whether the interface solves for the rotations of its sections (a field of angles), not only for displacements. */
    public static boolean isRotationFormulation(Physics physics) {
        return physics.field(PhysicalQuantityID.PLANEANGLE.fieldName()) != null;
    }

    /** The names of the displacement field's components. */
    public static String[] displacementComponents(ApplMode mode) {
        String field = PhysicalQuantityID.DISPLACEMENT.fieldName();
        return mode.getPhysicsNode() != null ? mode.getPhysicsNode().field(field).component() : mode.getModelApplMode().field(field).component();
    }

    /** The names of the displacement field's components along the first count axes (0 for those it lacks). */
    static String[] displacementComponents(ApplMode mode, int count) {
        String[] components = displacementComponents(mode);
        String[] names = new String[count];
        for (int i = 0; i < count; i++)
            names[i] = i < components.length ? components[i] : "0";
        return names;
    }
}
