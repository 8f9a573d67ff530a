/*
 * Stores one entry of an EMF map from String keys to SavePointData, keeping key and value in
 * modeled attributes through eGet and eSet. The Map.Entry accessors forward to the typed ones, and
 * the key hash is computed on demand and cached.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SavePointData;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class SavePointDataEntryImpl extends CDOObjectImpl implements BasicEMap.Entry<String,SavePointData>
{
  /**
   * A value of -1 means the hash has not yet been computed.
   */
  protected int hash = -1;

  protected SavePointDataEntryImpl()
  {
    super();
  }

  @Override
  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.SAVE_POINT_DATA_ENTRY;
  }

  protected int eStaticFeatureCount()
  {
    return 0;
  }

  public String getTypedKey()
  {
    return (String)this.eGet(ModelPackage.Literals.SAVE_POINT_DATA_ENTRY__KEY, true);
  }

  public void setTypedKey(String newKey)
  {
    this.eSet(ModelPackage.Literals.SAVE_POINT_DATA_ENTRY__KEY, newKey);
  }

  public SavePointData getTypedValue()
  {
    return (SavePointData)this.eGet(ModelPackage.Literals.SAVE_POINT_DATA_ENTRY__VALUE, true);
  }

  public void setTypedValue(SavePointData newValue)
  {
    this.eSet(ModelPackage.Literals.SAVE_POINT_DATA_ENTRY__VALUE, newValue);
  }

  /**
   * A null key hashes to 0. The result is cached until setHash changes it.
   */
  public int getHash()
  {
    if (this.hash == -1)
    {
      String theKey = this.getKey();
      this.hash = theKey == null ? 0 : theKey.hashCode();
    }
    return this.hash;
  }

  public void setHash(int hash)
  {
    this.hash = hash;
  }

  public String getKey()
  {
    return this.getTypedKey();
  }

  public void setKey(String key)
  {
    this.setTypedKey(key);
  }

  public SavePointData getValue()
  {
    return this.getTypedValue();
  }

  /**
   * Returns the previous value, following the Map.Entry contract.
   */
  public SavePointData setValue(SavePointData value)
  {
    SavePointData oldValue = this.getValue();
    this.setTypedValue(value);
    return oldValue;
  }

  /**
   * The owning map is the containing object's value for this entry's containment feature; a
   * detached entry returns null.
   */
  public EMap<String,SavePointData> getEMap()
  {
    EObject container = this.eContainer();
    return container == null ? null : (EMap<String,SavePointData>)container.eGet(this.eContainmentFeature());
  }

} //SavePointDataEntryImpl
