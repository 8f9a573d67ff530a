package com.zentaria.guimph.prop;

/**
 * The actions of the tool bar beside a property's list box (a form's list of values): their types,
 * which order and remove the selected items of the list.
 */
public final class PropListBoxAction
{
  private PropListBoxAction()
  {
  }

  public enum Type
  {
    MOVE_UP("moveup", "Move_Up", "move_up.png"),
    MOVE_DOWN("movedown", "Move_Down", "move_down.png"),
    DELETE("delete", "Delete", "delete.png"),
    CLEAR("clear", "Clear", "clear_table.png");

    private final String tag;
    private final String text;
    private final String iconName;

    private Type(String tag, String text, String iconName)
    {
      this.tag = tag;
      this.text = text;
      this.iconName = iconName;
    }

    public String getTag()
    {
      return tag;
    }

    public String getText()
    {
      return text;
    }

    public String getIconName()
    {
      return iconName;
    }
  }
}
