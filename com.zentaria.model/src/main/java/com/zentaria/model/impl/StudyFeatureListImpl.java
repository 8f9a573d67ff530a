/*
 * Exposes the feature list of a study through the public StudyFeatureList API, adding create and
 * move on top of PropFeatureListImpl, whose type arguments pair the public StudyFeature with the
 * internal dbimodel feature. Each method checks CsPermission in the caller's context and then
 * calls the internal list inside AccessController.doPrivileged.
 */
package com.zentaria.model.impl;

import com.zentaria.model.StudyFeature;
import com.zentaria.model.StudyFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class StudyFeatureListImpl
  extends PropFeatureListImpl<StudyFeature, com.zentaria.model.dbimodel.StudyFeature>
  implements StudyFeatureList
{

  private com.zentaria.model.dbimodel.StudyFeatureList internal;

  protected StudyFeatureListImpl(com.zentaria.model.dbimodel.StudyFeatureList internal) {
    super(internal);
    this.internal = internal;
  }

  @Override
  public StudyFeature create(final String tag, final String type) {
    CsPermission.checkPermission(CsPermission.PERMISSION);

    return AccessController.doPrivileged(new PrivilegedAction<StudyFeature>() {
      public StudyFeature run() {
        return (StudyFeature)ExternalUtil.returnObject(internal.create(tag, type), false);
      }
    });

  }

  public void move(final String tag, final int pos) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    // The action is typed Object and run returns null because move has no result; only the change
    // to the internal list matters.
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        internal.move(tag, pos);
        return null;
      }
    });

  }

}
