package com.zentaria.model.impl.events;

import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.operations.ReferenceBasePropCheck;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.nativeutil.properties.Property;

/**
 * This class encapsulates the steps required to set properties.
 *
 * The doInitialize() method adds the event handlers associated with the property.
 *
 * The reInitialize() method replaces the old handlers that are associated with the Property with new ones.
 */
public abstract class AbstractPropFeatureEventHandlerInitializer {

	/** Register the property with the feature.
	 *  Set the initial container list of the property
	 */
	public final void initialize(PropFeature feature, Property prop, EventManagerWrapper emw) {
		// Whether the property is composite or plain, the check found must be a
		// ReferenceBasePropCheck. Any other check type makes the cast throw ClassCastException.
		ReferenceBasePropCheck referenceCheck;

		// A composite property keeps its reference check as the external check, not as getCheck().
		if(prop.isComposite()){
			referenceCheck = (ReferenceBasePropCheck) ((CompositeProperty) prop).getExternalCheck();
		}
		else{
			referenceCheck = (ReferenceBasePropCheck) prop.getCheck();
		}
		// The container list must be set before doInitialize runs, because subclasses may attach
		// handlers to that list.
		feature.setReferenceContainerList(prop.getName(), referenceCheck.getInitialEntityList());
		doInitialize(feature, prop, emw);
	}

	/**
	 * Add the event handler associated with the property.
	 */
	protected abstract void doInitialize(PropFeature feature, Property prop, EventManagerWrapper emw);


	/** Set up the event handlers for a newly set container list.
	 *
	 */
	public abstract void changeListHandlers(PropFeature propFeature, Property newProp, ModelEntityList<?> oldList, ModelEntityList<?> newList, EventManagerWrapper emw);

	/** Remove the old event handlers and add new ones.
	 *
	 */
	public abstract void reInitialize(PropFeature feature, PropValue value, Property newProp, EventManagerWrapper emw, final ReInitInfo reInitInfo);
	
	
	/**
	 * Updates the feature's saved state for the given value and property. Subclasses define what
	 * this means for each property kind.
	 */
	public abstract void updateSavePointModel(PropFeature feature, PropValue value, Property newProp) ;
}
