/*
 * Acts as one key-value entry of an EMF map from String keys to Expr values, with both held in the
 * generated EXPR_ENTRY features. The hash is computed from the key on first use and cached.
 * getEMap finds the owning map through the containment feature.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.Expr;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class ExprEntryImpl
  extends CDOObjectImpl
  implements BasicEMap.Entry<String, Expr>
{
  /**
   * -1 marks the hash as not yet computed, so a key whose hashCode is itself -1 is rehashed on
   * every getHash call.
   */
  protected int hash = -1;
  
  protected ExprEntryImpl() {}
  
  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.EXPR_ENTRY;
  }
  
  protected int eStaticFeatureCount()
  {
    return 0;
  }
  
  public String getTypedKey()
  {
    return (String)eGet(ModelPackage.Literals.EXPR_ENTRY__KEY, true);
  }
  
  public void setTypedKey(String newKey)
  {
    eSet(ModelPackage.Literals.EXPR_ENTRY__KEY, newKey);
  }
  
  public Expr getTypedValue()
  {
    return (Expr)eGet(ModelPackage.Literals.EXPR_ENTRY__VALUE, true);
  }
  
  public void setTypedValue(Expr newValue)
  {
    eSet(ModelPackage.Literals.EXPR_ENTRY__VALUE, newValue);
  }
  
  public int getHash()
  {
    if (this.hash == -1)
    {
      Object theKey = getKey();
      // A null key hashes to 0.
      this.hash = ((theKey == null) ? 0 : theKey.hashCode());
    }
    return this.hash;
  }
  
  public void setHash(int hash)
  {
    this.hash = hash;
  }
  
  @Override
  public String getKey()
  {
    return getTypedKey();
  }
  
  public void setKey(String key)
  {
    setTypedKey(key);
  }
  
  @Override
  public Expr getValue()
  {
    return getTypedValue();
  }
  
  public Expr setValue(Expr value)
  {
    // The old value is read before the new one is stored, so it can be returned as
    // Map.Entry.setValue requires.
    Expr oldValue = getValue();
    setTypedValue(value);
    return oldValue;
  }
  
  public EMap<String, Expr> getEMap()
  {
    EObject container = eContainer();
    // An entry without a container yields null. Otherwise the container's value for the feature
    // holding this entry is the map.
    return container == null ? null : (EMap)container.eGet(eContainmentFeature());
  }
}
