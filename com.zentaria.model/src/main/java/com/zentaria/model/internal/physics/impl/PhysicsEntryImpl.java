/*
 * Map entry that pairs a string key with a Physics value, stored as a CDO object and used by EMF's
 * EMap. Key and value are kept in the object's features. The hash is computed from the key on
 * first use and then cached.
 */
package com.zentaria.model.internal.physics.impl;

import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsPackage;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class PhysicsEntryImpl extends CDOObjectImpl implements BasicEMap.Entry<String, Physics> {
  
  /**
   * -1 marks the hash as not yet computed, so a key whose hashCode is -1 is recomputed on every
   * call.
   */
  protected int hash = -1;
  
  /**
   * Constructor.
   */
  protected PhysicsEntryImpl() {
    super();
  }
  
  /**
   * Static EClass.
   */
  protected EClass eStaticClass() {
    return PhysicsPackage.Literals.PHYSICS_ENTRY;
  }
  
  @Override
  protected int eStaticFeatureCount() {
    return 0;
  }

  public String getTypedKey() {
    return (String) eGet(PhysicsPackage.Literals.PHYSICS_ENTRY__KEY, true);
  }
  
  public void setTypedKey(String newKey) {
    eSet(PhysicsPackage.Literals.PHYSICS_ENTRY__KEY, newKey);
  }

  public Physics getTypedValue() {
    return (Physics) eGet(PhysicsPackage.Literals.PHYSICS_ENTRY__VALUE, true);
  }

  public void setTypedValue(Physics newValue) {
    eSet(PhysicsPackage.Literals.PHYSICS_ENTRY__VALUE, newValue);
  }

  @Override
  public int getHash() {
    // A null key hashes to 0. setKey does not clear the cached value; only setHash replaces it.
    if (hash == -1) {
      String theKey = getKey();
      hash = theKey == null ? 0 : theKey.hashCode();
    }
    return hash;
  }

  @Override
  public void setHash(int hash) {
    this.hash = hash;
  }
  
  public String getKey() {
    return getTypedKey();
  }
  
  public void setKey(String key) {
    setTypedKey(key);
  }
  
  public Physics getValue() {
    return getTypedValue();
  }

  /**
   * Returns the previous value, as Map.Entry requires.
   */
  public Physics setValue(Physics value) {
    Physics oldValue = getValue();
    setTypedValue(value);
    return oldValue;
  }

  public EMap<String, Physics> getEMap() {
    EObject container = eContainer();
    // Null when the entry has no container; otherwise the container's value for the feature that
    // holds this entry.
    return container == null ? null: (EMap<String, Physics>) container.eGet(eContainmentFeature());
  }

}
