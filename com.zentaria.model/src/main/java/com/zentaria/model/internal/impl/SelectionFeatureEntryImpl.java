/*
 * Entry of an EMF map from a string key to a SelectionFeature, with key and value kept as
 * reflective CDO features reached through the typed accessors. The key's hash is cached in a field
 * on first use.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SelectionFeature;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class SelectionFeatureEntryImpl extends CDOObjectImpl implements BasicEMap.Entry<String, SelectionFeature> {
    /**
     * -1 means not yet computed. setKey does not touch this field; getHash fills it and setHash
     * overwrites it.
     */
    protected int hash = -1;

    protected SelectionFeatureEntryImpl() {
    }

    protected EClass eStaticClass() {
        return ModelPackage.Literals.SELECTION_FEATURE_ENTRY;
    }

    protected int eStaticFeatureCount() {
        return 0;
    }

    public String getTypedKey() {
        return (String) this.eGet(ModelPackage.Literals.SELECTION_FEATURE_ENTRY__KEY, true);
    }

    public void setTypedKey(String newKey) {
        this.eSet(ModelPackage.Literals.SELECTION_FEATURE_ENTRY__KEY, newKey);
    }

    public SelectionFeature getTypedValue() {
        return (SelectionFeature) this.eGet(ModelPackage.Literals.SELECTION_FEATURE_ENTRY__VALUE, true);
    }

    public void setTypedValue(SelectionFeature newValue) {
        this.eSet(ModelPackage.Literals.SELECTION_FEATURE_ENTRY__VALUE, newValue);
    }

    public int getHash() {
        if (this.hash == -1) {
            Object theKey = this.getKey();
            // A null key hashes to 0.
            this.hash = theKey == null ? 0 : theKey.hashCode();
        }

        return this.hash;
    }

    public void setHash(int hash) {
        this.hash = hash;
    }

    public String getKey() {
        return this.getTypedKey();
    }

    public void setKey(String key) {
        this.setTypedKey(key);
    }

    public SelectionFeature getValue() {
        return this.getTypedValue();
    }

    /**
     * Returns the value that was replaced, as Map.Entry.setValue requires.
     */
    public SelectionFeature setValue(SelectionFeature value) {
        SelectionFeature oldValue = this.getValue();
        this.setTypedValue(value);
        return oldValue;
    }

    public EMap<String, SelectionFeature> getEMap() {
        // The map is the container's value for this entry's containment feature; an entry with no
        // container gets null.
        EObject container = this.eContainer();
        return container == null ? null : (EMap<String, SelectionFeature>) container.eGet(this.eContainmentFeature());
    }
}
