/*
 * A coupling feature stored on a Node, which hands most of its behavior to the CplMethod returned
 * by method(). Its sub-features live in a "feature" child node of type "CplList", and its image
 * lives in an "image" child created on demand. Named selections are attached lazily to property
 * values, with model history switched off while they are created. During initialization,
 * postInitialize2 runs the method's post-create setup and afterInitialize registers its event
 * handlers. Node events reach the method wrapped in an EventWrapper.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.applapi.IContributionList;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.primitive.XDLocalSelectionPrim;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.data.primitive.LocalSelectionPrim;
import com.zentaria.model.data.primitive.PropValuePrim;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.Cpl;
import com.zentaria.model.dbimodel.CplList;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityImage;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.method.CplMethod;
import com.zentaria.model.method.internal.IAbstractSelectionInternal;
import com.zentaria.model.method.internal.MultiphysicsContributorInternal;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.cpl.ICplOperation;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.method.internal.ILocalSelectionInternal;

public class CplDb extends PropFeatureDb implements Cpl, MultiphysicsContributorInternal {

	@Override
	protected PropFeatureListDb<?> getFeatureListDb() {
		// The list comes from createCplList, which asks the node for a "feature" child of type
		// "CplList".
		return createCplList();
	}
	
	/**
	 * Set from outside through setContributionInternal and null until then; this class only stores
	 * it and returns it.
	 */
	private IContributionList contributionList;

	@Override
	public void setContributionInternal(IContributionList contributionList) {
		this.contributionList = contributionList;
	}
	
	@Override
	public IContributionList getContributionInternal() {
		return contributionList;
	}		
	
	@Override
	public CplMethod method() {
		return (CplMethod) super.method();
	}

	@Override
	public ISelectionFilter getSelectionFilter(AbstractSelection aLocalSelection) {
		// The filter depends only on the geometry sequence from the method; the selection argument
		// is not used.
		return method().getSelectionFilter(getGeom());
	}	

	public CplDb(Node node) {
		super(node);
	}

	@Override
	protected IOperation createOperation() {
		// The operation is created by type and this feature's operation ID. It is stored on the
		// entity before initialize(this) is called on it.
		final ICplOperation operation = (ICplOperation) OperationManager.create(OperationType.COUPLING,
				this.getOperationID());
		setOperation(operation);
		operation.initialize(this);
		return operation;
	}
	
	protected CplListDb createCplList() {
		return (CplListDb) node.createNode("feature", "CplList").getObjectEntity();
	}	

	// MODELENTITYWITHIMAGE interface
	@Override
	public ModelEntityImage image() {
		// The image child is fetched or created with the "ComponentCoupling" operation ID given
		// below.
		return (ModelEntityImage) getOrCreateChildWithOperation("image", "ModelEntityImage", getEntityImageOperationID());
	}
	@Override
	public String getEntityImageOperationID() {
		return "ComponentCoupling";
	}
	
	// Feature interface
	@Override
	public CplList feature() {
		return (CplList) getFeature();
	}
	@Override
	public Cpl feature(String tag) {
		// Looks up a sub-feature by tag, using the "cpl_feature" kind.
		return (Cpl) findFeature(tag, "cpl_feature");
	}

	@Override
	public LocalSelection selection(String tag) {
		return newNamedApiGetSet(tag);
	}

	protected LocalSelection newNamedApiGetSet(String tag) {
        // Find a property with given name
        PropValuePrim p = getPropValue(tag);
 
        // First call, set an empty selection. Otherwise return existing selection
        LocalSelection localSelectionPrim = (LocalSelection) p.getSelection();
        // Only the first call for a tag creates a selection. Later calls return the one already
        // stored on the property value.
        if (localSelectionPrim == null) {
            try {
            	// History is off while the empty selection is created and set. The finally block
            	// turns it back on even if initialization throws.
            	getModel().hist().disable();
	    	    localSelectionPrim = new LocalSelectionPrim();
	    	    p.setSelection(localSelectionPrim);
				((IAbstractSelectionInternal)localSelectionPrim).initializeSelection();
            } finally {
            	getModel().hist().enable();
            }
        } 
        return localSelectionPrim;
	}

	@Override
	protected AbstractSelection doSelection(String tag) {
		return newNamedApiGetSet(tag);
	}
	
	@Override
	public GeomSequence getGeom() {
		return method().getGeom();
	}


	@Override
	public void setType(String type) {
		node.dSet("type", type);
	}


	@Override
	public String type() {
		return (String) node.dGet("type");
	}


	@Override
	protected void postInitialize2() {
		method().postCreateInit();
	}
	
	@Override
	protected void afterInitialize() {
		method().addEventHandlers();
	}
	
	@Override
	public void doHandleEvent(NodeEvent event) {
		method().handleEvent(new EventWrapper(event));
	}	
	
	@Override
	public String accessGetIdentifier() {
		return method().accessGetIdentifier();
	}
	
	/**
	 * touch() follows the identifier change so that a TOUCHED named event is sent for this node.
	 */
	@Override
	public void accessSetIdentifier(String name) {
		method().accessSetIdentifier(name);
		touch();
	}
	
	@Override
	public String getIdentifierName() {
		return accessGetIdentifier();
	}
	
	@Override
	public ModelEntity.IdentifierType getIdentifierType() {
		// The identifier is reported as an OPERATOR only when the container's own container is the
		// Model. In every other case the superclass decides.
		PrimitiveModelEntity c = getContainer();
		if (c!=null && c.getContainer() instanceof Model) {
			return ModelEntity.IdentifierType.OPERATOR;
		}
		return super.getIdentifierType();
	}
	
	@Override
	protected String docMarkerText() {
		return method().doDocMarker();
	}

	@Override
	public Cpl create(String name, String label) {
		// The try-with-resources closes the history handle even if creation throws. completeLog
		// returns the created feature.
		try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, name, label)) {
			return handle.completeLog(feature().create(name, label));
		}
	}
	
	public void touch() {
        // Make sure that an event is sent
        node.getRoot().getEventManager().sendNamedEvent(node, NAMED_EVENT.TOUCHED);
    }

	@Override
	public LicenseRequirement[] multiphysics(StudyFeature studyFeature, EVAL lastEval) {
		return method().multiphysics(studyFeature, lastEval);
	}

	// The selection of this feature spans extra dimensions too, as its API says (XDLocalSelection).
	@Override
	protected ILocalSelectionInternal createLocalSelection() {
		return new XDLocalSelectionPrim();
	}
}
