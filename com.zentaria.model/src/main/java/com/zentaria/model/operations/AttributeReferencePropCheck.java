/*
 * Abstract reference check for attribute references; subclasses supply the string for an object,
 * an attribute ID, and whether the reference may point at a multiphysics-generated object.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PropFeature;

import org.eclipse.emf.ecore.EObject;

public abstract class AttributeReferencePropCheck extends AbstractReferencePropCheck {
  public AttributeReferencePropCheck(PropFeature feature, ModelEntityList<?> initialEntities) {
    super(feature, initialEntities);
  }
  
  public abstract String getString(EObject object);
  
  public abstract int getAttributeID();
  
  public abstract boolean mayReferToMultiphysicsGeneratedObject();
}
