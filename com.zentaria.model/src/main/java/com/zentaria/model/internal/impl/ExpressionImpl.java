/*
 * Holds an expression string and its description, with the expression optionally stored encrypted
 * under an integer key. Encryption is applied when the expression is set. It is reversed on read
 * only if the model asks for decrypted attributes. The feature-ID mappings let the encryption key
 * appear as the EncryptAttributes key feature.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.EncryptAttributes;
import com.zentaria.model.internal.Expression;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.util.methods.StringEncryption;

import org.eclipse.emf.ecore.EClass;

public class ExpressionImpl
  extends PrimitiveModelEntityImpl
  implements Expression
{
  protected ExpressionImpl() {}
  
  @Override
  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.EXPRESSION;
  }
  
  public String getExpression()
  {
    String theExpression = getExpressionGen();
    // When the expression is encrypted but the model does not ask for decryption, the stored
    // encrypted form is returned.
    if ((isEncrypted()) && (getModel().decryptAttributes())) {
      return StringEncryption.decrypt(theExpression, getEncryptionKey());
    }
    return theExpression;
  }
  
  public String getExpressionGen()
  {
    // Returns the stored form directly, encrypted or not.
    return (String)eGet(ModelPackage.Literals.EXPRESSION__EXPRESSION, true);
  }
  
  public void setExpression(String newExpression)
  {
    String theExpression = newExpression;
    // Encryption happens only here, using the key current at that moment. The key must therefore
    // be set before the expression for the stored text to be encrypted.
    if (isEncrypted()) {
      theExpression = StringEncryption.encrypt(newExpression, getEncryptionKey());
    }
    setExpressionGen(theExpression);
  }
  
  public void setExpressionGen(String newExpression)
  {
    eSet(ModelPackage.Literals.EXPRESSION__EXPRESSION, newExpression);
  }
  
  public String getDescription()
  {
    return (String)eGet(ModelPackage.Literals.EXPRESSION__DESCRIPTION, true);
  }
  
  public void setDescription(String newDescription)
  {
    eSet(ModelPackage.Literals.EXPRESSION__DESCRIPTION, newDescription);
  }
  
  public int getEncryptionKey()
  {
    return ((Integer)eGet(ModelPackage.Literals.ENCRYPT_ATTRIBUTES__ENCRYPTION_KEY, true)).intValue();
  }
  
  public void setEncryptionKey(int value)
  {
    eSet(ModelPackage.Literals.ENCRYPT_ATTRIBUTES__ENCRYPTION_KEY, Integer.valueOf(value));
  }
  
  public boolean isEncrypted()
  {
    return isEncryptionKeySet();
  }
  
  // maps this class's feature ID 4 to the EncryptAttributes feature ID 0
  @Override
  public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass)
  {
    // Feature IDs other than 4 are not part of EncryptAttributes and map to -1.
    if (baseClass == EncryptAttributes.class) {
      switch (derivedFeatureID)
      {
      case 4: 
        return 0;
      default: 
        return -1;
      }
    }
    return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
  }
  
  @Override
  public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass)
  {
    // This is the inverse of the mapping above: EncryptAttributes feature 0 is this class's
    // feature 4.
    if (baseClass == EncryptAttributes.class) {
      switch (baseFeatureID)
      {
      case 0: 
        return 4;
      default: 
        return -1;
      }
    }
    return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
  }
  
  private boolean isEncryptionKeySet()
  {
    // Only a positive key counts as set, so 0 or a negative key leaves the expression unencrypted.
    if (getEncryptionKey() > 0) {
      return true;
    }
    return false;
  }
}
