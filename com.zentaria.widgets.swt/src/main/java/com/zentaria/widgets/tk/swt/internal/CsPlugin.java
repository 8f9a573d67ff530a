/*
 * Registers itself as a static singleton when started and clears it when stopped. The static log
 * methods write through the running instance and do nothing before start or after stop.
 */
package com.zentaria.widgets.tk.swt.internal;

import com.zentaria.util.classes.CsAbstractPlugin;

public class CsPlugin extends CsAbstractPlugin {

  private static CsPlugin instance = null;

  public static synchronized CsPlugin getInstance() {
    return instance;
  }

  @Override
  protected final void internalLoadLib(final String aLibPath) throws Exception {
    System.load(aLibPath);
  }

  @Override
  protected void doStart() throws Exception {
    instance = this;
  }

  @Override
  protected void doStop() throws Exception {
    instance = null;
  }

  static public void log(LogLevel level, String msg) {
    log(level, msg, null);
  }

  static public void log(LogLevel level, String msg, Throwable error) {
    CsPlugin plugin = getInstance();
    if (plugin != null) {
      plugin.internalLog(level, msg, error);
    }
  }

  static public void throwError(RuntimeException e) {
    log(LogLevel.ERROR, e.getMessage(), e);
    // The exception is logged at ERROR and then rethrown unchanged to the caller.
    throw e;
  }

}
