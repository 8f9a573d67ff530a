/*
 * Keeps a geometric object selection that can follow a named geometric object selection through a
 * stored reference. The reference is resolved on demand and handled alongside the superclass state
 * for XML and binary saving, the checksum, comparison, copying and disposal. While the primitive
 * sits in a node tree, a lazily made handler listens on the named selection's node for attribute
 * changes and removal. A change touches this primitive; a removal first clears the external
 * content in the selection method. Handlers should be removed before the reference changes and
 * added after, since both steps find the node through it.
 */
package com.zentaria.model.data.primitive;

import com.zentaria.model.method.HideDrawMethod;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.data.ReferenceCopier;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.GeomObjectSelectionFeature;
import com.zentaria.model.method.internal.ILocalGeomObjectSelectionInternal;
import com.zentaria.model.selections.GeomObjectSelectionMethod;
import com.zentaria.model.selections.LocalGeomObjectSelectionMethod;
import com.zentaria.model.util.saveload.emfmigration.EMFAbstractSelection;
import com.zentaria.model.util.saveload.emfmigration.EMFLocalGeomObjectSelection;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.interfaces.XmlElement;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Geometric object selection of a feature. It either holds its own objects or follows a named
 * geometric object selection, whose content the selection method copies in; a change of the
 * named selection touches this one and its removal detaches it.
 */
public class LocalGeomObjectSelectionPrim extends GeomObjectSelectionPrim implements ILocalGeomObjectSelectionInternal {
    /**
     * These tags pair each registration in addEventHandlers with its removal in
     * removeEventHandlers, so the add and remove calls must use the same strings.
     */
    private static final String NAMED_CHANGED_TAG = "NamedSelectionChanged";
    private static final String NAMED_REMOVED_TAG = "NamedSelectionRemoved";

    /** The named selection followed, or null. */
    private DReference namedSelection;

    private IEventHandler namedHandler;

    public LocalGeomObjectSelectionPrim() {
    }

    @Override
    protected GeomObjectSelectionMethod isReferenceable() {
        // Builds a LocalGeomObjectSelectionMethod bound to this primitive and its parent entity;
        // selectionMethod() casts to this type, so the method kept by the superclass must be one
        // of these.
        return new LocalGeomObjectSelectionMethod(this, getParentEntity());
    }

    @Override
    public LocalGeomObjectSelectionMethod selectionMethod() {
        return (LocalGeomObjectSelectionMethod) super.selectionMethod();
    }

    @Override
    public GeomObjectSelectionFeature getNamedSelection() {
        // Resolved on every call rather than cached, so the result follows the reference's current
        // target.
        return (GeomObjectSelectionFeature) resolveEntity(namedSelection);
    }

    @Override
    public void setNamedSelection(GeomObjectSelectionFeature n) {
        // Passing null cuts the link. Event handlers are not moved here, because
        // removeEventHandlers and addEventHandlers find the node through this reference; callers
        // remove them before the change and add them after.
        namedSelection = n == null ? null : referenceToEntity(n);
    }

    /** Brings this local selection up to date for the hide-draw entity that owns it. */
    public void updateHideDrawSelection(HideDrawMethod hideDraw) {
        hideDraw.updateSelection(selectionMethod());
    }

    private IEventHandler namedHandler() {
        // Made once and cached, because removeEventHandlers must pass the same handler object that
        // was registered. A null field there means nothing was registered.
        if (namedHandler == null) {
            namedHandler = IEventHandler.makeHandler(this::namedSelectionEvent, getParentEntity());
        }
        return namedHandler;
    }

    /** A change of the named selection touches this one; its removal detaches this one. */
    private void namedSelectionEvent(NodeEvent event) {
        // On removal the external content is cleared before the touch, so the update sees the
        // selection without the removed one's objects.
        if (event.type == NODE_EVENT_TYPES.REMOVE) {
            selectionMethod().clearExternal();
        }
        touch();
    }

    @Override
    public void addEventHandlers(boolean doInit) {
        GeomObjectSelectionFeature sf = getNamedSelection();
        // There is nothing to listen to without a named selection, and a primitive outside a node
        // tree registers nothing.
        if (sf == null || getNodeParent() == null) {
            return;
        }
        Node node = sf.getNode();
        // Both registrations go on the named selection's own node with the same handler: ATTRIBUTE
        // covers changes of its content, REMOVE covers its deletion.
        node.getEventManager().addEventHandler(false, node, NAMED_CHANGED_TAG, namedHandler(), NODE_EVENT_TYPES.ATTRIBUTE, false, false);
        node.getEventManager().addEventHandler(false, node, NAMED_REMOVED_TAG, namedHandler(), NODE_EVENT_TYPES.REMOVE, false, false);
        // doInit forces one touch, so the content is refreshed from the named selection at once.
        if (doInit) {
            touch();
        }
    }

    @Override
    public void removeEventHandlers() {
        GeomObjectSelectionFeature sf = getNamedSelection();
        // A null handler means addEventHandlers never registered anything on this instance.
        if (sf == null || namedHandler == null) {
            return;
        }
        Node node = sf.getNode();
        node.getEventManager().removeEventHandler(false, node, namedHandler, NODE_EVENT_TYPES.ATTRIBUTE, NAMED_CHANGED_TAG, false);
        node.getEventManager().removeEventHandler(false, node, namedHandler, NODE_EVENT_TYPES.REMOVE, NAMED_REMOVED_TAG, false);
    }

    @Override
    protected void writeXMLBody(CsXMLWriter out) {
        super.writeXMLBody(out);
        // A reference that no longer resolves is not written, so a reload gives an unlinked
        // selection rather than a dangling link.
        if (namedSelection != null && namedSelection.resolve() != null) {
            out.writeElement("namedSelection", namedSelection.toAttribute(Primitives.REFERENCE, namedSelection));
        }
    }

    @Override
    XmlElement createChildXmlReader(XmlElement parentReader, String tag, Map<String, String> attr) {
        // Only this tag is intercepted; the superclass reads every other child element.
        if (tag.equals("namedSelection")) {
            return new NamedSelectionXmlReader(parentReader);
        }
        return super.createChildXmlReader(parentReader, tag, attr);
    }

    /** Reads the path of the named selection from the element text. */
    private class NamedSelectionXmlReader implements XmlElement {
        private final XmlElement parentReader;
        private final StringBuilder text = new StringBuilder();

        NamedSelectionXmlReader(XmlElement parentReader) {
            this.parentReader = parentReader;
        }

        @Override
        public XmlElement startElement(String name, Map<String, String> attributes) {
            // Nested elements are skipped; only the text inside counts.
            return new Node.IgnoreElementReader(this);
        }

        @Override
        public XmlElement endElement(String name) {
            // The collected text is turned into the reference. Returning the parent reader resumes
            // parsing at the enclosing element.
            namedSelection = referenceFromPath(text.toString());
            return parentReader;
        }

        @Override
        public void addChild(String name, XmlElement child) {
            // Text arrives through the name argument and may come in several chunks, so the chunks
            // are appended until the element ends.
            text.append(name);
        }
    }

    @Override
    protected void writeBinaryBody(DataOutputStream out) throws IOException {
        super.writeBinaryBody(out);
        // The reference is written after the superclass body. readBinaryBody reads in the same
        // order, so the two methods must change together.
        Primitives.REFERENCE.toBinary(out, namedSelection);
    }

    @Override
    protected void readBinaryBody(DataInputStream in) throws IOException {
        super.readBinaryBody(in);
        namedSelection = (DReference) Primitives.REFERENCE.fromBinary(this.getNodeParent(), in);
    }

    @Override
    protected long transformChecksum(long seed) {
        // Folds the reference into the superclass value. For example, a superclass checksum of 5
        // and a reference checksum of 3 give 997 * 5 + 3 = 4988.
        return 997L * super.transformChecksum(seed) + Primitives.REFERENCE.getChecksum(namedSelection);
    }

    @Override
    protected void copyStateFrom(AbstractSelectionPrim src, boolean external) {
        super.copyStateFrom(src, external);
        if (src instanceof LocalGeomObjectSelectionPrim) {
            // same records whether both already share one reference object; attachReference
            // receives it along with the reference.
            boolean same = namedSelection == ((LocalGeomObjectSelectionPrim) src).namedSelection;
            namedSelection = ((LocalGeomObjectSelectionPrim) src).namedSelection;
            if (namedSelection != null) {
                attachReference(namedSelection, this, same);
            }
        } else {
            // A source of another kind has no link, so this selection becomes unlinked too.
            namedSelection = null;
        }
    }

    @Override
    protected void loadFromEmf(EMFAbstractSelection emf) {
        super.loadFromEmf(emf);
        // Only migration data of the local kind carries a named selection; other kinds leave the
        // field unchanged.
        if (emf instanceof EMFLocalGeomObjectSelection) {
            namedSelection = referenceFromEmf(((EMFLocalGeomObjectSelection) emf).getNamedSelection());
        }
    }

    @Override
    public boolean equalsValue(Object other, boolean readFromSave) {
        if (!(other instanceof LocalGeomObjectSelectionPrim) || !super.equalsValue(other, readFromSave)) {
            return false;
        }
        DReference otherNamed = ((LocalGeomObjectSelectionPrim) other).namedSelection;
        // Two unlinked selections are equal; otherwise the references decide through equals.
        return namedSelection == null ? otherNamed == null : namedSelection.equals(otherNamed);
    }

    @Override
    public void finalDispose() {
        super.finalDispose();
        if (namedSelection != null) {
            // The reference is disposed together with its owner.
            namedSelection.finalDispose();
        }
    }

    @Override
    public void setContainer(PrimitiveParent par, int index) {
        super.setContainer(par, index);
        if (namedSelection != null) {
            // Each time this primitive is moved, the reference's container is reset to this
            // primitive with index -1.
            namedSelection.setContainer(this, -1);
        }
    }

    @Override
    public boolean hasReference(DReference ref) {
        // This is an identity check, so only this exact reference object matches here.
        return namedSelection == ref || super.hasReference(ref);
    }

    @Override
    public LocalGeomObjectSelectionPrim copy(PrimitiveParent container, ReferenceCopier mgr) {
        LocalGeomObjectSelectionPrim copy = (LocalGeomObjectSelectionPrim) super.copy(container, mgr);
        // The copier builds a reference that belongs to the copy.
        copy.namedSelection = mgr.copy(copy, namedSelection);
        // The cached handler captured the original instance through this::namedSelectionEvent, so
        // the copy must build its own on first use.
        copy.namedHandler = null;
        return copy;
    }

    @Override
    public void clearInvalidReferences() {
        super.clearInvalidReferences();
        if (namedSelection != null) {
            namedSelection.clearInvalidReferences();
        }
    }
}
