package com.zentaria.util.methods;

/** Names of model entities. */
public final class NameUtil {

	private NameUtil() {
	}

	/** Letters, digits and underscores, starting with a letter or underscore. */
	public static boolean isValidIdentifier(String s) {
		return FlStringUtil.checkValidTag(s);
	}
}
