/*
 * Wraps the SWT default Display in one lazily created, process-wide instance and answers
 * toolkit-neutral queries from it: thread checks, asynchronous execution, vertical DPI, primary
 * monitor size and colour depth, and the system font. The Display is captured once, when
 * getInstance first builds the object, and every later call reads that same Display. The interface
 * aliases near the end all forward to a few core methods, so changes in behaviour belong in those
 * core methods.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.EventQueueTask;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FontSpec;
import com.zentaria.widgets.tk.interfaces.ITkDisplay;

import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

/**
 * The SWTDisplay is a shared class containing global values of the SWT UI toolkit, like
 * the system font.
 * 
 */
public class SWTDisplay implements ITkDisplay {

  /**
   * Created by the first getInstance call; because the getter is synchronized, concurrent first
   * callers cannot build two instances.
   */
  private static SWTDisplay instance;
  private Display display = Display.getDefault();
  private FontSpec systemFont;
  
  private SWTDisplay() {
  }

  public static synchronized SWTDisplay getInstance() {
    if (instance == null) {
      instance = new SWTDisplay();
    }
    return instance;
  }

  public Display getDisplay() {
    return display;
  }

  @Override
  public boolean isDisposedOrOnUiThread() {
    // Gives true both for a disposed display and on the display's own thread; only a live display
    // checked from another thread gives false.
    if (display.isDisposed()) {
      return true;
    } else  if (display.getThread() == Thread.currentThread()) {
      return true;
    }
    return false;
  }

  @Override
  public synchronized void runAsync(final Runnable runnable) {
    // Runnables passed in after disposal are dropped without notice, because SWT rejects asyncExec
    // on a disposed display.
    if (display.isDisposed()) {
      return;
    }
    display.asyncExec(runnable);
  }

  @Override
  public int getDpiY() {
    return display.getDPI().y;
  }

  @Override
  public int[] getPrimaryMonitorSize() {
    return new int[] { display.getPrimaryMonitor().getBounds().width, display.getPrimaryMonitor().getBounds().height };
  }

  @Override
  public FontSpec getSystemFont() {
    // The font is read once and cached, so later changes to the system font are not seen; only the
    // first FontData entry is used.
    if (systemFont == null) {
      FontData[] fontData = display.getSystemFont().getFontData();
      systemFont = new FontSpec(fontData[0].getName(), fontData[0].getHeight(), fontData[0].getStyle());
      if (SystemUtil.isRWT()) {
        systemFont.setHeight(fontData[0].getHeight());
      }
    }
    return systemFont;
  }

  // The members below give the interface's other names to the members above.

  @Override
  public boolean isEventThread() {
    return isDisposedOrOnUiThread();
  }

  @Override
  public boolean isDispatchThread() {
    return isDisposedOrOnUiThread();
  }

  @Override
  public void runLater(Runnable runnable) {
    runAsync(runnable);
  }

  @Override
  public void asyncExec(EventQueueTask task) {
    runAsync(task);
  }

  @Override
  public void post(EventQueueTask task) {
    runAsync(task);
  }

  @Override
  public int getScreenResolution2() {
    return getDpiY();
  }

  @Override
  public int[] getScreenSize() {
    return getPrimaryMonitorSize();
  }

  @Override
  public FontSpec getDefaultFont() {
    return getSystemFont();
  }

  @Override
  public FontSpec getDisplayInfo() {
    return getSystemFont();
  }

  /**
   * Index of the primary monitor among the display's monitors.
   */
  @Override
  public int getDisplayIndex() {
    // indexOf gives -1 if the primary monitor is not in the array from getMonitors.
    return java.util.Arrays.asList(display.getMonitors()).indexOf(display.getPrimaryMonitor());
  }

  @Override
  public int getScreenDepth() {
    return display.getDepth();
  }

  /**
   * The base size for graphics drawn on this display: the height of the system font.
   */
  public int getGraphicsSettings() {
    return getSystemFont().getHeight();
  }
}
