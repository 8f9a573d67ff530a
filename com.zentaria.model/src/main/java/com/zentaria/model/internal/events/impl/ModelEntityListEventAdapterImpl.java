package com.zentaria.model.internal.events.impl;

import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.events.EventsPackage;
import com.zentaria.model.internal.events.IModelEntityListEventHandler;
import com.zentaria.model.internal.events.IModelEventHandler;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.ModelEntityListEventAdapter;
import com.zentaria.model.internal.events.ModelEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.util.validation.ModelValidator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Turns EMF list notifications on a ModelEntityList into ModelEntityListEvents, filtered by the
 * configured LIST_EVENT_TYPES value.
 */
public class ModelEntityListEventAdapterImpl extends ModelEventAdapterImpl implements ModelEntityListEventAdapter {
	
	protected ModelEntityListEventAdapterImpl() {		
		super();
	}
	
	@Override
	protected EClass eStaticClass() {
		return EventsPackage.Literals.MODEL_ENTITY_LIST_EVENT_ADAPTER;
	}
	
	public LIST_EVENT_TYPES getEventType() {
		return (LIST_EVENT_TYPES)eGet(
				EventsPackage.Literals.MODEL_ENTITY_LIST_EVENT_ADAPTER__EVENT_TYPE, true);
	}

	public void setEventType(LIST_EVENT_TYPES newEventType) {
		eSet(EventsPackage.Literals.MODEL_ENTITY_LIST_EVENT_ADAPTER__EVENT_TYPE,
				newEventType);
	}

	public void notifyChanged(final Notification notification) {
		if (shouldIgnore(notification)) return;
		// The notifier is cast unchecked, so this adapter must only be attached to ModelEntityList
		// instances.
		ModelEntityList container = (ModelEntityList)notification.getNotifier();
		LIST_EVENT_TYPES eventType = getEventType();
		switch (notification.getEventType()) {
			case Notification.ADD: { // entity added
				// fire event only when filter is ADD or ANY
				if (eventType == LIST_EVENT_TYPES.ADD || eventType == LIST_EVENT_TYPES.ANY) {
					ModelEventManager mem = getModel().getModelEventManager();
					Object obj = notification.getNewValue();
					// Values that are not resolvable EObjects, or that do not resolve to a
					// ModelEntity, are dropped without an event.
					if (obj instanceof EObject && ModelValidator.isResolvable((EObject)obj)) {
						// the list keeps its entities as the values of its tag map's entries
						obj = ModelValidator.unwrap((EObject)obj);
						if (obj instanceof ModelEntity) {
							ModelEntity entity = (ModelEntity)obj;
							submitEvent(
									new ModelEntityListEvent(mem, container, entity, LIST_EVENT_TYPES.ADD, getTag()));
						}
					}
				}
				break;
			}
			case Notification.REMOVE: { // entity removed
				ModelEntity container1 = null;
				Object obj = notification.getOldValue();
				boolean isValid = false;
				// A null old value on a reference typed as Map$Entry still counts as a valid
				// removal when the entry value type is a ModelEntity subtype; container1 then
				// stays null in the event.
				if (obj == null && notification.getFeature() instanceof EReference) {
					EClass entryClass = ((EReference)notification.getFeature()).getEReferenceType();
					String className = entryClass.getInstanceClassName();
					if ("java.util.Map$Entry".equals(className)) { // map entry whose value is a model entity
						EStructuralFeature feature = entryClass.getEStructuralFeature("value");
						EClassifier valueClass = feature.getEType();
						if (valueClass instanceof EClass) {
							EList types = ((EClass)valueClass).getEAllSuperTypes();
							if (types.contains(ModelPackage.eINSTANCE.getModelEntity())) {
								isValid = true;
							}
						}
					}
				} else if (obj instanceof EObject && ModelValidator.isResolvable((EObject)obj)) {
					// the entity that the removed entry of the tag map held
					obj = ModelValidator.unwrap((EObject)obj);
					if (obj instanceof ModelEntity) {
						isValid = true;
						container1 = (ModelEntity)obj;
						// reattach to the model while the event is handled
						container1.setModelRef(getModel());
					}
				}
				if (isValid) {
					// fire event only when filter is REMOVE or ANY
					if (eventType == LIST_EVENT_TYPES.REMOVE || eventType == LIST_EVENT_TYPES.ANY) {
						ModelEventManager mem = getModel().getModelEventManager();
						submitEvent(
								new ModelEntityListEvent(mem, container, container1, LIST_EVENT_TYPES.REMOVE, 
										notification.getPosition(), getTag())
						);
					} else if (container.size() == 0 && eventType == LIST_EVENT_TYPES.CLEAR) {
						List objs = new ArrayList();
						objs.add(container1);
						ModelEventManager mem = getModel().getModelEventManager();
						submitEvent(
								new ModelEntityListEvent(mem, container, objs, LIST_EVENT_TYPES.CLEAR, getTag())
						);
					}
				}
				// Runs whether or not an event fired, so an entity reattached above never keeps
				// the model reference.
				if (container1 != null) {
					container1.setModelRef(null);
				}
				break;
			}
			case Notification.ADD_MANY: { 
				// only fire event when filter is ADD or ANY
				if (eventType == LIST_EVENT_TYPES.ADD || eventType == LIST_EVENT_TYPES.ANY) {
					// ADD_MANY produces one ADD event per entity, in list order, instead of a
					// single batch event.
					List objs = (List)notification.getNewValue();
					ModelEventManager mem = getModel().getModelEventManager();
					for (Object obj : objs) {
						if (obj instanceof EObject && ModelValidator.isResolvable((EObject)obj)) {
							obj = ModelValidator.unwrap((EObject)obj);
							if (obj instanceof ModelEntity) {
								ModelEntity entity = (ModelEntity)obj;
								submitEvent(
										new ModelEntityListEvent(mem, container, entity, LIST_EVENT_TYPES.ADD, getTag()));
							}
						}
					}					
				}
				break;
			}
			case Notification.REMOVE_MANY: { 
				List oldObjs = (List)notification.getOldValue();
				if (oldObjs != null) {
					ModelEventManager mem = getModel().getModelEventManager();
					List objs = new ArrayList();
					Model m = getModel();
					for (Object obj : oldObjs) {
						if (obj == null) {
							// Null entries are kept so the CLEAR event carries the removed list
							// with its original length.
							objs.add(null);
						} else if (obj instanceof EObject && ModelValidator.isResolvable((EObject)obj)) {
							// the entities that the removed entries of the tag map held
							obj = ModelValidator.unwrap((EObject)obj);
							if (obj instanceof ModelEntity) {
								ModelEntity model = (ModelEntity)obj;
								// reattach to the model while the events are handled
								model.setModelRef(m);
								objs.add(model);
							}
						}
					}
					// An emptied list reports one CLEAR event; with filter ANY this takes
					// precedence over per-entity REMOVE events.
					if (container.size() == 0 && (eventType == LIST_EVENT_TYPES.CLEAR || eventType == LIST_EVENT_TYPES.ANY)) { 
						// fire event when filter is CLEAR or ANY 
						submitEvent(
								new ModelEntityListEvent(mem, container, objs, LIST_EVENT_TYPES.CLEAR, getTag())
						);
					} else if (eventType == LIST_EVENT_TYPES.REMOVE || eventType == LIST_EVENT_TYPES.ANY) { 
						// fire event when filter is REMOVE or ANY
						int pos = 0;
						// each at its place once the entities told before it have left the list, as a handler takes the
						// events one by one: a clear's all at 0, a removal's of some (their places in the notification)
						// at its own place less the ones before it
						int[] places = notification.getNewValue() instanceof int[] ? (int[])notification.getNewValue() : null;
						for (Object obj : objs) {
							if (obj != null) {
								submitEvent(
										new ModelEntityListEvent(mem, container, (ModelEntity)obj, LIST_EVENT_TYPES.REMOVE, places == null ? 0 : places[pos] - pos, getTag())
								);
							}
							pos++;
						}
					}
					// detach the entities again when all events are done
					for (Object obj : objs) {
						if (obj != null) {
							((ModelEntity)obj).setModelRef(null);
						}
					}
				}
				break;
			}
			case Notification.MOVE: {
				// only fire event when filter is MOVE or ANY
				if (eventType == LIST_EVENT_TYPES.MOVE || eventType == LIST_EVENT_TYPES.ANY) {
					ModelEventManager mem = getModel().getModelEventManager();
					Object obj = notification.getNewValue();
					if (obj instanceof EObject && ModelValidator.isResolvable((EObject)obj)) {
						// the entity that the moved entry of the tag map holds
						obj = ModelValidator.unwrap((EObject)obj);
						if (obj instanceof ModelEntity) {
							ModelEntity entity = (ModelEntity)obj;
							submitEvent(
									new ModelEntityListEvent(mem, container, entity, LIST_EVENT_TYPES.MOVE, 
											(Integer)notification.getOldValue(), notification.getPosition(), getTag())
							);
						}
					}
				}
				break;
			}
		}
	}			

	@Override
	protected void dispatchEvent(IModelEventHandler handler, ModelEvent event) {
		// A null handler is skipped here; the handler is otherwise cast unchecked to the list
		// handler type.
		if (handler != null)
			((IModelEntityListEventHandler)handler).handleEvent((ModelEntityListEvent)event);
	}

}
