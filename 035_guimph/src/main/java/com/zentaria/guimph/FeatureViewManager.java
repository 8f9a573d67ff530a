package com.zentaria.guimph;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.guimph.views.ModelTreeView;

/**
 * The settings view of a desktop window that shows the feature worked on.
 */
public class FeatureViewManager
{
  private final MphDesktopWindow window;
  private FeatureViewInfo activeView;

  public FeatureViewManager(MphDesktopWindow window)
  {
    this.window = window;
  }

  /** The settings view shown now, or null. */
  public FeatureViewInfo getActiveView()
  {
    return activeView;
  }

  public void setActiveView(FeatureViewInfo activeView)
  {
    this.activeView = activeView;
  }

  /** The settings view shown for the context is dropped: the next one shown for it is made anew. */
  public void discardView(Object context)
  {
    if (activeView != null)
      window.getViewManager().releaseView(activeView);
    activeView = null;
  }

  /**
   * Shows a new settings view of the context, as selecting it in the model tree does.
   *
   * @param nodeTag the tag of the context's node, or null for the node worked on
   * @param activate whether the view takes the focus
   * @param record whether the showing is recorded
   */
  public void showNewView(Object context, String nodeTag, boolean activate, boolean record)
  {
    ModelTreeView tree = window.getModelTreeView();
    if (tree != null)
      tree.setContext(context, nodeTag != null ? nodeTag : window.getGuiModel().getCurrentNode());
  }
}
