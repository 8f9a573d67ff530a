/*
 * Keeps the member properties of a reference group in step with the entity list they point to.
 * Each call strips the reference_group_prop_ prefix from the event tag to find the group's
 * PropValue and its ReferenceGroupProp. It then walks every property of the group except the group
 * property itself. A rename rewrites matching entries in place, and a list event recomputes every
 * member.
 */
package com.zentaria.model.impl.events;

import com.zentaria.model.internal.PropValue;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.impl.PropFeatureImpl;
import com.zentaria.model.internal.impl.PropValueImpl;
import com.zentaria.model.operations.ReferenceGroupProp;
import com.zentaria.model.operations.ReferencePropCheck;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.util.methods.ArrayUtil;

public class ReferenceGroupPropEventHandler extends AbstractPropFeatureEventHandler {

	public ReferenceGroupPropEventHandler() {
	}
    
    @Override
    public void handleEvent(PropFeatureImpl propFeature, ModelEntityEvent event) {
        String tag = event.getTag();
        // The prefix is 21 characters long, so the tag reference_group_prop_sel yields the
        // property name sel, which matches the tag the initializer registers.
        PropValue propValue = propFeature.getPropValue(tag.substring(PropFeatureEventHandlerFactory.Tag.reference_group_prop_.name().length()));
        ReferenceGroupProp rgProp = (ReferenceGroupProp) ((PropValueImpl)propValue).getProperty();
  
        if(rgProp.isListenToRename()) {
        	
        	String newName = (String) event.getNewValue();
        	String oldName = (String) event.getOldValue();
        	
    		Property[] props = rgProp.getAllProperties();
    		for (Property prop : props) {
    			if(!prop.getName().equals(rgProp.getName())) {
    				String[] depVals = propFeature.getStringArray(prop.getName());
    				// Example: values {a, b, a} with old name a and new name c give indices {0,
    				// 2}, and {c, b, c} is stored.
    				int[] index = ArrayUtil.indicesOf(depVals, oldName);
    				if(index.length > 0) {
    					for(int i : index) {
    						depVals[i] = newName;
    					}
    					propFeature.set(prop.getName(), depVals);
    				} else {
    					// No entry held the old name, so the values are rebuilt from the group
    					// instead.
    					depVals = rgProp.recompute(prop, depVals, propFeature);
    					propFeature.set(prop.getName(), depVals);
    				}
    			}
    		}
    		
    	}
    }

    @Override
    public void handleEvent(PropFeatureImpl propFeature, ModelEntityListEvent listEvent) {
        PropValue propValue = propFeature.getPropValue(listEvent.getTag().substring(PropFeatureEventHandlerFactory.Tag.reference_group_prop_.name().length()));
        ReferenceGroupProp rgProp = (ReferenceGroupProp) ((PropValueImpl)propValue).getProperty();
   		// On CLEAR or REMOVE, the group property name goes to the check's handleRemove before the
   		// loop below; other list event types only trigger the recompute.
   		if(LIST_EVENT_TYPES.CLEAR.equals(listEvent.getEventType()) || 
   				LIST_EVENT_TYPES.REMOVE.equals(listEvent.getEventType())) {
   				((ReferencePropCheck)rgProp.getCheck()).handleRemove(propFeature, rgProp.getName());
   		
   		}
		Property[] props = rgProp.getAllProperties();
		for (Property prop : props) {
			if(!prop.getName().equals(rgProp.getName())) {
				String[] depVals = rgProp.recompute(prop, propFeature.getStringArray(prop.getName()), propFeature);
				propFeature.set(prop.getName(), depVals);
			}
		}

    }
}
