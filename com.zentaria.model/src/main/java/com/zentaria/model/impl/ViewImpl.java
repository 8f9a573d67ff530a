/*
 * Exposes a dbimodel View through the public View API. Every method first checks
 * CsPermission.API_ACCESS in the caller's context, then makes one call on the wrapped internal
 * view inside AccessController.doPrivileged. Results that are model objects pass through
 * ExternalUtil.returnObject with false and are cast to the public interface. Arrays, ints and
 * booleans from the internal view are returned as they come. Each tagged overload returns a single
 * HideGeom, HideMesh, HideDraw or ViewFeature, where the untagged form returns the list type. The
 * only state is the internal reference, set once in the constructor and read by every method.
 */
package com.zentaria.model.impl;

import com.zentaria.model.GeomSequence;
import com.zentaria.model.HideDraw;
import com.zentaria.model.HideDrawList;
import com.zentaria.model.HideGeom;
import com.zentaria.model.HideGeomList;
import com.zentaria.model.HideMesh;
import com.zentaria.model.HideMeshList;
import com.zentaria.model.View;
import com.zentaria.model.ViewFeature;
import com.zentaria.model.ViewFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ViewImpl extends ViewFeatureImpl
  implements View, UnavailableApiMembers.ViewBaseUnavailable
{
  /**
   * Same object handed to the superclass constructor, kept here with its View type so the
   * view-specific calls below need no cast.
   */
  private com.zentaria.model.dbimodel.View internal;

  protected ViewImpl(com.zentaria.model.dbimodel.View internal)
  {
    super(internal);

    this.internal = internal;
  }

  public GeomSequence geom()
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);

    // The raw PrivilegedAction makes doPrivileged return Object, hence the outer cast; run() may
    // still declare GeomSequence as a covariant return.
    return (GeomSequence)AccessController.doPrivileged(new PrivilegedAction()
    {
      public GeomSequence run() {
        return (GeomSequence)ExternalUtil.returnObject(ViewImpl.this.internal.geom(), false);
      }
    });
  }

  public int[][] getHiddenEntities()
  {
    // The check sits before doPrivileged, so it runs while only the caller's frames decide the
    // context; the internal call then runs under this class's own privileges.
    CsPermission.checkPermission(CsPermission.API_ACCESS);

    return AccessController.doPrivileged(new PrivilegedAction<int[][]>()
    {
      public int[][] run() {
        return ViewImpl.this.internal.getHiddenEntities();
      }
    });
  }

  public int[][] getHiddenEntities(String sTag)
  {
    // The anonymous action reads this final copy of the tag; the tag is forwarded without any
    // check here, so a null tag reaches the internal view unchanged.
    final String nsTag = sTag;
    CsPermission.checkPermission(CsPermission.API_ACCESS);

    return AccessController.doPrivileged(new PrivilegedAction<int[][]>()
    {
      public int[][] run() {
        return ViewImpl.this.internal.getHiddenEntities(nsTag);
      }
    });
  }

  public int getSDim()
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);

    // The int is boxed to Integer to fit the generic action and unboxed afterwards;
    // Integer.valueOf never yields null, so intValue() cannot throw here.
    return AccessController.doPrivileged(new PrivilegedAction<Integer>()
    {
      public Integer run() {
        return Integer.valueOf(ViewImpl.this.internal.getSDim());
      }
    })
      .intValue();
  }

  public boolean isCurrent()
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);

    return AccessController.doPrivileged(new PrivilegedAction<Boolean>()
    {
      public Boolean run() {
        return Boolean.valueOf(ViewImpl.this.internal.isCurrent());
      }
    })
      .booleanValue();
  }

  public ViewFeature axis() {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (ViewFeature)AccessController.doPrivileged(new PrivilegedAction()
    {
      public ViewFeature run() {
        return (ViewFeature)ExternalUtil.returnObject(ViewImpl.this.internal.axis(), false);
      }
    }); }

  public ViewFeature camera() {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (ViewFeature)AccessController.doPrivileged(new PrivilegedAction()
    {
      public ViewFeature run() {
        return (ViewFeature)ExternalUtil.returnObject(ViewImpl.this.internal.camera(), false);
      }
    }); }

  public HideGeomList hideEntities() {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (HideGeomList)AccessController.doPrivileged(new PrivilegedAction()
    {
      public HideGeomList run() {
        return (HideGeomList)ExternalUtil.returnObject(ViewImpl.this.internal.hideEntities(), false);
      }
    }); }

  /**
   * Same call shape as hideEntities() but forwards the tag, and the cast narrows to one HideGeom
   * rather than a HideGeomList; hideMesh, hideObjects and light pair up the same way.
   */
  public HideGeom hideEntities(String sTag) {
    final String nsTag = sTag;
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (HideGeom)AccessController.doPrivileged(new PrivilegedAction()
    {
      public HideGeom run() {
        return (HideGeom)ExternalUtil.returnObject(ViewImpl.this.internal.hideEntities(nsTag), false);
      }
    }); }

  public HideMeshList hideMesh() {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (HideMeshList)AccessController.doPrivileged(new PrivilegedAction()
    {
      public HideMeshList run() {
        return (HideMeshList)ExternalUtil.returnObject(ViewImpl.this.internal.hideMesh(), false);
      }
    }); }

  public HideMesh hideMesh(String sTag) {
    final String nsTag = sTag;
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (HideMesh)AccessController.doPrivileged(new PrivilegedAction()
    {
      public HideMesh run() {
        return (HideMesh)ExternalUtil.returnObject(ViewImpl.this.internal.hideMesh(nsTag), false);
      }
    }); }

  public HideDrawList hideObjects() {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (HideDrawList)AccessController.doPrivileged(new PrivilegedAction()
    {
      public HideDrawList run() {
        return (HideDrawList)ExternalUtil.returnObject(ViewImpl.this.internal.hideObjects(), false);
      }
    }); }

  public HideDraw hideObjects(String sTag) {
    final String nsTag = sTag;
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (HideDraw)AccessController.doPrivileged(new PrivilegedAction()
    {
      public HideDraw run() {
        return (HideDraw)ExternalUtil.returnObject(ViewImpl.this.internal.hideObjects(nsTag), false);
      }
    }); }

  public ViewFeatureList light() {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (ViewFeatureList)AccessController.doPrivileged(new PrivilegedAction()
    {
      public ViewFeatureList run() {
        return (ViewFeatureList)ExternalUtil.returnObject(ViewImpl.this.internal.light(), false);
      }
    }); }

  public ViewFeature light(String sTag) {
    final String nsTag = sTag;
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (ViewFeature)AccessController.doPrivileged(new PrivilegedAction()
    {
      public ViewFeature run() {
        return (ViewFeature)ExternalUtil.returnObject(ViewImpl.this.internal.light(nsTag), false);
      }
    });
  }
}
