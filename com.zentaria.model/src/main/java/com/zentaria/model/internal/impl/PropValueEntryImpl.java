/*
 * Map entry stored through CDO that pairs a String key with a PropValue and also carries a
 * PropFeature, so it can sit inside an EMF EMap. Key, value and feature are read and written
 * reflectively through their ModelPackage literals, and the map-facing accessors delegate to those
 * typed accessors. The key's hash is computed lazily and cached.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropValue;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

@SuppressWarnings("restriction")
public class PropValueEntryImpl extends CDOObjectImpl implements BasicEMap.Entry<String, PropValue>
{
  /**
   * -1 means not yet computed; getHash fills it on first use.
   */
  protected int hash = -1;

  protected PropValueEntryImpl()
  {
    super();
  }

  @Override
  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.PROP_VALUE_ENTRY;
  }

  @Override
  protected int eStaticFeatureCount()
  {
    return 0;
  }

  public String getTypedKey()
  {
    // Passing true asks eGet to resolve a proxy before returning it.
    return (String)eGet(ModelPackage.Literals.PROP_VALUE_ENTRY__KEY, true);
  }

  public void setTypedKey(String newKey)
  {
    eSet(ModelPackage.Literals.PROP_VALUE_ENTRY__KEY, newKey);
  }

  public PropValue getTypedValue()
  {
    return (PropValue)eGet(ModelPackage.Literals.PROP_VALUE_ENTRY__VALUE, true);
  }

  public void setTypedValue(PropValue newValue)
  {
    eSet(ModelPackage.Literals.PROP_VALUE_ENTRY__VALUE, newValue);
  }

  public PropFeature getFeature()
  {
    return (PropFeature)eGet(ModelPackage.Literals.PROP_VALUE_ENTRY__FEATURE, true);
  }

  public void setFeature(PropFeature newFeature)
  {
    eSet(ModelPackage.Literals.PROP_VALUE_ENTRY__FEATURE, newFeature);
  }

  public int getHash()
  {
    if (hash == -1)
    {
      // A null key hashes to 0; for example, key "a" caches 97. setKey leaves this cache
      // unchanged, and setHash(-1) forces a recomputation.
      String theKey = getKey();
      hash = theKey == null ? 0 : theKey.hashCode();
    }
    return hash;
  }

  public void setHash(int hash)
  {
    this.hash = hash;
  }

  public String getKey()
  {
    return getTypedKey();
  }

  public void setKey(String key)
  {
    setTypedKey(key);
  }

  public PropValue getValue()
  {
    return getTypedValue();
  }

  public PropValue setValue(PropValue value)
  {
    // The previous value is returned, as Map.Entry.setValue requires.
    PropValue oldValue = getValue();
    setTypedValue(value);
    return oldValue;
  }

  public EMap<String, PropValue> getEMap()
  {
    EObject container = eContainer();
    // The owning map is the container's value for the feature that contains this entry, or null
    // when the entry is detached.
    return container == null ? null : (EMap<String, PropValue>)container.eGet(eContainmentFeature());
  }

} //PropValueEntryImpl
