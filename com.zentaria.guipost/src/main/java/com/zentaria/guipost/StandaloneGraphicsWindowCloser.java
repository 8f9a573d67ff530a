package com.zentaria.guipost;

import com.zentaria.clientserver.IPlotWindowCloserContributor;
import com.zentaria.model.util.IPlotWindowHandlerContributor;

/**
 * Forwards plot window close requests to the standalone window manager; a null tag closes every
 * window. As the model's plot window handler it also shows or hides all of them.
 */
public class StandaloneGraphicsWindowCloser implements IPlotWindowCloserContributor, IPlotWindowHandlerContributor
{

  @Override
  public void closeWindow(String tagIn)
  {
    StandaloneGraphicsWindowManager.closeWindow(tagIn);
  }

  @Override
  public void showPlots(boolean show)
  {
    StandaloneGraphicsWindowManager.showWindows(show);
  }

}
