package com.zentaria.applapi;

import com.zentaria.applapi.util.SelectionUtil;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.FieldVariable;
import com.zentaria.applapi.variables.GlobalVariable;
import com.zentaria.model.internal.Frame;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsField;
import com.zentaria.util.exceptions.PhysicsAPIException;

import java.util.List;

/**
 * The fields and selections of an interface as a design's makers reach them.
 */
public final class PhysicsUtil {

    private PhysicsUtil() {
    }

    /** The interface's field nodes of the name. */
    public static List<PhysicsField> physicsFieldsNamed(Physics physics, String name) {
        return PhysicsFieldUtil.getFields(physics, name);
    }

    public static List<PhysicsField> physicsFieldsNamed(ApplMode mode, String name) {
        return physicsFieldsNamed(mode.getModelApplMode(), name);
    }

    /**
     * The dependent variable of the interface's fields that the name (maybe in a scope) names,
     * without the scope, or null.
     */
    public static String dependentName(ApplMode mode, String name) {
        for (PhysicsField field : mode.getModelApplMode().field().getFields().values())
            for (String dependent : field.fieldname())
                if (name.equals(dependent) || name.endsWith("." + dependent))
                    return dependent;
        return null;
    }

    /**
     * The interface's field of the node tag as a variable of its dependent variables, in the
     * space, taken in the interface's frame of the type; a global field (no frame type) as a
     * global variable.
     */
    public static FieldVariable fieldVariable(ApplMode mode, SpaceDim sdim, FrameType frameType, String tag) {
        PhysicsField field = fieldOfTag(mode, tag);
        FieldVariable variable = fieldVariable(mode, new Expression(sdim, null, field.component()), frameType);
        variable.setName(field.field());
        return variable;
    }

    /** Each dependent variable of the interface's field of the node tag (a field of varying size) as a field of its own. */
    public static FieldVariable[] fieldVariables(ApplMode mode, FrameType frameType, String tag) {
        String[] components = fieldOfTag(mode, tag).component();
        FieldVariable[] fields = new FieldVariable[components.length];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = fieldVariable(mode, new Expression(components[i]), frameType);
            fields[i].setName(components[i]);
        }
        return fields;
    }

    private static FieldVariable fieldVariable(ApplMode mode, Expression components, FrameType frameType) {
        if (frameType == null)
            return new GlobalVariable(components);
        Frame frame = mode.getFrame(frameType);
        return new FieldVariable(components, frame != null ? frame.tag() : null);
    }

    private static PhysicsField fieldOfTag(ApplMode mode, String tag) {
        for (PhysicsField field : mode.getModelApplMode().field().getFields().values())
            if (tag.equals(field.tag()))
                return field;
        throw new PhysicsAPIException("Unknown_field_x#" + tag);
    }

    /** The quantity of the field's name, as the interface's variables take it. */
    public static IPhysicalQuantity quantityOf(com.zentaria.model.applapi.IPhysicalQuantity quantity) {
        if (quantity != null)
            for (PhysicalQuantityID id : PhysicalQuantityID.values())
                if (id.fieldName().equals(quantity.fieldName()))
                    return id;
        return null;
    }

    /**
     * The local coordinate system of the feature in the space: the space's local frame (its own
     * coordinates and the directions out of it).
     */
    public static SpaceDim localCoordSystem(com.zentaria.model.internal.physics.PhysicsFeature feature, SpaceDim sdim) {
        return sdim.localFrame();
    }

    /** Puts a coefficient feature (of the equations' elements) on the entity's entities. */
    public static void linkCoefficients(com.zentaria.model.internal.SelectionEntity entity, com.zentaria.model.internal.CoeffFeature coefficients) {
        linkSelection(entity.selection(), coefficients.selection());
    }

    /** Sets the target selection to the source's entities. */
    public static void linkSelection(Selection source, Selection target) {
        SelectionUtil.copyInto(source, target);
    }
}
