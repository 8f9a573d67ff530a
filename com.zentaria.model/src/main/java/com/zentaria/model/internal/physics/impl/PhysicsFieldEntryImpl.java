/*
 * Map entry that binds a String key to a PhysicsField in a CDO-backed EMF model, storing both key
 * and value reflectively through eGet/eSet on the entry's structural features. The key's hash is
 * cached on first use. getEMap returns the map that contains this entry through its containment
 * feature, or null when the entry has no container.
 */
package com.zentaria.model.internal.physics.impl;

import com.zentaria.model.internal.physics.PhysicsField;
import com.zentaria.model.internal.physics.PhysicsPackage;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class PhysicsFieldEntryImpl extends CDOObjectImpl implements BasicEMap.Entry<String, PhysicsField> {
    /**
     * -1 means the hash is not yet computed; setHash can overwrite it.
     */
    protected int hash = -1;

    protected PhysicsFieldEntryImpl() { }

    @Override
    protected EClass eStaticClass() {
        return PhysicsPackage.Literals.PHYSICS_FIELD_ENTRY;
    }

    @Override
    protected int eStaticFeatureCount() {
        return 0;
    }

    public String getTypedKey() {
        return (String)eGet(PhysicsPackage.Literals.PHYSICS_FIELD_ENTRY__KEY, true);
    }

    public void setTypedKey(String newKey) {
        eSet(PhysicsPackage.Literals.PHYSICS_FIELD_ENTRY__KEY, newKey);
    }

    public PhysicsField getTypedValue() {
        return (PhysicsField)eGet(PhysicsPackage.Literals.PHYSICS_FIELD_ENTRY__VALUE, true);
    }

    public void setTypedValue(PhysicsField newValue) {
        eSet(PhysicsPackage.Literals.PHYSICS_FIELD_ENTRY__VALUE, newValue);
    }

    public int getHash() {
        // Computed once from the key, with a null key giving 0. The cached value is then kept
        // until setHash replaces it.
        if (hash == -1) {
            String theKey = getKey();
            hash = (theKey == null ? 0 : theKey.hashCode());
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

    public PhysicsField getValue() {
        return getTypedValue();
    }

    public PhysicsField setValue(PhysicsField value) {
        // The previous value is returned, following Map.Entry.setValue.
        PhysicsField oldValue = getValue();
        setTypedValue(value);
        return oldValue;
    }

    public EMap<String, PhysicsField> getEMap() {
        EObject container = eContainer();
        // Reads the containing map through the containment feature, returning null when the entry
        // is not contained.
        return container == null ? null : (EMap<String, PhysicsField>)container.eGet(eContainmentFeature());
    }
}
