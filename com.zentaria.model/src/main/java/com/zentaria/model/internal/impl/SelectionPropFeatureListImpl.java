/*
 * Holds a list of selection property features. Every attribute lookup returns a new selection
 * property feature, whatever the type name. It offers no operations, reports SELECTION as its
 * operation type and returns null as its own model name.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SelectionPropFeatureList;
import com.zentaria.model.operations.OperationType;

import org.eclipse.emf.ecore.EClass;

public class SelectionPropFeatureListImpl
  extends PropFeatureListImpl
  implements SelectionPropFeatureList
{
  protected SelectionPropFeatureListImpl() {}

  @Override
  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.SELECTION_PROP_FEATURE_LIST;
  }

  @Override
  protected PropFeature findAttribute(String typeName) {
    return ModelFactory.eINSTANCE.createSelectionPropFeature();
  }

  @Override
  public String[] getAllowedOperations() {
    // Returns an empty array rather than null, so callers can loop over it without a check.
    return new String[0];
  }

  @Override
  protected OperationType getOperationType()
  {
    return OperationType.SELECTION;
  }

  @Override
  protected String getOwnModel()
  {
    return null;
  }
}
