/*
 * Method object for a file resource: it adds nothing to the batch key and always allows change
 * synchronization.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;

public class FileResourceMethod
  extends ModelEntityMethod
{
  public FileResourceMethod(PrimitiveModelEntity entity)
  {
    super(entity);
  }
  
  @Override
  public void appendToBatchKey(StringBuilder soFar) {}
  
  @Override
  public boolean allowChangeSynchronize()
  {
    return true;
  }
}
