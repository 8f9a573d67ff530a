/*
 * Represents one String-to-CoeffFeature entry of an EMF EMap as a CDO object. The key and value
 * are kept through reflective eGet/eSet on generated features, and a cached key hash serves the
 * map's lookups.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.CoeffFeature;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class CoeffFeatureEntryImpl extends CDOObjectImpl implements BasicEMap.Entry<String, CoeffFeature> {
  /**
   * Starts at -1, meaning the hash has not been computed yet.
   */
  protected int hash = -1;

  protected CoeffFeatureEntryImpl() {
  }

  protected EClass eStaticClass() {
    return ModelPackage.Literals.COEFF_FEATURE_ENTRY;
  }

  protected int eStaticFeatureCount() {
    return 0;
  }

  public String getTypedKey() {
    return (String)this.eGet(ModelPackage.Literals.COEFF_FEATURE_ENTRY__KEY, true);
  }

  public void setTypedKey(String key) {
    this.eSet(ModelPackage.Literals.COEFF_FEATURE_ENTRY__KEY, key);
  }

  public CoeffFeature getTypedValue() {
    return (CoeffFeature)this.eGet(ModelPackage.Literals.COEFF_FEATURE_ENTRY__VALUE, true);
  }

  public void setTypedValue(CoeffFeature value) {
    this.eSet(ModelPackage.Literals.COEFF_FEATURE_ENTRY__VALUE, value);
  }

  /**
   * On the first call the key's hashCode is stored, or 0 for a null key. Changing the key later
   * leaves the stored value in place unless setHash overwrites it.
   */
  public int getHash() {
    if (this.hash == -1) {
      String key = this.getKey();
      this.hash = key == null ? 0 : key.hashCode();
    }

    return this.hash;
  }

  public void setHash(int hash) {
    this.hash = hash;
  }

  @Override
  public String getKey() {
    return this.getTypedKey();
  }

  public void setKey(String key) {
    this.setTypedKey(key);
  }

  @Override
  public CoeffFeature getValue() {
    return this.getTypedValue();
  }

  /**
   * Reads the old value before storing the new one, so the caller gets back what was replaced.
   */
  public CoeffFeature setValue(CoeffFeature value) {
    CoeffFeature oldValue = this.getValue();
    this.setTypedValue(value);
    return oldValue;
  }

  /**
   * Looks up the map through the container: the container's value for this entry's containment
   * feature is the EMap. When the entry is not contained, null is returned.
   */
  public EMap<String, CoeffFeature> getEMap() {
    EObject container = this.eContainer();
    return container == null ? null : (EMap)container.eGet(this.eContainmentFeature());
  }
}
