/*
 * Handles an entity attribute event for an attribute-reference property. When the event's old
 * value is the very object the property currently references, the property's check handles it as a
 * removal. Any other old value is ignored.
 */
package com.zentaria.model.impl.events;

import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.impl.PropFeatureImpl;
import com.zentaria.model.internal.impl.PropValueImpl;
import com.zentaria.model.operations.AttributeReferencePropCheck;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.nativeutil.properties.Property;

public class AttributeReferencePropValueEventHandler extends AbstractPropFeatureEventHandler {
		
	@Override
	public void handleEvent(PropFeatureImpl propFeature, ModelEntityEvent e) {
		// The tag is attr_ref_prop_value_ followed by the property name, so cutting off the prefix
		// length gives back the name, for example "mat".
		String propName = e.getTag().substring(PropFeatureEventHandlerFactory.Tag.attr_ref_prop_value_.name().length());
		// This is an identity comparison, not equals, so only the exact object currently
		// referenced counts.
		if (e.getOldValue() == propFeature.getPropValue(propName).getAttributeReference()) {
			AttributeReferencePropCheck check = getPropCheck(propFeature, propName);
			check.handleRemove(propFeature, propName);
		}
	}

	private AttributeReferencePropCheck getPropCheck(PropFeatureImpl propFeature, String propName) {
		PropValueImpl propValueImpl = (PropValueImpl) propFeature.getPropValue(propName);
		Property aProperty = propValueImpl.getProperty();

		AttributeReferencePropCheck check;
		// Composite properties keep the check as their external check, and plain properties keep
		// it as their own.
		if (aProperty.isComposite()) {
			check = (AttributeReferencePropCheck) ((CompositeProperty)aProperty).getExternalCheck();
		} else {
			check = (AttributeReferencePropCheck)aProperty.getCheck();
		}
		
		return check;
	}
	
}
