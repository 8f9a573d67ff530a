/*
 * Attribute-reference property whose key comes from its check; when that check allows
 * multiphysics-generated targets, construction also registers a hidden companion string property
 * in the given set.
 */
package com.zentaria.model.operations;

import com.zentaria.nativeutil.PropBuilder;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropSet;
import com.zentaria.nativeutil.properties.StringProperty;

public class AttributeReferenceProperty extends AbstractReferenceProperty {
  public static final String ATTRIBUTE_REF_HIDDEN_PROP_SUFFIX = "_hidden";
  
  public AttributeReferenceProperty(final String name, String description, PropSet propSet, final AttributeReferencePropCheck check) {
    super(Property.PropertyType.ATTRIBUTE_REFERENCE, name, description, check);
    if (check.mayReferToMultiphysicsGeneratedObject()) {
      // The companion is named with the suffix appended to this property's name and starts empty,
      // and its empty toProp writes nothing to the builder.
      StringProperty hiddenProp = new StringProperty(name + "_hidden", description, "") {
        public void toProp(PropBuilder builder) {}
      };
      hiddenProp.annotate().setHidden();
      propSet.registerProp(hiddenProp);
    } 
  }
  
  @Override
  public String getKey() {
    return ((AttributeReferencePropCheck)this.check).getKey();
  }
}
