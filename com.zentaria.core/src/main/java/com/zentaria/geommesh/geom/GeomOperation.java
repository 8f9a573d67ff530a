/*
 * Gives every geometry operation its shared state and defaults. That state is a feature and
 * sequence of the dbimodel layer, set by one initialize, or of the EMF layer, set by the other,
 * plus a property set that registerProps fills for the sequence's space dimension. A subclass
 * registers its props and builds in execute. settingsRequest turns the feature's values into a
 * kernel request, and setEMFOutputs stores an EMF feature's results as its objects. Both read the
 * fields an initialize sets, so one must run first. Most other members return a neutral value
 * (false, zero, null or an empty array) or do nothing.
 */
package com.zentaria.geommesh.geom;

import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomFeatureList;
import com.zentaria.model.dbimodel.GeomInfoBase;
import com.zentaria.model.dbimodel.GeomObjectSelection;
import com.zentaria.model.dbimodel.GeomObjectSelectionFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.GeomSubsequence;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.dbimodel.SketchSnapshotData;
import com.zentaria.model.dbimodel.WorkPlaneFeature;
import com.zentaria.model.operations.AbstractOperation;
import com.zentaria.model.operations.FeatureGroupInfo;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.DrawTopo;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.nativemph.geom.CGHandler;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativeutil.PropertyMap;
import com.zentaria.nativeutil.data.RenderDraw;
import com.zentaria.nativeutil.data.RenderWorkPlane;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.classes.StringPair;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base of the geometry operations: the feature and sequence it builds in, its properties, and
 * what a plain feature does for the members of IGeomOperation that concern other kinds of
 * features (CAD and LiveLink, sketches and constraints, selections, work planes, parts): nothing
 * (and no CAD files, layers or snap points: null).
 */
public abstract class GeomOperation extends AbstractOperation implements IGeomOperation {

    /**
     * Fixed at construction and returned by getShortName; the subclasses here pass short forms
     * such as "c" for Circle and "fin" for Finalize.
     */
    protected final String shortName;
    /**
     * Set only by the dbimodel initialize, together with feature; both stay null until it runs,
     * which is why getUsedDim, getDisplayStatus and getSingleObjectName test for null.
     */
    protected GeomSequence sequence;
    protected GeomFeature feature;
    /** The sequence and feature of the older EMF layer, for a feature of that layer. */
    protected com.zentaria.model.internal.GeomSequence emfSequence;
    /**
     * settingsRequest reads this only when feature is null, so a dbimodel feature's values win if
     * both layers were initialized on one instance.
     */
    protected com.zentaria.model.internal.GeomFeature emfFeature;
    /**
     * Cached property set: null means the next getPropSet builds it anew; the dbimodel initialize
     * clears it, while the EMF initialize builds it at once.
     */
    private PropertySet propSet;

    /**
     * The id and description go to AbstractOperation; the id also names the property set, is the
     * type and the doc marker, and, lower-cased, is the kernel action of input operations.
     */
    protected GeomOperation(String id, String description, String shortName) {
        super(id, description);
        this.shortName = shortName;
    }

    /** Registers the operation's properties for a sequence of space dimension sdim. */
    protected abstract void registerProps(PropertySet ps, int sdim);

    /** Builds the feature's output objects. */
    public abstract void execute(List<GeomFeatureList> featureLists);

    public PropertySet getPropSet() {
        // Built lazily from the current feature and sequence, so after a dbimodel initialize the
        // properties match that sequence's dimension.
        if (propSet == null)
            propSet = createPropSet(new SequenceInfo(feature, sequence));
        return propSet;
    }

    /**
     * Both flags false mark an ordinary feature; GeomError overrides the pair so that exactly one
     * of them is true, chosen by its id.
     */
    public boolean isError() {
        return false;
    }

    public boolean isWarning() {
        return false;
    }

    /**
     * Swapping the sequence drops the cached property set because registerProps may depend on
     * sdim: BezierPolygon's type default is "solid" when sdim is 2 and "open" otherwise, so moving
     * it to a 3D sequence must rebuild its properties. The EMF fields are left as they were.
     */
    public void initialize(GeomSequence geomS, GeomFeature f) {
        this.sequence = geomS;
        this.feature = f;
        this.propSet = null;
    }

    /** The operation's properties, for a sequence of the given space dimension. */
    public PropertySet createPropSet(SequenceInfo sequenceInfo) {
        PropertySet ps = new PropertySet(id, description);
        // For Circle this adds six properties; a subclass that registers nothing yields an empty
        // set, and settingsRequest then sends just the action.
        registerProps(ps, sequenceInfo.sdim);
        return ps;
    }

    /**
     * This overload takes the wrapper and does nothing; the EMF overload near the end takes the
     * model's event manager and does register a handler.
     */
    public void addEventHandlers(EventManagerWrapper eventMgr) {
        
    }

    public void handlePropertyEvent(EventWrapper event, Object oldValue, Object newValue) {
        
    }

    public void handleEntityEvent(EventWrapper event) {
        
    }

    public void handleListEvent(EventWrapper event) {
        
    }

    public void executeDisabled() {
        
    }

    public Geom doExecutePrimitive() {
        return null;
    }

    public void preExecute() {
        
    }

    public void postTrivialBuild() {
        
    }

    /**
     * An array with no rows: a plain operation reports no association from input to output
     * entities.
     */
    public int[][] createOutputAssoc(Geom[] outGeom, int[][] inAssoc, List<GeomFeatureList> inGeomFLists) {
        return new int[0][];
    }

    public String getShortName() {
        return shortName;
    }

    public void postCreateInit() {
        
    }

    /**
     * An empty array: no property carries its own unit here, in line with hasOwnUnit returning
     * false.
     */
    public Property[] getUnitProps() {
        return new Property[0];
    }

    public void importData() {
        
    }

    public void importToTable() {
        
    }

    public boolean isLiveLink() {
        return false;
    }

    public boolean supportsLLSelectionTransfer() {
        return false;
    }

    /**
     * Zero here and null for the type below: a plain feature answers no CAD feature query,
     * whatever plDef names.
     */
    public int queryCadFeatureVersion(String plDef) {
        return 0;
    }

    public String queryCadFeatureType(String plDef) {
        return null;
    }

    public String[][] getCadParamInfo(String[] variableNames) {
        return null;
    }

    public void updateCadParamTable(boolean addPntHdrs, boolean incInactive) {
        
    }

    public String[] getCadGeomUnits() {
        return null;
    }

    public double[][] getSnapCoord(GeomInfoBase info) {
        return null;
    }

    public void fetchRenderFeatureData(RenderDraw renderDraw) {
        
    }

    public void updateFromRenderFeatureData(int[] dataIndicies, double[] dataValues) {
        
    }

    public boolean hasDefeaturingDetail() {
        return false;
    }

    public void find(boolean selectAll) {
        
    }

    /**
     * A matrix with zero rows rather than null, so a caller can read its length without a null
     * test.
     */
    public double[][] getWorkPlaneMatrix() {
        return new double[0][];
    }

    /**
     * No property redraws a work plane here; Extrude overrides this with its work plane, distances
     * and direction.
     */
    public String[] getPropsAffectingRenderWorkPlane() {
        return new String[0];
    }

    public RenderWorkPlane getRenderWorkPlane() {
        return null;
    }

    public boolean isVirtual() {
        return false;
    }

    /** Features go before the finalization unless they say otherwise. */
    public InsertionType getInsertionType() {
        return InsertionType.BeforeFinalize;
    }

    public int getDefeatureSelectionDimension() {
        return 0;
    }

    /**
     * Three defaults: inputs are not kept, may be removed, and outputs may be made; GeomError
     * overrides the last to true since it builds nothing.
     */
    public boolean keepsInputs() {
        return false;
    }

    public boolean neverRemoveInputObjects() {
        return false;
    }

    public boolean neverHasOutputObjects() {
        return false;
    }

    public boolean isBuiltVariant() {
        return false;
    }

    public String[][] getLayers() {
        return null;
    }

    public boolean isUpdatingGeometry() {
        return false;
    }

    public boolean isPrimitive() {
        return false;
    }

    /**
     * An empty array: a plain feature needs no license.
     */
    public LicenseType[] getRequiredLicense() {
        return new LicenseType[0];
    }

    public void disposeThis() {
        
    }

    public void prepareParametricSweep() {
        
    }

    public void updateImportedGeomScale(double scale) {
        
    }

    /** A plain feature has no CAD ids file to import (null, as the loaders test). */
    public String[] setupCadIdsFile() throws IOException {
        return null;
    }

    public void copyCadIdsFile() throws IOException {
        
    }

    /** A plain feature has no CAD ids file (null, as the savers and loaders test). */
    public String[] getCadIdsFileInfo() {
        return null;
    }

    /**
     * An empty array: a plain feature never matches a pair of points across the two maps.
     */
    public int[] findMatchingPair(int[] coords1, int[] coords2, HashMap<Integer, int[]> map1, HashMap<Integer, int[]> map2, HashMap<Integer, String> solMap1, HashMap<Integer, String> solMap2, HashSet<Integer> pntsEntVisited1, HashSet<Integer> pntsEntVisited2) {
        return new int[0];
    }

    public boolean llCadClose() {
        return false;
    }

    public void llCadOpenModel(String fileName) {
        
    }

    public boolean llCadSaveModel(String fileName) {
        return false;
    }

    public boolean llCadQuit() {
        return false;
    }

    public boolean canPaste(GeomFeatureList fl, boolean isCopyFeatureList) {
        return false;
    }

    public boolean canCopyTo(GeomFeatureList fl, GeomFeature fTarget, boolean isMovedFeatureList) {
        return false;
    }

    /** A feature moves within a list that takes its operation (the finalization, made by the sequence, stays). */
    public boolean canMoveTo(GeomFeatureList fl, GeomFeature fTarget) {
        // The check is by operation id only, so fTarget does not affect the answer.
        return ArrayUtil.contains(fl.getAllowedOperations(), getID());
    }

    public boolean hasInputSelections() {
        return false;
    }

    public boolean hasNoInputs() {
        return false;
    }

    public void setGuiDefaults() {
        
    }

    public void handleMove() {
        
    }

    public String getGeomViewTag() {
        return null;
    }

    public boolean requireCad() {
        return false;
    }

    public boolean isNativeImport() {
        return false;
    }

    /**
     * False, like the scaling method below: neither moving nor scaling is done through a plain
     * feature's properties.
     */
    public boolean moveObjectsByTransformingProps(double[] offsets, boolean collectProps) {
        return false;
    }

    public boolean scaleObjectsByTransformingProps(double[] factors, boolean collectProps, double[] center, boolean removeExistingTransformAndMove) {
        return false;
    }

    public void deserializeDrawEditData(ByteBuffer data) {
        
    }

    /**
     * Zero here and false below: a plain feature has no CGH parent or data.
     */
    public int getCGHParent() {
        return 0;
    }

    public boolean hasCGHData() {
        return false;
    }

    public boolean cgHandlerMissingAfterBuildData() {
        return false;
    }

    public void prepareSetCGHandlerProperties(CGHandler cgH) {
        
    }

    public void collectSnapshotData(SketchSnapshotData data, boolean collectForRestore, boolean collectAll) {
        
    }

    public void updateFromCGHandler(CGHandler cgH, boolean collectAll, boolean isUndoRedo, SketchSnapshotData usePreviousDataForDerivedEntitesOnly) {
        
    }

    public void updateSymbolPropertiesFromCGHandler(CGHandler cgH, SketchSnapshotData usePreviousDataForDerivedEntitesOnly) {
        
    }

    public void updateSnapshotSelectionsFromCGHandler(CGHandler cgH, SketchSnapshotData usePreviousDataForDerivedEntitesOnly) {
        
    }

    public void cghGeomConstrStatusUpdate() {
        
    }

    public boolean isConstraintFeature() {
        return false;
    }

    /**
     * Unlike the other boolean defaults here this is true: every plain feature takes part in the
     * build unless a subclass says otherwise.
     */
    public boolean isUsedInBuild() {
        return true;
    }

    public void checkConstraintSelections() {
        
    }

    public boolean isGeomSelection() {
        return false;
    }

    public boolean isIfOperation() {
        return false;
    }

    public boolean isProgramming() {
        return false;
    }

    public boolean isGeomNonExplicitSelection() {
        return false;
    }

    public boolean isGeomCoordinateSelection() {
        return false;
    }

    public FlException postUpdateInputSelection() {
        return null;
    }

    public void setUsedSelectionDimCache(Integer edim) {
        
    }

    public Integer getUsedSelectionDimCache() {
        return null;
    }

    /**
     * Zero until the dbimodel initialize sets sequence, including for an instance set up only by
     * the EMF initialize; otherwise the sequence's space dimension.
     */
    public int getUsedDim() {
        return sequence != null ? sequence.getSDim() : 0;
    }

    public int[] getAllowedEdimsForSelection() {
        return new int[0];
    }

    public String[] getSelectionInputProperties() {
        return new String[0];
    }

    public String getSelectionInputPropertyDescr(String selPropName) {
        return null;
    }

    /**
     * Null before the dbimodel initialize; otherwise the feature's own status.
     */
    public FEATURE_STATUS getDisplayStatus() {
        return feature != null ? feature.getStatus() : null;
    }

    public GeomFeature getSelectionEnd() {
        return null;
    }

    public boolean hasExtraInput() {
        return false;
    }

    public boolean extraInputHasChanged() {
        return false;
    }

    public void saveExtraInputKey() {
        
    }

    public void updateHashKey() {
        
    }

    /**
     * A key of zero, and updateHashKey above does nothing: no extra data enters a plain feature's
     * key.
     */
    public long calcHashKey() {
        return 0;
    }

    public GeomSubsequence getSubsequence() {
        return null;
    }

    public void setSubsequenceKeyListenerEnabled(boolean enabled) {
        
    }

    public void setMeshPartKeyListenerEnabled(boolean enabled) {
        
    }

    public void setGeomRep2D(GeomSequence gs) {
        
    }

    public AbstractSelection getSelectionToApplyPreSelectionTo(GeomFeature f, int maxDim) {
        return null;
    }

    public boolean ignoreSelectionInStatusUpdate(boolean create) {
        return false;
    }

    /**
     * Both the true id and the type are the operation id, e.g. "Finalize" for the finalization.
     */
    public String getTrueOperationId() {
        return id;
    }

    public String getType() {
        return id;
    }

    public boolean selectNewlyCreatedNode() {
        return false;
    }

    public void doApplyPreSelection(GeomObjectSelection sel, String[] names) {
        
    }

    public boolean doApplyPreSelection(ISelectionFilter sf, GeomObjectSelection objectSelection, int dim, String[] selectedEntityNames, int[][] selElems) {
        return false;
    }

    public boolean autoBuild() {
        return false;
    }

    /**
     * A new empty list on each call, so a caller may add to it without touching shared state.
     */
    public List<FeatureGroupInfo> getGUIGroupInfoList() {
        return new ArrayList<>();
    }

    public boolean willSwitchActiveState() {
        return false;
    }

    public boolean willSwitchActiveState(boolean updateState) {
        return false;
    }

    public void notifyPropertyChanged(boolean wasModified, PropValue pv) {
        
    }

    public void updateVisibleFlag(GeomObjectSelectionFeature geomObjectSelectionFeature) {
        
    }

    public boolean isShowSelection(GeomObjectSelectionFeature geomObjectSelectionFeature) {
        return false;
    }

    public String[] getSelectionsOfResultProps() {
        return new String[0];
    }

    public String[] filteredPropNames() {
        return new String[0];
    }

    public boolean isFullCumulativeContribution() {
        return false;
    }

    public boolean isFullCumulativeContribution(GeomObjectSelectionFeature gosf) {
        return false;
    }

    public boolean comesFromFullSelection(GeomObjectSelectionFeature gosf) {
        return false;
    }

    public String contributeTo(GeomObjectSelectionFeature gosf) {
        return null;
    }

    public void stepInto() {
        
    }

    public String[] getSelPropNames(boolean checkDiscrete) {
        return new String[0];
    }

    public String[] getSelPropToUpdateInCompositeCurves() {
        return new String[0];
    }

    public String[] getInputPropNames() {
        return new String[0];
    }

    public String[] getRemovableInputPropNames() {
        return new String[0];
    }

    /**
     * The id with a "geom_" prefix, e.g. "geom_Block" for Block.
     */
    public String getDocMarker() {
        return "geom_" + id;
    }

    public String getDynamicDefaultFocusSelection() {
        return null;
    }

    public String getFocusSelection(String selPropName) {
        return null;
    }

    public DrawTopo getSelectionDrawTopo(GeomObjectSelection sel) {
        return null;
    }

    public void compositeCurves(String... selProps) {
        
    }

    public boolean allowDuplicating() {
        return false;
    }

    public void postDuplicate(GeomFeature src) {
        
    }

    /**
     * Empty arrays here and for removeCurveComponents: a plain feature deletes no edges and
     * removes no curve components.
     */
    public String[] deleteEdges(int[] edgeIds) {
        return new String[0];
    }

    public GeomFeature getFeature() {
        return feature;
    }

    public String[] removeCurveComponents(int[] edgeIds) {
        return new String[0];
    }

    public void updateRefsToWorkPlanes(GeomFeature parentFeature) {
        
    }

    public void collectWorkPlaneRefs(Map<PropValue, StringPair<String, String>> vals) {
        
    }

    public void notifySubsequenceChanged(String propName) {
        
    }

    public double getWorkEstimate() {
        return 1;
    }

    public void notifyImportMeshAssocChanged(String geomRep, int[][] newImp2DAssoc) {
        
    }

    /**
     * A new empty list: no derived entity is updated, whatever the roots.
     */
    public List<String> updateDerivedEntities(Set<String> roots) {
        return new ArrayList<>();
    }

    public boolean hasOwnUnit(String propName) {
        return false;
    }

    public void createResetPre(GeomFeature copy) {
        
    }

    public void createResetPost(GeomFeature copy) {
        
    }

    public void copyFeatureReferences(GeomFeature copy, Map<String, String> map) {
        
    }

    public void copyCumSelReferences(GeomFeature copy, Map<String, String> map) {
        
    }

    public String getOutputSelectionDimProp() {
        return null;
    }

    public boolean hasEditableDimensionSymbol() {
        return false;
    }

    public void propagateSelections() {
        
    }

    public void propagateSelections(List<? extends GeomObjectSelectionFeature> toReSelect) {
        
    }

    public void update3DSelection(GeomObjectSelectionFeature geomOp2D) {
        
    }

    public void update2DSelection(GeomObjectSelectionFeature geomOp3D) {
        
    }

    public GeomObjectSelectionFeature get2DSelection(GeomObjectSelectionFeature geomOp3D, boolean create) {
        return null;
    }

    public List<GeomObjectSelectionFeature> get2DSelectionsFrom3D(boolean onlyVisible) {
        return new ArrayList<>();
    }

    public void addAdditionalKeyData(StringBuilder buf) {
        
    }

    public boolean allowSubFeatures() {
        return false;
    }

    public boolean hideChildren() {
        return false;
    }

    /**
     * Carries the feature with two zeros; the two previous scales are ignored.
     */
    public PreBuildInfo preBuild(double scalePrev1, double scalePrev2) {
        return new PreBuildInfo(feature, 0, 0);
    }

    public double initializeBuilding() {
        return 0;
    }

    public boolean automaticMode() {
        return false;
    }

    public boolean hasCoordinateSystem() {
        return false;
    }

    public WorkPlaneFeature getWorkPlaneFeature() {
        return null;
    }

    /**
     * The feature's tag, the same name that Finalize and GeomInputOperation give their one output
     * object; null before the dbimodel initialize.
     */
    public String getSingleObjectName() {
        return feature != null ? feature.tag() : null;
    }

    public boolean removeFeatureConstraint(int edimConstraint) {
        return false;
    }

    public int[] sketchEntityToGeom(int type, int label) {
        return new int[0];
    }

    /**
     * No color support; the argument is ignored.
     */
    public boolean supportsColor(boolean unused) {
        return false;
    }

    public String getColor(GeomObjectSelectionFeature geomObjectSelectionFeature) {
        return null;
    }

    public boolean isColorAllSelections() {
        return false;
    }

    public boolean affectsColoring(String propName) {
        return false;
    }

    public boolean shouldHaveSketchObject() {
        return false;
    }

    public boolean shouldHaveSketchObjectAtLastBuild() {
        return false;
    }

    public MeshSequence getDependentMesh() {
        return null;
    }

    public boolean showConstrDimSymbol(int k) {
        return false;
    }

    public void adjustAfterEdgeReversal(String changedInput) {
        
    }

    /**
     * A kernel request for the action, holding the value of each of the feature's properties but
     * its selections (an array's values joined by commas, a matrix's rows by semicolons); a
     * number's or numbers' expressions (a size of {w, 0.1}) as the model evaluated them.
     */
    protected PropertyMap settingsRequest(String action) {
        // The action comes first; GeomInputOperation passes its id in lower case, so Extrude sends
        // "extrude".
        PropertyMap request = new PropertyMap();
        request.set("action", action);
        // Walks every registered property, so the set must match the feature: an initialize has to
        // run first.
        for (Property p : getPropSet().getAllProperties()) {
            String name = p.getName();
            // A DoubleProp such as Circle's "r" comes back as a one-element array, so it is sent
            // with no comma, while Block's three-number size gets two commas.
            if (p.getType() == Property.PropertyType.DOUBLE || p.getType() == Property.PropertyType.DOUBLE_ARRAY) {
                List<String> numbers = new ArrayList<String>();
                // Prefers the dbimodel feature; only when it is null does the EMF feature supply
                // the values.
                for (double d : feature != null ? feature.getDoubleArray(name) : emfFeature.getDoubleArray(name))
                    numbers.add(ParseUtil.toString(d));
                request.set(name, String.join(",", numbers));
            } else if (p.getType() == Property.PropertyType.STRING_MATRIX) {
                // A string matrix with rows {a, b} and {c, d} becomes "a,b;c,d"; a matrix with no
                // rows gives an empty value.
                List<String> rows = new ArrayList<String>();
                for (String[] row : feature != null ? feature.getStringMatrix(name) : emfFeature.getStringMatrix(name))
                    rows.add(String.join(",", row));
                request.set(name, String.join(";", rows));
            } else if (p.getType() != Property.PropertyType.SELECTION)
                request.set(name, String.join(",", feature != null ? feature.getStringArray(name) : emfFeature.getStringArray(name)));
        }
        // No selection ever enters the request; selected objects travel in the options instead, as
        // GeomInputOperation's request passes them under "input".
        return request;
    }

    /** The EMF layer's form: builds with no extra feature lists. */
    public void execute() {
        // Runs the dbimodel build with an empty list of feature lists; Finalize and
        // GeomInputOperation replace this with builds that read the EMF feature instead.
        execute(new ArrayList<GeomFeatureList>());
    }

    /**
     * A feature of the EMF layer: its one object, named as the feature, is the geometry; the
     * feature's cache tag is a new id of the model's geometry manager.
     */
    protected com.zentaria.model.internal.GeomObject setEMFOutput(Geom geom) {
        // Wraps one geometry under the feature's tag and returns its object; Finalize reads that
        // object's assoc id to set the sequence's geometry.
        return setEMFOutputs(new Geom[] { geom }, new String[] { emfFeature.tag() })[0];
    }

    /** A feature of the EMF layer whose objects are the geometries, under the names. */
    protected com.zentaria.model.internal.GeomObject[] setEMFOutputs(Geom[] geoms, String[] names) {
        // Clearing first makes a rebuild replace the old objects instead of adding to them. names
        // must have at least as many entries as geoms, or the loop throws; a repeated name leaves
        // only the last object in the feature's map, though the returned array holds them all.
        emfFeature.getGeom().getObjects().clear();
        com.zentaria.model.internal.GeomObject[] objects = new com.zentaria.model.internal.GeomObject[geoms.length];
        for (int i = 0; i < geoms.length; i++) {
            objects[i] = emfSequence.createFreeGeomObject(names[i]);
            objects[i].setGeom(geoms[i]);
            emfFeature.getGeom().getObjects().put(names[i], objects[i]);
        }
        // A new id on every call, so the cache tag changes at each build even if the geometry is
        // the same.
        emfFeature.setCacheTag(emfSequence.getModel().getGeomManagerNative().getNewID());
        return objects;
    }

    public void disposeThis(boolean inLocalModel) {
        
    }

    public void handleEvent(com.zentaria.model.internal.events.PropertyEvent e) {
        
    }

    public void handleEvent(com.zentaria.model.internal.events.ModelEntityEvent e) {
        
    }

    public void handleEvent(com.zentaria.model.internal.events.ModelEntityListEvent e) {
        
    }

    /**
     * Empty array: a plain feature names no selection that depends on sel.
     */
    public String[] getDependentSelectionName(com.zentaria.model.internal.GeomObjectSelection sel, String prevName) {
        return new String[0];
    }

    public boolean isWorkPlaneOperation() {
        return false;
    }

    public String[] getFunctionDependencies() {
        return new String[0];
    }

    /** A feature of the older EMF layer: the properties for its sequence's settings. */
    public void initialize(com.zentaria.model.internal.GeomSequence geomS, com.zentaria.model.internal.GeomFeature f) {
        // Sets only the EMF fields, leaving sequence and feature untouched, and builds the
        // property set at once, unlike the dbimodel initialize, which defers it.
        this.emfSequence = geomS;
        this.emfFeature = f;
        this.propSet = createPropSet(new SequenceInfo(f, geomS));
    }

    /** A feature of the EMF layer hears its own settings change (GeomFeatureImpl.doHandleEvent updates its status). */
    public void addEventHandlers(com.zentaria.model.internal.events.ModelEventManager eventManager) {
        // GeomError overrides this with an empty body, so a problem node registers no handler.
        eventManager.addPropertyEventHandler(emfFeature, com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES.ANYPROPERTY, emfFeature, id, false);
    }

    /**
     * This EMF overload returns an empty matrix, while the dbimodel overload returns null; a
     * caller must handle the empty value of whichever one it calls.
     */
    public double[][] getSnapCoord(com.zentaria.model.internal.GeomInfo info) {
        return new double[0][];
    }
}
