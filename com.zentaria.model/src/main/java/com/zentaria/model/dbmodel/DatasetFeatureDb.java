/*
 * Backs a dataset feature held on a Node. Most queries about solutions, parameters, selections and
 * naming are forwarded to the DatasetFeatureMethod returned by resolveMethod, while the
 * showSelection flag is read and written directly on the node. Calls that change state are wrapped
 * in a history-log handle from ModelDbUtil.beginHistoryLog, closed by try-with-resources, and
 * completeLog is reached only when the work returns normally. The calls run, createMesh and
 * initializeLocalModel first offer the work to ModelDbUtil.runClusterOperation and do it locally
 * only when that result is empty. createOperation builds a DATASET operation and attaches it with
 * setOperation before initializing it.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.DatasetFeature;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntityImage;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.SOL_ANALYSIS_TYPES;
import com.zentaria.model.dbimodel.SolutionInfo;
import com.zentaria.model.method.DatasetFeatureMethod;
import com.zentaria.model.operations.IDatasetOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.OperationIDUtil;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.nativemph.geom.SelectionSerializable;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.util.api.IApiMigrator;

public class DatasetFeatureDb extends ResultBaseFeatureDb implements DatasetFeature {

	public DatasetFeatureDb(Node node) {
		super(node);
	}

	@Override
	public DatasetFeatureMethod method() {
		return (DatasetFeatureMethod) resolveMethod();
	}

	@Override
	public IDatasetOperation getOperation() {
		return (IDatasetOperation) super.getOperation();
	}

	@Override
	public boolean isShowSelection() {	
		// The stored value is unboxed, so if dGet yields null this throws NullPointerException.
		return (Boolean) node.dGet("showSelection");
	}

	@Override
	public void setShowSelection(boolean showSelection) {		
		node.dSet("showSelection", showSelection);
	}

	@Override
	public DatasetFeature feature(String tag) {
		// The lookup is limited to the "dataset_feature" kind passed to findFeature.
		return (DatasetFeature) findFeature(tag, "dataset_feature");		
	}

	@Override
	public boolean hasOuterSolnum() {
		return method().hasOuterSolnum();
	}

	@Override
	public SOL_ANALYSIS_TYPES getAnalysisType() {
		return method().getAnalysisType();
	}

	@Override
	public String getSolEigenfreqDescr(int n) {
		return method().getSolEigenfreqDescr(n);
	}

	@Override
	public String[] getSolEigenfreqTransform(int n) {
		return method().getSolEigenfreqTransform(n);
	}

	@Override
	public String[] getSolPNames(int n) {
		return method().getSolPNames(n);
	}

	@Override
	public String[] getSolPUnits(int n) {
		return method().getSolPUnits(n);
	}

	@Override
	public String getSolTimeDescr(int n) {
		return method().getSolTimeDescr(n);
	}

	@Override
	public String[] getSolnumDescriptions(int n) {
		return method().getSolnumDescriptions(n);
	}

	@Override
	public String[] getSolnumDescriptionsNonUnique(int n) {
		return method().getSolnumDescriptionsNonUnique(n);
	}

	@Override
	public void run() {
		final ModelDbUtil.ModelCallResult rClu = ModelDbUtil.runClusterOperation(this);
		// When the cluster call returns a non-empty result, run returns at once: neither the
		// method's run nor a history entry happens locally.
		if (!rClu.isEmpty()) return;
		// An exception from method().run() skips completeLog, and the handle is still closed by
		// try-with-resources.
		try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this)) {
			method().run();
			mh.completeLog();
		}
	}

	@Override
	public ModelEntityImage image() {
		// The "image" child is created on first access with a "DataSet" operation and reused
		// afterwards.
		return (ModelEntityImage) getOrCreateChildWithOperation("image", "ModelEntityImage",  "DataSet");
	}

	@Override
	public double[] getSolTListReal(int n) {
		return method().getSolTListReal(n);
	}

	@Override
	public double[] getSolTListImag(int n) {
		return method().getSolTListImag(n);
	}

	@Override
	public void createDeformedConfig(String param1, String param2) {		
		// The same arguments given to this method are also passed to beginHistoryLog.
		try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, param1, param2)) {
			method().createDeformedConfig(param1, param2);
			mh.completeLog();
		}		
	}
	
	@Override
	public void createMeshPart(String param1, String param2, String param3, String param4) {
		try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, param1, param2, param3, param4)) {
			method().createMeshPart(param1, param2, param3, param4);
			mh.completeLog();
		}		
	}
	

	@Override
	public String getEvalExpression(String param1) {		
		return method().getEvalExpression(param1);
	}


	@Override
	public String getSolParamDescr(boolean sol, int param1) {		
		return method().getSolParamDescr(sol, param1);
	}


	@Override
	public String[] getSolLoadCase(int n) {		
		return method().getSolLoadCase(n);
	}


	@Override
	public SolutionInfo getSolInfo() {		
		return method().getSolInfo();
	}

	@Override
	protected String docMarkerText() {
		// The prefix is joined to the operation ID. For example, an ID of "dset1" gives
		// "dataset_dset1".
		return "dataset_" + getOperationID();
	}

	@Override
	protected PropFeatureListDb getFeatureListDb() {
		// The feature list lives in a child named "feature" of type DatasetFeatureList, created if
		// absent.
		return (PropFeatureListDb) getOrCreateChild("feature", "DatasetFeatureList");

	}

	@Override
	public PropFeatureList<? extends PropFeature> feature() {
		return getFeature();
	}	
	
	@Override
	protected IOperation createOperation() {
		IOperation op = OperationManager.create(OperationType.DATASET, getOperationID());
		// The operation is attached before initialize runs, so it is already set on this feature
		// while it initializes. initialize receives this feature, the parent found by
		// OperationIDUtil.getParentFeature, and -1.
		setOperation(op);
		((IDatasetOperation) op).initialize(this, OperationIDUtil.getParentFeature(this, null), -1);
		return op;
	}

	@Override
	public ISelectionFilter getSelectionFilter(AbstractSelection as) {
		return method().getSelectionFilter(as);
	}

	@Override
	void appendExtraKey(StringBuilder sb) {
		// The method's additional key data is appended to the key being built.
		sb.append(method().getAdditionalKeyData());
	}

	@Override
	public void setResetStringProp(PropFeature pb, String propName) {
		method().setResetStringProp(pb, propName);

	}

	@SuppressWarnings("unchecked")
	@Override
	public DatasetFeature create(String tag, String name) {
		try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, tag, name)) {
			// The newly created feature is passed through completeLog, and its return value, cast
			// to DatasetFeature, is what create returns.
			return (DatasetFeature) mh.completeLog(feature().create(tag, name));
		}		
	}

	@Override
	public String getReferenceBasedName() {
		return method().doGetReferenceBasedName();
	}

	@Override
	public void labelTouch() {
		// A removed node gets no event. Otherwise LABEL_TOUCHED is sent through the root's event
		// manager.
		if (!node.isRemoved()) {
			node.getRoot().getEventManager().sendNamedEvent(node, NAMED_EVENT.LABEL_TOUCHED);
		}
	}

	@Override
	public IApiMigrator.ModelFeature getFeatureType() {
        return IApiMigrator.ModelFeature.DATASET;
	}

	@Override
	public String getIdentifierName() {
		return method().doGetIdentifierName();
	}
	
	@Override
	public void refresh() {		
		try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this)) {
			getOperation().refresh(this);
			mh.completeLog();
		}		
	}

	@Override
	public boolean hasMpfParams(int outerSolnum) {
		return method().hasMpfParams(outerSolnum);
	}

	@Override
	public Mesh createMesh(int outerSolnum) {
		ModelDbUtil.ModelCallResult rClu = ModelDbUtil.runClusterOperation(this, outerSolnum);
		// An empty cluster result means the mesh is built locally. Otherwise the cluster's value
		// is cast to Mesh and returned. No history log is written on either path.
		if (rClu.isEmpty()) {
			return method().createMesh(outerSolnum);	
		} else {
			return (Mesh) rClu.getValue();
		}
	}

	@Override
	public String getMeshPartSourceGeometry() {
		return method().getMeshPartSourceGeometry();
	}

	@Override
	public SelectionSerializable[] getSelections() {
		return method().getSelections();
	}

	@Override
	public void initializeLocalModel(boolean clone) {
		ModelDbUtil.ModelCallResult rClu = ModelDbUtil.runClusterOperation(this, clone);
		// The local initialization runs only when the cluster result is empty. Unlike run, no
		// history entry is logged.
		if (rClu.isEmpty()) {
			method().initializeLocalModel(clone);	
		}
	}

	@Override
	public boolean supportClipBoardCopy() {
		return false;
	}
	
	@Override
	protected void transferObjectOnClusterNodesThis(Model targetModel) {
		super.transferObjectOnClusterNodesThis(targetModel);
		final Node m = targetModel.getNode();
		// After the base transfer, the target model is searched at this node's model path. Only a
		// DatasetFeature found there has its operation asked to transfer, given that target
		// feature and this one.
		final Node refdN =m.getRoot().parseRef(node.getModelPath());
		if(refdN != null && refdN.getObjectEntity() instanceof DatasetFeature) {
			final DatasetFeature refD = (DatasetFeature)refdN.getObjectEntity();
			refD.getOperation().transferObjectOnClusterNodes(refD, this);
		}
	}	

}
