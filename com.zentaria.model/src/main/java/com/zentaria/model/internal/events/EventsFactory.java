package com.zentaria.model.internal.events;

import com.zentaria.model.internal.events.impl.EventsFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * MPH Model API: A class used by Eclipse when creating the Events model.
 */
public interface EventsFactory extends EFactory
{
	/**
	 * The singleton instance of the factory.
	 */
	EventsFactory eINSTANCE = EventsFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Model Entity Event Adapter</em>'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>Model Entity Event Adapter</em>'.
	 * @generated
	 */
	ModelEntityEventAdapter createModelEntityEventAdapter();

	/**
	 * Returns a new object of class '<em>Model Entity List Event Adapter</em>'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>Model Entity List Event Adapter</em>'.
	 * @generated
	 */
	ModelEntityListEventAdapter createModelEntityListEventAdapter();

	/**
	 * Returns a new object of class '<em>Parameter Entity Adapter</em>'. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>Parameter Entity Adapter</em>'.
	 * @generated
	 */
	ParameterEntityAdapter createParameterEntityAdapter();

	/**
	 * Returns a new object of class '<em>Property Entity Adapter</em>'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>Property Entity Adapter</em>'.
	 * @generated
	 */
	PropertyEntityAdapter createPropertyEntityAdapter();

	/**
	 * Returns the package supported by this factory.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the package supported by this factory.
	 * @generated
	 */
	EventsPackage getEventsPackage();

}
