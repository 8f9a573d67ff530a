package com.zentaria.guimph.views;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;

/**
 * A view of a graphics axis that a view container switches between: a selection input whose
 * selection the graphics shows and edits while it is the container's current view.
 */
public interface ViewState
{
  String getTitle();

  MphDesktopWindow getDesktop();

  /** The graphics axis the view shows its selection in. */
  String getTargetAxis();

  /** The handler that makes the view the container's current one when its widgets get the focus. */
  FocusHandler createFocusHandler(ViewContainer container, ViewState state);

  /** Called before the view stops being the current one. */
  void preOnHide();

  void addFocusHandlerListener();

  void removeFocusHandlerListener();

  void addGuiEventListener();

  void removeGuiEventListener();

  /** The graphics selection becomes the view's selection, and the other way round. */
  void addSelectionListeners();

  void removeSelectionListeners();

  /** The graphics show the view's selection. */
  void setGuiSelection();

  IGeomSequence getGeomSequence();

  /** Called once the view's widgets are built. */
  void doOnBuild();

  /** Whether the view may become the current one without the user asking. */
  boolean canAutoFocus();

  void requestFocus();

  void clearAllFocus();

  boolean hasFocus();

  /** Called as the view becomes (or stops being) the current one. */
  void doOnFocus(boolean requested, boolean hidden);

  boolean isVisible();
}
