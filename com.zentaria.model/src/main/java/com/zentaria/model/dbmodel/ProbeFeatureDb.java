/*
 * Holds the entity for a probe feature node and hands most of its work to two helpers: the
 * ProbeFeatureMethod object that the base class resolves and caches, and the IProbeOperation
 * created from the feature's operation ID. The operation hooks cast getOperation() to
 * IProbeOperation, so they depend on createOperation having stored a probe operation. Probes whose
 * operation ID is in the mass set differ in three ways: their documentation marker, the property
 * that holds their identifier, and whether info contributions are used. A multiphysics
 * contribution list is kept as plain per-instance state.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.applapi.IContributionList;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.data.primitive.LocalSelectionPrim;
import com.zentaria.model.data.primitive.PropValuePrim;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityImage;
import com.zentaria.model.dbimodel.ProbeFeature;
import com.zentaria.model.dbimodel.ProbeFeatureList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.physics.FeatureInfo;
import com.zentaria.model.dbimodel.physics.FeatureInfoList;
import com.zentaria.model.method.ProbeFeatureMethod;
import com.zentaria.model.method.internal.IMultiphysicsContributorSetter;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IProbeOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.ProbeOperationID;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Arrays;

/**
 * The <code>ProbeFeatureDb</code> is the entity of a probe feature.
 */
public class ProbeFeatureDb extends
					PropFeatureDb 
					implements ProbeFeature, IMultiphysicsContributorSetter {
	
	/**
	 * Stays null until setContributionInternal is called; this class only stores it and hands it
	 * back.
	 */
	private IContributionList contributionList;

	public ProbeFeatureDb(Node node) {
		super(node);
	}

	/**
	 * Get's the associated user method object. 
	 * @return the definite type method
	 */
	@Override
	public ProbeFeatureMethod method() {
		// The base lookup maps ProbeFeatureDb to ProbeFeatureMethod in the method package and
		// caches the object for this instance, so the cast matches that lookup.
		return (ProbeFeatureMethod)super.resolveMethod();
	}

	/**
	 * Creates the probe operation for this feature, stores it and initializes it.
	 */
	@Override
	protected IOperation createOperation() {
		// The operation is stored on this feature before initialize(this) runs, so it is already
		// attached while it initializes.
		IOperation op = OperationManager.create(OperationType.PROBE, this.getOperationID());
		this.setOperation(op);
		((IProbeOperation)op).initialize(this);
		return op;
	}

	@Override
	protected PropFeatureListDb getFeatureListDb() {
		// The list entity comes from the node's "feature" child of type ProbeFeatureList.
		return (PropFeatureListDb)this.node.createNode("feature", "ProbeFeatureList").getObjectEntity();
	}
	
	@Override
	public ProbeFeatureList<? extends PropFeature> feature() {
		return (ProbeFeatureList<? extends PropFeature>)getFeature();
	}

	@Override
	public ProbeFeature feature(String tag) {
		// Looks up a child feature by tag, limited to the "probe_feature" type.
		return (ProbeFeature) this.findFeature(tag, "probe_feature");
	}

	/**
	 * Get the image node belonging to this feature, creating it if needed.
	 */
	@Override
	public ModelEntityImage image() {
		// The first call creates the "image" child with operation ID "Probe" and initializes it;
		// later calls return that same child.
		return (ModelEntityImage)getOrCreateChildWithOperation("image", "ModelEntityImage", getEntityImageOperationID());
	}
	
	@Override
	public String getEntityImageOperationID() {
		return "Probe";
	}
	
	/**
	 * Generates result for this feature.
	 */
	@Override
	public void genResult(String type) {
	    // The try-with-resources closes the history handle even if generateResult throws, but
	    // completeLog is reached only on success.
	    try (ModelDbUtil.MethodHandle methodHandle = ModelDbUtil.beginHistoryLog(this, type)) {
	        ((IProbeOperation)this.getOperation()).generateResult(this,type);
	        methodHandle.completeLog();
	    }
	}

	@Override
	public void genBatchResult() {
	    // Do nothing
	}
	
	/**
	 * Registers the operation's event handlers.
	 */
	@Override
	protected void afterInitialize() {
		((IProbeOperation)this.getOperation()).addEventHandlers(new EventManagerWrapper(this), this);
	}
	
	@Override
	public void doHandleEvent(NodeEvent e) {
		// Node events are wrapped before the method object handles them.
		this.method().doHandleEvent(new EventWrapper(e));
	}
	
	/**
	 * Lets the operation finish the initialization after creation.
	 */
	@Override
	protected void postInitialize2() {
		((IProbeOperation)this.getOperation()).postCreateInit(this);
	}

	@Override
	public ISelectionFilter getSelectionFilter(AbstractSelection as) {
		return ((IProbeOperation)this.getOperation()).getSelectionFilter(this);
	} 

	@Override
	public LocalSelection selection(String tag) {
		// The selection is made lazily the first time this property value is asked for one.
		PropValuePrim pv = this.getPropValue(tag);
		LocalSelectionPrim s = (LocalSelectionPrim)pv.getSelection();
		if (s == null) {
			// auto create selection
			getModel().hist().disable();
			try {
				s = new LocalSelectionPrim();
			    pv.setSelection(s);
			    s.initializeSelection();
			}
			finally {
				getModel().hist().enable();
			}
		}
		return s;
	}
	
	/**
	 * Returns the dimension of this feature.
	 */
	@Override
	public int dimension() {
		return this.method().dimension();
	}

	@Override
	protected String docMarkerText() {
		String type = this.getOperationID();
		// With operation ID "X", the marker is "massProp_X" when X is one of the mass IDs, and
		// "probe_X" otherwise.
		if(FlStringUtil.contains(ProbeOperationID.toStrings(ProbeOperationID.getMass()), type)) {
			return "massProp_" + type;		
		} else {
		  return "probe_" + type;
		}
	}
	
	/**
	 * If this feature is enabled for one or more multiphysics coupling, returns the coupling types that this feature may be part of.
	 * @param study feature for which to list contributions
	 * @param eval evaluation context
	 * @return list of multiphysics couplings
	 */
	@Override
	public LicenseRequirement[] multiphysics(final StudyFeature study, final EVAL eval) {
		return this.method().doMultiphysics(study, eval);
	}
	
	@Override
	public boolean muteMultiphysics() {
		// Muted when either the interface default or the method object says so.
		return IMultiphysicsContributorSetter.super.muteMultiphysics() || this.method().doMuteMultiphysics();
	}

	@Override
	public boolean muteMultiphysics(boolean check) {
		return this.method().muteMultiphysics(check);
	}


	@Override
	public boolean ignoreInfoContributions() {
		// True only when the operation ID matches none of the mass IDs, so only mass probes take
		// part in info contributions.
		return !Arrays.stream(ProbeOperationID.getMass()).anyMatch(eid -> eid.getID().equals(this.getOperationID()));
	}

	@Override
	public void resetAxisSettings() {
		((IProbeOperation)getOperation()).doResetAxisSettings(this);
	}

	@Override
	public ProbeFeature create(String option1, String propValueName) {
		try (final ModelDbUtil.MethodHandle methodHandle = ModelDbUtil.beginHistoryLog(this, option1, propValueName)) {
			return methodHandle.completeLog(feature().create(option1, propValueName));
		}
	}

	/**
	 * Assign a value to an index in a vector or matrix property. The coordinate
	 * properties of a domain point probe are handled separately.
	 */
	@Override
	public PropFeature setIndex(String opName, String propName, int value,
			int index) {
		// For a domain point probe, the coords1, coords2 and coords3 entries are set through
		// setIndexedEntryInt. Every other case goes to the superclass.
		if(ProbeOperationID.DOMAINPOINT.toString().equals(getType()) &&
			    FlStringUtil.contains(new String[]{"coords1","coords2","coords3"},opName)) {
			  return setIndexedEntryInt(opName, propName, value, index);
			} else {
			  return super.setIndex(opName, propName, value, index);
			}
	}


	private String initializeProperties() {
		String propertyName;

		// The mass properties probe keeps its identifier in "name"; all other probes use
		// "probename".
		if(ProbeOperationID.MASSPROPERTIES.getID().equals(this.getOperationID())) {
			propertyName = "name";
		}  else {
			propertyName = "probename";
		}
		return propertyName;
	}

	@Override
	public String getIdentifierName() {
	    String propertyName = this.initializeProperties();
	    // Returns null when the identifier property is missing. accessGetIdentifier reads it
	    // without this check.
	    if (this.hasProperty(propertyName))
	        return this.getString(propertyName);
	    return null;	
	}

	@Override
	public String accessGetIdentifier() {
		return this.getString(this.initializeProperties());
	}

	@Override
	public void accessSetIdentifier(final String name) {
		// The name is checked before it is stored. Afterwards a TOUCHED event for this node goes
		// through the root's event manager.
		this.method().checkValidTag(name);
		this.set(this.initializeProperties(), name);
		this.node.getRoot().getEventManager().sendNamedEvent(this.node, NAMED_EVENT.TOUCHED);
	}

	@Override
	public ModelEntity.IdentifierType getIdentifierType() {
		// A mass properties probe always gets NAME. Any other probe gets VARIABLE when it has an
		// identifier property, and otherwise falls back to the superclass result.
		if(ProbeOperationID.MASSPROPERTIES.getID().equals(this.getOperationID())) {
			return ModelEntity.IdentifierType.NAME;
		} else 	if(this.getIdentifierName() != null) {
			return ModelEntity.IdentifierType.VARIABLE;
		}
		return super.getIdentifierType();
		
	}
	
	@Override
	public IApiMigrator.ModelFeature getFeatureType() {
		return IApiMigrator.ModelFeature.PROBE;
	}
	
	@Override
	public boolean supportsEquationView() {
		return this.method().isMass();
	}

	/**
	 * Returns the feature info list, creating it if needed.
	 * 
	 * @return the list
	 */
	@Override
	public FeatureInfoList<FeatureInfo> getFeatureInfo() {
		// The "featureInfo" child is created on the first call. getFeatureInfoGen returns null
		// instead of creating it.
		return (FeatureInfoList<FeatureInfo>)this.getOrCreateChild("featureInfo", "FeatureInfoList");
	}
	
	@Override
	public FeatureInfoList<? extends FeatureInfo> getFeatureInfoGen(){
		Node featureNode = this.node.getChild("featureInfo");
	    if(featureNode != null) {
	      return (FeatureInfoList<? extends FeatureInfo>)featureNode.getObjectEntity();
	    } else {
	      return null;
	    }
	 }
	@Override
	public void setContributionInternal(IContributionList contributrion2) {
		this.contributionList = contributrion2;
	}

	@Override
	public IContributionList getContributionInternal() {
		return this.contributionList;
	}
}
