/*
 * Applies a physics feature's variables, definitions and coefficients, choosing the work by the
 * operation ID of the builder item. For a pair item, each base step runs once per entry of the
 * descriptor's frame array, with the descriptor's current index set to that frame and reset to -1
 * afterwards. For a periodic item, variables first go through a PeriodicHelper and then the base
 * step, while definitions and coefficients use only the base step. Variable and constraint info
 * lookups are marked conditional and given a direction from the feature's selection property.
 */
package com.zentaria.design;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.helper.PeriodicHelper;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.util.exceptions.PhysicsAPIException;

public class PairSelectionHandler extends PhysicsVariableBuilder {

		public PairSelectionHandler(PropFeature feature) {
			super(feature);
		}

	@Override
	public void applyVariables(Appl2Model model, ApplMode context, PhysicsFeature feature) {
		// A null feature makes the whole call a no-op before the builder ID is looked up.
		if(feature == null) return;
		OperationID builderID = OperationID.idOf(getBuilderItem());
		switch(builderID) {
		case PHYSICS_PAIR:
			// The cast requires the application feature to be a PhysicsFeatureDescriptor, or it
			// throws ClassCastException.
			PhysicsFeatureDescriptor properties = (PhysicsFeatureDescriptor)feature.getApplfeature();
			try {
				// The frame array is re-read on each pass; with three frames the base step runs
				// with index 0, 1 and 2.
				for(int frame=0; frame<properties.getFrameArray(feature).length; frame++) {
					properties.setCurrentIndex(frame);
					super.applyVariables(model, context, feature);
				}
			} finally {
				// Runs even if a base call throws, so later work never sees a leftover frame
				// index.
				properties.setCurrentIndex(-1);
			}
			break;
		case PHYSICS_PERIODIC:
			// The helper runs before the base variables are applied.
			PeriodicHelper helper = new PeriodicHelper(context);
			helper.apply(model, context, feature);
			super.applyVariables(model, context, feature);
			break;
		// Any other operation ID applies nothing.
		default:
			break;
		}
	}

	@Override
	public void applyDefinitions(Appl2Model model, ApplMode context, PhysicsFeature feature) {
		if(feature == null) return;
		OperationID builderID = OperationID.idOf(getBuilderItem());
		switch(builderID) {
		case PHYSICS_PAIR:
			PhysicsFeatureDescriptor properties = (PhysicsFeatureDescriptor)feature.getApplfeature();
			try {
				for(int frame=0; frame<properties.getFrameArray(feature).length; frame++) {
					properties.setCurrentIndex(frame);
					super.applyDefinitions(model, context, feature);
				}
			} finally {
				properties.setCurrentIndex(-1);
			}
			break;
		case PHYSICS_PERIODIC:
			super.applyDefinitions(model, context, feature);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void applyCoefficients(Appl2Model model, ApplMode context, PhysicsFeature feature) {
		if(feature == null) return;
		OperationID builderID = OperationID.idOf(getBuilderItem());
		switch(builderID) {
		case PHYSICS_PAIR:
			PhysicsFeatureDescriptor properties = (PhysicsFeatureDescriptor)feature.getApplfeature();
			try {
				for(int frame=0; frame<properties.getFrameArray(feature).length; frame++) {
					properties.setCurrentIndex(frame);
					super.applyCoefficients(model, context, feature);
				}
			} finally {
				properties.setCurrentIndex(-1);
			}
			break;
		case PHYSICS_PERIODIC:
			super.applyCoefficients(model, context, feature);
			break;
		default:
			break;
		}
	}

	@Override
	protected VariableInfo getModelInfo(Appl2Model model, PropFeature feature) {
		VariableInfo info = super.getModelInfo(model, feature);
		this.applySelection(info, feature);
		info.useConditional(true);
		return info;
	}

	@Override
	/**
	 * If no variable can be found, an exception is thrown
	 */
	protected VariableInfo getConstraintInfo(Appl2Model model, ApplMode context, PhysicsFeature feature, PropFeature selection) {
		VariableInfo info = super.getConstraintInfo(model, context, feature, selection);
		// A null result is turned into an exception, so callers never get null here.
		if(info == null) {
			throw new PhysicsAPIException("No_field_variable_can_be_found_for_identifier_x");
		}
		this.applySelection(info, selection);
		info.useConditional(true);
		return info;
	}

	private void applySelection(VariableInfo info, PropFeature feature) {
		// Info without a feature is left as the base class built it.
		if(info == null || feature == null) return;
		String selection = feature.getString(PropertyID.SELECTION.getName());
		// Comparing from the constant side keeps a missing selection string from throwing; any
		// value other than Destination or Source leaves the direction unchanged.
		if(PropValues.SelectionDeclarations.Destination.getValue().equals(selection)) {
			info.src2dst(true);
		} else if(PropValues.SelectionDeclarations.Source.getValue().equals(selection)) {
			info.src2dst(false);
		}
		
	}

}
