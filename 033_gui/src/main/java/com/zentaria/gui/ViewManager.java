package com.zentaria.gui;

import com.zentaria.gui.views.QuestionView;
import com.zentaria.gui.views.ViewDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The views of a {@link DesktopWindow}, by tag: a view is registered when it is first shown and
 * dropped when it is disposed or released.
 */
public class ViewManager
{
  private final DesktopWindow window;
  private final Map<String, ViewDescriptor> views = new HashMap<String, ViewDescriptor>();

  public ViewManager(DesktopWindow window)
  {
    this.window = window;
  }

  /** The registered views. */
  public Collection<ViewDescriptor> getViews()
  {
    return new ArrayList<ViewDescriptor>(views.values());
  }

  /** The view of the given tag, or null when none is registered. */
  public ViewDescriptor getViewInfo(String tag)
  {
    return views.get(tag);
  }

  /** The view of the given tag, or null when none is registered. */
  public ViewDescriptor getView(String tag)
  {
    return views.get(tag);
  }

  /** The view of the given tag, or null when none is registered. */
  public ViewDescriptor findView(String tag)
  {
    return views.get(tag);
  }

  /** Closes the view's dialog or container: the view is told it is hidden; null is ignored. */
  public void closeView(ViewDescriptor view)
  {
    if (view != null)
      view.onHide();
  }

  /** Registers the view under its tag and shows it in its container. */
  public void showView(ViewDescriptor view)
  {
    views.put(view.getTag(), view);
    window.getDesktop().showView(view.getTag());
  }

  /** Drops the view from the manager, without disposing it (its dialog or container was closed by the host). */
  public void removeView(ViewDescriptor view)
  {
    views.remove(view.getTag());
  }

  /** Drops the view from the manager and disposes it. */
  public void disposeView(ViewDescriptor view)
  {
    if (view == null)
      return;
    views.remove(view.getTag());
    view.dispose();
  }

  /** Takes the view out of the desktop (its card is removed) and disposes it. */
  public void releaseView(ViewDescriptor view)
  {
    window.getDesktop().killView(view.getTag());
    disposeView(view);
  }

  /**
   * Asks the question in a dialog of the desktop and returns the answer; the question is a view of
   * the manager while its dialog is shown.
   */
  public QuestionView.Answer showQuestionDialog(QuestionView.Type type, String title, String question)
  {
    QuestionView view = new QuestionView(type, title, question);
    views.put(view.getTag(), view);
    try
    {
      window.getDesktop().showDialog(view.getTag());
    }
    finally
    {
      window.getDesktop().hideDialog(view.getTag());
      views.remove(view.getTag());
    }
    return view.getAnswer();
  }

  /** Called when the dialog showing the view was closed by the user. */
  public void onDialogClosed(ViewDescriptor view)
  {
    view.onHide();
  }
}
