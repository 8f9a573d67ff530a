package com.zentaria.guimph.views;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guimph.prop.CommitOnLeaveListener;
import com.zentaria.model.internal.Selection;
import com.zentaria.propwidgets.PropPanel;
import com.zentaria.widgets.CsTextField;

/**
 * A settings section for the domains (geometry entities) a feature is active on: it lists the
 * selected entities by number, which the graphics selection sets, and takes entity numbers typed
 * into the list (separated by spaces or commas) as the feature's selection.
 */
public class DomainFeatureGroup extends FeatureGroup
{
  private final DomainGroupInfo info;
  private final CsTextField entitiesField;
  /** The entities' numbers as last shown. */
  private String shown = "";

  public DomainFeatureGroup(DomainGroupInfo info)
  {
    this(info, new PropPanel(info.getName() + "_panel"));
  }

  /** The section on the panel, whose rows the entity list follows. */
  protected DomainFeatureGroup(DomainGroupInfo info, PropPanel panel)
  {
    super(info.getName(), info.getTitle(), panel, true, !info.isCollapsed());
    this.info = info;
    this.entitiesField = new CsTextField(info.getName() + "_entities", CsTextField.Width.XLARGE, "");
    entitiesField.addTriggerListener(e -> setEntities(entitiesField.getText()));
    // leaving the field with changed numbers takes them as Enter does
    entitiesField.addFocusListener(new CommitOnLeaveListener(entitiesField, () -> shown, () -> setEntities(entitiesField.getText())));
    panel.addWidget(entitiesField, panel.getRowCount(), 0);
  }

  public DomainGroupInfo getInfo()
  {
    return info;
  }

  /** The selection the section shows, or null. */
  protected Selection getSelection()
  {
    return null;
  }

  /** Makes the entities of the numbers in the text the selection. */
  protected void setEntities(String text)
  {
    Selection selection = getSelection();
    if (selection == null)
      return;
    String[] numbers = text.trim().isEmpty() ? new String[0] : text.trim().split("[\\s,]+");
    int[] entities = new int[numbers.length];
    try
    {
      for (int i = 0; i < numbers.length; i++)
        entities[i] = Integer.parseInt(numbers[i]);
    }
    catch (NumberFormatException ex)
    {
      readValues();
      return;
    }
    selection.set(entities);
    readValues();
  }

  /** Shows the selection's entities again. */
  @Override
  public void readValues()
  {
    Selection selection = getSelection();
    // a selection on no geometry yet (a new explicit selection) has no entities
    int[] entities = selection == null || selection.inputEntities() == null ? new int[0] : selection.inputEntities();
    StringBuilder text = new StringBuilder();
    for (int e : entities)
      text.append(text.length() == 0 ? "" : " ").append(e);
    shown = text.toString();
    entitiesField.setTextWithNotify(shown, false);
  }
}
