package com.zentaria.model.internal.physics.impl;

import com.zentaria.model.internal.physics.FeatureInfo;
import com.zentaria.model.internal.physics.FeatureInfoList;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFactory;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsFeatureList;
import com.zentaria.model.internal.physics.PhysicsField;
import com.zentaria.model.internal.physics.PhysicsFieldList;
import com.zentaria.model.internal.physics.PhysicsPackage;
import com.zentaria.model.internal.physics.PhysicsProp;
import com.zentaria.model.internal.physics.PhysicsPropList;
import com.zentaria.model.selections.ISelectionFilter;

import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc --> An implementation of the model <b>Factory</b>.
 * <!-- end-user-doc -->
 * 
 * @generated
 */
public class PhysicsFactoryImpl extends EFactoryImpl
  implements PhysicsFactory
{

  /**
   * Creates the default factory implementation.
   * 
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  public static PhysicsFactory init()
  {
    try
    {
      PhysicsFactory thePhysicsFactory = (PhysicsFactory)EPackage.Registry.INSTANCE
          .getEFactory("http://www.zentaria.com/mph/physics/v11");
      if (thePhysicsFactory != null)
      {
        return thePhysicsFactory;
      }
    }
    catch (Exception exception)
    {
      EcorePlugin.INSTANCE.log(exception);
    }
    return new PhysicsFactoryImpl();
  }

  /**
   * Creates an instance of the factory.
   * 
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  public PhysicsFactoryImpl()
  {
    super();
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  @SuppressWarnings("rawtypes")
  public EObject create(EClass eClass)
  {
    switch (eClass.getClassifierID())
    {
      case 0:
        return createPhysicsFeature();
      case 1:
        return (EObject)createPhysicsFeatureEntry();
      case 2:
        return createPhysicsFeatureList();
      case 3:
        return createPhysicsField();
      case 4:
        return (EObject)createPhysicsFieldEntry();
      case 5:
        return createPhysicsFieldList();
      case 6:
        return createPhysics();
      case 7:
        return (EObject)createPhysicsEntry();
      case 8:
        return createPhysicsProp();
      case 9:
        return (EObject)createPhysicsPropEntry();
      case 10:
        return createPhysicsPropList();
      case 11:
        return createFeatureInfo();
      case 12:
        return (EObject)createFeatureInfoEntry();
      case 13:
        return createFeatureInfoList();
      default:
        throw new IllegalArgumentException("The class '" + eClass.getName()
            + "' is not a valid classifier");
    }
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  public Object createFromString(EDataType eDataType, String initialValue)
  {
    switch (eDataType.getClassifierID())
    {
      case 19:
        return createDomainStatusInfoFromString(eDataType, initialValue);
      default:
        throw new IllegalArgumentException("The datatype '" + eDataType.getName()
            + "' is not a valid classifier");
    }
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  public String convertToString(EDataType eDataType, Object instanceValue)
  {
    switch (eDataType.getClassifierID())
    {
      case 19:
        return convertDomainStatusInfoToString(eDataType, instanceValue);
      default:
        throw new IllegalArgumentException("The datatype '" + eDataType.getName()
            + "' is not a valid classifier");
    }
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  public PhysicsFeature createPhysicsFeature()
  {
    PhysicsFeatureImpl physicsFeature = new PhysicsFeatureImpl();
    return physicsFeature;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  public Map.Entry<String, PhysicsFeature> createPhysicsFeatureEntry()
  {
    PhysicsFeatureEntryImpl physicsFeatureEntry = new PhysicsFeatureEntryImpl();
    return physicsFeatureEntry;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  public PhysicsProp createPhysicsProp()
  {
    PhysicsPropImpl physicsProp = new PhysicsPropImpl();
    return physicsProp;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  public Map.Entry<String, PhysicsProp> createPhysicsPropEntry()
  {
    PhysicsPropEntryImpl physicsPropEntry = new PhysicsPropEntryImpl();
    return physicsPropEntry;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  public PhysicsFeatureList createPhysicsFeatureList()
  {
    PhysicsFeatureListImpl physicsFeatureList = new PhysicsFeatureListImpl();
    return physicsFeatureList;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  public PhysicsFieldList createPhysicsFieldList()
  {
    PhysicsFieldListImpl physicsFieldList = new PhysicsFieldListImpl();
    return physicsFieldList;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  public Physics createPhysics()
  {
    PhysicsImpl physics = new PhysicsImpl();
    return physics;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  public Map.Entry<String, Physics> createPhysicsEntry()
  {
    PhysicsEntryImpl physicsEntry = new PhysicsEntryImpl();
    return physicsEntry;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  public PhysicsPropList createPhysicsPropList()
  {
    PhysicsPropListImpl physicsPropList = new PhysicsPropListImpl();
    return physicsPropList;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  public FeatureInfo createFeatureInfo()
  {
    FeatureInfoImpl featureInfo = new FeatureInfoImpl();
    return featureInfo;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  public Map.Entry<String, FeatureInfo> createFeatureInfoEntry()
  {
    FeatureInfoEntryImpl featureInfoEntry = new FeatureInfoEntryImpl();
    return featureInfoEntry;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  public FeatureInfoList createFeatureInfoList()
  {
    FeatureInfoListImpl featureInfoList = new FeatureInfoListImpl();
    return featureInfoList;
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  public ISelectionFilter.DomainStatusInfo createDomainStatusInfoFromString(EDataType eDataType, String initialValue)
  {
    return (ISelectionFilter.DomainStatusInfo)super.createFromString(eDataType, initialValue);
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  public String convertDomainStatusInfoToString(EDataType eDataType, Object instanceValue)
  {
    return super.convertToString(eDataType, instanceValue);
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @generated
   */
  public PhysicsPackage getPhysicsPackage()
  {
    return (PhysicsPackage)getEPackage();
  }

  /**
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @deprecated
   * @generated
   */
  @Deprecated
  public static PhysicsPackage getPackage()
  {
    return PhysicsPackage.eINSTANCE;
  }

	@Override
	public PhysicsField createPhysicsField() {
		PhysicsFieldImpl physicsField = new PhysicsFieldImpl();
		return physicsField;
	}

	public Map.Entry<String, PhysicsField> createPhysicsFieldEntry() {
		PhysicsFieldEntryImpl physicsFieldEntry = new PhysicsFieldEntryImpl();
		return physicsFieldEntry;
	}

} // PhysicsFactoryImpl
