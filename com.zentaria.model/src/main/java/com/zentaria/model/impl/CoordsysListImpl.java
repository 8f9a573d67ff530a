/*
 * Creates and reorders coordinate systems through the public API by delegating to a dbimodel
 * CoordsysList; other list behavior is inherited from PropFeatureListImpl. Each method checks API
 * access first and runs the dbimodel call inside doPrivileged.
 */
package com.zentaria.model.impl;

import com.zentaria.model.Coordsys;
import com.zentaria.model.CoordsysList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * List of coordinate systems.
 * 
 */
public class CoordsysListImpl extends PropFeatureListImpl<Coordsys,com.zentaria.model.dbimodel.Coordsys> implements CoordsysList
{
  /**
   * Typed reference to the same list object that is also passed to super.
   */
  private com.zentaria.model.dbimodel.CoordsysList internal;

  protected CoordsysListImpl(com.zentaria.model.dbimodel.CoordsysList internal)
  {
    super(internal);
    this.internal = internal;
  }

  /**
   * Create a coordinate system.
   * 
   */
  public com.zentaria.model.Coordsys create(final String coordstr, final String phystag, final String label)
  {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    return (Coordsys) AccessController.doPrivileged(new PrivilegedAction() {
        public Coordsys create()
        {
          // The new dbimodel entity is converted by ExternalUtil.returnObject and cast to
          // Coordsys.
          return (Coordsys) ExternalUtil.returnObject(internal.create(coordstr, phystag, label), false);
        }
        @Override
        public Object run()
        {
          return create();
        }
    });
  }

  /**
   * Move a coordinate system to the position index.
   * 
   */
  public void move(final String tag, final int index)
  {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    // move has no result, so the action returns null and the void method drops it.
    AccessController.doPrivileged(new PrivilegedAction() {
        @Override
        public Object run()
        {
          internal.move(tag, index);
          return null;
        }
    });
  }

}
