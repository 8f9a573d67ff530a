/*
 * Creates instances and converts values for the events model. init returns the factory registered
 * under the events namespace URI, or a new one if there is none. create maps a class's classifier
 * ID to a new adapter implementation, and createFromString and convertToString map a data type's
 * classifier ID to the matching enum parser or printer. Only the IDs listed in each switch are
 * handled, and any other ID raises IllegalArgumentException naming the class or data type. Parsing
 * and printing are inverses: a value printed with toString is read back through the enum's get
 * lookup.
 */
package com.zentaria.model.internal.events.impl;

import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.EventsFactory;
import com.zentaria.model.internal.events.EventsPackage;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityEventAdapter;
import com.zentaria.model.internal.events.ModelEntityListEventAdapter;
import com.zentaria.model.internal.events.PARAMETER_EVENT_TYPES;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.events.ParameterEntityAdapter;
import com.zentaria.model.internal.events.PropertyEntityAdapter;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class EventsFactoryImpl extends EFactoryImpl implements EventsFactory{
	/**
	 * Creates an instance of the factory
	 */
	public static EventsFactory init()	{
		try	{
			// The registry lookup comes first, so a factory already registered under this
			// namespace URI wins over a fresh instance; if the registered object is not an
			// EventsFactory, the cast throws and the catch below handles it.
			EventsFactory theEventsFactory = (EventsFactory) EPackage.Registry.INSTANCE.getEFactory("http://www.zentaria.com/mph/events/v11");
			if (theEventsFactory != null) return theEventsFactory;
		}catch (Exception exception){
			// Lookup or cast failures are only logged, and control falls through to building a new
			// factory, so init never returns null.
			EcorePlugin.INSTANCE.log(exception);
		}
		return new EventsFactoryImpl();
	}
	/**
	 * Creates an EventsFactoryImpl.
	 */
	public EventsFactoryImpl(){
		super();
	}

	public EObject create(EClass eClass){
		// Classifier ID 1 has no case, so asking for that class fails like any unknown ID; for
		// example, an EClass with ID 2 yields a new ModelEntityListEventAdapterImpl.
		switch (eClass.getClassifierID()) {
			case 0: return createModelEntityEventAdapter();
			case 2: return createModelEntityListEventAdapter();
			case 3: return createParameterEntityAdapter();
			case 4: return createPropertyEntityAdapter();
			default: throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	public Object createFromString(EDataType eDataType, String initialValue){
		// Data type IDs 5 to 8 select one of the four enum parsers, and class IDs are not accepted
		// here.
		switch (eDataType.getClassifierID()){
			case 5:
				return createENTITY_EVENT_TYPESFromString(eDataType, initialValue);
			case 6:
				return createLIST_EVENT_TYPESFromString(eDataType, initialValue);
			case 7:
				return createPARAMETER_EVENT_TYPESFromString(eDataType, initialValue);
			case 8:
				return createPROPERTY_EVENT_TYPESFromString(eDataType, initialValue);
			default: throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Uses the same ID mapping as createFromString, so a value printed through one case parses
	 * back through the same case.
	 */
	public String convertToString(EDataType eDataType, Object instanceValue){
		switch (eDataType.getClassifierID()){
			case 5:
				return convertENTITY_EVENT_TYPESToString(eDataType, instanceValue);
			case 6:
				return convertLIST_EVENT_TYPESToString(eDataType, instanceValue);
			case 7:
				return convertPARAMETER_EVENT_TYPESToString(eDataType, instanceValue);
			case 8:
				return convertPROPERTY_EVENT_TYPESToString(eDataType, instanceValue);
			default: throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	public ModelEntityEventAdapter createModelEntityEventAdapter(){
		// Each call builds a new adapter that no other caller shares.
		ModelEntityEventAdapterImpl modelEntityEventAdapter = new ModelEntityEventAdapterImpl();
		return modelEntityEventAdapter;
	}

	public ModelEntityListEventAdapter createModelEntityListEventAdapter()	{
		ModelEntityListEventAdapterImpl modelEntityListEventAdapter = new ModelEntityListEventAdapterImpl();
		return modelEntityListEventAdapter;
	}

	public ParameterEntityAdapter createParameterEntityAdapter(){
		ParameterEntityAdapterImpl parameterEntityAdapter = new ParameterEntityAdapterImpl();
		return parameterEntityAdapter;
	}

	public PropertyEntityAdapter createPropertyEntityAdapter(){
		PropertyEntityAdapterImpl propertyEntityAdapter = new PropertyEntityAdapterImpl();
		return propertyEntityAdapter;
	}

	public ENTITY_EVENT_TYPES createENTITY_EVENT_TYPESFromString(EDataType eDataType, String initialValue){
		// get returns null for a string that matches no enumerator, and that null is turned into
		// an IllegalArgumentException rather than returned.
		ENTITY_EVENT_TYPES result = ENTITY_EVENT_TYPES.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertENTITY_EVENT_TYPESToString(EDataType eDataType, Object instanceValue){
		// A null value prints as null instead of throwing; otherwise the enumerator's toString is
		// used, which is the form the matching create method reads back.
		return instanceValue == null ? null : instanceValue.toString();
	}

	public LIST_EVENT_TYPES createLIST_EVENT_TYPESFromString(EDataType eDataType, String initialValue){
		LIST_EVENT_TYPES result = LIST_EVENT_TYPES.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertLIST_EVENT_TYPESToString(EDataType eDataType, Object instanceValue){
		return instanceValue == null ? null : instanceValue.toString();
	}

	public PARAMETER_EVENT_TYPES createPARAMETER_EVENT_TYPESFromString(EDataType eDataType, String initialValue){
		PARAMETER_EVENT_TYPES result = PARAMETER_EVENT_TYPES.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertPARAMETER_EVENT_TYPESToString(EDataType eDataType, Object instanceValue){
		return instanceValue == null ? null : instanceValue.toString();
	}

	public PROPERTY_EVENT_TYPES createPROPERTY_EVENT_TYPESFromString(EDataType eDataType, String initialValue){
		PROPERTY_EVENT_TYPES result = PROPERTY_EVENT_TYPES.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertPROPERTY_EVENT_TYPESToString(EDataType eDataType, Object instanceValue){
		return instanceValue == null ? null : instanceValue.toString();
	}

	public EventsPackage getEventsPackage()	{
		// Casts the package this factory is attached to, so it relies on that package being an
		// EventsPackage.
		return (EventsPackage) getEPackage();
	}
	/**
	 * @deprecated
	 */
	@Deprecated
	public static EventsPackage	getPackage(){
		// Static access to the package singleton, independent of any factory instance.
		return EventsPackage.eINSTANCE;
	}	
}
