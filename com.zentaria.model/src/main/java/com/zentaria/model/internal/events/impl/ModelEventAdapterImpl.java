package com.zentaria.model.internal.events.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.clientserver.util.ServerManager;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.events.EventsPackage;
import com.zentaria.model.internal.events.IModelEventHandler;
import com.zentaria.model.internal.events.ModelEvent;
import com.zentaria.model.internal.events.ModelEventAdapter;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.systemutils.SystemUtil;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

/**
 * Base for EMF-backed event adapters: decides whether a notification is handled and routes events
 * to the handler on client or server.
 */
public abstract class ModelEventAdapterImpl extends CDOObjectImpl implements ModelEventAdapter {
	
	protected ModelEventAdapterImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return EventsPackage.Literals.MODEL_EVENT_ADAPTER;
	}
	
	@Override
	protected int eStaticFeatureCount() {
		return 0;
	}
	
	public PrimitiveModelEntity getEventHandler() {
		return (PrimitiveModelEntity)eGet(EventsPackage.Literals.MODEL_EVENT_ADAPTER__EVENT_HANDLER, true);		
	}
	
	public void setEventHandler(PrimitiveModelEntity newEventHandler) {
		eSet(EventsPackage.Literals.MODEL_EVENT_ADAPTER__EVENT_HANDLER, newEventHandler);
	}
		
	public Model getModel() {
		return (Model)eGet(EventsPackage.Literals.MODEL_EVENT_ADAPTER__MODEL, true);
	}

	public void setModel(Model newModel) {
		eSet(EventsPackage.Literals.MODEL_EVENT_ADAPTER__MODEL, newModel);
	}
	
	public IModelEventHandler getExternalHandler() {
		return (IModelEventHandler)eGet(
				EventsPackage.Literals.MODEL_EVENT_ADAPTER__EXTERNAL_HANDLER, true);
	}

	public void setExternalHandler(IModelEventHandler newExternalHandler) {
		eSet(EventsPackage.Literals.MODEL_EVENT_ADAPTER__EXTERNAL_HANDLER,
				newExternalHandler);
	}
	
	public String getTag() {
		return (String)eGet(EventsPackage.Literals.MODEL_EVENT_ADAPTER__TAG, true);
	}

	public void setTag(String newTag) {
		eSet(EventsPackage.Literals.MODEL_EVENT_ADAPTER__TAG, newTag);
	}
	
	@Override
	public boolean isHandleOnClientAndServer() {
		return (Boolean) eGet(EventsPackage.Literals.MODEL_EVENT_ADAPTER__HANDLE_ON_CLIENT_AND_SERVER, true);
	}
	
	@Override
	public void setHandleOnClientAndServer(boolean handleOnClientAndServer) {
		eSet(EventsPackage.Literals.MODEL_EVENT_ADAPTER__HANDLE_ON_CLIENT_AND_SERVER, handleOnClientAndServer);
	}
	// Return true if this adapter has no event handler of its own and only uses the external handler.
	public boolean isClientEvent() {
		if (getEventHandler() == null)
			return true;
		return false;
	}
	
	// Return true if this event should be ignored and false if this event should be processed
	protected boolean shouldIgnore(Notification notification) {
		// The own event handler takes precedence; the external handler is used only when there is
		// none.
		IModelEventHandler handler = getEventHandler();
		if (handler == null) 
			handler = getExternalHandler();
		if (handler == null) 
			return true;
		ModelEventManager eventMgr = getModel().getModelEventManager();
		// ignore if undo/redo is going on and handler is not a trigger during undo/redo event handler 
		if (eventMgr.isMuteDuringUndoRedo() && !handler.triggerDuringUndoRedo()) {
			return true;
		}
		
		// only one side handles the event unless it is handled on both client and server
		if (!isHandleOnClientAndServer()) {
			if (SystemUtil.isClient()) {
				if (!isClientEvent()) {
					// ignore an adapter with its own event handler when connected and on the CDO change subscription thread
					ClientManager clientMgr = ClientServerUtil.getClientManager();
					// Keeps an adapter with its own handler from firing again for changes replayed
					// from the server subscription.
					if (clientMgr.isConnected() && clientMgr.isCDOChangeSubsciptionThread()) {
						return true;
					}
				}
			} else {
				// on the server, ignore events outside a running job
				ServerManager serverMgr = ClientServerUtil.getServerManager();
				// Server-side events are only handled while a job runs.
				if (!serverMgr.isRunningJob()) {
					return true;
				}
			}
		}
		return false;
	}
	
	// Submit the event to dispatch on client/server depending on where the event handler is defined. 
	protected void submitEvent(final ModelEvent event) {
		ClientManager clientMgr = ClientServerUtil.getClientManager();
		// A null client manager means no client is present, so dispatch goes through the server
		// event queue.
		if (clientMgr == null) {
			// running on server only
			ServerManager serverMgr = ClientServerUtil.getServerManager();
			// client event adapters use the external handler, others their own event handler
			final IModelEventHandler handler = isClientEvent() ? getExternalHandler()
					: getEventHandler(); 
			// A missing handler drops the event silently.
			if (handler != null)
				serverMgr.submitEventTask(new Runnable() {
					public void run() {
						dispatchEvent(handler, event);
					}
				});
		} else {
			if (isClientEvent()) {
				// the handler is read now and handed to the task
				final IModelEventHandler externalHandler = getExternalHandler(); 
				clientMgr.submitEventTask(new Runnable() {
					public void run() {
						dispatchEvent(externalHandler, event);
					}
				});
			} else { // server event adapter connected on client
				// Dispatched synchronously on the calling thread, with no null check here.
				dispatchEvent(getEventHandler(), event);
			}
		}
	}
	
	// call appropriate event handler method with event object.
	protected abstract void dispatchEvent(IModelEventHandler handler, ModelEvent event);

}
