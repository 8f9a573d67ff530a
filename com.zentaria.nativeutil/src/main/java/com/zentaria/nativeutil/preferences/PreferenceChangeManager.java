/*
 * Maps each preference name to its listeners and calls them when a value is set. Adding and
 * removing hold the manager's lock, while firing holds it only to copy the list.
 */
package com.zentaria.nativeutil.preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the listeners of each preference and tells them of changes.
 */
public class PreferenceChangeManager {

	private final Map<String, List<PreferenceChangeListener>> listeners = new HashMap<String, List<PreferenceChangeListener>>();

	public synchronized void addListener(String name, PreferenceChangeListener listener) {
		// The same listener may be added twice and is then called twice.
		listeners.computeIfAbsent(name, k -> new ArrayList<PreferenceChangeListener>()).add(listener);
	}

	public synchronized void removeListener(String name, PreferenceChangeListener listener) {
		List<PreferenceChangeListener> l = listeners.get(name);
		if (l != null)
			l.remove(listener);
	}

	public void fireChanged(String name, String value) {
		List<PreferenceChangeListener> l;
		synchronized (this) {
			// Listeners run on a copy and outside the lock, so they may add or remove listeners
			// meanwhile; an unknown name calls none.
			l = listeners.containsKey(name) ? new ArrayList<PreferenceChangeListener>(listeners.get(name)) : null;
		}
		if (l != null)
			for (PreferenceChangeListener p : l)
				p.preferenceChanged(name, value);
	}
}
