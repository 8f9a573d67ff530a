package com.zentaria.guimph.actions;

import com.zentaria.guimph.views.MainAxisView;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionManager;

/**
 * The select box and deselect box toggles of a graphics window: while one is on, a box drawn with
 * the mouse in the graphics adds the entities in it to the selection or takes them out. Only one of
 * them is on at a time.
 */
public class SelectBoxAction extends DesktopAction
{
  public enum Type
  {
    SELECT_BOX("selectbox", "Select_box", "select_box.png"),
    DESELECT_BOX("deselectbox", "Deselect_box", "deselect_box.png");

    private final String tag;
    private final String text;
    private final String icon;

    private Type(String tag, String text, String icon)
    {
      this.tag = tag;
      this.text = text;
      this.icon = icon;
    }

    public String getTag()
    {
      return tag;
    }

    /** The tag the action is found under in its window's actions. */
    public String getId()
    {
      return tag;
    }

    public String getText()
    {
      return text;
    }

    public String getIcon()
    {
      return icon;
    }
  }

  private final Type type;
  private final MainAxisView axisView;
  private final CsActionManager actionManager;

  /**
   * @param actionManager the actions of the graphics window, which hold the other box toggle
   */
  public SelectBoxAction(Type type, MainAxisView axisView, CsActionManager actionManager)
  {
    super(type.getId(), CsAction.ActionType.TOGGLE, type.getText(), new CsIcon(type.getIcon()), null);
    this.type = type;
    this.axisView = axisView;
    this.actionManager = actionManager;
  }

  public Type getType()
  {
    return type;
  }

  public MainAxisView getAxisView()
  {
    return axisView;
  }

  /** Switching one box toggle on switches the other off. */
  protected void doAction()
  {
    if (!isSelected())
      return;
    for (Type other : Type.values())
    {
      if (other == type)
        continue;
      CsAction action = actionManager.getAction(other.getId());
      if (action != null && action.isSelected())
        action.setSelected(false);
    }
  }

  public UndoType getUndoType()
  {
    return UndoType.NONE;
  }
}
