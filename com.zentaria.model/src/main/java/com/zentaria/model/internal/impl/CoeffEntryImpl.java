/*
 * Represents one String-to-Coeff entry of an EMF EMap, stored as a CDO object. The key and value
 * are read and written through reflective eGet/eSet on the entry's generated features. The key's
 * hash is cached for the map's lookups.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.Coeff;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class CoeffEntryImpl extends CDOObjectImpl implements BasicEMap.Entry<String, Coeff> {
  /**
   * -1 marks the hash as not yet computed.
   */
  protected int hash = -1;

  protected CoeffEntryImpl() {
  }

  protected EClass eStaticClass() {
    return ModelPackage.Literals.COEFF_ENTRY;
  }

  protected int eStaticFeatureCount() {
    return 0;
  }

  public String getTypedKey() {
    return (String)this.eGet(ModelPackage.Literals.COEFF_ENTRY__KEY, true);
  }

  public void setTypedKey(String key) {
    this.eSet(ModelPackage.Literals.COEFF_ENTRY__KEY, key);
  }

  public Coeff getTypedValue() {
    return (Coeff)this.eGet(ModelPackage.Literals.COEFF_ENTRY__VALUE, true);
  }

  public void setTypedValue(Coeff value) {
    this.eSet(ModelPackage.Literals.COEFF_ENTRY__VALUE, value);
  }

  /**
   * Computed from the key on first use, with a null key giving 0, and then reused. setKey does not
   * clear it; only setHash replaces the cached value.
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
  public Coeff getValue() {
    return this.getTypedValue();
  }

  /**
   * Returns the previous value, as Map.Entry.setValue requires.
   */
  public Coeff setValue(Coeff value) {
    Coeff oldValue = this.getValue();
    this.setTypedValue(value);
    return oldValue;
  }

  public EMap<String, Coeff> getEMap() {
    EObject container = this.eContainer();
    // The map is the value of the containing object's containment feature that holds this entry.
    // An entry with no container gives null.
    return container == null ? null : (EMap)container.eGet(this.eContainmentFeature());
  }
}
