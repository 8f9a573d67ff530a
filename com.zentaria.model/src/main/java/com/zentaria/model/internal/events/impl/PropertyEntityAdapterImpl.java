/*
 * Reports property changes as PropertyEvents from two kinds of notifier: a selection whose watched
 * feature is set, and a property value whose value features are set or whose entity feature gains
 * or loses entities. A removal on the entity feature fires nothing by itself; it stores the
 * removed entities in cachedEntities. The next addition, or a later REMOVE_MANY, then reports them
 * as the old value, so a replacement of the entities appears as one event. hasChanged drops
 * touches and equal contents before submitEvent hands the event on.
 */
package com.zentaria.model.internal.events.impl;

import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropValue;
import com.zentaria.model.internal.events.EventsPackage;
import com.zentaria.model.internal.events.IModelEventHandler;
import com.zentaria.model.internal.events.IPropertyEventHandler;
import com.zentaria.model.internal.events.ModelEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.events.PropertyEntityAdapter;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.internal.impl.AbstractSelectionImpl;
import com.zentaria.util.methods.ArrayMethods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;

public class PropertyEntityAdapterImpl extends ModelEventAdapterImpl implements PropertyEntityAdapter {
	
	/**
	 * Entities removed by the last removal on feature 11, kept between notifications until a
	 * qualifying change reads them; reset to null once read or when the value has no container or
	 * parent.
	 */
	private List<ModelEntity> cachedEntities;
	
	protected PropertyEntityAdapterImpl() {		
		super();
	}
	
	@Override
	protected EClass eStaticClass() {
		return EventsPackage.Literals.PROPERTY_ENTITY_ADAPTER;
	}

	public PROPERTY_EVENT_TYPES getEventType() {
		return (PROPERTY_EVENT_TYPES)eGet(
				EventsPackage.Literals.PROPERTY_ENTITY_ADAPTER__EVENT_TYPE, true);
	}
	
	public void setEventType(PROPERTY_EVENT_TYPES newEventType) {
		eSet(EventsPackage.Literals.PROPERTY_ENTITY_ADAPTER__EVENT_TYPE,
				newEventType);
	}
	
	public String getPropertyName() {
		return (String)eGet(
				EventsPackage.Literals.PROPERTY_ENTITY_ADAPTER__PROPERTY_NAME, true);
	}
	
	public void setPropertyName(String newPropertyName) {
		eSet(EventsPackage.Literals.PROPERTY_ENTITY_ADAPTER__PROPERTY_NAME,
				newPropertyName);
	}
	
	public String getOperationID() {
		return (String)eGet(
				EventsPackage.Literals.PROPERTY_ENTITY_ADAPTER__OPERATION_ID, true);
	}
	
	public void setOperationID(String newOperationID) {
		eSet(EventsPackage.Literals.PROPERTY_ENTITY_ADAPTER__OPERATION_ID,
				newOperationID);
	}
	
	public void notifyChanged(Notification notification) {
		if (shouldIgnore(notification)) return;
		if (notification.getNotifier() instanceof AbstractSelection) {
			if (notification.getFeatureID(com.zentaria.model.internal.AbstractSelection.class) == 19 
					&& notification.getEventType() == Notification.SET) { 
				// property value is changed
				AbstractSelection selection = (AbstractSelection)notification.getNotifier();
				// The selection must be an AbstractSelectionImpl; with no property the
				// notification is dropped.
				PropValue pValue = ((AbstractSelectionImpl)selection).getProperty();
				if (pValue == null) return;
				ModelEntity container = (ModelEntity)pValue.getContainer();
				if (container == null) return;
				PrimitiveModelEntity parent = container.getContainer();
				if (parent == null) return;
				ModelEntityList entityList = null;
				// A parent that is not a ModelEntityList still fires, with a null list in the
				// event.
				if (parent instanceof ModelEntityList) {
					entityList = (ModelEntityList)parent;
				}
				ModelEventManager mem = getModel().getModelEventManager();
				// This path has no hasChanged check: the old value is null and the new value is
				// the selection itself, not the property.
				submitEvent(
						new PropertyEvent(mem, entityList, container, PROPERTY_EVENT_TYPES.PROPERTY,
								pValue.getTag(), null, selection, getTag()));
			}
		} else {
			int featureId = notification.getFeatureID(com.zentaria.model.internal.PropValue.class);
			int eventType = notification.getEventType();
			// feature 11 holds the entities, the other features hold values
		    if (((featureId == 6 || 
		    		featureId == 7 ||
		    		featureId == 10 || 
		    		featureId == 9) &&
		    		eventType == Notification.SET) ||
		    		(featureId == 11 &&
		    		(eventType == Notification.ADD || eventType == Notification.ADD_MANY || 
		    		(eventType == Notification.REMOVE_MANY && cachedEntities != null)))) { 
				// property value is changed
				PropValue pValue = (PropValue)notification.getNotifier();
				ModelEntity container = (ModelEntity)pValue.getContainer();
				// The cache is cleared here too, so removed entities are not reported as the old
				// value of a later, unrelated change.
				if (container == null) {
					cachedEntities = null;
					return;
				}
				PrimitiveModelEntity parent = container.getContainer();
				if (parent == null) {
					cachedEntities = null;
					return;
				}
				ModelEntityList entityList = null;
				if (parent instanceof ModelEntityList) {
					entityList = (ModelEntityList)parent;
				}
				Object oldValue = null;
				Object newValue = null;
				if (featureId == 11) {
					// Example: a REMOVE_MANY of [a, b] caches [a, b] with no event; a following
					// ADD of c gives old [a, b] and new [c]. With no removal before, an ADD gives
					// old null, which hasChanged counts as a change.
					oldValue = cachedEntities;
					cachedEntities = null;
					if (eventType == Notification.ADD) {
						List entities = new ArrayList();
						// A single added entity is wrapped in a list so hasChanged compares it as
						// a list against the cached removals.
						entities.add((ModelEntity)notification.getNewValue());
						newValue = entities;
					} else if (eventType == Notification.REMOVE_MANY) {
						// empty list
						newValue = new ArrayList();
					} else { // only this happens when eventype is ADD_MANY
						newValue = notification.getNewValue();
					}
				} else {
					// For a SET on the value features both sides come straight from the
					// notification.
					newValue = notification.getNewValue();
					oldValue = notification.getOldValue();
				}
				// not changed if new value is the same as old value.
				if (!hasChanged(notification, oldValue, newValue))
					return;
				ModelEventManager mem = getModel().getModelEventManager();
				submitEvent(
						new PropertyEvent(mem, entityList, container, PROPERTY_EVENT_TYPES.PROPERTY, 
								pValue.getTag(), oldValue, newValue, getTag()));
			} else if (featureId == 11 &&
		    		(eventType == Notification.REMOVE_MANY || eventType == Notification.REMOVE)) {
		    	// cache the removed entities as the old value of the next entity change
		    	if (eventType == Notification.REMOVE_MANY) {
		    		// The notification's list of removed entities is stored as is and overwrites
		    		// any earlier cache.
		    		cachedEntities = (List<ModelEntity>)notification.getOldValue();
		    	} else { // Notification.REMOVE
		    		// A single removal is held as a one-element list, again overwriting any
		    		// earlier cache.
		    		cachedEntities = new ArrayList<ModelEntity>();
		    		cachedEntities.add((ModelEntity)notification.getOldValue());
		    	}
		    }
		}
	}
	
	/**
	 * Lists are compared element by element in order with equals, so [a, b] against [b, a] counts
	 * as a change; a String[][] old value goes through ArrayMethods.equalArrays, and any other old
	 * value, including null, counts as changed unless the notification is a touch.
	 */
	private boolean hasChanged(Notification notification, Object oldValue, Object newValue) {
		// return false if notification is just a touch.
		if (notification.isTouch())
			return false;
		if (oldValue instanceof String[][]) {
			return !ArrayMethods.equalArrays((String[][])oldValue, (String[][])newValue);
		} else if (oldValue instanceof List) {
			return !Arrays.equals(((List)oldValue).toArray(), ((List)newValue).toArray());
		} else { // handles cases for String, boolean etc.
			return true;
		}			
	}
	
	/**
	 * The cast fails unless the handler passed in implements IPropertyEventHandler.
	 */
	@Override
	protected void dispatchEvent(IModelEventHandler handler, ModelEvent event) {
		((IPropertyEventHandler)handler).handleEvent((PropertyEvent)event);
	}

	
}
