/*
 * Routes a model object to type-specific handler methods and returns the first non-null answer.
 * doSwitch reads the object's EClass. doSwitchClass climbs first super types until it reaches a
 * class owned by the physics package. doSwitchId then casts the object to the class matching the
 * classifier ID and tries that class's own case method, then the case methods of its inherited
 * types in a fixed order, ending at defaultCase. Every case method here returns null, so a
 * subclass overrides only the ones it needs; the package reference is a static field shared by all
 * instances.
 */
package com.zentaria.model.internal.physics.emfutil;

import com.zentaria.model.internal.GenericModelEntityList;
import com.zentaria.model.internal.IListMove;
import com.zentaria.model.internal.ISelectionFilterCache;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.MultiphysicsContributor;
import com.zentaria.model.internal.ParameterContainer;
import com.zentaria.model.internal.ParameterEntity;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.SelectionContainer;
import com.zentaria.model.internal.SelectionEntity;
import com.zentaria.model.internal.StudyContainer;
import com.zentaria.model.internal.physics.FeatureInfo;
import com.zentaria.model.internal.physics.FeatureInfoList;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsFeatureList;
import com.zentaria.model.internal.physics.PhysicsField;
import com.zentaria.model.internal.physics.PhysicsFieldList;
import com.zentaria.model.internal.physics.PhysicsPackage;
import com.zentaria.model.internal.physics.PhysicsProp;
import com.zentaria.model.internal.physics.PhysicsPropList;

import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Switch over the classes of the physics package, dispatching to the matching
 * <code>caseXXX</code> methods.
 */
public class PhysicsSwitch<T1> {
  /**
   * The package instance, looked up lazily the first time a switch is
   * constructed.
   */

  protected static PhysicsPackage physicsPackage;

  /**
   * The null check runs on every construction but assigns only once, so later instances reuse the
   * static field. doSwitchClass compares class containers against this field by identity, so it
   * must be set before any dispatch, which construction ensures.
   */
  public PhysicsSwitch() {
    if (physicsPackage == null) {
      physicsPackage = PhysicsPackage.eINSTANCE;
    }
  }

  /**
   * Calls <code>caseXXX</code> for each class of the model, until one returns a non null
   * value; it yields that value.
   * 
   * @return the first non-null result returned by a <code>caseXXX</code> call.
   */
  public T1 doSwitch(EObject theEObject) {
    // A null argument throws NullPointerException here, since eClass is called on it directly.
    return doSwitchClass(theEObject.eClass(), theEObject);
  }

  /**
   * Dispatches on the classifier ID if the class belongs to this package;
   * otherwise retries with the first super type, or falls back to the default case.
   */
  protected T1 doSwitchClass(EClass theEClass, EObject theEObject) {
    // Identity test: a class counts as a physics class only if its container is this exact package
    // object. Only then is its classifier ID used in doSwitchId, because classifier IDs are
    // numbered per package.
    if (theEClass.eContainer() == physicsPackage) {
      return doSwitchId(theEClass.getClassifierID(), theEObject);
    } else {
      // For a class from another package only the first super type is followed, recursively. For
      // example, a class whose first super type is PhysicsField dispatches like a PhysicsField,
      // and a class with no super types at all gets defaultCase.
      List<EClass> eSuperTypes = theEClass.getESuperTypes();
      return eSuperTypes.isEmpty() ? defaultCase(theEObject) : doSwitchClass(eSuperTypes.get(0), theEObject);
    }
  }

  /**
   * Calls <code>caseXXX</code> for each class of the model, until one returns a non null
   * value; it yields that value.
   * 
   * @return the first non-null result returned by a <code>caseXXX</code> call.
   */
  protected T1 doSwitchId(int classifierID, EObject theEObject) {
    // IDs 0 to 13 each map to one physics class and any other ID goes to defaultCase. Each case
    // casts the object, so the classifier ID must match the object's runtime type or a
    // ClassCastException follows.
    switch (classifierID) {
    case 0: {
      PhysicsFeature physicsFeature = (PhysicsFeature) theEObject;
      // Trace: if a subclass overrides only caseModelEntity to return "m", a PhysicsFeature gets
      // null from casePhysicsFeature, caseParameterEntity, caseStudyContainer,
      // caseMultiphysicsContributor, caseSelectionEntity and caseParameterContainer, then "m";
      // caseSelectionContainer and the later calls are never made.
      T1 result = casePhysicsFeature(physicsFeature);
      // The order of these fallbacks decides which override wins when a subclass overrides several
      // of them; every chain starts with the object's own class and ends with
      // casePrimitiveModelEntity, then defaultCase.
      if (result == null)
        result = caseParameterEntity(physicsFeature);
      if (result == null)
        result = caseStudyContainer(physicsFeature);
      if (result == null)
        result = caseMultiphysicsContributor(physicsFeature);
      if (result == null)
        result = caseSelectionEntity(physicsFeature);
      if (result == null)
        result = caseParameterContainer(physicsFeature);
      if (result == null)
        result = caseModelEntity(physicsFeature);
      if (result == null)
        result = caseSelectionContainer(physicsFeature);
      if (result == null)
        result = casePrimitiveModelEntity(physicsFeature);
      if (result == null)
        result = defaultCase(theEObject);
      return result;
    }
    case 1: {
      // Entry types have no inherited cases: if the entry handler returns null, defaultCase
      // decides directly. The unchecked cast relies on the entry implementation being a Map.Entry
      // with String keys and values of the named type.
      @SuppressWarnings("unchecked") Map.Entry<String, PhysicsFeature> physicsFeatureEntry = (Map.Entry<String, PhysicsFeature>) theEObject;
      T1 result = casePhysicsFeatureEntry(physicsFeatureEntry);
      if (result == null)
        result = defaultCase(theEObject);
      return result;
    }
    case 2: {
      // Besides the list cases, this list type also answers to caseIListMove and
      // caseISelectionFilterCache, which no other type in this switch reaches.
      PhysicsFeatureList physicsFeatureList = (PhysicsFeatureList) theEObject;
      T1 result = casePhysicsFeatureList(physicsFeatureList);
      if (result == null)
        result = caseModelEntityList(physicsFeatureList);
      if (result == null)
        result = caseIListMove(physicsFeatureList);
      if (result == null)
        result = caseISelectionFilterCache(physicsFeatureList);
      if (result == null)
        result = caseModelEntity(physicsFeatureList);
      if (result == null)
        result = casePrimitiveModelEntity(physicsFeatureList);
      if (result == null)
        result = defaultCase(theEObject);
      return result;
    }
    case 3: {
      PhysicsField physicsField = (PhysicsField) theEObject;
      // A PhysicsField only falls back to the two entity handlers before defaultCase.
      T1 result = casePhysicsField(physicsField);
      if (result == null)
        result = caseModelEntity(physicsField);
      if (result == null)
        result = casePrimitiveModelEntity(physicsField);
      if (result == null)
        result = defaultCase(theEObject);
      return result;
    }
    case 4: {
      @SuppressWarnings("unchecked") Map.Entry<String, PhysicsField> physicsFieldEntry = (Map.Entry<String, PhysicsField>) theEObject;
      T1 result = casePhysicsFieldEntry(physicsFieldEntry);
      if (result == null)
        result = defaultCase(theEObject);
      return result;
    }
    case 5: {
      PhysicsFieldList physicsFieldList = (PhysicsFieldList) theEObject;
      T1 result = casePhysicsFieldList(physicsFieldList);
      if (result == null)
        result = caseModelEntityList(physicsFieldList);
      if (result == null)
        result = caseModelEntity(physicsFieldList);
      if (result == null)
        result = casePrimitiveModelEntity(physicsFieldList);
      if (result == null)
        result = defaultCase(theEObject);
      return result;
    }
    case 6: {
      Physics physics = (Physics) theEObject;
      // Unlike PhysicsFeature, a Physics object never reaches caseParameterEntity or
      // caseParameterContainer.
      T1 result = casePhysics(physics);
      if (result == null)
        result = caseSelectionEntity(physics);
      if (result == null)
        result = caseStudyContainer(physics);
      if (result == null)
        result = caseMultiphysicsContributor(physics);
      if (result == null)
        result = caseModelEntity(physics);
      if (result == null)
        result = caseSelectionContainer(physics);
      if (result == null)
        result = casePrimitiveModelEntity(physics);
      if (result == null)
        result = defaultCase(theEObject);
      return result;
    }
    case 7: {
      @SuppressWarnings("unchecked") Map.Entry<String, Physics> physicsEntry = (Map.Entry<String, Physics>) theEObject;
      T1 result = casePhysicsEntry(physicsEntry);
      if (result == null)
        result = defaultCase(theEObject);
      return result;
    }
    case 8: {
      PhysicsProp physicsProp = (PhysicsProp) theEObject;
      // Here caseModelEntity is tried before caseParameterContainer and
      // caseMultiphysicsContributor, so an override of caseModelEntity wins over those for props,
      // while for PhysicsFeature the order is reversed.
      T1 result = casePhysicsProp(physicsProp);
      if (result == null)
        result = caseModelEntity(physicsProp);
      if (result == null)
        result = caseParameterContainer(physicsProp);
      if (result == null)
        result = caseMultiphysicsContributor(physicsProp);
      if (result == null)
        result = casePrimitiveModelEntity(physicsProp);
      if (result == null)
        result = defaultCase(theEObject);
      return result;
    }
    case 9: {
      @SuppressWarnings("unchecked") Map.Entry<String, PhysicsProp> physicsPropEntry = (Map.Entry<String, PhysicsProp>) theEObject;
      T1 result = casePhysicsPropEntry(physicsPropEntry);
      if (result == null)
        result = defaultCase(theEObject);
      return result;
    }
    case 10: {
      PhysicsPropList physicsPropList = (PhysicsPropList) theEObject;
      T1 result = casePhysicsPropList(physicsPropList);
      if (result == null)
        result = caseModelEntityList(physicsPropList);
      if (result == null)
        result = caseModelEntity(physicsPropList);
      if (result == null)
        result = casePrimitiveModelEntity(physicsPropList);
      if (result == null)
        result = defaultCase(theEObject);
      return result;
    }
    case 11: {
      FeatureInfo featureInfo = (FeatureInfo) theEObject;
      T1 result = caseFeatureInfo(featureInfo);
      if (result == null)
        result = caseModelEntity(featureInfo);
      if (result == null)
        result = casePrimitiveModelEntity(featureInfo);
      if (result == null)
        result = defaultCase(theEObject);
      return result;
    }
    case 12: {
      @SuppressWarnings("unchecked") Map.Entry<String, FeatureInfo> featureInfoEntry = (Map.Entry<String, FeatureInfo>) theEObject;
      T1 result = caseFeatureInfoEntry(featureInfoEntry);
      if (result == null)
        result = defaultCase(theEObject);
      return result;
    }
    case 13: {
      FeatureInfoList featureInfoList = (FeatureInfoList) theEObject;
      // FeatureInfoList is the only type routed through caseGenericModelEntityList, which is tried
      // before caseModelEntityList.
      T1 result = caseFeatureInfoList(featureInfoList);
      if (result == null)
        result = caseGenericModelEntityList(featureInfoList);
      if (result == null)
        result = caseModelEntityList(featureInfoList);
      if (result == null)
        result = caseModelEntity(featureInfoList);
      if (result == null)
        result = casePrimitiveModelEntity(featureInfoList);
      if (result == null)
        result = defaultCase(theEObject);
      return result;
    }
    // Reached for IDs outside 0 to 13; the object is passed on uncast.
    default:
      return defaultCase(theEObject);
    }
  }

  /**
   * Each case method returns null, meaning not handled, so dispatch moves to the next fallback; a
   * subclass overrides it to return a non-null value and end the chain.
   */
  public T1 casePhysicsFeature(PhysicsFeature object) {
    return null;
  }

  public T1 casePhysicsFeatureEntry(Map.Entry<String, PhysicsFeature> object) {
    return null;
  }

  public T1 casePhysicsProp(PhysicsProp object) {
    return null;
  }

  public T1 casePhysicsPropEntry(Map.Entry<String, PhysicsProp> object) {
    return null;
  }

  public T1 casePhysicsFeatureList(PhysicsFeatureList object) {
    return null;
  }

  public T1 casePhysicsFieldList(PhysicsFieldList object) {
    return null;
  }

  public T1 casePhysics(Physics object) {
    return null;
  }

  public T1 casePhysicsEntry(Map.Entry<String, Physics> object) {
    return null;
  }

  public T1 casePhysicsPropList(PhysicsPropList object) {
    return null;
  }

  public T1 caseFeatureInfo(FeatureInfo object) {
    return null;
  }

  public T1 caseFeatureInfoEntry(Map.Entry<String, FeatureInfo> object) {
    return null;
  }

  public T1 caseFeatureInfoList(FeatureInfoList object) {
    return null;
  }

  public T1 casePhysicsField(PhysicsField object) {
    return null;
  }

  public T1 casePhysicsFieldEntry(Map.Entry<String, PhysicsField> object) {
    return null;
  }

  public T1 casePrimitiveModelEntity(PrimitiveModelEntity object) {
    return null;
  }

  public T1 caseModelEntity(ModelEntity object) {
    return null;
  }

  public T1 caseSelectionContainer(SelectionContainer object) {
    return null;
  }

  public T1 caseSelectionEntity(SelectionEntity object) {
    return null;
  }

  public T1 caseParameterContainer(ParameterContainer object) {
    return null;
  }

  public T1 caseParameterEntity(ParameterEntity object) {
    return null;
  }

  public T1 caseStudyContainer(StudyContainer object) {
    return null;
  }

  /**
   * The type parameter only lets lists of any entity type be passed in; it plays no part in the
   * result.
   */
  public <T extends ModelEntity> T1 caseModelEntityList(ModelEntityList<T> object) {
    return null;
  }

  public T1 caseIListMove(IListMove object) {
    return null;
  }

  public T1 caseISelectionFilterCache(ISelectionFilterCache object) {
    return null;
  }

  public T1 caseMultiphysicsContributor(MultiphysicsContributor object) {
    return null;
  }

  public <T extends ModelEntity> T1 caseGenericModelEntityList(GenericModelEntityList<T> object) {
    return null;
  }

  /**
   * Last step of every chain, and the direct answer for classes outside the package with no super
   * types; returning null here makes doSwitch return null.
   */
  public T1 defaultCase(EObject object) {
    return null;
  }
}
