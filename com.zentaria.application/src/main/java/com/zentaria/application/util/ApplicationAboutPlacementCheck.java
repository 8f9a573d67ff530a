package com.zentaria.application.util;

import java.util.Locale;

/** Where the main window shows the application's About item. */
public final class ApplicationAboutPlacementCheck {

	private ApplicationAboutPlacementCheck() {
	}

	/** The places of the About item; automatic chooses from the main window's menus. */
	public enum Placement {
		AUTOMATIC, WINDOW, FILE_MENU, RIBBON_TAB, MENU_BAR, TOOL_BAR, NONE;

		/** The placement of the property's value ("automatic", "filemenu", ...); automatic when it names none. */
		public static Placement fromString(String value) {
			String v = value == null ? "" : value.replace("_", "").toLowerCase(Locale.ENGLISH);
			for (Placement p : values()) {
				if (p.name().replace("_", "").toLowerCase(Locale.ENGLISH).equals(v)) {
					return p;
				}
			}
			return AUTOMATIC;
		}
	}
}
