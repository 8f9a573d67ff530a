/*
 * Keeps a list of batch features whose link to its batch list is read and written through EMF
 * reflective access. Every attribute lookup yields a brand-new batch feature, and the list always
 * reports the BATCH operation type. Which operations it allows depends on the object that contains
 * it.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.BatchFeatureList;
import com.zentaria.model.internal.BatchList;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;

import org.eclipse.emf.ecore.EClass;

public class BatchFeatureListImpl extends PropFeatureListImpl implements BatchFeatureList {
  protected BatchFeatureListImpl() {
  }

  @Override
  protected EClass eStaticClass() {
    return ModelPackage.Literals.BATCH_FEATURE_LIST;
  }

  public BatchList getBatchList() {
    // Passing true to eGet resolves a proxy reference before the cast to BatchList.
    return (BatchList)this.eGet(ModelPackage.Literals.BATCH_FEATURE_LIST__BATCH_LIST, true);
  }

  public void setBatchList(BatchList value) {
    this.eSet(ModelPackage.Literals.BATCH_FEATURE_LIST__BATCH_LIST, value);
  }

  @Override
  protected PropFeature findAttribute(String key) {
    // The key is ignored, so each call returns a new, empty batch feature from the factory
    // singleton rather than finding an existing one.
    return ModelFactory.eINSTANCE.createBatchFeature();
  }

  @Override
  public String[] getAllowedOperations() {
    String[] operations = (String[])null;
    // The allowed operations depend on which containment feature holds this list
    // A batch feature asks its operation for sub-operations; the model's batch list uses the batch
    // sequence rules. Any other container leaves the result null.
    if (this.eContainer() instanceof com.zentaria.model.internal.BatchFeature) {
      operations = this.getFeature().getOperation().getAllowedSubOperations();
    } else if (this.eContainer() instanceof com.zentaria.model.internal.BatchList) {
      operations = OperationManager.getAllowedSequenceOperations(OperationType.BATCH, null);
    }

    return operations;
  }

  @Override
  protected OperationType getOperationType() {
    // Fixed to BATCH for every instance, whatever the container is.
    return OperationType.BATCH;
  }

  @Override
  protected String getOwnModel() {
    return "BatchFeatureList";
  }
}
