package com.zentaria.guimph;

import com.zentaria.gui.CsApplication;
import com.zentaria.gui.DesktopWindow;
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
import com.zentaria.widgets.IWindow;
import com.zentaria.widgets.WidgetFactory;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.tk.interfaces.ITkNativeWindow;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;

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

  public Model getModel()
  {
    return model;
  }

  public void setModel(Model model)
  {
    this.model = model;
    if (model != null)
      model.setRenderEventManager(getRenderingDataEventManager());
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

  /** Sends the geometry file to the host application through the desktop. */
  public void transferGeometryToCad(String filePath, long geomId)
  {
    ((IDesktop) getNativeWindow()).transferGeometryToCad(filePath, geomId);
  }
}
