/*
 * Tag-keyed list of frame features whose create takes a tag and a type string, plus a reset from
 * another list.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

public interface FrameFeatureList
  extends ModelEntityList<FrameFeature>
{
  public EMap<String, FrameFeature> getFeatures();
  
  public FrameFeature create(String tag, String type);

  public void createReset(FrameFeatureList pl, boolean afterGeomRun);
}
