package com.zentaria.guimph.modnav;

/**
 * What a pane of the model wizard keeps of the user's choices while the wizard is open (a pane made
 * again shows them); the choices of a pane are kept by the wizard under the pane's tag.
 */
public class PaneData
{
  /** Forgets the choices (a new run of the wizard). */
  public void clear()
  {
  }
}
