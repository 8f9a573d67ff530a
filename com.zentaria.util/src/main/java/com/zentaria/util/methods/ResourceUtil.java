package com.zentaria.util.methods;

/** Texts of documentation topics. */
public final class ResourceUtil {

	private ResourceUtil() {
	}

	/**
	 * The text of a topic for a space dimension: the key topic_&lt;dim&gt;D (with _axi for
	 * axisymmetry) when it has a text, else the topic's own key; localized or English.
	 */
	public static String getTopicString(String topic, int dim, boolean axi, boolean english) {
		String key = topic + "_" + dim + "D" + (axi ? "_axi" : "");
		String k = FlLocale.hasEnglishResource(key) ? key : topic;
		return english ? FlLocale.getEnglishString(k) : FlLocale.getString(k);
	}
}
