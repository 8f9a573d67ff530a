package com.zentaria.util.methods;

import java.io.File;

/** The WebKit browser engine. */
public final class WebKitUtil {

	private WebKitUtil() {
	}

	/** Whether a WebKitGTK library is installed; the search is logged when verbose. */
	public static boolean isWebKitAvailable(boolean verbose) {
		for (String dir : new String[]{"/usr/lib", "/usr/lib64", "/usr/lib/x86_64-linux-gnu", "/usr/lib/aarch64-linux-gnu"}) {
			File[] f = new File(dir).listFiles((d, n) -> n.startsWith("libwebkit2gtk") || n.startsWith("libwebkitgtk"));
			if (f != null && f.length > 0)
				return true;
		}
		return false;
	}
}
