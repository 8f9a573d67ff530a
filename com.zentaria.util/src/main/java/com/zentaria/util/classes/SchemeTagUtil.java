package com.zentaria.util.classes;

/**
 * Tags of file schemes: the scheme name and the model tag.
 */
public final class SchemeTagUtil {

	private SchemeTagUtil() {
	}

	public static String createTag(String schemeName, String modelTag) {
		return schemeName + ":" + modelTag;
	}
}
