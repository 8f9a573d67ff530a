package com.zentaria.model.operations;

import com.zentaria.model.applapi.IMultiphysicsItem;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.MaterialModel;
import com.zentaria.model.matlib.IVariableID;

/**
 * Material property group operation that resolves variables and physics rules.
 */
public interface IPropertyGroupOperation extends IMultiphysicsItem {
  
  /**
   * Explicitly add an onwer that may be equal to, or be a co-owner of hPropSet.
   */
  void setLogicalParent(Material material);
  
  /**
   *  
   * @param material this - may not be the same as the material with properties below! For shells, there are two
   * instances of materials created, but only one instance holds the property groups that the tree shows.
   */
  void addOutputVariableWrapper(MaterialModel material, IVariableID variableID, String nativeType);
  
  /**
   * Global material variables for the group, as a table of string rows.
   */
  String[][] getGlobalMaterialVariable(Material material, MaterialModel group,  String modelVariable);

  /**
   * Isotropic variable name for the given variable ID.
   */
  String getIsotropicVariable(Material material, MaterialModel group,  String variableID);
  
  /**
   * warning controls whether a missing parameter should warn.
   */
  boolean hasParam(MaterialModel group, String prop, boolean warning);
  
  /**
   * Rules that synchronize a physics property with the material. globalMatOnly limits them to
   * global materials.
   */
  String[][] getSynchronizedRule(String physicsTag, String prop, MaterialModel group, boolean globalMatOnly);
  
  /**
   * Identity rule for a property under the given physics.
   */
  String getIdentityRule(String physicsTag, String prop, MaterialModel group);

  /**
   * Matrix form of getIdentityRule.
   */
  String[][] getIdentityRuleMatrix(String physicsTag, String prop,
      MaterialModel group);

}
