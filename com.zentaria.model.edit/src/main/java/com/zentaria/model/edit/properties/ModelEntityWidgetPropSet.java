/*
 * Wraps a model entity's property set so that each lookup returns a new FeatureProperty. That
 * wrapper uses the set's own get/set handler and a binding to the entity attribute that stores the
 * property. The lookup and name members are final, so subclasses change results only through the
 * two protected factory methods.
 */
package com.zentaria.model.edit.properties;

import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyAccessor;
import com.zentaria.nativeutil.properties.PropertyAccessorSet;

public class ModelEntityWidgetPropSet implements PropertyAccessorSet {

	private ModelEntityPropSet modelPropSet;

	public ModelEntityWidgetPropSet(ModelEntityPropSet modelPropSet) {
		this.modelPropSet = modelPropSet;
	}

	public final IModelEntityWidgetProperty getFromAllProperty(String name) {
		return createWidgetProperty(modelPropSet.getFromAllProperty(name));
	}

	public final String getName() {
		return modelPropSet.getName();
	}

	public final String[] getNames() {
		return modelPropSet.getNames();
	}

	public final PropertyAccessor getProperty(String name) {
		return createWidgetProperty(modelPropSet.getProperty(name));
	}

	public final PropertyAccessor getValidProperty(String name) {
		return createWidgetProperty(modelPropSet.getValidProperty(name));
	}
	
	protected IModelEntityWidgetProperty createWidgetProperty(Property property) {
		// The same handler, binding and Property feed the wrapper, so reads, writes and event
		// subscriptions all address one entity attribute.
		return new FeatureProperty(property, createDataBinding(property), modelPropSet.getGetSetHandler(property));
	}

	protected IModelEntityDataBinding createDataBinding(Property property) {
		// Listens on the set's EMF entity for the attribute id mapped from this property. If that
		// entity is not a ModelEntity, the cast throws ClassCastException.
		return new AttributeDataBinding((ModelEntity) modelPropSet.getEmfEntity(), modelPropSet.getEmfAttributeID(property));
	}
}
