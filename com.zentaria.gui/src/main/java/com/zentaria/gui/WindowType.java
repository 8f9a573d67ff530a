package com.zentaria.gui;

/**
 * The kinds of desktop windows: the main window of a model, the application builder's and the
 * method editor's windows that open beside it, and the window of a running application.
 */
public enum WindowType
{
  MAIN, APPLICATION_BUILDER, METHOD_EDITOR, APPLICATION
}
