/*
 * Extends the element-feature wrapper with element-specific accessors for geomdim and src, each
 * available as a whole list or as one entry by index. All four check API_ACCESS, call the db
 * element under doPrivileged and convert the result with ExternalUtil.returnObject. Unlike the
 * inherited setters, they do no identity test, so the result is always the converted object.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ElemFeature;
import com.zentaria.model.ElemFeatureList;
import com.zentaria.model.Element;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ElementImpl
  extends ElemFeatureImpl
  implements Element
{
  /**
   * Kept separately from ElemFeatureImpl's private field of the same name, which this class cannot
   * see; both refer to the same db element passed to the constructor.
   */
  private com.zentaria.model.dbimodel.Element internal;
  
  protected ElementImpl(com.zentaria.model.dbimodel.Element parent)
  {
    super(parent);
    this.internal = parent;
  }
  
  public ElemFeatureList geomdim()
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (ElemFeatureList)AccessController.doPrivileged(new PrivilegedAction()
    {
      public ElemFeatureList doAction()
      {
        return (ElemFeatureList)ExternalUtil.returnObject(internal.geomdim(), false);
      }
      
      public Object run()
      {
        return doAction();
      }
    });
  }
  
  public ElemFeature geomdim(final String index)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (ElemFeature)AccessController.doPrivileged(new PrivilegedAction()
    {
      public ElemFeature doAction()
      {
        // The index is a String here, matching the db-layer geomdim(String).
        return (ElemFeature)ExternalUtil.returnObject(internal.geomdim(index), false);
      }
      
      public Object run()
      {
        return doAction();
      }
    });
  }
  
  public ElemFeatureList src()
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (ElemFeatureList)AccessController.doPrivileged(new PrivilegedAction()
    {
      public ElemFeatureList doAction()
      {
        return (ElemFeatureList)ExternalUtil.returnObject(internal.src(), false);
      }
      
      public Object run()
      {
        return doAction();
      }
    });
  }
  
  public ElemFeature src(final String index)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (ElemFeature)AccessController.doPrivileged(new PrivilegedAction()
    {
      public ElemFeature doAction()
      {
        // Same shape as geomdim(index), applied to the src entries.
        return (ElemFeature)ExternalUtil.returnObject(internal.src(index), false);
      }
      
      public Object run()
      {
        return doAction();
      }
    });
  }
}
