/*
 * Exports the current model to an .mph file and opens it in a web browser, with one action per
 * browser kind. Enablement follows a boolean security preference: it is read in the constructor
 * and again on each change notification, and dispose removes the listener registered for it.
 * Visibility of the browser-specific kinds depends on a system property.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.guimph.actions.MphWindowAction;
import com.zentaria.guimph.util.FileUtil;
import com.zentaria.nativeutil.preferences.PreferenceChangeListener;
import com.zentaria.nativeutil.preferences.PreferenceChangeManager;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FileSession;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.datatransfer.BrowserLauncher;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsIcon;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * {@link TestWebApplicationAction} action to export an application as an .mph file
 * and to open it in a web browser.
 */
public class TestWebApplicationAction extends MphWindowAction implements PreferenceChangeListener {

  /**
   * Each constant pairs its text key and icon with the executable name passed to BrowserLauncher.
   */
  public enum Type {
    CHROME("Test_in_chrome", "app_test_in_web_browser.png", "chrome.exe"),
    DEFAULT("Test_in_web_browser", "app_test_in_web_browser.png", ""),
    FIREFOX("Test_in_firefox", "app_test_in_web_browser.png", "firefox.exe"),
    INTERNETEXPLORER("Test_in_internet_explorer", "app_test_in_web_browser.png", "iexplore.exe");

    private String text;
    private String icon;
    private String browser;

    private Type(String text, String icon, String browser) {
      this.text = text;
      this.icon = icon;
      this.browser = browser;
    }

    /**
     * E.g. FIREFOX gives test_web_application_firefox.
     */
    public String getTag() {
      return "test_web_application_" + this.name().toLowerCase(Locale.ENGLISH);
    }
  }

  private Type type;
  /**
   * Kept so dispose unregisters from the same manager the constructor registered with.
   */
  private final PreferenceChangeManager preferenceChangeManager = Preferences.getInstance().getPreferenceChangeManager();
  private String preferenceKey = "security.zentaria.allowapplications";

  /**
   * Creates an {@link TestWebApplicationAction}
   * @param type in which browser the application should be opened.
   */
  public TestWebApplicationAction(Type type) {
    super(type.getTag(), type.text, new CsIcon(type.icon));
    this.type = type;
    // Read here because the listener only reports later changes.
    setEnabled(Preferences.getInstance().getBooleanPreference(preferenceKey));
    preferenceChangeManager.addListener(preferenceKey, this);
  }

  @Override
  protected void doAction() {
    try {
      String fileName;
      // Exports to a temp file when the file session uses temp files, otherwise to a path the
      // session creates.
      if (FileSession.getInstance().useTempFiles()) {
        // export to the temporary directory
        File exportFile = new File(SystemUtil.getTempFilePath(".mph"));
        fileName = exportFile.getAbsolutePath();
      } else {
        fileName = FileSession.getInstance().createFilePath(".mph");
      }
      // The browser is opened only when the export reports success.
      if (FileUtil.exportModel(this.getDesktopWindow(), this.getDesktopWindow().getModel(), fileName)) {
        // The browser choice is set on BrowserLauncher itself, just before opening.
        BrowserLauncher.setBrowser(this.type.browser);
        BrowserLauncher.openFile(fileName);
      }
    }
    catch (IOException e) {
      // I/O failures while building the path or exporting surface as an FlException with a
      // localizable key.
      throw new FlException("Could_not_save_application", e);
    }
  }

  @Override
  public UndoType getUndoType() {
    return UndoType.NONE;
  }

  @Override
  public boolean isVisible() {
    // DEFAULT is always visible; the others only when the system property cs.<executable> is
    // "true", e.g. cs.chrome.exe for CHROME.
    return this.type == Type.DEFAULT || "true".equals(System.getProperty("cs." + this.type.browser)) ? true : false;
  }

  public void preferenceChanged(String key, String value) {
    // Ignores the passed value and rereads the preference.
    setEnabled(Preferences.getInstance().getBooleanPreference(preferenceKey));
  }

  @Override
  public void dispose() {
    super.dispose();
    // Unregisters so a disposed action receives no more preference changes.
    this.preferenceChangeManager.removeListener(preferenceKey, this);
  }

}
