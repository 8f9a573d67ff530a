/*
 * Implements one entry of a string-keyed ParamValue map as a CDO object. The key and value live in
 * the entry's model features and are read and written reflectively, and the typed accessors back
 * the Map.Entry getters and setters. The key's hash is computed lazily and cached in a field.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.ParamValue;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class ParamValueEntryImpl extends CDOObjectImpl implements BasicEMap.Entry<String, ParamValue> {
  /**
   * This caches the hash computed for the key.
   * @see #getHash
   */
  protected int hash = -1;

  protected ParamValueEntryImpl() {
    super();
  }

  @Override
  protected EClass eStaticClass() {
    return ModelPackage.Literals.PARAM_VALUE_ENTRY;
  }

  @Override
  protected int eStaticFeatureCount() {
    return 0;
  }

  public String getTypedKey() {
	  return (String) this.eGet(ModelPackage.Literals.PARAM_VALUE_ENTRY__KEY,true);
  }

  public void setTypedKey(String newKey) {
	  this.eSet(ModelPackage.Literals.PARAM_VALUE_ENTRY__KEY, newKey);
  }

  public ParamValue getTypedValue() {
	  return (ParamValue) this.eGet(ModelPackage.Literals.PARAM_VALUE_ENTRY__VALUE,true);
  }

  public void setTypedValue(ParamValue newValue) {
	  this.eSet(ModelPackage.Literals.PARAM_VALUE_ENTRY__VALUE, newValue);
  }

  public int getHash() {
    // A value of -1 means the hash has not been computed yet; a null key caches 0. Once stored,
    // the cache stays until setHash replaces it.
    if (hash == -1) {
      String theKey = getKey();
      hash = theKey == null ? 0 : theKey.hashCode();
    }
    return hash;
  }

  public void setHash(int newHash) {
    hash = newHash;
  }

  @Override
  public String getKey() { return getTypedKey(); }
  public void setKey(String key) { this.setTypedKey(key); }

  @Override
  public ParamValue getValue() { return this.getTypedValue(); }

  public ParamValue setValue(ParamValue value) { 
    // Follows the Map.Entry contract by returning the value held before the call.
    ParamValue oldValue = getValue();
    setTypedValue(value);
    return oldValue;
  }

  @SuppressWarnings("unchecked")
  public EMap<String, ParamValue> getEMap() {
    // Returns the map that holds this entry, read from its container through the containment
    // feature. It returns null when the entry has no container.
    EObject container = this.eContainer();
    return container == null ? null : (EMap<String, ParamValue>)container.eGet(eContainmentFeature());
  }

} //ParamValueEntryImpl
