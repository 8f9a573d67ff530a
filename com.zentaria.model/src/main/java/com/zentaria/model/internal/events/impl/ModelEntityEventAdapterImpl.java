/*
 * Turns EMF change notifications on model entities into ModelEntityEvent objects, according to the
 * event type configured on the adapter. notifyChanged first drops notifications the base adapter
 * ignores and those from detached entities. It then handles notification types 14 and 17 as list
 * removals and moves before it looks at feature changes. For feature changes it filters out
 * touches and array values with equal contents, maps the changed ModelEntity feature ID to a sub
 * event type, and passes the event to submitEvent with the entity's parent list and the adapter's
 * tag. The event type and attribute ID live in EMF features read through eGet, not in fields.
 */
package com.zentaria.model.internal.events.impl;

import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ParamValue;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropValue;
import com.zentaria.model.internal.SelectionEntity;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.EventsPackage;
import com.zentaria.model.internal.events.IModelEntityEventHandler;
import com.zentaria.model.internal.events.IModelEventHandler;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityEventAdapter;
import com.zentaria.model.internal.events.ModelEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Arrays;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Model Entity Event Adapter</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zentaria.model.internal.events.impl.ModelEntityEventAdapterImpl#getEventType <em>Event Type</em>}</li>
 *   <li>{@link com.zentaria.model.internal.events.impl.ModelEntityEventAdapterImpl#getAttributeID <em>Attribute ID</em>}</li>
 * </ul>
 */
public class ModelEntityEventAdapterImpl extends ModelEventAdapterImpl implements ModelEntityEventAdapter{	
	
	/**
	 * Protected, so instances are normally obtained through the events factory in this package.
	 */
	protected ModelEntityEventAdapterImpl(){
		super();
	}

	@Override
	protected EClass eStaticClass(){
		return EventsPackage.Literals.MODEL_ENTITY_EVENT_ADAPTER;
	}

	public ENTITY_EVENT_TYPES getEventType(){
		// Event type and attribute ID are stored reflectively under their feature literals, and
		// proxies are resolved on read.
		return (ENTITY_EVENT_TYPES) eGet(EventsPackage.Literals.MODEL_ENTITY_EVENT_ADAPTER__EVENT_TYPE, true);
	}

	public void setEventType(ENTITY_EVENT_TYPES newEventType){
		eSet(EventsPackage.Literals.MODEL_ENTITY_EVENT_ADAPTER__EVENT_TYPE, newEventType);
	}

	public int getAttributeID(){
		// The stored value is unboxed, so it must be an Integer.
		return (Integer) eGet(EventsPackage.Literals.MODEL_ENTITY_EVENT_ADAPTER__ATTRIBUTE_ID, true);
	}

	public void setAttributeID(int newAttributeID){
		eSet(EventsPackage.Literals.MODEL_ENTITY_EVENT_ADAPTER__ATTRIBUTE_ID, newAttributeID);
	}

	public void notifyChanged(Notification notification){
		if (shouldIgnore(notification)) return;
		// Requires the notifier to be a PrimitiveModelEntity; any other notifier makes this cast
		// throw.
		PrimitiveModelEntity modelEntity = (PrimitiveModelEntity) notification.getNotifier();
		PrimitiveModelEntity container = modelEntity.getContainer();
		// Entities without a container are skipped unless they are the Model root itself, so
		// changes to detached entities produce no events.
		if ((container == null) && !(modelEntity instanceof Model))	return;
		// Localize the parent list if possible
		ModelEntityList parentList = null;
		// A list entity is its own parent list; otherwise its container is used if that is a list,
		// and parentList stays null for entities held anywhere else.
		if (modelEntity instanceof ModelEntityList)
			parentList = (ModelEntityList) modelEntity;
		else if (container instanceof ModelEntityList)
			parentList = (ModelEntityList) container;
		// Listen to the list for remove/move events
		ENTITY_EVENT_TYPES eventType = getEventType();
		switch (notification.getEventType()){
			case 14:
				Object oldValue = notification.getOldValue();
				// Fires only for REMOVE adapters, and only when the removed value is an entity
				// that is neither a ParamValue nor a PropValue; the notification's position is
				// passed along with it.
				if (eventType==ENTITY_EVENT_TYPES.REMOVE && (oldValue instanceof PrimitiveModelEntity) && !(oldValue instanceof ParamValue) && ! (oldValue instanceof PropValue)) {			
					submitEvent(new ModelEntityEvent(getModel().getModelEventManager(), parentList, (PrimitiveModelEntity) oldValue, ENTITY_EVENT_TYPES.REMOVE, notification.getPosition(), getTag()));
				}
				// Both list branches return, so notification types 14 and 17 never reach the
				// feature checks below.
				return;
			case 17:
				if (eventType==ENTITY_EVENT_TYPES.MOVE && notification.getNewValue() instanceof PrimitiveModelEntity)
					submitEvent(new ModelEntityEvent(getModel().getModelEventManager(), parentList, (PrimitiveModelEntity) notification.getNewValue(), ENTITY_EVENT_TYPES.MOVE, (Integer) notification.getOldValue(), notification.getPosition(), getTag()));
				return;
		}
		// The feature ID is taken relative to ModelEntity, so 0, 6, 19 and the configured
		// attribute ID below are all ModelEntity feature IDs.
		int featureID = notification.getFeatureID(ModelEntity.class);
		if (!isRelevantChange(notification)) return;
		// Listen to the entity's own changes
		ENTITY_EVENT_TYPES subEventType = null;
		// SELECTION adapters return from this branch whether or not an event was sent, so they
		// never reach the switch.
		if (eventType==ENTITY_EVENT_TYPES.SELECTION){
			// feature 19: the selection
			if ((featureID==19) && (notification.getNotifier() instanceof AbstractSelection)){
				AbstractSelection abstractSelection = (AbstractSelection) notification.getNotifier();
				SelectionEntity selection = (SelectionEntity) abstractSelection.getContainer();
				// Stops when the selection is not held by an entity, or when that entity has no
				// container.
				if (selection==null) return;
				PrimitiveModelEntity selectionContainer = selection.getContainer();
				if (selectionContainer==null) return;
				// Use the list holding the selection's owner as parent list if possible
				if (selectionContainer instanceof ModelEntityList)
					parentList = (ModelEntityList) selectionContainer;
				ModelEventManager eventManager = getModel().getModelEventManager();
				submitEvent(new ModelEntityEvent(eventManager,parentList,selection,ENTITY_EVENT_TYPES.SELECTION, abstractSelection, getTag()));
			}
			return;
		}
		switch (eventType){
			case ACTIVE:
				// feature 6: the active flag
				if (featureID==6)
					subEventType = ENTITY_EVENT_TYPES.ACTIVE;
				break;
			case RENAME:
				// feature 0: the name
				if (featureID==0)
					subEventType = ENTITY_EVENT_TYPES.RENAME;
				break;
			case ATTRIBUTE:
				// Compares against the configured attribute ID; for example, an adapter set to ID
				// 6 reports changes to the active flag as ATTRIBUTE events.
				if (featureID==getAttributeID()) 
					subEventType = ENTITY_EVENT_TYPES.ATTRIBUTE;
				break;
			case ANYATTRIBUTE:
				// Every relevant feature change counts here, with no feature ID check.
				subEventType = ENTITY_EVENT_TYPES.ATTRIBUTE;
				break;
			// REMOVE and MOVE adapters reach this case for ordinary feature changes and produce
			// nothing.
			default:
				break;
		}
		if (subEventType!=null){
			ModelEventManager eventManager = getModel().getModelEventManager();
			// Carries the feature ID, old and new values and position, so handlers can tell what
			// changed.
			submitEvent(new ModelEntityEvent(eventManager,parentList,modelEntity,subEventType,featureID,notification.getOldValue(),notification.getNewValue(), notification.getPosition(), getTag()));
		}
	}
	/*
	 * A notification is relevant unless it is a touch to an equal value
	 * or an array change to equal contents.
	 */
	private boolean isRelevantChange(Notification notification){
		//
		// Ignore touch notifications if value is equal
		//
		if (notification.isTouch() && isSameValue(notification)) return false;
		// Check equality for arrays
		Object oldValue = notification.getOldValue();
		// Arrays are compared by contents, because setting a new but equal array would otherwise
		// count as a change; for old {"a","b"} and new {"a","b"}, Arrays.equals is true and the
		// change is dropped.
		Object newValue = notification.getNewValue();
		if ((newValue instanceof String[]) && (oldValue instanceof String[]))
			return Arrays.equals( (String[])oldValue, (String[])newValue) == false;
		// Two-dimensional string arrays are compared with ArrayUtil.arraysEqual instead.
		if ((newValue instanceof String[][]) && (oldValue instanceof String[][]))
			return ArrayUtil.arraysEqual( (String[][])oldValue, (String[][])newValue) == false;
		if ((newValue instanceof int[]) && (oldValue instanceof int[]))
			return Arrays.equals( (int[])oldValue, (int[])newValue) == false;
		// Any other pair of values, including mixed types or nulls, counts as relevant.
		return true;
	}
	/*
	 * Returns true if the old value is not a ModelEntity, or if it is
	 * one whose value equals the new value.
	 */
	private boolean isSameValue(Notification notification){
		// Only consulted for touch notifications: a touch whose old value is not an entity, such
		// as a String, is always dropped, while an entity's old value is compared with
		// equalsValue.
		Object oldValue = notification.getOldValue();
		Object newValue = notification.getNewValue();
		if (oldValue instanceof ModelEntity)
			return ((ModelEntity)oldValue).equalsValue(newValue);
		return true;
	}

	/**
	 * Handlers reached through this adapter must implement IModelEntityEventHandler, and events
	 * must be ModelEntityEvent instances, since both are cast without a check.
	 */
	@Override
	protected void dispatchEvent(IModelEventHandler eventHandler, ModelEvent event){
		((IModelEntityEventHandler)eventHandler).handleEvent((ModelEntityEvent)event);
	}
	
}
