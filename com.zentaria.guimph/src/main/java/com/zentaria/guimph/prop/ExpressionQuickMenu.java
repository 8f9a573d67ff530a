package com.zentaria.guimph.prop;

import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.operations.ExpressionInfo;
import com.zentaria.model.operations.IPropExpressionInfo;
import com.zentaria.util.classes.FlHashMap;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu of a section's tool bar that replaces the expressions of its fields with predefined ones;
 * for particle expressions these are the forces of the physics, one component per field.
 */
public class ExpressionQuickMenu
{
  /** The tag of the menu in the section's tool bar. */
  public static final String MENU = "quickmenu";

  private final IPropExpressionInfo expressionInfo;
  private final ExpressionInfo.ExprType type;
  private final List<ExpressionParamField> fields = new ArrayList<ExpressionParamField>();

  public ExpressionQuickMenu(IPropExpressionInfo expressionInfo, ExpressionInfo.ExprType type)
  {
    this.expressionInfo = expressionInfo;
    this.type = type;
  }

  /** The field takes the components of the chosen expression in the order the fields were added. */
  void addField(ExpressionParamField field)
  {
    fields.add(field);
  }

  /**
   * Adds the menu, with an action per predefined expression, to the section's tool bar "sectionbar": the forces of the
   * model the expression info resolves (none where it is bound to no feature, as a property's is outside its block's
   * reading of the defaults).
   */
  public void addActions(CsMenuManager menuManager, CsActionManager actionManager)
  {
    menuManager.addMenu(MENU, "Replace_expression", "sectionbar");
    if (type != ExpressionInfo.ExprType.PARTICLE || expressionInfo.resolveModel() == null)
      return;
    FlHashMap<String, IApplPostInfo.ParticleForce[]> forces = expressionInfo.getParticleForces();
    for (int i = 0; i < forces.size(); i++)
    {
      for (IApplPostInfo.ParticleForce force : forces.valueAt(i))
      {
        CsAction action = new ReplaceAction(MENU + "_" + forces.keyAt(i) + "_" + force.getTypeID(), force);
        actionManager.addAction(action);
        menuManager.addAction(action.getTag(), "sectionbar." + MENU);
      }
    }
  }

  private class ReplaceAction extends CsAction
  {
    private final IApplPostInfo.ParticleForce force;

    ReplaceAction(String tag, IApplPostInfo.ParticleForce force)
    {
      super(tag, "#" + force.getDescription(), null);
      this.force = force;
    }

    protected void performAction()
    {
      String[] expressions = force.getForceExpressions();
      for (int i = 0; i < fields.size() && i < expressions.length; i++)
        fields.get(i).setExpression(expressions[i]);
    }

    public UndoType getUndoType()
    {
      return UndoType.NONE;
    }
  }
}
