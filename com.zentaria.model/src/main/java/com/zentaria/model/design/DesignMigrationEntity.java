/*
 * Migration entity that exposes the feature it was made from (getOriginal) and a saved Design.
 */
package com.zentaria.model.design;

import com.zentaria.model.internal.PropFeature;

public interface DesignMigrationEntity extends DesignEntity {
  PropFeature getOriginal();
  Design getSavedModel();
}
