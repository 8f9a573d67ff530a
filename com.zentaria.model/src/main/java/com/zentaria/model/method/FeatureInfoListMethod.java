/*
 * Method object for a list of feature info entries. It reads its entity as that list and copies
 * only the requested tags that the list holds into a duplicate list. It also pushes each entry's
 * state into another list, creating any entry that list lacks under the same tag.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.physics.FeatureInfo;
import com.zentaria.model.dbimodel.physics.FeatureInfoList;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

public class FeatureInfoListMethod<T extends FeatureInfo>
  extends ModelEntityListMethod<T>
{
  public FeatureInfoListMethod(PrimitiveModelEntity entity)
  {
    super(entity);
  }
  
  @Override
  public FeatureInfoList<T> getMe()
  {
    return (FeatureInfoList)getEntity();
  }
  
  public void createDuplicate(ModelEntity dupTo, FeatureInfoList dup, String... dupTags)
  {
    super.createDuplicate(dup);
    String[] tagArray = dupTags;
    // Each requested tag that this list holds has its entry duplicated into dup's entry of the
    // same tag, with dupTo passed along; tags this list does not hold are skipped.
    int i = dupTags.length;
    for (int j = 0; j < i; j++)
    {
      String tag = tagArray[j];
      if (FlStringUtil.contains(tags(), tag)) {
        ((FeatureInfoMethod)((FeatureInfo)findByTag(tag)).method()).createDuplicate(dup.get(tag), dupTo);
      }
    }
  }
  
  public void createReset(FeatureInfoList<T> other, boolean keepUndo)
  {
    for (FeatureInfo info : getMe())
    {
      String tag = info.tag();
      // An entry missing from other is created under the same tag before the reset, so every tag
      // of this list gets a target.
      FeatureInfo target = other.hasTag(tag) ? other.get(tag) : null;
      if (target == null) {
        target = other.create(tag);
      }
      info.createReset(target, keepUndo);
    }
  }
  
  @Override
  protected void appendToBatchKey(StringBuilder buff) {}
  
  @Override
  protected String getDisplayText()
  {
    return FlLocale.getString("Information");
  }
}
