/*
 * Maps the application's desktop onto an Eclipse RCP workbench, with one workbench window per
 * instance. The first open starts the workbench; later opens add windows, and each desktop enters
 * the static registries when the workbench asks it for a window advisor. Views with a content
 * panel become cards in a shared generic view part, keyed by container tag; other views are their
 * own parts. Dialog views are cached per view id and settings views keep a bounded history.
 * initialize must run before open, and release empties the registries when the window goes.
 */
package com.zentaria.gui.swt;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.desktop.IDesktop;
import com.zentaria.gui.desktop.IDesktopExceptionHandler;
import com.zentaria.gui.desktop.IDesktopView;
import com.zentaria.gui.swt.internal.CsPlugin;
import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.gui.views.WizardFeaturePane;
import com.zentaria.gui.views.WizardFeatureViewInfo;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.util.FileUtil;
import com.zentaria.guimph.views.EditorViewInfo;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.widgets.CsCardPanel;
import com.zentaria.widgets.CsDialog;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsPerspective;
import com.zentaria.widgets.CsWindow;
import com.zentaria.widgets.events.CsWindowEvent;
import com.zentaria.widgets.events.ICsWindowListener;
import com.zentaria.widgets.tk.swt.SWTDisplay;
import com.zentaria.widgets.tk.swt.SWTToolBarBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.part.WorkbenchPart;

public class SWTDesktop implements IDesktop
{
  
  /**
   * Shared by all desktops. The first open creates it and runs the workbench; later opens reuse it
   * and only change which desktop it hands new windows to.
   */
  private static DesktopWorkbenchAdvisor workbench = null;
  
  /**
   * Filled in createWindowAdvisor and emptied in release, so callbacks that only know the
   * workbench window can find their desktop.
   */
  private static Map<IWorkbenchWindow, SWTDesktop> desktopsByWindow = 
    new HashMap<IWorkbenchWindow, SWTDesktop>();
  
  /**
   * Open desktops in creation order; closeAllDesktops treats index 0 as the one handled last.
   */
  private static List<SWTDesktop> desktops =
    new ArrayList<SWTDesktop>();

  // Maximum number of settings views kept before the oldest one is released.
  private static int settingsHistoryLimit;
 
  private DesktopWindow desktopWindow = null;
  
  private IDesktopExceptionHandler exceptionHandler = null;
  
  private IWorkbenchWindow window = null;
  
  /**
   * True while a close is in progress. It is package-visible so closeAllDesktops can skip desktops
   * already closing and mark the last one.
   */
  boolean closing = false;
  
  /**
   * Holds the state last applied by setBlocked, so a repeated call with the same value returns at
   * once.
   */
  private boolean blocked;
  
  private ActionHandlerRegistry activeActions;
  
  private DesktopStatusLine statusLineManager = new DesktopStatusLine();
  
  private ToolBarManager[] mainToolBars;

  private ICoolBarManager mainCoolBar;
  
  private String title = null;
  
  /**
   * Dialogs cached per view id by showDialog and disposed in release.
   */
  private Map<String , CsWindow> dialogs = new HashMap<String, CsWindow>();
  /**
   * Card panel of each generic view part, keyed by container tag (the part's secondary id); the
   * first showView for a tag registers it.
   */
  private Map<String, CsCardPanel> cardPanels = new HashMap<String, CsCardPanel>();
  
  /**
   * Settings views in the order shown, with the most recent on top; showView bounds it by
   * settingsHistoryLimit.
   */
  private Stack<ViewDescriptor> settingsViews = new Stack<ViewDescriptor>();
  
  static
  {
    // Linux keeps up to 20 settings views; other systems keep 50.
    if (SystemUtil.isLinux)
      settingsHistoryLimit = 20;
    else
      settingsHistoryLimit = 50;
  }

  /**
   * Tool bar ids last applied by updateMainToolBar. It starts empty, so the first call with a
   * non-empty list is not skipped.
   */
  private String[] mainToolBarIds = new String[0];
  /**
   * Tool bar managers by id, created once in updateMainToolBar and kept; setBlocked also enables
   * and disables their controls.
   */
  private Map<String, ToolBarManager> toolBarManagers = 
    new HashMap<String, ToolBarManager>();
  
  /**
   * Image now set on the shell and owned here; setIcon disposes each replaced image and release
   * disposes the last one.
   */
  private Image iconImage;

  public void setMainToolBar(ToolBarManager[] mainToolBars)
  {
    this.mainToolBars = mainToolBars;
  }
  
  public void setMainCoolBar(ICoolBarManager mainCoolBar)
  {
    this.mainCoolBar = mainCoolBar;
  }
  
  public boolean isBlocked()
  {
    return blocked;
  }
  
  public Object getNativeWindow()
  {
    return window.getShell();
  }
  
  static SWTDesktop findDesktop(IWorkbenchWindow window)
  {
    return desktopsByWindow.get(window);
  }
  
  public void setExceptionHandler(IDesktopExceptionHandler exceptionHandler)
  {
    this.exceptionHandler = exceptionHandler;
  }
  
  void reportException(Throwable e)
  {
    // Without a handler set through setExceptionHandler, the exception is dropped.
    if(exceptionHandler!=null)
      exceptionHandler.handleException(e);
  }
  
  // Methods from IDesktop
  
  public void initialize(DesktopWindow desktopWindow, String title)
  {
    // Only stored here. createWindowAdvisor applies the title later, so this must run before open.
    this.desktopWindow = desktopWindow;
    this.title = title;
  }
  
  public String getTitle()
  {
    // Reads the live shell text, not the title stored by initialize.
    return window.getShell().getText();
  }
  
  public void setTitle(String title)
  {
    window.getShell().setText(title);
  }

  /** Shows the icon in the window's title bar (the image shown before is disposed). */
  public void setIcon(CsIcon icon)
  {
    // An icon without a URL is ignored, and the current image stays.
    if (icon.getURL() == null)
      return;
    Image image = ImageDescriptor.createFromURL(icon.getURL()).createImage();
    window.getShell().setImage(image);
    // The old image is disposed only after the shell already shows the new one.
    if (iconImage != null)
      iconImage.dispose();
    iconImage = image;
  }
  
  public void open()
  {
    // Calling open on a desktop whose window already exists does nothing.
    if(window==null)
    {
      if(workbench==null)
      {
        // First desktop: createAndRunWorkbench runs the event loop and returns only when the
        // workbench ends, so the display can be disposed in finally.
        Display display = PlatformUI.createDisplay();
        try
        {
          workbench = new DesktopWorkbenchAdvisor();
          workbench.setDesktop(this);
          if(PlatformUI.createAndRunWorkbench(display, workbench)==PlatformUI.RETURN_RESTART)
          {
            // A restart request is passed on through the cs.restart system property.
            System.setProperty("cs.restart", "true");
          }         
        }
        finally
        {
          display.dispose();
        }
      }
      else
      {
        try
        {
          // The advisor now points at this desktop, so the new window's createWindowAdvisor
          // registers this instance.
          workbench.setDesktop(this);
          PlatformUI.getWorkbench().openWorkbenchWindow(null);
        }
        catch(WorkbenchException e)
        {
          e.printStackTrace();
          reportException(e);
        }
      }
    }
  }
  
  /**
   * Another desktop, whose open shows a workbench window of its own; where this desktop reports the exceptions of its
   * event loop, the new one reports its own to its window (its messages), as the main window does.
   */
  public IDesktop newDesktop()
  {
    final SWTDesktop desktop = new SWTDesktop();
    if (exceptionHandler != null)
      desktop.setExceptionHandler(e -> desktop.desktopWindow.handleException(e));
    return desktop;
  }

  public boolean close()
  {
    // Check for dirty, maybe ask questions..
    closing = true;
    // closing stays true while confirmClose runs, so listeners and closeAllDesktops see a close in
    // progress. The method ends with true only if confirmation passed and the window really
    // closed.
    closing = confirmClose();
    if (closing)
    {
      closing = window.close();
    }
    return closing;
  }

  void release()
  {
    // Listeners are told first, while the window and the dialogs still exist.
    desktopWindow.fireDesktopClosing();
    for (CsWindow dialog : dialogs.values())
    {
      dialog.dispose();
    }
    // After this, findDesktop returns null for this window.
    desktopsByWindow.remove(window);
    desktops.remove(this);
    window = null;
    desktopWindow = null;
    title = null;
    if (iconImage != null)
      iconImage.dispose();
    iconImage = null;
  }
  
  boolean confirmClose()
  {
    return desktopWindow.fireDesktopAboutToClose();
  }
  
  static boolean closeAllDesktops()
  {
    // Works on a copy because each close may end in release, which removes entries from desktops.
    List<SWTDesktop> list = new ArrayList<SWTDesktop>(desktops.size());
    list.addAll(desktops);
    // Walks from the newest desktop down to index 1 and closes each window, skipping desktops
    // already closing; the first refusal returns false. Index 0 is never closed here, only asked
    // to confirm below.
    for(int i=list.size()-1; i>0; i--)
    {
      SWTDesktop desktop = list.get(i);
      if(desktop.closing == true)
        continue;
      
      if(desktop.close()==false)
        return false;
    }
    // A warning is logged unless exactly one desktop is left; the entry at index 0 is used either
    // way.
    if(desktops.size()!=1)
    {
      CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "More than one window left!");
    }
    SWTDesktop desktop = desktops.get(0);
    if(desktop.closing==true)
      return true;
    // The last desktop is confirmed, not closed, by this method. If it refuses, closing is reset
    // so a later attempt asks again.
    desktop.closing = true;
    if(desktop.confirmClose()==false)
    {
      desktop.closing = false;
      return false;
    }
    return true;
  }
  
  void removeContainer(String containerTag)
  {
    // A panel must be registered for the tag. The selected view is told it hides, then each card's
    // view is disposed and its card removed, and the tag is forgotten.
    CsCardPanel panel = cardPanels.get(containerTag);
    List<String> viewNames = panel.getCardTags();
    desktopWindow.getViewManager().getViewInfo(getCurrentView(containerTag)).onHide();
    for (String tag : viewNames)
    {
      desktopWindow.getViewManager().disposeView(desktopWindow.getViewManager().getViewInfo(tag));
      panel.removeCard(tag);
    }
    cardPanels.remove(containerTag);
  }
  
  WorkbenchWindowAdvisor createWindowAdvisor(IWorkbenchWindowConfigurer configurer)
  {
    // The workbench calls this for each new window. Here the desktop learns its window and joins
    // both registries.
    DesktopWindowAdvisor windowAdvisor = new DesktopWindowAdvisor(configurer);
    windowAdvisor.setDesktop(this);
    window = configurer.getWindow();
    desktopsByWindow.put(window, this);
    desktops.add(this);
    configurer.setTitle(title);
    return windowAdvisor;
  }
  
  ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer)
  {
    DesktopActionBarAdvisor actionBarAdvisor=new DesktopActionBarAdvisor(configurer);
    actionBarAdvisor.setWindowAndDesktop(desktopWindow, this);
    return actionBarAdvisor;
  }
  
  void preShow()
  {
    desktopWindow.preShowInit();
  }
  
  void postShow()
  {
    desktopWindow.postShowInit();
  }

  public void postWindowOpen()
  {
    desktopWindow.postWindowOpen();
  }
  
  public void showPerspective(String perspectiveId)
  {
    IPerspectiveDescriptor perspective;
    perspective = PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId(perspectiveId);
    window.getActivePage().setPerspective(perspective);
  }
  
  /** The window takes the perspective's layout (ApplicationPerspective), made anew when it has it already. */
  @Override
  public void setPerspective(CsPerspective perspective)
  {
    // The perspective goes through a static field that the layout code reads, so it must be set
    // before showPerspective.
    ApplicationPerspective.perspective = perspective;
    showPerspective(ApplicationPerspective.ID);
    window.getActivePage().resetPerspective();
  }

  public void showView(String viewID)
  {
    showView(viewID, true);
  }
  
  public void showView(String viewID, boolean focus)
  {
    // Two paths. A view with a content panel becomes a card in the generic view part whose
    // secondary id is its container tag, so several views share one part. Any other id is shown as
    // its own RCP part and initialized with the desktop window.
    ViewDescriptor viewInfo = desktopWindow.getViewManager().getViewInfo(viewID);

    IWorkbenchPage page = window.getActivePage();

    if (viewInfo != null && viewInfo.getContentPanel() != null)
    {
      String contentID = viewInfo.getContainerTag();
      try
      {
        // VIEW_CREATE creates the part without activating it; the part is activated below only
        // when focus is requested.
        page.showView("com.zentaria.gui.swt.genericview", contentID, IWorkbenchPage.VIEW_CREATE);
        IViewReference ref = page.findViewReference("com.zentaria.gui.swt.genericview", contentID);
        if (ref == null)
        {
          CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, 
                       "Unable to retrieve view reference with viewId 'com.zentaria.gui.swt.genericview' and secondaryId '" + 
                       contentID + "'.");
          return;
        }

        GenericView view = (GenericView) ref.getView(true);
        if (view != null)
        {
          view.setDesktop(this);
          view.setViewInfo(viewInfo);
          // Only the first part seen for a tag registers its card panel; later calls reuse it.
          if (!cardPanels.containsKey(contentID))
          {
            cardPanels.put(contentID, view.getCardPanel());
          }

          if (viewInfo.getWindowIcon() != null)
          {
            view.setIcon(viewInfo.getWindowIcon());
          }

          if (viewInfo.getWindowDescription() != null)
          {
            view.setDescription(viewInfo.getWindowDescription());
          }

          CsCardPanel contentCardPanel = cardPanels.get(contentID);
          GenericView.ContentPanel contentPanel = view.getContentPanel();
          // Content is enabled only while the card is added and refreshed. The finally block
          // disables it again even if a view callback throws.
          contentPanel.setContentEnabled(true);          
          try
          {
            // The order matters. preInit runs before the card is added and preShow before it is
            // selected. postShow runs after the refresh, and only if the view asks for it on the
            // client.
            viewInfo.preInit();
            if (!contentCardPanel.hasCard(viewID))
            {
              contentCardPanel.addCard(viewID, viewInfo.getContentPanel());
            }
            viewInfo.preShow();
            contentCardPanel.selectCard(viewID);
            // A feature view refreshes its form for this id instead of the content panel.
            if(viewInfo instanceof FeatureViewInfo)
            {
              ((FeatureViewInfo)viewInfo).getForm(viewID).refreshTkContainer();
            }
            else
            {
              viewInfo.getContentPanel().refreshTkContainer();
            }
            if (viewInfo.runPostShowWhenShownOnClient())
              viewInfo.postShow();
          }
          finally
          {
            contentPanel.setContentEnabled(false);
          }
          if (focus)
          {
            page.activate(view);
          }

          if (contentID.equals("settings"))
          {
            // Must remove and insert it again (put at the top) to get z-order and visible history right.
            settingsViews.remove(viewInfo);
            settingsViews.push(viewInfo);
            // Once the history exceeds the limit, the oldest entry that is not a wizard view or
            // wizard pane is released through the view manager. Example on Linux: showing a 21st
            // distinct settings view makes the size 21, over the limit of 20.
            if (settingsViews.size() > settingsHistoryLimit)
            {
              ViewDescriptor descriptor = null;
              for (int i = 0;i < settingsViews.size();i++)
              {
                descriptor = settingsViews.get(i);
                if (!(descriptor instanceof WizardFeatureViewInfo) &&
                    !(descriptor instanceof WizardFeaturePane))
                {
                  break;
                }
              }
              
              if (descriptor != null) {
                desktopWindow.getViewManager().releaseView(descriptor);
              }
            }
          }

          // Help is updated last, after the card for viewID is selected.
          viewInfo.updateHelp(contentID);
        }
        else
        {
          CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, "Unable to retrieve GenericView in SWTDesktop.");
          return;
        }
      }
      catch (PartInitException e)
      {
        CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, "Error in creation of RCP view '" + viewID
            + "'.", e);
      }
    }
    else
    {
      try
      {
        // Views without a content panel are real RCP parts and must implement IDesktopView, or the
        // cast fails.
        page.showView(viewID);
        IViewReference ref = page.findViewReference(viewID);
        ((IDesktopView) ref.getView(true))
           .initialize(desktopWindow);
      }
      catch (PartInitException e)
      {
        CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, "Error in creation of RCP view '" + viewID
            + "'.", e);
      }
    }
  }
  
  public void updateDescription(String viewID)
  {
    ViewDescriptor viewInfo = desktopWindow.getViewManager().getViewInfo(viewID);
    // Acts only when the view has a content panel and a description and its generic view part
    // exists on the active page. It then sets the part's description from getWindowDescription.
    if (viewInfo != null && viewInfo.getContentPanel() != null)
    {
      if (viewInfo.getDescription() != null)
      {
        String secondaryID = viewInfo.getContainerTag();
        IViewReference ref = window.getActivePage().findViewReference("com.zentaria.gui.swt.genericview", secondaryID);
        if (ref != null)
        {
          GenericView view = (GenericView) ref.getView(true);
          view.setDescription(viewInfo.getWindowDescription());          
        }
      }
    }
  }
  
  public void hideView(String viewID)
  {
    // Only tells the view that it hides; its card and its part stay in place.
    ViewDescriptor view = desktopWindow.getViewManager().getViewInfo(viewID);
    if (view != null) {
      view.onHide();
    }
  }
  
  public void killView(String viewID) {
    ViewDescriptor view = desktopWindow.getViewManager().getViewInfo(viewID);
    // an editor's view (a form's or a method's in the application builder) closes its part, which removes its card
    IViewReference part = view instanceof EditorViewInfo ? window.getActivePage().findViewReference("com.zentaria.gui.swt.genericview", view.getContainerTag()) : null;
    if (part != null)
      window.getActivePage().hideView(part);
    else if (view != null) {
      String secondaryID = view.getContainerTag();
      CsCardPanel contentCardPanel = cardPanels.get(secondaryID);
      if (contentCardPanel != null && contentCardPanel.hasCard(viewID)) {
        contentCardPanel.removeCard(viewID);
      }
      if (secondaryID.equals("settings")) {
        settingsViews.remove(view);
      }
    }
  }
  
  public void showDialog(String viewID)
  {
    ViewDescriptor viewInfo = desktopWindow.getViewManager().getViewInfo(viewID);

    // Dialogs are created once per view id and kept; later calls just retitle and show the cached
    // one. A new view under the id (its former one removed as its dialog hid, as a method call's arguments)
    // gets a dialog of its own.
    CsWindow dialog = dialogs.get(viewID);
    if(dialog instanceof ViewDialog && ((ViewDialog) dialog).viewInfo != viewInfo)
    {
      dialog.dispose();
      dialog = null;
    }
    if(dialog==null)
    {
      ViewDialog viewDialog = new ViewDialog(window.getShell(), viewInfo);
      // The view's dialog settings: resizable and size (both given); createContents sets its style.
      if(viewInfo.isResizable())
        viewDialog.makeResizable();
      int[] size = viewInfo.getDialogSize();
      if(size!=null && size[0]>0 && size[1]>0)
        viewDialog.setSize(size[0], size[1]);
      dialog = viewDialog;
      dialogs.put(viewID, dialog);
    }
    
    // The title and recording are reapplied on every show, whether the dialog is cached or new.
    dialog.setTitle(viewInfo.getDescription());
    
    dialog.setRecording(viewInfo.getRecording());
     
    // Allow the panel to update the content panel before opening the dialog.
    viewInfo.preInit();
    dialog.show();
  }
  
  public void hideDialog(String viewID)
  {        
    // Hides without disposing, so showDialog can reuse the dialog.
    CsWindow dialog = dialogs.get(viewID);
    if(dialog!=null)
      dialog.hide();

    // We need to set the focus in the workbench again.
    PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActivePart().setFocus();    
  }
  
  public String getCurrentView(String containerTag)
  {
    // Returns the tag of the selected card, or null when no panel is registered for the container.
    CsCardPanel panel = cardPanels.get(containerTag);
    if(panel!=null)
      return panel.getSelectedTag();
    else
      return null;
  }
  


  public com.zentaria.graphics.GraphicsImage generateImage(com.zentaria.graphics.PlotImage format)
  {
    // Builds a screen-format image with the shell's size and the display's depth, then copies the
    // display area under the shell into it.
    com.zentaria.graphics.GraphicsImage image = null;
    
    Shell shell = window.getShell();
    int x = shell.getLocation().x;
    int y = shell.getLocation().y;
    int width = shell.getSize().x;
    int height = shell.getSize().y;
    int spectrums = SWTDisplay.getInstance().getScreenDepth();
    com.zentaria.graphics.PlotImage screenFormat = new com.zentaria.graphics.PlotImage(width, height, spectrums);
    
    GC gc = new GC(shell.getDisplay());
    try
    {
      final com.zentaria.graphics.drawing.ImageBuffer image2 = new com.zentaria.graphics.drawing.ImageBuffer(screenFormat);
      // The anonymous subclass returns the buffer already filled here instead of creating a new
      // one.
      image = new com.zentaria.graphics.GraphicsImage(screenFormat)
      {
        protected com.zentaria.graphics.image.ImageExporter createImage(com.zentaria.graphics.PlotImage format)
        {
          return image2;
        }
      };
      // copyArea reads the display starting at the shell's screen location.
      gc.copyArea(image2.getImage(), x, y);
      gc.dispose();
      return image;
    }
    catch (RuntimeException e)
    {
      gc.dispose();
      if (image != null) image.release();
      throw e;
    }
  }
  
  /**
   * Obtain image from the specified view, grabbing the current view if necessary.
   * 
   * @param viewId The ID of the view, e.g., the graphics window.
   * @param format What format is needed?
   * @return The image.
   */
  public com.zentaria.graphics.GraphicsImage generateImageFromView(String viewId, com.zentaria.graphics.PlotImage format)
  {
    Object view = desktopWindow.getViewManager().getViewInfo(viewId);
    
    // A wizard view is replaced by its current pane; a null view or a null pane gives null.
    if (view instanceof WizardFeatureViewInfo)
    {
      view = ((WizardFeatureViewInfo) view).getCurrentPane();
    }
    if (view == null)
      return null;

    CsWindow dialog = dialogs.get(viewId);
    // A view shown as a dialog is captured from its dialog; other views are captured from their
    // content panel.
    if (dialog != null)
    {
      return dialog.generateImage(format);
    }
    else
    {
      return ((ViewDescriptor) view).getContentPanel().createGraphicsObject(format);
    }
  }
  
  public DesktopWindow getDesktopWindow()
  {
    return desktopWindow;
  }
  
  public void doAction(String action)
  {
    // Only resetdesktop is handled; other action names are ignored.
    if(action.equals("resetdesktop"))
    {
      resetPerspective2();
    }
  }
  
  private void resetPerspective2()
  {
    window.getActivePage().resetPerspective();
  }
  
  public IDesktop getActiveDesktop()
  {
    IWorkbenchWindow activeWindow = PlatformUI.getWorkbench()
        .getActiveWorkbenchWindow();
    // Returns null when the active window has no registered desktop.
    return SWTDesktop.findDesktop(activeWindow);
  } 
  
  public void activate()
  {
    window.getShell().forceActive();
  }
  
  public void setBlocked(boolean block)
  {
    // setMainToolBar must have run first. Each part already created shows as busy, and the menu
    // bar, main tool bars and extra tool bars are disabled, skipping disposed controls. Parts not
    // yet created are left alone.
    if(block == blocked)
      return;
    blocked = block;
    IViewReference[] viewReferences = window.getActivePage().getViewReferences();
    for(int i=0; i<viewReferences.length; i++)
    {
      WorkbenchPart part = (WorkbenchPart)viewReferences[i].getPart(false);
      if(part != null)
        part.showBusy(block);
    }
    
    window.getShell().getMenuBar().setEnabled(!block);
    
    for(int i=0; i<mainToolBars.length; i++)
    {
      if(!mainToolBars[i].getControl().isDisposed())
        mainToolBars[i].getControl().setEnabled(!block);
    }
    
    for(ToolBarManager manager : toolBarManagers.values())
    {
      if(!manager.getControl().isDisposed())
        manager.getControl().setEnabled(!block);
    }
  }
  
  public void updateMainToolBar(String[] toolBarIds)
  {
    // Example: going from {a} to {a, b} empties a's manager and refills it, then creates b's
    // manager and adds it to the cool bar. An id that drops out keeps its manager, now empty.
    if(Arrays.equals(toolBarIds, mainToolBarIds))
      return;
    mainToolBarIds = toolBarIds;
    for(ToolBarManager manager : toolBarManagers.values())
      manager.removeAll();
    for(String toolBarId : mainToolBarIds)
    {
      ToolBarManager manager = toolBarManagers.get(toolBarId);
      // Managers are created once per id and added to the cool bar, under their id (the workbench's cool bar takes an
      // item without one for its first tool bar, the main one); later they are only refilled.
      if(manager == null)
      {
        manager = new ToolBarManager(SWT.WRAP);
        new com.zentaria.widgets.menus.CsToolBarBuilder(SWTToolBarBuilder.getInstance()).build(new com.zentaria.widgets.tk.swt.SWTContributionManager(manager), desktopWindow.getToolbarManager().getToolBar(toolBarId), 
                                     desktopWindow.getActionManager());
        mainCoolBar.add(new ToolBarContributionItem(manager, toolBarId));
        toolBarManagers.put(toolBarId, manager);
      }
      else
        new com.zentaria.widgets.menus.CsToolBarBuilder(SWTToolBarBuilder.getInstance()).build(new com.zentaria.widgets.tk.swt.SWTContributionManager(manager), desktopWindow.getToolbarManager().getToolBar(toolBarId), 
                                     desktopWindow.getActionManager());
    }
    mainCoolBar.update(true);
    // the workbench's cool bar updates only the tool bars it gained items for: an emptied one drops its items itself
    for(ToolBarManager manager : toolBarManagers.values())
      manager.update(true);
  }
  
  public void activateActions(String[] actionIds)
  {
    // The registry is created on first use. Each call replaces the active handlers with those for
    // actionIds.
    if(activeActions==null)
    {
      activeActions = new ActionHandlerRegistry(this);
    }
    activeActions.deactivateHandlers();
    activeActions.activateHandlers(actionIds);
  }
  
  
  public void setRenderMesh(boolean renderMesh)
  {
    
  }
  
  
  public void reInit()
  {
  }
  
  /** Opens the model file in the desktop's window, in place of its model. */
  public void openModel(String fileLocation)
  {
    // The desktop window must be an MphDesktopWindow, or the cast fails.
    FileUtil.open((MphDesktopWindow) desktopWindow, fileLocation);
  }
  
  public boolean saveChanges()
  {
    return true;
  }

  
  public void appendLogMessage(String msg)
  {
  }
  

  @Override
  public boolean supportsViewCaching()
  {
    return true;
  }
  
  @Override
  public void setDirty(boolean dirty)
  {
    // Does nothing before the window exists or after release.
    if (window != null)
    {
      window.getShell().setModified(dirty);
    }
  }

  @Override
  public boolean showGeometryInCad(long id)
  {
    // Only prints the id and reports false.
    System.out.println("showGeometryInCad: geomId = " + id);
    return false;
  }

  @Override
  public void transferGeometryToCad(String filePath, long id)
  {
    File exportedFile = new File(filePath);
    // File.length gives 0 for a missing file.
    System.out.println("Exported file " + filePath + " size = " + exportedFile.length() + " geomId = " + id);
    return;
  }
  
  public DesktopStatusLine getStatusLineManager()
  {
    return statusLineManager;
  }
  
  /**
   * Dialog holding one view's content panel. Closing it notifies the view manager, and each show
   * runs the view's preShow and positions the dialog.
   */
  private class ViewDialog extends CsDialog implements ICsWindowListener
  {
    private ViewDescriptor viewInfo;
    /**
     * The centered default position is applied only on the first show. Later shows without a
     * preferred position keep the dialog where it is.
     */
    private boolean firstShow = true;
    
    public ViewDialog(Object parent, ViewDescriptor viewInfo)
    {
      super(viewInfo.getTag(), parent, viewInfo.getDescription(), viewInfo.getDefaultButton(), true);
      this.viewInfo = viewInfo;
      addWindowListener(this);
    }
    
    @Override
    public void createContents(CsGridPanel panel)
    {
      panel.setAlignment(3);
      if(viewInfo.getDialogStyleTag()!=null)
        panel.setStyleClass(viewInfo.getDialogStyleTag());
      panel.addWidget(viewInfo.getContentPanel(), 0, 0);
    }

    @Override
    public void windowClosed(CsWindowEvent evt)
    {
      // Lets the view manager react to the close. If the view under this id changes, the next
      // showDialog builds a new dialog.
      desktopWindow.getViewManager().onDialogClosed(viewInfo);
    }

    @Override
    public void windowOpened(CsWindowEvent evt)
    {
    }

    @Override
    public void windowClosing(CsWindowEvent evt)
    {
    }

    @Override
    public void onShow()
    {
      super.onShow();
      
      viewInfo.preShow();
      
      int[] screenSize = com.zentaria.widgets.CsToolkitDisplay.getInstance().getScreenSize();      
      // Caps the width at 90% of the screen width, e.g. 1728 pixels on a screen 1920 pixels wide.
      int w = (int)(0.9*screenSize[0]);
      setMaxWidth(w);
      
      if (viewInfo.getPreferredPositionOnScreen() == null)
      {
        if (firstShow)
        {
          pack();
          centerOnParent();
        }
      }
      else
      {
        pack();
        int[] pos = viewInfo.getPreferredPositionOnScreen();
        screenSize = com.zentaria.widgets.CsToolkitDisplay.getInstance().getScreenSize();
        
        // Keeps a preferred position 20 pixels inside the right and bottom screen edges. Example:
        // screen width 1920, dialog width 400 and x 1600 give 2020 > 1920, so x becomes 1500.
        if (pos[0] + getWidth() + 20 > screenSize[0])
          pos[0] = screenSize[0] - getWidth() - 20;
        if (pos[1] + getHeight() + 20 > screenSize[1])
          pos[1] = screenSize[1] - getHeight() - 20;
        
        setPositionOnScreen(pos[0], pos[1]);
      }
      
      firstShow = false;
    }

    private void centerOnParent()
    {
      Point pos = window.getShell().getLocation();
      Point size = window.getShell().getSize();
      // Centers over the main window's shell. Example: shell x 100, shell width 1000 and dialog
      // width 400 give x 100 + 300 = 400.
      setPositionOnScreen((pos.x + (size.x - getWidth()) / 2), (pos.y + (size.y - getHeight()) / 2));
    }

  }

}
