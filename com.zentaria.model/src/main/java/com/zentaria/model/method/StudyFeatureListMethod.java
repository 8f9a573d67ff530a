/*
 * Keeps the ordered feature list of a study. Removing a sensitivity or optimization feature also
 * drops its labeled items and ODE entries, and removing any feature first clears the adaptive
 * meshes, solutions and shapes tied to it before the base removal. A move is clamped to a range
 * computed from the list. After creation a feature is repositioned by its type: study references
 * go to the first physics-contributing feature, and some features that add no physics go to the
 * front or just after certain leading nodes.
 */
package com.zentaria.model.method;

import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.analysis.OptimizationSolver;
import com.zentaria.model.analysis.StudyFeatureID;
import com.zentaria.model.analysis.StudyFeatureMinMaxListPos;
import com.zentaria.model.analysis.StudyReferenceAnalysisID;
import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.StudyFeatureList;
import com.zentaria.model.util.ModelInternalUtil;

import java.util.Iterator;
import java.util.List;

public class StudyFeatureListMethod<T extends FunctionFeature> extends PropFeatureListMethod<T> {

	public StudyFeatureListMethod(PrimitiveModelEntity internal) {
		super(internal);
	}

	@Override
	public StudyFeatureList getMe() {
		return (StudyFeatureList)getEntity();
	}

	/**
	 * Study features report no sub-operations, whatever the include flag.
	 */
	@Override
	protected boolean hasSubOperations(PropFeature prop, boolean include) {
		return false;
	}

	@Override
	public void remove(String t) {
		// The sensitivity and optimization cleanup runs only when the tag exists; the adaptive
		// cleanup below and super.remove run for any tag.
		if (getMe().hasTag(t) && StudyFeatureID.isSensOrOptID(((PropFeature) getMe().get(t)).getOperationID())) {
			ModelInternalUtil.removeLabeledItems(getModel(), findByTag(t));
			ModelInternalUtil.removeOdeFromOptOrSens(getModel(), findByTag(t));
		}
		ModelInternalUtil.clearAdapMeshes(getModel(), findByTag(t), false);
		ModelInternalUtil.clearAdapSolutions(getModel(), findByTag(t), false);
		ModelInternalUtil.removeAdapShapes(getModel(), findByTag(t));
		super.remove(t);
	}

	public void doMove(String t, int pos) {

		StudyFeature studyFea = (StudyFeature) getMe().findObject(t, "study");
		StudyFeatureMinMaxListPos minMaxPos = StudyFeatureMinMaxListPos.calcMinMaxPos(studyFea, getMe());

		// Clamps pos into the range from minPos to maxPos, both ends included. Example: with
		// minPos 1 and maxPos 4, pos 0 becomes 1 and pos 7 becomes 4.
		if (pos < minMaxPos.minPos) {
			pos = minMaxPos.minPos;
		}
		if (pos >= minMaxPos.maxPos) {
			pos = minMaxPos.maxPos;
		}

		// internalMove takes the new position first and the old one second.
		int oldPos = getMe().index(t);
		getMe().internalMove(pos, oldPos);
	}

	/**
	 * ti must already be in the list, since its index is looked up, and the feature's required
	 * licenses are checked out before any move. Physics-contributing features other than study
	 * references and model reduction, and CombineSolution features, keep their position.
	 */
	public void doCreatePost(String ti, String ty, StudyFeature fea) {
		getModel().getMultiphysicsLicenseManager().checkOutRequiredLicenses(fea.getRequiredLicenses(true));

		List<PropFeature> features = getMe().getListView();

		// Front of the list unless a rule below picks another index.
		int newPos = 0;

		if (fea.getOperationID().equals(StudyReferenceAnalysisID.StudyReference.id())) {
			// Move to the first node that contributes physics
			while ((features.size() > newPos + 1)
			                && (!((IAnalysisOperation) features.get(newPos).getOperation())
			                                .contributesPhysics())) {
				newPos++;
			}

			// The scan stops at the last index even when nothing contributes physics. Example: if
			// the first contributor is at index 2, newPos is 2; if there is none, newPos is size
			// minus one.
			getMe().internalMove(newPos, getMe().index(ti));
		}
		else if (fea.getOperationID().equals(StudyFeatureID.ModelReduction.id())
		                || ((!((IAnalysisOperation) fea.getOperation()).contributesPhysics()) // Any node that
		// does not contribute
		// physics
		&& (!ty.equals(StudyFeatureID.CombineSolution.id())))) {

			if ((features.size() > 0) && StudyFeatureID.isOptimizationID(ty) && hasParametricFeature(features)) {
				// Move to the last Parametric node, else as first node
				Iterator<PropFeature> iterator = features.iterator();
				// newPos counts every Parametric feature in the list, not only leading ones; with
				// two Parametric nodes the new feature goes to index 2.
				for (PropFeature posFea; iterator.hasNext();) {
					posFea = iterator.next();

					if (StudyFeatureID.Parametric.id().equals(posFea.getOperationID())) {
						newPos++;
					}
				}

			}
			else if ((features.size() > 0)
			                && (ty.equals(StudyFeatureID.Parametric.id())
			                                || ty.equals(StudyFeatureID.DesignofExperiments.id())
			                                || ty.equals(StudyFeatureID.FunctionSweep.id())
			                                || ty.equals(StudyFeatureID.MaterialSweep.id()))) {

				// Place after the first node if it is a batch, cluster, outer optimization or sensitivity node
				String listOpID = features.get(0).getOperation().getID();
				// The first node's optsolver string is read only when that node is an
				// optimization, and OptimizationSolver.valueOf turns it into the value whose
				// isOuterType is checked.
				if (listOpID.equals(StudyFeatureID.Batch.id()) || listOpID.equals(StudyFeatureID.BatchSweep.id())
				                || listOpID.equals(StudyFeatureID.BatchDesignofExperiments.id())
				                || listOpID.equals(StudyFeatureID.ClusterComputing.id())
				                || listOpID.equals(StudyFeatureID.ClusterSweep.id())
				                || (StudyFeatureID.isOptimizationID(listOpID)
				                                && OptimizationSolver
				                                                .valueOf(features.get(0).getString("optsolver"))
				                                                .isOuterType())
				                || listOpID.equals(StudyFeatureID.Sensitivity.id())) {
					newPos = 1;
				}
			}
			getMe().internalMove(newPos, getMe().index(ti));
		}
	}

	/**
	 * Stops at the first feature whose operation ID is Parametric; an empty list gives false.
	 */
	private boolean hasParametricFeature(List<PropFeature> features) {
		boolean hasParametricFea = false;
		Iterator<PropFeature> iterator = features.iterator();
		for (PropFeature fea; iterator.hasNext();) {
			fea = iterator.next();
			if (StudyFeatureID.Parametric.id().equals(fea.getOperation().getID())) {
				hasParametricFea = true;
				break;
			}
		}
		return hasParametricFea;
	}
}
