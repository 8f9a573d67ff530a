package com.zentaria.gui;

import com.zentaria.gui.viewfactory.ViewFactory;
import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.util.methods.PluginUtil;

/**
 * Shows and hides the optional views of a window by tag: a view the window does not hold yet is made
 * by the view factory that supports its tag (the parts' view info providers registered at
 * "com.zentaria.model.edit.viewinfoprovider" that are view factories).
 */
public class OptionalViewFactory
{
  /** The extension point of the parts' view info providers, some of which make optional views. */
  public static final String VIEW_FACTORIES = "com.zentaria.model.edit.viewinfoprovider";

  public static void showView(String tag, DesktopWindow window)
  {
    showView(tag, window, true, true, ViewManager.ShowViewOperation.ACTIVATE);
  }

  /**
   * @param create whether a view the window does not hold is made
   * @param focus whether the view gets the focus
   */
  public static void showView(String tag, DesktopWindow window, boolean create, boolean focus,
    ViewManager.ShowViewOperation operation)
  {
    ViewDescriptor view = window.getViewManager().getView(tag);
    if (view == null && create)
      view = createView(tag, window);
    if (view != null)
      window.getViewManager().showView(view, operation, focus);
  }

  /** Shows the view without giving it the focus. */
  public static void openView(String tag, DesktopWindow window)
  {
    showView(tag, window, true, false, ViewManager.ShowViewOperation.SHOW);
  }

  public static void hideView(String tag, DesktopWindow window)
  {
    ViewDescriptor view = window.getViewManager().getView(tag);
    if (view != null)
      window.getViewManager().hideView(view);
  }

  /** The view of the tag made by the first factory that supports it, else by the window (an application's window). */
  public static ViewDescriptor createView(String tag, DesktopWindow window)
  {
    for (ViewFactory factory : PluginUtil.getExtensions(VIEW_FACTORIES, ViewFactory.class))
    {
      for (String supported : factory.supportedViews())
      {
        if (supported.equals(tag))
          return factory.createView(tag, window);
      }
    }
    return window.createView(tag);
  }
}
