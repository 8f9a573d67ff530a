package com.zentaria.util.classes;

import java.util.Locale;

/**
 * Names of the documentation markers of features: lower case, with every character that is not
 * a letter or digit replaced by '_'.
 */
public final class DocMarkerNames {

	private static final DocMarkerNames instance = new DocMarkerNames();

	private DocMarkerNames() {
	}

	public static DocMarkerNames getInstance() {
		return instance;
	}

	public static String normalize(String name) {
		return name == null ? "" : name.toLowerCase(Locale.ENGLISH).replaceAll("[^a-z0-9]", "_");
	}

	/** The base name of a feature's marker: its normalized id, with the variable name suffix. */
	public String getBaseName(String featureId, String varNameSuffix) {
		String base = normalize(featureId);
		return varNameSuffix == null || varNameSuffix.isEmpty() ? base : base + "_" + normalize(varNameSuffix);
	}
}
