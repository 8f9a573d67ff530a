/*
 * Forwards creation on a db-layer element feature list through two create overloads: one takes
 * only a tag and one also takes a position. Both check API_ACCESS for the caller, create under
 * doPrivileged and return the new db feature converted by ExternalUtil.returnObject.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ElemFeature;
import com.zentaria.model.ElemFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ElemFeatureListImpl
  extends ModelEntityListImpl<ElemFeature, com.zentaria.model.dbimodel.ElemFeature>
  implements ElemFeatureList
{
  /**
   * Typed reference to the same list held by ModelEntityListImpl, used only by the create
   * overloads.
   */
  private com.zentaria.model.dbimodel.ElemFeatureList internal;
  
  protected ElemFeatureListImpl(com.zentaria.model.dbimodel.ElemFeatureList parent)
  {
    super(parent);
    this.internal = parent;
  }
  
  public ElemFeature create(final String tag)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (ElemFeature)AccessController.doPrivileged(new PrivilegedAction()
    {
      public ElemFeature doAction()
      {
        // The one-argument form leaves placement to the db-layer create(tag).
        return (ElemFeature)ExternalUtil.returnObject(internal.create(tag), false);
      }
      
      public Object run()
      {
        return doAction();
      }
    });
  }
  
  public ElemFeature create(final String tag, final String pos)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (ElemFeature)AccessController.doPrivileged(new PrivilegedAction()
    {
      public ElemFeature doAction()
      {
        return (ElemFeature)ExternalUtil.returnObject(internal.create(tag, pos), false);
      }
      
      public Object run()
      {
        return doAction();
      }
    });
  }
}
