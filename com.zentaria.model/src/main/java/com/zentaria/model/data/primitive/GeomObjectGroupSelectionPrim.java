/*
 * Holds a geometric object selection that also carries groups: a group-selection index array, a
 * matrix of extra numbers, a warning text and an ordered list of SelectionGroupPrim children. Each
 * mutator works copy-and-swap: getTypeName supplies the edit copy, the change is made through that
 * copy's GeomObjectGroupSelectionMethod, set(copy) installs it, and checkTouched compares against
 * the selection key read before the edit. A change of the "p:input" attribute clears the groups
 * and re-initialises the selection, then a DEFEATURING_FOUND event is sent. The same four fields
 * plus the groups are written and read as XML, binary and EMF data, and they feed equality and the
 * checksum, so all of these must change together.
 */
package com.zentaria.model.data.primitive;

import com.zentaria.loader.ModelLoader;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.data.ReferenceCopier;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.GeomObjectGroupSelection;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.dbmodel.ModelDbUtil;
import com.zentaria.model.method.internal.IGeomObjectGroupSelectionInternal;
import com.zentaria.model.selections.AbstractSelectionMethod;
import com.zentaria.model.selections.GeomObjectGroupSelectionMethod;
import com.zentaria.model.selections.GeomObjectSelectionMethod;
import com.zentaria.model.util.ModelCustomDataTypeConverter;
import com.zentaria.model.util.saveload.emfmigration.EMFAbstractSelection;
import com.zentaria.model.util.saveload.emfmigration.EMFGeomObjectGroupSelection;
import com.zentaria.model.util.saveload.emfmigration.EMFSelectionGroup;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.XmlElement;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GeomObjectGroupSelectionPrim extends GeomObjectSelectionPrim implements IEventHandler, IGeomObjectGroupSelectionInternal {
    /**
     * Each set, add, init, all, clear, object and remove override below only delegates to the
     * superclass and casts the result to the narrower GeomObjectGroupSelection return type.
     */
    @Override
    public GeomObjectGroupSelection set(String selectedString, int dim) {
        return (GeomObjectGroupSelection)super.set(selectedString, dim);
    }

    @Override
    public GeomObjectGroupSelection set(String selectedString, int dim, int... selectedEnts) {
        return (GeomObjectGroupSelection)super.set(selectedString, dim, selectedEnts);
    }

    @Override
    public GeomObjectGroupSelection set(String selectedString, int[] selectedEnts) {
        return (GeomObjectGroupSelection)super.set(selectedString, selectedEnts);
    }

    @Override
    public GeomObjectGroupSelection set(String... selectedStringArr) {
        return (GeomObjectGroupSelection)super.set(selectedStringArr);
    }

    @Override
    public GeomObjectGroupSelection add(String selectedString, int dim, int... selectedEnts) {
        return (GeomObjectGroupSelection)super.add(selectedString, dim, selectedEnts);
    }

    @Override
    public GeomObjectGroupSelection add(String selectedString, int[] selectedEnts) {
        return (GeomObjectGroupSelection)super.add(selectedString, selectedEnts);
    }

    @Override
    public GeomObjectGroupSelection add(String... selectedStringArr) {
        return (GeomObjectGroupSelection)super.add(selectedStringArr);
    }

    @Override
    public GeomObjectGroupSelection init() {
        return (GeomObjectGroupSelection)super.init();
    }

    @Override
    public GeomObjectGroupSelection init(int dim) {
        return (GeomObjectGroupSelection)super.init(dim);
    }

    @Override
    public GeomObjectGroupSelection all(String selectedString) {
        return (GeomObjectGroupSelection)super.all(selectedString);
    }

    @Override
    public GeomObjectGroupSelection clear(String selectedString) {
        return (GeomObjectGroupSelection)super.clear(selectedString);
    }

    @Override
    public GeomObjectGroupSelection object(String geomStr) {
        return (GeomObjectGroupSelection)super.object(geomStr);
    }

    @Override
    public GeomObjectGroupSelection object(String geomStr, int dim) {
        return (GeomObjectGroupSelection)super.object(geomStr, dim);
    }

    @Override
    public GeomObjectGroupSelection remove(String objectArray, int minDim, int... selectedEnts) {
        return (GeomObjectGroupSelection)super.remove(objectArray, minDim, selectedEnts);
    }

    @Override
    public GeomObjectGroupSelection remove(String... selectedStringArr) {
        return (GeomObjectGroupSelection)super.remove(selectedStringArr);
    }

    @Override
    public int[] getGroupSelection() {
        // A null array is reported as a new empty array, never as null; a stored array is returned
        // as is, not copied.
        return groupSelection == null ? new int[0] : groupSelection;
    }

    @Override
    public void setGroupSelection(int[] selection) {
        // checkWritable runs before the assignment, so a rejected write leaves the old array in
        // place; the caller's array is kept by reference.
        checkWritable();
        groupSelection = selection;
    }

    @Override
    public double[][] getAdditionalData() {
        return additionalData;
    }

    @Override
    public void setAdditionalData(double[][] additionalData) {
        checkWritable();
        this.additionalData = additionalData;
    }

    private int[] groupSelection;

    private double[][] additionalData;

    private String warning;

    private List<SelectionGroupPrim> groups = new ArrayList<>();

    @Override
    public List<SelectionGroupPrim> getGroups() {
        // Only when copying is allowed does the caller get the live list; otherwise the view is
        // unmodifiable, so the clear in handleEvent relies on the edit copy allowing copies.
        if (this.isCopyAllowed()) {
            return this.groups;
        }
        return Collections.unmodifiableList(this.groups);
    }

    @Override
    public String getWarning() {
        return warning;
    }

    @Override
    public void setWarning(String warning) {
        // The warning goes onto the edit copy and is installed with set; unlike the group
        // mutators, there is no history log and no checkTouched here.
        GeomObjectGroupSelectionPrim copy = getTypeName();
        copy.warning = warning;
        set(copy);
    }

    @Override
    public String[] groupNames() {
        return selectionMethod().groupNames();
    }

    @Override
    public GeomObjectGroupSelection addGroup(int... selectedEnts) {
        GeomObjectGroupSelection mthd;
        // The try-with-resources block closes the history handle even when the edit throws; the
        // varargs flag records selectedEnts as a varargs call.
        try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, new Object[] {selectedEnts})) {
            mh.setUseVarArgs(true);
            // The key is read before the copy is edited, so checkTouched can tell whether the swap
            // changed the selection.
            String checkSelectionKey = this.getSelectionStringKey();
            GeomObjectGroupSelectionPrim copy = getTypeName();
            copy.selectionMethod().addGroup(selectedEnts);
            set(copy);
            checkTouched(checkSelectionKey);
            // The logged result, not this, is what the caller receives, cast to the group
            // interface.
            mthd = (GeomObjectGroupSelection)mh.completeLog(this);
        }
        return mthd;
    }

    @Override
    public GeomObjectGroupSelection setGroup(int... selectedEnts) {
        GeomObjectGroupSelection mthd;
        // Same log, copy, set and checkTouched sequence as addGroup, but the method call replaces
        // the group rather than adding one.
        try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, new Object[] {selectedEnts})) {
            mh.setUseVarArgs(true);
            String checkSelectionKey = this.getSelectionStringKey();
            GeomObjectGroupSelectionPrim copy = getTypeName();
            copy.selectionMethod().setGroup(selectedEnts);
            set(copy);
            checkTouched(checkSelectionKey);
            mthd = (GeomObjectGroupSelection)mh.completeLog(this);
        }
        return mthd;
    }

    @Override
    public GeomObjectGroupSelection removeGroup(int... selectedEnts) {
        GeomObjectGroupSelection mthd;
        // Same sequence again, with the entities removed from the group through the copy's method.
        try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, new Object[] {selectedEnts})) {
            mh.setUseVarArgs(true);
            String checkSelectionKey = this.getSelectionStringKey();
            GeomObjectGroupSelectionPrim copy = getTypeName();
            copy.selectionMethod().removeGroup(selectedEnts);
            set(copy);
            checkTouched(checkSelectionKey);
            mthd = (GeomObjectGroupSelection)mh.completeLog(this);
        }
        return mthd;
    }

    @Override
    public int[] group() {
        // Unlike getGroupSelection, the caller gets a clone, so changing it cannot alter the
        // stored array.
        return (getGroupSelection().clone());
    }

    @Override
    public String groupObject(int selectionIndex) {
        // This read and the next two go to the current selection method of this instance, not to
        // an edit copy.
        return selectionMethod().groupObject(selectionIndex);
    }

    @Override
    public int[] groupEntities(int selectionIndex) {
        return selectionMethod().groupEntities(selectionIndex);
    }

    @Override
    public double[] entSize(int selectionIndex) {
        return selectionMethod().entSize(selectionIndex);
    }

    @Override
    public int size() {
        // Counts groups in the list, not selected entities.
        return getGroups().size();
    }

    @Override
    public GeomObjectGroupSelection remove(String objectArray, int[] selectedEnts) {
        // This two-argument removal is always refused with an FlException.
        throw new FlException("Unsupported_operation");
    }

    @Override
    protected GeomObjectSelectionMethod isReferenceable() {
        // Builds the group-aware method bound to this primitive and its parent entity;
        // createSelectionMethod returns exactly this.
        return new GeomObjectGroupSelectionMethod(this, this.getParentEntity());
    }

    @Override
    public GeomObjectGroupSelectionMethod selectionMethod() {
        // The cast holds as long as the method comes from createSelectionMethod, which builds a
        // GeomObjectGroupSelectionMethod.
        GeomObjectSelectionMethod mthd = super.selectionMethod();
        return (GeomObjectGroupSelectionMethod)mthd;
    }

    @Override
    public void initialize(String objectStr, String[] groupNames, int[][] gSels, double[][] entitySize) {
        // Bulk set-up goes through the same copy, set and checkTouched sequence as the group
        // mutators, but without a history log.
        String checkSelectionKey = this.getSelectionStringKey();
        GeomObjectGroupSelectionPrim copy = getTypeName();
        copy.selectionMethod().initialize(objectStr, groupNames, gSels, entitySize);
        set(copy);
        checkTouched(checkSelectionKey);
    }

    @Override
    public void initializeFromOther(GeomObjectGroupSelection selMthd) {
        String checkSelectionKey = this.getSelectionStringKey();
        GeomObjectGroupSelectionPrim copy = getTypeName();
        // The argument is cast to the internal interface, so it must be an implementation of it,
        // such as this class.
        copy.selectionMethod().initializeFromOther((IGeomObjectGroupSelectionInternal) selMthd);
        set(copy);
        checkTouched(checkSelectionKey);
    }

    @Override
    public int[] completeSelection(String objTag, int[] entsToSel) {
        return selectionMethod().completeSelection(objTag, entsToSel);
    }

    @Override
    public void handleEvent(final NodeEvent ev) {
        // Only ATTRIBUTE events for "p:input" are handled; other types and attributes fall out of
        // the switch untouched.
        switch (ev.type) {
        case ATTRIBUTE:
            if (ev.getAttribute().equals("p:input")) {
                PropValue oldPV = (PropValue)ev.getOldValue();
                // With an earlier selection present, nothing is reset when the new and old
                // selections list equal object arrays; with no earlier selection, the reset always
                // runs.
                if (oldPV != null && oldPV.getSelection() != null) {
                    // This path assumes the new value is a PropValue whose selection is a
                    // GeomObjectSelectionPrim; a null new value would throw here.
                    GeomObjectSelectionPrim newSel = (GeomObjectSelectionPrim)((PropValue)ev.getNewValue()).getSelection();
                    GeomObjectSelectionPrim oldSel = (GeomObjectSelectionPrim)oldPV.getSelection();
                    if (Arrays.equals(newSel.objects(), oldSel.objects())) {
                        return;
                    }
                }
                String checkSelectionKey = this.getSelectionStringKey();
                GeomObjectGroupSelectionPrim copy = getTypeName();
                // Groups are cleared on the copy before init, so the rebuilt selection starts with
                // no groups at the current dimension.
                copy.getGroups().clear();
                boolean oldResult = copy.selectionMethod().init(this.getDim(), false);
                set(copy);
                this.checkTouched(checkSelectionKey);
                // When init returns true, the owner's method stores its
                // saveInputCumSelContributionKey value, after the copy is installed and checked.
                if (oldResult) {
                   getOwner().method().saveInputCumSelContributionKey();
                }
                // The event is sent once the new state is in place, so listeners see the reset
                // selection.
                this.sendEntitiesFoundEvent();
                break;
            }
        }
    }

    @Override
    public void sendEntitiesFoundEvent() {
        // Without a resolved parent node no event is sent.
        Node node = resolveParentNode();
        if (node != null) {
            node.getRoot().getEventManager().sendNamedEvent(node, NAMED_EVENT.DEFEATURING_FOUND);
        }
    }

    @Override
    public SelectionGroupPrim createSelectionGroup() {
        SelectionGroupPrim selPrim = new SelectionGroupPrim();
        // Index -1 marks the group as not yet placed; setContainer later numbers groups by list
        // position.
        selPrim.setContainer(this, -1);
        return selPrim;
    }

    @Override
    public void refreshSelection() {
        String checkSelectionKey = this.getSelectionStringKey();
        GeomObjectGroupSelectionPrim copy = getTypeName();
        copy.selectionMethod().refreshSelectionInternal();
        set(copy);
        this.checkTouched(checkSelectionKey);
    }

    protected GeomObjectGroupSelectionPrim getTypeName() {
        // The superclass result is cast to this class; copyForEdit and getSelectionPrim both
        // return this value, so every mutator here edits the same kind of copy.
        return (GeomObjectGroupSelectionPrim) super.getSelectionPrim();
    }

    @Override
    protected GeomObjectSelectionPrim getSelectionPrim() {
        return this.getTypeName();
    }

    @Override
    protected AbstractSelectionPrim copyForEdit() {
        return getTypeName();
    }

    @Override
    protected AbstractSelectionMethod createSelectionMethod() {
        return this.isReferenceable();
    }

    // --------------------------------------------------------------------------

    @Override
    public GeomObjectGroupSelectionPrim clone() {
        // Only the list is copied; its SelectionGroupPrim elements stay shared, but adding or
        // removing on the clone no longer alters this instance's list.
        final GeomObjectGroupSelectionPrim ret = (GeomObjectGroupSelectionPrim) super.clone();
        ret.groups = new ArrayList<>(ret.groups);
        return ret;
    }

    @Override
    protected void copyStateFrom(final AbstractSelectionPrim p, final boolean clear) {
        super.copyStateFrom(p, clear);

        final GeomObjectGroupSelectionPrim iso = (GeomObjectGroupSelectionPrim) p;
        // Arrays and the group list are taken by reference from the source, not copied.
        additionalData = iso.additionalData;
        groupSelection = iso.groupSelection;
        // References held by the current groups are gathered before the list is replaced, so each
        // new reference can be flagged as already held or new.
        Set<DReferenceObject> oldRefs = new HashSet<>();
        for (SelectionGroupPrim sgp : groups) {
            if (sgp.geomRef != null) {
                oldRefs.add(new DReferenceObject(sgp.geomRef));
            }
        }
        groups = iso.groups;
        warning = iso.warning;
        for (final SelectionGroupPrim sgp : groups) {
            // Every adopted group is frozen, and its geometry reference is attached with a flag
            // saying whether a previous group already held it.
            sgp.makeUnchangeable();
            if (sgp.geomRef != null) {
                this.attachReference(sgp.geomRef, sgp, oldRefs.contains(new DReferenceObject(sgp.geomRef)));
            }
        }
    }

    // --------------------------------------------------------------------------

    @Override
    protected void writeXMLBody(final CsXMLWriter xmlw) {
        super.writeXMLBody(xmlw);

        // Attributes are stored as alternating name and value entries; a null field simply
        // produces no attribute.
        FlStringList xmlAttrib = new FlStringList();
        if (groupSelection != null) {
            xmlAttrib.add("groups");
            xmlAttrib.add(ModelCustomDataTypeConverter.convertIntArrayToString(groupSelection));
        }
        if (warning != null) {
            xmlAttrib.add("warning");
            xmlAttrib.add(warning);
        }

        if (additionalData != null) {
            xmlAttrib.add("data");
            xmlAttrib.add(ModelCustomDataTypeConverter.convertDoubleDblArrayToString(additionalData));
        }

        // The defeature element is written even when every field is null, followed by one group
        // element per group in list order.
        xmlw.writeElement("defeature", xmlAttrib.toArray());
        for (final SelectionGroupPrim group : groups) {
            xmlw.writeElement("group", group.getXMLAttrib().toArray());
        }
    }

    @Override
    XmlElement createChildXmlReader(final XmlElement parent, final String localElementName, final Map<String, String> attributes) {
        return new GeomObjectGroupSelectionPrimXmlReader(parent, localElementName, attributes);
    }

    /**
     * The reader assigns straight into the enclosing primitive's fields while elements are parsed.
     */
    protected class GeomObjectGroupSelectionPrimXmlReader extends GeomObjectSelectionPrim.GeomObjectSelectionPrimXmlReader {
        protected GeomObjectGroupSelectionPrimXmlReader(final XmlElement parent, final String localElementName, final Map<String, String> attributes) {
            super(parent, localElementName, attributes);

            if (localElementName.equals("defeature")) {
                final String data = attributes.get("data");
                if (data != null) {
                    try {
                        // A failed conversion of the data attribute is rethrown unchecked, which
                        // aborts the read.
                        additionalData = ModelCustomDataTypeConverter.createDoubleDblArrayFromString(data);
                    } catch (ModelLoader.NotConvertedException e) {
                        throw new RuntimeException(e);
                    }
                }
                // A missing warning attribute leaves the warning null, matching how the writer
                // omits null.
                warning = attributes.get("warning");
                final String groups = attributes.get("groups");
                if (groups != null) {
                    groupSelection = ModelCustomDataTypeConverter.createIntArrayFromString(groups);
                }
            } else if (localElementName.equals("group")) {
                // Groups are appended in document order, so the written list order is rebuilt.
                final SelectionGroupPrim sgp = createSelectionGroup();
                sgp.readXML(attributes);
                groups.add(sgp);
            }
        }
    }

    // --------------------------------------------------------------------------

    @Override
    protected void writeBinaryBody(final DataOutputStream out) throws IOException {
        // The write order here (matrix, warning, index array, group count, groups) must match
        // readBinaryBody exactly.
        super.writeBinaryBody(out);
        Primitives.DOUBLEMATRIX.toBinary(out, additionalData);
        Primitives.STRING.toBinary(out, warning);
        Primitives.INTARRAY.toBinary(out, groupSelection);
        out.writeInt(groups.size());
        for (final SelectionGroupPrim s : groups) {
            s.writeBinary(out);
        }
    }

    @Override
    protected void readBinaryBody(final DataInputStream in) throws IOException {
        super.readBinaryBody(in);
        additionalData = (double[][]) Primitives.DOUBLEMATRIX.fromBinary(getNodeParent(), in);
        warning = (String) Primitives.STRING.fromBinary(getNodeParent(), in);
        groupSelection = (int[]) Primitives.INTARRAY.fromBinary(getNodeParent(), in);
        // Groups read from the stream are appended to the existing list without clearing it first.
        final int l = in.readInt();
        for (int i = 0; i < l; i++) {
            SelectionGroupPrim curElement = createSelectionGroup();
            curElement.readBinary(in);
            groups.add(curElement);
        }
    }

    @Override
    public boolean equalsValue(Object o, boolean deep) {
        if (o instanceof GeomObjectGroupSelectionPrim) {
            final GeomObjectGroupSelectionPrim ds = (GeomObjectGroupSelectionPrim) o;
            // Warnings compare null-safely: two nulls are equal, null against text is not.
            if (warning == null) {
                if (ds.warning != null) {
                    return false;
                }
            } else if (!warning.equals(ds.warning)) {
                return false;
            }
            if (!Arrays.equals(groupSelection, ds.groupSelection)) {
                return false;
            }
            if (!Arrays.deepEquals(additionalData, ds.additionalData)) {
                return false;
            }
            // Groups compare pairwise in order, so the same groups in another order count as
            // different; deep is only passed on to the superclass check.
            final int l = groups.size();
            if (l != ds.groups.size()) {
                return false;
            }
            for (int i = 0; i < l; ++i) {
                if (!groups.get(i).equalsValue(ds.groups.get(i))) {
                    return false;
                }
            }
            return super.equalsValue(o, deep);
        }
        return false;
    }

    @Override
    public void finalDispose() {
        super.finalDispose();
        // Groups are disposed after the superclass, each in list order.
        for (SelectionGroupPrim s : groups) {
            s.finalDispose();
        }
    }

    @Override
    public void setContainer(final PrimitiveParent a, final int c) {
        super.setContainer(a, c);
        int ind = 0;
        for (final SelectionGroupPrim s : groups) {
            // Groups are renumbered 0, 1, 2 and so on under this container, replacing the -1 given
            // at creation.
            s.setContainer(this, ind++);
        }
    }

    @Override
    protected long transformChecksum(long chksum) {
        // Each value is added after multiplying by 1423, so order matters: starting from 1 with
        // three zero contributions and no groups gives 1423 cubed, 2881473967; long overflow wraps
        // silently.
        chksum *= 1423;
        chksum += Primitives.DOUBLEMATRIX.getChecksum(additionalData);
        chksum *= 1423;
        chksum += Primitives.INTARRAY.getChecksum(groupSelection);
        chksum *= 1423;
        chksum += Primitives.STRING.getChecksum(warning);
        for (final SelectionGroupPrim sgp : groups) {
            chksum *= 1423;
            chksum += sgp.checksum();
        }
        return chksum;
    }

    @Override
    protected void loadFromEmf(final EMFAbstractSelection sel) {
        super.loadFromEmf(sel);
        final EMFGeomObjectGroupSelection emfSel = (EMFGeomObjectGroupSelection) sel;
        warning = emfSel.getWarning();
        additionalData = emfSel.getAdditionalData();
        groupSelection = emfSel.getGroupSelection();
        // The group list is replaced, not appended to, sized to the EMF group count.
        groups = new ArrayList<>(emfSel.getEmfGroups().size());
        for (int i = 0; i < emfSel.getEmfGroups().size(); i++) {
            groups.add(new SelectionGroupPrim());
            // Each new group gets this container before migrate runs on it.
            groups.get(i).setContainer(this, -1);
            groups.get(i).migrate(emfSel.getEmfGroups().get(i));
        }
    }

    @Override
    public String getModelPath() {
        // The path is the parent's model path with "/detail" appended.
        return (this.parent.getModelPath() + "/detail");
    }

    @Override
    public GeomObjectGroupSelectionPrim copy(final PrimitiveParent newParent, final ReferenceCopier rd) {
        final GeomObjectGroupSelectionPrim o = (GeomObjectGroupSelectionPrim) super.copy(newParent, rd);
        // Relies on the superclass copy leaving o.groups with as many entries as this list; each
        // entry is replaced by a group copied under o.
        for (int i = 0; i < groups.size(); i++) {
            SelectionGroupPrim sgp = groups.get(i).copy(o, rd);
            o.groups.set(i, sgp);
        }
        return o;
    }

    @Override
    public void clearInvalidReferences(){
        super.clearInvalidReferences();
        // Invalid references are cleared on the primitive first, then on each group.
        groups.forEach(g -> g.clearInvalidReferences());
    }

}
