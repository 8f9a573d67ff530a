/*
 * Library node for shell-flagged "Common" materials, differing from its parent only by a
 * single-shell icon and not counting as common.
 */
package com.zentaria.model.matlib;

public class MphSingleLayerMaterialNode extends MphMaterialNode {

   public MphSingleLayerMaterialNode(String mat, MphMaterialLibrary lib) {
      super(mat, lib);
   }
   
   @Override
   public String getIcon() {
      return "single_shell.png";
   }
   
   @Override
   public boolean isCommonMaterial() {
      return false;
   }
}
