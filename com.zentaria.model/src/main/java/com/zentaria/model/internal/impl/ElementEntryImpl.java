/*
 * Implements one entry of an EMap from String keys to Element values, with key and value read and
 * written through eGet/eSet. The entry caches its key's hash and can locate the map that contains
 * it.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.Element;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class ElementEntryImpl extends CDOObjectImpl
  implements BasicEMap.Entry<String,Element> {

  /**
   * -1 marks the hash as not yet computed.
   */
  protected int hashCache = -1;

  protected ElementEntryImpl() {
    super();
  }

  protected EClass eStaticClass() {
    return ModelPackage.Literals.ELEMENT_ENTRY;
  }

  protected int eStaticFeatureCount() {
    return 0;
  }

  public String getTypedKey() {
    return (String)eGet(ModelPackage.Literals.ELEMENT_ENTRY__KEY, true);
  }
  public void setTypedKey(String newKey) {
    eSet(ModelPackage.Literals.ELEMENT_ENTRY__KEY, newKey);
  }

  public Element getTypedValue() {
    return (Element)eGet(ModelPackage.Literals.ELEMENT_ENTRY__VALUE, true);
  }
  public void setTypedValue(Element newValue) {
    eSet(ModelPackage.Literals.ELEMENT_ENTRY__VALUE, newValue);
  }

  /**
   * Computed once from the key, with a null key giving 0. setKey does not clear the cache, so
   * after a key change only setHash updates it; a key whose hashCode is -1 is recomputed on every
   * call.
   */
  public int getHash() {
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

  public Element getValue() {
    return getTypedValue();
  }

  /**
   * Returns the previous value, as Map.Entry requires.
   */
  public Element setValue(Element value) {
    Element oldValue = getValue();
    setTypedValue(value);
    return oldValue;
  }

  /**
   * Reads the containing object's containment feature, so an entry outside any container gives
   * null.
   */
  public EMap<String,Element> getEMap() {
    EObject container = eContainer();
    return container == null ? null : (EMap<String,Element>)container.eGet(eContainmentFeature());
  }

}
