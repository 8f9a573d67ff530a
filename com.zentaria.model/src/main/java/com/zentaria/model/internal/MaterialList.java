package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;

/**
 * Tag-keyed material list that can be reordered and caches filtered domains per key.
 */
public abstract interface MaterialList extends IListMove, ISelectionFilterCache, ModelEntityList<Material>
{
  public abstract EMap<String, Material> getMaterials();

  public abstract String getCurrentModel();

  public abstract void setCurrentModel(String paramString);

  public abstract boolean isTouched();

  public abstract void setTouched(boolean paramBoolean);

  /**
   * Per-material validity flags; isValid answers the same question by tag.
   */
  public abstract EList<Boolean> getValid();

  public abstract Material create(String paramString);

  public abstract void createReset(MaterialList paramMaterialList, boolean paramBoolean);

  /**
   * Adds the given material under the given tag and returns the material.
   */
  public abstract Material add(Material paramMaterial, String paramString);

  public abstract boolean isValid(String paramString);
}
