package com.zentaria.util.methods;

/** Tags of model entities. */
public final class TagUtil {

	private TagUtil() {
	}

	/** The tag without its number suffix. */
	public static String baseTag(String tag) {
		return FlStringUtil.removeTrailingDigits(tag);
	}
}
