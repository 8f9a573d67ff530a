/*
 * Keeps a selection that is either manual or follows a named selection through a stored reference;
 * while it is linked, getActiveSelection walks on to the named selection's content. The primitive
 * is its own event handler. Registered on the named selection's node, it touches itself on
 * attribute changes; on removal it first copies the named content in and drops the link. Copying
 * state, XML, binary, checksum and migration each pass through a chain of protected methods before
 * they reach the superclass and then the reference, so subclasses can hook in at any step.
 * Handlers must be removed while the reference still resolves, because removal finds the node
 * through it.
 */
package com.zentaria.model.data.primitive;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.data.ReferenceCopier;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.dbmodel.ModelDbUtil;
import com.zentaria.model.method.internal.ILocalSelectionInternal;
import com.zentaria.model.selections.AbstractSelectionMethod;
import com.zentaria.model.selections.LocalSelectionMethod;
import com.zentaria.model.util.saveload.emfmigration.EMFAbstractSelection;
import com.zentaria.model.util.saveload.emfmigration.EMFLocalSelection;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.interfaces.XmlElement;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Selection of a feature. It is either manual, with its own content, or it follows a named
 * selection: then the content is that of the named selection, and a change of the named
 * selection touches this one. Before a manual edit the named content is copied in and the link
 * dropped.
 */
public class LocalSelectionPrim extends SelectionPrim implements ILocalSelectionInternal, IEventHandler {
   /**
    * These tags pair each registration in addEventHandlers with its removal in
    * removeEventHandlers; the strings must match.
    */
   private static final String NAMED_CHANGED_TAG = "NamedSelectionChanged";
   private static final String NAMED_REMOVED_TAG = "NamedSelectionRemoved";

   /** The named selection followed, or null for a manual selection. */
   DReference namedSelection;

   /** Id of this selection inside a selection that holds several, such as an extra-dimension one. */
   private int primId;

   public LocalSelectionPrim() {
   }

   public LocalSelectionPrim(DReference ref, int dim, int[] entities) {
      // The reference, dimension and entity ids go to SelectionPrim unchanged, and the new
      // selection starts unlinked.
      super(ref, dim, entities);
   }

   int getPrimId() {
      return primId;
   }

   void setPrimId(int id) {
      this.primId = id;
   }

   @Override
   protected AbstractSelectionMethod createSelectionMethod() {
      // selectionMethod() casts to LocalSelectionMethod, so the method made here must stay of that
      // type.
      return new LocalSelectionMethod(this, getSynchMethod(), getParentEntity());
   }

   @Override
   public LocalSelectionMethod selectionMethod() {
      return (LocalSelectionMethod) super.selectionMethod();
   }

   /** While a named selection is followed, the content comes from its selection. */
   @Override
   public SelectionPrim getActiveSelection() {
      SelectionFeature sf = getNamedSelection();
      // This recurses, so a chain of linked selections ends at the last one that holds its own
      // content. If the named feature's selection is not a SelectionPrim, this selection's own
      // content is used instead.
      if (sf != null && sf.getSelection() instanceof SelectionPrim) {
         return ((SelectionPrim) sf.getSelection()).getActiveSelection();
      }
      return this;
   }

   @Override
   public SelectionFeature getNamedSelection() {
      return (SelectionFeature) resolveEntity(namedSelection);
   }

   @Override
   public void setNamedSelection(SelectionFeature n) {
      // Passing null cuts the link. Event handlers are not moved here; callers remove them before
      // the change and add them after.
      namedSelection = n == null ? null : referenceToEntity(n);
   }

   /** Points the link at another named selection; the caller moves the event handlers. */
   @Override
   public void updateNamedSelectionReference(SelectionFeature n) {
      setNamedSelection(n);
   }

   @Override
   public LocalSelection named(String selTag) {
      // The handle opens a history entry under the tag, and try-with-resources closes it even if
      // the edit throws.
      try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, selTag)) {
         // The tag is applied to an editable copy, which set() then puts in place; completeLog
         // returns the result for this selection.
         LocalSelectionPrim editable = (LocalSelectionPrim) getEditableSelection();
         editable.selectionMethod().named(selTag);
         set(editable);
         return mh.completeLog(this);
      }
   }

   @Override
   public String named() {
      return selectionMethod().named();
   }

   @Override
   public ILocalSelectionInternal createLocalSelection() {
      // Returns a new, unlinked instance.
      return new LocalSelectionPrim();
   }

   /**
    * Copies the content of the named selection into this selection and drops the link, so that an
    * edit starts from what the selection showed.
    */
   @Override
   public void internalizeNamedSelection() {
      SelectionFeature sf = getNamedSelection();
      if (sf == null) {
         return;
      }
      // This must run before namedSelection is cleared. removeEventHandlers finds the node through
      // the reference and returns early once it is null, which would leave this instance
      // registered.
      removeEventHandlers();
      SelectionPrim content = getActiveSelection();
      // Calls SelectionPrim's copy directly and skips this class's chain, which would also
      // overwrite the link. When the named feature's selection is not a SelectionPrim, content is
      // this and nothing is copied, but the link is still dropped.
      if (content != this) {
         super.copyStateFrom(content, false);
      }
      namedSelection = null;
   }

   /** Registers for changes and removal of the named selection followed. */
   @Override
   public void addEventHandlers(boolean doInit) {
      SelectionFeature sf = getNamedSelection();
      if (sf == null || getNodeParent() == null) {
         return;
      }
      Node node = sf.getNode();
      // This instance is itself the handler, so handleEvent receives both the ATTRIBUTE and the
      // REMOVE events.
      node.getEventManager().addEventHandler(false, node, NAMED_CHANGED_TAG, this, NODE_EVENT_TYPES.ATTRIBUTE, false, false);
      node.getEventManager().addEventHandler(false, node, NAMED_REMOVED_TAG, this, NODE_EVENT_TYPES.REMOVE, false, false);
      // doInit forces one touch, so the content reflects the named selection at once.
      if (doInit) {
         touch();
      }
   }

   @Override
   public void removeEventHandlers() {
      SelectionFeature sf = getNamedSelection();
      // There is no cached handler to check here, because this instance itself was registered.
      if (sf == null) {
         return;
      }
      Node node = sf.getNode();
      node.getEventManager().removeEventHandler(false, node, this, NODE_EVENT_TYPES.ATTRIBUTE, NAMED_CHANGED_TAG, false);
      node.getEventManager().removeEventHandler(false, node, this, NODE_EVENT_TYPES.REMOVE, NAMED_REMOVED_TAG, false);
   }

   /** A change of the named selection touches this one; its removal keeps its content here. */
   @Override
   public void handleEvent(NodeEvent event) {
      if (event.type == NODE_EVENT_TYPES.REMOVE) {
         // On removal the content is taken in before the touch, so the selection keeps what it
         // showed and ends unlinked.
         internalizeNamedSelection();
      }
      touch();
   }

   @Override
   public PrimitiveModelEntity getOwner() {
      return getParentEntity();
   }

   // Copying state: copyStateFrom -> copyFrom -> assignFromFlagged, so subclasses hook in at
   // either level.

   @Override
   protected void copyStateFrom(AbstractSelectionPrim source, boolean overwriteParent) {
      // All three levels end in assignFromFlagged. An override at any level that does not pass the
      // call on also skips copying the link.
      copyFrom(source, overwriteParent);
   }

   protected void copyFrom(AbstractSelectionPrim source, boolean flag) {
      assignFromFlagged(source, flag);
   }

   protected void assignFromFlagged(AbstractSelectionPrim source, boolean flag) {
      super.copyStateFrom(source, flag);
      if (source instanceof LocalSelectionPrim) {
         // same records whether both already share one reference object; attachReference receives
         // it along with the reference.
         boolean same = namedSelection == ((LocalSelectionPrim) source).namedSelection;
         namedSelection = ((LocalSelectionPrim) source).namedSelection;
         if (namedSelection != null) {
            attachReference(namedSelection, this, same);
         }
      } else {
         // A source of another kind has no link, so this selection becomes unlinked too.
         namedSelection = null;
      }
   }

   protected void assignFrom(AbstractSelectionPrim source) {
      // Behaves like copyStateFrom with the flag false.
      assignFromFlagged(source, false);
   }

   // XML: writeXMLBody -> writeXmlSection -> writeXml.

   @Override
   protected void writeXMLBody(CsXMLWriter writer) {
      writeXmlSection(writer);
   }

   protected void writeXmlSection(CsXMLWriter writer) {
      writeXml(writer);
   }

   protected void writeXml(CsXMLWriter writer) {
      super.writeXMLBody(writer);
      // A reference that no longer resolves is not written, so a reload gives an unlinked
      // selection.
      if (namedSelection != null && namedSelection.resolve() != null) {
         writer.writeElement("namedSelection", namedSelection.toAttribute(Primitives.REFERENCE, namedSelection));
      }
   }

   @Override
   XmlElement createChildXmlReader(XmlElement parent, String elementName, Map<String, String> attributes) {
      // Every child element gets a LocalSelectionPrimXmlReader, which handles the namedSelection
      // tag itself and passes the rest to SelectionPrimXmlReader.
      return createXmlReader(parent, elementName, attributes);
   }

   XmlElement createXmlReader(XmlElement parent, String elementName, Map<String, String> attributes) {
      return createChildReader(parent, elementName, attributes);
   }

   XmlElement createChildReader(XmlElement parent, String elementName, Map<String, String> attributes) {
      return new LocalSelectionPrimXmlReader(parent, elementName, attributes);
   }

   /**
    * Reads the elements of a local selection; the text of a namedSelection element is the path of
    * the named selection.
    */
   protected class LocalSelectionPrimXmlReader extends SelectionPrimXmlReader {
      protected final String elementType;
      private StringBuilder namedText;

      protected LocalSelectionPrimXmlReader(XmlElement parent, String elementType, Map<String, String> attributes) {
         super(parent, elementType, attributes);
         this.elementType = elementType;
         // Only a namedSelection element collects text. For any other element namedText stays
         // null, and text goes only to the superclass reader.
         if (elementType.equals("namedSelection")) {
            namedText = new StringBuilder();
         }
      }

      @Override
      public void addChild(String text, XmlElement child) {
         if (namedText != null) {
            // Text is appended as it arrives, since it may come in several chunks.
            namedText.append(text);
         }
         super.addChild(text, child);
      }

      @Override
      public XmlElement endElement(String name) {
         if (namedText != null) {
            // The reference is set from the collected path before the superclass reader ends the
            // element.
            namedSelection = referenceFromPath(namedText.toString());
         }
         return super.endElement(name);
      }
   }

   // Binary: writeBinaryBody -> writeBinary, readBinaryBody -> readBinary.

   @Override
   protected void writeBinaryBody(DataOutputStream out) throws IOException {
      writeBinary(out);
   }

   protected void writeBinary(DataOutputStream out) throws IOException {
      super.writeBinaryBody(out);
      // The reference is written after the superclass body. readBinary reads in the same order, so
      // the two methods must change together.
      Primitives.REFERENCE.toBinary(out, namedSelection);
   }

   @Override
   protected void readBinaryBody(DataInputStream in) throws IOException {
      readBinary(in);
   }

   protected void readBinary(DataInputStream in) throws IOException {
      super.readBinaryBody(in);
      // The reference is read with this primitive's node parent as context.
      namedSelection = (DReference) Primitives.REFERENCE.fromBinary(this.getNodeParent(), in);
   }

   // Checksum: transformChecksum -> computeChecksum -> checksum.

   @Override
   protected long transformChecksum(long currentChecksum) {
      return computeChecksum(currentChecksum);
   }

   protected long computeChecksum(long currentChecksum) {
      return checksum(currentChecksum);
   }

   protected long checksum(long currentChecksum) {
      // Folds the reference into the superclass value. For example, a superclass checksum of 5 and
      // a reference checksum of 3 give 997 * 5 + 3 = 4988.
      return 997L * super.transformChecksum(currentChecksum) + Primitives.REFERENCE.getChecksum(namedSelection);
   }

   @Override
   protected void loadFromEmf(EMFAbstractSelection selection) {
      migrateFrom(selection);
   }

   protected void migrateFrom(EMFAbstractSelection selection) {
      super.loadFromEmf(selection);
      if (selection instanceof EMFLocalSelection) {
         // Only migration data of the local kind carries a named selection; other kinds leave the
         // field unchanged.
         namedSelection = referenceFromEmf(((EMFLocalSelection) selection).getNamedSelection());
      }
   }

   @Override
   public boolean equalsValue(Object obj, boolean ignoreChildren) {
      if (!(obj instanceof LocalSelectionPrim) || !super.equalsValue(obj, ignoreChildren)) {
         return false;
      }
      DReference other = ((LocalSelectionPrim) obj).namedSelection;
      // Two unlinked selections are equal; otherwise the references decide through equals.
      return namedSelection == null ? other == null : namedSelection.equals(other);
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
   public void setContainer(PrimitiveParent parent, int index) {
      super.setContainer(parent, index);
      if (namedSelection != null) {
         // Each time this primitive is moved, the reference's container is reset to this primitive
         // with index -1.
         namedSelection.setContainer(this, -1);
      }
   }

   @Override
   public boolean hasReference(DReference reference) {
      // This is an identity check, so only this exact reference object matches here.
      return namedSelection == reference || super.hasReference(reference);
   }

   @Override
   public LocalSelectionPrim copy(PrimitiveParent parent, ReferenceCopier copier) {
      LocalSelectionPrim copy = (LocalSelectionPrim) super.copy(parent, copier);
      // The copier builds a reference that belongs to the copy.
      copy.namedSelection = copier.copy(copy, namedSelection);
      return copy;
   }

   @Override
   public LocalSelectionPrim copySelection() {
      LocalSelectionPrim copy = (LocalSelectionPrim) super.copySelection();
      if (namedSelection != null) {
         // copyReference binds the new reference to the copy. With no link, the field is left as
         // super.copySelection set it.
         copy.namedSelection = namedSelection.copyReference(copy);
      }
      return copy;
   }

   @Override
   public void clearInvalidReferences() {
      super.clearInvalidReferences();
      if (namedSelection != null) {
         // The reference clears its own invalid targets after the superclass has cleared its own.
         namedSelection.clearInvalidReferences();
      }
   }
}
