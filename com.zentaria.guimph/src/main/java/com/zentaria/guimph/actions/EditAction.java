package com.zentaria.guimph.actions;

import com.zentaria.guimph.selection.GraphicsSelection;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;

import org.eclipse.emf.common.command.CommandStack;

/**
 * The edit actions of a desktop window: undo and redo of the window's model edits, selecting all or
 * nothing in the graphics, and the standard and extended edit modes of the settings.
 */
public class EditAction extends DesktopAction
{
  public enum Type
  {
    UNDO("undo", "Undo", "undo.png"),
    REDO("redo", "Redo", "redo.png"),
    SELECT_ALL("select_all", "Select_all", "select_all.png"),
    DESELECT_ALL("deselect_all", "Clear_selection", "deselect_all.png"),
    STANDARD_EDIT("standard_edit", "Standard_edit", "standard_edit.png"),
    EXTENDED_EDIT("extended_edit", "Extended_edit", "extended_edit.png");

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

  public EditAction(Type type)
  {
    super(type.getTag(), type.getText(), new CsIcon(type.getIcon()));
    this.type = type;
  }

  protected void doAction()
  {
    CommandStack stack = getDesktop().getCommandStack();
    switch (type)
    {
      case UNDO:
        if (stack.canUndo())
          stack.undo();
        break;
      case REDO:
        if (stack.canRedo())
          stack.redo();
        break;
      case SELECT_ALL:
        if (selection() != null)
          selection().select(0, selection().getEnabledEntities(0), true, true);
        break;
      case DESELECT_ALL:
        if (selection() != null)
          selection().clearSelection(0, true);
        break;
      default:
        setSelected(!isSelected());
    }
  }

  /** The selection in the window's graphics, or null before a geometry is shown. */
  private GraphicsSelection selection()
  {
    return getDesktop().getSelectionManager().getGraphicsSelection();
  }

  public UndoType getUndoType()
  {
    return UndoType.NONE;
  }
}
