package com.zentaria.guimph.views;

import com.zentaria.guimph.MphDesktopWindow;

/**
 * The desktop window of the application builder's method editor, a secondary window of a model's
 * desktop (its parent desktop).
 */
public interface MethodEditorDesktopWindow
{
  /** The desktop whose secondary window the method editor is. */
  MphDesktopWindow getParentDesktop();
}
