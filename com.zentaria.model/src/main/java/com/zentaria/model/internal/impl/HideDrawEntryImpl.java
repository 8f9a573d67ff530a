/*
 * Keeps one key/value pair of a string-keyed map of HideDraw objects as a persisted model object,
 * so each map entry lives in the model like any other feature. The key and value are read and
 * written through the reflective eGet and eSet on the entry's own features, and the Map.Entry
 * style accessors pass through to those typed accessors.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.HideDraw;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class HideDrawEntryImpl extends CDOObjectImpl implements BasicEMap.Entry<String, HideDraw> {
    /**
     * Cached hash of the key, where -1 means not yet computed; setHash overwrites it, and changing
     * the key through setKey leaves it as it was.
     */
    protected int hashCache = -1;
    
    protected HideDrawEntryImpl() {
        super();
    }
    
    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.HIDE_DRAW_ENTRY;
    }
    
    @Override
    protected int eStaticFeatureCount() {
        return 0;
    }
    
    public String getTypedKey() {
        return (String)eGet(ModelPackage.Literals.HIDE_DRAW_ENTRY__KEY, true);
    }
    
    public void setTypedKey(String newKey) {
        eSet(ModelPackage.Literals.HIDE_DRAW_ENTRY__KEY, newKey);
    }
    
    public HideDraw getTypedValue() {
        return (HideDraw)eGet(ModelPackage.Literals.HIDE_DRAW_ENTRY__VALUE, true);
    }
    
    public void setTypedValue(HideDraw newValue) {
        eSet(ModelPackage.Literals.HIDE_DRAW_ENTRY__VALUE, newValue);
    }
    
    public int getHash() {
        // Computed on first use from the current key, with a null key hashing to 0.
        if (hashCache == -1) {
            String key = getKey();
            hashCache = (key == null ? 0 : key.hashCode());
        }
        return hashCache;
    }
    
    public void setHash(int hash) {
        hashCache = hash;
    }
    
    public String getKey() {
        return getTypedKey();
    }
    
    public void setKey(String key) {
        setTypedKey(key);
    }
    
    public HideDraw getValue() {
        return getTypedValue();
    }
    
    /**
     * Reads the old value before writing the new one so that the replaced value can be returned,
     * as Map.Entry.setValue expects.
     */
    public HideDraw setValue(HideDraw value) {
        HideDraw oldValue = getValue();
        setTypedValue(value);
        return oldValue;
    }
    
    /**
     * Finds the owning map by asking the containing object for the feature that contains this
     * entry; an entry with no container yields null.
     */
    public EMap<String, HideDraw> getEMap() {
        EObject container = eContainer();
        return container == null ? null : (EMap<String, HideDraw>)container.eGet(eContainmentFeature());
    }
    
}
