package com.zentaria.guimph.views;

import com.zentaria.guigraphics.renderer.CameraRenderer;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.dbimodel.ViewBase;
import com.zentaria.model.dbimodel.ViewList;
import com.zentaria.renderer.interfaces.ICsOnScreenContext3d;

/**
 * The part of a graphics view that follows its camera and the model's views (cameras) shown in it:
 * showing a view draws the scene in it again; subclasses choose what they track.
 */
public abstract class AbstractCameraTracker implements CameraRenderer
{
  protected final MphMainAxisView parentView;
  protected final ICsOnScreenContext3d scene;

  public AbstractCameraTracker(MphMainAxisView parentView, ICsOnScreenContext3d scene)
  {
    this.parentView = parentView;
    this.scene = scene;
  }

  /** Whether changes of the camera are followed; not here. */
  protected boolean isCameraTrackingEnabled()
  {
    return false;
  }

  /** Whether the selection is shown as the view changes; not here. */
  protected boolean isSelectionTracked()
  {
    return false;
  }

  /** Whether the scene is drawn again as the view changes; not here. */
  protected boolean isAutoRefreshEnabled()
  {
    return false;
  }

  /** The target axis whose views are tracked: the graphics view's. */
  protected String getTargetAxisName()
  {
    return parentView.getTargetAxis();
  }

  /** The views of the model that the tracker chooses from. */
  protected abstract ViewList<? extends View> getModelViews(Model model);

  /** Shows the view in the scene; the scene is drawn again when allowed and the tracker refreshes. */
  protected void showView(ViewBase view, boolean allowRedraw)
  {
    if (view != null && allowRedraw && (isCameraTrackingEnabled() || isAutoRefreshEnabled()))
      scene.render();
  }

  /**
   * Draws the scene of the view again.
   *
   * @param showSelection whether the selection is shown again too (when the tracker tracks it)
   */
  protected void redrawView(ViewBase view, boolean showSelection)
  {
    if (view != null)
      scene.render();
  }
}
