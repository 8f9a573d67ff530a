package com.zentaria.model.internal.events.emfutil;

import com.zentaria.model.internal.events.EventsPackage;
import com.zentaria.model.internal.events.ModelEntityEventAdapter;
import com.zentaria.model.internal.events.ModelEntityListEventAdapter;
import com.zentaria.model.internal.events.ModelEventAdapter;
import com.zentaria.model.internal.events.ParameterEntityAdapter;
import com.zentaria.model.internal.events.PropertyEntityAdapter;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 *
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * <!-- end-user-doc -->
 * @see com.zentaria.model.internal.events.EventsPackage
 * @generated
 */
public class EventsAdapterFactory extends AdapterFactoryImpl {
	/**
	 * The cached model package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static EventsPackage eventsPackage;

	/**
	 * Creates an instance of the adapter factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EventsAdapterFactory() {
		if (eventsPackage == null) {
			eventsPackage = EventsPackage.eINSTANCE;
		}
	}

	/**
	 * Returns whether this factory is applicable for the type of the object.
	 * <!-- begin-user-doc -->
	 * This implementation returns <code>true</code> if the object is either the model's package or is an instance object of the model.
	 * <!-- end-user-doc -->
	 * @return whether this factory is applicable for the type of the object.
	 * @generated
	 */
	public boolean isFactoryForType(Object object) {
		if (object == eventsPackage) {
			return true;
		}
		if (object instanceof EObject) {
			return ((EObject)object).eClass().getEPackage() == eventsPackage;
		}
		return false;
	}

	/**
	 * The switch that delegates to the <code>createXXX</code> methods.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected EventsSwitch<Adapter> eventsSwitch =
		new EventsSwitch<Adapter>() {
			@Override
			public Adapter caseModelEntityEventAdapter(ModelEntityEventAdapter object) {
				return createModelEntityEventAdapterAdapter();
			}
			@Override
			public Adapter caseModelEventAdapter(ModelEventAdapter object) {
				return createModelEventAdapterAdapter();
			}
			@Override
			public Adapter caseModelEntityListEventAdapter(ModelEntityListEventAdapter object) {
				return createModelEntityListEventAdapterAdapter();
			}
			@Override
			public Adapter caseParameterEntityAdapter(ParameterEntityAdapter object) {
				return createParameterEntityAdapterAdapter();
			}
			@Override
			public Adapter casePropertyEntityAdapter(PropertyEntityAdapter object) {
				return createPropertyEntityAdapterAdapter();
			}
			@Override
			public Adapter defaultCase(EObject object) {
				return createEObjectAdapter();
			}
		};

	/**
	 * Creates an adapter for the <code>target</code>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param target the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 * @generated
	 */
	public Adapter createAdapter(Notifier target) {
		return eventsSwitch.doSwitch((EObject)target);
	}


	/**
	 * Creates a new adapter for an object of class '{@link com.zentaria.model.internal.events.ModelEntityEventAdapter <em>Model Entity Event Adapter</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.zentaria.model.internal.events.ModelEntityEventAdapter
	 * @generated
	 */
	public Adapter createModelEntityEventAdapterAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.zentaria.model.internal.events.ModelEventAdapter <em>Model Event Adapter</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.zentaria.model.internal.events.ModelEventAdapter
	 * @generated
	 */
	public Adapter createModelEventAdapterAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.zentaria.model.internal.events.ModelEntityListEventAdapter <em>Model Entity List Event Adapter</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.zentaria.model.internal.events.ModelEntityListEventAdapter
	 * @generated
	 */
	public Adapter createModelEntityListEventAdapterAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.zentaria.model.internal.events.ParameterEntityAdapter <em>Parameter Entity Adapter</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.zentaria.model.internal.events.ParameterEntityAdapter
	 * @generated
	 */
	public Adapter createParameterEntityAdapterAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.zentaria.model.internal.events.PropertyEntityAdapter <em>Property Entity Adapter</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.zentaria.model.internal.events.PropertyEntityAdapter
	 * @generated
	 */
	public Adapter createPropertyEntityAdapterAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for the default case.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @generated
	 */
	public Adapter createEObjectAdapter() {
		return null;
	}

} //EventsAdapterFactory
