/*
 * Sets up the event wiring for a reference-array property. Initialization registers the feature
 * for changes to its own property under the reference_array_prop_ tag. It then hooks the check's
 * resolved entity list for child events and for its own removal, and writes the check's default
 * value. Re-initialization is skipped while pasting. Otherwise it repeats the registration and
 * puts a permanent REMOVE handler on each distinct entity of the previous value.
 * changeListHandlers moves the list hooks from an old list to a new one.
 */
package com.zentaria.model.impl.events;

import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.operations.ReferenceArrayPropCheck;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.nativeutil.properties.Property;

import java.util.HashSet;

public class ReferenceArrayPropInitializer extends
		AbstractPropFeatureEventHandlerInitializer {

	@Override
	public void doInitialize(PropFeature feature, Property property,
			EventManagerWrapper mngr) {
		addPropEventHandler(feature, property, mngr);
		final ReferenceArrayPropCheck check = (ReferenceArrayPropCheck) property.getCheck();
		feature.set(property.getName(), check.getDefaultValue());
	}

	@Override
	public void updateSavePointModel(PropFeature feature, PropValue pv,
			Property property) {
	}

	@Override
	public void reInitialize(PropFeature feature, PropValue previousPv, Property property, EventManagerWrapper mngr, ReInitInfo info) {
		if(info.isPasting())
			return;
		addPropEventHandler(feature, property, mngr);
		String tag = PropFeatureEventHandlerFactory.Tag.reference_array_prop_.name()+property.getName();
		// The set skips repeated entries, so each entity gets one handler even if it appears
		// several times in the previous array.
		HashSet<ModelEntity> prevEntities = new HashSet<ModelEntity>();
		for(ModelEntity me : previousPv.getReferenceArray())
			if(!prevEntities.contains(me)){
				// These handlers are MODIFY_PERMANENT, whereas the ones the event handler adds on
				// later attribute changes are MODIFY_VOLATILE.
				mngr.addEntityEventHandler(me, tag, feature, NODE_EVENT_TYPES.REMOVE, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
				prevEntities.add(me);
			}
	}
	
	private void addPropEventHandler(final PropFeature feature, Property property, EventManagerWrapper mngr){
		String name = property.getName();
		mngr.addPropertyEventHandler(feature,
				PropFeatureEventHandlerFactory.Tag.reference_array_prop_.name()+name, feature,
				MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, name);
		ReferenceArrayPropCheck check = (ReferenceArrayPropCheck) property.getCheck();
		// Passing null as the old list makes this call add-only.
		changeListHandlers(feature, property, null, check.resolveEntityList(), mngr);
	}
	
	@Override
    public void changeListHandlers(final PropFeature feature, Property property, ModelEntityList<?> oldList, ModelEntityList<?> newList, EventManagerWrapper mngr){
		String name = property.getName();
        // A non-null old list is always unhooked, but the new list is hooked only if it is in the
        // model, so a list outside the model gets no handlers.
        if(oldList != null){
        	mngr.removeListEventHandler(oldList, PropFeatureEventHandlerFactory.Tag.reference_array_prop_.name()+name, feature, NODE_EVENT_TYPES.ANYCHILD, MetaModelUtil.META_EVENT_INFO.MODIFY_VOLATILE);
        	mngr.removeEntityEventHandler(oldList, PropFeatureEventHandlerFactory.Tag.reference_array_prop_.name()+name, feature, NODE_EVENT_TYPES.REMOVE, MetaModelUtil.META_EVENT_INFO.MODIFY_VOLATILE);
        }
        
        if(newList != null && newList.isInModel()){
        	mngr.addListEventHandler(newList, PropFeatureEventHandlerFactory.Tag.reference_array_prop_.name()+name, feature, NODE_EVENT_TYPES.ANYCHILD, MetaModelUtil.META_EVENT_INFO.MODIFY_VOLATILE);
        	mngr.addEntityEventHandler(newList, PropFeatureEventHandlerFactory.Tag.reference_array_prop_.name()+name, feature, NODE_EVENT_TYPES.REMOVE, MetaModelUtil.META_EVENT_INFO.MODIFY_VOLATILE);
        }
    }

}
