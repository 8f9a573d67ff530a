package com.zentaria.guimph.modnav;

import com.zentaria.guimph.prop.CommitOnLeaveListener;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsField;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsLabel;
import com.zentaria.widgets.CsTextField;

import java.util.ArrayList;
import java.util.List;

/**
 * The dependent variables of a physics interface: a row per field with its name and the names of its
 * components, which the user edits; an entered name is set to the field.
 */
public class FieldPanel extends CsGridPanel
{
  private final boolean showComponents;
  private final UndoType undoType;
  private Physics physics;
  private final List<CsTextField> fieldNames = new ArrayList<CsTextField>();

  /**
   * @param tag the panel's tag, followed by "_panel"
   * @param showComponents whether each field's component names are shown below its name
   * @param undoType how the name changes are undone
   */
  public FieldPanel(String tag, Physics physics, boolean showComponents, UndoType undoType)
  {
    super(tag + "_panel", null);
    this.physics = physics;
    this.showComponents = showComponents;
    this.undoType = undoType;
    // the rows are made with the panel, before it is shown
    loadValues(physics, null);
  }

  public UndoType getUndoType()
  {
    return undoType;
  }

  public void setPhysics(Physics physics)
  {
    this.physics = physics;
  }

  /** Shows the fields of the physics interface; made once, while the panel is not shown yet. */
  public void loadValues(Physics physics, Model model)
  {
    int row = 0;
    for (PhysicsField field : physics.field())
    {
      if (!isInitialized() && fieldNames.size() <= row)
      {
        addWidget(new CsLabel(getTag() + "_label" + row, "#" + field.getFieldname()), row, 0);
        final CsTextField name = new CsTextField(getTag() + "_field" + row, CsTextField.Width.MEDIUM, field.field());
        final int index = row;
        Runnable commit = () -> {
          PhysicsField target = fieldAt(index);
          if (target != null)
            target.field(name.getValue());
        };
        name.addTriggerListener(event -> commit.run());
        // leaving the field with a changed name sets it as Enter does, while the panel shows the interface
        name.addFocusListener(new CommitOnLeaveListener(name, () -> {
          PhysicsField target = fieldAt(index);
          return target == null ? null : target.field();
        }, commit));
        addWidget(name, row, 1);
        if (showComponents)
          addWidget(new CsLabel(getTag() + "_components" + row, "#" + String.join(", ", field.component())), row, 2);
        fieldNames.add(name);
      }
      else if (row < fieldNames.size())
      {
        fieldNames.get(row).setValue(field.field());
      }
      row++;
    }
  }

  /**
   * The fields no longer show the interface's values: the panel shows none, so a field that loses its focus as it is
   * emptied (the settings window hidden or closed) sets no name.
   */
  public void clearValues(Physics physics, Model model)
  {
    this.physics = null;
    for (CsTextField name : fieldNames)
      name.setValue("");
  }

  /** The field shown in the given row, or null if the panel shows no interface or it has no such field. */
  private PhysicsField fieldAt(int index)
  {
    if (physics == null)
      return null;
    int i = 0;
    for (PhysicsField field : physics.field())
    {
      if (i++ == index)
        return field;
    }
    return null;
  }

  /** The panel lets go of the interface. */
  public void release()
  {
    physics = null;
  }
}
