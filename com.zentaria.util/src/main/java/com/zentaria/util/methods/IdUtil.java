package com.zentaria.util.methods;

/**
 * Checks of operation identifiers against groups of identifiers.
 */
public final class IdUtil {

	private IdUtil() {
	}

	/**
	 * True when id is one of ids; a null id matches none.
	 */
	public static boolean matches(String[] ids, String id) {
		for (String i : ids) {
			if (i.equals(id))
				return true;
		}
		return false;
	}
}
