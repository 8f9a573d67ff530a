package com.zentaria.applapi;

import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsField;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for a physics interface's code.
 */
public final class ApplModeUtil {

    private ApplModeUtil() {
    }

    /** The names of the interface's dependent variables: each field's components, in field order. */
    public static String[] getFieldNames(ApplMode mode) {
        List<String> names = new ArrayList<String>();
        for (String field : mode.getFieldIDs()) {
            String[] components = mode.getPhysicsNode() != null ? mode.getPhysicsNode().field(field).component()
                    : mode.getModelApplMode().field(field).component();
            for (String component : components)
                names.add(component);
        }
        return names.toArray(new String[names.size()]);
    }

    /** The names of the components of the interface's field of the quantity; none when it has no such field. */
    public static String[] getVariableNames(ApplMode mode, com.zentaria.model.internal.physics.IPhysicalQuantity quantity) {
        for (String field : mode.getFieldIDs()) {
            IApplField applField = mode.getApplField(field);
            if (quantity.fieldName().equals(applField.getPhysicalQuantity().fieldName()))
                return mode.getPhysicsNode() != null ? mode.getPhysicsNode().field(field).component()
                        : mode.getModelApplMode().field(field).component();
        }
        return new String[0];
    }

    /** The field nodes of the interface of the field's name. */
    public static List<PhysicsField> findFields(Physics physics, String fieldName) {
        List<PhysicsField> fields = new ArrayList<PhysicsField>();
        for (PhysicsField field : physics.field())
            if (fieldName.equals(field.getFieldname()))
                fields.add(field);
        return fields;
    }

    /** The name of the interface's first component of the field of the tag (its dependent variable). */
    public static String getDependentVariable(ApplMode mode, String fieldTag) {
        for (String field : mode.getFieldIDs())
            if (mode.getApplField(field).getDefaultFieldName().equals(fieldTag) || field.equals(fieldTag))
                return mode.getModelApplMode().field(field).component()[0];
        return fieldTag;
    }

    /** The dependent variable of the field of the tag, in the interface's scope. */
    public static String fieldVariable(ApplMode mode, String fieldTag) {
        return mode.getModelApplMode().scopeDot() + getDependentVariable(mode, fieldTag);
    }

    /** The interface's vector field of the quantity in the frame's space: its components. */
    public static Expression getQuantityVector(ApplMode mode, SpaceDim sdim, FrameType frame, PhysicalQuantityID quantity) {
        return new Expression(sdim, null, getVariableNames(mode, quantity));
    }

    /** The interface's selection (EMF). */
    public static Selection getSelection(ApplMode mode) {
        return mode.getModelApplMode().selection();
    }

    /**
     * The variable of a name table as the interface reads it on the selection: the name in the
     * interface's scope, for a vector each component.
     */
    public static Expression getVariable(ApplMode mode, VariableDataBase var, Selection selection) {
        return new Expression(mode.getSDim(mode.getSelectedFrameType()), new VariableScope(mode), var.name(), var.size());
    }

    /**
     * The value of the feature's parameter of the name; when it has none and inherited is set, of
     * the nearest feature it lies in that has one; null when none has.
     */
    public static String getPropertyValue(String name, com.zentaria.model.internal.physics.PhysicsFeature feature, boolean inherited) {
        Object entity = feature;
        while (entity instanceof com.zentaria.model.internal.physics.PhysicsFeature) {
            com.zentaria.model.internal.physics.PhysicsFeature current = (com.zentaria.model.internal.physics.PhysicsFeature)entity;
            if (current.hasParam(name))
                return current.getString(name);
            entity = inherited ? current.getContainer() : null;
        }
        return null;
    }

    /** The name of the variable of the interface's field of the tag: its (first) component. */
    public static String fieldExpression(ApplMode mode, String fieldTag) {
        String[] components = mode.getPhysicsNode() != null ? mode.getPhysicsNode().field(fieldTag).component()
                : mode.getModelApplMode().field(fieldTag).component();
        return components[0];
    }

    /** Whether the study step is of one of the analyses, for the interface's node. */
    public static boolean isAnalysis(ApplMode mode, StudyFeature step, Physics node, AnalysisID[] analyses) {
        return PlotUtil.hasAnalysis(step, mode, analyses);
    }

    /**
     * The name of the quantity's variable in the interface: its dependent variable (the field's
     * name, u of ux, uy, uz) when it solves for the quantity, else the quantity's name; followed by
     * the suffixes.
     */
    public static String getQuantityName(ApplMode mode, com.zentaria.model.internal.physics.IPhysicalQuantity quantity, String[] suffixes) {
        String field = quantity.fieldName();
        for (String tag : mode.getFieldIDs())
            if (quantity.fieldName().equals(mode.getApplField(tag).getPhysicalQuantity().fieldName()))
                field = mode.getPhysicsNode() != null ? mode.getPhysicsNode().field(tag).field() : mode.getModelApplMode().field(tag).field();
        StringBuilder name = new StringBuilder(field);
        for (String suffix : suffixes)
            name.append(suffix);
        return name.toString();
    }
}
