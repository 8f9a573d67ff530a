package com.zentaria.guimph.views;

import com.zentaria.widgets.events.CsFocusEvent;
import com.zentaria.widgets.events.CsMouseEvent;
import com.zentaria.widgets.events.CsMouseWheelEvent;
import com.zentaria.widgets.events.CsSelectionEvent;
import com.zentaria.widgets.events.CsTriggerEvent;

/**
 * Makes a view state its container's current view when its widgets are worked on (focused,
 * clicked, triggered or changed).
 */
public class FocusHandler implements FocusHandlerListener
{
  private final ViewContainer container;
  private final ViewState state;

  public FocusHandler(ViewContainer container, ViewState state)
  {
    this.container = container;
    this.state = state;
  }

  public ViewContainer getContainer()
  {
    return container;
  }

  public ViewState getState()
  {
    return state;
  }

  /** The state becomes the container's current view. */
  public void requestFocus()
  {
    container.showView(new ViewRequest(state), false);
  }

  /** Whether the state is the container's current view. */
  public boolean hasFocus()
  {
    return container.getCurrentView() == state;
  }

  /** The container shows no view. */
  public void clearFocus()
  {
    if (hasFocus())
      container.hideCurrentView();
  }

  public void focusGained(CsFocusEvent event)
  {
    requestFocus();
  }

  public void focusLost(CsFocusEvent event)
  {
  }

  public void triggerActivated(CsTriggerEvent evt)
  {
    requestFocus();
  }

  public void selectionChanged(CsSelectionEvent evt)
  {
    requestFocus();
  }

  public void onMouseClicked(CsMouseEvent event)
  {
    requestFocus();
  }

  public void onMouseDoubleClicked(CsMouseEvent event)
  {
    requestFocus();
  }

  public void onMouseReleased(CsMouseEvent event)
  {
  }

  public void onMouseDragged(CsMouseEvent event)
  {
  }

  public void onMouseMoved(CsMouseEvent event)
  {
  }

  public void onMouseEntered(CsMouseEvent event)
  {
  }

  public void onMouseExited(CsMouseEvent event)
  {
  }

  public void onMouseWheel(CsMouseWheelEvent event)
  {
  }
}
