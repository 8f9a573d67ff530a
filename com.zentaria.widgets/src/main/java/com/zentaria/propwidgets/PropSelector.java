/*
 * Declares an indexed entry bound to a property, with an editable label and a commit step.
 */
package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.PropertyBinding;

public interface PropSelector {
	
	int getIndex();

	PropertyBinding getProperty();

	String getLabel();
	
	void setLabel(String label);
	
	void commit();

}
