/*
 * Exposes a db-layer dataset feature through the public DatasetFeature API by forwarding each call
 * to the wrapped object held in internal. Each forwarding method first checks API_ACCESS against
 * the caller. It then runs the db-layer call inside AccessController.doPrivileged and hands
 * results back through ExternalUtil.returnObject, so callers only see API types. Calls that return
 * the wrapped object itself yield this wrapper, which keeps chained calls on one instance.
 * createPlot and createMesh throw without touching internal.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ResultFeature;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.model.DatasetFeature;
import com.zentaria.model.DatasetFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class DatasetFeatureImpl
  extends ResultBaseFeatureImpl
  implements DatasetFeature
{
  /**
   * Refers to the same object passed to the superclass, kept here with its dataset-specific type
   * so the dataset methods can call it without casts.
   */
  private com.zentaria.model.dbimodel.DatasetFeature internal;
  
  protected DatasetFeatureImpl(com.zentaria.model.dbimodel.DatasetFeature parent)
  {
    super(parent);
    this.internal = parent;
  }
  
  public DatasetFeature create(final String tag, final String type)
  {
    // The check runs before doPrivileged, so it tests the caller's own permissions; the privileged
    // block then lifts only the db-layer work.
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    // The raw PrivilegedAction's run returns Object, so the typed doAction result is cast back
    // here.
    return (DatasetFeature)AccessController.doPrivileged(new PrivilegedAction()
    {
      public DatasetFeature doAction()
      {
        com.zentaria.model.dbimodel.DatasetFeature result = internal.create(tag, type);
        // If create returned internal itself, for example to allow chaining, the existing wrapper
        // is reused rather than a second wrapper being made around the same db object.
        return result == internal ? DatasetFeatureImpl.this : (DatasetFeature)ExternalUtil.returnObject(result, false);
      }
      
      public Object run()
      {
        return doAction();
      }
    });
  }
  
  public void createDeformedConfig(final String tag, final String solution)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    AccessController.doPrivileged(new PrivilegedAction()
    {
      public Object run()
      {
        internal.createDeformedConfig(tag, solution);
        return null;
      }
    });
  }
  
  public void createMeshPart(final String tag, final String source, final String meshSelection, final String solution)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    AccessController.doPrivileged(new PrivilegedAction()
    {
      public Object run()
      {
        internal.createMeshPart(tag, source, meshSelection, solution);
        return null;
      }
    });
  }
  
  public DatasetFeatureList feature()
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (DatasetFeatureList)AccessController.doPrivileged(new PrivilegedAction()
    {
      public DatasetFeatureList doAction()
      {
        return (DatasetFeatureList)ExternalUtil.returnObject(internal.feature(), false);
      }
      
      public Object run()
      {
        return doAction();
      }
    });
  }
  
  public DatasetFeature feature(final String tag)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (DatasetFeature)AccessController.doPrivileged(new PrivilegedAction()
    {
      public DatasetFeature doAction()
      {
        com.zentaria.model.dbimodel.DatasetFeature result = internal.feature(tag);
        // Follows the same identity rule as create: a lookup that resolves to this feature returns
        // this wrapper.
        return result == internal ? DatasetFeatureImpl.this : (DatasetFeature)ExternalUtil.returnObject(result, false);
      }
      
      public Object run()
      {
        return doAction();
      }
    });
  }
  
  public void refresh()
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    AccessController.doPrivileged(new PrivilegedAction()
    {
      public Object run()
      {
        internal.refresh();
        return null;
      }
    });
  }
  
  public void run()
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    AccessController.doPrivileged(new PrivilegedAction()
    {
      public Object run()
      {
        internal.run();
        return null;
      }
    });
  }

  /**
   * Members the db layer has no counterpart for: they fail with a message naming the member.
   */
  public ResultFeature createPlot(final String tag) {
    throw new FlException("X_is_not_available#DatasetFeature.createPlot");
  }

  public void createMesh(final String tag, final String type, final String geom, final String data) {
    throw new FlException("X_is_not_available#DatasetFeature.createMesh");
  }
}
