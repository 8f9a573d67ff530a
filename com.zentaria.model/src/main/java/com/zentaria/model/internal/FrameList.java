/*
 * Tag-keyed list of frames with creation by tag and type, a reset from another list, and a count
 * of frames for a given geometry tag.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

public interface FrameList
  extends ModelEntityList<Frame>
{
  public EMap<String, Frame> getFrames();
  
  public Frame create(String tag, String type);

  public void createReset(FrameList pl, boolean afterGeomRun);

  public int nFrames(String geomtag);
}
