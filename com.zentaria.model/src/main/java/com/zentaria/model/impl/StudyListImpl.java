/*
 * Exposes the list of studies through the public StudyList API, on top of
 * GenericModelEntityListImpl typed with the public Study and the internal dbimodel Study. create
 * and move check CsPermission in the caller's context and then call the internal list inside
 * AccessController.doPrivileged; create maps the new internal study to the public Study type.
 */
package com.zentaria.model.impl;

import com.zentaria.model.Study;
import com.zentaria.model.StudyList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class StudyListImpl
  extends GenericModelEntityListImpl<Study, com.zentaria.model.dbimodel.Study>
  implements StudyList
{

  private com.zentaria.model.dbimodel.StudyList internal;

  protected StudyListImpl(com.zentaria.model.dbimodel.StudyList internal) {
    super(internal);
    this.internal = internal;
  }

  @Override
  public Study create(final String tag) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    return AccessController.doPrivileged(new PrivilegedAction<Study>() {
      public Study run() {
        return (Study)ExternalUtil.returnObject(internal.create(tag), false);
      }
    });

  }

  /**
   * seltag names the study to move, and newSel is passed on without a range check here, so the
   * internal list decides which positions are valid.
   */
  public void move(final String seltag, final int newSel) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        internal.move(seltag, newSel);
        return null;
      }
    });

  }

}
