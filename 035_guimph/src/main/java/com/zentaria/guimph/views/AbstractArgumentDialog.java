package com.zentaria.guimph.views;

import com.zentaria.application.util.ArgumentValue;
import com.zentaria.gui.views.DialogViewInfo;
import com.zentaria.widgets.CsButtonPanel;

import java.util.Locale;

/**
 * A dialog that edits one argument of a command (of a method call, a button's command): the value
 * it edits (setValues) and the kind of argument, which chooses the dialog's widgets.
 */
public abstract class AbstractArgumentDialog extends DialogViewInfo
{
  /** The kinds of arguments: a value, an array, a matrix or a list of values, or a choice of a model object. */
  public enum ArgumentType
  {
    VALUE, ARRAY, MATRIX, LIST, CHOICE_LIST, TABLE, EVALUATION_TABLE, FILE, REPORT, GRAPHICS, GRAPHICS_TARGET,
    DATA_TARGET, RESULTS_TABLE;

    /**
     * The tag of the dialog of the kind: the base tag, the kind, and the number of columns when it
     * has columns ("edit_argument_dialog_choice_list_2").
     */
    public String getDialogTag(String baseTag, int columns)
    {
      return baseTag + "_" + name().toLowerCase(Locale.ENGLISH) + (columns > 0 ? "_" + columns : "");
    }
  }

  /** The argument the dialog edits. */
  protected ArgumentValue argument;

  public AbstractArgumentDialog(String tag, String title, CsButtonPanel.OkCancelType okCancelType)
  {
    super(tag, title, okCancelType);
  }

  /** The argument the dialog edits; its value is what the dialog shows and what it sets. */
  public void setValues(ArgumentValue argument)
  {
    this.argument = argument;
  }
}
