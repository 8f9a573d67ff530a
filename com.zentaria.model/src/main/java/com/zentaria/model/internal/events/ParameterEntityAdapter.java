package com.zentaria.model.internal.events;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Parameter Entity Adapter</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.zentaria.model.internal.events.ParameterEntityAdapter#getEventType <em>Event Type</em>}</li>
 *   <li>{@link com.zentaria.model.internal.events.ParameterEntityAdapter#getParameterName <em>Parameter Name</em>}</li>
 *   <li>{@link com.zentaria.model.internal.events.ParameterEntityAdapter#getFeatureID <em>Feature ID</em>}</li>
 * </ul>
 * </p>
 *
 * @model
 * @generated
 */
public interface ParameterEntityAdapter extends ModelEventAdapter {
	/**
	 * Returns the value of the '<em><b>Event Type</b></em>' attribute.
	 * The literals are from the enumeration {@link com.zentaria.model.internal.events.PARAMETER_EVENT_TYPES}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Event Type</em>' attribute.
	 * @see com.zentaria.model.internal.events.PARAMETER_EVENT_TYPES
	 * @see #setEventType(PARAMETER_EVENT_TYPES)
	 * @model
	 * @generated
	 */
	PARAMETER_EVENT_TYPES getEventType();

	/**
	 * Sets the value of the '{@link com.zentaria.model.internal.events.ParameterEntityAdapter#getEventType <em>Event Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Event Type</em>' attribute.
	 * @see com.zentaria.model.internal.events.PARAMETER_EVENT_TYPES
	 * @see #getEventType()
	 * @generated
	 */
	void setEventType(PARAMETER_EVENT_TYPES value);

	/**
	 * Returns the value of the '<em><b>Parameter Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Parameter Name</em>' attribute.
	 * @see #setParameterName(String)
	 * @model
	 * @generated
	 */
	String getParameterName();

	/**
	 * Sets the value of the '{@link com.zentaria.model.internal.events.ParameterEntityAdapter#getParameterName <em>Parameter Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Parameter Name</em>' attribute.
	 * @see #getParameterName()
	 * @generated
	 */
	void setParameterName(String value);

	/**
	 * Returns the value of the '<em><b>Feature ID</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Feature ID</em>' attribute.
	 * @see #setFeatureID(String)
	 * @model
	 * @generated
	 */
	String getFeatureID();

	/**
	 * Sets the value of the '{@link com.zentaria.model.internal.events.ParameterEntityAdapter#getFeatureID <em>Feature ID</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Feature ID</em>' attribute.
	 * @see #getFeatureID()
	 * @generated
	 */
	void setFeatureID(String value);

} // ParameterEntityAdapter
