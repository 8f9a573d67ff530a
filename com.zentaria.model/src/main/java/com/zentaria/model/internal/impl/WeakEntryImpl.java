/*
 * Holds one String-to-Weak entry of an EMF map as a CDO object, with the key and value stored in
 * the WEAK_ENTRY features. The untyped getKey, setKey, getValue and setValue forward to the typed
 * accessors. The key's hash is computed on first use and then cached. getEMap finds the owning map
 * through the containment feature.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.Weak;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

/**
 * An implementation of the model object '<em><b>Weak Entry</b></em>'.
 */
public class WeakEntryImpl extends CDOObjectImpl implements BasicEMap.Entry<String, Weak> {
	// cached hash of the key, -1 until computed
	protected int hash = -1;

	protected WeakEntryImpl() {
    super();
  }

	@Override
	protected EClass eStaticClass() {
    return ModelPackage.Literals.WEAK_ENTRY;
  }

	@Override
	protected int eStaticFeatureCount() {
    return 0;
  }

  public String getTypedKey() {
    return (String)eGet(ModelPackage.Literals.WEAK_ENTRY__KEY, true);
  }

  public void setTypedKey(String newKey) {
    eSet(ModelPackage.Literals.WEAK_ENTRY__KEY, newKey);
  }

  public Weak getTypedValue() {
    return (Weak)eGet(ModelPackage.Literals.WEAK_ENTRY__VALUE, true);
  }

  public void setTypedValue(Weak newValue) {
    eSet(ModelPackage.Literals.WEAK_ENTRY__VALUE, newValue);
  }

  public int getHash() {
		// A value of -1 means not yet computed; a null key hashes to 0.
		if (hash == -1) {
			String key = getKey();
			hash = (key == null ? 0 : key.hashCode());
		}
  	return hash;
  }

  public void setHash(int hash) {
  	this.hash = hash;
  }

  public String getKey() {
    return getTypedKey();
  }

  public void setKey(String key) {
    setTypedKey(key);
  }

  public Weak getValue() {
    return getTypedValue();
  }

  /**
   * Returns the value held before the replacement.
   */
  public Weak setValue(Weak value) {
  	Weak oldValue = getValue();
    setTypedValue(value);
    return oldValue;
  }

  @SuppressWarnings("unchecked")
  public EMap<String, Weak> getEMap() {
        // Returns null when the entry is not contained; otherwise returns the container's value
        // for the feature that holds this entry.
        EObject container = eContainer();
        return container == null ? null : (EMap<String, Weak>)container.eGet(eContainmentFeature());
  }

} //WeakEntryImpl
