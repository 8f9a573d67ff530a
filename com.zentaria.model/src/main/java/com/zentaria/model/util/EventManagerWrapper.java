/*
 * Routes every registration and removal of event handlers for a model to the single model event
 * manager obtained at construction. Public methods come in add/remove pairs, usually with a queued
 * twin that differs only in the boolean queued flag passed on (false for the plain variant, true
 * for the queued one). Most methods forward their arguments unchanged. A few first derive what to
 * listen on: an attribute name array, the selection attribute name, the model root for
 * MULTIPHYSICS events, the parent entity of a primitive selection, a type filter built from
 * strings, or the parameter names of a container. Removal methods send the same target, cookie,
 * handler and event type that their matching add method used, so a caller undoes a registration by
 * passing the same arguments to the paired remove method.
 */
package com.zentaria.model.util;

import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.primitive.AbstractSelectionPrim;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.dbimodel.SelectionList;
import com.zentaria.model.util.MetaModelUtil.META_EVENT_INFO;
import com.zentaria.model.util.MetaModelUtil.TypeFilter;

/**
  * The Model Event Manager Wrapper class is a wrapper class that
  * implements an alternative API of the model event manager
  * in MetaModelUtil, to facilitate listening 
  * to events on entities in a Model.
  * Each kind of entity has unique methods for adding or 
  * removing a EventHandler of the entity.
  *  
  * The queued variants register the eventHandler with the
  * event manager's queued flag set.
  */ 
public class EventManagerWrapper {
	
	/**
	 * Shared by every method and set once in the constructor, so one wrapper always talks to the
	 * event manager of the model it was built for.
	 */
	private final MetaModelUtil.DbModelEventManager eventManager;
	
	/**
	 * The entity passed in only serves to reach its model; from then on the wrapper works through
	 * that model's event manager no matter which entity later calls are made for.
	 */
	public EventManagerWrapper(final PrimitiveModelEntity model) {
		eventManager = model.getModel().metaUtil().getModelEventManager();
	}
	
	/**
	 * Registers eh for the given node event types directly on me, with the queued flag false;
	 * removeEntityEventHandler takes the same arguments to undo it.
	 */
	public void addEntityEventHandler(final ModelEntity me, final String cookie, final IEventHandler eh, final NODE_EVENT_TYPES types, final META_EVENT_INFO metaEventInfo) {
		eventManager.addEventHandler(me,cookie,eh,types,metaEventInfo,false);
	}
	
	public void removeEntityEventHandler(final ModelEntity me, final String cookie, final IEventHandler eh, final NODE_EVENT_TYPES types, final META_EVENT_INFO metaEventInfo) {
		eventManager.removeEventHandler(me,cookie,eh,types, metaEventInfo,false);
	}
	
	/**
	 * Unlike its removal twin, which accepts any ModelEntity, this queued add requires a
	 * PrimitiveModelEntity; it forwards with the queued flag true.
	 */
	public void addEntityQueuedEventHandler(final PrimitiveModelEntity me, final String cookie, final IEventHandler eh, final NODE_EVENT_TYPES types, final META_EVENT_INFO metaEventInfo) {
		eventManager.addEventHandler(me, cookie, eh, types, metaEventInfo, true);
	}
	
	public void removeEntityQueuedEventHandler(final ModelEntity me, final String cookie, final IEventHandler eh, final NODE_EVENT_TYPES types, final META_EVENT_INFO metaEventInfo) {
		eventManager.removeEventHandler(me,cookie,eh,types,metaEventInfo,true);
	}
	
	public void addAttributeEventHandler(final PrimitiveModelEntity me, final String cookie, final IEventHandler eh, final String attribute, final META_EVENT_INFO metaEventInfo) {
		// A null attribute becomes an empty name array rather than an array holding null. For
		// example, "width" gives {"width"} and null gives {}. The array is passed as the trailing
		// names of an ATTRIBUTE registration.
		final String[] names = (null != attribute) ? new String[]{attribute} : new String[0];
		eventManager.addEventHandler(me,cookie,eh,NODE_EVENT_TYPES.ATTRIBUTE,metaEventInfo,false,names);
	}
	
	public void removeAttributeEventHandler(final PrimitiveModelEntity me, final String cookie, final IEventHandler eh, final String attribute, final META_EVENT_INFO metaEventInfo) {
		// Removal is keyed by entity, cookie, handler, the ATTRIBUTE type, the event info and the
		// queued flag; no attribute name is forwarded.
		eventManager.removeEventHandler(me,cookie,eh,NODE_EVENT_TYPES.ATTRIBUTE,metaEventInfo, false);
	}
	
	public void addAttributeQueuedEventHandler(final PrimitiveModelEntity me, final String cookie, final IEventHandler eh, final String attribute, final META_EVENT_INFO metaEventInfo) {
		// Builds the same one-element or empty name array as the non-queued variant, then
		// registers with the queued flag true.
		final String[] names = (null != attribute) ? new String[]{attribute} : new String[0];
		eventManager.addEventHandler(me,cookie,eh,NODE_EVENT_TYPES.ATTRIBUTE,metaEventInfo,true,names);
	}
	
	public void removeAttributeQueuedEventHandler(final PrimitiveModelEntity me, final String cookie, final IEventHandler eh, final String attribute, final META_EVENT_INFO metaEventInfo) {
		eventManager.removeEventHandler(me,cookie,eh,NODE_EVENT_TYPES.ATTRIBUTE,metaEventInfo,true);
	}
	
	/**
	 * The caller chooses the node event type for the list itself; nothing is derived here.
	 */
	public void addListEventHandler(final ModelEntityList<?> me, final String cookie, final IEventHandler eh, final NODE_EVENT_TYPES type, final META_EVENT_INFO metaEventInfo) {
		eventManager.addEventHandler(me, cookie, eh, type, metaEventInfo, false);
	}
	
	public void removeListEventHandler(final ModelEntityList<?> me, final String cookie, final IEventHandler eh, final NODE_EVENT_TYPES type, final META_EVENT_INFO metaEventInfo) {
        eventManager.removeEventHandler(me, cookie, eh, type, metaEventInfo, false);
    }
	
	public void addListQueuedEventHandler(final ModelEntityList<?> me, final String cookie, final IEventHandler eh, final NODE_EVENT_TYPES type, final META_EVENT_INFO metaEventInfo) {
		// A null list is skipped silently in the queued variants, whereas the non-queued add and
		// remove pass the list straight to the event manager.
		if (null != me) {
			eventManager.addEventHandler(me, cookie, eh, type, metaEventInfo, true);
		}
	}
	
	public void removeListQueuedEventHandler(final ModelEntityList<?> me, final String cookie, final IEventHandler eh, final NODE_EVENT_TYPES type, final META_EVENT_INFO metaEventInfo) {
        if (null != me) {
            eventManager.removeEventHandler(me, cookie, eh, type, metaEventInfo, true);
        }
    }
	
	public void addNamedEventHandler(final ModelEntity me, final String cookie, final IEventHandler eh, final NAMED_EVENT type, final META_EVENT_INFO metaEventInfo, final String... attributes) {
		// MULTIPHYSICS handlers are registered on the model root returned by me.getModel(), and
		// any attributes are dropped. Every other named event is registered on me together with
		// the given attribute names.
		if (NAMED_EVENT.MULTIPHYSICS == type) {
			//Bypass filter for multiphysics events!
			eventManager.addNamedEventHandler(me.getModel(), cookie, eh, type, metaEventInfo, false);
		}
		else {
			// Non-multiphysics named events keep the caller's attribute list, which may be empty
			// when no varargs are given.
			eventManager.addNamedEventHandler(me, cookie, eh, type, metaEventInfo, false, attributes);
		}
	}
	
	public void removeNamedEventHandler(final ModelEntity me, final String cookie, final IEventHandler eh, final NAMED_EVENT type, final META_EVENT_INFO metaEventInfo, final String... attributes) {
		// A multiphysics handler added through addNamedEventHandler was registered on
		// me.getModel() without attributes, so removal targets that same registration.
		if (NAMED_EVENT.MULTIPHYSICS == type) {
			eventManager.removeNamedEventHandler(me.getModel(), cookie, eh, type, metaEventInfo, false);
		}
		else {
			eventManager.removeNamedEventHandler(me, cookie, eh, type, metaEventInfo, false, attributes);
		}
	}
	
	/**
	 * Same routing as addNamedEventHandler, but with the queued flag true. A MULTIPHYSICS type
	 * always lands on the model root, whichever entity is passed.
	 */
	public void addNamedQueuedEventHandler(final ModelEntity me, final String cookie, final IEventHandler eh, final NAMED_EVENT type, final META_EVENT_INFO metaEventInfo, final String... attributes) {
		if (NAMED_EVENT.MULTIPHYSICS == type) {
			//Bypass filter for multiphysics events!
			eventManager.addNamedEventHandler(me.getModel(), cookie, eh, type, metaEventInfo, true);
		}
		else {
			eventManager.addNamedEventHandler(me, cookie, eh, type, metaEventInfo, true, attributes);
		}
	}
	
	public void removeNamedQueuedEventHandler(final ModelEntity me, final String cookie, final IEventHandler eh, final NAMED_EVENT type, final META_EVENT_INFO metaEventInfo, final String... attributes) {
		// A queued multiphysics registration lives on me.getModel() without attributes, so
		// removal targets the model root for that type.
		if (NAMED_EVENT.MULTIPHYSICS == type) {
			eventManager.removeNamedEventHandler(me.getModel(), cookie, eh, type, metaEventInfo, true);
		}
		else {
			eventManager.removeNamedEventHandler(me, cookie, eh, type, metaEventInfo, true, attributes);
		}
	}
	
	/**
	 * The attribute is "outputSelection" when me is a SelectionFeature and "selection" otherwise.
	 * The handler listens only for ATTRIBUTE events on that one attribute of me.
	 */
	public void addSelectionEventHandler(final ModelEntity me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo) {
		//Selection features are listened to on their output selection
		final String attribute = (me instanceof SelectionFeature) ? "outputSelection" : "selection";
		eventManager.addEventHandler(me, cookie, eh, NODE_EVENT_TYPES.ATTRIBUTE, metaEventInfo, false, attribute);
	}
	
	/**
	 * A primitive selection is not observed on itself. The handler goes on its parent entity, for
	 * the attribute named by getAttributeName. Any other selection is cast to ModelEntity and
	 * handled by the ModelEntity overload; that cast throws ClassCastException if sel is not a
	 * ModelEntity.
	 */
	public void addSelectionEventHandler(final AbstractSelection sel, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo) {
		if (sel instanceof AbstractSelectionPrim) {
			final String attribute = ((AbstractSelectionPrim) sel).getAttributeName();
			eventManager.addEventHandler(sel.getParentEntity(), cookie, eh, NODE_EVENT_TYPES.ATTRIBUTE, metaEventInfo, false, attribute);
		}
		else {
			addSelectionEventHandler((ModelEntity)sel, cookie, eh, metaEventInfo);
		}
	}
	/**
	 * Mirrors the add path: a primitive selection is removed from its parent entity, and any other
	 * selection is cast and passed to the ModelEntity overload.
	 */
	public void removeSelectionEventHandler(final AbstractSelection sel, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo) {
		if (sel instanceof AbstractSelectionPrim) {
			eventManager.removeEventHandler(sel.getParentEntity(), cookie, eh, NODE_EVENT_TYPES.ATTRIBUTE, metaEventInfo, false);
		}
		else {
			removeSelectionEventHandler((ModelEntity)sel, cookie, eh, metaEventInfo);
		}
	}
	/**
	 * Removes the ATTRIBUTE registration of eh on me by cookie and event info, without naming the
	 * selection attribute.
	 */
	public void removeSelectionEventHandler(final ModelEntity me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo) {
		eventManager.removeEventHandler(me, cookie, eh, NODE_EVENT_TYPES.ATTRIBUTE, metaEventInfo, false);
	}
	
	/**
	 * Queued twin of the ModelEntity overload: the same "outputSelection"/"selection" choice, with
	 * the queued flag true.
	 */
	public void addSelectionQueuedEventHandler(final ModelEntity me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo) {
		//Selection features are listened to on their output selection
		final String attribute = (me instanceof SelectionFeature) ? "outputSelection" : "selection";
		eventManager.addEventHandler(me, cookie, eh, NODE_EVENT_TYPES.ATTRIBUTE, metaEventInfo, true, attribute);
	}
	
	/**
	 * Queued twin of the AbstractSelection overload: it listens on the parent entity for primitive
	 * selections and otherwise falls back to the ModelEntity overload.
	 */
	public void addSelectionQueuedEventHandler(final AbstractSelection sel, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo) {
		if (sel instanceof AbstractSelectionPrim) {
			final String attribute = ((AbstractSelectionPrim) sel).getAttributeName();			
			eventManager.addEventHandler(sel.getParentEntity(), cookie, eh, NODE_EVENT_TYPES.ATTRIBUTE, metaEventInfo, true, attribute);
		}
		else {
			addSelectionQueuedEventHandler((ModelEntity)sel, cookie, eh, metaEventInfo);
		}
	}
	/**
	 * Removes a queued selection handler from the same target the queued add chose: the parent
	 * entity for a primitive selection, or the selection itself otherwise.
	 */
	public void removeSelectionQueuedEventHandler(final AbstractSelection sel, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo) {
		if (sel instanceof AbstractSelectionPrim) {
			eventManager.removeEventHandler(sel.getParentEntity(), cookie, eh, NODE_EVENT_TYPES.ATTRIBUTE, metaEventInfo, true);
		}
		else {
			removeSelectionQueuedEventHandler((ModelEntity)sel, cookie, eh, metaEventInfo);
		}
	}
	public void removeSelectionQueuedEventHandler(final ModelEntity me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo) {
		eventManager.removeEventHandler(me, cookie, eh, NODE_EVENT_TYPES.ATTRIBUTE, metaEventInfo, true);
	}
	
	/**
	 * Delegates to the shared private helper with queued false; the names are handed on unchanged
	 * as the property names.
	 */
	public void addPropertyEventHandler(final PropFeature me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo, final String... names) {
		addPropertyHandler(me, cookie, eh, metaEventInfo, false, names);
	}
	
	/**
	 * Removal runs in two steps: first the ATTRIBUTE registration of eh on me, then the property
	 * registration for the given names. This covers both kinds of entry a property registration
	 * can be stored under.
	 */
	public void removePropertyEventHandler(final PropFeature me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo, final String... names) {
		eventManager.removeEventHandler(me,cookie,eh,NODE_EVENT_TYPES.ATTRIBUTE, metaEventInfo,false);
		eventManager.removePropertyEventHandler(me, cookie, eh, metaEventInfo, names);
	}
	
	/**
	 * Same as addPropertyEventHandler, except that the queued flag is true.
	 */
	public void addPropertyQueuedEventHandler(final PropFeature me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo, final String... names) {
		addPropertyHandler(me, cookie, eh, metaEventInfo, true, names);
	}
	
	/**
	 * The queued flag reaches only the ATTRIBUTE removal; the property removal call takes no
	 * queued argument.
	 */
	public void removePropertyQueuedEventHandler(final PropFeature me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo, final String... names) {
		eventManager.removeEventHandler(me,cookie,eh,NODE_EVENT_TYPES.ATTRIBUTE, metaEventInfo, true);
		eventManager.removePropertyEventHandler(me, cookie, eh, metaEventInfo, names);
	}
	
	/**
	 * The helper decides what to listen on: explicit names when given, otherwise the "param"
	 * attribute or the container's own parameter names.
	 */
	public void addParameterEventHandler(final ParameterContainer me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo, final String... names) {
		addParameterHandler(me, cookie, eh, metaEventInfo, false, names);
	}
	
	/**
	 * Undoes addParameterEventHandler through the same target selection rules, with queued false.
	 */
	public void removeParameterEventHandler(final ParameterContainer me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo, final String... names) {
        removeParameterHandler(me, cookie, eh, metaEventInfo, false, names);
	}
	
	/**
	 * Same as addParameterEventHandler, but with the queued flag true.
	 */
	public void addParameterQueuedEventHandler(final ParameterContainer me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo, final String... names) {
		addParameterHandler(me, cookie, eh, metaEventInfo, true, names);
	}
	
	public void removeParameterQueuedEventHandler(final ParameterContainer me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo, final String... names) {
	    removeParameterHandler(me, cookie, eh, metaEventInfo, true, names);
	}
    
	/**
	 * Registers eh on the list for ATTRIBUTE events of its children, limited to the single given
	 * attribute name. The null argument leaves that manager parameter without a value, and the
	 * queued flag is false.
	 */
	public void addAllChildrenAttributeEventHandler(final ModelEntityList<? extends ModelEntity> me, final String cookie, final IEventHandler eh, final String attribute, final META_EVENT_INFO metaEventInfo) {
        eventManager.addAllChildrenEventHandler(me, cookie, eh, NODE_EVENT_TYPES.ATTRIBUTE, metaEventInfo, null, false, attribute);
    }
    
    /**
     * Queued twin of addAllChildrenAttributeEventHandler; only the boolean differs.
     */
    public void addAllChildrenAttributeQueuedEventHandler(final ModelEntityList<? extends ModelEntity> me, final String cookie, final IEventHandler eh, final String attribute, final META_EVENT_INFO metaEventInfo) {
        eventManager.addAllChildrenEventHandler(me, cookie, eh, NODE_EVENT_TYPES.ATTRIBUTE, metaEventInfo, null, true, attribute);
    }
    
    /**
     * Removal is keyed by list, cookie, handler, ATTRIBUTE type and event info. It takes neither
     * the attribute name nor a queued flag.
     */
    public void removeAllChildrenAttributeQueuedEventHandler(final ModelEntityList<? extends ModelEntity> me, final String cookie, final IEventHandler eh, final String attribute, final META_EVENT_INFO metaEventInfo) {
        eventManager.removeAllChildrenEventHandler(me, cookie, eh, NODE_EVENT_TYPES.ATTRIBUTE, metaEventInfo);
    }
    
	/**
	 * Convenience overload that passes a null TypeFilter to the full overload.
	 */
	public void addAllChildrenNamedEventHandler(final ModelEntityList<? extends ModelEntity> me, final String cookie, final IEventHandler eh, final NAMED_EVENT namedEvent, final META_EVENT_INFO metaEventInfo) {
		addAllChildrenNamedEventHandler(me, cookie, eh, namedEvent, metaEventInfo, null);
	}
	
	/**
	 * Forwards the TypeFilter as given, so a null filter from the short overload reaches the event
	 * manager as null.
	 */
	public void addAllChildrenNamedEventHandler(final ModelEntityList<? extends ModelEntity> me, final String cookie, final IEventHandler eh, final NAMED_EVENT namedEvent, final META_EVENT_INFO metaEventInfo, final TypeFilter typeFilter) {
		eventManager.addAllChildrenNamedEventHandler(me, cookie, eh, namedEvent, metaEventInfo, false, typeFilter);
	}
	
	/**
	 * The same removal call serves this method and its queued twin, because the manager's
	 * removeAllChildrenNamedEventHandler takes no queued flag.
	 */
	public void removeAllChildrenNamedEventHandler(final ModelEntityList<? extends ModelEntity> me, final String cookie, final IEventHandler eh, final NAMED_EVENT namedEvent, final META_EVENT_INFO metaEventInfo) {
		eventManager.removeAllChildrenNamedEventHandler(me, cookie, eh, namedEvent, metaEventInfo);
	}
	
	/**
	 * Convenience overload that passes a null TypeFilter to the full queued overload.
	 */
	public void addAllChildrenNamedQueuedEventHandler(final ModelEntityList<? extends ModelEntity> me, final String cookie, final IEventHandler eh, final NAMED_EVENT namedEvent, final META_EVENT_INFO metaEventInfo) {
		addAllChildrenNamedQueuedEventHandler(me, cookie, eh, namedEvent, metaEventInfo, null);
	}
	
	/**
	 * Same as the non-queued full overload, but with the queued flag true.
	 */
	public void addAllChildrenNamedQueuedEventHandler(final ModelEntityList<? extends ModelEntity> me, final String cookie, final IEventHandler eh, final NAMED_EVENT namedEvent, final META_EVENT_INFO metaEventInfo, final TypeFilter typeFilter) {
		eventManager.addAllChildrenNamedEventHandler(me, cookie, eh, namedEvent, metaEventInfo, true, typeFilter);
	}
	
	/**
	 * Identical call to removeAllChildrenNamedEventHandler; the queued form is not distinguished
	 * on removal.
	 */
	public void removeAllChildrenNamedQueuedEventHandler(final ModelEntityList<? extends ModelEntity> me, final String cookie, final IEventHandler eh, final NAMED_EVENT namedEvent, final META_EVENT_INFO metaEventInfo) {
		eventManager.removeAllChildrenNamedEventHandler(me, cookie, eh, namedEvent, metaEventInfo);
	}
	
	/**
	 * The helper turns the names into a TypeFilter and passes the attribute only when it is
	 * non-null.
	 */
	public void addAllChildrenPropertyEventHandler(final ModelEntityList<? extends PropFeature> me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo, final String attribute, final String... names) {
		addAllChildrenPropertyHandler(me, cookie, eh, metaEventInfo, attribute, names, false);
	}
	
	/**
	 * Delegates to the shared removal helper, which clears both the ATTRIBUTE and the property
	 * registrations on the list.
	 */
	public void removeAllChildrenPropertyEventHandler(final ModelEntityList<? extends PropFeature> me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo, final String attribute, final String... names) {
		removeAllChildrenPropertyHandler(me, cookie, eh, metaEventInfo, attribute);
	}
	
	/**
	 * Same as addAllChildrenPropertyEventHandler, except that the queued flag is true.
	 */
	public void addAllChildrenPropertyQueuedEventHandler(final ModelEntityList<? extends PropFeature> me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo, final String attribute, final String... names) {
		addAllChildrenPropertyHandler(me, cookie, eh, metaEventInfo, attribute, names, true);
	}
	
	/**
	 * Uses the same removal helper as the non-queued variant, so the two are removed identically.
	 */
	public void removeAllChildrenPropertyQueuedEventHandler(final ModelEntityList<? extends PropFeature> me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo, final String attribute, final String... names) {
		removeAllChildrenPropertyHandler(me, cookie, eh, metaEventInfo, attribute);
	}
	
	/**
	 * Passes a null type string to the overload, which hands it to MetaModelUtil.getTypeFilter.
	 */
	public void addAllChildrenParameterEventHandler(final ModelEntityList<? extends ParameterContainer> me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo, final String... names) {
		addAllChildrenParameterEventHandler(me, null, cookie, eh, metaEventInfo, names);
	}
	
	/**
	 * The type string is converted into a TypeFilter before registration, and the names select the
	 * parameters to watch on each child.
	 */
	public void addAllChildrenParameterEventHandler(final ModelEntityList<? extends ParameterContainer> me, String type, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo, final String... names) {
		eventManager.addAllChildrenParameterEventHandler(me, cookie, eh, metaEventInfo, MetaModelUtil.getTypeFilter(type), false, names);
	}
	
	/**
	 * Parameter registrations on the children are removed as ATTRIBUTE handlers by list, cookie,
	 * handler and event info; the names are not forwarded.
	 */
	public void removeAllChildrenParameterEventHandler(final ModelEntityList<? extends ParameterContainer> me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo, final String... names) {
		eventManager.removeAllChildrenEventHandler(me, cookie, eh, NODE_EVENT_TYPES.ATTRIBUTE, metaEventInfo);
    }
    
    /**
     * Queued convenience overload that passes a null type string.
     */
    public void addAllChildrenParameterQueuedEventHandler(final ModelEntityList<? extends ParameterContainer> me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo, final String... names) {
        addAllChildrenParameterQueuedEventHandler(me, null, cookie, eh, metaEventInfo, names);
    }
    
    /**
     * Same conversion of type into a TypeFilter as the non-queued overload, with the queued flag
     * true.
     */
    public void addAllChildrenParameterQueuedEventHandler(final ModelEntityList<? extends ParameterContainer> me, String type, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo, final String... names) {
        eventManager.addAllChildrenParameterEventHandler(me, cookie, eh, metaEventInfo, MetaModelUtil.getTypeFilter(type), true, names);
    }
    
    /**
     * Passes a null type to the full removal overload, which does not use it.
     */
    public void removeAllChildrenParameterQueuedEventHandler(final ModelEntityList<? extends ParameterContainer> me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo, final String... names) {
        removeAllChildrenParameterQueuedEventHandler(me, null, cookie, eh, metaEventInfo, names);
    }
    
    /**
     * Performs the same ATTRIBUTE removal on the list as the non-queued parameter removal.
     */
    public void removeAllChildrenParameterQueuedEventHandler(final ModelEntityList<? extends ParameterContainer> me, String type, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo, final String... names) {
        eventManager.removeAllChildrenEventHandler(me, cookie, eh, NODE_EVENT_TYPES.ATTRIBUTE, metaEventInfo);
    }
    
	/**
	 * Here the choice depends on whether the list itself is a SelectionList, not on the children.
	 * A SelectionList gives "outputSelection" and any other list gives "selection".
	 */
	public void addAllChildrenSelectionEventHandler(final ModelEntityList<? extends ModelEntity> me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo) {
		final String att = (me instanceof SelectionList) ? "outputSelection" : "selection";
		eventManager.addAllChildrenEventHandler(me, cookie, eh, NODE_EVENT_TYPES.ATTRIBUTE, metaEventInfo, null, false, att);
	}
	
	/**
	 * Queued twin that makes the same list-based attribute choice before registering with the
	 * queued flag true.
	 */
	public void addAllChildrenSelectionQueuedEventHandler(final ModelEntityList<? extends ModelEntity> me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo) {
		final String attribute = (me instanceof SelectionList) ? "outputSelection" : "selection";
		eventManager.addAllChildrenEventHandler(me, cookie, eh, NODE_EVENT_TYPES.ATTRIBUTE, metaEventInfo, null, true, attribute);
	}
	
	/**
	 * Removal is keyed by list, cookie, handler, ATTRIBUTE type and event info, without the
	 * attribute chosen at registration.
	 */
	public void removeAllChildrenSelectionQueuedEventHandler(final ModelEntityList<? extends ModelEntity> me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo) {
		eventManager.removeAllChildrenEventHandler(me, cookie, eh, NODE_EVENT_TYPES.ATTRIBUTE, metaEventInfo);
	}

	/**
	 * Registers for the TOUCHED named event on me with no attribute names, so no attribute filter
	 * is passed.
	 */
	public void addTouchedEventHandler(final ModelEntity me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo) {
	    eventManager.addNamedEventHandler(me, cookie, eh, NAMED_EVENT.TOUCHED, metaEventInfo, false);
	}
	
	public void removeTouchedEventHandler(final ModelEntity me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo) {
        eventManager.removeNamedEventHandler(me, cookie, eh, NAMED_EVENT.TOUCHED, metaEventInfo, false);
    }
	
	/**
	 * Queued twin of addTouchedEventHandler; only the boolean differs.
	 */
	public void addTouchedQueuedEventHandler(final ModelEntity me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo) {
        eventManager.addNamedEventHandler(me, cookie, eh, NAMED_EVENT.TOUCHED, metaEventInfo, true);
    }
    
    public void removeTouchedQueuedEventHandler(final ModelEntity me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo) {
        eventManager.removeNamedEventHandler(me, cookie, eh, NAMED_EVENT.TOUCHED, metaEventInfo, true);
    }
    
	/**
	 * Registers for the SOLUTION_TOUCHED named event on me, non-queued and without attributes.
	 */
	public void addSolutionTouchedEventHandler(final ModelEntity me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo) {
		eventManager.addNamedEventHandler(me, cookie, eh, NAMED_EVENT.SOLUTION_TOUCHED, metaEventInfo, false);
	}
	
	/**
	 * Registers for the UNIT_TOUCHED named event on me, non-queued and without attributes.
	 */
	public void addUnitTouchedEventHandler(final ModelEntity me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo) {
		eventManager.addNamedEventHandler(me, cookie, eh, NAMED_EVENT.UNIT_TOUCHED, metaEventInfo, false);
	}
	
	public void removeSolutionTouchedEventHandler(final ModelEntity me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo) {
		eventManager.removeNamedEventHandler(me, cookie, eh, NAMED_EVENT.SOLUTION_TOUCHED, metaEventInfo, false);
	}
	
	public void removeUnitTouchedEventHandler(final ModelEntity me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo) {
		eventManager.removeNamedEventHandler(me, cookie, eh, NAMED_EVENT.UNIT_TOUCHED, metaEventInfo, false);
	}
	
	/**
	 * The entity itself becomes the handler, registered on the model root under the fixed cookie
	 * "multiphysicsEventHandler" with MODIFY_PERMANENT and the queued flag false. An entity that
	 * does not implement IEventHandler gets a ClassCastException that names it by its display
	 * string.
	 */
	public void addMultiphysicsEventHandler(final PrimitiveModelEntity me) {
		if(me instanceof IEventHandler) {
			eventManager.addNamedEventHandler(me.getModel(), "multiphysicsEventHandler", (IEventHandler)me, NAMED_EVENT.MULTIPHYSICS, META_EVENT_INFO.MODIFY_PERMANENT, false);
		} else {
			throw new ClassCastException(me.getDisplayString() + " must implement IEventHandler.");
		}
	}

	/**
	 * Removes the registration made by addMultiphysicsEventHandler, using the same model root,
	 * fixed cookie, handler, event type and event info.
	 */
	public void removeMultiphysicsEventHandler(final PrimitiveModelEntity me) {
		if(me instanceof IEventHandler) {
			eventManager.removeNamedEventHandler(me.getModel(), "multiphysicsEventHandler", (IEventHandler)me, NAMED_EVENT.MULTIPHYSICS, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, false);
		} else {
			if(me instanceof PrimitiveModelEntity) {
				throw new ClassCastException(me.getDisplayString() + " must implement IEventHandler.");
			} else {
				throw new ClassCastException(me.getClass().getName() + " does not implement IEventHandler.");
			}
		}
	}
	/**
	 * Non-queued registration for the MESHNATIIVE_TOUCHED named event on me.
	 */
	public void addMeshNativeTouchedEventHandler(final ModelEntity me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo) {
		eventManager.addNamedEventHandler(me, cookie, eh, NAMED_EVENT.MESHNATIIVE_TOUCHED, metaEventInfo, false);
	}
	
	/**
	 * Non-queued registration for the MESHNATIIVECURRENT_TOUCHED named event on me.
	 */
	public void addMeshNativeCurrentTouchedEventHandler(final ModelEntity me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo) {
		eventManager.addNamedEventHandler(me, cookie, eh, NAMED_EVENT.MESHNATIIVECURRENT_TOUCHED, metaEventInfo, false);
	}
	
	/**
	 * Removes the non-queued MESHNATIIVE_TOUCHED registration made by
	 * addMeshNativeTouchedEventHandler.
	 */
	public void removeMeshNativeTouchedEventHandler(final ModelEntity me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo) {
		eventManager.removeNamedEventHandler(me, cookie, eh, NAMED_EVENT.MESHNATIIVE_TOUCHED, metaEventInfo, false);
	}
	
	/**
	 * Removes the non-queued MESHNATIIVECURRENT_TOUCHED registration made by
	 * addMeshNativeCurrentTouchedEventHandler.
	 */
	public void removeMeshNativeCurrentTouchedEventHandler(final ModelEntity me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo) {
		eventManager.removeNamedEventHandler(me, cookie, eh, NAMED_EVENT.MESHNATIIVECURRENT_TOUCHED, metaEventInfo, false);
	}
	
	/**
	 * Single path for both property add variants; the queued flag chosen by the public method is
	 * passed through unchanged.
	 */
	private void addPropertyHandler(final PropFeature me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo, final boolean queued, final String[] names) {
		eventManager.addPropertyEventHandler(me, cookie, eh, metaEventInfo, queued, names);
	}
	
	/**
	 * The names are not used as property names here: they become a TypeFilter via
	 * MetaModelUtil.getTypeFilter. For example, attribute null with names {"A"} registers with the
	 * filter for {"A"} and no attribute. Attribute "value" with the same names adds "value" as a
	 * trailing argument.
	 */
	private void addAllChildrenPropertyHandler(final ModelEntityList<? extends PropFeature> me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo, final String attribute, final String[] names, final boolean queued) {
		if (null != attribute) {
			eventManager.addAllChildrenPropertyEventHandler(me, cookie, eh, metaEventInfo, MetaModelUtil.getTypeFilter(names), queued, attribute);
		}
		else {
			eventManager.addAllChildrenPropertyEventHandler(me, cookie, eh, metaEventInfo, MetaModelUtil.getTypeFilter(names), queued);
		}
	}
	
	/**
	 * Clears both the ATTRIBUTE registration and the property registration on the list, covering
	 * either entry the add path may have created. The attribute parameter is not used.
	 */
	private void removeAllChildrenPropertyHandler(final ModelEntityList<? extends PropFeature> me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo, final String attribute) {
		eventManager.removeAllChildrenEventHandler(me, cookie, eh, NODE_EVENT_TYPES.ATTRIBUTE, metaEventInfo);
		eventManager.removeAllChildrenPropertyEventHandler(me, cookie, eh, metaEventInfo);
	}
	
	/**
	 * The container is cast to PrimitiveModelEntity, so one that is not also a
	 * PrimitiveModelEntity fails with ClassCastException. With no names, a node that has a "param"
	 * attribute (index above -1) gets a list handler on "param". Otherwise the names come from
	 * me.param(). For example, no names, no "param" attribute and param() returning {"a","b"}
	 * registers for "a" and "b".
	 */
	private void addParameterHandler(final ParameterContainer me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo, final boolean queued, final String[] names) {
		final PrimitiveModelEntity parent = (PrimitiveModelEntity)me;
		if (0 == names.length) {
			if (parent.getNode().getAttribIx("param") > -1) {
				eventManager.addListEventHandler(parent, cookie, eh, metaEventInfo, queued, "param");
			}
			else {
				final String[] pNames = me.param();
				if (0 == pNames.length) {
					// No explicit names and no parameters on the container means there is nothing
					// to watch, so nothing is registered.
					return;
				}
				eventManager.addParameterEventHandler(parent, cookie, eh, metaEventInfo, queued, pNames);
			}
		}
		else {
			// Explicit names bypass the "param" check and are registered exactly as given.
			eventManager.addParameterEventHandler(parent, cookie, eh, metaEventInfo, queued, names);
		}
	}
	/**
	 * Mirrors addParameterHandler's choice of target so that removal reaches the registration that
	 * was made: the "param" list handler, the container's current parameter names, or the explicit
	 * names.
	 */
	private void removeParameterHandler(final ParameterContainer me, final String cookie, final IEventHandler eh, final META_EVENT_INFO metaEventInfo, final boolean queued, final String[] names){
	    final PrimitiveModelEntity parent = (PrimitiveModelEntity)me;
        if (0 == names.length) {
            if (parent.getNode().getAttribIx("param") > -1) {
                eventManager.removeListEventHandler(parent, cookie, eh, metaEventInfo, queued);
            }
            else {
                final String[] pNames = me.param();
                if (0 == pNames.length) {
                    // With no parameters there was nothing to register, so there is nothing to
                    // remove.
                    return;
                }
                eventManager.removeParameterEventHandler(parent, cookie, eh, metaEventInfo, pNames);
            }
        }
        else {
            eventManager.removeParameterEventHandler(parent, cookie, eh, metaEventInfo, names);
        }
	}
	
	/**
	 * Forwards to the event manager unchanged; any entity and any named event can be passed,
	 * despite the parameter's name.
	 */
	public void sendNamedEvent(final PrimitiveModelEntity multiphysics, final NAMED_EVENT namedEvent) {
	    eventManager.sendNamedEvent(multiphysics, namedEvent);
	}
}
