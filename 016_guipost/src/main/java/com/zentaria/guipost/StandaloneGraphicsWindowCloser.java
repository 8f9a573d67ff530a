package com.zentaria.guipost;

import com.zentaria.clientserver.IPlotWindowCloserContributor;

/**
 * Forwards plot window close requests to the standalone window manager; a null tag closes every
 * window.
 */
public class StandaloneGraphicsWindowCloser implements IPlotWindowCloserContributor
{

  @Override
  public void closeWindow(String tagIn)
  {
    StandaloneGraphicsWindowManager.closeWindow(tagIn);
  }

}
