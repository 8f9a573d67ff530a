package com.zentaria.util.classes;

/**
 * Code completion information about a feature: name, id, description, help topic and topic text.
 */
public class FeatureDescriptor {

	private final String name;
	private final String id;
	private final String description;
	private final String topic;
	private String topicText;

	public FeatureDescriptor(String name, String id, String description, String topic) {
		this.name = name;
		this.id = id;
		this.description = description;
		this.topic = topic;
	}

	public void setTopicText(String topicText) {
		this.topicText = topicText;
	}

	@Override
	public String toString() {
		return name + " (" + id + "): " + description;
	}
}
