/*
 * Registers event handlers per node and delivers node, attribute, list and named events to them.
 * The handlers of each node form a singly linked chain of EventEntry objects, kept in ascending
 * priority order and stored by node id in handlersByNode. Each dispatch walks that chain, asks
 * every entry whether it matches, builds one NodeEvent lazily, and calls each matching handler
 * while keeping only the first RuntimeException, so later handlers still run. Between
 * setQueueEvents(true) and its matching setQueueEvents(false), reversible entries are queued
 * rather than called, and they run when the outermost level ends. Owner maps let
 * removeNodeHandlers strip the handlers belonging to a removed node, and adding, removing or
 * sending named events can record undo transactions.
 */
package com.zentaria.model.data;

import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Container for event listeners. Keeps the handlers of each node ordered by priority and dispatches events to them.
 */
public final class EventManager {

    /**
     * Lower values run first because chains are kept in ascending order. Level 1 has no name here:
     * addEventHandler gives it to the first User handler of a node that has no handlers yet, so
     * that handler runs ahead of later User ones.
     */
    public enum PriorityLevel {
        System(0), User(2), PostUser(3);

        final int level;

        PriorityLevel(int level) {
            this.level = level;
        }
    }

    /**
     * Holds everything needed to call a handler later; sendEvent captures it when it defers a
     * reversible event while queuing is active.
     */
    private static class PendingEvent {
        public final IEventHandler handler;
        public final NodeEvent event;
        public final NodeEvent.EventHandlerInfo info;
        public final boolean undoable;

        public PendingEvent(IEventHandler handler, NodeEvent event, NodeEvent.EventHandlerInfo info, boolean undoable) {
            this.handler = handler;
            this.event = event;
            this.info = info;
            this.undoable = undoable;
        }

    }

    /**
     * Nesting count of setQueueEvents(true) calls. Events are queued and exceptions held only
     * while it is above zero.
     */
    private int queueDepth;
    /**
     * Filled by sendEvent while queuing and drained in order by runQueuedEvents.
     */
    private final Queue<PendingEvent> pendingEvents = new ConcurrentLinkedQueue<>();
    /**
     * First handler exception seen while queuing. runQueuedEvents rethrows it in preference to any
     * exception raised by the queued handlers.
     */
    private RuntimeException pendingException;
    /**
     * Optional hook that gets the first chance at each handler exception in
     * throwEventHandlerException; null means there is none.
     */
    private EventHandlerExceptionHandler exceptionHandler;

    /**
     * Maps a node to a list of handlers for it.
     */
    private final HashMap<Integer, EventEntry> handlersByNode = new HashMap<>();

    /**
     * Maps a node to a list of nodes with handlers that are owned by that node. This map is basicly the reverse of
     * <code>handlersByNode</code>, so that we can easily remove a node's event handlers when it dies.
     */
    private final HashMap<Integer, Collection<Integer>> nodesByOwner = new HashMap<>();

    // Parameter event listeners
    // Map owner to list of ParameterEventHandlers belonging to that owner.
    private final HashMap<Integer, Collection<ParameterHandlerRegistration>> parameterHandlers = new HashMap<>();
    // Properties event listeners
    // Map owner to list of PropertyEventHandlers belonging to that owner.
    private final HashMap<Integer, Collection<PropertyHandlerRegistration>> propertyHandlers = new HashMap<>();

    /**
     * Keeps track of an event handler registered on a handled node for a parameter event.
     */
    private static class ParameterHandlerRegistration {
        /**
         * Id of the node whose handler chain is searched for ParameterEventHandlers when the owner
         * is removed.
         */
        private final int nodeId;
        private final IEventHandler handler;
        private final String tag;
        /**
         * Passed back unchanged to removeParameterEventHandler.
         */
        private final String[] attributeNames;

        private ParameterHandlerRegistration(int nodeId, IEventHandler handler, String tag, String[] attributeNames) {
            this.nodeId = nodeId;
            this.handler = handler;
            this.tag = tag;
            this.attributeNames = attributeNames;
        }
    }

    /**
     * Keeps track of an event handler registered on a handled node for a property event.
     */
    private static class PropertyHandlerRegistration {
        private final int nodeId;
        private final IEventHandler handler;
        private final String tag;
        private final String[] propertyNames;

        private PropertyHandlerRegistration(int nodeId, IEventHandler handler, String tag, String[] propertyNames) {
            this.nodeId = nodeId;
            this.handler = handler;
            this.tag = tag;
            this.propertyNames = propertyNames;
        }
    }

    /**
     * Callback to associate Parameter Events with owners.
     */
    public void registerHandledParameterEvent(Node handled, Node owner, IEventHandler handler, String tag,
            String[] attrNames) {
        // Registrations are grouped by owner id and appended without a duplicate check, so
        // registering twice keeps two records.
        Collection<ParameterHandlerRegistration> handlerSet = parameterHandlers.get(owner.id);
        if (handlerSet == null) {
            handlerSet = new ArrayList<>();
            parameterHandlers.put(owner.id, handlerSet);
        }
        handlerSet.add(new ParameterHandlerRegistration(handled.id, handler, tag, attrNames));
    }

    /**
     * Callback to associate Property Events with owners.
     */
    public void registerHandledPropertyEvent(Node handled, Node owner, IEventHandler handler, String tag,
            String[] propertyNames) {
        // Same grouping as for parameter events, keyed by owner id and appended without a
        // duplicate check.
        Collection<PropertyHandlerRegistration> handlerSet = propertyHandlers.get(owner.id);
        if (handlerSet == null) {
            handlerSet = new ArrayList<>();
            propertyHandlers.put(owner.id, handlerSet);
        }
        handlerSet.add(new PropertyHandlerRegistration(handled.id, handler, tag, propertyNames));
    }

    /**
     * Starts (<code>set</code> true) or ends queuing of reversible events. Calls may be nested; when the outermost
     * queuing ends, the queued events are run between the given hooks and <code>true</code> is returned.
     */
    public boolean setQueueEvents(boolean set, IRunQueuedEventHooks setupHooks) {
        // A true call only deepens the nesting; nothing runs yet and false is returned.
        if (set) {
            ++queueDepth;
            return false;
        } else {
            // Calls must be paired, because queued events run only when the count returns to
            // exactly zero. For example, true, true, false leaves depth 1 and returns false.
            if (--queueDepth == 0) {
                setupHooks.preRun();
                // postRun sits in finally so the hooks stay balanced even when a queued handler or
                // a held exception escapes from runQueuedEvents.
                try {
                    runQueuedEvents();
                } finally {
                    setupHooks.postRun();
                }
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Say "whenever something of this type happens to this node, call this handler." Optionally says "and make sure
     * that that last bit happens in an undo-able way."
     */
    public void addEventHandler(boolean useTransaction, Node node, String tag, IEventHandler handler,
            NODE_EVENT_TYPES type, boolean undoableEvent, boolean undoAction, String... attrName) {
        // Delegates with the User priority.
        addEventHandler(useTransaction, node, tag, handler, type, undoableEvent, undoAction, PriorityLevel.User,
                attrName);
    }

    /**
     * Say "whenever something of this type happens to this node, call this handler." Optionally says "and make sure
     * that that last bit happens in an undo-able way."
     */
    public void addEventHandler(boolean useTransaction, Node node, String tag, IEventHandler handler,
            NODE_EVENT_TYPES type, boolean undoableEvent, boolean undoAction, PriorityLevel priority, String... attrName) {

        // attrVal becomes the entry's data: a sorted int[] of attribute indices for ATTRIBUTE, the
        // raw names for other types, or null when no names are given. Null data later matches any
        // attribute or name.
        Object attrVal = null;
        if (type == NODE_EVENT_TYPES.ATTRIBUTE && attrName != null) {
            // Convert list of attribute names to an array of ids sorted in order of increasing id.
            int[] ids = null;
            if (attrName.length > 0) {
                ids = new int[attrName.length];
                int i = 0;
                for (String name : attrName) {
                    ids[i] = node.nodeDefault.indexOf(name);
                    // An unknown name fails at registration. When a property of the same name
                    // exists under the p: prefix, the message points to it.
                    if (ids[i] == -1) {
                        boolean arrayProperty = node.nodeDefault.indexOf("p:" + name) != -1;
                        String text = "There is no attribute '" + name + "' in " + node + ".";
                        if (arrayProperty) {
                            text += " Did you intend to listen to the property 'p:" + name + "'?";
                        }
                        throw new RuntimeException(text);
                    }
                    ++i;
                }
                // Sorting lets matchesAttribute use binary search and lets duplicate checks and
                // removal compare id lists regardless of the order in which names were given. For
                // example, names with ids 7 and 3 are stored as {3, 7}.
                Arrays.sort(ids);
            }
            attrVal = ids;
        } else if (attrName != null && attrName.length > 0) {
            attrVal = attrName;
        }

        // Moves need ordered containers, and removal-type and any-child listeners mark the node as
        // propagating. This runs before the duplicate check, so it applies even when the handler
        // is already registered.
        if (type == NODE_EVENT_TYPES.MOVE) {
            node.container.setOrdered();
        } else if (type == NODE_EVENT_TYPES.MOVECHILD) {
            node.setOrdered();
        } else if ((type == NODE_EVENT_TYPES.REMOVE) || (type == NODE_EVENT_TYPES.REMOVECHILD)
                || (type == NODE_EVENT_TYPES.CLEAR)) {
            node.markPropagating();
        } else if (type == NODE_EVENT_TYPES.ANYCHILD) {
            node.markPropagating();
            node.setOrdered();
        }

        // The owner's node is recorded further down so that removeNodeHandlers can find this
        // registration.
        PrimitiveModelEntity owner = handler.getOwner();
        Node ownerNode = null;
        if (owner != null) {
            ownerNode = owner.getNode();
        }

        EventEntry list = handlersByNode.get(node.id);

        // The first user handler of a node gets the level just after System.
        int priorityLevel = priority.level;
        // Example: with no chain yet, a User handler gets 1. A second User handler then gets 2 and
        // lands after it, while a System handler (0) would go before both.
        if (list == null && priority == PriorityLevel.User) {
            priorityLevel = PriorityLevel.System.level + 1;
        }

        // The undoable variant is a subclass whose isUndoable returns true. undoAction becomes the
        // entry's reversible flag, which decides whether it is queued while setQueueEvents is
        // active.
        EventEntry entry = undoableEvent ? new UndoableEventEntry(tag, handler, type, undoAction, attrVal,
                priorityLevel) : new EventEntry(tag, handler, type, undoAction, attrVal, priorityLevel);
        if (list != null) {
            EventEntry nodeList = list;
            EventEntry before = nodeList;
            // One pass both rejects duplicates and finds the last entry whose priority is not above
            // the new one. Since before starts at the head, it stays there when the head already
            // has a higher priority.
            while (nodeList != null) {
                // A duplicate returns silently, so no transaction, owner record or list-listener
                // change follows.
                if (entry.isDuplicateOf(nodeList)) {
                    return;
                }
                if (nodeList.priority <= entry.priority) {
                    before = nodeList;
                }
                nodeList = nodeList.next;
            }

            // Example: for chain priorities 1, 2, 3 and a new 2, before is the existing 2, so the
            // result is 1, 2, 2, 3. A new 0 finds no entry at or below it, so before stays the
            // head and the entry becomes the new head.
            if (entry.priority < before.priority) {
                // Insert at beginning
                assert before == list;
                entry.next = list;
                handlersByNode.put(node.id, entry);
            } else {
                // Insert in the middle of queue per priorities.
                entry.next = before.next;
                before.next = entry;
            }
        } else {
            handlersByNode.put(node.id, entry);
        }

        // The transaction receives the names as passed, not the sorted ids.
        if (useTransaction) {
            node.getRoot().getUndoManager().addTransaction(
                    new AddEventTransaction(node, handler, type, tag, undoableEvent, undoAction, attrName));
        }

        // A handler without an owner node gets no nodesByOwner record, so removeNodeHandlers
        // cannot reach it through an owner.
        if (ownerNode != null) {
            Collection<Integer> nodes = nodesByOwner.get(ownerNode.id);
            if (nodes == null) {
                // A TreeSet keeps each node id once, however many handlers the owner adds to that
                // node.
                nodes = new TreeSet<>();
                nodesByOwner.put(ownerNode.id, nodes);
            }
            nodes.add(node.id);
        }

        if (type == NODE_EVENT_TYPES.ATTRIBUTE) {
            // Enable the listeners of list attributes that are listened to.
            int len = node.attributes.length;
            // The names as passed are compared with each attribute's name, so only list attributes
            // named in this call have their listeners enabled.
            for (int i = 0; i < len; i++) {
                if (node.attributes[i] instanceof MList
                        && ArrayUtil.contains(attrName, node.nodeDefault.getAttributeName(i))) {
                    ((MList) node.attributes[i]).enableListeners();
                }
            }
        }
    }

    /**
     * Stop sending a node event.
     */
    public void removeEventHandler(boolean useTransaction, Node node, IEventHandler handler, NODE_EVENT_TYPES type,
            String tag, boolean undoAction, String... attrName) {
        // Nothing happens when the node has no handlers.
        EventEntry nodeList = handlersByNode.get(node.id);
        if (nodeList != null) {
            // Attribute entries hold sorted ids, so their names are matched as id keys.
            String[] match = attrName;
            // Example: names whose ids are 7 and 3 become the key {"3", "7"}, the same strings
            // that matchesNamed builds from a stored int[] {3, 7}.
            if (type == NODE_EVENT_TYPES.ATTRIBUTE && attrName.length > 0) {
                int[] ids = new int[attrName.length];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = node.nodeDefault.indexOf(attrName[i]);
                }
                Arrays.sort(ids);
                match = idKey(ids);
            }
            // Transactions are recorded before removal because removeMatching relinks the chain.
            // Each one carries the entry's own undoable flag and its names decoded back from ids.
            if (useTransaction) {
                UndoRedo undoRedo = node.getRoot().getUndoManager();
                if (undoRedo.isReverting()) {
                    throw new IllegalStateException("Cannot add undoable event now (" + node + "/" + tag + ")");
                }

                List<EventEntry> entries = nodeList.findEntries(handler, type, tag, match);
                for (EventEntry entry2 : entries) {
                    undoRedo.addTransaction(new RemoveEventTransaction(node, handler, type, tag, entry2.isUndoable(),
                            undoAction, entry2.getAttributeNames(node)));
                }
            }

            // When names are given, entries match on type and the exact name list, an entry
            // without names matches as well, and the tag argument is compared only when no names
            // are given. The returned head must be stored because the chain is relinked in place;
            // null means none remain, so the key is dropped.
            EventEntry newList = nodeList.removeMatching(handler, type, tag, match);
            if (newList == null) {
                handlersByNode.remove(node.id);
            } else {
                // Finally set the new event handlers here.
                this.handlersByNode.put(node.id, newList);
            }
        }
    }

    /**
     * Remove all handlers associated with owner node.
     */
    void removeNodeHandlers(Node node) {
        // Taking the owner's record out first means a second call for the same node finds nothing
        // through it.
        Collection<Integer> nodes = nodesByOwner.remove(node.id);
        if (nodes != null) {
            for (Integer nodeId : nodes) {
                EventEntry nodeList = handlersByNode.get(nodeId);
                if (nodeList != null) {
                    // withoutNode drops every entry whose owner node is this node, compared by
                    // identity.
                    EventEntry newList = nodeList.withoutNode(node);
                    if (newList == null) {
                        handlersByNode.remove(nodeId);
                    } else {
                        handlersByNode.put(nodeId, newList);
                    }
                }
            }
        }
        // Handlers registered on the node itself go too, whoever owns them.
        handlersByNode.remove(node.id);

        Collection<ParameterHandlerRegistration> parameterHs = parameterHandlers.remove(node.id);
        if (parameterHs != null) {
            for (Iterator<ParameterHandlerRegistration> iter2 = parameterHs.iterator(); iter2.hasNext();) {
                ParameterHandlerRegistration pair = iter2.next();
                // Each ParameterEventHandler in the handled node's chain is asked to drop the
                // owner's registration; the chain itself is not changed.
                EventEntry nodeList = handlersByNode.get(pair.nodeId);
                while (nodeList != null) {
                    if (nodeList.handler instanceof MetaModelUtil.ParameterEventHandler) {
                        ((MetaModelUtil.ParameterEventHandler) nodeList.handler)
                                .removeParameterEventHandler(pair.handler, pair.tag, pair.attributeNames);
                    }
                    nodeList = nodeList.next;
                }
            }
        }

        Collection<PropertyHandlerRegistration> propertyHs = propertyHandlers.remove(node.id);
        if (propertyHs != null) {
            for (Iterator<PropertyHandlerRegistration> iter5 = propertyHs.iterator(); iter5.hasNext();) {
                PropertyHandlerRegistration pair = iter5.next();
                // Same walk for property registrations, using PropertyEventHandlers.
                EventEntry nodeList = handlersByNode.get(pair.nodeId);
                while (nodeList != null) {
                    if (nodeList.handler instanceof MetaModelUtil.PropertyEventHandler) {
                        ((MetaModelUtil.PropertyEventHandler) nodeList.handler)
                                .removePropertyEventHandler(pair.handler, pair.tag, pair.propertyNames);
                    }
                    nodeList = nodeList.next;
                }
            }
        }
    }

    /**
     * Dispose all occurrences of the given event handler for the given node.
     */
    public void disposeEventHandler(Node node, IEventHandler handler) {
        // Removes every entry for this handler regardless of type, tag or names. It records no
        // undo transaction and does not touch nodesByOwner.
        EventEntry nodeList = handlersByNode.get(node.id);
        if (nodeList != null) {
            EventEntry newList = nodeList.withoutHandler(handler);
            if (newList == null) {
                handlersByNode.remove(node.id);
            } else {
                // Finally set the new event handlers here.
                handlersByNode.put(node.id, newList);
            }
        }
    }

    public void sendNamedEvent(Node node, NAMED_EVENT event) {
        // With an empty path, an entry matches when its names contain the event's name or when it
        // has no names.
        dispatchNamedEvent(node, event, false, null, null, new String[0]);
    }

    public void sendNamedEvent(Node node, NAMED_EVENT event, Object arg) {
        // The single argument is passed as both first and second argument.
        dispatchNamedEvent(node, event, false, arg, arg, new String[0]);
    }

    public void sendNamedEvent(Node node, NAMED_EVENT event, Object arg1, Object arg2) {
        dispatchNamedEvent(node, event, false, arg1, arg2, new String[0]);
    }

    /**
     * With a path, an entry that has names matches only when they equal the path exactly and the
     * path starts with the event's name.
     */
    public void sendNamedEvent(Node node, NAMED_EVENT event, String[] path, Object arg1, Object arg2) {
        dispatchNamedEvent(node, event, false, arg1, arg2, path);
    }

    void dispatchNamedEvent(Node node, NAMED_EVENT event, boolean undoing, Object arg1, Object arg2, String... args) {
        // Events whose parentHoldsEventHandlers is set go to the container's handlers, though the
        // event still names this node.
        EventEntry nodeList = handlersByNode
                .get((event.parentHoldsEventHandlers()) ? node.getContainer().id : node.id);

        NodeEvent namedEvent = null;
        RuntimeException exc = null;
        while (nodeList != null) {
            // Entries are filtered by NAMED type, with the event's name as tag and args as the
            // path. While undoing, entries that are not undoable are skipped.
            if (!nodeList.matchesNamed(NODE_EVENT_TYPES.NAMED, event.name(), undoing, args)) {
                nodeList = nodeList.next;
                continue;
            }
            // The event is built once, on the first match, and shared by all matching handlers,
            // each of which gets its own entry info through prepareEvent.
            if (namedEvent == null) {
                namedEvent = new NodeEvent(node.getContainer(), node, event, arg1, arg2, undoing);
            }
            try {
                invokeEntry(node.root, nodeList, namedEvent);
            } catch (RuntimeException e) {
                // Only the first failure is kept; later handlers still run and their exceptions
                // are dropped.
                if (exc == null) {
                    exc = e;
                }
            }
            nodeList = nodeList.next;
        }

        // A new, invertable event on a live node is recorded after the handlers run, even when one
        // threw. The constructor takes the inverse event first, so event.getInverse() is stored as
        // the event to send on undo and the original event as its inverse.
        if (!undoing && event.invertable() && !node.isRemoved()) {
            node.root.undoRedo.addTransaction(new EventTransaction(node.getLocation(), event, event.getInverse(), args,
                    arg1, arg2));
        }

        // The exception is thrown, handed to the exception handler, or held, depending on queuing.
        throwEventHandlerException(exc);
    }

    /**
     * A change of a list attribute reaches the handlers of that attribute as an attribute event
     * whose new value is the list event.
     */
    void fireListEvent(Node node, int attr, Object oldVal, com.zentaria.model.data.events.ListEvent<?> event, boolean undoing) {
        // The list event travels as the new value of an ATTRIBUTE event for that attribute index.
        dispatchAttributeEvent(node, attr, oldVal, event, undoing);
    }

    void dispatchAttributeEvent(Node node, int attr, Object oldVal, Object newVal, boolean undoing) {
        EventEntry nodeList = handlersByNode.get(node.id);

        NodeEvent namedEvent = null;
        RuntimeException exc = null;
        while (nodeList != null) {

            // Null data means any attribute; otherwise the index must be found in the sorted id
            // array.
            if (!nodeList.matchesAttribute(NODE_EVENT_TYPES.ATTRIBUTE, attr, undoing)) {
                nodeList = nodeList.next;
                continue;
            }
            if (namedEvent == null) {
                // The event carries the attribute's name, looked up from its index.
                namedEvent = new NodeEvent(node.container, node, NODE_EVENT_TYPES.ATTRIBUTE,
                        node.nodeDefault.getAttributeName(attr), oldVal, newVal, undoing);
            }
            try {
                invokeEntry(node.root, nodeList, namedEvent);
            } catch (RuntimeException e) {
                if (exc == null) {
                    exc = e;
                }
            }
            nodeList = nodeList.next;
        }
        throwEventHandlerException(exc);
    }

    /**
     * The first exception is threaded through exc and returned rather than thrown, so a caller can
     * chain several notifications and throw once.
     */
    RuntimeException notifyNodeEvent(Node target, Node node, NODE_EVENT_TYPES type, boolean undoEvent, int index,
            RuntimeException exc) {
        EventEntry nodeList = handlersByNode.get(target.id);

        NodeEvent nodeEvent = null;
        while (nodeList != null) {
            // Passing node lets entries owned by that node still match after it reports isRemoved.
            if (!nodeList.matchesNode(type, undoEvent, node)) {
                nodeList = nodeList.next;
                continue;
            }
            if (nodeEvent == null) {
                nodeEvent = new NodeEvent(target, node, type, null, index, null, undoEvent);
            }
            try {
                invokeEntry(node.root, nodeList, nodeEvent);
            } catch (RuntimeException e) {
                if (exc == null) {
                    exc = e;
                }
            }
            nodeList = nodeList.next;
        }
        return exc;
    }

    /**
     * ADD handlers are looked up on the added node, not on the target, so a node hears of its own
     * addition.
     */
    RuntimeException notifyAdd(Node target, Node node, boolean undoEvent, int index, RuntimeException exc) {
        EventEntry nodeList = handlersByNode.get(node.id);

        NodeEvent nodeEvent = null;
        while (nodeList != null) {
            if (!nodeList.matchesNode(NODE_EVENT_TYPES.ADD, undoEvent, node)) {
                nodeList = nodeList.next;
                continue;
            }
            if (nodeEvent == null) {
                nodeEvent = new NodeEvent(target, node, NODE_EVENT_TYPES.ADD, null, index, null, undoEvent);
            }
            try {
                invokeEntry(node.root, nodeList, nodeEvent);
            } catch (RuntimeException e) {
                if (exc == null) {
                    exc = e;
                }
            }
            nodeList = nodeList.next;
        }
        return exc;
    }

    /**
     * REMOVE handlers are looked up on the removed node. Because that node is passed as
     * removedNode, its own entries match even if it already reports isRemoved.
     */
    RuntimeException notifyRemove(Node target, Node node, boolean undoing, int index, RuntimeException exc) {
        EventEntry nodeList = handlersByNode.get(node.id);

        NodeEvent nodeEvent = null;
        while (nodeList != null) {
            if (!nodeList.matchesNode(NODE_EVENT_TYPES.REMOVE, undoing, node)) {
                nodeList = nodeList.next;
                continue;
            }
            if (nodeEvent == null) {
                nodeEvent = new NodeEvent(target, node, NODE_EVENT_TYPES.REMOVE, null, index, null, undoing);
            }
            try {
                invokeEntry(node.root, nodeList, nodeEvent);
            } catch (RuntimeException e) {
                if (exc == null) {
                    exc = e;
                }
            }
            nodeList = nodeList.next;
        }
        return exc;
    }

    /**
     * CLEAR handlers live on the target and receive one event listing all removed children. With
     * removedNode null, entries owned by removed nodes are skipped.
     */
    RuntimeException notifyClear(Node target, Node[] removed, boolean undoing, RuntimeException exc) {
        EventEntry nodeList = handlersByNode.get(target.id);

        NodeEvent nodeEvent = null;
        while (nodeList != null) {
            if (!nodeList.matchesNode(NODE_EVENT_TYPES.CLEAR, undoing, null)) {
                nodeList = nodeList.next;
                continue;
            }
            if (nodeEvent == null) {
                nodeEvent = new NodeEvent(target, removed, undoing);
            }
            try {
                invokeEntry(target.root, nodeList, nodeEvent);
            } catch (RuntimeException e) {
                if (exc == null) {
                    exc = e;
                }
            }

            nodeList = nodeList.next;
        }
        return exc;
    }

    /**
     * MOVE goes to the moved node's handlers and MOVECHILD to its container's handlers, both
     * carrying the new and old index. The first exception from either pass is thrown at the end.
     */
    void notifyMove(Node target, Node node, int from, int to, boolean isUndo) {
        EventEntry nodeList = handlersByNode.get(node.id);

        RuntimeException exc = notifyHandlers(nodeList, NODE_EVENT_TYPES.MOVE, target, node, to, from, isUndo, null);

        nodeList = handlersByNode.get(target.id);
        exc = notifyHandlers(nodeList, NODE_EVENT_TYPES.MOVECHILD, target, node, to, from, isUndo, exc);

        throwEventHandlerException(exc);
    }

    private RuntimeException notifyHandlers(EventEntry nodeList, NODE_EVENT_TYPES eventType, Node target, Node node,
            int post, int from, boolean undoing, RuntimeException exc) {
        NodeEvent nodeEvent = null;
        while (nodeList != null) {
            // removedNode is null here, so entries whose owner node is removed never match.
            if (!nodeList.matchesNode(eventType, undoing, null)) {
                nodeList = nodeList.next;
                continue;
            }
            if (nodeEvent == null) {
                nodeEvent = new NodeEvent(target, node, eventType, null, post, from, undoing);
            }

            try {
                invokeEntry(target.root, nodeList, nodeEvent);
            } catch (RuntimeException e) {
                if (exc == null) {
                    exc = e;
                }
            }
            nodeList = nodeList.next;
        }
        return exc;
    }

    /**
     * Turns attribute ids into decimal strings so that stored int[] data can be compared with
     * String[] keys. For example, {3, 7} becomes {"3", "7"}.
     */
    private static String[] idKey(int[] ids) {
        String[] key = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            key[i] = String.valueOf(ids[i]);
        }
        return key;
    }

    private void invokeEntry(Root root, EventEntry entry, NodeEvent event) {
        // The info, the undoability and the reversible flag all come from the entry.
        sendEvent(root, entry.handler, event, entry, entry.isUndoable(), entry.reversible);
    }

    public void sendEvent(Root root, IEventHandler handler, NodeEvent event, NodeEvent.EventHandlerInfo info,
            boolean undoable, boolean reversible) {
        // Only reversible entries are deferred, and only while queuing is active; everything else
        // runs at once.
        if (queueDepth <= 0 || !reversible) {
            callHandler(root, handler, event, info, undoable);
        } else {
            // Queue event for later.
            pendingEvents.offer(new PendingEvent(handler, event, info, undoable));
        }
    }

    private void callHandler(Root root, IEventHandler handler, NodeEvent event, NodeEvent.EventHandlerInfo info,
            boolean undoable) {
        // Undoable handlers run with the root set read-only. The former value is restored in
        // finally, so nesting and exceptions leave it as it was.
        if (undoable) {
            boolean formerData = root.readOnly;
            root.readOnly = true;
            try {
                handler.handleEvent(event.prepareEvent(info));
            } finally {
                root.readOnly = formerData;
            }
        } else {
            handler.handleEvent(event.prepareEvent(info));
        }
    }

    @FunctionalInterface
    public interface EventHandlerExceptionHandler {

        /**
         * Called when an event handler throws an exception. Returns <code>true</code> if the exception was handled, or
         * <code>false</code> to let <code>throwEventHandlerException</code> handle it (typically by throwing it).
         */
        boolean handleException(RuntimeException exception);

    }

    /**
     * Returns the previous handler so a caller can reinstall it afterwards.
     */
    public EventHandlerExceptionHandler setEventHandlerExceptionHandler(EventHandlerExceptionHandler handler) {
        EventHandlerExceptionHandler old = exceptionHandler;
        exceptionHandler = handler;
        return old;
    }

    /**
     * Throws the exception of an event handler, unless the installed exception handler handles it. While events are
     * queued, the first exception is held until the queue has been run.
     */
    public void throwEventHandlerException(RuntimeException exception) {
        if (exception != null) {
            // A handler returning true swallows the exception in every case, even while queuing.
            if (exceptionHandler != null && exceptionHandler.handleException(exception)) {
                // Handled by the exception handler.
                return;
            }

            if (queueDepth == 0) {
                throw exception; // Normal behavior.
            } else if (exception instanceof FlException && ((FlException) exception).throwImmediatelyFromEventHandler()) {
                // This FlException asks to be reported immediately rather than held until the queue is complete.
                throw exception;
            } else {
                // Events are being queued; hold the first exception thrown until the queue is complete.
                if (pendingException == null) {
                    pendingException = exception;
                }
            }
        }
    }

    private void runQueuedEvents() {
        // An exception held from before the run takes precedence over any thrown by queued
        // handlers. The field is cleared first so the next queuing round starts without it.
        RuntimeException exc = pendingException;
        pendingException = null;

        // poll removes each event as it is taken, so every pending event is called at most once.
        for (PendingEvent event = pendingEvents.poll(); event != null; event = pendingEvents.poll()) {
            PrimitiveModelEntity handler = event.handler.getOwner();
            if (handler != null) {
                Node handledNode = handler.getNode();
                // Events whose handler's owner node was removed in the meantime are dropped;
                // handlers without an owner always run.
                if (handledNode.isRemoved()) {
                    continue;
                }
            }
            try {
                // Each event runs against the root of the node it was raised on.
                callHandler(event.event.node.root, event.handler, event.event, event.info, event.undoable);
            } catch (RuntimeException ex) {
                if (exc == null) {
                    exc = ex;
                }
            }
        }

        // This exception is thrown directly, without consulting the exception handler.
        if (exc != null) {
            throw exc;
        }
    }

    /**
     * Called around the run of queued events; postRun is called even when the run throws.
     */
    public interface IRunQueuedEventHooks {
        void preRun();

        void postRun();
    }

    /**
     * One registration in a node's chain, with next pointing to an entry of equal or higher
     * priority value. It also serves as the info handed to the handler through prepareEvent.
     */
    private static class EventEntry implements NodeEvent.EventHandlerInfo {
        final IEventHandler handler;
        final NODE_EVENT_TYPES type;
        /**
         * Set from undoAction; marks entries whose events are queued while setQueueEvents is
         * active.
         */
        final boolean reversible;
        final Object data; // If ATTRIBUTE, data is a sorted array of indices of interest. Otherwise an array of names.
        /**
         * Node of the handler's owner, captured at construction, or null for an ownerless handler.
         * Matching skips the entry once this node reports isRemoved, with the exception made in
         * matchesNode.
         */
        final Node node;
        final String tag;
        final int priority;
        EventEntry next = null;

        public EventEntry(String tag, IEventHandler handler, NODE_EVENT_TYPES type, boolean reversible, Object data,
                int priority) {
            // Tags are compared with equals during matching, so null is rejected up front.
            if (tag == null) {
                throw new NullPointerException("Event tag must not be null");
            }
            this.handler = handler;
            this.type = type;
            this.reversible = reversible;
            this.data = data;
            this.tag = tag;
            // The handler may be without an owner.
            PrimitiveModelEntity owner = handler.getOwner();
            if (owner != null) {
                this.node = owner.getNode();
            } else {
                this.node = null;
            }
            this.priority = priority;
        }

        /**
         * Priority is not compared, so adding the same handler again with another priority counts
         * as a duplicate.
         */
        boolean isDuplicateOf(EventEntry other) {
            if (this.handler != other.handler || this.type != other.type || !this.tag.equals(other.tag)
                    || isUndoable() != other.isUndoable()) {
                return false;
            }
            // Same reference (including both null) or arrays with equal content.
            if (data == other.data) {
                return true;
            } else if (data instanceof int[]) {
                return (other.data instanceof int[]) && Arrays.equals((int[]) data, (int[]) other.data);
            } else if (data instanceof String[]) {
                return (other.data instanceof String[]) && Arrays.equals((String[]) data, (String[]) other.data);
            }
            return false;
        }

        /**
         * Turns the data back into names for undo records: a String[] is returned as is, int[] ids
         * are looked up in the node's default, and null stays null.
         */
        public String[] getAttributeNames(Node node) {
            if (data instanceof String[]) {
                return (String[]) data;
            } else if (data instanceof int[]) {
                int[] ids = (int[]) data;
                String[] names = new String[ids.length];
                for (int i = 0; i < ids.length; i++) {
                    names[i] = node.nodeDefault.getAttributeName(ids[i]);
                }
                return names;
            } else {
                return null;
            }
        }

        /**
         * Collects, without changing the chain, exactly the entries that removeMatching would
         * remove for the same arguments.
         */
        public List<EventEntry> findEntries(IEventHandler handler, NODE_EVENT_TYPES eventType, String tag, String... attrName) {
            List<EventEntry> list = new ArrayList<>();
            EventEntry entry = this;
            while (entry != null) {
                // Passing the entry's own isUndoable as undoing means the undo check in
                // matchesNamed never rejects an entry here.
                if (handler == entry.handler && ((attrName.length > 0)
                        ? entry.matchesNamed(eventType, attrName[0], entry.isUndoable(), attrName)
                        : entry.matchesTypeAndTag(eventType, tag))) {
                    list.add(entry);
                }
                entry = entry.next;
            }
            return list;
        }

        boolean isUndoable() {
            return false;
        }

        @Override
        public String toString() {
            String s = this.type.toString() + ": " + tag;
            if (node != null) {
                s += " (" + node + ")";
            }
            if (isUndoable()) {
                s = "[R] " + s;
            }
            return s;
        }

        /**
         * The tag parameter shadows the field: it is the name to look for, such as the named
         * event's name.
         */
        public boolean matchesNamed(NODE_EVENT_TYPES type, String tag, boolean undoing, String... attrName) {
            if (undoing && !isUndoable()) {
                return false;
            }
            if (!this.type.match(type)) {
                return false;
            }
            if (node != null && node.isRemoved()) {
                return false;
            }
            // Attribute ids are compared as id keys; other types hold String[] data. With a path,
            // the data must equal the path exactly; without one, the name must appear in the data.
            String[] names = (data instanceof int[]) ? idKey((int[]) data) : (String[]) data;
            // Example: data {"a", "b"} with no path matches tag "b". With the path {"a", "b"}, it
            // needs tag "a" and the whole path to be equal.
            if (names != null && names.length != 0) {
                if (attrName != null && attrName.length > 0) {
                    if (!tag.equals(attrName[0]) || !Arrays.equals(names, attrName)) {
                        return false;
                    }
                } else if (!ArrayUtil.contains(names, tag)) {
                    return false;
                }
            }
            return true;
        }

        public boolean matchesAttribute(NODE_EVENT_TYPES eventType, int index, boolean undoing) {
            if (undoing && !isUndoable()) {
                return false;
            } else if (!this.type.match(eventType)) {
                return false;
            } else if (node != null && node.isRemoved()) {
                return false;
            } else if ((data != null) && Arrays.binarySearch((int[]) data, index) < 0) {
                return false;
            }
            return true;
        }

        public boolean matchesNode(NODE_EVENT_TYPES eventType, boolean undoing, Node removedNode) {
            if (undoing && !isUndoable()) {
                return false;
            }
            if (!this.type.match(eventType)) {
                return false;
            }
            // An entry owned by a removed node is skipped unless that node is the one the event is
            // about.
            if (node != null && removedNode != node && node.isRemoved()) {
                return false;
            }
            return true;
        }

        /**
         * A null type or tag acts as a wildcard. The type is compared exactly here, unlike the
         * match() used for dispatch.
         */
        private boolean matchesTypeAndTag(NODE_EVENT_TYPES eventType, String tag) {
            if (eventType != null && this.type != eventType) {
                return false;
            }
            if (tag != null && !tag.equals(this.tag)) {
                return false;
            }
            return true;
        }

        /**
         * Keeps the entries that do not match and relinks them in order, reusing the same objects.
         * The old chain is therefore altered, and the result, or null when nothing is left, must
         * replace it.
         */
        EventEntry removeMatching(IEventHandler handler, NODE_EVENT_TYPES eventType, String tag, String... attrName) {
            EventEntry head = null;
            EventEntry tail = null;
            EventEntry entry = this;
            while (entry != null) {
                if (entry.handler != handler || (attrName.length > 0
                        && !entry.matchesNamed(eventType, attrName[0], entry.isUndoable(), attrName))
                        || (attrName.length == 0 && !entry.matchesTypeAndTag(eventType, tag))) {
                    if (head == null) {
                        head = entry;
                        tail = head;
                    } else {
                        tail.next = entry;
                        tail = tail.next;
                    }
                }
                entry = entry.next;
            }
            // Cutting the tail drops any removed entries that followed the last kept one.
            if (tail != null) {
                tail.next = null;
            }
            return head;
        }

        /**
         * Returns a new list of entries without all handlers for a given {@code handler}
         */

        public EventEntry withoutHandler(IEventHandler handler) {
            // Same in-place relinking as removeMatching, keyed on handler identity.
            EventEntry head = null;
            EventEntry tail = null;
            EventEntry entry = this;

            while (entry != null) {
                if (entry.handler != handler) {
                    if (head == null) {
                        head = entry;
                        tail = head;
                    } else {
                        tail.next = entry;
                        tail = tail.next;
                    }
                }
                entry = entry.next;
            }
            if (tail != null) {
                tail.next = null;
            }
            return head;
        }

        /**
         * Returns a new list of entries without all handlers for a given {@code node}
         */

        public EventEntry withoutNode(Node oldNode) {
            EventEntry head = null;
            EventEntry tail = null;
            EventEntry entry = this;

            while (entry != null) {
                // Ownerless entries have a null node, so they are kept unless oldNode is null.
                if (entry.node != oldNode) {
                    if (head == null) {
                        head = entry;
                        tail = head;
                    } else {
                        tail.next = entry;
                        tail = tail.next;
                    }
                }
                entry = entry.next;
            }

            if (tail != null) {
                tail.next = null;
            }

            return head;
        }

        @Override
        public String tag() {
            return tag;
        }
    }

    /**
     * Subclass of EventEntry that are to be used for undoable listeners.
     */
    private static final class UndoableEventEntry extends EventEntry {
        public UndoableEventEntry(String tag, IEventHandler handler, NODE_EVENT_TYPES type, boolean reversible,
                Object data, int priority) {
            super(tag, handler, type, reversible, data, priority);
        }

        /**
         * Such entries still receive events while undoing, and callHandler runs them with the root
         * read-only.
         */
        @Override
        boolean isUndoable() {
            return true;
        }
    }

    /**
     * Clears all registrations; the pending queue, the queue depth and any held exception are left
     * as they are.
     */
    public void dispose() {
        handlersByNode.clear();
        nodesByOwner.clear();
        parameterHandlers.clear();
        propertyHandlers.clear();
    }
}
