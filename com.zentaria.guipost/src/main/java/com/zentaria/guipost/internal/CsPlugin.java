/*
 * Holds the running plugin in a static field, set on start and cleared on stop, so the static log
 * helpers can forward to it; messages logged while no instance is set are dropped.
 */
package com.zentaria.guipost.internal;

import com.zentaria.util.classes.CsAbstractPlugin;

public class CsPlugin extends CsAbstractPlugin {
    private static CsPlugin instance;

    public static synchronized CsPlugin getInstance() {
        return instance;
    }

    @Override
    protected final void internalLoadLib(String path) throws Exception {
        System.load(path);
    }

    private static void setInstance(CsPlugin v) {
        instance = v;
    }

    @Override
    protected void doStart() throws Exception {
        setInstance(this);
    }

    @Override
    protected void doStop() throws Exception {
        setInstance(null);
    }

    public static void log(LogLevel level, String message) {
        log(level, message, null);
    }

    public static void log(LogLevel level, String message, Throwable t) {
        // Reads the field once so the null check and the call use the same instance.
        CsPlugin p = instance;
        if (p != null) {
            p.internalLog(level, message, t);
        }
    }

    /**
     * Logs at ERROR level, then rethrows the same exception, so this never returns normally.
     */
    public static void throwError(RuntimeException e) {
        log(LogLevel.ERROR, e.getMessage(), e);
        throw e;
    }
}
