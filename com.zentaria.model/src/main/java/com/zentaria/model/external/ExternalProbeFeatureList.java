package com.zentaria.model.external;

import com.zentaria.model.dbimodel.ProbeFeature;
import com.zentaria.model.dbimodel.ProbeFeatureList;
import com.zentaria.model.definitions.IDefinitionsInfo;

/**
 * Probe feature list stub that implements ExternalPropFeatureList and the required ProbeFeatureList methods.
 */
public class ExternalProbeFeatureList implements ProbeFeatureList<ProbeFeature>, ExternalPropFeatureList<ProbeFeature> {
  /*
   * interface PropFeatureList
   */
  public IDefinitionsInfo<ProbeFeature> getDefinitionsInfo() { throw new UnsupportedOperationException(); }
  
  // interface ProbeFeatureList
  public ProbeFeature create(String tag, String type) { throw new UnsupportedOperationException(); }
  
  // interface ModelEntityList
  public void move(String existingTag, int newIndex) { throw new UnsupportedOperationException(); }
}
