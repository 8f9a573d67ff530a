package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.Frame;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

/**
 * An implementation of the model object '<em><b>Frame Entry</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.zentaria.model.internal.impl.FrameEntryImpl#getTypedKey <em>Key</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.FrameEntryImpl#getTypedValue <em>Value</em>}</li>
 * </ul>
 * </p>
 */
public class FrameEntryImpl extends CDOObjectImpl implements BasicEMap.Entry<String,Frame> {

    /**
     * The cached value of the '{@link #getHash() <em>Hash</em>}' attribute.
     * @see #getHash()
     */
    protected int cachedHash = -1;

    /**
     * Creates an instance of the model object '<em><b>Frame Entry</b></em>'.
     */
    protected FrameEntryImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.FRAME_ENTRY;
    }

    @Override
    protected int eStaticFeatureCount() {
        return 0;
    }

    public String getTypedKey() {
        return (String)eGet(ModelPackage.Literals.FRAME_ENTRY__KEY, true);
    }

    public void setTypedKey(String newKey) {
        eSet(ModelPackage.Literals.FRAME_ENTRY__KEY, newKey);
    }

    public Frame getTypedValue() {
        return (Frame)eGet(ModelPackage.Literals.FRAME_ENTRY__VALUE, true);
    }

    public void setTypedValue(Frame newValue) {
        eSet(ModelPackage.Literals.FRAME_ENTRY__VALUE, newValue);
    }

    /**
     * Obtain int value of hash code for this entry's key.  The hash code is cached to reduce the cost of cascading hash code computation.
     */
    public int getHash() {
        // The value -1 marks the hash as not yet computed; a key whose hashCode is -1 is
        // recomputed on every call, and a null key caches 0.
        if (cachedHash == -1) {
            Object theKey = getKey();
            cachedHash = (theKey == null ? 0 : theKey.hashCode());
        }
        return cachedHash;
    }

    /**
     * Set hash code value.
     */
    public void setHash(int hash) {
        // Overwrites the cache directly; a later key change does not reset it, so the map must
        // call this when it rehashes.
        cachedHash = hash;
    }

    /**
     * Return this entry's key.
     */
    public String getKey() {
        return getTypedKey();
    }

    /**
     * Set this entry's key.
     */
    public void setKey(String key) {
        setTypedKey(key);
    }

    /**
     * Return this entry's value.
     */
    public Frame getValue() {
        return getTypedValue();
    }

    /**
     * Set this entry's value.
     */
    public Frame setValue(Frame value) {
        // The old value is read before the write so the caller gets the replaced value, as
        // Map.Entry.setValue requires.
        Frame oldValue = getValue();
        setTypedValue(value);
        return oldValue;
    }

    /**
     * Obtain EMap.  Implementation based on eObject.eContainer
     */
    public EMap<String,Frame> getEMap() {
        // An entry not yet contained in a map has no container, so this returns null rather than
        // throwing.
        EObject container = eContainer();
        return container == null ? null : (EMap<String,Frame>)container.eGet(eContainmentFeature());
    }

} //FrameEntryImpl
