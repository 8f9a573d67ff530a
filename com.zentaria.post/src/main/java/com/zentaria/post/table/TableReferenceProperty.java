/*
 * Supplies the choices for a feature's "table" reference from the model's result tables, with
 * "none" passed as the default. It also decides what a reset sets and what is removed when the
 * reference goes.
 */
package com.zentaria.post.table;

import com.zentaria.core.DataConsumer;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.TableFeatureList;

public class TableReferenceProperty extends DataConsumer {
  public TableReferenceProperty(ResultFeature feature, TableFeatureList tables) {
    super(feature, tables, "none", true);
  }

  @Override
  public void resetToDefault(PropFeature feature, String property) {
    String[] currentValues = getAllowedValues();

    // With tables available and either no default or preferFirstAllowed set, the first is chosen;
    // for example tables [t1, t2] give t1, and with no tables the default is set.
    if ((currentValues.length > 0) && ((this.defaultValue == null) || (this.preferFirstAllowed))) {
      feature.set(property, currentValues[0]);
    }
    else
      feature.set(property, this.defaultValue);
  }

  public void handleRemove(PropFeature feature, String property)
  {
    // The feature must be a ResultFeature with a plot group; otherwise only the feature is taken
    // out of its container list.
    ResultFeature plotGroup = ((ResultFeature)feature).getPlotGroup();

    // a plot group without data of its own is removed together with its last feature
    if (("none".equals(plotGroup.getString("data"))) && (plotGroup.getFeature().size() == 1))
    {
      ((PropFeatureList)plotGroup.getContainer()).remove(plotGroup.tag());
    }
    else
      ((PropFeatureList)feature.getContainer()).remove(feature.tag());
  }
}
