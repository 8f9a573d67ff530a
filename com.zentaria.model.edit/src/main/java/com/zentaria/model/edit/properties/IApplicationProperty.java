package com.zentaria.model.edit.properties;

import com.zentaria.model.util.EventManagerWrapper;

/**
 * A property of a running application whose value is kept by a value of the model (its data
 * entity); what shows it follows that value through a data binding.
 */
public interface IApplicationProperty {

	/** The model's value that holds the property's value. */
	Object getDataEntity();

	/** Lets the binding follow changes of the property's value. */
	void addDataBinding(EventManagerWrapper eventManager, PropContainerDataBinding binding);
}
