package com.zentaria.model.matlib;

import com.zentaria.nativeutil.properties.PropertySet;

import java.util.Collection;
import java.util.LinkedHashMap;

public class MatLibMaterialModel {
	private String modelName;
	private String modelDescription;

	/** {@link LinkedHashMap} containing all material properties (available as {@link PropertySet}-objects). */
	protected LinkedHashMap<String, PropertySet> materialProperties = new LinkedHashMap<String, PropertySet>();
	/**
	 * Contains all dependent variables of some material model, like temperature, time, ...
	 * Variables available as {@link PropertySet}-objects.
	 */
	protected LinkedHashMap<String, PropertySet> modelInputs = new LinkedHashMap<String, PropertySet>();
	/** Contains all functions of the material model. */
	protected LinkedHashMap<String, MaterialFunction> modelFunctions = new LinkedHashMap<String, MaterialFunction>();


	public MatLibMaterialModel(String name, String description) {
		this.modelName = name;
		this.modelDescription = description;
	}
	
	/**
	 * @return the short name of the model.
	 */
	public String getName() {
		return modelName;
	}

	/**
	 * @return the description of the model.
	 */
	public String getDescription() {
		return modelDescription;
	}


	/**
	 * A property with the same name replaces the earlier one and keeps its original position.
	 */
	protected void addMaterialProperty(PropertySet property) {
		this.materialProperties.put(property.getName(), property);
	}

	/**
	 * Returns the material property object by name.
	 * @param name tag of the property;
	 * @return requested material property or <code>null</code> if absent;
	 */
	protected PropertySet getMaterialProperty(String name) {
		return this.materialProperties.get(name);
	}

	/**
	 * List of all material properties.
	 * @return the collection of material properties.
	 */
	public Collection<PropertySet> getMaterialProperties() {
		return materialProperties.values();
	}

	protected void addModelFunction(MaterialFunction function) {
		this.modelFunctions.put(function.getName(), function);
	}

	public Collection<MaterialFunction> getModelFunctions() {
		return this.modelFunctions.values();
	}

	/**
	 * Unlike properties and functions, the first model input with a given name wins and later
	 * duplicates are ignored.
	 */
	protected void addModelInput(PropertySet prop) {
		if (!this.modelInputs.containsKey(prop.getName()))
			this.modelInputs.put(prop.getName(), prop);
	}

	public Collection<PropertySet> getModelInputs() {
		return modelInputs.values();
	}
}
