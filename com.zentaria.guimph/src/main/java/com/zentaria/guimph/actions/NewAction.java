package com.zentaria.guimph.actions;

import com.zentaria.guimph.util.FileUtil;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.impl.ModelImpl;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.util.classes.UndoType;

/**
 * The desktop's "new": the window starts over with a new, empty model of the EMF layer.
 */
public class NewAction extends DesktopAction
{
  public static final String TAG = "new";

  public NewAction()
  {
    super(TAG, "New", null);
  }

  /**
   * The new model takes the tag of the window's model, which it replaces, so that the tree shows its nodes, as a new
   * model of the db layer replaces the window's (the application builder's); a window with no model yet gets a local
   * one.
   */
  protected void doAction()
  {
    if (getDesktop().getEMFModel() == null)
    {
      getDesktop().setEMFModel(ModelInternalUtil.createLocalEMFModel());
      return;
    }
    Model model = ModelFactory.eINSTANCE.createModel();
    model.tag(getDesktop().getEMFModel().tag());
    ((ModelImpl) model).initialize();
    // a new model replaces every model of its tag: the EMF model is registered after it
    com.zentaria.model.dbimodel.Model dbModel = ModelInternalUtil.create(model.tag());
    ModelInternalUtil.getModelFileManager().addModel(model);
    FileUtil.setModels(getDesktop(), model, dbModel);
  }

  public UndoType getUndoType()
  {
    return UndoType.CLEAR_UNDO_STACK;
  }
}
