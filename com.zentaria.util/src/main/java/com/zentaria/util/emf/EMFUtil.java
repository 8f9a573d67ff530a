package com.zentaria.util.emf;

/** EMF references. */
public final class EMFUtil {

	private EMFUtil() {
	}

	/**
	 * The object path of an EMF URI: the part after '#' when there is one, without its leading
	 * "//"; the text itself otherwise.
	 */
	public static String translateEMFURI(String uri) {
		int i = uri.indexOf('#');
		String f = i < 0 ? uri : uri.substring(i + 1);
		return f.startsWith("//") ? f.substring(2) : f;
	}
}
