/*
 * Enumerates the plain material operation kinds (common material, link, external and switch) as
 * material operation IDs with per-constant flags, icon and weight. isLayeredMat is false for every
 * constant, which sets them apart from LayeredShellMaterialID. The static ALL and SWITCHABLE lists
 * are written out from the constants rather than read from the shared registry.
 */
package com.zentaria.model.operations.operationID;

import com.zentaria.model.dbimodel.PropFeature;

public enum MaterialOperationID
  implements IMaterialOperationID
{
  /**
   * Arguments are ID, short name, description, switchable, global, local, linkable,
   * add-to-library, add-from-library, icon and weight. COMMON sets every flag. Of the first five
   * flags, LINK sets only local, EXTERNAL only global, and SWITCH global, local and linkable. All
   * four allow adding from the library, but only COMMON and EXTERNAL can be added to it. Weights
   * are 9999 down to 9997, with 99 for SWITCH.
   */
  COMMON("Common", "mat", "Material", true, true, true, true, true, true, "material.png", 9999), 
  LINK("Link", "matlnk", "Material_link", false, false, true, false, false, true, "material_link.png", 9998), 
  EXTERNAL("External", "extmat", "External_material[Materials]", false, true, false, false, true, true, "material_external.png", 9997), 
  SWITCH("Switch", "sw", "Switch[material]", false, true, true, true, false, true, "material_switch.png", 99);
  
  private final String idString;
  private final boolean switchable;
  private final boolean global;
  private final boolean local;
  private final boolean linkable;
  private final boolean addToLib;
  private final boolean addFromLib;
  private final String icon;
  private final String shortName;
  private final String descr;
  private final int weight;
  
  private MaterialOperationID(String idString, String shortName, String descr, boolean switchable, boolean global, boolean local, boolean linkable, boolean addToLib, boolean addFromLib, String icon, int weight)
  {
    this.idString = idString;
    this.shortName = shortName;
    this.descr = descr;
    this.switchable = switchable;
    this.global = global;
    this.local = local;
    this.linkable = linkable;
    this.addToLib = addToLib;
    this.addFromLib = addFromLib;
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
    return false;
  }
  
  @Override
  public boolean isLinkAble()
  {
    return this.linkable;
  }
  
  @Override
  public boolean isSwitchAble()
  {
    return this.switchable;
  }
  
  @Override
  public boolean canAddToMatLib()
  {
    return this.addToLib;
  }
  
  @Override
  public boolean allowAddFromMatLib()
  {
    return this.addFromLib;
  }
  
  public static String[] ALL()
  {
    return new String[] { COMMON.id(), LINK.id(), EXTERNAL.id(), SWITCH.id() };
  }
  
  public static String[] SWITCHABLE()
  {
    // Agrees with the flags: COMMON is the only constant built with switchable true.
    return new String[] { COMMON.id() };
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
  public boolean isOfType(PropFeature feature)
  {
    // A null feature or a feature with a null operation ID returns false; otherwise the ID strings
    // must be equal.
    if ((feature != null) && 
      (id().equals(feature.getOperationID()))) {
      return true;
    }
    return false;
  }
  
  @Override
  public boolean isOfType(String id)
  {
    return id().equals(id);
  }
  
  @Override
  public int getWeight()
  {
    return this.weight;
  }
}
