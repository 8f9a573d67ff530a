/*
 * Connects the workbench window lifecycle to an SWTDesktop: each workbench callback, in the order
 * the workbench calls them from opening to closing, passes on to the matching desktop step.
 * setDesktop must run before the workbench uses the advisor, as every callback dereferences the
 * desktop.
 */
package com.zentaria.gui.swt;

import com.zentaria.nativeutil.preferences.Preferences;

import org.eclipse.ui.IViewReference;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class DesktopWindowAdvisor extends WorkbenchWindowAdvisor {

  private SWTDesktop desktop = null;

  public DesktopWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
    super(configurer);
  }

  public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
    return desktop.createActionBarAdvisor(configurer);
  }

  void setDesktop(SWTDesktop desktop) {
    this.desktop = desktop;
  }

  @Override
  public void preWindowOpen() {
    PlatformUI.getPreferenceStore().setValue("SHOW_TRADITIONAL_STYLE_TABS", false);
    desktop.preShow();
  }

  @Override
  public void postWindowCreate() {
    if(Preferences.getInstance().getPreference("general.custom.resetdesktop").equals("on")) {
      this.getWindowConfigurer().getWindow().getActivePage().resetPerspective();
      // The reset preference is switched off after resetting, so the perspective is reset only on
      // the first window creation after it is set to on.
      Preferences.getInstance().setPreference("general.custom.resetdesktop", "off");
    }

    IViewReference[] refs = this.getWindowConfigurer().getWindow().getActivePage().getViewReferences();
    for(IViewReference r : refs) {
      if(r.getSecondaryId() != null && (r.getSecondaryId().startsWith("window") ||
          r.getSecondaryId().startsWith("testrunner") || r.getSecondaryId().startsWith("modelupdateview"))) {
        this.getWindowConfigurer().getWindow().getActivePage().hideView(r);
      }
    }
    desktop.postShow();
  }

  @Override
  public void postWindowOpen() {
    // A null cursor gives the shell back its default cursor.
    PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().setCursor(null);
    desktop.postWindowOpen();
  }

  @Override
  public boolean preWindowShellClose() {
    // closing is true while confirmClose runs and then holds its answer, which is also whether the
    // shell may close.
    desktop.closing = true;
    desktop.closing = desktop.confirmClose();
    return desktop.closing;
  }

  @Override
  public void postWindowClose() {
    super.postWindowClose();
    desktop.release();
  }
}
