package com.zentaria.gui.views;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.toolbar.ViewToolBarUpdater;
import com.zentaria.propwidgets.IPropertyContext;
import com.zentaria.propwidgets.PropExtendedGridPanel;
import com.zentaria.widgets.CsCardPanel;
import com.zentaria.widgets.CsContentPanel;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsTable;
import com.zentaria.widgets.CsMethodCodeArea;
import com.zentaria.widgets.CsTextArea;
import com.zentaria.widgets.CsToolBar;
import com.zentaria.widgets.CsTree;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.actions.CsActionContext;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsToolBarManager;

/**
 * Describes a view of the desktop: its tag, the container it is shown in (for example "settings"),
 * its texts and its content panel, and the hooks the desktop calls while showing it.
 */
public class ViewDescriptor
{
  protected String tag;
  protected String containerTag;
  protected String description;
  protected String windowDescription;
  protected CsIcon windowIcon;
  protected CsContentPanel contentPanel;
  protected String defaultButton;
  protected int[] preferredPositionOnScreen;
  protected boolean recording = true;
  protected boolean blockDuringProgress = true;
  protected String keyAcceleratorContext;
  protected CsToolBarManager toolBarManager = new CsToolBarManager();
  protected CsActionManager actionManager;
  private final CsActionManager ownActionManager;
  protected ViewToolBarUpdater viewToolBarUpdater;
  protected DesktopWindow desktop;
  protected IPropertyContext properties;
  private int[] dialogSize;
  private boolean resizable;
  private String dialogStyleTag;

  /** A settings view of the tag, described by its tag. */
  public ViewDescriptor(String tag)
  {
    this(tag, "settings", tag);
  }

  public ViewDescriptor(String tag, String containerTag, String description)
  {
    this.tag = tag;
    this.containerTag = containerTag;
    this.description = description;
    this.ownActionManager = new CsActionManager(new CsActionContext(CsActionContext.Type.WINDOW, tag));
    this.actionManager = ownActionManager;
  }

  public String getTag()
  {
    return tag;
  }

  /** The desktop window that shows the view, or null before it is shown. */
  public DesktopWindow getDesktop()
  {
    return desktop;
  }

  public void setDesktop(DesktopWindow desktop)
  {
    this.desktop = desktop;
  }

  /** The property list the view's widgets are bound to, or null. */
  public IPropertyContext getProperties()
  {
    return properties;
  }

  public void setProperties(IPropertyContext properties)
  {
    this.properties = properties;
  }

  /** Drops the property list when it is the one the view holds. */
  public void clearProperties(IPropertyContext properties)
  {
    if (this.properties == properties)
      this.properties = null;
  }

  public String getContainerTag()
  {
    return containerTag;
  }

  public String getDescription()
  {
    return description;
  }

  /** The text shown on the container's tab; the description when none was set. */
  public String getWindowDescription()
  {
    return windowDescription != null ? windowDescription : description;
  }

  public void setWindowDescription(String windowDescription)
  {
    this.windowDescription = windowDescription;
  }

  public CsIcon getWindowIcon()
  {
    return windowIcon;
  }

  public void setWindowIcon(CsIcon windowIcon)
  {
    this.windowIcon = windowIcon;
  }

  public void setIcon(CsIcon icon)
  {
    setWindowIcon(icon);
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  /** The view's icon, shown beside its title; the window icon. */
  public CsIcon getIcon()
  {
    return windowIcon;
  }

  public CsContentPanel getContentPanel()
  {
    return contentPanel;
  }

  /** The tag of the view's content panel: the view's tag. */
  public String getContentTag()
  {
    return tag;
  }

  /**
   * The root container of the widgets that a form builder lays out in their grid for the view, placed in the container
   * of the tag: a grid panel of its own tag, the tag's root, that grows with the widgets added.
   */
  protected CsWidget createRootWidget(String tag)
  {
    PropExtendedGridPanel root = new PropExtendedGridPanel(tag + "_root");
    root.setColumnCount(-1);
    root.setRowCount(-1);
    return root;
  }

  public String getDefaultButton()
  {
    return defaultButton;
  }

  /** The screen position {x, y} the view's dialog opens at, or null to center it. */
  public int[] getPreferredPositionOnScreen()
  {
    return preferredPositionOnScreen;
  }

  public boolean getRecording()
  {
    return recording;
  }

  public boolean getBlockDuringProgress()
  {
    return blockDuringProgress;
  }

  public String getKeyAcceleratorContext()
  {
    return keyAcceleratorContext;
  }

  public CsToolBarManager getToolBarManager()
  {
    return toolBarManager;
  }

  public CsActionManager getActionManager()
  {
    return actionManager;
  }

  /** The size {width, height} of the view's dialog (-1 for the size of its content), or null. */
  public int[] getDialogSize()
  {
    return dialogSize;
  }

  public void setDialogSize(int width, int height)
  {
    this.dialogSize = new int[] { width, height };
  }

  /** The user can resize the view's dialog. */
  public void makeResizable()
  {
    this.resizable = true;
  }

  public boolean isResizable()
  {
    return resizable;
  }

  /** The style class of the view's dialog, or null. */
  public String getDialogStyleTag()
  {
    return dialogStyleTag;
  }

  public void setDialogStyleTag(String dialogStyleTag)
  {
    this.dialogStyleTag = dialogStyleTag;
  }

  /** The manager of the actions the view's widgets run (the desktop's, for a view of an app's window). */
  public void setActionManager(CsActionManager actionManager)
  {
    this.actionManager = actionManager;
  }

  /** The desktop's view part that shows this view's tool bar. */
  public void setViewToolBarUpdater(ViewToolBarUpdater viewToolBarUpdater)
  {
    this.viewToolBarUpdater = viewToolBarUpdater;
  }

  /** Called before the view's panel is added to its container or opened as a dialog. */
  public void preInit()
  {
  }

  /** Called right before the view is shown. */
  public void preShow()
  {
  }

  /** Called after the view was shown. */
  public void postShow()
  {
  }

  /** Whether postShow runs when the desktop has shown the view (a preview's does not). */
  public boolean runPostShowWhenShownOnClient()
  {
    return true;
  }

  /** Called when the view is killed, before it is taken out of the desktop. */
  public void onKill()
  {
  }

  /** Called before and after a command runs from the view, with whether it runs on a context. */
  public void preCommandExecute(boolean hasContext)
  {
  }

  public void postCommandExecute(boolean hasContext)
  {
  }

  public void onHide()
  {
  }

  /** Writes the values entered in the view to its properties (a dialog that stores them on an action). */
  public void storeValues()
  {
    if (properties != null)
      properties.flush();
  }

  /** Reads the values the view shows from the model again; views that show values override it. */
  public void readValues()
  {
  }

  public void onFocus()
  {
  }

  /** Called when the desktop shows or clears its busy state, as while a computation is in progress. */
  public void doOnShowBusy(boolean isBusy)
  {
    doOnShowBusy(isBusy, isBusy);
  }

  /** Called when the window is blocked or released, and whether a computation is in progress. */
  public void doOnShowBusy(boolean blocked, boolean inProgress)
  {
  }

  public boolean hasWidget(String tag)
  {
    return getContentPanel().hasWidget(tag);
  }

  /** The widget of the given tag in the view's panel. */
  public CsWidget getWidget(String tag)
  {
    return getContentPanel().getWidget(tag);
  }

  public CsTree getTree(String tag)
  {
    return (CsTree) getWidget(tag);
  }

  public CsCardPanel getCardPanel(String tag)
  {
    return (CsCardPanel) getWidget(tag);
  }

  public CsTable getTable(String tag)
  {
    return (CsTable) getWidget(tag);
  }

  public CsToolBar getToolBar(String tag)
  {
    return (CsToolBar) getWidget(tag);
  }

  public CsTextArea getTextArea(String tag)
  {
    return (CsTextArea) getWidget(tag);
  }

  public CsMethodCodeArea getMethodCodeArea(String tag)
  {
    return (CsMethodCodeArea) getWidget(tag);
  }

  /** Called after the view was shown in the container; views whose help follows their content update it here. */
  public void updateHelp(String containerTag)
  {
  }

  /** Drops the view's panel and managers. */
  public void dispose()
  {
    contentPanel = null;
    toolBarManager.dispose();
    ownActionManager.dispose();
    viewToolBarUpdater = null;
  }
}
