/*
 * Forwards create on a db-layer diagram feature list. The caller's API_ACCESS is checked, the db
 * list creates the feature under doPrivileged, and the new object comes back through
 * ExternalUtil.returnObject as a DiagramFeature.
 */
package com.zentaria.model.impl;

import com.zentaria.model.DiagramFeature;
import com.zentaria.model.DiagramFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class DiagramFeatureListImpl
  extends PropFeatureListImpl<DiagramFeature, com.zentaria.model.dbimodel.DiagramFeature>
  implements DiagramFeatureList
{
  private com.zentaria.model.dbimodel.DiagramFeatureList internal;
  
  protected DiagramFeatureListImpl(com.zentaria.model.dbimodel.DiagramFeatureList parent)
  {
    super(parent);
    this.internal = parent;
  }
  
  public DiagramFeature create(final String tag, final String pos)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    // The cast restores the type lost by the raw PrivilegedAction, whose run returns Object.
    return (DiagramFeature)AccessController.doPrivileged(new PrivilegedAction()
    {
      public DiagramFeature doAction()
      {
        return (DiagramFeature)ExternalUtil.returnObject(internal.create(tag, pos), false);
      }
      
      public Object run()
      {
        return doAction();
      }
    });
  }
}
