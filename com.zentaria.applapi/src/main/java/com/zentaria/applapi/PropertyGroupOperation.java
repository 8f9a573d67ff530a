package com.zentaria.applapi;

import com.zentaria.model.applapi.MaterialPropSychronizationRule;
import com.zentaria.model.applapi.PhysicalQuantityManager;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.MaterialModel;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.matlib.IVariableID;
import com.zentaria.model.operations.IPropertyGroupOperation;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

/**
 * The operation of a material's property group (the basic group def, a built-in group, a user-defined
 * one), which the physical-quantity provider creates for the group: it tells which parameters the group
 * knows and gives its identity and synchronization rules, those of the built-in group of its type. A
 * property group needs no licence of its own.
 */
public class PropertyGroupOperation implements IPropertyGroupOperation {

    /** The material that owns the group where it is not the group's own (a shell's). */
    private Material logicalParent;

    @Override
    public void setLogicalParent(Material material) {
        this.logicalParent = material;
    }

    /** Whether the group holds the parameter or its built-in group of its type declares it. */
    @Override
    public boolean hasParam(MaterialModel group, String prop, boolean warning) {
        if (group.hasParam(prop)) {
            return true;
        }
        MaterialModel library = PhysicalQuantityManager.getApplMaterialModel(group.tag());
        return library != null && library != group && library.hasParam(prop);
    }

    /** The identity rule by which the group of the tag gives the property, null where it has none. */
    @Override
    public String getIdentityRule(String prop, String groupTag, MaterialModel group) {
        return group.getIdentityRule(groupTag, prop);
    }

    /** The values of the group's parameter that the identity rule names (its id's last part), one a row. */
    @Override
    public String[][] getIdentityRuleMatrix(String prop, String groupTag, MaterialModel group) {
        String rule = getIdentityRule(prop, groupTag, group);
        if (rule == null) {
            return new String[0][];
        }
        String[] values = group.getStringArray(rule.substring(rule.lastIndexOf(".") + 1));
        String[][] matrix = new String[values.length][];
        for (int i = 0; i < values.length; i++) {
            matrix[i] = new String[] { values[i] };
        }
        return matrix;
    }

    /** The expression of the group's synchronization rule for the property of the group of the tag, null where it has none. */
    @Override
    public String[][] getSynchronizedRule(String prop, String groupTag, MaterialModel group, boolean globalMatOnly) {
        MaterialPropSychronizationRule rule = group.getSynchronizationRule(groupTag, prop);
        return rule != null && rule.hasRuleFor(prop) ? new String[][] { { rule.getRule(prop) } } : null;
    }

    @Override
    public void addOutputVariableWrapper(MaterialModel material, IVariableID variableID, String nativeType) {
        throw new FlException("X_is_not_available#IPropertyGroupOperation.addOutputVariableWrapper");
    }

    @Override
    public String[][] getGlobalMaterialVariable(Material material, MaterialModel group, String modelVariable) {
        throw new FlException("X_is_not_available#IPropertyGroupOperation.getGlobalMaterialVariable");
    }

    @Override
    public String getIsotropicVariable(Material material, MaterialModel group, String variableID) {
        throw new FlException("X_is_not_available#IPropertyGroupOperation.getIsotropicVariable");
    }

    @Override
    public LicenseType[][] multiphysics(StudyFeature sf, ModelEntity me, EVAL eval) {
        return new LicenseType[0][];
    }

    @Override
    public LicenseType[][] multiphysics(com.zentaria.model.internal.StudyFeature sf, com.zentaria.model.internal.ModelEntity me,
            com.zentaria.model.internal.EVAL[] evals) {
        return new LicenseType[0][];
    }
}
