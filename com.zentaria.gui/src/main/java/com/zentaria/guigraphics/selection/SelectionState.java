package com.zentaria.guigraphics.selection;

/** How a graphics view shows its selection: whether it highlights the selected entities and how it shows its focus. */
public interface SelectionState
{
  void setHighlightEnabled(boolean enabled);

  void setFocusMode(FocusMode mode);
}
