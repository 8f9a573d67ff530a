/*
 * Compilation helpers that move user-facing text out of feature properties into a shared
 * key-to-text map. Each localize method reads a property and turns each string into a localization
 * key. It records the text under that key in the map, then writes the keys to a sibling property
 * named after the original with "Localized" appended. registerIcon likewise rewrites absolute icon
 * paths and records them in the map. Passing one map across calls is what lets duplicate keys be
 * detected.
 */
package com.zentaria.design.util.operations;

import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.util.DeploymentFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PropertyLocalizer
{
  public static String registerIcon(PropFeature feat, String path, Map<String, String> keys)
  {
    String pluginName = DeploymentFactory.getInstance().getCurrentPluginSymbolicName();
    File iconFile = new File(path);
    // A relative path is left alone and null is returned; an absolute path keeps only its file
    // name, placed under the current plugin's icons directory, and the map records the original
    // path against the new one.
    if (iconFile.isAbsolute())
    {
      String iconPath = new StringBuilder(pluginName).append(":/")
        .append(DeploymentFactory.Path.ICONS.getName()).append('/').append(iconFile.getName()).toString();
      DesignPropertyFactory.setFeatureValue(feat, PropertyID.ICON.getName(), iconPath);
      keys.put(path, iconPath);
      return iconPath;
    }
    return null;
  }
  
  public static void localizeString(PropFeature feat, String key, Map<String, String> keys)
  {
    String value = feat.getString(key);
    // An empty value writes no Localized property at all.
    if (value.length() > 0)
    {
      String newValue;
      // A leading '#' means the value is already a localization key
      if (value.startsWith("#"))
      {
        newValue = value.substring(1);
      }
      else
      {
        // The key is the entity path plus the property name: for path "p" and key "title" it is
        // "p.title". A key already in the map aborts with RuntimeException.
        newValue = PropFeatureUtil.buildEntityPath((PrimitiveModelEntity)feat).append('.').append(key)
          .toString();
        if (keys.containsKey(newValue)) {
          throw new RuntimeException("Duplicate keys encountered during compilation");
        }
        keys.put(newValue, value);
      }
      DesignPropertyFactory.setFeatureValue(feat, key + "Localized", newValue);
    }
  }
  
  public static void localizeStringMatrix(PropFeature feat, String key, Map<String, String> keys)
  {
    String[][] values = feat.getStringMatrix(key);
    List<String> newValues = new ArrayList();
    for (String[] value : values)
    {
      // Column 0 names the row and column 1 holds the text; rows with fewer than two columns or
      // with empty text are dropped, so the Localized array can be shorter than the matrix.
      if ((value.length > 1) && (value[1].length() > 0))
      {
        String newValue;
        if (value[1].startsWith("#"))
        {
          newValue = value[1].substring(1);
        }
        else
        {
          newValue = PropFeatureUtil.buildEntityPath((PrimitiveModelEntity)feat).append('.').append(key)
            .append('.').append(value[0]).toString();
          if (keys.containsKey(newValue)) {
            throw new RuntimeException("Duplicate keys encountered during compilation");
          }
          keys.put(newValue, value[1]);
        }
        newValues.add(newValue);
      }
    }
    DesignPropertyFactory.setFeatureValueArray(feat, key + "Localized", 
      newValues.toArray(new String[newValues.size()]));
  }
  
  public static void localizeStringArray(PropFeature feat, String key, Map<String, String> keys)
  {
    String[] values = feat.getStringArray(key);
    List<String> newValues = new ArrayList();
    for (String value : values)
    {
      String newValue;
      // Here the string itself becomes the last key segment, so two equal entries produce the same
      // key and throw.
      if (value.startsWith("#"))
      {
        newValue = value.substring(1);
      }
      else
      {
        newValue = PropFeatureUtil.buildEntityPath((PrimitiveModelEntity)feat).append('.').append(key)
          .append('.').append(value).toString();
        if (keys.containsKey(newValue)) {
          throw new RuntimeException("Duplicate keys encountered during compilation");
        }
        keys.put(newValue, value);
      }
      newValues.add(newValue);
    }
    DesignPropertyFactory.setFeatureValueArray(feat, key + "Localized", 
      newValues.toArray(new String[newValues.size()]));
  }
}
