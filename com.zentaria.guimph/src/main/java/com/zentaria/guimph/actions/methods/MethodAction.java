package com.zentaria.guimph.actions.methods;

import com.zentaria.guimph.actions.DynamicMenuAction;
import com.zentaria.guimph.status.ActionStatus;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.widgets.CsIcon;

/**
 * An item of a run menu that runs a method of the model (or a method call, an add-in's method):
 * choosing it runs the action (runAction); the run goes through runWithLogging, which subclasses
 * extend to log the run in the model's history.
 */
public abstract class MethodAction extends DynamicMenuAction.ItemAction
{
  public MethodAction(String id, String idPrefix, String rootActionId, String title, CsIcon icon)
  {
    super(id, idPrefix, rootActionId, title, icon);
  }

  /** The feature that is run (a method, a method call). */
  public abstract PropFeature getRunFeature();

  /** The method the run feature stands for. */
  public abstract PropFeature getFeature2();

  /** Runs the feature with the arguments. */
  public abstract void run(Object... args);

  /** Starts the run (checks, dialogs, then runWith). */
  protected abstract void runAction();

  protected void execute()
  {
    runAction();
  }

  /** Runs the run feature with the arguments, through runWithLogging. */
  public void runWith(Object... args)
  {
    runWithLogging(getRunFeature(), args);
  }

  /** The method ran: the window's views show what it changed, as its status says. */
  protected void showFeedback(ActionStatus feedback)
  {
    feedback.update(getDesktop());
  }

  /** Runs the feature; subclasses log the run first. */
  public void runWithLogging(PropFeature feature, Object... args)
  {
    run(args);
  }
}
