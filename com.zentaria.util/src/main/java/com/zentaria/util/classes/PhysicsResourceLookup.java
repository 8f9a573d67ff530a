package com.zentaria.util.classes;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Finds the descriptions of physics topics in the resource bundle com.zentaria.physics.topics:
 * the key of a topic is "searchName_topic", where the search name is the physics interface's
 * class name in lower case.
 */
public final class PhysicsResourceLookup {

	private static final String BUNDLE = "com.zentaria.physics.topics";
	private static final PhysicsResourceLookup instance = new PhysicsResourceLookup();

	private PhysicsResourceLookup() {
	}

	public static PhysicsResourceLookup getInstance() {
		return instance;
	}

	/** The class part of a topic "Class_feature": the text before the first '_'. */
	public static String getClassName(String topic) {
		int u = topic.indexOf('_');
		return u > 0 ? topic.substring(0, u) : topic;
	}

	public String getSearchName(String topic, String className) {
		return (className != null ? className : getClassName(topic)).toLowerCase(Locale.ENGLISH);
	}

	/** The description of the topic, or null if there is none. */
	public String getResourceString(String topic, String searchName) {
		try {
			return ResourceBundle.getBundle(BUNDLE).getString(searchName + "_" + topic.toLowerCase(Locale.ENGLISH));
		} catch (MissingResourceException e) {
			return null;
		}
	}
}
