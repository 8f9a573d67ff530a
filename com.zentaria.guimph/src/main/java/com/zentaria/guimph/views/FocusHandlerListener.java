package com.zentaria.guimph.views;

import com.zentaria.widgets.events.CsFocusEvent;
import com.zentaria.widgets.events.CsMouseEvent;
import com.zentaria.widgets.events.CsMouseWheelEvent;
import com.zentaria.widgets.events.ICsSelectionListener;
import com.zentaria.widgets.events.ICsTriggerListener;

/**
 * Told when a section's widgets get or lose the focus, are clicked, triggered or changed: the
 * section is being worked on.
 */
public interface FocusHandlerListener extends ICsTriggerListener, ICsSelectionListener
{
  public void focusGained(CsFocusEvent event);

  public void focusLost(CsFocusEvent event);

  public void onMouseClicked(CsMouseEvent event);

  public void onMouseDoubleClicked(CsMouseEvent event);

  public void onMouseReleased(CsMouseEvent event);

  public void onMouseDragged(CsMouseEvent event);

  public void onMouseMoved(CsMouseEvent event);

  public void onMouseEntered(CsMouseEvent event);

  public void onMouseExited(CsMouseEvent event);

  public void onMouseWheel(CsMouseWheelEvent event);
}
