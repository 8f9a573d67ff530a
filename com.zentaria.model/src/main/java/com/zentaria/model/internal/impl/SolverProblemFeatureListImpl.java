/*
 * A child list of solver problem features that accepts only error and warning operations, creating
 * and registering a new problem feature for each accepted tag.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SolverProblemFeature;
import com.zentaria.model.internal.SolverProblemFeatureList;
import com.zentaria.util.exceptions.FlException;

import org.eclipse.emf.ecore.EClass;

public class SolverProblemFeatureListImpl extends SolverFeatureListImpl implements SolverProblemFeatureList {	
	
	protected SolverProblemFeatureListImpl() { }
	
	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.SOLVER_PROBLEM_FEATURE_LIST;
	}
	

	@Override
	protected SolverProblemFeature findAttribute(String operationTag) {
		return ModelFactory.eINSTANCE.createSolverProblemFeature();
	}
	
	@Override
	protected SolverProblemFeature createFeature(String tag, String operationID) {
		// An ID starting with SolverError is accepted, as is exactly SolverWarning. SolverWarningX
		// is rejected and reaches the FlException that carries the operation ID.
		if (operationID.startsWith("SolverError")
				|| operationID.equals("SolverWarning"))
		{
			checkTagIsFree(tag);
			SolverProblemFeature newFeature = findAttribute(operationID);
			newFeature.tag(tag);
			((PropFeatureImpl) newFeature).setOperationID(operationID);
			updateAllTags(tag);
			// The feature is stored under the internal form of its tag, and only then initialized.
			getFeatures().put(makeInternalTag(tag), newFeature);
			((PropFeatureImpl) newFeature).initialize();

			return newFeature;

		} else {
			FlException fe = new FlException(
					"Operation_cannot_be_created_in_this_context.");
			fe.addParameterPair("Operation", operationID);
			throw fe;
		}

	}

} // SolverProblemFeatureListImpl
