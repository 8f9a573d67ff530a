/*
 * Reference check for group references that adds the groups allowed for a given reference. A
 * sub-entity path resolves by its last element alone, so ["a", "g1"] resolves g1.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PropFeature;

public abstract class ReferenceGroupPropCheck extends ReferencePropCheck {
  public ReferenceGroupPropCheck(PropFeature f, ModelEntityList<?> initialEntities) {
    super(f, initialEntities);
  }
  
  public ModelEntity resolveEntity(String[] subEntities) {
    return resolveEntity(subEntities[subEntities.length - 1]);
  }
  
  public abstract String[] getAllowedValues(String reference);
}
