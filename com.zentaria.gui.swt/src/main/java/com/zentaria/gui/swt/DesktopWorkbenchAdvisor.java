package com.zentaria.gui.swt;

import com.zentaria.util.methods.PluginUtil;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * Supplies the startup perspective, window advisor, icons and shutdown handling for the desktop
 * workbench.
 */
public class DesktopWorkbenchAdvisor extends WorkbenchAdvisor {

  private SWTDesktop desktop;

  /**
   * setDesktop must be called before the workbench creates its window. Each desktop has the one window
   * the workbench creates next; a further window that the workbench restores from its saved layout (of a
   * secondary desktop still open when the layout was saved) has no desktop, and is closed once the
   * workbench has opened it.
   */
  public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(
       IWorkbenchWindowConfigurer configurer) {
       if (desktop == null) {
         return new WorkbenchWindowAdvisor(configurer) {
           @Override
           public void postWindowOpen() {
             PlatformUI.getWorkbench().getDisplay().asyncExec(() -> getWindowConfigurer().getWindow().close());
           }
         };
       }
       SWTDesktop windowDesktop = desktop;
       desktop = null;
       return windowDesktop.createWindowAdvisor(configurer);
  }

  void setDesktop(SWTDesktop desktop) {
    this.desktop = desktop;
  }

  @Override
  public String getInitialWindowPerspectiveId() {
    // Only the presence of the property counts; any value selects the post perspective.
    if(System.getProperty("cs.demoapplication") == null) {
      return "com.zentaria.gui.swt.perspective3";
    }
    return "com.zentaria.gui.swt.postperspective";
  }

  @Override
  public void initialize(IWorkbenchConfigurer configurer) {
    super.initialize(configurer);
    configurer.setSaveAndRestore(true);

    declareIcon(configurer, "zentaria_small");
    declareIcon(configurer, "zentaria_medium");
  }

  private void declareIcon(IWorkbenchConfigurer configurer, String iconName) {
    URL url = PluginUtil.getResourceUrl("com.zentaria.resources", "icons/" + iconName + ".png");
    ImageDescriptor id = ImageDescriptor.createFromURL(url);
    configurer.declareImage(iconName, id, true);
  }

  @Override
  public void preStartup() {
    super.preStartup();
  }

  @Override
  public void postStartup() {
    super.postStartup();
  }

  @Override
  public boolean preShutdown() {
    // Only the first workbench window is inspected; the help view is closed there before the
    // desktops are asked to close.
    IViewReference[] refs = PlatformUI.getWorkbench().getWorkbenchWindows()[0].
        getActivePage().getViewReferences();
    for(IViewReference r : refs) {
      if(r.getId() != null && r.getId().equals("org.eclipse.help.ui.HelpView")) {
        PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage().hideView(r);
      }
    }

    // Returning false cancels the shutdown.
    return SWTDesktop.closeAllDesktops();
  }

  @Override
  public void eventLoopException(Throwable exception) {
    // Skip eclipse crash reporting
    SWTDesktop staticDesktop = SWTDesktop.findDesktop(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
    // Falls back to the default workbench handling when no desktop matches the active window.
    if(staticDesktop != null) {
      staticDesktop.reportException(exception);
    } else {
      super.eventLoopException(exception);
    }
  }

}
