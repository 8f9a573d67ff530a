package com.zentaria.guimph.util;

import com.zentaria.gui.WindowType;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.model.internal.Model;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativeutil.runnable.ProgressHandle;

import java.io.File;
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
   * Loads the model file into the window, under a tag of its own (the model manager lists the tag, so the tree shows
   * the model's nodes), with a new model of the db layer under the tag (the application builder's) that has the
   * application saved in the file. The window's models are removed once it has the file's; a file refused (the load
   * of its application checks the licences of its features) leaves the window its models. A failure is reported to
   * the window.
   */
  public static void open(MphDesktopWindow window, String path)
  {
    String former = window.getEMFModel().tag();
    String tag = ModelInternalUtil.uniquetag("Model");
    try
    {
      Model model = ModelInternalUtil.loadEMFModel(path, tag);
      // a new model replaces every model of its tag: the EMF model is registered again after it
      com.zentaria.model.dbimodel.Model application = ModelInternalUtil.create(tag);
      ModelInternalUtil.getModelFileManager().new ApplicationEmf2Db().loadMiscEmf(application, new File(path));
      ModelInternalUtil.getModelFileManager().addModel(model);
      setModels(window, model, application);
    }
    catch (IOException e)
    {
      window.handleException(e);
    }
    finally
    {
      // the models that the window does not show: its former ones, or the file's when it was refused
      ModelInternalUtil.getModelFileManager().remove(window.getEMFModel().tag().equals(tag) ? former : tag);
    }
  }

  /** The main window of the window and the application builder's window beside it start over with the models. */
  public static void setModels(MphDesktopWindow window, Model model, com.zentaria.model.dbimodel.Model dbModel)
  {
    MphDesktopWindow builder = window.getSecondaryWindow(WindowType.APPLICATION_BUILDER);
    for (MphDesktopWindow w : new MphDesktopWindow[] { window.getPrimaryDesktop(), builder })
      if (w != null)
      {
        w.setModel(dbModel);
        w.setEMFModel(model);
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
