/*
 * Forwards list operations on db-layer dataset features to the wrapped list, checking API_ACCESS
 * first and running each call under doPrivileged. create returns the new element converted to the
 * API type by ExternalUtil.returnObject, while move returns nothing.
 */
package com.zentaria.model.impl;

import com.zentaria.model.DatasetFeature;
import com.zentaria.model.DatasetFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class DatasetFeatureListImpl
  extends PropFeatureListImpl<DatasetFeature, com.zentaria.model.dbimodel.DatasetFeature>
  implements DatasetFeatureList
{
  /**
   * Typed reference to the same list given to the superclass, needed by create and move.
   */
  private com.zentaria.model.dbimodel.DatasetFeatureList internal;
  
  protected DatasetFeatureListImpl(com.zentaria.model.dbimodel.DatasetFeatureList parent)
  {
    super(parent);
    this.internal = parent;
  }
  
  public DatasetFeature create(final String tag, final String pos)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (DatasetFeature)AccessController.doPrivileged(new PrivilegedAction()
    {
      public DatasetFeature doAction()
      {
        return (DatasetFeature)ExternalUtil.returnObject(internal.create(tag, pos), false);
      }
      
      public Object run()
      {
        return doAction();
      }
    });
  }
  
  public void move(final String tag, final int pos)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    AccessController.doPrivileged(new PrivilegedAction()
    {
      public Object run()
      {
        // The privileged action returns null because move has no result to pass back.
        internal.move(tag, pos);
        return null;
      }
    });
  }
}
