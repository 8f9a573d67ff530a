package com.zentaria.guimph.renderer;

import com.zentaria.guigraphics.GraphicsPanel;
import com.zentaria.guigraphics.renderer.RenderContext;
import com.zentaria.guigraphics.renderer.SceneRenderer;
import com.zentaria.guimph.SceneGraphManager;
import com.zentaria.guimph.views.MphMainAxisView;
import com.zentaria.nativeutil.data.RenderDataEvent;
import com.zentaria.renderer.interfaces.ICsOnScreenContext3d;
import com.zentaria.util.renderer.SceneCategoryType;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The renderer of a graphics view's scene: the scene categories it draws (the renderer, a stand-in,
 * draws the one shown into the view's on-screen context), and for each target axis whether render
 * data was sent to it (its render context is empty until then, and again after the data is cleared).
 */
public class ViewRenderer extends SceneGraphManager implements SceneRenderer
{
  private final MphMainAxisView view;
  private final ICsOnScreenContext3d context;
  private final Set<SceneCategoryType> categories = EnumSet.noneOf(SceneCategoryType.class);
  private final Map<String, Context> contexts = new HashMap<String, Context>();

  public ViewRenderer(MphMainAxisView view, GraphicsPanel graphicsPanel, ICsOnScreenContext3d context)
  {
    super(view, view.getCadContext3d());
    this.view = view;
    this.context = context;
  }

  public MphMainAxisView getView()
  {
    return view;
  }

  /** The target axis the view shows. */
  public String getCurrentTarget()
  {
    return view.getTargetAxis();
  }

  public void addCategory(SceneCategoryType category)
  {
    categories.add(category);
  }

  /**
   * Shows the category (which must have been added) in the dimension; no category (the scene of a graphics with no
   * source) shows an empty scene.
   */
  public void setCategory(SceneCategoryType category, int sceneDim)
  {
    if (category != null && !categories.contains(category))
      throw new IllegalArgumentException("No scene category " + category);
    context.render();
  }

  /** What the renderer draws for the target axis, or null before any render data was sent to it. */
  public synchronized RenderContext getRenderContext(String targetAxis)
  {
    return contexts.get(targetAxis);
  }

  @Override
  public void handleRenderEvent(RenderDataEvent event)
  {
    handleRenderDataEvent(event);
  }

  /** Keeps whether the event's target axis has render data, and marks the scene to be drawn again. */
  protected void handleRenderDataEvent(RenderDataEvent event)
  {
    String targetAxis = event.getTargetAxis() != null ? event.getTargetAxis() : getCurrentTarget();
    synchronized (this)
    {
      Context target = contexts.get(targetAxis);
      if (target == null)
      {
        target = new Context();
        contexts.put(targetAxis, target);
      }
      if (event.getEventType() == RenderDataEvent.EventType.CLEAR)
        target.empty = true;
      else if (event.getRenderData() != null)
        target.empty = false;
    }
    super.handleRenderEvent(event);
  }

  private static class Context implements RenderContext
  {
    boolean empty = true;

    public boolean isEmpty()
    {
      return empty;
    }
  }
}
