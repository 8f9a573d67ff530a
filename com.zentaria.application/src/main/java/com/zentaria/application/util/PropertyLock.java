package com.zentaria.application.util;

import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.nativeutil.properties.Property;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Properties locked while the program sets them, so that what shows them does not write the value
 * back while it changes.
 */
public final class PropertyLock {

	private static final Set<Property> LOCKED = Collections.newSetFromMap(new WeakHashMap<Property, Boolean>());

	private PropertyLock() {
	}

	public static synchronized void setLocked(boolean locked, Property property) {
		if (locked) {
			LOCKED.add(property);
		} else {
			LOCKED.remove(property);
		}
	}

	/** Locks or unlocks the application's property of the name. */
	public static void setLocked(AppFeature app, String propName, boolean locked) {
		Property p = app.getOperation().getPropSet().getFromAllProperty(propName);
		if (p != null) {
			setLocked(locked, p);
		}
	}

	public static synchronized boolean isLocked(Property property) {
		return LOCKED.contains(property);
	}
}
