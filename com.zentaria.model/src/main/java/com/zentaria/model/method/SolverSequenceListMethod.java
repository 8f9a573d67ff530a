/*
 * Runs the solver sequences of a model and copies them into another sequence list. doRun executes
 * every sequence in list order while the model's run counter is raised and recovery deletion on
 * shutdown is blocked, and it undoes both even if a run throws. doCreateReset walks the source
 * sequences in order and reuses or creates a sequence with the same tag in the target list. It
 * then repairs result dataset links and study, adaptation and mesh settings, lets each sequence
 * copy its own features, and repoints solution references between sequences, holding back those
 * whose sequence is not yet in the target. saveSolverFeatureStateKeys marks the solver features
 * whose state key is unchanged, and updateSolverFeatureStateKeys later saves the keys of marked
 * features that have changed since.
 */
package com.zentaria.model.method;

import com.zentaria.model.automodeling.SolverOperationNames;
import com.zentaria.model.dbimodel.DatasetFeature;
import com.zentaria.model.dbimodel.DatasetFeatureList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SOLSEQ_TYPES;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbimodel.SolverSequenceList;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.StudyFeatureList;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SolverSequenceListMethod extends ModelEntityListMethod<SolverSequence> {

	private String currentAnalysis;

	public SolverSequenceListMethod(PrimitiveModelEntity internal) {
		super(internal);
	}

	public void doRun() {
		getModel().increaseRunCounter();

		// Set together with the run counter and cleared in the finally block, so an exception from
		// any runAll still restores both.
		ModelInternalUtil.preventRecoveryDeleteOnShutdown(getModel(), true);
		try {
			for (SolverSequence solSeq : getMe()) {
				solSeq.runAll();
			}
		}
		finally {
			getModel().decreaseRunCounter();
			ModelInternalUtil.preventRecoveryDeleteOnShutdown(getModel(), false);
		}
	}

	/**
	 * Source order matters: a solution feature that points at a sequence not yet in the target is
	 * set to "none" and parked in solFeaturesReferencingFuture until that sequence's own pass.
	 * Example: with s1 then s2, and s1's solution feature using s2 while the target lacks s2, s1
	 * first gets "none" and the s2 pass then sets it to "s2".
	 */
	public void doCreateReset(SolverSequenceList<? extends SolverSequence> copyTo, boolean adapt) {
		Map<String, List<PropFeature>> solFeaturesReferencingFuture = new HashMap<String, List<PropFeature>>();
		// Maps a sequence tag to the tags of source result datasets whose solution property names
		// that sequence; an entry is removed once the sequence has been newly created in the
		// target.
		Map<String, FlStringList> solutionFeatures = new HashMap<String, FlStringList>();

		for (final SolverSequence solSeq : getMe()) {
			SOLSEQ_TYPES solSeqType = solSeq.getSolType();
			if (SOLSEQ_TYPES.ROM == solSeqType || SOLSEQ_TYPES.ROMSEQUENCE == solSeqType) {
				continue; // Reduced-order sequences are skipped
			}

			FlStringList solutionFeaTags = new FlStringList();
			for (PropFeature prop : solSeq.getModel().result().dataset()) {
				if (!solutionFeatures.containsKey(solSeq.tag()) && (prop.hasProperty("solution"))
				                && (solSeq.tag().equals(prop.getString("solution")))) {
					solutionFeaTags.add(prop.tag());
				}
			}
			solutionFeatures.put(solSeq.tag(), solutionFeaTags);

			boolean unfreezeModel = false;
			SolverSequence newSolSeq = null;
			if (copyTo.hasTag(solSeq.tag())) {
				newSolSeq = copyTo.get(solSeq.tag());
			}

			// Store-type sequences switch off the target model's history for their whole pass; the
			// finally block switches it back on.
			if (SOLSEQ_TYPES.PARAMSTORE == solSeqType || SOLSEQ_TYPES.STORE == solSeqType) {
				unfreezeModel = true;
				copyTo.getModel().hist().disable();
			}

			try {

				if (newSolSeq == null) {
					newSolSeq = copyTo.create(solSeq.tag());

					FlStringList solutionFeatureTagsWithWrongSolSeq = solutionFeatures.get(solSeq.tag());
					FlStringList processedFeaturesTags = new FlStringList();
					// For each source dataset tag that also exists in the target but points at a
					// different sequence there, the first target dataset that already points at
					// this sequence and was not handled earlier is deleted, and the same-tagged
					// dataset is repointed here; processedFeaturesTags keeps an already repointed
					// tag from being picked for deletion.
					for (String solutionFeaTag : solutionFeatureTagsWithWrongSolSeq) {
						if (FlStringUtil.contains(copyTo.getModel().result().dataset().tags(), solutionFeaTag)
						                && !solSeq.tag()
						                                .equals(copyTo.getModel().result().dataset(solutionFeaTag).getString("solution"))) {
							PropFeature dataset = null;
							for (DatasetFeature propFeature : (DatasetFeatureList<DatasetFeature>) (DatasetFeatureList) copyTo
							                .getModel().result().dataset()) {
								if (propFeature.getString("solution").equals(solSeq.tag())
								                && !processedFeaturesTags.contains(propFeature.tag())) {
									dataset = propFeature;
									break;
								}
							}
							if (dataset != null) {
								copyTo.getModel().result().dataset().remove(dataset.tag());

								copyTo.getModel().result().dataset(solutionFeaTag).set("solution", solSeq.tag());
							}
						}
						processedFeaturesTags.add(solutionFeaTag);
					}
					solutionFeatures.remove(solSeq.tag());
				}

				// The study link and attachment are copied only when the target model has a study
				// with the same tag.
				Study study = solSeq.getStudyFeature();
				if (study != null && FlStringUtil.contains(copyTo.getModel().study().tags(), study.tag())) {
					if (!study.tag().equals(newSolSeq.study())) {
						newSolSeq.study(study.tag());
					}
					if (solSeq.isAttached()) {
						newSolSeq.attach(study.tag());
					}
				}

				if (solSeq.getAdapStudyFeature() != null && adapt) {
					StudyFeature adapStudy = solSeq.getAdapStudyFeature();
					// Only the first entry of the adaptation study's study array is used; a null
					// array leaves the target's adaptation study as it is.
					String[] adapStudyArr = adapStudy.getStudy().get();
					String adapStudyTag = null;
					if (adapStudyArr != null) {
						adapStudyTag = adapStudyArr[0];
					}

					if (adapStudyTag != null) {
						newSolSeq.adaptationStudyFeature(adapStudyTag);
					}
				}

				// Parametric sequences also suspend history, but only from here on, so the study
				// and adaptation settings above were made with history on.
				if (SOLSEQ_TYPES.PARAM == solSeqType) {
					unfreezeModel = true;
					copyTo.getModel().hist().disable();
				}

				// Mesh entries hold mesh tags at the odd indices, for example m1 and m2 in
				// {"a","m1","b","m2"}; the whole array is copied to the target study feature only
				// if one of those meshes exists in the source model and has an adaptation study
				// feature.
				if (solSeq.isAttached() && !adapt) {
					for (StudyFeature sf : (StudyFeatureList<StudyFeature>) (StudyFeatureList) solSeq.getStudyFeature()
					                .getFeature()) {
						if (sf.hasProperty("mesh")) {
							String[] mesh = sf.getStringArray("mesh");
							boolean setMesh = false;
							for (int i = 1; i < mesh.length; i += 2) {
								String tag = mesh[i];
								if (FlStringUtil.contains(solSeq.getModel().mesh().tags(), tag)
								                && solSeq.getModel().mesh(tag).getAdapStudyFeature() != null) {
									setMesh = true;
									break;
								}
							}
							if (setMesh) {
								copyTo.getModel().study(study.tag()).feature(sf.tag()).set("mesh", mesh);
							}
						}
					}
				}

				// The sequence copies its own features here; the loop below reads
				// solSeq.feature(prop.tag()) for each target solution feature, so it needs a
				// source feature with the same tag.
				solSeq.createReset(copyTo.get(solSeq.tag()), adapt);

				for (PropFeature prop : copyTo.get(solSeq.tag()).feature()) {
					if (!(SolverOperationNames.Names.SOLUTION.getPrimaryName().equals(prop.getOperation().getID()))) {
						continue;
					}

					String sol = solSeq.feature(prop.tag()).getString("sol");
					if (!sol.equals(prop.getString("sol"))) {
						boolean disableModel = false;
						try {
							// The referenced sequence is looked up in the source list to get its
							// type; if it is a store type and history is not already off for this
							// pass, history is switched off only around this one update.
							SOLSEQ_TYPES altSolTyp = ((SolverSequence) getMe().get(sol)).getSolType();

							if ((SOLSEQ_TYPES.PARAMSTORE == altSolTyp || SOLSEQ_TYPES.STORE == altSolTyp)
							                && !unfreezeModel) {
								disableModel = true;
								copyTo.getModel().hist().disable();
							}

							// A sequence that the target does not have yet is handled by parking
							// the feature under that tag and setting "none" until the loop reaches
							// it.
							if (copyTo.hasTag(sol)) {
								prop.set("sol", sol);
							}
							else {
								solFeaturesReferencingFuture.computeIfAbsent(sol, k -> new ArrayList<PropFeature>()).add(prop);
								prop.set("sol", "none");
							}
						}
						finally {
							if (disableModel) {
								copyTo.getModel().hist().enable();
							}
						}
					}
				}

				// Completes the forward references left by earlier sequences now that this sequence
				// exists in the target.
				List<PropFeature> futureProps = solFeaturesReferencingFuture.remove(solSeq.tag());
				if (futureProps != null) {
					for (PropFeature futureProp : futureProps) {
						futureProp.set("sol", solSeq.tag());
					}
				}
			}
			finally {
				// Turns history back on after a store or parametric pass; for parametric sequences
				// the source label is copied after that, so the label change is made with history
				// on.
				if (unfreezeModel) {
					copyTo.getModel().hist().enable();
					if (SOLSEQ_TYPES.PARAM == solSeqType) {
						if (!solSeq.label().equals(copyTo.get(solSeq.tag()).label())) {
							copyTo.get(solSeq.tag()).label(solSeq.label());
						}
					}
				}
			}
		}
	}

	/**
	 * Saves the state key of each feature that saveSolverFeatureStateKeys marked and whose key has
	 * changed since; the cast to SolverFeature is reached only for features with a changed key.
	 */
	public void updateSolverFeatureStateKeys() {
		for (Iterator<? extends SolverSequence> iterator = getMe().iterator(); iterator.hasNext();) {
			SolverSequence solSeq = iterator.next();
			for (PropFeature solFea : solSeq.feature()) {
				if (solFea.isStateKeyChanged() && ((SolverFeature) solFea).isResetStateKey()) {
					solFea.saveStateKey();
				}
			}
		}
	}

	/**
	 * Marks each feature whose state key is unchanged now; every feature of every sequence must be
	 * a SolverFeature, or the cast throws ClassCastException.
	 */
	public void saveSolverFeatureStateKeys() {
		for (Iterator<? extends SolverSequence> iterator = getMe().iterator(); iterator.hasNext();) {
			SolverSequence solSeq = iterator.next();
			for (PropFeature solFea : solSeq.feature()) {
				((SolverFeature) solFea).setResetStateKey(!solFea.isStateKeyChanged());
			}
		}
	}

	public void setCurrentAnalysis(String currentAnalysis) {
		this.currentAnalysis = currentAnalysis;
	}

	public String getCurrentAnalysis() {
		return currentAnalysis;
	}
}
