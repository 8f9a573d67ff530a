/*
 * Material combining MultiphysicsContributor, PropFeature and StudyContainer, with a touched flag,
 * a String[][] temporary property table and a MATERIAL_TYPES value. info() and propertyGroup()
 * return its InformationList and MaterialModelList, and tag-taking forms return one entry;
 * identifier and materialType follow the name-style pattern.
 */
package com.zentaria.model.internal;

public abstract interface Material extends MultiphysicsContributor, PropFeature, StudyContainer
{
  public abstract boolean isTouched();

  public abstract void setTouched(boolean touched);

  public abstract void setEventType(int eventType);

  public abstract String[][] getTmpProp();

  public abstract void setTmpProp(String[][] tmpProp);

  public abstract MATERIAL_TYPES getMaterialType();

  public abstract void setMaterialType(MATERIAL_TYPES materialtype);

  public abstract InformationList info();

  public abstract Information info(String tag);

  public abstract MaterialModelList propertyGroup();

  public abstract MaterialModel propertyGroup(String tag);

  public abstract void createReset(Material item, boolean reset);

  public abstract String identifier();

  public abstract Material identifier(String tag);

  public abstract String materialType();

  public abstract Material materialType(String val);

  public abstract String[][] definedAndUsedParameters();

  /**
   * The four deprecated accessors, spelled materialmodel and materialModel, return the same
   * MaterialModelList and MaterialModel types as propertyGroup.
   */
  @Deprecated
  public abstract MaterialModelList materialmodel();

  @Deprecated
  public abstract MaterialModel materialmodel(String tag);

  @Deprecated
  public abstract MaterialModelList materialModel();

  @Deprecated
  public abstract MaterialModel materialModel(String tag);
}
