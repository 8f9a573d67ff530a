/*
 * Registers the listeners that a reference group property needs on the entity list its
 * ReferencePropCheck resolves. Both initialize paths add the reference prop handler and wire list
 * handlers with no old list. Only the first-time path sets a default, and only reInitialize adds
 * the handler for the existing value's references. changeListHandlers moves a RENAME entity
 * handler and an ANY list handler, tagged reference_group_prop_ plus the property name, from the
 * old list to the new one; ReferenceGroupPropEventHandler decodes that tag by stripping the
 * prefix.
 */
package com.zentaria.model.impl.events;

import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropValue;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.impl.PropFeatureImpl;
import com.zentaria.model.operations.ReferencePropCheck;
import com.zentaria.nativeutil.properties.Property;

public class ReferenceGroupPropInitializer extends AbstractReferencePropInitializer {

    @Override
    public boolean doInitialize(PropFeatureImpl propFeature, Property prop, ModelEventManager eventManager) {
        addReferencePropEventHandler(propFeature, prop, eventManager);
        changeListHandlers(propFeature, prop, null, ((ReferencePropCheck)prop.getCheck()).resolveEntityList(), eventManager);
        setDefault(propFeature, prop);
        return false;
    }

    @Override
    public void reInitialize(PropFeatureImpl propFeature, PropValue propValue, Property prop, ModelEventManager eventManager) {
        addReferencePropEventHandler(propFeature, prop, eventManager);
        addReferencePropReferenceEventHandler(propFeature, propValue, prop, eventManager);
        changeListHandlers(propFeature, prop, null, ((ReferencePropCheck)prop.getCheck()).resolveEntityList(), eventManager);
    }

    @Override
    public void changeListHandlers(PropFeature propFeature, Property prop, ModelEntityList<?> oldList, ModelEntityList<?> newList, ModelEventManager eventManager) {
		// The base class's handling runs first, then the group-specific handlers are moved.
		super.changeListHandlers(propFeature, prop, oldList, newList, eventManager);
    	if(oldList != null) {
    		eventManager.removeEntityEventHandler(oldList,  ENTITY_EVENT_TYPES.RENAME, propFeature,  PropFeatureEventHandlerFactory.Tag.reference_group_prop_.name() + prop.getName(), false);
        	eventManager.removeListEventHandler(oldList, LIST_EVENT_TYPES.ANY, propFeature, PropFeatureEventHandlerFactory.Tag.reference_group_prop_.name() + prop.getName(), false);
    	}
    	// A list that is not in the model gets no handlers, and a null new list only detaches the
    	// handlers from the old one.
    	if(newList != null && newList.isInModel()) {

        	eventManager.addListEventHandler(newList, LIST_EVENT_TYPES.ANY, propFeature, PropFeatureEventHandlerFactory.Tag.reference_group_prop_.name() + prop.getName(), false);
        	eventManager.addEntityEventHandler(newList, ENTITY_EVENT_TYPES.RENAME, propFeature,  PropFeatureEventHandlerFactory.Tag.reference_group_prop_.name() + prop.getName(), false);
    	}
	}
	
	@Override
	public void updateSavePointModel(PropFeature propFeature,
			PropValue propValue, Property prop) {
	}
}
