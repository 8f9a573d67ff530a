package com.zentaria.model.coord;

/** Describes a property by name, description, type and default value. */
public interface PropFeatureID {
	
    public String getName();
    public String getDescription();
    public Class getClassType();
    /**
     * T is chosen by the caller and should match getClassType.
     */
    public <T> T getDefaultValue();
}
