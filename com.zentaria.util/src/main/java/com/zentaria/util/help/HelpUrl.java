package com.zentaria.util.help;

/** Links into the documentation. */
public final class HelpUrl {

	private HelpUrl() {
	}

	/** The help link of a topic: help://token#marker (without the marker part when it is empty). */
	public static String create(String token, String marker) {
		return "help://" + token + (marker == null || marker.isEmpty() ? "" : "#" + marker);
	}
}
