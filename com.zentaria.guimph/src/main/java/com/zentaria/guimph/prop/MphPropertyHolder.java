package com.zentaria.guimph.prop;

import com.zentaria.guimph.MphDesktopWindow;

/** Properties of a view whose widgets are bound in a desktop window, which the view gives them once it has one. */
public interface MphPropertyHolder extends DesktopBoundProperty
{
  public void setDesktopWindow(MphDesktopWindow window);
}
