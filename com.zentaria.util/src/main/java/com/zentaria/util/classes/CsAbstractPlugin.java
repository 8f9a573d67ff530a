package com.zentaria.util.classes;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Base of the plug-in activators: start and stop hand over to doStart and doStop, and
 * internalLog writes to the log named after the plug-in's bundle.
 */
public abstract class CsAbstractPlugin implements BundleActivator {

	/** Severity of a log message. */
	public enum LogLevel {
		DEBUG(Level.FINE), INFO(Level.INFO), WARNING(Level.WARNING), ERROR(Level.SEVERE);

		private final Level level;

		LogLevel(Level level) {
			this.level = level;
		}

		public Level getLevel() {
			return level;
		}
	}

	private Bundle bundle;

	@Override
	public final void start(BundleContext context) throws Exception {
		bundle = context != null ? context.getBundle() : null;
		doStart();
	}

	@Override
	public final void stop(BundleContext context) throws Exception {
		doStop();
		bundle = null;
	}

	/** Whether the plug-in runs in a plain Java application, started without the OSGi platform. */
	public boolean isJavaApplication() {
		return bundle == null;
	}

	protected abstract void doStart() throws Exception;

	protected abstract void doStop() throws Exception;

	/** Loads a native library given by its full path. */
	protected abstract void internalLoadLib(String path) throws Exception;

	protected void internalLog(LogLevel level, String msg, Throwable error) {
		String name = bundle != null ? bundle.getSymbolicName() : getClass().getName();
		Logger.getLogger(name).log(level.getLevel(), msg, error);
	}
}
