/*
 * Reacts to events on the entity list behind a reference property, tagged with reference_list_
 * followed by the property name. When a child is added, the property is reset to its default if it
 * is unset, or if the check asks for a reset on composite list adds. For a PropFeature child, the
 * reset waits in a post-init hook until that child has been initialized. A REMOVE event is passed
 * on to the check's handleListRemove.
 */
package com.zentaria.model.impl.events;

import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.events.PostInitEventHook;
import com.zentaria.model.operations.ReferencePropCheck;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.nativeutil.properties.Property;

public class ReferenceListHandler extends AbstractPropFeatureEventHandler {

	private void resetToDefault(final PropFeature pFeature, final String propName, PrimitiveModelEntity pEntity){
		final ReferencePropCheck check = getCheckObj(pFeature, propName);
		// Reads the current string value before deciding, so a property that already has a value
		// is kept unless the composite reset rule says otherwise.
		if(pFeature.getString(propName)==null || (check.addListEventsToComposite() && check.resetToDefaultOnCompositeListAdd(pFeature.getString(propName)))){
			if(pEntity instanceof PropFeature){
				((PropFeature)pEntity).addEventHook(new PostInitEventHook(){
					@Override
					public void doHook(ModelEntity pMe) {
						check.resetToDefault(pFeature, propName);
					}});
			}else
				check.resetToDefault(pFeature, propName);
		}
	}

	/**
	 * Composite properties keep the reference check as their external check, and plain properties
	 * keep it as their own check. Either way, the cast assumes a ReferencePropCheck.
	 */
	private ReferencePropCheck getCheckObj(PropFeature pFeature, String propName) {
		Property prop = pFeature.getPropValueInternal(propName).getProperty();
		return prop.isComposite()? (ReferencePropCheck)((CompositeProperty)prop).getExternalCheck() : (ReferencePropCheck) prop.getCheck();
	}	
	
	@Override
	public void handleEvent(PropFeature pFeature, NodeEvent pEvent) {
		if(pEvent.type == NODE_EVENT_TYPES.ADDCHILD)
			resetToDefault(pFeature, pEvent.tag().substring(PropFeatureEventHandlerFactory.Tag.reference_list_.name().length()), pEvent.getEntity());
		else if(pEvent.type == NODE_EVENT_TYPES.REMOVE){
			String propName = pEvent.tag().substring(PropFeatureEventHandlerFactory.Tag.reference_list_.name().length());
			getCheckObj(pFeature, propName).handleListRemove(pFeature, propName);
		}
	}
}
