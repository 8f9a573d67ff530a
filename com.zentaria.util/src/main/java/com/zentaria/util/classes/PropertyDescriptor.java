package com.zentaria.util.classes;

/**
 * Code completion information about a property: name, type, description, whether it is a
 * reference, and its allowed values with their descriptions (comma-separated).
 */
public class PropertyDescriptor {

	private final String name;
	private final String type;
	private final String description;
	private final String isRef;
	private String[] values = new String[0];
	private String[] valueDescriptions = new String[0];

	public PropertyDescriptor(String name, String type, String description, String isRef) {
		this.name = name;
		this.type = type;
		this.description = description;
		this.isRef = isRef;
	}

	public void setValues(String values, String descriptions) {
		this.values = values.split(",");
		this.valueDescriptions = descriptions != null ? descriptions.split(",") : new String[0];
	}

	@Override
	public String toString() {
		return name + " (" + type + "): " + description;
	}
}
