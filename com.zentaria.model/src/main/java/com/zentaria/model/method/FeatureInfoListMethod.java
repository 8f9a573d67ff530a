package com.zentaria.model.method;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.physics.FeatureInfo;
import com.zentaria.model.dbimodel.physics.FeatureInfoList;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

/**
 * Method-side helper for a list of physics feature info entries, addressed by tag.
 */
public class FeatureInfoListMethod<T extends FeatureInfo>
  extends ModelEntityListMethod<T>
{
  public FeatureInfoListMethod(PrimitiveModelEntity paramPrimitiveModelEntity)
  {
    super(paramPrimitiveModelEntity);
  }
  
  @Override
  public FeatureInfoList<T> getMe()
  {
    return (FeatureInfoList)getEntity();
  }
  
  public void createDuplicate(ModelEntity paramModelEntity, FeatureInfoList paramFeatureInfoList, String... paramVarArgs)
  {
    super.createDuplicate(paramFeatureInfoList);
    String[] arrayOfString = paramVarArgs;
    int i = paramVarArgs.length;
    for (int j = 0; j < i; j++)
    {
      String str = arrayOfString[j];
      // Tags not present in this list are skipped silently, so callers may pass tags that only
      // some lists hold.
      if (FlStringUtil.contains(tags(), str)) {
        ((FeatureInfoMethod)((FeatureInfo)findByTag(str)).method()).createDuplicate(paramFeatureInfoList.get(str), paramModelEntity);
      }
    }
  }
  
  /**
   * Copies every entry of this list into the target list, creating a target entry with the same
   * tag when the target lacks one.
   */
  public void createReset(FeatureInfoList<T> paramFeatureInfoList, boolean keepUndo)
  {
    for (FeatureInfo localFeatureInfo : getMe())
    {
      String str = localFeatureInfo.tag();
      FeatureInfo localFeatureInfo1 = paramFeatureInfoList.hasTag(str) ? paramFeatureInfoList.get(str) : null;
      if (localFeatureInfo1 == null) {
        localFeatureInfo1 = paramFeatureInfoList.create(str);
      }
      // Each entry resets itself into its counterpart; entries only in the target are left
      // untouched.
      localFeatureInfo.createReset(localFeatureInfo1, keepUndo);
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
