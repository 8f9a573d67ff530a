package com.zentaria.nativeutil;

/**
 * Holds the listener that is told of table changes on the server side.
 */
public final class ListenerRegistry {

	private static volatile TableDataListener tableDataListener;

	private ListenerRegistry() {
	}

	public static void setTableDataListener(TableDataListener listener) {
		tableDataListener = listener;
	}

	/** The registered listener, or null. */
	public static TableDataListener getTableDataListener() {
		return tableDataListener;
	}
}
