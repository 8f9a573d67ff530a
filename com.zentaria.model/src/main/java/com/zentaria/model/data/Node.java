package com.zentaria.model.data;

import com.zentaria.loader.ModelLoader;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.primitive.ComplexPrimitive;
import com.zentaria.model.data.primitive.ContainedPrimitive;
import com.zentaria.model.data.primitive.DReference;
import com.zentaria.model.data.primitive.FilePrim;
import com.zentaria.model.data.primitive.NativePrim;
import com.zentaria.model.data.primitive.PrimitiveParent;
import com.zentaria.model.data.primitive.PropValuePrim;
import com.zentaria.model.data.primitive.Resettable;
import com.zentaria.model.database.DatabaseModelDataProvider;
import com.zentaria.model.dbmodel.ModelDbUtil;
import com.zentaria.model.dbmodel.PrimitiveModelEntityDb;
import com.zentaria.nativemph.binary.BinaryType;
import com.zentaria.nativemph.binary.BinaryFileHandle;
import com.zentaria.nativemph.geom.CGHandler;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.geom.GeomManager;
import com.zentaria.nativemph.util.FileResourceManager;
import com.zentaria.nativeutil.NativeResource;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.classes.MultiMap;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.XmlElement;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.XmlDocumentIo;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.dbmigration.framework.MigratedNode;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public class Node implements Orderable<Node>, PrimitiveParent, DatabaseModelDataProvider.NodeDescriptor {

    /**
     * Element name under which writeAttributes stores the names of property-value attributes left
     * at their default, and which loadMigrated2 recognises when it fills migratedPropValues.
     */
    public final static String NODE_DEFAULT_VALUES = "NodeDefaultValues";

    /**
     * Identity of the node: hashCode returns it, and registerNode, finalDispose and
     * loadFromDatabase use it as the key of root.nodesById or when querying the provider.
     */
    final int id;

    /**
     * Must be unique among the children of one container, because addChild, adoptChild and reTag
     * reject a clash and indexOf finds children by tag. checkTag also rejects a slash, which
     * getModelPath uses as its separator.
     */
    String tag;
    /**
     * Optional and not required to be unique; ChildList records it in tagNames so that
     * migthHaveChildWithName can answer quickly.
     */
    String name;
    long creationTime;
    long modificationTime;

    /**
     * Parent node: null for the root and for nodes that were never inserted or have been taken out
     * by ChildList.removeChildAt; insertChild and setChildAt set it.
     */
    Node container;
    /**
     * Schema of the attribute array, giving slot names, indices, defaults, list and enum flags,
     * and baseCount, the number of leading persistent slots.
     */
    NodeDefault nodeDefault;
    Root root;
    /**
     * Created lazily, so null stands for "no children"; nearly every method that walks children
     * checks for null first.
     */
    ChildList children;
    /**
     * One slot per attribute of nodeDefault, first filled with cloned defaults. Slots below
     * nodeDefault.baseCount are written to XML and binary and included in checksums, while the
     * rest are kept only in memory. List-valued slots hold an MList.
     */
    final Object[] attributes;

    /**
     * Bit set made of the *_FLAG constants below, read and written only through the helper methods
     * of this class.
     */
    private int flags = 0;
    /**
     * Database entity of this node, created lazily by getObjectEntity. While it exists, ChildList
     * tells it of every child tag that is added, changed or removed.
     */
    private PrimitiveModelEntityDb objectEntity;

    /**
     * Names of property values met while loading migrated data; null means nothing was recorded,
     * and hasMigratedPropValue then answers true for every name.
     */
    private Set<String> migratedPropValues;

    /**
     * Only isReadOnly tests this bit within this class.
     */
    private final static int READ_ONLY_FLAG = 1;
    /**
     * Set by the constructor for a Root and by ChildList.registerNode for inserted subtrees; it
     * decides whether edits are recorded for undo and reported as events.
     */
    private final static int ADDED_FLAG = 2;
    /**
     * Set by markRemoved, fireChildRemoved, fireChildrenRemoved and detachAll, and cleared again
     * when registerNode re-adds the node; dSet and getLocation refuse removed nodes.
     */
    private final static int REMOVED_FLAG = 8;
    /**
     * Set by setReinitialized, which reinitializes complex primitives and lists only the first
     * time.
     */
    private final static int REINITIALIZED_FLAG = 16;
    /**
     * A transient node and its whole subtree are skipped by toXML; makeTransient accepts this flag
     * only before the node is added.
     */
    private final static int TRANSIENT_FLAG = 32;
    /**
     * Only ordered nodes send move events from fireReorderEvents.
     */
    private final static int ORDERED_FLAG = 64;
    /**
     * When this bit is not set, fireChildRemoved and fireChildrenRemoved only set REMOVED flags
     * and send no per-child remove events; markPropagating sets it on the node and its ancestors.
     */
    private final static int PROPAGATING_FLAG = 128;
    // Set once the initialized event has been sent.
    private final static int INITIALIZED_FLAG = 256;
    /**
     * Derived nodes are skipped by toXML like transient ones, but makeDerived can be applied at
     * any time and copyFrom carries the flag over to copies.
     */
    private final static int DERIVED_FLAG = 512;
    // Marks a node that belongs to a clipboard copy.
    private final static int CLIPBOARD_FLAG = 1024;

    /**
     * Above this child count, indexOf builds a tag-to-position map and migthHaveChildWithName
     * builds a set of names: a node with 11 children gets both, while one with 10 is searched
     * linearly.
     */
    private static final int MAX_CHILDREN_FOR_INDEX = 10;

    /**
     * Streaming XML handler for one node. Each nested element without a "tag" attribute becomes an
     * attribute value, and each nested element with one becomes a new child with its own
     * NodeXmlReader. endElement returns control to the reader that created this one.
     */
    public static class NodeXmlReader implements XmlElement {

        private final Node node;
        private final MetaModel model;
        private final boolean documentMode;
        private final XmlElement parentReader;
        private final EndElementHandler endHandler;

        public NodeXmlReader(XmlElement parent, Node node, MetaModel model, boolean documentMode) {
            this(parent, node, model, documentMode, null);
        }

        /**
         * endHandler is optional; when it is given, it receives the node once the node's closing
         * element has been read.
         */
        public NodeXmlReader(XmlElement parent, Node node, MetaModel model, boolean documentMode, EndElementHandler endHandler) {
            this.parentReader = parent;
            this.node = node;
            this.model = model;
            this.documentMode = documentMode;
            this.endHandler = endHandler;
        }

        public XmlElement startElement(String element, Map<String, String> attributes) {
            String tag = attributes.get("tag");
            // Elements without a tag are attribute values, the others are child nodes.
            if (tag == null) {
                try {
                    String attrName = element;
                    // "T" carries the numeric Primitives id of the value; an element without it
                    // falls through to the IgnoreElementReader at the end.
                    final String Ttag = attributes.get("T");
                    if (Ttag != null) {
                        // writeAttributes emits property values as <propertyValue name="...">
                        // elements, so for those the real attribute name comes from the "name"
                        // attribute rather than from the element name.
                        if ("propertyValue".equals(attrName)) {
                            attrName = attributes.get("name");
                        }
                        // Integer.parseInt and an unknown id throw runtime exceptions here, which
                        // the surrounding catch reports before the element is skipped.
                        final Primitives prim = Primitives.getPrimitive(Integer.parseInt(Ttag));
                        final int index = node.nodeDefault.indexOf(attrName);
                        // Names that are not in the node's schema are skipped together with their
                        // nested content instead of failing the load.
                        if (index == -1) {
                            return new IgnoreElementReader(this);
                        }
                        // Stores each parsed value. A scalar slot is overwritten. A list slot gets
                        // an MList on its first value and every further element is appended, so
                        // repeated elements with the same name rebuild the list in document order.
                        AbstractAttributeXmlReader.XmlObjectAdder adder = (object) -> {
                            if (node != null) {
                                if (!node.nodeDefault.isList(index)) {
                                    node.attributes[index] = object;
                                } else {
                                    if (node.attributes[index] == null) {
                                        node.attributes[index] = new MList(node, index);
                                    }
                                    ((MList)node.attributes[index]).add(object);
                                }
                            }
                        };
                        // Plain primitives are converted from text by AttributeXmlReader;
                        // XML-builder primitives are first constructed empty and then return their
                        // own reader for the nested structure.
                        if (!prim.isXMLBuilder()) {
                            return new AttributeXmlReader(this, node, prim, attrName, index, adder);
                        }
                        Object builder = prim.construct();
                        // The container slot and the root's resource provider are attached before
                        // the builder starts reading, so the builder is bound to this node and
                        // index while it parses.
                        if (builder instanceof ContainedPrimitive) {
                            ((ContainedPrimitive) builder).setContainer(node, index);
                        }
                        if (builder instanceof NativePrim) {
                            ((NativePrim) builder).setResourceProvider(node.root.getResourceProvider());
                        }
                        try {
                            return ((IXMLBuilder) builder).getXmlReader(this, node, attrName, index, attributes, adder);
                        } catch (ModelLoader.NotConvertedException e) {
                            // The builder could not convert this content: the failure is reported
                            // against this node and attribute, and the element is then ignored.
                            node.root.reportReadError(node, e, attrName);
                        }
                    }
                } catch (RuntimeException e) {
                    // Any runtime failure, such as a malformed T value or an unknown primitive id,
                    // is reported against the node, and the element's whole content is skipped, so
                    // one bad value does not abort the load.
                    node.root.reportReadError(node, e, element);
                }
                // Also reached for elements without a "T" attribute.
                return new IgnoreElementReader(this);
            }
            // A child element: "op" selects the subtype. A missing created or modified attribute
            // becomes 0, while a malformed number throws from Long.parseLong, which is not caught
            // here.
            String op = attributes.get("op");
            String created = attributes.get("created");
            String modified = attributes.get("modified");
            long t1 = created != null ? Long.parseLong(created) : 0L;
            long t2 = modified != null ? Long.parseLong(modified) : 0L;
            // Defaults come from the metamodel, keyed by the parent node, the element name (the
            // type) and op.
            Node newChild = node.root.newNodeWithTimes(tag, model.getDefaults(node, element, op), t1, t2);
            newChild.name = attributes.get("name");
            if (node.children == null) {
                node.children = node.new ChildList();
            }
            // Inserted straight into the ChildList rather than through addChild, so there is no
            // tag uniqueness check, no undo transaction and no ADDCHILD event; insertChild still
            // registers the child when this node is added.
            node.children.insertChild(newChild, -1);
            // In document mode, references that were waiting for this child are resolved as soon
            // as the child exists, before its attributes and children are read.
            if (documentMode) {
                node.root.getReferenceDatabase().resolvePendingFor(newChild);
            }
            return new NodeXmlReader(this, newChild, model, documentMode);
        }

        @Override
        public XmlElement endElement(String element) {
            if (endHandler != null) {
                endHandler.endElement(node);
            }
            return parentReader;
        }

        /**
         * Character content between child elements is not used for nodes.
         */
        public void addChild(String element, XmlElement reader) {
        }

        public interface EndElementHandler {
            void endElement(Node node);
        }
    }

    /**
     * Swallows an element with everything nested in it: each nested start returns another ignorer,
     * and each end climbs one level until control is back at the original parent.
     */
    public static class IgnoreElementReader implements XmlElement {

        private final XmlElement parentReader;

        public IgnoreElementReader(XmlElement parent) {
            this.parentReader = parent;
        }

        public XmlElement startElement(String element, Map<String, String> attributes) {
            return new IgnoreElementReader(this);
        }

        @Override
        public XmlElement endElement(String element) {
            return parentReader;
        }

        public void addChild(String element, XmlElement reader) {
        }
    }

    /**
     * Base for readers of a single attribute value: nested elements are ignored, and the finished
     * value is passed to the XmlObjectAdder supplied by the node reader.
     */
    public static abstract class AbstractAttributeXmlReader implements XmlElement {

        protected final String attrName;
        private final XmlElement parentReader;
        private final XmlObjectAdder adder;

        public AbstractAttributeXmlReader(XmlElement parent, String attrName, XmlObjectAdder adder) {
            this.parentReader = parent;
            this.attrName = attrName;
            this.adder = adder;
        }

        public XmlElement startElement(String element, Map<String, String> attributes) {
            return new IgnoreElementReader(this);
        }

        @Override
        public XmlElement endElement(String element) {
            return parentReader;
        }

        /**
         * With a null adder the value is dropped without notice.
         */
        public final void addObject(Object object) {
            if (adder != null) {
                adder.addObject(object);
            }
        }

        public interface XmlObjectAdder {
            void addObject(Object object);
        }
    }

    /**
     * Collects the text of one simple attribute element and converts it with its Primitives type
     * when the element closes.
     */
    private static class AttributeXmlReader extends AbstractAttributeXmlReader {

        private final Primitives primitive;
        protected final Node node;
        protected final int index;
        private final StringBuilder text = new StringBuilder();

        private AttributeXmlReader(XmlElement parent, Node node, Primitives primitive, String attrName, int index, XmlObjectAdder adder) {
            super(parent, attrName, adder);
            this.primitive = primitive;
            this.node = node;
            this.index = index;
        }

        /**
         * Text chunks are appended in the order they arrive and converted only once, in
         * endElement, so text delivered in pieces is read as one value.
         */
        public void addChild(String element, XmlElement reader) {
            text.append(element);
        }

        @Override
        public XmlElement endElement(String element) {
            String value = text.toString();
            try {
                Object object;
                // References are built through DReference against the node's root and then bound
                // to this node and slot, instead of through primitive.fromXMLAttribute.
                if (primitive == Primitives.REFERENCE) {
                    DReference dReference = new DReference(node.root);
                    object = dReference.fromAttribute(primitive, value);
                    dReference.setContainer(node, index);
                } else {
                    object = primitive.fromXMLAttribute(value);
                    // File primitives are bound to the root's file manager as they are read.
                    if (object instanceof FilePrim) {
                        ((FilePrim) object).setFileManager(node.root.getFileResourceManager());
                    }
                }
                addObject(object);
            } catch (RuntimeException e) {
                // A conversion failure is reported and the value is not added; the reader still
                // hands control back to its parent below.
                node.root.reportReadError(node, e, attrName);
            }
            return super.endElement(element);
        }
    }

    /**
     * Uses the current clock as the creation time and 0 as the modification time.
     */
    protected Node(String tag, NodeDefault defaults, int id, Root root) {
        this(tag, defaults, id, System.currentTimeMillis(), 0, root);
    }

    /**
     * Shared by all node creation paths. It validates the tag before it sets any field.
     */
    protected Node(String tag, NodeDefault defaults, int id, long creationTime, long modificationTime, Root root) {
        checkTag(tag);
        this.creationTime = creationTime;
        this.modificationTime = modificationTime;
        this.nodeDefault = defaults;
        // A Root is its own root and counts as added from the start, so edits to it are recorded
        // straight away; the root argument is ignored in that case.
        if (this instanceof Root) {
            root = (Root)this;
            flags |= ADDED_FLAG;
        } else {
            // Nodes created in a clipboard-copy root start out flagged as clipboard copies.
            if (root.isClipboardCopy()) {
                flags |= CLIPBOARD_FLAG;
            }
        }
        this.tag = tag;
        this.root = root;
        this.id = id;
        // Defaults are cloned with this node as their owner, so the array has the schema's length
        // from the start.
        this.attributes = defaults.cloneDefaults(this);
    }

    /**
     * Rejects null, empty and slash-containing tags; reTag and the constructor call it before
     * changing any state.
     */
    private void checkTag(String tag) {
        if (tag == null || tag.length() == 0 || tag.indexOf("/") != -1) {
            throw new IllegalArgumentException("Invalid tag " + tag);
        }
    }

    /**
     * Inserts a detached node at location, where -1 appends, and returns the index it ended up at.
     * A node that is already added elsewhere is moved through transferChild instead, and then
     * location is ignored and the node is appended.
     */
    public int addChild(int location, Node node) {
        root.checkModifiable();
        if (node.isAdded()) {
            return transferChild(node);
        }

        // A tag clash is only possible when children already exist, so the check is skipped when
        // the list is first created.
        if (children == null) {
            this.children = new ChildList();
        } else if (indexOf(node.tag) != -1) {
            throw new IllegalArgumentException("The tag " + node.tag + " is in use.");
        }

        if (isRemoved()) {
            throw new RuntimeException("Cannot add a child to a removed node: " + this);
        }
        if (node.isRemoved()) {
            throw new RuntimeException("Cannot add removed node: " + node);
        }

        int loc = children.insertChild(node, location);
        // Undo and the ADDCHILD event happen only when this node is attached (it has a container
        // or is the root) and added, so a detached subtree can be built up silently and attached
        // later in one recorded step.
        if ((container != null || this == root) && isAdded()) {
            root.undoRedo.addTransaction(new AddTransaction(getLocation(), loc));
            RuntimeException notificationException = root.eventManager.notifyNodeEvent(this, node, NODE_EVENT_TYPES.ADDCHILD, false, -1, null);
            root.eventManager.throwEventHandlerException(notificationException);
        }
        return loc;
    }

    /**
     * Appends; this is equivalent to addChild(-1, node).
     */
    public int addChild(Node node) {
        return addChild(-1, node);
    }

    /**
     * Inserts without recording an undo transaction, for replay; the event carries true as its
     * undo/redo flag.
     */
    void applyInsertChild(Node child, int location) {
        root.checkModifiable();
        children.insertChild(child, location);
        // propagateException sends an add notification for the child and for each of its
        // descendants, in addition to the ADDCHILD event.
        RuntimeException exc = child.propagateException(root.eventManager.notifyNodeEvent(this, child, NODE_EVENT_TYPES.ADDCHILD, true, -1, null));
        root.eventManager.throwEventHandlerException(exc);
    }

    /**
     * Walks the subtree in pre-order and sends one add notification for each node under its
     * container. The exception value is passed through every call and returned for the caller to
     * throw, so a failing handler does not stop the notifications that follow.
     */
    private RuntimeException propagateException(RuntimeException exception) {
        exception = root.eventManager.notifyAdd(container, this, true, -1, exception);
        if (children != null) {
            for (Node node : children.nodes) {
                exception = node.propagateException(exception);
            }
        }
        return exception;
    }

    /**
     * Puts n at location and returns the child it replaced; passing the child already at that
     * position returns it unchanged with no undo entry or event.
     */
    public Node replaceChild(int location, Node n) {
        root.checkModifiable();
        Node replaced = children.nodes.get(location);
        if (replaced == n) {
            return n;
        }

        // The old child goes to limbo before the slot is overwritten. setChildAt then registers n
        // and its subtree as added.
        replaced.toLimbo();
        children.setChildAt(location, n);

        // The transaction keeps the replaced node for undo. It is recorded first and disposed with
        // disposeUnrecorded only after the remove and add events, which run in between.
        ReplaceTransaction trans = new ReplaceTransaction(getLocation(), location, replaced);
        root.undoRedo.recordTransaction(trans, false);
        replaced.markRemoved();
        RuntimeException exc = fireChildRemoved(replaced, false, location, null);
        exc = root.eventManager.notifyNodeEvent(this, n, NODE_EVENT_TYPES.ADDCHILD, false, -1, exc);
        root.undoRedo.disposeUnrecorded(trans);
        root.eventManager.throwEventHandlerException(exc);
        return replaced;
    }

    /**
     * Replay variant of replaceChild: no limbo step and no transaction, and both events carry true
     * as their undo/redo flag.
     */
    Node applyReplaceChild(int location, Node n) {
        root.checkModifiable();
        Node replaced = children.setChildAt(location, n);
        replaced.markRemoved();

        RuntimeException notificationException = fireChildRemoved(replaced, true, location, null);

        notificationException = root.eventManager.notifyNodeEvent(this, n, NODE_EVENT_TYPES.ADDCHILD, true, -1, notificationException);
        root.eventManager.throwEventHandlerException(notificationException);
        return replaced;
    }

    /**
     * Replay variant of removal: the child is taken out and marked removed, and remove events are
     * sent with the undo/redo flag set, without recording anything.
     */
    Node applyRemoveChild(int location) {
        Node replaced = children.removeChildAt(location);

        replaced.markRemoved();
        RuntimeException notificationException = fireChildRemoved(replaced, true, location, null);

        root.eventManager.throwEventHandlerException(notificationException);
        return replaced;
    }

    /**
     * Removes the child with the given tag and throws IllegalArgumentException for an unknown tag.
     */
    public void removeChild(String tag) {
        root.checkModifiable();
        int location = indexOf(tag);
        if (location == -1) {
            throw new IllegalArgumentException("Unknown node " + tag);
        }
        Node replaced = children.nodes.get(location);
        // The child goes to limbo while it is still in the list, before it is taken out.
        replaced.toLimbo();

        replaced = children.removeChildAt(location);

        RuntimeException notificationException = null;
        // For an added parent the removal is recorded so it can be undone; for a parent that is
        // not added, nothing is recorded and the subtree is disposed at once.
        if (isAdded()) {
            RemoveTransaction trans = new RemoveTransaction(getLocation(), location, replaced);
            root.undoRedo.recordTransaction(trans, false);
            replaced.markRemoved();

            notificationException = fireChildRemoved(replaced, false, location, notificationException);

            root.undoRedo.disposeUnrecorded(trans);
        } else {
            replaced.finalDispose();
        }
        root.eventManager.throwEventHandlerException(notificationException);
    }

    /**
     * Sets REMOVED on this node and, through allContents(false), on every descendant.
     */
    private void markRemoved() {
        flags |= REMOVED_FLAG;
        if (children != null) {
            Iterator<Node> iter = allContents(false);
            while (iter.hasNext()) {
                iter.next().flags |= REMOVED_FLAG;
            }
        }
    }

    /**
     * Removes every child in one step; it returns at once when there are none.
     */
    public void clearChildren() {
        root.checkModifiable();

        if (children == null || children.isEmpty()) {
            return;
        }

        // The parent's location is computed once and shared by all the transactions below.
        final int[] location = getLocation();

        // All children go to limbo and are flagged as removed before the list is emptied, so
        // handlers called below already see them as removed.
        for (Node node : children.nodes) {
            node.toLimbo();
            node.markRemoved();
        }

        final Node[] cleared = children.takeAllChildren();

        RuntimeException notificationException = null;
        // One RemoveTransaction per child, each keeping the child's original index i, recorded
        // from the highest index down: with three children the order is 2, 1, 0. A single clear
        // notification listing every removed child follows the loop.
        for (int i = cleared.length - 1; i >= 0; i--) {
            final RemoveTransaction trans = new RemoveTransaction(location, i, cleared[i]);
            root.undoRedo.recordTransaction(trans, false);
            notificationException = cleared[i].fireChildrenRemoved(false, notificationException);
            notificationException = root.eventManager.notifyRemove(this, cleared[i], false, i, notificationException);
            notificationException = root.eventManager.notifyNodeEvent(this, cleared[i], NODE_EVENT_TYPES.REMOVECHILD, false, i, notificationException);
            root.undoRedo.disposeUnrecorded(trans);
        }

        notificationException = root.eventManager.notifyClear(this, cleared, false, notificationException);
        root.eventManager.throwEventHandlerException(notificationException);
    }

    /**
     * Move a node to this container.
     */
    public int transferChild(Node n) {
        // The old location must be read before adoptChild moves the node; the transaction holds
        // the old and new locations and is recorded only when this node is attached.
        final int[] fromLocation = n.getLocation();
        final int loc = adoptChild(n, -1);
        if (container != null || this == root) {
            root.undoRedo.addTransaction(new TransferTransaction(fromLocation, n.getLocation()));
        }
        return loc;
    }

    /**
     * Moves child here without recording or events. The child must have a container, because it is
     * first removed from that container's list by tag and then inserted here at location.
     */
    int adoptChild(Node child, int location) {
        root.checkModifiable();
        Node oldContainer = child.container;
        oldContainer.children.removeChildAt(oldContainer.indexOf(child.tag));

        if (children == null) {
            this.children = new ChildList();
        } else if (indexOf(child.tag) != -1) {
            throw new IllegalArgumentException("The tag " + child.tag + " is in use.");
        }

        return children.insertChild(child, location);
    }

    /**
     * Sets REMOVED on the replaced child and sends removals for its descendants first. Only if
     * this node is propagating does it then send remove and REMOVECHILD for the child, plus a
     * clear notification when this node has no children left.
     */
    private RuntimeException fireChildRemoved(Node replaced, boolean redo, int location, RuntimeException t) {
        replaced.flags |= REMOVED_FLAG;
        t = replaced.fireChildrenRemoved(redo, t);
        if (!isPropagating()) {
            return t;
        }
        t = root.eventManager.notifyRemove(this, replaced, redo, location, t);
        t = root.eventManager.notifyNodeEvent(this, replaced, NODE_EVENT_TYPES.REMOVECHILD, redo, location, t);
        if (children == null || children.isEmpty()) {
            t = root.eventManager.notifyClear(this, new Node[]{replaced}, redo, t);
        }
        return t;
    }

    /**
     * Handles the descendants of a removed node. When the node is not propagating, it only sets
     * their REMOVED flags. Otherwise it works bottom-up: each child's own descendants are reported
     * before the child itself, with indices counted from 0 in list order, and the children array
     * is then reported as cleared.
     */
    private RuntimeException fireChildrenRemoved(boolean redo, RuntimeException t) {
        if (!isPropagating()) {
            if (children != null) {
                Iterator<Node> iter = allContents(false);
                while (iter.hasNext()) {
                    iter.next().flags |= REMOVED_FLAG;
                }
            }
            return t;
        }
        if (children == null || children.isEmpty()) {
            return t;
        }
        Node[] cs = children.nodes.toArray(new Node[children.nodes.size()]);
        int i = 0;
        for (Node node : cs) {
            node.flags |= REMOVED_FLAG;
            RuntimeException nt = node.fireChildrenRemoved(redo, t);
            t = root.eventManager.notifyRemove(this, node, redo, i++, nt);
        }
        t = root.eventManager.notifyClear(this, cs, redo, t);
        return t;
    }

    /**
     * Return the child at the given index, or throw an exception if this node
     * has no children.
     */
    public Node getChild(int location) {
        // With no child list every index fails; otherwise List.get throws for an index out of
        // range.
        if (children == null) {
            throw new IndexOutOfBoundsException();
        }

        return children.nodes.get(location);
    }

    /**
     * Given a tag, return a child with that tag, or null if the tag doesn't
     * match any child.
     */
    public Node getChild(String tag) {
        int i = indexOf(tag);
        if (i != -1) {
            return children.nodes.get(i);
        }
        return null;
    }

    /**
     * Takes the child at index to and reinserts it at index from, returning that child: for
     * [A,B,C], move(0,2) gives [C,A,B] and returns C. Equal indices return the child with no
     * transaction or event.
     */
    @Override
    public Node move(int from, int to) {
        root.checkModifiable();
        if (children == null) {
            throw new IndexOutOfBoundsException();
        }

        if (to == from) {
            return children.nodes.get(to);
        }

        Node n = children.moveChild(from, to);

        root.undoRedo.addTransaction(new MoveTransaction(getLocation(), from, to));
        root.eventManager.notifyMove(this, n, from, to, false);

        return n;
    }

    /**
     * Replay variant of move, with no transaction and with the event's undo/redo flag set.
     */
    void moveChildEvent(int from, int to) {
        root.checkModifiable();
        Node n = children.moveChild(from, to);
        root.eventManager.notifyMove(this, n, from, to, true);
    }

    @Override
    public Object dGet(int i) {
        return attributes[i];
    }

    /**
     * The name is turned into a slot index by nodeDefault.getIndex.
     */
    public Object dGet(String attribute) {
        return attributes[nodeDefault.getIndex(attribute)];
    }

    /**
     * Null when the slot is unset; a value that is not a NativePrim raises ClassCastException.
     */
    public NativeResource dGetNative(String attr) {
        final NativePrim prim = (NativePrim) dGet(attr);
        return prim != null ? prim.getNative() : null;
    }
    
    /**
     * A null resource clears the attribute; a single resource is stored as part 0 of a one-element
     * array.
     */
    public void dSetNative(String attr, BinaryType type, long id, NativeResource data) {
    	if (data == null) {
            dSet(attr, null);
        } else {
            dSetNative(attr, type, id, 0, new NativeResource[] { data });
        }
    }

    /**
     * Binds the resources in the root's binary manager under (type, id) and stores a locked
     * NativePrim that points at them through dSet, so for an added node the change can be undone
     * and is reported. Throws NullPointerException when the binary manager is gone.
     */
    public void dSetNative(String attr, BinaryType type, long id, int part, NativeResource[] data) {

        final BinaryFileHandle binaries = root.getBinaryManager();
        if (binaries == null) {
            throw new NullPointerException("Binary manager destroyed");
        }

        final NativePrim prim = new NativePrim(type, id, part);
        prim.setResourceProvider(root.getResourceProvider());
        binaries.bindResource(type, id, data);
        prim.markLocked();

        dSet(attr, prim);
    }

    /**
     * A null or empty location clears the attribute; otherwise a FilePrim bound to the root's file
     * manager is stored through dSet.
     */
    public void dSetFile(String attr, String location) {
        final FileResourceManager fileManager = root.getFileResourceManager();
        if (fileManager == null) {
            throw new RuntimeException("No file resource manager found.");
        }
        FilePrim filePrimitive = null;
        if (!FlStringUtil.isNullOrEmpty(location)) {
            filePrimitive = new FilePrim(fileManager, location);
        }
        dSet(attr, filePrimitive);
    }

    public int numChildren() {
        if (children == null) {
            return 0;
        }
        return children.nodes.size();
    }

    public int numAttributes() {
        return attributes.length;
    }

    /**
     * Resolves the attribute name and delegates to the index overload.
     */
    public void dSetNoLogging(String attribute, Object object) {
        dSetNoLogging(nodeDefault.getIndex(attribute), object);
    }

    /**
     * Writes directly: no modifiability or removal check and no undo transaction, though an
     * attribute event is still sent when the value differs. Resettable and ContainedPrimitive
     * values, which dSet binds to their container, are rejected.
     */
    public void dSetNoLogging(int index, Object object) {
        if (object instanceof Resettable || object instanceof ContainedPrimitive) {
            throw new UnsupportedOperationException(object.toString());
        }
        Object previous = attributes[index];
        attributes[index] = object;
        fireAttributeChanged(index, object, previous, false);
    }

    public void dSet(String attribute, Object object) {
        dSet(nodeDefault.getIndex(attribute), object);
    }

    /**
     * Stores a value in two ways. For a node that is not added, the slot is updated without
     * checks, undo or events. For an added node, the root must be modifiable and the node not
     * removed; an equal value is stored silently, while a real change records a SetTransaction
     * with the old value and sends an attribute event. For example, setting Integer 5 over Integer
     * 5 leaves no undo entry.
     */
    @Override
    public void dSet(int location, Object param) {
        if (!isAdded()) {
            Object obj = attributes[location];
            // A Resettable value is copied into the object already in the slot through
            // internalSet, so the slot keeps the same instance; a new Resettable is only bound to
            // its container when the slot was empty.
            if (param instanceof Resettable) {
                if (obj != null) {
                    ((Resettable)obj).internalSet(param, false);
                    param = attributes[location];
                } else {
                    ((Resettable)param).setContainer(this, location);
                }
            } else if (param instanceof ContainedPrimitive) {
                ((ContainedPrimitive)param).setContainer(this, location);
                // Before the node is added, a replaced contained primitive is disposed
                // immediately, because nothing records it for undo.
                if (obj instanceof ContainedPrimitive) {
                    ((ContainedPrimitive)obj).finalDispose();
                }
            }
            attributes[location] = param;
        } else {
            if (root != null) {
                root.checkModifiable();
            }
            if (isRemoved()) {
                throw new ModelLockedException("The node " + tag + " is removed.");
            }
            Object obj = attributes[location];
            boolean compatible = false;
            // Here internalSet's return value becomes the old value used for the comparison, the
            // transaction and the event, while the slot keeps its existing object.
            if (param instanceof Resettable) {
                if (obj != null) {
                    obj = ((Resettable)obj).internalSet(param, false);
                    param = attributes[location];
                    if (((Resettable)obj).equalsValue(param, true)) {
                        compatible = true;
                    }
                } else {
                    ((Resettable)param).setContainer(this, location);
                }
            } else {
                if (param instanceof ContainedPrimitive) {
                    ((ContainedPrimitive) param).setContainer(this, location);
                }
                if (obj == param || obj != null && obj.equals(param)) {
                    compatible = true;
                }
            }
            // Equal values cause no transaction and no event. Only when a different instance
            // replaces a contained primitive is the old one disposed.
            if (compatible) {
                attributes[location] = param;
                if (param != obj && obj instanceof ContainedPrimitive) {
                    ((ContainedPrimitive) obj).finalDispose();
                }
                return;
            }
            // When the value really changes, the old value is passed to the SetTransaction instead
            // of being disposed.
            if (root != null && !isRemoved()) {
                SetTransaction trans = new SetTransaction(getLocation(), location, obj);
                root.undoRedo.addTransaction(trans);
            }

            attributes[location] = param;
            fireAttributeChanged(location, param, obj, false);
        }
    }

    public boolean isAdded() {
        return (flags & ADDED_FLAG) != 0;
    }

    public boolean isReadOnly() {
        return (flags & READ_ONLY_FLAG) != 0;
    }

    @Override
    public boolean isRemoved() {
        return (flags & REMOVED_FLAG) != 0;
    }

    public boolean isReinitialized() {
        return (flags & REINITIALIZED_FLAG) != 0;
    }

    /**
     * Only the first call reinitializes every complex primitive and MList in the slots; later
     * calls just keep the flag set.
     */
    public void setReinitialized() {
        if ((flags & REINITIALIZED_FLAG) == 0) {
            for (Object obj : attributes) {
                if (obj instanceof ComplexPrimitive) {
                    ((ComplexPrimitive)obj).reinitialize();
                }
                if (obj instanceof MList) {
                    ((MList)obj).reinitializeAll();
                }
            }
        }
        flags |= REINITIALIZED_FLAG;
    }

    /**
     * Set the new data without adding an undo transaction; the attribute event
     * is fired as an undo event.
     */
    Object setAttributeRaw(int location, Object param) {
        // Returns the previous value so that a caller can build the reverse transaction.
        // Resettable values go through internalSet with true, and the event is sent as an undo
        // event.
        if (root != null) {
            root.checkModifiable();
        }
        Object previous = attributes[location];

        if (param instanceof Resettable) {
            if (previous != null) {
                previous = ((Resettable)previous).internalSet(param, true);
                param = attributes[location];
            } else {
                ((Resettable)param).setContainer(this, location);
            }
        } else if (param instanceof ContainedPrimitive) {
            ((ContainedPrimitive)param).setContainer(this, location);
        }
        attributes[location] = param;
        fireAttributeChanged(location, param, previous, true);
        return previous;
    }

    /**
     * Return this subtree's location from the root.
     */
    public int[] getLocation() {
        // Counts the depth in one pass, then fills the array from the end with each ancestor's
        // indexOf for the tag one level down. For a node B at index 0 under A, which is at index 2
        // under the root, the result is [2,0]; the root gets an empty array. Detached non-root
        // nodes and removed nodes throw IllegalStateException.
        if ((container == null && this != root) || isRemoved()) {
            throw new IllegalStateException("Node is removed: " + toString());
        }
        Node n = container;
        int len = 0;
        while (n != null) {
            len++;
            n = n.container;
        }
        int[] location = new int[len];
        n = container;
        String tag = this.tag;
        while (n != null) {
            location[--len] = n.indexOf(tag);
            tag = n.tag;
            n = n.container;
        }
        return location;
    }

    @Override
    public String getModelPath() {
        // Follows the location from the root and joins the tags on the way: location [2,0] through
        // tags "a" and "b" gives "/a/b". The root's own tag is not included, and the root gives
        // "/".
        final int[] loc = getLocation();
        StringBuilder result = new StringBuilder();
        Node n = root;
        result.append('/');
        int i = 0;
        while (n != this) {
            n = n.getChild(loc[i++]);
            result.append(n.tag);
            if (n != this) {
                result.append('/');
            }
        }
        return result.toString();
    }

    /**
     * Returns the index of the specified child.
     * <p>
     * WARNING: Not threadsafe (when the index by tag is enabled).
     *
     * @param tag The tag of the child.
     * @return The index of the specified child, or -1 iff there is no child
     * with the specified tag.
     */
    public int indexOf(String tag) {
        if (this.children == null) {
            return -1;
        }

        int sz = this.children.nodes.size();

        // The tag index is built lazily once there are enough children.
        if (this.children.indexByTag == null && sz > MAX_CHILDREN_FOR_INDEX) {
            // The map is sized at 1.4 times the child count, so 11 children give a capacity of 15.
            // Once built, the ChildList mutators keep it up to date, and takeAllChildren and
            // reorderChildren drop it so that it is rebuilt here.
            this.children.indexByTag = new HashMap<>((int) (sz * 1.4));
            for (int i = 0; i < sz; i++) {
                this.children.indexByTag.put(this.children.nodes.get(i).tag, i);
            }
        }

        if (this.children.indexByTag != null) {
            final Integer index = this.children.indexByTag.get(tag);
            return index != null ? index.intValue() : -1;
        } else {
            for (int i = 0; i < sz; i++) {
                if (this.children.nodes.get(i).tag.equals(tag)) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * Sends nothing when the value has not changed (equalsValue for Resettable values; equals, or
     * both null, otherwise) or when the new Resettable's filterSetEvent vetoes the change;
     * otherwise the event manager receives the old and new values.
     */
    private void fireAttributeChanged(int location, Object newAttribute, Object oldAttribute, boolean undo) {
        if (newAttribute instanceof Resettable) {
            if (((Resettable)newAttribute).equalsValue(oldAttribute, true)) {
                return;
            }
        } else if (newAttribute != null && newAttribute.equals(oldAttribute) || newAttribute == null && oldAttribute == null) {
            return;
        }
        if (newAttribute instanceof Resettable && ((Resettable)newAttribute).filterSetEvent((Resettable)oldAttribute)) {
            return;
        }
        root.eventManager.dispatchAttributeEvent(this, location, oldAttribute, newAttribute, undo);
    }

    /**
     * Set the creation time stamp for the node.
     *
     * @param time The creation time.
     */
    public void setCreationTime(long time) {
        // Undo is recorded only for added nodes; no event is sent for timestamp changes.
        long oldCreationTime = creationTime;
        creationTime = time;
        if (isAdded()) {
            root.undoRedo.addTransaction(new CreationTimeTransaction(getLocation(), oldCreationTime));
        }
    }

    /**
     * Get the creation time stamp for the node.
     *
     * @return The creation time.
     */
    @Override
    public long getCreationTime() {
        return creationTime;
    }

    /**
     * Set the modification time stamp for the node.
     *
     * @param time The modification time.
     */
    public void setModificationTime(long time) {
        // Same pattern as setCreationTime: undo only when added, and no event.
        long oldModificationTime = modificationTime;
        modificationTime = time;
        if (isAdded()) {
            root.undoRedo.addTransaction(new ModificationTimeTransaction(getLocation(), oldModificationTime));
        }
    }

    /**
     * Get the modification time stamp for the node.
     *
     * @return The modification time.
     */
    @Override
    public long getModificationTime() {
        return modificationTime;
    }

    /**
     * Changes the tag. The same tag is a no-op, and a tag used by a sibling throws before anything
     * changes.
     */
    public void reTag(String tag) {
        checkTag(tag);
        root.checkModifiable();
        if (this.tag.equals(tag)) {
            return;
        }
        if (container != null && container.indexOf(tag) != -1) {
            throw new RuntimeException("The tag is in use: " + tag);
        }
        String oldTag = this.tag;
        setTagInternal(tag, false);

        if (isAdded()) {
            // The location is computed after the retag; positions do not change with the tag, so
            // the same path finds the node again on undo.
            root.undoRedo.addTransaction(new RetagTransaction(getLocation(), oldTag));
        }
    }

    /**
     * Updates the container's tag index and entity while this.tag still holds the old value, which
     * they need for the lookup: an index entry "a"->3 becomes "b"->3. The RETAG event is sent only
     * for added nodes.
     */
    private void setTagInternal(String tag, boolean undo) {
        if (container != null) {
            if (container.children.indexByTag != null) {
                int index = container.children.indexByTag.remove(this.tag);
                container.children.indexByTag.put(tag, index);
            }
            final Node parentNode = this.container;
            if (parentNode.objectEntity != null) {
                parentNode.objectEntity.childWasRetagged(this.tag, tag);
            }
        }
        String oldTag = this.tag;
        this.tag = tag;
        if (isAdded()) {
            root.eventManager.dispatchNamedEvent(this, NAMED_EVENT.RETAG, undo, oldTag, tag, new String[0]);
        }
    }

    /**
     * Changes the name; the same non-null name is a no-op. Undo is recorded only for added nodes.
     */
    public void reName(String name) {
        root.checkModifiable();
        if (this.name != null && this.name.equals(name)) {
            return;
        }
        String oldName = this.name;
        setNameInternal(name, false);
        if (isAdded()) {
            root.undoRedo.addTransaction(new RenameTransaction(getLocation(), oldName));
        }
    }

    /**
     * Adds the new name to the container's name set; the old name is left in the set, so the set
     * can only over-report.
     */
    private void setNameInternal(String name, boolean undo) {
        if (container != null) {
            container.children.recordName(name);
        }
        String oldName = this.name;
        this.name = name;
        if (isAdded()) {
            root.eventManager.dispatchNamedEvent(this, NAMED_EVENT.RENAME, undo, oldName, name, new String[0]);
        }
    }

    /**
     * Undo and redo for reTag. apply finds the node by its stored path, sets the stored tag as an
     * undo event, and returns the opposite transaction holding the tag it replaced.
     */
    private static class RetagTransaction extends MicroTransaction {

        final String tag;

        RetagTransaction(int[] location, String uid) {
            super(location);
            this.tag = uid;
        }

        @Override
        MicroTransaction apply(Root model) {
            Node node = model.resolve(path);
            String oldTag = node.tag;
            node.setTagInternal(tag, true);
            return new RetagTransaction(path, oldTag);
        }

        @Override
        public String toString() {
            return "Retag: " + tag;
        }
    }

    /**
     * Undo and redo for reName, following the same pattern: it applies the stored name and returns
     * a transaction holding the name it replaced.
     */
    private static class RenameTransaction extends MicroTransaction {

        final String name;

        RenameTransaction(int[] location, String name) {
            super(location);
            this.name = name;
        }

        @Override
        MicroTransaction apply(Root model) {
            Node nodeBase = model.resolve(path);
            String oldName = nodeBase.name;
            nodeBase.setNameInternal(this.name, true);
            return new RenameTransaction(path, oldName);
        }

        @Override
        public String toString() {
            return "Rename: " + name;
        }
    }

    /**
     * Restores a creation time and returns the opposite transaction; unlike retag or rename, no
     * event is sent.
     */
    private static class CreationTimeTransaction extends MicroTransaction {

        final long creationTime;

        CreationTimeTransaction(int[] location, long creationTime) {
            super(location);
            this.creationTime = creationTime;
        }

        @Override
        MicroTransaction apply(Root model) {
            Node node = model.resolve(path);
            long oldCreationTime = node.creationTime;
            node.creationTime = this.creationTime;
            return new CreationTimeTransaction(path, oldCreationTime);
        }
    }

    /**
     * Restores a modification time and returns the opposite transaction, without an event.
     */
    private static class ModificationTimeTransaction extends MicroTransaction {

        final long modificationTime;

        ModificationTimeTransaction(int[] location, long modificationTime) {
            super(location);
            this.modificationTime = modificationTime;
        }

        @Override
        MicroTransaction apply(Root model) {
            Node node = model.resolve(path);
            long oldModificationTime = node.modificationTime;
            node.modificationTime = this.modificationTime;
            return new ModificationTimeTransaction(path, oldModificationTime);
        }
    }

    /**
     * The children of a node, with an optional index by tag and an optional
     * set of child names.
     */
    final class ChildList {

        /**
         * Child order as seen by getChild, getLocation and the event indices.
         */
        private final List<Node> nodes;
        // Indexed on tag.
        private HashMap<String, Integer> indexByTag;

        /**
         * A superset of the children's names, built lazily by migthHaveChildWithName and extended
         * by recordName; it can keep names no child uses any more.
         */
        private HashSet<String> tagNames;

        /**
         * The set only grows. Once it holds more than twice as many names as there are children,
         * it is dropped and rebuilt on the next query: with 12 children, a 25th name discards it.
         */
        private void recordName(String name) {
            if (tagNames != null) {
                if (tagNames.size() > 2 * nodes.size()) {
                    tagNames = null;
                } else {
                    tagNames.add(name);
                }
            }
        }

        ChildList() {
            nodes = new ArrayList<Node>();
        }

        ChildList(int sz) {
            nodes = new ArrayList<Node>(sz);
        }

        /**
         * Inserts at index, where -1 appends, and returns the final position. When the index
         * exists, the entries from the insertion point on are rewritten: inserting at 1 into
         * [a,b,c] moves b and c to 2 and 3.
         */
        public int insertChild(Node node, int index) {
            if (index == -1) {
                nodes.add(node);
                index = nodes.size() - 1;
            } else {
                nodes.add(index, node);
            }
            if (indexByTag != null) {
                int sz = nodes.size();
                for (int i = index; i < sz; i++) {
                    indexByTag.put(nodes.get(i).tag, i);
                }
            }
            recordName(node.name);
            // The new node and its subtree are registered only when this parent is already added.
            if (isAdded()) {
                registerNode(node);
            }
            node.container = Node.this;
            if (objectEntity != null) {
                // The entity is told of a new tag, with null as the old tag.
                objectEntity.childWasRetagged(null, node.tag);
            }
            return index;
        }

        /**
         * Replaces the child at location and returns the old one. Unlike insertChild, it registers
         * the new node whether or not this parent is added, and it touches the index and entity
         * only when the tag differs.
         */
        public Node setChildAt(int location, Node node) {
            Node n = nodes.set(location, node);
            boolean retag = !node.tag.equals(n.tag);
            if (indexByTag != null && retag) {
                indexByTag.remove(n.tag);
                indexByTag.put(node.tag, location);
            }
            recordName(node.name);
            registerNode(node);
            node.container = Node.this;
            if (retag && objectEntity != null) {
                objectEntity.childWasRetagged(n.tag, node.tag);
            }
            return n;
        }

        /**
         * Registers the subtree children first: each node gets ADDED and loses REMOVED, is entered
         * in root.nodesById under its id, is counted, and has its contained primitives rebound to
         * itself.
         */
        private void registerNode(Node node) {
            if (node.children != null) {
                for (Node child : node.children.nodes) {
                    registerNode(child);
                }
            }

            node.flags |= ADDED_FLAG;
            node.flags &= ~REMOVED_FLAG;
            root.nodesById.put(node.id, node);
            root.numNodesAdded++;
            node.adoptPrimitives();
        }

        /**
         * Takes the child out of the list and clears its container field. Its flags and its entry
         * in nodesById are left as they are, so callers mark it removed or dispose it. Index
         * entries after the gap move down by one.
         */
        public Node removeChildAt(int location) {
            Node n = nodes.remove(location);
            n.container = null;
            if (indexByTag != null) {
                int sz = nodes.size();
                indexByTag.remove(n.tag);
                for (int i = location; i < sz; i++) {
                    indexByTag.put(nodes.get(i).tag, i);
                }
            }
            if (objectEntity != null) {
                objectEntity.childWasRetagged(n.tag, null);
            }
            return n;
        }

        /**
         * Empties the list in one step and drops both the tag index and the name set; the returned
         * children keep their container field.
         */
        public Node[] takeAllChildren() {
            Node[] cleared = nodes.toArray(new Node[nodes.size()]);
            indexByTag = null;
            tagNames = null;
            nodes.clear();
            return cleared;
        }

        public boolean isEmpty() {
            return nodes.size() == 0;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            int i = 0;
            for (Node n : nodes) {
                sb.append(i++ + ":" + n + "\n");
            }
            return sb.toString();
        }

        /**
         * Checks both indices, then removes the node at to and reinserts it at from: for
         * [A,B,C,D], moveChild(1,3) gives [A,D,B,C] and returns D. Only positions between the two
         * indices change, so only those index entries are rewritten.
         */
        public Node moveChild(int from, int to) {
            if (to < 0 || to >= nodes.size()) {
                throw new ArrayIndexOutOfBoundsException(to);
            }
            if (from < 0 || from >= nodes.size()) {
                throw new ArrayIndexOutOfBoundsException(from);
            }
            Node n = nodes.remove(to);
            nodes.add(from, n);
            if (indexByTag != null) {
                int lo = Math.min(to, from);
                int hi = Math.max(to, from);
                for (int i = lo; i <= hi; i++) {
                    indexByTag.put(nodes.get(i).tag, i);
                }
            }
            return n;
        }

        /**
         * map[i] is the new position of old child i. For [A,B,C] with map [2,0,1], the result is
         * [B,C,A] and the inverse is [1,2,0]. A repeated target throws IllegalArgumentException.
         * An identity map returns null, and any real change drops the tag index for lazy
         * rebuilding.
         */
        private int[] reorderChildren(int[] map) {
            int[] inverse = new int[map.length];
            boolean changed = false;
            Arrays.fill(inverse, -1);
            List<Node> oldChildren = new ArrayList<Node>(nodes);
            for (int i = 0; i < map.length; i++) {
                changed |= map[i] - i != 0;
                if (inverse[map[i]] != -1) {
                    throw new IllegalArgumentException("The specified map is not invertable");
                }
                inverse[map[i]] = i;
                nodes.set(map[i], oldChildren.get(i));
            }
            if (changed) {
                indexByTag = null;
                return inverse;
            } else {
                return null;
            }
        }
    }

    /**
     * Applies map as in reorderChildren and returns the inverse map after recording a
     * ReorderTransaction and sending move events. A map of the wrong length throws, and an empty
     * or identity map returns the given map unchanged, with no undo entry.
     */
    @Override
    public int[] reorder(int[] map) {
        root.checkModifiable();
        if (map.length != numChildren()) {
            throw new IllegalArgumentException("Length of map does not match");
        }
        if (map.length > 0) {
            int[] inverse = children.reorderChildren(map);
            if (inverse != null) {
                root.undoRedo.addTransaction(new ReorderTransaction(getLocation(), inverse));
                fireReorderEvents(map, false);
                return inverse;
            }
        }
        return map;
    }

    /**
     * Replay variant of reorder: it records nothing, sends events with the undo flag set, and
     * returns null when nothing moved.
     */
    int[] reorderInternal(int[] map) {
        root.checkModifiable();
        int[] inverse = children.reorderChildren(map);
        fireReorderEvents(map, true);
        return inverse;
    }

    /**
     * Only ordered nodes send events here, one for each child whose position changed, from its old
     * index i to map[i]. With map [2,0,1], the events are A 0→2, B 1→0 and C 2→1.
     */
    private void fireReorderEvents(int[] map, boolean undo) {
        if (isOrdered()) {
            for (int i = 0; i < map.length; i++) {
                Node n = children.nodes.get(map[i]);
                if (map[i] != i) {
                    root.eventManager.notifyMove(this, n, i, map[i], undo);
                }
            }
        }
    }

    /**
     * Checks this node first, then each ancestor in turn, and returns the first whose type name
     * matches, or null after the top.
     */
    public Node getParent(String type) {
        if (type.equals(nodeDefault.typeName)) {
            return this;
        }
        if (container == null) {
            return null;
        }
        return container.getParent(type);
    }

    /**
     * Same walk, but both the type and the subtype must match.
     */
    public Node getParent(String type, String subtype) {
        if (type.equals(nodeDefault.typeName) && subtype.equals(nodeDefault.subtype)) {
            return this;
        }
        if (container == null) {
            return null;
        }
        return container.getParent(type, subtype);
    }

    /**
     * Null when no reference is stored; a slot that holds another type raises ClassCastException.
     */
    public Node getReference(final String name) {
        final DReference ref = (DReference) dGet(nodeDefault.getIndex(name));
        return ref != null ? ref.resolve() : null;
    }

    /**
     * Goes through dSet, so for an added node the change can be undone and is reported.
     */
    public void setReference(final String name, final Node target) {
        dSet(nodeDefault.getIndex(name), new DReference(root, target));
    }

    /**
     * Unboxes the stored Integer, so a null slot raises NullPointerException.
     */
    public int getInt(final String name) {
        return ((Integer) dGet(nodeDefault.getIndex(name))).intValue();
    }

    /**
     * Transient and derived nodes are left out together with their whole subtree. Otherwise the
     * node writes a section named by its type, then its attributes, then its children in order.
     */
    public void toXML(CsXMLWriter xw) {
        if (isTransient()) {
            return;
        }
        if (isDerived()) {
            return;
        }
        writeSectionStart(xw);
        boolean writeComment = root.includeDocumentation();
        writeAttributes(xw, writeComment);
        if (children != null) {
            for (Node n : children.nodes) {
                n.toXML(xw);
            }
        }
        xw.endSection(nodeDefault.typeName);
    }

    /**
     * Writes only the persistent slots and leaves out those that match their default. Each element
     * carries T with the slot's type id, which NodeXmlReader parses back. The names of default
     * property values are collected and written at the end in one NodeDefaultValues element.
     */
    private void writeAttributes(CsXMLWriter xw, boolean writeComment) {
        // One array reused for every slot: its second entry is overwritten with the current slot's
        // type id before each write.
        String[] Tag = { "T", null };
        ArrayList<String> overwrittenPropValue = new ArrayList<String>();
        for (int i = 0; i < nodeDefault.baseCount; i++) {
            if (isDefaultAttribute(i)) {
                if (attributes[i] instanceof PropValuePrim) {
                    overwrittenPropValue.add(nodeDefault.getAttributeName(i));
                }
                continue;
            }
            Tag[1] = nodeDefault.getTypeIdString(i);
            if (writeComment) {
                String des = nodeDefault.getAttributeDescription(i);
                if (des != null && des.length() > 0) {
                    xw.writeCommentLine(des);
                }
            }
            // Each list item becomes its own element with the slot's name, and a null list writes
            // nothing; the reader appends repeated elements back into an MList.
            if (nodeDefault.isList(i)) {
                if (attributes[i] != null) {
                    @SuppressWarnings("unchecked")
                    List<Object> l = (List<Object>) attributes[i];
                    for (Object o : l) {
                        if (o instanceof IXMLBuilder) {
                            ((IXMLBuilder) o).writeXMLSection(xw, nodeDefault.getAttributeName(i), Tag, true);
                        } else {
                            xw.writeElement(nodeDefault.getAttributeName(i), Tag, nodeDefault.toXmlValue(i, o));
                        }
                    }
                }
            } else if (attributes[i] instanceof IXMLBuilder) {
                ((IXMLBuilder) attributes[i]).writeXMLSection(xw, nodeDefault.getAttributeName(i), Tag, false);
            } else {
                // Property values are written as propertyValue elements with a name attribute,
                // which is the form NodeXmlReader's name lookup expects.
                if (Primitives.getPrimitive(Integer.parseInt(Tag[1])) == Primitives.PROPVALUE) {
                    xw.writeElement("propertyValue", ArrayUtil.concat(new String[][] { Tag, { "name", nodeDefault.getAttributeName(i) } }), nodeDefault.toXmlValue(i, attributes[i]));
                } else {
                    xw.writeElement(nodeDefault.getAttributeName(i), Tag, nodeDefault.toXmlValue(i, attributes[i]));
                }
            }
        }
        if (overwrittenPropValue.size() > 0) {
            String[] names = new String[overwrittenPropValue.size()];
            names = overwrittenPropValue.toArray(names);
            xw.writeElement(NODE_DEFAULT_VALUES, Primitives.STRINGARRAY.toXMLAttribute(names));
        }
    }

    /**
     * A slot counts as default when it matches the schema's default, but a matching property value
     * also needs its own isNotAlwaysSaveAndDefaultEqualToFeatureDefault check to pass before it is
     * left out.
     */
    private boolean isDefaultAttribute(int i) {
        boolean ret = nodeDefault.matchesDefault(i, attributes[i]);
        if (!ret) {
            return false;
        } else if (attributes[i] instanceof PropValuePrim) {
            return ((PropValuePrim) attributes[i]).isNotAlwaysSaveAndDefaultEqualToFeatureDefault();
        } else {
            return true;
        }
    }

    /**
     * Writes "op" only when there is a subtype. The attribute names written here are the ones
     * NodeXmlReader and addChildFromXmlElement read.
     */
    protected void writeSectionStart(CsXMLWriter xw) {
        if (nodeDefault.subtype == null) {
            xw.startSection(nodeDefault.typeName, new String[] { "tag", tag, "name", name, "created", String.valueOf(creationTime), "modified", String.valueOf(modificationTime) });
        } else {
            xw.startSection(nodeDefault.typeName, new String[] { "op", nodeDefault.subtype, "tag", tag, "name", name, "created", String.valueOf(creationTime), "modified", String.valueOf(modificationTime) });
        }
    }

    /**
     * Binary layout: type; subtype or ""; tag; a name byte, followed by the name when it is 1; the
     * two timestamps; baseCount; then one byte per slot (0 for default, 1 for a value), with lists
     * written as a size, or -1 for null, followed by their items; and finally the child count and
     * each child in the same layout. readBinary2 starts after the header, which the parent reads.
     */
    protected void writeBinary(DataOutputStream dos) throws IOException {

        dos.writeUTF(nodeDefault.typeName);
        if (nodeDefault.subtype != null) {
            dos.writeUTF(nodeDefault.subtype);
        } else {
            dos.writeUTF("");
        }

        dos.writeUTF(tag);
        dos.write(name != null ? 1 : 0);
        if (name != null) {
            dos.writeUTF(name);
        }
        dos.writeLong(creationTime);
        dos.writeLong(modificationTime);
        final int baseCount = nodeDefault.baseCount; // Only the persistent attributes are written.
        dos.writeInt(baseCount);
        for (int i = 0; i < baseCount; i++) {
            if (nodeDefault.matchesDefault(i, attributes[i])) {
                dos.write(0);
                continue;
            } else {
                dos.write(1);
            }
            if (nodeDefault.isList(i)) {
                if (attributes[i] != null) {
                    List<?> list = (List<?>) attributes[i];
                    dos.writeInt(list.size());
                    for (Object object : list) {
                        nodeDefault.writeBinary(dos, i, object);
                    }
                } else {
                    dos.writeInt(-1);
                }
            } else {
                nodeDefault.writeBinary(dos, i, attributes[i]);
            }
        }

        if (children != null) {
            dos.writeInt(children.nodes.size());
            for (Node node : children.nodes) {
                node.writeBinary(dos);
            }
        } else {
            dos.writeInt(0);
        }
    }

    /**
     * Reads what writeBinary wrote after the header. The header is read by the code that creates
     * the node (here, the parent's loop). The slot count must equal the schema's baseCount,
     * otherwise IOException.
     */
    protected void readBinary2(DataInputStream dis, MetaModel model) throws IOException {

        // Read properties
        int nP2 = dis.readInt();

        if (nP2 != nodeDefault.baseCount) {
            throw new IOException("Number of attributes was changed in binary model: " + nodeDefault.toString() + "/" + tag + ". Expected: " + nodeDefault.baseCount + ", was: " + nP2);
        }

        for (int i = 0; i < nP2; i++) {
            // Any byte other than 1, including -1 at end of stream, keeps the cloned default.
            boolean def = dis.read() != 1;
            if (def) {
                continue;
            }
            if (nodeDefault.isList(i)) {
                int lsize = dis.readInt();
                // Items are appended to the MList already in the slot from the cloned defaults; a
                // size of -1 stores null instead.
                if (lsize != -1) {
                    @SuppressWarnings("unchecked")
                    MList<Object> list = (MList<Object>) attributes[i];
                    list.ensureCapacity2(lsize);
                    for (int idx = 0; idx < lsize; idx++) {
                        list.addInternal(nodeDefault.readBinary(this, dis, i));
                    }
                } else {
                    attributes[i] = null;
                }
            } else {
                attributes[i] = nodeDefault.readBinary(this, dis, i);
                // A contained primitive is bound to this node and slot as soon as it is read.
                if (attributes[i] instanceof ContainedPrimitive) {
                    ((ContainedPrimitive) attributes[i]).setContainer(this, i);
                }
            }
        }

        int sz = dis.readInt();

        if (sz > 0) {
            children = new ChildList(sz);
        }

        // For each child the header is read first so that defaults can be looked up. The child is
        // then created, inserted, and given its pending references before its own attributes and
        // children are read.
        for (int i = 0; i < sz; i++) {
            String typeName = dis.readUTF();
            String subtype = dis.readUTF();
            if (subtype.length() == 0) {
                subtype = null;
            }
            String tag = dis.readUTF();
            String name = null;
            if (dis.read() != 0) {
                name = dis.readUTF();
            }
            long cT = dis.readLong();
            long mT = dis.readLong();
            Node n = root.newNodeWithTimes(tag, model.getDefaults(this, typeName, subtype), cT, mT);
            n.name = name;
            children.insertChild(n, -1);
            root.getReferenceDatabase().resolvePendingFor(n);
            n.readBinary2(dis, model);
        }
    }

    /**
     * Fills this node from a migrated node without undo or events. Unknown entry names are
     * skipped, string values of enum slots are converted with fromXmlValue, and names of property
     * values are recorded in migratedPropValues.
     */
    void loadMigrated2(MigratedNode node, MetaModel model) {
        for (Iterator<MigratedNode.Entry> iter = node.iterator(); iter.hasNext();) {
            MigratedNode.Entry en = iter.next();
            // The names listed in this entry are recorded as migrated property values; the entry
            // is then also looked up as an ordinary attribute below.
            if (NODE_DEFAULT_VALUES.equals(en.name)) {
                String [] values = (String[]) en.value;
                if (migratedPropValues == null) {
                    migratedPropValues = new HashSet<String>();
                }
                for (String i : values) {
                    migratedPropValues.add(i);
                }
            }
            int attrIndex = nodeDefault.indexOf(en.name);
            if (attrIndex == -1) {
                continue;
            }
            boolean isEnum = nodeDefault.isEnum(attrIndex);
            if (nodeDefault.isList(attrIndex)) {
                @SuppressWarnings("unchecked")
                MList<Object> mlist = (MList<Object>)attributes[attrIndex];
                if (en.value instanceof List) {
                    @SuppressWarnings("unchecked")
                    List<Object> list = (List<Object>)en.value;
                    if (!isEnum) {
                        for (Object ev : list) {
                            mlist.addInternal(ev);
                        }
                    } else {
                        for (Object ev : list) {
                            if (ev instanceof String) {
                                ev = nodeDefault.fromXmlValue(attrIndex, (String)ev);
                            }
                            mlist.addInternal(ev);
                        }
                    }
                } else {
                    if (isEnum && en.value instanceof String) {
                        en.value = nodeDefault.fromXmlValue(attrIndex, (String)en.value);
                    }
                    mlist.addInternal(en.value);
                }
            } else {
                if (isEnum && en.value instanceof String) {
                    attributes[attrIndex] = nodeDefault.fromXmlValue(attrIndex, (String)en.value);
                } else {
                    attributes[attrIndex] = en.value;
                    if (attributes[attrIndex] instanceof ContainedPrimitive) {
                        ((ContainedPrimitive) attributes[attrIndex]).setContainer(this, attrIndex);
                    }
                    if (attributes[attrIndex] instanceof PropValuePrim) {
                        if (migratedPropValues == null) {
                            migratedPropValues = new HashSet<String>();
                        }
                        migratedPropValues.add(en.name);
                    }
                }
            }
        }

        // beginChildren and endChildren surround the reading of the child list.
        node.beginChildren();
        List<MigratedNode> chl = node.getChildren();
        int sz = chl.size();
        if (sz > 0) {
            children = new ChildList(sz);
        }
        for (MigratedNode n0 : chl) {
            // A missing tag becomes "tag" plus the child's position, so the third child becomes
            // "tag2", and '/' is replaced by '@' so that checkTag accepts the tag.
            if (n0.getTag() == null || n0.getTag().length() == 0) {
                n0.setTag("tag" + children.nodes.size());
            }
            n0.setTag(n0.getTag().replace('/', '@'));
            Node n = root.newNodeWithTimes(n0.getTag(), model.getDefaults(this, n0.type, n0.subtype), n0.getCreationTime(), n0.getModificationTime());
            n.name = n0.name;
            children.insertChild(n, -1);
            root.getReferenceDatabase().resolvePendingFor(n);
            n.loadMigrated2(n0, model);
        }
        node.endChildren();
    }

    /**
     * True when nothing was recorded at all; once some names are recorded, only those answer true.
     */
    public boolean hasMigratedPropValue(String name) {
        if (migratedPropValues != null && !migratedPropValues.contains(name)) {
            return false;
        } else {
            return true;
        }
    }

    public void clearMigratedPropValues() {
        migratedPropValues = null;
    }

    /**
     * Type, optional "/subtype", the tag in parentheses and " [D]" for removed nodes, for example
     * "Block/Std (b1) [D]".
     */
    @Override
    public String toString() {
        String ret =  " (" + tag + ")";
        if (isRemoved()) {
            ret += " [D]";
        }
        if (nodeDefault.subtype == null) {
            return nodeDefault.typeName + ret;
        } else {
            return nodeDefault.typeName + "/" + nodeDefault.subtype + ret;
        }
    }

    public EventManager getEventManager() {
        return root.eventManager;
    }

    public Root getRoot() {
        return root;
    }

    /**
     * Runs the onDispose hook first, then disposes children, contained primitives and the entity.
     * A root also disposes its root state and cuts every link in its tree. Another node sends a
     * remove notification only when the root is not disposing and the node is neither removed nor
     * detached, then drops its handlers and its nodesById entry.
     */
    @Override
    public final void finalDispose() {
        onDispose();
        root.numNodesDisposed++;
        if (children != null) {
            for (Node node : children.nodes) {
                node.finalDispose();
            }
        }
        for (Object attribute : attributes) {
            if (attribute instanceof ContainedPrimitive) {
                ((ContainedPrimitive)attribute).finalDispose();
            }
        }

        if (objectEntity != null) {
            objectEntity.dispose();
        }

        RuntimeException notificationException = null;
        if (this instanceof Root) {
            ((Root) this).disposeRoot();
            if (objectEntity != null) {
                objectEntity.disposeRoot();
            }
            detachAll();
        } else {
            if (!root.isDisposing() && !isRemoved() && container != null) {
                notificationException = root.eventManager.notifyRemove(container, this, true, container.indexOf(tag()), notificationException);
            }
            root.eventManager.removeNodeHandlers(this);
            root.nodesById.remove(id);
        }
        root.eventManager.throwEventHandlerException(notificationException);
    }

    /**
     * Hook for subclasses, called before any children or primitives are released.
     */
    protected void onDispose() {
    }

    /**
     * Moves descendants to limbo first, then the entity and every primitive that is a
     * PrimitiveParent, including those inside collection slots.
     */
    @Override
    public final void toLimbo() {
        if (children != null) {
            for (Node node : children.nodes) {
                node.toLimbo();
            }
        }
        if (objectEntity != null) {
            objectEntity.toLimbo();
        }
        for (Object prim : attributes) {
            if (prim instanceof PrimitiveParent) {
                ((PrimitiveParent) prim).toLimbo();
            } else if (prim instanceof Collection<?>) {
                for (Object p : ((Collection<?>) prim)) {
                    if (p != null) {
                        if (p instanceof PrimitiveParent) {
                            ((PrimitiveParent)p).toLimbo();
                        } else {
                            // Assumes that if the first element is not a parent, none of them is.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets root.resurrecting for the whole subtree walk and restores the earlier value in finally,
     * so nested calls keep the outer state.
     */
    @Override
    public final void resurrect() {
        final boolean wasResurrecting = root.resurrecting;
        try {
            root.resurrecting = true;
            resurrectChildren();
        } finally {
            root.resurrecting = wasResurrecting;
        }
    }

    /**
     * Resurrects descendants before this node's own primitives, scanning collection slots the same
     * way toLimbo does.
     */
    private void resurrectChildren() {
        if (children != null) {
            for (Node node : children.nodes) {
                node.resurrectChildren();
            }
        }
        for (Object prim : attributes) {
            if (prim instanceof PrimitiveParent) {
                ((PrimitiveParent) prim).resurrect();
            } else if (prim instanceof Collection<?>) {
                for (Object p : ((Collection<?>) prim)) {
                    if (p != null) {
                        if (p instanceof PrimitiveParent) {
                            ((PrimitiveParent)p).resurrect();
                        } else {
                            // Assumes that if the first element is not a parent, none of them is.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Cuts every link in the subtree bottom-up: child lists, container, entity and attribute slots
     * are cleared, and each node is marked removed.
     */
    private void detachAll() {
        if (children != null) {
            for (Node node : children.nodes) {
                node.detachAll();
            }
            children = null;
        }
        container = null;
        objectEntity = null;
        Arrays.fill(attributes, null);
        flags |= REMOVED_FLAG;
    }

    /**
     * Starts from the tag's hash and adds 347 times the name's hash. Each null persistent slot
     * multiplies the sum by 347 and adds 1, and each other slot adds its nodeDefault checksum. For
     * tag hash h, no name, two null slots and then one value c, the result is (h·347+1)·347+1+c.
     */
    public long calculateNodeAttributeChecksum() {
        long checksum = tag.hashCode();
        if (name != null) {
            checksum += 347L * name.hashCode();
        }
        for (int i = 0; i < nodeDefault.baseCount; i++) {
            if (attributes[i] == null) {
                checksum = checksum * 347L + 1;
            } else {
                checksum += nodeDefault.checksum(i, attributes[i]);
            }
        }
        return checksum;
    }

    public String tag() {
        return tag;
    }

    public String name() {
        return name;
    }

    /**
     * Created on first use and then cached; it refuses with IllegalStateException while the root
     * is not fully loaded.
     */
    public PrimitiveModelEntityDb getObjectEntity() {
        if (objectEntity == null) {
            if (!root.isFullyLoaded()) {
                throw new IllegalStateException("You cannot create an entity before the model is completely loaded.");
            }
            objectEntity = ModelDbUtil.createNode(this);
        }
        return objectEntity;
    }

    public PrimitiveModelEntityDb getExistingObjectEntity() {
        return objectEntity;
    }

    public Node getContainer() {
        return container;
    }

    /**
     * An empty list when there are no children; otherwise a read-only view of the live child list,
     * which reflects later changes.
     */
    public List<Node> getChildren() {
        if (children == null) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(children.nodes);
    }

    public int getAttribIx(String property) {
        return nodeDefault.indexOf(property);
    }

    public String getAttributeName(int index) {
        return nodeDefault.getAttributeName(index);
    }

    /**
     * Puts every slot back to a fresh copy of its default through dSet, so for an added node each
     * change can be undone and is reported.
     */
    public void setDefaults() {
        Object[] defaultAttribs = nodeDefault.cloneDefaults(root);
        for (int i = 0; i < defaultAttribs.length; i++) {
            dSet(i, defaultAttribs[i]);
        }
    }

    @Override
    public String getType() {
        return nodeDefault.typeName;
    }

    @Override
    public String getSubType() {
        return nodeDefault.subtype;
    }

    /**
     * Creates the node with defaults looked up for this parent and type, then inserts it through
     * addChild with all its checks, undo and events.
     */
    public Node createChild(String tag, String type) {
        Node node = root.newNode(tag, root.lookupDefaults(this, type, null));
        addChild(node);
        return node;
    }

    public Node createChild(String tag, String type, String subType) {
        Node node = root.newNode(tag, root.lookupDefaults(this, type, subType));
        addChild(node);
        return node;
    }

    /**
     * The node must be made transient before addChild, because makeTransient throws once the node
     * is added.
     */
    public Node createTransientChild(String tag, String type) {
        Node node = root.newNode(tag, root.lookupDefaults(this, type, null));
        node.makeTransient();
        addChild(node);
        return node;
    }

    public Node createTransientChild(String tag, String type, String subType) {
        Node node = root.newNode(tag, root.lookupDefaults(this, type, subType));
        node.makeTransient();
        addChild(node);
        return node;
    }

    /**
     * Like createChild with a subtype, but the node is marked derived, so toXML leaves it out.
     */
    public Node createDerivedChild(String tag, String type, String subType) {
        Node node = root.newNode(tag, root.lookupDefaults(this, type, subType));
        node.makeDerived();
        addChild(node);
        return node;
    }

    /**
     * Creates a node with this parent's defaults but does not attach it.
     */
    public Node createNode(String tag, String type) {
        return root.newNode(tag, root.lookupDefaults(this, type, null));
    }

    public Node createNode(String tag, String type, String subType) {
        return root.newNode(tag, root.lookupDefaults(this, type, subType));
    }
    /**
     * Same child handling as NodeXmlReader.startElement, but defaults come from
     * root.lookupDefaults and pending references are always resolved. It returns a document-mode
     * reader with the given end handler; nothing is recorded for undo and no event is sent.
     */
    public XmlElement addChildFromXmlElement(XmlElement parent, String element, Map<String, String> attributes, NodeXmlReader.EndElementHandler handler) {
        String tag = attributes.get("tag");
        String op = attributes.get("op");
        String name = attributes.get("name");
        String created = attributes.get("created");
        String modified = attributes.get("modified");

        long t1 = created != null ? Long.parseLong(created) : 0L;
        long t2 = modified != null ? Long.parseLong(modified) : 0L;

        Node newChild = root.newNodeWithTimes(tag, root.lookupDefaults(this, element, op), t1, t2);
        newChild.name = name;
        if (children == null) {
            children = new ChildList();
        }
        this.children.insertChild(newChild, -1);
        root.getReferenceDatabase().resolvePendingFor(newChild);
        return new NodeXmlReader(parent, newChild, root.getMetaModel(), true, handler);
    }

    /* Depth-first iteration over this subtree. */
    public Iterator<Node> allContents(boolean self) {
        // Pre-order walk. path holds, for each level, the position of the last child visited, with
        // -1 meaning none yet. advance goes down to the next unvisited child or climbs back up,
        // and stops when it returns to the start node. For R(A(C),B) the order is R, A, C, B.
        Iterator<Node> iter = new Iterator<Node>() {
            private Node cur = Node.this;
            private final CgKey path = new CgKey(new int [] { -1 });

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }

            public Node nextNode() {
                if (cur != null) {
                    Node retval = cur;
                    advance();
                    return retval;
                }
                throw new NoSuchElementException();
            }

            private void advance() {
                while (true) {
                    int start = path.getLast() + 1;
                    if (cur.children != null && cur.children.nodes.size() > start) {
                        path.set(path.size() - 1, start);
                        path.add(-1);
                        cur = cur.children.nodes.get(start);
                        return;
                    } else if (cur == Node.this) {
                        cur = null;
                        return;
                    } else {
                        cur = cur.container;
                        path.removeLast();
                    }
                }
            }

            @Override
            public boolean hasNext() {
                return cur != null;
            }

            @Override
            public Node next() {
                return nextNode();
            }
        };
        // Without self, the first call to next consumes the start node.
        if (!self)
            iter.next();
        return iter;
    }

    /**
     * Copies the array only; the values are shared with the node.
     */
    public Object[] getAllAttrib() {
        return attributes.clone();
    }

    /**
     * True exactly for indices in [0, baseCount), the slots that are saved and checksummed.
     */
    public boolean attributeIsPersistent(int index) {
        if (index >= 0 && index < nodeDefault.baseCount) {
            return true;
        } else {
            return false;
        }
    }

    public String[] getAllAttribNames() {
        return nodeDefault.getNames();
    }

    /**
     * False only when the name is certainly absent. With 10 or fewer children and no name set, it
     * answers true without looking. Above that it builds the set with capacity (int)(sz/0.75)+1,
     * which is 15 for 11 children.
     */
    public boolean migthHaveChildWithName(String name) {
        if (children == null) {
            return false;
        }

        if (this.children.tagNames != null) {
            return children.tagNames.contains(name);
        } else {
            int sz = children.nodes.size();
            if (sz > MAX_CHILDREN_FOR_INDEX) {
                float loadFactor = 0.75f;
                this.children.tagNames = new HashSet<String>(((int) (sz / loadFactor)) + 1, loadFactor);
                boolean ret = false;
                for (Node n : children.nodes) {
                    children.tagNames.add(n.name);
                    if (name.equals(n.name)) {
                        ret = true;
                    }
                }
                return ret;
            } else {
                return true;
            }
        }
    }

    <T> MList<T> newList(int i, Collection<T> list) {
        // Wraps the given elements in an MList bound to this node and slot i.
        return new MList<T>(this, i, list);
    }

    <T> MList<T> newList(int i, ArrayList<T> list) {
        return new MList<T>(this, i, list);
    }

    public boolean isTransient() {
        return (flags & TRANSIENT_FLAG) == TRANSIENT_FLAG;
    }

    /**
     * Throws once the node is added, so the flag can only be set before insertion.
     */
    public void makeTransient() {
        if (isAdded()) {
            throw new RuntimeException("Cannot make a node transient after it was added to the model.");
        }
        flags |= TRANSIENT_FLAG;
    }

    public boolean isDerived() {
        return (flags & DERIVED_FLAG) == DERIVED_FLAG;
    }

    public void makeDerived() {
        flags |= DERIVED_FLAG;
    }

    /**
     * Flags this node and every descendant.
     */
    public void markAsClipboardCopy() {
        this.flags |= CLIPBOARD_FLAG;
        getChildren().forEach(n -> n.markAsClipboardCopy());
    }

    public boolean isClipboardCopy() {
        return (flags & CLIPBOARD_FLAG) == CLIPBOARD_FLAG;
    }

    /**
     * Walks the subtree. With own set, each native primitive is handed to the root's resource
     * provider; otherwise it is disposed and its slot cleared. A list counts as native only when
     * its first element is a NativePrim, and then the whole slot is cleared.
     */
    protected void ownNativePrims(boolean own) {
        if (children != null) {
            for (Node node : children.nodes) {
                node.ownNativePrims(own);
            }
        }
        for (int i = 0; i < attributes.length; ++i) {
            if (attributes[i] instanceof NativePrim) {
                if (own) {
                    ((NativePrim) attributes[i]).takeOwnership(root.getResourceProvider());
                } else {
                    ((NativePrim) attributes[i]).finalDispose();
                    attributes[i] = null;
                }
            } else if (attributes[i] instanceof List) {
                List<?> list = (List<?>) attributes[i];
                if (!list.isEmpty() && list.get(0) instanceof NativePrim) {
                    for (int j = 0; j < list.size(); ++j) {
                        if (own) {
                            ((NativePrim) list.get(j)).takeOwnership(root.getResourceProvider());
                        } else {
                            ((NativePrim) list.get(j)).finalDispose();
                        }
                    }
                    if (!own) {
                        attributes[i] = null;
                    }
                }
            }
        }
    }

    /**
     * Releases every file primitive in the subtree and clears its slot; lists are recognised by
     * their first element.
     */
    protected void releaseFiles() {
        if (children != null) {
            for (Node node : children.nodes) {
                node.releaseFiles();
            }
        }
        for (int i = 0; i < attributes.length; ++i) {
            if (attributes[i] instanceof FilePrim) {
                ((FilePrim) attributes[i]).releaseFileResourcesAndManager();
                attributes[i] = null;
            } else if (attributes[i] instanceof List) {
                List<?> list = (List<?>) attributes[i];
                if (!list.isEmpty() && (list.get(0) instanceof FilePrim)) {
                    for (int j = 0; j < list.size(); j++) {
                        ((FilePrim) list.get(j)).releaseFileResourcesAndManager();
                    }
                    attributes[i] = null;
                }
            }
        }
    }

    /**
     * Rebinds every file primitive in the subtree, including those in lists, to the new manager.
     */
    protected void setFileResourceManager(final FileResourceManager newFileManager) {
        if (children != null) {
            for (Node node : children.nodes) {
                node.setFileResourceManager(newFileManager);
            }
        }
        for (Object attribute : attributes) {
            if (attribute instanceof FilePrim) {
                ((FilePrim) attribute).setFileManager(newFileManager);
            } else if (attribute instanceof List) {
                List<?> list = (List<?>) attribute;
                if (!list.isEmpty() && (list.get(0) instanceof FilePrim)) {
                    for (int j = 0; j < list.size(); j++) {
                        ((FilePrim) list.get(j)).setFileManager(newFileManager);
                    }
                }
            }
        }
    }

    /**
     * A node is the top of its own primitive hierarchy.
     */
    @Override
    public final Node getNodeParent() {
        return this;
    }

    /**
     * path[0] is the slot, and the rest is passed to the primitive stored there: [3,1] asks
     * attribute 3 to look up [1]. A slot that is not a PrimitiveParent raises ClassCastException.
     */
    @Override
    public Object lookUpComplexPrimitive(final int[] path) {
        Object r = dGet(path[0]);
        if (path.length > 1) {
            r = ((PrimitiveParent)r).lookUpComplexPrimitive(ArrayUtil.subArray(path, 1, path.length));
        }
        return r;
    }

    /**
     * Acts only when node is this very child instance, then calls move(index, i), which moves the
     * child at i to position index. It returns the child's earlier position, or -1.
     */
    @Override
    public int move(final int index, final Node node) {
        final int i = indexOf(node.tag);
        if (i != -1 && children.nodes.get(i) == node) {
            move(index, i);
        }
        return i;
    }

    void setOrdered() {
        flags |= ORDERED_FLAG;
    }

    private boolean isOrdered() {
        return (flags & ORDERED_FLAG) != 0;
    }

    /**
     * Marks this node and then its ancestors, stopping at the first ancestor that is already
     * marked.
     */
    void markPropagating() {
        flags |= PROPAGATING_FLAG;
        if (container != null && !container.isPropagating()) {
            container.markPropagating();
        }
    }

    private boolean isPropagating() {
        return (flags & PROPAGATING_FLAG) != 0;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Identity equality; hashCode returns the id, and this stays consistent because equal objects
     * are the same instance.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return id;
    }

    /**
     * Depends on slot order, unlike calculateNodeAttributeChecksum: for two slots with checksums
     * c0 and c1 the result is c0·997+c1.
     */
    public long getPropertyHash() {
        long res = 0;
        for (int i = 0; i < nodeDefault.baseCount; ++i) {
            res = res * 997L + nodeDefault.checksum(i, attributes[i]);
        }
        return res;
    }

    /**
     * Writes the persistent attributes inside an "at" element, without documentation comments, and
     * returns the text; an IOException from flushing is wrapped in FlException.
     */
    protected String attributesToXml() {
        StringWriter sw = new StringWriter();
        BufferedWriter bw = new BufferedWriter(sw);
        CsXMLWriter xw = new CsXMLWriter(bw);
        xw.startSection("at", new String[] {});
        writeAttributes(xw, false);
        xw.endSection();
        try {
            bw.flush();
        } catch (IOException ex) {
            throw new FlException(ex);
        }
        return sw.toString();
    }

    /**
     * The provider supplies this node's properties as XML. The anonymous reader hands the top
     * element to a NodeXmlReader for this node, so its nested elements fill the attributes.
     * Children are then fetched by id, built with their stored ids and times, registered with the
     * root, inserted, given their pending references, and loaded recursively, depth first.
     */
    protected void loadFromDatabase(DatabaseModelDataProvider p) {
        String pr = p.getNodeProperties(this.id);
        XmlElement reader = new XmlElement() {
            public XmlElement startElement(String element, Map<String, String> attributes) {
                return new NodeXmlReader(this, Node.this, root.getMetaModel(), true);
            }
            @Override
            public XmlElement endElement(String element) {
                return null;
            }
            public void addChild(String element, XmlElement reader) {
            }
        };

        XmlDocumentIo.parse(new StringReader(pr), reader);
        List<? extends DatabaseModelDataProvider.NodeDescriptor> children = p.getChildren(id);
        if (!children.isEmpty()) {
            this.children = new ChildList(children.size());
            ReferenceDatabase refDb = root.getReferenceDatabase();
            for (DatabaseModelDataProvider.NodeDescriptor child : children) {
                Node n = new Node(child.getTag(), root.lookupDefaults(this, child.getType(), child.getSubType()),
                                   child.getId(), child.getCreationTime(), child.getModificationTime(), root);
                n.name = child.getName();
                root.register(n);
                this.children.insertChild(n, -1);
                refDb.resolvePendingFor(n);
                n.loadFromDatabase(p);
            }
        }
    }

    /**
     * Compares by identity. Inside a collection, scanning stops at the first element that is not a
     * DReference.
     */
    @Override
    public boolean hasReference(DReference ref) {
        for (Object obj : attributes) {
            if (obj == ref) {
                return true;
            } else if (obj instanceof Collection) {
                // We don't know the generic type.
                for (Object item : ((Collection<?>) obj)) {
                    if (item instanceof DReference) {
                        if (item == ref) {
                            return true;
                        }
                    } else {
                        break;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Collects native primitives whose type is in fveTypes: descendants first, then this node's
     * own slots. The first child's list becomes the accumulator, and null is returned when nothing
     * matches.
     */
    public List<NativePrim> getNativePrims(final Set<BinaryType> fveTypes) {
        List<NativePrim> prims = null;
	    if (this.children != null) {
	        for (Node node : this.children.nodes) {
                final List<NativePrim> childPrims = node.getNativePrims(fveTypes);
                if (childPrims == null) {
                    continue;
                }
                if (prims == null) {
                    prims = childPrims;
                } else {
                    prims.addAll(childPrims);
                }
            }
        }
        for (Object attribute : this.attributes) {
            if (attribute instanceof NativePrim) {
                if (fveTypes.contains(((NativePrim) attribute).getType())) {
                    if (prims == null) {
                        prims = new ArrayList<NativePrim>();
                    }
                    prims.add((NativePrim) attribute);
                }
            } else if (attribute instanceof List) {
                final List<?> list = (List<?>) attribute;
                if (!list.isEmpty() && list.get(0) instanceof NativePrim) {
                    for (int j = 0; j < list.size(); ++j) {
                        if (fveTypes.contains(((NativePrim) list.get(j)).getType())) {
                            if (prims == null) {
                                prims = new ArrayList<NativePrim>();
                            }
                            prims.add((NativePrim) list.get(j));
                        }
                    }
                }
            }
        }
        return prims;
    }

    /**
     * Points copies at the same target node. A reference into a different root becomes unresolved,
     * and resolveNodeReference does nothing.
     */
    protected static class TrivialReferenceCopier extends ReferenceCopier {

        Root root;

        public TrivialReferenceCopier(Root root) {
            this.root = root;
        }

        @Override
        public void resolveNodeReference(Node oldNode, Node newNode) {
        }

        @Override
        public DReference copy(DReference ref) {
            if (ref == null) {
                return null;
            }
            Node n = ref.resolve();
            if (n != null && n.getRoot() != root) {
                return new DReference(root, null);
            }
            return new DReference(root, n);
        }
    }

    /**
     * Turns each reference into its attribute string and parses it again against the target root,
     * so the copy is resolved through the reference database. resolveNodeReference resolves
     * pending references for its first argument, which copy passes as the new node.
     */
    public static class RefDbReferenceCopier extends ReferenceCopier {

        ReferenceDatabase refDb;
        Root root;

        public RefDbReferenceCopier(ReferenceDatabase refDb, Root root) {
            this.refDb = refDb;
            this.root = root;
        }

        @Override
        public void resolveNodeReference(Node oldNode, Node newNode) {
            refDb.resolvePendingFor(oldNode);
        }

        @Override
        public DReference copy(DReference ref) {
            if (ref == null) {
                return null;
            }
            String refIdString = ref.toAttribute(Primitives.REFERENCE, ref);
            return (DReference) new DReference(root).fromAttribute(Primitives.REFERENCE, refIdString);
        }
    }

    /**
     * copyMap maps each source node to its copy. A reference to a source that has not been copied
     * yet is parked in refMap under that source, and it is pointed at the copy when
     * resolveNodeReference reaches the source. resolveReferences finally points the parked
     * references whose target lies in the target root at that original node.
     */
    private static class GeneralReferenceCopier extends ReferenceCopier {

        Root root;
        private final Map<Node, Node> copyMap = new HashMap<Node, Node>();
        private final MultiMap<Node, DReference> refMap;

        public GeneralReferenceCopier(Root root, MultiMap<Node, DReference> refMap) {
            this.root = root;
            this.refMap = refMap;
        }

        @Override
        public void resolveNodeReference(Node oldNode, Node newNode) {
            for (DReference ref : refMap.get(newNode)) {
                ref.resolveTo(oldNode);
            }
            refMap.removeKey(newNode);
            copyMap.put(newNode, oldNode);
        }

        @Override
        public DReference copy(DReference ref) {
            if (ref == null) {
                return null;
            }
            Node n = ref.resolve();
            Node copy = copyMap.get(n);
            DReference newRef = new DReference(root, copy);
            if (copy == null && n != null) {
                refMap.put(n, newRef);
            }
            return newRef;
        }

        public void resolveReferences() {
            for (Node node : refMap.keySet()) {
                for (DReference ref : refMap.get(node)) {
                    if (node.getRoot() == root) {
                        ref.resolveTo(node);
                    }
                }
            }
        }
    }

    /**
     * Drops geometry managers, CG handlers and non-copyable resources by returning null; every
     * other primitive is copied and taken over by the target root's resource provider.
     */
    public static class TrivialBinaryCopier implements IBinaryCopier {

        Root root;

        public TrivialBinaryCopier(Root root) {
            this.root = root;
        }

        @Override
        public NativePrim copy(NativePrim prim) {
            if (prim.getType() == BinaryType.GEOM_MANAGER || prim.getType() == BinaryType.NOT_COPYABLE) {
                return null;
            } else if (prim.getType() == BinaryType.CG_HANDLER) {
                return null;
            } else {
                final NativePrim nPrim = prim.getCopy();
                nPrim.takeOwnership(root.getResourceProvider());
                return nPrim;
            }
        }
    }

    /**
     * Non-copyable resources throw. Geometry managers and CG handlers are duplicated and bound
     * under a fresh id. Any other primitive from a different resource provider must be a GEOM: its
     * geometry is duplicated into the target binary manager under the same tag and index, and
     * every other type throws. The primitive is then copied.
     */
    private static class GeneralBinaryCopier implements IBinaryCopier {

        Root root;

        public GeneralBinaryCopier(Root root) {
            this.root = root;
        }

        @Override
        public NativePrim copy(NativePrim prim) {
            if (prim.getType() == BinaryType.NOT_COPYABLE) {
                throw new UnsupportedOperationException();
            } else if (prim.getType() == BinaryType.GEOM_MANAGER) {
                final long tag = root.getBinaryManager().getNextFreeId(BinaryType.GEOM_MANAGER);
                final GeomManager t = new GeomManager((GeomManager) prim.getNative());
                root.getBinaryManager().bindResource(prim.getType(), tag, new NativeResource[] { t });
                NativePrim nPrim = new NativePrim(prim.getType(), tag, 0);
                nPrim.takeOwnership(root.getResourceProvider());
                return nPrim;
            } else if (prim.getType() == BinaryType.CG_HANDLER) {
                final long tag = root.getBinaryManager().getNextFreeId(BinaryType.CG_HANDLER);
                final CGHandler t = new CGHandler((CGHandler) prim.getNative());
                root.getBinaryManager().bindResource(prim.getType(), tag, new NativeResource[] { t });
                NativePrim nPrim = new NativePrim(prim.getType(), tag, 0);
                nPrim.takeOwnership(root.getResourceProvider());
                return nPrim;
            } else {
                if (root.getResourceProvider() != prim.getProvider()) {
                    if (prim.getType() == BinaryType.GEOM) {
                        Geom copy = ((Geom) prim.getNative());
                        if (copy != null) {
                            final Geom geoRep = copy.duplicate();
                            root.getBinaryManager().bindResource(BinaryType.GEOM, prim.getNativeTag(), prim.getNativeIndex(), geoRep);
                        }
                    } else {
                        throw new UnsupportedOperationException();
                    }
                }
                final NativePrim nPrim = prim.getCopy();
                nPrim.takeOwnership(root.getResourceProvider());
                return nPrim;
            }
        }
    }

    /**
     * Copy this node into the root of the given node.
     *
     * @param target A node whose root receives the copy.
     */
    public Node copy(Node target, boolean complete, Node newContainer) {
        // Creates the copy in the target's root with the same tag, defaults and times, and adds it
        // to newContainer when one is given. Moving into a different root resolves references
        // through the reference database; otherwise they are copied as they are. With complete
        // set, non-persistent slots are copied too.
        ReferenceCopier refCopier;
        final Root targetRoot = target.getRoot();
        final boolean sameRoot = targetRoot == this.getRoot();
        Node node = targetRoot.newNodeWithTimes(tag, nodeDefault, creationTime, modificationTime);
        if (newContainer != null) {
            newContainer.addChild(node);
        }
        if (newContainer != null && !sameRoot) {
            refCopier = new RefDbReferenceCopier(targetRoot.getReferenceDatabase(), targetRoot);
        } else {
            refCopier = new TrivialReferenceCopier(targetRoot);
        }
        refCopier.resolveNodeReference(node, this);
        // Root.copying blocks a nested copy into the same root and is reset in finally, even when
        // copying fails.
        if (targetRoot.copying) {
            throw new IllegalStateException("Recursive copy not allowed");
        } else {
            targetRoot.copying = true;
            try {
                node.copyChildren(this, sameRoot, complete, refCopier, new TrivialBinaryCopier(targetRoot));
            } finally {
                targetRoot.copying = false;
            }
        }
        return node;
    }

    /**
     * Copies into target's root, or into this node's own root when target is null, without
     * attaching the copy. References to this node resolve to target when one is given, otherwise
     * to the new node. Parked references are settled once the whole subtree has been copied.
     */
    public Node copyGeneral(Node target, MultiMap<Node, DReference> refMap) {
        Root targetRoot;
        if (target != null) {
            targetRoot = target.getRoot();
        } else {
            targetRoot = this.getRoot();
        }
        boolean sameRoot = targetRoot == this.getRoot();
        GeneralReferenceCopier refCopier;
        Node node = targetRoot.newNodeWithTimes(tag, nodeDefault, creationTime, modificationTime);
        refCopier = new GeneralReferenceCopier(targetRoot, refMap);
        if (target != null) {
            refCopier.resolveNodeReference(target, this);
        } else {
            refCopier.resolveNodeReference(node, this);
        }
        if (targetRoot.copying) {
            throw new IllegalStateException("Recursive copy not allowed");
        } else {
            targetRoot.copying = true;
            try {
                node.copyChildren(this, sameRoot, false, refCopier, new GeneralBinaryCopier(targetRoot));
            } finally {
                targetRoot.copying = false;
            }
        }
        refCopier.resolveReferences();
        return node;
    }

    /**
     * Chooses how to copy by value kind: references go through the reference copier, resettable
     * and file primitives copy themselves for the new parent, native primitives go through the
     * binary copier, and any other value is shared as it is.
     */
    private Object copyValue(Object oldValue, boolean sameRoot, PrimitiveParent newParent, ReferenceCopier refCopier, IBinaryCopier bnCopier) {
        if (oldValue instanceof DReference) {
            return refCopier.copy((DReference) oldValue);
        } else if (oldValue instanceof Resettable) {
            return ((Resettable)oldValue).copy(newParent, refCopier);
        } else if (oldValue instanceof NativePrim) {
            return bnCopier.copy((NativePrim) oldValue);
        } else if (oldValue instanceof FilePrim) {
            return ((FilePrim) oldValue).copy((Node)newParent);
        } else {
            return oldValue;
        }
    }

    /**
     * Pre-order: this node's attributes first; then each child is created in this node's root,
     * inserted through addChild (so undo and events apply when this node is attached), registered
     * with the reference copier, and copied recursively.
     */
    private void copyChildren(Node source, boolean sameRoot, boolean complete, ReferenceCopier refCopier, IBinaryCopier bnCopier) {
        copyFrom(source, sameRoot, complete, refCopier, bnCopier);
        if (source.children != null) {
            for (Node child : source.children.nodes) {
                Node n2 = root.newNodeWithTimes(child.tag, child.nodeDefault, child.creationTime, child.modificationTime);
                this.addChild(n2);
                refCopier.resolveNodeReference(n2, child);
                n2.copyChildren(child, sameRoot, complete, refCopier, bnCopier);
            }
        }
    }

    /**
     * Copies either all slots or only the persistent ones. A slot is treated as a list when this
     * node's own slot holds an MList; the list is rebuilt element by element with the new list as
     * the parent of the copied values. Values are written directly, with no undo or events.
     */
    protected void copyFrom(Node source, boolean sameRoot, boolean complete, ReferenceCopier refCopier, IBinaryCopier bnCopier) {
        int nProps = complete ? this.attributes.length : this.nodeDefault.baseCount;
        this.name = source.name;
        if (source.isDerived()) {
            this.makeDerived();
        }
        for (int i = 0; i < nProps; i++) {
            if (this.attributes[i] instanceof MList) {
                @SuppressWarnings("unchecked")
                int sz = ((List<Object>) source.attributes[i]).size();
                @SuppressWarnings("unchecked")
                MList<Object> nL = this.newList(i, Collections.emptyList());
                nL.ensureCapacity2(sz);
                for (int lIx = 0; lIx < sz; lIx++) {
                        Object v = copyValue(((List<?>) source.attributes[i]).get(lIx), sameRoot, nL, refCopier, bnCopier);
                        nL.addInternal(v);
                }
                this.attributes[i] = nL;
            } else {
                this.attributes[i] = copyValue(source.attributes[i], sameRoot, this, refCopier, bnCopier);
            }
            if (this.attributes[i] instanceof ContainedPrimitive) {
                ((ContainedPrimitive) this.attributes[i]).setContainer(this, i);
            }
        }
    }

    /**
     * Overwrites target's slots with copies of source's, skipping property values and a list slot
     * named "dynprop". Rebuilt lists keep listener support when the source list had it. Nothing is
     * recorded and no event is sent.
     */
    public static void syncAttributes(Node target, Node source, boolean complete, ReferenceCopier refCopier, IBinaryCopier bnCopier) {
        int nProps = complete ? target.attributes.length : target.nodeDefault.baseCount;
        boolean sameRoot = target.getRoot() == source.getRoot();
        target.name = source.name;
        for (int i = 0; i < nProps; i++) {
            if (target.attributes[i] instanceof PropValuePrim || (target.attributes[i] instanceof MList && "dynprop".equals(target.getAttributeName(i)))) {
                continue;
            }
            if (target.attributes[i] instanceof MList) {
                @SuppressWarnings("unchecked")
                MList<Object> sourceList = (MList<Object>)source.attributes[i];
                @SuppressWarnings("unchecked")
                MList<Object> nL = target.newList(i, Collections.emptyList());
                if (sourceList.hasListeners()) {
                    nL.enableListeners();
                }
                int sz = sourceList.size();
                nL.ensureCapacity2(sz);
                for (int lIx = 0; lIx < sz; lIx++) {
                    Object v = target.copyValue(sourceList.get(lIx), sameRoot, nL, refCopier, bnCopier);
                    nL.addInternal(v);
                }
                target.attributes[i] = nL;
            } else {
                target.attributes[i] = target.copyValue(source.attributes[i], sameRoot, target, refCopier, bnCopier);
            }
            if (target.attributes[i] instanceof ContainedPrimitive) {
                ((ContainedPrimitive) target.attributes[i]).setContainer(target, i);
            }
        }
    }

    /**
     * Binds every contained primitive to this node and its slot; registerNode calls it as nodes
     * are added.
     */
    protected void adoptPrimitives() {
        for (int i = 0; i < attributes.length; ++i) {
            if (attributes[i] instanceof ContainedPrimitive) {
                ((ContainedPrimitive)attributes[i]).setContainer(this, i);
            }
        }
    }

    /**
     * Sends the event at most once and only for added nodes. The flag is set in finally, so a
     * failing handler does not cause a resend. getObjectEntity is called here and throws before
     * the root is fully loaded.
     */
    public void sendInitializedEvent() {
        if ((flags & INITIALIZED_FLAG) == 0 && isAdded()) {
            try {
                getRoot().getEventManager().sendNamedEvent(this, NAMED_EVENT.ADDCHILD_INITIALIZED, null, this.getObjectEntity());
            } finally {
                flags |= INITIALIZED_FLAG;
            }
        }
    }

    /**
     * Siblings return the other node's position minus this node's, so this at 1 and obj at 4 gives
     * 3. Otherwise the locations are compared level by level as oLoc minus loc. When one location
     * is a prefix of the other, the deeper node gives a positive result: this at [0,2] against obj
     * at [0] gives 1.
     */
    public int deletionOrder(Node obj) {
        if (this.container == obj.container) {
            return this.container.indexOf(obj.tag) - this.container.indexOf(this.tag);
        }
        final int[] loc = getLocation(), oLoc = obj.getLocation();
        int len = loc.length < oLoc.length ? loc.length : oLoc.length;
        for (int i = 0; i < len; ++i) {
            int r = oLoc[i] - loc[i];
            if (r != 0) {
                return r;
            }
        }
        return loc.length - oLoc.length;
    }
}
