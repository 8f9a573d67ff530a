package com.zentaria.model.internal.events;

import com.zentaria.model.internal.events.impl.EventsPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The <code>EventsPackage</code> contains:
 * <ul>
 *     <li>ModelEventAdapter</li>
 *     <li>ModelEntityEventAdapter</li>
 *     <li>ModelEntityListEventAdapter</li>
 *     <li>ParameterEntityAdapter</li>
 *     <li>PropertyEntityAdapter</li>
 * </ul>
 * and corresponding literals, and enums.
 */
public interface EventsPackage extends EPackage
{

	/**
	 * The package name.
	 */
	String eNAME = "events";

	/**
	 * The package namespace URI.
	 */
	String eNS_URI = "http://www.zentaria.com/mph/events/v11";

	/**
	 * The package namespace name.
	 */
	String eNS_PREFIX = "com.zentaria.mph.events-v11";

	/**
	 * The singleton instance of the package.
	 */
	EventsPackage eINSTANCE = EventsPackageImpl.init();

	/**
	 * The meta object id for the '{@link ModelEventAdapter
	 * <em>Model Event Adapter</em>}' class. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see ModelEventAdapter
	 * @see EventsPackageImpl#getModelEventAdapter()
	 * @generated
	 */
	int MODEL_EVENT_ADAPTER = 1;
	/**
	 * The feature id for the '<em><b>Event Handler</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int MODEL_EVENT_ADAPTER__EVENT_HANDLER = 0;

	/**
	 * The feature id for the '<em><b>Model</b></em>' container reference. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int MODEL_EVENT_ADAPTER__MODEL = 1;

	/**
	 * The feature id for the '<em><b>External Handler</b></em>' attribute list. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int MODEL_EVENT_ADAPTER__EXTERNAL_HANDLER = 2;

	/**
	 * The feature id for the '<em><b>Tag</b></em>' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int MODEL_EVENT_ADAPTER__TAG = 3;

	/**
	 * The feature id for the '<em><b>Handle On Client And Server</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int MODEL_EVENT_ADAPTER__HANDLE_ON_CLIENT_AND_SERVER = 4;

	/**
	 * The number of structural features of the '<em>Model Event Adapter</em>' class. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int MODEL_EVENT_ADAPTER_FEATURE_COUNT = 5;

	/**
	 * The meta object id for the '{@link ModelEntityEventAdapter <em>Model Entity Event
	 * Adapter</em>}' class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see ModelEntityEventAdapter
	 * @see EventsPackageImpl#getModelEntityEventAdapter()
	 * @generated
	 */
	int MODEL_ENTITY_EVENT_ADAPTER = 0;

	/**
	 * The feature id for the '<em><b>Event Handler</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int MODEL_ENTITY_EVENT_ADAPTER__EVENT_HANDLER = MODEL_EVENT_ADAPTER__EVENT_HANDLER;

	/**
	 * The feature id for the '<em><b>Model</b></em>' container reference. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int MODEL_ENTITY_EVENT_ADAPTER__MODEL = MODEL_EVENT_ADAPTER__MODEL;

	/**
	 * The feature id for the '<em><b>External Handler</b></em>' attribute list. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int MODEL_ENTITY_EVENT_ADAPTER__EXTERNAL_HANDLER = MODEL_EVENT_ADAPTER__EXTERNAL_HANDLER;

	/**
	 * The feature id for the '<em><b>Tag</b></em>' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int MODEL_ENTITY_EVENT_ADAPTER__TAG = MODEL_EVENT_ADAPTER__TAG;

	/**
	 * The feature id for the '<em><b>Handle On Client And Server</b></em>' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int MODEL_ENTITY_EVENT_ADAPTER__HANDLE_ON_CLIENT_AND_SERVER = MODEL_EVENT_ADAPTER__HANDLE_ON_CLIENT_AND_SERVER;

	/**
	 * The feature id for the '<em><b>Event Type</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int MODEL_ENTITY_EVENT_ADAPTER__EVENT_TYPE = MODEL_EVENT_ADAPTER_FEATURE_COUNT + 0;

	/**
	 * The feature id for the '<em><b>Attribute ID</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int MODEL_ENTITY_EVENT_ADAPTER__ATTRIBUTE_ID = MODEL_EVENT_ADAPTER_FEATURE_COUNT + 1;

	/**
	 * The number of structural features of the '<em>Model Entity Event Adapter</em>' class. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int MODEL_ENTITY_EVENT_ADAPTER_FEATURE_COUNT = MODEL_EVENT_ADAPTER_FEATURE_COUNT + 2;

	/**
	 * The meta object id for the '{@link ModelEntityListEventAdapter <em>Model Entity List Event
	 * Adapter</em>}' class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see ModelEntityListEventAdapter
	 * @see EventsPackageImpl#getModelEntityListEventAdapter()
	 * @generated
	 */
	int MODEL_ENTITY_LIST_EVENT_ADAPTER = 2;

	/**
	 * The feature id for the '<em><b>Event Handler</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int MODEL_ENTITY_LIST_EVENT_ADAPTER__EVENT_HANDLER = MODEL_EVENT_ADAPTER__EVENT_HANDLER;

	/**
	 * The feature id for the '<em><b>Model</b></em>' container reference. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int MODEL_ENTITY_LIST_EVENT_ADAPTER__MODEL = MODEL_EVENT_ADAPTER__MODEL;

	/**
	 * The feature id for the '<em><b>External Handler</b></em>' attribute list. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int MODEL_ENTITY_LIST_EVENT_ADAPTER__EXTERNAL_HANDLER = MODEL_EVENT_ADAPTER__EXTERNAL_HANDLER;

	/**
	 * The feature id for the '<em><b>Tag</b></em>' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int MODEL_ENTITY_LIST_EVENT_ADAPTER__TAG = MODEL_EVENT_ADAPTER__TAG;

	/**
	 * The feature id for the '<em><b>Handle On Client And Server</b></em>' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int MODEL_ENTITY_LIST_EVENT_ADAPTER__HANDLE_ON_CLIENT_AND_SERVER = MODEL_EVENT_ADAPTER__HANDLE_ON_CLIENT_AND_SERVER;

	/**
	 * The feature id for the '<em><b>Event Type</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int MODEL_ENTITY_LIST_EVENT_ADAPTER__EVENT_TYPE = MODEL_EVENT_ADAPTER_FEATURE_COUNT + 0;

	/**
	 * The number of structural features of the '<em>Model Entity List Event Adapter</em>' class.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int MODEL_ENTITY_LIST_EVENT_ADAPTER_FEATURE_COUNT = MODEL_EVENT_ADAPTER_FEATURE_COUNT + 1;

	/**
	 * The meta object id for the '{@link ParameterEntityAdapter <em>Parameter Entity Adapter</em>}'
	 * class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see ParameterEntityAdapter
	 * @see EventsPackageImpl#getParameterEntityAdapter()
	 * @generated
	 */
	int PARAMETER_ENTITY_ADAPTER = 3;

	/**
	 * The feature id for the '<em><b>Event Handler</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int PARAMETER_ENTITY_ADAPTER__EVENT_HANDLER = MODEL_EVENT_ADAPTER__EVENT_HANDLER;

	/**
	 * The feature id for the '<em><b>Model</b></em>' container reference. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int PARAMETER_ENTITY_ADAPTER__MODEL = MODEL_EVENT_ADAPTER__MODEL;

	/**
	 * The feature id for the '<em><b>External Handler</b></em>' attribute list. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int PARAMETER_ENTITY_ADAPTER__EXTERNAL_HANDLER = MODEL_EVENT_ADAPTER__EXTERNAL_HANDLER;

	/**
	 * The feature id for the '<em><b>Tag</b></em>' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int PARAMETER_ENTITY_ADAPTER__TAG = MODEL_EVENT_ADAPTER__TAG;

	/**
	 * The feature id for the '<em><b>Handle On Client And Server</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int PARAMETER_ENTITY_ADAPTER__HANDLE_ON_CLIENT_AND_SERVER = MODEL_EVENT_ADAPTER__HANDLE_ON_CLIENT_AND_SERVER;

	/**
	 * The feature id for the '<em><b>Event Type</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int PARAMETER_ENTITY_ADAPTER__EVENT_TYPE = MODEL_EVENT_ADAPTER_FEATURE_COUNT + 0;

	/**
	 * The feature id for the '<em><b>Parameter Name</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int PARAMETER_ENTITY_ADAPTER__PARAMETER_NAME = MODEL_EVENT_ADAPTER_FEATURE_COUNT + 1;

	/**
	 * The feature id for the '<em><b>Feature ID</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int PARAMETER_ENTITY_ADAPTER__FEATURE_ID = MODEL_EVENT_ADAPTER_FEATURE_COUNT + 2;

	/**
	 * The number of structural features of the '<em>Parameter Entity Adapter</em>' class. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int PARAMETER_ENTITY_ADAPTER_FEATURE_COUNT = MODEL_EVENT_ADAPTER_FEATURE_COUNT + 3;

	/**
	 * The meta object id for the '{@link PropertyEntityAdapter
	 * <em>Property Entity Adapter</em>}' class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see PropertyEntityAdapter
	 * @see EventsPackageImpl#getPropertyEntityAdapter()
	 * @generated
	 */
	int PROPERTY_ENTITY_ADAPTER = 4;

	/**
	 * The feature id for the '<em><b>Event Handler</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int PROPERTY_ENTITY_ADAPTER__EVENT_HANDLER = MODEL_EVENT_ADAPTER__EVENT_HANDLER;

	/**
	 * The feature id for the '<em><b>Model</b></em>' container reference. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int PROPERTY_ENTITY_ADAPTER__MODEL = MODEL_EVENT_ADAPTER__MODEL;

	/**
	 * The feature id for the '<em><b>External Handler</b></em>' attribute list. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int PROPERTY_ENTITY_ADAPTER__EXTERNAL_HANDLER = MODEL_EVENT_ADAPTER__EXTERNAL_HANDLER;

	/**
	 * The feature id for the '<em><b>Tag</b></em>' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int PROPERTY_ENTITY_ADAPTER__TAG = MODEL_EVENT_ADAPTER__TAG;

	/**
	 * The feature id for the '<em><b>Handle On Client And Server</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int PROPERTY_ENTITY_ADAPTER__HANDLE_ON_CLIENT_AND_SERVER = MODEL_EVENT_ADAPTER__HANDLE_ON_CLIENT_AND_SERVER;

	/**
	 * The feature id for the '<em><b>Event Type</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int PROPERTY_ENTITY_ADAPTER__EVENT_TYPE = MODEL_EVENT_ADAPTER_FEATURE_COUNT + 0;

	/**
	 * The feature id for the '<em><b>Property Name</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int PROPERTY_ENTITY_ADAPTER__PROPERTY_NAME = MODEL_EVENT_ADAPTER_FEATURE_COUNT + 1;

	/**
	 * The feature id for the '<em><b>Operation ID</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int PROPERTY_ENTITY_ADAPTER__OPERATION_ID = MODEL_EVENT_ADAPTER_FEATURE_COUNT + 2;

	/**
	 * The number of structural features of the '<em>Property Entity Adapter</em>' class. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int PROPERTY_ENTITY_ADAPTER_FEATURE_COUNT = MODEL_EVENT_ADAPTER_FEATURE_COUNT + 3;

	/**
	 * The meta object id for the '{@link ENTITY_EVENT_TYPES <em>ENTITY EVENT TYPES</em>}' enum.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see ENTITY_EVENT_TYPES
	 * @see EventsPackageImpl#getENTITY_EVENT_TYPES()
	 * @generated
	 */
	int ENTITY_EVENT_TYPES = 5;

	/**
	 * The meta object id for the '{@link LIST_EVENT_TYPES <em>LIST EVENT TYPES</em>}' enum.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see LIST_EVENT_TYPES
	 * @see EventsPackageImpl#getLIST_EVENT_TYPES()
	 * @generated
	 */
	int LIST_EVENT_TYPES = 6;

	/**
	 * The meta object id for the '{@link PARAMETER_EVENT_TYPES <em>PARAMETER EVENT TYPES</em>}' enum.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see PARAMETER_EVENT_TYPES
	 * @see EventsPackageImpl#getPARAMETER_EVENT_TYPES()
	 * @generated
	 */
	int PARAMETER_EVENT_TYPES = 7;

	/**
	 * The meta object id for the '{@link PROPERTY_EVENT_TYPES <em>PROPERTY EVENT TYPES</em>}' enum.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see PROPERTY_EVENT_TYPES
	 * @see EventsPackageImpl#getPROPERTY_EVENT_TYPES()
	 * @generated
	 */
	int PROPERTY_EVENT_TYPES = 8;

	/**
	 * The meta object id for the '{@link IModelEventHandler <em>IModel Event Handler</em>}' data type.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @see IModelEventHandler
	 * @see EventsPackageImpl#getIModelEventHandler()
	 * @generated
	 */
	int IMODEL_EVENT_HANDLER = 9;

	/**
	 * Returns the meta object for class '{@link ModelEntityEventAdapter
	 * <em>Model Entity Event Adapter</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for class '<em>Model Entity Event Adapter</em>'.
	 * @see ModelEntityEventAdapter
	 * @generated
	 */
	EClass getModelEntityEventAdapter();

	/**
	 * Returns the meta object for the attribute '
	 * {@link ModelEntityEventAdapter#getEventType <em>Event Type</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>Event Type</em>'.
	 * @see ModelEntityEventAdapter#getEventType()
	 * @see #getModelEntityEventAdapter()
	 * @generated
	 */
	EAttribute getModelEntityEventAdapter_EventType();

	/**
	 * Returns the meta object for the attribute '
	 * {@link ModelEntityEventAdapter#getAttributeID <em>Attribute ID</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>Attribute ID</em>'.
	 * @see ModelEntityEventAdapter#getAttributeID()
	 * @see #getModelEntityEventAdapter()
	 * @generated
	 */
	EAttribute getModelEntityEventAdapter_AttributeID();

	/**
	 * Returns the meta object for class '{@link ModelEventAdapter
	 * <em>Model Event Adapter</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for class '<em>Model Event Adapter</em>'.
	 * @see ModelEventAdapter
	 * @generated
	 */
	EClass getModelEventAdapter();

	/**
	 * Returns the meta object for the reference '{@link ModelEventAdapter#getEventHandler <em>
	 * Event Handler</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the reference '<em>Event Handler</em>'.
	 * @see ModelEventAdapter#getEventHandler()
	 * @see #getModelEventAdapter()
	 * @generated
	 */
	EReference getModelEventAdapter_EventHandler();

	/**
	 * Returns the meta object for the container reference '{@link ModelEventAdapter#getModel <em>Model</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the container reference '<em>Model</em>'.
	 * @see ModelEventAdapter#getModel()
	 * @see #getModelEventAdapter()
	 * @generated
	 */
	EReference getModelEventAdapter_Model();

	/**
	 * Returns the meta object for the attribute list '{@link ModelEventAdapter#getExternalHandler
	 * <em>External Handler</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute list '<em>External Handler</em>'.
	 * @see ModelEventAdapter#getExternalHandler()
	 * @see #getModelEventAdapter()
	 * @generated
	 */
	EAttribute getModelEventAdapter_ExternalHandler();

	/**
	 * Returns the meta object for the attribute '
	 * {@link ModelEventAdapter#getTag <em>Tag</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>Tag</em>'.
	 * @see ModelEventAdapter#getTag()
	 * @see #getModelEventAdapter()
	 * @generated
	 */
	EAttribute getModelEventAdapter_Tag();

	/**
	 * Returns the meta object for the attribute '
	 * {@link ModelEventAdapter#isHandleOnClientAndServer
	 * <em>Handle On Client And Server</em>}'. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>Handle On Client And Server</em>'.
	 * @see ModelEventAdapter#isHandleOnClientAndServer()
	 * @see #getModelEventAdapter()
	 * @generated
	 */
	EAttribute getModelEventAdapter_HandleOnClientAndServer();

	/**
	 * Returns the meta object for class '{@link ModelEntityListEventAdapter
	 * <em>Model Entity List Event Adapter</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for class '<em>Model Entity List Event Adapter</em>'.
	 * @see ModelEntityListEventAdapter
	 * @generated
	 */
	EClass getModelEntityListEventAdapter();

	/**
	 * Returns the meta object for the attribute '
	 * {@link ModelEntityListEventAdapter#getEventType <em>Event Type</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>Event Type</em>'.
	 * @see ModelEntityListEventAdapter#getEventType()
	 * @see #getModelEntityListEventAdapter()
	 * @generated
	 */
	EAttribute getModelEntityListEventAdapter_EventType();

	/**
	 * Returns the meta object for class '{@link ParameterEntityAdapter
	 * <em>Parameter Entity Adapter</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for class '<em>Parameter Entity Adapter</em>'.
	 * @see ParameterEntityAdapter
	 * @generated
	 */
	EClass getParameterEntityAdapter();

	/**
	 * Returns the meta object for the attribute '
	 * {@link ParameterEntityAdapter#getEventType <em>Event Type</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>Event Type</em>'.
	 * @see ParameterEntityAdapter#getEventType()
	 * @see #getParameterEntityAdapter()
	 * @generated
	 */
	EAttribute getParameterEntityAdapter_EventType();

	/**
	 * Returns the meta object for the attribute '
	 * {@link ParameterEntityAdapter#getParameterName <em>Parameter Name</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>Parameter Name</em>'.
	 * @see ParameterEntityAdapter#getParameterName()
	 * @see #getParameterEntityAdapter()
	 * @generated
	 */
	EAttribute getParameterEntityAdapter_ParameterName();

	/**
	 * Returns the meta object for the attribute '
	 * {@link ParameterEntityAdapter#getFeatureID <em>Feature ID</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>Feature ID</em>'.
	 * @see ParameterEntityAdapter#getFeatureID()
	 * @see #getParameterEntityAdapter()
	 * @generated
	 */
	EAttribute getParameterEntityAdapter_FeatureID();

	/**
	 * Returns the meta object for class '{@link PropertyEntityAdapter
	 * <em>Property Entity Adapter</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for class '<em>Property Entity Adapter</em>'.
	 * @see PropertyEntityAdapter
	 * @generated
	 */
	EClass getPropertyEntityAdapter();

	/**
	 * Returns the meta object for the attribute '
	 * {@link PropertyEntityAdapter#getEventType <em>Event Type</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>Event Type</em>'.
	 * @see PropertyEntityAdapter#getEventType()
	 * @see #getPropertyEntityAdapter()
	 * @generated
	 */
	EAttribute getPropertyEntityAdapter_EventType();

	/**
	 * Returns the meta object for the attribute '
	 * {@link PropertyEntityAdapter#getPropertyName <em>Property Name</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>Property Name</em>'.
	 * @see PropertyEntityAdapter#getPropertyName()
	 * @see #getPropertyEntityAdapter()
	 * @generated
	 */
	EAttribute getPropertyEntityAdapter_PropertyName();

	/**
	 * Returns the meta object for the attribute '
	 * {@link PropertyEntityAdapter#getOperationID <em>Operation ID</em>}'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>Operation ID</em>'.
	 * @see PropertyEntityAdapter#getOperationID()
	 * @see #getPropertyEntityAdapter()
	 * @generated
	 */
	EAttribute getPropertyEntityAdapter_OperationID();

	/**
	 * Returns the meta object for enum '{@link ENTITY_EVENT_TYPES <em>ENTITY EVENT TYPES</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for enum '<em>ENTITY EVENT TYPES</em>'.
	 * @see ENTITY_EVENT_TYPES
	 * @generated
	 */
	EEnum getENTITY_EVENT_TYPES();

	/**
	 * Returns the meta object for enum '{@link LIST_EVENT_TYPES <em>LIST EVENT TYPES</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for enum '<em>LIST EVENT TYPES</em>'.
	 * @see LIST_EVENT_TYPES
	 * @generated
	 */
	EEnum getLIST_EVENT_TYPES();

	/**
	 * Returns the meta object for enum '{@link PARAMETER_EVENT_TYPES <em>PARAMETER EVENT TYPES</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for enum '<em>PARAMETER EVENT TYPES</em>'.
	 * @see PARAMETER_EVENT_TYPES
	 * @generated
	 */
	EEnum getPARAMETER_EVENT_TYPES();

	/**
	 * Returns the meta object for enum '{@link PROPERTY_EVENT_TYPES <em>PROPERTY EVENT TYPES</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for enum '<em>PROPERTY EVENT TYPES</em>'.
	 * @see PROPERTY_EVENT_TYPES
	 * @generated
	 */
	EEnum getPROPERTY_EVENT_TYPES();

	/**
	 * Returns the meta object for data type '{@link IModelEventHandler <em>IModel Event Handler</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @return the meta object for data type '<em>IModel Event Handler</em>'.
	 * @see IModelEventHandler
	 * @model instanceClass="com.zentaria.model.internal.events.IModelEventHandler"
	 * @generated
	 */
	EDataType getIModelEventHandler();

	/**
	 * Returns the factory that creates the instances of the model. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	EventsFactory getEventsFactory();

	/**
	 * <!-- begin-user-doc --> Defines literals for the meta
	 * objects that represent
	 * <ul>
	 * <li>each class,</li>
	 * <li>each feature of each class,</li>
	 * <li>each enum,</li>
	 * <li>and each data type</li>
	 * </ul>
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	interface Literals
	{
		/**
		 * The meta object literal for the '{@link ModelEntityEventAdapter
		 * <em>Model Entity Event Adapter</em>}' class. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @see ModelEntityEventAdapter
		 * @see EventsPackageImpl#getModelEntityEventAdapter()
		 * @generated
		 */
		EClass MODEL_ENTITY_EVENT_ADAPTER = eINSTANCE.getModelEntityEventAdapter();

		/**
		 * The meta object literal for the '
		 * {@link ModelEntityEventAdapter#getEventType <em>Event Type</em>}' attribute
		 * feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute MODEL_ENTITY_EVENT_ADAPTER__EVENT_TYPE = eINSTANCE.getModelEntityEventAdapter_EventType();

		/**
		 * The meta object literal for the '
		 * {@link ModelEntityEventAdapter#getAttributeID <em>Attribute ID</em>}' attribute
		 * feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute MODEL_ENTITY_EVENT_ADAPTER__ATTRIBUTE_ID = eINSTANCE.getModelEntityEventAdapter_AttributeID();

		/**
		 * The meta object literal for the '{@link ModelEventAdapter <em>Model Event Adapter</em>}'
		 * class. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @see ModelEventAdapter
		 * @see EventsPackageImpl#getModelEventAdapter()
		 * @generated
		 */
		EClass MODEL_EVENT_ADAPTER = eINSTANCE.getModelEventAdapter();

		/**
		 * The meta object literal for the '<em><b>Event Handler</b></em>' reference feature. <!--
		 * begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EReference MODEL_EVENT_ADAPTER__EVENT_HANDLER = eINSTANCE.getModelEventAdapter_EventHandler();

		/**
		 * The meta object literal for the '<em><b>Model</b></em>' container reference. <!--
		 * begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EReference MODEL_EVENT_ADAPTER__MODEL = eINSTANCE.getModelEventAdapter_Model();

		/**
		 * The meta object literal for the '<em><b>External Handler</b></em>' attribute list. <!--
		 * begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute MODEL_EVENT_ADAPTER__EXTERNAL_HANDLER = eINSTANCE.getModelEventAdapter_ExternalHandler();

		/**
		 * The meta object literal for the '<em><b>Tag</b></em>' attribute. <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute MODEL_EVENT_ADAPTER__TAG = eINSTANCE.getModelEventAdapter_Tag();

		/**
		 * The meta object literal for the '
		 * <em><b>Handle On Client And Server</b></em>' attribute. <!-- begin-user-doc --> <!--
		 * end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute MODEL_EVENT_ADAPTER__HANDLE_ON_CLIENT_AND_SERVER = eINSTANCE.getModelEventAdapter_HandleOnClientAndServer();

		/**
		 * The meta object literal for the '{@link ModelEntityListEventAdapter
		 * <em>Model Entity List Event Adapter</em>}' class. <!-- begin-user-doc --> <!--
		 * end-user-doc -->
		 * 
		 * @see ModelEntityListEventAdapter
		 * @see EventsPackageImpl#getModelEntityListEventAdapter()
		 * @generated
		 */
		EClass MODEL_ENTITY_LIST_EVENT_ADAPTER = eINSTANCE.getModelEntityListEventAdapter();

		/**
		 * The meta object literal for the '
		 * {@link ModelEntityListEventAdapter#getEventType <em>Event Type</em>}' attribute
		 * feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute MODEL_ENTITY_LIST_EVENT_ADAPTER__EVENT_TYPE = eINSTANCE.getModelEntityListEventAdapter_EventType();

		/**
		 * The meta object literal for the '{@link ParameterEntityAdapter
		 * <em>Parameter Entity Adapter</em>}' class. <!-- begin-user-doc --> <!--
		 * end-user-doc -->
		 * 
		 * @see ParameterEntityAdapter
		 * @see EventsPackageImpl#getParameterEntityAdapter()
		 * @generated
		 */
		EClass PARAMETER_ENTITY_ADAPTER = eINSTANCE.getParameterEntityAdapter();

		/**
		 * The meta object literal for the '
		 * {@link ParameterEntityAdapter#getEventType <em>Event Type</em>}' attribute
		 * feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute PARAMETER_ENTITY_ADAPTER__EVENT_TYPE = eINSTANCE.getParameterEntityAdapter_EventType();

		/**
		 * The meta object literal for the '
		 * {@link ParameterEntityAdapter#getParameterName <em>Parameter Name</em>}' attribute
		 * feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute PARAMETER_ENTITY_ADAPTER__PARAMETER_NAME = eINSTANCE.getParameterEntityAdapter_ParameterName();

		/**
		 * The meta object literal for the '{@link ParameterEntityAdapter#getFeatureID
		 * <em>Feature ID</em>}' attribute feature. <!-- begin-user-doc --> <!--
		 * end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute PARAMETER_ENTITY_ADAPTER__FEATURE_ID = eINSTANCE.getParameterEntityAdapter_FeatureID();

		/**
		 * The meta object literal for the '{@link PropertyEntityAdapter
		 * <em>Property Entity Adapter</em>}' class. <!-- begin-user-doc --> <!--
		 * end-user-doc -->
		 * 
		 * @see PropertyEntityAdapter
		 * @see EventsPackageImpl#getPropertyEntityAdapter()
		 * @generated
		 */
		EClass PROPERTY_ENTITY_ADAPTER = eINSTANCE.getPropertyEntityAdapter();

		/**
		 * The meta object literal for the '
		 * {@link PropertyEntityAdapter#getEventType <em>Event Type</em>}' attribute
		 * feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute PROPERTY_ENTITY_ADAPTER__EVENT_TYPE = eINSTANCE.getPropertyEntityAdapter_EventType();

		/**
		 * The meta object literal for the '
		 * {@link PropertyEntityAdapter#getPropertyName <em>Property Name</em>}' attribute
		 * feature. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute PROPERTY_ENTITY_ADAPTER__PROPERTY_NAME = eINSTANCE.getPropertyEntityAdapter_PropertyName();

		/**
		 * The meta object literal for the '{@link PropertyEntityAdapter#getOperationID <em>
		 * Operation ID</em>}' attribute feature. <!-- begin-user-doc --> <!--
		 * end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute PROPERTY_ENTITY_ADAPTER__OPERATION_ID = eINSTANCE.getPropertyEntityAdapter_OperationID();

		/**
		 * The meta object literal for the '{@link ENTITY_EVENT_TYPES
		 * <em>ENTITY EVENT TYPES</em>}' enum. <!-- begin-user-doc --> <!--
		 * end-user-doc -->
		 * 
		 * @see ENTITY_EVENT_TYPES
		 * @see EventsPackageImpl#getENTITY_EVENT_TYPES()
		 * @generated
		 */
		EEnum ENTITY_EVENT_TYPES = eINSTANCE.getENTITY_EVENT_TYPES();

		/**
		 * The meta object literal for the '{@link LIST_EVENT_TYPES <em>LIST EVENT TYPES</em>}'
		 * enum. <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @see LIST_EVENT_TYPES
		 * @see EventsPackageImpl#getLIST_EVENT_TYPES()
		 * @generated
		 */
		EEnum LIST_EVENT_TYPES = eINSTANCE.getLIST_EVENT_TYPES();

		/**
		 * The meta object literal for the '{@link PARAMETER_EVENT_TYPES
		 * <em>PARAMETER EVENT TYPES</em>}' enum. <!-- begin-user-doc --> <!--
		 * end-user-doc -->
		 *
		 * @see PARAMETER_EVENT_TYPES
		 * @see EventsPackageImpl#getPARAMETER_EVENT_TYPES()
		 * @generated
		 */
		EEnum PARAMETER_EVENT_TYPES = eINSTANCE.getPARAMETER_EVENT_TYPES();

		/**
		 * The meta object literal for the '{@link PROPERTY_EVENT_TYPES
		 * <em>PROPERTY EVENT TYPES</em>}' enum. <!-- begin-user-doc --> <!--
		 * end-user-doc -->
		 * 
		 * @see PROPERTY_EVENT_TYPES
		 * @see EventsPackageImpl#getPROPERTY_EVENT_TYPES()
		 * @generated
		 */
		EEnum PROPERTY_EVENT_TYPES = eINSTANCE.getPROPERTY_EVENT_TYPES();

		/**
		 * The meta object literal for the '{@link IModelEventHandler <em>IModel Event Handler</em>}' data type.
		 * <!-- begin-user-doc --> <!-- end-user-doc -->
		 *
		 * @see IModelEventHandler
		 * @see EventsPackageImpl#getIModelEventHandler()
		 * @generated
		 */
		EDataType IMODEL_EVENT_HANDLER = eINSTANCE.getIModelEventHandler();

	}

}
