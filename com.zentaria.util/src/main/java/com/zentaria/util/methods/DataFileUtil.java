package com.zentaria.util.methods;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

/** Data files of plug-ins. */
public final class DataFileUtil {

	private DataFileUtil() {
	}

	/** The local path of a file: URL, or null for another kind of URL. */
	public static String getDataFile(URL url) {
		try {
			return "file".equals(url.getProtocol()) ? new File(url.toURI()).getPath() : null;
		} catch (URISyntaxException e) {
			return new File(url.getPath()).getPath();
		}
	}
}
