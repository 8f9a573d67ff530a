/*
 * Models a selection as a value in the data tree. It holds a selection type, an explicit or
 * deduced filter and a bit field of flags, and it hands the selection logic to a method object
 * that it creates lazily. When a selection has a parent, edits follow a copy-on-write path:
 * copyForEdit makes a working clone marked with CLONE_FLAG, the change goes onto that clone, and
 * set() passes it upward. A detached selection changes in place. Concrete subclasses are written
 * by their type name, which is the simple class name without "Prim", and createPrimByType builds
 * the class back by reflection for XML, binary and EMF loading.
 */
package com.zentaria.model.data.primitive;

import com.zentaria.model.data.IBinarySerializer;
import com.zentaria.model.data.IPrimitiveSerializer;
import com.zentaria.model.data.IXMLBuilder;
import com.zentaria.model.data.MList;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.data.ReferenceCopier;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SEL_TYPES;
import com.zentaria.model.dbimodel.SelectionContainer;
import com.zentaria.model.dbmodel.PrimitiveModelEntityDb;
import com.zentaria.model.method.internal.IAbstractSelectionInternal;
import com.zentaria.model.selections.AbstractSelectionMethod;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.saveload.emfmigration.EMFAbstractSelection;
import com.zentaria.model.util.saveload.emfmigration.EMFModelEntity;
import com.zentaria.nativeutil.data.IModelAttributeUtil;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.UnknownEntityException;
import com.zentaria.util.interfaces.XmlElement;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AbstractSelectionPrim extends ComplexPrimitive<AbstractSelectionPrim> implements IXMLBuilder,
        PrimitiveParent, IAbstractSelectionInternal {
    /**
     * Never null, because setSelType rejects null. XML stores it by enum name and the binary form
     * by ordinal.
     */
    SEL_TYPES selType = SEL_TYPES.NONE;

    /**
     * Set only through setSelectionFilter. When non-null it overrides deducedFilter in both
     * getters.
     */
    ISelectionFilter explicitFilter = null;

    /**
     * Cache that getSelectionFilter fills. setSelectionFilter and copy() reset it to null so it is
     * worked out again in the new context.
     */
    ISelectionFilter deducedFilter = null;

    /**
     * Bit field of the flag constants below. XML keeps only the low 16 bits, while the binary form
     * writes all 32, CLONE_FLAG and TOGGLE_FLAG included.
     */
    int flags;

    /**
     * Built by selectionMethod() on first use. It is dropped on clone() and on a change of parent,
     * so the next call builds a fresh one for the current state.
     */
    private AbstractSelectionMethod method;

    /**
     * Cached node parent from resolveParentNode or setTmpContainer. A change of parent in
     * setContainer clears it.
     */
    private Node node;

    static final int LOCKED_FLAG = 1;

    static final int FLAG_BIT_2 = (1 << 1);

    static final int FLAG_BIT_4 = (1 << 2);

    static final int FLAG_BIT_8 = (1 << 3);

    static final int FLAG_BIT_16 = (1 << 4);

    static final int FLAG_BIT_32 = (1 << 5);

    static final int FLAG_BIT_64 = (1 << 6);

    static final int FLAG_BIT_128 = (1 << 7);

    static final int FLAG_BIT_256 = (1 << 8);

    static final int FROZEN_FLAG = (1 << 9);

    /**
     * Marks a working copy. copyForEdit returns such an instance unchanged, so repeated edits
     * gather on one copy. set() ignores a clone that has a parent, and copyStateFrom keeps the
     * receiver's own bit.
     */
    private static final int CLONE_FLAG = (1 << 16);

    /**
     * Flipped only by toggleMarker. equalsValue compares this bit, so flipping it makes the new
     * value differ from the old one.
     */
    private static final int TOGGLE_FLAG = (1 << 17);

    protected static final int FLAG_BIT_262144 = (1 << 18);

    private static final int FLAG_MASK = 0xFFFF;

    /**
     * Maps a type name to the no-argument constructor of its "<type>Prim" class. createPrimByType
     * fills it on the first lookup of each name.
     */
    private static final HashMap<String, Constructor<?>> constructorCache = new HashMap<String, Constructor<?>>();

    @Override
    public final void initializeSelection() {
        if (isClone()) {
            throw new IllegalStateException();
        }
        try {
            // Flag as clone during initialization so modifications apply in place
            flags |= CLONE_FLAG;

            // Read before initialization so that checkTouched can compare the key from before with
            // the key after.
            String oldKey = getSelectionStringKey();
            selectionMethod().initializeSelection();
            checkTouched(oldKey);
        } finally {
            // Runs even when initialization fails, so the clone bit never stays set. Passing the
            // same parent keeps method and node, and the parent bookkeeping runs again.
            flags &= ~CLONE_FLAG;
            setContainer(parent, index);
        }
    }

    public void checkTouched(String oldKey) {
        // toggleMarker passes "" here as the old key.
        selectionMethod().checkTouched(oldKey);
    }

    @Override
    public AbstractSelectionPrim clone() {
        // The copy drops the method object so it builds its own. The filters are kept as the same
        // references.
        AbstractSelectionPrim prim = (AbstractSelectionPrim) super.clone();
        prim.method = null;
        return prim;
    }

    @Override
    public void setContainer(PrimitiveParent parent, int index) {
        // Caches are cleared only when the parent really changes. Re-attaching to the same parent
        // keeps the method object and the node.
        if (this.parent != parent) {
            node = null;
            method = null;
        }
        super.setContainer(parent, index);
        // Resolves the node eagerly. When the lookup fails, node stays null.
        resolveParentNode();
    }

    protected AbstractSelectionPrim copyForEdit() {
        // Returns this when already a working copy, so nested edits reuse one object.
        if (isClone()) {
            return this;
        }
        AbstractSelectionPrim prim = clone();
        // The copy keeps the parent so that filter and model lookups on it still find their
        // context. It is not attached through setContainer.
        prim.parent = parent;
        prim.flags |= CLONE_FLAG;
        return prim;
    }
    
    @Override
    public final void set(AbstractSelectionPrim prim) {
        // A detached selection absorbs a different value in place and disposes of that value. An
        // attached working copy ignores the call, because it is the value being edited. An
        // attached original forwards the call to super.set. When prim is this and there is no
        // parent, the last branch applies.
        if (parent == null && this != prim) {
            copyStateFrom(prim, false);
            prim.finalDispose();
        } else if (!isClone()) {
            super.set(prim);
        }
    }

    protected boolean isClone() {
        if ((flags & CLONE_FLAG) == CLONE_FLAG) {
            return true;
        }
        return false;
    }

    @Override
    public final ISelectionFilter getSelectionFilter() {
        // The explicit filter comes first. After that, a cached deduced filter is used, then one
        // deduced by the method object, then one from a SelectionContainer parent. A null result
        // is not remembered, so the next call tries again.
        if( explicitFilter == null ) {
            if(deducedFilter == null) {
                deducedFilter = selectionMethod().deduceSelectionFilter();
                // A selection held by a property value has its selection property's filter
                // where the owning entity gives none.
                if (deducedFilter == null && parent instanceof SelectionContainer) {
                    deducedFilter = ((SelectionContainer) parent).getSelectionFilter(this);
                }
            }
            return deducedFilter;
        } else {
            return explicitFilter;
        }
    }
    
    @Override
    public final ISelectionFilter getSelectionFilterGen() {
        // Never deduces anything, so it returns null until getSelectionFilter has cached a deduced
        // filter or an explicit one is set.
        if( explicitFilter == null ) {
            return deducedFilter;
        } else {
            return explicitFilter;
        }
    }
    
    @Override
    public final void setSelectionFilter(ISelectionFilter filter) {
        // Clearing deducedFilter makes the next getSelectionFilter ignore any filter deduced under
        // the old explicit one.
        if (parent != null) {
            AbstractSelectionPrim prim = copyForEdit();
            prim.explicitFilter = filter;
            prim.deducedFilter = null;
            set(prim);
        } else {
            explicitFilter = filter;
            deducedFilter = null;
        }
    }

    @Override
    public final boolean isLocked() {
        // LOCKED_FLAG is bit 0.
        if ((flags & LOCKED_FLAG) == LOCKED_FLAG) {
            return true;
        }
        return false;
    }

    @Override
    public final void setLocked(boolean b) {
        // Same copy-on-write path as setSelectionFilter.
        if (parent != null) {
            AbstractSelectionPrim prim = copyForEdit();
            prim.setLockFlag(b);
            set(prim);
        } else {
            setLockFlag(b);
        }
    }
    
    /**
     * Changes only this instance's bits and never goes through the parent. The public setters call
     * it on copies, and loadFromEmf calls it on a fresh instance.
     */
    protected void  setLockFlag(boolean b) {
        if (b) {
            flags |= LOCKED_FLAG;
        } else {
            flags &= ~LOCKED_FLAG;
        }
    }

    @Override
    public void unlock() {
        setLocked(false);
    }

    @Override
    public final boolean isFrozen() {
        if ((flags & FROZEN_FLAG) == FROZEN_FLAG) {
            return true;
        }
        return false;
    }

    @Override
    public final void setFrozen(boolean b) {
        if (parent != null) {
            AbstractSelectionPrim prim = copyForEdit();
            prim.setFrozenFlag(b);
            set(prim);
        } else {
            setFrozenFlag(b);
        }
    }

    private void setFrozenFlag(boolean b) {
        if (b) {
            flags |= FROZEN_FLAG;
        } else {
            flags &= ~FROZEN_FLAG;
        }
    }

    @Override
    public String geom() {
        return null;
    }

    @Override
    public int[] dimension() {
        return new int[] {};
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public abstract void clear();

    @Override
    public String getSelectionKey() {
        return selectionMethod().getSelectionKey();
    }
    
    @Override
    public String getSelectionStringKey() {
        return selectionMethod().getSelectionStringKey();
    }

    @Override
    public SEL_TYPES getSelType() {
        return selType;
    }

    @Override
    public void setSelType(SEL_TYPES type) {
        if (type == null) {
            throw new NullPointerException("SEL_TYPE cannot be null");
        }
        selType = type;
    }
    
    @Override
    public AbstractSelection copySelection() {
        AbstractSelectionPrim prim = this.clone();
        prim.parent = null;
        prim.flags &= ~CLONE_FLAG;
        return prim;
    }

    @Override
    public Model getModel() {
        if (node != null) {
            return node.getObjectEntity().getModel();
        }
        try {
            return getNodeParent().getObjectEntity().getModel();
        } catch (ParentNotFoundException ex) {
            return null;
        }
    }

    @Override
    public boolean isInModel() {
        PrimitiveModelEntity entity = null;
        if (node != null) {
            entity = node.getObjectEntity();
        } 
        try {
            entity = getNodeParent().getObjectEntity();
        } catch (ParentNotFoundException ex) {
        }
        
        if (entity != null) {
            return entity.isInModel();
        }
        return false;
    }
    
    @Override
    public String model() {
        ISelectionFilter filter = getSelectionFilter();
        if (filter != null) {
            String[] geoms = filter.getAllowedGeometries();
            if (geoms != null && geoms.length > 0 && getModel() != null) {
                try {
                    if (geoms.length > 1) {
                        String geom = geom();
                        if (geom != null) {
                            return getModel().geom(geom).model();
                        }
                    }
                    return getModel().geom(geoms[0]).model();
                } catch (UnknownEntityException ex) {
                    // This is a general selection referencing an entity which is not known (yet).
                }
            }
        }

        try {
            return ((ModelEntity) getNodeParent().getObjectEntity()).model();
        } catch (ParentNotFoundException ex) {
            // Selection not in model yet
            return "";
        }
    }

    @Override
    public Object getContainer() {
        if (parent instanceof Node) {
            return ((Node) parent).getObjectEntity();
        } else {
            return parent;
        }
    }

    @Override
    public void dSet(int i, Object o) {
        throw new UnsupportedOperationException("No children allowed here");
    }

    @Override
    public Object dGet(int i) {
        throw new UnsupportedOperationException("No children allowed here");
    }

    @Override
    public final void touch() {
    }

    protected void toggleMarker() {
        // Checks first with an empty old key, then stores a copy whose TOGGLE_FLAG is flipped.
        checkTouched("");
        AbstractSelectionPrim prim = copyForEdit();
        prim.flags ^= TOGGLE_FLAG;
        set(prim);
    }

    @Override
    public void createReset(AbstractSelection geomSelection, boolean b) {
        selectionMethod().createReset(geomSelection, b);
    }

    @Override
    public AbstractSelectionPrim internalSet(AbstractSelectionPrim object, boolean forceSet) {
        // After the value is stored, the filter is told about it. This may deduce and cache a
        // filter as a side effect.
        AbstractSelectionPrim prim = super.internalSet(object, forceSet);
        ISelectionFilter filter = getSelectionFilter();
        if (filter != null) {
            filter.notifySelectionChanged(this, ISelectionFilter.Notification.SET);
        }
        return prim;
    }
    
    /**
     * A set through the parent takes over the state of the new value, as set() does for a
     * detached selection.
     */
    @Override
    protected void applyValue(AbstractSelectionPrim value, boolean skipValidation) {
        // Copying state keeps this object's identity and its own clone bit.
        copyStateFrom(value, false);
    }

    /**
     * Copies the filters as references, the flags and the type. The receiver keeps its own clone
     * bit. Example: this.flags 0x10000 with e.flags 0x00001 gives 0x10001, and this.flags 0 with
     * e.flags 0x10001 gives 0x00001.
     */
    protected void copyStateFrom(AbstractSelectionPrim e, boolean emf) {
        explicitFilter = e.explicitFilter;
        deducedFilter = e.deducedFilter;
        int flag = this.flags & CLONE_FLAG;
        this.flags = e.flags & (~CLONE_FLAG);
        this.flags |= flag;
        this.selType = e.selType;
    }
    
    protected void copyStateFrom(AbstractSelectionPrim e) {
        copyStateFrom(e,false);
    }
    
    
    void attachReference(DReference ref, PrimitiveParent newParent, boolean internal) {
        // An internal reference, or one under a referenceable selection, is registered on the new
        // parent. Otherwise the new parent owns it directly with index -1.
        if (internal || isReferenceable()) {
            ref.addReference(newParent);
        } else {
            ref.setContainer(newParent, -1);
        }
    }
    
    private boolean isReferenceable() {
        // Not referenceable under a property value, at any depth of nested selection parents. It
        // is referenceable in every other case.
        if (parent instanceof PropValuePrim) {
            return false;
        }
        if (parent instanceof AbstractSelectionPrim) {
            return ((AbstractSelectionPrim) parent).isReferenceable();
        }
        return true;
    }

    @Override
    public AbstractSelectionMethod selectionMethod() {
        if (method == null) {
            method = createSelectionMethod();
        }
        return method;
    }

    protected abstract AbstractSelectionMethod createSelectionMethod();

    public boolean isAdded() {
        // A working copy never counts as added. Otherwise true only when a node parent exists and
        // reports being added.
        if (isClone()) {
            return false;
        }
        try {
            Node node = getNodeParent();
            if (node != null && node.isAdded()) {
                return true;
            }
        } catch (ParentNotFoundException ex) {
        }
        return false;
    }
    
    @Override
    public String getModelPath() {
        // Builds "<parent path>/<name>[<geom>]". With parent path "/a", attribute "sel" and
        // geometry "g", the result is "/a/sel[g]". If there is no own geometry and the filter
        // allows two, the result is "/a/sel[]". The name is "selection" when the parent is not a
        // Node, and a parent is required.
        String geom = geom();
        if (geom == null) {
            ISelectionFilter filter = getSelectionFilter();
            if (filter != null) {
                String[] geoms = filter.getAllowedGeometries();
                if (geoms != null && geoms.length == 1) {
                    geom = geoms[0];
                }
            }
        }
        String name = "selection";
        if (parent instanceof Node) {
            name = ((Node) parent).getAttributeName(index);
        }
        if (geom != null) {
            return parent.getModelPath() + "/" + name + "[" + geom + "]";                    
        } else {
            return parent.getModelPath() + "/" + name+"[]";
        }
    }
    
    public String getAttributeName() {
        // An MList parent supplies the name itself. Otherwise the node parent's attribute at index
        // is used, and a ParentNotFoundException from getNodeParent propagates.
        if(parent instanceof MList) {
            return ((MList) parent).getAttributeName();
        } else {
            return getNodeParent().getAttributeName(index);
        }
    }

    protected Node resolveParentNode() {
        // A failed lookup leaves node null, so the lookup is tried again on the next call.
        if (node == null) {
            try {
                node = getNodeParent();
            } catch (ParentNotFoundException e) {
                node = null;
            }
        }
        return node;
    }

    @Override
    public final PrimitiveModelEntity getParentEntity()  {
        Node node = resolveParentNode();
        if (node != null) {
            return node.getObjectEntity();
        } else {
            return null;
        }
    }

    @Override
    public ModelNode getParentModel() {
        PrimitiveModelEntityDb entity = null;
        if (node != null) {
            entity = node.getObjectEntity();
        }
        try {
            entity = getNodeParent().getObjectEntity();
        } catch (ParentNotFoundException ex) {
        }
        if (entity instanceof ModelEntity) {
            ModelEntity modelEntity = (ModelEntity) entity;
            ModelNode modelParent = modelEntity.getParentModel();
            return modelParent;
        }
        return null;
    }

    @Override
    public Object lookUpComplexPrimitive(int[] objectList) {
        throw new UnsupportedOperationException();
    }
    
    /**
     * Returns a new serializer on every call.
     */
    public static IPrimitiveSerializer getSerializer() {
        return new SelectionSerializer();
    }
    
    @Override
    public final void writeXMLSection(CsXMLWriter out, String name, String[] attrs, boolean topLevel) {
        FlStringList attrList = new FlStringList(attrs);
        attrList.add("selection");
        attrList.add(getTypeName());
        if (flags != 0) {
            attrList.add("flags");
            attrList.add(Integer.toString(flags & 0xFFFF));
        }
        attrList.add("selType");
        attrList.add(selType.name());
        out.startSection(name, false, attrList.toArray());
        writeXMLBody(out);
        out.endSection();
    }
    
    /**
     * Identity hook applied at the end of SelectionSerializer.checkSum.
     */
    protected long transformChecksum(long checksum) {
        return checksum;
    }
    
    @Override
    public final XmlElement getXmlReader(XmlElement parentElement, PrimitiveParent parent,
            String name, int index, Map<String, String> attributes,
            Node.AbstractAttributeXmlReader.XmlObjectAdder adder) {
        return new SelectionXmlReader(parentElement, parent, name, index, attributes, adder);
    }
    
    abstract XmlElement createChildXmlReader(XmlElement parentElement, String name, 
                                                    Map<String, String> attributes);
    
    private String getTypeName() {
        // Cuts the last four characters, so "LocalSelectionPrim" becomes "LocalSelection". This is
        // the name that createPrimByType reads back.
        String canonicalName = getClass().getSimpleName();
        return canonicalName.substring(0, canonicalName.length() - 4);
    }
    
    private static AbstractSelectionPrim createPrimByType(String typeName) {
        // Null is never cached, so a null name always ends in FlException. A name that was seen
        // before skips reflection and only creates a new instance.
        Constructor<?> constructor;
        if (!constructorCache.containsKey(typeName)) {
            if (typeName == null) {
                throw new FlException("Selection_type_not_allowed");
            }
            Class<?> cls = null;
            try {
                // Loads the class by appending "Prim" in this package. An unknown name becomes
                // FlException with the type as a parameter.
                cls = Class.forName("com.zentaria.model.data.primitive." + typeName + "Prim");
            } catch (ClassNotFoundException e) {
                throw new FlException("Selection_type_not_allowed")
                        .addParameterPair("Type", typeName);
            }
            try {
                // A failure to get the constructor, or to create the instance below, is wrapped in
                // FlException.
                constructor = cls.getDeclaredConstructor();
                constructorCache.put(typeName, constructor);
            } catch (Exception e) {
                throw new FlException(e);
            }
        } else {
            constructor = constructorCache.get(typeName);
        }
        try {
            return (AbstractSelectionPrim) constructor.newInstance();
        } catch (Exception e) {
            throw new FlException(e);
        }

    }
    
    protected abstract void writeXMLBody(CsXMLWriter out);

    protected abstract void writeBinaryBody(DataOutputStream out) throws IOException;

    protected abstract void readBinaryBody(DataInputStream in) throws IOException;


    @Override
    public boolean isXMLBuilder() {
        return true;
    }

    @Override
    public boolean checkType(Primitives context, Object x) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object construct() {
        throw new UnsupportedOperationException();
    }

    @Override
    public long checkSum(Primitives context, Object x) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        String prefix = isClone() ? "[CLONE]: " : "";
        // A working copy is shown with a "[CLONE]: " prefix before the method object's text.
        return prefix + selectionMethod().toString();
    }

    @Override
    public boolean equalsValue(Object other, boolean compareFilters) {
        AbstractSelectionPrim testPrim = (AbstractSelectionPrim) other;
        if (compareFilters && explicitFilter != testPrim.explicitFilter) {
            return false;
        }
        if ((testPrim.flags | CLONE_FLAG)  == (flags | CLONE_FLAG) && 
                this.selType == testPrim.selType) {
            return true;
        } else {
            return false;
        }
    }
    
    public static AbstractSelectionPrim duplicateSelection(IModelAttributeUtil.SelectionTypes type, AbstractSelectionPrim source, String geometryOfResult) {
        // Creates a new instance of the requested kind and copies only the shared state (filters,
        // flags, type) from source. geometryOfResult is used only for XD_LOCAL.
        AbstractSelectionPrim r = null;
        switch (type) {
        case LOCAL:
            r = new LocalSelectionPrim();
            break;
        case MESH:
            r = new MeshSelectionPrim();
            break;
        case XD_LOCAL:
            r = new XDLocalSelectionPrim(geometryOfResult);
            break;
        case GEOM_OBJECT:
            r = new GeomObjectSelectionPrim();
            break;
        default:
            break;
        }
        r.copyStateFrom(source, false);
        return r;
     }
    
    public static Object migrationSelectionUnion(AbstractSelectionPrim thisSelection,
                                                AbstractSelectionPrim thatSelection) {
        // A GLOBAL selection wins, with thisSelection checked first, and is cloned unchanged.
        // Otherwise a GEOM side is preferred, and thisSelection is used if neither is GEOM.
        // Example: this NONE and that GEOM give a clone of that.
        AbstractSelectionPrim r = null;
        if (thisSelection.getSelType() == SEL_TYPES.GLOBAL)
            r = thisSelection.clone();
        else if (thatSelection.getSelType() == SEL_TYPES.GLOBAL)
            r = thatSelection.clone();
        else {
            if (thisSelection.getSelType() == SEL_TYPES.GEOM) {
                r = thisSelection.clone();
            } else if (thatSelection.getSelType() == SEL_TYPES.GEOM) {
                r = thatSelection.clone();
            } else {
                r = thisSelection.clone();
            }
            switch (r.getSelType()) {
                case GEOM:
                case GEOMDIM:
                    // Both inputs must be LocalSelectionPrim on the same geometry reference with
                    // the same interior setting. Otherwise the casts fail or
                    // IllegalArgumentException is thrown.
                    LocalSelectionPrim sel1 = (LocalSelectionPrim) thisSelection;
                    LocalSelectionPrim sel2 = (LocalSelectionPrim) thatSelection;
                    if (!sel1.geomReference.toString().equals(sel2.geomReference.toString())) 
                        throw new IllegalArgumentException("Union not supported between selections on different geometries.");
                    if (sel1.isIncludeMeshInterior() != sel2.isIncludeMeshInterior())
                        throw new IllegalArgumentException("Union not supported between an ordinary selection and a mesh interior selection.");

                    // Only GEOMDIM merges domains, and it needs equal dimensions. GEOM only runs
                    // the checks and returns the chosen clone. Any other type throws
                    // UnsupportedOperationException.
                    if (r.getSelType() ==  SEL_TYPES.GEOMDIM) {
                        if (sel1.dim != sel2.dim) 
                            throw new IllegalArgumentException("Can only take the union of selections on the same geometric entity level.");
                        ((LocalSelectionPrim) r).domains = ((LocalSelectionPrim) r).domains.union(sel2.domains);
                        break;
                    }
                    break;
                default:
                    throw new UnsupportedOperationException("Union of selections of type " + r.getSelType().name() +" hasn't been implemented.");
            }
        }
        return r;
    }
    
    public static Object removeExtraDimensionAttachment(AbstractSelectionPrim sel) {
        // For an XD selection this clears the attach dimension, detaches each sub-selection by
        // nulling its parent, and drops the list. Other selections are returned untouched. The
        // object that comes back is always sel itself.
        if (sel instanceof XDLocalSelectionPrim) {
            XDLocalSelectionPrim xdSel = (XDLocalSelectionPrim) sel;
            xdSel.attachDim = null;
            if (xdSel.xdSelections != null && !xdSel.xdSelections.isEmpty()) {
                Iterator<LocalSelectionPrim> it = xdSel.xdSelections.iterator();
                while (it.hasNext()) {
                    LocalSelectionPrim localSel = it.next();
                    localSel.parent = null;
                }
            }
            xdSel.xdSelections = null;
        }
        return sel;
    }
    
    public static AbstractSelectionPrim extractSelection(EMFAbstractSelection emfSel) {
        if (emfSel == null) 
            return null;
        
        // Cuts four characters from the EMF class name, then maps certain legacy names. For
        // example, a trimmed "HideMesh" becomes "MeshSelection", which builds a MeshSelectionPrim.
        String canonicalName = emfSel.getClass().getSimpleName();
        String typeName = canonicalName.substring(0, canonicalName.length() - 4);
        if (typeName.equals("SelectionFeature") || typeName.equals("SavePointSelection")) {
            typeName = "Selection";
        } else if (typeName.equals("HideGeom") || typeName.equals("SavePointHideGeom")) {
            typeName = "LocalSelection";
        } else if (typeName.equals("GeomObjectSelectionFeature") || typeName.equals("CumulativeSelection")) {
            typeName = "GeomObjectSelection";
        } else if (typeName.equals("HideDraw")) {
            typeName = "LocalGeomObjectSelection";
        } else if (typeName.equals("HideMesh")) {
            typeName = "MeshSelection";
        }
        
        AbstractSelectionPrim p  = createPrimByType(typeName);
        p.loadFromEmf(emfSel);
        return p;
    }

    protected void loadFromEmf(EMFAbstractSelection emf) {
        // Writes the fields directly, since the instance is fresh and detached. An unknown type
        // name makes valueOf throw IllegalArgumentException.
        setLockFlag(emf.isLocked());
        setSelType(SEL_TYPES.valueOf(emf.getSelTypeName()));
    }
    
    DReference referenceFromPath(String path) {
        // With a node parent, the path is parsed against the node's root. Without one, a
        // MigrationDReference holds the path. Either way, this selection owns the reference at
        // index -1.
        if (path == null) {
            return null;
        }
        Node r = resolveParentNode();
        DReference ref;
        if (r == null) {
            ref = new MigrationDReference(path);
        } else {
            ref = new DReference(r.getRoot());
            ref.fromAttribute(Primitives.REFERENCE, path);
        }
        ref.setContainer(this, -1);
        return ref;
    }
    
    protected DReference referenceToEntity(ModelEntity entity) {
        // Returns null for a null entity. Otherwise it makes a reference to the entity's node and
        // makes this selection its container.
        DReference ref = entity != null ? new DReference(entity.getNode().getRoot(), entity.getNode()) : null;
        if (ref != null) {
            ref.defineContainer(this);
        }
        return ref;
    }
    
    protected ModelEntity resolveEntity(DReference ref) {
        // Returns null when the reference is null or does not resolve.
        if (ref != null) {
            Node entityNode = ref.resolve();
            if (entityNode != null) {
                return (ModelEntity) entityNode.getObjectEntity();  
            }
        }
        return null;
    }
    
    protected DReference referenceFromEmf(EMFModelEntity emfParent) {
        if (emfParent == null) {
            return null;
        }
        // Holds the EMF parent's model path as a MigrationDReference owned by this selection.
        DReference ref = new MigrationDReference(emfParent.resolveModelPath());
        ref.setContainer(this, -1);
        return ref;    
    }
    
    String referenceTag(DReference ref) {
        // Gives the tag of the resolved node, or null when the reference is missing or unresolved.
        // If resolving throws IllegalStateException, the reference's own string is returned.
        try {
            return ref == null || ref.resolve() == null ? null : ref.resolve().tag();
        } catch (IllegalStateException e) {
            return ref.toString();
        }
    }
    
    @Override
    public boolean hasReference(DReference ref) {
        return false;
    }

    @Override
    public boolean isRemoved() {
        if (parent == null || index == -1) {
            return true;
        }
        if (parent.dGet(index) != this) {
            return true;
        }
        return parent.isRemoved();
    }

    @Override
    public void resurrect() {
    }

    @Override
    public void toLimbo() {
    }
    
    @Override
    public AbstractSelectionPrim copy(PrimitiveParent newParent, ReferenceCopier refCopier) {
        AbstractSelectionPrim copy = clone();
        copy.parent = newParent;
        copy.node = null;
        copy.explicitFilter = null;
        copy.deducedFilter = null;
        return copy;
    }
    
    public void setTmpContainer(PrimitiveModelEntity entity) {
        // Pins a node for model lookups before the selection is attached. Null is ignored, and a
        // later change of parent through setContainer clears the node again.
        if (entity != null) {
            this.node = entity.getNode();
        }
    }
    
    @Override
    public void clearInvalidReferences() {
    }

    /**
     * Builds the selection from its start-tag attributes: the type from "selection", then
     * attachment, then selType, which is required, then flags, which are optional. A missing or
     * unknown selType becomes FlException, and bad flags text throws NumberFormatException. Child
     * elements go to the subclass's child reader.
     */
    static class SelectionXmlReader extends Node.AbstractAttributeXmlReader {
        private final AbstractSelectionPrim selection;

        public SelectionXmlReader(XmlElement parentElement, PrimitiveParent parent, 
                String name, int index, Map<String, String> attributes, XmlObjectAdder adder) {
            super(parentElement, name, adder);
            selection = createPrimByType(attributes.get("selection"));
            selection.setContainer(parent, index);
            try {
                selection.selType = SEL_TYPES.valueOf(attributes.get("selType"));
            } catch (RuntimeException e) {
                throw new FlException("Selection_type_not_allowed").addParameterPair("Type", attributes.get("selType"));
            }
            String flagsValue = attributes.get("flags");
            if (flagsValue != null) {
                selection.flags = Integer.parseInt(flagsValue);
            }
            addObject(selection);
        }
        
        @Override
        public XmlElement startElement(String name, Map<String, String> attributes) {
            return selection.createChildXmlReader(this, name, attributes);
        }

        /**
         * Children are handled by the reader that createChildXmlReader returns, so nothing is
         * added here.
         */
        public void addChild(String name, XmlElement e) {
        }

        public AbstractSelectionPrim getSelection() {
            return selection;
        }
    }

    private static class SelectionSerializer implements IBinarySerializer {

        @Override
        public boolean checkType(Primitives context, Object x) {
            return x instanceof AbstractSelectionPrim;
        }

        @Override
        public boolean isXMLBuilder() {
            return true;
        }

        /**
         * One shared instance that construct returns. Every abstract hook throws on it.
         */
        private static AbstractSelectionPrim prototype = new AbstractSelectionPrim() {

            @Override
            public void createDuplicate(AbstractSelection sel) {
                throw new UnsupportedOperationException();
            }
            
            @Override
            public void clear() {
            }

            @Override
            protected AbstractSelectionMethod createSelectionMethod() {
                throw new UnsupportedOperationException();
            }

            @Override
            protected void writeXMLBody(CsXMLWriter out) {
                throw new UnsupportedOperationException();
            }

            @Override
            XmlElement createChildXmlReader(XmlElement parentElement,
                    String name, Map<String, String> attributes) {
                throw new UnsupportedOperationException();
            }

            @Override
            protected void writeBinaryBody(DataOutputStream out) {
                throw new UnsupportedOperationException();
            }

            @Override
            protected void readBinaryBody(DataInputStream in) {
                throw new UnsupportedOperationException();
            }
        };
        
        @Override
        public Object construct() {
            prototype.node = null;
            prototype.parent = null;
            prototype.index = -1;
            return prototype;
        }

        @Override
        public long checkSum(Primitives context, Object x) {
            if (x == null) {
                return 31;
            }
            AbstractSelectionPrim sel = (AbstractSelectionPrim) x;
            long checksum = sel.flags;
            checksum = sel.transformChecksum(checksum + (997 * checksum + sel.selType.ordinal()));
            return checksum;
        }

        @Override
        public void toBinary(Primitives context, DataOutputStream out, Object x) throws IOException {
            AbstractSelectionPrim sel = (AbstractSelectionPrim) x;
            out.writeUTF(sel.getTypeName());
            out.writeInt(sel.flags);
            out.write(sel.selType.ordinal());
            sel.writeBinaryBody(out);
        }

        @Override
        public Object fromBinary(Node p, Primitives context, DataInputStream in) throws IOException {
            AbstractSelectionPrim sel = createPrimByType(in.readUTF());
            sel.parent = p;
            sel.flags = in.readInt();
            sel.selType = SEL_TYPES.values()[in.read()];
            sel.readBinaryBody(in);
            return sel;
        }        
    }
}
