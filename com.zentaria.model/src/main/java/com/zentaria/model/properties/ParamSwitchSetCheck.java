/*
 * Validates a property whose value names a parameter group, offering as choices the tags of groups
 * that have expressions and are shown in the parameter selection dialog, plus the empty string
 * when allowEmpty is set. getUniqueParamGroupNames builds the tag-to-group map that
 * getAllowedValues and getDescriptions read. Both isValid methods and describeValid go through
 * getAllowedValues, so every check rebuilds the map and sees the current groups. When paramGroups
 * is null, any value is accepted.
 */
package com.zentaria.model.properties;

import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ModelParamGroup;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.util.classes.FlHashMap;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.methods.FlStringUtil;

public class ParamSwitchSetCheck extends PropCheck {

  ModelEntityList<? extends ModelParamGroup> paramGroups;
  
  Boolean allowEmpty;
  String selectedTag; 
  
  public ParamSwitchSetCheck(ModelEntityList<? extends ModelParamGroup> paramGroups, Boolean allowEmpty) {
    this.paramGroups = paramGroups;
    this.allowEmpty = allowEmpty;
  }

  @Override
  public String[] describeValid() {
    // Joins the allowed values into one quoted list; for allowed values "" and "g1" the result is
    // #"", "g1".
    return new String[]{ "#\"" + FlStringUtil.delimitedString(getAllowedValues(), "\", \"") + "\"" };
  }

  @Override
  public String[] getAllowedValues() {
    FlStringList FlStringList = new FlStringList();
    if (allowEmpty) {
      FlStringList.add("");
    }
    for (String groupName: getUniqueParamGroupNames(paramGroups).keyArray(false)) {
      FlStringList.add(groupName);
    }
    return FlStringList.toArray();
  }
  
  @Override
  public String[] getDescriptions() {
    FlStringList FlStringList = new FlStringList();
    if (allowEmpty) {
      FlStringList.add("#");
    }
    // Entries are built the same way as in getAllowedValues, and the leading "#" entry stands
    // beside the "" allowed value when allowEmpty is set.
    FlHashMap<String, ModelParamGroup> map = getUniqueParamGroupNames(paramGroups);
    for (String tag: map.keyArray(false)) {
      String displayString = map.get(tag).getDisplayString();
      FlStringList.add("#" + displayString);
    }
    return FlStringList.toArray();
  }
  
  public static FlHashMap<String, ModelParamGroup> getUniqueParamGroupNames(ModelEntityList<? extends ModelParamGroup> paramGroups) {
    FlHashMap<String, ModelParamGroup> map = new FlHashMap<String, ModelParamGroup>();
    if (paramGroups != null) {
      for (ModelParamGroup params: paramGroups) {
        String tag = params.tag();
        // Keeps only the first shown group with expressions for each tag; a hidden group does not
        // claim its tag, so a later shown group with the same tag can still be added.
        if (!params.getExpressionValues().isEmpty() && !map.containsKey(tag)) { // Don't include empty parameter groups
          if (params.showInParamSel()) {
            map.put(tag, params);
          }
        }
      }
    }
    return map;
  }
  
  @Override
  public boolean isValid(String arg) {
    String[] allowedValues = getAllowedValues();
    // A value must be among the allowed ones; if paramGroups.get returns a hidden group for that
    // tag, the value is still rejected even though a shown group with the same tag put it in the
    // list.
    if (paramGroups != null) {
      if (!FlStringUtil.contains(allowedValues, arg)) {
        return false;
      } else if (paramGroups.hasTag(arg)) {
        if (!paramGroups.get(arg).showInParamSel()) {
          return false;
        }
      }
    }
    return true;
  }
  
  @Override
  public boolean isValid(String[] arg) {
    String[] allowedValues = getAllowedValues();
    // An empty array is valid; the first rejected element makes the whole array invalid.
    for (String s: arg) {      
      if (paramGroups != null) {
        if (!FlStringUtil.contains(allowedValues, s)) {
          return false;
        } else if (paramGroups.hasTag(s)) {
          if (!paramGroups.get(s).showInParamSel()) {
            return false;
          }
        }
      } 
    }
    return true;
  }
  
  /**
   * @param switchParameterNames parameter names with the structure groupName-parameterName
   * @return {groupName1, groupName2, ...}
   */
  public static String[] getSwitchParameterNames(String[] switchParameterNames) {
    // The clone only supplies an array of the same length; each slot is then overwritten with
    // element 0 of splitting that name on '-', so "grp1-p1" becomes "grp1".
    String[] groupNames = switchParameterNames.clone();
    for (int i = 0; i < switchParameterNames.length; i++) {
      String name = switchParameterNames[i];
      String[] split = FlStringUtil.strSplit(name, '-'); 
      groupNames[i] = split[0];
    }
    return groupNames;
  }
}
