/*
 * Builds the probe operation that the subtype names, reads its property set, and adds it to the
 * property-feature defaults.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault.AttributeList;
import com.zentaria.model.operations.IProbeOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.nativeutil.properties.PropertySet;

public class DefProbeFeature extends DefPropFeature {
    
    @Override
    protected AttributeList buildAttributes(Node node, String type, String subType) {
      final AttributeList attributes = super.buildAttributes(node, type, subType);

      // The subtype picks the probe operation. The cast relies on OperationManager returning an
      // IProbeOperation for PROBE.
      IProbeOperation op = (IProbeOperation)OperationManager.create(OperationType.PROBE, subType);
      // Initialized with no feature, because only the property set is read here.
      op.initialize((com.zentaria.model.dbimodel.PropFeature) null);
      PropertySet propSet = op.getPropSet();
      addAllProperties(propSet, attributes);
      // Also stages the transient list that buildTransientAttributes consumes, so this must run
      // before that hook.
      addOperationAttributes(attributes, op, propSet);
          
      return attributes;
    }

}
