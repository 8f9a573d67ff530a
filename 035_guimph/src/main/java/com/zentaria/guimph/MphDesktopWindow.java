package com.zentaria.guimph;

import com.zentaria.gui.CsApplication;
import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.WindowType;
import com.zentaria.gui.desktop.IDesktop;
import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.guimph.actions.MphAction;
import com.zentaria.guimph.events.GuiEventManager;
import com.zentaria.guimph.modnav.ModelNavigatorType;
import com.zentaria.guimph.selection.SelectionManager;
import com.zentaria.guimph.views.GraphicsAxis;
import com.zentaria.guimph.views.MainAxisView;
import com.zentaria.guimph.views.ModelTreeView;
import com.zentaria.guimph.views.TableView;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.util.RenderDataEventManager;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.widgets.CsFileChooser;
import com.zentaria.widgets.ICsModelContext;
import com.zentaria.widgets.IWindow;
import com.zentaria.widgets.WidgetFactory;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.events.CsModelContextEvent;
import com.zentaria.widgets.events.ICsModelContextListener;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.tk.interfaces.ITkNativeWindow;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A desktop window that works on one model: its GUI model, GUI events, selections, model tree and
 * graphics windows. It is added to the application, which finds it by its tag.
 */
public class MphDesktopWindow extends DesktopWindow
{
  /** The tag of the model navigator view. */
  public static final String MODEL_NAVIGATOR = "modelnavigator";

  /** The tool bars of the graphics window's results tools, for 1D, 2D and 3D plots. */
  public static final String[] POST_TOOLBARS = { "posttools1D", "posttools2D", "posttools3D" };

  private Model model;
  /** The model of the db layer that the window works on (an application builder's model), or null. */
  private com.zentaria.model.dbimodel.Model dbModel;
  private final ModelContext modelContext = new ModelContext();
  private final List<String> delayedActions = new ArrayList<String>();
  private final Map<WindowType, MphDesktopWindow> secondaryWindows = new EnumMap<WindowType, MphDesktopWindow>(WindowType.class);
  private MphDesktopWindow primaryDesktop;
  private WindowType windowType = WindowType.MAIN;
  private String mainAxisTargetAxis = "main";
  private boolean inProgress;
  private final GuiEventManager guiEventManager = new GuiEventManager(this);
  private final GuiModel guiModel = new GuiModel(guiEventManager);
  private final SelectionManager selectionManager = new SelectionManager(guiModel);
  private final GraphicsWindowManager graphicsWindowManager = new GraphicsWindowManager(this);
  private final MphGuiUpdateManager guiUpdateManager = new MphGuiUpdateManager(this);
  private final FeatureViewManager featureViewManager = new FeatureViewManager();
  private final EditingDomain editingDomain =
    new AdapterFactoryEditingDomain(new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE),
      new BasicCommandStack());
  private ModelTreeView modelTreeView;
  private GraphicsAxis mainAxis;
  private MainAxisView mainGuiAxisView;
  private ModelNavigatorType modelNavigatorType;
  private boolean renderMesh;

  /**
   * @param tag the window's tag
   * @param desktop the toolkit desktop that shows the window
   * @param model the model the window works on
   */
  public MphDesktopWindow(String tag, IDesktop desktop, String title, Model model)
  {
    super(tag, desktop, title, !SystemUtil.isCadDesktop());
    this.model = model;
    if (model != null)
      model.setRenderEventManager(getRenderingDataEventManager());
    getMainGuiAxisView();
    for (String toolBar : POST_TOOLBARS)
      getToolbarManager().addToolBar(toolBar);
    addContributedActions();
    CsApplication.getInstance().addDesktopWindow(this);
  }

  /** The window's actions act for it: they are given the window. */
  @Override
  protected void initializeAction(CsAction action)
  {
    if (action instanceof MphAction)
    {
      ((MphAction) action).setDesktop(this);
      ((MphAction) action).initialize(this);
    }
  }

  /** The model of the older EMF layer that the window works on (its model tree, graphics and results). */
  public Model getEMFModel()
  {
    return model;
  }

  public void setEMFModel(Model model)
  {
    this.model = model;
    if (model != null)
      model.setRenderEventManager(getRenderingDataEventManager());
  }

  /** The window's model of the db layer, or null when the window works on an EMF model only. */
  public com.zentaria.model.dbimodel.Model getModel()
  {
    return dbModel;
  }

  public void setModel(com.zentaria.model.dbimodel.Model model)
  {
    this.dbModel = model;
  }

  /** What a window is reset for: the application it runs, or a test run of the application builder's application. */
  public enum ResetType
  {
    APPLICATION,
    TEST_RUN
  }

  /** The window starts over with the holder's model (of the db layer). */
  public void reset(ResetType type, ModelHolder holder)
  {
    setModel(holder.getModel());
  }

  /** The object the window's actions act on (the selected node, or an editor's object). */
  public ICsModelContext getModelContext()
  {
    return modelContext;
  }

  /** The undo stack of the window's model edits. */
  public CommandStack getCommandStack()
  {
    return editingDomain.getCommandStack();
  }

  public WindowType getWindowType()
  {
    return windowType;
  }

  /** Whether the window opened beside a main window (the application builder's, for example). */
  public boolean isSecondaryWindow()
  {
    return primaryDesktop != null;
  }

  /** The main window of the model: the window itself, or the window it opened beside. */
  public MphDesktopWindow getPrimaryDesktop()
  {
    return primaryDesktop != null ? primaryDesktop : this;
  }

  /** The window of the type opened beside this main window, or null. */
  public MphDesktopWindow getSecondaryWindow(WindowType type)
  {
    return getPrimaryDesktop().secondaryWindows.get(type);
  }

  /** Registers the window as this main window's secondary window of its type. */
  public void addSecondaryWindow(MphDesktopWindow window, WindowType type)
  {
    window.primaryDesktop = getPrimaryDesktop();
    window.windowType = type;
    getPrimaryDesktop().secondaryWindows.put(type, window);
  }

  /**
   * Opens the secondary window of the type, or activates it when it is open, and tells the
   * listener; a type no part opens a window for is ignored.
   */
  public void openSecondaryWindow(WindowType type, WindowOpenListener listener)
  {
    MphDesktopWindow window = getSecondaryWindow(type);
    if (window != null)
    {
      window.activate();
      if (listener != null)
        listener.windowOpened(window);
    }
  }

  /** Makes the window the application's active one. */
  public void activate()
  {
    CsApplication.getInstance().setActiveDesktop(this);
  }

  /** The target axis of the window's main graphics. */
  public String getMainAxisTargetAxis()
  {
    return mainAxisTargetAxis;
  }

  /** Whether an action of the window runs. */
  public boolean isInProgress()
  {
    return inProgress;
  }

  public void setInProgress(boolean inProgress)
  {
    this.inProgress = inProgress;
  }

  /** Whether the window waits for its server connection to come back while busy; never in the desktop. */
  public boolean isReconnectingWhileBusy()
  {
    return false;
  }

  /** Returns at once: the desktop holds no connection that could be lost. */
  public void waitUntilReconnectionIsDone()
  {
  }

  /** Runs the action once a reconnection is done; with none going on, at once. */
  public void registerPostReconnectWhileBusyAction(Runnable action)
  {
    if (!isReconnectingWhileBusy())
      action.run();
  }

  public void unRegisterPostReconnectWhileBusyAction(Runnable action)
  {
  }

  /** Runs the action of the tag when the window's running action is done. */
  public void registerDelayedAction(String actionTag)
  {
    delayedActions.add(actionTag);
  }

  /** Runs the actions registered to run later. */
  public void executeDelayedActions()
  {
    List<String> tags = new ArrayList<String>(delayedActions);
    delayedActions.clear();
    for (String tag : tags)
      getActionManager().getAction(new CsActionInfo(tag)).triggerAction();
  }

  /** Writes the message to the window's messages. */
  public void appendMessage(String message)
  {
    appendLogMessage(message);
  }

  /** The application the window belongs to. */
  public CsApplication getApplication()
  {
    return CsApplication.getInstance();
  }

  public GuiModel getGuiModel()
  {
    return guiModel;
  }

  public GuiEventManager getGuiEventManager()
  {
    return guiEventManager;
  }

  public SelectionManager getSelectionManager()
  {
    return selectionManager;
  }

  public GraphicsWindowManager getGraphicsWindowManager()
  {
    return graphicsWindowManager;
  }

  public FeatureViewManager getFeatureViewManager()
  {
    return featureViewManager;
  }

  public EditingDomain getEditingDomain()
  {
    return editingDomain;
  }

  /** The item providers of the model's nodes. */
  public AdapterFactory getAdapterFactory()
  {
    return ((AdapterFactoryEditingDomain) editingDomain).getAdapterFactory();
  }

  public MphGuiUpdateManager getGuiUpdateManager()
  {
    return guiUpdateManager;
  }

  /** The render data of the models goes through the program's one render data event manager. */
  public RenderDataEventManager getRenderingDataEventManager()
  {
    return RenderDataEventManager.getInstance();
  }

  /** The model tree, or null before one was made. */
  public ModelTreeView getModelTreeView()
  {
    return modelTreeView;
  }

  public void setModelTreeView(ModelTreeView modelTreeView)
  {
    this.modelTreeView = modelTreeView;
  }

  public GraphicsAxis getMainAxis()
  {
    return mainAxis;
  }

  /** The axis the model is drawn in; it is added to the graphics windows. */
  public void setMainAxis(GraphicsAxis mainAxis)
  {
    this.mainAxis = mainAxis;
    graphicsWindowManager.getAxisViewManager().addAxis(mainAxis);
  }

  /** The view of the window's graphics window (the main axis), made on first request. */
  public MainAxisView getMainGuiAxisView()
  {
    if (mainGuiAxisView == null)
      mainGuiAxisView = new MainAxisView("main", true, getRenderingDataEventManager(), this);
    return mainGuiAxisView;
  }

  /** Whether the graphics window shows the mesh of the current geometry. */
  public boolean isRenderMesh()
  {
    return renderMesh;
  }

  public void setRenderMesh(boolean renderMesh)
  {
    this.renderMesh = renderMesh;
  }

  /** Writes the message to the window's log. */
  public void appendLogMessage(String message)
  {
    FlLogger.info(message);
  }

  /**
   * Lets the user choose a file in a file dialog.
   *
   * @param startLocation the file or folder the dialog starts in, or null
   * @param type 0 to open a file, 1 to save one
   * @return the chosen file, or null when the dialog was cancelled
   */
  public String selectFile(String title, String startLocation, int type, FlFileTypes.Type[] fileTypes)
  {
    IWindow owner = new IWindow()
    {
      public ITkNativeWindow getNativeWindow()
      {
        return null;
      }

      public boolean isClosed()
      {
        return false;
      }
    };
    CsFileChooser.showFileChooserWithTypes(owner, WidgetFactory.getFactory(), title,
      startLocation == null ? "" : startLocation, type, fileTypes, 0);
    String file = CsFileChooser.consumeResult();
    return file == null || file.length() == 0 ? null : file;
  }

  /** Makes the window's view of the tag: the results table view ("results_table"). */
  public ViewDescriptor createView(String tag)
  {
    if (TableView.RESULTS_TABLE.equals(tag))
      return new TableView(tag, "Table", this);
    throw new IllegalArgumentException("No view " + tag);
  }

  public ModelNavigatorType getModelNavigatorType()
  {
    return modelNavigatorType;
  }

  /**
   * Shows the model navigator of the given type, for the model node and geometry (null for a new
   * model); the view is shown when the window has it.
   */
  public void showModelNavigator(ModelNavigatorType type, ModelNode node, GeomSequence geom)
  {
    this.modelNavigatorType = type;
    if (geom != null)
      guiModel.setCurrentGeomSequence(geom);
    if (getViewManager().getView(MODEL_NAVIGATOR) != null)
      makeViewCurrent(MODEL_NAVIGATOR);
  }

  /** Shows the model tree in the desktop once its window is shown. */
  @Override
  public void postShowInit()
  {
    makeViewCurrent(ModelTreeView.ID);
  }

  /**
   * The model context of a desktop window: the object its actions act on, the selection, and the
   * model tree's selection; listeners are told when the context changes.
   */
  private static class ModelContext implements ICsModelContext
  {
    private Object context;
    private List<Object> selection = new ArrayList<Object>();
    private List<Object> treeSelection = new ArrayList<Object>();
    private final List<ICsModelContextListener> listeners = new ArrayList<ICsModelContextListener>();

    public Object getContext()
    {
      return context;
    }

    public List<Object> getSelection()
    {
      return selection;
    }

    public Object getTreeContext()
    {
      return treeSelection.isEmpty() ? null : treeSelection.get(0);
    }

    public List<Object> getTreeSelection()
    {
      return treeSelection;
    }

    public Map<String, Object> getTreeSelectionMap()
    {
      Map<String, Object> map = new LinkedHashMap<String, Object>();
      for (Object o : treeSelection)
        map.put(String.valueOf(o), o);
      return map;
    }

    public void setContext(Object context)
    {
      setContext(context == null ? new ArrayList<Object>() : new ArrayList<Object>(Collections.singletonList(context)));
    }

    public void setContext(List<Object> contexts)
    {
      this.selection = new ArrayList<Object>(contexts);
      this.treeSelection = new ArrayList<Object>(contexts);
      this.context = contexts.isEmpty() ? null : contexts.get(0);
      CsModelContextEvent event = new CsModelContextEvent(selection);
      for (ICsModelContextListener l : new ArrayList<ICsModelContextListener>(listeners))
        l.modelContextChanged(event);
    }

    public void setContextAndSetFocus(Object context)
    {
      setContext(context);
    }

    /** Sets the context without telling the listeners (a dialog's object, for its actions). */
    public void setPassiveContext(Object context)
    {
      this.context = context;
    }

    public boolean canSetContext(Object context)
    {
      return true;
    }

    public void setTreeSelection(List<Object> selection)
    {
      this.treeSelection = new ArrayList<Object>(selection);
    }

    public CsMenuManager createAndEnsureThatActionManagerCanGetContextMenuActions()
    {
      return new CsMenuManager();
    }

    public CsMenuManager createContextMenuForCurrentSelection()
    {
      return new CsMenuManager();
    }

    public void addContextListener(ICsModelContextListener listener)
    {
      listeners.add(listener);
    }

    public void removeContextListener(ICsModelContextListener listener)
    {
      listeners.remove(listener);
    }

    public String getDocMarker()
    {
      return null;
    }
  }

  /** Sends the geometry file to the host application through the desktop. */
  public void transferGeometryToCad(String filePath, long geomId)
  {
    ((IDesktop) getNativeWindow()).transferGeometryToCad(filePath, geomId);
  }
}
