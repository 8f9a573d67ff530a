/*
 * Declares view feature attributes. It creates a VIEW operation for tname, initializes it with a
 * null feature, and copies its property set into the inherited list. The operation's own
 * attributes are added after that.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.operations.IViewOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.nativeutil.properties.PropertySet;

public class DefViewFeature extends DefPropFeature {
	@Override
	protected NodeDefault.AttributeList buildAttributes(Node p, String tag, String tname) {
	      NodeDefault.AttributeList list =  super.buildAttributes(p, tag, tname);
	      IViewOperation op = (IViewOperation)OperationManager.create(OperationType.VIEW, tname);
	      // The null is cast to ViewFeature so the call resolves to that initialize overload.
	      op.initialize((com.zentaria.model.dbimodel.ViewFeature) null);
	    
	      PropertySet ps = op.getPropSet();
	      addAllProperties(ps, list);
	      addOperationAttributes(list, op, ps);
	      
	      return list;
	}
}
