/*
 * Registers a property widget's binding with the model event manager for every change that can
 * alter what the widget shows. That covers the property itself, each property its allowed values
 * depend on, and the entity attribute they depend on. clearDataBinding removes exactly the same
 * set, so it must be called with the same manager and binding. The property's check must also
 * still name the same dependencies, or handlers stay registered.
 */
package com.zentaria.model.edit.properties;

import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyCheck;

public class PropertyDataBinding implements IModelEntityDataBinding {

  private PropFeature feature;
  private Property property;

  public PropertyDataBinding(PropFeature feature, Property property) {
    this.feature = feature;
    this.property = property;
  }

  @Override
  public void addDataBinding(ModelEventManager eventManager, PropContainerDataBinding binding) {
    eventManager.addPropertyClientEventHandler(feature, PROPERTY_EVENT_TYPES.PROPERTY, property.getName(), binding);
    // A null dependency list means none, and an empty one registers nothing more.
    if ( property.getCheck().allowedValuesDependProps()!=null){
      for ( String dependProp : property.getCheck().allowedValuesDependProps() ) {
        eventManager.addPropertyClientEventHandler(feature, PROPERTY_EVENT_TYPES.PROPERTY, dependProp, binding);
      }
    }
    if ( property.getCheck().allowedValuesDependAttr()!=null ){
      PropCheck.DependAttr dependAttr = property.getCheck().allowedValuesDependAttr();
      // The owner must be a PrimitiveModelEntity for this cast. Its attribute is found by name
      // through its EMF class, and the handler is keyed by that attribute's feature ID.
      PrimitiveModelEntity entity = (PrimitiveModelEntity)dependAttr.getOwner();
      int attrID = entity.eClass().getEStructuralFeature(dependAttr.getAttribute()).getFeatureID();
      eventManager.addEntityClientEventHandler(entity, ENTITY_EVENT_TYPES.ATTRIBUTE, attrID, binding);
    }
  }

  @Override
  public void clearDataBinding(ModelEventManager eventManager, PropContainerDataBinding binding) {
    eventManager.removePropertyClientEventHandler(feature, PROPERTY_EVENT_TYPES.PROPERTY, property.getName(), binding);
    if ( property.getCheck().allowedValuesDependProps()!=null){
      for ( String dependProp : property.getCheck().allowedValuesDependProps() ) {
        eventManager.removePropertyClientEventHandler(feature, PROPERTY_EVENT_TYPES.PROPERTY, dependProp, binding);
      }
    }
    if ( property.getCheck().allowedValuesDependAttr()!=null ){
      PropCheck.DependAttr dependAttr = property.getCheck().allowedValuesDependAttr();
      PrimitiveModelEntity entity = (PrimitiveModelEntity)dependAttr.getOwner();
      // Recomputes the same feature ID as addDataBinding, so the removal matches the registration.
      int attrID = entity.eClass().getEStructuralFeature(dependAttr.getAttribute()).getFeatureID();
      eventManager.removeEntityClientEventHandler(entity, ENTITY_EVENT_TYPES.ATTRIBUTE, attrID, binding);
    }
  }
}
