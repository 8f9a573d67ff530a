/*
 * Implements one entry of an EMF map from a tag string to a PropFeature, with key and value held
 * in reflective model features through eGet and eSet rather than Java fields. The typed accessors
 * and the generic Map.Entry methods reach the same storage. The key's hash code is computed on
 * first request and cached.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class PropFeatureEntryImpl extends CDOObjectImpl implements BasicEMap.Entry<String, PropFeature> {
    /**
     * The value -1 marks the hash as not yet computed.
     */
    protected int hash = -1;

    protected PropFeatureEntryImpl() {
    }

    protected EClass eStaticClass() {
        return ModelPackage.Literals.PROP_FEATURE_ENTRY;
    }

    protected int eStaticFeatureCount() {
        return 0;
    }

    public String getTypedKey() {
        return (String)this.eGet(ModelPackage.Literals.PROP_FEATURE_ENTRY__KEY, true);
    }

    public void setTypedKey(String newKey) {
        this.eSet(ModelPackage.Literals.PROP_FEATURE_ENTRY__KEY, newKey);
    }

    public PropFeature getTypedValue() {
        return (PropFeature)this.eGet(ModelPackage.Literals.PROP_FEATURE_ENTRY__VALUE, true);
    }

    public void setTypedValue(PropFeature newValue) {
        this.eSet(ModelPackage.Literals.PROP_FEATURE_ENTRY__VALUE, newValue);
    }

    public int getHash() {
        if (this.hash == -1) {
            Object theKey = this.getKey();
            // A null key hashes to 0; otherwise the key's hashCode is stored for later calls.
            this.hash = theKey == null ? 0 : theKey.hashCode();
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
    public PropFeature getValue() {
        return this.getTypedValue();
    }

    public PropFeature setValue(PropFeature value) {
        PropFeature oldValue = this.getValue();
        this.setTypedValue(value);
        // Returns the value replaced, as Map.Entry.setValue does.
        return oldValue;
    }

    public EMap<String, PropFeature> getEMap() {
        EObject container = this.eContainer();
        // Finds the owning map by reading the container's containment feature for this entry; an
        // entry without a container returns null.
        return container == null ? null : (EMap)container.eGet(this.eContainmentFeature());
    }
}
