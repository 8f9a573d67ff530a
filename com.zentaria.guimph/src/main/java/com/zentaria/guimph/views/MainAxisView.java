package com.zentaria.guimph.views;

import com.zentaria.graphics.SnapshotSettings;
import com.zentaria.graphics3d.CadContext3d;
import com.zentaria.graphics3d.Camera3d;
import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.SceneGraphManager;
import com.zentaria.model.util.RenderDataEventManager;
import com.zentaria.nativeutil.data.AxisViewRenderDataEvent;
import com.zentaria.nativeutil.data.RenderDataEvent;
import com.zentaria.nativeutil.data.RenderListener;
import com.zentaria.nativeutil.data.StyleData;
import com.zentaria.nativeutil.data.StyleDataEvent;
import com.zentaria.nativeutil.data.StyleListener;
import com.zentaria.renderer.interfaces.ICameraListener;
import com.zentaria.renderer.interfaces.ICsOnScreenContext3d;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.events.ICsMouseActionListener;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The view of a graphics axis: the scene of the render data sent to its target axis ("main" for the
 * desktop's graphics window, the tag of a plot window otherwise), drawn by the renderer's context.
 * It is the graphics' view in its window, tagged by its target axis.
 */
public class MainAxisView extends ViewDescriptor implements GraphicsAxis, RenderListener, StyleListener, ICsOnScreenContext3d
{
  private final String targetAxis;
  private final boolean mainGuiAxis;
  private final RenderDataEventManager renderDataEventManager;
  private final CadContext3d context;
  private final SceneGraphManager sceneGraphManager;
  private final AxisViewManager axisViewManager;
  private final List<ICsMouseActionListener> mouseListeners = new ArrayList<ICsMouseActionListener>();
  private final List<ICameraListener> cameraListeners = new ArrayList<ICameraListener>();
  private Camera3d camera;

  /**
   * @param desktop the desktop window whose graphics window this is, or null for a plot window
   */
  public MainAxisView(String targetAxis, boolean mainGuiAxis, RenderDataEventManager renderDataEventManager,
    DesktopWindow desktop)
  {
    this(targetAxis, targetAxis, mainGuiAxis, renderDataEventManager, desktop);
  }

  /** The view of the tag (in its window) of the target axis. */
  protected MainAxisView(String tag, String targetAxis, boolean mainGuiAxis, RenderDataEventManager renderDataEventManager,
    DesktopWindow desktop)
  {
    super(tag);
    this.targetAxis = targetAxis;
    this.mainGuiAxis = mainGuiAxis;
    this.renderDataEventManager = renderDataEventManager;
    this.desktop = desktop;
    this.context = new CadContext3d(targetAxis);
    this.sceneGraphManager = new SceneGraphManager(this, context);
    sceneGraphManager.addSceneDefinition(SceneGraphManager.SceneType.MAIN);
    sceneGraphManager.makeSceneCurrent(SceneGraphManager.SceneType.MAIN);
    this.axisViewManager = desktop instanceof MphDesktopWindow
      ? ((MphDesktopWindow) desktop).getGraphicsWindowManager().getAxisViewManager() : new AxisViewManager();
    if (desktop != null)
      this.actionManager = desktop.getActionManager();
    renderDataEventManager.addRenderListener(targetAxis, sceneGraphManager);
    renderDataEventManager.addStyleListener(targetAxis, sceneGraphManager);
    renderDataEventManager.addRenderListener(targetAxis, this);
    renderDataEventManager.addStyleListener(targetAxis, this);
    axisViewManager.addAxis(this);
  }

  public String getTargetAxis()
  {
    return targetAxis;
  }

  /** The space dimension of the scene the axis shows; a scene of no model's view is three-dimensional. */
  public int getSDim()
  {
    return 3;
  }

  public boolean isMainGuiAxis()
  {
    return mainGuiAxis;
  }

  /** The renderer's context the axis's scene is drawn in. */
  public CadContext3d getCadContext3d()
  {
    return context;
  }

  /** The manager that sends the axis its render data and styles. */
  protected RenderDataEventManager getRenderDataEventManager()
  {
    return renderDataEventManager;
  }

  /** The scenes of the axis and which is shown. */
  public SceneGraphManager getSceneGraphManager()
  {
    return sceneGraphManager;
  }

  public AxisViewManager getConnectedAxisViewManager()
  {
    return axisViewManager;
  }

  public boolean isLocked()
  {
    return false;
  }

  public void storeViewSettings()
  {
  }

  public boolean isZoomExtentsInPost(boolean flag)
  {
    return flag;
  }

  public void addMouseListener3D(ICsMouseActionListener listener)
  {
    mouseListeners.add(listener);
  }

  public void removeMouseListener3D(ICsMouseActionListener listener)
  {
    mouseListeners.remove(listener);
  }

  /** An axis view event shows the view (camera) of its plot in the axis. */
  public void handleRenderEvent(RenderDataEvent event)
  {
    if (event instanceof AxisViewRenderDataEvent)
      axisViewManager.setActiveView(event.getView(), event.isOneDimensional());
  }

  /**
   * An image export's event (type b) writes the image of the axis to the export's file, of its
   * size in pixels.
   */
  public void handleStyleEvent(StyleDataEvent event)
  {
    if (event.getEventType() != StyleDataEvent.StyleEventType.b)
      return;
    String file = null;
    int width = 0;
    int height = 0;
    for (StyleData data : event.getStyleData())
    {
      if (data.getType() == StyleData.Type.IMAGE_FILE)
      {
        data.updateValue(false);
        file = (String) data.getValue();
      }
      else if (data.getType() == StyleData.Type.WIDTH_PX)
      {
        data.updateValue(false);
        width = data.getInt();
      }
      else if (data.getType() == StyleData.Type.HEIGHT_PX)
      {
        data.updateValue(false);
        height = data.getInt();
      }
    }
    saveSnapshot(file, new SnapshotSettings(width, height));
  }

  /** The scene must be drawn again. */
  public boolean isDirty()
  {
    return context.isDirty();
  }

  /** Draws the scene when it changed. */
  public void render()
  {
    context.renderIfDirty();
  }

  /** The camera of the axis's 3D view, made on first request. */
  public Camera3d getCamera3D()
  {
    // the camera is the renderer's: its library first, as the renderer's settings load it
    if (camera == null && com.zentaria.graphics3d.Canvas3dNativeUtil.ensureGraphicsLibIsLoaded())
      camera = new Camera3d();
    return camera;
  }

  /** Shows the whole scene: the camera as it starts; the camera listeners are told. */
  public void zoomToExtents()
  {
    Camera3d camera = getCamera3D();
    camera.setViewingScale(1);
    camera.setRelativeViewOffset(0, 0);
    for (ICameraListener listener : new ArrayList<ICameraListener>(cameraListeners))
      listener.cameraUpdated();
    render();
  }

  public void addCameraListener(ICameraListener listener)
  {
    cameraListeners.add(listener);
  }

  /** The axis's tool bar shows its actions' state (visible, enabled) as they change: nothing to read again. */
  public void refreshToolbar()
  {
  }

  /**
   * Writes an image of the axis, of the settings' size, to the file (its format by its extension).
   * The scene is drawn first; the renderer's context (a stand-in) draws nothing into the image, which stays black.
   */
  public void saveSnapshot(String file, SnapshotSettings settings)
  {
    render();
    BufferedImage image = new BufferedImage(settings.getWidth(), settings.getHeight(), BufferedImage.TYPE_INT_RGB);
    String name = new File(file).getName();
    String format = name.indexOf('.') < 0 ? "png" : name.substring(name.lastIndexOf('.') + 1);
    try
    {
      if (!ImageIO.write(image, "jpg".equals(format) ? "jpeg" : format, new File(file)))
        throw new FlException("Unknown_image_format#" + format);
    }
    catch (IOException e)
    {
      FlException fle = new FlException("Failed_to_create_file");
      fle.addParameterPair("File", file);
      throw fle;
    }
  }

  /** The image of the axis for a report: the plot as it is shown, with the settings' decorations. */
  public void saveReportSnapshot(String file, SnapshotSettings settings)
  {
    saveSnapshot(file, settings);
  }

  /** The axis takes no more render data. */
  public void dispose()
  {
    renderDataEventManager.removeRenderListener(targetAxis, sceneGraphManager);
    renderDataEventManager.removeStyleListener(targetAxis, sceneGraphManager);
    renderDataEventManager.removeRenderListener(targetAxis, this);
    renderDataEventManager.removeStyleListener(targetAxis, this);
    axisViewManager.removeAxis(this);
  }
}
