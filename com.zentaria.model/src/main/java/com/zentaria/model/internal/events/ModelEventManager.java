package com.zentaria.model.internal.events;

import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ParameterContainer;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureWithImpl;

import java.util.List;

import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Registers and unregisters event adapters on model entities, lists, parameter containers and
 * property features, with separate client and server adapter lists on each host. Every add first
 * looks for an equal registration, so add returns false for duplicates and remove returns false
 * when nothing matched.
 */
public class ModelEventManager {

  /**
   * Mute flags are only stored here; nothing in this class reads them when dispatching.
   */
  private boolean muted;
  private boolean mutedDuringUndoRedo;
  private final Model model;

  // /////////// PUBLIC FUNCTIONS ///////////

  public ModelEventManager(final Model iModel) {
    model = iModel;
  }

  public void mute() {
    muted = true;
  }

  public void unmute() {
    muted = false;
  }

  public boolean isMute() {
    return muted;
  }

  public void muteDuringUndoRedo() {
    mutedDuringUndoRedo = true;
  }

  public void unmuteDuringUndoRedo() {
    mutedDuringUndoRedo = false;
  }

  public boolean isMuteDuringUndoRedo() {
    return mutedDuringUndoRedo;
  }

  /** 
   * Adds a client event handler on a list of model entities, to handle events triggered due to 
   * client or server changes to the entity. 
   * 
   * @param list
   *          The list 
   * @param type
   *          The type of event to respond to 
   * @param handler
   *          The event handler
   * @return Returns true if the handler was added, false if this handler is already registered.
   */
  public boolean addListClientEventHandler(final ModelEntityList<? extends ModelEntity> list,
      final LIST_EVENT_TYPES type, final IModelEntityListEventHandler handler) {
    
    // A null list or a list in a save-point model is refused without creating an adapter.
    if ((list == null) || list.getModel().isSavePoint()) {
      return false;
    }

    // Client list handlers always use a null tag and a false client-and-server flag, so these
    // values must match in the remove call too.
    final ModelEntityListEventAdapter existingAdapter = findListAdapter(list, true, type, handler, null, false);
    boolean added = false;

    if (existingAdapter == null) {      
      final ModelEntityListEventAdapter adapter = createListAdapter(true, type, handler, null, false);
      added = addAdapter(list, true, adapter);
    }

    return added;
  }

  public boolean removeListClientEventHandler(final ModelEntityList<? extends ModelEntity> modelEntityList,
      final LIST_EVENT_TYPES type, final IModelEntityListEventHandler handler) {

    // A null list makes findListAdapter return null, and removal then reports false.
    final ModelEntityListEventAdapter adapter = findListAdapter(modelEntityList, true, type, handler, null, false);

    return removeAdapter(modelEntityList, true, adapter);
  }

  /** 
   * Adds an event handler on a list of model entities, to handle events triggered due to 
   * server changes to the entity. 
   * 
   * @param list
   *          The list 
   * @param type
   *          The type of event to respond to
   * @param handlerEntity
   *          The entity in charge of handling the event
   * @param tag
   *          A tag for this event handler
   * @param clientAndServer
   *          : also handle events on client side, on the server, it is handled regardless
   * @return Returns true if the handler was added, false if this handler is already registered.
   */
  public boolean addListEventHandler(final ModelEntityList<? extends ModelEntity> list, final LIST_EVENT_TYPES type,
      final PrimitiveModelEntity handlerEntity, final String tag, final boolean clientAndServer) {

    // Unlike the client variant, a null list is not checked here and throws on getModel.
    if (list.getModel().isSavePoint()) {
      return false;
    }

    boolean added = false;

    final ModelEntityListEventAdapter existingAdapter = findListAdapter(list, false, type, handlerEntity, tag,
        clientAndServer);

    if (existingAdapter == null) {      
      final ModelEntityListEventAdapter adapter = createListAdapter(false, type, handlerEntity, tag, clientAndServer);
      added = addAdapter(list, false, adapter);
    }

    return added;
  }

  public boolean removeListEventHandler(final ModelEntityList<? extends ModelEntity> list, final LIST_EVENT_TYPES type,
      final PrimitiveModelEntity handlerEntity, final String tag, final boolean clientAndServer) {

    final ModelEntityListEventAdapter adapter = findListAdapter(list, false, type, handlerEntity, tag, clientAndServer);
    return removeAdapter(list, false, adapter);
  }

  /** 
   * Adds an event handler on a model entity, to handle any type of events triggered due to client
   * or server changes to the entity.
   * 
   * @param eventEntity
   *          The entity where the events are triggered
   * @param type
   *          The type of event to respond to
   * @param handler
   *          The handler
   * @return Returns true if handler was added, false if this handler is already registered.
   */
  public boolean addEntityClientEventHandler(final PrimitiveModelEntity eventEntity, final ENTITY_EVENT_TYPES type,
      final IModelEntityEventHandler handler) {

    // -1 stands for no attribute filter, except for the event types whose ID is fixed in
    // addEntityEventAdapter.
    return addEntityClientEventHandler(eventEntity, type, -1, handler);
  }

  public boolean removeEntityClientEventHandler(final PrimitiveModelEntity eventEntity, final ENTITY_EVENT_TYPES type,
      final IModelEntityEventHandler handler) {

    return removeEntityClientEventHandler(eventEntity, type, -1, handler);
  }

  /** 
   * Adds an event handler on a model entity, to handle specific event types, triggered due to 
   * client or server changes to the entity. 
   * 
   * @param eventEntity
   *          The entity where the events are triggered 
   * @param type
   *          The type of event to respond to
   * @param attributeID
   *          The ID of the attribute associated to the event type, -1 if not used
   * @param handler
   *          The event handler
   * @return Returns true if the handler was added, false if this handler is already registered.
   */
  public boolean addEntityClientEventHandler(final PrimitiveModelEntity eventEntity, final ENTITY_EVENT_TYPES type,
      final int attributeID, final IModelEntityEventHandler handler) {

    return addEntityEventAdapter(true, eventEntity, type, attributeID, handler, null, false);
  }

  public boolean removeEntityClientEventHandler(final PrimitiveModelEntity eventEntity, final ENTITY_EVENT_TYPES type,
      final int attributeID, final IModelEntityEventHandler handler) {

    return removeEntityEventAdapter(true, eventEntity, type, attributeID, handler, null, false);
  }

  /** 
   * Adds an event handler on a model entity, to handle any type of events triggered due to 
   * server changes to the entity.
   * 
   * @param eventEntity
   *          The entity where the events are triggered
   * @param type
   *          The type of event to respond to
   * @param handlerEntity
   *          The entity in charge of handling the event
   * @param tag
   *          A tag for this event handler
   * @param clientAndServer
   *          : also handle events on client side, on the server, it is handled regardless
   * @return Returns true if the handler was added, false if this handler is already registered.
   */
  public boolean addEntityEventHandler(final PrimitiveModelEntity eventEntity, final ENTITY_EVENT_TYPES type,
      final PrimitiveModelEntity handlerEntity, final String tag, final boolean clientAndServer) {

    return addEntityEventHandler(eventEntity, type, -1, handlerEntity, tag, clientAndServer);
  }

  public boolean removeEntityEventHandler(final PrimitiveModelEntity eventEntity, final ENTITY_EVENT_TYPES type,
      final PrimitiveModelEntity handlerEntity, final String tag, final boolean clientAndServer) {

    return removeEntityEventHandler(eventEntity, type, -1, handlerEntity, tag, clientAndServer);
  }

  /** 
   * Adds an event handler on a model entity, to handle specific event types, triggered due to 
   * server changes to the entity. 
   * 
   * @param eventEntity
   *          The entity where the events are triggered
   * @param type
   *          The type of event to respond to
   * @param attributeID
   *          The ID of the attribute associated to the event type, -1 if not used
   * @param handlerEntity
   *          The entity in charge of handling the event
   * @param tag
   *          A tag for this event handler
   * @param clientAndServer
   *          : also handle events on client side, on the server, it is handled regardless
   * @return Returns true if the handler was added, false if this handler is already registered.
   */
  public boolean addEntityEventHandler(final PrimitiveModelEntity eventEntity, final ENTITY_EVENT_TYPES type,
      final int attributeID, final PrimitiveModelEntity handlerEntity, final String tag,
      final boolean clientAndServer) {

    return addEntityEventAdapter(false, eventEntity, type, attributeID, handlerEntity, tag, clientAndServer);
  }

  public boolean removeEntityEventHandler(final PrimitiveModelEntity eventEntity, final ENTITY_EVENT_TYPES type,
      final int attributeID, final PrimitiveModelEntity handlerEntity, final String tag,
      final boolean clientAndServer) {

    return removeEntityEventAdapter(false, eventEntity, type, attributeID, handlerEntity, tag, clientAndServer);
  }
  
  /** 
   * Adds an event handler on a list of model entities, to handle any type of events triggered due to 
   * client or server changes to an entity within the list.
   * 
   * @param eventList
   *          The list containing the entities where the events are triggered
   * @param type
   *          The type of event to respond to
   * @param handler
   *          The handler
   * @return Returns true if handler was added, false if this handler is already registered.
   */
  public boolean addEntityClientEventHandler(final ModelEntityList<? extends ModelEntity> eventList, final ENTITY_EVENT_TYPES type,
      final IModelEntityEventHandler handler) {

    return addEntityClientEventHandler(eventList, type, -1, handler);
  }

  public boolean removeEntityClientEventHandler(final ModelEntityList<? extends ModelEntity> eventList, final ENTITY_EVENT_TYPES type,
      final IModelEntityEventHandler handler) {

    return removeEntityClientEventHandler(eventList, type, -1, handler);
  }

  /** 
   * Adds an event handler on a list of model entities, to handle specific event types, triggered due to 
   * client or server changes to an entity within the list.
   * 
   * @param eventList
   *          The list containing the entities where the events are triggered
   * @param type
   *          The type of event to respond to
   * @param attributeID
   *          The ID of the attribute associated to the event type, -1 if not used
   * @param handler
   *          The event handler
   * @return Returns true if the handler was added, false if this handler is already registered.
   */
  public boolean addEntityClientEventHandler(final ModelEntityList<? extends ModelEntity> eventList, final ENTITY_EVENT_TYPES type,
      final int attributeID, final IModelEntityEventHandler handler) {

    return addEntityEventAdapter(true, eventList, type, attributeID, handler, null, false);
  }

  public boolean removeEntityClientEventHandler(final ModelEntityList<? extends ModelEntity> eventList, final ENTITY_EVENT_TYPES type,
      final int attributeID, final IModelEntityEventHandler handler) {

    return removeEntityEventAdapter(true, eventList, type, attributeID, handler, null, false);
  }  

  /** 
   * Adds an event handler, on a list of model entities, to handle any type of events triggered
   * due to server changes to an entity within the list.
   * 
   * @param eventList
   *          The list containing the entities where the events are triggered
   * @param type
   *          The type of event to respond to
   * @param handlerEntity
   *          The entity in charge of handling the event
   * @param tag
   *          A tag for this event handler
   * @param clientAndServer
   *          : also handle events on client side, on the server, it is handled regardless
   * @return Returns true if the handler was added, false if this handler is already registered.
   */
  public boolean addEntityEventHandler(final ModelEntityList<? extends ModelEntity> eventList, final ENTITY_EVENT_TYPES type,
      final PrimitiveModelEntity handlerEntity, final String tag, final boolean clientAndServer) {

    return addEntityEventHandler(eventList, type, -1, handlerEntity, tag, clientAndServer);
  }

  public boolean removeEntityEventHandler(final ModelEntityList<? extends ModelEntity> eventList, final ENTITY_EVENT_TYPES type,
      final PrimitiveModelEntity handlerEntity, final String tag, final boolean clientAndServer) {

    return removeEntityEventHandler(eventList, type, -1, handlerEntity, tag, clientAndServer);
  }

  /** 
   * Adds an event handler, on a list of model entities, to handle specific event types, triggered due to
   * server changes to an entity within the list.
   * 
   * @param eventList
   *          The list containing the entities where the events are triggered
   * @param type
   *          The type of event to respond to
   * @param attributeID
   *          The ID of the attribute associated to the event type, -1 if not used
   * @param handlerEntity
   *          The entity in charge of handling the event
   * @param tag
   *          A tag for this event handler
   * @param clientAndServer
   *          : also handle events on client side, on the server, it is handled regardless
   * @return Returns true if the handler was added, false if this handler is already registered.
   */
  public boolean addEntityEventHandler(final ModelEntityList<? extends ModelEntity> eventList, final ENTITY_EVENT_TYPES type,
      final int attributeID, final PrimitiveModelEntity handlerEntity, final String tag,
      final boolean clientAndServer) {

    return addEntityEventAdapter(false, eventList, type, attributeID, handlerEntity, tag, clientAndServer);
  }

  public boolean removeEntityEventHandler(final ModelEntityList<? extends ModelEntity> eventList, final ENTITY_EVENT_TYPES type,
      final int attributeID, final PrimitiveModelEntity handlerEntity, final String tag,
      final boolean clientAndServer) {

    return removeEntityEventAdapter(false, eventList, type, attributeID, handlerEntity, tag, clientAndServer);
  }
  
  /** 
   * Adds an event handler on a parameter, to handle any type of events triggered due to client or
   * server changes to the parameter.
   * 
   * @param eventContainer
   *          The parameter container where the events are triggered
   * @param type
   *          The type of event to respond to
   * @param handler
   *          The event handler
   * @return Returns true if the handler was added, false if this handler is already registered.
   */
  public boolean addParameterClientEventHandler(final ParameterContainer eventContainer, final PARAMETER_EVENT_TYPES type,
      final IParameterEventHandler handler) {

    // The cast to String picks the overload taking a parameter name, leaving the name null so
    // every parameter of the container is covered.
    return addParameterClientEventHandler(eventContainer, type, (String) null, handler);
  }

  public boolean removeParameterClientEventHandler(final ParameterContainer eventContainer, final PARAMETER_EVENT_TYPES type,
      final IParameterEventHandler handler) {

    return removeParameterClientEventHandler(eventContainer, type, (String) null, handler);
  }

  /** 
   * Adds an event handler on a parameter, to handle specific event types, triggered due to 
   * server changes to the parameter. 
   * 
   * @param eventContainer
   *          The parameter container where the events are triggered
   * @param type
   *          The type of event to respond to
   * @param paramName
   *          The name of the parameter, if null, will consider all the parameters
   * @param eventHandlerEntity
   *          The entity in charge of handling the event
   * @param tag
   *          A tag for this event handler
   * @param clientAndServer
   *          : also handle events on client side, on the server, it is handled regardless
   * @return Returns true if the handler was added, false if this handler is already registered.
   */
  public boolean addParameterEventHandler(final ParameterContainer eventContainer, final PARAMETER_EVENT_TYPES type,
      final String paramName, final PrimitiveModelEntity eventHandlerEntity, final String tag,
      final boolean clientAndServer) {

    // The entity overload passes null as the feature ID and the parameter name in the next slot;
    // the container must itself be a PrimitiveModelEntity or the cast throws ClassCastException.
    return addParameterEventAdapter(false, (PrimitiveModelEntity) eventContainer, type, null, paramName,
        eventHandlerEntity, tag, clientAndServer);
  }

  public boolean removeParameterEventHandler(final ParameterContainer eventContainer, final PARAMETER_EVENT_TYPES type,
      final String paramName, final PrimitiveModelEntity eventHandlerEntity, final String tag,
      final boolean clientAndServer) {

    return removeParameterEventAdapter(false, (PrimitiveModelEntity) eventContainer, type, null, paramName,
        eventHandlerEntity, tag, clientAndServer);
  }

  /** 
   * Adds an event handler on a parameter, to handle specific event types, triggered due to 
   * server changes to the parameter. 
   * 
   * @param eventContainer
   *          The parameter container where the events are triggered
   * @param type
   *          The type of event to respond to
   * @param eventHandlerEntity
   *          The entity in charge of handling the event
   * @param tag
   *          A tag for this event handler
   * @param clientAndServer
   *          : also handle events on client side, on the server, it is handled regardless
   * @return Returns true if the handler was added, false if this handler is already registered.
   */
  public boolean addParameterEventHandler(final ParameterContainer eventContainer, final PARAMETER_EVENT_TYPES type,
      final PrimitiveModelEntity eventHandlerEntity, final String tag, final boolean clientAndServer) {

    return addParameterEventHandler(eventContainer, type, (String) null, eventHandlerEntity, tag, clientAndServer);
  }

  public boolean removeParameterEventHandler(final ParameterContainer eventContainer, final PARAMETER_EVENT_TYPES type,
      final PrimitiveModelEntity eventHandlerEntity, final String tag, final boolean clientAndServer) {

    return removeParameterEventHandler(eventContainer, type, (String) null, eventHandlerEntity, tag, clientAndServer);
  }

  public boolean addParameterClientEventHandler(final ParameterContainer eventContainer, final PARAMETER_EVENT_TYPES type,
      final String paramName, final IParameterEventHandler handler) {

    // Client parameter handlers use a null tag and a false flag, matching the remove call below.
    return addParameterEventAdapter(true, (PrimitiveModelEntity) eventContainer, type, null, paramName, handler, null, false);
  }

  public boolean removeParameterClientEventHandler(final ParameterContainer eventContainer, final PARAMETER_EVENT_TYPES type,
      final String paramName, final IParameterEventHandler handler) {

    return removeParameterEventAdapter(true, (PrimitiveModelEntity) eventContainer, type, null, paramName, handler, null, false);
  }

  /** 
   * Adds an event handler on a list of parameter containers, to handle any type of events triggered
   * due to client or server changes to an entity within the list.
   * 
   * @param eventList
   *          The list containing the entities where the events are triggered
   * @param type
   *          The type of event to respond to
   * @param eventHandler
   *          The event handler
   * @return Returns true if the handler was added, false if this handler is already registered.
   */
  public boolean addParameterClientEventHandler(final ModelEntityList<? extends ParameterContainer> eventList, 
      final PARAMETER_EVENT_TYPES type, final IParameterEventHandler eventHandler) {

    // Both the parameter name and the feature ID are null, so the handler covers all parameters in
    // the list.
    return addParameterClientEventHandler(eventList, type, null, null, eventHandler);
  }

  public boolean removeParameterClientEventHandler(final ModelEntityList<? extends ParameterContainer> eventList,
      final PARAMETER_EVENT_TYPES type, final IParameterEventHandler eventHandler) {

    return removeParameterClientEventHandler(eventList, type, null, null, eventHandler);
  }

  /** 
   * Adds an event handler on a list of parameter containers, to handle specific events of the
   * parameter with ID iParamId triggered by client or server
   * changes to an entity within the list.
   * 
   * @param eventList
   *          The list containing the entities where the events are triggered
   * @param type
   *          The type of event to respond to
   * @param iParamID
   *          The parameter ID, if null will consider all the parameters 
   * @param eventHandler
   *          The event handler
   * @return Returns true if the handler was added, false if this handler is already
   *         registered.
   */
  public boolean addParameterClientEventHandler(final ModelEntityList<? extends ParameterContainer> eventList,
	      final PARAMETER_EVENT_TYPES type, final String iParamID, final IParameterEventHandler eventHandler) {
	    
	return addParameterClientEventHandler(eventList, type, iParamID, null, eventHandler);
  }
  
  public boolean removeParameterClientEventHandler(final ModelEntityList<? extends ParameterContainer> eventList,
	      final PARAMETER_EVENT_TYPES type, final String iParamID, final IParameterEventHandler eventHandler) {
	    
	return removeParameterClientEventHandler(eventList, type, iParamID, null, eventHandler);
  }

  /** 
   * Adds an event handler on a list of parameter containers, to handle specific events of the
   * parameter of name iParamName triggered by client or server
   * changes to an entity within the list.
   * 
   * @param eventList
   *          The list containing the entities where the events are triggered
   * @param type
   *          The type of event to respond to
   * @param iParamName
   *          The parameter name, if null will consider all the parameters
   * @param eventHandler
   *          The event handler
   * @return Returns true if the handler was added, false if this handler is already
   *         registered.
   */
  public boolean addParameterClientEventHandler(final ModelEntityList<? extends ParameterContainer> eventList,
	      final PARAMETER_EVENT_TYPES type, final String iParamName, final String iParamFeatID, final IParameterEventHandler eventHandler) {
	    
	// Here the names shift: iParamName fills the feature ID slot and iParamFeatID fills the
	// parameter name slot of addParameterEventAdapter.
	return addParameterEventAdapter(true, eventList, type, iParamName, iParamFeatID, eventHandler, null, false);
  }  
  
  public boolean removeParameterClientEventHandler(final ModelEntityList<? extends ParameterContainer> eventList,
	      final PARAMETER_EVENT_TYPES type, final String iParamName, final String iParamFeatID, final IParameterEventHandler eventHandler) {
	    
	return removeParameterEventAdapter(true, eventList, type, iParamName, iParamFeatID, eventHandler, null, false);
  } 
  
  /** 
   * Adds an event handler, on a list of parameter containers, to handle any type of events triggered
   * due to server changes to an entity within the list.
   * 
   * @param eventList
   *          The list containing the entities where the events are triggered
   * @param type
   *          The type of event to respond to
   * @param eventHandlerEntity
   *          The entity in charge of handling the event
   * @param tag
   *          A tag for this event handler
   * @param clientAndServer
   *          : also handle events on client side, on the server, it is handled regardless
   * @return Returns true if the handler was added, false if this handler is already registered.
   */
  public boolean addParameterEventHandler(final ModelEntityList<? extends ParameterContainer> eventList, 
      final PARAMETER_EVENT_TYPES type, final PrimitiveModelEntity eventHandlerEntity, final String tag, 
      final boolean clientAndServer) {

    return addParameterEventHandler(eventList, type, null, null, eventHandlerEntity, tag, clientAndServer);
  }

  public boolean removeParameterEventHandler(final ModelEntityList<? extends ParameterContainer> eventList,
      final PARAMETER_EVENT_TYPES type, final PrimitiveModelEntity eventHandlerEntity, final String tag,
      final boolean clientAndServer) {

    return removeParameterEventHandler(eventList, type, null, null, eventHandlerEntity, tag, clientAndServer);
  }
  
  /** 
   * Adds an event handler on a list of parameter containers, to handle specific events of the
   * parameter with ID iParamId triggered
   * by server changes to an entity within the list.
   * 
   * @param eventList
   *          The list containing the entities where the events are triggered
   * @param type
   *          The type of event to respond to
   * @param iParamId
   *          The parameter ID, if null will consider all the parameters
   * @param eventHandlerEntity
   *          The entity in charge of handling the event
   * @param tag
   *          A tag for this event handler
   * @param clientAndServer
   *          : also handle events on client side, on the server, it is handled regardless
   * @return Returns true if the handler was added, false if this handler is already
   *         registered.
   */
  public boolean addParameterEventHandler(final ModelEntityList<? extends ParameterContainer> eventList, 
	  final PARAMETER_EVENT_TYPES type, final String iParamId, final PrimitiveModelEntity eventHandlerEntity,
	  final String tag, final boolean clientAndServer) {
	    
	return addParameterEventHandler(eventList, type, iParamId, null, eventHandlerEntity, tag, clientAndServer);
  }
  
  public boolean removeParameterEventHandler(final ModelEntityList<? extends ParameterContainer> eventList,
	      final PARAMETER_EVENT_TYPES type, final String iParamId, final PrimitiveModelEntity eventHandlerEntity, final String tag,
	      final boolean clientAndServer) {
	    
	return removeParameterEventHandler(eventList, type, iParamId, null, eventHandlerEntity, tag, clientAndServer);
  } 

  /** 
   * Adds an event handler on a list of parameter containers, to handle specific events of the parameter
   * with name iParamName triggered
   * by server changes to an entity within the list.
   * 
   * @param eventList
   *          The list containing the entities where the events are triggered
   * @param type
   *          The type of event to respond to
   * @param iParamName
   *          The parameter name, if null will consider all the parameters
   * @param eventHandlerEntity
   *          The entity in charge of handling the event
   * @param tag
   *          A tag for this event handler
   * @param clientAndServer
   *          : also handle events on client side, on the server, it is handled regardless
   * @return Returns true if the handler was added, false if this handler is already
   *        registered.
   */  
  public boolean addParameterEventHandler(final ModelEntityList<? extends ParameterContainer> eventList, 
	  final PARAMETER_EVENT_TYPES type, final String iParamName, final String featureId, final PrimitiveModelEntity eventHandlerEntity,
	  final String tag, final boolean clientAndServer) {
	    
	// iParamName is passed as the feature ID and featureId as the parameter name, the same order
	// the remove variant uses.
	return addParameterEventAdapter(false, eventList, type, iParamName, featureId, eventHandlerEntity, tag, clientAndServer);
  }
  
  public boolean removeParameterEventHandler(final ModelEntityList<? extends ParameterContainer> eventList,
		  final PARAMETER_EVENT_TYPES type, final String iParamName, final String featureId, final PrimitiveModelEntity eventHandlerEntity,
		  final String tag, final boolean clientAndServer) {
	    
	return removeParameterEventAdapter(false, eventList, type, iParamName, featureId, eventHandlerEntity, tag, clientAndServer);
  }
  
  /** 
   * Adds an event handler on a property, to handle any type of events triggered
   * due to client or server changes to the property.
   * 
   * @param eventFeature
   *          the feature related to the property
   * @param type
   *          The type of event to respond to
   * @param eventHandler
   *          The event handler
   * @return Returns true if the handler was added, false if this handler is already registered.
   */
  public boolean addPropertyClientEventHandler(final PropFeature eventFeature, final PROPERTY_EVENT_TYPES type,
      final IPropertyEventHandler eventHandler) {
	  return addPropertyClientEventHandler(eventFeature, type, (String) null, eventHandler);
  }

  public boolean removePropertyClientEventHandler(final PropFeature eventFeature, final PROPERTY_EVENT_TYPES type,
      final IPropertyEventHandler eventHandler) {
	  return removePropertyClientEventHandler(eventFeature, type, (String) null, eventHandler);
  }

  /** 
   * Adds an event handler on a property, to handle specific events of the property with name
   * sPropName triggered by client or server changes to the property. 
   * 
   * @param eventFeature
   *          The feature related to the property
   * @param type
   *          The type of event to respond to
   * @param sPropName
   *          The property name, if null will consider all the properties
   * @param eventHandler
   *          The event handler
   * @return Returns true if the handler was added, false if this handler is already
   *         registered.
   */
  public boolean addPropertyClientEventHandler(final PropFeature eventFeature, final PROPERTY_EVENT_TYPES type,
      final String sPropName, final IPropertyEventHandler eventHandler) {
	  // Client property handlers on a single feature leave the operation ID null and filter only
	  // by property name.
	  return addPropertyEventAdapter(true, resolveFeature(eventFeature), type, null, sPropName, eventHandler, null, false);
  }

  public boolean removePropertyClientEventHandler(final PropFeature eventFeature, final PROPERTY_EVENT_TYPES type,
      final String sPropName, final IPropertyEventHandler eventHandler) {	  
	  return removePropertyEventAdapter(true, resolveFeature(eventFeature), type, null, sPropName, eventHandler, null, false);
  }
  
  /** 
   * Adds an event handler on a property, to handle specific events triggered by client or server
   * changes to the property.
   * 
   * @param eventFeature
   *          The feature related to the property
   * @param type
   *          The type of event to respond to
   * @param eventHandlerEntity
   *          The entity in charge of handling the event
   * @param tag
   *          A tag for this event handler
   * @param clientAndServer
   *          : also handle events on client side, on the server, it is handled regardless
   * @return Returns true if the handler was added, false if this handler is already registered.
   */
  public boolean addPropertyEventHandler(final PropFeature eventFeature, final PROPERTY_EVENT_TYPES type,
      final PrimitiveModelEntity eventHandlerEntity, final String tag, final boolean clientAndServer) {
    
    return addPropertyEventHandler(eventFeature, type, (String) null, eventHandlerEntity, tag, clientAndServer);
  }

  public boolean removePropertyEventHandler(final PropFeature eventFeature, final PROPERTY_EVENT_TYPES type,
		  final PrimitiveModelEntity eventHandlerEntity, final String tag, final boolean clientAndServer) {

	  return removePropertyEventHandler(eventFeature, type, (String) null, eventHandlerEntity, tag, clientAndServer);
  }

  /** 
   * Adds an event handler on a property, to handle specific events of the property with name sPropName
   * triggered by client or server
   * changes to the property. 
   * 
   * @param eventFeature
   *          The feature related to the property
   * @param type
   *          The type of event to respond to
   * @param sPropName
   *          The property name, if null will consider all the properties
   * @param eventHandlerEntity
   *          The entity in charge of handling the event
   * @param tag
   *          A tag for this event handler
   * @param clientAndServer
   *          : also handle events on client side, on the server, it is handled regardless
   * @return Returns true if the handler was added, false if this handler is already
   *         registered.
   */
  public boolean addPropertyEventHandler(final PropFeature eventFeature, final PROPERTY_EVENT_TYPES type,
      final String sPropName, final PrimitiveModelEntity eventHandlerEntity, final String tag, 
      final boolean clientAndServer) {
    
    // Adapters are attached to the resolved feature rather than to the wrapper the caller passed.
    return addPropertyEventAdapter(false, resolveFeature(eventFeature), type, null, sPropName, eventHandlerEntity, tag, clientAndServer);
  }

  public boolean removePropertyEventHandler(final PropFeature eventFeature, final PROPERTY_EVENT_TYPES type,
		  final String sPropName, final PrimitiveModelEntity eventHandlerEntity, final String tag, 
		  final boolean clientAndServer) {

	  return removePropertyEventAdapter(false, resolveFeature(eventFeature), type, null, sPropName, eventHandlerEntity, tag, clientAndServer);
  }

  /** 
   * Adds an event handler on a list of properties, to handle any type of events triggered due to
   * client or server changes to a property within the list.
   * 
   * @param eventList
   *          List of features related to the property
   * @param type
   *          The type of event to respond to
   * @param sOpID
   *          The unique operation id , if null will consider all the properties
   * @param eventHandler
   *          The event handler
   *          
   */
  public void addPropertyClientEventHandler(final ModelEntityList<? extends PropFeature> eventList, final PROPERTY_EVENT_TYPES type,
      final String sOpID, final IPropertyEventHandler eventHandler) {
	  // A null property name widens the handler to every property matching the operation ID.
	  addPropertyClientEventHandler(eventList, type, sOpID, (String) null, eventHandler);
  }

  public void removePropertyClientEventHandler(final ModelEntityList<? extends PropFeature> eventList, final PROPERTY_EVENT_TYPES type,
      final String sOpID, final IPropertyEventHandler eventHandler) {
	  removePropertyClientEventHandler(eventList, type, sOpID, (String) null, eventHandler);
  }

  /** 
   * Adds an event handler on a list of properties, to handle a specific property event
   * triggered by client or server changes to a property within the list.
   * 
   * @param eventList
   *          List of features related to the property
   * @param type
   *          The type of event to respond to
   * @param sOpID
   *          The unique operation id, if null will consider all the properties
   * @param sPropName
   *          The property name, if null will consider all the properties
   * @param eventHandler
   *          The event handler
   */
  public void addPropertyClientEventHandler(final ModelEntityList<? extends PropFeature> eventList, final PROPERTY_EVENT_TYPES type,
      final String sOpID, final String sPropName, final IPropertyEventHandler eventHandler) {
	  addPropertyEventAdapter(true, eventList, type, sOpID, sPropName, eventHandler, null, false);
  }

  public void removePropertyClientEventHandler(final ModelEntityList<? extends PropFeature> eventList, final PROPERTY_EVENT_TYPES type,
      final String sOpID, final String sPropName, final IPropertyEventHandler eventHandler) {
	  removePropertyEventAdapter(true, eventList, type, sOpID, sPropName, eventHandler, null, false);
  }
  
  /** 
   * Adds an event handler on a list of properties, to handle any type of events triggered due to
   * server changes to a property within the list.
   * 
   * @param eventList
   *          List of features related to the property
   * @param type
   *          The type of event to respond to
   * @param sOpID
   *          The unique operation id , if null will consider all the properties
   * @param eventHandlerEntity
   *          The entity in charge of handling the event
   * @param tag
   *          A tag for this event handler
   * @param clientAndServer
   *          : also handle events on client side, on the server, it is handled regardless
   *          
   */
  public void addPropertyEventHandler(final ModelEntityList<? extends PropFeature> eventList, final PROPERTY_EVENT_TYPES type,
      final String sOpID, final PrimitiveModelEntity eventHandlerEntity, final String tag, 
      final boolean clientAndServer) {
	  addPropertyEventHandler(eventList, type, sOpID, (String) null, eventHandlerEntity, tag, clientAndServer);
  }

  public void removePropertyEventHandler(final ModelEntityList<? extends PropFeature> eventList, final PROPERTY_EVENT_TYPES type,
      final String sOpID, final PrimitiveModelEntity eventHandlerEntity, final String tag, 
      final boolean clientAndServer) {
	  removePropertyEventHandler(eventList, type, sOpID, (String) null, eventHandlerEntity, tag, clientAndServer);
  }

  /** 
   * Adds an event handler on a list of properties, to handle a specific  property
   * event triggered by server changes to a property within the list and that comes with a certain unique operation 
   * identifier.
   * 
   * @param eventList
   *          The list of features 
   * @param type
   *          The type of event to respond to
   * @param sOpID
   *          The unique operation id , if null will consider all the properties         
   * @param sPropName
   *          The property name, if null will consider all the properties
   * @param eventHandlerEntity
   *          The entity in charge of handling the event
   * @param tag
   *          A tag for this event handler
   * @param clientAndServer
   *          : also handle events on client side, on the server, it is handled regardless
   */
  public void addPropertyEventHandler(final ModelEntityList<? extends PropFeature> eventList, 
	  final PROPERTY_EVENT_TYPES type, final String sOpID, final String sPropName,
      final PrimitiveModelEntity eventHandlerEntity, final String tag, final boolean clientAndServer) {
    
    addPropertyEventAdapter(false, eventList, type, sOpID, sPropName, eventHandlerEntity, tag, clientAndServer);
  }

  public void removePropertyEventHandler(final ModelEntityList<? extends PropFeature> eventList, final PROPERTY_EVENT_TYPES type,
	      final String sOpID, final String sPropName,
	      final PrimitiveModelEntity eventHandlerEntity, final String tag, final boolean clientAndServer) {
	    
	removePropertyEventAdapter(false, eventList, type, sOpID, sPropName, eventHandlerEntity, tag, clientAndServer);
  }
  
  /**
   * Registers an entity that handles all multiphysics events fired on the model.
   * 
   * @param eventHandlerEntity
   *          The entity in charge of handling the event
   */
  public void addMultiphysicsEventHandler(final PrimitiveModelEntity eventHandlerEntity) {
    // The handler is added without checking for duplicates, so calling this twice fires each event
    // twice to that entity.
    model.getMultiphysicsEventHandlers().add(eventHandlerEntity);
    // A removal watch is attached so the model is notified when the handler entity is removed.
    addRemovalHandlerOfMultiphysicsEventHandler(eventHandlerEntity);
  }

  public void addRemovalHandlerOfMultiphysicsEventHandler(final PrimitiveModelEntity eventHandlerEntity) {
    
    PrimitiveModelEntity eventEntity = eventHandlerEntity;
    // In case the event handler entity is a list, consider its container instead
    if (eventEntity instanceof ModelEntityList<?>) {
        eventEntity = eventEntity.getContainer();
      }
    // The model itself handles the removal under this fixed tag; the client-and-server flag is
    // false, so it reacts on the server side only.
    addEntityEventHandler(eventEntity, ENTITY_EVENT_TYPES.REMOVE, model, "multiphysicsEventHandlerRemoved", false);
  }
  
  public void removeMultiphysicsEventHandler(final PrimitiveModelEntity eventHandlerEntity) {
    // Only the handler is taken off; the REMOVE watch added at registration stays on the entity.
    model.getMultiphysicsEventHandlers().remove(eventHandlerEntity);
  }

  /**
   * Trigger an event that is forwarded to all multiphysics event handlers.
   */
  public void fireMultiphysicsEvent(final MultiphysicsEvent event) {
    // Handlers are called in list order; a handler that changes this list while being called can
    // break the iteration.
    for (final PrimitiveModelEntity handler : model.getMultiphysicsEventHandlers()) {
      handler.handleEvent(event);
    }
  }

  // /////////// PRIVATE FUNCTIONS ///////////

  /** 
   * Adds a parameter event adapter
   * 
   * @param isOnClient
   *          The adapter side
   * @param entity
   *          The entity where the event will occurs
   * @param type
   *          The type of event to respond to 
   * @param sParamName
   *          The name of the parameter corresponding to the event
   * @param handler
   *          The handler
   * @param sTag
   *          A tag for this event handler
   * @param handleOnClientAndServer
   * 		  Indicates whether the handler has to react to both events triggered by the client and the servers 
   */
  private boolean addParameterEventAdapter(final boolean isOnClient, final PrimitiveModelEntity entity,
      final PARAMETER_EVENT_TYPES type, final String sFeatureID, final String sParamName,
      final IParameterEventHandler handler, final String sTag, final boolean handleOnClientAndServer) {

    // A save-point model never receives new adapters; a null entity throws here instead of
    // returning false.
    if (entity.getModel().isSavePoint()) {
      return false;
    }
    
    boolean added = false;

    final ParameterEntityAdapter existingAdapter =  findParameterAdapter(entity, isOnClient, type, sFeatureID,
        sParamName, handler, sTag, handleOnClientAndServer);

    if (existingAdapter == null) {
      // The handler is set once inside createParameterAdapter and again here; both calls store the
      // same value on the same side.
      final ParameterEntityAdapter adapter = createParameterAdapter(isOnClient, type, sFeatureID, sParamName, handler, sTag, 
          handleOnClientAndServer);
      setAdapterHandler(isOnClient, adapter, handler);
      added = addAdapter(entity, isOnClient, adapter);
    }

    return added;
  }

  private boolean removeParameterEventAdapter(final boolean isOnClient, final PrimitiveModelEntity entity,
      final PARAMETER_EVENT_TYPES type, final String sFeatureID, final String sParamName, final IParameterEventHandler handler,
      final String sTag, final boolean handleOnClientAndServer) {

    final ParameterEntityAdapter adapter = findParameterAdapter(entity, isOnClient, type, sFeatureID, sParamName, handler,
        sTag, handleOnClientAndServer);

    return removeAdapter(entity, isOnClient, adapter);
  }  
  
  /**
   * A PropFeatureWithImpl is swapped for its implementation, so add and remove must both resolve;
   * otherwise the adapters would sit on different hosts and removal would not find them.
   */
  private PropFeature resolveFeature(PropFeature feature) {
	  if(feature instanceof PropFeatureWithImpl) {
        return ((PropFeatureWithImpl)feature).getImpl();
	  } else {
	    return feature;
	  }
  }

  /** 
   * Adds a property event adapter on an entity
   * 
   * @param isOnClient
   *          The adapter side
   * @param entity
   *          The entity where the event will occurs
   * @param type
   *          The type of event to respond to
   * @param sFeatureID
   *          The unique feature id
   * @param sPropName:
   *          The property name
   * @param handler
   *          The handler
   * @param sTag
   *          A tag for this event handler
   * @param handleOnClientAndServer
   *          Indicates whether the handler has to react to both events triggered by the client and the servers 
   */
  private boolean addPropertyEventAdapter(final boolean isOnClient, final PrimitiveModelEntity entity,
      final PROPERTY_EVENT_TYPES type, final String sFeatureID, final String sPropName, 
      final IPropertyEventHandler handler, final String sTag, final boolean handleOnClientAndServer) {

    // Null entities, entities without a model and save-point models are rejected before any
    // adapter lookup, so such calls return false.
    if ((entity == null) || (entity.getModel() == null) || entity.getModel().isSavePoint()) {
      return false;
    }

    boolean added = false;
    
    final PropertyEntityAdapter existingAdapter = findPropertyAdapter(entity, isOnClient, type, sFeatureID,
        sPropName, handler, sTag, handleOnClientAndServer);

    if (existingAdapter == null) {
      final PropertyEntityAdapter propAdapter = createPropertyAdapter(isOnClient, type, sFeatureID,
          sPropName, handler, sTag, handleOnClientAndServer);
      added = addAdapter(entity, isOnClient, propAdapter);
    }

    return added;
  }

  private boolean removePropertyEventAdapter(final boolean isOnClient, final PrimitiveModelEntity entity,
		  final PROPERTY_EVENT_TYPES type, final String sFeatureID, final String sPropName, 
		  final IPropertyEventHandler handler, final String sTag, final boolean handleOnClientAndServer) {

	  final PropertyEntityAdapter propAdapter = findPropertyAdapter(entity, isOnClient, type, sFeatureID,
			  sPropName, handler, sTag, handleOnClientAndServer);

	  return removeAdapter(entity, isOnClient, propAdapter);
  }  

  /** 
   * Adds an event adapter on an entity
   * 
   * @param isOnClient
   *          The adapter side
   * @param entity
   *          The entity where the event will occurs
   * @param type
   *          The type of event to respond to
   * @param attributeID
   *          The attribute ID
   * @param handler
   *          The event handler
   * @param sTag
   *          A tag for this event handler
   * @param handleOnClientAndServer
   *          Indicates whether the handler has to react to both events triggered by the client and the servers 
   */
  private boolean addEntityEventAdapter(final boolean isOnClient, final PrimitiveModelEntity entity,
      final ENTITY_EVENT_TYPES type, int attributeID, final IModelEntityEventHandler handler,
      final String sTag, final boolean handleOnClientAndServer) {

    // Registration on a save-point model is refused and reports false, as if the handler were
    // already present.
    if (entity.getModel().isSavePoint()) {
      return false;
    }

    boolean added = false;

    // Some event types always use a fixed attribute ID
    switch (type) {
    case SELECTION:
      attributeID = 19;
      break;
    case RENAME:
      attributeID = 0;
      break;
    case ACTIVE:
      attributeID = 6;
      break;
    default:
      break;
    }

    // Duplicates are detected on type, tag, attribute ID, the client-and-server flag and handler
    // identity, so the same handler added again with a different tag or ID becomes a second
    // adapter.
    final ModelEntityEventAdapter existingAdapter = findEntityAdapter(entity, isOnClient, type, attributeID, handler,
          sTag, handleOnClientAndServer);

    if (existingAdapter == null) {
      final ModelEntityEventAdapter adapter = createEntityAdapter(isOnClient, type, attributeID, handler, sTag,
          handleOnClientAndServer);
      added = addAdapter(entity, isOnClient, adapter);
    }

    return added;
  }
  
  private boolean removeEntityEventAdapter(final boolean isOnClient, final PrimitiveModelEntity entity,
		  final ENTITY_EVENT_TYPES type, int attributeID, final IModelEntityEventHandler handler,
		  final String sTag, final boolean handleOnClientAndServer) {

	// Some event types always use a fixed attribute ID
	switch (type) {
	case SELECTION:
		attributeID = 19;
		break;
	case RENAME:
		attributeID = 0;
		break;
	case ACTIVE:
		attributeID = 6;
		break;
	default:
		break;
	}

	final ModelEntityEventAdapter adapter = findEntityAdapter(entity, isOnClient, type, attributeID, handler,
			sTag, handleOnClientAndServer);

	return removeAdapter(entity, isOnClient, adapter);
  }
  
  /**
   * The isOnClient flag selects the host's client adapter list or its server adapter list; the two
   * lists are kept apart and every find, add and remove must use the same flag.
   */
  private boolean addAdapter(PrimitiveModelEntity host, boolean isOnClient, ModelEventAdapter adapter) {
    List<ModelEventAdapter> adapters;
    if (isOnClient) {
      adapters = host.getClientEventAdapters();
    } else {
      adapters = host.getEventAdapters();
    }
    return adapters.add(adapter);
  }

  private boolean removeAdapter(PrimitiveModelEntity host, boolean isOnClient, ModelEventAdapter adapter) {

    // A null adapter means the find step found no matching registration, so removal reports false
    // without touching either adapter list.
    if (adapter == null) {
      return false;
    }

    List<ModelEventAdapter> adapters;
    if (isOnClient) {
      adapters = host.getClientEventAdapters();
    } else {
      adapters = host.getEventAdapters();
    }

    // Matching uses EcoreUtil.equals, a structural comparison of attribute values and references,
    // so the adapter removed is the stored one that equals the freshly found one, not necessarily
    // the same object.
    for (ModelEventAdapter otherAdapter : adapters) {
      if (EcoreUtil.equals(otherAdapter, adapter)) {
        if (isOnClient) {          
          // Only the client branch leaves the handler in place; the server branch also clears the
          // handler entity reference on the removed adapter.
          host.getClientEventAdapters().remove(otherAdapter);         
        } else {
          host.getEventAdapters().remove(otherAdapter);
          otherAdapter.setEventHandler(null);
        }
        // Returning at once after removing ends the for-each loop, so the list is never iterated
        // again after it changed and no ConcurrentModificationException can arise.
        return true;
      }
    }

    return false;
  }
  
  private PropertyEntityAdapter findPropertyAdapter(final PrimitiveModelEntity entity, final boolean isOnClient,
	      final PROPERTY_EVENT_TYPES type, final String sFeatureID, final String sPropName, final IModelEventHandler handler,
		    final String sTag, final boolean handleOnClientAndServer) { 

    for (ModelEventAdapter otherAdapter : (isOnClient ? entity.getClientEventAdapters() : entity.getEventAdapters())) {
      if (otherAdapter instanceof PropertyEntityAdapter) {
        final PropertyEntityAdapter existingAdapter = (PropertyEntityAdapter) otherAdapter;
        final String sOtherFeatureID = existingAdapter.getOperationID();
        final String sOtherPropName = existingAdapter.getPropertyName();
        final String sOtherTag = existingAdapter.getTag();

        // A null operation ID, property name or tag matches only a stored null, not any value; an
        // adapter registered for all properties is therefore distinct from one for a named
        // property.
        if ((existingAdapter.getEventType() == type) && stringsMatch(sFeatureID, sOtherFeatureID)
            && stringsMatch(sPropName, sOtherPropName) && stringsMatch(sTag, sOtherTag)
            && (existingAdapter.isHandleOnClientAndServer() == handleOnClientAndServer)) {
          // Handlers are compared by reference, not equals, which makes two equal but distinct
          // handler objects separate registrations.
          if (isOnClient) {
            if (existingAdapter.getExternalHandler() == handler) {
              return existingAdapter;
            }
          } else {
            if (existingAdapter.getEventHandler() == handler) {
              return existingAdapter;
            }
          }
        }
      }
    }
    
    return null;
  }
  
  private PropertyEntityAdapter createPropertyAdapter(final boolean isOnClient, final PROPERTY_EVENT_TYPES type,
	      final String sFeatureID, final String sPropName, final IPropertyEventHandler handler,
		    final String sTag, final boolean handleOnClientAndServer) {
		  
    final PropertyEntityAdapter adapter = EventsFactory.eINSTANCE.createPropertyEntityAdapter();
    // The adapter is bound to the model of this manager, not to the model of the entity it is
    // added to.
    initAdapter(adapter, this.model, sTag, handleOnClientAndServer);
    adapter.setEventType(type);
    adapter.setOperationID(sFeatureID);
    adapter.setPropertyName(sPropName);
    setAdapterHandler(isOnClient, adapter, handler);
    return adapter;
	  
  }
    
  private ParameterEntityAdapter findParameterAdapter(final PrimitiveModelEntity entity, final boolean isOnClient,
		      final PARAMETER_EVENT_TYPES type, final String sFeatureID, final String sParamName, final IModelEventHandler handler,
			    final String sTag, final boolean handleOnClientAndServer) { 

    for (ModelEventAdapter otherAdapter : (isOnClient ? entity.getClientEventAdapters() : entity.getEventAdapters())) {
      if (otherAdapter instanceof ParameterEntityAdapter) {
        final ParameterEntityAdapter existingAdapter = (ParameterEntityAdapter) otherAdapter;
        // Same matching rules as for property adapters: exact type, null-aware string equality on
        // feature ID, parameter name and tag, equal flag, and identical handler.
        if ((existingAdapter.getEventType() == type) && stringsMatch(sFeatureID, existingAdapter.getFeatureID())
            && stringsMatch(sParamName, existingAdapter.getParameterName())
            && stringsMatch(sTag, existingAdapter.getTag())
            && (existingAdapter.isHandleOnClientAndServer() == handleOnClientAndServer)) {
          if (isOnClient) {
            if (existingAdapter.getExternalHandler() == handler) {
              return existingAdapter;
            }
          } else {
            if (existingAdapter.getEventHandler() == handler) {
              return existingAdapter;
            }
          }
        }
      }
    }
    
    return null;
  }
  
  private ParameterEntityAdapter createParameterAdapter(final boolean isOnClient, final PARAMETER_EVENT_TYPES type,
	      final String sFeatureID, final String sParamName, final IParameterEventHandler handler,
		    final String sTag, final boolean handleOnClientAndServer) {
		  
    final ParameterEntityAdapter adapter = EventsFactory.eINSTANCE.createParameterEntityAdapter();
    initAdapter(adapter, this.model, sTag, handleOnClientAndServer);
    setAdapterHandler(isOnClient, adapter, handler);
    adapter.setEventType(type);
    adapter.setFeatureID(sFeatureID);
    adapter.setParameterName(sParamName);
    return adapter;
	  
  }

  private ModelEntityListEventAdapter findListAdapter(final ModelEntityList<? extends ModelEntity> list,
		  final boolean isOnClient, final LIST_EVENT_TYPES type,
		  final IModelEventHandler handler, final String sTag, final boolean handleOnClientAndServer) {
	  
	if (list == null) {
	  return null;
	}

    for (ModelEventAdapter otherAdapter : (isOnClient ? list.getClientEventAdapters() : list.getEventAdapters())) {
      if (otherAdapter instanceof ModelEntityListEventAdapter) {
        final ModelEntityListEventAdapter existingAdapter = (ModelEntityListEventAdapter) otherAdapter;
        // List adapters carry no attribute or name filter, so only type, tag, flag and handler
        // identity tell them apart.
        if ((existingAdapter.getEventType() == type) && stringsMatch(sTag, existingAdapter.getTag())
            && (existingAdapter.isHandleOnClientAndServer() == handleOnClientAndServer)) {

          if (isOnClient) {
            if (existingAdapter.getExternalHandler() == handler) {
              return existingAdapter;
            }
          } else {
            if (existingAdapter.getEventHandler() == handler) {
              return existingAdapter;
            }
          }
        }
      }
    }
    
    return null;
  }
  
  /**
   * The last argument is stored as the client-and-server flag even though it is named external.
   */
  private ModelEntityListEventAdapter createListAdapter(final boolean isOnClient, final LIST_EVENT_TYPES type,
		  final IModelEntityListEventHandler handler, final String tag, boolean external) {
		  
    final ModelEntityListEventAdapter adapter = EventsFactory.eINSTANCE.createModelEntityListEventAdapter();
    initAdapter(adapter, this.model, tag, external);
    adapter.setEventType(type);
    setAdapterHandler(isOnClient, adapter, handler);
    return adapter;
	  
  }

  private ModelEntityEventAdapter findEntityAdapter(final PrimitiveModelEntity entity, final boolean isOnClient,
	      final ENTITY_EVENT_TYPES type, final int iAttribute, final IModelEventHandler handler,
		    final String sTag, final boolean handleOnClientAndServer) {
		  

    for (ModelEventAdapter otherAdapter : (isOnClient ? entity.getClientEventAdapters() : entity.getEventAdapters())) {
      if (otherAdapter instanceof ModelEntityEventAdapter) {
        final ModelEntityEventAdapter existingAdapter = (ModelEntityEventAdapter) otherAdapter;
        // The attribute ID is compared as given; callers must already have applied the fixed IDs
        // for SELECTION, RENAME and ACTIVE.
        if ((existingAdapter.getEventType() == type) && stringsMatch(sTag, existingAdapter.getTag())
            && (existingAdapter.getAttributeID() == iAttribute)
            && (existingAdapter.isHandleOnClientAndServer() == handleOnClientAndServer)) {
          if (isOnClient) {
            if (existingAdapter.getExternalHandler() == handler) {
              return existingAdapter;
            }
          } else {
            if (existingAdapter.getEventHandler() == handler) {
              return existingAdapter;
            }
          }
        }
      }
    }
    
    return null;
  }
  
  private ModelEntityEventAdapter createEntityAdapter(final boolean isOnClient, final ENTITY_EVENT_TYPES type,
	      final int iAttributeID, final IModelEntityEventHandler handler,
		    final String tag, final boolean handleOnClientAndServer) {
		  
    final ModelEntityEventAdapter adapter = EventsFactory.eINSTANCE.createModelEntityEventAdapter();
    initAdapter(adapter, this.model, tag, handleOnClientAndServer);
    setAdapterHandler(isOnClient, adapter, handler);
    adapter.setEventType(type);
    adapter.setAttributeID(iAttributeID);
    return adapter;
  }
  
  private void initAdapter(ModelEventAdapter adapter, Model model, String tag, boolean handleOnClientAndServer) {
    adapter.setModel(model);
    adapter.setTag(tag);
    adapter.setHandleOnClientAndServer(handleOnClientAndServer);
  }

  /**
   * Client adapters hold an external handler and server adapters hold the handler entity; passing
   * a PrimitiveModelEntity to the client side throws IllegalArgumentException, and on the server
   * side a handler that is not a PrimitiveModelEntity fails the cast with a ClassCastException.
   */
  private void setAdapterHandler(boolean isOnClient, ModelEventAdapter adapter, IModelEventHandler handler) {
    if (isOnClient) { 
      if (handler instanceof PrimitiveModelEntity) {
        throw new IllegalArgumentException("A PrimitiveModelEntity cannot be used as a client event handler.");
      }
      adapter.setExternalHandler(handler);
    } else {
      adapter.setEventHandler((PrimitiveModelEntity) handler);
    }
  }

  /**
   * Null-aware equality: two nulls match, a null never matches a non-null, and otherwise
   * String.equals decides.
   */
  private boolean stringsMatch(final String s1, final String s2) {
    if (((s1 == null) && (s2 == null)) || ((s1 != null) && s1.equals(s2))) {
      return true;
    }
    return false;
  }
}
