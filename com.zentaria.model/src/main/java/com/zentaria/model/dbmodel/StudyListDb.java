/*
 * List of studies in the model. New members are created as Study nodes, given an Analysis match
 * tag equal to their own tag and flagged NODEACTIVATE, and each added study has its feature list
 * accessed. Removing a study first removes its solver sequences and batch jobs from the model-wide
 * lists. It then clears adaptive meshes, solutions, shapes and labeled items tied to its features,
 * and only after that removes the node and updates tags. createReset walks this list and resets
 * each study against the template's study with the same tag.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.analysis.StudyFeatureID;
import com.zentaria.model.applapi.IMultiphysicsItem;
import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.BatchFeature;
import com.zentaria.model.dbimodel.BatchFeatureList;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelTags;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbimodel.SolverSequenceList;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.StudyList;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked","rawtypes"})
public class StudyListDb extends GenericModelEntityListDb<Study> implements StudyList<Study> {
	
	protected StudyListDb(Node node) {
		super(node);
	}
	
	@Override
	public void createReset(StudyList template, boolean chained) {
		createResetCommon(template, chained);
		for (Study songTemplate : this) {
			// An existing template study with the same tag is reused; otherwise one is created in
			// the template.
			Study songCreator = template.hasTag(songTemplate.tag()) ?  (Study)template.get(songTemplate.tag()) : null;
			if (songCreator == null)
				songCreator = template.create(songTemplate.tag());
			songTemplate.createReset(songCreator, chained);
		}	
	}

	@Override
	public Study createListMemberInstance(String tag) {
		StudyDb study = ((StudyDb)node.createNode(tag, "Study").getObjectEntity());
		study.addmatchtag(ModelTags.Analysis.name(), tag);	
		study.addFlag(ModelEntity.Flags.NODEACTIVATE);
		return study;
	}

	@Override
	protected void onEntityAdded(Study t) {
		// Accesses the feature list of each newly added study; the returned value is discarded.
		t.feature();
	}
	
	@Override
	protected String docMarkerText() {
		return "StudyList";
	}
	
	@Override
	public void internalRemove(String tag) {
		Node node = this.node.getChild(tag);
		if (node != null) {
			ModelEntityDb entity = (ModelEntityDb)node.getObjectEntity();
			// Non-removable entities abort before any cleanup, reporting the entity name and tag,
			// e.g. "Study (std1)".
			if (!entity.isRemovable()) {
				FlException e = new FlException("Object_cannot_be_removed");
				e.addParameterPair("Feature", entity.name()+" ("+tag+")");
				throw e;
			}
			Study s = null;
			if (entity instanceof Study)
				s = (Study)node.getObjectEntity();
			if (s != null) {
				SolverSequenceList sol = getModel().sol();
				// Solvers and jobs are copied into new lists, so the removal loops iterate over a
				// snapshot rather than the study's own collections.
				List<SolverSequence> solvers = new ArrayList<>();
				solvers.addAll(s.getSolvers());
				for (SolverSequence sequence : solvers)
					sol.remove(sequence.tag());
				BatchFeatureList bat = getModel().batch().getFeature();
				List<BatchFeature> jobs = new ArrayList<>();
				jobs.addAll(s.getJobs());
				for (BatchFeature job : jobs)
					bat.remove(job.tag());
				for (PropFeature f : s.feature()) {
					// Sensitivity or optimization features also have their labeled items and ODE
					// entries removed.
					if (StudyFeatureID.isSensOrOptID(f.getOperationID())) {
						ModelInternalUtil.removeLabeledItems(getModel(), f);
						ModelInternalUtil.removeOdeFromOptOrSens(getModel(), f);
					}
					ModelInternalUtil.clearAdapMeshes(getModel(), f, true);
					ModelInternalUtil.clearAdapSolutions(getModel(), f, true);
					ModelInternalUtil.removeAdapShapes(getModel(), f);
					IOperation operation = f.getOperation();
					// Features with an errestandadap property whose operation is both a
					// multiphysics item and an analysis operation also have labeled items removed.
					if (operation instanceof IMultiphysicsItem && operation instanceof IAnalysisOperation && f.hasProperty("errestandadap"))
						ModelInternalUtil.removeLabeledItems(getModel(), f);
				}
			}
			RuntimeException ex = null;
			try {
				this.node.removeChild(tag);
				updateAllTagsOnRemove(tag);
			}
			catch (RuntimeException t) {
				if (ex == null)
					ex = t;
			}
			if (ex != null)
				throw ex;
		}
	}
	
	@Override
	public void doClear() {
		// Studies are removed one by one through remove before the superclass clear runs.
		for (String tag : tags())
			remove(tag);
		super.doClear();
	}

	@Override
	public void move(String tag, int move) {
		try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, move)) {
			// Reordering uses study as the entity kind inside a history log handle.
			moveTo(tag, move, "study");
			handle.completeLog();
		}
	}

}
