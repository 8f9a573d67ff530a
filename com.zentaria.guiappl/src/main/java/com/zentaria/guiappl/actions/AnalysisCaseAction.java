/*
 * A toggle action that flips a flag on the feature it targets between "1" and "0" and is recorded
 * as a model change for undo. Its selected state starts from the info object, and it neither
 * caches nor creates a node.
 */
package com.zentaria.guiappl.actions;

import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.guimph.actions.PhysicsNodeAction;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.actions.CsAction;

public class AnalysisCaseAction extends PhysicsNodeAction
{
  public AnalysisCaseAction(AnalysisCaseActionInfo info)
  {
    super(info.getTag(), CsAction.ActionType.TOGGLE, 
      VariableDB.ApiRes.bx.descr(), null, '\000', null);

    setSelected(info.getInitialState());
  }

  public boolean cacheAction()
  {
    return false;
  }

  public boolean createsNode()
  {
    return false;
  }

  protected UndoType getUndoType()
  {
    return UndoType.MODEL;
  }

  // Flips the analysis case flag of the selected feature between "0" and "1".
  protected void doAction()
  {
    if ((getTarget() instanceof PhysicsFeature)) {
      PhysicsFeature feature = (PhysicsFeature)getTarget();

      // Any value other than "1", including "0", is set to "1". A target that is not a
      // PhysicsFeature is left as it is.
      if (feature.getString(VariableDB.ApiRes.bx.name()).equals("1"))
        feature.set(VariableDB.ApiRes.bx.name(), "0");
      else
        feature.set(VariableDB.ApiRes.bx.name(), "1");
    }
  }
}
