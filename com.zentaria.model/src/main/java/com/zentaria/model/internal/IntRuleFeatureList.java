/*
 * Generic list of IntRuleFeature entries as an EMF EMap keyed by String.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

public abstract interface IntRuleFeatureList extends GenericModelEntityList<IntRuleFeature>
{
  public abstract EMap<String, IntRuleFeature> getObjects();
}
