package com.zentaria.model.properties;

import com.zentaria.model.dbimodel.PropFeature;

import java.util.ArrayList;

/**
 * An altered property recorder.
 * The changes made via this recorder are applied to the property model and
 * recorded, so that they can be applied again when applyHistory is called.
 */
public class PropChangeRecorder {

	/**
	 * Class for the history entrees: containts names,
	 * values & mute index (if applicable)
	 * 
	 */
	public static class HistoryEntry {
		/**
		 * Holds one recorded set call so that it can be replayed in the same form by applyHistory.
		 */
		final PropFeature pm;
		final String name;
		final Object value;
		final int[] muteIndices;

		public HistoryEntry(PropFeature pm, String propertyName, String value, int[] arrayIndices) {
			this.pm = pm;
			this.name = propertyName;
			this.value = value;
			// The index array is cloned so later changes by the caller do not alter the replay.
			this.muteIndices = arrayIndices != null ? arrayIndices.clone() : null;
		}
		public HistoryEntry(PropFeature pm, String propertyName, String[] value, int[] arrayIndices) {
			this.pm = pm;
			this.name = propertyName;
			// Value arrays are stored as passed, not cloned, so changing them afterwards changes
			// what is replayed.
			this.value = value;
			this.muteIndices = arrayIndices != null ? arrayIndices.clone() : null;
		}
		public HistoryEntry(PropFeature pm, String propertyName, double value, int[] arrayIndices) {
			this.pm = pm;
			this.name = propertyName;
			// A double is boxed so applyHistory can tell it apart from the array types by
			// instanceof.
			this.value = new Double(value);
			this.muteIndices = arrayIndices != null ? arrayIndices.clone() : null;
		}
		public HistoryEntry(PropFeature pm, String propertyName, double[] value, int[] arrayIndices) {
			this.pm = pm;
			this.name = propertyName;
			this.value = value;
			this.muteIndices = arrayIndices != null ? arrayIndices.clone() : null;
		}
		public HistoryEntry(PropFeature pm, String propertyName, int[] value, int[] arrayIndices) {
			this.pm = pm;
			this.name = propertyName;
			this.value = value;
			this.muteIndices = arrayIndices != null ? arrayIndices.clone() : null;
		}
	}

	private final ArrayList<HistoryEntry> history = new ArrayList<HistoryEntry>();

	/**
	 * Set the property without muting
	 * @param propertyName Name of the property
	 * @param value the value
	 */
	public void set(PropFeature pm, String propertyName, String value) {
		// The value is recorded only after the set returns, so a set that throws leaves no entry.
		pm.set(propertyName, value);
		history.add(new HistoryEntry(pm, propertyName, value, null));
	}

	/**
	 * Set the property, muting side effects for the given indices
	 * @param propertyName Name of the property
	 * @param propertyIndices Array indices of the property to mute
	 * @param value the value
	 */
	public void set(PropFeature pm, String propertyName, String value, int[] propertyIndices) {
		AbstractMutablePropSideEffect.MuteInfo[] mutedPropertyToRestore = null;
		try {
			// Unmute runs in finally, so side effects are restored even if the set throws; if mute
			// itself throws, null is passed to unmute.
			mutedPropertyToRestore = AbstractMutablePropSideEffect.mute(pm, propertyName, propertyIndices);
			pm.set(propertyName, value);
		} finally {
			AbstractMutablePropSideEffect.unmute(mutedPropertyToRestore);
		}
		history.add(new HistoryEntry(pm, propertyName, value, propertyIndices));
	}

	/**
	 * Set a string array property without muting
	 * @param name Name of the property
	 * @param value the value(s)
	 */
	public void set(PropFeature pm, String name, String[] value) {
		pm.set(name, value);
		history.add(new HistoryEntry(pm, name, value, null));
	}

	/**
	 * Set a string array property, muting side effects for the given indices
	 * @param name Name of the property
	 * @param arrayIndices Array indices of the property to mute
	 * @param value the value(s)
	 */
	public void set(PropFeature pm, String name, String[] value, int[] arrayIndices) {
		AbstractMutablePropSideEffect.MuteInfo[] mutedPropertyToRestore = null;
		try {
			mutedPropertyToRestore = AbstractMutablePropSideEffect.mute(pm, name, arrayIndices);
			pm.set(name, value);
		} finally {
			AbstractMutablePropSideEffect.unmute(mutedPropertyToRestore);
		}
		history.add(new HistoryEntry(pm, name, value, arrayIndices));
	}

	/**
	 * Booleans are recorded as the strings "on" and "off".
	 */
	public void set(PropFeature pm, String propertyName, boolean value) {
		set(pm, propertyName, (value ? "on" : "off"));
	}

	public void set(PropFeature pm, String name, boolean value, int[] arrayIndices) {
		set(pm, name, (value ? "on" : "off"), arrayIndices);
	}

	public void set(PropFeature pm, String name, double value) {
		pm.set(name, value);
		history.add(new HistoryEntry(pm, name, value, null));
	}

	public void set(PropFeature pm, String name, double value, int[] arrayIndices) {
		AbstractMutablePropSideEffect.MuteInfo[] mutedPropertyToRestore = null;
		try {
			mutedPropertyToRestore = AbstractMutablePropSideEffect.mute(pm, name, arrayIndices);
			pm.set(name, value);
		} finally {
			AbstractMutablePropSideEffect.unmute(mutedPropertyToRestore);
		}
		history.add(new HistoryEntry(pm, name, value, arrayIndices));
	}

	public void set(PropFeature pm, String name, double[] value) {
		pm.set(name, value);
		history.add(new HistoryEntry(pm, name, value, null));
	}

	public void set(PropFeature pm, String name, double[] value, int[] arrayIndices) {
		AbstractMutablePropSideEffect.MuteInfo[] mutedPropertyToRestore = null;
		try {
			mutedPropertyToRestore = AbstractMutablePropSideEffect.mute(pm, name, arrayIndices);
			pm.set(name, value);
		} finally {
			AbstractMutablePropSideEffect.unmute(mutedPropertyToRestore);
		}
		history.add(new HistoryEntry(pm, name, value, arrayIndices));
	}

	public void set(PropFeature pm, String name, int[] value) {
		pm.set(name, value);
		history.add(new HistoryEntry(pm, name, value, null));
	}

	public void set(PropFeature pm, String name, int[] value, int[] arrayIndices) {
		AbstractMutablePropSideEffect.MuteInfo[] mutedPropertyToRestore = null;
		try {
			mutedPropertyToRestore = AbstractMutablePropSideEffect.mute(pm, name, arrayIndices);
			pm.set(name, value);
		} finally {
			AbstractMutablePropSideEffect.unmute(mutedPropertyToRestore);
		}
		history.add(new HistoryEntry(pm, name, value, arrayIndices));
	}

	/*
	 * The same recording for features of the EMF layer (the animation records on those); they are
	 * replayed after the entries above.
	 */
	private final ArrayList<Runnable> emfHistory = new ArrayList<Runnable>();

	public void set(com.zentaria.model.internal.PropFeature pm, String name, String value) {
		pm.set(name, value);
		emfHistory.add(() -> pm.set(name, value));
	}

	public void set(com.zentaria.model.internal.PropFeature pm, String name, String[] value) {
		pm.set(name, value);
		emfHistory.add(() -> pm.set(name, value));
	}

	public void set(com.zentaria.model.internal.PropFeature pm, String name, boolean value) {
		set(pm, name, (value ? "on" : "off"));
	}

	public void set(com.zentaria.model.internal.PropFeature pm, String name, double value) {
		pm.set(name, value);
		emfHistory.add(() -> pm.set(name, value));
	}

	public void set(com.zentaria.model.internal.PropFeature pm, String name, double[] value) {
		pm.set(name, value);
		emfHistory.add(() -> pm.set(name, value));
	}

	public void set(com.zentaria.model.internal.PropFeature pm, String name, int[] value) {
		pm.set(name, value);
		emfHistory.add(() -> pm.set(name, value));
	}

	/**
	 * Apply the (recorded) param history.
	 */
	public void applyHistory() {
		// Entries are replayed in recording order, muted with the same indices they were recorded
		// with.
		for (HistoryEntry entry: history) {
			AbstractMutablePropSideEffect.MuteInfo[] mutedPropertyToRestore = null;
			try {
				mutedPropertyToRestore = AbstractMutablePropSideEffect.mute(entry.pm, entry.name, entry.muteIndices);
				// A value of any other type is skipped silently.
				if (entry.value instanceof double[]) {
					entry.pm.set(entry.name, (double[]) entry.value);
				} else if (entry.value instanceof Double) {
					entry.pm.set(entry.name, ((Double) entry.value).doubleValue());
				} else if (entry.value instanceof int[]) {
					entry.pm.set(entry.name, (int[]) entry.value);
				} else if (entry.value instanceof String) {
					entry.pm.set(entry.name, (String) entry.value);
				} else if (entry.value instanceof String[]) {
					entry.pm.set(entry.name, (String[]) entry.value);
				}
			} finally {
				AbstractMutablePropSideEffect.unmute(mutedPropertyToRestore);
			}
		}
		for (Runnable entry : emfHistory) {
			entry.run();
		}
	}
}
