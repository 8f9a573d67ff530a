/*
 * Gives a builder node of one AppOperationID its behavior. The property blocks and the allowed
 * child types are both looked up by that id, in AppPropBlocks and ApplicationOperationProvider.
 * Every other member answers with a neutral default. The run hooks do nothing, the run yields the
 * empty result, isValid returns true, and no add-in feature, context operation or default focused
 * widget is offered. Subclasses override only what their node type needs.
 */
package com.zentaria.application.util;

import com.zentaria.model.application.util.AddinInfo;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.operations.BuilderOperation;
import com.zentaria.model.operations.IApplicationOperation;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;

import java.util.List;

/**
 * The operation behind a node of the application builder: its properties come from the blocks of
 * {@link AppPropBlocks} for its operation id, and the node types it holds from the same id.
 */
public class ApplicationOperation extends BuilderOperation<String> implements IApplicationOperation {

	protected final AppOperationID opId;

	public ApplicationOperation(AppOperationID opId) {
		// The same id string fills both constructor arguments of the base operation.
		super(opId.id(), opId.id());
		this.opId = opId;
	}

	@Override
	protected List<? extends IPropBlock> createBlocks(PropFeature feature, String context) {
		// The blocks depend only on this node's id, the feature and the context.
		return AppPropBlocks.createBlocks(this.opId, feature, context);
	}

	@Override
	public IOperationID getIOperationID() {
		return this.opId;
	}

	/**
	 * Returns the same field as getIOperationID, typed as the enum for callers that switch on it.
	 */
	public AppOperationID getAppOperationID() {
		return this.opId;
	}

	/** The entity that the feature stands for; a node stands for itself. */
	public ModelEntity getEntity(PropFeature feature) {
		return feature;
	}

	@Override
	public String[] getAllowedSubOperations() {
		// The child types come from the provider's switch, so changing what a node may hold means
		// changing that switch.
		return ApplicationOperationProvider.getAllowedSubOperations(this.opId);
	}

	@Override
	public String getIdentifierName(PropFeature runner) {
		// The identifier is the runner's tag, which matches the TAGASLABEL identifier type below.
		return runner.tag();
	}

	@Override
	public boolean isSingleton() {
		// Scans SINGLETONS by identity, which is enough for enum constants; an id missing from
		// that array is not a singleton.
		for (AppOperationID id : AppOperationID.SINGLETONS) {
			if (id == this.opId) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void reInitializeThis(PropFeature feature) {
	}

	@Override
	public void preExecuteOperation(Model model, AppFeature application, PropFeature requester, String xmlName) {
	}

	/** A node that runs nothing of its own gives the empty result. */
	@Override
	public ApplicationUtil.MethodResult executeOperation(AppFeature application, Model model, PropFeature requester, String xmlName, Object... args) {
		return ApplicationUtil.MethodResult.getEmtpyResult();
	}

	@Override
	public void postExecuteOperation(Model model, AppFeature application, PropFeature requester, String xmlName) {
	}

	@Override
	public boolean isValid(Model model, AppFeature application, PropFeature requester) {
		return true;
	}

	@Override
	public void addEventHandlers(EventManagerWrapper subscriber, PropFeature runner) {
		super.addEventHandlers(subscriber, runner);
	}

	@Override
	public void refreshTransientData() {
	}

	@Override
	public String[] getContextOperations() {
		return new String[0];
	}

	@Override
	public boolean setupApplicationNodes(Model lModel) {
		// Returns false because a plain node sets up no application nodes of its own.
		return false;
	}

	/** Methods, declarations and form objects are named by their tags, which the code uses. */
	@Override
	public ModelEntity.IdentifierType getIdentifierType() {
		return ModelEntity.IdentifierType.TAGASLABEL;
	}

	@Override
	public AddinInfo.AddinFeature createAddinFeature(PropFeature runner) {
		// A plain node makes no add-in feature, so callers get null here.
		return null;
	}

	@Override
	public boolean skipNameLabelSection(PropFeature runner) {
		return false;
	}

	@Override
	public String getDefaultFocusedWidgetTag(PropFeature runner) {
		return null;
	}

	@Override
	public void postApplyChanges(AppBuilderFeature runner) {
	}

	@Override
	public void finalizeLoadThis(AppBuilderFeature runner) {
	}

	@Override
	protected void handleExtraEvent(EventWrapper event, PropFeature feature) {
	}
}
