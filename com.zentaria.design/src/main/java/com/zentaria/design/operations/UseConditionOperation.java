/*
 * UseConditionOperation turns a feature's user input into one use-condition building block and
 * evaluates that condition against a model. createBuildingBlocks stores the parent feature's
 * operation ID in a field, and getAllowedSubOperations reads that field for device conditions, so
 * for those the building blocks must be created first. checkUseCondition chooses an evaluator from
 * the feature's use-condition type, runs it, and flips the verdict when the invert property is
 * set. The nested reference check offers other condition features as targets for a reference and
 * maps the chosen tags back to model entities.
 */
package com.zentaria.design.operations;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.core.block.BlockBase;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.UseConditions.ActivationCondition;
import com.zentaria.design.util.UseConditions.AllConditions;
import com.zentaria.design.util.UseConditions.AnyCondition;
import com.zentaria.design.util.UseConditions.Condition;
import com.zentaria.design.util.operations.DesignParameterUtil;
import com.zentaria.design.util.operations.DesignPropertyFactory;
import com.zentaria.design.util.operations.OperationProperties;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.ReferenceArrayPropCheck;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * An operation with a single user input a under use condition.
 * 
 */
public class UseConditionOperation extends ActivatingInputOperation {

	/**
	 * BlockBase ID of the parent feature, set in createBuildingBlocks.
	 */
	private String operationId2;

	/**
	 * Constructor.
	 * 
	 * @param id String: the operation ID.
	 */
	protected UseConditionOperation(String id) {
		super(id);
	}

	/**
	 * Returns the building blocks
	 */
	@Override
	protected List<BlockBase> createBuildingBlocks(PropFeature feature) {

		// The parent's operation ID is kept so that a device condition can later take its allowed
		// sub-operations from an operation built for that parent.
		PropFeature parent = PropFeatureUtil.getParentFeature(feature);
		this.operationId2 = parent.getOperationID();

		// The returned list always holds exactly one block, built from the feature's user-input
		// context.
		List<BlockBase> result = new ArrayList<BlockBase>();

		DesignParameterUtil.UserInputContext context = DesignParameterUtil.UserInputContext.fromUserInput(feature);
		result.add(new OperationProperties.UseCondition(context));

		return result;
	}

	@Override
	public String[] getAllowedSubOperations() {
		OperationID id = OperationID.findById(getID());
		final String[] result;
		// DEVICE_CONDITION gets the sub-operations of a design operation created for the stored
		// parent ID, while every other ID gets the physics-model operation IDs.
		switch (id) {
		case DEVICE_CONDITION : {
			result = new DesignOperationProvider().create( OperationType.DESIGN, this.operationId2).getAllowedSubOperations();
			break;
		}
		default :
			result = PhysicsModelOperation.operationIds.toArray( new String[0]);
		}
		return result;
	}

	/**
	 * Creates a use condition object and asks it to check the use condition situation.
	 * 
	 * @see Condition#isSatisfied(PropFeature, Appl2Model, LinkContext, PhysicsFeature)
	 */
	public boolean checkUseCondition(
			PropFeature f, Appl2Model model,
			ApplMode drawContext, PhysicsFeature physicsParent) {

		PropValues.UseConditionType type = PropValues.UseConditionType.fromValue( f.getString(
				PropertyID.USE_CONDITION_TYPE.getName()));

		Condition useCondition = null;

		// Explicit, And and Or each map to their own evaluator, and any other type leaves
		// useCondition null so that the exception below is thrown.
		switch (type) {
		case	Explicit :
			useCondition = new ActivationCondition();
			break;

		case	And :
			useCondition = new AllConditions();
			break;

		case	Or :
			useCondition = new AnyCondition();
			break;

		default : break;
		}

		if (useCondition != null) {
			boolean result = useCondition.isSatisfied( f, model, drawContext, physicsParent);
			// Inversion is applied after evaluation, so a satisfied condition with invert set
			// yields false and an unsatisfied one yields true.
			if (f.getBoolean( PropertyID.USE_CONDITION_INVERT.getName())) {
				result = !result;
			}
			return result;
		} else {
			throw new IllegalStateException( "Unknown use condition");
		}
	}

	public static class UseConditionReference extends ReferenceArrayPropCheck {

		public UseConditionReference( PropFeature f, PropFeatureList list) {
			super( f, (ModelEntityList) list);
		}

		@Override
		public String[] getAllowedValues() {
			PropFeatureList activations = (PropFeatureList) resolveEMFEntityList();
			// Features that depend on this one are left out, so a condition cannot reference a
			// feature that in turn depends on it.
			Set<PropFeature> exclude = DesignPropertyFactory.findDependentFeatures( propFeature);
			List<String> result = new ArrayList<String>();
			for (Iterator<PropFeature> it = activations.iterator(); it.hasNext();) {
				PropFeature f = it.next();
				// A candidate is kept only if it is not this feature, matches one of the four
				// condition operation IDs and is not in the dependent set.
				if (f != propFeature &&
						OperationID.matchesAny( f,
								OperationID.USE_CONDITION,
								OperationID.ELEMENT_CONDITION,
								OperationID.LICENSE_COND,
								OperationID.DEVICE_CONDITION) &&
								!exclude.contains( f)) {
					// Candidates are offered by tag, and resolveEMFEntities later looks these tags
					// up in the same list.
					result.add( f.tag());
				}
			}
			return result.toArray( new String[result.size()]);
		}

		@Override
		public List<ModelEntity> getAllowedEMFEntities() {
			return null;
		}

		@Override
		public List<ModelEntity> resolveEMFEntities(String[] entities) {
			List<ModelEntity> result = new ArrayList<ModelEntity>();
			ModelEntityList list = resolveEMFEntityList();
			// Each tag is looked up in order, so the result has one entry per input string, and
			// repeated tags give repeated entries.
			for(String e : entities) {
				result.add( list.get( e));
			}
			return result;
		}

		@Override
		public String[] describeValid() {
			return new String[] { "A reference to a use condition"
			};
		}
	}
}
