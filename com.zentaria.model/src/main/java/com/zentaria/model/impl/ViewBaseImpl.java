/*
 * Wraps an internal view so that outside callers can reach its axis, camera and lights, and its
 * lists of hidden geometric entities, mesh parts and objects. Each group has a list accessor and a
 * tag accessor for a single item. Every method checks the API permission, then reads from the
 * internal view inside a privileged block, and casts the result of ExternalUtil.returnObject to
 * the public type.
 */
package com.zentaria.model.impl;

import com.zentaria.model.HideDraw;
import com.zentaria.model.HideDrawList;
import com.zentaria.model.HideGeom;
import com.zentaria.model.HideGeomList;
import com.zentaria.model.HideMesh;
import com.zentaria.model.HideMeshList;
import com.zentaria.model.ViewBase;
import com.zentaria.model.ViewFeature;
import com.zentaria.model.ViewFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Also implements UnavailableApiMembers.ViewBaseUnavailable; none of its members are defined in
 * this class.
 */
public class ViewBaseImpl extends PropFeatureImpl implements ViewBase, UnavailableApiMembers.ViewBaseUnavailable {

  /**
   * Same object as the one given to the PropFeatureImpl superclass, kept with the view type so
   * view-specific calls need no cast.
   */
  private com.zentaria.model.dbimodel.ViewBase internal;

  protected ViewBaseImpl(com.zentaria.model.dbimodel.ViewBase internal) {
    super(internal);
    this.internal = internal;
  }

  /**
   * Returns the axis feature converted to the public ViewFeature type.
   */
  public ViewFeature axis() {

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController
        .doPrivileged(new PrivilegedAction<ViewFeature>() {
          public ViewFeature call() {
            return (ViewFeature) ExternalUtil.returnObject(internal.axis(), false);
          }

          @Override
          public ViewFeature run() {
            return call();
          }
        });

  }

  /**
   * Camera accessor, following the same pattern as axis().
   */
  public ViewFeature camera() {

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController
        .doPrivileged(new PrivilegedAction<ViewFeature>() {
          public ViewFeature call() {
            return (ViewFeature) ExternalUtil.returnObject(internal.camera(), false);
          }

          @Override
          public ViewFeature run() {
            return call();
          }
        });

  }

  /**
   * Returns the whole hidden-entity list; hideEntities(String) fetches a single entry from it.
   */
  @Override
  public HideGeomList hideEntities() {

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController
        .doPrivileged(new PrivilegedAction<HideGeomList>() {
          public HideGeomList call() {
            return (HideGeomList) ExternalUtil.returnObject(internal.hideEntities(), false);
          }

          public HideGeomList run() {
            return call();
          }
        });

  }

  /**
   * The tag is copied into a final local before the permission check, then passed unchanged to the
   * internal lookup.
   */
  @Override
  public HideGeom hideEntities(final String tag) {

    final String capturedTag = tag;
    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController
        .doPrivileged(new PrivilegedAction<HideGeom>() {
          public HideGeom call() {
            return (HideGeom) ExternalUtil.returnObject(internal.hideEntities(capturedTag), false);
          }

          public HideGeom run() {
            return call();
          }
        });

  }

  /**
   * Hidden-mesh list, converted to HideMeshList.
   */
  public HideMeshList hideMesh() {

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController
        .doPrivileged(new PrivilegedAction<HideMeshList>() {
          public HideMeshList call() {
            return (HideMeshList) ExternalUtil.returnObject(internal.hideMesh(), false);
          }

          public HideMeshList run() {
            return call();
          }
        });

  }

  /**
   * Single hidden-mesh entry selected by tag.
   */
  public HideMesh hideMesh(final String tag) {

    final String capturedTag = tag;
    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController
        .doPrivileged(new PrivilegedAction<HideMesh>() {
          public HideMesh call() {
            return (HideMesh) ExternalUtil.returnObject(internal.hideMesh(capturedTag), false);
          }

          public HideMesh run() {
            return call();
          }
        });

  }

  /**
   * Hidden-object list, converted to HideDrawList.
   */
  @Override
  public HideDrawList hideObjects() {

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController
        .doPrivileged(new PrivilegedAction<HideDrawList>() {
          public HideDrawList call() {
            return (HideDrawList) ExternalUtil.returnObject(internal.hideObjects(), false);
          }

          public HideDrawList run() {
            return call();
          }
        });

  }

  /**
   * Single hidden-object entry selected by tag.
   */
  @Override
  public HideDraw hideObjects(final String tag) {

    final String capturedTag = tag;
    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController
        .doPrivileged(new PrivilegedAction<HideDraw>() {
          public HideDraw call() {
            return (HideDraw) ExternalUtil.returnObject(internal.hideObjects(capturedTag), false);
          }

          public HideDraw run() {
            return call();
          }
        });

  }

  /**
   * Light is returned as a list, unlike axis and camera, which each return a single ViewFeature.
   */
  @Override
  public ViewFeatureList light() {

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController
        .doPrivileged(new PrivilegedAction<ViewFeatureList>() {
          public ViewFeatureList call() {
            return (ViewFeatureList) ExternalUtil.returnObject(internal.light(), false);
          }

          public ViewFeatureList run() {
            return call();
          }
        });

  }

  /**
   * Picks one light from the list by tag and returns it as a ViewFeature.
   */
  @Override
  public ViewFeature light(final String tag) {

    final String capturedTag = tag;
    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController
        .doPrivileged(new PrivilegedAction<ViewFeature>() {
          public ViewFeature call() {
            return (ViewFeature) ExternalUtil.returnObject(internal.light(capturedTag), false);
          }

          public ViewFeature run() {
            return call();
          }
        });

  }

}
