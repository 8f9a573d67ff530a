package com.zentaria.guimph;

import com.zentaria.gui.CsApplication;
import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.desktop.IDesktop;
import com.zentaria.guimph.events.GuiEventManager;
import com.zentaria.guimph.modnav.ModelNavigatorType;
import com.zentaria.guimph.selection.SelectionManager;
import com.zentaria.guimph.views.GraphicsAxis;
import com.zentaria.guimph.views.ModelTreeView;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.util.RenderDataEventManager;

import org.eclipse.emf.common.command.BasicCommandStack;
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

  private Model model;
  private final GuiEventManager guiEventManager = new GuiEventManager(this);
  private final GuiModel guiModel = new GuiModel(guiEventManager);
  private final SelectionManager selectionManager = new SelectionManager(guiModel);
  private final GraphicsWindowManager graphicsWindowManager = new GraphicsWindowManager();
  private final FeatureViewManager featureViewManager = new FeatureViewManager();
  private final EditingDomain editingDomain =
    new AdapterFactoryEditingDomain(new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE),
      new BasicCommandStack());
  private ModelTreeView modelTreeView;
  private GraphicsAxis mainAxis;
  private ModelNavigatorType modelNavigatorType;

  /**
   * @param tag the window's tag
   * @param desktop the toolkit desktop that shows the window
   * @param model the model the window works on
   */
  public MphDesktopWindow(String tag, IDesktop desktop, String title, Model model)
  {
    super(tag, desktop, title, false);
    this.model = model;
    CsApplication.getInstance().addDesktopWindow(this);
  }

  public Model getModel()
  {
    return model;
  }

  public void setModel(Model model)
  {
    this.model = model;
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
