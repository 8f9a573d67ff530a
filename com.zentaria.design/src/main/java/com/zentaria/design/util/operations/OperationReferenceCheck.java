/*
 * Reference check that accepts only features whose operation ID is in a fixed list, applying that
 * filter both when a tag is resolved and when the allowed tags are listed.
 */
package com.zentaria.design.util.operations;

import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.properties.ModelEntityReferenceCheck;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

public class OperationReferenceCheck<U extends PropFeature, T extends PropFeature>
  extends ModelEntityReferenceCheck
{
  private String[] operationIds;
  
  public OperationReferenceCheck(U parent, ModelEntityList<T> list, T defaultSource, String... validOpIds)
  {
    // The base class is given an empty array; the accepted operation IDs are kept here as a clone,
    // so later changes to the caller's array have no effect.
    super(parent, list, "Reference_to_a_PropFeature_with_a_specified_operationId", defaultSource, 
      new String[0]);
    this.operationIds = (validOpIds.clone());
  }
  
  @Override
  public T resolveEMF(String tag)
  {
    PropFeature entity = (PropFeature)super.resolveEMF(tag);
    // A tag that resolves to nothing, or to a feature from another operation, yields null.
    if (entity == null) {
      return null;
    }
    if (ArrayUtil.contains(this.operationIds, entity.getOperationID())) {
      return (T) entity;
    }
    return null;
  }
  
  public String[] getAllowedValues()
  {
    ModelEntityList<T> entities = (ModelEntityList<T>) resolveEMFEntityList();
    // A null entity list yields no choices; otherwise the matching tags keep the list's order.
    if (entities == null) {
      return new String[0];
    }
    List<String> tags = new ArrayList();
    for (PropFeature entity : entities) {
      if (ArrayUtil.contains(this.operationIds, entity.getOperationID())) {
        tags.add(entity.tag());
      }
    }
    return tags.toArray(new String[0]);
  }
}
