/*
 * Method object for a list of file resources. On a reset it re-creates each external resource in
 * the other list, using the same tag and resource, unless the resource is marked to be ignored.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.FileResource;
import com.zentaria.model.dbimodel.FileResourceList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;

public class FileResourceListMethod<T extends FileResource>
  extends ModelEntityListMethod<T>
{
  public FileResourceListMethod(PrimitiveModelEntity entity)
  {
    super(entity);
  }
  
  public void createReset(FileResourceList<? extends FileResource> other, boolean reset)
  {
    createResetCommon(other, reset);
    // Without reset, only the common step runs.
    if (reset) {
      for (FileResource fileResource : getMe()) {
        if ((!fileResource.isIgnoreWhenResettingHistory()) && (fileResource.isExternal())) {
          other.create(fileResource.tag()).resource(fileResource.resource());
        }
      }
    }
  }
}
