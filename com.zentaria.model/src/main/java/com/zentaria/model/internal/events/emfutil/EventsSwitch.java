package com.zentaria.model.internal.events.emfutil;

import com.zentaria.model.internal.events.EventsPackage;
import com.zentaria.model.internal.events.ModelEntityEventAdapter;
import com.zentaria.model.internal.events.ModelEntityListEventAdapter;
import com.zentaria.model.internal.events.ModelEventAdapter;
import com.zentaria.model.internal.events.ParameterEntityAdapter;
import com.zentaria.model.internal.events.PropertyEntityAdapter;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 *
 * The <b>Switch</b> for the model's inheritance hierarchy.
 * It supports the call {@link #doSwitch(EObject) doSwitch(object)}
 * to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object
 * and proceeding up the inheritance hierarchy
 * until a non-null result is returned,
 * which is the result of the switch.
 * <!-- end-user-doc -->
 * @see com.zentaria.model.internal.events.EventsPackage
 * @generated
 */
public class EventsSwitch<T> {
	/**
	 * The cached model package
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static EventsPackage eventsPackage;

	/**
	 * Creates an instance of the switch.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EventsSwitch() {
		if (eventsPackage == null) {
			eventsPackage = EventsPackage.eINSTANCE;
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	public T doSwitch(EObject theEObject) {
		return doSwitchClass(theEObject.eClass(), theEObject);
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	protected T doSwitchClass(EClass theEClass, EObject theEObject) {
		if (theEClass.eContainer() == eventsPackage) {
			return doSwitchClassifier(theEClass.getClassifierID(), theEObject);
		}
		else {
			List<EClass> eSuperTypes = theEClass.getESuperTypes();
			return
				eSuperTypes.isEmpty() ?
					defaultCase(theEObject) :
					doSwitchClass(eSuperTypes.get(0), theEObject);
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	protected T doSwitchClassifier(int classifierID, EObject theEObject) {
		switch (classifierID) {
			case 0: { // ModelEntityEventAdapter
				ModelEntityEventAdapter modelEntityEventAdapter = (ModelEntityEventAdapter)theEObject;
				T result = caseModelEntityEventAdapter(modelEntityEventAdapter);
				if (result == null) result = caseModelEventAdapter(modelEntityEventAdapter);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 1: { // ModelEventAdapter
				ModelEventAdapter modelEventAdapter = (ModelEventAdapter)theEObject;
				T result = caseModelEventAdapter(modelEventAdapter);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 2: { // ModelEntityListEventAdapter
				ModelEntityListEventAdapter modelEntityListEventAdapter = (ModelEntityListEventAdapter)theEObject;
				T result = caseModelEntityListEventAdapter(modelEntityListEventAdapter);
				if (result == null) result = caseModelEventAdapter(modelEntityListEventAdapter);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 3: { // ParameterEntityAdapter
				ParameterEntityAdapter parameterEntityAdapter = (ParameterEntityAdapter)theEObject;
				T result = caseParameterEntityAdapter(parameterEntityAdapter);
				if (result == null) result = caseModelEventAdapter(parameterEntityAdapter);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 4: { // PropertyEntityAdapter
				PropertyEntityAdapter propertyEntityAdapter = (PropertyEntityAdapter)theEObject;
				T result = casePropertyEntityAdapter(propertyEntityAdapter);
				if (result == null) result = caseModelEventAdapter(propertyEntityAdapter);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default: return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Model Entity Event Adapter</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Model Entity Event Adapter</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseModelEntityEventAdapter(ModelEntityEventAdapter object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Model Event Adapter</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Model Event Adapter</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseModelEventAdapter(ModelEventAdapter object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Model Entity List Event Adapter</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Model Entity List Event Adapter</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseModelEntityListEventAdapter(ModelEntityListEventAdapter object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Parameter Entity Adapter</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Parameter Entity Adapter</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseParameterEntityAdapter(ParameterEntityAdapter object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Property Entity Adapter</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Property Entity Adapter</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T casePropertyEntityAdapter(PropertyEntityAdapter object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch, but this is the last case anyway.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	public T defaultCase(EObject object) {
		return null;
	}

} //EventsSwitch
