/*
 * Exposes a list of view features to outside callers, adding creation by tag and type and
 * repositioning by tag on top of the generic feature list it extends. Both calls check the API
 * permission and then run on the wrapped internal list inside a privileged block; created items
 * are converted with ExternalUtil.returnObject.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ViewFeature;
import com.zentaria.model.ViewFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ViewFeatureListImpl extends PropFeatureListImpl<ViewFeature,com.zentaria.model.dbimodel.ViewFeature> implements ViewFeatureList {

  private com.zentaria.model.dbimodel.ViewFeatureList internal;

  protected ViewFeatureListImpl(com.zentaria.model.dbimodel.ViewFeatureList internal) {
    super(internal);
    this.internal = internal;
  }

  /**
   * Creates the item internally and casts the converted result to ViewFeature.
   */
  @Override
  public ViewFeature create(final String tag, final String type) {

    final String capturedTag = tag;
    final String capturedType = type;

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController
        .doPrivileged(new PrivilegedAction<ViewFeature>() {
          public ViewFeature call() {
            return (ViewFeature) ExternalUtil.returnObject(internal.create(capturedTag, capturedType), false);
          }
          @Override
          public ViewFeature run() {
            return call();
          }
        });

  }

  /**
   * Forwards the tag and position unchanged and returns nothing; the privileged action's null
   * result is discarded.
   */
  public void move(final String tag, final int position) {

    final String capturedTag = tag;
    final int capturedPosition = position;

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    AccessController.doPrivileged(new PrivilegedAction<Object>()
        {
          public Object run() {
            internal.move(capturedTag, capturedPosition);
            return null;
          }
        });

  }
    
}
