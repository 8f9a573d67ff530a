/*
 * Defines the study features that wrap or drive other steps, such as sweeps, batch and cluster
 * runs, optimization and model reduction. Each constant carries a description, a short name and a
 * fixed icon file, and its id is the constant name. Static arrays group constants for the toolbars
 * and for the sweep, control and optimization checks, and the static helpers test id strings
 * against these groups. filterLicensed uses getLicenseRequirements with LicenseCheck to keep only
 * licensed step toolbar entries, and the static block registers every constant in idToOperationID
 * by id.
 */
package com.zentaria.model.analysis;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.util.license.LicenseCheck;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Enum listing all operation/feature IDs that belong to study steps
 */
public enum StudyFeatureID implements GeneralAnalysisID {
	/**
	 * Arguments are description, short name and icon file; the icon is given directly rather than
	 * derived, so a constant can reuse a shared image such as material.png.
	 */
	MultigridLevel("Multigrid_level", "mgl", "solver_multigrid.png"),
	Parametric("Parametric_sweep", "param", "study_parametric_sweep.png"),
	DesignofExperiments("Design_of_experiments", "designe", "study_design_of_experiments.png"),
	FunctionSweep("Function_sweep", "funsw", "definitions_function.png"),
	MaterialSweep("Material_sweep", "matsw", "material.png"),
	StudyReference("Study_reference", "ref", "study_studyreference.png"), 
	CombineSolution("Combine_solutions", "cmbsol", "study_combinesolution.png"),
	Batch("Batch", "batch", "study_batch.png"),
	BatchSweep("Batch_sweep", "batsw", "study_batch_sweep.png"),
	BatchDesignofExperiments("Batch_design_of_experiments", "batde", "study_batch_design_of_experiments.png"),
	ClusterComputing("Cluster_computing", "cluco", "study_cluster_computing.png"),
	ClusterSweep("Cluster_sweep", "clusw", "study_cluster_sweep.png"),
	Optimization("Optimization", "opt", "study_optimization.png"),
	Sensitivity("Sensitivity", "sens", "study_sensitivity.png"),
	ParameterEstimation("Parameter_estimation", "est", "study_parameter_estimation.png"),
	ModelReduction("Model_reduction", "mr", "study_model_reduction.png");

	private String descr;
	private String shortName;
	private String icon;

	private StudyFeatureID(String descr, String shortName, String icon) {
		this.descr = descr;
		this.shortName = shortName;
		this.icon = icon;
	}

	/**
	 * These arrays can call id() because enum static fields initialize after the constants; the
	 * *_NAMES arrays hold id strings for the string-based checks below.
	 */
	public static StudyFeatureID[] OPTIMIZATION_OPERATIONS_IDS = {StudyFeatureID.Optimization, StudyFeatureID.ParameterEstimation};

	public static String[] SENSITIVITY_OPERATION_NAMES = { Sensitivity.id() };
	public static String[] OPTIMIZATION_OPERATION_NAMES = {Optimization.id(), ParameterEstimation.id()};
	public static StudyFeatureID[] SPECIAL_CONTROL_OPERATION_IDS = {Batch, BatchSweep, BatchDesignofExperiments, ClusterComputing, ClusterSweep, ModelReduction, Sensitivity};
	public static StudyFeatureID[] CONTROL_OPERATION_IDS = {Batch, BatchSweep, BatchDesignofExperiments, ClusterComputing, ClusterSweep, Parametric, DesignofExperiments, FunctionSweep, MaterialSweep, ModelReduction, Optimization, ParameterEstimation, Sensitivity};
	public static StudyFeatureID[] PARAMETRIC_OPERATION_IDS = {Parametric, DesignofExperiments, FunctionSweep, MaterialSweep};
	/**
	 * The last entry comes from StudyReferenceAnalysisID rather than this enum's StudyReference,
	 * so the array is typed AnalysisID.
	 */
	public static AnalysisID[] NON_PHYSICS_OPERATION_IDS = {Batch, BatchSweep, BatchDesignofExperiments, ClusterComputing, ClusterSweep, Parametric, DesignofExperiments, FunctionSweep, MaterialSweep, ModelReduction, Optimization, ParameterEstimation, Sensitivity, StudyReferenceAnalysisID.StudyReference};
	/**
	 * The three toolbar groups feed getAllToolBarOperationsIDs; only STEP_TOOLBAR_OPERATIONS is
	 * license-filtered, by getLicensedStepToolBarOperations.
	 */
	public static StudyFeatureID[] STEP_TOOLBAR_OPERATIONS = {Parametric, FunctionSweep, MaterialSweep, CombineSolution, StudyReference, Optimization, ParameterEstimation, Sensitivity, ModelReduction};
	public static StudyFeatureID[] BATCH_TOOLBAR_OPERATIONS = {Batch, BatchSweep};
	public static StudyFeatureID[] CLUSTER_TOOLBAR_OPERATIONS = {ClusterComputing, ClusterSweep};

	@Override
	public String descr() {
		return this.descr;
	}

	@Override
	public String id() {
		return this.name();
	}

	@Override
	public boolean isEquationForm() {
		return false;
	}

	@Override
	public AnalysisID getStudyStep() {
		return this;
	}

	@Override
	public boolean isSpecialCaseOf(String analysisTypeID) {
		// Beyond matching its own id, ParameterEstimation counts as a special case of
		// Optimization, and ModelReduction counts as one of both Transient and Frequency; e.g.
		// ModelReduction.isSpecialCaseOf(ComAnalysisID.Frequency.id()) is true.
		if (id().equals(analysisTypeID)) {
			return true;
		}
		switch (this) {
		case ParameterEstimation:
			return Optimization.id().equals(analysisTypeID);
		case ModelReduction:
			return ComAnalysisID.Transient.id().equals(analysisTypeID) || ComAnalysisID.Frequency.id().equals(analysisTypeID);
		default:
			return false;
		}
	}

	@Override
	public String shortName() {
		return this.shortName;
	}

	@Override
	public String getIcon() {
		return this.icon;
	}

	@Override
	public LicenseType[][] getLicenseRequirements() {
		// Only the two optimization features require a license (OPTIMIZATION); every other feature
		// gets one empty row, which filterLicensed treats as licensed.
		LicenseType[][] result;
		switch (this) {
		case Optimization:
		case ParameterEstimation:
			result = new LicenseType[][] {{LicenseType.OPTIMIZATION}};
			break;
		default:
			result = new LicenseType[][] {new LicenseType[] {}};
		}
		return result;
	}

	@Override
	public boolean isOfType(PropFeature pf) {
		boolean result = false;
		// A null feature yields false.
		if (pf != null && this.id().equals(pf.getOperationID())) {
			result = true;
		}
		return result;
	}

	@Override
	public boolean isOfType(String featureID) {
		return this.id().equals(featureID);
	}

	/**
	 * Compares against constant names, so "Optimization" and "ParameterEstimation" match, but the
	 * descr "Parameter_estimation" and null do not.
	 */
	public static boolean isOptimizationID(String studyStepName) {
		for (final String optOp : OPTIMIZATION_OPERATION_NAMES) {
			if (optOp.equals(studyStepName)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same string test, against SENSITIVITY_OPERATION_NAMES, which holds only "Sensitivity".
	 */
	public static boolean isSensitivityID(String studyStepName) {
        for (final String sensOp : SENSITIVITY_OPERATION_NAMES) {
			if (sensOp.equals(studyStepName)) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean isSensOrOptID(String studyStepName) {
		// True when the name falls in either group, e.g. "ParameterEstimation".
		if (isSensitivityID(studyStepName) || isOptimizationID(studyStepName)) {
			return true;
		} else {
			return false;
		}
	}

	public static String[] getAllToolBarOperationsIDs() {
		// Joins the step, batch and cluster toolbar groups with ArrayUtil.concat, then maps each
		// feature to its id string.
		StudyFeatureID[] allToolbarOperations = ArrayUtil.concat(STEP_TOOLBAR_OPERATIONS, BATCH_TOOLBAR_OPERATIONS, CLUSTER_TOOLBAR_OPERATIONS);
		return Arrays.stream(allToolbarOperations)
				.map(StudyFeatureID::id)
				.toArray(String[]::new);
	}

	public static StudyFeatureID[] getLicensedStepToolBarOperations() {
		// Without an OPTIMIZATION license, Optimization and ParameterEstimation drop out and the
		// other seven step toolbar features remain, in array order.
		return filterLicensed(StudyFeatureID.STEP_TOOLBAR_OPERATIONS);
	}

	// Keeps the features whose first set of license requirements is fully available.
	private static StudyFeatureID[] filterLicensed(StudyFeatureID[] features) {
		// The LinkedList collects matches in input order, then they are copied into a new array by
		// toArray.
		List<StudyFeatureID> finalList = new LinkedList<>();
		for (StudyFeatureID feature: features) {
			LicenseType[][] reqs = feature.getLicenseRequirements();
			boolean isLicensed = true;
			// An empty outer array also counts as licensed; only the first row is checked, and any
			// later rows are ignored.
			if (reqs.length > 0) {
				for (LicenseType req: reqs[0]) {
					// Using &= keeps evaluating after a failure, but one missing license type is
					// enough to make the feature unlicensed.
					isLicensed &= LicenseCheck.hasLicense(req);
				}
			}
			if (isLicensed) {
				finalList.add(feature);
			}
		}
		return finalList.toArray(new StudyFeatureID[0]);
	}


	@Override
	public SolverType getSolverType() {
		// Any feature other than Optimization and ParameterEstimation relies on SolverType having
		// a constant with its exact name; e.g. Parametric needs SolverType.Parametric, otherwise
		// valueOf throws IllegalArgumentException.
		switch (this) {
		case Optimization:
		case ParameterEstimation:
			return SolverType.Optimization;
		default:
			return SolverType.valueOf(id());
		}
	}

	public static boolean isParametricSynch(final PropFeature propFeature) {
		// A null propFeature or a null operation id throws NullPointerException. Matches the four
		// parametric sweep ids plus BatchSweep, BatchDesignofExperiments and ClusterSweep, so
		// plain Batch or ClusterComputing returns false.
		if (propFeature.getOperationID().equals(Parametric.id()) || propFeature.getOperationID().equals(FunctionSweep.id())
				|| propFeature.getOperationID().equals(DesignofExperiments.id())
				|| propFeature.getOperationID().equals(MaterialSweep.id())
				|| propFeature.getOperationID().equals(BatchSweep.id())
				|| propFeature.getOperationID().equals(BatchDesignofExperiments.id())
				|| propFeature.getOperationID().equals(ClusterSweep.id())) {
			return true;
		}
		return false;
	}

	static {
		// Runs after the constants and static arrays are initialized, adding each feature to
		// idToOperationID keyed by its id.
		for (StudyFeatureID controlOpID : values()) {
			idToOperationID.put(controlOpID.id(), controlOpID);
		}
	}
}
