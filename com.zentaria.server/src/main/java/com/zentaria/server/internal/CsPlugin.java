/*
 * Keeps the started plugin in a static field from doStart until doStop, so the static log methods
 * can reach it; messages logged before start or after stop are dropped.
 */
package com.zentaria.server.internal;

import com.zentaria.util.classes.CsAbstractPlugin;

public class CsPlugin extends CsAbstractPlugin
{
  private static CsPlugin instance;
  
  public static synchronized CsPlugin getInstance() { return instance; }
  
  
  protected void doStart() throws Exception { instance = this; }
  protected void doStop() throws Exception { instance = null; }
  protected void internalLoadLib(String libName) throws Exception { }

  public static void log(LogLevel level, String msg) { log(level, msg, null); }
  
  public static void log(LogLevel level, String msg, Throwable t) {
    CsPlugin plugin = instance;
    if (plugin != null)
      plugin.internalLog(level, msg, t);
  }

  /**
   * Logs the exception's message and the exception itself at error level, then rethrows the same
   * exception to the caller.
   */
  public static void throwError(RuntimeException e) {
    log(LogLevel.ERROR, e.getMessage(), e);
    throw e;
  }
}
