package com.zentaria.core;

import com.zentaria.model.analysis.StudyFeatureID;
import com.zentaria.model.internal.PropFeature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Check of the control property of a batch or solver node: the keyword (e.g. "user") or a feature
 * of the study, of one of the given operations (of any where none are given), that controls the
 * node. The study's features become the list through changeEntityList; a study tag given here
 * names the first one.
 */
public class ControlReferenceCheck extends ReferenceCheck {

	/**
	 * The steps besides its own that control a job of an operation, as the study makes its jobs: a
	 * batch or cluster sweep its parametric job, a batch sweep or any cluster step its batch job, a
	 * cluster sweep its cluster job.
	 */
	private static final Map<String, List<String>> ALSO_CONTROLLED_BY = Map.of(
			StudyFeatureID.Parametric.id(), List.of(StudyFeatureID.BatchSweep.id(), StudyFeatureID.ClusterSweep.id()),
			StudyFeatureID.Batch.id(), List.of(StudyFeatureID.BatchSweep.id(), StudyFeatureID.BatchDesignofExperiments.id(),
					StudyFeatureID.ClusterComputing.id(), StudyFeatureID.ClusterSweep.id()),
			StudyFeatureID.ClusterComputing.id(), List.of(StudyFeatureID.ClusterSweep.id()));

	public ControlReferenceCheck(PropFeature owner, String studyTag, String keyword, String[] operationIds) {
		super(owner, studyTag == null ? null : owner.getModel().study(studyTag).feature(), keyword, withControllingSteps(operationIds));
	}

	private static String[] withControllingSteps(String[] operationIds) {
		if (operationIds == null)
			return null;
		List<String> ids = new ArrayList<String>(Arrays.asList(operationIds));
		for (String id : operationIds)
			ids.addAll(ALSO_CONTROLLED_BY.getOrDefault(id, List.of()));
		return ids.toArray(new String[0]);
	}
}
