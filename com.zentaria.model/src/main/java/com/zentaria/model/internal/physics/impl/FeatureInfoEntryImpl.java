/*
 * Holds one String-to-FeatureInfo pair as a persistent model object, so it can be stored in an
 * EMap of feature infos. Key and value are read and written reflectively through the package's
 * feature literals, the Map.Entry accessors delegate to the typed ones, and the key's hash is
 * cached for map lookups.
 */
package com.zentaria.model.internal.physics.impl;

import com.zentaria.model.internal.physics.FeatureInfo;
import com.zentaria.model.internal.physics.PhysicsPackage;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

/**
 * Object representing an entry in a feature info table.
 */
public class FeatureInfoEntryImpl extends CDOObjectImpl implements BasicEMap.Entry<String, FeatureInfo> {

  /**
   * The cached hash value for the key.
   * 
   * @see #getHash
   */
  protected int hash = -1;

  protected FeatureInfoEntryImpl() {
    super();
  }

  @Override
  protected EClass eStaticClass() {
    return PhysicsPackage.Literals.FEATURE_INFO_ENTRY;
  }

  @Override
  protected int eStaticFeatureCount() {
    return 0;
  }

  @SuppressWarnings("unchecked")
  public String getTypedKey() {
    return (String) eGet(PhysicsPackage.Literals.FEATURE_INFO_ENTRY__KEY, true);
  }

  public void setTypedKey(String newKey) {
    eSet(PhysicsPackage.Literals.FEATURE_INFO_ENTRY__KEY, newKey);
  }

  @SuppressWarnings("unchecked")
  public FeatureInfo getTypedValue() {
    return (FeatureInfo) eGet(PhysicsPackage.Literals.FEATURE_INFO_ENTRY__VALUE, true);
  }

  public void setTypedValue(FeatureInfo newValue) {
    eSet(PhysicsPackage.Literals.FEATURE_INFO_ENTRY__VALUE, newValue);
  }

  public int getHash() {
    // -1 marks the hash as not yet computed, and a null key hashes to 0. A key whose hashCode is
    // itself -1 is recomputed on every call, giving the same value each time.
    if (hash == -1) {
      String theKey = getKey();
      hash = (theKey == null ? 0 : theKey.hashCode());
    }
    return hash;
  }

  public void setHash(int hash) {
    this.hash = hash;
  }

  @Override
  public String getKey() {
    return getTypedKey();
  }

  public void setKey(String key) {
    setTypedKey(key);
  }

  @Override
  public FeatureInfo getValue() {
    return getTypedValue();
  }

  /**
   * Returns the previous value, as Map.Entry.setValue requires.
   */
  public FeatureInfo setValue(FeatureInfo value) {
    FeatureInfo oldValue = getValue();
    setTypedValue(value);
    return oldValue;
  }

  @SuppressWarnings("unchecked")
  public EMap<String, FeatureInfo> getEMap() {
    // Null when the entry is not contained; otherwise the container's value for the containment
    // feature holding this entry, cast to an EMap.
    EObject container = eContainer();
    return container == null ? null : (EMap<String, FeatureInfo>) container.eGet(eContainmentFeature());
  }

}
