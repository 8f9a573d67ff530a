/*
 * Material list that is also an IListMove and ISelectionFilterCache, exposing materials as an EMF
 * EMap keyed by String, plus a current model name, a touched flag and an EList of Boolean values
 * checked per tag by isValid.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;

public abstract interface MaterialList extends IListMove, ISelectionFilterCache, ModelEntityList<Material>
{
  public abstract EMap<String, Material> getMaterials();

  public abstract String getCurrentModel();

  public abstract void setCurrentModel(String value);

  public abstract boolean isTouched();

  public abstract void setTouched(boolean value);

  public abstract EList<Boolean> getValid();

  public abstract Material create(String tag);

  public abstract void createReset(MaterialList newMatList, boolean bCopyData);

  public abstract Material add(Material mat, String oldtag);

  public abstract boolean isValid(String tag);
}
