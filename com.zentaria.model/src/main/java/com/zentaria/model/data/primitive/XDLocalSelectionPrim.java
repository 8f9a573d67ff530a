/*
 * A local selection primitive that adds a name, a reference to an attached extra-dimension feature
 * and an ordered list of child local selections. Edits such as setName, extraDim(newTag) and dSet
 * change the object returned by getEditableSelection and then pass it to set. The child list is
 * saved and loaded in three forms: XML through writeXml, createChildReader and a nested text
 * reader; binary through writeBinary and readBinary; and EMF through loadFromEmf. Each loaded or
 * assigned child gets a new prim id from a per-instance counter and has this object set as its
 * container with its list index; lookUpComplexPrimitive, dGet and dSet depend on those ids and
 * indices. Checksum, equality, clone, copy, disposal and reference handling all recurse into the
 * children and the attachDim reference.
 */
package com.zentaria.model.data.primitive;

import com.zentaria.model.data.Primitives;
import com.zentaria.model.data.ReferenceCopier;
import com.zentaria.model.dbimodel.AssocUpdate;
import com.zentaria.model.dbimodel.ExtraDimFeature;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.XDLocalSelection;
import com.zentaria.model.dbmodel.ModelDbUtil;
import com.zentaria.model.method.internal.IXDLocalSelectionInternal;
import com.zentaria.model.operations.operationID.ExtraDimOperationID;
import com.zentaria.model.selections.AbstractSelectionMethod;
import com.zentaria.model.selections.XDLocalSelectionMethod;
import com.zentaria.model.util.saveload.emfmigration.EMFAbstractSelection;
import com.zentaria.model.util.saveload.emfmigration.EMFSelection;
import com.zentaria.model.util.saveload.emfmigration.EMFXDLocalSelection;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.XmlElement;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.ArrayUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class XDLocalSelectionPrim extends LocalSelectionPrim implements IXDLocalSelectionInternal {

	/**
	 * Collects the text content of the attachDim and selectionName elements and stores it on the
	 * enclosing selection when the element ends.
	 */
	protected class XDLocalSelectionPrimXmlReader extends
			LocalSelectionPrimXmlReader {

		protected XDLocalSelectionPrimXmlReader(XmlElement parent,
				String elementType, Map<String, String> atts) {
			super(parent, elementType, atts);
			// The buffer is created only for these two element types, so for any other element it
			// stays null and addChild appends nothing.
			if (elementType.equals("attachDim"))
				textBuffer = new StringBuilder();
			if (elementType.equals("selectionName"))
				textBuffer = new StringBuilder();
		}

		private StringBuilder textBuffer;

		@Override
		public void addChild(String text, XmlElement child) {
			if (textBuffer != null)
				textBuffer.append(text);
			super.addChild(text, child);
		}

		@Override
		public XmlElement endElement(String name) {
			// Uses the element type this reader was created for
			if (elementType.equals("attachDim"))
				attachDim = referenceFromPath(textBuffer.toString());
			if (elementType.equals("selectionName"))
				XDLocalSelectionPrim.this.name = textBuffer.toString();
			return super.endElement(name);
		}

	}

	public XDLocalSelectionPrim() {
		super();
	}

	public XDLocalSelectionPrim(DReference reference, int entityDim,
			int[] entities) {
		super(reference, entityDim, entities);
	}

	public XDLocalSelectionPrim(String name) {
		super();
		this.name = name;
	}

	/**
	 * Null means unnamed; writeXml then omits the selectionName element.
	 */
	String name;

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		XDLocalSelectionPrim mod = (XDLocalSelectionPrim) getEditableSelection();
		mod.name = name;
		set(mod);
	}

	@Override
	public XDLocalSelectionMethod selectionMethod() {
		return (XDLocalSelectionMethod) super.selectionMethod();
	}

	/**
	 * Null stands for no child selections; setXdSelection stores null rather than an empty list,
	 * and getXdSelection returns an empty list in that case.
	 */
	ArrayList<LocalSelectionPrim> xdSelections;

	@Override
	public List<? extends LocalSelectionPrim> getXdSelection() {
		if (xdSelections == null)
			return Collections.emptyList();
		return Collections.unmodifiableList(xdSelections);
	}

	/**
	 * The clone gets its own list of cloned children, so later changes to one object's list do not
	 * affect the other.
	 */
	@Override
	public XDLocalSelectionPrim clone() {
		XDLocalSelectionPrim obj = (XDLocalSelectionPrim) super.clone();
		if (xdSelections != null) {
			obj.xdSelections = new ArrayList<LocalSelectionPrim>(
					xdSelections.size());
			for (int i = 0; i < xdSelections.size(); i++)
				obj.xdSelections.add((LocalSelectionPrim) xdSelections.get(i)
						.clone());
		}
		return obj;
	}

	public XDLocalSelectionPrim clone(String newName) {
		XDLocalSelectionPrim clone = clone();
		clone.name = newName;
		return clone;
	}

	@Override
	public String extraDim() {
		return selectionMethod().extraDim();
	}

	@Override
	public XDLocalSelection extraDim(String newTag) {
		// The try-with-resources block closes the history handle even if the edit throws; the
		// result comes from completeLog after set has committed the change.
		try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, newTag)) {
			XDLocalSelectionPrim modified = (XDLocalSelectionPrim) getEditableSelection();
			modified.selectionMethod().extraDim(newTag);
			set(modified);
			return mh.completeLog(this);
		}
	}

	@Override
	public LocalSelection extraDimSel(String newSel) {
		return selectionMethod().extraDimSel(newSel);
	}

	@Override
	public String[] extraDimSel() {
		return selectionMethod().extraDimSel();
	}

	DReference attachDim;

	@Override
	public void setAttachDim(ExtraDimFeature dim) {
		// Rejects an attach-dimensions feature only when both geometries are known and the
		// geometry or the dimension array differs from this selection's; a null dim, another
		// operation type or a missing geometry passes the check.
		if (dim != null
				&& ExtraDimOperationID.ATTACH_DIMENSIONS.getName().equals(
						dim.getOperationID()) && dim.selection().geom() != null
				&& geom() != null
				&& (!geom().equals(dim.selection().geom())
						|| !ArrayUtil.isEqual(dimension(), dim.selection().dimension())))
			throw new FlException("X_is_not_an_allowed_attached_dimension#"
					+ dim.tag());

		attachDim = referenceToEntity(dim);
	}

	@Override
	public ExtraDimFeature getAttachDim() {
		return (ExtraDimFeature) resolveEntity(attachDim);
	}

	/**
	 * The list must be non-null; its elements are copied into a new ArrayList, and an empty list
	 * leaves no children.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void setXdSelection(List<? extends LocalSelection> list) {
		// Detach the previous selections before replacing them
		if (xdSelections != null)
			xdSelections.forEach(e -> e.parent = null);
		if (list.size() != 0) {
			xdSelections = new ArrayList<LocalSelectionPrim>(
					(List<? extends LocalSelectionPrim>) list);
			for (int i = 0; i < xdSelections.size(); i++) {
				// Ids come from the counter, so children added by any assignment get ids never
				// used before on this instance.
				xdSelections.get(i).setPrimId(++counter);
				xdSelections.get(i).setContainer(this, i);
			}
			return;
		}
		xdSelections = null;
	}

	@Override
	protected AbstractSelectionMethod createSelectionMethod() {
		return new XDLocalSelectionMethod(this, getSynchMethod(), getParentEntity());
	}

	/**
	 * Only id[0] is used, and it is matched against child prim ids; null is returned when no child
	 * has that id.
	 */
	@Override
	public Object lookUpComplexPrimitive(int[] id) {
		for (LocalSelectionPrim el : xdSelections) {
			if (el.getPrimId() == id[0])
				return el;
		}
		return null;
	}

	/**
	 * Grows only; the value is never reset or reused, so prim ids stay unique across repeated
	 * reloads or replacements of the children.
	 */
	private int counter;

	@Override
	protected void writeXml(CsXMLWriter out) {
		super.writeXml(out);
		if (name != null)
			out.writeElement("selectionName", name);
		// Children are written only when the attached dimension resolves and is in the model;
		// otherwise just the name, if any, is written.
		if (getAttachDim() != null && getAttachDim().isInModel()) {
			out.writeElement("attachDim",
					attachDim.toAttribute(Primitives.REFERENCE, attachDim));

			if (xdSelections != null) {
				for (LocalSelectionPrim el : xdSelections)
					el.writeXMLSection(out, "xdSelection", new String[0], false);
			}
		}

	}

	@Override
	XmlElement createChildReader(XmlElement parent, String elementType,
			Map<String, String> atts) {
		// Each xdSelection element gets a child reader whose index is the list's current size, so
		// children keep their document order.
		if (elementType.equals("xdSelection")) {
			if (xdSelections == null)
				xdSelections = new ArrayList<LocalSelectionPrim>(2);
			SelectionXmlReader reader = new SelectionXmlReader(parent, this,
					elementType, xdSelections.size(), atts, null);
			AbstractSelectionPrim selection = reader.getSelection();
			if (selection instanceof LocalSelection) {
				LocalSelectionPrim selectionPrim = (LocalSelectionPrim) selection;
				selectionPrim.setPrimId(++counter);
				xdSelections.add(selectionPrim);
				return reader;
			} else {
				// A child that is not a local selection stops loading, because the list holds only
				// LocalSelectionPrim.
				throw new IllegalStateException(
						"Wrong selection type: "
								+ (selection != null ? selection.getClass()
										.getSimpleName() : ""));
			}
		}
		// Any other element goes to the nested reader, which handles attachDim and selectionName
		// text.
		return new XDLocalSelectionPrimXmlReader(parent, elementType, atts);
	}

	@Override
	protected void writeBinary(DataOutputStream ds) throws IOException {
		super.writeBinary(ds);
		Primitives.STRING.toBinary(ds, name);
		Primitives.REFERENCE.toBinary(ds, attachDim);
		if (xdSelections != null) {
			// DataOutputStream.write(int) stores only the low eight bits, so the child count
			// round-trips only for 0 to 255; readBinary reads it back with a single read().
			ds.write(xdSelections.size());
			for (int i = 0; i < xdSelections.size(); i++)
				Primitives.SELECTION.toBinary(ds, xdSelections.get(i));
		} else {
			ds.write(0);
		}
	}

	@Override
	protected void readBinary(DataInputStream ds) throws IOException {
		super.readBinary(ds);
		name = (String) Primitives.STRING.fromBinary(ds);
		attachDim = (DReference) Primitives.REFERENCE.fromBinary(
				this.getNodeParent(), ds);
		// read() returns -1 at end of stream; only a positive count builds the list, so -1 and 0
		// both leave xdSelections unchanged.
		int entries = ds.read();
		if (entries > 0) {
			xdSelections = new ArrayList<LocalSelectionPrim>(entries);
			LocalSelectionPrim selection;
			for (int i = 0; i < entries; i++) {
				selection = (LocalSelectionPrim) Primitives.SELECTION
						.fromBinary(this.getNodeParent(), ds);
				selection.setPrimId(++counter);
				selection.setContainer(this, xdSelections.size());
				xdSelections.add(selection);
			}
		}
	}

	@Override
	protected long checksum(long s0) {
		// Order-sensitive mix in wrapping long arithmetic: with super 1, name 2, reference 3 and
		// one child 4, s = 994009 + 1994 + 3 = 996006, then 997 * 996006 + 4 = 993017986. Swapping
		// two children changes the result.
		long s = 997L * 997L * super.checksum(s0);
		s = s + 997L * Primitives.STRING.getChecksum(name);
		s = s + Primitives.REFERENCE.getChecksum(attachDim);
		if (xdSelections != null) {
			for (SelectionPrim entity : xdSelections) {
				s = 997L * s + Primitives.SELECTION.getChecksum(entity);
			}
		}
		return s;
	}

	private int selectionCount() {
		return xdSelections != null ? xdSelections.size() : 0;
	}

	@Override
	public boolean equalsValue(Object obj, boolean matchNames) {
		if (obj instanceof XDLocalSelectionPrim == false)
			return false;
		XDLocalSelectionPrim other = (XDLocalSelectionPrim) obj;
		if (!super.equalsValue(other, matchNames))
			return false;
		if (FlStringUtil.equals(name, other.name) == false)
			return false;
		// The attached features are compared by identity. The counts are compared before the loop,
		// so other.xdSelections has an entry at every index used below.
		if (other.getAttachDim() != getAttachDim() || other.selectionCount() != selectionCount())
			return false;
		if (xdSelections != null) {
			for (int i = 0; i < xdSelections.size(); i++) {
				if (!xdSelections.get(i).equalsValue(other.xdSelections.get(i), matchNames))
					return false;
			}
		}
		return true;
	}

	/**
	 * The index is a position in the child list, the same one given to setContainer.
	 */
	@Override
	public Object dGet(int idx) {
		return xdSelections.get(idx);
	}

	@Override
	public void dSet(int idx, Object val) {
		XDLocalSelectionPrim mod = (XDLocalSelectionPrim) getEditableSelection();
		// The replacement goes into the editable selection's list, and set then commits it.
		mod.xdSelections.set(idx, (LocalSelectionPrim) val);
		set(mod);
	}

	@Override
	protected void assignFromFlagged(AbstractSelectionPrim selection,
			boolean copyPrimIds) {
		super.assignFromFlagged(selection, copyPrimIds);
		if (selection instanceof XDLocalSelectionPrim) {
			XDLocalSelectionPrim other = (XDLocalSelectionPrim) selection;
			name = other.name;
			// Records whether the reference object stays the same, so attachReference can tell a
			// new reference from a kept one.
			boolean same = attachDim == other.attachDim;
			attachDim = other.attachDim;
			// When both lists have the same size, the existing child objects are kept and updated
			// in place, which preserves their identity.
			if (xdSelections != null && other.xdSelections != null
					&& other.xdSelections.size() == xdSelections.size()) {
				for (int i = 0; i < xdSelections.size(); i++) {
					LocalSelectionPrim modifiedPrim = xdSelections.get(i);
					modifiedPrim.assignFromFlagged(other.xdSelections.get(i), copyPrimIds);
				}
			} else {
				if (xdSelections != null)
					xdSelections.forEach(e -> e.parent = null);
				// The other selection's list object itself is taken over, not copied; its elements
				// are renumbered and re-parented to this selection.
				xdSelections = ((XDLocalSelectionPrim) selection).xdSelections;
				if (xdSelections != null) {
					for (int i = 0; i < xdSelections.size(); i++) {
						xdSelections.get(i).setPrimId(++counter);
						xdSelections.get(i).setContainer(this, i);
					}
				}
			}
			if (attachDim != null)
				attachReference(attachDim, this, same);
		} else {
			// A source of another type clears attachDim and the children but leaves name as it is.
			attachDim = null;
			xdSelections = null;
		}
	}

	@Override
	protected void assignFrom(AbstractSelectionPrim selection) {
		// Calls the superclass's assignFromFlagged with copyPrimIds false, not this class's
		// override, so name, attachDim and the children are not assigned here.
		super.assignFromFlagged(selection, false);
	}

	@Override
	protected void loadFromEmf(EMFAbstractSelection selection) {
		super.loadFromEmf(selection);
		EMFXDLocalSelection s = (EMFXDLocalSelection) selection;
		attachDim = referenceFromEmf(s.getAttachDim());
		List<EMFSelection> sels = s.getEmfXdSelection();
		if (sels.size() > 0) {
			xdSelections = new ArrayList<LocalSelectionPrim>(sels.size());
			for (EMFSelection sel : sels) {
				// EMF children are always built as plain LocalSelectionPrim, numbered and attached
				// in list order.
				LocalSelectionPrim selPrim = new LocalSelectionPrim();
				selPrim.loadFromEmf(sel);
				selPrim.setPrimId(++counter);
				selPrim.setContainer(this, xdSelections.size());
				xdSelections.add(selPrim);
			}
		}
	}

	@Override
	public void assocUpdate(AssocUpdate u) {
		super.assocUpdate(u);
		for (LocalSelection selection : getXdSelection())
			((LocalSelectionPrim) selection).assocUpdate(u);
	}

	@Override
	public void finalDispose() {
		super.finalDispose();
		for (LocalSelectionPrim selection : getXdSelection())
			selection.finalDispose();
		if (attachDim != null)
			attachDim.finalDispose();
	}

	@Override
	public void setContainer(PrimitiveParent p, int id) {
		// Children get container ids 0, 1, 2 and so on in list order; attachDim gets -1, so it
		// cannot collide with a child index.
		super.setContainer(p, id);
		int xdSelId = 0;
		for (LocalSelectionPrim selection : getXdSelection())
			selection.setContainer(this, xdSelId++);
		if (attachDim != null)
			attachDim.setContainer(this, -1);
	}

	@Override
	public void reinitialize() {
		super.reinitialize();
		for (LocalSelectionPrim selection : getXdSelection())
			selection.reinitialize();
	}

	@Override
	public boolean hasReference(DReference ref) {
		// Matches by identity, checking attachDim first, then the superclass, then each child.
		if (attachDim == ref)
			return true;
		if (super.hasReference(ref))
			return true;
		if (xdSelections != null) {
			for (int i = 0; i < xdSelections.size(); i++) {
				if (xdSelections.get(i).hasReference(ref))
					return true;
			}
		}
		return false;
	}

	@Override
	public XDLocalSelectionPrim copy(PrimitiveParent parent, ReferenceCopier refC) {
		XDLocalSelectionPrim copy = (XDLocalSelectionPrim) super.copy(parent, refC);
		// Each child is replaced by its own copy with the new selection as parent, and the
		// attachDim reference is copied through the same ReferenceCopier.
		copy.attachDim = refC.copy(copy, attachDim);
		if (copy.xdSelections != null) {
			for (int i = 0; i < xdSelections.size(); i++) {
				LocalSelectionPrim selectionCopy = copy.xdSelections.get(i).copy(copy, refC);
				copy.xdSelections.set(i, selectionCopy);
			}
		}
		return copy;
	}

	@Override
	public XDLocalSelectionPrim copySelection() {
		XDLocalSelectionPrim copy = (XDLocalSelectionPrim) super.copySelection();
		// Same as copy, but references and children are duplicated through copyReference and
		// copySelection, without a ReferenceCopier.
		if (attachDim != null)
			copy.attachDim = attachDim.copyReference(copy);
		if (copy.xdSelections != null) {
			for (int i = 0; i < xdSelections.size(); i++) {
				LocalSelectionPrim selectionCopy = copy.xdSelections.get(i).copySelection();
				copy.xdSelections.set(i, selectionCopy);
			}
		}
		return copy;
	}

	@Override
	public void clearInvalidReferences() {
		super.clearInvalidReferences();
		// Cleaning recurses into every child and then into the attachDim reference.
		if (xdSelections != null) {
			for (LocalSelectionPrim selection : xdSelections)
				selection.clearInvalidReferences();
		}
		if (attachDim != null)
			attachDim.clearInvalidReferences();
	}

}
