package com.zentaria.guimph.views;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guimph.prop.CommitOnLeaveListener;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.nativeutil.properties.IEntityProperties;
import com.zentaria.propwidgets.IPropertyContext;
import com.zentaria.widgets.CsGridPanel;
import com.zentaria.widgets.CsLabel;
import com.zentaria.widgets.CsTextField;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsTriggerEvent;
import com.zentaria.widgets.events.ICsTriggerListener;

/**
 * The first section of a settings window: the label of the entity the window shows, which the user
 * can change, and its name (tag); an entity of an application may add panels of its own below them.
 */
public class EntityIdentifierFeatureGroup extends FeatureGroup implements ICsTriggerListener
{
  /** The kinds of entities whose label and name the section shows. */
  public enum Type
  {
    /** A physics interface or one of its features. */
    PHYSICS
  }

  private final CsTextField labelField;
  private final CsTextField nameField;
  private IEntityProperties entity;

  /** The section of an entity of a physics interface. */
  public EntityIdentifierFeatureGroup(String tag, Type type)
  {
    this(tag, new CsGridPanel(tag + "_panel", null), null, null);
  }

  /** The section of an entity whose label and name follow the identifier type's rules. */
  public EntityIdentifierFeatureGroup(String tag, ModelEntity.IdentifierType type)
  {
    this(tag, type, null, null);
  }

  /**
   * @param panel the entity's own settings, shown below the label and name, or null
   * @param shortcutPanel the entity's shortcut setting, shown last, or null
   */
  public EntityIdentifierFeatureGroup(String tag, ModelEntity.IdentifierType type, CsWidget panel, CsWidget shortcutPanel)
  {
    this(tag, new CsGridPanel(tag + "_panel", null), panel, shortcutPanel);
    if (type.skipNameLabelSection())
      labelField.setVisible(false);
    labelField.setEditable(type.allowLabelChange());
  }

  private EntityIdentifierFeatureGroup(String tag, CsGridPanel content, CsWidget panel, CsWidget shortcutPanel)
  {
    super(tag, "Label", content, false, true);
    // a field's Width is its width: XLARGE shows a label or name such as "Data display 1" or "selectioninput1" whole
    labelField = new CsTextField(tag + "_label", CsTextField.Width.XLARGE, "");
    // the name field's tag is the one its readers give it (an item's dialog, EditCustomToolbarButtonView)
    nameField = new CsTextField("identifier_feature_annotation", CsTextField.Width.XLARGE, "");
    nameField.setEditable(false);
    int row = 0;
    content.addWidget(new CsLabel("Label:"), row, 0);
    content.addWidget(labelField, row++, 1);
    content.addWidget(new CsLabel("Name:"), row, 0);
    content.addWidget(nameField, row++, 1);
    if (panel != null)
      content.addSpanningWidget(panel, row++, 0, 1, 2);
    if (shortcutPanel != null)
      content.addSpanningWidget(shortcutPanel, row++, 0, 1, 2);
    labelField.addTriggerListener(this);
    // leaving the field with a changed label sets it as Enter does
    labelField.addFocusListener(new CommitOnLeaveListener(labelField, () -> entity == null ? null : entity.getLabel(), () -> triggerActivated(null)));
  }

  /** Shows the label and name of the entity the properties belong to. */
  @Override
  public void setProperties(IPropertyContext properties)
  {
    super.setProperties(properties);
    entity = properties == null ? null : properties.getEntityProperties();
    readValues();
  }

  @Override
  public void clearProperties(IPropertyContext properties)
  {
    super.clearProperties(properties);
    entity = null;
  }

  @Override
  public void readValues()
  {
    if (entity != null)
    {
      labelField.setTextWithNotify(entity.getLabel() == null ? "" : entity.getLabel(), false);
      nameField.setTextWithNotify(entity.getTag2() == null ? "" : entity.getTag2(), false);
    }
  }

  /** The label entered becomes the entity's label. */
  public void triggerActivated(CsTriggerEvent e)
  {
    if (entity != null)
      entity.setLabel(labelField.getText());
  }
}
