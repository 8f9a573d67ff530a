/*
 * Builds the attributes of a multigrid level. It adds an xmesh index, then creates a fresh
 * analysis operation named by opName, initializes it with a null feature and copies its property
 * set into the list. The operation-specific attributes are added last.
 */
package com.zentaria.model.definition;

import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.nativeutil.properties.PropertySet;

public class DefMultigridLevel extends DefPropFeature {
    
    @Override
    protected NodeDefault.AttributeList buildAttributes(Node node, String id, String opName) {
        NodeDefault.AttributeList attrs = super.buildAttributes(node, id, opName);
        // The index defaults to -1.
        attrs.add("xmeshIndex", Primitives.INT, Integer.valueOf(-1), "xmeshIndex");
        // The cast throws ClassCastException if the manager returns something that is not an
        // IAnalysisOperation for this name.
        IAnalysisOperation op = (IAnalysisOperation) OperationManager.create(OperationType.ANALYSIS, opName);
        op.initialize((com.zentaria.model.dbimodel.PropFeature) null);
        // The property set is read only after initialize has run on the operation.
        PropertySet props = op.getPropSet();
        addAllProperties(props, attrs);
        // This runs after addAllProperties, so the operation attributes follow the property
        // attributes.
        addOperationAttributes(attrs, op, props);
        return attrs;
    }

}
