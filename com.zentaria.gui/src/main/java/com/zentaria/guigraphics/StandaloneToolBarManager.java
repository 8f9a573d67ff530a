package com.zentaria.guigraphics;

/**
 * The tool bar manager of a graphics view that stands on its own (not in the desktop's main
 * graphics window): the view sets it up when it is made and cleans it up when it is disposed.
 */
public interface StandaloneToolBarManager
{
  void init();

  void cleanup();
}
