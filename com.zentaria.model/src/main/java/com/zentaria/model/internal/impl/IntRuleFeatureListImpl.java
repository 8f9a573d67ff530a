/*
 * Keyed collection of integration rule features, backed by the EMF OBJECTS map; it reports the
 * fixed name IntRuleFeatureList from getOwnModel.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.IntRuleFeature;
import com.zentaria.model.internal.IntRuleFeatureList;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class IntRuleFeatureListImpl extends GenericModelEntityListImpl<IntRuleFeature>
  implements IntRuleFeatureList
{
  protected IntRuleFeatureListImpl()
  {
  }

  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.INT_RULE_FEATURE_LIST;
  }

  public EMap<String, IntRuleFeature> getObjects() {
    return ((EMap)eGet(ModelPackage.Literals.INT_RULE_FEATURE_LIST__OBJECTS, true));
  }

  /**
   * Tells the generic list base which EClass its entries have, so entries of the integration rule
   * feature type are what it holds.
   */
  public EClass getListType()
  {
    return ModelPackage.eINSTANCE.getIntRuleFeature();
  }

  protected String getOwnModel() {
    return "IntRuleFeatureList";
  }
}
