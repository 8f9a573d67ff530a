/*
 * Exposes a db-layer diagram through the Diagram API. create, feature and feature(tag) forward to
 * the wrapped diagram after an API_ACCESS check and inside doPrivileged, converting results with
 * ExternalUtil.returnObject. view(tag) looks at the diagram's single view and matches it by tag,
 * while view() without arguments always throws FlException.
 */
package com.zentaria.model.impl;

import com.zentaria.model.Diagram;
import com.zentaria.model.DiagramFeature;
import com.zentaria.model.DiagramFeatureList;
import com.zentaria.model.DiagramViewList;
import com.zentaria.model.View;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;
import com.zentaria.util.exceptions.FlException;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class DiagramImpl
  extends PropFeatureImpl
  implements Diagram
{
  /**
   * Typed handle on the same db diagram passed to the superclass.
   */
  private com.zentaria.model.dbimodel.Diagram internal;
  
  protected DiagramImpl(com.zentaria.model.dbimodel.Diagram parent)
  {
    super(parent);
    this.internal = parent;
  }
  
  public DiagramFeature create(final String tag, final String pos)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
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
  
  public DiagramFeatureList feature()
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (DiagramFeatureList)AccessController.doPrivileged(new PrivilegedAction()
    {
      public DiagramFeatureList doAction()
      {
        return (DiagramFeatureList)ExternalUtil.returnObject(internal.feature(), false);
      }
      
      public Object run()
      {
        return doAction();
      }
    });
  }
  
  public DiagramFeature feature(final String tag)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (DiagramFeature)AccessController.doPrivileged(new PrivilegedAction()
    {
      public DiagramFeature doAction()
      {
        // No identity test is done here; every lookup result goes through
        // ExternalUtil.returnObject.
        return (DiagramFeature)ExternalUtil.returnObject(internal.feature(tag), false);
      }
      
      public Object run()
      {
        return doAction();
      }
    });
  }
  
  public View view(final String tag)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (View)AccessController.doPrivileged(new PrivilegedAction()
    {
      public View doAction()
      {
        // The view is returned as the API View type through ExternalUtil. The diagram holds one
        // view, so only its own tag finds it.
        com.zentaria.model.dbimodel.View view = internal.view();
        // A null view or a tag mismatch gives null, not an exception; for example, a view tagged
        // "v1" queried with "v2" returns null. A null tag also returns null, because equals(null)
        // is false.
        if (view == null || !view.tag().equals(tag))
          return null;
        return (View)ExternalUtil.returnObject(view, false);
      }
      
      public Object run()
      {
        return doAction();
      }
    });
  }
  
  public DiagramViewList view()
  {
    // Thrown without a permission check, so every caller gets the same failure.
    throw new FlException("X_is_not_available#Diagram.view");
  }
}
