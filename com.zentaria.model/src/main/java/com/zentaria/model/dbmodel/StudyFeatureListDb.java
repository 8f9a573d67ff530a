/*
 * List of study features. Creating a feature migrates the requested operation name, builds a
 * StudyFeature child node, and gives it an Analysis match tag equal to its tag. The method object
 * then post-processes the feature, and finally the node's initialized event fires. Public create
 * and move calls are wrapped in history log handles, and both the list operation type and the
 * allowed operations come from the ANALYSIS type.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelTags;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.StudyFeatureList;
import com.zentaria.model.method.StudyFeatureListMethod;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.api.FeatureNameMigrator;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.exceptions.FlException;

public class StudyFeatureListDb extends PropFeatureListDb<StudyFeature> implements StudyFeatureList<StudyFeature> {
   
	protected StudyFeatureListDb(Node node) {
		super(node);
	}
	
	@Override
	public StudyFeatureListMethod method() {
		return (StudyFeatureListMethod) resolveMethod();
	}

	@Override
  	public StudyFeature createPropFeatureInstance(String tag, String feature) {
		// The feature name is passed through FeatureNameMigrator for this feature type before the
		// node is created.
		feature = FeatureNameMigrator.getInstance().migrateName(getFeatureType(), feature);
		return (StudyFeature)node.createNode(tag, "StudyFeature", feature).getObjectEntity();
  	}

	@Override
	public void move(String tag, int move) {
		try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, move)) {
			method().doMove(tag, move);
			handle.completeLog();
		}
	}
	
	@Override
	protected OperationType getListOperationType() {
 		return OperationType.ANALYSIS;
 	}

	@Override
	public String[] getAllowedOperations() {
		return OperationManager.getAllowedSequenceOperations(OperationType.ANALYSIS, this);
	}
	
	@Override
	protected String docMarkerText() {
		return "StudyFeatureList";
	}

	@Override
	public StudyFeature create(String tag, String operation) {
		try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, operation)) {
			return handle.completeLog(createFeatureDb(tag, operation));
		}
	}
	
	/**
	 * Shared by create and the createFeature override, so features created through superclass code
	 * also get the match tag and the post-creation step.
	 */
	protected StudyFeature createFeatureDb(String tag, String operation) {
		operation = FeatureNameMigrator.getInstance().migrateName(getFeatureType(), operation);
		StudyFeature feature = (StudyFeature)super.createFeature(tag, operation);
		feature.addmatchtag(ModelTags.Analysis.name(), tag);	
		feature.getmatchtag(ModelTags.Analysis.name());
		method().doCreatePost(tag, operation, feature);
		// The initialized event is sent last, after tagging and post-creation processing.
		feature.getNode().sendInitializedEvent();
		return feature;
	}
	
	@Override
	public StudyFeature resolveFeatureToCopy(String[] path, Model model) {
		// The path must be exactly {studyTag, featureTag}, e.g. {std1, stat}; any other length
		// fails.
		if (path.length != 2)
			throw new FlException("Found_no_feature_to_copy");
		return model.study(path[0]).feature(path[1]);
	}

	@Override
	public IApiMigrator.ModelFeature getFeatureType() {
		return IApiMigrator.ModelFeature.F;
	}

	@Override
	protected PropFeature createFeature(String tag, String operation) {
		return createFeatureDb(tag, operation);
	}

}
