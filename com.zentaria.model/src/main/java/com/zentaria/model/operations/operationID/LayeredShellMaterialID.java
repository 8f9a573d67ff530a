/*
 * Enumerates the layered and single-layer shell material kinds as material operation IDs, each
 * fixing its flags, icon file and weight in the constructor. isLayeredMat is true and
 * allowAddFromMatLib false for every constant, while the other flags vary per constant. Matching
 * works on the ID string, as in the other operation ID enums.
 */
package com.zentaria.model.operations.operationID;

import com.zentaria.model.dbimodel.PropFeature;

public enum LayeredShellMaterialID
  implements IMaterialOperationID
{
  /**
   * Arguments are ID, short name, description, then the switchable, global, local, linkable and
   * add-to-library flags, icon and weight. LAYERSHELL is global and switchable but not local, and
   * SINGLESHELL is both global and local. The link and stack kinds are local only, except
   * STSHELLINK, which has every flag false, and no constant is linkable. Weights count down from
   * 999 to 995 in declaration order.
   */
  LAYERSHELL("LayeredMaterial", "lmat", "Layered_material", true, true, false, false, true, "material_shell.png", 999), 
  SINGLESHELL("SingleLayerMaterial", "slmat", "Single_layer_material", true, true, true, false, false, "single_shell.png", 998), 
  SHELLLINK("LayeredMaterialLink", "llmat", "Layered_material_link", false, false, true, false, false, "material_shell_link.png", 997), 
  SHELLSTACK("LayeredMaterialStack", "stlmat", "Layered_material_stack", false, false, true, false, false, "material_shell_stack.png", 996), 
  STSHELLINK("LayeredMaterialStackLink", "stllmat", "Layered_material_link", false, false, false, false, false, "material_shell_link.png", 995);
  
  private final String idString;
  private final boolean switchable;
  private final boolean global;
  private final boolean local;
  private final boolean linkable;
  private final boolean addToLib;
  private final String icon;
  private final String shortName;
  private final String descr;
  private final int weight;
  
  private LayeredShellMaterialID(String idString, String shortName, String descr, boolean switchable, boolean global, boolean local, boolean linkable, boolean addToLib, String icon, int weight)
  {
    this.idString = idString;
    this.shortName = shortName;
    this.descr = descr;
    this.switchable = switchable;
    this.global = global;
    this.local = local;
    this.linkable = linkable;
    this.addToLib = addToLib;
    this.icon = icon;
    this.weight = weight;
  }
  
  @Override
  public boolean isGlobal()
  {
    return this.global;
  }
  
  @Override
  public boolean isLocal()
  {
    return this.local;
  }
  
  @Override
  public boolean isLayeredMat()
  {
    return true;
  }
  
  @Override
  public boolean isLinkAble()
  {
    return this.linkable;
  }
  
  @Override
  public boolean canAddToMatLib()
  {
    return this.addToLib;
  }
  
  @Override
  public boolean allowAddFromMatLib()
  {
    return false;
  }
  
  @Override
  public boolean isSwitchAble()
  {
    return this.switchable;
  }
  
  /**
   * Built from the constants directly, not from the shared registry in IMaterialOperationID.
   */
  public static String[] ALL()
  {
    return new String[] { LAYERSHELL.id(), SINGLESHELL.id(), SHELLLINK.id(), SHELLSTACK.id(), STSHELLINK.id() };
  }
  
  public static String[] SWITCHABLE()
  {
    return new String[0];
  }
  
  @Override
  public String toString()
  {
    return this.idString;
  }
  
  @Override
  public String descr()
  {
    return this.descr;
  }
  
  @Override
  public String id()
  {
    return this.idString;
  }
  
  @Override
  public String shortName()
  {
    return this.shortName;
  }
  
  @Override
  public String getIcon()
  {
    return this.icon;
  }
  
  @Override
  public int getWeight()
  {
    return this.weight;
  }
  
  @Override
  public boolean isOfType(PropFeature feature)
  {
    // A null feature returns false, and so does a feature whose operation ID is null, since id()
    // is never null here and equals(null) is false.
    if ((feature != null) && 
      (id().equals(feature.getOperationID()))) {
      return true;
    }
    return false;
  }
  
  @Override
  public boolean isOfType(String id)
  {
    // Case-sensitive comparison; a null argument returns false.
    return id().equals(id);
  }
}
