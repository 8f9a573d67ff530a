/*
 * Runs model-wide work on behalf of a model entity. It builds geometries and meshes, then calls
 * every multiphysics contributor in staged order for a study. It also extends the mesh into an
 * xmesh, creates savepoints and their lightweight savepoint models, defers and replays full
 * variable updates, and builds the property set shown for the model. Much of this depends on state
 * shared across methods. startedXmesh, mglevelCases and meshInterior are valid only between the
 * setup and cleanup steps of printElemSyntax and meshextend, and the xmesh helpers throw outside
 * that window. dirtyChangeDepth, variableUpdateRequested and multiphysicsErrored decide when a
 * requested full variable update runs. beginAnalysisCase and endAnalysisCase keep a nesting depth
 * so that only the outermost pair disables and re-enables items. Savepoint models live in a map
 * owned by the model manager, and each new one reuses equal variable data and post info objects
 * already held by other savepoints.
 */
package com.zentaria.model.method;

import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.applapi.ApplModeCreatorManager;
import com.zentaria.model.applapi.GeomShapeOrderRule;
import com.zentaria.model.applapi.IApplModeCreator;
import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.IMultiphysicsItem;
import com.zentaria.model.applapi.IVariableContainer;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.MovingFrameAbstractContainer;
import com.zentaria.model.applapi.PhysicalConstant;
import com.zentaria.model.applapi.PhysicalQuantityManager;
import com.zentaria.model.applapi.SharedQuantities;
import com.zentaria.model.applapi.SharedQuantityContainer;
import com.zentaria.model.applapi.SpApplPostInfo;
import com.zentaria.model.applapi.SpMaterialPostInfo;
import com.zentaria.model.automodeling.AutoSolverProvider;
import com.zentaria.model.automodeling.IAutoMeshProvider;
import com.zentaria.model.automodeling.IAutoMeshSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.BatchFeature;
import com.zentaria.model.dbimodel.BatchList;
import com.zentaria.model.dbimodel.CapeOpenFeature;
import com.zentaria.model.dbimodel.CapeOpenFeatureList;
import com.zentaria.model.dbimodel.CommonFeature;
import com.zentaria.model.dbimodel.Coordsys;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.EVENT_TYPE;
import com.zentaria.model.dbimodel.Event;
import com.zentaria.model.dbimodel.Expr;
import com.zentaria.model.dbimodel.Field;
import com.zentaria.model.dbimodel.FileResource;
import com.zentaria.model.dbimodel.Frame;
import com.zentaria.model.dbimodel.FrameFeature;
import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.GeomSequenceWrapper;
import com.zentaria.model.dbimodel.GeomSubsequence;
import com.zentaria.model.dbimodel.Information;
import com.zentaria.model.dbimodel.Init;
import com.zentaria.model.dbimodel.IntRule;
import com.zentaria.model.dbimodel.IntRuleFeature;
import com.zentaria.model.dbimodel.IntRuleFeatureList;
import com.zentaria.model.dbimodel.MatchTagContainer;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.MeshFeature;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.ModelTags;
import com.zentaria.model.dbimodel.MultigridLevel;
import com.zentaria.model.dbimodel.MultiphysicsContributor;
import com.zentaria.model.dbimodel.Pair;
import com.zentaria.model.dbimodel.PhysicsList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.ProbeFeature;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ReducedModel;
import com.zentaria.model.dbimodel.SOLVER_MODE;
import com.zentaria.model.dbimodel.SORDERS_TYPES;
import com.zentaria.model.dbimodel.SavePoint;
import com.zentaria.model.dbimodel.SavePointData;
import com.zentaria.model.dbimodel.SavePointGeomList;
import com.zentaria.model.dbimodel.SelectionEntity;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.dbimodel.Shape;
import com.zentaria.model.dbimodel.ShapeFeature;
import com.zentaria.model.dbimodel.ShapeFeatureList;
import com.zentaria.model.dbimodel.SolutionInfo;
import com.zentaria.model.dbimodel.SolutionNative;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.UnitSystem;
import com.zentaria.model.dbimodel.WorkPlaneFeature;
import com.zentaria.model.dbimodel.XMeshNative;
import com.zentaria.model.dbimodel.physics.MultiphysicsCoupling;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.dbimodel.physics.PhysicsFeatureList;
import com.zentaria.model.dbimodel.physics.PhysicsProp;
import com.zentaria.model.dbmodel.ModelDb;
import com.zentaria.model.element.ElEpSpec;
import com.zentaria.model.events.MultiphysicsEvent;
import com.zentaria.model.functions.FunctionFactory;
import com.zentaria.model.history.Export;
import com.zentaria.model.history.IExportBackend;
import com.zentaria.model.method.internal.AppModelHelper;
import com.zentaria.model.method.internal.IFrameInternal;
import com.zentaria.model.method.internal.IModelInternal;
import com.zentaria.model.method.internal.ISavePointDataInternal;
import com.zentaria.model.operations.IDatasetOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.ISwitchOperation;
import com.zentaria.model.operations.operationID.CommonFeatureOperationID;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.properties.ModelEntityGetSetHandler;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.properties.StudyStepProperties;
import com.zentaria.model.savepoint.SpFileResource;
import com.zentaria.model.savepoint.SpFileResourceList;
import com.zentaria.model.savepoint.SpFrame;
import com.zentaria.model.savepoint.SpFrameList;
import com.zentaria.model.savepoint.SpGeomList;
import com.zentaria.model.savepoint.SpGeomSequence;
import com.zentaria.model.savepoint.SpMaterial;
import com.zentaria.model.savepoint.SpMaterialList;
import com.zentaria.model.savepoint.SpMeshList;
import com.zentaria.model.savepoint.SpMeshSequence;
import com.zentaria.model.savepoint.SpModel;
import com.zentaria.model.savepoint.SpModelNode;
import com.zentaria.model.savepoint.SpModelNodeList;
import com.zentaria.model.savepoint.SpMultiphysicsCoupling;
import com.zentaria.model.savepoint.SpMultiphysicsCouplingList;
import com.zentaria.model.savepoint.SpPhysics;
import com.zentaria.model.savepoint.SpPhysicsList;
import com.zentaria.model.savepoint.SpPostInfoContainer;
import com.zentaria.model.savepoint.SpPostInfoContainerList;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IMaterial;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.savepoint.interfaces.IMultiphysicsCoupling;
import com.zentaria.model.savepoint.interfaces.IPhysics;
import com.zentaria.model.savepoint.interfaces.IPostInfoContainer;
import com.zentaria.model.util.DeformedConfigUtil;
import com.zentaria.model.util.ElementWriter;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.IParamDatabase;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelManager;
import com.zentaria.model.util.ModelStudyUtil;
import com.zentaria.model.util.ModelType;
import com.zentaria.model.util.MultiphysicsException;
import com.zentaria.model.util.MultiphysicsUtil;
import com.zentaria.model.util.PhysicsCompareUtil;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.model.util.UnitUtil;
import com.zentaria.nativemph.geom.GeomManager;
import com.zentaria.nativemph.util.FileResourceManager;
import com.zentaria.nativeutil.constants.EntityMethodInterface;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.DependentProp;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.PtUnitOption;
import com.zentaria.nativeutil.properties.IntProp;
import com.zentaria.nativeutil.properties.IntRange;
import com.zentaria.nativeutil.properties.ColorThemeOptions;
import com.zentaria.nativeutil.properties.FontFamilyOptions;
import com.zentaria.nativeutil.properties.FontSizeOptions;
import com.zentaria.nativeutil.properties.FontSizeProperty;
import com.zentaria.nativeutil.properties.ConverterList;
import com.zentaria.nativeutil.runnable.FlRunInfo;
import com.zentaria.nativeutil.runnable.RunManager;
import com.zentaria.nativeutil.runnable.RunControl;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.application.ApplicationApiClassType;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.FlVersion;
import com.zentaria.util.classes.ImageTokenService;
import com.zentaria.util.classes.TextLabel;
import com.zentaria.util.classes.exprparser.ExprParserException;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.UnitException;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.interfaces.FileOpFlags;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.interfaces.XmlElement2;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.cluster.ClusterFileUtil;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlNumberUtil;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.PluginUtil;
import com.zentaria.util.methods.XmlDocumentIo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Method implementation class for the Model object.
 */
public class ModelMethod extends ModelEntityMethod 
implements IEventHandler, EntityMethodInterface  {
  
  /**
   * Reset tracking object for create reset to find out what part of the 
   * model tree has been run.
   * 
   * Uses a HashSet to store node tags.
   */
  public static class ResetInfo {
    /**
     * Tags seen so far during one create reset. A tag is added the first time hasBeenRun is asked
     * about it and is never removed here.
     */
    Set<String> runTags = new HashSet<String>();
    ResetInfo() { }
    /**
     * Returns false the first time a tag is passed and true on every later call with the same tag,
     * because Set.add reports whether the tag was new. For example, "geom1" gives false, and a
     * second "geom1" gives true.
     */
    public boolean hasBeenRun(String runTag) {
      return !runTags.add(runTag);
    }
  }

  /**
   * Stays null until getResetInfo is first called during a create reset. After that the same
   * tracker is returned on every later call from this method object.
   */
  private ResetInfo resetInfo = null;
  
  /**
   * @return ResetInfo object used to track create reset.
   */
  public ResetInfo getResetInfo() {
    // The tracker is available only while a create reset is in progress. Any other call fails with
    // UnsupportedOperationException rather than returning a tracker.
    if (!isCreateReset())
      throw new UnsupportedOperationException();
    
    // Created lazily, so models that never do a create reset never allocate the set.
    if (resetInfo == null)
      resetInfo = new ResetInfo();
    
    return resetInfo;
  }
  
  // Labels of the model properties used when comparing models
  private static final Map<String, String> propLabels = new LinkedHashMap<String, String>();
  
  /**
   * Key helper class for holding platform and model URI pairs, which can be used as a
   * key in a map.
   */
  public static class ModelURIKey {
    
    /**
     * Compared with == in equals, so two keys match only if they hold the same platform reference.
     */
    private final SystemUtil.Platform platform;
    private final String uri;
    
    public ModelURIKey(SystemUtil.Platform platformArg, String uriArg) {
      this.platform = platformArg;
      this.uri = uriArg;
    }
    
    @Override
    public int hashCode() {
      // A null part adds nothing to the hash, so a key with both parts null hashes to 0. Keys that
      // are equal under equals share both parts, so they always produce the same hash.
      int hash = 0;
      if (platform != null) {
        hash = platform.hashCode();
      }
      if (uri != null) {
        // The uri hash is scaled by a fixed multiplier before it is added to the platform hash.
        // With a null uri, only the platform hash remains.
        hash += 0x3A3 * uri.hashCode();
      }
      return hash;
    }
    
    @Override
    public boolean equals(Object o) {
      
      // instanceof is also false for null, so equals(null) returns false without a cast.
      if (!(o instanceof ModelURIKey)) {
        return false;
      }
      
      ModelURIKey key = (ModelURIKey) o; 
      
      // The platform is compared by reference and the uri through FlStringUtil.equals. Both must
      // match for the keys to be equal.
      if (this.platform == key.platform && 
          FlStringUtil.equals(this.uri, key.uri)) {
        return true;
      } 
      
      return false;
    }
    
  }
  
  /**
   * Holds the application-specific state and behaviour for this model. It is built once in the
   * constructor from the same entity and exposed through getApplicationHelper.
   */
  private final AppModelHelper applicationHelper;
  
  
  static {
    // Keys are model attribute names and values are label keys. createEntityPropSet uses them as
    // property labels, and compareAttributes2 appends them to the diff output. The LinkedHashMap
    // keeps this insertion order.
    propLabels.put("baseSystem", "Unit_system");
    propLabels.put("fontFamily", "Family");
    propLabels.put("fontSize", "Size");
    propLabels.put("colorTheme", "Color_theme");
  }
  
  /**
   * Creates the method object for the given model entity.
   */
  public ModelMethod(PrimitiveModelEntity o) {
    super(o);
    // The entity must be a Model, because this cast fails for any other entity type.
    applicationHelper = new AppModelHelper((Model)o);
  }
  
  /**
   * Returns IModelInternal interface to access internals.
   * 
   * @return IModelInternal interface to access internals.
   */
  @Override
  public IModelInternal getMe() {
    // Every model-level call below goes through this cast of the wrapped entity to the internal
    // interface.
    return (IModelInternal)getEntity();
  }

  /**
   * True only while multiphysics is running. It is reset in that method's outer finally and
   * reported by doingMultiphysics.
   */
  private boolean multiphysicsRunning = false;

  // Track number of requests for deferred updates; 0 means updates can proceed as normal
  private int dirtyChangeDepth = 0;
  // Variable set to true when a deferred variable update request is pending
  private boolean variableUpdateRequested = false;
  // Variable set to true when multiphysics errored
  private boolean multiphysicsErrored = false;
  
  /** Analysis case depth for begin/end analysis case. */
  int analysisCaseDepth = 0;
  /** The current analysis feature being associated with the study step. */
  StudyFeature currentStudyFeature = null;

  /**
   * Set to true only between the setup and the finally blocks of printElemSyntax and meshextend.
   * assignXmeshIndices, getMaxGeomIndex, setupMglevelCases, isMCase, getMCase and getMCases throw
   * when it is false.
   */
  private Boolean startedXmesh = false;
  /**
   * Maps an mglevel match tag to its case index for xmesh. setupMglevelCases rebuilds it on every
   * run and the callers clear it afterwards. It is null until the first setup, which is why the
   * getters check startedXmesh first.
   */
  private Map<String,Integer> mglevelCases;
  
  /**
   * Returns whether or not the model is currently extending the mesh or printing element syntax.
   * 
   * @return true if the model is currently extending the mesh or printing element syntax.
   */
  public Boolean getStartedXmesh() {
    return startedXmesh;
  }
  
  /**
   * Registers interest in events from various model entities.
   */
  public void addEventHandlers(EventManagerWrapper mgr) {
    // Listens for children added to the model's solver list. Each new solver sequence then arrives
    // in handleEvent as "solverSeqAdded" and gets its own solution-touched handler.
    mgr.addListEventHandler(getMe().sol(), "solverSeqAdded", getMe(),
                              NODE_EVENT_TYPES.ADDCHILD, 
                              MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
    
    // Sequences that already exist are registered directly, because the add-child handler only
    // reacts to later additions.
    for (SolverSequence sseq : getMe().sol())
      registerSolverSequenceHandler(mgr, sseq);
  }
  
  private void registerSolverSequenceHandler(EventManagerWrapper mgr, SolverSequence sseq) {
    // Touch events on the sequence's solution info arrive as "solutionTouched" and drive the
    // variable registration in handleEvent.
    mgr.addTouchedEventHandler(sseq.getSolutioninfo(), 
        "solutionTouched", getMe(), MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
  }

  @Override
  public PrimitiveModelEntity getOwner() {
    // Model has no owner
    return null;
  }

  @Override
  public void handleEvent(NodeEvent ev) {
    // Wraps the raw node event so that tag dispatch is shared with callers that already hold an
    // EventWrapper.
    handleEvent(new EventWrapper(ev));
  }

  public void handleEvent(EventWrapper ev) {
    // These tags must match the ones passed at registration in addEventHandlers and
    // registerSolverSequenceHandler, or the event is silently ignored.
    if ("solverSeqAdded".equals(ev.getTag())) {
      SolverSequence sseq = (SolverSequence)ev.getObject();
      // A new wrapper is built on the model because the manager used at registration is not kept.
      registerSolverSequenceHandler(new EventManagerWrapper(getMe()), sseq);
    } else if ("solutionTouched".equals(ev.getTag())) {
      SolutionInfo solinfo = (SolutionInfo)ev.getObject();
      // The solution info is expected to sit directly in a SolverSequence; the cast fails
      // otherwise.
      SolverSequence sseq = (SolverSequence)solinfo.getContainer();
      SolutionNative soln = sseq.getSolutionnative();
      SavePoint sp = sseq.getSavePoint();
      
      // Nothing is registered until the sequence has both a native solution and a savepoint.
      if (soln != null && sp != null) {
        IModel spModel = sp.getSavedModel();
        
        // Add variables for the solution method if not already existing, and
        // scan for duplicated variable data objects
        boolean solnRegistered = soln.registerSolutionVars(spModel, true);
        // The native solution registers its variables first. The solution info is then called with
        // the negation of that result as its second argument, so its behaviour depends on whether
        // the native call registered anything. The non-short-circuit | makes sure the second call
        // runs even when the first returned true.
        boolean rebuildVarData = solnRegistered | 
          solinfo.registerSolutionVars(spModel, !solnRegistered);
        
        // A rebuild looks for another savepoint model whose variable data equals this one, so
        // equal savepoints can share a single object.
        if (rebuildVarData) {
          // Avoid comparing variable data objects for equality more than once
          Set<IVariableData> seenVarData = new HashSet<IVariableData>();
          // Old var data - move to sp model
          IVariableData oldVarData = spModel.physics().getVarData();
          // Other savepoint models are scanned, and the first whose variable data equals this
          // savepoint's own data replaces it. For example, if sp1 and sp2 share data A and sp3
          // holds B, and B equals A, then sp3 is switched to A and the loop ends.
          for (IModel m : getSavePointModelMap().values()) {
            if (m != spModel) {
              IVariableData newVarData = m.physics().getVarData();
              // Several savepoints can share one data object, so each distinct object is compared
              // at most once.
              if (seenVarData.contains(newVarData)) {
                continue;
              }
              if (oldVarData.savePointEquals(newVarData)) {
                // Move the spModel from its old var data to an already existing one
                ((SpPhysicsList)spModel.physics()).spSetVarData(newVarData);
                break;
              }
              seenVarData.add(newVarData);
            }
          }
          // if a suitable var data is not found we simply keep the old one
        }
      }
    }
  }
  
  @Override
  public boolean isActive() {
    // The model is always active
    return true;
  }
  
  /**
   * The model node of the model object cannot be set.
   */
  @Override
  public void model(String modelNode) {
    // The model is the root of the tree and has no model node, so setting one always fails.
    throw new FlException("Cannot_set_the_model_node_of_the_model_object");
  }
  
  /**
   * Gets the comments for the model.
   */
  @Override
  public String comments() {
    // Comments are translated for the client on read. commentsNoTranslation returns the stored
    // text as is.
    return FileManagerUtil.translateForClient(super.comments());
  }
  
  /**
   * Gets comments without translating for client.
   */
  public String commentsNoTranslation() {
    return super.comments();
  }
  
  /**
   * Set up default stuff.
   */
  public void commonInit() {
  	// The default label is applied only when the entity already has a tag.
  	if (getEntityTag() != null) {
  	  label("Untitled.mph");
  	}
    
    // Handlers on the physics variable data are initialised before the application helper runs its
    // own initialisation.
    getMe().physics().getVarData().initHandlers();

    getApplicationHelper().commonInit();
  }
  
  /**
   * Initializes the fonts from the preferences.
   * @param force true to restore the defaults.
   */
  public void reinitFonts(boolean force) {
	  // Savepoint models keep their stored fonts unless a reset is forced.
	  if (!force && getMe().isSavePoint()) {
		return;
	  }
	  
	  // Without force, only a missing font family triggers the defaults. The size is then reset
	  // together with the family, taking the size from the preferences.
	  if (force || getMe().fontFamily() == null) {
		  getMe().setFontfamily("automatic");
		  getMe().setFontsize(Preferences.getInstance().getFontSize());
	  }
  }
  
  /**
   * Create a default ModelNode called "mod1" if there aren't any present.
   */
  public void createDefaultModel() {
    // Adds mod1 only when the model has no node at all, so repeated calls leave the tree
    // unchanged.
    if (getMe().modelNode().size() == 0)
      getMe().modelNode().create("mod1");
  }
  
  /**
   * @return the converter.
   */
  @Override
  public IUnitConverter getConverter() {
    return getMe().getConverter();
  }
  
  /**
   * Returns the element syntax description of the model.
   */
  @Override
  public List<String> toElementSyntax() {
    try {
      // Attributes stay decrypted only while printing. The finally block turns decryption off
      // again even when a child throws.
      getMe().decryptAttributes(true);
      
      List<String> res = new ArrayList<String>();
  
      // Print element part of model header.
      ElEpSpec epa = new ElEpSpec();
      // Header entry of the element part, written before any child output.
      epa.addEpSpec(1, "0");
      ElementWriter w = new ElementWriter();
      epa.toElemSyntax(w);
      res.add(w.toString());
      // Print element syntax of all model objects.
      for (PrimitiveModelEntity o : getMe().allChildren(true)) {
        if (o instanceof ModelEntity)
          res.addAll(((ModelEntity)o).toElementSyntax());
      }
      // Print all unit systems; we need to keep track of those that have
      // been printed, in order to avoid double printing the same
      // unit system elements.
      Set<String> unitSystemsPrinted = new HashSet<String>();
      
      // The model's base system is printed first and its tag recorded. A node using a system
      // already printed is then skipped. For example, model SI with nodes on SI and CGS prints SI
      // and then CGS once each.
      UnitSystem baseUnitSystem = getMe().baseSystem();
      res.addAll(baseUnitSystem.toElementSyntax());
      unitSystemsPrinted.add(baseUnitSystem.tag());

      for (ModelNode node : getMe().modelNode()) {
        UnitSystem modelNodeUnitSystem = node.baseSystem();
        // Set.add returns false for a tag already printed, so each unit system appears at most
        // once.
        if (unitSystemsPrinted.add(modelNodeUnitSystem.tag())) {
          res.addAll(modelNodeUnitSystem.toElementSyntax());
        }
      }
      
      return res;
    } finally {
      getMe().decryptAttributes(false); 
    }
  }
  
  /**
   * Checks that the model structure is valid with the new one-window CAD 
   * functionality
   */
  public void checkValidOneWindowCad() {
  	// Makes sure a geometry exists before a CAD feature is added. A model without geometry gets a
  	// 3D geometry geom1 and a mesh mesh1 on it.
  	Model model = getMe();
  	// if no geometry create one and a mesh to go with it
  	if (model.geom().size() == 0) {
  	  // mod1 is created only if the model has no node, and before the geometry is created.
  	  if (model.modelNode().size() == 0)
  	    model.modelNode().create("mod1");
  		model.geom().create("geom1", 3);
  		model.mesh().create("mesh1", "geom1");
  	}
  	
  	// get the geom sequence and add a CAD feature if it only has one feature
  	GeomSequence gseq = (GeomSequence) model.geom().get(0);
  	// Uses the first geometry sequence. When it has exactly one feature, a CAD feature is added
  	// whose type comes from the cs.cadlink system property, with a built-in default when the
  	// property is unset.
  	if (gseq.feature().size() == 1)
  		gseq.create("cad", System.getProperty("cs.cadlink", "LiveLinkSolidWorks"));
  }
  
  @Override
  public void batchKeySeed(StringBuilder keySeed) {
    // Names added here are removed in the finally block, so the parameter list is restored even
    // when key generation fails.
    Set<String> addedParameters = new HashSet<String>();
    // Temporarily add switch, frequency and adaption parameters that are missing so that
    // they are available when the batch key is created.
    try {
      // Temporary parameters are added only for a model that is not derived from another entity.
      if (getMe().getDerivedFrom() == null) {
        // Active functions whose operation is a switch name a switch parameter that must exist
        // when the key is built.
        for (PropFeature ppf : getMe().func().getActiveList()) {
          if (ppf.getOperation() instanceof ISwitchOperation) {
            String name = ((ISwitchOperation) ppf.getOperation()).getSwitchParameter(ppf);
            // A missing switch parameter is set to 1. Parameters that already exist are never
            // overwritten.
            if (!FlStringUtil.contains(getMe().param().varnames(), name)) {
              addedParameters.add(name);
              getMe().param().set(name, "1");
            }
          }
        }
        // Active materials with switch operations are handled the same way as the functions above.
        for (PropFeature mat : getMe().material().getActiveList()) {
          if (mat.getOperation() instanceof ISwitchOperation) {
            String name = ((ISwitchOperation) mat.getOperation()).getSwitchParameter(mat);
            if (!FlStringUtil.contains(getMe().param().varnames(), name)) {
              addedParameters.add(name);
              getMe().param().set(name, "1");
            }
          }
        }
    
        // put in a missing freq
        for (Study study : getMe().study()) {
          // Any study feature with a freq property supplies the value when freq is missing. Once
          // freq has been added, later features find it present and do not replace it.
          for (PropFeature feature : study.feature()) {
            if (feature.hasPropValue("freq")) {
              if (!FlStringUtil.contains(getMe().param().varnames(), "freq")) {
                addedParameters.add("freq");
                getMe().param().set("freq", feature.getString("freq"));
              }
            }
          }
        }
        
        // put in a missing adaption parameter
        for (Study study : getMe().study()) {
          // Adaptive study steps need their adaption parameter. An empty name is replaced by a
          // generated name based on "adaptlevel", and the parameter is added with value 1 if it is
          // missing.
          for (PropFeature feature : study.feature()) {
            if (feature instanceof StudyFeature && feature.hasProperty("errestandadap")) {
              if ("adaption".equals(feature.getString("errestandadap"))) {
                String adaptParam = feature.getString("adaptparamname");
                if (adaptParam.isEmpty() || !FlStringUtil.contains(getMe().param().varnames(), adaptParam)) {
                  if (adaptParam.isEmpty()) {
                    adaptParam = ModelInternalUtil.getAdaptParamName("adaptlevel", getMe().getModel());
                  }
                  addedParameters.add(adaptParam);
                  // History is disabled around this set so the temporary parameter is not
                  // recorded. The switch and freq additions above are made without this wrapping.
                  getMe().hist().disable();
                  getMe().param().set(adaptParam, "1");
                  getMe().hist().enable();
                }
              }
            }
          }
        }
      }
      // The parent builds the key while the temporary parameters are in place.
      super.batchKeySeed(keySeed);
    } finally {
      // remove gracefully any parameters we've added
      for (String name : addedParameters) {
        // A parameter is removed only if its name is still present, with history disabled around
        // the removal.
        if (FlStringUtil.contains(getMe().param().varnames(), name)) {
          getMe().hist().disable();
          getMe().param().remove(name);
          getMe().hist().enable();
        }
      }
    }
  }
  
  /**
   * The model contributes nothing of its own here; its batch key comes from batchKeySeed.
   */
  @Override
  protected void appendToBatchKey(StringBuilder keySeed) {
  }
  
  /**
   * Custom reset code for the model object.
   * <p/>
   * This has the specific purpose of resetting the unit system.
   */
  public void createReset(Model clone, boolean undo) {
    // Shared reset steps run first. On a forward reset, not an undo, the clone's base unit system
    // is set to this model's when the tags differ.
    createResetCommon(clone, undo);
    if (!undo) {
      if (!FlStringUtil.equals(getMe().baseSystem().tag(), clone.baseSystem().tag()))
         clone.baseSystem(getMe().baseSystem().tag());
    }
  }

  /**
   * Standard toString method for the object.
   * <p/>
   * This is a short description of basic properties used for easy identification.
   */
  @Override
  public String toString() {
    // Builds a short summary for identification: a fixed title, then name, tag and identifier. The
    // last line has no trailing newline.
    StringBuilder b = new StringBuilder();
    b.append("Modelsuite Model Object\n");
    b.append("Name: ").append(getMe().label()).append("\n");
    b.append("Tag: ").append(getEntityTag()).append("\n");
    b.append("Identifier: ").append(scope());
    return b.toString();
  }

  /**
   * Saves the model.
   */
  public void save(String file, String type) {
    // cut the extension and make a filename copy
  	String fileNoExt = FlStringUtil.subStringBeforeLast(FileManagerUtil.getServerFilename(file,getModel().tag()),".");
    // Set by the checks below to the language name that is matched against each export backend.
    // fileNoExt is the server-side file name with its last extension removed.
    String language;
    // Check if the exported filename is an OK name and set the language
    if ("java".equals(type)) {
      if (!FlStringUtil.isAppropriateJavaFilename(fileNoExt)) {
        FlException ex = new FlException("Invalid_filename_only_valid_java_identifier_names_are_allowed");
        ex.addParameterPair("filename", fileNoExt);
        throw ex;
      }
      language = "Java";
    } else if ("m".equals(type)) {
      if (!FlStringUtil.isOKMName(fileNoExt)) {
        FlException ex = new FlException("Invalid_filename_only_characters_a_z_A_Z_0_9_and___are_allowed_and_it_must_begin_with_a_letter");
        ex.addParameterPair("filename", fileNoExt);
        throw ex;
      }
      language = "MATLAB";
    } else if ("vba".equals(type)) {
      if (!FlStringUtil.isOKMName(fileNoExt)) {
        FlException ex = new FlException("Invalid_filename_only_characters_a_z_A_Z_0_9_and___are_allowed_and_it_must_begin_with_a_letter");
        ex.addParameterPair("filename", fileNoExt);
        throw ex;
      }
      language = "VBA";
    } else {
      FlException ex = new FlException("Unknown_output_type");
      ex.addParameterPair("type", type);
      throw ex;
    }
    // See if there is an extension and, if not, add the one given
    String ext = FlStringUtil.getExtension(new File(file));
    // An extension is added only when the name has none. For example, "run" with type java becomes
    // "run.java", while "run.txt" keeps .txt.
    if (ext == null || ext.length() == 0)
      file += "." + type;
    
    try {
      // Collect the IExportBackend's from the com.zentaria.model.backendprovider extension point.
      IExportBackend[] backends = PluginUtil.getExtensions(
          "com.zentaria.model.backendprovider", IExportBackend.class);
      // Backends come from the backendprovider extension point. The first one whose language
      // matches, ignoring case, writes to a temporary server file, which is then copied to the
      // requested client path. The loop stops after that backend.
      boolean match = false;
      String mphTag = getMe().tag();
      for (int i = 0; i < backends.length; i++) {
        if (language.equalsIgnoreCase(backends[i].getLanguage())) {
          File tmpFile = FileManagerUtil.createTempFile(file,mphTag);
          backends[i].init(tmpFile, file);
          Export.export(getModel(),
              new Export.ExportContext(backends[i]));
          FileManagerUtil.copyToClient(tmpFile, file, mphTag);
          match = true;
          break;
        }
      }
      // No backend reported the language, so the export fails with the type attached.
      if (!match) {
        FlException ex = new FlException("Export_is_not_available");
        ex.addParameterPair("type", type);
        throw ex;
      }
    } catch (IOException e) {
      // I/O failures are rethrown wrapped in the model's unchecked exception.
      throw new FlException(e);
    }
  }

  /**
   * Returns the unprocessed elsyntax derived from toElementSyntax()
   * @param study The study to use when printing.
   */
  public String [] printElemSyntax(String study) {
    // Converters are refreshed first. Multiphysics then runs with geometry and mesh building on,
    // main-geometry meshes off, and the analysis case applied.
    getMe().updateUnitConverters();
    multiphysics(study, true, false, true);
    // Set as started xmesh so we can check the state of the mesh
    startedXmesh = true;
    try {
      // Printing never uses adaption, so no adaptionresidual case is added and mglevel cases start
      // at 1.
      boolean adaption = false;
      assignXmeshIndices(study);
      setupMglevelCases(study, adaption);
      // Cached because hasMeshInterior returns this value while startedXmesh is true.
      meshInterior = getMe().checkMeshInterior();
      
      List<String> elemSyntaxList = toElementSyntax();

      return elemSyntaxList.toArray(new String[] {});
    } finally {
      startedXmesh = false;
      // Clears the mglevel indices and cases so that later calls made outside xmesh see no stale
      // data. This step runs in a finally, so the flag is cleared even when printing fails.
      clearMglevelXmeshIndex(study);  // so that subsequent (non-xmesh) calls work correctly
      // The map can still be null if assignXmeshIndices threw on a first use before
      // setupMglevelCases had created it.
      if (mglevelCases != null) {
        mglevelCases.clear();
      }
    }
  }
  
  /**
   * Stores the savepoint model for later use.
   * <p/>
   * Used to get information from the model when working with savepoints.
   * 
   * @param spModel the savepoint model to store.
   */
  public void storeSavePointModel(IModel spModel) {
    // Savepoint models are keyed by their tag. When a tag is already present, the new model
    // replaces the old one in the map and then takes over the old model's id through setID.
    Map<String, IModel> savePointModelMap = getSavePointModelMap();
    IModel oldModel = savePointModelMap.get(spModel.tag());
    // Put the new one in the map first
    savePointModelMap.put(spModel.tag(), spModel);
    // If the old one existed, transfer the internals to the new savePointModel
    if (oldModel != null) {
      ((SpModel)spModel).setID((SpModel)oldModel);
    }
  }
  
  /**
   * Runs meshextend for the given study and optionally creates a savepoint
   * holding the extended mesh.
   */
  public PrimitiveModelEntity meshextend(String saveptname, String study, String userdata, boolean adapt,
      boolean createSavePoint, boolean transientBinary, SolverSequence sseq, boolean adaptAsSingleMesh, 
      int dofVersion, boolean adaptOverride) {
    // Runs multiphysics for the study, assigns xmesh indices and mglevel cases, and extends the
    // native mesh. It returns either the bare xmesh object or a new savepoint that holds it.
    IModelInternal model = getMe();
    getMe().updateUnitConverters();
    
    // In the case of adapt, we run the analysis feature to set up any
    // temporary variables/shapes if needed
    StudyFeature analysisFeature = ModelInternalUtil.getAnalysisFeature(model, study);
    // The analysis case is applied only for a study step that contributes physics. Its setup is
    // paired with one dirty-change level, so variable updates requested during the run wait until
    // the outer finally releases that level.
    boolean useAnalysisCase = analysisFeature != null && analysisFeature.contributesPhysics();

    if (useAnalysisCase) {
      enableDirtyChanges();
      analysisFeature.setupAnalysisCase();
    }
    
    try {
      // Unavailable licenses are refused during the run; the outer finally allows them again.
      getMe().getMultiphysicsLicenseManager().setAllowUnavailableLicenses(false);
      
      // run multiphysics for the study
      multiphysics(study, adaptOverride, false, false);
      
      // Set only after multiphysics returns, so the xmesh helpers accept calls from here on. The
      // inner finally resets it.
      startedXmesh = true;
  
      // Set the study step path, to indicate when geometry and mesh is being 
      // processed
      getMe().physics().getVarData().setStudyStepPath(study);
      
      // Assign index for the geom sequences
      assignXmeshIndices(study);
      
      // With adapt true, adaptionresidual takes case 1 and the study's mglevel features follow
      // from 2.
      setupMglevelCases(study, adapt);
      
      // Cached for hasMeshInterior while startedXmesh stays true.
      meshInterior = getMe().checkMeshInterior();
      
      
      // Collects the tags of temporary adaption features so the inner finally can remove them on
      // every path.
      ArrayList<String> toRemoveTags = new ArrayList<String>();

      // Adaption adds copies of shape features with order raised by 1 and of integration rules
      // with order raised by 2. All copies are match-tagged adaptionresidual.
      if (adapt) {
        ArrayList<String> shapeTags = copyShapeFeatures("adaptionresidual", 1,
            new ArrayList<String>());
        ArrayList<String> intruleTags = copyIntRules("adaptionresidual", 2);
        
        for (int i = 0; i < shapeTags.size(); i++) {
          toRemoveTags.add(shapeTags.get(i));
        }
        for (int i = 0; i < intruleTags.size(); i++) {
          toRemoveTags.add(intruleTags.get(i));
        }
      }
      
      // A new native xmesh object is created on the current model on every call.
      XMeshNative xmeshnative = model.getCurrentModel().createXMeshNative();
      xmeshnative.setDofVersion(dofVersion);
      if (transientBinary) {
        xmeshnative.setTransientBinary(true);
      }
      // Solver sequences are updated with the savepoint name and the tag of the given sequence, or
      // an empty tag when none is given, before the mesh is extended.
      try {
        // update the solver sequences
        model.reduced().updateSolverSequences(createSavePoint,
              saveptname,
        	  sseq != null ? sseq.getTag() : "");
  
        XMeshNativeMethod xmeshNativeMethod = (XMeshNativeMethod) xmeshnative
            .method();
        xmeshNativeMethod.meshextend(model, study, adaptAsSingleMesh, userdata);
      } catch (RuntimeException e) {
        clearMglevelXmeshIndex(study);
        throw e;
      } catch (Throwable t) {    
        clearMglevelXmeshIndex(study);
      
        RuntimeException t2 = new RuntimeException(
              "Error in meshextend (" 
              + t.getClass().getSimpleName() + "): "
              + (t.getMessage() != null? t.getMessage() : ""), t);
  
        throw t2;
      } finally {
        // This cleanup runs whether or not extension succeeded. The study step path, the xmesh
        // flag, the case map and the temporary adaption features are all reset. mglevelCases is
        // not null here because setupMglevelCases ran before this try.
        getMe().physics().getVarData().setStudyStepPath(null);
        
        startedXmesh = false;
        mglevelCases.clear();
        removeTaggedFeatures(toRemoveTags);
      }
      // The native xmesh pointer is registered with the model after a successful extension.
      long xmeshPointer = xmeshnative.getXmesh().getPointer();
      getMe().getModel().registerXMeshId(xmeshPointer);
  
      // Without a savepoint, the bare xmesh object is returned. Otherwise it is attached to a new
      // savepoint, which is returned instead.
      if (!createSavePoint)
        return xmeshnative;
      SavePoint savePoint = model.createSavePoint(saveptname, study, 
          adaptAsSingleMesh, sseq);
      savePoint.setXmeshnative(xmeshnative);

      return savePoint;
    } finally {
      // License permission is restored first. revertAnalysisCase is called whenever a step exists,
      // even one that does not contribute physics, and a true result records a deferred update.
      // Only a contributing step releases the level taken at the start; that release runs any
      // pending update.
      getMe().getMultiphysicsLicenseManager().setAllowUnavailableLicenses(true);
      if (analysisFeature != null) {
        if (analysisFeature.revertAnalysisCase()) {
          requestVariableUpdate();
        }
      } 
      if (useAnalysisCase) {
        updateDirtyChanges();
      }
    }
  }
  
  /**
   * helper method for adaption, we lift the order of the shape functions
   * <p/>
   * The original shape functions are still present but the copies will have higher
   * order numbers and they will be tagged with the residual match
   * 
   * @param study
   *          - study for match tag
   * @param increase
   *          - amount to increase the order used
   * @param hybrid
   *          - collects the tags of the features that are not copied
   * @return ArrayList of new tags
   */
  private ArrayList<String> copyShapeFeatures(String study, int increase,
      ArrayList<String> hybrid) {
    // For each shape, the method first fails if any feature already carries the study as an
    // analysis match tag. It then copies each eligible feature with its order raised by increase
    // and appends the copies. For example, feature s1 of order 2 with increase 1 gives
    // s1adaptionresidual of order 3.
    IModelInternal model = getMe();
    ArrayList<String> tags = new ArrayList<String>();

    Iterator<? extends Shape> sh1 = model.shape().iterator();
    while (sh1.hasNext()) {
      Shape s = sh1.next();
      ArrayList<ShapeFeature> shadded = new ArrayList<ShapeFeature>();

      // The highest dimension in the shape's selection is passed to canRaiseShapeOrder, which
      // applies its special shape-type limits only in 3D.
      int dims = ArrayUtil.max(s.getSelection().dimension());

      // escape if the match tag already exists
      boolean contin = false;
      // Duplicate check, so that a second adaption setup without cleanup fails instead of stacking
      // copies.
      Iterator<? extends ShapeFeature> sh2 = s.feature().iterator();
      while (sh2.hasNext()) {
        ShapeFeature sf = sh2.next();
        // only recreate if it's not been recreated
        String[] tg = sf.getmatchtag(ModelTags.Analysis.name());
        if (tg != null && FlStringUtil.contains(tg, study)) {
          contin = true;
          break;
        }
      }

      if (contin)
        throw new FlException("Shape_feature_with_tag_" + study
            + "_already_exists");

      // run through and adapt feature shader orders
      sh2 = s.feature().iterator();
      while (sh2.hasNext()) {
        ShapeFeature sf = sh2.next();

        // don't adapt features that already have an analysis match tag
        if (hasAnalysisMatchTag(sf, study)) {
          continue;
        }

        // A true result leaves the feature unchanged and records its tag in hybrid. A false result
        // creates a raised-order copy.
        if (canRaiseShapeOrder(sf, increase, dims))
          hybrid.add(sf.tag());
        else {
          ShapeFeature copy = (ShapeFeature) sf.copy(model);
          // The copy and its children are reinitialised before its order, match tag and tag are
          // changed.
          copy.reInitialize(ReInitInfo.allChildren);

          copy.set("order", copy.getInt("order") + increase);
          copy.addmatchtag(ModelTags.Analysis.name(), study);
          // The new tag is the original tag followed by the study name, for example s2 becomes
          // s2adaptionresidual.
          copy.tag(sf.tag() + study);
          tags.add(copy.tag());
          shadded.add(copy);
        }
      }
      
      // Copies are added only after the iteration has ended, so the feature list is not modified
      // while it is iterated. For each copy, updateAllTags is called before internalAdd appends it
      // at the end.
      ShapeFeatureList sfl = s.feature();
      for (ShapeFeature sf : shadded) {
        sfl.method().updateAllTags(sf.tag());
        sfl.internalAdd(-1, sf);
      }
      
    }
    return tags;
  }

  /**
   * Helper method for adaption, we lift the order of the intrule features
   * <p/>
   * The original intrule features are still present but the copies will have higher
   * order numbers and they will be tagged with the residual match
   * 
   * @param study
   *          - study for matchtag
   * @param increase
   *          - amount to increase the order used
   * @return ArrayList of new tags
   */
  private ArrayList<String> copyIntRules(String study, int increase) {
    // Follows the same pattern as copyShapeFeatures for integration rules, but a copy is made only
    // when the raised order exceeds 1. For example, order 0 plus 2 gives 2 and a copy is added,
    // while order -1 plus 2 gives 1 and none is added.
    IModelInternal model = getMe();
    ArrayList<String> tags = new ArrayList<String>();

    Iterator<? extends IntRule> sh1 = model.intRule().iterator();
    while (sh1.hasNext()) {
      IntRule s = sh1.next();
      ArrayList<IntRuleFeature> shadded = new ArrayList<IntRuleFeature>();

      // escape if the match tag already exists
      boolean contin = false;
      Iterator<? extends IntRuleFeature> sh2 = s.feature().iterator();
      while (sh2.hasNext()) {
        IntRuleFeature sf = sh2.next();
        // only recreate if it's not been recreated
        String[] tg = sf.getmatchtag(ModelTags.Analysis.name());
        if (tg != null && FlStringUtil.contains(tg, study)) {
          contin = true;
          break;
        }
      }

      // An existing copy for this study stops the whole operation before anything is added.
      if (contin)
        throw new FlException("Intrule_feature_already_exists");

      // run through and adapt feature orders
      sh2 = s.feature().iterator();

      while (sh2.hasNext()) {
        IntRuleFeature sf = sh2.next();

        // don't adapt features that already have an analysis match tag
        if (hasAnalysisMatchTag(sf, study)) {
          continue;
        }

        // escape from adding an intrule if order would be one
        if (sf.getOrder() + increase > 1) {
          // The copy is reinitialised, then given the raised order, the analysis match tag and the
          // tag suffixed with the study name.
          IntRuleFeature copy = (IntRuleFeature) sf.copy(model);
          copy.reInitialize(ReInitInfo.allChildren);

          copy.setOrder(copy.getOrder() + increase);
          copy.addmatchtag(ModelTags.Analysis.name(), study);
          copy.tag(sf.tag() + study);
          tags.add(copy.tag());
          shadded.add(copy);
        }
      }
      
      // Copies are appended after the iteration, with their tags registered first, as in
      // copyShapeFeatures.
      IntRuleFeatureList irf = s.feature();
      for (IntRuleFeature sf : shadded) {
        irf.method().updateAllTags(sf.tag());
        irf.internalAdd(-1, sf);
      }
      
    }
    return tags;
  }
  
  /**
   * True when any analysis match tag of the container passes one of the two tests below.
   * Containers without analysis match tags give false.
   */
  private boolean hasAnalysisMatchTag(MatchTagContainer o, String study) {
    boolean res = false;
    
    String[] matchtag = o.getmatchtag(ModelTags.Analysis.name());
  
    if (matchtag != null) {
      for (int i = 0; i < matchtag.length; i++) {
        // A tag ending with the study name counts, except when the study is adaptionresidual. In
        // that case only the test based on FlStringUtil.find with '/' returning two entries
        // applies. Features already tagged adaptionresidual are caught earlier by the callers'
        // duplicate checks.
        if (!study.equals("adaptionresidual") && matchtag[i].endsWith(study)) {
          res = true;
        } else if (FlStringUtil.find(matchtag[i], '/').length == 2) {
          res = true;
        }
      }
    }
    return res;
  }

  /**
   * Checks whether the shape feature shall keep its order, that is, whether no
   * copy with a raised order is created.
   * 
   * @param s
   *          ShapeFeature to check
   * @param level
   *          amount to increase
   * @param sdim
   *          the dimension of the shape selection
   * @return true if the order is kept, false if a copy with raised order is created
   */
  private boolean canRaiseShapeOrder(ShapeFeature s, int level, int sdim) {

    // A feature without an order property is left as it is, so it is recorded in hybrid and not
    // copied.
    if (!FlStringUtil.contains(s.properties(), "order"))
      return true;

    // If the raised order would be below 1, the feature is kept. For example, order -2 plus 1
    // gives -1.
    if (s.getInt("order") + level < 1)
      return true;

    // Below 3D every remaining feature gets a copy with the raised order.
    if (sdim < 3)
      return false;

    // In 3D, the bubble, curl and div shape types keep their order when the raised order would
    // exceed 3. For example, shcurl of order 3 plus 1 gives 4 and returns true, while order 2 plus
    // 1 gives 3 and returns false. Other shape types get a copy.
    String[] tmp = new String[3];
    int[] limits = new int[3];

    tmp[0] = "shbub";
    limits[0] = 3;
    tmp[1] = "shcurl";
    limits[1] = 3;
    tmp[2] = "shdiv";
    limits[2] = 3;

    for (int i = 0; i < tmp.length; i++) {
      if (s.shape().equals(tmp[i])) {
        if (s.getInt("order") + level > limits[i])
          return true;
        else
          return false;
      }
    }

    return false;
  }
  
  /**
   * Tags are looked up in both shape and integration-rule features, because the caller passes a
   * single mixed list. Matches are collected first and removed afterwards so no feature list is
   * modified while it is iterated.
   */
  private void removeTaggedFeatures(ArrayList<String> toRemove) {
    for (Shape shape : getMe().shape()) {
      ArrayList<String> featureToRemove = new ArrayList<String>();
      for (ShapeFeature feature : shape.feature()) {
        if (toRemove.contains(feature.tag())) {
          featureToRemove.add(feature.tag());
        }
      }
      for (String tag : featureToRemove) {
        shape.feature().remove(tag);
      }
    }

    for (IntRule intrule : getMe().intRule()) {
      ArrayList<String> featureToRemove = new ArrayList<String>();
      for (IntRuleFeature feature : intrule.feature()) {
        if (toRemove.contains(feature.tag())) {
          featureToRemove.add(feature.tag());
        }
      }
      for (String tag : featureToRemove) {
        intrule.feature().remove(tag);
      }
    }
  }
  
  /**
   * Assign index for the geom sequences used by the xmesh system.
   */
  private void assignXmeshIndices(String study) {
    // Valid only after startedXmesh has been set; calling earlier is treated as a programming
    // error.
    if (!startedXmesh)
      throw new RuntimeException("Illegal method call meshextend not started.");

    IModelInternal model = getMe();
    StudyFeature analysisFeature = ModelInternalUtil.getAnalysisFeature(model, study);

    // Holds the geometries that serve as mesh geometry for a main geometry with a different tag in
    // this study. They receive that main geometry's index below.
    Set<String> needVizGeoms = new HashSet<String>();
    if (analysisFeature != null) {
      for (GeomSequence gseq : model.geom()) {
        if (!gseq.isMainGeometry(false)) {
          continue;
        }
        // The study step maps each geometry tag to a mesh name. "nomesh" geometries are excluded
        // from the visualisation mapping.
        String meshName = analysisFeature.mesh(gseq.tag());
        // Skip no mesh
        if ("nomesh".equals(meshName)) {
          continue;
        }
        // If the geom and mesh geom are different, mesh geom must need viz
        String meshGeomSeq = model.mesh(meshName).getGeom().tag();
        if (!meshGeomSeq.equals(gseq.tag())) {
          needVizGeoms.add(model.mesh(meshName).getGeom().tag());
        }
      }
    }
    
    // Iterate and assign
    int index = 1;
    // Main, particle and ray geometries get consecutive indices from 1 in list order. A savepoint
    // model keeps its stored indices, but the counter still advances. For example, geom1 as the
    // main geometry and geom2 as a particle geometry give 1 and 2.
    for (GeomSequence gseq : model.geom()) {
      if (gseq.isMainGeometry(false) || gseq.isParticle() || gseq.isRay()) {
        if (!model.isSavePoint()) {
          gseq.setXmeshIndex(index);
        }
        // For a main geometry, deformed geometries of its model node that serve as mesh geometry
        // share its index. Other deformed geometries, apart from itself, get -1.
        if (gseq.isMainGeometry(false)) {
          // for each geometry set the visualization geometry sequence index
          for(String vizName : gseq.getParentModel().getAllGeom()) {
            // Only deformed geometries are considered
            if (!model.geom(vizName).isDeformed()) {
              continue;
            }
            if (needVizGeoms.contains(vizName)) {
              model.geom(vizName).setXmeshIndex(index);
            } else if (!vizName.equals(gseq.tag())) {
              model.geom(vizName).setXmeshIndex(-1);
            }
          }
          index += 1;
        } else {
          index += 1;
        }
      }
    }
  }
  
  /**
   * Returns the largest xmesh index over all geometries, or -1 when the model has none. It is
   * meaningful only after assignXmeshIndices has run.
   */
  public int getMaxGeomIndex() throws FlException {
    if (!startedXmesh)
      throw new RuntimeException("Illegal method call meshextend not started.");

    IModelInternal model = getMe();
    
    int maxIndex = -1;
    for (GeomSequence gseq : model.geom()) {
      maxIndex = Math.max(maxIndex, gseq.getXmeshIndex());
    }
    return maxIndex;
  }

  /**
   * Updates the cached mglevel information to enable mapping between match tags
   * and mglevel case indices (for sent to xmesh).
   * 
   * @param study the study of interest.
   */
  private void setupMglevelCases(String study, boolean adapt) {
    if (!startedXmesh)
      throw new RuntimeException("Illegal method call meshextend not started.");

    // Case indices start at 1, because getMCase returns 0 for a null tag.
    int mcaseStart = 1;

    // A fresh map is created on every call, so cases from an earlier study cannot leak into this
    // one.
    mglevelCases = new HashMap<String, Integer>();
    
    if (adapt)
      mglevelCases.put("adaptionresidual", mcaseStart++);
 
    StudyFeature analysisFeature = ModelInternalUtil.getAnalysisFeature(
        getMe(), study);
    if (analysisFeature != null) {
      // Each mglevel feature gets the next index, both on the feature and in the map, keyed by its
      // first analysis match tag. With adapt true, adaptionresidual is 1, the first mglevel is 2
      // and the second is 3.
      for (PropFeature f : analysisFeature.getMglevel()) {
        MultigridLevel mg = (MultigridLevel)f;
        mg.setXmeshIndex(mcaseStart);
        mglevelCases.put(mg.getmatchtag(
          ModelTags.Analysis.name())[0], mcaseStart++);
      }
    }
  }
  
  /**
   * Update the mglevel cases on exit
   * @param study
   */
  private void clearMglevelXmeshIndex(String study) {
    // Resets each mglevel feature of the study to index -1. The case map itself is cleared by the
    // callers.
    StudyFeature analysisFeature = ModelInternalUtil.getAnalysisFeature(
        getMe(), study);
    if (analysisFeature != null) {
      for (PropFeature f : analysisFeature.getMglevel()) {
        MultigridLevel mg = (MultigridLevel)f;
        mg.setXmeshIndex(-1);
      }
    }
  }
  
  /**
   * Returns whether there is an mglevel case for the match tag
   * @param mcase the match tag.
   * @return true if the match tag has an mglevel case
   */
  public boolean isMCase(String mcase) {
    if (!startedXmesh)
      throw new RuntimeException("Illegal method call meshextend not started.");
    // Answers whether a match tag has a case without throwing on unknown tags, unlike getMCase.
    return mglevelCases.containsKey(mcase);
  }
 
  /**
   * Return the mglevel index that corresponds to the match tag
   * @param mcase the match tag.
   * @return the mglevelCase 
   */
  public int getMCase(String mcase) {
    if (!startedXmesh)
      throw new RuntimeException("Illegal method call meshextend not started.");

    // A null tag with no entry gives 0, and an unknown non-null tag throws. For example,
    // "adaptionresidual" during an adaptive meshextend gives 1.
    Integer res = mglevelCases.get(mcase);
    if (mcase != null && res == null) {
      throw new RuntimeException("Unknown mglevel name: " + mcase);
    } else if (res == null) {
      return 0;
    }
    return res;
  }
  
  /**
   * Null input gives null. Otherwise each tag is mapped through getMCase in order, so a single
   * unknown tag makes the whole call throw. A CgKey collects the indices before they are converted
   * to an int array.
   */
  public int[] getMCases(String[] mcase) {
    if (!startedXmesh)
      throw new RuntimeException("Illegal method call meshextend not started.");    
    if (mcase == null) {
      return null;
    }
    CgKey result = new CgKey();
    for (String s : mcase) {
      result.add(getMCase(s));
    }
    return ArrayUtil.toIntArray(result.toArray());
  }
  
  /**
   * Builds geometries and meshes as needed and runs multiphysics for the
   * given study without solving.
   * 
   * @param study the study to use for multiphysics run
   * @param meshGeom whether geometries and meshes are built
   * @param runMainGeometry whether the meshes of the main geometries are run
   * @param useAnalysisCase whether the analysis case of the study step is set up
   * @throws MultiphysicsException
   */
  public void multiphysics(String study, boolean meshGeom, boolean runMainGeometry, boolean useAnalysisCase) {
    IModelInternal model = getMe();
    
    CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Running multiphysics on model with tag '" + getEntityTag() + "'.");
    // Reset in the outer finally, so doingMultiphysics reports false again after both success and
    // failure.
    multiphysicsRunning = true;

    // Sets the derivedFrom to point to the geometry frame of deformed geometries
    // in the defining geometry.
    
    Map<ModelEntity, List<ModelEntity>> derivedFromCache = prepareDeformedGeoms(study);
    
    // See if we want to do the visual build as well
    StudyFeature analysisFeature = ModelInternalUtil.getAnalysisFeature(model,study);
    // The geometry shape order is reported only when the caller did not request the analysis case
    // and a study step exists.
    boolean buildVisualGeom = !useAnalysisCase && analysisFeature != null;

    // In the case of adapt, we run the analysis feature to set up any temporary variables/shapes if needed
    boolean useAnalysisCase2 = analysisFeature != null && analysisFeature.contributesPhysics();
    // useAnalysisCase1 is true only when the caller asked for the analysis case and the step
    // contributes physics; the setup and the dirty-change level are taken only then.
    // useAnalysisCase2 alone decides whether a pending update request is dropped and whether the
    // savepoint cleanup runs.
    boolean useAnalysisCase1 = useAnalysisCase & useAnalysisCase2;

    try {
      String generateSolverSequence = "Generate_solver_sequence";
      if(useAnalysisCase1) {
        enableDirtyChanges();
        analysisFeature.setupAnalysisCase();
      }
      else if (!useAnalysisCase2) {
        // Without a contributing step, any pending deferred update request is discarded before the
        // contributors run.
        variableUpdateRequested = false;
      }
      PhysicsList plf = model.physics(); 
      
      // Holds one shape order rule per geometry tag, merged over all active physics on that
      // geometry. Rules with a negative rule value are ignored.
      HashMap<String, GeomShapeOrderRule> geomShapeOrders = new HashMap<String, GeomShapeOrderRule>();
      
      for (Physics p : (PhysicsList<Physics>) plf) {
        if(!p.isActive() || p.geom() == null) {
          continue;
        }
        
        GeomShapeOrderRule newRule = p.getApp().getMaxGeomShapeOrder(analysisFeature, p);
        if (newRule.rule >= 0) {
          // On the first physics for a geometry, the map holds no rule yet and merge receives
          // null.
          geomShapeOrders.put(p.geom(), newRule.merge(geomShapeOrders.get(p.geom())));
        }
      }

      // Estimate the meshing work for each mesh
      Map<String, Double> geomWork = new LinkedHashMap<String, Double>();
      
      // This first pass only estimates work per mesh tag, so the progress bar can be divided up.
      // The second pass below does the actual building.
      if (!model.isSavePoint()) {
        if (meshGeom) {
          for (GeomSequence gseq : model.geom()) {
            if (!gseq.supportsPhysics()) {
              continue;
            }
            
            // The mesh property is a flat array of geometry and mesh tag pairs, so a geometry's
            // mesh name is the entry after its tag. For example, [geom1, mesh1, geom2, nomesh]
            // skips geom2.
            if (analysisFeature != null && analysisFeature.hasProperty("mesh")) {
              String[] meshes = analysisFeature.getStringArray("mesh");
              boolean nomesh = false;
              
              // Don't mesh if the mesh tag of this geometry is "nomesh"
              int ind = FlStringUtil.indexOf(meshes, gseq.tag());
              if (ind >= 0 && "nomesh".equals(meshes[ind + 1])) {
                nomesh = true;
              }
              if (nomesh) {
                continue;
              }
            }
            
            // A mesh-part geometry is estimated on the master sequence of the mesh built on it,
            // and nothing else is counted for that geometry.
            if (gseq.isDefinedByMesh()) {
              MeshSequence mseq = null;
              for (MeshSequence m : model.mesh()) {
                if (m.getGeom() == gseq) {
                  mseq = m;
                  break;
                }
              }
              if (mseq != null) {
                mseq = mseq.getMasterSequence();
                double workToDo = meshWork(mseq, gseq);
                geomWork.put(mseq.tag(), workToDo);
              }
              continue;
            }

            // Other geometries count only when they are not deformed, main geometries are
            // requested through runMainGeometry, and the geometry is a main geometry. With a
            // study, the study's mesh is used; without one, the first mesh on that geometry.
            if (!gseq.isDeformed()) {
              if (runMainGeometry && gseq.isMainGeometry(false)) {
                String meshName = null;
                if (analysisFeature != null) {
                  meshName = analysisFeature.mesh(gseq.tag());
                  if (!"nomesh".equals(meshName)) {
                    geomWork.put(meshName, meshWork(model.mesh(meshName), gseq));
                  }
                } else {
                  for (MeshSequence m : model.mesh()) {
                    if (m.getGeom() != null && 
                        m.getGeom().tag().equals(gseq.tag())) {
                      double workToDo = meshWork(m, m.getGeom());
                      
                      geomWork.put(m.tag(), workToDo);
                      break;
                    }
                  }
                }
              }
            }
          }
        }
      }

      // Calculate the total work to provide additional progress info when
      // meshing
      double totalWork = 0;
      // The total is the sum of the per-mesh estimates. For example, one 3D and one 2D mesh
      // needing builds give 1.1.
      for (double d : geomWork.values()) {
        totalWork += d;
      }
      
      double workCompleted = 0;

    // Second pass, which builds what the estimates counted. A copy of the geometry list is
    // iterated, so changes to the list during building do not affect the loop.
    if (!model.isSavePoint()) {
      if (meshGeom) {
          List<GeomSequence> gseqs = new ArrayList<GeomSequence>(model.geom().getListView());
          for (GeomSequence gseq : gseqs) {
            // Sequences no longer in the model, or without physics support, are skipped.
            if (!gseq.isInModel() || !gseq.supportsPhysics()) {
              continue;
            }
            
            // Skip to next sequence if the mesh tag (operation) for this geometry is "nomesh"
            if (analysisFeature != null && analysisFeature.hasProperty("mesh")) {
            	String[] meshes = analysisFeature.getStringArray("mesh");
            	boolean nomesh = false;
                
            	// Don't mesh if the mesh tag of this geometry is "nomesh"
	            int ind = FlStringUtil.indexOf(meshes, gseq.tag());
	            if (ind >= 0 && "nomesh".equals(meshes[ind + 1])) 
	            	nomesh = true;

	            if (nomesh)
	            	continue;
            }
            
            double workInThisTask = 0;
            boolean workDone = false;
            
            // If this is a mesh part geom then the mesh for the master sequence
            // is generated
            if (gseq.isDefinedByMesh()) {
              // For a mesh-part geometry, the master mesh sequence runs as its own progress task.
              // Its share is its estimate over the total; for example, 1 out of a total of 1.1
              // gives about 0.91.
              MeshSequence masterSequence = null;
              for (MeshSequence m : model.mesh()) {
                if (m.getGeom() == gseq) {
                  masterSequence = m.getMasterSequence();
                  String tag = masterSequence.tag();
                  
                  // Have we done work for this mesh?
                  workInThisTask = 
                        (geomWork.get(tag) != null) ? geomWork.get(tag) : 0;
                    
                  // Remembered so that progress can be resumed if running the task left it
                  // inactive.
                  boolean progressActive = RunControl.isProgressActive();
                  workDone = false;
                  double portionOfTotal = 0;
                  try {
                    if (totalWork > 0) 
                      portionOfTotal = workInThisTask/totalWork;
                    RunControl.startProgressTask(generateSolverSequence, 
                        workCompleted,
                        portionOfTotal,
                        new String[] {},
                        generateSolverSequence,
                        "", 
                        0, 
                        true, 
                        "",
                        true,
                        false);
                    // workDone marks that the progress task was started, so endProgress in the
                    // finally block is called only for a task that began.
                    workDone = true;
                    masterSequence.run();
                  } finally {
                    if (workDone) {
                      RunControl.endProgress();
                      // If progress is still active, the share counts as completed. Otherwise the
                      // task's work is removed from the total, so later shares are computed
                      // against what remains.
                      if (RunControl.isProgressActive()) {
                        workCompleted += portionOfTotal;
                      } 
                      else if (workInThisTask > 0) 
                        totalWork -= workInThisTask;
                      
                      if (!RunControl.isProgressActive() && progressActive)
                        RunControl.resumeProgress();
                    }
                  }
                  break;
                }
              }
            } else {
              // A 2D geometry with a cross-section feature depends on a work plane in another
              // sequence. If that sequence is not built up to the feature before the work plane,
              // it is run up to the work plane first.
              if (gseq.getSDim() == 2) {  
                // 2D Geometry. Chk for workplanes that has not been built.
                for (GeomFeature feat : gseq.feature()) {
                  if (feat.getOperationID().equals("CrossSection")) {
                    WorkPlaneFeature wplf = feat.getOperation().getWorkPlaneFeature();
                    if (wplf != null) {
                      GeomSequence gs = wplf.getSequence();
                      int ix = gs.getFeatureLinear().index(wplf.tag());
                      boolean flg = !gs.isBuiltUpTo(ix - 1);
                      if (flg) {
                        workDone = false;
                        try {
                          RunControl.startProgress(generateSolverSequence, workCompleted, 0, new String[] {},
                              generateSolverSequence, "", 0, false);
                          workDone = true;
                          gs.runPre(wplf.tag());
                        } finally {
                          if (workDone) {
                            RunControl.endProgress();
                          }
                        }
                      }
                    }
                  }
                }
              }  
                  
              // The geometry is run only when it needs a final build, and the task gets a zero
              // share of the progress.
              if (gseq.needsBuildFinal(false)) {
                workDone = false;
                try {
                  RunControl.startProgress(generateSolverSequence, workCompleted, 0, new String[] {},
                                            generateSolverSequence, "", 0, false);
                  workDone = true;
                  gseq.run();
                } finally {
                  if (workDone) {
                    RunControl.endProgress();
                  }
                }            
              }
            }
            
            // Deformed geometries are built but not meshed, and they get no shape order setup
            // below.
            if (gseq.isDeformed()) {
                continue;
            }
            
            // Mesh selection follows the estimate pass: the first mesh on the geometry when there
            // is no study, and the study's mesh otherwise. runAuto is used in both cases.
            if (!gseq.isDefinedByMesh() 
                && runMainGeometry 
                && gseq.isMainGeometry(false)) {
              if (analysisFeature == null) {
                MeshSequence meshToRun = null;
                
                for (MeshSequence m : model.mesh()) {
                  if (m.getGeom() != null && m.getGeom().tag().equals(gseq.tag())) {
                    meshToRun = m;
                    break;
                  }
                }
                
                if (meshToRun != null) {
                  String tag = meshToRun.tag();
                  // Have we done work for this mesh?
                  workInThisTask = 
                        (geomWork.get(tag) != null) ? geomWork.get(tag) : 0;
                  
                  workDone = false;
                  double portionOfTotal = 0;
                  try {
                    if (totalWork > 0)
                      portionOfTotal = workInThisTask/totalWork;
                    RunControl.startProgress(generateSolverSequence, 
                        workCompleted, 
                        portionOfTotal,
                        new String[] {},
                        generateSolverSequence,
                        "", 
                        0, 
                        false);
                    workDone = true;
                    meshToRun.runAuto();
                  } finally {
                    if (workDone) {
                      RunControl.endProgress();
                      if (RunControl.isProgressActive()) {
                        workCompleted += portionOfTotal;
                      } 
                      else if (workInThisTask > 0) 
                        totalWork -= workInThisTask;
                    }
                  }
                }
              }  else {
                String meshName = analysisFeature.mesh(gseq.tag());
                if (!"nomesh".equals(meshName)) {
                  MeshSequence meshToRun = model.mesh(meshName);
                  
                  // Have we done work for this mesh?
                  workInThisTask = 
                      (geomWork.get(meshName) != null) ? 
                          geomWork.get(meshName) : 0;
                  
                  workDone = false;
                  double portionOfTotal = 0;
                  try {
                    if (totalWork > 0)
                      portionOfTotal = workInThisTask/totalWork;
                    RunControl.startProgress(generateSolverSequence, 
                                                      workCompleted,
                                                      portionOfTotal,
                                                      new String[] {},
                                                      generateSolverSequence,
                                                      "", 
                                                      0, 
                                                      false);
                    workDone = true;
                    // The study step path is set only while this mesh runs and is cleared in the
                    // finally block.
                    model.physics().getVarData().setStudyStepPath(study);
                    meshToRun.runAuto();
                  } finally {
                    model.physics().getVarData().setStudyStepPath(null);
                    if (workDone) {
                      RunControl.endProgress();
                      if (RunControl.isProgressActive()) {
                        workCompleted += portionOfTotal;
                      } 
                      else if (workInThisTask > 0) {
                        totalWork -= workInThisTask;
                      }
                    }
                  }
                }
              }
            }
            
            // The model node's shape order is used when it is at least 1. Otherwise the merged
            // physics rule for this geometry is used, and quadratic is the fallback. For example,
            // a node order of 0 with a physics rule present gives the rule's order.
            int meshOrder = gseq.getMeshFrame().sorder();
            String meshShapeType = gseq.getMeshFrame().getShapeType();
            
            ModelNode modelNode = gseq.getParentModel();
            SORDERS_TYPES sorder = modelNode != null ? modelNode.getSorderType() : null;
            
            if (sorder == null || sorder.getOrder() < 1) {
              GeomShapeOrderRule geomGuiOrder = geomShapeOrders.get(gseq.tag());
              if (geomGuiOrder != null) {
                sorder = geomGuiOrder.sOrder;
              } else {
                // Default to Quadratic
                sorder = SORDERS_TYPES.QUADRATIC;
              }
            }
                
            
            // report the geometry shape order
            if (buildVisualGeom && !model.isSavePoint()) {
              // The chosen geometry shape order is reported as a run message for the study.
              FlRunInfo ri = new FlRunInfo();
              ri.setMessages(new String[] {FlLocale.getString("Geometry_shape_order: @" + sorder.getDisplayName())}, new int[1]);
              ri.setError(false);
              RunManager.getInstance().addRunInfo(ri);
            }
            
            // The mesh frame's shape type and order are written only when they differ from the
            // chosen ones.
            if(               !sorder.getShapeType().equals(meshShapeType) ) {
              ((IFrameInternal)gseq.getMeshFrame()).internalSetShapeType(sorder.getShapeType());
            }
            if (meshOrder != sorder.getOrder()) {
              ((IFrameInternal)gseq.getMeshFrame()).internalSetSorder(sorder.getOrder());
            }
            
            // With a study, a deformed configuration of this geometry that serves as the study's
            // mesh geometry gets this geometry's geometry-frame order as its mesh-frame order.
            // When its own geometry-frame order differs, its s1 shape feature and every shape
            // feature on that frame are set to the new order.
            if (analysisFeature != null) {
              List<GeomSequence> deformedFrames = DeformedConfigUtil.getDeformedConfigs(gseq);
              
              if (deformedFrames.size() > 0 && 
                  !"nomesh".equals(analysisFeature.mesh(gseq.tag()))) {
                String meshName = analysisFeature.mesh(gseq.tag());
                String meshGeomSeqName = model.mesh(meshName).getGeom().tag();
                
                // The rest of this geometry is skipped when it is itself the study's mesh
                // geometry.
                if (gseq.tag().equals(meshGeomSeqName)) 
                  continue;
                
                for (GeomSequence gs2 : deformedFrames) {
                  if (meshGeomSeqName.equals(gs2.tag())) {
                    ((IFrameInternal)gs2.getMeshFrame()).internalSetSorder(gseq.getGeometryFrame().sorder());
                    
                    if (gs2.getGeometryFrame().sorder() != gseq.getGeometryFrame().sorder()) {
                      int sorder2 = gseq.getGeometryFrame().sorder();
                      Frame gf = gs2.getGeometryFrame();
                      if(gf.sshape().index("s1") > -1){
                        gf.sshape("s1").sorder(sorder2);
                      }
                      
                      for (Shape s : gf.getModel().shape()) {
                        if (gf.tag().equals(s.frame())) {     //check referenced frame for shape feature
                          for (ShapeFeature feature : s.feature()) {
                            feature.set("order", gf.sorder());
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
         
      // Both events fire after all geometry and mesh work and before any contributor runs.
      model.fireMultiphysicsEvent(new MultiphysicsEvent(
          MultiphysicsEvent.EventType.PREMULTIPHYSICS));
      model.fireMultiphysicsEvent(new MultiphysicsEvent(
          MultiphysicsEvent.EventType.STARTEDMULTIPHYSICS));
      
      // Copies are taken before the contributors run, so the completion event can carry both the
      // before and the after lists.
      ModelEntityList fieldListBefore = (ModelEntityList) model.field().copy(model);
      ModelEntityList odeListBefore = (ModelEntityList) model.ode().copy(model);
      plf.getVarData().resetSharedQuantityEvents();
      
      // The closeable surrounds the contributor run for this study and is closed at the end of the
      // block on every path.
      try (MultiphysicsUtil.CallContributorsCloseable callContrib = new MultiphysicsUtil.CallContributorsCloseable(model, study, false)) {
        // ordinary multiphysics and op
        callAllContributors(analysisFeature, false);
        // process shared quantities
        callContrib.varData.processSharedQuantities(model, analysisFeature);
        // Evaluating expressions for null model and elements
        callContrib.varData.evaluateModelExprs(model, analysisFeature);

        if (!model.isSavePoint()) {
          model.fireMultiphysicsEvent(new MultiphysicsEvent(
                  analysisFeature, fieldListBefore,
                  odeListBefore, model.field(),
                  model.ode()));
          callContrib.varData.fireSharedQuantityEvents(analysisFeature, getMe(), getMe());

          // Collect error messages
          if (study != null) {
            // Equation errors collected during the run become one MultiphysicsException, but only
            // when a study was given.
            int ec = callContrib.varData.getExceptions().size();
            if(ec > 0) {
              throw new MultiphysicsException("Errors_when_compiling_equations", callContrib.varData.getExceptions());
            }
          }
        } else {
          // On a savepoint model, with an active contributing step whose operation is an analysis
          // operation and whose error estimation is not "none", error shapes and operators are
          // cleaned.
          if (useAnalysisCase2) {
            IOperation op = analysisFeature.getOperation();
            boolean actInact = analysisFeature.isActive();
            if (actInact && op instanceof IMultiphysicsItem && 
                op instanceof IAnalysisOperation && 
                analysisFeature.hasProperty("errestandadap") && 
                !analysisFeature.getString("errestandadap").equals("none")) {
              ((IAnalysisOperation) analysisFeature.getOperation()).cleanErrShapesAndOp(analysisFeature);
            }
          }
        }
      } catch (RuntimeException e) {
        // On failure a full update is requested and the error flag set, which makes
        // isDeferringUpdates false, and the depth is zeroed. This lets the revert below run the
        // recovery update at once. Clearing useAnalysisCase1 keeps the outer finally from
        // reverting a second time.
        variableUpdateRequested = true;
        multiphysicsErrored = true;
        dirtyChangeDepth = 0;
        try {
          if (useAnalysisCase1) {
            analysisFeature.revertAnalysisCase();
            updateDirtyChanges();
          }
        } finally {
          useAnalysisCase1 = false;
          multiphysicsErrored = false;
        }
        throw e;
      }
    } finally {
      // The outer finally reverts a step set up at the start. A true result records a deferred
      // update, which the release of the dirty-change level then runs.
      multiphysicsRunning = false;
      if (useAnalysisCase1) {
        if (analysisFeature.revertAnalysisCase()) {
          requestVariableUpdate();
        }
        if(useAnalysisCase2) { 
          updateDirtyChanges();
        }
      }
      // Derived-from links for the entities made by prepareDeformedGeoms are restored on every
      // path.
      restoreDerivedFrom(study, derivedFromCache);
    }
  }

  /**
   * Returns an estimate of how much work it is to mesh a certain geometry.
   * 
   * @param mesh
   * @param gseq
   * @return The amount of work it takes or 0 if there is nothing to do.
   */
  public static double meshWork(MeshSequence mesh, GeomSequence gseq) {
    // Work is weighted by space dimension: 0 for 0D, 0.01 for 1D, 0.1 for 2D and 1 for 3D. The
    // weights are used only as relative progress shares. Geometries and meshes that need no build,
    // or any other dimension, give 0.
    double work = 0;
    if (gseq.needsBuildFinal(false) || 
        needsRebuild(mesh)) {
      switch (gseq.getSDim()) {
        case 0:
          work = 0.0;
          break;
        case 1:
          work = 0.01;
          break;
        case 2:
          work = 0.1;
          break;
        case 3:
          work = 1;
          break;
      }
    }
    return work;
  }

  public static boolean needsRebuild(MeshSequence meshFeatureList) {
  	boolean result = false;
  	// Only the last feature is checked: the mesh needs rebuilding when it is not built up to that
  	// feature. A mesh without features gives false.
  	String[] fn = meshFeatureList.feature().tags();
  	if(fn != null && fn.length > 0){
  	result = !meshFeatureList.isBuiltUntil(fn[fn.length-1]);
  	}
    return result;
  }

  /**
   * Helper method to call all contributors through one interface
   * 
   * @param requestedStudyFeature the study feature that the method is requested for.
   * @param isInitialization whether this call is performed for initialization purposes or just to recompute the 
   *          values 
   */
  private void callAllContributors(StudyFeature requestedStudyFeature, boolean isInitialization) {
    // Contributors receive sf, which is null when the requested step does not contribute physics.
    // The requested step itself still gets its own SHAPE, VARIABLES and FINALIZE calls.
    StudyFeature sf = requestedStudyFeature; 
	  if (requestedStudyFeature != null) {
      sf = requestedStudyFeature.contributesPhysics() ? requestedStudyFeature : null;
    }
    IModelInternal model = getMe();

    PhysicsList plf = model.physics();
    // Updates are disabled only while labelled items are removed. The previous flag is restored
    // even if the removal throws.
    boolean disabled = model.isDisableUpdates();
    try {
      model.setDisableUpdates(true);
      removeLabeledItems();
    } finally {
      model.setDisableUpdates(disabled);
    }
    
    IVariableData varData = plf.getVarData();
    // All variables are reset before the contributors fill them again.
    varData.resetAllVariables(model);

    varData.setFullMultiphysics(true);
    // License requirements from all stages are gathered and checked out together at the end, after
    // FINALIZE.
    List<LicenseRequirement> licenseReqList = new ArrayList<LicenseRequirement>();
    try {
      // INITIALIZE step
      for (PropFeature cf : model.common()) {
        // The INITIALIZE stage covers common features, materials, physics, couplings, coordinate
        // systems and reduced models. At this stage, requirements are kept only from common
        // features and materials.
        for (LicenseRequirement req : ((CommonFeature) cf).multiphysics(sf, EVAL.INITIALIZE)) {
          licenseReqList.add(req);
        }
      }
      for (Material mcf : model.material()) {
        for (LicenseRequirement req : mcf.multiphysics(sf, EVAL.INITIALIZE)) {
          licenseReqList.add(req);
        }
      }
      // Physics and coupling results from INITIALIZE are not collected.
      for (Physics p : (PhysicsList<Physics>) plf) {
        p.multiphysics(sf, EVAL.INITIALIZE);
      }
      for (MultiphysicsCoupling mc : plf.getModel().multiphysics()) {
        mc.multiphysics(sf, EVAL.INITIALIZE);
      }
      for (PropFeature cf : model.coordSystem()) {
        ((Coordsys) cf).multiphysics(sf, EVAL.INITIALIZE);
      }
      for (ReducedModel mf : model.reduced()) {
        mf.multiphysics(sf, EVAL.INITIALIZE);
      }

      // SHARED step
      for (PropFeature cf : model.common()) {
        ((CommonFeature) cf).multiphysics(sf, EVAL.SHARED);
      }
      // The SHARED stage covers the same kinds as INITIALIZE except materials; its return values
      // are not used.
      for (Physics p : (PhysicsList<Physics>) plf) {
        p.multiphysics(sf, EVAL.SHARED);
      }
      for (MultiphysicsCoupling mc : plf.getModel().multiphysics()) {
        mc.multiphysics(sf, EVAL.SHARED);
      }
      for (PropFeature cf : model.coordSystem()) {
        ((Coordsys) cf).multiphysics(sf, EVAL.SHARED);
      }
      for (ReducedModel mf : model.reduced()) {
        mf.multiphysics(sf, EVAL.SHARED);
      }

      // VARIABLES step
      for (LicenseRequirement req : model.param().multiphysics(sf, EVAL.VARIABLES)) {
        licenseReqList.add(req);
      }

      // Common features whose operation ID is in the default list contribute variables here, right
      // after the parameters. The remaining ones contribute later, after the coordinate systems.
      for (PropFeature cf : model.common()) {
        if (ArrayUtil.contains(CommonFeatureOperationID.DefaultIDs, cf.getOperationID())) {
          for (LicenseRequirement req : ((CommonFeature) cf).multiphysics(sf, EVAL.VARIABLES)) {
            licenseReqList.add(req);
          }
        }
      }

      // From here on, a failure in one item is rethrown unless a previous multiphysics error is
      // being recovered. During recovery the remaining items still run.
      for (Pair pr : model.pair()) {
        try {
          for (LicenseRequirement req : pr.multiphysics(sf, EVAL.VARIABLES)) {
            licenseReqList.add(req);
          }
          
        } catch (RuntimeException e) {
          if (!multiphysicsErrored) 
            throw e;
        }
      }

      // The requested step gets SHAPE and then VARIABLES, with itself as the argument.
      if (requestedStudyFeature != null) {
        try {
          for (LicenseRequirement req : requestedStudyFeature.multiphysics(requestedStudyFeature, EVAL.SHAPE)) {
            licenseReqList.add(req);
          }
          for (LicenseRequirement req : requestedStudyFeature.multiphysics(requestedStudyFeature, EVAL.VARIABLES)) {
            licenseReqList.add(req);
          }
        } catch (RuntimeException e) {
          if (!multiphysicsErrored) 
            throw e;
        }
      }
      
      // Design-of-experiments batch features get a SHAPE call through their operation, with the
      // requested step rather than sf.
      BatchList batchList = model.batch();
      if (batchList != null) {
        for (Object o : batchList.getFeature().getActiveList()) {
          BatchFeature bf = (BatchFeature) o;
          if (bf.getOperationID().equals("DesignofExperiments")) {
             ((IMultiphysicsItem) bf.getOperation()).
                                        multiphysics(requestedStudyFeature, bf, EVAL.SHAPE);
          }
        }
      }

      // Only active frames contribute shape functions here.
      for (Frame frame : model.frame()) {
        try {
          if (frame.isActive())
            frame.multiphysics(sf, EVAL.SHAPE);
        } catch (RuntimeException e) {
          if (!multiphysicsErrored) 
            throw e;
        }
      }
      
      for (PropFeature cf : model.common()) {
        for (LicenseRequirement req : ((CommonFeature) cf).multiphysics(sf, EVAL.SHAPE)) {
          licenseReqList.add(req);
        }
      }
      // Primary physics get sorting keys from minus the list size upward, in list order; for
      // example, three physics get -3, -2 and -1. Inactive physics still get a key.
      int count = plf.size();

      // Evaluate primary physics
      for (Physics p : (PhysicsList<Physics>) plf) {
        try {
          if (p.isActive())
            p.multiphysics(sf, EVAL.SHAPE);
          plf.getVarData().ensurePhysicsGroupIsAdded(p, null).setSorting(-count--);
        } catch (RuntimeException e) {
          if (!multiphysicsErrored) 
            throw e;
        }
      }

      // Evaluate coupling physics
      for (MultiphysicsCoupling mc : plf.getModel().multiphysics()) {
        try {
          if (mc.isActive()) {
            mc.multiphysics(sf, EVAL.SHAPE);
          }
        } catch (RuntimeException e) {
          if (!multiphysicsErrored) 
            throw e;
        }
      }

      // Add variables to varData
      for (Physics p : (PhysicsList<Physics>) plf) {
        try {
          if (p.isActive()) {
            for (LicenseRequirement req : p.multiphysics(sf, EVAL.VARIABLES)) {
              licenseReqList.add(req);
            }
          }
        } catch (RuntimeException e) {
          if (!multiphysicsErrored) 
            throw e;
        }
      }
      
      for (MultiphysicsCoupling mc : plf.getModel().multiphysics()) {
        try {
          if (mc.isActive()) {
            for (LicenseRequirement req : mc.multiphysics(sf, EVAL.VARIABLES)) {
              licenseReqList.add(req);
            }
          }
        } catch (RuntimeException e) {
          if (!multiphysicsErrored) 
            throw e;
        }
      }

      for (PropFeature cf : model.coordSystem()) {
        try {
          for (LicenseRequirement req : ((Coordsys) cf).multiphysics(sf, EVAL.SHAPE)) {
            licenseReqList.add(req);
          }
          for (LicenseRequirement req : ((Coordsys) cf).multiphysics(sf, EVAL.VARIABLES)) {
            licenseReqList.add(req);
          }
        } catch (RuntimeException e) {
          if (!multiphysicsErrored) 
            throw e;
        }
      }

      // Common features that are not defaults
      for (PropFeature cf : model.common()) {
        // Common features not in the default list contribute their variables here, after
        // coordinate systems and before frames.
        if (!ArrayUtil.contains(CommonFeatureOperationID.DefaultIDs, cf.getOperationID())) {
          for (LicenseRequirement req : ((CommonFeature) cf).multiphysics(sf, EVAL.VARIABLES)) {
            licenseReqList.add(req);
          }
        }
      }

      for (Frame frame : model.frame()) {
        try {
          if (frame.isActive())
            frame.multiphysics(sf, EVAL.VARIABLES);
        } catch (RuntimeException e) {
          if (!multiphysicsErrored) 
            throw e;
        }
      }

      for (ReducedModel mf : model.reduced()) {
        try {
          for (LicenseRequirement req : mf.multiphysics(sf, EVAL.SHAPE)) {
            licenseReqList.add(req);
          }
          for (LicenseRequirement req : mf.multiphysics(sf, EVAL.VARIABLES)) {
            licenseReqList.add(req);
          }
        } catch (RuntimeException e) {
          if (!multiphysicsErrored) 
            throw e;
        }
      }
      
      // Mass property features are cast to the probe type and contribute variables like probes.
      for (PropFeature pf : model.massProp()) {
        try {
          for (LicenseRequirement req : ((ProbeFeature) pf).multiphysics(sf, EVAL.VARIABLES)) {
            licenseReqList.add(req);
          }
        } catch (RuntimeException e) {
          if (!multiphysicsErrored) 
            throw e;
        }
      }

      for (PropFeature pf : model.probe()) {
        try {
          for (LicenseRequirement req : ((ProbeFeature) pf).multiphysics(sf, EVAL.VARIABLES)) {
            licenseReqList.add(req);
          }
        } catch (RuntimeException e) {
          if (!multiphysicsErrored) 
            throw e;
        }
      }
      
      for (Expr expr : model.variable()) {
        try {
          for (LicenseRequirement req : expr.multiphysics(sf, EVAL.VARIABLES)) {
            licenseReqList.add(req);
          }
        } catch (RuntimeException e) {
          if (!multiphysicsErrored) 
            throw e;
        }
      }

      for (Expr expr : model.elementSet()) {
        try {
          for (LicenseRequirement req : expr.multiphysics(sf, EVAL.VARIABLES)) {
            licenseReqList.add(req);
          }
        } catch (RuntimeException e) {
          if (!multiphysicsErrored) 
            throw e;
        }
      }

      for (PropFeature pf : model.func()) {
        try {
          for (LicenseRequirement req : ((MultiphysicsContributor) pf).multiphysics(sf, EVAL.VARIABLES)) {
            licenseReqList.add(req);
          }
        } catch (RuntimeException e) {
          if (!multiphysicsErrored) 
            throw e;
        }
      }

      for (Material m : model.material()) {
        try {
          for (LicenseRequirement req : m.multiphysics(sf, EVAL.SHAPE)) {
            licenseReqList.add(req);
          }
          for (LicenseRequirement req : m.multiphysics(sf, EVAL.VARIABLES)) {
            licenseReqList.add(req);
          }
        } catch (RuntimeException e) {
          if (!multiphysicsErrored) 
            throw e;
        }
      }

      for (PropFeature pf : model.cpl()) {
        try {
          for (LicenseRequirement req : ((MultiphysicsContributor) pf).multiphysics(sf, EVAL.VARIABLES)) {
            licenseReqList.add(req);
          }
        } catch (RuntimeException e) {
          if (!multiphysicsErrored) 
            throw e;
        }
      }
      
      for (PropFeature pf : model.extraDim()) {
        try {
          for (LicenseRequirement req : ((MultiphysicsContributor) pf).multiphysics(sf, EVAL.VARIABLES)) {
            licenseReqList.add(req);
          }
        } catch (RuntimeException e) {
          if (!multiphysicsErrored) 
            throw e;
        }
      }

      // Cape-open features are walked recursively through their children.
      collectCapeOpenLicenses(model.capeopen().feature(), sf, licenseReqList);

      // Shapes contribute their variables last, after every other kind.
      for (Shape shape : model.shape()) {
        try {
          shape.multiphysics(sf, EVAL.VARIABLES);
        } catch (RuntimeException e) {
          if (!multiphysicsErrored) 
            throw e;
        }
      }

    } finally {
      // FINALIZE step
      for (PropFeature cf : model.common()) {
        // FINALIZE runs in a finally block, so it reaches the same contributor kinds even when an
        // earlier stage threw. A failure here replaces the original exception.
        for (LicenseRequirement req : ((CommonFeature) cf).multiphysics(sf, EVAL.FINALIZE)) {
          licenseReqList.add(req);
        }
      }

      for (Frame frame : model.frame()) {
        for (LicenseRequirement req : frame.multiphysics(sf, EVAL.FINALIZE)) {
          licenseReqList.add(req);
        }
      }

      for (Material m : model.material()) {
        for (LicenseRequirement req : m.multiphysics(sf, EVAL.FINALIZE)) {
          licenseReqList.add(req);
        }
      }
      
      for (Physics p : (PhysicsList<Physics>) plf) {
        p.multiphysics(sf, EVAL.FINALIZE);
      }

      for (MultiphysicsCoupling mc : plf.getModel().multiphysics()) {
        mc.multiphysics(sf, EVAL.FINALIZE);
      }
      
      for (PropFeature cf : model.coordSystem()) {
        ((Coordsys) cf).multiphysics(sf, EVAL.FINALIZE);
      }
      
      for (ReducedModel mf : model.reduced()) {
        mf.multiphysics(sf, EVAL.FINALIZE);
      }
      
      if (requestedStudyFeature != null) {
        requestedStudyFeature.multiphysics(requestedStudyFeature, EVAL.FINALIZE);
      }
    }
    // Input listeners are updated and licenses checked out only after a successful pass, because
    // an exception skips these lines.
    varData.updateInputListeners(model, isInitialization, true, null);
    
    LicenseRequirement[] licenseReqArr = new LicenseRequirement[licenseReqList.size()];
    getMe().getMultiphysicsLicenseManager().checkOutRequiredLicenses(
        licenseReqList.toArray(licenseReqArr));
  }

  private void collectCapeOpenLicenses(CapeOpenFeatureList<? extends PropFeature> list, StudyFeature sf,
      List<LicenseRequirement> license) {
    // Descends through nested feature lists depth first, adding each feature's VARIABLES
    // requirements before those of its children.
    for (PropFeature pf : list) {
      try {
        CapeOpenFeature cf = (CapeOpenFeature) pf;
        for (LicenseRequirement req : cf.multiphysics(sf, EVAL.VARIABLES)) {
          license.add(req);
        }
        collectCapeOpenLicenses(cf.feature(), sf, license);
      } catch (RuntimeException e) {
        if (!multiphysicsErrored) {
          throw e;
        }
      }
    }
  }
  
  /**
   * Gathers mesh suggestions from the active physics, couplings and common features found in the
   * selected set, inside a selection cache that is closed on exit. The returned provider holds a
   * fixed snapshot and ignores its geometry argument.
   */
  IAutoMeshProvider getAutoMeshProvider(final GeomSequence gs, final Set<ModelEntity> selected) {
    final List<IAutoMeshSuggestion> suggest = new ArrayList<IAutoMeshSuggestion>();
    try (MultiphysicsUtil.SelectionCacheCloseable selectionCacheCalled = new MultiphysicsUtil.SelectionCacheCloseable(getMe())) {          
      getMe().physics().activeStream().forEach(phys -> {
        if (selected.contains(phys)) {
          IAutoMeshSuggestion[] suggests = phys.getAutoMeshSuggestions(gs);
          if (suggests != null) {
            for (IAutoMeshSuggestion s : suggests) {
              suggest.add(s);
            }
          }
        }
      });
      getMe().multiphysics().activeStream().forEach(phys -> {
        if (selected.contains(phys)) {
          IAutoMeshSuggestion suggest1 = phys.getMultiphysicsCoupling().getAutoMeshSuggestion(phys, gs);
          if (suggest1 != null) {
            suggest.add(suggest1);
          }
        }
      });
  
      getMe().common().activeStream().forEach(feature -> { 
        if (selected.contains(feature)) {
          IAutoMeshSuggestion suggest1 = feature.getOperation().getAutoMeshSuggestion(gs);
          if (suggest1 != null) {
            suggest.add(suggest1);
          }
        }
      });
  
      // The suggestions are copied into an array once, when the provider is created.
      return new IAutoMeshProvider() {
        IAutoMeshSuggestion[] suggestions = suggest.toArray(new IAutoMeshSuggestion[suggest.size()]);
        @Override
        public IAutoMeshSuggestion[] getMeshSuggestion(GeomSequence gs) {
          return suggestions;
        }    
      };
    }
  }
  
  /**
   * Removes all labeled items in the model tree.
   */
  private void removeLabeledItems() {
    ModelInternalUtil.removeLabeledItems(getMe(), getMe());
  }

  /**
   * Returns init statements for all initial values and frames.
   */
  public List<String> toInitElementSyntax() throws FlException {
    // Init entries come first, then frames. A null list from either is treated as an internal
    // error.
    List<String> result = new ArrayList<String>();
    for (Init init : getMe().init()) {
      SelectionEntity se = (SelectionEntity) init;
      InitMethod im = (InitMethod) se.method();
      List<String> l = im.toInitElementSyntax();
      if (l == null)
        throw new RuntimeException("Internal error in "
                                     + "element syntax creation.");
      result.addAll(l);
    }
    for (Frame frame : getMe().frame()) {
      FrameMethod fm = (FrameMethod) frame.method();
      List<String> l = fm.toInitElementSyntax();
      if (l == null)
        throw new RuntimeException("Internal error in "
                                     + "element syntax creation.");
      result.addAll(l);
    }
    return result;
  }

  /**
   * Returns the reinitializations statements for all solver events.
   */
  public List<String> toReInitElementSyntax(EVENT_TYPE type,
                                            CgKey solverEventNumbers)
    throws FlException
  {
    // solverEventNumbers gets one index per output line, naming the event that produced it. An
    // event returning null is skipped and uses no number, and an empty list adds one blank line.
    // For example, e0 with two lines, e1 null and e2 empty give three lines numbered 0, 0 and 1.
    List<String> result = new ArrayList<String>();
    int solverEventNumber = 0;
    for (Event se : getMe().solverEvent()) {
      List<String> l = se.toReInitElementSyntax(type);
      if (l != null) {
        if (l.size() != 0) {
          for (String s : l) {
            result.add(s);
            solverEventNumbers.add(solverEventNumber);
          }
        }
        else {
          result.add("");
          solverEventNumbers.add(solverEventNumber);
        }
        solverEventNumber++;
      }
    }
    return result;
  }
  
  /**
   * Collects all the solver suggestions from the physics, couplings and frames
   * for the given study.
   * 
   * @param study the study to collect suggestions for
   * @return the provider containing all suggestions.
   */
  public AutoSolverProvider getSolverSuggestion(final String study) {
    // Suggestions are added in this order: physics, couplings, moving frames, then common
    // providers. suggMap lets later stages see earlier ones, keyed by tag for physics and by short
    // entity path for the rest. The analysis case stays active for the whole collection and is
    // undone when the try block closes.
    AutoSolverProvider solverSuggestion = new AutoSolverProvider(study);
    final Map<String, IAutoSolverSuggestion[]> suggMap = new HashMap<String, IAutoSolverSuggestion[]>();
    
    StudyFeature analysisFeature = ModelInternalUtil.getAnalysisFeature(getMe(), study);
    try (ModelStudyUtil.AnalysisCaseCloseable callAnalysis = 
        new ModelStudyUtil.AnalysisCaseCloseable(analysisFeature, true)) {          
      getMe().physics().activeStream().forEach(feature -> {
        IAutoSolverSuggestion[] suggests = feature.getAutoSolverSuggestion(study);
        solverSuggestion.add(suggests);
        suggMap.put(feature.tag(), suggests);
      });
      
      getMe().multiphysics().activeStream().forEach(feature -> {
        List<String> tags = feature.getPhysicsTags();
        HashMap<String,IAutoSolverSuggestion[]> activePhysics = new HashMap<String,IAutoSolverSuggestion[]>();
        
        // Each coupling sees only the suggestions recorded above for its own physics tags.
        tags.forEach(t -> {
          // We know the physics so retrieve it.
          Optional.ofNullable(suggMap.get(t)).ifPresent(sgt -> activePhysics.put(t, sgt));
        });
    
        IAutoSolverSuggestion[] suggests = feature.getAutoSolverSuggestion(study, activePhysics);
        solverSuggestion.add(suggests);
        suggMap.put(ModelEntityUtil.getShortEntityPath(feature, false, true), suggests);
      });
      
      IVariableData varData = getMe().physics().getVarData();
      for (Frame frame : getMe().frame()) {
        String tag = frame.tag();
        // Only frames with a moving-frame shared quantity container contribute suggestions.
        SharedQuantityContainer shCont = varData.findSharedQuantityContainer(SharedQuantities.MovingFrame, tag, getMe());
        
        if (shCont != null) {
          IAutoSolverSuggestion[] suggest = ((MovingFrameAbstractContainer) shCont).getAutoSolverSuggestion(frame, study);
          solverSuggestion.add(suggest);
          suggMap.put(ModelEntityUtil.getShortEntityPath(frame, false, true), suggest);
        }
      }
      
      for (IApplModeCreator.ICommonSolverSuggestionProvider c : ApplModeCreatorManager.getCommonAutoSolverSuggestion()) {
        solverSuggestion.add(c.getAutoSolverSuggestion(getMe(), study, suggMap));
      }
    }
    
    return solverSuggestion;
  }

  /**
   * Creates the savepoint with the given tag and sets the splitComplex
   * to the given value - if this savepoint tag already exists, it is updated
   * with the properties of this object
   * 
   * If the method is used for creating a new solver sequence, it should pass
   * the newly created solver sequence in the 'parentSol' argument. Using this
   * argument is optional.
   * 
   * @param saveptname the tag of the saveptname
   * @param study the study name of the savepoint
   * @param splitComplex whether the complex frames should be split or not
   * @param parentSol the parent solver sequence or null if not applicable
   * @param modifiedCopy whether the savepoint data is created or updated
   * @return the SavePoint object just created.
   * @throws IOException
   */
  public SavePoint createTheSavePoint(String saveptname, final String study, final boolean splitComplex, 
    SolverSequence parentSol, boolean modifiedCopy) throws IOException {

    // The model copy is taken first, before any savepoint state changes.
    final Model m = getMe().createCopyForSavePoint();
    
    // Remove the savepoint data if there is no savepoint model for it
    if (getMe().savePoint().hasTag(saveptname) &&
        getMe().getSavePointModel(saveptname) == null) {
    	// Savepoint data without a savepoint model is removed. NOREMOVE is cleared first so that
    	// the removal is allowed.
    	getMe().savePoint(saveptname).removeFlag(ModelEntity.Flags.NOREMOVE);
      
    	getMe().savePoint().remove(saveptname);
    }
    
    // Get the current savepoint model
    final IModel curSvptModel = getMe().getSavePointModel(saveptname);
    
    // Geometries of the old savepoint model get index -1 before that model is disposed.
    if (curSvptModel != null)
      // Reset the xmesh indices of the old savepoint geometries
      for (IGeomSequence gseq : curSvptModel.geom())
      	((SpGeomSequence)gseq).spSetXmeshIndex(-1);
     
    // Solution datasets are prepared with delete set to true. Existing data is then updated and
    // the old savepoint model disposed.
    SavePointData savePointData = preSavePointDispose(saveptname, true, parentSol);
    if (savePointData != null)
      ((ISavePointDataInternal)savePointData).updateSavePointData(true);
    getMe().disposeSavePointModel(saveptname, true);
    
    // Get the geometries and meshes and register them with the savepoint
    List<com.zentaria.nativemph.geom.Geom> newGeoms = 
        new ArrayList<com.zentaria.nativemph.geom.Geom>();
    FlStringList geomTags = new FlStringList();
    List<com.zentaria.nativemph.mesh.Mesh> newMeshes = 
      new ArrayList<com.zentaria.nativemph.mesh.Mesh>();
    FlStringList meshTags = new FlStringList();

    // Only physics geometries and meshes that have native objects are registered. Tags go into
    // parallel lists, so index i pairs an object with its tag.
    for (GeomSequence gseq : getMe().physicsGeom()) {
      com.zentaria.nativemph.geom.Geom geom = gseq.getGeom();
      if (geom != null) {
        newGeoms.add(geom);
        geomTags.add(gseq.tag());
      }
    }
    
    for (MeshSequence mseq : getMe().mesh()) {
      com.zentaria.nativemph.mesh.Mesh mesh = mseq.getMesh();
      if (mesh != null) {
        newMeshes.add(mesh);
        meshTags.add(mseq.tag());
      }
    }
      
    ((ModelDb)getMe()).registerSavePointBinaries(saveptname,
          newGeoms.toArray(new com.zentaria.nativemph.geom.Geom[newGeoms.size()]),
          geomTags.toArray(),
          newMeshes.toArray(new com.zentaria.nativemph.mesh.Mesh[newMeshes.size()]),
          meshTags.toArray());
    
    // Add the save point model to the resources
    m.tag(saveptname);
    getMe().addSavePointModelToResource(m, true);
    
    // We wipe out the geometry manager, the savepoint tags and the history
    m.hist().disable();
    // The copy's geometry manager and savepoint tags are cleared, with history turned off on the
    // copy.
    m.getGeomManagerNative().clear();
    m.getSavePointTags().clear();
      
    
    // The savepoint instance is created on the parent sequence's solver list, or on this model's
    // list when there is no parent.
    SavePoint savepointCreated = createSavePointInstance(parentSol);
    
    if (savepointCreated != null) {
      savepointCreated.setTag(saveptname);
      savepointCreated.setStudy(study);
      savepointCreated.setSplitComplex(splitComplex);
    }
    getMe().getSavePointTags().add(saveptname);
    
    getMe().reInitCompleteSavePointModel(m);
    
    ModelInternalUtil.removeUnusedFileResources(getMe());
    
    // Create a small savepoint model
    createLightSavePointModel(getMe(), saveptname, null);
    
    // The parent sequence is linked to the new savepoint, which may be null if creation returned
    // none.
    if (parentSol != null)
      parentSol.setSavePoint(savepointCreated);
    
    // For a modified copy, existing data is unfrozen and refreshed, and new data is created when
    // none existed. In both cases, selections are frozen from the geometry afterwards.
    if (modifiedCopy) {
      if (savePointData == null) {
        savePointData = (SavePointData) getMe().savePoint().create(saveptname);
      } else {
        // Unfreeze
        ((SavePointDataMethod) savePointData.method()).setSelectionsFromGeomFrozen(false);
        ((ISavePointDataInternal)savePointData).updateSavePointData(false);
      }
      ((SavePointDataMethod) savePointData.method()).setSelectionsFromGeomFrozen(true);
    }

    // Datasets are re-linked to the new savepoint model, flagged as in-solver when the parent
    // sequence is running.
    postSavePointDispose(parentSol, getMe().getSavePointModel(saveptname), parentSol != null && SOLVER_MODE.RUNNING == parentSol.getSolverMode());
    
    if (modifiedCopy)
      ((ISavePointDataInternal)savePointData).initAssocMaps();
    
    // The complete savepoint model is stored last, after its associations are initialised.
    getMe().storeCompleteSavePointModel(m);
    
    return savepointCreated;
  }
  
  /**
   * Creates a SavePointInstance of the specified solver sequence, if given
   * 
   * @param sol the solver sequence, may be null
   * 
   * @return the newly created savepoint
   */
  public SavePoint createSavePointInstance(SolverSequence sol) {
  	// Uses the solver list of the sequence's model when a sequence is given, and this model's list
  	// otherwise.
  	return sol != null ? sol.getModel().sol().createSavePoint() : getMe().sol().createSavePoint();
  }
  
  /**
   * Cached result of checkMeshInterior, returned by hasMeshInterior only while startedXmesh is
   * true.
   */
  private boolean meshInterior;
  
  /**
   * Builds a lightweight savepoint model from the given model. Tree lists are mirrored into
   * savepoint types, post info and variable data are written to XML and read back, and each result
   * is swapped for an equal object already held by another savepoint when one exists.
   */
  public void createLightSavePointModel(Model model, String saveptname,
      GeomManager geomManager) {
  	IVariableData varData = model.physics().getVarData();
  	// For a savepoint model, the solution variables of the first solver sequence whose savepoint
  	// tag matches are registered before anything else.
  	if (model.isSavePoint()) {
  		// Register the solution variables of the solver sequence of this savepoint
  		for (SolverSequence sol : getMe().sol()) {
  			SavePoint sp = sol.getSavePoint();
  			if (sp != null && saveptname.equals(sp.getTag())) {
  				SolutionNative solnative = sol.getSolutionnative();
  				if (solnative != null) {
  					solnative.registerSolutionVars(model, false);
  				}
  				SolutionInfo solinfo = sol.getSolutioninfo();
  				if (solinfo != null) {
  					solinfo.registerSolutionVars(model, false);
  				}
  				break;
  			}
  		}
  	}
    SpModel spModel = new SpModel(saveptname, getMe(), geomManager);
    for (ModelNode mnode : model.modelNode()) {
      SpModelNode spnode = new SpModelNode(mnode);
      ((SpModelNodeList)spModel.modelNode()).spCreate(spnode);
    }
    
    // Geometry entries are created before the frames, but initialised only once all frames exist.
    for (GeomSequence g : model.physicsGeom()) {
      SpGeomSequence spgseq = new SpGeomSequence(g);
      ((SpGeomList)spModel.geom()).spCreate(spgseq);
    }
    
    for (Frame f : model.frame()) {
      SpFrame spf = new SpFrame(f, spModel);
      ((SpFrameList)spModel.frame()).spCreate(spf);
    }
    
    for (GeomSequence g : model.physicsGeom()) {
      SpGeomSequence spSeq = (SpGeomSequence) spModel.geom(g.tag());
      spSeq.init(g);
    }
    
    for (MeshSequence m : model.mesh()) {
      // Mesh parts get no savepoint entry of their own.
      if (m.isMeshPart())
        continue;
      SpMeshSequence sp = new SpMeshSequence(m, spModel);
      ((SpMeshList)spModel.mesh()).spCreate(sp);
    }

    for (FileResource file : model.file()) {
      SpFileResource fileRes = new SpFileResource(file);
      ((SpFileResourceList)spModel.file()).spCreate(fileRes);
    }
    
    // Post info and variable data are serialised to a string and parsed back, so the savepoint
    // objects are built from that serialised form.
    StringWriter varAsXML = new StringWriter();
    
    CsXMLWriter csxmlwriter = new CsXMLWriter(new BufferedWriter(varAsXML));
    csxmlwriter.startDocument();
    
    csxmlwriter.startSection("savepoint", new String[0]);
    for (Material mat : model.material()) {
      SpMaterial spMat = new SpMaterial(mat, spModel);
      ((SpMaterialList)spModel.material()).spCreate(spMat);
      
      IApplPostInfo postInfo = mat.getPostInfo();
      if (postInfo != null) {
        csxmlwriter.startSection("materials", new String[] { "tag", mat.tag() });
        postInfo.toXML(csxmlwriter, mat);
        csxmlwriter.endSection();
      }
    }
    
    // Each kind of post info container is mirrored, and its post info is written under the kind's
    // XML tag.
    for (SpPostInfoContainer.PostInfoContainerList pic : SpPostInfoContainer.PostInfoContainerList.values()) {
      for (IPostInfoContainer ex : pic.getList(model)) {
        SpPostInfoContainer sppic = new SpPostInfoContainer(ex, spModel, pic);
        ((SpPostInfoContainerList)pic.getList(spModel)).spCreate(sppic);
        
        IApplPostInfo postInfo = ex.getPostInfo();
        if (postInfo != null) {
          csxmlwriter.startSection(pic.getXMLTag(), new String[] { "tag", ex.tag() });
          postInfo.toXML(csxmlwriter, ex);
          csxmlwriter.endSection();
        }
      }        
    }
    
    for (Physics phys : model.physics()) {
      SpPhysics spPhysics = new SpPhysics(phys, spModel);
      ((SpPhysicsList)spModel.physics()).spCreate(spPhysics);
      
      IApplPostInfo postInfo = phys.getPostInfo();
      if (postInfo != null) {
        csxmlwriter.startSection("physics", new String[] { "tag", phys.tag() });
        postInfo.toXML(csxmlwriter, phys);
        csxmlwriter.endSection();
      }
    }

    // Only active couplings are considered, and only those with post info get a savepoint entry.
    for (MultiphysicsCoupling mpe : model.multiphysics().getActiveList()) {
      SpMultiphysicsCoupling spMultiphysicsCoupling = new SpMultiphysicsCoupling(mpe, spModel);
      IApplPostInfo postInfo = mpe.getPostInfo();
      if (postInfo != null) {
        ((SpMultiphysicsCouplingList)spModel.multiphysics()).spCreate(spMultiphysicsCoupling);
        csxmlwriter.startSection("couplingphysics", new String[] { "tag", mpe.tag() });
        postInfo.toXML(csxmlwriter, mpe);
        csxmlwriter.endSection();
      }
    }
    
    varData.toXML(csxmlwriter);
    
    csxmlwriter.endSection();
    csxmlwriter.endDocument();
    
    // The parsed document's first root element is the savepoint section written above.
    XmlElement2 xmlDoc = new XmlElement2("xml-root", null);
    XmlDocumentIo.parse(new StringReader(varAsXML.toString()), xmlDoc);
    AttributeMap root = xmlDoc.getRootElements()[0];
    
    // The rebuilt variable data is set on the savepoint physics list, then used for units and
    // built-in functions before any reuse check.
    IVariableData builtVarData = PhysicalQuantityManager.getVariableData(root, spModel);
    ((SpPhysicsList)spModel.physics()).spSetVarData(builtVarData);
    
    // Apply units in model tree, not set in model history
    applyVariableUnits(model, builtVarData);
    
    // Initialize the built-in functions.
    FunctionFactory.initializeBuiltInFunctions(spModel, builtVarData);
    
    // Reuse an existing equal variable data object if there is one.
    Set<IVariableData> existingVarData = new HashSet<IVariableData>();
    // Linear search for an equal variable data object among the existing savepoint models; the set
    // avoids comparing a shared object twice.
    Map<String, IModel> savePointModelMap = getSavePointModelMap();
    for (IModel m : savePointModelMap.values()) {
      IVariableData savedVarData = m.physics().getVarData();
      if (existingVarData.contains(savedVarData)) {
        continue;
      }
      if (builtVarData.savePointEquals(savedVarData)) {
        ((SpPhysicsList)spModel.physics()).spSetVarData(savedVarData);
        break;
      }
      // Not equal to the current varData - add to set of existing ones
      existingVarData.add(savedVarData);
    }
    
    // Set the post info of the physics, reusing equal ones of other savepoint models.
    for (AttributeMap a : root.getChildren("physics")) {
      // Each physics post info read from XML is compared with the post info of every savepoint
      // physics, and an equal one is shared. The break leaves only the inner loop, so an equal
      // entry in a later savepoint model replaces an earlier match.
      SpPhysics spPhysics = (SpPhysics)spModel.physics(a.getAttribute("tag"));
      SpApplPostInfo newPostInfo = new SpApplPostInfo(a.getChildren("postinfo")[0]);
      spPhysics.spSetPostInfo(newPostInfo);
      Set<IApplPostInfo> existingPostInfos = new HashSet<IApplPostInfo>();
      for (IModel savePointModel : getSavePointModelMap().values()) {
        for (IPhysics phys : savePointModel.physics()) {
          SpApplPostInfo physPostInfo = (SpApplPostInfo)phys.getPostInfo();
          //Lets see if we already have an identical post info.
          if (existingPostInfos.contains(physPostInfo)) {
            continue;
          }
          if (newPostInfo.savePointEquals(spPhysics, physPostInfo, phys)) {
            spPhysics.spSetPostInfo(physPostInfo);
            break;
          }
          // Not equal to the current postinfo - add to set of existing ones
          existingPostInfos.add(physPostInfo);
        }
      }
    }

    // Coupling post info is matched and shared the same way as physics post info.
    for (AttributeMap a : root.getChildren("couplingphysics")) {
      String mpTag = a.getAttribute("tag");
      SpApplPostInfo newPostInfo = new SpApplPostInfo(a.getChildren("postinfo")[0]);
      SpMultiphysicsCoupling spPostInfoHolder = (SpMultiphysicsCoupling)spModel.multiphysics(mpTag);
      spPostInfoHolder.spSetPostInfo(newPostInfo);
      Set<IApplPostInfo> existingPostInfos = new HashSet<IApplPostInfo>();
      for (IModel savePointModel : getSavePointModelMap().values()) {
        for (IMultiphysicsCoupling mp : savePointModel.multiphysics()) {
          SpApplPostInfo mpPostInfo = (SpApplPostInfo)mp.getPostInfo();
          //Lets see if we already have an identical post info.
          if (existingPostInfos.contains(mpPostInfo)) {
            continue;
          }
          if (newPostInfo.savePointEquals(spPostInfoHolder, mpPostInfo, mp)) {
            spPostInfoHolder.spSetPostInfo(mpPostInfo);
            break;
          }
          // Not equal to the current postinfo - add to set of existing ones
          existingPostInfos.add(mpPostInfo);
        }
      }
    } 
    
    // Material post info uses its own post info type but the same matching.
    for (AttributeMap a : root.getChildren("materials")) {
      SpMaterial mat = (SpMaterial)spModel.material(a.getAttribute("tag"));
      SpMaterialPostInfo newPostInfo = new SpMaterialPostInfo(a.getChildren("postinfo")[0]);      
      mat.spSetPostInfo(newPostInfo);
      Set<IApplPostInfo> existingPostInfos = new HashSet<IApplPostInfo>();
      for (IModel savePointModel : getSavePointModelMap().values()) {
        for (IMaterial savePointMat : savePointModel.material()) {
          SpMaterialPostInfo mPostInfo = (SpMaterialPostInfo)savePointMat.getPostInfo();
          //Lets see if we already have an identical post info.
          if (existingPostInfos.contains(mPostInfo)) {
            continue;
          }
          if (newPostInfo.savePointEquals(mat, mPostInfo, savePointMat)) {
            mat.spSetPostInfo(mPostInfo);
            break;
          }
          // Not equal to the current postinfo - add to set of existing ones
          existingPostInfos.add(mPostInfo);
        }
      }
    }
    
    // The remaining container kinds are matched per XML tag, looking up each entity by its context
    // tag.
    for (SpPostInfoContainer.PostInfoContainerList pic : SpPostInfoContainer.PostInfoContainerList.values()) {
      for (AttributeMap a : root.getChildren(pic.getXMLTag())) {
        String contextTag = a.getAttribute("tag");
        SpPostInfoContainer mat = (SpPostInfoContainer)pic.getEntity(spModel, contextTag);
        SpApplPostInfo newPostInfo = new SpApplPostInfo(a.getChildren("postinfo")[0]);      
        mat.spSetPostInfo(newPostInfo);
        Set<IApplPostInfo> existingPostInfos = new HashSet<IApplPostInfo>();
        for (IModel savePointModel : getSavePointModelMap().values()) {
          for (IPostInfoContainer savePointPIC : pic.getList(savePointModel)) {
            SpApplPostInfo mPostInfo = (SpApplPostInfo)savePointPIC.getPostInfo();
            //Lets see if we already have an identical post info.
            if (existingPostInfos.contains(mPostInfo)) {
              continue;
            }
            if (newPostInfo.savePointEquals(mat, mPostInfo, savePointPIC)) {
              mat.spSetPostInfo(mPostInfo);
              break;
            }
            // Not equal to the current postinfo - add to set of existing ones
            existingPostInfos.add(mPostInfo);
          }
        }
      } 
    }
    
    // The new model is put into the map only after all comparisons have finished.
    getSavePointModelMap().put(saveptname, spModel);
  }
  
  /**
   * Applies units to all variables in the model tree. This does not include
   * model history! 
   * 
   * @param model the model to use
   * @param vd the variable data that variable definitions should be passed to
   */
  private void applyVariableUnits(Model model, IVariableData vd) {
    // Parameters use the model's converter, while variables use their model node's converter when
    // they have one. A unit or parse failure leaves that variable without a unit rather than
    // stopping the loop.
    IUnitConverter converter = model.getConverter();
    
    // Global parameters:
    for (String varname : model.param().getFullVarnames()) {
      try {
        String unitExpr = converter.getUnitExpr(varname, -1);
        if (unitExpr != null) {
          vd.getScalarVariable(varname).getInfo().unit(unitExpr);
        }
      } catch (UnitException e) {
      } catch (ExprParserException e) {}
    }
    
    // Global variables:
    for (Expr varExpr : model.variable().getActiveList()) {
      // Derived variables are skipped; only those defined directly are given units.
      if (varExpr.getDerivedFrom() != null) { continue; }
      String scope = varExpr.scopeDot();
      ModelNode parentModel = varExpr.getParentModel();
      IUnitConverter varExprConverter = parentModel != null? parentModel.getConverter() : converter;
      for (String varname : varExpr.varnames()) {
        try {
          int dim = varExpr.selection().getDim();
          String unitExpr = varExprConverter.getUnitExpr(varExpr.get(varname), scope, dim);
          if (unitExpr != null) {
            // Variables are looked up by scope prefix plus name, and names without a scalar
            // variable are skipped.
            IVariableContainer scalarVariable = vd.getScalarVariable(scope + varname);
            if (scalarVariable != null) {
              scalarVariable.getInfo().unit(unitExpr);
            }
          }
        } catch (UnitException e) {
        } catch (ExprParserException e) {}
      }
    }
  }
  
  /**
   * Prepares the solution datasets before the savepoint is disposed.
   * 
   * @param savePoint the savepoint tag
   * @param delete whether the savepoint is to be deleted
   * @param solverSeq the solver sequence
   * @return the savepoint data, or null if there is none
   */
  public SavePointData preSavePointDispose(String savePoint, boolean delete, SolverSequence solverSeq) {
    SavePointData savePointData = null;
    IModelInternal model = getMe();
    if (model.savePoint().hasTag(savePoint)) {
      savePointData = model.savePoint(savePoint);
    }

    Set<PropFeature> processedData = new HashSet<PropFeature>();
    
    // Update solution datasets referring to savepoint geometries without geometry
    if (savePointData != null) {
      // Solution datasets whose geometry belongs to this savepoint's model, and whose savepoint
      // geometry has no native geometry, are prepared with true. They are remembered so the second
      // loop skips them.
      for (PropFeature solDataSet : model.result().dataset()) {
        IDatasetOperation opr = (IDatasetOperation) solDataSet.getOperation();
        if (opr.isSolution()) {
          IGeomSequence gseq = null;
          ModelEntity geom = solDataSet.getPropertyReference("geom");
          if (geom != null) {
            gseq = ((GeomSequenceWrapper) geom).getWrappedGeomSequence();
          }
          if (gseq != null && gseq.getModel().isSavePoint() && 
              savePoint.equals(gseq.getModel().tag())) {
            if (savePointData.geom().getSavePointGeom(gseq).getGeom() == null) {
                ((IDatasetOperation)solDataSet.getOperation()).preSavePointReferenceUpdate(true);
                processedData.add(solDataSet);
            }
          }
        }
      }
    }

    // When the savepoint is kept, selections are updated first. Datasets whose geometry list lies
    // under this savepoint's data are then prepared with false.
    if (!delete) {
      model.result().updateSavePointSelections(true, savePoint, savePoint, solverSeq);
      for (PropFeature solDataSet : model.result().dataset()) {
        if (processedData.contains(solDataSet)) {
          continue;
        }
        IDatasetOperation opr = (IDatasetOperation) solDataSet.getOperation();
        if (opr.isSolution()) {
          ModelEntityList geomRefList = solDataSet.getReferenceContainerList("geom");
          if (geomRefList instanceof SavePointGeomList) {
            // Only set solution reference for datasets of current save point
            PrimitiveModelEntity me = geomRefList.getContainer();
            // Walks up the containers until savepoint data is found, or to the root.
            while(me != null && !(me instanceof SavePointData)) {
              me = me.getContainer();
            }
            if (me != null && savePoint.equals(me.getTag())) {
              opr.preSavePointReferenceUpdate(false);
            }
          } 
        }
      }
    }
    
    return savePointData;
  }
  
  /**
   * Restores the solution dataset references after the savepoint is updated.
   * 
   * @param sol the solver sequence
   * @param svptM the savepoint model
   * @param inSolver whether the solver sequence is running
   */
  public void postSavePointDispose(SolverSequence sol, IModel svptM, boolean inSolver) {
    // Nothing happens without a solver sequence. With one, every dataset's operation is told to
    // restore its references, even when the savepoint model is null.
    if (sol != null) {
      if (svptM != null) {
        getMe().result().updateSavePointSelections(false, svptM.tag(), svptM.tag(), sol);
      }
      // Reestablish solution references in the solution dataset
      for (PropFeature solDataSet : getMe().result().dataset()) {
        IDatasetOperation opr = (IDatasetOperation) solDataSet.getOperation();
        opr.postSavePointReferenceUpdate(sol, svptM, inSolver);
      }
    }
  }
  
  
  /**
   * Returns the licenses required by the model.
   * 
   * @return the required licenses
   */
  @Override
  public LicenseRequirement[] getRequiredLicenses(boolean disabledFeatures) {
    
    // Collects requirements from global functions (those without a parent node), cape-open
    // features, model nodes, study features and geometry subsequences. CAD import is added when
    // any savepoint geometry is CAD. Duplicates are kept.
    List<LicenseRequirement> licenses = new ArrayList<>();
    
    for (PropFeature func : getMe().func()) {
      if (func.getParentModel() != null)
        continue;
      licenses.addAll(Arrays.asList(func.getRequiredLicenses(disabledFeatures)));
    }
    
    for (PropFeature capeOpenFunc : getMe().capeopen().feature()) {
      licenses.addAll(Arrays.asList(capeOpenFunc.getRequiredLicenses(disabledFeatures)));
    }
    
    // licenses required by examining the model nodes.
    for (ModelNode node : getMe().modelNode()) {
      licenses.addAll(Arrays.asList(node.getRequiredLicenses(disabledFeatures)));
    }
    
    // Add license requirements for study features
    for (Study sp : getMe().study()) {
      for (PropFeature pf : sp.feature()) {
        licenses.addAll(Arrays.asList(pf.getRequiredLicenses(disabledFeatures)));
      }
    }
    
    // Add any sub geometry sequences
    for (GeomSequence gseq : getMe().geom()) {
      if (gseq.isSubsequence()) {
        licenses.addAll(Arrays.asList(gseq.getRequiredLicenses(disabledFeatures)));
      }
    }

    // Add the flags for CAD import for savepoint model.
    if (hasCadGeometrySavePoints())
      licenses.add(new LicenseRequirement(new LicenseType[] {LicenseType.CADIMPORT}, getMe()));
    
    
    return licenses.toArray(new LicenseRequirement[licenses.size()]);
  }
  
  /**
   * Checks to see if any of the savepoint geometry is CAD.
   */
  private boolean hasCadGeometrySavePoints() {
    // Stops at the first savepoint geometry whose native object reports CAD.
    List<IModel> savePointModels = getSavePointModels();
    for (IModel m : savePointModels) {
      for (IGeomSequence gseqSP : m.geom()) {
        com.zentaria.nativemph.geom.Geom g = gseqSP.getGeom();
        if (g != null && g.isCad()){
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * colorTheme.
   */
  public void colorTheme(String colorTheme) {
    getMe().setColorTheme(colorTheme);
  }
  
  /**
   * fontFamily.
   * <p>Sets the font family of the model.
   * @param fontFamily fontFamily.
   */
  public void fontFamily(String fontFamily) {
    getMe().setFontfamily(fontFamily); 
  }
  
  /**
   * disableUpdates fires full variable update if a previous false state caused updates to be lazy
   * @param flag
   */
  public boolean disableUpdates(boolean flag) {
    // Only a change from disabled to enabled does extra work: a non-silent full update without
    // shared processing, then a parameter refresh on every physics property and feature tree. The
    // previous state is returned either way.
    boolean lastState = getMe().isDisableUpdates();
    getMe().setDisableUpdates(flag);
    if (!flag && lastState) {
      fullVariableUpdate(null, false, false);
      for (Physics phys : getMe().physics()) {
        for (PhysicsProp pp : phys.prop()) {
          pp.updateParams();
        }
        updateFeatureParams(phys.feature());
      }
      return lastState;
    }
    return lastState;
  }

  /**
   * Performs a full variable update if one has been requested and updates are
   * no longer deferred.
   * 
   * @return true if an update was performed
   */
  public boolean updateDirtyChanges() {
    // One deferral level is released first, so with nested callers the update runs only at the
    // outermost release. The flag is cleared before updating, so a failing update is not retried
    // on the next release. Errors are logged unless an error is being recovered, and true is
    // returned in both cases.
    releaseDirtyChanges();
    if (variableUpdateRequested && !isDeferringUpdates()) {
      if (SystemUtil.isDevelop()) {
        FlLogger.info(multiphysicsErrored ? "Performing a full update after a multiphysics error"
            : "Performing a full update due to a dirty model");
      }
      variableUpdateRequested = false;
      try {
        getMe().hist().disable();
        fullVariableUpdate(null, true, true);
      } catch (RuntimeException e) {
        if (!multiphysicsErrored) {
          FlLogger.logException(e);
        }
        return true;
      } finally {
        getMe().hist().enable();
      }
      return true;
    }
    return false;
  }

  /**
   * Requests a deferred variable update.
   * 
   * @return true if the update is deferred
   */
  public boolean requestVariableUpdate() {
    // When updates are not deferred, nothing is recorded and false is returned, leaving the caller
    // to update at once.
    if (isDeferringUpdates()) {
      variableUpdateRequested = true;
      return true;
    }
    return false;
  }

  private boolean isDeferringUpdates() {
    // An active multiphysics error turns deferral off, so updates requested during recovery are
    // not postponed.
    if (!multiphysicsErrored && dirtyChangeDepth > 0) {
      return true;
    }
    return false;
  }

  /**
   * Each call must be matched by one updateDirtyChanges, which releases a level. A depth of 0
   * means no deferral.
   */
  public int enableDirtyChanges() {
    return ++dirtyChangeDepth;
  }

  private int releaseDirtyChanges() {
    int depth;
    // The depth is clamped at 0, so a release without a matching enable leaves it at 0.
    if (dirtyChangeDepth > 0) {
      dirtyChangeDepth = depth = dirtyChangeDepth - 1;
    } else {
      depth = 0;
    }
    return depth;
  }

  /**
   * Walks the feature tree depth first, refreshing a feature before its children.
   */
  private void updateFeatureParams(PhysicsFeatureList<? extends PhysicsFeature> list) {
    for (PhysicsFeature feature : list) {
      feature.updateParams();
      updateFeatureParams(feature.feature());
    }
  }

  /**
   * Calls all contributors to update the variables of the model.
   * 
   * @param feature the study feature, may be null
   * @param silent true to not fire multiphysics events
   * @param processShared true to process shared quantities and evaluate model expressions
   */
  public void fullVariableUpdate(StudyFeature feature, boolean silent, boolean processShared) {
    IModelInternal model = getMe();
    boolean hasFeature = feature != null;
    boolean contributes = hasFeature && feature.contributesPhysics();
    try {
      // Analysis setup and a deferral level are taken only for a contributing feature. With no
      // feature, or a non-contributing one, any pending request is cleared.
      if (hasFeature && contributes) {
        enableDirtyChanges();
        feature.setupAnalysisCase();
      } else if (!contributes) {
        variableUpdateRequested = false;
      }
      ModelEntityList fieldListBefore = (ModelEntityList) model.field().copy(model);
      ModelEntityList odeListBefore = (ModelEntityList) model.ode().copy(model);
      model.physics().getVarData().resetSharedQuantityEvents();
      if (!silent) {
        getMe().fireMultiphysicsEvent(new MultiphysicsEvent(MultiphysicsEvent.EventType.PREMULTIPHYSICS));
        getMe().fireMultiphysicsEvent(new MultiphysicsEvent(MultiphysicsEvent.EventType.STARTEDMULTIPHYSICS));
      }
      // Shared quantities and model expressions are processed with no study, and events fire only
      // when not silent.
      try (MultiphysicsUtil.CallContributorsCloseable callContrib = new MultiphysicsUtil.CallContributorsCloseable(model, null, silent)) {
        callAllContributors(feature, true);
        if (processShared) {
          callContrib.varData.processSharedQuantities(model, null);
          callContrib.varData.evaluateModelExprs(model, null);
        }
        if (!silent) {
          model.fireMultiphysicsEvent(new MultiphysicsEvent(feature, fieldListBefore, odeListBefore, model.field(), model.ode()));
          callContrib.varData.fireSharedQuantityEvents(feature, getMe(), getMe());
        }
      }
    } catch (RuntimeException e) {
      // Error handling mirrors multiphysics, but only when a feature was given. An update is
      // requested, deferral dropped, and the feature reverted so updateDirtyChanges runs the
      // recovery update. hasFeature is cleared so the finally block does not revert again.
      if (hasFeature) {
        variableUpdateRequested = true;
        multiphysicsErrored = true;
        dirtyChangeDepth = 0;
        try {
          feature.revertAnalysisCase();
          updateDirtyChanges();
        } finally {
          hasFeature = false;
          multiphysicsErrored = false;
        }
      }
      throw e;
    } finally {
      // The finally block also reverts a non-contributing feature, but releases a deferral level
      // only for a contributing one, matching the level taken at the start.
      if (hasFeature) {
        if (feature.revertAnalysisCase()) {
          requestVariableUpdate();
        }
        if (contributes) {
          updateDirtyChanges();
        }
      }
    }
  }

  /**
   * Every study feature's operation is cast to an analysis operation. Each non-empty group of
   * license types becomes one requirement, and all are checked out in one call.
   */
  public void checkOutStudyStepLicenses() {
    List<LicenseRequirement> licenses = new ArrayList<LicenseRequirement>();
    for (Study study : getMe().study()) {
      for (PropFeature feature : study.feature()) {
        LicenseType[][] requirements = ((IAnalysisOperation) feature.getOperation()).getLicenseRequirements(feature);
        for (LicenseType[] types : requirements) {
          if (types.length > 0) {
            licenses.add(new LicenseRequirement(types, feature));
          }
        }
      }
    }
    getMe().getMultiphysicsLicenseManager().checkOutRequiredLicenses(
        licenses.toArray(new LicenseRequirement[licenses.size()]));
  }

  /**
   * True when any property depending on the given parameters belongs to a mesh or geometry
   * feature. Properties inside geometry subsequences are included.
   */
  public boolean isGeometryMeshDependent(String[] params) {
    HashSet<DependentProp> props = getDependentProps(params, true);
    boolean dependent = false;
    for (DependentProp prop : props) {
      DependentProp.Owner owner = prop.getContainer();
      if (owner instanceof MeshFeature || owner instanceof GeomFeature) {
        dependent = true;
        break;
      }
    }
    return dependent;
  }

  /**
   * Same search as the geometry check, including subsequences, matching only selection features.
   */
  public boolean isSelectionDependent(String[] params) {
    HashSet<DependentProp> props = getDependentProps(params, true);
    boolean dependent = false;
    for (DependentProp prop : props) {
      if (prop.getContainer() instanceof SelectionFeature) {
        dependent = true;
        break;
      }
    }
    return dependent;
  }

  /**
   * Looks at the first array returned by getDependencies for active functions that have no
   * parameters in elements. The two maps are fresh scratch arguments on each call.
   */
  public boolean isFunctionDependent(String[] params) {
    HashMap map = new HashMap<>();
    HashMap map2 = new HashMap<>();
    for (PropFeature pf : getMe().func()) {
      FunctionFeature feature = (FunctionFeature) pf;
      if (feature.isActive() && !feature.hasParametersInElements()
          && FlStringUtil.containsAny(params, feature.getOperation().getDependencies(feature, map, map2)[0])) {
        return true;
      }
    }
    return false;
  }

  /**
   * Subsequence databases are not searched here.
   */
  public boolean isProbeDependent(String[] params) {
    HashSet<DependentProp> props = getDependentProps(params, false);
    boolean dependent = false;
    for (DependentProp prop : props) {
      if (prop.getContainer() instanceof ProbeFeature) {
        dependent = true;
        break;
      }
    }
    return dependent;
  }

  /**
   * Considers the search tolerance of active contact pairs, and also the search distance when it
   * is set manually. The parameters are expanded to every parameter that depends on them, and any
   * symbol of those expressions found in the expanded set gives true. Null or empty params give
   * false.
   */
  public boolean isPairDependent(String[] params) {
    if (params != null && params.length != 0) {
      List<String> exprs = new ArrayList<String>();
      for (Pair pair : getMe().pair().getActiveList()) {
        if ("Contact".equals(pair.type())) {
          if (pair.manualDist()) {
            exprs.add(pair.searchDist());
          }
          exprs.add(pair.searchTol());
        }
      }
      if (exprs.size() == 0) {
        return false;
      }
      IParamDatabase paramDatabase = getMe().getParamDatabase();
      HashSet dependentParams = new HashSet<>();
      for (String param : params) {
        dependentParams = paramDatabase.collectDependentParams(param, dependentParams);
      }
      for (String expr : exprs) {
        if (!FlStringUtil.isNullOrEmpty(expr)) {
          for (String symbol : ParseUtil.getSymbols(expr)[0]) {
            if (dependentParams.contains(symbol)) {
              return true;
            }
          }
        }
      }
      return false;
    }
    return false;
  }

  /**
   * With subsequences, their parameter databases are passed along so dependent properties inside
   * them are found too; otherwise null is passed.
   */
  private HashSet<DependentProp> getDependentProps(String[] params, boolean includeSubsequences) {
    HashSet<DependentProp> props = new HashSet<DependentProp>();
    IParamDatabase paramDatabase = getMe().getParamDatabase();
    ArrayList databases = null;
    if (includeSubsequences) {
      databases = new ArrayList<>();
      for (GeomSequence gseq : getModel().geom().getAllGeomSequences()) {
        if (gseq.isSubsequence()) {
          databases.add(((GeomSubsequence) gseq).getParamDatabase());
        }
      }
    }
    for (String param : params) {
      paramDatabase.getDependentProp(param, props, databases);
    }
    return props;
  }

  /**
   * Excluded step tags are skipped. The owning study is found by walking up the containers and is
   * compared by tag.
   */
  public boolean isStudyDependent(String studyTag, String[] params, String[] excludedTags) {
    HashSet<DependentProp> props = getDependentProps(params, false);
    boolean dependent = false;
    for (DependentProp prop : props) {
      DependentProp.Owner owner = prop.getContainer();
      if (!(owner instanceof StudyFeature)) {
        continue;
      }
      StudyFeature feature = (StudyFeature) owner;
      if (FlStringUtil.contains(excludedTags, feature.tag())) {
        continue;
      }
      PrimitiveModelEntity entity = feature;
      while (entity != null && !(entity instanceof Study)) {
        entity = entity.getContainer();
      }
      if (entity != null && studyTag.equals(entity.getTag())) {
        dependent = true;
        break;
      }
    }
    return dependent;
  }

  /**
   * Only solver features count, and properties whose path matches the given paths for
   * pathOperationId are skipped. With include true, features whose operation ID is listed are
   * kept; with include false, unlisted ones are kept. In both modes, a property that is itself an
   * entity is dropped when its own tag is in ids. The surviving feature's sequence is found by
   * walking up the containers.
   */
  public boolean isSolverSequenceDependent(String solverSeqTag, String[] params, String[] ids, boolean include,
      FlStringList paths, String pathOperationId) {
    HashSet<DependentProp> props = getDependentProps(params, false);
    boolean dependent = false;
    for (DependentProp prop : props) {
      DependentProp.Owner owner = prop.getContainer();
      if (!(owner instanceof SolverFeature)) {
        continue;
      }
      SolverFeature feature = (SolverFeature) owner;
      if (paths != null && pathOperationId != null && matchesPropertyPath(paths, pathOperationId, prop, feature)) {
        continue;
      }
      boolean contains = FlStringUtil.contains(ids, feature.getOperationID());
      if ((!contains && !include || contains && include) && prop instanceof PrimitiveModelEntity) {
        String tag = ((PrimitiveModelEntity) prop).getTag();
        if (contains && include) {
          contains = !FlStringUtil.contains(ids, tag);
        } else if (!contains && !include) {
          contains = FlStringUtil.contains(ids, tag);
        }
      }
      if ((contains || include) && (!contains || !include)) {
        continue;
      }
      PrimitiveModelEntity entity = feature;
      while (entity != null && !(entity instanceof SolverSequence)) {
        entity = entity.getContainer();
      }
      if (entity != null && solverSeqTag.equals(entity.getTag())) {
        dependent = true;
        break;
      }
    }
    return dependent;
  }

  /**
   * Checks whether the last part of the entity path of the property is one of the given paths.
   */
  private boolean matchesPropertyPath(FlStringList paths, String operationId, DependentProp prop, SolverFeature feature) {
    // Compares only the last ':'-separated part of the property's entity path, for example
    // "sol1:s1:maxiter" gives "maxiter". Features with another operation ID never match.
    boolean matches = false;
    if (feature.getOperationID().equals(operationId)) {
      Iterator<?> iterator = paths.iterator();
      while (iterator.hasNext()) {
        String path = (String) iterator.next();
        String[] parts = FlStringUtil.strSplit(prop.getEntityPath(), ":".toCharArray()[0]);
        String last = parts.length > 0 ? parts[parts.length - 1] : null;
        if (last != null && last.equals(path)) {
          matches = true;
          break;
        }
      }
    }
    return matches;
  }

  /**
   * One description per used license type, in the order that getUsedLicenses returns them.
   */
  public String[] getUsedProducts() {
    List<String> products = new ArrayList<String>();
    for (LicenseType type : ModelInternalUtil.getUsedLicenses(getMe())) {
      products.add(type.getDescription());
    }
    return products.toArray(new String[products.size()]);
  }

  /**
   * True as soon as one active material's operation reports dependence on the parameters.
   */
  public boolean isMaterialDependent(String[] params) {
    for (PropFeature feature : getMe().material().getActiveList()) {
      Material material = (Material) feature;
      if (material.getOperation().isParameterDependent(material, params)) {
        return true;
      }
    }
    return false;
  }

  public void fontSize(int fontSize) {
    getMe().setFontsize(fontSize);
  }
  
  /**
   * Bridges the font size property to the model by reflection, using the model's fontSize() for
   * reads and fontSize(int) for writes. A string write stores -1, and a property in string mode
   * reads as "default".
   */
  public static class FontSizeConverter {
    
    private final IModelInternal model;
    
    private static final String fontSizeKey = "fontSize";
    private static final String fontSizeName = "fontSize";
    
    private final FontSizeProperty property;
   
    /**
     * Creates the converter.
     * @param model the model
     * @param fontSizeProp the font size property
     */
    public FontSizeConverter(IModelInternal model, FontSizeProperty fontSizeProp) {
      this.model = model;
      this.property = fontSizeProp;
    }
    
    public void fontSize(String value) {
      // Any string value, such as "default", is stored as -1. createEntityPropSet shows values
      // outside 1..1000 as "default", so this round-trips.
      writeFontSize(int.class,-1);
    }
    
    /**
     * Sets fontSize on the model.
     * @param fontSize fontSize.
     */
    public void fontSize(int fontSize) {
      writeFontSize(int.class,fontSize);
    }
    
    /**
     * Gets fontSize from the model.
     * @return fontSize.
     */
    public Object fontSize() {
      // A property in string mode reports "default" without reading the model.
      if (property.getType() == Property.PropertyType.STRING) {
        return "default";
      }
      return readFontSize();
    }
    
    /**
     * Reads the font size from the model by reflection.
     * @return the font size.
     */
    protected Object readFontSize() {
      // Reflection failures become FlException. An unchecked exception thrown by the invoked
      // method is rethrown as is, and a checked one is wrapped.
      try {
        Method m = model.getClass().getMethod(fontSizeKey);
        return m.invoke(model);
      }
      catch (NoSuchMethodException e) {
        throw new FlException(e);
      }
      catch (IllegalArgumentException e) {
        throw new FlException(e);
      }
      catch (IllegalAccessException e) {
        throw new FlException(e);
      }
      catch (InvocationTargetException e) {
        Throwable cause = e.getTargetException();
        if (cause instanceof RuntimeException) {
          throw (RuntimeException)cause;
        }
        else {
          throw new FlException(e);
        }
      }
    }
    
    /**
     * Writes the font size to the model by reflection.
     * @param clazz type of the value.
     * @param value value to write.
     */
    protected void writeFontSize(Class<?> clazz, Object value) {
      try {
        // Looks up the setter with the given parameter type. An int.class setter requires the
        // model class to declare fontSize(int).
        Method m = model.getClass().getMethod(fontSizeName, clazz);
        m.invoke(model, value);
      }
      catch (NoSuchMethodException e) {
        throw new FlException(e);
      }
      catch (IllegalArgumentException e) {
        throw new FlException(e);
      }
      catch (IllegalAccessException e) {
        throw new FlException(e);
      }
      catch (InvocationTargetException e) {
        Throwable cause = e.getTargetException();
        if (cause instanceof RuntimeException) {
          throw (RuntimeException)cause;
        }
        else {
          throw new FlException(e);
        }
      }
    }
    
  }
  
  @Override
  public ModelEntityPropSet createEntityPropSet() {
  
    IModelInternal model = getMe();

    // Model properties
    String sectionName = "Unit_system";
    ModelEntityPropSet entityPropSet = new ModelEntityPropSet(model, "unitsystem", sectionName, true);

    // Handle unit
    Map<String, String> map = new LinkedHashMap<String, String>();

    // Built-in unit systems are listed first, then those defined in the model. Labels get a #
    // prefix except for the built-in "none". A model system whose tag is already present replaces
    // that entry's label but keeps its position.
    for (UnitSystem u : UnitUtil.unitSystem()) {
      String n = u.label() == null? u.tag() : u.label();
      if (!"none".equals(u.tag())) {
        n = "#" + n;
      }
      map.put(u.tag(), n);
    }
    for (UnitSystem u : model.unitSystem()) {
      String n = u.label() == null? u.tag() : u.label();
      n = "#" + n;
      map.put(u.tag(), n);
    }

    ChoiceOptions unitOptions = new ChoiceOptions(map.keySet().toArray(new String[]{}),map.values().toArray(new String[]{}));

    String unitPropName = "basesystem";
    // The choice defaults to SI, and its label comes from propLabels.
    StringProp unitProp = new StringProp(unitPropName, propLabels.get("baseSystem"), "SI", unitOptions);
    unitProp.annotate().labels().add(new TextLabel().text(propLabels.get("baseSystem")));
    // Reads and writes go through the named model accessors baseSystem and getBaseSystem.
    entityPropSet.registerEntityProp(unitProp, "baseSystem", "getBaseSystem", unitPropName);
    entityPropSet.registerPropertyGroup("modelunit", sectionName, new String[] {unitPropName}, true);

    // Color theme
    String fontThemeProp = "colortheme";
    ColorThemeOptions options = new ColorThemeOptions(entityPropSet, fontThemeProp, true);
    StringProp colorTheme = new StringProp(fontThemeProp, propLabels.get("colorTheme"), model.colorTheme(), options);   
    entityPropSet.registerEntityProp(colorTheme, fontThemeProp, new ModelEntityGetSetHandler(model, colorTheme, "colorTheme", "colorTheme"));

    // Font family
    String fontFamilyPropName = "fontfamily";   
    FontFamilyOptions familyOptions = new FontFamilyOptions(entityPropSet, fontFamilyPropName);
    StringProp fontFamilyProp = new StringProp(fontFamilyPropName, propLabels.get("fontFamily"), model.fontFamily(), familyOptions);   
    fontFamilyProp.annotate().setStyle("Font");
    entityPropSet.registerEntityProp(fontFamilyProp, fontFamilyPropName, new ModelEntityGetSetHandler(model, fontFamilyProp, "fontFamily", "fontFamily"));

    // Font size
    String fontSizePropName = "fontsize";
    FontSizeOptions fontOptions = new FontSizeOptions();
    StringProp fontSizeProp = new StringProp(fontSizePropName, propLabels.get("fontSize"), "default", fontOptions);
    IntRange range = new IntRange(1, 1000);
    // The editor accepts integers from 1 to 1000, starting from 9.
    IntProp editor = new IntProp(fontSizePropName, "Size", 9, range);

    // Stored sizes from 1 to 1000 are shown as numbers. Anything else, such as the -1 written for
    // "default", shows as "default".
    int fontSizeValue = model.fontSize();
    ConverterList converters = new ConverterList();
    converters.add( new PtUnitOption(getConverter(), model, "pt"));
    FontSizeProperty property = new FontSizeProperty(fontSizeProp, converters);
    property.setEditor(editor);
    if (fontSizeValue >= 1 && fontSizeValue <= 1000) {
      property.set(fontSizeValue);
    } else {
      property.set("default");
    }

    property.annotate().setWidgetType(IAnnotation.WidgetType.EDITABLE_COMBOBOX);
    // The converter lets the editable combo box write either a number or "default" back to the
    // model.
    entityPropSet.registerEntityProp(property, fontSizePropName, new ModelEntityGetSetHandler(model, new FontSizeConverter(model, property), property, "fontSize", "fontSize"));

    entityPropSet.registerPropertyGroup("modelfont", "Graphics", new String[] {fontThemeProp, fontFamilyPropName, fontSizePropName}, true);
    entityPropSet.setPreferenceDependency("modelfont", "graphics.font.family");
    entityPropSet.setPreferenceDependency("modelfont", "graphics.rendering.colortheme");

    // Application properties
    if (getApplicationHelper().isModelPropSet() && getMe().getModelType() != ModelType.APPLICATION_MODEL)
      return entityPropSet;
    
    // The application section is built unless the helper reports a model property set for a model
    // that is not an application model.
    List<String> props = new ArrayList<String>();
    // Ask to save
    Property saveIfDirty = new BooleanProp("asktosave", "Ask_to_save_application_when_closing", getMe().isSaveIfDirty(), true);
    // Callbacks shared by the application properties. They are available only for the default
    // class type or none, are never hidden or read-only, and their setter hooks do nothing.
    PropAnnotationInfo.AnnotationCallbacks callbacks = new PropAnnotationInfo.AnnotationCallbacks() {
      
      public void setProperty(Property p) {}
      
      @Override
      public boolean isAvailable(ApplicationApiClassType type) {       
        return type == ApplicationApiClassType.DEFAULT || type == null;
      }
      
      @Override
      public boolean isHidden() {
        return false;
      }
      
      @Override
      public boolean isReadOnly() {
        return false;
      }
      
      @Override
      public void setValue(Object newValue) {}

      public List<Object> getValues() {
        return new ArrayList<Object>();
      }
    };
    saveIfDirty.annotate().setCallbacks(callbacks);
    entityPropSet.registerEntityProp(saveIfDirty, "saveIfDirty", "isSaveIfDirty", "saveIfDirty");
    props.add(saveIfDirty.getName());

    // Launch Mode
    ChoiceOptions options2 = new ChoiceOptions(new String[] {"edit", "run"}, new String[] {"Edit_application", "Run_application"});
    Property startMode = new StringProp("startmode", "When_starting_with_ZENTARIA_Multiphysics", getMe().getStartMode(), options2);
    startMode.annotate().setCallbacks(callbacks);
    entityPropSet.registerEntityProp(startMode, "startMode", "getStartMode" , "startMode");
    props.add(startMode.getName());    

    // Ignore license errors
    Property ignoreLicenseError = new BooleanProp("ignorelicenseerrors", "Ignore_license_errors_during_launch", getMe().isIgnoreLicenseErrors(), true);
    ignoreLicenseError.annotate().setCallbacks(callbacks);
    entityPropSet.registerEntityProp(ignoreLicenseError, "ignoreLicenseErrors", "isIgnoreLicenseErrors", "ignoreLicenseErrors");
    props.add(ignoreLicenseError.getName());

    // Localize
    if (SystemUtil.isDevelop() || SystemUtil.isRunningTest()) {
      // The localisation property exists only in development or test runs.
      Property localization = new BooleanProp("localize", "Use_built-in_ZENTARIA_resources", false);
      entityPropSet.registerEntityProp(localization, "localize", "isLocalize", "localize");
      props.add(localization.getName());
    }
    
    entityPropSet.registerPropertyGroup("application_section", "Application", props.toArray(new String[] {}), true);

    return entityPropSet;
  }
  
  /**
   * Gets the geometry frames of deformed geometries and sets up frames, shapes, fields
   * and initial values for them. The created entities are collected so that their
   * derivedFrom can be restored afterwards.
   * 
   * @param defaultStudy the study of interest
   * @return the map of entity and derived from
   */
  private Map<ModelEntity, List<ModelEntity>> prepareDeformedGeoms(String defaultStudy) {
    Map<ModelEntity, List<ModelEntity>> geomFrameMap = new HashMap<ModelEntity, List<ModelEntity>>();
    // Returns an empty map when there is no study step or during a create reset, so
    // restoreDerivedFrom then does nothing.
    StudyFeature analysisFeature = ModelInternalUtil.getAnalysisFeature(
        getMe(), defaultStudy);
    // Skip if there is no analysisFeature or if we are in a create reset
    if (analysisFeature == null || getMe().isCreateReset())
      return geomFrameMap;
        
    Frame geomFrame = null;
    IModelInternal model = getMe();
    
    try {
      // History is turned off for all changes made here and turned back on in the finally block.
      model.hist().disable();

      // Get any visualization mesh
      Map<GeomSequence, GeomSequence> needViz = new LinkedHashMap<GeomSequence, GeomSequence>();
      // Pairs each main geometry with the mesh geometry of the study's mesh, when that geometry
      // differs from the main one.
      for (GeomSequence gseq : model.geom()) {
        if (!gseq.isMainGeometry(false)) {
          continue;
        }
        String meshName = analysisFeature.mesh(gseq.tag());
        // Skip no mesh
        if ("nomesh".equals(meshName)) {
          continue;
        }
        // If the geom and mesh geom are different, mesh geom must need viz
        String meshGeomSeq = model.mesh(meshName).getGeom().tag();
        if (!meshGeomSeq.equals(gseq.tag())) {
          needViz.put(gseq, model.mesh(meshName).getGeom());
        }
      }
      
      for (Map.Entry<GeomSequence, GeomSequence> entry : needViz.entrySet()) {
        GeomSequence gseq = entry.getKey();
        GeomSequence definingGeometry = entry.getValue(); //geometry that controls the look of deformedGeometry 
        
        ModelNode mnode = model.modelNode(gseq.model());
        
        // The mesh geometry must be a different, deformed geometry whose undeformed geometry is
        // this main geometry; anything else is an internal error.
        if (definingGeometry.tag().equals(gseq.tag()) || 
            !definingGeometry.isDeformed() || 
            !gseq.tag().equals(definingGeometry.getUndefGeom().tag())) {
          throw new RuntimeException("Internal geometry error.");
        }

        // With defineAllFrames, the main geometry's frame is used. Otherwise the defining
        // geometry's frame takes over the main geometry's coordinates, becomes the spatial and
        // material frame, and loses all its shape features.
        GeomSequence parentSeq = mnode.defineAllFrames() ? gseq : definingGeometry;
        geomFrame = parentSeq.getGeometryFrame();
        List<ModelEntity> featureList = new ArrayList<ModelEntity>();
        int geomOrder = gseq.getGeometryFrame().sorder();      
        try {
          if (!mnode.defineAllFrames()) {
            ((FrameMethod)geomFrame.method()).
                setCoord(gseq.getGeometryFrame().coord(),false);
            geomFrame.spatialFrame();
            geomFrame.materialFrame();
            
            // Remove all shape features
            geomFrame.sshape().clear();
          }
          
          // In that mode only shape features that have derivedFrom set are removed; the others are
          // kept.
          if (mnode.defineAllFrames()) {
            for (String shTag : geomFrame.sshape().tags())
              // Remove the features that have a derived from
              if (geomFrame.sshape(shTag).getDerivedFrom() != null)
                geomFrame.sshape().remove(shTag);
          }
  
          // Shape s1 is created on the parent geometry with the main geometry's frame order. It is
          // recorded for restoring only under defineAllFrames.
          FrameFeature s1 = geomFrame.sshape().create("s1", "moving_abs");
          s1.selection().geom(parentSeq.tag());
          
          s1.sorder(geomOrder);
            
          if (mnode.defineAllFrames()) {
            featureList.add(s1);
          }
           
          // Add a shape for each coordinate
          ArrayList<String> shapes = new ArrayList<String>();
          // One shape is created per in-plane coordinate, each with a unique "mat" tag and the
          // geometry order. For example, coordinates X and Y give two shapes and one field over
          // both.
          for (String coordName : geomFrame.inPlaneCoord()) {
            String tag = model.shape().uniquetag("mat");
            shapes.add(tag);   
            Shape sp = model.shape().create(tag, geomFrame.tag());
            featureList.add(sp);
            // Create shape feature for shape
            sp.selection().geom(parentSeq.tag());
            
            ShapeFeature sf = sp.create(sp.feature().uniquetag("s"), "shlag");
            sf.set("basename", coordName);
            sf.set("order", geomOrder);
          }
          // Add the field for the coordinates
          String fieldTag = model.field().uniquetag("mat");
          // The coordinate field is not solved for; it uses the shapes created above.
          Field geometryField = model.field().create(fieldTag,
                  gseq.xmeshScopeDot() + FlStringUtil.concat(geomFrame.inPlaneCoord()));
          featureList.add(geometryField);
          geometryField.setSolveFor(false);
          geometryField.shape(shapes.toArray(new String[0]));  

          // Add the initial values for the coordinates
          String initTag = model.init().uniquetag("mat");
          // The initial value of each coordinate is set to the coordinate itself.
          Init init = (Init) model.init().create(initTag);
          featureList.add(init);
          init.selection().geom(parentSeq.tag());
          for (String coordName : geomFrame.inPlaneCoord()) {
            init.set(coordName, coordName, "Geometry frame coordinate initial value");
          }

          // Entries are keyed by the defining geometry under defineAllFrames and by the geometry
          // frame otherwise. restoreDerivedFrom later uses that key as the derived-from target.
          if (mnode.defineAllFrames()) {
            geomFrameMap.put(definingGeometry, featureList);
          } else {
            geomFrameMap.put(geomFrame, featureList);
          }
        } catch (RuntimeException re) {
          // On failure, the entities made so far get their derived-from link at once, because this
          // pair has no map entry yet.
          if (geomFrame != null) {
            for(ModelEntity entity : featureList) {
            	entity.setDerivedFrom(mnode.defineAllFrames() ? definingGeometry : geomFrame);
            }
          }
          throw re;
        }
        
        // Set up the mesh frame of the defining geometry
        if (!mnode.defineAllFrames()) {
          // Without defineAllFrames, the defining geometry needs a separate mesh frame; a new one
          // is created when it shares the geometry frame. When that geometry has more than two
          // frames, all except its geometry and mesh frames are removed.
          Frame meshFrame = definingGeometry.getMeshFrame();
          if (meshFrame.tag().equals(geomFrame.tag())) {
            // The mesh frame needs to be a separate frame
            meshFrame = model.frame().create(model.frame().uniquetag("mesh"), definingGeometry.tag());
          }
          meshFrame.meshFrame();
          meshFrame.sshape().clear();
          ((IFrameInternal)meshFrame).internalSetSorder(geomOrder);
          if (model.frame().nFrames(definingGeometry.tag()) > 2) {
            List<String> toRemove = new ArrayList<String>();
            for (Frame f : model.frame()) {
              if (f.geom().equals(definingGeometry.tag()) && 
                  // Don't remove geom and mesh frame
                  !f.tag().equals(definingGeometry.getGeometryFrame().tag()) &&
                  !f.tag().equals(definingGeometry.getMeshFrame().tag())) {
                toRemove.add(f.tag());
              }
            }
            for (String tag : toRemove) {
              model.frame().remove(tag);
            }
          }
        } 
      }
    return geomFrameMap;
    } catch (RuntimeException e) {
      // On failure, the pairs already recorded have their links restored before the exception is
      // rethrown.
      if (geomFrameMap.size() > 0) {
        restoreDerivedFrom(defaultStudy, geomFrameMap);
      }
      throw e;
    } finally {
      model.hist().enable();
    }
  }
  
  /**
   * Restore derived from attributes.
   * 
   * @see #prepareDeformedGeoms
   * @param defaultStudy the study of interest
   * @param geomFrameMap the frame map with values
   */
  private void restoreDerivedFrom(String defaultStudy, Map<ModelEntity, List<ModelEntity>> geomFrameMap) {
    // Sets derivedFrom of every recorded entity to its map key, with history off.
    if (geomFrameMap == null || geomFrameMap.size() == 0)
      return;
    
    try {
      getMe().hist().disable();
      for (Map.Entry<ModelEntity, List<ModelEntity>> e : geomFrameMap.entrySet()) {
        for (ModelEntity entity : e.getValue()) {
          entity.setDerivedFrom(e.getKey());
        }
      }
    } finally {
      getMe().hist().enable();
    }
  }
  
  /**
   * Returns the savepoint models.
   */
  private Map<String, IModel> getSavePointModelMap() {
    // The map belongs to the model manager and is looked up per model on every call.
    ModelManager modelManager = 
      (ModelManager)ModelInternalUtil.getModelManager();
    
    return modelManager.getSavePointModels(getMe());
  }

  /**
   * Returns true if running in xmesh mode and there are elements/forms in 
   * the xmesh.
   * 
   * @return true if running in xmesh mode and there are elements/forms.
   */
  public boolean hasMeshInterior() {
    // During an xmesh run the cached value is returned; otherwise the model is checked again.
    if (startedXmesh)
      return meshInterior;
    
    return getMe().checkMeshInterior();
  }
  
  @Override
  public boolean doingMultiphysics() {
    return multiphysicsRunning;
  }

  /**
   * Returns geometry sequences that have physics.
   * @return geometry sequences that have physics.
   */
  public List<? extends GeomSequence> physicsGeom() {
    // Keeps the order of the geometry list.
    List<GeomSequence> l = new ArrayList<GeomSequence>(getMe().geom().size());
    for (GeomSequence g : getMe().geom()) {
      if (g.supportsPhysics())
        l.add(g);
    }
    return l;
  }
  
  /**
   * Returns the savepoint models of the model.
   * @return the savepoint models
   */
  public List<IModel> getSavePointModels() {
    // Empty for a savepoint model. Otherwise each recorded tag is resolved, and tags without a
    // model are skipped.
    List<IModel> spModels = new ArrayList<IModel>();
    if (!getMe().isSavePoint()) {
      for (String tag : getMe().getSavePointTags()) {
        IModel sppoint = getMe().getSavePointModel(tag);
        if (sppoint != null)
          spModels.add(sppoint);
      }
    }
    return spModels;
  }

  /**
   * Adds the unit system, the physical constants and the parameters to the
   * param database of the model if it has its own.
   */
  public void updateParamDatabase() {
    // Only models with their own database are filled: the unit system first, then physical
    // constants, then parameters.
    IModelInternal model = getMe();
    if (model.hasOwnParamDatabase()) {
      IParamDatabase pd = paramDatabase();
      pd.setUnitSystem(model.baseSystem().tag());
      
      for (PhysicalConstant pc : PhysicalQuantityManager.getPhysConstants()) {
        pd.addConstant(pc.getVarName(), pc.getValue(), false, false);
      }
      
      model.param().addParametersToDatabase(pd);
    }
  }
  
  /**
   * Return true if evaluation errors are allowed.
   *
   * @return true if evaluation errors are allowed, otherwise false.
   */
  public boolean allowEvaluationErrors() {
    return true;
  }

  /**
   * Change tag.
   */
  @Override
  public void changeTag(String from, String to) {
    // Nothing happens when the tags are equal. The binary manager is retagged in every other case.
    // The temporary directory and file resources are updated only for models that are not
    // savepoints. The model manager and image token service are told unless running on a cluster
    // node other than the main one.
    if (to.equals(from))
      return;
    
    IModelInternal model = getMe();
    
    // take care of conversion on native side
    model.getNode().getRoot().getBinaryManager().modelRetag(from, to);
    
    if (!model.isSavePoint()) {
      SystemUtil.reTagTmpDirForModel(from, to);
      
      FileResourceManager frm = model.getNode().getRoot().getFileResourceManager();
      if (frm != null) {
        frm.modelTagChanged(to);
      }
      
      if (!SystemUtil.isCluster() || ClusterFileUtil.isMainNode()) {
        
        // Update the model in the model manager
        ModelInternalUtil.getModelManager().tagChanged(from, to);
        
        // Notify the image token service that the tag has been changed
        ImageTokenService.getInstance().tagChanged(from, to);
      }
      if (ClusterFileUtil.isMainNode()) {
        ClusterFileUtil.renameModel(from, to);
      }
    }
  }
  
  public AppModelHelper getApplicationHelper() {
    return applicationHelper;
  }

  /**
   * 
   * Converts the long value (the elapsed computation time in milliseconds) to
   *    a string object with the proper unit 
   *    
   * @param elapsedComputationTime elapsed computation time in milliseconds
   * @param formatString the target unit of the output string, i.e. "h:min:s' 
   * @return output string
   */
  public String getLastCompuationTime(long elapsedComputationTime, String formatString) {
    // Formatting uses the model's unit converter.
    return FlNumberUtil.formatTime(elapsedComputationTime, formatString, getMe().getConverter());
  }
  
  /**
   * 
   * Get the expected computation time. 
   * 
   * @return expected computation time
   */
  public String getExpectedComputationTime() {
    // The value lives in an information entry tagged expectedComputationTime. A missing entry or
    // null body gives "".
    if (getMe().information().hasTag("expectedComputationTime")) {
      String info = ((Information) getMe().information().get("expectedComputationTime")).body();
      return info != null? info : "";
    } else {
      return "";
    }
  }
  
  /**
   * Set the expected computation time. 
   * 
   * @param expectedComputationTime The expected computation time
   *  
   */
  public void setExpectedComputationTime(String expectedComputationTime) {    
    try 
    {
      // History is off while the entry is updated, or created with its title when it is missing.
      getModel().hist().disable();
      if (getMe().information().hasTag("expectedComputationTime")) { 
        ((Information) getMe().information().get("expectedComputationTime")).body(expectedComputationTime);
      } else {
        ((Information) getMe().information().create("expectedComputationTime")).title("Expected_computation_time").body(expectedComputationTime);
      }
    } finally {
      getModel().hist().enable();
    }
    
  }

  /**
   * Set the last computation time. 
   * 
   * @param lastComputationTimeMs The computation time is milliseconds.
   *  
   */
  public void setLastComputationTime(long lastComputationTimeMs) {
    try 
    {
      getModel().hist().disable();
      // The milliseconds are formatted as h:min:s before being stored.
      String lastComputationTimeStr = getLastCompuationTime(lastComputationTimeMs,"h:min:s");
      if (getMe().information().hasTag("lastComputationTime")) {        
        ((Information) getMe().information().get("lastComputationTime")).body(lastComputationTimeStr);
      } else {
        ((Information) getMe().information().create("lastComputationTime")).title("Last_computation_time").body(lastComputationTimeStr);
      }
    } finally {
      getModel().hist().enable();
    }
  }
  
  void beginAnalysisCase(StudyFeature studyFeat) {
    try {
      getModel().hist().disable();
      // Depth counts nested begins, and only the first applies the disabling. Later begins only
      // warn in development builds when they are for a different step.
      analysisCaseDepth++;
      if (analysisCaseDepth > 1) {
        if (SystemUtil.isDevelop() && currentStudyFeature != studyFeat) {
          FlLogger.warning("Nested analysis case setup for different study steps - may cause incorrect results!");
        }
        return;
      }
      currentStudyFeature = studyFeat;
      // Nothing is disabled unless advanced disable is on. The depth and current step are still
      // recorded, so endAnalysisCase must be called in any case.
      if (!studyFeat.getBoolean(StudyStepProperties.AnalysisCaseProps.useadvanceddisable.propName())) {
        return;
      }
      // Listed variables are disabled. Coordinate systems, physics and physics features are
      // disabled only when their operation allows analysis-case deactivation. Common, reduced and
      // coupling tags that no longer exist are skipped.
      for (ModelEntity var : studyFeat.getReferenceArray(StudyStepProperties.AnalysisCaseProps.disabledvariables.propName())) {
        Expr expr = (Expr)var;
        expr.setDisabled(true);
      }
      for (ModelEntity coordSys : studyFeat.getReferenceArray(StudyStepProperties.AnalysisCaseProps.disabledcoordinatesystems.propName())) {
        if (((Coordsys)coordSys).getOperation().isAnalysisCaseDeactivatable()) {  
          ((Coordsys)coordSys).set("analysisCaseDeactivated", true);
        }
      }
      for (String common : studyFeat.getStringArray(StudyStepProperties.AnalysisCaseProps.disabledcommon.propName())) {
        if (studyFeat.getModel().common().hasTag(common)) {
          CommonFeature feature = studyFeat.getModel().common(common);
          feature.set("analysisCaseDeactivated", true);
        }
      }
      for (String reduced : studyFeat.getStringArray(StudyStepProperties.AnalysisCaseProps.disabledreduced.propName())) {
        if (studyFeat.getModel().reduced().hasTag(reduced)) {
          ReducedModel rs = studyFeat.getModel().reduced(reduced);
          rs.setDisabled(true);
        }
      }
      ModelStudyUtil.applyDisabledPhysics(studyFeat, new ModelStudyUtil.IApplyDisabledPhysics() {
        @Override
        public void apply(PhysicsFeature feature) {
          if (feature.getApplfeature().isAnalysisCaseDeactivatable()) {
            feature.setDisabled(true);
          }
        }
        
        @Override
        public void apply(Physics physics) {
          if (physics.getApp().isAnalysisCaseDeactivatable()) {
            physics.setDisabled(true);
          }
        }
      });
      for (String mp : studyFeat.getStringArray(StudyStepProperties.AnalysisCaseProps.disabledcoupling.propName())) {
        if (studyFeat.getModel().multiphysics().hasTag(mp)) {
          MultiphysicsCoupling coup = (MultiphysicsCoupling) studyFeat.getModel().multiphysics().get(mp);
          coup.setDisabled(true);
        }
      }
    } finally {
      getModel().hist().enable();
    }
  }

  boolean endAnalysisCase(boolean override) {
    // Only the call that brings the depth to 0 or below does anything. The depth is then reset to
    // 0, so a call at depth 0 also acts.
    if (--analysisCaseDepth > 0) {
      return false;
    }
    try {
      getModel().hist().disable();
      analysisCaseDepth = 0;
      currentStudyFeature = null;
      // All variables, coordinate systems, common features, reduced models, physics with their
      // feature trees and couplings are re-enabled, not only those the begin call disabled. The
      // result is true if any variable, physics, physics feature or coupling changed.
      boolean updated = false; 
      Model model = getModel();
      for (Expr expr : model.variable()) {
        updated |= expr.setDisabled(false);
      }
      for (PropFeature feature : model.coordSystem()) {
        if (((Coordsys)feature).getOperation().isAnalysisCaseDeactivatable()) {
          ((Coordsys)feature).set("analysisCaseDeactivated", false);
        }
      }
      for (PropFeature feature : model.common()) {
        if (((CommonFeature)feature).getOperation().isAnalysisCaseDeactivatable()) {
          feature.set("analysisCaseDeactivated", false);
        }
      }
      for (ReducedModel feature : model.reduced()) {
        feature.setDisabled(false);
      }
      for (Physics phys : model.physics()) {
        updated |= phys.setDisabled(false);
        updated |= resetFeatureDisabled(phys.feature());
      }
      for (MultiphysicsCoupling coup : model.multiphysics()) {
        updated |= coup.setDisabled(false);
      }
      return updated;
    } finally {
      getModel().hist().enable();
    }
  }
  

  private boolean resetFeatureDisabled(PhysicsFeatureList<? extends PhysicsFeature> list) {
    boolean updated = false;
    for (PhysicsFeature pf : list) {
      // The non-short-circuit | makes sure children are reset even after a change is found.
      updated |= pf.setDisabled(false) | resetFeatureDisabled(pf.feature());
    }
    return updated;
  }
  
  public void doPostLoadInitialize(boolean development) {
    // Remove Geom export
    GeomListMethod geomListMethod = (GeomListMethod)getMe().geom().method();
    // After loading: geometry export and measure features are removed, any analysis case is ended,
    // and state keys are refreshed. A silent full update follows unless updates are disabled, then
    // license checkout and breakpoint setup.
    geomListMethod.removeGeomExportAndMeasure();
    
    // Make sure the analysis case feature is not active
    endAnalysisCase(true);
    
    // Update the state keys of the solver and batch features.
    getMe().sol().updateSolverFeatureStateKeys();
    getMe().batch().updateBatchFeatureStateKeys();
    
    if (!getMe().isDisableUpdates()) {
      // full update
      fullVariableUpdate(null, true, false);
    }
    
    checkOutStudyStepLicenses();
      
    getApplicationHelper().initLocalMethodBreakpoints();
  }

  public void updateBaseSystem() {
    // Converters are updated first. Subsequences are then notified, and model nodes without their
    // own base system update from the model.
    getMe().updateUnitConverters();

    // Notify the geometry subsequences that the unit system has changed.
    for (GeomSequence gseq : getMe().geom()) {
      if (gseq.isSubsequence()) {
        gseq.method().notifyUnitSystemChanged();
      }
    }
    
    for (ModelNode node : getMe().modelNode()) {
      if (node.getBaseSystem() == null) {
        ((ModelNodeMethod)node.method()).updateBaseSystem();
      }
    }
  }
  
  /**
  * Set the model thumbNailPathClient at the client. 
   * @param pathClient The image path
   * @param cacheMap The session cache map for model images
   */ 
  public void setModelThumbNailPathClient(String pathClient, Map<String, String> cacheMap) {
    
    // Applies only when not standalone. The cache maps the session token to its client path. An
    // older, different path of this session is deleted before it is replaced, and a null path
    // removes the entry.
    if (!FileManagerUtil.isStandalone()) {
      String sessionID = SystemUtil.getCurrentSessionToken();
      String clientPath = cacheMap.get(sessionID);

      if (clientPath != null && !clientPath.equals(pathClient)) {
        // Remove old thumbnail which is owned by this session
        FileManagerUtil.deleteFile(clientPath, FileOpFlags.DEFAULT);
      }

      if (pathClient != null) {
        cacheMap.put(sessionID, pathClient);
      } else {
        cacheMap.remove(sessionID);
      }
    }
  }

  /**
    * Set the model thumb nail path.
    *
    * @param pathServer the model image at the server 
    * 
    * @param large
    *          whether this is the image path for the large image 
    *          
    * @param updateClient  
    *          if true, the session cache map is cleared
    *          
    */
    public void setModelThumbNailPathServer(String pathServer, boolean large, 
        boolean updateClient, Map<String, String> cacheMap) {
        
      IModelInternal model = getMe();
      
      // Large and small thumbnails are handled the same way. An older, different file is deleted
      // from disk before the new path is stored, and updateClient clears the whole session cache
      // so every session fetches the image again.
      if (large) {
        String oldPath = model.getModelThumbNailLargePathServerInternal();
  
        // Check if the old path has to be deleted
        if (oldPath != null && !oldPath.equals(pathServer)) {
          File file = new File(oldPath);
          file.delete();
        }
        model.setModelThumbNailLargePathServerInternal(pathServer);
        if (updateClient) {
          cacheMap.clear();
        }
      } else {
        String oldPath = model.getModelThumbNailPathServerInternal();
  
        // Check if the old path has to be deleted
        if (oldPath != null && !oldPath.equals(pathServer)) {
          File file = new File(oldPath);
          file.delete();
        }
        model.setModelThumbNailPathServerInternal(pathServer);
        if (updateClient) {
          cacheMap.clear();
        }
      }
    }

  /**
   * Return the model thumbnail as image path at the client.  
   * @param cacheMap The session cache map for model images
   * 
   * @param large if the large representation should be sent. 
   * @return The image path
   */
  public String getModelThumbNailPathClient(Map<String, String> cacheMap, boolean large) {

    String sessionID = SystemUtil.getCurrentSessionToken();
    String pathClient = cacheMap.get(sessionID);
    // A cached client path is returned when present. Otherwise an existing server file is copied
    // to a new token path and cached. The result is null when there is no server path or file.
    if (pathClient == null) {
      String pathServer = large ?
          getMe().getModelThumbNailLargePathServerInternal() :
            getMe().getModelThumbNailPathServerInternal();

      if (pathServer != null) {
        File tmpFile = new File(pathServer);
        if (tmpFile.exists()) {
          
          String shortPath = FlFileUtil.getFileName(pathServer); 
          pathClient = ImageTokenService.getInstance()
              .createToken(shortPath);
          FileManagerUtil.copyFileToClient(tmpFile, pathClient, getEntityTag(), false);
          cacheMap.put(SystemUtil.getCurrentSessionToken(), pathClient);
        }
      }
    }
    return pathClient;
  }  

  /**
   * Copies a temporary file to be the thumbnail path and store this in the image token service.
   * @param fileName The file to use for the thumbnail.
   */
  public void setThumbNail(String fileName) {
    IModelInternal model = getMe();
    String tag = model.tag();
    
    // The file must exist for this model before any thumbnail path is set up.
    if (!FileManagerUtil.fileExists(fileName, tag)) {
      FlException e = new FlException("File_does_not_exist");
      e.addParameterPair("Path", fileName);
      throw e;
    }
    
    String fileNameExt = FlStringUtil.getExtension(fileName, FlFileTypes.IOType.IMAGE);
    
    // The same image is copied to both paths returned here, then the thumbnails are downloaded to
    // the server.
    String[] res = ModelInternalUtil.setUpThumbnails(model, fileNameExt);
    
    ImageTokenService.getInstance().copyImage(fileName, res[0], tag);
    ImageTokenService.getInstance().copyImage(fileName, res[1], tag);
    
    ModelInternalUtil.downloadThumbNailsToServer(model);
  }

  @Override
  public IParamDatabase getParentDatabase() {
    // The model is the top of the parameter database chain.
    return null;
  }

  @Override
  protected boolean compareAttributes2(final ModelEntity e2,
      AttributesImpl attAdiff, AttributesImpl attBdiff, AttributesImpl attCommon) {
    boolean changed = false;
    
    // Comparison of model
    IModelInternal m1 = getMe();
    
    // Version info in the comparison
    attAdiff.addAttribute("", "", "label", "CDATA", m1.label());
    // Model A's metadata and the comparing version go into attAdiff, and model B's into attCommon,
    // before any difference is tested.
    attAdiff.addAttribute("", "", "creationDate", "CDATA", m1.dateCreated());
    attAdiff.addAttribute("", "", "modificationDate", "CDATA", 
                          m1.dateModified());
    attAdiff.addAttribute("", "", "author", "CDATA", m1.author());
    attAdiff.addAttribute("", "", "modifiedBy", "CDATA", m1.lastModifiedBy());

    attAdiff.addAttribute("", "", "comparedInVersion", "CDATA", FlVersion.currentVersionString());
    
    attCommon.addAttribute("", "", "tag", "CDATA", e2.tag());
    attCommon.addAttribute("", "", "name", "CDATA", e2.label());
    attCommon.addAttribute("", "", "creationDate", "CDATA", e2.dateCreated());
    attCommon.addAttribute("", "", "modificationDate", "CDATA", 
                          e2.dateModified());
    attCommon.addAttribute("", "", "author", "CDATA", e2.author());
    attCommon.addAttribute("", "", "modifiedBy", "CDATA", e2.lastModifiedBy());
    // When the interfaces differ, the comparison stops with only the class names recorded.
    if (hasDifferentInterface(e2)) {
      attAdiff.addAttribute("", "", "class", "CDATA", m1.getClass().getCanonicalName());
      attBdiff.addAttribute("", "", "class", "CDATA", e2.getClass().getCanonicalName());
      return true;
    }
    changed |= compareStringAttribute("comments", m1.comments(), e2.comments(), 
                                      attAdiff, attBdiff, attCommon);
    if (!changed) {
      attAdiff.removeAttribute(attAdiff.getLength() - 1);
      attCommon.removeAttribute(attCommon.getLength() - 1);
    }
    Model model2 = (Model)e2;
    // Unit system, font family, font size and colour theme are compared one by one, and any
    // difference sets the result.
    changed |= compareStringAttribute("baseSystem", m1.baseSystem().tag(), 
                                      model2.baseSystem().tag(), attAdiff, 
                                      attBdiff, attCommon);
    changed |= compareStringAttribute("fontFamily", m1.fontFamily(), 
        model2.fontFamily(), attAdiff, 
        attBdiff, attCommon);
    changed |= compareIntAttribute("fontSize", m1.fontSize(), 
        model2.fontSize(), attAdiff, 
        attBdiff, attCommon);
    changed |= compareStringAttribute("colorTheme", m1.colorTheme(), 
        model2.colorTheme(), attAdiff, 
        attBdiff, attCommon);
      
    // The property labels are appended to attAdiff so that the diff can display the compared
    // attributes.
    PhysicsCompareUtil.addOrAppendStringMap(attAdiff, ModelMethod.propLabels);
    
    return changed;
  }
  
 
}
