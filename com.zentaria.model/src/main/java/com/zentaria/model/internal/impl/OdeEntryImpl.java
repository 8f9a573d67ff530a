/*
 * Serves as one entry of an EMap from String keys to Ode values, storing the key and value as
 * model features read and written through eGet and eSet. The hash is cached in a plain field
 * rather than stored as a feature, and getEMap finds the owning map through the container's
 * containment feature.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.Ode;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class OdeEntryImpl extends CDOObjectImpl
  implements BasicEMap.Entry<String, Ode>
{
  /**
   * A key whose hashCode is exactly -1 never sticks in this cache and is recomputed on every
   * getHash call.
   */
  protected int hash = -1;

  protected OdeEntryImpl()
  {
  }

  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.ODE_ENTRY;
  }

  protected int eStaticFeatureCount() {
    return 0;
  }

  public String getTypedKey() {
    return (String)eGet(ModelPackage.Literals.ODE_ENTRY__KEY, true);
  }

  public void setTypedKey(String key) {
    eSet(ModelPackage.Literals.ODE_ENTRY__KEY, key);
  }

  public Ode getTypedValue() {
    return (Ode)eGet(ModelPackage.Literals.ODE_ENTRY__VALUE, true);
  }

  public void setTypedValue(Ode value) {
    eSet(ModelPackage.Literals.ODE_ENTRY__VALUE, value);
  }

  public int getHash()
  {
    // Computed lazily from the key; -1 means not yet computed
    if (this.hash == -1) {
      String theKey = getKey();
      // A null key hashes to 0.
      this.hash = ((theKey == null) ? 0 : theKey.hashCode());
    }
    return this.hash;
  }

  public void setHash(int hash) {
    this.hash = hash;
  }

  @Override
  public String getKey()
  {
    return getTypedKey();
  }

  public void setKey(String key) {
    setTypedKey(key);
  }

  @Override
  public Ode getValue()
  {
    return getTypedValue();
  }

  public Ode setValue(Ode value) {
    // Returns the previous value, as Map.Entry.setValue requires.
    Ode oldValue = getValue();
    setTypedValue(value);
    return oldValue;
  }

  public EMap<String, Ode> getEMap() {
    EObject container = eContainer();
    // Null when the entry has no container; otherwise the container's value for the feature
    // holding this entry, cast to EMap.
    return container == null ? null : (EMap)container.eGet(eContainmentFeature());
  }
}
