/*
 * Wraps an inner dbimodel PropFeatureList and adds create on top of the behavior inherited from
 * ModelEntityListImpl. create checks MODEL_ACCESS, then calls the inner create inside
 * AccessController.doPrivileged and passes its result through ExternalUtil.returnObject.
 */
package com.zentaria.model.impl;

import com.zentaria.model.PropFeature;
import com.zentaria.model.PropFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class PropFeatureListImpl<T extends PropFeature, U extends com.zentaria.model.dbimodel.PropFeature>
    extends ModelEntityListImpl<T, U> 
	implements PropFeatureList<T> {
  private com.zentaria.model.dbimodel.PropFeatureList<U> internal = null;

  protected PropFeatureListImpl(final com.zentaria.model.dbimodel.PropFeatureList<U> internal) {
    super(internal);
    this.internal = internal;
}
  
  /**
   * The tag and type are forwarded unchanged, and the result is cast to PropFeature, so the cast
   * fails if returnObject yields another type.
   */
  public PropFeature create(final String tag, final String type) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (PropFeature) AccessController.doPrivileged(new PrivilegedAction() {
      public PropFeature invoke() {
        return (PropFeature) ExternalUtil.returnObject(internal.create(tag, type), false);
      }
      @Override
      public Object run() {
        return invoke();
      }});
  }
  
}
