package com.zentaria.guimph.actions;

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
   * The new model takes the tag of the window's model, which it replaces, so that the tree shows its nodes; a window
   * with no model yet gets a local one.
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
    ModelInternalUtil.getModelFileManager().addModel(model);
    getDesktop().setEMFModel(model);
  }

  public UndoType getUndoType()
  {
    return UndoType.CLEAR_UNDO_STACK;
  }
}
