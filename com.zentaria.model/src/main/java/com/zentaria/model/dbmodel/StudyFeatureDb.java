/*
 * Database-backed study feature that either reads and writes named properties on its node or
 * delegates to the StudyFeatureMethod returned by resolveMethod(). Mutating calls such as the
 * two-argument activate and discretization are wrapped in a history log handle. Lifecycle hooks
 * bind that method object to the node: event handlers are added after initialization and removed
 * before disposal, and an analysis operation is created for the feature's operation ID and
 * initialized with this feature. Two flags, moving and multiphysicsRunning, are raised only while
 * doMove and multiphysics run, and are read by isMoving and muteMultiphysics. Analysis match tags
 * are composed from the container's container's single Analysis tag plus this feature's tag.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.IContributionList;
import com.zentaria.model.automodeling.AutoSolverProvider;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.data.primitive.LocalSelectionPrim;
import com.zentaria.model.data.primitive.PropValuePrim;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.MatchTagContainer;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelTags;
import com.zentaria.model.dbimodel.MultigridLevel;
import com.zentaria.model.dbimodel.MultigridLevelList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.StudyFeatureList;
import com.zentaria.model.method.StudyFeatureMethod;
import com.zentaria.model.method.internal.MultiphysicsContributorInternal;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.MultiphysicsException;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.exceptions.FlException;

import java.util.List;

@SuppressWarnings("unchecked")
public class StudyFeatureDb extends PropFeatureDb implements StudyFeature, MultiphysicsContributorInternal {
	
	/**
	 * True only while doMove is executing; it is reset in a finally block, so an exception from
	 * the superclass move cannot leave it set.
	 */
	boolean moving;

	{
		//default
		moving = false;
	}

	@Override
	public boolean loadFile(String file) {
		// Stores the file name in the loadFile property only when the feature defines one;
		// otherwise returns false and leaves the node unchanged, so callers can tell whether
		// loading is supported.
		if (hasProperty("loadFile")) {
			set("loadFile", file);
			return true;
		}
		return false;
	}
	
	@Override
	public boolean saveFile(String file) {
		// Same pattern as loadFile, using the saveFile property.
		if (hasProperty("saveFile")) {
			set("saveFile", file);
			return true;
		}
		return false;
	}
	
	public StudyFeatureDb(Node node) {
		super(node);
	}

	@Override
	public StudyFeatureMethod method() {
		// The resolved method object is cast without a check, so it must be a StudyFeatureMethod
		// for every node of this type; most members below depend on it.
		return (StudyFeatureMethod) resolveMethod();
	}

	@Override
	public boolean muteMultiphysics() {
		// Returns true when the inherited default already mutes; otherwise it returns true only
		// while multiphysics() on this feature is in progress, as reported by
		// initializeProperties.
		if (!MultiphysicsContributorInternal.super.muteMultiphysics()) {
			if (!initializeProperties()) return false;
		}
		return true;
	}
	
    /**
     * Set by multiphysics() for the span of its call and cleared in its finally block.
     */
    private boolean multiphysicsRunning = false;
	private boolean initializeProperties() {
		return multiphysicsRunning;
	}

	@Override
	public MultigridLevelList getMglevel() {
      // Fetches the child tagged mglevel, creating it as a MultigridLevelList when absent.
      return (MultigridLevelList)getOrCreateChild("mglevel", "MultigridLevelList");
  }

	@Override
	public com.zentaria.util.api.IApiMigrator.ModelFeature getFeatureType() {
		return com.zentaria.util.api.IApiMigrator.ModelFeature.F;
	}
	
	@Override
	@PrimitiveModelEntity.MethodDoc(doc="Returns the study type", ret="Study type",	type=PrimitiveModelEntity.MethodType.READ)
	public String type() {
		// The study type is the operation ID the feature was created with.
		return getOperationID();
	}
	
	@Override
	public String mesh(String mesh) {
		return method().doMesh(mesh);
	}

	@Override
	public StudyFeature mesh(String mesh, String solverConfig) {
		return method().doMesh(mesh, solverConfig);
	}

	@Override
	public MultigridLevelList<?> mglevel() {
		return method().doMglevel();
	}
	
	@Override
	public MultigridLevel mglevel(String level) {
		return method().doMglevel(level);
	}
	
	@Override
	public StudyFeature activate(String unit, boolean actStatus) {
		// The log is opened with the arguments and completed with the result, and
		// try-with-resources closes the handle even if doActivate throws.
		try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, unit, actStatus)) {
			return handle.completeLog(method().doActivate(unit, actStatus));
		}
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public StudyFeatureList<? extends PropFeature> feature() {
		return (StudyFeatureList<? extends PropFeature>) getFeature();
	}

	@Override
	public StudyFeature feature(String tag) {
		// Looks the tag up in this feature's own child feature list, with study_feature as the
		// entity kind.
		return (StudyFeature) findEntity(feature(), tag, "study_feature");
	}

	@Override
	public boolean activate(String unit) {
		// Unlike the two-argument overload, this query opens no history log.
		return method().doActivate(unit);
	}
	
	@Override
	public StudyFeature discretization(String discretization, String level) {
		try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, discretization, level)) {
			return handle.completeLog(method().doDiscretization(discretization, level));
		}
	}
	
	@Override
	public String discretization(String discretization) {
		return method().doDiscretization(discretization);
	}
	
	@Override
	public boolean contributesPhysics() {
		return method().contributesPhysics();
	}
	
	@Override
	public AutoSolverProvider getSolverSuggestions() {
		return method().doGetSolverSuggestions();
	}
	
	@Override
	public StudyFeature getNotStudyFeature() {
		return method().doGetNotStudyFeature();
	}
	
	@Override
	protected IOperation createOperation() {
		// Stores the operation on the feature before initializing it with this feature; the cast
		// assumes the ANALYSIS type always yields an IAnalysisOperation.
		IOperation oper = OperationManager.create(OperationType.ANALYSIS, getOperationID());
		this.setOperation(oper);
		((IAnalysisOperation)oper).initialize(this);
		return oper;
	}
	
	@Override
	protected PropFeatureListDb getFeatureListDb() {
		// Child features live under a node tagged feature of type StudyFeatureList.
		return (PropFeatureListDb)node.createNode("feature", "StudyFeatureList").getObjectEntity();
	}
	
	@Override
	protected void afterInitialize() {
		method().addEventHandlers();
	}
	
	@Override
	public void doHandleEvent(NodeEvent evt) {
		// Node events are wrapped in an EventWrapper before the method object handles them.
		method().doHandleEvent(new EventWrapper(evt));
	}
	
	@Override
	protected void postInitialize2() {
		method().postCreateInit();
	}

	@Override
	protected void postLoadInitializeThis(boolean unserialized) {	
		super.postLoadInitializeThis(unserialized);
	}

	@Override
	public void disposeThis() {
		// Handlers added in afterInitialize are removed before the superclass disposal runs.
		method().disposeEventHandlers();
		super.disposeThis();
	}
	
	@Override
	protected String docMarkerText() {
		return method().doDocMarker();
	}
	
	@Override
	public LicenseRequirement[] multiphysics(StudyFeature study, EVAL eval) {
		// Inactive features contribute nothing and get an empty array. For active ones the flag is
		// raised around doMultiphysics, so muteMultiphysics reports true during the call. A
		// MultiphysicsException is recorded in the model's physics variable data instead of being
		// propagated, and the empty array is returned.
		if (isActive()) {
			try {
				multiphysicsRunning = true;
				List<LicenseRequirement> requirements = method().doMultiphysics(study, eval);
				// The array is sized exactly to the list, e.g. three requirements give a length-3
				// array.
				return requirements.toArray(new LicenseRequirement[requirements.size()]);
			}
			catch (MultiphysicsException e) {
				getModel().physics().getVarData().addException(e);
			}
			finally {
				multiphysicsRunning = false;
			}
		}
		return new LicenseRequirement[0];
	}

	@Override
	public ModelEntityTagDb getStudy() {
		return super.getStudy();
	}

	@Override
	public final ModelEntity addmatchtag(String type, String tag) {
		return super.addmatchtag(type, tag);
	}
	
	@Override
	public final ModelEntity setmatchtag(String type, String[] tags) {
		return super.setmatchtag(type, tags);
	}
	
	@Override
	public ModelEntityTagDb getMatchTag(String type) {
  		ModelEntityTagDb tag = super.getMatchTag(type);
  		// For the Analysis type the value is rebuilt on every call as parentTag/featureTag, where
  		// parentTag is the single Analysis match tag of the container's container; e.g. parent
  		// std1 and feature tag stat give std1/stat.
  		if (type.equals(ModelTags.Analysis.name())) {
  			StringBuilder sb = new StringBuilder();
  			String [] oldAnalysis = ((MatchTagContainer)getContainer().getContainer()).getmatchtag(ModelTags.Analysis.name());
  			// Exactly one parent Analysis tag is required; none or several raise an internal
  			// error.
  			if (oldAnalysis == null || oldAnalysis.length != 1)
  				throw new FlException("Internal_error_in_analysis_feature_configuration");
  			sb.append(oldAnalysis[0]).append("/").append(tag());
  			// When no Analysis tag exists yet, it is created with the composed value and then
  			// fetched again; otherwise the existing tag's values are replaced.
  			if (tag == null) {
  				super.setmatchtag(type, new String [] {sb.toString()});
  				tag = super.getMatchTag(type);
  			}
  			else {
  				tag.setValues(new String [] {sb.toString()});
  			}
  		}
 		return tag;
  	}

	@Override
	public final String[] getmatchtag(String type) {
		return super.getmatchtag(type);
	}

	@Override
	public final String[] matchtags() {
		return super.matchtags();
	}
	
	@Override
	public final boolean match(MatchTagContainer tags) {
		return super.match(tags);
	}

	@Override
	public final boolean match(String type, String tag) {
		return super.match(type, tag);
	}

	@Override
	public void touch() {
		// The named event is sent only for a node that is still in the tree; a removed node sends
		// nothing.
		if (!node.isRemoved()) { 
			node.getRoot().getEventManager().sendNamedEvent(node, NAMED_EVENT.TOUCHED);
		}
	}

	@Override
	public void requestRedraw() {
		if (!node.isRemoved()) { 
			node.getRoot().getEventManager().sendNamedEvent(node, NAMED_EVENT.REDRAW_REQUESTED);
		}
	}
	
	@Override
	public String getReferenceBasedName() {
		return method().doGetReferenceBasedName();
	}
	
	@Override
	public LicenseRequirement[] getRequiredLicenses(boolean minimum) {
		return method().getRequiredLicenses(minimum);
	}
	
	/**
	 * Contribution list for the multiphysics contributor interface, stored and returned as-is by
	 * the two accessors below; null until set.
	 */
	private IContributionList contributionList;
	
	@Override
	public void setContributionInternal(IContributionList contribution) {
		this.contributionList = contribution;
	}
	
	@Override
	public IContributionList getContributionInternal() {
		return contributionList;
	}

	@Override
	public IApplPostInfo getPostInfo() {
		return method().getPostInfo();
	}
	
	/**
	 * After loading, the analysis operation is finalized with the version the model was saved in,
	 * so getOperation must already return an IAnalysisOperation.
	 */
	@Override
	protected void finalizeLoadThis2() {
		((IAnalysisOperation)getOperation()).finalizeLoad(getModel().getSavedInVersion());
	}
	
	@Override
	public boolean isDeactivatable() {
		return method().isDeactivatable();
	}

	@Override
	protected void doMove(String unit, int[] indexes, int move) {
	   try {
	 	  moving = true;
	 	  super.doMove(unit, indexes, move);
	   } finally {
		  moving = false;
	   }
	}

	@Override
	public boolean isMoving() {
		return moving;
	}
	
	@Override
	public void setupAnalysisCase() {
		method().setupAnalysisCase();
	}
	
	@Override
	public boolean revertAnalysisCase() {
		return method().revertAnalysisCase();
	}

	/**
	* Returns the analysis case status for the given entity
	* @param path An analysis case entity
	* @return the analysis case status
	*/
	@Override
	public AnalysisCaseStatus getAnalysisCaseStatus(ModelEntity path) {
		return method().getAnalysisCaseStatus(path);
	}
	
	@Override
	public LocalSelection selection(String var) {
		return doSelection(var);
	}
	
	@Override
	public LocalSelection doSelection(String var) {
		// Reuses the selection that the method object finds on the property. Otherwise it creates
		// a new local selection, attaches it and initializes it with model history disabled, so
		// these steps are not recorded in the history. History is re-enabled in finally even if
		// initialization fails.
		PropValuePrim prop = getPropValue(var);
		LocalSelectionPrim selection = (LocalSelectionPrim)method().checkSelection(prop);
      if (selection == null) {
      	getModel().hist().disable();
      	try {
      		selection = new LocalSelectionPrim();
           	prop.setSelection(selection);
           	selection.initializeSelection();
      	} finally {
      		getModel().hist().enable();
      	}
      }
      return selection;
	}
	
	@Override
	public ISelectionFilter getSelectionFilter(AbstractSelection selection) {
		// Delegates to the analysis operation, passing this feature.
		return ((IAnalysisOperation)getOperation()).getSelectionFilter(this);
	}

}
