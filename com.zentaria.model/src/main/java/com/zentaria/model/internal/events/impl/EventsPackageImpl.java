/*
 * Supplies the runtime metadata for the events model. init builds or reuses the package, has the
 * model package load its metadata, fixes instance class names, freezes the package and registers
 * it under its namespace URI. Each getter fetches a classifier from the registered package by its
 * position in the classifier list and caches it in a field, and each feature getter indexes into
 * that classifier's structural features. These indexes depend on the order of classifiers and
 * features in the loaded metadata, and the getters expect the package to be in the registry. The
 * model, shape function and physics packages are fixed in the same init pass.
 */
package com.zentaria.model.internal.events.impl;

import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.events.EventsFactory;
import com.zentaria.model.internal.events.EventsPackage;
import com.zentaria.model.internal.impl.ModelPackageImpl;
import com.zentaria.model.internal.physics.PhysicsPackage;
import com.zentaria.model.internal.physics.impl.PhysicsPackageImpl;
import com.zentaria.model.internal.shapefunctions.ShapefunctionsPackage;
import com.zentaria.model.internal.shapefunctions.impl.ShapefunctionsPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class EventsPackageImpl extends EPackageImpl implements EventsPackage {
	/**
	 * Cached classifiers, filled on first access by the getters below; null means the classifier
	 * has not been looked up yet.
	 */
	private EClass modelEntityEventAdapter = null;
	private EClass modelEventAdapter = null;
	private EClass modelEntityListEventAdapter = null;
	private EClass parameterEntityAdapter = null;
	private EClass propertyEntityAdapter = null;
	private EEnum entityEventTypes = null;
	private EEnum listEventTypes = null;
	private EEnum parameterEventTypes = null;
	private EEnum propertyEventTypes = null;
	private EDataType iModelEventHandler = null;
	/**
	 * Static, so it guards init for the life of the class across all instances; nothing resets it.
	 */
	private static boolean initialized = false;
	/**
	 * Per-instance guard that makes fixPackageContents do its work only once.
	 */
	private boolean packageContentsFixed = false;
	
	private EventsPackageImpl(){
		// Private, so instances come only from init; each is bound to the events namespace URI and
		// the factory singleton.
		super("http://www.zentaria.com/mph/events/v11", EventsFactory.eINSTANCE);
	}
	
	public static EventsPackage	init(){
		// After the first call, this returns whatever the registry holds for the namespace URI
		// instead of building again.
		if (initialized) return (EventsPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/events/v11");
		// investigate via Registry
		EventsPackageImpl theEventsPackage = (EventsPackageImpl) (EPackage.Registry.INSTANCE.get("http://www.zentaria.com/mph/events/v11") instanceof EventsPackageImpl ? EPackage.Registry.INSTANCE.get("http://www.zentaria.com/mph/events/v11") : new EventsPackageImpl());
		// Set before the dependency packages are touched, so any call to init made while this one
		// is still running takes the early return above instead of constructing a second package.
		initialized = true;
		// initialize dependencies
		com.zentaria.model.internal.impl.ModelPackageImpl theModelPackage = (ModelPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11") instanceof ModelPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/v11") : ModelPackage.eINSTANCE);
		com.zentaria.model.internal.shapefunctions.impl.ShapefunctionsPackageImpl theShapefunctionsPackage = (ShapefunctionsPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/shapefunctions/v11") instanceof ShapefunctionsPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/shapefunctions/v11") : ShapefunctionsPackage.eINSTANCE);
		com.zentaria.model.internal.physics.impl.PhysicsPackageImpl thePhysicsPackage = (PhysicsPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/physics/v11") instanceof PhysicsPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/physics/v11") : PhysicsPackage.eINSTANCE);
		// load the model package meta-data
		theModelPackage.loadPackage();
		
		// Fix loaded packages
		theEventsPackage.fixPackageContents();
		// The dependency packages are fixed after this one, and all of them before freeze, which
		// marks this package's metadata as unchangeable.
		theModelPackage.fixPackageContents();
		theShapefunctionsPackage.fixPackageContents();
		thePhysicsPackage.fixPackageContents();
		// Mark meta-data to indicate it can't be changed
		theEventsPackage.freeze();
		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put("http://www.zentaria.com/mph/events/v11", theEventsPackage);
		// A package built here is registered last, so it only appears in the registry once it has
		// been fixed and frozen.
		return theEventsPackage;
	}

	public EClass getModelEntityEventAdapter(){
		// Classifier index 2 of the registered package is taken as this class; the lookup goes
		// through the registry rather than this instance, so the package must be registered under
		// the URI.
		if (modelEntityEventAdapter == null) modelEntityEventAdapter = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/events/v11").getEClassifiers().get(2);
		return modelEntityEventAdapter;
	}

	public EAttribute getModelEntityEventAdapter_EventType(){
		// Feature index 0 is returned as the event type and index 1 as the attribute ID, so a
		// change to feature order in the metadata would shift what these getters return.
		return (EAttribute) getModelEntityEventAdapter().getEStructuralFeatures().get(0);
	}

	public EAttribute getModelEntityEventAdapter_AttributeID(){
		return (EAttribute) getModelEntityEventAdapter().getEStructuralFeatures().get(1);
	}

	public EClass getModelEventAdapter(){
		// Index 3 in the classifier list; the five feature getters below use positions 0 to 4, two
		// references first and then three attributes, matching their casts.
		if (modelEventAdapter == null) modelEventAdapter = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/events/v11").getEClassifiers().get(3);
		return modelEventAdapter;
	}

	public EReference getModelEventAdapter_EventHandler(){
		return (EReference) getModelEventAdapter().getEStructuralFeatures().get(0);
	}

	public EReference getModelEventAdapter_Model(){
		return (EReference) getModelEventAdapter().getEStructuralFeatures().get(1);
	}

	public EAttribute getModelEventAdapter_ExternalHandler(){
		return (EAttribute) getModelEventAdapter().getEStructuralFeatures().get(2);
	}

	public EAttribute getModelEventAdapter_Tag(){
		return (EAttribute) getModelEventAdapter().getEStructuralFeatures().get(3);
	}

	public EAttribute getModelEventAdapter_HandleOnClientAndServer(){
		return (EAttribute) getModelEventAdapter().getEStructuralFeatures().get(4);
	}
	/**
	 * Returns the meta object for class '{@link com.zentaria.model.internal.events.ModelEntityListEventAdapter ModelEntityListEventAdapter}'.
	 * @return the meta object for class '<em>Model Entity List Event Adapter</em>'.
	 * @see com.zentaria.model.internal.events.ModelEntityListEventAdapter
	 */
	public EClass getModelEntityListEventAdapter(){
		// Index 4 in the classifier list.
		if (modelEntityListEventAdapter == null)
			modelEntityListEventAdapter = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/events/v11").getEClassifiers().get(4);
		return modelEntityListEventAdapter;
	}

	public EAttribute getModelEntityListEventAdapter_EventType(){
		return (EAttribute) getModelEntityListEventAdapter().getEStructuralFeatures().get(0);
	}

	public EClass getParameterEntityAdapter(){
		// Index 5; the parameter and property adapters each expose three features, at positions 0
		// to 2.
		if (parameterEntityAdapter == null) parameterEntityAdapter = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/events/v11").getEClassifiers().get(5);
		return parameterEntityAdapter;
	}

	public EAttribute getParameterEntityAdapter_EventType(){
		return (EAttribute) getParameterEntityAdapter().getEStructuralFeatures().get(0);
	}

	public EAttribute getParameterEntityAdapter_ParameterName(){
		return (EAttribute) getParameterEntityAdapter().getEStructuralFeatures().get(1);
	}

	public EAttribute getParameterEntityAdapter_FeatureID(){
		return (EAttribute) getParameterEntityAdapter().getEStructuralFeatures().get(2);
	}

	public EClass getPropertyEntityAdapter(){
		// Index 7, one past the enum at index 6, because classes and enums are interleaved in the
		// classifier list.
		if (propertyEntityAdapter == null) propertyEntityAdapter = (EClass) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/events/v11").getEClassifiers().get(7);
		return propertyEntityAdapter;
	}

	public EAttribute getPropertyEntityAdapter_EventType(){
		return (EAttribute) getPropertyEntityAdapter().getEStructuralFeatures().get(0);
	}

	public EAttribute getPropertyEntityAdapter_PropertyName(){
		return (EAttribute) getPropertyEntityAdapter().getEStructuralFeatures().get(1);
	}

	public EAttribute getPropertyEntityAdapter_OperationID(){
		return (EAttribute) getPropertyEntityAdapter().getEStructuralFeatures().get(2);
	}

	public EEnum getENTITY_EVENT_TYPES(){
		// The enums sit at indexes 0, 1, 6 and 8 and the handler data type at 9, so these getters
		// together expect at least ten classifiers in this order.
		if (entityEventTypes == null) entityEventTypes = (EEnum) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/events/v11").getEClassifiers().get(0);
		return entityEventTypes;
	}

	public EEnum getLIST_EVENT_TYPES(){
		if (listEventTypes == null) listEventTypes = (EEnum) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/events/v11").getEClassifiers().get(1);
		return listEventTypes;
	}

	public EEnum getPARAMETER_EVENT_TYPES(){
		if (parameterEventTypes == null) parameterEventTypes = (EEnum) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/events/v11").getEClassifiers().get(6);
		return parameterEventTypes;
	}

	public EEnum getPROPERTY_EVENT_TYPES(){
		if (propertyEventTypes == null) propertyEventTypes = (EEnum) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/events/v11").getEClassifiers().get(8);

		return propertyEventTypes;
	}

	public EDataType getIModelEventHandler(){
		// Looked up as an EDataType at index 9, the highest position used by these getters.
		if (iModelEventHandler == null) iModelEventHandler = (EDataType) EPackage.Registry.INSTANCE.getEPackage("http://www.zentaria.com/mph/events/v11").getEClassifiers().get(9);
		return iModelEventHandler;
	}

	public EventsFactory getEventsFactory(){
		// Returns the factory bound in the constructor, cast to the events factory type.
		return (EventsFactory) getEFactoryInstance();
	}

	public void fixPackageContents(){
		// Later calls return here, so fixEClassifiers runs at most once per package instance.
		if (packageContentsFixed) return;
		packageContentsFixed = true;
		// fixEClassifiers walks the package's classifiers and applies fixInstanceClass to them.
		fixEClassifiers();
	}

	protected void fixInstanceClass(EClassifier eClass){
		// Only classifiers without an instance class name are changed; a classifier named
		// ModelEventAdapter gets com.zentaria.model.internal.events.ModelEventAdapter, and
		// setGeneratedClassName then records that name as generated.
		if (eClass.getInstanceClassName() == null){
			eClass.setInstanceClassName("com.zentaria.model.internal.events." + eClass.getName());
			setGeneratedClassName(eClass);
		}
	}
	
}
