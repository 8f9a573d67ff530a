/*
 * Defines a study feature node whose attributes, beyond the inherited feature ones, are generated
 * from the ANALYSIS operation for the given version.
 */
package com.zentaria.model.definition;

import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.nativeutil.properties.PropertySet;

/**
 * Sub node to keep the study featurs
 *
 *
 */
public class DefStudyFeature extends DefPropFeature {

    @Override
	protected NodeDefault.AttributeList buildAttributes(Node parent, String level, String version) {

        NodeDefault.AttributeList propertyList = super.buildAttributes(parent, level, version);

    	// The operation is cast when created and initialized with no feature before its property
    	// set is read. The same set then feeds both the copied properties and the operation
    	// attributes.
    	IAnalysisOperation op = (IAnalysisOperation)OperationManager.create(OperationType.ANALYSIS, version);
		op.initialize((com.zentaria.model.dbimodel.PropFeature) null);
		PropertySet props = op.getPropSet();
		// Add all properties
		addAllProperties(props, propertyList);
        // add internal operation proeprties
  	    addOperationAttributes(propertyList, op, props);
    	return propertyList;
    }
}
