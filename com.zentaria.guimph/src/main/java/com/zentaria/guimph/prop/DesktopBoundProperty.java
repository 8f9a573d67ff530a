package com.zentaria.guimph.prop;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.propwidgets.IPropertyContext;

/** Properties whose widgets are bound in a desktop window: the window they are shown in. */
public interface DesktopBoundProperty extends IPropertyContext
{
  /** The window the widgets are bound in, or null before the view has one. */
  public MphDesktopWindow getDesktopWindow();
}
