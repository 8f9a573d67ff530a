package com.zentaria.gui;

import com.zentaria.gui.views.DialogViewInfo;
import com.zentaria.gui.views.QuestionView;
import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.util.classes.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The views of a {@link DesktopWindow}, by tag: a view is registered when it is first shown and
 * dropped when it is disposed or released.
 */
public class ViewManager
{
  /** What showing a view does in its container. */
  public enum ShowViewOperation
  {
    /** Shows the view. */
    SHOW,
    /** Shows the view and gives it the focus. */
    ACTIVATE
  }

  /** A text shown in a dialog: its title, its text (or the name of a file that holds it) and icon. */
  public static class ViewEntry
  {
    private final String label;
    private final String content;
    private final String icon;

    public ViewEntry(String label, String content, String icon)
    {
      this.label = label;
      this.content = content;
      this.icon = icon;
    }

    public String getLabel()
    {
      return label;
    }

    public String getContent()
    {
      return content;
    }

    public String getIcon()
    {
      return icon;
    }
  }

  private final DesktopWindow window;
  private final Map<String, ViewDescriptor> views = new HashMap<String, ViewDescriptor>();
  /** The tags of the dialogs shown and not yet hidden. */
  private final List<String> openDialogs = new ArrayList<String>();
  /** The tags of the views shown since the last call of getNewlyOpenViews. */
  private final List<String> newlyOpenViews = new ArrayList<String>();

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

  /** Hides the view in its container; it stays registered. */
  public void hideView(ViewDescriptor view)
  {
    window.getDesktop().hideView(view.getTag());
    view.onHide();
  }

  /** Closes the view's dialog or container: the view is told it is hidden; null is ignored. */
  public void closeView(ViewDescriptor view)
  {
    if (view != null)
      view.onHide();
  }

  /** Whether a view of the tag is registered. */
  public boolean hasView(String tag)
  {
    return views.containsKey(tag);
  }

  /** The tag of the view the container shows, or null. */
  public String getCurrentView(String containerTag)
  {
    return window.getDesktop().getCurrentView(containerTag);
  }

  /** Registers the view under its tag and shows it in its container. */
  public void showView(ViewDescriptor view)
  {
    register(view);
    window.getDesktop().showView(view.getTag());
  }

  /** Shows the view; ACTIVATE (or focus) gives it the focus. */
  public void showView(ViewDescriptor view, ShowViewOperation operation, boolean focus)
  {
    register(view);
    window.getDesktop().showView(view.getTag(), focus || operation == ShowViewOperation.ACTIVATE);
  }

  private void register(ViewDescriptor view)
  {
    view.setDesktop(window);
    if (views.put(view.getTag(), view) == null)
      newlyOpenViews.add(view.getTag());
  }

  /** The tags of the views shown since the last call; the list is cleared. */
  public String[] getNewlyOpenViews()
  {
    String[] tags = newlyOpenViews.toArray(new String[0]);
    newlyOpenViews.clear();
    return tags;
  }

  /** The tags of the dialogs that are shown. */
  public String[] getOpenDialogs()
  {
    return openDialogs.toArray(new String[0]);
  }

  /** Shows the view in a dialog and returns without waiting for the dialog to close. */
  public void showDialogAsync(ViewDescriptor view)
  {
    showDialogAsync(view, true);
  }

  /**
   * Shows the view in a dialog and returns without waiting for the dialog to close.
   *
   * @param record whether the dialog's input is recorded
   */
  public void showDialogAsync(ViewDescriptor view, boolean record)
  {
    register(view);
    openDialogs.add(view.getTag());
    window.getDesktop().showDialog(view.getTag());
  }

  /**
   * Shows the view in a dialog at once, without waiting for the window's running action.
   *
   * @param modal whether the dialog blocks the window; a dialog of a running application is shown
   *          the same way
   */
  public void showDialogAsyncImmediately(ViewDescriptor view, boolean modal, boolean record, boolean block)
  {
    showDialogAsync(view, record);
  }

  /** Hides the view's dialog. */
  public void hideDialog(ViewDescriptor view)
  {
    openDialogs.remove(view.getTag());
    window.getDesktop().hideDialog(view.getTag());
    view.onHide();
  }

  /** Shows on each view whether the window is blocked and whether a computation is in progress. */
  public void doShowOnBusy(boolean blocked, boolean inProgress)
  {
    for (ViewDescriptor view : getViews())
      view.doOnShowBusy(blocked, inProgress);
  }

  /** Takes the view out of the desktop and disposes it. */
  public void killView(ViewDescriptor view)
  {
    view.onKill();
    releaseView(view);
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

  /**
   * Disposes the view while its widgets are still shown (a settings view lets go of their bindings), then takes it out
   * of the desktop (its card is removed) and drops it from the manager, also when its disposal failed.
   */
  public void releaseView(ViewDescriptor view)
  {
    try
    {
      view.dispose();
    }
    finally
    {
      window.getDesktop().killView(view.getTag());
      views.remove(view.getTag());
    }
  }

  /**
   * Asks the question in a dialog of the desktop and returns the answer; the question is a view of
   * the manager while its dialog is shown.
   */
  public QuestionView.Answer showQuestionDialog(QuestionView.Type type, String title, String question)
  {
    return ask(new QuestionView(type, title, question)).getAnswer();
  }

  /** Asks the entry's text, titled with its label. */
  public QuestionView.Answer showQuestionDialog(QuestionView.Type type, ViewEntry entry)
  {
    return showQuestionDialog(type, entry.getLabel(), entry.getContent());
  }

  /** Asks the question; the pair holds the answer and whether the user chose not to be asked again (never). */
  public Pair<QuestionView.Answer, Boolean> showQuestionOptionDialog(QuestionView.Type type, String title, String question)
  {
    return new Pair<QuestionView.Answer, Boolean>(showQuestionDialog(type, title, question), Boolean.FALSE);
  }

  /** Shows the entry's text with an OK button. */
  public void showMessageDialog(ViewEntry entry)
  {
    showQuestionDialog(QuestionView.Type.OK, entry);
  }

  /** Shows the message with an OK button, titled with the title. */
  public void showMessageDialog(String title, String message)
  {
    showQuestionDialog(QuestionView.Type.OK, title, message);
  }

  /**
   * Asks for a text, showing the entry's text above the field.
   *
   * @return the text entered, or null when the dialog was cancelled
   */
  public String showRequestDialog(ViewEntry entry, String defaultString, boolean multiLine, boolean password)
  {
    QuestionView view = ask(new QuestionView(QuestionView.Type.OK_CANCEL, entry.getLabel(), entry.getContent(), defaultString));
    return view.getAnswer() == QuestionView.Answer.OK ? view.getRequestText() : null;
  }

  private QuestionView ask(QuestionView view)
  {
    register(view);
    try
    {
      window.getDesktop().showDialog(view.getTag());
    }
    finally
    {
      window.getDesktop().hideDialog(view.getTag());
      views.remove(view.getTag());
    }
    return view;
  }

  /**
   * Called when the dialog showing the view was closed; closed by the user (Escape or its close box) while shown,
   * a dialog view discards as its Cancel button does.
   */
  public void onDialogClosed(ViewDescriptor view)
  {
    if (!openDialogs.remove(view.getTag()))
      return;
    if (view instanceof DialogViewInfo)
      ((DialogViewInfo) view).close(false);
    else
      view.onHide();
  }
}
