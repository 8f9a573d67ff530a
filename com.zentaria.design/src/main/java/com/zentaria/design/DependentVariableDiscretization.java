/*
 * Builds the discretization settings for one dependent variable declaration feature. The
 * constructor reads four parallel string arrays from the feature into levelTable: level names,
 * localized descriptions, shape orders and lower levels. It then maps each level name to its
 * position, so getLowerLevel and getShapeOrder go from level name to index to column entry. The
 * description, default level and parameter name come from initNames, which prefers an enclosing
 * declaration. getLevel and setLevel read and write the chosen level in a parameter container
 * under that parameter name.
 */
package com.zentaria.design;

import com.zentaria.applapi.CommonDiscretizationInfo;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.internal.ParameterContainer;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.param.ScalarSpec;

import java.util.HashMap;
import java.util.Map;

public class DependentVariableDiscretization
  extends CommonDiscretizationInfo
{
  /**
   * Rows are addressed by the four static index fields. Each row is expected to hold one entry per
   * level, in the same order as the level-name row.
   */
  private String[][] levelTable;
  private static int levelIndex = 0;
  private static int descriptionIndex = 1;
  private static int shapeIndex = 2;
  private static int lowerIndex = 3;
  private Map<String, Integer> levelIndexMap;
  private String defaultLevel;
  private String parameterName;
  private String description;
  
  public DependentVariableDiscretization(PropFeature feature, IApplField field)
  {
    // The levels are the declaration's own (below); the base gives the other settings' defaults.
    super(null, null);
    // Any feature that is not a dependent variable declaration is rejected before any of its
    // properties are read.
    if (!OperationID.matchesAny(feature, OperationID.DEPENDENT_VARIABLE_DECLARATION)) {
      throw new RuntimeException("Propfeature has to be a dependent variable declaration");
    }
    

    // Runs before the level table is filled, because it only sets description, defaultLevel and
    // parameterName.
    initNames(field, feature);
    
    this.levelTable = new String[4][];
    
    this.levelTable[levelIndex] = feature.getStringArray(PropertyID.LEVEL.getName());
    this.levelTable[descriptionIndex] = PropFeatureUtil.getLocalizedNameArray(feature, PropertyID.LEVEL_DESCRIPTION.getName());
    this.levelTable[shapeIndex] = feature.getStringArray(PropertyID.SHAPE_ORDER.getName());
    this.levelTable[lowerIndex] = feature.getStringArray(PropertyID.LOWER_LEVEL.getName());
    


    this.levelIndexMap = new HashMap(this.levelTable.length);
    // Only the level-name row is indexed. If a level name appears twice, the later position
    // overwrites the earlier one in the map.
    for (int i = 0; i < this.levelTable[levelIndex].length; i++) {
      this.levelIndexMap.put(this.levelTable[levelIndex][i], Integer.valueOf(i));
    }
  }
  
  public String[] getAllowedLevels()
  {
    return this.levelTable[levelIndex];
  }
  
  public String[] getLevelDescriptions() { return this.levelTable[descriptionIndex]; }
  
  public String getLowerLevel(String level)
  {
    // The level is looked up by name to get its index, and the entry at that index in the
    // lower-level row is returned; an unknown level throws.
    if (!this.levelIndexMap.containsKey(level)) {
      throw new RuntimeException("Unknown level");
    }
    int i = this.levelIndexMap.get(level).intValue();
    return this.levelTable[lowerIndex][i];
  }
  
  public String getHigherLevel(String level)
  {
    // Returns null for every level, since only the downward link is stored in the table.
    return null;
  }
  
  public String getDefaultLevel() {
    return this.defaultLevel;
  }
  
  public String getDescription() {
    return this.description;
  }
  
  public String getParameterName() {
    return this.parameterName;
  }
  
  public boolean hasParameter() {
    return true;
  }
  
  public int getShapeOrder(String level) {
    if (!this.levelIndexMap.containsKey(level)) {
      throw new RuntimeException("Unknown level");
    }
    int i = this.levelIndexMap.get(level).intValue();
    // Shape orders are stored as text and parsed here, so a non-numeric entry throws
    // NumberFormatException.
    return Integer.parseInt(this.levelTable[shapeIndex][i]);
  }
  
  public int getIntegrationOrder(String level)
  {
    // Twice the shape order, so shape order 2 gives integration order 4; an unknown level throws
    // from getShapeOrder.
    return getShapeOrder(level) * 2;
  }
  
  public String getLevel(ParameterContainer container) {
    // Reads the current value of the discretization parameter as a string.
    return container.getParamValue(getParameterName()).getString();
  }
  
  public void setLevel(ParameterContainer container, String level) {
    String name = getParameterName();
    // The spec lists the allowed level names paired with their descriptions as valid values, and
    // the level is set through that spec.
    ParamSpec spec = new ScalarSpec(getDescription());
    spec.setValidValues(name, new String[][] { getAllowedLevels(), getLevelDescriptions() });
    
    container.getParamValue(name).set(level, spec);
  }
  
  // Settings come from the enclosing declaration when this one is nested in another.
  private void initNames(IApplField field, PropFeature feature) {
    PropFeature parent = PropFeatureUtil.getParentFeature(feature);
    
    // The parent is used only when it is itself a dependent variable declaration; otherwise the
    // feature's own settings apply.
    PropFeature declaration = OperationID.DEPENDENT_VARIABLE_DECLARATION.matches(parent) ? parent : feature;
    
    this.description = PropFeatureUtil.getLocalizedString(declaration, PropertyID.DISCRETIZATION_PARAMETER_DESCRIPTION.getName());
    this.defaultLevel = declaration.getString(PropertyID.DEFAULT_LEVEL.getName());
    
    // With the Custom choice, the name is taken verbatim from the custom parameter name property;
    // otherwise it is derived from the quantity.
    if (declaration.getString(PropertyID.DISCRETIZATION_PARAMETER_NAME.getName()).equals(PropValues.AutoCustomValue.Custom.getValue())) {
      this.parameterName = declaration.getString(PropertyID.CUSTOM_PARAM_NAME.getName());
    } else {
      String baseName = VariableDB.ApiRes.ax.name();
      String quantityName = PropFeatureUtil.getQuantityPrefixedName(declaration, (String)null);
      // A dimensionless quantity gets the base name alone. Any other quantity gets the base name,
      // an underscore and the quantity-prefixed name.
      if (PhysicalQuantityID.DIMENSIONLESS.fieldName().equals(quantityName)) {
        this.parameterName = baseName;
      } else
        this.parameterName = (baseName + "_" + quantityName);
    }
  }
}
