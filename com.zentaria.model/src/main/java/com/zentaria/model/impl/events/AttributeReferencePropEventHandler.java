/*
 * Keeps an attribute-reference property subscribed to events of the entity that contains the
 * referenced object. When the property changes, the feature is unhooked from the old container's
 * REMOVE and ATTRIBUTE events and hooked to the new container's, and the new container is then
 * recorded on the value. When a subscribed entity event arrives, the property's check handles it
 * as a removal. Handler tags are a Tag name followed by the property name, and the prefix is
 * stripped to recover that name.
 */
package com.zentaria.model.impl.events;

import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.internal.impl.PropFeatureImpl;
import com.zentaria.model.internal.impl.PropValueImpl;
import com.zentaria.model.operations.AttributeReferencePropCheck;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.nativeutil.properties.Property;

import org.eclipse.emf.ecore.EObject;

public class AttributeReferencePropEventHandler extends AbstractPropFeatureEventHandler {

	@Override
	public void handleEvent(PropFeatureImpl propFeature, ModelEntityEvent e) {		
		String propName = getPropName(e.getTag());
		
		getPropCheck(propFeature, propName).handleRemove(propFeature, propName);
	}
	
	@Override
	public void handleEvent(PropFeatureImpl propFeature, PropertyEvent e) {		
		String propName = getPropName(e.getTag());
		PropValueImpl propValueImpl = (PropValueImpl) propFeature.getPropValue(propName);
		ModelEventManager eventManager = propFeature.getModel().getModelEventManager();
		Object newValue = e.getNewValue();
		ModelEntity newRefContainer = null;
		// Any value that is not an EObject, null included, leaves the new container null, so only
		// unhooking can happen below.
		if (newValue instanceof EObject) {
			newRefContainer = (ModelEntity) ((EObject) newValue).eContainer();
		}
		ModelEntity currRefContainer = propValueImpl.getAttributeRefContainer();
		
		// Both blocks are skipped when the container is unchanged, so moving the reference within
		// one entity keeps its single subscription.
		if (currRefContainer != null && currRefContainer != newRefContainer) {
			eventManager.removeEntityEventHandler(currRefContainer, ENTITY_EVENT_TYPES.REMOVE,
					propFeature, PropFeatureEventHandlerFactory.Tag.attr_ref_property_.name() + propName, 
					false);
			eventManager.removeEntityEventHandler(currRefContainer, ENTITY_EVENT_TYPES.ATTRIBUTE,
					getPropCheck(propFeature, propName).getAttributeID(), 
					propFeature, PropFeatureEventHandlerFactory.Tag.attr_ref_prop_value_.name() + propName, 
					false);
		}
		
		if (newRefContainer != null && newRefContainer != currRefContainer) {
			eventManager.addEntityEventHandler(newRefContainer, ENTITY_EVENT_TYPES.REMOVE,
					propFeature, PropFeatureEventHandlerFactory.Tag.attr_ref_property_.name() + propName, 
					false);
			eventManager.addEntityEventHandler(newRefContainer, ENTITY_EVENT_TYPES.ATTRIBUTE,
					getPropCheck(propFeature, propName).getAttributeID(),
					propFeature, PropFeatureEventHandlerFactory.Tag.attr_ref_prop_value_.name() + propName, 
					false);
		}
		
		// The container is stored even when it is null, so the next change knows which entity to
		// unhook from.
		propValueImpl.setAttributeRefContainer(newRefContainer);			
	}	
	
	private AttributeReferencePropCheck getPropCheck(PropFeatureImpl propFeature, String propName) {
		PropValueImpl propValueImpl = (PropValueImpl) propFeature.getPropValue(propName);
		Property aProperty = propValueImpl.getProperty();

		AttributeReferencePropCheck check;
		// Composite properties keep the reference check as their external check, and plain
		// properties keep it as their own check.
		if (aProperty.isComposite()) {
			check = (AttributeReferencePropCheck) ((CompositeProperty)aProperty).getExternalCheck();
		} else {
			check = (AttributeReferencePropCheck)aProperty.getCheck();
		}
		
		return check;
	}
	
	private String getPropName(String tag) {
		// For example, the tag "attr_ref_property_mat" yields "mat".
		return tag.substring(PropFeatureEventHandlerFactory.Tag.attr_ref_property_.name().length());
	}
	
}
