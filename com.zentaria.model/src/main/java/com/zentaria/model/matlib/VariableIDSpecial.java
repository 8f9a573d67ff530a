/*
 * Defines one extra variable identifier, LOCAL_SYSTEM, which delegates to a
 * VariableIDUtil.VariableIDImpl as VariableIDCommon does. Unlike that enum, it is not an
 * IEnumValue, has no value registry and keeps the impl's default component values.
 */
package com.zentaria.model.matlib;

import com.zentaria.model.applapi.IPhysicalQuantity;
import com.zentaria.model.param.ParamSpec;

public enum VariableIDSpecial implements IVariableID {
    /**
     * Uses the four-argument constructor, so its group name is null; base name "T", VECTOR_BASIS
     * tensor type, unit "1".
     */
    LOCAL_SYSTEM("T", "Coordinate_system", TensorSpecCommon.VECTOR_BASIS, "1");

    private VariableIDUtil.VariableIDImpl impl;

    VariableIDSpecial(String baseName, String description, ITensorSpec _tensorType, String displayUnit) {
        impl = new VariableIDUtil.VariableIDImpl(this.name(), baseName, description, _tensorType, displayUnit , null);
    }

    VariableIDSpecial(String baseName, String description, ITensorSpec _tensorType, String displayUnit,
            String groupName) {
        impl = new VariableIDUtil.VariableIDImpl(this.name(), baseName, description, _tensorType, displayUnit, groupName);
    }
    
    @Override
    public String getID() {
        return impl.getID();
    }

    /**
     * Overloads Object.equals for IVariableID arguments; the comparison itself is made by the
     * impl.
     */
    @Override
    public boolean equals(IVariableID variableID) {
        return impl.equals(variableID);
    }

    @Override
    public String getBaseName() {
        return impl.getBaseName();
    }

    @Override
    public String getDescription() {
        return impl.getDescription();
    }

    @Override
    public ITensorSpec getTensorType() {
        return impl.getTensorType();
    }

    @Override
    public String getUnit() {
        return impl.getUnit();
    }

    @Override
    public boolean canAssignFrom(IVariableID assignedVariable, boolean isInput) {
        return impl.canAssignFrom(assignedVariable, isInput);
    }

    @Override
    public boolean canAssignFrom(IPhysicalQuantity quantity) {
        return impl.canAssignFrom(quantity);
    }

    @Override
    public String getTensorName(String modelName) {
        return impl.getTensorName(modelName);
    }

    @Override
    public String[][] getTensorComponentNames(String modelName) {
        return impl.getTensorComponentNames(modelName);
    }

    @Override
    public String[][] getDefaultComponentValues() {
        return impl.getDefaultComponentValues();
    }

    @Override
    public GroupPropertyPair getGroupPropertyPairOrNull() {
        return impl.getGroupPropertyPairOrNull();
    }

    @Override
    public ParamSpec getParamSpecOrNull() {
        return impl.getParamSpecOrNull();
    }
}
