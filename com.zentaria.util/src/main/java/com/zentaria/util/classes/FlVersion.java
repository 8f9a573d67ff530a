package com.zentaria.util.classes;

/**
 * A program version major.minor.patch.build. The running version is taken from the system
 * property zentaria.version, else from the package's implementation version, else 1.0.0.0.
 */
public final class FlVersion {

	private static final String PRODUCT = "ZENTARIA";
	private static FlVersion current;

	private final int[] parts = new int[4];

	private FlVersion(String version) {
		String[] p = version.trim().split("\\.");
		for (int i = 0; i < p.length && i < 4; i++)
			parts[i] = Integer.parseInt(p[i].replaceAll("[^0-9].*", "").isEmpty() ? "0" : p[i].replaceAll("[^0-9].*", ""));
	}

	public static synchronized FlVersion currentVersion() {
		if (current == null) {
			String v = System.getProperty("zentaria.version");
			if (v == null)
				v = FlVersion.class.getPackage().getImplementationVersion();
			current = new FlVersion(v != null ? v : "1.0.0.0");
		}
		return current;
	}

	public int build() {
		return parts[3];
	}

	/** major.minor.patch.build */
	public String getLongString() {
		return parts[0] + "." + parts[1] + "." + parts[2] + "." + parts[3];
	}

	/** The product name followed by the long version string. */
	public String getFullName() {
		return PRODUCT + " " + getLongString();
	}

	/** major.minor */
	public static String currentVersionString() {
		FlVersion v = currentVersion();
		return v.parts[0] + "." + v.parts[1];
	}

	public static String currentVersionLongString() {
		return currentVersion().getLongString();
	}

	public static String currentProductVersionLongString() {
		return currentVersion().getFullName();
	}

	/** The build number of a long version string, optionally led by the product name. */
	public static int buildNumberFromLongString(String version) {
		if (version == null)
			return -1;
		String v = version.startsWith(PRODUCT + " ") ? version.substring(PRODUCT.length() + 1) : version;
		return new FlVersion(v).build();
	}
}
