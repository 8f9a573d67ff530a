package com.zentaria.guimph.util;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.model.internal.Model;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativeutil.runnable.ProgressHandle;

import java.io.IOException;

/**
 * Opening and saving the model of a desktop window.
 */
public final class FileUtil
{
  private FileUtil()
  {
  }

  /** Whether the model has a file it was loaded from or saved to. */
  public static boolean isSaved(Model model)
  {
    String path = model.getFilePath();
    return path != null && path.length() > 0;
  }

  /**
   * Loads the model file into the window, under the tag of the window's model, which it replaces (the model manager
   * lists the tag, so the tree shows the model's nodes); a failure is reported to the window.
   */
  public static void open(MphDesktopWindow window, String path)
  {
    try
    {
      window.setEMFModel(ModelInternalUtil.loadEMFModel(path, window.getEMFModel().tag()));
    }
    catch (IOException e)
    {
      window.handleException(e);
    }
  }

  /**
   * Saves the window's model of the db layer to the file (a copy for a browser, for example).
   *
   * @return whether it was saved; a failure is reported to the window
   */
  public static boolean exportModel(MphDesktopWindow window, com.zentaria.model.dbimodel.Model model, String fileName)
  {
    try
    {
      model.save(fileName);
      return true;
    }
    catch (IOException e)
    {
      window.handleException(e);
      return false;
    }
  }

  /** The window shows the task of the progress handle: its log tells that it runs. */
  public static void prepareGuiProgress(ProgressHandle progress, MphDesktopWindow window)
  {
    window.appendLogMessage(progress.getDescription());
  }
}
