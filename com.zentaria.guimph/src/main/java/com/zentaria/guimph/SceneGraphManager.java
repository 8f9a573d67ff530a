package com.zentaria.guimph;

import com.zentaria.graphics3d.CadContext3d;
import com.zentaria.guimph.events.GuiEvent;
import com.zentaria.guimph.events.IGuiEventListener;
import com.zentaria.guimph.views.GraphicsAxis;
import com.zentaria.nativeutil.data.RenderDataEvent;
import com.zentaria.nativeutil.data.RenderListener;
import com.zentaria.nativeutil.data.StyleDataEvent;
import com.zentaria.nativeutil.data.StyleListener;

import java.util.EnumSet;
import java.util.Set;

/**
 * The scenes of a graphics axis: new render data, style changes and view changes mark its context
 * for drawing again.
 */
public class SceneGraphManager implements RenderListener, StyleListener, IGuiEventListener
{
  /** The scenes an axis can show: the model's, and the auxiliary one (work planes, previews). */
  public enum SceneType
  {
    MAIN, AUXILIARY
  }

  private final GraphicsAxis axis;
  private final CadContext3d context;
  private final Set<SceneType> scenes = EnumSet.noneOf(SceneType.class);
  private SceneType currentScene;
  private boolean meshView;

  public SceneGraphManager(GraphicsAxis axis, CadContext3d context)
  {
    this.axis = axis;
    this.context = context;
  }

  public void addSceneDefinition(SceneType type)
  {
    scenes.add(type);
  }

  /** Shows the scene, which must have been added. */
  public void makeSceneCurrent(SceneType type)
  {
    if (!scenes.contains(type))
      throw new IllegalArgumentException("No scene " + type);
    currentScene = type;
    context.markDirty();
  }

  /** Whether the scene shows the mesh (rather than the geometry); the scene is drawn again when it changes. */
  public void setMeshView(boolean meshView)
  {
    if (this.meshView != meshView)
    {
      this.meshView = meshView;
      context.markDirty();
    }
  }

  public SceneType getCurrentScene()
  {
    return currentScene;
  }

  public void handleRenderEvent(RenderDataEvent event)
  {
    context.markDirty();
  }

  public void handleStyleEvent(StyleDataEvent event)
  {
    context.markDirty();
  }

  public void handleGuiEvent(GuiEvent event)
  {
    if (event.getType() == GuiEvent.Type.GUIVIEWCHANGED || event.getType() == GuiEvent.Type.MESHREBUILT)
      context.markDirty();
  }
}
