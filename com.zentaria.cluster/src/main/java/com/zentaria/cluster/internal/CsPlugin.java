/*
 * Keeps the started plugin in a static field, set by doStart and cleared by doStop, so the static
 * log and throwError helpers can reach its logger. Before start or after stop, log messages are
 * dropped while throwError still throws.
 */
package com.zentaria.cluster.internal;

import com.zentaria.util.classes.CsAbstractPlugin;

public class CsPlugin extends CsAbstractPlugin
{
    private static CsPlugin instance;

    public synchronized static CsPlugin getInstance()
    {
        return instance;
    }

    @Override
    protected final void internalLoadLib(final String libPath) throws Exception
    {
        System.load(libPath);
    }

    @Override
    protected void doStart() throws Exception
    {
        instance = this;
    }

    @Override
    protected void doStop() throws Exception
    {
        instance = null;
    }

    public static void log(LogLevel level, String message)
    {
        log(level, message, null);
    }

    public static void log(LogLevel level, String message, Throwable ex)
    {
        // Copies the field to a local so a stop between the null check and the call cannot cause a
        // null dereference.
        CsPlugin plugin = instance;
        if (plugin != null)
        {
            plugin.internalLog(level, message, ex);
        }
    }

    public static void throwError(RuntimeException ex)
    {
        CsPlugin plugin = instance;
        if (plugin != null)
        {
            plugin.internalLog(LogLevel.ERROR, ex.getMessage(), ex);
        }
        // Throws whether or not a plugin is running, so callers see the exception even when
        // nothing is logged.
        throw ex;
    }
}
