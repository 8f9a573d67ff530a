package com.zentaria.guimph.actions;

import com.zentaria.util.classes.UndoType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsIcon;

/**
 * The actions of the developer tab, one per type; the tab's entries are named by their order. What
 * each entry does is not known from the program's files: running one reports that it is not
 * available.
 */
public class DevAction extends DesktopAction
{
  public enum Type
  {
    FIRST, SECOND, THIRD, FOURTH, FIFTH, SIXTH, SEVENTH, EIGHTH, NINTH, TENTH, ELEVENTH, TWELFTH,
    THIRTEENTH, FOURTEENTH, FIFTEENTH;

    public String getTag()
    {
      return "dev_" + name().toLowerCase();
    }
  }

  private final Type type;

  public DevAction(Type type)
  {
    super(type.getTag(), "#" + type.name(), (CsIcon) null);
    this.type = type;
  }

  public Type getType()
  {
    return type;
  }

  protected void doAction()
  {
    throw new FlException("X_is_not_available#DevAction." + type.name());
  }

  public UndoType getUndoType()
  {
    return UndoType.NONE;
  }
}
