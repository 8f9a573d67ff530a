package com.zentaria.guimph.actions;

import com.zentaria.guimph.views.MainAxisView;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionManager;

/**
 * The settings of a graphics window's box selection (SelectBoxAction): whether a box takes the
 * entities it touches or only those wholly inside it. One of the two is on at a time.
 */
public class SelectBoxSettingsAction extends DesktopAction
{
  public enum Type
  {
    INTERSECTING("selectboxintersecting", "Select_intersecting_entities", "select_box_intersecting.png"),
    INSIDE("selectboxinside", "Select_entities_inside_box", "select_box_inside.png");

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
  private final CsActionManager actionManager;
  private final MainAxisView axisView;

  public SelectBoxSettingsAction(Type type, CsActionManager actionManager, MainAxisView axisView)
  {
    super(type.getId(), CsAction.ActionType.TOGGLE, type.getText(), new CsIcon(type.getIcon()), null);
    this.type = type;
    this.actionManager = actionManager;
    this.axisView = axisView;
    setSelected(type == Type.INTERSECTING);
  }

  public Type getType()
  {
    return type;
  }

  public MainAxisView getAxisView()
  {
    return axisView;
  }

  /** Choosing one setting switches the other off; the chosen one stays on. */
  protected void doAction()
  {
    if (!isSelected())
    {
      setSelected(true);
      return;
    }
    for (Type other : Type.values())
    {
      CsAction action = other == type ? null : actionManager.getAction(other.getId());
      if (action != null && action.isSelected())
        action.setSelected(false);
    }
  }

  public UndoType getUndoType()
  {
    return UndoType.NONE;
  }
}
