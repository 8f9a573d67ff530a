package com.zentaria.util.application;

/**
 * Work that a plug-in contributes to the start of every application, registered under the extension point
 * {@link CsBaseApplication#STARTUP_HOOKS}; it runs after the options are read and before the application starts.
 */
public interface StartupHook {

	void doStart(CsBaseApplication app, String[] args);
}
