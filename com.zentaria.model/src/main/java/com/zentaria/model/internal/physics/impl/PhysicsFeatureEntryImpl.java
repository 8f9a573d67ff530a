package com.zentaria.model.internal.physics.impl;

import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsPackage;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Feature Entry</b></em>'. <!--
 * end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>
 * {@link com.zentaria.model.internal.physics.impl.PhysicsFeatureEntryImpl#getTypedKey
 * <em>Key</em>}</li>
 * <li>
 * {@link com.zentaria.model.internal.physics.impl.PhysicsFeatureEntryImpl#getTypedValue
 * <em>Value</em>}</li>
 * </ul>
 * </p>
 * 
 * @generated
 */
public class PhysicsFeatureEntryImpl
  extends CDOObjectImpl
  implements BasicEMap.Entry<String, PhysicsFeature>
{
  /**
   * The cached hash value. <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   * @ordered
   */
  protected int hash = -1;

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  protected PhysicsFeatureEntryImpl()
  {
    super();
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  @Override
  protected EClass eStaticClass()
  {
    return PhysicsPackage.Literals.PHYSICS_FEATURE_ENTRY;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  @Override
  protected int eStaticFeatureCount()
  {
    return 0;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  public String getTypedKey()
  {
    return (String)eGet(PhysicsPackage.Literals.PHYSICS_FEATURE_ENTRY__KEY, true);
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  public void setTypedKey(String newKey)
  {
    eSet(PhysicsPackage.Literals.PHYSICS_FEATURE_ENTRY__KEY, newKey);
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  public PhysicsFeature getTypedValue()
  {
    return (PhysicsFeature)eGet(PhysicsPackage.Literals.PHYSICS_FEATURE_ENTRY__VALUE, true);
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  public void setTypedValue(PhysicsFeature newValue)
  {
    eSet(PhysicsPackage.Literals.PHYSICS_FEATURE_ENTRY__VALUE, newValue);
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  public int getHash()
  {
    if (hash == -1)
    {
      String theKey = getKey();
      hash = (theKey == null ? 0 : theKey.hashCode());
    }
    return hash;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  public void setHash(int hash)
  {
    this.hash = hash;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @generated NOT
   */
  public String getKey()
  {
    return getTypedKey();
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  public void setKey(String key)
  {
    setTypedKey(key);
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  public PhysicsFeature getValue()
  {
    return getTypedValue();
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  public PhysicsFeature setValue(PhysicsFeature value)
  {
    PhysicsFeature oldValue = getValue();
    setTypedValue(value);
    return oldValue;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  public EMap<String, PhysicsFeature> getEMap()
  {
    EObject container = eContainer();
    return container == null ? null : (EMap<String, PhysicsFeature>)container
        .eGet(eContainmentFeature());
  }

} // PhysicsFeatureEntryImpl
