/*
 * Map entry pairing a String key with a GeomObject value, held as EMF features so an EMap in its
 * container can hold it. The key's hash is cached in a field, and getEMap finds the owning map
 * through the containment feature.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.GeomObject;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class GeomObjectEntryImpl
  extends CDOObjectImpl
  implements BasicEMap.Entry<String, GeomObject>
{
  /**
   * -1 means no hash is cached yet; getHash fills it in from the key.
   */
  protected int hash = -1;
  
  protected GeomObjectEntryImpl() {}
  
  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.GEOM_OBJECT_ENTRY;
  }
  


  /**
   * Returns 0, so no feature of this class counts as statically generated and key and value are
   * reached reflectively through eGet and eSet.
   */
  protected int eStaticFeatureCount()
  {
    return 0;
  }
  



  public String getTypedKey()
  {
    return (String)eGet(ModelPackage.Literals.GEOM_OBJECT_ENTRY__KEY, true);
  }
  



  public void setTypedKey(String newKey)
  {
    eSet(ModelPackage.Literals.GEOM_OBJECT_ENTRY__KEY, newKey);
  }
  



  public GeomObject getTypedValue()
  {
    return (GeomObject)eGet(ModelPackage.Literals.GEOM_OBJECT_ENTRY__VALUE, true);
  }
  



  public void setTypedValue(GeomObject newValue)
  {
    eSet(ModelPackage.Literals.GEOM_OBJECT_ENTRY__VALUE, newValue);
  }
  


  public int getHash()
  {
    // A null key hashes to 0. A key whose hashCode is -1 matches the unset marker and is
    // recomputed on every call.
    if (hash == -1)
    {
      Object theKey = getKey();
      hash = (theKey == null ? 0 : theKey.hashCode());
    }
    return hash;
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
  public GeomObject getValue()
  {
    return getTypedValue();
  }
  
  public GeomObject setValue(GeomObject value)
  {
    GeomObject oldValue = getValue();
    setTypedValue(value);
    return oldValue;
  }
  
  public EMap<String, GeomObject> getEMap()
  {
    // null when the entry is detached; otherwise the container's value for the feature holding
    // this entry.
    EObject container = eContainer();
    return container == null ? null : (EMap)container.eGet(eContainmentFeature());
  }
}
