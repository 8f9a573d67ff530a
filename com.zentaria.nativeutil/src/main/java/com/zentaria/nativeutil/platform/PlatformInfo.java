package com.zentaria.nativeutil.platform;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FileManagerUtil;

/** What kind of program runs: a compiled application's runtime, a server. */
public final class PlatformInfo {

	private PlatformInfo() {
	}

	/** True in the runtime of a compiled standalone application. */
	public static boolean isRuntime() {
		return "RUNTIME".equals(SystemUtil.getClientType());
	}

	/** True on the server side of a client-server session. */
	public static boolean isServer() {
		return FileManagerUtil.isServerSide();
	}
}
