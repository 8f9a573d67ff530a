package com.zentaria.guimph;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.guimph.views.ModelTreeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings view of a desktop window that shows the feature worked on.
 */
public class FeatureViewManager
{
  private final MphDesktopWindow window;
  private FeatureViewInfo activeView;
  /** The settings views shown, which the window keeps under their tags (each for the next node of its kind). */
  private final List<FeatureViewInfo> views = new ArrayList<FeatureViewInfo>();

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
    views.removeIf(view -> window.getViewManager().getView(view.getTag()) != view || view == activeView);
    views.add(activeView);
  }

  /**
   * The settings view shown for the context is dropped: the next one shown for it is made anew. With no context (the
   * window's model replaced) every settings view kept is dropped too: none reads a node of the former model.
   */
  public void discardView(Object context)
  {
    if (activeView != null)
      window.getViewManager().releaseView(activeView);
    activeView = null;
    if (context == null)
      for (FeatureViewInfo view : views)
        if (window.getViewManager().getView(view.getTag()) == view)
          window.getViewManager().releaseView(view);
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
      tree.setContext(context, nodeTag != null ? nodeTag : window.getGuiModel().getCurrentNode(), activate);
  }
}
