/*
 * Exposes a constraint feature's selection through the public API by delegating to a dbimodel
 * ConstrFeature. Both lookups follow one pattern. They check API access in the caller's context,
 * then run the dbimodel call inside AccessController.doPrivileged. The result goes through
 * ExternalUtil.returnObject with false and is cast to XDLocalSelection.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ConstrFeature;
import com.zentaria.model.XDLocalSelection;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Feature of a constraint.
 * 
 */
public class ConstrFeatureImpl extends ParameterEntityImpl implements ConstrFeature
{
  /**
   * The same object is given to super; it is kept here with its dbimodel ConstrFeature type so the
   * selection calls can reach it.
   */
  private com.zentaria.model.dbimodel.ConstrFeature internal;

  protected ConstrFeatureImpl(com.zentaria.model.dbimodel.ConstrFeature internal)
  {
    super(internal);
    this.internal = internal;
  }

  /**
   * Return the selection of the feature.
   * 
   */
  @Override
  public com.zentaria.model.XDLocalSelection selection()
  {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    // The raw PrivilegedAction makes run() return Object, hence the cast; run() only delegates to
    // the named helper.
    return (XDLocalSelection) AccessController.doPrivileged(new PrivilegedAction() {
        public XDLocalSelection selection()
        {
          return (XDLocalSelection) ExternalUtil.returnObject(internal.selection(), false);
        }
        @Override
        public Object run()
        {
          return selection();
        }
    });
  }

  /**
   * Return the named selection of the feature.
   * 
   */
  @Override
  public com.zentaria.model.XDLocalSelection selection(final String name)
  {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    return (XDLocalSelection) AccessController.doPrivileged(new PrivilegedAction() {
        public XDLocalSelection selection()
        {
          return (XDLocalSelection) ExternalUtil.returnObject(internal.selection(name), false);
        }
        @Override
        public Object run()
        {
          return selection();
        }
    });
  }

}
