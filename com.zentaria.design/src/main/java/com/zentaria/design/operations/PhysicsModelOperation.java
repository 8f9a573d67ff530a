/*
 * The child list is rebuilt on each call of getAllowedSubOperations. It is made from the shared
 * static list, six further fixed IDs, and whatever a subclass adds through addSubOperations.
 * Because the block list is empty, initialize collects no properties into the operation's property
 * set.
 */
package com.zentaria.design.operations;

import com.zentaria.core.block.BlockBase;
import com.zentaria.design.util.OperationID;
import com.zentaria.model.internal.PropFeature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * BlockBase for a physics model; it has no building blocks and only defines which child operations
 * are allowed.
 */
public class PhysicsModelOperation extends AbstractDesignOperation {

	/**
	 * This shared list comes from Arrays.asList and has a fixed size, so nothing can be appended
	 * to it; getAllowedSubOperations therefore copies it before adding entries.
	 */
	public static final List<String> operationIds = Arrays.asList( new String[] {
		OperationID.VARIABLE_DECLARATION.getId(),
		OperationID.VARIABLE_DEFINITION.getId(),
		OperationID.DEPENDENT_VARIABLE_DEFINITION.getId(),
		OperationID.WEAK_EQUATION.getId(),
		OperationID.GENERAL_FORM.getId(),
		OperationID.COEFFICIENT_FORM.getId(),
	    OperationID.CONSTRAINT.getId(),
	    OperationID.USE_CONDITION.getId(),
	    OperationID.EQUATION_DISPLAY.getId(),
	    // functions and operators
    	OperationID.FUNCTION_ANALYTIC.getId(),
    	OperationID.FUNCTION_GAUSSIANPULSE.getId(),
    	OperationID.FUNCTION_INTERPOLATION.getId(),
    	OperationID.FUNCTION_PIECEWISE.getId(),
    	OperationID.FUNCTION_RAMP.getId(),
    	OperationID.FUNCTION_RANDOM.getId(),
    	OperationID.FUNCTION_RECTANGLE.getId(),
    	OperationID.FUNCTION_STEP.getId(),
    	OperationID.FUNCTION_TRIANGLE.getId(),
    	OperationID.FUNCTION_WAVE.getId(),
    	OperationID.FUNCTION_IMAGE.getId(),
    	OperationID.FUNCTION_ELEVATION.getId(),
    	OperationID.OPERATOR_AVERAGE.getId(),
    	OperationID.OPERATOR_INTEGRATION.getId(),
    	OperationID.OPERATOR_MAXIMUM.getId(),
    	OperationID.OPERATOR_MINIMUM.getId(),
	    OperationID.ELEMENT.getId(),
	    OperationID.ELEMENT_INV.getId(),
	    OperationID.ELEMENT_PRIC.getId(),
	    OperationID.DEVICE_MODEL.getId(),
	    OperationID.PORT_MODEL.getId(),
	    OperationID.DEVICE.getId()
	    });	

	protected PhysicsModelOperation(String id) {
		super(id);
	}

	@Override
	public final String[] getAllowedSubOperations() {
		// A fresh copy is made on each call, so the additions below and those of a subclass never
		// reach the shared list or the array returned to an earlier caller.
		List<String> operations = new ArrayList<String>(operationIds);
		
        operations.add(OperationID.INIT_MAKER.getId());
        operations.add(OperationID.USER_INPUT.getId());
        operations.add(OperationID.MATERIAL_PARAMETER.getId());
        operations.add(OperationID.INPUT_GROUP.getId());
        operations.add(OperationID.MATERIAL_LIST.getId());
        operations.add(OperationID.FEATURE_INPUT.getId());

        // let subclasses add further operations
        addSubOperations(operations);
        
		return operations.toArray( new String[ operations.size() ]);	
	}
	
	/**
	 * Subclasses can override this hook, which runs after the six fixed additions, so a subclass's
	 * IDs come last in the returned array. The parameter is the per-call copy and hides the static
	 * field of the same name.
	 */
	protected void addSubOperations(List<String> operationIds) {
    }	 
	
	/**
	 * Returns an empty list that can still be changed: collectBlockProps then iterates over
	 * nothing, and getBuildingBlocks returns an empty array.
	 */
	@Override
	protected List<BlockBase> createBuildingBlocks(PropFeature f) {
		return new ArrayList<BlockBase>();
	}	
}
