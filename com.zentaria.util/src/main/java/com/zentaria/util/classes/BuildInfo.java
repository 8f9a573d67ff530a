package com.zentaria.util.classes;

import java.io.File;
import java.net.URISyntaxException;
import java.security.CodeSource;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The build of the running program, as the about dialogs show it: its name (the build number of
 * the program's version) and its date. The date is taken from the system property
 * zentaria.builddate, else from the time the program's code was built (its class folder or jar).
 */
public final class BuildInfo {

	private BuildInfo() {
	}

	/** "Build N, ", to stand before the build date. */
	public static String getBuildName() {
		return "Build " + FlVersion.currentVersion().build() + ", ";
	}

	/** The build date as yyyy-MM-dd, or "" when the program's code is not a file. */
	public static String getBuildDate() {
		String date = System.getProperty("zentaria.builddate");
		if (date != null)
			return date;
		CodeSource source = BuildInfo.class.getProtectionDomain().getCodeSource();
		if (source == null)
			return "";
		try {
			File code = new File(source.getLocation().toURI());
			return code.exists() ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(code.lastModified())) : "";
		} catch (URISyntaxException | IllegalArgumentException e) {
			return "";
		}
	}
}
