/*
 * Holds two independent flags, enabled and visible, with plain getters and setters.
 */
package com.zentaria.post.plot;

//----------------------------------------------------------------------------
public class PlotFlags {
  //--------------------------------------------------------------------------
  private boolean enabled;
  private boolean visible;

  //--------------------------------------------------------------------------
  public PlotFlags() {
    // A new instance starts both enabled and visible, so a caller that never sets them gets an
    // active, shown plot.
    enabled = true;
    visible = true;
  }

  //--------------------------------------------------------------------------
  public void setEnabled(boolean flag) {
    enabled = flag;
  }

  //--------------------------------------------------------------------------
  public boolean getEnabled() {
    return enabled;
  }
  
  //--------------------------------------------------------------------------
  public void setVisible(boolean flag) {
    visible = flag;
  }

  //--------------------------------------------------------------------------
  public boolean getVisible() {
    return visible;
  }

}
