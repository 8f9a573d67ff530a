package com.zentaria.gui;

import com.zentaria.gui.desktop.IDesktop;
import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.PluginUtil;
import com.zentaria.widgets.IWindow;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionContext;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;
import com.zentaria.widgets.tk.interfaces.ITkNativeWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * The program's main window, independent of the toolkit: it holds the actions, menus, tool bars,
 * views and help contexts, and a toolkit desktop ({@link IDesktop}) that shows them.
 */
public class DesktopWindow
{
  /** Told when the desktop is opened and before and when it closes. */
  public interface Listener
  {
    /** @return false to keep the desktop open */
    public boolean desktopAboutToClose(DesktopWindow window);

    public void desktopClosing(DesktopWindow window);

    public void desktopOpened(DesktopWindow window);
  }

  private final IDesktop desktop;
  private final boolean zentariaDesktop;
  /** The extension point of the parts' action contributors. */
  public static final String ACTION_CONTRIBUTORS = "com.zentaria.gui.actioncontributor";

  /** An action the window does not hold is asked of the contributors. */
  private final CsActionManager actionManager =
    new CsActionManager(new CsActionContext(CsActionContext.Type.WINDOW, "desktop"))
    {
      @Override
      protected CsAction createAction(CsActionInfo actionInfo)
      {
        for (AbstractActionContributor c : contributors)
        {
          CsAction action = c.getAction(actionInfo);
          if (action != null)
          {
            initializeAction(action);
            return action;
          }
        }
        return null;
      }
    };
  private final List<AbstractActionContributor> contributors = new ArrayList<AbstractActionContributor>();
  private final CsMenuManager menuManager = new CsMenuManager();
  private final CsToolBarManager toolbarManager = new CsToolBarManager();
  private final ViewManager viewManager;
  private final HelpContextManager helpContextManager = new HelpContextManager();
  private final List<Listener> listeners = new ArrayList<Listener>();
  private String tag;
  private boolean blocked;

  /**
   * @param desktop the toolkit desktop that shows this window
   * @param title the window title
   * @param zentariaDesktop true for the program's own desktop, false inside a host application
   */
  public DesktopWindow(IDesktop desktop, String title, boolean zentariaDesktop)
  {
    this.desktop = desktop;
    this.zentariaDesktop = zentariaDesktop;
    this.viewManager = new ViewManager(this);
    // The main tool bar, which the desktop shows above its views.
    toolbarManager.addToolBar(CsMenuManager.MAINTOOLBAR);
    desktop.initialize(this, title);
  }

  /**
   * @param tag the window's tag, by which the application finds it ({@link CsApplication#getDesktopWindow})
   */
  public DesktopWindow(String tag, IDesktop desktop, String title, boolean zentariaDesktop)
  {
    this(desktop, title, zentariaDesktop);
    this.tag = tag;
  }

  public String getTag()
  {
    return tag;
  }

  /** The kind of the window; a desktop window is the main window of its model. */
  public WindowType getWindowType()
  {
    return WindowType.MAIN;
  }

  /** The toolkit desktop that shows this window. */
  public Object getNativeWindow()
  {
    return desktop;
  }

  /** The window as the owner of the dialogs that it opens (a file chooser): its desktop's top window. */
  public IWindow getDialogOwner()
  {
    return new IWindow()
    {
      public ITkNativeWindow getNativeWindow()
      {
        return () -> desktop.getNativeWindow();
      }

      public boolean isClosed()
      {
        return false;
      }
    };
  }

  /** Closes the window (its desktop asks its listeners first); true when it closed. */
  public boolean close()
  {
    return desktop != null && desktop.close();
  }

  /** Whether the window shows that its model has changes not saved. */
  public void setDirty(boolean dirty)
  {
    if (desktop != null)
      desktop.setDirty(dirty);
  }

  /** Whether the window takes no user input now (a long operation runs). */
  public boolean isBlocked()
  {
    return blocked;
  }

  public void setBlocked(boolean blocked)
  {
    this.blocked = blocked;
  }

  /** Reports an exception that an operation of this window threw. */
  public void handleException(Throwable e)
  {
    FlLogger.error(e);
  }

  IDesktop getDesktop()
  {
    return desktop;
  }

  public boolean isZentariaDesktop()
  {
    return zentariaDesktop;
  }

  public CsActionManager getActionManager()
  {
    return actionManager;
  }

  public CsMenuManager getMenuManager()
  {
    return menuManager;
  }

  public CsToolBarManager getToolbarManager()
  {
    return toolbarManager;
  }

  public ViewManager getViewManager()
  {
    return viewManager;
  }

  public HelpContextManager getHelpContextManager()
  {
    return helpContextManager;
  }

  /** The window's own view of the tag, which no part's view factory makes (OptionalViewFactory); none here. */
  public ViewDescriptor createView(String tag)
  {
    return null;
  }

  /** Shows the view of the given tag and gives it the focus. */
  public void makeViewCurrent(String viewTag)
  {
    desktop.showView(viewTag, true);
  }

  /**
   * Adds the actions and tool bar items of the parts' contributors (registered at
   * {@link #ACTION_CONTRIBUTORS}); a contributor that fails is left out, and the failure logged.
   */
  protected void addContributedActions()
  {
    for (AbstractActionContributor c : PluginUtil.getExtensions(ACTION_CONTRIBUTORS, AbstractActionContributor.class))
    {
      try
      {
        c.addMainActions(actionManager);
        c.addActions(actionManager);
        c.addToolBarItems(toolbarManager);
        contributors.add(c);
        initializeContributor(c);
      }
      catch (RuntimeException e)
      {
        FlLogger.error("Failed to add the actions of " + c.getClass().getName(), e);
      }
    }
    for (CsAction action : actionManager.getActions())
      initializeAction(action);
  }

  /** The contributors whose actions the window added. */
  protected List<AbstractActionContributor> getContributors()
  {
    return contributors;
  }

  /** Connects a contributor to the window once its actions are added; nothing here. */
  protected void initializeContributor(AbstractActionContributor contributor)
  {
  }

  /** Connects an action to the window when the window takes it; nothing here. */
  protected void initializeAction(CsAction action)
  {
  }

  public void addListener(Listener listener)
  {
    listeners.add(listener);
  }

  /** Called by the desktop before its window is shown. */
  public void preShowInit()
  {
  }

  /** Called by the desktop after its window was shown, before it is opened. */
  public void postShowInit()
  {
  }

  /** Called by the desktop when its window has opened. */
  public void postWindowOpen()
  {
    for (Listener l : new ArrayList<Listener>(listeners))
      l.desktopOpened(this);
  }

  /** @return true when no listener keeps the desktop open */
  public boolean fireDesktopAboutToClose()
  {
    for (Listener l : new ArrayList<Listener>(listeners))
    {
      if (!l.desktopAboutToClose(this))
        return false;
    }
    return true;
  }

  /** Called by the desktop when its window goes away. */
  public void fireDesktopClosing()
  {
    for (Listener l : new ArrayList<Listener>(listeners))
      l.desktopClosing(this);
  }
}
