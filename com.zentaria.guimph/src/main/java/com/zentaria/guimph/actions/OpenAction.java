package com.zentaria.guimph.actions;

import com.zentaria.gui.desktop.IDesktop;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsFileChooser;
import com.zentaria.widgets.CsIcon;

/**
 * The desktop's "open": the user chooses a model file, which the window's desktop opens in the window in place of
 * its model.
 */
public class OpenAction extends DesktopAction
{
  public static final String TAG = "open";

  public OpenAction()
  {
    super(TAG, "Open", new CsIcon("open.png"));
  }

  protected void doAction()
  {
    MphDesktopWindow desktop = getDesktop();
    String file = desktop.selectFile("Open", desktop.getEMFModel() != null ? desktop.getEMFModel().getFilePath() : null,
      CsFileChooser.OPEN, new FlFileTypes.Type[] { FlFileTypes.Type.MPH });
    if (file != null)
      ((IDesktop) desktop.getNativeWindow()).openModel(file);
  }

  public UndoType getUndoType()
  {
    return UndoType.CLEAR_UNDO_STACK;
  }
}
