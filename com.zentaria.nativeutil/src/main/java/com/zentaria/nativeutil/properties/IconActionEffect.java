package com.zentaria.nativeutil.properties;

/**
 * An application's action effect that names the icon its button shows.
 */
public interface IconActionEffect extends ApplicationActionEffect {
	/** The name of the icon; null or empty for none. */
	String getIconName();
}
