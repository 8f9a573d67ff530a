/*
 * Static helpers for a model-reduction study step. They pick which property names are synchronized
 * from, or set on, the unreduced step, depending on the reduction method and whether that step's
 * operation is transient. They also resolve the training and unreduced studies and steps that the
 * reduction step references, and decide whether an earlier reduction step in the same study
 * disables a step. A property-event handler keeps the reduction step listening to its current
 * unreduced step, and the SYNCH_STEP property records which step holds that handler.
 * updateStudyStepSynchHandlers compares that recorded step with the current one so it removes or
 * adds the handler only on a change.
 */
package com.zentaria.model.util;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SOLSEQ_TYPES;
import com.zentaria.model.dbimodel.SOL_ANALYSIS_TYPES;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.StudyFeatureList;
import com.zentaria.model.operations.ReferencePropCheck;
import com.zentaria.model.properties.StudyStepProperties;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;

/**
 * MetaModel utility class for the ModelReduction MetaModel.
 */
public class ModelReductionUtil {

	/** Properties for modal model reductions synchronized. */
	private static final String[] modalSynchKeys = {
		"eigsol", 
		"soltypesol",
		"soltypeonline",
		"soltypemat",
		StudyStepProperties.GeometricNonlinearityProps.geometricNonlinearity.propName(),
		};

	/** Properties for transient model reductions synchronized. */
	private static final String[] transientSynchKeys = {
		"tunit",
		"tlist",
	};
	
	/** Properties for frequency domain model reductions synchronized. */
	private static final String[] frequencySynchKeys = {
		StudyStepProperties.StudyExtensionsProps.punit.name(), 
		StudyStepProperties.StudyExtensionsProps.plist.name(),
	}; 
	
	/** Properties for transient model reductions that need to be set. */
	private static final String[] transientSettingKeys = {
		"analysistype", 
		"transient",
		"eigsoluse", 
		"current",
		"modeselection",
		"all",
	};
	

	/** Properties for frequency domain model reductions that need to be set. */
	private static final String[] frequencySettingKeys = {
		"analysistype", 
		"frequency",
		"eigsoluse", 
		"current",
		"modeselection",
		"all",
		"linearity",
		"off",
	};
	
	/** Properties for AWE model reductions synchronized. */
	private static final String[] aweSynchKeys = {
			"soltypesol",
			"soltypeonline",
			StudyStepProperties.GeometricNonlinearityProps.geometricNonlinearity.propName(),
			};
	
	/** Properties for AWE model reductions that need to be set. */
	private static final String[] aweSettingKeys = {
			"pnameawe",
			"freq",
			};

	/**
	 * Empty list that is joined into allSynchKeys and so adds no names to it.
	 */
	private static final String[] noKeys = {};
	
	/** Solver initialization settings that are synchronized. */
	private static final String[] solverInitKeys = {
		"useinitsol",
		"initmethod",
		"initstudy",
		"initsol",
		"solnum",
		"initsoluse",
		"t",
		"manualsolnum",
		"listsolnum",
		"usesol",
		"notsolmethod",
		"notstudy",
		"notsol",
		"notsolnum",
		"notsoluse",
		"nott",
		"notmanualsolnum",
		"notlistsolnum",
		"usestoresel",
		"storesel",
	};
		
	/**
	 * Analysis-case names that both reduction methods synchronize, through allSynchKeys. They mix
	 * enum-backed names with literal names.
	 */
	private static final String[] analysisCaseKeys = {
		StudyStepProperties.AnalysisCaseProps.useadvanceddisable.propName(),
		"activate",
		"activateCoupling",
		StudyStepProperties.AnalysisCaseProps.disabledphysics.propName(),
		"discretization",
		"mesh",
	};
	
	/**
	 * Joins the shared solver-initialization and analysis-case names. This must stay below the
	 * arrays it reads, because static fields are initialized in textual order.
	 */
	private static final String[] allSynchKeys = FlStringUtil.concatArrays(
			FlStringUtil.concatArrays(solverInitKeys, analysisCaseKeys), noKeys);
	
	
	/**
	 * Starts from the method-specific names plus allSynchKeys. It then adds the transient names
	 * when the unreduced step's operation ID starts with "Transient" and the transient flag is
	 * "yes". In every other case, including a null studyFeature, it adds the frequency names when
	 * the frequency flag is "yes". ReductionMethod.valueOf throws IllegalArgumentException if the
	 * stored method string names no constant.
	 */
	public static String[] getMORSynchProperties(PropFeature feature, StudyFeature studyFeature) {
		String[] props;
		ReductionMethod method = ReductionMethod.valueOf(feature.getString(ModelReductionPropertyID.MODEL_REDUCTION_METHOD.getName()));
		switch (method) {
		case modal:
			props =  FlStringUtil.concatArrays(modalSynchKeys, allSynchKeys);
			break;
		case awe:
			props =  FlStringUtil.concatArrays(aweSynchKeys, allSynchKeys);
			break;			
		default:
			return new String[0];
		}
		
		if (studyFeature != null && studyFeature.getOperationID().startsWith("Transient")) {
			if ("yes".equals(feature.getString(ModelReductionPropertyID.SYNCH_TRANSIENT_PROP.getName()))) {
				props = FlStringUtil.concatArrays(transientSynchKeys, props);
			}
		} else {
			if ("yes".equals(feature.getString(ModelReductionPropertyID.SYNCH_FREQUENCY_PROP.getName()))) {
				props = FlStringUtil.concatArrays(frequencySynchKeys, props);
			}
		}
		
		return props;
	}
	
	/**
	 * Returns the shared static arrays themselves, so callers must not modify them. Entries
	 * alternate between a property name and its value, e.g. "eigsoluse" then "current". A modal
	 * step gets the transient list only for a non-null step whose operation starts with
	 * "Transient". A null feature falls through to the frequency list.
	 */
	public static String[] getMORSettings(ReductionMethod method, StudyFeature feature) {
		switch (method) {
		case modal:
			if (feature != null && feature.getOperationID().startsWith("Transient")) {
				return transientSettingKeys;
			} else {
				return frequencySettingKeys;
			}
		case awe:
			return aweSettingKeys;
		default:
			return new String[0];
		
		}
	}

	/**
	 * Only the first active ModelReduction step that comes before the feature in its study decides
	 * the result. It returns validateMORstudy if that step's unreduced study and step point at
	 * this feature, and true otherwise. If the loop reaches the feature first, the result is
	 * false. Example: with steps [eig, mr (modal, unreduced step "time"), time], the feature
	 * "time" gets validateMORstudy, while "eig" gets false.
	 */
	public static boolean disabledByMORStudy(StudyFeature feature, boolean validateMORstudy) {		
		// Note: the method "disables" the specified study/step feature if
		// NOT otherwise specified.
		
		String studyTag = "";
		if (feature != null 
				&& feature.getContainer() != null 
				&& feature.getContainer().getContainer() instanceof Study) {
			Study feature_container = (Study) feature.getContainer().getContainer();
			
			studyTag = feature_container.getTag();
		}
		// A null feature leaves studyTag empty, so this short-circuits before getOperationID is
		// called on null. A reduction step never disables itself.
		if ("".equals(studyTag)
				|| feature.getOperationID().equals("ModelReduction")) {
			return false;
		}		

		// A study that is no longer listed in the model, or is inactive, disables nothing.
		if (!FlStringUtil.contains(feature.getModel().study().tags(), studyTag)
				|| !feature.getModel().study(studyTag).isActive()) {
			return false;
		}

		for (PropFeature studyStep : feature.getModel().study(studyTag).feature()) {			
			if (studyStep instanceof StudyFeature
					&& ((StudyFeature) studyStep).getOperationID().equals("ModelReduction") 
					&& studyStep.isActive()) {
				ReductionMethod method = ReductionMethod.valueOf(
						studyStep.getString(ModelReductionPropertyID.MODEL_REDUCTION_METHOD.getName()));
				switch (method) {
				case modal:
					if (studyStep.getString(ModelReductionPropertyID.UNREDUCED_MODEL_STUDY.getName()).equals(studyTag) 
							&& 
						studyStep.getString(ModelReductionPropertyID.UNREDUCED_MODEL_STEP.getName()).equals(feature.getTag())){
						return validateMORstudy;
					}
					break;
				case awe:
					if (studyStep.getString(ModelReductionPropertyID.UNREDUCED_MODEL_STUDY_AWE.getName()).equals(studyTag) 
							&&
						studyStep.getString(ModelReductionPropertyID.UNREDUCED_MODEL_STEP_AWE.getName()).equals(feature.getTag())) {
						return validateMORstudy;
					}
					break;
				}
				// An active reduction step that targets a different step still disables this one.
				return true;
			}
			// Reduction steps after the feature do not affect it, so the scan stops here.
			if (studyStep.equals(feature)) {
				break;
			}
		}
		return false;
	}

		
	/**
	 * Copies a property under the same name in both features.
	 */
	public static void copyProperty(PropFeature feature, StudyFeature sourceFeature, String propName) {
		copyProperty(feature,propName,sourceFeature,propName);

	}

	/**
	 * Dispatches on the source's value-type string to the matching typed getter and writes the
	 * value under propName. Any type string not listed here throws FlException.
	 */
	public static void copyProperty(PropFeature feature, String propName, StudyFeature sourceFeature, String sourceProp) {
		if (sourceFeature.getValueType(sourceProp).equals("Boolean")) {
			feature.set(propName, sourceFeature.getBoolean(sourceProp));
		}
		else if (sourceFeature.getValueType(sourceProp).equals("String")) {
			feature.set(propName, sourceFeature.getString(sourceProp));
		}
		else if (sourceFeature.getValueType(sourceProp).equals("StringArray")) {
			feature.set(propName, sourceFeature.getStringArray(sourceProp));
		}
		else if (sourceFeature.getValueType(sourceProp).equals("StringMatrix")) {
			feature.set(propName, sourceFeature.getStringMatrix(sourceProp));
		}
		else if (sourceFeature.getValueType(sourceProp).equals("Int")) {
			feature.set(propName, sourceFeature.getInt(sourceProp));
		}
		else if (sourceFeature.getValueType(sourceProp).equals("IntArray")) {
			feature.set(propName, sourceFeature.getIntArray(sourceProp));
		}
		else if (sourceFeature.getValueType(sourceProp).equals("Double")) {
			feature.set(propName, sourceFeature.getDouble(sourceProp));
		}
		else if (sourceFeature.getValueType(sourceProp).equals("DoubleArray")) {
			feature.set(propName, sourceFeature.getString(sourceProp));
		}
		else if (sourceFeature.getValueType(sourceProp).equals("DoubleMatrix")) {
			feature.set(propName, sourceFeature.getString(sourceProp));
		}
		else {
			throw new FlException("Tried to copy unknown property type");		
		}		
	}

	/**
	 * Replaces each study or step reference that is no longer an allowed choice with its none or
	 * auto default. This keeps later reference lookups from resolving stale tags.
	 */
	public static void ensureValidStudySelections(StudyFeature feature) {			
		resetInvalidSelection(feature, ModelReductionPropertyID.UNREDUCED_MODEL_STUDY.getName(), 
				ModelReductionPropertyID.UNREDUCED_MODEL_STUDY_NONE.getDefaultString());
		resetInvalidSelection(feature, ModelReductionPropertyID.UNREDUCED_MODEL_STUDY_AWE.getName(), 
				ModelReductionPropertyID.UNREDUCED_MODEL_STUDY_AWE_NONE.getDefaultString());
		resetInvalidSelection(feature, ModelReductionPropertyID.UNREDUCED_MODEL_STEP.getName(), 
				ModelReductionPropertyID.UNREDUCED_MODEL_STEP_NONE.getDefaultString());		
		resetInvalidSelection(feature, ModelReductionPropertyID.UNREDUCED_MODEL_STEP_AWE.getName(), 
				ModelReductionPropertyID.UNREDUCED_MODEL_STEP_AWE_NONE.getDefaultString());		
		resetInvalidSelection(feature, ModelReductionPropertyID.TRAINING_STUDY.getName(), 
				ModelReductionPropertyID.TRAINING_STUDY_NONE.getDefaultString());
		resetInvalidSelection(feature, ModelReductionPropertyID.TRAINING_STEP.getName(), 
				ModelReductionPropertyID.TRAINING_STEP_AUTO.getDefaultString());
		resetInvalidSelection(feature, "eigsol", "none");
		// "current" is the default value for eigsoluse and is always accepted.
		resetInvalidSelection(feature, "eigsoluse", "current");
	}

	/**
	 * A value equal to the default is kept even when the allowed list does not contain it. The
	 * property's external check must be a ReferencePropCheck, or the cast throws
	 * ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	private static void resetInvalidSelection(StudyFeature feature, String property, String defaultValue) {
		Property p = feature.getPropValueInternal(property).getProperty();
		String value = feature.getString(property);
		if (!value.equals(defaultValue) &&
			 !FlStringUtil.contains(((ReferencePropCheck) p.getExternalCheck()).getAllowedValues(), value)) {
			// the property value is not among the allowed values
			feature.set(property, defaultValue);
		}
	}

	@SuppressWarnings("unchecked")
	public static void updateStudyStepSynchHandlers(EventManagerWrapper eventManagerWrapper, PropFeature reducedFeature, boolean removeHandler) {
		// The new step comes from the method-specific unreduced-step reference. The old step is
		// the one recorded in SYNCH_STEP. With removeHandler true the recorded step is not looked
		// up, so no removal happens and only an add for the current step can follow.
		StudyFeature newFeature = getCurrentSynchFeature(reducedFeature);
		StudyFeature oldFeature = removeHandler ? null : getSynchStepFeature(reducedFeature); 
		Study newUnreducedStudy = getCurrentUnreducedStudy(reducedFeature);
		//
		// Point the synch step's reference list at the unreduced study's steps
		//
		Property p = reducedFeature.getPropValueInternal(ModelReductionPropertyID.SYNCH_STEP.getName()).getProperty();
		if(p != null) {
			ReferencePropCheck externalCheck = (ReferencePropCheck) p.getExternalCheck();
			ModelEntityList list = externalCheck.resolveEntityList();
			StudyFeatureList studyList = null;
			if(newUnreducedStudy != null && newUnreducedStudy.isInModel())
				studyList = newUnreducedStudy.feature();
			// Rebinds SYNCH_STEP's allowed entities only when the resolved list and the unreduced
			// study's step list differ, including when just one of them is null. When both are
			// null, nothing changes.
			if(list != null && !list.equals(studyList) || // list has changed
				studyList != null && !studyList.equals(list)) { // study has changed
				externalCheck.changeEntityList(p, newUnreducedStudy != null && newUnreducedStudy.isInModel() ? newUnreducedStudy.feature() : null);			
			}
		}
		
		// Handlers change only when the recorded step and the current step differ.
		if ((oldFeature == null && newFeature == null) ||
			(newFeature != null && newFeature.equals(oldFeature)) ||
			(oldFeature != null && oldFeature.equals(newFeature))
			) {
			// No event handlers to remove or add
			return;
		} else {
			// Removal must run before the add: removal writes "none" to SYNCH_STEP, and the add
			// then overwrites it with the new tag. The reverse order would leave "none" recorded.
			if (oldFeature != null) {
				removeSynchEventHandlers(eventManagerWrapper, oldFeature, reducedFeature);
			}
			//	Add the event handler
			if (newFeature!= null) {
				addSynchEventHandlers(eventManagerWrapper, newFeature, reducedFeature);
			}
		}					
	}

	/**
	 * Handles only the modal method. An awe step, an inactive step, a non-reduction feature, a
	 * "none" selection, or a reference that is not a Study all give null.
	 */
	public static Study getCurrentTrainingStudy(PropFeature feature) {
		if (feature instanceof StudyFeature && 
			((StudyFeature) feature).getOperationID().equals("ModelReduction") && 
			feature.isActiveFlag()) {			
			ReductionMethod method = ReductionMethod.valueOf(
					feature.getString(ModelReductionPropertyID.MODEL_REDUCTION_METHOD.getName()));
			switch (method) {
			case modal:
				if (!"none".equals(feature.getString(ModelReductionPropertyID.TRAINING_STUDY.getName()))) {
					ModelEntity equationTree = feature.getPropertyReference(ModelReductionPropertyID.TRAINING_STUDY.getName());
					if (equationTree instanceof Study) {
						return (Study) equationTree;
					}	
				}	
				break;
				}
		}
		return null;
	}
	
	/**
	 * Reads UNREDUCED_MODEL_STUDY for modal and UNREDUCED_MODEL_STUDY_AWE for awe. It returns null
	 * unless the feature is an active ModelReduction step whose selection is not "none" and
	 * resolves to a Study.
	 */
	public static Study getCurrentUnreducedStudy(PropFeature feature) {
		if (feature instanceof StudyFeature && 
			((StudyFeature) feature).getOperationID().equals("ModelReduction") && 
			feature.isActiveFlag()) {
			ReductionMethod method = ReductionMethod.valueOf(
					feature.getString(ModelReductionPropertyID.MODEL_REDUCTION_METHOD.getName()));
			switch (method) {
			case modal:
				if (!"none".equals(feature.getString(ModelReductionPropertyID.UNREDUCED_MODEL_STUDY.getName()))) {
					ModelEntity equationTree = feature.getPropertyReference(ModelReductionPropertyID.UNREDUCED_MODEL_STUDY.getName());
					if (equationTree instanceof Study) {
						return (Study) equationTree;
					}	
				}	
				break;
			case awe:
				if (!"none".equals(feature.getString(ModelReductionPropertyID.UNREDUCED_MODEL_STUDY_AWE.getName()))) {
					ModelEntity equationTree = feature.getPropertyReference(ModelReductionPropertyID.UNREDUCED_MODEL_STUDY_AWE.getName());
					if (equationTree instanceof Study) {
						return (Study) equationTree;
					}	
				}
				break;
			}
		}
		return null;
	}

	/**
	 * Same checks as the method-based overload, but for a caller-supplied property key.
	 */
	public static Study getCurrentUnreducedStudy(PropFeature feature, String studyPropKey) {
		if (feature instanceof StudyFeature && 
				((StudyFeature) feature).getOperationID().equals("ModelReduction") && 
				feature.isActiveFlag() && 
				!"none".equals(feature.getString(studyPropKey)) ) {
			ModelEntity equationTree = feature.getPropertyReference(studyPropKey);
			if (equationTree instanceof Study) {
				return (Study) equationTree;
			}	
		}
		return null;
	}


	/**
	 * Unlike the study lookups, this also requires the referenced step to be in the model. A
	 * deleted step therefore yields null.
	 */
	public static StudyFeature getCurrentSynchFeature(PropFeature feature, String stepPropKey) {
		if (feature instanceof StudyFeature && 
				((StudyFeature) feature).getOperationID().equals("ModelReduction") && 
				feature.isActiveFlag() && 
				!"none".equals(feature.getString(stepPropKey))) {
			ModelEntity equationTree = feature.getPropertyReference(stepPropKey);
			if (equationTree instanceof StudyFeature && equationTree.isInModel()) {
				return (StudyFeature) equationTree;
			}	
		}
		return null;
	}
	
	/**
	 * Picks UNREDUCED_MODEL_STEP or UNREDUCED_MODEL_STEP_AWE by method. It returns the referenced
	 * step only if it is a StudyFeature still in the model, and null otherwise.
	 */
	public static StudyFeature getCurrentSynchFeature(PropFeature feature) {
		if (feature instanceof StudyFeature && 
				((StudyFeature) feature).getOperationID().equals("ModelReduction") && 
				feature.isActiveFlag() ) {
			ReductionMethod method = ReductionMethod.valueOf(
					feature.getString(ModelReductionPropertyID.MODEL_REDUCTION_METHOD.getName()));
			switch (method) {
			case modal:
				if (!"none".equals(feature.getString(ModelReductionPropertyID.UNREDUCED_MODEL_STEP.getName()))) {
					ModelEntity equationTree = feature.getPropertyReference(ModelReductionPropertyID.UNREDUCED_MODEL_STEP.getName());
					if (equationTree instanceof StudyFeature && equationTree.isInModel()) {
						return (StudyFeature) equationTree;
					}	
				}
				break;
			case awe:
				if (!"none".equals(feature.getString(ModelReductionPropertyID.UNREDUCED_MODEL_STEP_AWE.getName()))) {
					ModelEntity equationTree = feature.getPropertyReference(ModelReductionPropertyID.UNREDUCED_MODEL_STEP_AWE.getName());
					if (equationTree instanceof StudyFeature && equationTree.isInModel()) {
						return (StudyFeature) equationTree;
					}	
				}
				break;
			}
		}
		return null;
	}


	/**
	 * Resolves the step recorded in SYNCH_STEP without any isInModel check. A step already removed
	 * from the model is still returned.
	 */
	private static StudyFeature getSynchStepFeature(PropFeature feature) {
		if (!"none".equals(feature.getString(ModelReductionPropertyID.SYNCH_STEP.getName()))) {	
			ModelEntity equationTree = feature.getPropertyReference(ModelReductionPropertyID.SYNCH_STEP.getName());
			if (equationTree instanceof StudyFeature) {
				return (StudyFeature) equationTree;
			}	
		}
		return null;
	}


	/**
	 * Does nothing for a null step or one not in the model. Otherwise it registers the
	 * "MORPropertySync" handler and records the step's tag in SYNCH_STEP, which
	 * updateStudyStepSynchHandlers later reads as the old step.
	 */
	@SuppressWarnings("unchecked")
	public static void addSynchEventHandlers(EventManagerWrapper eventManagerWrapper, PropFeature newUnreducedStep, PropFeature reducedFeature) {
		if (newUnreducedStep != null && newUnreducedStep.isInModel()) {
			eventManagerWrapper.addPropertyEventHandler(newUnreducedStep, "MORPropertySync", reducedFeature, MetaModelUtil.META_EVENT_INFO.MODIFY_VOLATILE);
			reducedFeature.set(ModelReductionPropertyID.SYNCH_STEP.getName(), newUnreducedStep.getTag());
		}
	}


	/**
	 * There is no null check here, so callers must pass a non-null step. Resetting SYNCH_STEP to
	 * "none" marks that no handler is registered.
	 */
	@SuppressWarnings("unchecked")
	private static void removeSynchEventHandlers(EventManagerWrapper eventManagerWrapper, PropFeature oldUnreducedStep, PropFeature reducedFeature) {
			eventManagerWrapper.removePropertyEventHandler(oldUnreducedStep, "MORPropertySync", reducedFeature, MetaModelUtil.META_EVENT_INFO.MODIFY_VOLATILE);
			reducedFeature.set(ModelReductionPropertyID.SYNCH_STEP.getName(), "none");
	}

	/**
	 * Returns true for the four names handled here and false for any other property, which it
	 * leaves untouched. Each write is guarded by an equality check, so an unchanged value is not
	 * written again.
	 */
	public static boolean synchProperty(PropFeature feature, StudyFeature sourceFeature, String property) {

		if ("eigsol".equals(property)) {
			// The casts throw ClassCastException if either training reference resolves to another
			// entity type. A null training study resets eigsol and eigsoluse.
			Study m = (Study) feature.getPropertyReference(ModelReductionPropertyID.TRAINING_STUDY.getName());
			StudyFeature hint = (StudyFeature) feature.getPropertyReference(ModelReductionPropertyID.TRAINING_STEP.getName());
			if (m != null) {
				int index = -1;
				int nbrOfSolstats = m.getSolvers().size();
				if (nbrOfSolstats > 0) {
					// The training step is used only when it is active and sits in the training
					// study. In that case the first solver whose save point's study is among the
					// step's "Analysis" match tags is chosen.
					if (hint != null && hint.isActive() && hint.getContainer().getContainer().equals(m)) {
						String[] hintTags = hint.getmatchtag("Analysis");
						for (int i = 0; i < nbrOfSolstats ; i++) {
							if (m.getSolvers().get(i).getSavePoint() != null && FlStringUtil.contains(hintTags, m.getSolvers().get(i).getSavePoint().getStudy())) {
								index = i;
								break;
							}
						}
					} 
					// Scans from the last solver backwards. Example: with solvers [sol1
					// (eigenfrequency, attached), sol2 (stationary)], i=1 is skipped and i=0 gives
					// index 0. eigsol then gets sol1's tag, and eigsoluse is left unchanged
					// because index is 0.
					if (index < 0) {
						// Fall back to the last eigenvalue solver that is attached or stored
						for (int i = nbrOfSolstats - 1; i > -1 ; i--) {
							SOL_ANALYSIS_TYPES analysisType = m.getSolvers().get(i).getSolutioninfo().getAnalysisType();
							if (analysisType.equals(SOL_ANALYSIS_TYPES.EIGENFREQUENCY) ||
									analysisType.equals(SOL_ANALYSIS_TYPES.EIGENVALUE)) {
								if (m.getSolvers().get(i).isAttached() || m.getSolvers().get(i).getSolType() == SOLSEQ_TYPES.STORE) {
									index = i;
									break;
								}
							}
						}
					}

					if (index > -1) {
						SOL_ANALYSIS_TYPES analysisType = m.getSolvers().get(index).getSolutioninfo().getAnalysisType();
						if (analysisType.equals(SOL_ANALYSIS_TYPES.EIGENFREQUENCY) ||
								analysisType.equals(SOL_ANALYSIS_TYPES.EIGENVALUE)) {
							// Writes the tag of solver 0, not the tag of the solver at index.
							if (!m.getSolvers().get(0).tag().equals(feature.getString(property))) {
								feature.set(property, m.getSolvers().get(0).tag());
							}
						}
						// eigsoluse points at the chosen solver only when it is not the first one.
						if (nbrOfSolstats > 1 && index != 0) {
							if (!m.getSolvers().get(index).tag().equals(feature.getString("eigsoluse"))) {
								feature.set("eigsoluse", m.getSolvers().get(index).tag());
							}
						}
					} else {
						// No usable solver was found, so both properties fall back to their
						// defaults.
						if (!"current".equals(feature.getString("eigsoluse"))) {
							feature.set("eigsoluse", "current");
						}
						if (!"none".equals(feature.getString(property))) {
							feature.set(property, "none");
						}
					}
				}	
				else {
					if (!"current".equals(feature.getString("eigsoluse"))) {
						feature.set("eigsoluse", "current");
					}
					if (!"none".equals(feature.getString(property))) {
						feature.set(property, "none");
					}
				}
			} else {
				if (!"current".equals(feature.getString("eigsoluse"))) {
					feature.set("eigsoluse", "current");
				}
				if (!"none".equals(feature.getString(property))) {
					feature.set(property, "none");
				}
			}
			return true;
		}
		if ("soltypesol".equals(property)) {
			ReductionMethod method = ReductionMethod.valueOf(
					feature.getString(ModelReductionPropertyID.MODEL_REDUCTION_METHOD.getName()));
			switch (method) {
			case modal:
				// A null source step counts as non-transient and takes the frequency flag.
				if (sourceFeature != null && sourceFeature.getOperationID().startsWith("Transient")) {
					feature.set(property, feature.getBoolean(
							ModelReductionPropertyID.REDUCED_MODEL_SIMULATION_TRANSIENT.getName()));
				} else {
					feature.set(property, feature.getBoolean(
							ModelReductionPropertyID.REDUCED_MODEL_SIMULATION_FREQUENCY.getName()));
				}
				break;
			case awe:
				feature.set(property, feature.getBoolean(
						ModelReductionPropertyID.REDUCED_MODEL_SIMULATION_FREQUENCY.getName()));
				break;					
			}
			return true;
		}
		
		if ("soltypeonline".equals(property)) {
			// Nothing to do
			return true;
		}
		if ("soltypemat".equals(property)) {
			// Nothing to do
			return true;
		}
		return false;
	}
	

	/**
	 * Constant names are the lowercase strings stored in the method property and parsed with
	 * valueOf. Renaming a constant would break parsing of existing values. The description is
	 * separate display text.
	 */
	public enum ReductionMethod {
		modal("Modal"),
		awe("AWE");
		
		private String description;
		
		private ReductionMethod(String description){
			this.description = description;
		}
		
		public String getDescription() {
			return description;
		}		
	}
	
}
