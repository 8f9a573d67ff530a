/*
 * Acts as a property feature whose selection behaviour is handed to an ISelectionOperation,
 * created by OperationManager with type SELECTION and this feature's operation ID. The container
 * is used as the owning SelectionFeature. Setup, post-initialization, disposal and the three event
 * handlers all call the operation with that container. createOperation stores the new operation
 * with setOperation before initializing it, so the later casts of getOperation() find that
 * instance.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.SelectionFeature;
import com.zentaria.model.internal.SelectionPropFeature;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.ISelectionOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.nativeutil.param.ParamDatabase;

import org.eclipse.emf.ecore.EClass;

public class SelectionPropFeatureImpl
  extends PropFeatureImpl
  implements SelectionPropFeature
{
  protected SelectionPropFeatureImpl() {}

  @Override
  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.SELECTION_PROP_FEATURE;
  }

  @Override
  protected void setupOperation()
  {
    ((ISelectionOperation)getOperation())
      .addEventHandlers(getModel().getModelEventManager(), getSelectionFeature());
  }

  protected PropFeatureList createFeatureList()
  {
    return ModelFactory.eINSTANCE.createSelectionPropFeatureList();
  }

  @Override
  protected IOperation createOperation() {
    IOperation op = OperationManager.create(OperationType.SELECTION, getOperationID());
    setOperation(op);
    ((ISelectionOperation)op).initialize(getSelectionFeature());
    return op;
  }

  @Override
  protected void afterSetup() {
    // Evaluates this selection before updating the selections that depend on it, so dependents are
    // updated after the new evaluation.
    ISelectionOperation op = (ISelectionOperation)getOperation();
    op.evaluateSelection(getSelectionFeature());
    op.updateDependentSelections(getSelectionFeature());
  }

  @Override
  public void doHandleEvent(ModelEntityEvent event) {
    ((ISelectionOperation)getOperation()).handleEvent(event, getSelectionFeature());
  }

  @Override
  public void doHandleEvent(ModelEntityListEvent event) {
    ((ISelectionOperation)getOperation()).handleEvent(event, getSelectionFeature());
  }

  @Override
  public void doHandleEvent(PropertyEvent event) {
    ((ISelectionOperation)getOperation()).handleEvent(event, getSelectionFeature());
  }

  @Override
  protected void postInitialize()
  {
    ((ISelectionOperation)getOperation()).postCreateInit(getSelectionFeature());
  }

  @Override
  public void disposeThis(boolean removedFromCache)
  {
    super.disposeThis(removedFromCache);
    
    // The operation is disposed only when removedFromCache is false; when it is true, only the
    // superclass disposal runs.
    if (!removedFromCache) {
      ((ISelectionOperation)getOperation()).disposeThis(removedFromCache);
    }
  }

  @Override
  protected String getOwnModel() {
    // For example, operation ID sel1 gives selection_sel1.
    return "selection_" + getOperationID();
  }

  private SelectionFeature getSelectionFeature() {
    // The cast is unchecked, so the container must be a SelectionFeature; a null container gives
    // null.
    return (SelectionFeature)getContainer();
  }

  @Override
  public ParamDatabase getParamDatabaseForEval()
  {
    SelectionFeature tag = getSelectionFeature();
    // Falls back to the inherited lookup while the feature has no container.
    if (tag != null) {
      return tag.getParamDatabaseForEval();
    }
    
    return super.getParamDatabaseForEval();
  }
}
