/*
 * Backs a mesh feature with a data node and hands most behaviour to a method object from method()
 * and to an IMeshOperation that is created on first use. Import association data (assoc ID, ignore
 * flag, correct-state flag) is stored in one of two ways: a null selection name reads and writes
 * node-wide values, while a named selection goes through a NamedSelectionContainer. That container
 * keeps one int row per name in "selPropValues", parallel to "selPropNames". Import, update and
 * duplicate calls first try ModelDbUtil.runClusterOperation and only run locally when that gives
 * no result. Public changes such as expand, importData and create are wrapped in a history log
 * handle.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.data.primitive.MeshSelectionPrim;
import com.zentaria.model.data.primitive.PropValuePrim;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.MESH_TYPES;
import com.zentaria.model.dbimodel.MeshFeature;
import com.zentaria.model.dbimodel.MeshNative;
import com.zentaria.model.dbimodel.MeshProblemFeature;
import com.zentaria.model.dbimodel.MeshSelection;
import com.zentaria.model.dbimodel.MeshSelectionContainer;
import com.zentaria.model.dbimodel.MeshSelectionFeature;
import com.zentaria.model.dbimodel.MeshSelectionFeatureList;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityImage;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.method.MeshFeatureMethod;
import com.zentaria.model.method.MeshSequenceMethod;
import com.zentaria.model.method.PropValueUtil;
import com.zentaria.model.method.internal.ILocalSelectionInternal;
import com.zentaria.model.operations.IMeshOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativemph.mesh.NastranEntry;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.ArrayCopyUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MeshFeatureDb extends GeomMeshFeatureDb implements MeshFeature {

    // Per-selection import data, stored as rows of [assocId, ignoreAssocData, selInCorrectState]
    // in "selPropValues", parallel to the names in "selPropNames".
    class NamedSelectionContainer
    implements MeshSelectionContainer
    {
        /**
         * Name of the row this container edits, kept for getSelection; the setters look up the row
         * again by their own argument.
         */
        final String selectionName;
        /**
         * Cached copy of column 0 of the row; each setter updates both this cache and the node
         * array.
         */
        int importAssocId;
        boolean ignoreAssocData;

        boolean selInCorrectState;

        /**
         * Constructing a container for a name that has no row yet stores a new entry. For example,
         * with names ["a","b"], new NamedSelectionContainer("c") finds index 2, which equals the
         * length, so both arrays grow to 3 and the new row is [0,0,0].
         */
        NamedSelectionContainer(String selName)
        {
            int index = findSelectionIndex(selName);
            int[][] selInfo = (int[][])MeshFeatureDb.this.node.dGet("selPropValues");
            // findSelectionIndex returns the array length when the name is absent, which is the
            // signal to append.
            if (index == selInfo.length)
            {
                String[] selNames = (String[])MeshFeatureDb.this.node.dGet("selPropNames");
                String[] newNames = new String[selInfo.length + 1];
                System.arraycopy(selNames, 0, newNames, 0, selInfo.length);
                newNames[selInfo.length] = selName;
                MeshFeatureDb.this.node.dSet("selPropNames", newNames);

                // Fresh arrays are built and stored with dSet instead of editing the stored arrays
                // in place, so the node receives a new value.
                int[][] newSelInfo = new int[selInfo.length + 1][3];
                for (int i = 0; i < selInfo.length; i++) {
                    System.arraycopy(selInfo[i], 0, newSelInfo[i], 0, 3);
                }
                newSelInfo[selInfo.length][0] = 0;
                newSelInfo[selInfo.length][1] = 0;
                newSelInfo[selInfo.length][2] = 0;
                MeshFeatureDb.this.node.dSet("selPropValues", newSelInfo);

                // Switches to the grown array so the reads below at the new index stay in bounds.
                selInfo = newSelInfo;
            }
            this.selectionName = selName;
            this.importAssocId = selInfo[index][0];
            this.ignoreAssocData = (selInfo[index][1] != 0);
            this.selInCorrectState = (selInfo[index][2] != 0);
        }

        @Override
        public LocalSelection getSelection() {
            return MeshFeatureDb.this.selection(this.selectionName);
        }
        

        @Override
        public MeshSequence getSequence() {
            return MeshFeatureDb.this.getSequence();
        }
        

        /**
         * The selection argument is not used; the value comes from the row cached at construction.
         */
        @Override
        public int getImportAssocID(String selection)
        {
            return this.importAssocId;
        }

        @Override
        public void setImportAssocID(String selection, int assocId)
        {
            this.importAssocId = assocId;

            // The row is looked up by the argument, so the argument must name an entry that
            // already exists in "selPropNames".
            int index = findSelectionIndex(selection);
            // The stored array is copied, changed and set back, so the node sees a replaced value
            // rather than an in-place edit.
            int[][] selInfo = ArrayCopyUtil.copy((int[][])MeshFeatureDb.this.node.dGet("selPropValues"));
            selInfo[index][0] = assocId;
            MeshFeatureDb.this.node.dSet("selPropValues", selInfo);
        }

        @Override
        public boolean isIgnoreAssocData(String selection)
        {
            return this.ignoreAssocData;
        }

        @Override
        public void setIgnoreAssocData(String selection, boolean ignoreAssocData)
        {
            this.ignoreAssocData = ignoreAssocData;

            int index = findSelectionIndex(selection);
            int[][] selInfo = ArrayCopyUtil.copy((int[][])MeshFeatureDb.this.node.dGet("selPropValues"));
            selInfo[index][1] = (ignoreAssocData ? 1 : 0);
            MeshFeatureDb.this.node.dSet("selPropValues", selInfo);
        }

        @Override
        public boolean isSelInCorrectState(String selection)
        {
            return this.selInCorrectState;
        }

        @Override
        public void setSelInCorrectState(String selection, boolean selInCorrectState)
        {
            this.selInCorrectState = selInCorrectState;

            int index = findSelectionIndex(selection);
            int[][] selInfo = ArrayCopyUtil.copy((int[][])MeshFeatureDb.this.node.dGet("selPropValues"));
            selInfo[index][2] = (selInCorrectState ? 1 : 0);
            MeshFeatureDb.this.node.dSet("selPropValues", selInfo);
        }
        

        @Override
        public String getType() {
            return MeshFeatureDb.this.getType();
        }
        

        /**
         * Linear scan over the stored names; when no name matches it returns selNames.length.
         */
        private int findSelectionIndex(String selection)
        {
            String[] selNames = (String[])MeshFeatureDb.this.node.dGet("selPropNames");
            int i=0;
            for (; i < selNames.length; i++) {
                if (selection.equals(selNames[i])) {
                    break;
                }
            }
            return i;
        }
    }

    public MeshFeatureDb(Node f) {
        super(f);
        
    }

    @Override
    public MeshFeatureMethod method() {
        return (MeshFeatureMethod)resolveMethod();
    }

    /**
     * The operation is chosen by this feature's operation ID. It is attached with setOperation
     * before initialize is given the sequence and this feature.
     */
    @Override
    protected IMeshOperation createOperation()
    {
        IMeshOperation op = (IMeshOperation)OperationManager.create(OperationType.MESH, getOperationID());
        this.setOperation(op);
        op.initialize(getSequence(), this);
        return op;
    }

    @Override
    public IMeshOperation getOperation()
    {
        return (IMeshOperation)super.getOperation();
    }

    /**
     * Runs once the feature is initialised and registers its listeners. Import features also get
     * derived import handlers. For imported sequences and Import features, this also listens for
     * REMOVE on the sequence's feature under the tag "import_feature_removed", the tag that
     * MeshFeatureListDb.handleNodeEvent reacts to.
     */
    @Override
    protected void afterInitialize() {
        getOperation().addEventHandlers(new EventManagerWrapper(this), this.getSequence(), this);

        if (this.getOperationID().equals("Import")) {
            method().addDerivedImportEventHandlers(null);
        }
        if ((this.getSequence().getType() == MESH_TYPES.IMPORTED) ||
                (this.getOperationID().equals("Import")))
        {
            new EventManagerWrapper(this).addEntityEventHandler(this, "import_feature_removed", 
                    getSequence().getFeature(), NODE_EVENT_TYPES.REMOVE, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
        }
    }

    @Override
    public ISelectionFilter getSelectionFilter(AbstractSelection sel)
    {
        return getOperation().getSelectionFilter(this.getSequence(), this);
    }

    @Override
    public int[][] getImportAssocIO()
    {
        return (int[][])this.node.dGet("importAssocIO");
    }

    @Override
    public void setImportAssocIO(int[][] assocIO)
    {
        this.node.dSet("importAssocIO", assocIO);
    }

    /**
     * A null selection reads the node-wide "importAssocID" and unboxes it, so that value must have
     * been set. A non-null selection goes through a container, which adds a zeroed row if the name
     * is new.
     */
    @Override
    public int getImportAssocID(String selection)
    {
        if (selection == null)
        {
            Integer assocId = (Integer)this.node.dGet("importAssocID");
            return assocId.intValue();
        }
        return getSelectionContainerData(selection).getImportAssocID(selection);
    }

    @Override
    public void setImportAssocID(String selection, int assocID)
    {
        if (selection == null)
            this.node.dSet("importAssocID", Integer.valueOf(assocID));
        else
            getSelectionContainerData(selection).setImportAssocID(selection, assocID);
    }

    @Override
    public boolean isIgnoreAssocData(String selection)
    {
        if (selection == null)
        {
            Boolean isIgnore = (Boolean)this.node.dGet("ignoreAssocData");
            return isIgnore.booleanValue();
        }
        return getSelectionContainerData(selection).isIgnoreAssocData(selection);
    }

    @Override
    public void setIgnoreAssocData(String selection, boolean ignoreAssocData)
    {
        if (selection == null)
            this.node.dSet("ignoreAssocData", Boolean.valueOf(ignoreAssocData));
        else
            getSelectionContainerData(selection).setIgnoreAssocData(selection, ignoreAssocData);
    }

    @Override
    public boolean isSelInCorrectState(String selection)
    {
        if (selection == null)
        {
            Boolean isCorrect = (Boolean)this.node.dGet("selInCorrectState");
            return isCorrect.booleanValue();
        }
        return getSelectionContainerData(selection).isSelInCorrectState(selection);
    }

    @Override
    public void setSelInCorrectState(String selection, boolean selInCorrectState)
    {
        if (selection == null)
            this.node.dSet("selInCorrectState", Boolean.valueOf(selInCorrectState));
        else
            getSelectionContainerData(selection).setSelInCorrectState(selection, selInCorrectState);
    }

    /**
     * Each call builds a new container that reads the current row, so cached values never outlive
     * the call that uses them.
     */
    public MeshSelectionContainer getSelectionContainerData(String selection)
    {
        return new NamedSelectionContainer(selection);
    }

    /**
     * Returns names only for import sequences; other sequences always get an empty list. A null
     * entry stands for the node-wide selection and comes first if hasSelection() is true. With
     * getDefault set and nothing found, a single null is added, e.g. an import sequence with no
     * selection and no names gives [null].
     */
    @Override
    public List<String> getSelectionContainerNames(boolean getDefault)
    {
        List list = new ArrayList();
        if (this.getSequence().isImportSequence()) {
            if (this.hasSelection()) {
            	list.add(null);
            }
            String[] stringArray;
            for (int n = (stringArray = this.getSelPropNames()).length, i = 0; i < n; i++)
            {
                String selPropName = stringArray[i];
            	list.add(selPropName);
            }
            if (getDefault && list.isEmpty()) {
            	list.add(null);
            }
        }
        return list;
    }

    @Override
    public MeshNative getImportedMeshnative() {
        return (MeshNative)getChildEntity("importedMeshnative");
    }

    @Override
    public void setImportedMeshnative(MeshNative data) {
        setChild("importedMeshnative", data);
    }

    /**
     * Resolves the sequence lazily from the nearest MeshSequence ancestor node and caches it as
     * the "sequence" reference for later calls.
     */
    @Override
    public MeshSequence getSequence() {
        MeshSequence seq = (MeshSequence)getReference("sequence");
        if (seq == null) {
            seq = (MeshSequence)this.node.getParent("MeshSequence").getObjectEntity();
            setReference("sequence", seq);
        }
        return seq;
    }

    public void setSequence(MeshSequence seq) {
        setReference("sequence", seq);
    }

    /**
     * Only features with the Import operation expose stored entries; all others get null even if
     * "nastranEntries" holds a value.
     */
    @Override
    public NastranEntry[] getNastranEntries() {
        if (this.getOperationID().equals("Import"))
            return (NastranEntry[])this.node.dGet("nastranEntries");
        return null;
    }

    @Override
    public void setNastranEntries(NastranEntry[] entry) {
        this.node.dSet("nastranEntries", entry);
    }

    @Override
    public Mesh getImportedMesh() {
        MeshNative imported = getImportedMeshnative();
        if (imported == null)
            return null;
        return imported.getMesh();
    }

    /**
     * getOperationNoCreate is used so that disposing a feature whose operation was never built
     * does not create one just to dispose it.
     */
    @Override
    protected void disposeThis()
    {
        super.disposeThis();
        IMeshOperation op = (IMeshOperation)getOperationNoCreate();
        if (op != null)
            op.disposeOperation();
    }

    /**
     * Creates a "MeshNative" child node and sets its space dimension from the sequence before
     * handing it the mesh, then attaches it as the imported mesh.
     */
    @Override
    public void setImportedMesh(Mesh mesh) {
        MeshNative primMesh = (MeshNative)this.node.createNode("importedMesh", "MeshNative").getObjectEntity();
        primMesh.setSpaceDim(getSequence().getSDim());
        primMesh.setMesh(mesh);
        setImportedMeshnative(primMesh);
    }

    @Override
    public long getHashKey()
    {
        // Unboxes the stored value, so "hashKey" must have been set before this is read.
        return ((Long)this.node.dGet("hashKey")).longValue();
    }

    @Override
    public void setHashKey(long hash)
    {
        this.node.dSet("hashKey", Long.valueOf(hash));
    }

    @Override
    public int[][] changedDomains()
    {
        return getOperation().getChangedDomains();
    }

    /**
     * completeLog is reached only if expand returns normally; try-with-resources closes the handle
     * either way.
     */
    @Override
    public void expand()
    {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this);) {
            method().expand();
            handle.completeLog();
        }
    }

    @Override
    public void disposeImportFeature() {
        method().disposeImportFeature();
    }

    /**
     * The geometry is updated from the association locally only when the cluster call returns an
     * empty result.
     */
    public void updateImportGeomSelection() {
        if (ModelDbUtil.runClusterOperation(this).isEmpty())
            method().updateGeomFromAssoc();
    }

    /**
     * Tries the cluster first, passing both arguments. Otherwise the sequence's import association
     * duplicates the ID currently stored for the selection (node-wide when selection is null)
     * together with assocID, and its result is returned.
     */
    public int duplicateAssoc(String selection, int assocID)
    {
        ModelDbUtil.ModelCallResult clusterResult = ModelDbUtil.runClusterOperation(this, new Object[] { selection, assocID });
        if (clusterResult.isEmpty())
            return getSequence().getImportAssoc().duplicate(getImportAssocID(selection), assocID);
        return ((Integer)clusterResult.getValue()).intValue();
    }

    @Override
    public String message()
    {
        return method().message();
    }

    @Override
    @SuppressWarnings("unchecked")
	public MeshFeatureListDb feature() {
        // Cast through Object because getFeature() is declared with an unrelated static type.
        return (MeshFeatureListDb)(Object)getFeature();
    }

    @Override
    public MeshFeature feature(String tag) {
        return (MeshFeature)findFeature(tag, "mesh_feature");
    }

    /**
     * Returns the selection held by the tag's property value, creating and attaching one if none
     * exists yet.
     */
    @Override
    public MeshSelection selection(String tag) {
        return newNamedApiGetSet(tag);
    }

    @Override
	public MeshSelection selection() {
        return (MeshSelection)getSelection();
    }

    @Override
    public MeshProblemFeatureListDb problem() {
        return (MeshProblemFeatureListDb)getOrCreateChild("problem", "MeshProblemFeatureList");
    }

    @Override
    public MeshProblemFeature problem(String tag)
    {
        return method().findProblem(tag);
    }

    @Override
    public boolean hasSomeError() {
        return method().hasSomeError();
    }

    /**
     * Final so the cluster-first, then history-logged local path cannot be bypassed; the local
     * work is initializeProperties, which asks the operation to import data for this sequence and
     * feature.
     */
    @Override
    public final void importData()
    {
        if (ModelDbUtil.runClusterOperation(this).isEmpty())
            try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this);) {
            initializeProperties();
            handle.completeLog();
        }
    }

    @Override
    void initializeProperties()
    {
        getOperation().importData(this.getSequence(), this);
    }

    @Override
    public boolean isBuilt() {
        return method().isBuilt();
    }

    @Override
    protected ILocalSelectionInternal createLocalSelection()
    {
        return new MeshSelectionPrim();
    }

    /**
     * Creating and attaching a missing selection is done with history disabled, so it is not
     * recorded as a model change. The finally block re-enables history even if initialisation
     * throws. Later calls find the stored selection and return it without creating another.
     */
    protected MeshSelection newNamedApiGetSet(String tag)
    {
        PropValuePrim value = getPropValue(tag);
        MeshSelectionPrim selection = (MeshSelectionPrim)value.getSelection();
        if (selection == null) {
            getModel().hist().disable();
            try {
                selection = new MeshSelectionPrim();
                value.setSelection(selection);
                selection.initializeSelection();
            } finally {
                getModel().hist().enable();
            }
        }
        return selection;
    }

    @Override
    protected PropFeatureListDb getFeatureListDb()
    {
        return (PropFeatureListDb)getOrCreateChild("feature", "MeshFeatureList");
    }

    @Override
    protected void postInitialize2()
    {
        getOperation().postCreateInit(this);
    }

    /**
     * Looks two container levels up. If that is a MeshSequence, its method computes the remaining
     * entities for this feature. Otherwise the code casts it to MeshFeatureDb and recurses, so a
     * nested feature gets its answer through its enclosing features up to the sequence.
     */
    int[][] getRemainingEntities()
    {
        ModelEntity container = (ModelEntity)getContainer().getContainer();
        if ((container instanceof MeshSequence)) {
            return ((MeshSequenceMethod)container.method()).remainingEntities(this);
        }

        return ((MeshFeatureDb)container).getRemainingEntities();
    }

    @Override
    public FEATURE_STATUS updateStatus(FEATURE_STATUS defaultStatus, boolean rebuild)
    {
        return method().updateStatus(defaultStatus, rebuild);
    }

    /**
     * Skips all handling while the model's mesh list is still in post-load initialisation. For
     * property events on a Reference feature, it moves the TOUCHED subscription from the old
     * referenced sequence to the new one when they differ, so only the current target notifies
     * this feature.
     */
    @Override
    public void doHandleEvent(NodeEvent event) {
        super.doHandleEvent(event);
        if (((MeshListDb)(Object)getModel().mesh()).isPostLoadInitializing()) {
            return;
        }
        method().handleEvent(new EventWrapper(event));
        if ((event.isPropertyEvent() && (this.getOperationID().equals("Reference")))) {
            PropValue oldValue = (PropValue)event.getOldValue();
            PropValue newValue = (PropValue)event.getNewValue();
            MeshSequence oldRef = (MeshSequence)oldValue.getReference();
            MeshSequence newRef = (MeshSequence)newValue.getReference();
            if (oldRef != newRef) {
                MetaModelUtil.DbModelEventManager eman = getModel().metaUtil().getModelEventManager();
                if (oldRef != null) {
                    eman.removeNamedEventHandler(oldRef, "mesh_ref_sequence", this, NAMED_EVENT.TOUCHED, MetaModelUtil.META_EVENT_INFO.MODIFY_VOLATILE, false);
                }
                if (newRef != null)
                    eman.addNamedEventHandler(newRef, "mesh_ref_sequence", this, NAMED_EVENT.TOUCHED, MetaModelUtil.META_EVENT_INFO.MODIFY_VOLATILE, false);
            }
        }
    }

    @Override
    public void notifyPropertyChanged(PropValueUtil.PropValueNotification notification) {
        super.notifyPropertyChanged(notification);

        // Calls the method's event handling with a null event after a property change, unlike
        // doHandleEvent, which passes a wrapped event.
        method().handleEvent(null);
    }

    @Override
    void appendExtraKey(StringBuilder key) {
        super.appendExtraKey(key);
        // The method object appends its own data after the base key, so those values affect keys
        // built with buildKey.
        method().addAdditionalKeyData(key);
    }

    @Override
    public void exportStored(String path) {
        method().exportStored(path);
    }

    @Override
    public IApiMigrator.ModelFeature getFeatureType()
    {
        return IApiMigrator.ModelFeature.MESH_FEATURE;
    }

    @Override
    protected String docMarkerText()
    {
        return "mesh_" + this.getOperationID();
    }

    @Override
    public MeshFeature create(String feature, String path) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[] { feature, path });) {
            return handle.completeLog(feature().create(feature, path));
        }
    }

    @Override
    public void updateHashKey() {
        getOperation().updateHashKey();
    }

    @Override
    public long calcPropHashKey() {
        // Hashes the key string produced by buildKey, so any data appended in appendExtraKey
        // changes the result.
        return FlStringUtil.getLongHash(buildKey(null, true, false));
    }

    /**
     * Folds each child's tag into the imported tag in iteration order, using long arithmetic that
     * wraps on overflow. For example, a base of 5 with children 2 and 3 gives 5*10037+2 = 50187,
     * then 50187*10037+3 = 503726922.
     */
    @Override
    public long getExternalCacheTag()
    {
        long tag = getCacheTagImported();
        for (Iterator iterator = this.feature().iterator(); iterator.hasNext(); ) { MeshFeature child = (MeshFeature)iterator.next();
            tag = tag * 10037L + child.getExternalCacheTag();
        }
        return tag;
    }

    @Override
    public long getExtraHash()
    {
        // A missing "externalHash" reads as 0.
        Long h = (Long)this.node.dGet("externalHash");
        if (h != null) {
            return h.longValue();
        }
        return 0L;
    }

    @Override
    public void setExtraHash(long hash)
    {
        this.node.dSet("externalHash", Long.valueOf(hash));
    }

    @Override
    public MeshSelectionFeatureList<MeshSelectionFeature> getMeshSelections()
    {
        return (MeshSelectionFeatureList)getOrCreateChild("selectionFeatures", "MeshSelectionFeatureList");
    }

    @Override
    public boolean hasMeshSelections()
    {
        // Checks for the child node without creating it, unlike getMeshSelections, which creates
        // the list on first access.
        return !(this.node.getChild("selectionFeatures") == null);
    }

    @Override
    public String[] outputSelection() {
        return method().outputSelection();
    }

    @Override
    public ModelEntityImage image() {
        return (ModelEntityImage)getOrCreateChildWithOperation("image", "ModelEntityImage", getEntityImageOperationID());
    }

    @Override
    public String getEntityImageOperationID() {
        return "MeshFeature";
    }

    @Override
    protected AbstractSelection doSelection(String tag)
    {
        // Same lazy lookup-or-create as selection(tag).
        return newNamedApiGetSet(tag);
    }
}
