package com.zentaria.application.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The standard actions that applications can run, by the desktop action's tag. */
public final class StandardActionRegistry {

	private static final Map<String, IStandardActionAdaption> ADAPTIONS = new LinkedHashMap<String, IStandardActionAdaption>();

	private StandardActionRegistry() {
	}

	public static synchronized void register(IStandardActionAdaption adaption) {
		ADAPTIONS.put(adaption.getStandardActionTag(), adaption);
	}

	/** The adaption of the action's tag, or null. */
	public static synchronized IStandardActionAdaption get(String standardActionTag) {
		return ADAPTIONS.get(standardActionTag);
	}

	public static synchronized Collection<IStandardActionAdaption> getAll() {
		return Collections.unmodifiableCollection(new ArrayList<IStandardActionAdaption>(ADAPTIONS.values()));
	}
}
