/*
 * Lists CAPE-OPEN features: every attribute lookup creates a new CapeOpenFeature, and the type is
 * always CAPEOPEN.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.CapeOpen;
import com.zentaria.model.internal.CapeOpenFeatureList;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;

import org.eclipse.emf.ecore.EClass;

public class CapeOpenFeatureListImpl extends FunctionFeatureListImpl implements CapeOpenFeatureList {
  protected CapeOpenFeatureListImpl() {
  }

  @Override
  protected EClass eStaticClass() {
    return ModelPackage.Literals.CAPE_OPEN_FEATURE_LIST;
  }

  @Override
  protected PropFeature findAttribute(String key) {
    // The key is not used; each call creates a fresh feature.
    return ModelFactory.eINSTANCE.createCapeOpenFeature();
  }

  @Override
  public String[] getAllowedOperations() {
    String[] operations = (String[])null;
    Object container = this.getContainer();
    // At the top level, directly under CapeOpen, the CAPEOPEN sequence rules apply. Any other
    // container is treated as an owning feature whose operation supplies sub-operations.
    if (container instanceof CapeOpen) {
      operations = OperationManager.getAllowedSequenceOperations(OperationType.CAPEOPEN, null);
    } else {
      operations = this.getFeature().getOperation().getAllowedSubOperations();
    }

    return operations;
  }

  @Override
  protected OperationType getOperationType() {
    return OperationType.CAPEOPEN;
  }
}
