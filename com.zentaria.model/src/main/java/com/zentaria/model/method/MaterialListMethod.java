/*
 * Manages a list of materials: resolving and duplicating materials, tracking one validity flag per
 * model node, building an overview table property and resetting a target list to mirror this one.
 * Creation and duplication paths raise the duplicating flag for their duration, and
 * busyOnDuplicate reports it. The updatingValidity flag makes updateValidList return at once while
 * materials are being rechecked, so each batch of rechecks is followed by one explicit list
 * update. A selection-filter cache, owned by one filter key with a nesting depth, collects domain
 * status info until the matching outermost clear. The valid list is indexed in step with the model
 * node list.
 */
package com.zentaria.model.method;

import com.zentaria.model.applapi.PhysicalQuantityManager;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.MaterialList;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.ModelNodeList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.events.MultiphysicsEvent;
import com.zentaria.model.matlib.MaterialUtil;
import com.zentaria.model.operations.IMaterialOperation;
import com.zentaria.model.properties.AbstractModelEntityGetSetHandler;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MultiphysicsUtil;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyGetSetHandler;
import com.zentaria.nativeutil.properties.StringMatrixProperty;
import com.zentaria.util.classes.StringPair;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MaterialListMethod<T extends Material> extends PropFeatureListMethod {
    /**
     * Filled only while a selection filter key is active; emptied when that key's depth returns to
     * zero.
     */
    private final HashMap<String, ISelectionFilter.DomainStatusInfo> filteredDomainCache = new HashMap<>();
    private String selectionFilterKey;
    /**
     * Counts nested initializeSelectionFilterCache calls made with the active key.
     */
    private int selectionFilterDepth;
    /**
     * True while a material is being created or duplicated through this method object.
     */
    private boolean duplicating;
    /**
     * While true, updateValidList does nothing; set around material rechecks.
     */
    private boolean updatingValidity = false;
    /**
     * Handed to MaterialUtil.checkValid by updateValidList through getStringToSelection.
     */
    private HashMap<String, Selection> stringToSelectionMap = new HashMap<>();

    public MaterialListMethod(PrimitiveModelEntity entity) {
        super(entity);
    }

    @Override
    public MaterialList<T> getMe() {
        return (MaterialList) getEntity();
    }

    @Override
    public PropFeature resolveFeatureToCopy(String[] featurePath, Model context) {
        if (featurePath.length == 0) {
            throw new FlException("Found_no_feature_to_copy");
        } else {
            Material feature = context.material(featurePath[0]);

            for (int i = 1; i < featurePath.length; ++i) {
                feature = feature.feature(featurePath[i]);
            }

            return feature;
        }
    }

    /**
     * Looks up the source by tag and copies it under the new tag.
     */
    public T duplicate(String tag, String sourceTag) {
        Material source = (Material) findByTag(sourceTag);
        return this.duplicateFeature(tag, source);
    }

    private T duplicateFeature(String tag, Material source) {
        Material newFeature;
        try {
            // Set before create so any hooks run during creation see the duplicate in progress;
            // the finally resets it even if create or the copy throws.
            this.duplicating = true;
            newFeature = getMe().create(tag, source.getOperationID(), source.model());

            try {
                // If copying fails, the newly created entry is removed before rethrowing so the
                // list does not keep a half-built material.
                source.createDuplicate(newFeature);
                return (T) newFeature;
            } catch (RuntimeException e) {
                this.remove(tag);
                throw e;
            }
        } finally {
            this.duplicating = false;
        }
    }

    /**
     * The first call claims the key with depth 1, and later calls with the same key deepen it; a
     * different key is ignored while one is active. Example: init("a"), init("a"), init("b")
     * leaves key "a" at depth 2.
     */
    public synchronized void initializeSelectionFilterCache(String filterKey) {
        if (this.selectionFilterKey == null) {
            this.selectionFilterKey = filterKey;
            this.selectionFilterDepth = 1;
        } else if (filterKey.equals(this.selectionFilterKey)) {
            ++this.selectionFilterDepth;
        }

    }

    /**
     * Only the active key decrements the depth; at zero the cache is emptied and the key released.
     * Continuing the example: clear("b") changes nothing, clear("a") gives depth 1, a second
     * clear("a") clears.
     */
    public synchronized void clearSelectionFilterCache(String filterKey) {
        if (filterKey.equals(this.selectionFilterKey)) {
            --this.selectionFilterDepth;
        }

        if (filterKey.equals(this.selectionFilterKey) && this.selectionFilterDepth == 0) {
            this.filteredDomainCache.clear();
            this.selectionFilterKey = null;
        }

    }

    /**
     * Entries offered while no filter key is active are dropped.
     */
    public synchronized void cacheFilteredDomains(String filterTag, ISelectionFilter.DomainStatusInfo domainStatusInfo) {
        if (this.selectionFilterKey != null) {
            this.filteredDomainCache.put(filterTag, domainStatusInfo);
        }

    }

    /**
     * Returns null for a tag that was never cached.
     */
    public synchronized ISelectionFilter.DomainStatusInfo getFilteredDomains(String filterTag) {
        return this.filteredDomainCache != null ? this.filteredDomainCache.get(filterTag) : null;
    }

    public boolean isValid(String tag) {
        // A tag not in the model node list gives a negative index, and an index past the end of
        // the valid list also falls through to the default of true.
        int index = this.getModel().modelNode().index(tag);
        List<Boolean> tableValidList = this.getMe().getValid();
        return index >= 0 && index < tableValidList.size() ? tableValidList.get(index) : true;
    }

    public void handleMultiphysicsEvent(EventWrapper ew) {
        // Only POSTMULTIPHYSICS events do any work; other event types fall through the default
        // branch.
        if (ew.isMultiphysicsEvent()) {
            MultiphysicsEvent.EventType mphEventType = ew.getMultiphysicsEvent().getEventType();
            switch (mphEventType) {
                default:
                    break;
                case POSTMULTIPHYSICS:
                    boolean changed = false;
                    Model model = this.getMe().getModel();

                    // Each material is rechecked with updatingValidity set, so validity updates
                    // fired during the recheck are skipped; the per-node flags are then recomputed
                    // in one pass below.
                    try (MultiphysicsUtil.SelectionCacheCloseable selectionCacheCloser = new MultiphysicsUtil.SelectionCacheCloseable(model)) {
                        try {
                            this.updatingValidity = true;
                            Iterator featureIterator = this.getMe().iterator();

                            while (featureIterator.hasNext()) {
                                PropFeature pl = (PropFeature) featureIterator.next();
                                MaterialUtil.checkAndSetValid((Material) pl);
                            }
                        } finally {
                            this.updatingValidity = false;
                        }

                        // Rows collected by checkValid here are not used further; the list only
                        // receives them.
                        List<String[]> tableUpdateList = new ArrayList();
                        ModelNodeList modelNodeList = this.getMe().getModel().modelNode();
                        int cnt = 0;
                        // Each entry starts true and the loop update ANDs in the checkValid result
                        // for the node just visited, so entry i ends as the result for node i.
                        boolean[] validArray = new boolean[modelNodeList.size()];
                        Arrays.fill(validArray, true);

                        boolean create;
                        ModelNode modelNode;
                        for (Iterator nodeIterator = modelNodeList.iterator(); nodeIterator.hasNext(); validArray[cnt++] &= create) {
                            modelNode = (ModelNode) nodeIterator.next();
                            create = MaterialUtil.checkValid(this.getMe(), modelNode.tag(), tableUpdateList, null);
                        }

                        // Pads with true so every model node has an entry before comparing.
                        this.ensureValidSize(validArray.length);
                        List<Boolean> validList = this.getMe().getValid();

                        // Only entries that differ are replaced; remove then add at the same index
                        // keeps the other positions fixed.
                        for (int i = 0; i < validArray.length; ++i) {
                            if (validList.get(i) ^ validArray[i]) {
                                validList.remove(i);
                                validList.add(i, validArray[i]);
                                changed = true;
                            }
                        }
                    }

                    // A single touch after the selection cache has been closed, and only when some
                    // flag changed.
                    if (changed) {
                        this.getMe().touch();
                    }
                    break;
            }
        }

    }

    /**
     * Pads with true up to minSize; never shrinks the list.
     */
    public void ensureValidSize(int minSize) {
        List<Boolean> validList = this.getMe().getValid();

        for (int i = validList.size(); i < minSize; ++i) {
            validList.add(true);
        }

    }

    /**
     * Runs the full check, honouring the model's disable-updates setting.
     */
    public void updateValidList(String geomTag, List<String[]> tableUpdate) {
        this.updateValidList(geomTag, tableUpdate, false);
    }

    public void updateValidList(String geomTag, List<String[]> tableUpdate, boolean ignoreAllUpdates) {
        // Skipped while a recheck is in progress, and while model updates are disabled unless
        // ignoreAllUpdates is set.
        if (!this.updatingValidity && (ignoreAllUpdates || !this.getModel().isDisableUpdates())) {
            int geomIndex = this.getModel().modelNode().index(geomTag);
            // A tag not found among model nodes is treated as global: one row per active material
            // without a model tag, with an icon name only when invalid. The valid list is not
            // changed in this branch.
            if (geomIndex < 0) {
                for (PropFeature mat : this.getMe()) {
                    if (mat.isActive() && (mat.model() == null || mat.model().isEmpty())) {
                        tableUpdate.add(new String[]{mat.isValid() ? null : "material_undefined_parameter.png", mat.getDisplayString(), "Global"});
                    }
                }
            } else {
                GeomSequence geom = ((ModelNode) this.getModel().modelNode().get(geomIndex)).getGeom();
                // Returns before touching while the geometry is doing an associative update.
                if (geom != null && geom.isDoingAssocUpdate()) {
                    return;
                }

                // Grows the list so geomIndex is addressable.
                this.ensureValidSize(geomIndex + 1);

                boolean validObj;
                // The full check also appends table rows; with ignoreAllUpdates the current
                // validity is only read and tableUpdate is left untouched.
                if (!ignoreAllUpdates) {
                    Map<String, Selection> stringToSelectionMap = this.getStringToSelection();
                    validObj = MaterialUtil.checkValid(this.getMe(), geomTag, tableUpdate, stringToSelectionMap);
                } else {
                    validObj = MaterialUtil.getValid(this.getMe(), geomTag);
                }

                List<Boolean> validList = this.getMe().getValid();
                // Replaced in place only when the stored flag differs.
                if (validList.get(geomIndex) ^ validObj) {
                    validList.remove(geomIndex);
                    validList.add(geomIndex, validObj);
                }
            }

            this.getMe().touch();
        }
    }

    /**
     * Rechecks one material with nested validity updates suppressed, then performs one update for
     * the material's model tag; the produced rows are discarded.
     */
    public void handleMaterialSelectionChanged(Material material) {
        try {
            this.updatingValidity = true;
            MaterialUtil.checkAndSetValid(material);
        } finally {
            this.updatingValidity = false;
        }

        List<String[]> tableUpdate = new ArrayList();
        String geomTag = material.model();
        this.updateValidList(geomTag, tableUpdate);
    }

    @Override
    public ModelEntityPropSet createEntityPropSet() {
        ModelEntityPropSet mps = new ModelEntityPropSet(this.getMe(), "statistics", "Materials_overview", true);
        mps.setUnitConverter(this.getConverter());
        String lastActiveGeomTag = this.getMe().getCurrentModel();
        Model model = this.getMe().getModel();

        // BusyScope suppresses validity updates during the rechecks and restores the previous flag
        // on close, not simply false.
        try (BusyScope busyCloser = new BusyScope(model)) {
            model.physics().getVarData().updateDirtyProviders(model, MultiphysicsUtil.selectionUpdate);
            if (lastActiveGeomTag == null) {
                Iterator featureIterator = this.getMe().iterator();

                while (featureIterator.hasNext()) {
                    PropFeature feat = (PropFeature) featureIterator.next();
                    Material material = (Material) feat;
                    if (material.model() == null || material.model().isEmpty()) {
                        MaterialUtil.checkAndSetValid(material);
                    }
                }
            } else {
                // Materials of the current model are rechecked only when some geometry belongs to
                // that model.
                for (GeomSequence geom : this.getMe().getModel().geom()) {
                    if (!lastActiveGeomTag.equals(geom.model())) {
                        continue;
                    }

                    for (PropFeature f : this.getMe()) {
                        Material material = (Material) f;
                        if (lastActiveGeomTag.equals(material.model())) {
                            MaterialUtil.checkAndSetValid(material);
                        }
                    }
                }
            }
        }

        List<String[]> tableUpdate = new ArrayList();
        // Runs after the scope has closed; if updatingValidity was already true beforehand, this
        // call adds no rows and the table is empty.
        this.updateValidList(lastActiveGeomTag, tableUpdate);

        List<String> s = new ArrayList();
        s.add(this.registerMatrixProp(mps, tableUpdate.toArray(new String[0][]), "Stat", "Material_overview"));
        mps.registerPropertyGroup("matoverviewgroup", "Material_overview", s.toArray(new String[s.size()]), true);
        return mps;
    }

    /**
     * Columns are icon, material and selection, matching the row layout built in updateValidList;
     * new boolean[3] leaves every column non-editable. With prefix "Stat" the property is
     * "StatMatrix" and its toggle "show_selection_StatMatrix".
     */
    private String registerMatrixProp(ModelEntityPropSet mps, String[][] value, String propStringPrefix, String labelKey) {
        Property p = new StringMatrixProperty(propStringPrefix + "Matrix", labelKey, value);
        PropAnnotationInfo.TableInfo ti = (new PropAnnotationInfo.TableInfo(new String[]{"", "Material", "Selection"})).height(150).columnWidths(new int[]{25, 100, 120}).editableColumns(new boolean[3]);
        ti = ti.iconColumns(new boolean[]{true, false, false}).sortableColumns(new boolean[]{false, true, true}).resizableColumns(new boolean[]{false, true, true}).selectionToggleProperty("show_selection_" + propStringPrefix + "Matrix");
        p.annotate().setTableInfo(ti);
        // The handler reads and writes the Property object itself rather than the material list.
        mps.registerEntityProp(p, (String) null, (PropertyGetSetHandler) new MaterialListMethod.MatrixPropertyHandler(p));
        return p.getName();
    }

    public void postLoadInitializeThis(boolean geomImport) {
        // Runs each active material's operation hook after loading.
        for (PropFeature mob : this.getMe().getActiveList()) {
            Material m = (Material) mob;
            IMaterialOperation op = (IMaterialOperation) m.getOperation();
            op.postLoadInitializeThis(m);
        }

    }

    public void postCreateInit(String tag) {
        // Does nothing when the tag is absent.
        if (this.getMe().hasTag(tag)) {
            Material m = (Material) this.findByTag(tag);
            m.getOperation().postCreateInit(m);
        }

    }

    public void handleRemove(String tag) {
        // Does nothing when the tag is absent.
        if (this.getMe().hasTag(tag)) {
            Material m = (Material) this.findByTag(tag);
            m.getOperation().handleRemove(m);
        }

    }

    public boolean busyOnDuplicate() {
        return this.duplicating;
    }

    @Override
    public PropFeature duplicate(String tag, PropFeature baseFeat, String baseFeatTag) {
        // Routes the generic overload to the typed one so the duplicating flag is raised.
        return this.duplicate(tag, (T) ((Material) baseFeat), baseFeatTag);
    }

    public T duplicate(String tag, T baseMat, String baseFeatTag) {
        try {
            this.duplicating = true;
            // The finally clears the flag even when the superclass duplicate throws.
            return (T) super.duplicate(tag, baseMat, baseFeatTag);
        } finally {
            this.duplicating = false;
        }
    }

    @Override
    protected PropFeature createWithModel(String tag, String opID, String dpTag, PropFeature deriv) {
        // Wraps every creation from the superclass in the duplicating flag.
        return this.createFeatureWhileBusy(tag, opID, dpTag, deriv);
    }

    protected T createFeatureWhileBusy(String tag, String opID, String dpTag, PropFeature deriv) {
        try {
            this.duplicating = true;
            return (T) super.createWithModel(tag, opID, dpTag, deriv);
        } finally {
            this.duplicating = false;
        }
    }

    @Override
    public void createReset(PropFeatureList target, ModelEntity entity, boolean inOptimization) {
        // The entity argument is not used.
        this.createReset((MaterialList) target, inOptimization);
    }

    /**
     * Mirrors each non-derived material into target at the same position among non-derived
     * materials. Pass 0 creates missing ones and moves them into place; pass 1 resets each one, so
     * every target material exists before any is reset. Example: A, B(derived), C gives A index 0
     * and C index 1.
     */
    public void createReset(MaterialList target, boolean inOptimization) {
        this.createResetCommon(target, inOptimization);

        for (int pass = 0; pass < 2; ++pass) {
            int idx = -1;

            for (Material parentMat : this.getMe()) {
                if (parentMat.getDerivedFrom() == null) {
                    ++idx;
                    String name = parentMat.tag();
                    Material targetMat = target.hasTag(name) ? (Material) target.get(name) : null;
                    if (targetMat == null) {
                        targetMat = target.create(name, parentMat.getOperationID(), parentMat.model());
                        int origIdx = target.index(name);
                        if (idx != origIdx) {
                            target.move(name, idx);
                        }
                    } else if (targetMat.getDerivedFrom() != null) {
                        continue;
                    }

                    if (pass > 0) {
                        parentMat.createReset(targetMat, inOptimization);
                        // The material-list generator is reset only when the target's operation
                        // allows sub-operations.
                        if (parentMat.getMaterialListGen() != null && targetMat.getOperation().getAllowedSubOperations().length > 0) {
                            parentMat.getMaterialListGen().createReset(targetMat.feature(), inOptimization);
                        }
                    }
                }
            }
        }

    }

    public String[][] getProviders(Map<String, StringPair<List<String[]>, Map<String, Selection>>> provData, String quantityOrSubName) {
        // Only a quantity ID reads the first half of its provider pair; anything else, or a null
        // list, yields an empty array.
        if (PhysicalQuantityManager.isID(quantityOrSubName)) {
            List<String[]> uniqueList = (List) ((StringPair) provData.get(quantityOrSubName)).a;
            if (uniqueList != null) {
                return uniqueList.toArray(new String[uniqueList.size()][]);
            }
        }

        return new String[0][];
    }

    public Map<String, Selection> getStringToSelection() {
        return this.stringToSelectionMap;
    }

    /**
     * Holds matrix values only in the Property object; it has no model entity behind it.
     */
    private static class MatrixPropertyHandler extends AbstractModelEntityGetSetHandler {
        private final Property p;

        public MatrixPropertyHandler(Property p) {
            super((ModelEntity) null);
            this.p = p;
        }

        @Override
        public boolean isDataValid() {
            return true;
        }

        @Override
        public void set(String value) {
            this.p.set(value);
        }

        @Override
        public void setIndex(String value, int idx, int format) {
        }

        @Override
        public String[][] getStringMatrix() {
            return this.p.getStringMatrix();
        }

        @Override
        public String getString() {
            return this.p.getString();
        }
    }

    // Suppresses validity updates while open and restores the previous state on close.
    private class BusyScope extends MultiphysicsUtil.SelectionCacheCloseable {
        /**
         * Saved flag so that nested scopes restore the outer value.
         */
        private boolean updatingVal;

        public BusyScope(Model model) {
            super(model);
            this.updatingVal = MaterialListMethod.this.updatingValidity;
            MaterialListMethod.this.updatingValidity = true;
        }

        @Override
        public void close() {
            // Restored before the selection cache closes.
            MaterialListMethod.this.updatingValidity = this.updatingVal;
            super.close();
        }
    }

    /**
     * Keeps a Property in step with a named setting on the material list: getters refresh the
     * property when the list value differs, setters write the list and then the property.
     */
    public static class SimpleGetSetHandler<T extends Material> extends AbstractModelEntityGetSetHandler {
        private final Property p;
        private final MaterialList<T> ml;

        public SimpleGetSetHandler(MaterialList<T> ml, Property p) {
            super(ml);
            this.ml = ml;
            this.p = p;
        }

        @Override
        public boolean isDataValid() {
            return true;
        }

        @Override
        public String getString() {
            // A null value from the list leaves the property's current value in place.
            String res = this.ml.getString(this.p.getName());
            String resOld = this.p.getString();
            if (res != null && !resOld.equals(res)) {
                this.p.set(res);
            }

            return this.p.getString();
        }

        @Override
        public void set(String value) {
            // Written to the list without logging, matching the history suppression used for
            // matrices.
            this.ml.setWithoutLogging(this.p.getName(), value);
            this.p.set(value);
        }

        @Override
        public String[][] getStringMatrix() {
            String[][] res = this.ml.getStringMatrix(this.p.getName());
            if (!Arrays.deepEquals(this.p.getStringMatrix(), res)) {
                this.p.set(res);
            }

            return this.p.getStringMatrix();
        }

        @Override
        public void set(String[][] value) {
            // History is re-enabled in the finally even if the set throws.
            this.ml.getModel().hist().disable();

            try {
                this.ml.set(this.p.getName(), value);
            } finally {
                this.ml.getModel().hist().enable();
            }

            this.p.set(value);
        }
    }
}
