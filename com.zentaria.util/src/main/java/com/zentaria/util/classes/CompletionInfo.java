package com.zentaria.util.classes;

import java.util.List;

/**
 * Code completion information about a model entity type: its id, description and help topic,
 * its features and properties (as [name, id, description, ...] rows), the licence products it
 * needs and its resource text.
 */
public class CompletionInfo {

	private final String type;
	private final String id;
	private final String description;
	private final String topic;
	private List<String[]> featureList;
	private List<String[]> propertyList;
	private String licenseProducts;
	private String resourceText;

	public CompletionInfo(String type, String id, String description, String topic) {
		this.type = type;
		this.id = id;
		this.description = description;
		this.topic = topic;
	}

	public void setFeatureList(List<String[]> featureList) {
		this.featureList = featureList;
	}

	public void setPropertyList(List<String[]> propertyList) {
		this.propertyList = propertyList;
	}

	public void setLicenseProducts(String licenseProducts) {
		this.licenseProducts = licenseProducts;
	}

	public void setResourceText(String resourceText) {
		this.resourceText = resourceText;
	}

	@Override
	public String toString() {
		return type + " " + id + ": " + description;
	}
}
