package com.zentaria.guimph.prop;

import com.zentaria.widgets.CsTextField;
import com.zentaria.widgets.events.CsFocusAdapter;
import com.zentaria.widgets.events.CsFocusEvent;

import java.util.function.Supplier;

/**
 * Leaving a text field (Tab, a click elsewhere) with a text other than the one its target shows commits it as Enter
 * does; a target shown as null (a field bound to nothing yet) takes nothing.
 */
public class CommitOnLeaveListener extends CsFocusAdapter
{
  private final CsTextField field;
  private final Supplier<String> shown;
  private final Runnable commit;

  /**
   * @param shown the value the field's target shows, or null while it has none
   * @param commit what Enter does with the field's value
   */
  public CommitOnLeaveListener(CsTextField field, Supplier<String> shown, Runnable commit)
  {
    this.field = field;
    this.shown = shown;
    this.commit = commit;
  }

  public void focusLost(CsFocusEvent event)
  {
    String value = shown.get();
    if (value != null && !field.getText().equals(value))
      commit.run();
  }
}
