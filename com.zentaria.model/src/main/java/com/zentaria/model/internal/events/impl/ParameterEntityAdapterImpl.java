/*
 * Turns a changed parameter value into a ParameterEvent for the entity that holds it.
 * notifyChanged first runs the shared shouldIgnore filter. It then reacts only to a SET of one
 * feature of the ParamValue and rebuilds the old content as a ParamValue so both sides can be
 * compared. A differing value goes to submitEvent, and the base class runs dispatchEvent on the
 * client or server with the chosen handler, which must be an IParameterEventHandler.
 */
package com.zentaria.model.internal.events.impl;

import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ParamValue;
import com.zentaria.model.internal.events.EventsPackage;
import com.zentaria.model.internal.events.IModelEventHandler;
import com.zentaria.model.internal.events.IParameterEventHandler;
import com.zentaria.model.internal.events.ModelEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PARAMETER_EVENT_TYPES;
import com.zentaria.model.internal.events.ParameterEntityAdapter;
import com.zentaria.model.internal.events.ParameterEvent;
import com.zentaria.model.internal.impl.ParamValueImpl;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;

public class ParameterEntityAdapterImpl extends ModelEventAdapterImpl implements ParameterEntityAdapter {
	
	protected ParameterEntityAdapterImpl() {		
		super();
	}
	
	@Override
	protected EClass eStaticClass() {
		return EventsPackage.Literals.PARAMETER_ENTITY_ADAPTER;
	}

	public PARAMETER_EVENT_TYPES getEventType() {
		return (PARAMETER_EVENT_TYPES)eGet(
				EventsPackage.Literals.PARAMETER_ENTITY_ADAPTER__EVENT_TYPE, true);
	}
	
	public void setEventType(PARAMETER_EVENT_TYPES newEventType) {
		eSet(EventsPackage.Literals.PARAMETER_ENTITY_ADAPTER__EVENT_TYPE,
				newEventType);
	}
	
	public String getParameterName() {
		return (String)eGet(
				EventsPackage.Literals.PARAMETER_ENTITY_ADAPTER__PARAMETER_NAME, true);
	}
	
	public void setParameterName(String newParameterName) {
		eSet(EventsPackage.Literals.PARAMETER_ENTITY_ADAPTER__PARAMETER_NAME,
				newParameterName);
	}
	
	public String getFeatureID() {
		return (String)eGet(
				EventsPackage.Literals.PARAMETER_ENTITY_ADAPTER__FEATURE_ID, true);
	}
	
	public void setFeatureID(String newFeatureID) {
		eSet(EventsPackage.Literals.PARAMETER_ENTITY_ADAPTER__FEATURE_ID,
				newFeatureID);
	}
	
	public void notifyChanged(Notification notification) {
		if (shouldIgnore(notification)) return;
		// Any other feature or event type passes without an event.
		if (notification.getFeatureID(ParamValue.class) == 4 && 
				notification.getEventType() == Notification.SET) { 
			// parameter value is changed
			ParamValue pValue = (ParamValue)notification.getNotifier();
			ModelEntity container = (ModelEntity)pValue.getContainer();
			// A value with no entity, or whose entity is not held directly by a ModelEntityList,
			// fires nothing, since the event names both.
			if (container == null) return;
			if (!(container.getContainer() instanceof ModelEntityList)) return;
			ModelEntityList entityList = (ModelEntityList)container.getContainer();
			ParamValue oldValue = ModelFactory.eINSTANCE.createParamValue();
			// The old value is expected as a String[][]; any other type fails this cast.
			String[][] val = (String[][]) notification.getOldValue();
			oldValue.setValue(val);
			// A SET that writes equal content returns here, so only real changes reach the
			// handler.
			if (((ParamValueImpl)pValue).equalValue(oldValue)) {
				return;
			}
			ModelEventManager mem = getModel().getModelEventManager();
			// The event carries the parameter's own tag, the old and current ParamValue, and this
			// adapter's tag.
			submitEvent(
					new ParameterEvent(mem, entityList, container, PARAMETER_EVENT_TYPES.PARAMETER,
							pValue.getTag(), oldValue, pValue, getTag()));
		}
	}
	
	/**
	 * The cast fails unless the handler passed in by submitEvent implements
	 * IPropertyEventHandler's counterpart for parameters, IParameterEventHandler.
	 */
	@Override
	protected void dispatchEvent(IModelEventHandler handler, ModelEvent event) {
		((IParameterEventHandler)handler).handleEvent((ParameterEvent)event);
	}

}
