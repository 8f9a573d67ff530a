/*
 * Map entry pairing a String key with a GeomSequence value, held as EMF features so the
 * container's EMap can hold it. The key's hash is cached, and getEMap finds the owning map through
 * the containment feature.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class GeomSequenceEntryImpl
  extends CDOObjectImpl
  implements BasicEMap.Entry<String, GeomSequence>
{
  /**
   * -1 marks the hash as not yet computed.
   */
  protected int hash = -1;
  
  protected GeomSequenceEntryImpl() {}
  
  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.GEOM_SEQUENCE_ENTRY;
  }
  


  /**
   * Zero static features, so key and value go through reflective eGet and eSet.
   */
  protected int eStaticFeatureCount()
  {
    return 0;
  }
  



  public String getTypedKey()
  {
    return (String)eGet(ModelPackage.Literals.GEOM_SEQUENCE_ENTRY__KEY, true);
  }
  



  public void setTypedKey(String newKey)
  {
    eSet(ModelPackage.Literals.GEOM_SEQUENCE_ENTRY__KEY, newKey);
  }
  



  public GeomSequence getTypedValue()
  {
    return (GeomSequence)eGet(ModelPackage.Literals.GEOM_SEQUENCE_ENTRY__VALUE, true);
  }
  



  public void setTypedValue(GeomSequence newValue)
  {
    eSet(ModelPackage.Literals.GEOM_SEQUENCE_ENTRY__VALUE, newValue);
  }
  


  public int getHash()
  {
    // A null key hashes to 0. A key hash of exactly -1 equals the unset marker and is recomputed
    // on each call.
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
  public GeomSequence getValue()
  {
    return getTypedValue();
  }
  
  public GeomSequence setValue(GeomSequence value)
  {
    GeomSequence oldValue = getValue();
    setTypedValue(value);
    return oldValue;
  }
  
  public EMap<String, GeomSequence> getEMap()
  {
    // null when the entry has no container.
    EObject container = eContainer();
    return container == null ? null : (EMap)container.eGet(eContainmentFeature());
  }
}
