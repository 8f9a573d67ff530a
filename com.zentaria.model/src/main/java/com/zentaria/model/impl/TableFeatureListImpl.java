/*
 * Exposes a list of table features to outside callers, adding creation by tag and type and
 * repositioning by tag on top of the generic feature list it extends. Each call checks the API
 * permission and then runs against the wrapped internal list inside a privileged block; newly
 * created items are converted with ExternalUtil.returnObject before being returned.
 */
package com.zentaria.model.impl;

import com.zentaria.model.TableFeature;
import com.zentaria.model.TableFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class TableFeatureListImpl extends PropFeatureListImpl<TableFeature,com.zentaria.model.dbimodel.TableFeature> implements TableFeatureList {

  private com.zentaria.model.dbimodel.TableFeatureList internal;

  protected TableFeatureListImpl(com.zentaria.model.dbimodel.TableFeatureList internal) {
    super(internal);
    this.internal = internal;
  }

  /**
   * The internal list creates the item, and the result is converted and cast to the public
   * TableFeature type before the caller sees it.
   */
  @Override
  public TableFeature create(final String tag, final String type) {

    final String capturedTag = tag;
    final String capturedType = type;

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController
        .doPrivileged(new PrivilegedAction<TableFeature>() {

          public TableFeature call() {
            return (TableFeature) ExternalUtil.returnObject(internal.create(capturedTag, capturedType), false);
          }

          @Override
          public TableFeature run() {
            return call();
          }

        });
  }
  
  /**
   * Forwards the tag and the target position unchanged; this wrapper does not bounds-check the
   * position.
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
