package com.zentaria.model.internal.events;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Property Entity Adapter</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.zentaria.model.internal.events.PropertyEntityAdapter#getEventType <em>Event Type</em>}</li>
 *   <li>{@link com.zentaria.model.internal.events.PropertyEntityAdapter#getPropertyName <em>Property Name</em>}</li>
 *   <li>{@link com.zentaria.model.internal.events.PropertyEntityAdapter#getOperationID <em>Operation ID</em>}</li>
 * </ul>
 * </p>
 *
 * @model
 * @generated
 */
public interface PropertyEntityAdapter extends ModelEventAdapter {
	/**
	 * Returns the value of the '<em><b>Event Type</b></em>' attribute.
	 * The literals are from the enumeration {@link com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Event Type</em>' attribute.
	 * @see com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES
	 * @see #setEventType(PROPERTY_EVENT_TYPES)
	 * @model
	 * @generated
	 */
	PROPERTY_EVENT_TYPES getEventType();

	/**
	 * Sets the value of the '{@link com.zentaria.model.internal.events.PropertyEntityAdapter#getEventType <em>Event Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Event Type</em>' attribute.
	 * @see com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES
	 * @see #getEventType()
	 * @generated
	 */
	void setEventType(PROPERTY_EVENT_TYPES value);

	/**
	 * Returns the value of the '<em><b>Property Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Property Name</em>' attribute.
	 * @see #setPropertyName(String)
	 * @model
	 * @generated
	 */
	String getPropertyName();

	/**
	 * Sets the value of the '{@link com.zentaria.model.internal.events.PropertyEntityAdapter#getPropertyName <em>Property Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Property Name</em>' attribute.
	 * @see #getPropertyName()
	 * @generated
	 */
	void setPropertyName(String value);

	/**
	 * Returns the value of the '<em><b>Operation ID</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Operation ID</em>' attribute.
	 * @see #setOperationID(String)
	 * @model
	 * @generated
	 */
	String getOperationID();

	/**
	 * Sets the value of the '{@link com.zentaria.model.internal.events.PropertyEntityAdapter#getOperationID <em>Operation ID</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Operation ID</em>' attribute.
	 * @see #getOperationID()
	 * @generated
	 */
	void setOperationID(String value);

} // PropertyEntityAdapter
