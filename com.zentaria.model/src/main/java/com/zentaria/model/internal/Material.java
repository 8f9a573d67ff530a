package com.zentaria.model.internal;

/**
 * Material node holding property groups and info entries, with an edit-touched flag.
 */
public abstract interface Material extends MultiphysicsContributor, PropFeature, StudyContainer
{
  public abstract boolean isTouched();

  public abstract void setTouched(boolean paramBoolean);

  public abstract void setEventType(int paramInt);

  /**
   * Temporary properties as a two-dimensional string array.
   */
  public abstract String[][] getTmpProp();

  public abstract void setTmpProp(String[][] paramArrayOfString);

  public abstract MATERIAL_TYPES getMaterialType();

  public abstract void setMaterialType(MATERIAL_TYPES paramMATERIAL_TYPES);

  public abstract InformationList info();

  public abstract Information info(String paramString);

  public abstract MaterialModelList propertyGroup();

  public abstract MaterialModel propertyGroup(String paramString);

  public abstract void createReset(Material paramMaterial, boolean paramBoolean);

  public abstract String identifier();

  public abstract Material identifier(String paramString);

  public abstract String materialType();

  public abstract Material materialType(String paramString);

  public abstract String[][] definedAndUsedParameters();

  /**
   * The materialmodel and materialModel accessors are deprecated in favour of propertyGroup.
   */
  @Deprecated
  public abstract MaterialModelList materialmodel();

  @Deprecated
  public abstract MaterialModel materialmodel(String paramString);

  @Deprecated
  public abstract MaterialModelList materialModel();

  @Deprecated
  public abstract MaterialModel materialModel(String paramString);
}
