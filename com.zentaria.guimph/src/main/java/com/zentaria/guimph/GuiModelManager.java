package com.zentaria.guimph;

import com.zentaria.model.internal.Model;
import com.zentaria.model.util.ModelManager;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The model manager of the desktop: it reports the progress of loading and saving to the given
 * monitor, and knows the GUI model of the window it works for.
 */
public class GuiModelManager extends ModelManager
{
  private IProgressMonitor progressMonitor;
  private GuiModel guiModel;

  public IProgressMonitor getProgressMonitor()
  {
    return progressMonitor;
  }

  public void setProgressMonitor(IProgressMonitor progressMonitor)
  {
    this.progressMonitor = progressMonitor;
  }

  public GuiModel getGuiModel()
  {
    return guiModel;
  }

  public void setGuiModel(GuiModel guiModel)
  {
    this.guiModel = guiModel;
  }

  /** The file the model was loaded from or saved to. */
  public File getModelArchiveFile(Model model)
  {
    return new File(model.getFilePath());
  }
}
