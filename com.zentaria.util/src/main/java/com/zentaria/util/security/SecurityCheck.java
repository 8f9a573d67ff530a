package com.zentaria.util.security;

/** Whether this process runs with restricted rights. */
public final class SecurityCheck {

	private SecurityCheck() {
	}

	/** True when a security manager restricts what the process may do. */
	@SuppressWarnings("removal")
	public static boolean isRestricted() {
		return System.getSecurityManager() != null;
	}
}
