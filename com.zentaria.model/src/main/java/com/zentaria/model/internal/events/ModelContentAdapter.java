/*
 * Routes EMF change notifications from the entity tree to the event adapters registered on
 * entities and their containers, and cuts adapter links on entities that leave the model. As an
 * EContentAdapter it hears changes anywhere in the contents it is attached to. notifyChanged first
 * drops bookkeeping notifications, then picks a dispatch path by the kind of notifier: list,
 * property value, parameter value, selection or plain entity. Each path takes a snapshot of the
 * adapters through collectAdapters and keeps only the first RuntimeException, so every adapter
 * still runs. After dispatch, removals of contained entities that are no longer in the model
 * trigger detachEntity, which clears adapter links recursively.
 */
package com.zentaria.model.internal.events;

import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ParamValue;
import com.zentaria.model.internal.ParameterContainer;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureWithImpl;
import com.zentaria.model.internal.PropValue;
import com.zentaria.model.internal.SelectionEntity;
import com.zentaria.model.internal.events.impl.ModelEntityEventAdapterImpl;
import com.zentaria.model.internal.events.impl.ModelEntityListEventAdapterImpl;
import com.zentaria.model.internal.events.impl.ParameterEntityAdapterImpl;
import com.zentaria.model.internal.events.impl.PropertyEntityAdapterImpl;
import com.zentaria.model.internal.impl.ModelEntityImpl;
import com.zentaria.model.internal.impl.PropValueImpl;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsProp;
import com.zentaria.util.validation.ModelValidator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.cdo.CDONotification;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.NotificationImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.util.EContentAdapter;

public class ModelContentAdapter extends EContentAdapter
{
	/**
	 * Taken from the model at construction and read only for its mute flag; while it is muted no
	 * adapter is called, but removed entities are still detached at the end.
	 */
	private ModelEventManager eventManager;

	public ModelContentAdapter(Model model)
	{
		eventManager = model.getModelEventManager();
	}

	@Override
	public void notifyChanged(Notification notification)
	{
		// Checked before anything else, so an ignored notification neither updates the inherited
		// content-adapter wiring nor reaches any adapter.
		if (shouldIgnore(notification))
		{
			return;
		}
		// The inherited EContentAdapter step attaches this adapter to newly contained objects and
		// removes it from removed ones; it is skipped on the CDO change subscription thread, but
		// dispatch below still runs there.
		if(!ClientServerUtil.getClientServerManager().isCDOChangeSubsciptionThread()){
			super.notifyChanged(notification);
		}

		// Adapter-removal and proxy-resolve notifications end here, after the inherited wiring
		// step has already seen them.
		if (notification.getEventType() == Notification.REMOVING_ADAPTER || notification.getEventType() == Notification.RESOLVE)
			return;
		// Dispatch reads event-adapter lists that exist only on PrimitiveModelEntity, so any other
		// notifier is dropped.
		if (!(notification.getNotifier() instanceof PrimitiveModelEntity))
			return;
		// Removing an event adapter from an entity is not itself passed on; for REMOVE_MANY only
		// the first removed element is checked to decide this.
		if (notification.getEventType() == Notification.REMOVE && notification.getOldValue() instanceof ModelEventAdapter)
			return;
		if (notification.getEventType() == Notification.REMOVE_MANY && notification.getOldValue() instanceof List && ((List) notification.getOldValue()).size() > 0 && ((List) notification.getOldValue()).get(0) instanceof ModelEventAdapter)
			return;

		// Holds the first RuntimeException thrown by any adapter; later ones are dropped, and it
		// is rethrown only after all dispatch and detach work is done.
		RuntimeException re = null;
		PrimitiveModelEntity entity = (PrimitiveModelEntity)notification.getNotifier();
		if (!eventManager.isMute())
		{
			// A list first passes the raw notification to its own list adapters, then forwards
			// removals and moves to the adapters of the affected entities.
			if (entity instanceof ModelEntityList)
			{
				ModelEntityList<?> list = (ModelEntityList<?>)entity;
				List<ModelEventAdapter> adapters = collectAdapters(list);
				Iterator<ModelEventAdapter> iterator = adapters.iterator();
				while (iterator.hasNext())
				{
					ModelEventAdapter adapter = iterator.next();
					// Only list adapters of this implementation are called; other adapter types on
					// the list are skipped.
					if (adapter instanceof ModelEntityListEventAdapterImpl)
					{
						ModelEntityListEventAdapterImpl a = (ModelEntityListEventAdapterImpl)adapter;
						try
						{
							a.notifyChanged(notification);
						}
						catch (RuntimeException e)
						{
							if (re == null)
								re = e;
						}
					}
				}

				// Also pass the event to the adapters of the removed or moved entities
				switch (notification.getEventType())
				{
					case Notification.REMOVE:
					case Notification.REMOVE_MANY:
						if (notification.getEventType() == Notification.REMOVE)
						{
							Notification adaptedNotification;
							Object object = notification.getOldValue();

							// A non-EObject old value ends the case, so no entity adapter is
							// called.
							if (!(object instanceof EObject))
								break;

							EObject candidate = (EObject) object;
							// The ModelEntity check is made on the result of
							// ModelValidator.unwrap, not on the raw old value.
							Object resolved = ModelValidator.unwrap(candidate);
							if (resolved instanceof ModelEntity)
							{
								ModelEntity me = (ModelEntity) resolved;

								// The removed entity is given the list's model reference before
								// any of its adapters is called.
								me.setModelRef(entity.getModel());
								// Event type 14 reports the removed entity, with the list as notifier
								adaptedNotification = new NotificationImpl(14, me, null, notification.getPosition()) {
									@Override
									public Object getNotifier()
									{
										return notification.getNotifier();
									}};

								List<ModelEventAdapter> listAdapter = collectAdapters(me);
								Iterator<ModelEventAdapter> iterator2 = listAdapter.iterator();
								while (iterator2.hasNext())
								{
									ModelEventAdapter adapter = iterator2.next();
									if (adapter instanceof ModelEntityEventAdapterImpl)
									{
										ModelEntityEventAdapterImpl a = (ModelEntityEventAdapterImpl)adapter;
										try
										{
											a.notifyChanged(adaptedNotification);
										}
										catch (RuntimeException e)
										{
											if (re == null)
												re = e;
										}
									}
								}
							}
						}
						else if(notification.getEventType() == Notification.REMOVE_MANY){
							// The REMOVE_MANY old value is the list of removed objects; a null
							// list sends nothing.
							List<?> objects = (List<?>) notification.getOldValue();
							// Counts only entries that resolve to a ModelEntity, so positions are
							// indexes among those entries: removing [A, x, B], where x is not an
							// EObject, gives A position 0 and B position 1.
							int length = 0;
							Notification adaptedNotification;
							Model model = entity.getModel();						
							if (objects != null)
								for (Object object : objects)
								{
									if (!(object instanceof EObject))
										continue;
									EObject candidate = (EObject)object;
									Object resolved = ModelValidator.unwrap(candidate);
									if (resolved instanceof ModelEntity)
									{
										ModelEntity me = (ModelEntity) resolved;
										me.setModelRef(model);			
										// Event type 14 reports the removed entity, with the list as notifier
										adaptedNotification = new NotificationImpl(14, me, null, length++) {
											@Override
											public Object getNotifier()
											{
												return notification.getNotifier();
											}};

										List<ModelEventAdapter> listAdapter = collectAdapters(me);
										Iterator<ModelEventAdapter> iterator2 = listAdapter.iterator();
										while (iterator2.hasNext())
										{
											ModelEventAdapter adapter = iterator2.next();
											if (adapter instanceof ModelEntityEventAdapterImpl)
											{
												ModelEntityEventAdapterImpl a = (ModelEntityEventAdapterImpl)adapter;
												try
												{
													a.notifyChanged(adaptedNotification);
												}
												catch (RuntimeException e)
												{
													if (re == null)
														re = e;
												}
											}
										}
									}}	
						}
						break;
					case Notification.MOVE:
						// For MOVE the moved object is the new value and EMF gives the old index
						// as an Integer old value; a move from index 2 to 0 reaches the entity
						// adapters with old value 2 and position 0.
						Object object = notification.getNewValue();
						Object resolved = object instanceof EObject ? ModelValidator.unwrap((EObject) object) : null;
						if (resolved instanceof ModelEntity)
						{
							ModelEntity moved = (ModelEntity) resolved;
							// Event type 17 reports the moved entity, with the list as notifier
							Notification adaptedNotification = new NotificationImpl(17,
									notification.getOldValue(), moved, notification.getPosition()) {
								@Override
								public Object getNotifier()
								{
									return notification.getNotifier();
								}};

							List<ModelEventAdapter> listAdapter = collectAdapters(moved);
							Iterator<ModelEventAdapter> iterator2 = listAdapter.iterator();
							while (iterator2.hasNext())
							{
								ModelEventAdapter adapter = iterator2.next();
								if (adapter instanceof ModelEntityEventAdapterImpl)
								{
									ModelEntityEventAdapterImpl a = (ModelEntityEventAdapterImpl) adapter;
									try
									{
										a.notifyChanged(adaptedNotification);
									}
									catch (RuntimeException e)
									{
										if (re == null)
											re = e;
									}
								}
							}
						}
						break;
					default:
				}

			}
			else if (entity instanceof PropValue)
			{
				// The value's tag is the property name that each adapter's filter is matched
				// against.
				String propertyName = ((PropValue)entity).getTag();
				PrimitiveModelEntity container = entity.getContainer();
				if (container instanceof PropFeature)
				{
					PropFeature feature = (PropFeature)container;
					String operationID = feature.getOperationID();
					List<ModelEventAdapter> adapters = collectAdapters(feature);
					Iterator<ModelEventAdapter> iterator = adapters.iterator();
					while (iterator.hasNext())
					{
						ModelEventAdapter adapter = iterator.next();
						if (adapter instanceof PropertyEntityAdapterImpl)
						{
							PropertyEntityAdapterImpl a = (PropertyEntityAdapterImpl)adapter;
							String id = a.getOperationID();
							String name = a.getPropertyName();
							// A null operation ID or property name on an adapter matches anything:
							// an adapter with a null ID and name "width" gets width changes in
							// every feature, while one with ID "op1" and a null name gets every
							// property of the feature whose operation ID is op1.
							if ((id != null && !id.equals(operationID)) || (name != null && !name.equals(propertyName)))
								continue;
							try
							{
								a.notifyChanged(notification);
							}
							catch (RuntimeException e)
							{
								if (re == null)
									re = e;
							}
						}
					}
					// Send the event to global listeners registered to respond to the property
					container = container.getContainer();
					// When the feature sits inside a PropFeatureWithImpl, the climb goes one level
					// further, so the global listeners on the enclosing list are reached with the
					// same filter.
					if (container instanceof PropFeatureWithImpl)
						container = container.getContainer();
					if (container instanceof ModelEntityList)
					{
						ModelEntityList listenerList = (ModelEntityList)container;
						adapters = collectAdapters(listenerList);
						iterator = adapters.iterator();
						while (iterator.hasNext())
						{
							ModelEventAdapter adapter = iterator.next();
							if (adapter instanceof PropertyEntityAdapterImpl)
							{
								PropertyEntityAdapterImpl a = (PropertyEntityAdapterImpl)adapter;
								String id = a.getOperationID();
								String name = a.getPropertyName();
								if ((id != null && !id.equals(operationID)) || (name != null && !name.equals(propertyName)))
									continue;
								try
								{
									a.notifyChanged(notification);
								}
								catch (RuntimeException e)
								{
									if (re == null)
										re = e;
								}
							}
						}
					}
				}

			}
			else if (entity instanceof ParamValue)
			{
				String propertyName = ((ParamValue)entity).getTag();
				PrimitiveModelEntity container = entity.getContainer();
				// Parameter values use the same two-level scheme as properties: the container ID
				// is matched against each adapter's feature ID and the tag against its parameter
				// name, with null on the adapter side matching anything.
				if (container instanceof ParameterContainer)
				{
					ParameterContainer pc = (ParameterContainer)container;
					String containerID = pc.getContainerID();
					List<ModelEventAdapter> adapters = collectAdapters(container);
					Iterator<ModelEventAdapter> iterator = adapters.iterator();
					while (iterator.hasNext())
					{
						ModelEventAdapter adapter = iterator.next();
						if (adapter instanceof ParameterEntityAdapterImpl)
						{
							ParameterEntityAdapterImpl a = (ParameterEntityAdapterImpl)adapter;
							String id = a.getFeatureID();
							String name = a.getParameterName();
							if ((id != null && !id.equals(containerID)) || (name != null && !name.equals(propertyName)))
								continue;
							try
							{
								a.notifyChanged(notification);
							}
							catch (RuntimeException e)
							{
								if (re == null)
									re = e;
							}
						}
					}
					// Send the event to global listeners registered to respond to the property
					container = container.getContainer();
					// Only the direct container of the parameter container is checked for global
					// listeners; there is no PropFeatureWithImpl step here.
					if (container instanceof ModelEntityList)
					{
						ModelEntityList listenerList = (ModelEntityList)container;
						adapters = collectAdapters(listenerList);
						iterator = adapters.iterator();
						while (iterator.hasNext())
						{
							ModelEventAdapter adapter = iterator.next();
							if (adapter instanceof ParameterEntityAdapterImpl)
							{
								ParameterEntityAdapterImpl a = (ParameterEntityAdapterImpl)adapter;
								String id = a.getFeatureID();
								String name = a.getParameterName();
								if ((id != null && !id.equals(containerID)) || (name != null && !name.equals(propertyName)))
									continue;
								try
								{
									a.notifyChanged(notification);
								}
								catch (RuntimeException e)
								{
									if (re == null)
										re = e;
								}
							}
						}
					}
				}

			}
			else if (entity instanceof AbstractSelection &&
					(entity.getContainer() instanceof SelectionEntity || entity.getContainer() instanceof PropValue )
					&& notification.getFeatureID(AbstractSelection.class) == 19)
			{
				// Reached only for a selection held by a SelectionEntity or PropValue whose
				// notification feature ID, taken relative to AbstractSelection, is 19; other
				// selection changes fall through to the plain-entity branch below.
				PrimitiveModelEntity container = entity.getContainer();
				if (container instanceof SelectionEntity)
				{
					// The selection entity's adapters and then the list above it get the unchanged
					// notification before the selection's own adapters do.
					List<ModelEventAdapter> adapters = collectAdapters(container);
					Iterator<ModelEventAdapter> iterator = adapters.iterator();
					while (iterator.hasNext())
					{
						ModelEventAdapter adapter = iterator.next();
						if (adapter instanceof ModelEntityEventAdapterImpl)
						{
							ModelEntityEventAdapterImpl a = (ModelEntityEventAdapterImpl)adapter;
							try
							{
								a.notifyChanged(notification);
							}
							catch (RuntimeException e)
							{
								if (re == null)
									re = e;
							}
						}
					}
					container = container.getContainer();
					if (container instanceof ModelEntityList)
					{
						ModelEntityList listenerList = (ModelEntityList)container;
						adapters = collectAdapters(listenerList);
						iterator = adapters.iterator();
						while (iterator.hasNext())
						{
							ModelEventAdapter adapter = iterator.next();
							if (adapter instanceof ModelEntityEventAdapterImpl)
							{
								ModelEntityEventAdapterImpl a = (ModelEntityEventAdapterImpl)adapter;
								try
								{
									a.notifyChanged(notification);
								}
								catch (RuntimeException e)
								{
									if (re == null)
										re = e;
								}
							}
						}
					}
				}
				else if (container instanceof PropValue)
				{
					// A selection held by a property value is routed like a property change, using
					// that value's tag and its feature's operation ID.
					String propertyName = ((PropValue)container).getTag();
					container = container.getContainer();						
					if (container instanceof PropFeature)
					{
						PropFeature feature = (PropFeature)container;
						String operationID = feature.getOperationID();
						List<ModelEventAdapter> adapters = collectAdapters(feature);
						Iterator<ModelEventAdapter> iterator = adapters.iterator();
						while (iterator.hasNext())
						{
							ModelEventAdapter adapter = iterator.next();
							if (adapter instanceof PropertyEntityAdapterImpl)
							{
								PropertyEntityAdapterImpl a = (PropertyEntityAdapterImpl)adapter;
								String id = a.getOperationID();
								String name = a.getPropertyName();
								if ((id != null && !id.equals(operationID)) || (name != null && !name.equals(propertyName)))
									continue;
								try
								{
									a.notifyChanged(notification);
								}
								catch (RuntimeException e)
								{
									if (re == null)
										re = e;
								}
							}
						}
						// Send the event to global listeners registered to respond to the property
						container = container.getContainer();
						if (container instanceof PropFeatureWithImpl)
							container = container.getContainer();
						if (container instanceof ModelEntityList)
						{
							ModelEntityList listenerList = (ModelEntityList)container;
							adapters = collectAdapters(listenerList);
							iterator = adapters.iterator();
							while (iterator.hasNext())
							{
								ModelEventAdapter adapter = iterator.next();
								if (adapter instanceof PropertyEntityAdapterImpl)
								{
									PropertyEntityAdapterImpl a = (PropertyEntityAdapterImpl)adapter;
									String id = a.getOperationID();
									String name = a.getPropertyName();
									if ((id != null && !id.equals(operationID)) || (name != null && !name.equals(propertyName)))
										continue;
									try
									{
										a.notifyChanged(notification);
									}
									catch (RuntimeException e)
									{
										if (re == null)
											re = e;
									}
								}
							}
						}
					}
				}

				// Now send the event to the selection's own adapters
				List<ModelEventAdapter> adapters = collectAdapters(entity);
				Iterator<ModelEventAdapter> iterator = adapters.iterator();
				while (iterator.hasNext())
				{
					ModelEventAdapter adapter = iterator.next();
					if (adapter instanceof ModelEntityEventAdapterImpl)
					{
						ModelEntityEventAdapterImpl a = (ModelEntityEventAdapterImpl)adapter;
						try
						{
							a.notifyChanged(notification);
						}
						catch (RuntimeException e)
						{
							if (re == null)
								re = e;
						}
					}
				}
			}
			else
			{
				// Any other entity, including selections not matched above, passes the
				// notification to its own entity adapters and then to those of its container when
				// that container is a list.
				List<ModelEventAdapter> adapters = collectAdapters(entity);
				Iterator<ModelEventAdapter> iterator = adapters.iterator();
				while (iterator.hasNext())
				{
					ModelEventAdapter adapter = iterator.next();
					if (adapter instanceof ModelEntityEventAdapterImpl)
					{
						ModelEntityEventAdapterImpl a = (ModelEntityEventAdapterImpl)adapter;
						try
						{
							a.notifyChanged(notification);
						}
						catch (RuntimeException e)
						{
							if (re == null)
								re = e;
						}
					}
				}
				// Send the event to global listeners registered to respond to the property  / datacontainer
				PrimitiveModelEntity container = entity.getContainer();
				if (container instanceof ModelEntityList)
				{
					ModelEntityList listenerList = (ModelEntityList)container;
					adapters = collectAdapters(listenerList);
					iterator = adapters.iterator();
					while (iterator.hasNext())
					{
						ModelEventAdapter adapter = iterator.next();
						if (adapter instanceof ModelEntityEventAdapterImpl)
						{
							ModelEntityEventAdapterImpl a = (ModelEntityEventAdapterImpl)adapter;
							try
							{
								a.notifyChanged(notification);
							}
							catch (RuntimeException e)
							{
								if (re == null)
									re = e;
							} 
						}
					}
				}
			}
		}
		// Runs even while muted: a removal through a containment reference, an attribute or a null
		// feature detaches each removed ModelEntityImpl that reports it is no longer in the model;
		// removals through non-containment references are left alone.
		switch (notification.getEventType())
		{
			case Notification.REMOVE_MANY:
				// A null old-value collection detaches nothing.
				Collection<?> collection = (Collection<?>)notification.getOldValue();
				Object feature = notification.getFeature();
				if (collection != null)
					if (feature == null || !(feature instanceof EReference) || (feature instanceof EReference && ((EReference)feature).isContainment()))
						for (Object object : collection)
						{
							if (object instanceof EObject)
								object = ModelValidator.unwrap((EObject) object);
							if (object instanceof ModelEntityImpl)
							{
								ModelEntityImpl entityEcore = (ModelEntityImpl)object;
								if (!entityEcore.isInModel())
									detachEntity(entityEcore);
							}
						}
				break;
			case Notification.REMOVE:
				Object object = notification.getOldValue();
				feature = notification.getFeature();
				if (feature == null || !(feature instanceof EReference) || (feature instanceof EReference && ((EReference)feature).isContainment()))
				{
					if (object instanceof EObject)
						object = ModelValidator.unwrap((EObject) object);
					if (object instanceof ModelEntityImpl)
					{
						ModelEntityImpl entityEcore = (ModelEntityImpl)object;
						if (!entityEcore.isInModel())
							detachEntity(entityEcore);
					}
				}
				break;
			default:
		}
		// The first adapter failure surfaces only here, after every adapter has been called and
		// removed entities have been detached.
		if (re != null)
			throw re;
	}




	// Collects the entity's event adapters followed by its client event adapters
	private List<ModelEventAdapter> collectAdapters(PrimitiveModelEntity entity)
	{
		// Copies into a new list, so adapters added or removed during dispatch do not disturb the
		// iteration over this snapshot.
		List<ModelEventAdapter> adapters = new ArrayList<ModelEventAdapter>(entity.getEventAdapters());
		adapters.addAll(entity.getClientEventAdapters());

		return adapters;
	}

	// Removes event adapters from entity and all its descendants
	private void detachEntity(ModelEntity entity)
	{
		// Recurses first into contained selections and lists, then into selections held by
		// property values, a feature's impl and physics props; only after that are this entity's
		// adapters cleared, so descendants are detached before their parent.
		Iterator<?> iterator = entity.eContents().iterator();
		while (iterator.hasNext())
		{
			EObject child = (EObject)iterator.next();
			if (child instanceof AbstractSelection)
				detachEntity((ModelEntity)child);
			if (child instanceof ModelEntityList)
				detachEntity((ModelEntity)child);
		}

		if (entity instanceof PropFeature)
		{
			// Each property value's selection from getSelectionGen is detached too; values without
			// one are skipped.
			iterator = ((PropFeature) entity).getProperties().values().iterator();
			while (iterator.hasNext())
			{
				PropValue property = (PropValue) iterator.next();
				AbstractSelection selection = ((PropValueImpl) property).getSelectionGen();
				if (selection != null)
					detachEntity(selection);
			}
		}
		if (entity instanceof PropFeatureWithImpl)
			detachEntity(((PropFeatureWithImpl)entity).getImpl());                                              				
		if (entity instanceof Physics) {
			Iterable<PhysicsProp> propFeatures = ((Physics)entity).prop();                                   
			Iterator<PhysicsProp> iterator2 = propFeatures.iterator();                                   
			while(iterator2.hasNext()){
				PhysicsProp property = iterator2.next();
				detachEntity(property);
			}
		}

		// Unregister adapters from model entity
		List<ModelEventAdapter> adapters = new ArrayList<ModelEventAdapter>(entity.getHandlesAdapters());
		// Iterates a copy of the adapters this entity handles; each one held by a ModelEntity is
		// taken out of that entity's event adapters and loses its handler, while adapters with any
		// other container are left alone.
		iterator = adapters.iterator();
		while (iterator.hasNext())
		{
			ModelEventAdapter adapter = (ModelEventAdapter)iterator.next();
			EObject object = adapter.eContainer();
			if (object instanceof ModelEntity)
			{
				((ModelEntity)object).getEventAdapters().remove(adapter);
				adapter.setEventHandler(null);
			}
		}

		// Remove adapters from removed object
		adapters = entity.getEventAdapters();
		// The entity's own adapters stay in its list but lose their handler.
		iterator = adapters.iterator();
		while (iterator.hasNext())
		{
			ModelEventAdapter adapter = (ModelEventAdapter)iterator.next();
			adapter.setEventHandler(null);
		}
	}

	protected boolean shouldIgnore(Notification msg) {
		// A CDO notification with event type 111 is dropped; the method is protected, so a
		// subclass can change the filter.
		if ((msg instanceof CDONotification) && ((CDONotification) msg).getEventType() == 111)
			return true;
		return false;
	}
}
