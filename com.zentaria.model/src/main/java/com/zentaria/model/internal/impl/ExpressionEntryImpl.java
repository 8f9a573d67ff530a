/*
 * Acts as one entry of an EMF map from String keys to Expression values, with key and value held
 * in the generated EXPRESSION_ENTRY features. The hash is derived from the key on first use and
 * cached. getEMap reaches the owning map through this entry's container.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.Expression;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class ExpressionEntryImpl
  extends CDOObjectImpl
  implements BasicEMap.Entry<String, Expression>
{
  /**
   * -1 means the hash is not yet computed, and getHash then fills it in, using 0 for a null key. A
   * key whose hashCode is -1 is rehashed on every call.
   */
  protected int hash = -1;
  
  protected ExpressionEntryImpl() {}
  
  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.EXPRESSION_ENTRY;
  }
  
  protected int eStaticFeatureCount()
  {
    return 0;
  }
  
  public String getTypedKey()
  {
    return (String)eGet(ModelPackage.Literals.EXPRESSION_ENTRY__KEY, true);
  }
  
  public void setTypedKey(String newKey)
  {
    eSet(ModelPackage.Literals.EXPRESSION_ENTRY__KEY, newKey);
  }
  
  public Expression getTypedValue()
  {
    return (Expression)eGet(ModelPackage.Literals.EXPRESSION_ENTRY__VALUE, true);
  }
  
  public void setTypedValue(Expression newValue)
  {
    eSet(ModelPackage.Literals.EXPRESSION_ENTRY__VALUE, newValue);
  }
  
  public int getHash()
  {
    if (this.hash == -1)
    {
      Object theKey = getKey();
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
  public Expression getValue()
  {
    return getTypedValue();
  }
  
  public Expression setValue(Expression value)
  {
    // The old value is read before the new one is stored, so it can be returned.
    Expression oldValue = getValue();
    setTypedValue(value);
    return oldValue;
  }
  
  public EMap<String, Expression> getEMap()
  {
    EObject container = eContainer();
    // A detached entry belongs to no map and yields null.
    return container == null ? null : (EMap)container.eGet(eContainmentFeature());
  }
}
