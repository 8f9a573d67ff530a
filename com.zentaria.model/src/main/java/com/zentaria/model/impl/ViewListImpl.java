/*
 * Exposes a dbimodel ViewList through the public ViewList API, adding creation, copying and
 * reordering calls on top of the list behaviour inherited from ModelEntityListImpl. Each call
 * checks CsPermission.API_ACCESS, then forwards its arguments unchanged to the internal list
 * inside AccessController.doPrivileged. Any View produced comes back through
 * ExternalUtil.returnObject with false and is cast to the public View. The four create overloads
 * differ only in the arguments they forward.
 */
package com.zentaria.model.impl;

import com.zentaria.model.View;
import com.zentaria.model.ViewList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ViewListImpl extends ModelEntityListImpl<View, com.zentaria.model.dbimodel.View>
  implements ViewList
{
  /**
   * Same object given to the superclass, kept with its ViewList type so copyToGeometry, move and
   * the create overloads can be called directly.
   */
  private com.zentaria.model.dbimodel.ViewList internal;

  protected ViewListImpl(com.zentaria.model.dbimodel.ViewList internal)
  {
    super(internal);

    this.internal = internal;
  }

  public View copyToGeometry(String sTag, String sGeomTag, String srcTag)
  {
    final String nsTag = sTag;
    final String nsGeomTag = sGeomTag;
    final String nsrcTag = srcTag;
    // Permission is checked before any privileged block is entered, so the check is made in the
    // caller's own context.
    CsPermission.checkPermission(CsPermission.API_ACCESS);

    return (View)AccessController.doPrivileged(new PrivilegedAction()
    {
      public View run() {
        return (View)ExternalUtil.returnObject(ViewListImpl.this.internal.copyToGeometry(nsTag, nsGeomTag, nsrcTag), false);
      }
    });
  }

  public View copyToWorkPlane(String sTag, String sWpTag, String sTag1, String sTargetTag)
  {
    final String nsTag = sTag;
    final String nsWpTag = sWpTag;
    final String nsTag1 = sTag1;
    final String nsTargetTag = sTargetTag;
    CsPermission.checkPermission(CsPermission.API_ACCESS);

    return (View)AccessController.doPrivileged(new PrivilegedAction()
    {
      public View run() {
        return (View)ExternalUtil.returnObject(ViewListImpl.this.internal.copyToWorkPlane(nsTag, nsWpTag, nsTag1, nsTargetTag), false);
      }
    });
  }

  public View create(String sViewTag, String sTajet) {
    final String nsViewTag = sViewTag;
    final String nsTajet = sTajet;
    CsPermission.checkPermission(CsPermission.API_ACCESS);

    return (View)AccessController.doPrivileged(new PrivilegedAction()
    {
      public View run() {
        return (View)ExternalUtil.returnObject(ViewListImpl.this.internal.create(nsViewTag, nsTajet), false);
      }
    });
  }

  public View create(String sTag, int iGrade) {
    final String nsTag = sTag;
    final int niGrade = iGrade;
    CsPermission.checkPermission(CsPermission.API_ACCESS);

    return (View)AccessController.doPrivileged(new PrivilegedAction()
    {
      public View run() {
        return (View)ExternalUtil.returnObject(ViewListImpl.this.internal.create(nsTag, niGrade), false);
      }
    });
  }

  public View create(String sViewTag, String sTajet1, String sTajet2) {
    final String nsViewTag = sViewTag;
    final String nsTajet1 = sTajet1;
    final String nsTajet2 = sTajet2;
    CsPermission.checkPermission(CsPermission.API_ACCESS);

    return (View)AccessController.doPrivileged(new PrivilegedAction()
    {
      public View run() {
        return (View)ExternalUtil.returnObject(ViewListImpl.this.internal.create(nsViewTag, nsTajet1, nsTajet2), false);
      }
    });
  }

  public void move(String sTag, int iStep) {
    final String nsTag = sTag;
    final int niStep = iStep;
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    // move has no result, so the action is typed Object and returns null only to satisfy
    // PrivilegedAction; the value returned by doPrivileged is ignored.
    AccessController.doPrivileged(new PrivilegedAction<Object>()
    {
      public Object run() {
        ViewListImpl.this.internal.move(nsTag, niStep);
        return null;
      }
    });
  }

  public View create(final String viewTag, final int sdim, final String geom) {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return AccessController.doPrivileged(new PrivilegedAction<View>() {
      public View run() {
        // Unqualified internal here resolves to this list's field, since PrivilegedAction declares
        // no member of that name; the final parameters are captured directly, without local
        // copies.
        return (View) ExternalUtil.returnObject(internal.create(viewTag, sdim, geom), false);
      }
    });
  }
}
