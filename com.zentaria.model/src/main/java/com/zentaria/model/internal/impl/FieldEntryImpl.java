package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.Field;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

/**
 * An implementation of the model object '<em><b>Field Entry</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.zentaria.model.internal.impl.FieldEntryImpl#getTypedKey <em>Key</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.FieldEntryImpl#getTypedValue <em>Value</em>}</li>
 * </ul>
 * </p>
 */
public class FieldEntryImpl extends CDOObjectImpl implements BasicEMap.Entry<String,Field> {

    /**
     * The cached value of the '{@link #getHash() <em>Hash</em>}' attribute.
     * @see #getHash()
     */
    protected int cachedHash = -1;

    /**
     * Creates an instance of the model object '<em><b>Field Entry</b></em>'.
     */
    protected FieldEntryImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.FIELD_ENTRY;
    }

    @Override
    protected int eStaticFeatureCount() {
        return 0;
    }

    public String getTypedKey() {
        return (String)eGet(ModelPackage.Literals.FIELD_ENTRY__KEY, true);
    }

    public void setTypedKey(String newKey) {
        eSet(ModelPackage.Literals.FIELD_ENTRY__KEY, newKey);
    }

    public Field getTypedValue() {
        return (Field)eGet(ModelPackage.Literals.FIELD_ENTRY__VALUE, true);
    }

    public void setTypedValue(Field newValue) {
        eSet(ModelPackage.Literals.FIELD_ENTRY__VALUE, newValue);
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
    public Field getValue() {
        return getTypedValue();
    }

    /**
     * Set this entry's value.
     */
    public Field setValue(Field value) {
        // The old value is read before the write so the caller gets the replaced value, as
        // Map.Entry.setValue requires.
        Field oldValue = getValue();
        setTypedValue(value);
        return oldValue;
    }

    /**
     * Obtain EMap.  Implementation based on eObject.eContainer
     */
    public EMap<String,Field> getEMap() {
        // An entry not yet contained in a map has no container, so this returns null rather than
        // throwing.
        EObject container = eContainer();
        return container == null ? null : (EMap<String,Field>)container.eGet(eContainmentFeature());
    }

} //FieldEntryImpl
