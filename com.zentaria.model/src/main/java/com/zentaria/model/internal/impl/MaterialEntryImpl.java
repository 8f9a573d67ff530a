/*
 * Stores one String-to-Material entry of an EMF `EMap`, with the key and value held as reflective
 * features read through `eGet` and written through `eSet`. The hash of the key is computed lazily
 * and cached, and `getEMap` finds the owning map through the containment feature.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.Material;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class MaterialEntryImpl extends CDOObjectImpl
  implements BasicEMap.Entry<String, Material>
{
  /**
   * The value -1 means the hash has not been computed yet. A key whose `hashCode()` is -1 is
   * therefore recomputed on every call.
   */
  protected int hash = -1;

  protected MaterialEntryImpl()
  {
  }

  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.MATERIAL_ENTRY;
  }

  protected int eStaticFeatureCount()
  {
    return 0;
  }

  public String getTypedKey()
  {
    return (String)eGet(ModelPackage.Literals.MATERIAL_ENTRY__KEY, true);
  }

  public void setTypedKey(String newKey)
  {
    eSet(ModelPackage.Literals.MATERIAL_ENTRY__KEY, newKey);
  }

  public Material getTypedValue()
  {
    return (Material)eGet(ModelPackage.Literals.MATERIAL_ENTRY__VALUE, true);
  }

  public void setTypedValue(Material newValue)
  {
    eSet(ModelPackage.Literals.MATERIAL_ENTRY__VALUE, newValue);
  }

  /**
   * On first use this caches the key's `hashCode`, or 0 for a null key.
   */
  public int getHash()
  {
    if (this.hash == -1)
    {
      String theKey = getKey();
      this.hash = (theKey == null ? 0 : theKey.hashCode());
    }
    return this.hash;
  }

  public void setHash(int hash)
  {
    this.hash = hash;
  }

  @Override
  public String getKey()
  {
    return getTypedKey();
  }

  public void setKey(String key)
  {
    setTypedKey(key);
  }

  @Override
  public Material getValue()
  {
    return getTypedValue();
  }

  /**
   * Returns the previous value, as `Map.Entry.setValue` requires.
   */
  public Material setValue(Material value)
  {
    Material oldValue = getValue();
    setTypedValue(value);
    return oldValue;
  }

  /**
   * Returns null for an entry with no container. Otherwise it reads the map through the feature
   * that contains this entry.
   */
  public EMap<String, Material> getEMap()
  {
    EObject container = eContainer();
    return container == null ? null : (EMap)container.eGet(eContainmentFeature());
  }
}
