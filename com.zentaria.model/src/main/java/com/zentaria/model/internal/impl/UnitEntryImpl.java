package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.Unit;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

// Map entry from a unit name to a unit.

public class UnitEntryImpl
  extends CDOObjectImpl
  implements BasicEMap.Entry<String, Unit>
{

	/**
	 * A value of -1 means the hash has not been worked out yet; getHash fills it in from the key
	 * on first use.
	 */
	protected int hash = -1;

  // Constructor for EMF implementation.
  protected UnitEntryImpl() { 
    super();
  }

  // Basic method returning this instance's meta object.
  protected EClass eStaticClass() {
    return ModelPackage.Literals.UNIT_ENTRY;
  }

  // Basic method returning the number of structural features.
  protected int eStaticFeatureCount() {
    return 0;
  }

  // Gets the key.
  public String getTypedKey() {
    return (String)eGet(ModelPackage.Literals.UNIT_ENTRY__KEY, true);
  }

  // Sets the key.
  public void setTypedKey(String newKey) {
    eSet(ModelPackage.Literals.UNIT_ENTRY__KEY, newKey);
  }

  // Gets the value.
  public Unit getTypedValue() {
  	return (Unit)eGet(ModelPackage.Literals.UNIT_ENTRY__VALUE, true);
  }

  // Sets the value.
  public void setTypedValue(Unit newValue) {
    eSet(ModelPackage.Literals.UNIT_ENTRY__VALUE, newValue);
  }

  // Gets the hash.
  public int getHash() {
    // The hash is cached, so changing the key afterwards leaves the old hash in place until
    // setHash is called.
    if (hash == -1) {
      String theKey = getKey();
      // A null key hashes to 0.
      hash = theKey == null ? 0 : theKey.hashCode();
    }
    return hash;
  }

  	// Sets the hash value.
	public void setHash(int newHash) {
    hash = newHash;
  }

	// Gets the key.
	@Override
	public String getKey() {
		return getTypedKey();
	}

	// Sets the key.
	public void setKey(String newKey) {
		setTypedKey(newKey);
	}

	// Gets the value.
	@Override
	public Unit getValue() {
		return getTypedValue();
	}

	// Sets the value.
	public Unit setValue(Unit newValue) {
		Unit oldValue = getValue();
		setTypedValue(newValue);
		// Like Map.Entry.setValue, this returns the value that was replaced.
		return oldValue;
	}

	// Get a handle to the map that this entry is embedded into.
	public EMap<String, Unit> getEMap() {		
	 	EObject container = eContainer();
		// A detached entry, with no container, belongs to no map and gives null.
		return container == null ? null : (EMap<String, Unit>) container.eGet(eContainmentFeature());
	} 
}
