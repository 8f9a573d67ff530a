/*
 * Attaches and detaches a container binding on a ModelEventManager. AttributeDataBinding removes
 * its handler with the same arguments it added it with.
 */
package com.zentaria.model.edit.properties;

import com.zentaria.model.internal.events.ModelEventManager;

public interface IModelEntityDataBinding {
	
	public void addDataBinding(ModelEventManager manager, PropContainerDataBinding binding);

	public void clearDataBinding(ModelEventManager manager, PropContainerDataBinding binding);

}
