/*
 * Exposes a dbimodel ProbeFeatureList as the public ProbeFeatureList, taking shared list behaviour
 * from PropFeatureListImpl, which gets the same wrapped list. create and move each run
 * CsPermission.check with API_PERMISSION, then call the wrapped list inside
 * AccessController.doPrivileged.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ProbeFeature;
import com.zentaria.model.ProbeFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ProbeFeatureListImpl extends PropFeatureListImpl<ProbeFeature, com.zentaria.model.dbimodel.ProbeFeature>
  implements ProbeFeatureList {
  /**
   * This is kept alongside the superclass's copy under the ProbeFeatureList type, which is the
   * type that offers create and move.
   */
  private com.zentaria.model.dbimodel.ProbeFeatureList internal;
  
  protected ProbeFeatureListImpl(com.zentaria.model.dbimodel.ProbeFeatureList feat) {
    super(feat);
    this.internal = feat;
  }
  
  @Override
  public ProbeFeature create(final String tag, final String type) {
    CsPermission.check(CsPermission.API_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<ProbeFeature>() {
          public ProbeFeature perform() {
            com.zentaria.model.dbimodel.ProbeFeature entity = ProbeFeatureListImpl.this.internal.create(tag, type);
            // Unlike ProbeFeatureImpl.create, this does not check whether the result is the
            // wrapper's own entity; the new entity is always converted by returnObject.
            return (ProbeFeature)ExternalUtil.returnObject(entity, false);
          }
          
          @Override
          public ProbeFeature run() {
            return perform();
          }
        });
  }
  
  public void move(final String tag, final int steps) {
    CsPermission.check(CsPermission.API_PERMISSION);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
          @Override
          public Object run() {
            // tag and steps go to the wrapped list as given; run returns null only to fit
            // PrivilegedAction<Object>.
            ProbeFeatureListImpl.this.internal.move(tag, steps);
            return null;
          }
        });
  }
}
