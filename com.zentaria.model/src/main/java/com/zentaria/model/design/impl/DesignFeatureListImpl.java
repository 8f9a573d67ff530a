/*
 * Design entity list specialised for features. It switches the operation type to DESIGNFEATURE, so
 * the inherited applyVersion and getAllowedOperations consult feature operations. It also gives
 * the list its own model name and the default name Features.
 */
package com.zentaria.model.design.impl;

import com.zentaria.model.design.DesignFeatureList;
import com.zentaria.model.design.DesignPackage;
import com.zentaria.model.operations.OperationType;

import org.eclipse.emf.ecore.EClass;

public class DesignFeatureListImpl extends DesignEntityListImpl implements DesignFeatureList {
  protected DesignFeatureListImpl() {
    super();
  }

  @Override
  protected EClass eStaticClass() {
    return DesignPackage.Literals.DESIGN_FEATURE_LIST;
  }
  
  @Override
  protected OperationType getOperationType(){
    return OperationType.DESIGNFEATURE;
  }
  
  @Override
  protected String getOwnModel(){
    return "builder_features";
  }
  @Override
  protected String doGetDefaultName() {
    return "Features";
  } 
}
