/*
 * Conditional-choice property whose groups are ModelEntityPropSets, so each property placed in a
 * group can be bound to an entity's getter and setter. Plain registerProp is disabled; callers use
 * registerEntityProp, which adds the property to the group through the superclass and then
 * attaches a handler and an attribute id in the group's set. createPropSet builds each group's set
 * over the EMF entity when one was given, otherwise over the model entity.
 */
package com.zentaria.model.properties;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.nativeutil.properties.ConditionalChoiceProp;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyGetSetHandler;
import com.zentaria.nativeutil.properties.PropertyImpl;
import com.zentaria.nativeutil.properties.PropertyOptions;
import com.zentaria.nativeutil.properties.PropSet;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.exceptions.FlException;

public class ModelEntityGroupProp extends ConditionalChoiceProp {

  /**
   * Null when the object is built through the EMF constructor.
   */
  private final ModelEntity modelEntity;
  /** The EMF layer's entity, set instead of modelEntity by the EMF constructor. */
  private com.zentaria.model.internal.PrimitiveModelEntity emfEntity;

  public ModelEntityGroupProp(ModelEntity modelEntity, String name, String title, String description,
      String[] allowedValues, String[] descriptionsValid) {
    super(name, title, description, allowedValues, descriptionsValid);
    this.modelEntity = modelEntity;
  }

  public ModelEntityGroupProp(com.zentaria.model.internal.PrimitiveModelEntity emfEntity, String name, String title, String description,
      String[] allowedValues, String[] descriptionsValid) {
    this((ModelEntity) null, name, title, description, allowedValues, descriptionsValid);
    this.emfEntity = emfEntity;
  }

  public ModelEntityGroupProp(ModelEntity modelEntity, String name, String title, String description,
      String[] allowedValues, String[] descriptionsValid, PropertyOptions options) {
    super(name, title, description, allowedValues, descriptionsValid, options);
    this.modelEntity = modelEntity;
  }

  public ModelEntityGroupProp(ModelEntity modelEntity, String name, String title, String description,
      String[] allowedValues, PropertyOptions options, PropertyImpl impl) {
    super(name, title, description, allowedValues, options, impl);
    this.modelEntity = modelEntity;
  }

  @Override
  public void registerProp(String groupName, Property p) throws FlException {
    // Disabled so that a property cannot enter a group without an entity handler.
    throw new UnsupportedOperationException();
  }

  public void registerEntityProp(String groupName, Property p, String id, String getterName, String setterName) {
    // The superclass registration must come first: registerGetSetForEntityProp looks the property
    // up by name in the group's set. The cast holds for sets made by createPropSet.
    super.registerProp(groupName, p);
    ((ModelEntityPropSet)this.getPropSet(groupName)).registerGetSetForEntityProp(p.getName(), id, getterName, setterName);
  }

  public void registerEntityProp(String groupName, Property p, String id, PropertyGetSetHandler setHandler) {
    super.registerProp(groupName, p);
    ((ModelEntityPropSet)this.getPropSet(groupName)).registerGetSetForEntityProp(p.getName(), id, setHandler);
  }
  
  protected PropSet createPropSet(String name, PropCheck check) {
    // The EMF entity takes precedence; only the EMF constructor sets it, and the other
    // constructors leave it null.
    if (emfEntity != null) {
      return new ModelEntityPropSet(emfEntity, name, check.getDescription(name));
    }
    if (modelEntity == null) {
      throw new NullPointerException("Model entity needed.");
    }
    return new ModelEntityPropSet(modelEntity, name, check.getDescription(name));
  }

}
