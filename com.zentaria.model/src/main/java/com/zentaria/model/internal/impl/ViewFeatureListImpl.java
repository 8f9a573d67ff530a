/*
 * A list of view features. A lookup by tag yields a new view feature, and the operations offered
 * are the sequence operations of the view type.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ViewFeatureList;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;

import org.eclipse.emf.ecore.EClass;

public class ViewFeatureListImpl extends PropFeatureListImpl implements ViewFeatureList {
  protected ViewFeatureListImpl() { }

  protected EClass eStaticClass() {
    return ModelPackage.Literals.VIEW_FEATURE_LIST;
  }

  /**
   * The tag is ignored: each call creates a new ViewFeature, and nothing is added to this list
   * here.
   */
  protected PropFeature findAttribute(String tag) {
    return ModelFactory.eINSTANCE.createViewFeature();
  }

  public String[] getAllowedOperations() {
    return OperationManager.getAllowedSequenceOperations(OperationType.VIEW, null);
  }

  protected OperationType getOperationType() {
    return OperationType.VIEW;
  }

  protected String getOwnModel() { return "ViewFeatureList"; }
} // ViewFeatureListImpl
