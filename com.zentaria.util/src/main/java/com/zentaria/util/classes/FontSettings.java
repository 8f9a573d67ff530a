package com.zentaria.util.classes;

/**
 * The font family and size chosen for the program's texts, and whether changes of them are
 * announced as events.
 */
public final class FontSettings {

	private static final FontSettings instance = new FontSettings();

	private String family;
	private int size = -1;
	private boolean eventsEnabled = true;

	private FontSettings() {
	}

	public static FontSettings getInstance() {
		return instance;
	}

	/** Back to the default family and size. */
	public synchronized void reset() {
		family = null;
		size = -1;
	}

	public synchronized void setFamily(String family) {
		this.family = family;
	}

	public synchronized String getFamily() {
		return family;
	}

	public synchronized void setSize(int size) {
		this.size = size;
	}

	public synchronized int getSize() {
		return size;
	}

	public synchronized boolean isEventsEnabled() {
		return eventsEnabled;
	}

	public synchronized void setEventsEnabled(boolean eventsEnabled) {
		this.eventsEnabled = eventsEnabled;
	}
}
