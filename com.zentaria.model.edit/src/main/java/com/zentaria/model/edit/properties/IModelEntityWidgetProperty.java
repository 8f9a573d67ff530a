/*
 * Joins a property accessor with event binding; FeatureProperty implements it.
 */
package com.zentaria.model.edit.properties;

import com.zentaria.nativeutil.properties.PropertyAccessor;

public interface IModelEntityWidgetProperty extends IModelEntityDataBinding, PropertyAccessor {

}
