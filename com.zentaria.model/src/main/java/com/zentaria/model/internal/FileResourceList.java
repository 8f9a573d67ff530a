/*
 * Keyed list of file resources, exposing its tag-to-resource map and a reset that takes another
 * list as its source.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

public interface FileResourceList
  extends GenericModelEntityList<FileResource>
{
  public EMap<String, FileResource> getObjects();
  
  public void createReset(FileResourceList src, boolean afterGeomRun);
}
