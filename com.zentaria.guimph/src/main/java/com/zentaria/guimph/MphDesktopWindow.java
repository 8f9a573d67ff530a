package com.zentaria.guimph;

import com.zentaria.gui.AbstractActionContributor;
import com.zentaria.gui.CsApplication;
import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.PerspectiveManager;
import com.zentaria.gui.ViewManager;
import com.zentaria.gui.WindowType;
import com.zentaria.gui.desktop.IDesktop;
import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guiapplication.DesktopCommandHandler;
import com.zentaria.guiapplication.util.WindowLayoutUtil;
import com.zentaria.guiapplication.view.ApplicationWindowView;
import com.zentaria.guigraphics.GuiModelInfo;
import com.zentaria.guimph.actions.MphAction;
import com.zentaria.guimph.events.GuiEventManager;
import com.zentaria.guimph.modnav.ApplicationBuilderWizardContextInfo;
import com.zentaria.guimph.modnav.FullWindowWizardPane;
import com.zentaria.guimph.modnav.ModelNavigatorType;
import com.zentaria.guimph.modnav.ModelWizardChoicePane;
import com.zentaria.guimph.modnav.PhysicsPane;
import com.zentaria.guimph.modnav.SpaceDimensionPane;
import com.zentaria.guimph.modnav.StudyPane;
import com.zentaria.guimph.modnav.ModelWizardViewInfo;
import com.zentaria.guimph.progress.LogView;
import com.zentaria.guimph.selection.SelectionManager;
import com.zentaria.guimph.views.GraphicsAxis;
import com.zentaria.guimph.views.MainAxisView;
import com.zentaria.guimph.views.MessageLogView;
import com.zentaria.guimph.views.ModelTreeView;
import com.zentaria.guimph.views.TableView;
import com.zentaria.guimph.actions.EditAction;
import com.zentaria.guimph.actions.MphWindowViewAction;
import com.zentaria.guimph.actions.WindowZoomAction;
import com.zentaria.model.application.util.ApplicationCommandManager;
import com.zentaria.model.application.util.IApplicationCommand;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.edit.util.IFeatureDataProvider;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.featuredata.IModelDesktopDataModel;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.util.saveload.emfmigration.EMFHistoryReplay;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.RenderDataEventManager;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.CsFileChooser;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsToolkitDisplay;
import com.zentaria.widgets.ICsModelContext;
import com.zentaria.widgets.WidgetFactory;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.events.CsModelContextEvent;
import com.zentaria.widgets.events.ICsModelContextListener;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsMenuModifier;
import com.zentaria.widgets.menus.CsRibbonAndMainMenuInfo;
import com.zentaria.widgets.menus.CsRibbonAndMainMenuManager;
import com.zentaria.widgets.recorder.WidgetRecorder;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
  /** The closers registered on this main window, one for each type of secondary window. */
  private final Map<WindowType, SecondaryWindowCloser> secondaryWindowClosers = new EnumMap<WindowType, SecondaryWindowCloser>(WindowType.class);
  private MphDesktopWindow primaryDesktop;
  private WindowType windowType = WindowType.MAIN;
  private String mainAxisTargetAxis = "main";
  private boolean inProgress;
  /** Whether a method is recorded from what is done in the window. */
  private boolean recordingCode;
  private final GuiEventManager guiEventManager = new GuiEventManager(this);
  private final GuiModel guiModel = new GuiModel(guiEventManager);
  private final SelectionManager selectionManager = new SelectionManager(guiModel);
  private final KeyboardAcceleratorHandler keyboardAcceleratorHandler = new KeyboardAcceleratorHandler();
  private final Map<String, SelectionManager> axisSelectionManagers = new HashMap<String, SelectionManager>();
  private final GraphicsWindowManager graphicsWindowManager = new GraphicsWindowManager(this);
  private final MphGuiUpdateManager guiUpdateManager = new MphGuiUpdateManager(this, new DesktopGraphicsContext(this));
  private final FeatureViewManager featureViewManager = new FeatureViewManager(this);
  private final DesktopServerToClientPort serverToClientPort = new DesktopServerToClientPort(this);
  private DebugApplicationCommand debugApplicationCommand;
  /** The command that carries out the desktop commands of the methods run for the window's model. */
  private final IApplicationCommand desktopCommandHandler = new DesktopCommandHandler(this);
  private final EditingDomain editingDomain =
    new AdapterFactoryEditingDomain(new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE),
      new DesktopCommandStack());
  private ModelTreeView modelTreeView;
  private GraphicsAxis mainAxis;
  private MainAxisView mainGuiAxisView;
  private ModelNavigatorType modelNavigatorType;
  private boolean renderMesh;
  /** The window's messages, in order; the program's own log messages are marked. */
  private final List<Message> messages = new ArrayList<Message>();
  private final StringBuilder log = new StringBuilder();
  /** The message logs and logs shown inside other views, by the tag of their widget. */
  private final Map<String, MessageLogView> inViewMessageLogs = new HashMap<String, MessageLogView>();
  private final Map<String, LogView> inViewLogs = new HashMap<String, LogView>();
  /** The widgets' tags of the in-view message logs and logs whose text changed since they last read it. */
  private final Set<String> changedMessageLogs = new HashSet<String>();
  private final Set<String> changedLogs = new HashSet<String>();
  /** The paths of the forms whose application dialogs are open in the window. */
  private final Set<String> openAppDialogs = new HashSet<String>();
  /** The title of the form that a running application's window shows, or null. */
  private String formTitle;
  /** The view of the window's messages, once the desktop shows it. */
  private MessageLogView messageView;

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
      ((MphAction) action).addToWindow(this);
    }
  }

  /** A contributor of the desktop is connected to the window (it listens to the window's GUI events, ...). */
  @Override
  protected void initializeContributor(AbstractActionContributor contributor)
  {
    if (contributor instanceof MphAbstractActionContributor)
      ((MphAbstractActionContributor) contributor).initialize(this);
  }

  /** The model of the older EMF layer that the window works on (its model tree, graphics and results). */
  public Model getEMFModel()
  {
    return model;
  }

  /** The object the window's model tree shows: the EMF layer's model. */
  public Object getTreeRoot()
  {
    return getEMFModel();
  }

  /**
   * The window starts over with the model: its tree shows it with its root selected and the root's settings shown, as
   * at start (no node of the former model stays selected or shown), and the title names it.
   */
  public void setEMFModel(Model model)
  {
    this.model = model;
    if (model != null)
      model.setRenderEventManager(getRenderingDataEventManager());
    initializeNewModel(ResetType.APPLICATION);
    if (modelTreeView != null)
    {
      modelTreeView.refresh();
      if (getTreeRoot() != null)
        modelTreeView.selectTree(getTreeRoot());
      updateTitle();
    }
    // the Table view reads again once the new model's root is selected: it shows no table of the former model
    if (getViewManager().getView(TableView.RESULTS_TABLE) != null)
      getViewManager().getView(TableView.RESULTS_TABLE).readValues();
    followEMFModel();
  }

  /** The window's model of the db layer, or null when the window works on an EMF model only. */
  public com.zentaria.model.dbimodel.Model getModel()
  {
    return dbModel;
  }

  /**
   * The window works on the db model. The desktop commands of the methods run for the model (its dialogs and messages,
   * SELECT_NODE, the GET_CURRENT_* queries, standard actions) go to the window, the first window given the model
   * answering: a model with no command manager of its own, or with a test run's startup manager (which hands them to
   * no window), gets one.
   */
  public void setModel(com.zentaria.model.dbimodel.Model model)
  {
    com.zentaria.model.dbimodel.Model former = this.dbModel;
    this.dbModel = model;
    if (model != null)
    {
      if (!model.hasApplicationCommandManager() || model.getApplicationCommandManager() instanceof ApplicationCommandManager.StartupCommandManager)
        model.setApplicationCommandManager(new ApplicationCommandManager());
      model.getApplicationCommandManager().addApplicationCommand(desktopCommandHandler);
    }
    // a db model that replaces the window's (File > New, Open, which remove the former one) ends the follower of the
    // window's EMF model, which wrote into the former; the new pair's EMF model, set next, is followed
    if (former != null && former != model && this.model != null)
      EMFHistoryReplay.unfollow(this.model);
    else
      followEMFModel();
  }

  /**
   * A window with both models has its db model follow its EMF model (the one its tree shows, which the user edits),
   * so the application builder, Data access and method runs see the tree's nodes; a call that the db model fails to
   * take is the window's error. An EMF model that a db model follows goes on with it; a new pair's db model is set
   * before its EMF model, and ends the former pair's follower (setModel).
   */
  private void followEMFModel()
  {
    if (model != null && dbModel != null)
      EMFHistoryReplay.follow(model, dbModel, this::handleException);
  }

  /** What a window is reset for: the application it runs, or a test run of the application builder's application. */
  public enum ResetType
  {
    APPLICATION,
    TEST_RUN
  }

  /**
   * The window starts over with the holder's model (of the db layer); a test run's window shows the view of the
   * application's main window (its form) alone, in the application's layout, or its first form where it has no
   * main window.
   */
  public void reset(ResetType type, ModelHolder holder)
  {
    setModel(holder.getModel());
    PropFeature shown = null;
    PropFeature main = type == ResetType.TEST_RUN ? ApplicationUtil.getMainWindow(getModel()) : null;
    boolean single = main != null && AppOperationID.SINGLE_WINDOW.isOfType(main);
    if (type == ResetType.TEST_RUN)
    {
      String form = main == null ? null : main.getString("window");
      for (PropFeature f : getModel().appBuilderFeature())
        if (shown == null && AppOperationID.FORM.isOfType(f) && (form == null || f.tag().equals(form)))
          shown = f;
    }
    if (shown != null)
    {
      if (single)
        ((IDesktop) getNativeWindow()).setPerspective(WindowLayoutUtil.createPerspective(PerspectiveManager.PerspectiveID.g, getModel()));
      String tag = ApplicationWindowView.getViewTag(single ? main : shown, "window_");
      // the view of the window's former run gives way (its card, which the desktop would show again, is removed), as a
      // Show command's does (ApplicationViewUtil.dispatchCommandWithOptions)
      ViewDescriptor view = getViewManager().getView(tag);
      if (view != null)
        getViewManager().killView(view);
      view = createView(tag);
      getViewManager().showView(view);
      formTitle = FlLocale.getString(view.getDescription());
    }
  }

  /**
   * The window starts on the model it was reset to: no node or table of the former model is worked on or
   * shown, no action waits, and the model has no changes.
   */
  public void initializeNewModel(ResetType type)
  {
    guiModel.setCurrentNode("");
    guiModel.setCurrentObject(null);
    guiModel.setCurrentTable(null);
    // the settings views of the former model's nodes are released (their fields let go of their bindings), so that a
    // field of the one shown that loses the focus as the new model's settings show, or an action's update of the views,
    // reads nothing of the removed nodes
    featureViewManager.discardView(null);
    modelContext.setContext((Object) null);
    delayedActions.clear();
    setDirty(false);
  }

  /** Shows the name of the window's model in its title (the EMF layer's model, which it saves, else the db layer's), as the desktop opens with it. */
  public void updateTitle()
  {
    // a running application's window is titled as its main window says, else as the form it shows
    if (getWindowType() == WindowType.APPLICATION && dbModel != null)
    {
      String title = ApplicationUtil.getMainWindowTitle(dbModel);
      title = title.isEmpty() ? formTitle : title;
      if (title != null && !title.isEmpty())
        ((IDesktop) getNativeWindow()).setTitle(title);
    }
    // a window opened beside it (the application builder's) keeps its own title
    if (isSecondaryWindow())
      return;
    String name = model != null ? model.name() : dbModel != null ? dbModel.name() : null;
    ((IDesktop) getNativeWindow()).setTitle(name == null ? "Zentaria Multiphysics" : name + " - Zentaria Multiphysics");
  }

  /** The application's dialog of the path (of its form in the model) is open in the window. */
  public synchronized void registerOpenAppDialog(String path)
  {
    openAppDialogs.add(path);
  }

  /** The application's dialog of the path was closed. */
  public synchronized void unregisterOpenAppDialog(String path)
  {
    openAppDialogs.remove(path);
  }

  /** Shows the icon in the window's title bar (an application's desktop icon). */
  public void setIcon(CsIcon icon)
  {
    ((IDesktop) getNativeWindow()).setIcon(icon);
  }

  /** Puts the window's editor views side by side (vertical: one above the other). */
  public void tileView(boolean vertical)
  {
    ((IDesktop) getNativeWindow()).tileViews(vertical);
  }

  /** Puts the window's editor views into one stack. */
  public void stackViews()
  {
    ((IDesktop) getNativeWindow()).stackViews();
  }

  /** Moves the editor view shown now into the container of the target view; without one, nothing moves. */
  public void moveCurrentViewToView(String targetViewTag)
  {
    String current = getCurrentEditorViewTag();
    if (current != null)
      ((IDesktop) getNativeWindow()).moveView(current, targetViewTag);
  }

  /** The command that takes the debug output of the methods run for the window; made on first request. */
  public synchronized IApplicationCommand getDebugApplicationCommand()
  {
    if (debugApplicationCommand == null)
      debugApplicationCommand = new DebugApplicationCommand(this);
    return debugApplicationCommand;
  }

  /** The window no longer hands out the command; the next request makes a new one. */
  public synchronized void disposeDebugApplicationCommand(IApplicationCommand command)
  {
    if (command == debugApplicationCommand)
      debugApplicationCommand = null;
  }

  /** The object the window's actions act on (the selected node, or an editor's object). */
  public ICsModelContext getModelContext()
  {
    return modelContext;
  }

  /** The undo stack of the window's model edits. */
  public DesktopCommandStack getCommandStack()
  {
    return (DesktopCommandStack) editingDomain.getCommandStack();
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
   * listener; the application builder's window is made on the main window's models in a desktop of
   * its own, closes with the main window and is forgotten when it closes; a type no part opens a
   * window for is ignored.
   */
  public void openSecondaryWindow(WindowType type, WindowOpenListener listener)
  {
    MphDesktopWindow window = getSecondaryWindow(type);
    if (window == null && (type == WindowType.APPLICATION_BUILDER || type == WindowType.APPLICATION))
    {
      final MphDesktopWindow primary = getPrimaryDesktop();
      IDesktop desktop = ((IDesktop) primary.getNativeWindow()).newDesktop();
      if (type == WindowType.APPLICATION)
        window = new MphDesktopWindow("testrunapplication", desktop, FlLocale.getString("Test_application"), null);
      else
      {
        window = new EditorDesktopWindow(primary.getTag() + "_applicationbuilder", desktop,
          FlLocale.getString("Application_builder"), primary.getEMFModel());
        window.setModel(primary.getModel());
      }
      addSecondaryWindow(window, type);
      SecondaryWindowCloser closer = primary.secondaryWindowClosers.get(type);
      if (closer == null)
      {
        closer = new SecondaryWindowCloser(window);
        primary.secondaryWindowClosers.put(type, closer);
        primary.addListener(closer);
      }
      else
        closer.window = window;
      window.addListener(closer);
      desktop.open();
    }
    if (window != null)
    {
      window.activate();
      if (listener != null)
        listener.windowOpened(window);
    }
  }

  /**
   * Closes the secondary window when its main window is about to close, before it (as the workbench's shutdown closes
   * every desktop but the first), so that the main window closes last and its layout is the one the workbench keeps
   * for the next start; has the main window forget the secondary window when it closes.
   */
  private static class SecondaryWindowCloser implements Listener
  {
    private MphDesktopWindow window;

    SecondaryWindowCloser(MphDesktopWindow window)
    {
      this.window = window;
    }

    public boolean desktopAboutToClose(DesktopWindow closing)
    {
      return closing == window || window.getSecondaryWindow(window.windowType) != window || window.close();
    }

    public void desktopClosing(DesktopWindow closing)
    {
      if (closing == window)
        window.primaryDesktop.secondaryWindows.remove(window.windowType);
      else if (window.getSecondaryWindow(window.windowType) == window)
        ((IDesktop) window.getNativeWindow()).close();
    }

    public void desktopOpened(DesktopWindow opened)
    {
    }
  }

  /** Opens the window of the running application (a test run of the model's application), or activates it; the listener is told. */
  public void openTestRunWindow(WindowOpenListener listener)
  {
    openSecondaryWindow(WindowType.APPLICATION, listener);
  }

  /** A tag of the entity for the window's widgets (a card of a preview): its path in the model, of word characters. */
  public String getEntityTag(com.zentaria.model.dbimodel.PropFeature feature)
  {
    return ModelEntityUtil.getEntityPath(feature).replaceAll("\\W", "_");
  }

  /** The view tag of the editor the window shows now: none, unless the window is an editor desktop (IEditorDesktop). */
  public String getCurrentEditorViewTag()
  {
    return null;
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

  /** The port through which the model's side tells the window's client side; the window is the client. */
  public DesktopServerToClientPort getServerToClientPort()
  {
    return serverToClientPort;
  }

  /** Whether a method is recorded from what is done in the window (the macro recorder is bound). */
  public boolean isRecordingCode()
  {
    return recordingCode;
  }

  public void setIsRecordingCode(boolean recordingCode)
  {
    this.recordingCode = recordingCode;
  }

  /** The recorder of what is done with the window's widgets: the toolkit's. */
  public WidgetRecorder getWidgetRecorder()
  {
    return WidgetFactory.getFactory().getWidgetRecorder();
  }

  /**
   * The file name as the default name of a file of the types: the name itself when it has the
   * extension of one of them; null when it has none (or there is no name).
   */
  public static String getDefaultFilename(String fileName, FlFileTypes.Type[] fileTypes)
  {
    for (FlFileTypes.Type type : fileTypes)
      if (new FlFileTypes(type).accept(fileName))
        return fileName;
    return null;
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
    addMessage(message, false);
    FlLogger.info(message);
  }

  private void addMessage(String message, boolean program)
  {
    synchronized (this)
    {
      messages.add(new Message(message, program));
      changedMessageLogs.addAll(inViewMessageLogs.keySet());
    }
    if (messageView != null)
      CsToolkitDisplay.getInstance().addRunnable(new Runnable()
      {
        public void run()
        {
          messageView.setText(getVirtualMessageLogViewText(messageView.getMaxCharacters(), true, false));
        }
      });
  }

  /**
   * The window's messages and log tell of the exception (an action's failure): its message, as the program words
   * it, and the whole of it in the log.
   */
  @Override
  public void handleException(Throwable e)
  {
    String text = e instanceof FlException ? ((FlException) e).niceString() : String.valueOf(e);
    addMessage(FlLocale.getString("Error") + ": " + text, false);
    super.handleException(e);
  }

  /** A message of the window: its text, when it was written and whether the program wrote it to its log. */
  private static class Message
  {
    final String text;
    final long time = System.currentTimeMillis();
    final boolean program;

    Message(String text, boolean program)
    {
      this.text = text;
      this.program = program;
    }
  }

  /**
   * The text of the window's messages as a message log view shows it: one message a line, the latest
   * maxCharacters characters.
   *
   * @param showZentariaMessages whether the program's log messages are shown besides the others
   * @param addTimeStamps whether each line starts with the time of its message
   */
  public synchronized String getVirtualMessageLogViewText(int maxCharacters, boolean showZentariaMessages,
    boolean addTimeStamps)
  {
    StringBuilder text = new StringBuilder();
    DateFormat format = DateFormat.getTimeInstance(DateFormat.MEDIUM);
    for (Message message : messages)
    {
      if (message.program && !showZentariaMessages)
        continue;
      if (addTimeStamps)
        text.append('[').append(format.format(new Date(message.time))).append("] ");
      text.append(message.text).append('\n');
    }
    return text.length() > maxCharacters ? text.substring(text.length() - maxCharacters) : text.toString();
  }

  /** A message log shown in a widget of another view (an application's form); the widget reads its text by its tag. */
  public synchronized MessageLogView createInViewMessageLogView(String containerTag, String viewTag, String widgetTag)
  {
    // the view's tag is its form's view's, as each one's of the form: its widgets' tags are of the widget's too (as its
    // tool bar's name)
    MessageLogView view = new MessageLogView(viewTag, containerTag, viewTag + "$" + widgetTag);
    view.setDesktop(this);
    inViewMessageLogs.put(widgetTag, view);
    changedMessageLogs.add(widgetTag);
    return view;
  }

  /** A log shown in a widget of another view; the widget reads its text by its tag. */
  public synchronized LogView createInViewLogView(String containerTag, String viewTag, String widgetTag)
  {
    // the view's tag is its form's view's, as each one's of the form: its widgets' tags are of the widget's too (as its
    // tool bar's name)
    LogView view = new LogView(viewTag, containerTag, viewTag + "$" + widgetTag);
    view.setDesktop(this);
    inViewLogs.put(widgetTag, view);
    changedLogs.add(widgetTag);
    return view;
  }

  /**
   * The text the in-view message log of the widget shows now, as its view's settings ask, if the
   * messages changed since the widget last read it; null otherwise.
   */
  public synchronized String popModelMessageLogText(String widgetTag)
  {
    MessageLogView view = inViewMessageLogs.get(widgetTag);
    if (view == null || !changedMessageLogs.remove(widgetTag))
      return null;
    return getVirtualMessageLogViewText(view.getMaxCharacters(), view.isShowZentariaMessages(),
      view.isAddTimeStampsInApps());
  }

  /** The window's log, if it changed since the widget of the in-view log last read it; null otherwise. */
  public synchronized String popModelLogPartText(String widgetTag)
  {
    if (!inViewLogs.containsKey(widgetTag) || !changedLogs.remove(widgetTag))
      return null;
    return log.toString();
  }

  /** The window's model has changes not saved (or none): the GUI model and the window show it. */
  @Override
  public void setDirty(boolean dirty)
  {
    guiModel.setDirty(dirty);
    super.setDirty(dirty);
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

  /** The window's keyboard accelerators: which action a key runs. */
  public KeyboardAcceleratorHandler getKeyboardAcceleratorHandler()
  {
    return keyboardAcceleratorHandler;
  }

  public SelectionManager getSelectionManager()
  {
    return selectionManager;
  }

  /** The selections of the graphics of the target axis: the window's for its main graphics, one of their own for others. */
  public synchronized SelectionManager getSelectionManager(String targetAxis)
  {
    if (targetAxis == null || targetAxis.equals(mainAxisTargetAxis))
      return selectionManager;
    SelectionManager manager = axisSelectionManagers.get(targetAxis);
    if (manager == null)
    {
      manager = new SelectionManager(guiModel);
      axisSelectionManagers.put(targetAxis, manager);
    }
    return manager;
  }

  public GraphicsWindowManager getGraphicsWindowManager()
  {
    return graphicsWindowManager;
  }

  public FeatureViewManager getFeatureViewManager()
  {
    return featureViewManager;
  }

  /** The providers of the texts, images, menus and views of the window's model tree nodes: their item providers. */
  public IModelDesktopDataModel getDesktopDataModel()
  {
    return new IModelDesktopDataModel()
    {
      public IFeatureDataProvider getFeatureDataProvider(Object object)
      {
        Object provider = getAdapterFactory().adapt(object, IFeatureDataProvider.class);
        return provider == null && object instanceof IFeatureDataProvider ? (IFeatureDataProvider) object
          : (IFeatureDataProvider) provider;
      }
    };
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
    {
      mainGuiAxisView = new MainAxisView("main", true, getRenderingDataEventManager(), this);
      // its zoom and rendering actions, under the window's tags (zoomextents, renderwireframe, ...)
      for (WindowZoomAction.Type t : WindowZoomAction.Type.values())
        getActionManager().addAction(WindowZoomAction.create(t, mainGuiAxisView, getActionManager(), true));
      for (MphWindowViewAction.Type t : MphWindowViewAction.Type.values())
        getActionManager().addAction(new MphWindowViewAction(t, mainGuiAxisView, false));
      // selecting all or nothing in the graphics (an application's graphics commands name them)
      getActionManager().addAction(new EditAction(EditAction.Type.SELECT_ALL));
      getActionManager().addAction(new EditAction(EditAction.Type.DESELECT_ALL));
    }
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

  /** Empties the window's log. */
  public synchronized void clearLog()
  {
    log.setLength(0);
    changedLogs.addAll(inViewLogs.keySet());
  }

  /** What the graphics of the target axis show: the window's GUI model for each of its graphics. */
  public GuiModelInfo getGuiModelInfo(String targetAxis)
  {
    return guiModel;
  }

  /** Writes the message to the window's log; it is one of the program's messages too. */
  public void appendLogMessage(String message)
  {
    appendLogMessage(message, true);
  }

  /**
   * Writes the message, localized, to the window's log and its messages.
   *
   * @param program whether it is one of the program's own messages (a message log may hide them)
   */
  public void appendLogMessage(String message, boolean program)
  {
    // the callers give message keys (Exported_image_x#file)
    message = FlLocale.getString(message);
    synchronized (this)
    {
      log.append(message).append('\n');
      changedLogs.addAll(inViewLogs.keySet());
    }
    addMessage(message, program);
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
    return selectFile(title, startLocation, type, fileTypes, 0);
  }

  /** Lets the user choose a file; the dialog starts with the file type of the index chosen. */
  public String selectFile(String title, String startLocation, int type, FlFileTypes.Type[] fileTypes, int selectedType)
  {
    CsFileChooser.showFileChooserWithTypes(getDialogOwner(), WidgetFactory.getFactory(), title,
      startLocation == null ? "" : startLocation, type, fileTypes, selectedType);
    String file = CsFileChooser.consumeResult();
    // the save dialog (GTK's) offers a name with its type's extension, the name's stem selected to be typed over, so a
    // name typed with the extension ends with it twice (desk.mph.mph): the file's name has it once
    for (int i = 0; file != null && type != CsFileChooser.OPEN && i < fileTypes.length; i++)
      for (String extension : new FlFileTypes(fileTypes[i]).getExtensions())
        if (file.endsWith("." + extension + "." + extension))
          file = file.substring(0, file.length() - extension.length() - 1);
    return file == null || file.length() == 0 ? null : file;
  }

  /**
   * Makes the window's view of the tag: the results table view ("results_table"), or the view of an application's
   * window (a form's, or the main window's showing the form it names), made on the window's model by the view info
   * providers; a test run's window starts with it, and OptionalViewFactory makes it anew as a Show command points the
   * main window at another form (ApplicationViewUtil.dispatchCommandWithOptions).
   */
  @Override
  public ViewDescriptor createView(String tag)
  {
    if (TableView.RESULTS_TABLE.equals(tag))
      return new TableView(tag, "Table", this);
    ContextInfo info = new ContextInfo(getModel(), this, getDesktopDataModel(), null);
    FeatureViewInfo view = ViewInfoProviderManager.getViewInfo(info, FeatureViewID.APPLICATION_MODEL, tag, null, null);
    if (view == null)
      throw new IllegalArgumentException("No view " + tag);
    // the window's widgets run the window's actions (its buttons' model actions)
    view.setDesktop(this);
    view.setActionManager(getActionManager());
    // the form's objects (placed in its grid when bound) show the application's properties
    FeatureGroup.bind(view.getContentPanel(), view.getProperties(), true);
    return view;
  }

  public ModelNavigatorType getModelNavigatorType()
  {
    return modelNavigatorType;
  }

  /**
   * Shows the model navigator of the given type, for the model node and geometry (null for a new
   * model): the window's wizard view when it has one, else the pane of the type in the settings
   * window (a new component's space dimension, the node's physics or its study).
   */
  public void showModelNavigator(ModelNavigatorType type, ModelNode node, GeomSequence geom)
  {
    this.modelNavigatorType = type;
    if (geom != null)
      guiModel.setCurrentGeomSequence(geom);
    if (getViewManager().getView(MODEL_NAVIGATOR) != null)
      makeViewCurrent(MODEL_NAVIGATOR);
    else if (type != ModelNavigatorType.NEWAPPLICATIONFORM)
    {
      ModelWizardChoicePane pane = type == ModelNavigatorType.NEWMODEL ? new SpaceDimensionPane(this)
        : type == ModelNavigatorType.PHYSICS ? new PhysicsPane(this, node) : new StudyPane(this, node);
      // The pane shown before keeps the choices of its time (the desktop shows a view's card again, unbuilt): it goes.
      if (getViewManager().getView(pane.getTag()) != null)
        getViewManager().killView(getViewManager().getView(pane.getTag()));
      ModelWizardViewInfo wizard = new ModelWizardViewInfo(type);
      wizard.setDesktop(this);
      wizard.addPane(pane);
      getViewManager().showView(pane);
    }
  }

  /**
   * Shows the model wizard along the path (a new application form, say), for the model node and
   * geometry (null for none): the window's wizard view takes the path, or a new one is shown.
   *
   * @param fullWindow whether the wizard's panes fill the window
   */
  public void showModelWizard(ModelNavigatorType type, ModelNode node, GeomSequence geom, boolean fullWindow)
  {
    ViewDescriptor view = getViewManager().getView(MODEL_NAVIGATOR);
    ModelWizardViewInfo wizard;
    if (view instanceof ModelWizardViewInfo)
    {
      wizard = (ModelWizardViewInfo) view;
      wizard.setCurrentPath(type);
    }
    else
    {
      wizard = new ModelWizardViewInfo(type);
      getViewManager().showView(wizard);
    }
    showModelNavigator(type, node, geom);
    if (type == ModelNavigatorType.NEWAPPLICATIONFORM)
    {
      // The application builder's part provides the pane that makes a new form of the application.
      FeatureViewInfo pane = ViewInfoProviderManager.getViewInfo(
        new ContextInfo(ApplicationBuilderWizardContextInfo.Template.FORM, this, node),
        FeatureViewID.MODELWIZARDPANE, ApplicationBuilderWizardContextInfo.Pane.CREATE_FORM.getTag(), null, null);
      wizard.addPane((FullWindowWizardPane) pane);
      getViewManager().showView(pane);
    }
  }

  /**
   * The window's File menu and ribbon tabs (shown as its menus), filled by the contributors before the
   * desktop shows them; a contributor that fails is left out, and the failure logged. A test run's window has none.
   */
  @Override
  public void preShowInit()
  {
    // the window of a test run shows the application only
    if (getWindowType() == WindowType.APPLICATION)
      return;
    CsRibbonAndMainMenuManager menus = new CsRibbonAndMainMenuManager(getMenuManager(),
      new CsRibbonAndMainMenuInfo().setShowRibbon(true));
    // The desktop shows no ribbon, so the ribbon's own context menu is not shown.
    menus.getRibbonContextMenu().setVisible(false);
    menus.addTab(MphMenuManager.Tab.HOME.getId(), null, "Home", "home_tab.png", true).addSection("application",
      "Application", "home_application_section.png");
    menus.addTab(MphMenuManager.Tab.DEVELOPER.getId(), null, "Developer", "developer_tab.png", true);
    for (AbstractActionContributor c : getContributors())
    {
      try
      {
        if (c instanceof MphAbstractActionContributor)
          ((MphAbstractActionContributor) c).addMenuItems(menus, this);
      }
      catch (RuntimeException e)
      {
        FlLogger.error("Failed to add the menu items of " + c.getClass().getName(), e);
      }
    }
    // The menus made anew when they open list this window's actions.
    for (CsMenuModifier m : getMenuManager().getMenuModifiers())
      if (m instanceof DynamicMenu)
        ((DynamicMenu) m).setDesktop(this);
      else if (m instanceof ContextActionGroup)
        ((ContextActionGroup) m).setDesktop(this);
  }

  /** Shows the model tree in the desktop once its window is shown, and the window's messages below its graphics. */
  @Override
  public void postShowInit()
  {
    if (getTreeRoot() != null)
      makeViewCurrent(ModelTreeView.ID);
    messageView = new MessageLogView("messages", "message");
    getViewManager().showView(messageView, ViewManager.ShowViewOperation.SHOW, false);
    messageView.setText(getVirtualMessageLogViewText(messageView.getMaxCharacters(), true, false));
  }

  /**
   * The model context of a desktop window: the object its actions act on, the selection, and the
   * model tree's selection; listeners are told when the context changes. A context set from outside the tree (a node
   * an action created) is selected in the window's tree, with its settings shown, as the tree's own context sets it.
   */
  private class ModelContext implements ICsModelContext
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
      // the tree, selecting the node, sets its context here (its context is then this one), once
      if (context != null && modelTreeView != null && modelTreeView.getContext() != context)
      {
        modelTreeView.selectTree(context);
        if (modelTreeView.getContext() == context)
          return;
      }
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
      // the main cool bar shows the tool bars that the node's GUI info names (a 2D plot group's posttools2D) and that
      // the window has: a name that no part registers (a geometry's measure tools, emptytools) gets no bar
      IFeatureDataProvider provider = context == null ? null : getDesktopDataModel().getFeatureDataProvider(context);
      GuiInfo info = provider == null ? null : provider.getGuiInfo(context, null);
      List<String> toolBars = new ArrayList<String>();
      for (String name : info == null ? new String[0] : info.getMainToolBarNames())
        if (getToolbarManager().getToolBar(name) != null)
          toolBars.add(name);
      ((IDesktop) getNativeWindow()).updateMainToolBar(toolBars.toArray(new String[0]));
      // the node's table (a table's own, the one a derived value evaluates into) is the one the Table view shows, and
      // the view it prefers (a table's and a derived value's: the Table view) shows it
      if (info != null && info.hasPreferredTable())
        getGuiModel().setCurrentTable(info.getTable());
      if (info != null && info.hasPreferredOptionalView())
        ViewUtil.showView(info.getOptionalViewID(), MphDesktopWindow.this);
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
