package com.zentaria.application.util;

/**
 * A standard action of the desktop that an application's commands can run, and the method of the
 * application language that does the same.
 */
public interface IStandardActionAdaption {

	String getDescription();

	String getStandardActionTag();

	String getIcon();

	/** The arguments the method takes by default; null when it takes none. */
	String[] getDefaultArguments();

	/** The name of the method of the application language. */
	String getApplLangMethodName();
}
