package com.zentaria.guimph.views;

import com.zentaria.guimph.prop.FeaturePropertyProvider;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.SelectionEntity;
import com.zentaria.propwidgets.PropPanel;
import com.zentaria.propwidgets.PropertyProvider;
import com.zentaria.widgets.CsComboBox;
import com.zentaria.widgets.CsLabel;

/**
 * The section of an explicit selection's settings, or of a coupling operator's source: its geometric entity level
 * (domain, boundary, edge or point of its geometry), then, as a feature's selection section, its entities by number,
 * listed and typed in.
 */
public class ExplicitSelectionFeatureGroup extends DomainFeatureGroup
{
  private final CsComboBox level;
  private Selection selection;
  /** The geometry whose entities the selection takes: its own, else its component's. */
  private GeomSequence geom;

  public ExplicitSelectionFeatureGroup()
  {
    this(new PropPanel("selection_panel"), new CsComboBox("selection_level"));
  }

  private ExplicitSelectionFeatureGroup(PropPanel panel, CsComboBox level)
  {
    super(withLevel(panel, level), panel);
    this.level = level;
    level.addSelectionListener(e -> {
      if (selection != null && geom != null && level.getSelectedValue() != null
        && Integer.parseInt(level.getSelectedValue()) != selection.inputDimension())
      {
        selection.geom(geom.tag(), Integer.parseInt(level.getSelectedValue()));
        readValues();
      }
    });
  }

  private static DomainGroupInfo withLevel(PropPanel panel, CsComboBox level)
  {
    panel.addWidget(new CsLabel("selection_level_label", "Geometric entity level"), 0, 0);
    panel.addWidget(level, 1, 0);
    DomainGroupInfo info = new DomainGroupInfo("selection", -1, null);
    info.setTitle("Input Entities");
    return info;
  }

  /** The section shows the selection (or the feature's) whose properties it is bound to, its levels those of its geometry. */
  @Override
  public void setProperties(PropertyProvider properties)
  {
    super.setProperties(properties);
    Object feature = ((FeaturePropertyProvider) properties).getFeature();
    // an explicit selection is its own selection; a coupling operator's is its selection of the source entities
    Selection selection = feature instanceof Selection ? (Selection) feature : ((SelectionEntity) feature).selection();
    geom = selection.getGeomSequence() != null || ((ModelEntity) selection).getParentModel() == null ? selection.getGeomSequence()
      : ((ModelEntity) selection).getParentModel().getGeom();
    int sdim = geom == null ? 3 : geom.getSdim();
    String[] values = new String[sdim + 1];
    String[] names = new String[sdim + 1];
    for (int d = sdim; d >= 0; d--)
    {
      values[sdim - d] = String.valueOf(d);
      names[sdim - d] = d == sdim ? "Domain" : d == sdim - 1 ? "Boundary" : d == 0 ? "Point" : "Edge";
    }
    level.setItems(values, names);
    if (selection.inputDimension() >= 0)
      level.setValue(String.valueOf(selection.inputDimension()));
    this.selection = selection;
    readValues();
  }

  @Override
  public void clearProperties(PropertyProvider properties)
  {
    selection = null;
    super.clearProperties(properties);
  }

  @Override
  protected Selection getSelection()
  {
    return selection;
  }
}
