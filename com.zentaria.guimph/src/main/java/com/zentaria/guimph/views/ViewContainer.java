package com.zentaria.guimph.views;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.guigraphics.selection.SelectionMode;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.actions.CsAction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The views (selection inputs) that share one graphics axis: one of them at a time is the current
 * view, whose selection the graphics show and edit; the others wait until they get the focus.
 */
public class ViewContainer
{
  /** Shows its view state in the container. */
  public class ViewAction2 extends CsAction
  {
    private final ViewState state;

    public ViewAction2(ViewState state)
    {
      super(ViewContainer.this.targetAxis + "_show_view", state.getTitle(), null);
      this.state = state;
    }

    public ViewState getState()
    {
      return state;
    }

    /** Readies the graphics' selection before the view is shown; nothing by default. */
    protected void prepareSelection()
    {
    }

    public void performAction()
    {
      prepareSelection();
      showView(new ViewRequest(state), false);
    }

    public UndoType getUndoType()
    {
      return UndoType.NONE;
    }
  }

  protected final String targetAxis;
  protected MphDesktopWindow desktop;
  /** The views and the handler of each that brings it to the front. */
  protected final Map<ViewState, FocusHandler> views = new LinkedHashMap<ViewState, FocusHandler>();
  protected ViewState currentView;
  private boolean suspended;

  public ViewContainer(String targetAxis)
  {
    this.targetAxis = targetAxis;
  }

  public String getTargetAxis()
  {
    return targetAxis;
  }

  public void setDesktop(DesktopWindow desktop)
  {
    this.desktop = (MphDesktopWindow) desktop;
  }

  public void setDesktopWindow(MphDesktopWindow desktop)
  {
    this.desktop = desktop;
  }

  public ViewState getCurrentView()
  {
    return currentView;
  }

  /** Adds the view (with its focus handler); it becomes the current view when it has the focus. */
  public void addView(ViewState state, boolean focus)
  {
    if (!views.containsKey(state))
      views.put(state, state.createFocusHandler(this, state));
    if (focus)
      showView(new ViewRequest(state), true);
  }

  public void removeView(ViewState state)
  {
    if (currentView == state)
      hideCurrentView();
    views.remove(state);
  }

  /** Adds the views of the states that show their selections in this container's axis. */
  public void applyViewStates(ViewState[] states)
  {
    for (ViewState state : states)
      if (targetAxis.equals(state.getTargetAxis()))
        addView(state, false);
  }

  /** Makes the request's view the current one (again, when forced). */
  public void showView(ViewRequest request, boolean force)
  {
    ViewState state = request.getSource();
    if (currentView != null && !force && isSameView(new ViewRequest(currentView), request))
      return;
    if (!views.containsKey(state))
      views.put(state, state.createFocusHandler(this, state));
    hideCurrentView();
    currentView = state;
    if (!suspended)
      showCurrentView(true);
  }

  /** Whether the two requests ask for the same view. */
  protected boolean isSameView(ViewRequest left, ViewRequest right)
  {
    return left.getSource() == right.getSource();
  }

  /** The current view stops being shown; none is current after. */
  public void hideCurrentView()
  {
    if (currentView == null)
      return;
    ViewState state = currentView;
    state.preOnHide();
    state.removeSelectionListeners();
    state.removeGuiEventListener();
    state.doOnFocus(false, true);
    currentView = null;
  }

  private void showCurrentView(boolean requested)
  {
    currentView.addGuiEventListener();
    currentView.addSelectionListeners();
    currentView.setGuiSelection();
    currentView.doOnFocus(requested, false);
  }

  /** Chooses the current view when none is: the first shown one that may take the focus itself. */
  protected void initialize()
  {
    if (currentView == null)
      for (ViewState state : views.keySet())
        if (state.isVisible() && state.canAutoFocus())
        {
          currentView = state;
          break;
        }
  }

  /** Chooses the view for the graphics' selection mode; the current one stays by default. */
  protected void selectViewForMode(SelectionMode selectionMode)
  {
  }

  /** Readies the views once they are built. */
  public void init()
  {
    for (ViewState state : new ArrayList<ViewState>(views.keySet()))
      state.doOnBuild();
    initialize();
  }

  /** Shows the current view, once every view is ready. */
  public void finishInit()
  {
    if (currentView != null && !suspended)
      showCurrentView(false);
  }

  /** The graphics show the current view's selection again (after their scenes were updated). */
  public void refresh()
  {
    if (currentView != null && !suspended)
      currentView.setGuiSelection();
  }

  /** The graphics stop following the current view (its window is hidden). */
  public void onSuspend()
  {
    if (suspended)
      return;
    suspended = true;
    if (currentView != null)
    {
      currentView.removeSelectionListeners();
      currentView.removeGuiEventListener();
    }
  }

  /** The graphics follow the current view again. */
  public void onResume()
  {
    if (!suspended)
      return;
    suspended = false;
    if (currentView != null)
      showCurrentView(false);
  }
}
