/*
 * Pairs a String key with a UnitSystem as one entry of an EMF map, storing both as modeled
 * features that are read and written through eGet and eSet. The generic Entry accessors delegate
 * to the typed ones, and the key's hash is cached on first use.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.UnitSystem;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

/**
 * An implementation of the model object '<em><b>Unit System Entry</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.zentaria.model.internal.impl.UnitSystemEntryImpl#getTypedKey <em>Key</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.UnitSystemEntryImpl#getTypedValue <em>Value</em>}</li>
 * </ul>
 */
public class UnitSystemEntryImpl extends CDOObjectImpl implements BasicEMap.Entry<String, UnitSystem>
{
    /**
     * The cached hash code value for the '{@link #getKey() <em>Key</em>}' reference.
     */
    protected int hash = -1;

    protected UnitSystemEntryImpl()
    {
        super();
    }

    protected EClass eStaticClass()
    {
        return ModelPackage.Literals.UNIT_SYSTEM_ENTRY;
    }

    /**
     * No features are counted statically, so the key and value are reached only through the
     * package literals.
     */
    protected int eStaticFeatureCount()
    {
        return 0;
    }

    public String getTypedKey()
    {
        return (String)eGet(ModelPackage.Literals.UNIT_SYSTEM_ENTRY__KEY, true);
    }

    public void setTypedKey(String newKey)
    {
        eSet(ModelPackage.Literals.UNIT_SYSTEM_ENTRY__KEY, newKey);
    }

    public UnitSystem getTypedValue()
    {
        return (UnitSystem)eGet(ModelPackage.Literals.UNIT_SYSTEM_ENTRY__VALUE, true);
    }

    public void setTypedValue(UnitSystem newValue)
    {
        eSet(ModelPackage.Literals.UNIT_SYSTEM_ENTRY__VALUE, newValue);
    }
    
	public int getHash() {
		// -1 marks the hash as not yet computed, and a null key hashes to 0. setKey does not reset
		// this cache, so a hash read before a key change stays until setHash replaces it.
		if (hash == -1) {
			Object theKey = getKey();
			hash = (theKey == null ? 0 : theKey.hashCode()); 
		}
		return hash;
	}

	public void setHash(int hash) {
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

    public UnitSystem getValue()
    {
        return getTypedValue();
    }

    public UnitSystem setValue(UnitSystem value)
    {
        // Returns the value held before the change, as Map.Entry requires.
        UnitSystem oldValue = getValue();
        setTypedValue(value);
        return oldValue;
    }

    @SuppressWarnings("unchecked")
    public EMap<String, UnitSystem> getEMap()
    {
    	// The map holding this entry is the container's value for the feature that contains it,
    	// and an entry without a container yields null.
    	EObject container = eContainer();
    	return container == null ? null : (EMap<String, UnitSystem>)container.eGet(eContainmentFeature());
    }

} //UnitSystemEntryImpl
