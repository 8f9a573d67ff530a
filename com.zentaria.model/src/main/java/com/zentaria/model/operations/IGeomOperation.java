/*
 * Declares the contract a geometry operation fulfils for its GeomFeature. The contract covers
 * set-up from its sequence and building a property set. It covers reacting to property, entity and
 * list events and running on input feature lists. It also covers queries for selections, work
 * planes, llCad models, snapshot data and the CGHandler. It extends ICopyPasteOperation typed on
 * GeomFeature and IGeomMeshOperation, so implementers satisfy those contracts too. Several members
 * come in two forms: one takes the dbimodel types imported here, the other the fully qualified
 * com.zentaria.model.internal types of the same names. The nested SequenceInfo gathers a
 * sequence's settings into one immutable value for createPropSet, and PreBuildInfo is what
 * preBuild returns.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.GEOMSEQUENCE_TYPES;
import com.zentaria.model.dbimodel.GeomDefeature;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomFeatureList;
import com.zentaria.model.dbimodel.GeomInfoBase;
import com.zentaria.model.dbimodel.GeomObjectSelection;
import com.zentaria.model.dbimodel.GeomObjectSelectionFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.GeomSubsequence;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.dbimodel.SketchSnapshotData;
import com.zentaria.model.dbimodel.WorkPlaneFeature;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.DrawTopo;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.nativemph.geom.CGHandler;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativeutil.data.RenderDraw;
import com.zentaria.nativeutil.data.RenderWorkPlane;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.classes.StringPair;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.license.LicenseType;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IGeomOperation extends ICopyPasteOperation<GeomFeature>, IGeomMeshOperation {

  /**
   * Values returned by getInsertionType; two of them name a position before or after finalizing,
   * and General names neither.
   */
  enum InsertionType {
    BeforeFinalize,
    AfterFinalize,
    General
  }

  /**
   * Category ids numbered 1 to 15 with no value repeated, so any code comparing or switching on
   * them can tell every category apart; nothing here gives the numbers further meaning.
   */
  public static final int INDIVIDUAL_CATEGORY = 1;
  public static final int LAYER_CATEGORY = 2;
  public static final int CELL_CATEGORY = 3;
  public static final int NETEX_NET_CATEGORY = 4;
  public static final int MESH_CATEGORY = 5;
  public static final int PLANE_GEOMETRY_CATEGORY = 6;
  public static final int CROSS_SECTION_CATEGORY = 7;
  public static final int NET_CATEGORY = 8;
  public static final int CAD_OBJMATERIAL_CATEGORY = 9;
  public static final int CAD_OBJLAYER_CATEGORY = 10;
  public static final int CAD_OBJCOLOR_CATEGORY = 11;
  public static final int CAD_MATERIAL_CATEGORY = 12;
  public static final int CAD_LAYER_CATEGORY = 13;
  public static final int CAD_COLOR_CATEGORY = 14;
  public static final int INDIVIDUAL_ORIGINAL_CATEGORY = 15;

  /**
   * Gets the owning sequence and feature; the overload near the end takes the internal types of
   * the same names.
   */
  public void initialize(GeomSequence geomS, GeomFeature f);

  /**
   * Gets sequence settings already bundled in SequenceInfo rather than a sequence, so either model
   * layer can call it after building the info with the matching constructor.
   */
  public PropertySet createPropSet(SequenceInfo sequenceInfo);

  public void addEventHandlers(EventManagerWrapper eventMgr);

  /**
   * Gets the old and the new value next to the event, so an implementation can compare them
   * without keeping its own copy.
   */
  public void handlePropertyEvent(EventWrapper event, Object oldValue, Object newValue);

  public void handleEntityEvent(EventWrapper event);

  public void handleListEvent(EventWrapper event);

  /**
   * Runs the operation on the given input feature lists; the no-argument execute further down is
   * the form the internal layer calls.
   */
  public void execute(List<GeomFeatureList> featureLists);

  public void executeDisabled();

  public Geom doExecutePrimitive();

  public void preExecute();

  public void postTrivialBuild();

  /**
   * Combines the output geometries, the incoming association arrays and the input feature lists
   * into an int[][] of associations for the outputs.
   */
  public int[][] createOutputAssoc(Geom[] outGeom, int[][] inAssoc, List<GeomFeatureList> inGeomFLists);

  public String getShortName();

  public void postCreateInit();

  public Property[] getUnitProps();

  public void importData();

  public void importToTable();

  public boolean isLiveLink();

  public boolean supportsLLSelectionTransfer();

  public int queryCadFeatureVersion(String plDef);

  public String queryCadFeatureType(String plDef);

  public String[][] getCadParamInfo(String[] variableNames);

  public void updateCadParamTable(boolean addPntHdrs, boolean incInactive);

  public String[] getCadGeomUnits();

  /**
   * Has an overload at the end taking the internal GeomInfo instead of GeomInfoBase.
   */
  public double[][] getSnapCoord(GeomInfoBase info);

  public void fetchRenderFeatureData(RenderDraw renderDraw);

  /**
   * Counterpart of fetchRenderFeatureData, taking an array of indices and an array of values.
   */
  public void updateFromRenderFeatureData(int[] dataIndicies, double[] dataValues);

  public boolean hasDefeaturingDetail();

  public void find(boolean selectAll);

  public double[][] getWorkPlaneMatrix();

  public String[] getPropsAffectingRenderWorkPlane();

  public RenderWorkPlane getRenderWorkPlane();

  public boolean isVirtual();

  public InsertionType getInsertionType();

  public int getDefeatureSelectionDimension();

  public boolean keepsInputs();

  public boolean neverRemoveInputObjects();

  public boolean neverHasOutputObjects();

  public boolean isBuiltVariant();

  public String[][] getLayers();

  public boolean isUpdatingGeometry();

  public boolean isPrimitive();

  public LicenseType[] getRequiredLicense();

  public void disposeThis();

  public void prepareParametricSweep();

  public void updateImportedGeomScale(double scale);

  public String[] setupCadIdsFile() throws IOException;

  public void copyCadIdsFile() throws IOException;

  public String[] getCadIdsFileInfo();

  /**
   * Takes the same set of arguments twice, once per side: coordinates, an int[] lookup map, a
   * String map and a set of visited ids, returning an int[].
   */
  public int[] findMatchingPair(int[] coords1, int[] coords2,
      HashMap<Integer, int[]> map1, HashMap<Integer, int[]> map2,
      HashMap<Integer, String> solMap1, HashMap<Integer, String> solMap2,
      HashSet<Integer> pntsEntVisited1, HashSet<Integer> pntsEntVisited2);

  /**
   * The llCad members close, open, save and quit; all but llCadOpenModel report a boolean result.
   */
  public boolean llCadClose();

  public void llCadOpenModel(String fileName);

  public boolean llCadSaveModel(String fileName);

  public boolean llCadQuit();

  public boolean canPaste(GeomFeatureList fl, boolean isCopyFeatureList);

  public boolean canCopyTo(GeomFeatureList fl, GeomFeature fTarget, boolean isMovedFeatureList);

  public boolean canMoveTo(GeomFeatureList fl, GeomFeature fTarget);

  public boolean hasInputSelections();

  public boolean hasNoInputs();

  public void setGuiDefaults();

  public void handleMove();

  public String getGeomViewTag();

  public boolean requireCad();

  public boolean isNativeImport();

  public boolean moveObjectsByTransformingProps(double[] offsets, boolean collectProps);

  public boolean scaleObjectsByTransformingProps(double[] factors, boolean collectProps, double[] center, boolean removeExistingTransformAndMove);

  public void deserializeDrawEditData(ByteBuffer data);

  public int getCGHParent();

  public boolean hasCGHData();

  public boolean cgHandlerMissingAfterBuildData();

  public void prepareSetCGHandlerProperties(CGHandler cgH);

  public void collectSnapshotData(SketchSnapshotData data, boolean collectForRestore, boolean collectAll);

  public void updateFromCGHandler(CGHandler cgH, boolean collectAll, boolean isUndoRedo, SketchSnapshotData usePreviousDataForDerivedEntitesOnly);

  public void updateSymbolPropertiesFromCGHandler(CGHandler cgH, SketchSnapshotData usePreviousDataForDerivedEntitesOnly);

  public void updateSnapshotSelectionsFromCGHandler(CGHandler cgH, SketchSnapshotData usePreviousDataForDerivedEntitesOnly);

  public void cghGeomConstrStatusUpdate();

  public boolean isConstraintFeature();

  public boolean isUsedInBuild();

  public void checkConstraintSelections();

  public boolean isGeomSelection();

  public boolean isIfOperation();

  public boolean isProgramming();

  public boolean isGeomNonExplicitSelection();

  public boolean isGeomCoordinateSelection();

  /**
   * Hands back an FlException instead of throwing it, so the caller decides whether to raise, log
   * or ignore it.
   */
  public FlException postUpdateInputSelection();

  /**
   * Uses Integer rather than int, so the cached dimension can also be null, which an int cannot
   * hold.
   */
  public void setUsedSelectionDimCache(Integer edim);

  public Integer getUsedSelectionDimCache();

  public int getUsedDim();

  public int[] getAllowedEdimsForSelection();

  public String[] getSelectionInputProperties();

  public String getSelectionInputPropertyDescr(String selPropName);

  public FEATURE_STATUS getDisplayStatus();

  public GeomFeature getSelectionEnd();

  public boolean hasExtraInput();

  public boolean extraInputHasChanged();

  public void saveExtraInputKey();

  public void updateHashKey();

  /**
   * Returns the key as a long; updateHashKey above takes no arguments and returns nothing.
   */
  public long calcHashKey();

  public GeomSubsequence getSubsequence();

  public void setSubsequenceKeyListenerEnabled(boolean enabled);

  public void setMeshPartKeyListenerEnabled(boolean enabled);

  public void setGeomRep2D(GeomSequence gs);

  public AbstractSelection getSelectionToApplyPreSelectionTo(GeomFeature f, int maxDim);

  public boolean ignoreSelectionInStatusUpdate(boolean create);

  public String getTrueOperationId();

  public String getType();

  public boolean selectNewlyCreatedNode();

  public void doApplyPreSelection(GeomObjectSelection sel, String[] names);

  /**
   * This overload adds a selection filter, a dimension, entity names and element arrays, and
   * reports a boolean result, unlike the void form above.
   */
  public boolean doApplyPreSelection(ISelectionFilter sf, GeomObjectSelection objectSelection, int dim, String[] selectedEntityNames, int[][] selElems);

  public boolean autoBuild();

  public List<FeatureGroupInfo> getGUIGroupInfoList();

  public boolean willSwitchActiveState();

  /**
   * The boolean argument lets the caller choose whether state is updated while the answer is
   * computed.
   */
  public boolean willSwitchActiveState(boolean updateState);

  public void notifyPropertyChanged(boolean wasModified, PropValue pv);

  public void updateVisibleFlag(GeomObjectSelectionFeature geomObjectSelectionFeature);

  public boolean isShowSelection(GeomObjectSelectionFeature geomObjectSelectionFeature);

  public String[] getSelectionsOfResultProps();

  public String[] filteredPropNames();

  public boolean isFullCumulativeContribution();

  public boolean isFullCumulativeContribution(GeomObjectSelectionFeature gosf);

  public boolean comesFromFullSelection(GeomObjectSelectionFeature gosf);

  public String contributeTo(GeomObjectSelectionFeature gosf);

  public void stepInto();

  public String[] getSelPropNames(boolean checkDiscrete);

  public String[] getSelPropToUpdateInCompositeCurves();

  public String[] getInputPropNames();

  public String[] getRemovableInputPropNames();

  public String getDocMarker();

  public String getDynamicDefaultFocusSelection();

  public String getFocusSelection(String selPropName);

  public DrawTopo getSelectionDrawTopo(GeomObjectSelection sel);

  public void compositeCurves(String... selProps);

  public boolean allowDuplicating();

  public void postDuplicate(GeomFeature src);

  public String[] deleteEdges(int[] edgeIds);

  public GeomFeature getFeature();

  public String[] removeCurveComponents(int[] edgeIds);

  public void updateRefsToWorkPlanes(GeomFeature parentFeature);

  public void collectWorkPlaneRefs(Map<PropValue, StringPair<String, String>> vals);

  public void notifySubsequenceChanged(String propName);

  public double getWorkEstimate();

  public void notifyImportMeshAssocChanged(String geomRep, int[][] newImp2DAssoc);

  public List<String> updateDerivedEntities(Set<String> roots);

  public boolean hasOwnUnit(String propName);

  public void createResetPre(GeomFeature copy);

  public void createResetPost(GeomFeature copy);

  public void copyFeatureReferences(GeomFeature copy, Map<String, String> map);

  public void copyCumSelReferences(GeomFeature copy, Map<String, String> map);

  public String getOutputSelectionDimProp();

  public boolean hasEditableDimensionSymbol();

  public void propagateSelections();

  public void propagateSelections(List<? extends GeomObjectSelectionFeature> toReSelect);

  public void update3DSelection(GeomObjectSelectionFeature geomOp2D);

  public void update2DSelection(GeomObjectSelectionFeature geomOp3D);

  public GeomObjectSelectionFeature get2DSelection(GeomObjectSelectionFeature geomOp3D, boolean create);

  public List<GeomObjectSelectionFeature> get2DSelectionsFrom3D(boolean onlyVisible);

  public void addAdditionalKeyData(StringBuilder buf);

  public boolean allowSubFeatures();

  public boolean hideChildren();

  /**
   * Takes two previous scale values and returns the feature to build, a feature offset and a
   * progress value packed in PreBuildInfo.
   */
  public PreBuildInfo preBuild(double scalePrev1, double scalePrev2);

  /**
   * Returns a double, in the same type as getWorkEstimate.
   */
  public double initializeBuilding();

  public boolean automaticMode();

  public boolean hasCoordinateSystem();

  public WorkPlaneFeature getWorkPlaneFeature();

  public String getSingleObjectName();

  public boolean removeFeatureConstraint(int edimConstraint);

  public int[] sketchEntityToGeom(int type, int label);

  public boolean supportsColor(boolean unused);

  public String getColor(GeomObjectSelectionFeature geomObjectSelectionFeature);

  public boolean isColorAllSelections();

  public boolean affectsColoring(String propName);

  public boolean shouldHaveSketchObject();

  public boolean shouldHaveSketchObjectAtLastBuild();

  public MeshSequence getDependentMesh();

  public boolean showConstrDimSymbol(int k);

  public void adjustAfterEdgeReversal(String changedInput);

  /**
   * Members that the EMF layer (internal.impl) calls with its own types.
   */
  public void execute();

  public void disposeThis(boolean inLocalModel);

  public void handleEvent(com.zentaria.model.internal.events.PropertyEvent e);

  public void handleEvent(com.zentaria.model.internal.events.ModelEntityEvent e);

  public void handleEvent(com.zentaria.model.internal.events.ModelEntityListEvent e);

  /**
   * Returns the name for this selection at index 0 and the state passed on to the next selection
   * at index 1.
   */
  public String[] getDependentSelectionName(com.zentaria.model.internal.GeomObjectSelection sel, String prevName);

  public boolean isWorkPlaneOperation();

  /** Names of the functions that the operation's expressions call. */
  public String[] getFunctionDependencies();

  /**
   * All fields are public final and set once in the main constructor, so an instance never changes
   * after creation and callers read the fields directly.
   */
  public static class SequenceInfo {
    public final GeomFeature feature;
    public final int sdim;
    public final GEOMSEQUENCE_TYPES sequenceType;
    public final String repairTolType;
    public final double repairTol;
    public final double absRepairTol;
    public final String geomRep;
    public final String angularUnit;
    public final IUnitConverter uConv;
    public final IUnitConverter uAngleConv;
    /**
     * Derived from an instanceof test in the two shorter constructors.
     */
    public final boolean isGeomDefeaturing;

    /**
     * Stores every argument unchanged; the other two constructors delegate here.
     */
    public SequenceInfo(GeomFeature feature, int sdim,
        GEOMSEQUENCE_TYPES sequenceType, String repairTolType, double repairTol,
        double absRepairTol,
        String geomRep, String angularUnit, IUnitConverter uConv, IUnitConverter uAngleConv,
        boolean isGeomDefeaturing) {
      this.feature = feature;
      this.sdim = sdim;
      this.sequenceType = sequenceType;
      this.repairTolType = repairTolType;
      this.repairTol = repairTol;
      this.absRepairTol = absRepairTol;
      this.geomRep = geomRep;
      this.angularUnit = angularUnit;
      this.uConv = uConv;
      this.uAngleConv = uAngleConv;
      this.isGeomDefeaturing = isGeomDefeaturing;
    }

    /**
     * Reads every setting from gs, which therefore must not be null; a null fIn gives
     * isGeomDefeaturing false, because instanceof is false for null.
     */
    public SequenceInfo(GeomFeature fIn, GeomSequence gs) {
      this(fIn, gs.getSDim(), gs.getSequenceType(), gs.repairTolType(), gs.repairTol(),
          gs.absRepairTol(), gs.geomRep(), gs.angularUnit(), gs.getUnitConverter(),
          gs.getAngleUnitConverter(), fIn instanceof GeomDefeature);
    }

    /**
     * The settings of a sequence of the older EMF layer, which has no feature of the db layer and
     * no repair tolerance type or absolute repair tolerance.
     */
    public SequenceInfo(com.zentaria.model.internal.GeomFeature fIn, com.zentaria.model.internal.GeomSequence gs) {
      // Maps the internal sequence type by constant name, so GEOMSEQUENCE_TYPES must hold a
      // constant of the same name or valueOf throws IllegalArgumentException; for example an
      // internal constant WORK_PLANE becomes GEOMSEQUENCE_TYPES.WORK_PLANE. Feature and
      // repairTolType are null and absRepairTol is 0, while fIn serves only the defeaturing test.
      this(null, gs.getSdim(), GEOMSEQUENCE_TYPES.valueOf(gs.getSequenceType().name()), null, gs.repairTol(),
          0, gs.geomRep(), gs.angularUnit(), gs.getUnitConverter(), gs.getAngleUnitConverter(),
          fIn instanceof com.zentaria.model.internal.GeomDefeature);
    }

    /**
     * Identity comparison is exact here because enum constants are singletons.
     */
    public boolean isWorkPlane() {
      return sequenceType == GEOMSEQUENCE_TYPES.WORK_PLANE;
    }
  }

  /**
   * Fields are final and set only by this constructor, so the values preBuild returns stay fixed.
   */
  public static class PreBuildInfo {
    public PreBuildInfo(GeomFeature featureToBuild, int numFeatureOffset, double currentProgress) {
      this.featureToBuild = featureToBuild;
      this.numFeatureOffset = numFeatureOffset;
      this.currentProgress = currentProgress;
    }
    public final GeomFeature featureToBuild;
    public final int numFeatureOffset;
    public final double currentProgress;
  }

  /*
   * More forms that the geometry features of the EMF layer call.
   */
  public void initialize(com.zentaria.model.internal.GeomSequence geomS, com.zentaria.model.internal.GeomFeature f);

  /**
   * Same role as the earlier addEventHandlers but registers with a ModelEventManager.
   */
  public void addEventHandlers(com.zentaria.model.internal.events.ModelEventManager eventManager);

  public double[][] getSnapCoord(com.zentaria.model.internal.GeomInfo info);
}
