/*
 * Represents a CAPE-OPEN function feature. Its sub-features live in a CapeOpenFeatureList and are
 * found by tag through findFeature with the type string "Cape_Open_feature". Its operation comes
 * from OperationManager using the CAPEOPEN type and this feature's operation id. The package-level
 * getReferenceList and getXmeshScopeDot overrides hand the base class these same typed lookups.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.CapeOpenFeature;
import com.zentaria.model.internal.CapeOpenFeatureList;
import com.zentaria.model.internal.FunctionFeature;
import com.zentaria.model.internal.FunctionFeatureList;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.IFunctionOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;

import org.eclipse.emf.ecore.EClass;

public class CapeOpenFeatureImpl extends FunctionFeatureImpl implements CapeOpenFeature {
  protected CapeOpenFeatureImpl() {
  }

  @Override
  protected EClass eStaticClass() {
    return ModelPackage.Literals.CAPE_OPEN_FEATURE;
  }

  @Override
  public CapeOpenFeatureList feature() {
    return this.currentTag();
  }

  @Override
  public CapeOpenFeature feature(String tag) {
    return this.hasPropertyDefined(tag);
  }

  CapeOpenFeatureList currentTag() {
    // The cast relies on the list being the kind that createFeatureList builds.
    return (CapeOpenFeatureList)this.getFeature();
  }

  CapeOpenFeature hasPropertyDefined(String tag) {
    return (CapeOpenFeature)this.findFeature(tag, "Cape_Open_feature");
  }

  @Override
  protected PropFeatureList createFeatureList() {
    return ModelFactory.eINSTANCE.createCapeOpenFeatureList();
  }

  @Override
  protected IOperation createOperation() {
    // The order is: create from type and id, store the operation on this feature, then initialize
    // it with this feature. The cast assumes CAPEOPEN operations implement IFunctionOperation.
    IOperation operation = OperationManager.create(OperationType.CAPEOPEN, this.getOperationID());
    this.setOperation(operation);
    ((IFunctionOperation)operation).initialize(this);
    return operation;
  }

  @Override
  protected String getOwnModel() {
    // Includes the operation id, so an id "x" gives "capeopen_x".
    return "capeopen_" + this.getOperationID();
  }

  @Override
  FunctionFeature getReferenceList(String tag) {
    return this.hasPropertyDefined(tag);
  }

  @Override
  FunctionFeatureList getXmeshScopeDot() {
    return this.currentTag();
  }
}
