package com.zentaria.model.util;

import static com.zentaria.model.data.events.NAMED_EVENT.ADDALLCHILDRENEVENT;
import static com.zentaria.model.data.events.NAMED_EVENT.ADDCHILD_INITIALIZED;
import static com.zentaria.model.data.events.NAMED_EVENT.ADDDYNAMICPROPERTYEVENT;
import static com.zentaria.model.data.events.NAMED_EVENT.ADDPARAMETEREVENT;
import static com.zentaria.model.data.events.NAMED_EVENT.REMOVEALLCHILDRENEVENT;
import static com.zentaria.model.data.events.NAMED_EVENT.REMOVEDYNAMICPROPERTYEVENT;
import static com.zentaria.model.data.events.NAMED_EVENT.REMOVEPARAMETEREVENT;

import com.zentaria.model.data.EventManager;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.Root;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.ListEvent;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ParamValue;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.dbmodel.DynamicPropFeatureDb;
import com.zentaria.model.dbmodel.ModelDb;
import com.zentaria.util.classes.StringPair;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

/**
 * Helper class that provides the event handling of the model database.
 */
public final class MetaModelUtil {

   private final ModelDb modelDb;
   private DbModelEventManager eventManager;

   public MetaModelUtil(ModelDb modelDb) {
      this.modelDb = modelDb;
   }

   /**
    * The {@link DbModelEventManager} for this model, created on first use.
    */
   public DbModelEventManager getModelEventManager() {
      // Created lazily and kept, so all callers share one manager and its handler maps.
      if (eventManager == null) {
         eventManager = new DbModelEventManager();
      }
      return eventManager;
   }

   /**
    * <p>
    * Read and permanent flags of a meta event handler.
    * Volatile handlers are added and removed through named events.
    * </p>
    */
   public enum META_EVENT_INFO {
	MODIFY_VOLATILE(false, false),
	MODIFY_PERMANENT(false, true),
	READ_VOLATILE(true, false),
	READ_PERMANENT(true, true);

	final boolean read;
	final boolean permanent;

	META_EVENT_INFO(boolean read, boolean permanent) {
	    this.read = read;
	    this.permanent = permanent;
	}
   }


   /**
    * <p>
    * Key of an all-children handler: (owner entity, (handler, tag)).
    * </p>
    */
   private static class HandlerKey extends StringPair<PrimitiveModelEntity, StringPair<IEventHandler, String>> {
      HandlerKey(PrimitiveModelEntity owner, IEventHandler handler, String tag) {
	 super(owner, StringPair.of(handler, tag));
      }
   }

   // the Dbmodels event manager is implemented here
   public class DbModelEventManager {

      /**
       * <p>
       * Permanent {@link AllChildrenEventHandler all-children handlers}, by their key.
       * Entries are removed by {@link #finalDisposeNode} when the owner of the handler is disposed.
       * </p>
       */
      private final HashMap<HandlerKey, AllChildrenEventHandler> allChildrenHandlers = new HashMap<>();

      /**
       * <p>
       * Keys of the tracked all-children handlers, by the node id of the owner of the handler.
       * </p>
       */
      private final Map<Integer, Set<HandlerKey>> ownerHandlerKeys = new HashMap<Integer, Set<HandlerKey>>();

      /**
       * <p>
       * Adds an event handler for the given {@link PrimitiveModelEntity entity}, specified by tag and {@link IEventHandler eventHandler},
       * for a certain {@link NODE_EVENT_TYPES event type}.
       * </p>
       */
      public void addEventHandler(PrimitiveModelEntity entity, String tag, IEventHandler handler,
            NODE_EVENT_TYPES type, META_EVENT_INFO info, boolean searchParent, String... tags) {
	 Root root = (Root) modelDb.getNode();
	 root.getEventManager().addEventHandler(!info.permanent, entity.getNode(), tag, handler, type, info.read, searchParent, tags);
      }

      /**
       * <p>
       * Adds an event handler for the given {@link PrimitiveModelEntity entity}, specified by tag and {@link IEventHandler eventHandler},
       * for a {@link NAMED_EVENT named event}.
       * </p>
       * @see #addEventHandler
       * @see #addAllChildrenNamedEventHandler
       */
      public void addNamedEventHandler(PrimitiveModelEntity entity, String tag, IEventHandler handler,
            NAMED_EVENT e, META_EVENT_INFO info, boolean searchParent, String... args) {
	 Root root = (Root) modelDb.getNode();
         String[] tags = MetaModelUtil.getNamedEventFilters(e, true, args);
	 root.getEventManager().addEventHandler(!info.permanent, entity.getNode(), tag, handler, NODE_EVENT_TYPES.NAMED, info.read, searchParent, tags);
      }

      /**
       * <p>
       * Adds an event handler to all children of the given entity that match the filter,
       * including children added later.
       * </p>
       * @see #removeAllChildrenEventHandler
       */
      public void addAllChildrenEventHandler(ModelEntity entity, String tag, IEventHandler handler, NODE_EVENT_TYPES type,
            META_EVENT_INFO info, TypeFilter filter, boolean searchParent, String... args) {

	 // The key holds the owner entity, handler and tag, so the same handler and tag on one entity
	 // share a single all-children handler.
	 HandlerKey key = new HandlerKey(entity, handler, tag);
	 AllChildrenEventHandler allChildren = allChildrenHandlers.get(key);
	 if (allChildren == null) { // noone is listening to all children
	    EventManager eventManager = entity.getNode().getRoot().getEventManager();
	    Node node = entity.getNode();

	    //add handlers for all existing children
	    for (Node childNode : node.getChildren()) {
	       if (filter == null || filter.match(childNode)) {
		  // Existing children are registered directly; children added later are handled by
		  // AllChildrenEventHandler through ADDCHILD_INITIALIZED.
		  eventManager.addEventHandler(!info.permanent, childNode, tag, handler, type, info.read, searchParent, args);
	       }
	    }

	    // add the new event
	    allChildren = new AllChildrenEventHandler(entity, tag, handler, type, info, filter, false, false, searchParent, args);
	    if (info.permanent) {
	       this.trackHandler(key, allChildren);
	    } else {
	       // Volatile handlers are tracked only when the named event reaches the new
	       // AllChildrenEventHandler, which then calls trackHandler.
	       sendNamedEvent(entity, NAMED_EVENT.ADDALLCHILDRENEVENT, this);
	    }

	 } else {
	    //already added, the listener settings must be the same
	    if (allChildren.types != type || !allChildren.info.equals(info) ||
		  (filter != null && !TypeFilter.equals(filter, allChildren.filter)) || !FlStringUtil.equals(allChildren.tags, args)
	      ) {
	       // A repeated call with identical settings does nothing and adds no second registration.
	       throw new IllegalArgumentException("Eventhandler already added with different listener settings. Use a tag other than: " + tag);
	    }
	 }
      }

      /**
       * <p>
       * Adds a parameter event handler to all children of the given list that match the filter,
       * including children added later.
       * </p>
       * @see #removeAllChildrenParameterEventHandler
       */
      public void addAllChildrenParameterEventHandler(
          ModelEntityList<?> pList, String tag, IEventHandler handler,
          META_EVENT_INFO info, TypeFilter filter, boolean searchParent,
          String... names) {

	 // The ":Parameter" suffix keeps this key apart from a plain all-children handler with the
	 // same tag; handlerKey rebuilds the same key.
	 HandlerKey key = new HandlerKey(pList, handler, tag + ":Parameter");
	 AllChildrenEventHandler allChildren = allChildrenHandlers.get(key);
	 if (allChildren == null) { // no-one is listening to all children
	    Node pListNode = pList.getNode();
	    //add handlers for all existing children
	    for (Node childNode : pListNode.getChildren()) {
	       if (filter == null || filter.match(childNode)) {
		  addParameterEventHandler(childNode.getObjectEntity(), tag, handler, info, searchParent, names);
	       }
	    }

	    // add the new event
	    allChildren = new AllChildrenEventHandler(pList, tag, handler, NODE_EVENT_TYPES.ATTRIBUTE, info, filter, true, false, searchParent, names);

	    if (info.permanent) {
	       this.trackHandler(key, allChildren);
	    } else {
	       sendNamedEvent(pList, NAMED_EVENT.ADDALLCHILDRENEVENT, this);
	    }

	 } else {
	    //already added, the listener settings must be the same
	    if (allChildren.types != NODE_EVENT_TYPES.ATTRIBUTE || !allChildren.info.equals(info) ||
		  (filter != null && !TypeFilter.equals(filter, allChildren.filter)) || !FlStringUtil.equals(allChildren.tags, names)
	      ) {
	       throw new IllegalArgumentException("Eventhandler already added with different listener settings. Use a tag other than: " + tag);
	    }
	 }
      }

      /**
       * <p>
       * Adds an attribute event handler for the given {@link PrimitiveModelEntity entity}.
       * </p>
       * @see #removeListEventHandler
       */
      public void addListEventHandler(PrimitiveModelEntity owner, String tag, IEventHandler handler, META_EVENT_INFO info, boolean searchParent, String... args) {
	 EventManager eventManager = ((Root) modelDb.getNode()).getEventManager();
	 eventManager.addEventHandler(!info.permanent, owner.getNode(), tag, handler, NODE_EVENT_TYPES.ATTRIBUTE, info.read, searchParent, args);
      }

      /**
       * <p>
       * Removes an attribute event handler for the given {@link PrimitiveModelEntity entity}.
       * </p>
       * @see #addListEventHandler
       */
      public void removeListEventHandler(PrimitiveModelEntity owner, String tag, IEventHandler handler, META_EVENT_INFO info, boolean searchParent) {
	 EventManager eventManager = ((Root) modelDb.getNode()).getEventManager();
	 eventManager.removeEventHandler(!info.permanent, owner.getNode(), handler, NODE_EVENT_TYPES.ATTRIBUTE, tag, searchParent);
      }

      /**
       * <p>
       * The {@link ParameterEventHandler parameter event handlers} by node id,
       * one map for each {@link META_EVENT_INFO} state.
       * </p>
       */
      private final Map<META_EVENT_INFO, Map<Integer, ParameterEventHandler>> parameterHandlers = new HashMap<>();

      /**
       * <p>
       * Adds a parameter event handler for the given {@link PrimitiveModelEntity entity}.
       * If the entity is a {@link ParameterContainer} without a "param" attribute, the handler listens
       * directly to the attributes of the parameters. Otherwise the handler is registered with a
       * {@link ParameterEventHandler parameterEventHandler} of the node, which is created if needed.
       * </p>
       * @see #removeParameterEventHandler
       */
      public void addParameterEventHandler(PrimitiveModelEntity modelEntity, String tag, IEventHandler handler,
            META_EVENT_INFO info, boolean searchParent, String... args) {

	 // A ParameterContainer without a "param" attribute has no parameter list events, so the
	 // handler is registered on its "p:"-prefixed attributes instead of through a
	 // ParameterEventHandler.
	 if (modelEntity instanceof ParameterContainer && modelEntity.getNode().getAttribIx("param") == -1) {
	    // listen to the given parameters, or to all parameters of the container

	    String[] p = null;
	    if (args.length == 0) {
	       p = ((ParameterContainer) modelEntity).param();
	    } else {
	       p = args;
	    }
	    // With no parameters named and none in the container, nothing is registered; parameters
	    // added later are not picked up.
	    if (p.length == 0) {
	       return;
	    }

	    // Example: args {"a","b"} become the attribute filters {"p:a","p:b"}.
	    p = FlStringUtil.prepend("p:", p);
	    EventManager eventManager = modelEntity.getNode().getRoot().getEventManager();
	    // Always registered as permanent, whatever info says.
	    eventManager.addEventHandler(false, modelEntity.getNode(), tag, handler, NODE_EVENT_TYPES.ATTRIBUTE, info.read, searchParent, p);
	    return;
	 }

	 Node node = modelEntity.getNode();
	 // One ParameterEventHandler per node and per META_EVENT_INFO value, so the same node can have
	 // up to four.
	 Map<Integer, ParameterEventHandler> map = parameterHandlers.get(info);

	 if (map == null) { // not yet initialized
	    map = new HashMap<>();
	    parameterHandlers.put(info, map);
	 }

	 ParameterEventHandler parameterHandler = map.get(node.getId());
	 if (parameterHandler == null) { // we need a new ParameterEventHandler object with the specified state...
	    parameterHandler = new ParameterEventHandler(node);
	    EventManager eventManager = node.getEventManager();
	    // The multiplexer itself is always registered as permanent; only the handlers it forwards
	    // to are added or removed through named events when info is volatile.
	    eventManager.addEventHandler(false, node, "MetaParameterEvent", parameterHandler, NODE_EVENT_TYPES.ATTRIBUTE, info.read, false, "param");

	    if (!info.permanent) {
	       // volatile handlers are added and removed through named events
	       eventManager.addEventHandler(false, node, "MetaNamedAddParameterEvent", parameterHandler, NODE_EVENT_TYPES.NAMED, true, false, ADDPARAMETEREVENT.name());
    	       eventManager.addEventHandler(false, node, "MetaNamedRemoveParameterEvent", parameterHandler, NODE_EVENT_TYPES.NAMED, true, false, REMOVEPARAMETEREVENT.name());

	    }
	    map.put(node.getId(), parameterHandler); // store new handler in list
	 }

	 if (info.permanent) {
	    parameterHandler.addHandler(handler, tag, info.read, searchParent, args);
	 } else {
	    // For volatile info the handler reaches the ParameterEventHandler only when the named
	    // event is handled by it, so the addition goes through the event system.
	    sendNamedEvent(modelEntity, ADDPARAMETEREVENT, new ParameterEventData(handler, tag, info.read, searchParent, args));
	 }

      }

      /**
       * <p>
       * Removes an event handler for the given {@link PrimitiveModelEntity entity}, specified by tag and {@link IEventHandler eventHandler},
       * for a certain {@link NODE_EVENT_TYPES event type}.
       * </p>
       * @see #addEventHandler
       */
      public void removeEventHandler(PrimitiveModelEntity owner, String tag, IEventHandler handler, NODE_EVENT_TYPES type, META_EVENT_INFO info, boolean searchParent) {
	 Root root = (Root) modelDb.getNode();
	 root.getEventManager().removeEventHandler(!info.permanent, owner.getNode(), handler, type, tag, searchParent);
      }

      /**
       * <p>
       * Removes an event handler for the given {@link PrimitiveModelEntity entity}, specified by tag and {@link IEventHandler eventHandler},
       * for a {@link NAMED_EVENT named event}.
       * </p>
       * @see #addNamedEventHandler
       */
      public void removeNamedEventHandler(PrimitiveModelEntity owner, String tag, IEventHandler handler, NAMED_EVENT named, META_EVENT_INFO info, boolean searchParent, String... args) {
         Root root = (Root) modelDb.getNode();
         String[] tags = MetaModelUtil.getNamedEventFilters(named, false, args);
	 root.getEventManager().removeEventHandler(!info.permanent, owner.getNode(), handler, NODE_EVENT_TYPES.NAMED, tag, searchParent, tags);
      }

      /**
       * <p>
       * Removes an event handler that was added to all children of the given entity.
       * </p>
       * @see #addAllChildrenEventHandler
       */
      public void removeAllChildrenEventHandler(ModelEntity owner, String tag, IEventHandler handler, NODE_EVENT_TYPES type, META_EVENT_INFO info) {

	 HandlerKey key = new HandlerKey(owner, handler, tag);
	 // Permanent handlers are removed directly; volatile ones go through a named event so
	 // AllChildrenEventHandler can untrack and unregister itself.
	 if (info.permanent) {
	    // look up the tracked handler
	    AllChildrenEventHandler allChildren = this.untrackHandler(key);
	    if (allChildren != null) {
	       allChildren.removeHandlers(true);
	    }
	 } else {
	    // Passes this manager as the event value; AllChildrenEventHandler casts getNewValue to
	    // DbModelEventManager.
	    sendNamedEvent(owner, REMOVEALLCHILDRENEVENT, this);
	 }
      }

      /**
       * <p>
       * Removes a parameter event handler for the given {@link PrimitiveModelEntity entity}.
       * </p>
       * @see #addParameterEventHandler
       */
      public void removeParameterEventHandler(PrimitiveModelEntity modelEntity, String tag, IEventHandler handler, META_EVENT_INFO info, String... args) {
	 Node particularNode = modelEntity.getNode();
	 if (info.permanent) {
	    Map<Integer, ParameterEventHandler> map = this.parameterHandlers.get(info);
	    if (map != null) {
	       ParameterEventHandler pph = map.get(particularNode.getId());
	       //ParameterEventHandlers are created only in addParameterEventHandler

	       if (pph != null) {
		  pph.removeParameterEventHandler(handler, tag, args);
	       }
	    }
	 } else {
	    // Flags are false because removal matches on the handler only.
	    sendNamedEvent(modelEntity, REMOVEPARAMETEREVENT, new ParameterEventData(handler, tag, false, false, args));
	 }
      }

      /**
       * <p>
       * Removes the ParameterEventHandlers of a particular node.
       * </p>
       */
      public void disposeParameterEventHandler(Node node) {
	 Iterator<META_EVENT_INFO> metaIter = this.parameterHandlers.keySet().iterator();
	 while (metaIter.hasNext()) {
	    Map<Integer, ParameterEventHandler> h = this.parameterHandlers.get(metaIter.next());
	    h.remove(node.getId());
	 }
      }

      /**
       * <p>
       * Sends a {@link NAMED_EVENT named event} for the provided {@link PrimitiveModelEntity entity}
       * through the event manager of the model root.
       * </p>
       */
      public void sendNamedEvent(PrimitiveModelEntity entity, NAMED_EVENT namedEvent) {
	 Root root = (Root) modelDb.getNode();
	 root.getEventManager().sendNamedEvent(entity.getNode(), namedEvent);
      }

      /**
       * <p>
       * Sends a {@link NAMED_EVENT named event} with a value for the provided {@link PrimitiveModelEntity entity}
       * through the event manager of the model root.
       * </p>
       */
      public void sendNamedEvent(PrimitiveModelEntity entity, NAMED_EVENT namedEvent, Object tag) {
	 Root root = (Root) modelDb.getNode();
	 root.getEventManager().sendNamedEvent(entity.getNode(), namedEvent, tag);
      }

      /**
       * <p>
       * Sends a {@link NAMED_EVENT named event} for the provided {@link PrimitiveModelEntity entity}
       * through the event manager of the model root, after converting the event filters for the event.
       * </p>
       */
      public void sendNamedEvent(PrimitiveModelEntity entity, NAMED_EVENT namedEvent, Object oldValue, Object newValue, String... args) {

         String[] eventFilters = MetaModelUtil.getNamedEventFilters(namedEvent, false, args);
	 Root root = (Root) modelDb.getNode();
	 root.getEventManager().sendNamedEvent(entity.getNode(), namedEvent, eventFilters, oldValue, newValue);
      }

      /**
       * <p>
       * Adds a named event handler to all children of the given list. Does nothing for a null list.
       * </p>
       */
      public void addAllChildrenNamedEventHandler(ModelEntityList<? extends ModelEntity> list, String tag, IEventHandler handler, NAMED_EVENT named, META_EVENT_INFO info, boolean searchParent, TypeFilter filter) {
	 if (list != null) {
      	    addAllChildrenEventHandler(list, tag, handler, NODE_EVENT_TYPES.NAMED, info, filter, searchParent, named.name());
	 }
      }

      /**
       * <p>
       * Removes a named event handler that was added to all children of the given list.
       * </p>
       */
      public void removeAllChildrenNamedEventHandler(ModelEntityList<? extends ModelEntity> list, String tag, IEventHandler handler, NAMED_EVENT named, META_EVENT_INFO info) {
	 removeAllChildrenEventHandler(list, tag, handler, NODE_EVENT_TYPES.NAMED, info);
      }

      /**
       * <p>
       * Removes a parameter event handler that was added to all children of the given list.
       * </p>
       */
      public void removeAllChildrenParameterEventHandler(ModelEntityList<? extends ModelEntity> list, String tag, IEventHandler handler, NAMED_EVENT named, META_EVENT_INFO info) {
         this.removeAllChildrenEventHandler(list, tag + ":Parameter", handler, NODE_EVENT_TYPES.ATTRIBUTE, info);
      }
      /**
       * <p>
       * Adds a property event handler to all children of the given list that match the filter,
       * including children added later.
       * </p>
       */
      public void addAllChildrenPropertyEventHandler(ModelEntityList<?> list, String tag, IEventHandler handler,
          META_EVENT_INFO info, TypeFilter filter, boolean searchParent, String... args) {

	 // The ":Property" suffix matches the key that handlerKey builds in property mode.
	 HandlerKey key = new HandlerKey(list, handler, tag + ":Property");

	 AllChildrenEventHandler allChildren = allChildrenHandlers.get(key);

	 if (allChildren == null) { // initial call

	    //add handlers for all existing children
	    for (Node childNode : list.getNode().getChildren()) {
	       if (filter == null || filter.match(childNode)) {
	          addPropertyEventHandler(childNode.getObjectEntity(), tag, handler, info, searchParent, args);
	       }
	    }

	    // add the new event
	    allChildren = new AllChildrenEventHandler(list, tag, handler, NODE_EVENT_TYPES.ATTRIBUTE, info, filter, false, true, searchParent, args);

	    if (info.permanent) {
	       this.trackHandler(key, allChildren);
	    } else {
	       sendNamedEvent(list, NAMED_EVENT.ADDALLCHILDRENEVENT, this);
	    }

	 } else {
	    //already added, the listener settings must be the same
	    if (allChildren.types != NODE_EVENT_TYPES.ATTRIBUTE || !allChildren.info.equals(info) ||
		  (filter != null && !TypeFilter.equals(filter, allChildren.filter)) ||
		  !FlStringUtil.equals(allChildren.tags, args)
	      ) {
	       throw new IllegalArgumentException("Eventhandler already added with different listener settings. Use a tag other than: " + tag);
	    }
	 }
      }

      /**
       * <p>
       * Removes a property event handler that was added to all children of the given list.
       * </p>
       */
      public void removeAllChildrenPropertyEventHandler(ModelEntityList<? extends ModelEntity> list, String tag, IEventHandler handler, META_EVENT_INFO info) {
         this.removeAllChildrenEventHandler(list, tag + ":Property", handler, NODE_EVENT_TYPES.ATTRIBUTE, info);
      }

      /**
       * The {@link PropertyEventHandler property event handlers} by node id,
       * one map for each {@link META_EVENT_INFO} state.
       */
      private final Map<META_EVENT_INFO, Map<Integer, PropertyEventHandler>> propertyHandlers = new HashMap<>();

      /**
       * Adds a property event handler for the given entity.
       * Static properties are handled as attributes, dynamic properties
       * through a {@link PropertyEventHandler}. Does nothing for a null entity.
       */
      public void addPropertyEventHandler(PrimitiveModelEntity entity,
            String tag, IEventHandler handler, META_EVENT_INFO info, boolean searchParent,
            String... args) {

	 // A null entity is ignored, which also covers children without an object entity.
	 if (entity == null) {
	    return;
	 }

	 // split the dynamic and static properties
	 List<String> propList = new ArrayList<String>();
	 List<String> dynPropList = new ArrayList<String>();
	 splitProperties(entity, propList, dynPropList, args);

	 //Add static properties as normal
	 if (propList.size() > 0) {
	    EventManager eventManager = entity.getNode().getRoot().getEventManager();
	    eventManager.addEventHandler(false, entity.getNode(), tag, handler, NODE_EVENT_TYPES.ATTRIBUTE, info.read, searchParent, propList.toArray(new String[] {}));
	 }

	 //add dynamic properties through the multiplexer.
	 if (dynPropList.size() > 0) {

	    String[] dynPropArray = dynPropList.toArray(new String[] {});
	    Node node = entity.getNode();
	    Map<Integer, PropertyEventHandler> map = propertyHandlers.get(info);
	    if (map == null) { // not yet initialized
	       map = new HashMap<Integer, PropertyEventHandler>();
	       propertyHandlers.put(info, map);
	    }

	    PropertyEventHandler propertyEventHandler = map.get(node.getId());
	    if (propertyEventHandler == null) { // we need a new PropertyEventHandler object with the specified state...
	       propertyEventHandler = new PropertyEventHandler(node);
	       EventManager eventManager = node.getEventManager();
	       eventManager.addEventHandler(false, node, "MetaDynamicPropertyEvent", propertyEventHandler, NODE_EVENT_TYPES.ATTRIBUTE, info.read, false,
		     "dynprop");

	       if (!info.permanent) {
		  // volatile handlers are added and removed through named events
		  eventManager.addEventHandler(false, node, "MetaNamedAddDynamicPropertyEvent", propertyEventHandler, NODE_EVENT_TYPES.NAMED, true, false,
			      ADDDYNAMICPROPERTYEVENT.name());
    	          eventManager.addEventHandler(false, node, "MetaNamedRemoveDynamicPropertyEvent", propertyEventHandler, NODE_EVENT_TYPES.NAMED, true, false,
			      REMOVEDYNAMICPROPERTYEVENT.name());

	       }
	       map.put(node.getId(), propertyEventHandler); // store new handler in list
	    }

	    if (info.permanent) {
	       // The multiplexer receives only the dynamic properties; static ones were registered as
	       // attributes above.
	       propertyEventHandler.addHandler(handler, tag, info.read, searchParent, dynPropArray);
	    } else {
	       sendNamedEvent(entity, NAMED_EVENT.ADDDYNAMICPROPERTYEVENT, new PropertyEventData(handler, tag, info.read, searchParent, dynPropArray));
	    }
	 }
      }

      private void splitProperties(PrimitiveModelEntity entity, List<String> propertyList, List<String> dynamicPropertyList, String... property) {

	 propertyList.clear();
	 dynamicPropertyList.clear();
	 if (entity == null) {
	    return;

	 } else if (!(entity instanceof PropFeature)) {
	    // Only PropFeature entities can have property events.
	    throw new RuntimeException("Internal DB event error.");
	 } else if (!(entity instanceof DynamicPropFeatureDb)) {
	    //all single properties
	    if (property.length == 0) {
	       Collections.addAll(propertyList, ((PropFeature) entity).properties());
	    } else {
	       Collections.addAll(propertyList, property);
	    }

	 } else {
	    DynamicPropFeatureDb df = (DynamicPropFeatureDb) entity;
	    if (property.length != 0) { // split the given properties
	       for (String s : property) {
		  if (s.startsWith("p:")) {
		     // Given property names must be unprefixed, since hasStaticPropValue is looked up by
		     // plain name.
		     throw new RuntimeException("Internal DB event error.");
		  }
		  if (df.hasStaticPropValue(s)) {
		     propertyList.add(s);
		  } else {
		     dynamicPropertyList.add(s);
		  }
	       }
	    } else { // all (static list, dynamic list)
	       Collections.addAll(propertyList, df.getStaticPropNames());
	       Collections.addAll(dynamicPropertyList, df.getDynamicPropNames());
	    }
	 }

	 // Prefix and drop empty names.
	 List<Integer> removeArgsNull = new ArrayList<Integer>();
	 for (int i = 0; i < propertyList.size(); i++) {
	    String s = propertyList.get(i);

	    if (FlStringUtil.isNullOrEmpty(s)) {
	       removeArgsNull.add(i);

	    } else if (!s.startsWith("p:")) {
	       propertyList.set(i, "p:" + s);
	    }
	 }
	 // Indices are removed from last to first so earlier indices stay valid.
	 for (int i = removeArgsNull.size() - 1; i >= 0; i--) {
	    propertyList.remove(removeArgsNull.get(i).intValue());
	 }

	 removeArgsNull.clear();
	 for (int i = 0; i < dynamicPropertyList.size(); i++) {
	    String s = dynamicPropertyList.get(i);
	    if (FlStringUtil.isNullOrEmpty(s)) {
	       removeArgsNull.add(i);

	    } else if (!s.startsWith("p:")) {
	       dynamicPropertyList.set(i, "p:" + s);
	    }
	 }
	 for (int i = removeArgsNull.size() - 1; i >= 0; i--) {
	    dynamicPropertyList.remove(removeArgsNull.get(i).intValue());
	 }
      }


      /**
       * Removes a property event handler for the given entity.
       * @see #addPropertyEventHandler
       */
      public void removePropertyEventHandler(PrimitiveModelEntity owner, String tag, IEventHandler handler, META_EVENT_INFO info, String... args) {
	 Node node = owner.getNode();
	 // split the dynamic and static properties
	 List<String> propList = new ArrayList<String>();
	 List<String> dynPropList = new ArrayList<String>();
	 splitProperties(owner, propList, dynPropList, args);
	 //Remove static properties as normal, as addPropertyEventHandler registered them
	 if (propList.size() > 0) {
	    node.getRoot().getEventManager().removeEventHandler(false, node, handler, NODE_EVENT_TYPES.ATTRIBUTE, tag, false, propList.toArray(new String[] {}));
	 }
	 if (info.permanent) {
	    Map<Integer, PropertyEventHandler> map = this.propertyHandlers.get(info);
	    if (map != null) {
	       PropertyEventHandler pph = map.get(node.getId());
	       //PropertyEventHandlers are created only in addPropertyEventHandler
	       if (pph != null) {
		  int n;
		  if ((n = dynPropList.size()) > 0) {
		     pph.removePropertyEventHandler(handler, tag, dynPropList.toArray(new String[n]));
		  }
	       }
	    }
	 } else {
	    // For volatile info the dynamic names are sent with the prefix under which the filters
	    // were stored.
	    sendNamedEvent(owner, REMOVEDYNAMICPROPERTYEVENT, new PropertyEventData(handler, tag, false, false, dynPropList.toArray(new String[] {})));
	 }
      }

      /**
       * <p>
       * Removes the PropertyEventHandlers of a particular node.
       * </p>
       */
      public void disposePropertyEventHandler(Node node) {
	 Iterator<META_EVENT_INFO> metaIter = this.propertyHandlers.keySet().iterator();
	 while (metaIter.hasNext()) {
	    Map<Integer, PropertyEventHandler> h = this.propertyHandlers.get(metaIter.next());
	    h.remove(node.getId());
	 }
      }

      private void trackHandler(HandlerKey key, AllChildrenEventHandler allChildrenHandler) {
	 allChildrenHandlers.put(key, allChildrenHandler);
	 // Entries are indexed by the owner of the wrapped handler, not by the list entity, so
	 // finalDisposeNode can clean up when that owner goes away.
	 PrimitiveModelEntity owner = allChildrenHandler.handler.getOwner();
	 if (owner != null) {
	    int ownerId = owner.getNode().getId();
	    Set<HandlerKey> set = ownerHandlerKeys.get(ownerId);
	    if (set == null) {
	       set = new HashSet<HandlerKey>();
	       ownerHandlerKeys.put(ownerId, set);
	    }
	    set.add(key);
	 }
      }

      private AllChildrenEventHandler untrackHandler(HandlerKey key) {
	 AllChildrenEventHandler allChildrenHandler = allChildrenHandlers.remove(key);
	 if (allChildrenHandler != null) {
	    PrimitiveModelEntity owner = allChildrenHandler.handler.getOwner();
	    if (owner != null) {
	       int ownerId = owner.getNode().getId();
	       Set<HandlerKey> set;
	       set = ownerHandlerKeys.get(ownerId);
	       if (set != null) {
		  set.remove(key);
		  if (set.isEmpty()) {
		     ownerHandlerKeys.remove(ownerId);
		  }
	       }
	    }
	 }
	 return allChildrenHandler;
      }


      /**
       * <p>
       * Disposes the all-children handlers whose handler is owned by the given node.
       * </p>
       */
      public void finalDisposeNode(Node node) {

	 // Removes the whole set at once so untracked keys of this owner never linger.
	 Set<HandlerKey> set = ownerHandlerKeys.remove(node.getId());
	 if (set != null) {
	    Iterator<HandlerKey> iter = set.iterator();

	    while (iter.hasNext()) {
	       AllChildrenEventHandler allChildrenHandler = allChildrenHandlers.remove(iter.next());
	       if (allChildrenHandler != null) {
		  // The handler is disposed on the node it listens to, which is the list node, not the
		  // disposed owner node.
		  node.getRoot().getEventManager().disposeEventHandler(allChildrenHandler.node, allChildrenHandler);
	       }
	    }
	 }
      }


   }

   /**
    * <p>
    * Converts a {@link NAMED_EVENT named event} and its arguments to event filters:
    * the name of the event followed by the arguments.
    * If the number of arguments does not fit, an exception is thrown when a match is required,
    * otherwise no filters are returned.
    * </p>
    * @return the filters
    */
   public static String[] getNamedEventFilters(NAMED_EVENT namedEvent, boolean requireMatch, String... args) {
      String[] tags = null;
      if (namedEvent == null) {
	 // With a null event, the event name is taken from args[0], but args is still compared against
	 // the argument count unchanged; an empty args throws ArrayIndexOutOfBoundsException.
	 namedEvent = NAMED_EVENT.valueOf(args[0]);
	 tags = new String[0];
      } else {
	 tags = new String[] {namedEvent.name()};
      }
      // Without a required match an event that takes no arguments yields no filters at all.
      if (!requireMatch && namedEvent.numberOfArguments() == 0) {
	 return new String[0];
      }
      if (namedEvent.numberOfArguments() == args.length) {
	 if (namedEvent.numberOfArguments() > 0) {
	    // Example: an event with 2 arguments and args {"a","b"} gives {name,"a","b"}.
	    tags = ArrayUtil.concat(new String[][] {tags, args});
	 }
      } else {
	 if (requireMatch) {
	    throw new IllegalArgumentException(String.format("Wrong number of event argument(s) given: %s(noArgs = %d), args=%s)", namedEvent, namedEvent.numberOfArguments(), Arrays.toString(args)));
	 } else {
	    // A count mismatch without a required match yields no filters instead of failing.
	    tags = new String[0];
	 }
      }
      return tags;
   }

   public static TypeFilter getTypeFilter(String type) {
      if (type != null) {
	 return new TypeFilter(type);
      }
      return null;
   }

   public static TypeFilter getTypeFilter(String[] types) {
      if (types != null) {
	 return new TypeFilter(types);
      }
      return null;
   }

   public static class TypeFilter {
      final String type;
      final List<String> subTypes = new ArrayList<>(1);

      public TypeFilter(String subType) {
	 type = "*";
	 subTypes.add(subType);
      }

      public TypeFilter(String[] subType) {
	 type = "*";
	 subTypes.addAll(Arrays.asList(subType));
      }

      public TypeFilter(String type, String subType) {
	 // A null type means any type.
	 if (type == null) {
	    type = "*";
	 }
	 this.type = type;
	 subTypes.add(subType);
      }

      public static boolean equals(TypeFilter f0, TypeFilter f1) {
	 // Subtypes are compared in order, so the same subtypes in another order do not count as
	 // equal.
	 if (f0.type.equals(f1.type)) {
	    return f0.subTypes.equals(f1.subTypes);
	 }
	 return false;
      }

      public String toString() {
	 if (subTypes.isEmpty()) {
	    return type;
	 } else {
	    return type + "/" + Arrays.toString(subTypes.toArray(new String[] {}));
	 }
      }

      public boolean match(Node node) {
	 // "*" matches any node type; an empty subtype list matches any subtype.
	 if (type.equals("*") || type.equals(node.getType())) {
	    if (subTypes.size() > 0) {
	       return subTypes.contains(node.getSubType());
	    } else {
	       return true;
	    }
	 }
	 return false;
      }

   }

   /**
    * <p>
    * Keeps a handler registered on all children of a node that match the {@link #filter}.
    * It listens to named events on the node to register the handler on children added later,
    * and to be tracked or removed for volatile handlers.
    * </p>
    */
   private static class AllChildrenEventHandler implements IEventHandler {

      private final Node node;
      private final META_EVENT_INFO info;
      private final NODE_EVENT_TYPES types;
      private final String tag;
      private final TypeFilter filter;
      private final IEventHandler handler;
      private final boolean parameterMode;
      private final boolean propertyMode;
      final String[] tags;
      private final boolean searchParent;
      AllChildrenEventHandler(ModelEntity owner, String tag, IEventHandler handler, NODE_EVENT_TYPES type,
            META_EVENT_INFO info, TypeFilter filter, boolean parameterMode, boolean propertyMode,
            boolean searchParent, String... args) {
	 this.searchParent = searchParent;
	 this.node = owner.getNode();
	 this.tag = tag;
	 this.info = info;
	 this.filter = filter;
	 this.handler = handler;
	 this.types = type;
	 this.parameterMode = parameterMode;
	 this.propertyMode = propertyMode;
	 this.tags = args;

	 EventManager eventManager = node.getRoot().getEventManager();
	 // Only ADDCHILD_INITIALIZED is listened to under the tag-specific name, which removeHandlers
	 // later removes.
	 eventManager.addEventHandler(!info.permanent, node, "allChildrenEventHandler:" + tag, this, NODE_EVENT_TYPES.NAMED, false, false,  ADDCHILD_INITIALIZED.name());
	 // The add/remove-all named events are registered under one fixed tag with read set to true;
	 // removeHandlers also removes this registration.
	 eventManager.addEventHandler(!info.permanent, node, "AddAllEventHandler", this, NODE_EVENT_TYPES.NAMED, true, false, REMOVEALLCHILDRENEVENT.name(), ADDALLCHILDRENEVENT.name());
      }

      @Override
      public PrimitiveModelEntity getOwner() {
	 return node.getObjectEntity();
      }

      @Override
      public void handleEvent(NodeEvent event) {
	 if (event.isNamedEvent()) {
	    NAMED_EVENT namedEvent = event.getNamedEvent();
	    if (namedEvent == NAMED_EVENT.ADDALLCHILDRENEVENT) {
	       // register this handler in the map of the event manager
	       ((DbModelEventManager) event.getNewValue()).trackHandler(this.handlerKey(), this);
	    } else if (namedEvent == NAMED_EVENT.REMOVEALLCHILDRENEVENT) {
	       ((DbModelEventManager) event.getNewValue()).untrackHandler(this.handlerKey());
	       // On undo or redo the child registrations are left in place; only the tracking is
	       // undone.
	       if (!event.isUndoRedo()) {
		  removeHandlers(false);
	       }
	    } else if (namedEvent == NAMED_EVENT.ADDCHILD_INITIALIZED) {
	       // add the handler to the new child
	       PrimitiveModelEntity entity = event.getEntity();
	       EventManager eventManager = node.getRoot().getEventManager();
	       if (this.filter == null || this.filter.match(entity.getNode())) {
		  if (parameterMode) {
		     DbModelEventManager modelEventManager = entity.getModel().metaUtil().getModelEventManager();
		     // With no parameter names in parameter mode, the new child is watched on its "param"
		     // attribute instead of named parameters.
		     if (tags.length == 0) {
		        modelEventManager.addListEventHandler(entity, tag, handler, info, searchParent, "param");
		     } else {
			modelEventManager.addParameterEventHandler(entity, tag, handler, info, searchParent, tags);
		     }
		  } else if (propertyMode && entity instanceof PropFeature) {
		     entity.getModel().metaUtil().getModelEventManager().addPropertyEventHandler(entity, tag, handler, info, searchParent, tags);
		  } else {
		     eventManager.addEventHandler(!info.permanent, entity.getNode(), tag, handler, types, info.read, searchParent, tags);
		  }
	       }
	    }
	 }
      }

      private HandlerKey handlerKey() {
	 String tagEx = "";
	 if (parameterMode) {
	    tagEx = ":Parameter";
	 } else if (propertyMode) {
	    tagEx = ":Property";
	 }
	 // Must rebuild exactly the key used when the handler was added, including the suffix, or
	 // untrackHandler misses it.
	 return new HandlerKey(node.getObjectEntity(), handler, tag + tagEx);
      }

      /**
       * <p>
       * Removes the handler from all matching children and this handler from the node.
       * </p>
       */
      public void removeHandlers(boolean permanent) {
	 EventManager eventManager = node.getRoot().getEventManager();
	 for (Node childNode : node.getChildren()) {
	    if (this.filter == null || this.filter.match(childNode)) {
	       // The permanent flag is inverted to the volatile flag expected by the event manager.
	       eventManager.removeEventHandler(!permanent, childNode, handler, types, tag, searchParent);
	    }
	 }
	 eventManager.removeEventHandler(!permanent, node, this, NODE_EVENT_TYPES.NAMED, "allChildrenEventHandler:" + tag, false);
	 eventManager.removeEventHandler(!permanent, node, this, NODE_EVENT_TYPES.NAMED, "AddAllEventHandler", false);
      }

   }

   // a handler registered with a ParameterEventHandler; equal by handler only
   private static class ParameterHandlerData {

      private final IEventHandler handler;
      private final boolean read;
      private final boolean nested;
      private ParameterHandlerData(IEventHandler handler, boolean read, boolean nested) {
	 this.handler = handler;
	 this.read = read;
	 this.nested = nested;
      }

      @Override
      public boolean equals(Object obj) {
	 if (!(obj instanceof ParameterHandlerData)) {
	    return false;
	 }
	 ParameterHandlerData h = (ParameterHandlerData) obj;
	 return (Objects.equals(this.handler, h.handler));
      }

      @Override
      public int hashCode() {
	 // Instances are only kept in lists and matched with equals, never hashed; using one as a hash
	 // key would throw.
	 throw new UnsupportedOperationException("Implement hashCode() for ParameterEventHandlerData if needed.");
      }
   }

   /**
    * <p>
    * Forwards the parameter events of a node to the handlers registered by parameter tag and handler tag.
    * Handlers added or removed while an event is dispatched are applied afterwards.
    * </p>
    */
   public static class ParameterEventHandler implements IEventHandler {

      Node node;
      Map<String, Map<String, List<ParameterHandlerData>>> handlersByTag; // map stores handlers by tag

      Collection<ParameterEventData> pendingRemovals = null;
      Collection<ParameterEventData> pendingAdds = null;

      Map<String, List<ParameterHandlerData>> currentMap = null;

      private ParameterEventHandler(Node node) {
	 this.node = node;
      }

      @Override
      public PrimitiveModelEntity getOwner() {
	 return node.getObjectEntity();
      }

      @Override
      public void handleEvent(NodeEvent getEvent) {

	 // named events add or remove handlers, parameter events are forwarded to the handlers
	 if (getEvent.isNamedEvent()) {
	    NAMED_EVENT namedEvent = getEvent.getNamedEvent();
	    if (namedEvent == NAMED_EVENT.ADDPARAMETEREVENT) {
	       ParameterEventData data = (ParameterEventData) getEvent.getNewValue();
	       this.addHandler(data.handler, data.tag, data.read, data.permanent, data.filters);
	    } else if (namedEvent == NAMED_EVENT.REMOVEPARAMETEREVENT) {
	       ParameterEventData data = (ParameterEventData) getEvent.getNewValue();
	       this.removeParameterEventHandler(data.handler, data.tag, data.filters);
	    }
	 } else if (getEvent.isParameterEvent()) {
	    ListEvent le = (ListEvent) getEvent.getNewValue();
	    switch (le.getType()) {
	       case ADD:
	       case SET:
	          ParamValue pv = (ParamValue) le.getNewObject();
	          String tag = pv.getTag();

	          if (handlersByTag == null) { // nothing is listened to any parameters
	             return;
	          }

	          RuntimeException firstError = null;

		  // Both the entries for the parameter's own tag and for "*" are dispatched, so a handler
		  // registered under both filters is notified twice for one change.
		  for (Map<String, List<ParameterHandlerData>> m : new Map[] {handlersByTag.get(tag), handlersByTag.get("*")}) {

		     // if something is listened to this tag
		     currentMap = m;
		     if (currentMap != null) {
			try {
			   Set<Map.Entry<String, List<ParameterHandlerData>>> s = currentMap.entrySet();
			   for (Map.Entry<String, List<ParameterHandlerData>> e : s) {
			      String filter = e.getKey();
			      List<ParameterHandlerData> l = e.getValue();
			      for (ParameterHandlerData data : l) {
				 IEventHandler handler = data.handler; // this is the real handler
				 if (handler.getOwner() != null && handler.getOwner().getNode().isRemoved()) { // owner is removed
				    continue; // next eventHandler
				 }
				 //Exceptions in handlers should not prevent other handlers from being notified.
				 try {
				    // send it
				    this.node.getEventManager().sendEvent(node.getRoot(), handler, getEvent, new ParameterTagInfo(filter), data.read, data.nested);

				 } catch (RuntimeException ex) {
				    if (firstError == null)
					firstError = ex;
				 }
			      } // go to next ListenerData Item
			   } // go to next Listener
			} finally {
			   // Queued removals run before queued adds, so a handler removed and re-added during
			   // one dispatch ends up registered.
			   currentMap = null;
			   Optional.ofNullable(pendingRemovals).ifPresent(
					   pendings -> pendings.forEach(pending -> ParameterEventHandler.this.removeParameterEventHandler(pending.handler, pending.tag, pending.filters))
			   );
			   Optional.ofNullable(pendingAdds).ifPresent(
					   pendings -> pendings.forEach(pending -> ParameterEventHandler.this.addHandler(pending.handler, pending.tag, pending.read, pending.permanent, pending.filters))
			   );
			   // The queues are cleared after each map, so changes queued during dispatch of the
			   // tag map are applied before the "*" map is iterated.
			   pendingRemovals = null;
			   pendingAdds = null;
			}
		     }
		  } // go to next tag (or nonetag)

	          // The first exception from any handler is rethrown only after every handler has been
	          // notified; later exceptions are dropped.
	          node.getRoot().getEventManager().throwEventHandlerException(firstError);

	    }
	 }
      }

      void addHandler(IEventHandler handler, String tag, boolean read, boolean nested, String... filters) {
	 if (handlersByTag == null) {
	    handlersByTag = new HashMap<>();
	 }
	 // No filters means the handler listens to all parameters through the "*" entry.
	 if (filters.length == 0) {
	    filters = new String[] { "*" };
	 }
	 for (String filter : filters) {
	    Map<String, List<ParameterHandlerData>> map = handlersByTag.get(filter);
	    if (map == null) { // no handler for this filter yet
	       map = new HashMap<>();
	       handlersByTag.put(filter, map);
	    } else if (currentMap != null && currentMap == map) {
	       if (pendingAdds == null)
		  pendingAdds = new ArrayList<>();
	       // The whole filter array is queued, so on replay the handler is added again to every
	       // filter, not just this one; list.contains prevents duplicate entries.
	       pendingAdds.add(new ParameterEventData(handler, tag, read, nested, filters));
	       continue;
	    }

	    List<ParameterHandlerData> list = map.get(tag);
	    if (list == null) {
	       list = new ArrayList<ParameterHandlerData>(1); // we initially create extra space for one listener entry
	       map.put(tag, list);
	    }

	    ParameterHandlerData handlerdata = new ParameterHandlerData(handler, read, nested);

	    if (!list.contains(handlerdata)) { // check for copies
	       list.add(handlerdata); // add listener to the "list"
	    }

	    PrimitiveModelEntity owner = handler.getOwner();

	    Node handlerNode = owner != null ? owner.getNode() : null;
	    if (handlerNode != null) {
	       handlerNode.getEventManager().registerHandledParameterEvent(this.node, handlerNode, handler, tag, filters);
	    }

	 }
      }

      public void removeParameterEventHandler(IEventHandler handler, String tag, String... filters) {

	 if (handlersByTag == null) { // no handlers registered
	    return;
	 }
	 if (filters.length == 0) {
	    filters = new String[] { "*" };
	 }
	 for (String filter : filters) {
	    Map<String, List<ParameterHandlerData>> map = handlersByTag.get(filter);
	    // A null map never matches here because currentMap is non-null in this branch, so a
	    // missing filter falls through to the else-if and is ignored.
	    if (currentMap != null && currentMap == map) {
	       if (pendingRemovals == null)
		  pendingRemovals = new ArrayList<>();
	       pendingRemovals.add(new ParameterEventData(handler, tag, false, false, filters));
	    } else if (map != null) {
	       List<ParameterHandlerData> l = map.get(tag);
	       if (l != null) {
		  // Equality compares only the handler, so the read and nested flags passed here are
		  // irrelevant to the match.
		  l.remove(new ParameterHandlerData(handler, false, false)); // finds copy with possibly different state.
		  if (l.isEmpty()) {
		     map.remove(tag);
		  }
		  if (map.isEmpty()) {
		     handlersByTag.remove(filter);
		  }
	       }
	    }
	 }
	 // handlersByTag is set back to null when empty so handleEvent can return early without a
	 // lookup.
	 if (handlersByTag.isEmpty()) {
	    handlersByTag = null;
	 }
      }
   }

   private static class ParameterEventData {

      private ParameterEventData(IEventHandler handler, String tag, boolean read, boolean nested, String[] filter) {
	 this.handler = handler;
	 this.tag = tag;
	 this.read = read;
	 // The nested flag is stored as permanent; handleEvent passes it back to addHandler as the
	 // nested argument.
	 this.permanent = nested;
	 this.filters = filter;
      }
      private IEventHandler handler;
      private String tag;
      private boolean read;
      private boolean permanent;
      private String[] filters;
   }

   private static class ParameterTagInfo implements NodeEvent.EventHandlerInfo {

      private final String tag;

      ParameterTagInfo(String tag) {
	 this.tag = tag;
      }

      @Override
      public String tag() {
	 return tag;
      }

   }

   private static class PropertyHandlerData {

      private final IEventHandler handler;
      private final boolean read;
      private final boolean nested;
      private PropertyHandlerData(IEventHandler handler, boolean read, boolean nested) {
	 this.handler = handler;
	 this.read = read;
	 this.nested = nested;
      }

      @Override
      public boolean equals(Object obj) {
	 if (!(obj instanceof PropertyHandlerData)) {
	    return false;
	 }
	 PropertyHandlerData h = (PropertyHandlerData) obj;
	 return (Objects.equals(this.handler, h.handler));
      }

      @Override
      public int hashCode() {
	 // Instances are only kept in lists and matched with equals, never hashed; using one as a hash
	 // key would throw.
	 throw new UnsupportedOperationException("Implement hashCode() for DynamicPropertyEventHandlerData if needed.");
      }
   }

   /**
    * <p>
    * Forwards the dynamic property events of a node to the registered handlers,
    * like {@link ParameterEventHandler ParameterEventHandler} does for parameters.
    * </p>
    */
   public static class PropertyEventHandler implements IEventHandler {

      Node node;
      Map<String, Map<String, List<PropertyHandlerData>>> handlersByProperty; // map stores handlers by property

      private PropertyEventHandler(Node node) {
	 this.node = node;
      }

      @Override
      public PrimitiveModelEntity getOwner() {
	 return node.getObjectEntity();
      }

      @Override
      public void handleEvent(NodeEvent getEvent) {

	 // named events add or remove handlers, property events are forwarded to the handlers
	 if (getEvent.isNamedEvent()) {
	    NAMED_EVENT namedEvent = getEvent.getNamedEvent();
	    if (namedEvent == NAMED_EVENT.ADDDYNAMICPROPERTYEVENT) {
	       PropertyEventData data = (PropertyEventData) getEvent.getNewValue();
	       this.addHandler(data.handler, data.tag, data.read, data.permanent, data.filters);
	    } else if (namedEvent == NAMED_EVENT.REMOVEDYNAMICPROPERTYEVENT) {
	       PropertyEventData data = (PropertyEventData) getEvent.getNewValue();
	       this.removePropertyEventHandler(data.handler, data.tag, data.filters);
	    }
	 } else if (getEvent.isPropertyEvent()) {
	    ListEvent le = (ListEvent) getEvent.getNewValue();
	    switch (le.getType()) {
	       case ADD:
	       case SET:
	          PropValue pv = (PropValue) le.getNewObject();
	          // Property filters carry the "p:" prefix added by splitProperties, so the lookup key
	          // must carry it too.
	          String tag = "p:" + pv.getProperty().getName();

	          if (handlersByProperty == null) { // nothing is listened to any properties
	             return;
	          }

	          RuntimeException firstError = null;

		  // Unlike ParameterEventHandler, changes to the handler maps during dispatch are not
		  // deferred here.
		  for (Map<String, List<PropertyHandlerData>> m : new Map[] {handlersByProperty.get(tag), handlersByProperty.get("*")}) {

		     // if something is listened to this tag
		     if (m != null) {
			Set<Map.Entry<String, List<PropertyHandlerData>>> s = m.entrySet();
			for (Map.Entry<String, List<PropertyHandlerData>> e : s) {
			   String filter = e.getKey();
			   List<PropertyHandlerData> l = e.getValue();
			   for (PropertyHandlerData data : l) {
			      IEventHandler handler = data.handler; // this is the real handler
			      if (handler.getOwner() != null && handler.getOwner().getNode().isRemoved()) { // owner is removed
				 continue; // next eventHandler
			      }
			      //Exceptions in handlers should not prevent other handlers from being notified.
			      try {
				 // send it
				 this.node.getEventManager().sendEvent(node.getRoot(), handler, getEvent, new PropertyTagInfo(filter), data.read, data.nested);

			      } catch (RuntimeException ex) {
				 if (firstError == null)
				    firstError = ex;
			      }
			   } // go to next ListenerData Item
			} // go to next Listener
		     }
		  } // go to next tag (or nonetag)
		  // The first exception from any handler is rethrown only after every handler has been
		  // notified.
		  node.getRoot().getEventManager().throwEventHandlerException(firstError);

	    }
	 }
      }

      void addHandler(IEventHandler handler, String tag, boolean read, boolean searchParent, String... filters) {
	 if (handlersByProperty == null) {
	    handlersByProperty = new HashMap<>();
	 }
	 // No filters means the handler listens to all dynamic properties through the "*" entry.
	 if (filters.length == 0) {
	    filters = new String[] { "*" };
	 }
	 for (String filter : filters) {
	    Map<String, List<PropertyHandlerData>> map = handlersByProperty.get(filter);
	    if (map == null) { // no handler for this filter yet
	       map = new HashMap<>();
	       handlersByProperty.put(filter, map);
	    }

	    List<PropertyHandlerData> list = map.get(tag);
	    if (list == null) {
	       list = new ArrayList<PropertyHandlerData>(1); // we initially create extra space for one listener entry
	       map.put(tag, list);
	    }

	    PropertyHandlerData handlerdata = new PropertyHandlerData(handler, read, searchParent);

	    if (!list.contains(handlerdata)) { // check for copies
	       list.add(handlerdata); // add listener to the "list"
	    }

	    PrimitiveModelEntity owner = handler.getOwner();

	    Node handlerNode = owner != null ? owner.getNode() : null;
	    if (handlerNode != null) {
	       handlerNode.getEventManager().registerHandledPropertyEvent(this.node, handlerNode, handler, tag, filters);
	    }
	 }
      }

      public void removePropertyEventHandler(IEventHandler handler, String tag, String... filters) {

	 if (handlersByProperty == null) { // no handlers registered
	    return;
	 }
	 if (filters.length == 0) {
	    filters = new String[] { "*" };
	 }
	 for (String filter : filters) {
	    Map<String, List<PropertyHandlerData>> map = handlersByProperty.get(filter);
	    if (map != null) {
	       List<PropertyHandlerData> l = map.get(tag);
	       if (l != null) {
		  // Equality compares only the handler, so the flags passed here do not affect which entry
		  // is removed.
		  l.remove(new PropertyHandlerData(handler, false, false)); // finds copy with possibly different state.
		  if (l.isEmpty()) {
		     map.remove(tag);
		  }
		  if (map.isEmpty()) {
		     handlersByProperty.remove(filter);
		  }
	       }
	    }
	 }
	 if (handlersByProperty.isEmpty()) {
	    handlersByProperty = null;
	 }
      }
   }

   /**
    * <p>
    * Like {@link ParameterEventData ParameterEventData}, for dynamic properties.
    * </p>
    */
   private static class PropertyEventData {

      private PropertyEventData(IEventHandler handler, String tag, boolean read, boolean nested, String[] filter) {
	 this.handler = handler;
	 this.tag = tag;
	 this.read = read;
	 this.permanent = nested;
	 this.filters = filter;
      }

      private IEventHandler handler;
      private String tag;
      private boolean read;
      private boolean permanent;
      private String[] filters;
   };

   private static class PropertyTagInfo implements NodeEvent.EventHandlerInfo {

      private final String tag;

      PropertyTagInfo(String tag) {
	 this.tag = tag;
      }

      @Override
      public String tag() {
	 return tag;
      }
   }

}
