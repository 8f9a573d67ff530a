package com.zentaria.model.operations;

import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.automodeling.IAutoMeshSuggestion;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.AssocUpdate;
import com.zentaria.model.dbimodel.CommonFeature;
import com.zentaria.model.dbimodel.CommonList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.properties.PropBlock;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.selections.GeometrySelectionFilter;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base for common feature operations; initialize must run before events, blocks or property lists
 * are used, since those read the feature and block list it sets.
 */
public abstract class AbstractCommonFeatureOperation implements ICommonFeatureOperation {

	private ICommonFeatureID operationID;
	protected CommonFeature feature;
	private List<ICommonFeatureBlock> blocks;
	private PropertySet propSet;

	public static final String REMOVE_EVENT = "FeatureRemoved";
	public static final String ACTIVE_EVENT = "FeatureActiveChanged";
	public static final String RETAG_EVENT = "FeatureRetagged";
	public static final String PARENT_RETAG_EVENT = "ParentComponentRetagged";
	public static final String UPDATE_VARIABLES_REQUESTED = "UpdateVariablesRequested";
	public static final String REDRAW_REQUESTED = "RedrawRequested";

	protected AbstractCommonFeatureOperation(ICommonFeatureID operationID) {
		this.operationID = operationID;
		propSet = new PropertySet("CommonFeatureProps", "Common_definition_feature_properties");
	}

	/**
	 * Sets the feature and collects the properties of all building blocks.
	 */
	public final void initialize(PropFeature feature) {
		// The cast assumes only common features are passed in.
		this.feature = (CommonFeature) feature;
		// Blocks are created after the feature is set, so block creation may consult it.
		blocks = createBlocks();
		for (IPropBlock block : blocks) {
			// Each block's properties are grouped under that block's title in the property set.
			propSet.setCurrentGroupDescription(block.getTitle());
			block.collectProps(propSet, feature);
		}
		// The group description is cleared so later registrations are not filed under the last
		// block.
		propSet.setCurrentGroupDescription(null);
	}

	/**
	 * {@inheritDoc}
	 * 
	 *  <p>Special <code>CommonFeatureOperation</code> implementations that need to
	 *  support ALE need to override this method.
	 */
	public ALEType getALEType() {
		return ALEType.NONE;
	}

	public boolean hasEquationView() {
		return false;
	}


	@Override
	public ISelectionFilter getSelectionFilter(AbstractSelection targetSelection) {
		// No filter is available until the feature is attached to a component model.
		if (feature == null || feature.getParentModel() == null) {
			return null;
		}

		IGeomSequence geomSeq = feature.getParentModel().getGeom();

		// Every entity dimension from 0 up to the space dimension is allowed, for example 0 to 3
		// in 3D.
		GeometrySelectionFilter geomSelectionFilter = new GeometrySelectionFilter(geomSeq, ArrayUtil.range(0, 1, geomSeq.getSDim()));
		geomSelectionFilter.setAllowEntireGeometry(true);

		return geomSelectionFilter;
	}

	public String shortScopeDot() {
		// Without a selection, names are scoped to the root.
		return hasSelection() ? feature.shortScopeDot() : "root.";
	}

	public boolean hasOverrideFilter() {
		return false;
	}

	/**
	 * Subclasses should override this method when they can be deactivated per analysis case
	 */
	public boolean isAnalysisCaseDeactivatable() {
		return false;
	}

	private List<ICommonFeatureBlock> createBlocks() {
		List<ICommonFeatureBlock> result = new ArrayList<ICommonFeatureBlock>();
		// The analysis case control block comes first, ahead of the default blocks, when the
		// feature can be deactivated per study step.
		if (isAnalysisCaseDeactivatable()) {
			result.add(new AnalysisCaseControlBlock());
		}
		result.addAll(defaultBlocks());
		return result;
	}

	/**
	 * Defines the default blocks for a feature.
	 */
	protected abstract List<ICommonFeatureBlock> defaultBlocks();

	public void reInitializeThis(PropFeature feature) {
		if (hasEquationView() && feature != null) {
			((CommonFeature)feature).featureInfo("info");
		}
	}

	public final void postCreateInit() {
		// Passing null asks whether the feature could ever induce geometric nonlinearity, not for
		// a specific study.
		if (inducesGeometricNonlinearity(null) != IApplMode.GeometricNonlinType.NEVER) {
			sendGeometricNonlinearityEvent();
		}
		afterPostCreateInit();
	}

	/**
	 * Can be overridden to provide additional actions
	 * after {@link #postCreateInit} is called.
	 */
	protected void afterPostCreateInit() {}

	public void postLoadInitializeThis() {
		if (hasEquationView() && feature != null) {
			feature.featureInfo("info");
		}
	}

	public final String getID() {
		return operationID.id();
	}

	public final String getDescription() {
		return operationID.descr();
	}

	public final PropertySet getPropSet() {
		return propSet;
	}

	public final boolean isAttributeOperation() {
		return false;
	}

	/**
	 * Can be overridden to true by subclasses in order to
	 * prevent having more than an operation of the same type
	 * in the same node list.
	 * 
	 * @return Uniquenessis disabled by default
	 */
	public boolean isSingleton() {
		return false;
	}

	///////////////////////////////////
	// Implementation of ICommonFeatureOperation

	public ICommonFeatureID getOperationID() {
		return operationID;
	}

	public final IPropBlock[] getBuildingBlocks() {
		return blocks.toArray(new IPropBlock[0]);
	}

	public final void addEventHandlers(EventManagerWrapper eventManager) {
		// Remove
		eventManager.addEntityEventHandler(feature, REMOVE_EVENT, feature, NODE_EVENT_TYPES.REMOVE, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);

		// Activate
		eventManager.addNamedEventHandler(feature, ACTIVE_EVENT, feature, NAMED_EVENT.ACTIVE, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);

		// ReTag
		eventManager.addNamedEventHandler(feature, RETAG_EVENT, feature, NAMED_EVENT.RETAG, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);

		// Component Retag
		ModelNode compNode = feature.getParentModel();
		// Component retag is only watched when the feature sits inside a component.
		if (compNode != null) {
			eventManager.addNamedEventHandler(compNode, PARENT_RETAG_EVENT, feature, NAMED_EVENT.RETAG, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
		}

		// Add event handlers from building blocks
		for (IPropBlock block : blocks) {
			block.addEventHandlers(eventManager, feature);
		}

		// Only add UPDATE_VARIABLES_REQUESTED if properties names identified.
		final String[] updateVariableProps = this.getVariableUpdateProperties();
		// The property handler is registered only when some block names properties, so an empty
		// list adds no handler.
		if (updateVariableProps.length > 0) {
			eventManager.addPropertyEventHandler(feature, UPDATE_VARIABLES_REQUESTED, feature, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT,
					updateVariableProps);
		}

		final String[] updatePlotProps = this.getRedrawProperties();
		if (updatePlotProps.length > 0) {
			// Redraw uses a read-level event, unlike the modify-level handlers above.
			eventManager.addPropertyEventHandler(feature, REDRAW_REQUESTED, feature, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT, updatePlotProps);
		}
	}

	public final void handleEvent(EventWrapper event) {
		IVariableData varData = feature.getModel().physics().getVarData();
		if (REMOVE_EVENT.equals(event.getTag())) {
			if (inducesGeometricNonlinearity(null) != IApplMode.GeometricNonlinType.NEVER) {
				sendGeometricNonlinearityEvent();
			}
			// On removal, variables are refreshed with the final flag set to true.
			varData.updateVariables(null, feature, null, true);
		} else if (ACTIVE_EVENT.equals(event.getTag())) {
			if (inducesGeometricNonlinearity(null) != IApplMode.GeometricNonlinType.NEVER) {
				sendGeometricNonlinearityEvent();
			}
			// The flag passed is the inverse of the new active state, so deactivation gives true.
			varData.updateVariables(null, feature, null, !(Boolean) event.getNewValue());
		} else if (RETAG_EVENT.equals(event.getTag())) {
			// Old and new tags are passed so variables can be renamed.
			varData.updateVariables(null, feature, new String[] { (String) event.getOldValue(), (String) event.getNewValue() });
		} else if (PARENT_RETAG_EVENT.equals(event.getTag())) {
			varData.updateVariables(null, feature, null);
		} else if (REDRAW_REQUESTED.equals(event.getTag())) {
			feature.requestRedraw();
		}

		// Send events to blocks (also variable refresh)
		for (IPropBlock block : blocks) {
			block.handleEvent(event, feature);
		}

		// Call post-event reaction to variables refresh.
		if (UPDATE_VARIABLES_REQUESTED.equals(event.getTag())) {
			String[] vars = null;
			// Old and new names are passed only when the identifier is a name and the name
			// property changed; otherwise null refreshes everything.
			if ("NAME".equals(getIdentifierType())) {
				if ("name".equals(event.getPropName())) {
					vars = new String[] { (String) event.getOldPropertyValue(), (String) event.getNewPropertyValue()};
				}
			}
			varData.updateVariables(null, feature, vars);
		}
	}

	private void sendGeometricNonlinearityEvent() {
		PrimitiveModelEntity currentContainer = feature.getContainer();
		// Any enclosing common list that mutes these updates suppresses the event entirely.
		while (currentContainer != null) {
			if (currentContainer instanceof CommonList && ((CommonList)currentContainer).muteGeoemtricNonlinearityUpdates()) {
				return;
			}
			currentContainer = currentContainer.getContainer();
		}

		Model model = feature.getModel();
		EventManagerWrapper eventManagerWrapper = new EventManagerWrapper(model);
		eventManagerWrapper.sendNamedEvent(model, NAMED_EVENT.GEOMETRIC_NONLINEARITY_TOUCHED);
	}


	/**
	 * Override these properties to provide custom implementation
	 * of refreshing variables GUI when these properties change.
	 */
	protected String[] getVariableUpdateProperties() {
		// A set removes duplicate property names reported by several blocks.
		Set<String> retSet = new HashSet<String>();
		for (ICommonFeatureBlock block : blocks) {
			retSet.addAll(Arrays.asList(block.getVariableUpdateProperties(feature)));
		}
		return retSet.toArray(new String[0]);
	}

	protected final String[] getRedrawProperties() {
		Set<String> retSet = new HashSet<String>();
		retSet.addAll(Arrays.asList(getExtraRedrawProperties()));
		for (ICommonFeatureBlock block : blocks) {
			retSet.addAll(Arrays.asList(block.getRedrawTriggerProperties()));
		}
		return retSet.toArray(new String[0]);
	}

	protected String[] getExtraRedrawProperties() {
		return new String[0];
	}

	/**
	 * By default there is no identifier, and setting one is unsupported.
	 */
	public String getIdentifier() { return ""; }
	public void setIdentifier(String field) {
		throw new UnsupportedOperationException();
	}
	public String getIdentifierType() { return "NONE"; };


	/**
	 * Subclasses should override this to be able to see full list of
	 * properties in the GUI even if not all of them apply to the study
	 * type and have been deactivated in this fashion. Only validation
	 * methods that act on the GUI level should pay attention to the
	 * return value of this function.
	 * 
	 * Only features that are deactivatable per analysis case should
	 * override this method.
	 * 
	 */
	public boolean solveFor(IAnalysisOperation studyOp, ModelEntity parent) {
		return true;
	}

	public LicenseType[][] getLicenseRequirements(StudyFeature stepObj) {
		// An empty array means no license requirements.
		return new LicenseType[0][];
	}

	/** 
	 * {@inheritDoc}
	 * 
	 *  <p>Default implementation returns <code>null</code>. This is an indication
	 *  to the UI and other code that the operation is not relevant for the 
	 *  AutoMeshing interface.
	 */
	public IAutoMeshSuggestion getAutoMeshSuggestion(GeomSequence gseq) {
		return null;
	}

	public String getFieldGroupTag() { return null; }

	public void postAssocUpdateThis(AssocUpdate assocUpdate) {
		// Do nothing.
	}

	public void updateModel() {
		// Do nothing
	}

	public int[] getAllowedEdims(CommonFeature feature, int sdim) {
		// All entity dimensions from 0 to sdim are allowed, the same range as the selection
		// filter.
		return ArrayUtil.range(0, 1, sdim);
	}

	public IApplPostInfo getPostInfo() {
		return null;
	}

	public static class AnalysisCaseControlBlock extends PropBlock implements ICommonFeatureBlock {

		public AnalysisCaseControlBlock() {
			// Both properties in this block are hidden and the block itself is never visible.
			super("analysis_case_properties", "#not_used");
		}

		public void collectProps(PropertySet propSet, PropFeature feature) {
			BooleanProp featureDeactivatedProp = new BooleanProp("analysisCaseDeactivated", "Temporarily_disabled_in_study_step", false);
			featureDeactivatedProp.annotate().hidden();
			propSet.registerProp(featureDeactivatedProp);

			BooleanProp featureEditedProp = new BooleanProp("analysisCaseEdited", "Temporarily_disabled_in_study_step", false);
			featureEditedProp.annotate().hidden();
			propSet.registerProp(featureEditedProp);
		}

		public boolean isVisible(PropFeature feature) {
			return false;
		}
	}
}
