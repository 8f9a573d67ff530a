/*
 * Enumerates tensor kinds. Each constant has a description key and an int pair, {1,1}, {3,1} or
 * {3,3}, which getVariableSize returns. getTypeID gives the constant name and getDescription
 * returns the key unlocalized, while getComponentDescription builds a localized component label
 * from a base name.
 */
package com.zentaria.model.matlib;

import com.zentaria.util.methods.FlLocale;

public enum TensorSpecCommon implements ITensorSpec {
    SCALAR("Scalar", new int[] {1,1}),
    ONE_FORM("Covariant_vector", new int[] {3,1}),
    DIRECTED_LINE_ELEMENT("Contravariant_vector", new int[] {3,1}),
    TWO_FORM("Vector_density", new int[] {3,1}),
    DIRECTED_AREA_ELEMENT("Directed_area_element", new int[] {3,1}),
    THREE_FORM("Scalar_density", new int[] {1,1}),
    VOLUME_ELEMENT("Volume_element", new int[] {1,1}),
    LINE_DENSITY("Line_density", new int[] {1,1}),
    LINE_ELEMENT("Line_element", new int[] {1,1}),
    SURFACE_DENSITY("Surface_density", new int[] {1,1}),
    AREA_ELEMENT("Area_element", new int[] {1,1}),
    TENSOR("Mixed_contra-covariant_2_tensor", new int[] {3,3}),
    METRIC("Covariant_2_tensor", new int[] {3,3}),
    TENSOR_DENSITY("Contravariant_2_tensor_density", new int[] {3,3}),
    POSITION("Position", new int[] {3,1}),
    DISPLACEMENT("Displacement", new int[] {3,1}),
    ROTATION("Rigid_body_rotation", new int[] {3,1}),
    BASE_VECTOR("Base_vector", new int[] {3,1}),
    VECTOR_BASIS("Vector_basis", new int[] {3,3});

    private String tensorDescription;
    private int[] size;

    TensorSpecCommon(String description, int[] arraySize) {
        tensorDescription = description;
        size = arraySize;
    }

    @Override
    public String getTypeID() {
        return this.name();
    }

    @Override
    public int[] getVariableSize() {
        return size;
    }

    @Override
    public String getDescription() {
        return tensorDescription;
    }

    /**
     * Handles only SCALAR, THREE_FORM, ONE_FORM, TWO_FORM, METRIC, TENSOR_DENSITY and
     * VECTOR_BASIS; any other constant throws a RuntimeException. Example: ONE_FORM with "H" gives
     * "Hi, i=1,2,3". VECTOR_BASIS with "F" gives "Fij; i=", then the localized spatial_index text,
     * ", j=" and the localized material_index text.
     */
    @Override
    public String getComponentDescription(String baseName) {
        switch (this) {
        case SCALAR:
        case THREE_FORM:
            return baseName;
        case ONE_FORM:
        case TWO_FORM:
            return baseName + "i, i=1,2,3";
        case METRIC:
        	return baseName + "ij; i,j=" + FlLocale.getString("material_index");
        case TENSOR_DENSITY:
        	return baseName + "ij; i,j=" + FlLocale.getString("material_index");
        case VECTOR_BASIS:
        	return baseName + "ij; i=" + FlLocale.getString("spatial_index") + ", j=" + FlLocale.getString("material_index");
        default:
            throw new RuntimeException("Not_implemented");
        }
    }
}
