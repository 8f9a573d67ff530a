/*
 * Finds the table a feature references: null when the feature has no "table" property or it is set
 * to "none", otherwise the referenced feature cast to TableFeature.
 */
package com.zentaria.post.table;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.TableFeature;

public class TableFeatureResolver {
  public static TableFeature findTable(PropFeature feature) {
    if (!feature.hasProperty("table")) {
      return null;
    }

    String tableName = feature.getString("table");

    if (tableName.equals("none")) {
      return null;
    }

    return (TableFeature)feature.getReference("table");
  }
}
