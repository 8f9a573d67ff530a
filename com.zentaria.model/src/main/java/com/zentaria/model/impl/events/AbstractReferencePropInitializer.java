package com.zentaria.model.impl.events;

import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.operations.AbstractReferencePropCheck;
import com.zentaria.model.operations.ReferencePropCheck;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.nativeutil.properties.Property;

/**
 * Shared handler registration for properties that reference other model entities or lists.
 */
abstract public class AbstractReferencePropInitializer extends AbstractPropFeatureEventHandlerInitializer {

	/**
	 * Add the event handler associated with the property. When this property changes it will
	 * notify its feature and list.
	 */
	protected void addReferencePropEventHandler(PropFeature feature, Property prop, EventManagerWrapper emw) {
		String name = prop.getName();
		// The handler tag is "reference_prop_" followed by the property name. For a property named
		// "geom" this gives "reference_prop_geom". The factory uses that prefix to route the event
		// back to ReferencePropEventHandler.
		emw.addPropertyEventHandler(feature,
				PropFeatureEventHandlerFactory.Tag.reference_prop_.name() + name,
				feature, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, name);

		//add list handler to the list
		if (!prop.isComposite()) {
			// There is no previous list at first registration, so oldList is null and only the new
			// handlers are added.
			changeListHandlers(feature, prop, null, ((ReferencePropCheck) prop.getCheck()).resolveEntityList(), emw);
		} else {
			ReferencePropCheck referenceCheck = (ReferencePropCheck) ((CompositeProperty) prop).getExternalCheck();
			// A composite property gets list handlers only when it has an external check and that
			// check asks for list events.
			if(referenceCheck != null && referenceCheck.addListEventsToComposite()){
				changeListHandlers(feature, prop, null, referenceCheck.resolveEntityList(), emw);
			}
		}
	}

	/**
	 * Add an event handler on the referenced entity so that the feature is notified
	 * when the referenced entity is removed.
	 */
	protected void addReferencePropReferenceEventHandler(PropFeature feature, PropValue propValue, Property newProp, EventManagerWrapper emw) {
		final ModelEntity ref = propValue.getReference();

		// add reference handler maybe null
		if (ref != null) {
			// A property without a current reference has nothing to watch, so no REMOVE handler is
			// registered.
			emw.addEntityEventHandler(ref,
					PropFeatureEventHandlerFactory.Tag.reference_prop_.name() + newProp.getName(),
					feature,
					NODE_EVENT_TYPES.REMOVE,
					MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
		}
	}
	
	protected void setDefault(PropFeature propFeature, Property newProp) {
		referencePropCheck(newProp).resetToDefault(propFeature, newProp.getName());
		
	}

	/** The same for a feature of the EMF layer. */
	protected void setDefault(com.zentaria.model.internal.PropFeature propFeature, Property newProp) {
		referencePropCheck(newProp).resetToDefault(propFeature, newProp.getName());
	}

	private static AbstractReferencePropCheck referencePropCheck(Property newProp) {
		AbstractReferencePropCheck referencePropCheck;
		// The check is looked up the same way as in initialize(): external for composite
		// properties, plain otherwise. It must be an AbstractReferencePropCheck, or the cast
		// throws.
		if(newProp.isComposite()){
			referencePropCheck = (AbstractReferencePropCheck) ((CompositeProperty) newProp).getExternalCheck();
		}
		else{
			referencePropCheck = (AbstractReferencePropCheck) newProp.getCheck();
		}
		return referencePropCheck;
	}

	/**
	 * Stop listening to the current list and start listening to the new list.
	 */
	@Override
	public void changeListHandlers(PropFeature propFeature, Property newProp,
			ModelEntityList<?> oldList, ModelEntityList<?> newList, EventManagerWrapper emw) {
		final String name = newProp.getName();
		//first remove old list
		if (oldList != null) {
			// The removals must use exactly the same tag, owner, event type and meta info that
			// were used when adding. Otherwise the old handlers stay attached.
			emw.removeListEventHandler(oldList, PropFeatureEventHandlerFactory.Tag.reference_list_.name() + name, propFeature, NODE_EVENT_TYPES.ADDCHILD , MetaModelUtil.META_EVENT_INFO.MODIFY_VOLATILE);
			emw.removeEntityEventHandler(oldList,PropFeatureEventHandlerFactory.Tag.reference_list_.name() + name, propFeature, NODE_EVENT_TYPES.REMOVE , MetaModelUtil.META_EVENT_INFO.MODIFY_VOLATILE);

		}
		// Lists that are not part of the model get no handlers. A null newList just detaches the
		// property from its old list.
		if(newList != null && newList.isInModel()){
			emw.addListEventHandler(newList, PropFeatureEventHandlerFactory.Tag.reference_list_.name() + name, propFeature, NODE_EVENT_TYPES.ADDCHILD , MetaModelUtil.META_EVENT_INFO.MODIFY_VOLATILE);
			emw.addEntityEventHandler(newList,PropFeatureEventHandlerFactory.Tag.reference_list_.name() + name , propFeature, NODE_EVENT_TYPES.REMOVE, MetaModelUtil.META_EVENT_INFO.MODIFY_VOLATILE);
		}
	}

}
