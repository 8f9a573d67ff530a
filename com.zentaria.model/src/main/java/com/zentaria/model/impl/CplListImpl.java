/*
 * Creates and reorders Cpl features through the public API by delegating to a dbimodel CplList;
 * the rest is inherited from PropFeatureListImpl. Each method checks API access and runs the
 * dbimodel call inside doPrivileged. New entities are converted with ExternalUtil.returnObject and
 * then cast to Cpl.
 */
package com.zentaria.model.impl;

import com.zentaria.model.Cpl;
import com.zentaria.model.CplList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * List of <code>Cpl</code> features.
 * 
 */
public class CplListImpl extends PropFeatureListImpl<Cpl,com.zentaria.model.dbimodel.Cpl> implements CplList
{
  /**
   * The same list object is given to super and kept here typed for the CplList calls.
   */
  private com.zentaria.model.dbimodel.CplList internal;

  protected CplListImpl(com.zentaria.model.dbimodel.CplList internal)
  {
    super(internal);
    this.internal = internal;
  }

  /**
   * Create a feature.
   * 
   */
  @Override
  public com.zentaria.model.Cpl create(final String tag, final String strtag)
  {
    // Overrides the inherited two-argument create so that the result is typed as Cpl.
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    return (Cpl) AccessController.doPrivileged(new PrivilegedAction() {
        public Cpl create()
        {
          return (Cpl) ExternalUtil.returnObject(internal.create(tag, strtag), false);
        }
        @Override
        public Object run()
        {
          return create();
        }
    });
  }

  /**
   * Create a feature.
   * 
   */
  public com.zentaria.model.Cpl create(final String tag, final String strtag, final String label)
  {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    return (Cpl) AccessController.doPrivileged(new PrivilegedAction() {
        public Cpl create()
        {
          // The three-argument form also passes a label to the dbimodel create.
          return (Cpl) ExternalUtil.returnObject(internal.create(tag, strtag, label), false);
        }
        @Override
        public Object run()
        {
          return create();
        }
    });
  }

  /**
   * Move a feature to the position index.
   * 
   */
  public void move(final String strtag, final int index)
  {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    AccessController.doPrivileged(new PrivilegedAction() {
        @Override
        public Object run()
        {
          // The feature is identified by strtag; move returns nothing, so run() returns null.
          internal.move(strtag, index);
          return null;
        }
    });
  }

}
