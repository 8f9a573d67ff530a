/*
 * Defines the built-in variable identifiers as enum constants. Each one forwards every IVariableID
 * query to a VariableIDUtil.VariableIDImpl, built in its constructor from the constant name, base
 * name, description key, tensor spec, display unit and an optional group name. The three
 * deformation-gradient constants override getDefaultComponentValues with
 * VariableIDUtil.getUnitMatrix(). The IEnumValue value is the base name, and the static EnumValues
 * registry backs the value, description and lookup helpers.
 */
package com.zentaria.model.matlib;

import com.zentaria.model.applapi.IPhysicalQuantity;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.util.IEnumValue;

public enum VariableIDCommon implements IVariableID, IEnumValue {

    TIME("t", "Time", TensorSpecCommon.SCALAR, "s"),
    SPATIAL_COORDINATES("x", "Spatial_coordinates", TensorSpecCommon.POSITION, "m"),
    // Mechanics
    GREEN_LAGRANGE_STRAIN("e", "Green-Lagrange_strain", TensorSpecCommon.METRIC, "1"),
    INELASTIC_GREEN_LAGRANGE_STRAIN("ei", "Inelastic_Green-Lagrange_strain", TensorSpecCommon.METRIC, "1"),
    /**
     * Only constant passing a group name, through the five-argument constructor; every other
     * constant passes null.
     */
    PK2_STRESS("S", "Second_Piola-Kirchhoff_stress", TensorSpecCommon.TENSOR_DENSITY, "Pa", "GeneralStressStrain"),
    ELASTIC_ENERGY_DENSITY("W", "Elastic_energy_density", TensorSpecCommon.THREE_FORM, "J/m^3"),
    PLASTIC_ENERGY_DENSITY("Wp", "Plastic_energy_density", TensorSpecCommon.THREE_FORM, "J/m^3"),
    /**
     * A constant with a body is an anonymous subclass, so its getClass() differs from
     * VariableIDCommon.class; compare types with getDeclaringClass().
     */
    DEFORMATION_GRADIENT("F", "Deformation_gradient", TensorSpecCommon.VECTOR_BASIS, "1"){
        @Override
        public String[][] getDefaultComponentValues() {return VariableIDUtil.getUnitMatrix();}
    },
    INELASTIC_DEFORMATION_GRADIENT("Fi","Inelastic_deformation_gradient", TensorSpecCommon.VECTOR_BASIS, "1"){
        @Override
        public String[][] getDefaultComponentValues() {return VariableIDUtil.getUnitMatrix();}
    },
    INELASTIC_DEFORMATION_GRADIENT_INVERSE("Fii","Inelastic_deformation_gradient_inverse", TensorSpecCommon.VECTOR_BASIS, "1"){
        @Override
        public String[][] getDefaultComponentValues() {return VariableIDUtil.getUnitMatrix();}
    },

    // Electromagnetics
    MAGNETIC_FIELD("H","Magnetic_field", TensorSpecCommon.ONE_FORM, "A/m"),
    MAGNETIC_FLUX_DENSITY("B", "Magnetic_flux_density", TensorSpecCommon.TWO_FORM, "T");

    /**
     * Set once per constant in its constructor; every interface method delegates to it.
     */
    private VariableIDUtil.VariableIDImpl impl;
    /**
     * Java initializes an enum's static fields only after all its constants are built, so the
     * constructors must not use this registry.
     */
    private static EnumValues<VariableIDCommon> valueRegistry = new EnumValues<VariableIDCommon>(VariableIDCommon.class);

    VariableIDCommon(String baseName, String description, ITensorSpec _tensorType, String displayUnit) {
        impl = new VariableIDUtil.VariableIDImpl(this.name(), baseName, description, _tensorType, displayUnit , null);
    }

    VariableIDCommon(String baseName, String description, ITensorSpec _tensorType, String displayUnit,
            String groupName) {
        impl = new VariableIDUtil.VariableIDImpl(this.name(), baseName, description, _tensorType, displayUnit, groupName);
    }

    @Override
    public String getID() {
        return impl.getID();
    }

    /**
     * Overloads Object.equals for IVariableID arguments; a call with an Object-typed argument
     * still uses enum identity.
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

    /**
     * Uses the base name as the IEnumValue value, as getBaseName does.
     */
    @Override
    public String getValue() {
        return impl.getBaseName();
    }
 
    public static String[] getValues() {
        return valueRegistry.getValues();
    }

    public static String[] getDescriptions() {
       return valueRegistry.getDescriptions();
    }

    /**
     * Builds one label per registry value, in getValues order, as the description, then "@# [",
     * the unit and "]"; each value is mapped back to its constant with fromValue.
     */
    public static String[] getLongDescriptions() {
        String[] values = getValues();
        String[] descriptions = new String[values.length];
        int index = 0;

        for (String value : values) {
            VariableIDCommon enumValue = VariableIDCommon.fromValue(value);
            descriptions[index++] = enumValue.getDescription() + "@# [" + enumValue.getUnit() + "]";
         }

        return descriptions;
     }

    public static VariableIDCommon fromValue(String value) {
        return valueRegistry.fromValue(value);
    }

    public static boolean containsItem(String value) {
        return valueRegistry.containsKey(value);
    }
}
