package com.zentaria.guimph.views;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.guigraphics.GraphicsContext;
import com.zentaria.guigraphics.GraphicsPanel;
import com.zentaria.guigraphics.renderer.CameraRenderer;
import com.zentaria.guigraphics.renderer.SceneRenderer;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.MphToolBarManager;
import com.zentaria.guimph.SceneGraphManager;
import com.zentaria.guimph.events.IGuiEventListener;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.dbimodel.ViewBase;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.NonEntityModelEventHandler;
import com.zentaria.model.util.RenderDataEventManager;
import com.zentaria.nativeutil.data.RenderListener;
import com.zentaria.renderer.interfaces.ICsOnScreenContext3d;
import com.zentaria.util.renderer.SceneCategoryType;
import com.zentaria.widgets.CsCanvas3d;
import com.zentaria.widgets.actions.CsActionManager;

/**
 * A graphics view of a desktop window drawn into the window's graphics (its graphics context): a
 * renderer draws its scene (geometry, mesh or results, of a space dimension) and a camera renderer
 * follows the camera; its tool bar is the one of the kind and dimension of the scene shown.
 * Subclasses make the renderers.
 */
public abstract class MphMainAxisView extends MainAxisView
{
  /** The graphics the view draws into, and whose GUI events tell the view's renderers of changes. */
  protected final GraphicsContext graphicsModel;
  /** The panel of the view's on-screen context. */
  protected final GraphicsPanel graphicsPanel;
  protected MphDesktopWindow desktopWindow;
  /** The view's listener of the GUI events, while it listens. */
  protected IGuiEventListener guiEventListener;
  private SceneRenderer renderer;
  private CameraRenderer cameraRenderer;
  private String toolBarName;
  private ViewBase currentView;
  /** The listener of the model's view the graphics show, while it is attached. */
  protected ModelListener modelListener;

  /** Follows the changes of a model's view (its camera, lights, hidden entities): the graphics show it again. */
  protected class ModelListener extends NonEntityModelEventHandler
  {
    private final ViewBase view;

    public ModelListener(ViewBase view)
    {
      this.view = view;
    }

    private String cookie()
    {
      return "axis_view_" + getTargetAxis();
    }

    public void attach()
    {
      new EventManagerWrapper(view.getModel()).addEntityQueuedEventHandler(view, cookie(), this, NODE_EVENT_TYPES.ATTRIBUTE,
        MetaModelUtil.META_EVENT_INFO.READ_PERMANENT);
    }

    public void detach()
    {
      new EventManagerWrapper(view.getModel()).removeEntityQueuedEventHandler(view, cookie(), this, NODE_EVENT_TYPES.ATTRIBUTE,
        MetaModelUtil.META_EVENT_INFO.READ_PERMANENT);
    }

    protected void handleEvent(EventWrapper event)
    {
      if (view == currentView)
        renderCanvas();
    }
  }

  /**
   * @param actionManager the actions of the view (its tool bar's)
   * @param desktop the window that shows the view, or null until it is set
   */
  public MphMainAxisView(String tag, String targetAxis, GraphicsContext graphicsContext, CsActionManager actionManager,
    DesktopWindow desktop, RenderDataEventManager renderDataEventManager)
  {
    super(tag, targetAxis, false, renderDataEventManager, desktop);
    this.graphicsModel = graphicsContext;
    this.graphicsPanel = graphicsContext;
    this.actionManager = actionManager;
    this.desktopWindow = (MphDesktopWindow) desktop;
    // the panel that shows the view where it is placed (an application's graphics), empty: the renderer draws nothing
    this.contentPanel = new com.zentaria.widgets.CsContentPanel(tag);
  }

  @Override
  public void setDesktop(DesktopWindow desktop)
  {
    super.setDesktop(desktop);
    this.desktopWindow = (MphDesktopWindow) desktop;
  }

  /** The renderer of the view's scene. */
  protected abstract SceneRenderer createRenderer();

  /** The categories of the scene the renderer draws; none here. */
  protected void configureRenderer(SceneRenderer renderer)
  {
  }

  /** The part of the view that follows the camera. */
  protected abstract CameraRenderer createCameraRenderer();

  /** Called when the canvas that shows the view's context is attached; nothing here. */
  protected void onCanvasAttached(CsCanvas3d canvas)
  {
  }

  /** The on-screen context the view's scene is drawn into. */
  public ICsOnScreenContext3d getCanvas3d()
  {
    return graphicsPanel.getContext3d();
  }

  /** The view's renderers are made, once, and the view starts listening, then does its own work before it is shown. */
  @Override
  public void preInit()
  {
    super.preInit();
    if (renderer == null)
    {
      renderer = createRenderer();
      configureRenderer(renderer);
      if (renderer instanceof RenderListener)
        getRenderDataEventManager().addRenderListener(getTargetAxis(), (RenderListener) renderer);
      cameraRenderer = createCameraRenderer();
    }
    addListeners();
    doPreInit();
  }

  /** The view's own work before it is shown (an application's graphics listens to the property of what it shows); nothing here. */
  public void doPreInit()
  {
  }

  /** The view starts listening to its window's events; nothing here. */
  protected void addListeners()
  {
  }

  /** The view stops listening; nothing here. */
  public void removeListeners()
  {
  }

  @Override
  public void dispose()
  {
    removeListeners();
    if (renderer instanceof RenderListener)
      getRenderDataEventManager().removeRenderListener(getTargetAxis(), (RenderListener) renderer);
    super.dispose();
  }

  /** The scenes of the view: its renderer's when that keeps them. */
  @Override
  public SceneGraphManager getSceneGraphManager()
  {
    return renderer instanceof SceneGraphManager ? (SceneGraphManager) renderer : super.getSceneGraphManager();
  }

  /** The space dimension of the model's view the graphics shows. */
  @Override
  public int getSDim()
  {
    return currentView != null ? currentView.getViewDim() : super.getSDim();
  }

  /** The model's view (camera) the graphics shows, or null before one is chosen. */
  public ViewBase getCurrentView()
  {
    return currentView;
  }

  /**
   * Shows the model's view of the tag in the graphics (storeCurrentView keeps it).
   *
   * @param force whether the view is shown again when it is the current one
   */
  public void goToView(String viewTag, boolean force)
  {
    if (!force && currentView != null && viewTag.equals(currentView.getTag()))
      return;
    if (modelListener != null)
      modelListener.detach();
    currentView = desktopWindow.getModel().view(viewTag);
    modelListener = currentView == null ? null : new ModelListener(currentView);
    if (modelListener != null)
      modelListener.attach();
    storeCurrentView(currentView);
    renderCanvas();
  }

  /** Keeps the view now shown (in the settings of what shows the graphics); nothing here. */
  protected void storeCurrentView(ViewBase view)
  {
  }

  /** Draws the view's scene again. */
  public void renderCanvas()
  {
    getCanvas3d().render();
  }

  /**
   * Shows the scene of the kind in the dimension: the tool bar of the kind and dimension, the
   * renderer's category (results for a results scene).
   *
   * @param dim the space dimension of the scene
   * @param renderDim the dimension it is drawn in
   * @param hasPolarGroup whether the scene is a polar plot group (null for no plot group)
   * @param hasSmithGroup whether the scene is a Smith plot group (null for no plot group)
   * @param render whether the scene is drawn at once
   */
  public void applyViewType(GuiInfo.GuiViewType viewType, int dim, int renderDim, Boolean hasPolarGroup,
    Boolean hasSmithGroup, boolean render)
  {
    if (configureToolbar(dim, viewType, renderDim, hasPolarGroup, hasSmithGroup))
      refreshToolbar();
    if (renderer != null)
      renderer.setCategory(viewType == GuiInfo.GuiViewType.POST ? SceneCategoryType.RESULT : SceneCategoryType.MODEL,
        renderDim);
    if (render)
      getCanvas3d().render();
  }

  /** Chooses the tool bar of the scene; whether the tool bar's actions changed. None here. */
  protected boolean configureToolbar(int dim, GuiInfo.GuiViewType viewType, int renderDim, Boolean hasPolarGroup,
    Boolean hasSmithGroup)
  {
    return false;
  }

  /**
   * The name of a tool bar: the prefix, "polar" or "smith" for those plot groups, the dimension and
   * "d" ("appgeom3d", "appwindowpolar1d").
   */
  protected String buildToolBarName(String prefix, int dim, Boolean hasPolarGroup, Boolean hasSmithGroup)
  {
    String kind = Boolean.TRUE.equals(hasPolarGroup) ? "polar" : Boolean.TRUE.equals(hasSmithGroup) ? "smith" : "";
    return prefix + kind + dim + "d";
  }

  /** The tool bars the view shows its tool bar of (getToolBarName) from. */
  public void setToolbarManager(MphToolBarManager toolbarManager)
  {
    this.toolBarManager = toolbarManager;
  }

  public String getToolBarName()
  {
    return toolBarName;
  }

  /** The tool bar the view shows. */
  public void setToolBarName(String toolBarName)
  {
    this.toolBarName = toolBarName;
  }

  /** Draws the scene again, with the colors set now. */
  public void refreshColors()
  {
    getCanvas3d().render();
  }
}
