/*
 * Entity list base for the migration lists. It adds create, which takes a name, an operation id
 * and an existing feature and returns a feature.
 */
package com.zentaria.model.design;

import com.zentaria.model.internal.PropFeature;

public interface DesignMigrationList extends DesignEntityList {
  PropFeature create(String name, String operationId, PropFeature feature);
}
