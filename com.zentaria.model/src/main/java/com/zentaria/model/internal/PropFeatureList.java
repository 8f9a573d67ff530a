/*
 * Declares a list of PropFeature entries in a string-keyed EMap. It has a settable owning feature,
 * creation by tag and type, the IOperation values it offers, and the allowed operation names as
 * strings.
 */
package com.zentaria.model.internal;

import com.zentaria.model.operations.IOperation;

import java.util.List;

import org.eclipse.emf.common.util.EMap;

public abstract interface PropFeatureList
  extends ModelEntityList<PropFeature>
{
  public abstract EMap<String, PropFeature> getFeatures();
  
  public abstract PropFeature getFeature();
  
  public abstract void setFeature(PropFeature feature);
  
  public abstract PropFeature create(String tag, String type);
  
  public abstract List<IOperation> getOperations();
  
  public abstract void createReset(PropFeatureList source, boolean flag);
  
  public abstract String[] getAllowedOperations();
}
