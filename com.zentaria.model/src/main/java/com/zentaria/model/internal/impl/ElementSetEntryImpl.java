/*
 * Represents one entry of an EMF map from a String key to an ElementSet, storing key and value as
 * reflective features and caching the key's hash for the map's lookups.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ElementSet;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class ElementSetEntryImpl extends CDOObjectImpl implements
                                                       BasicEMap.Entry<String, ElementSet> {

    /**
     * Cached hash of the key; -1 marks it as not yet computed.
     */
    protected int hash;

    protected ElementSetEntryImpl() {
        hash = -1;
    }

    protected EClass eStaticClass() {
        return ModelPackage.Literals.ELEMENT_SET_ENTRY;
    }

    protected int eStaticFeatureCount() {
        return 0;
    }

    public String getTypedKey() {
        return (String) eGet(ModelPackage.Literals.ELEMENT_SET_ENTRY__KEY, true);
    }

    public void setTypedKey(String newKey) {
        eSet(ModelPackage.Literals.ELEMENT_SET_ENTRY__KEY, newKey);
    }

    public ElementSet getTypedValue() {
        return (ElementSet) eGet(ModelPackage.Literals.ELEMENT_SET_ENTRY__VALUE, true);
    }

    public void setTypedValue(ElementSet newValue) {
        eSet(ModelPackage.Literals.ELEMENT_SET_ENTRY__VALUE, newValue);
    }

    /**
     * Computes the hash from the key on first use, using 0 for a null key, and keeps it until
     * setHash replaces it; a later key change does not refresh it by itself.
     */
    public int getHash() {
        if (hash == -1) {
            String theKey = getKey();
            hash = theKey == null ? 0 : theKey.hashCode();
        }
        return hash;
    }

    public void setHash(int hash) {
        this.hash = hash;
    }

    @Override
    public String getKey() {
        return getTypedKey();
    }

    public void setKey(String key) {
        setTypedKey(key);
    }

    @Override
    public ElementSet getValue() {
        return getTypedValue();
    }

    /**
     * Returns the value held before the replacement, as the setValue of Map.Entry does.
     */
    public ElementSet setValue(ElementSet value) {
        ElementSet oldValue = getValue();
        setTypedValue(value);
        return oldValue;
    }

    /**
     * Finds the owning map by reading the container's containment feature; returns null while the
     * entry is not contained.
     */
    public EMap<String, ElementSet> getEMap() {
        EObject container = eContainer();
        return container == null ? null : (EMap<String, ElementSet>) container.eGet(eContainmentFeature());
    }
}
