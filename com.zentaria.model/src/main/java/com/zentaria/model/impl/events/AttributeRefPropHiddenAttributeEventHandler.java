/*
 * Reacts to a property event by refreshing a companion value named after the property plus the
 * suffix "_hidden". The companion is cleared to an empty string when the property has no
 * reference, and otherwise set to the string that the property's AttributeReferencePropCheck gives
 * for the referenced object. Nothing happens during multiphysics work or when no companion value
 * exists.
 */
package com.zentaria.model.impl.events;

import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.internal.impl.PropFeatureImpl;
import com.zentaria.model.internal.impl.PropValueImpl;
import com.zentaria.model.operations.AttributeReferencePropCheck;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.nativeutil.properties.Property;

import org.eclipse.emf.ecore.EObject;

public class AttributeRefPropHiddenAttributeEventHandler extends AbstractPropFeatureEventHandler{

	@Override
	public void handleEvent(PropFeatureImpl propFeature, PropertyEvent e) {
		String propName = e.getPropName();
		// For example, a property "mat" has the companion "mat_hidden".
		String hiddenAttrName = propName + "_hidden";
		if (!propFeature.doingMultiphysics() && propFeature.hasPropValue(hiddenAttrName)) {
			EObject attrRef = propFeature.getReference(propName);			
			if (attrRef == null) {
				propFeature.set(hiddenAttrName, "");
			} else {
				Property hiddenProperty = ((PropValueImpl) propFeature.getPropValue(propName)).getProperty();
				AttributeReferencePropCheck check;
				// Composite properties hold the reference check as their external check, while
				// plain properties hold it as their own check.
				if (hiddenProperty.isComposite()) {
					check = (AttributeReferencePropCheck) ((CompositeProperty)hiddenProperty).getExternalCheck();
				} else {
					check = (AttributeReferencePropCheck)hiddenProperty.getCheck();
				}
				propFeature.set(hiddenAttrName, check.getString(attrRef));
			}	
		} else {
			return;
		}
	}

}
