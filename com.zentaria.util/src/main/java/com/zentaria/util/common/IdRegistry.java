package com.zentaria.util.common;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The ids that the running plug-ins registered, each once.
 */
public final class IdRegistry {

	private static final Set<String> ids = new LinkedHashSet<String>();

	private IdRegistry() {
	}

	public static synchronized void register(String[] newIds) {
		for (String id : newIds)
			ids.add(id);
	}

	public static synchronized boolean isRegistered(String id) {
		return ids.contains(id);
	}
}
