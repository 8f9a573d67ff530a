/*
 * Creates constraints through the public API by delegating to a dbimodel ConstrList; the rest of
 * the list behavior is inherited from ModelEntityListImpl. Both create overloads check API access
 * first and call the dbimodel create inside doPrivileged. They then pass the new entity through
 * ExternalUtil.returnObject and cast it to Constr.
 */
package com.zentaria.model.impl;

import com.zentaria.model.Constr;
import com.zentaria.model.ConstrList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * List of constraints.
 * 
 */
public class ConstrListImpl extends ModelEntityListImpl<Constr,com.zentaria.model.dbimodel.Constr> implements ConstrList
{
  private com.zentaria.model.dbimodel.ConstrList internal;

  protected ConstrListImpl(com.zentaria.model.dbimodel.ConstrList internal)
  {
    super(internal);
    this.internal = internal;
  }

  /**
   * Create a constraint with a shape.
   * 
   */
  public com.zentaria.model.Constr create(final String name, final String[] selection)
  {
    // The name and shape array are final so the anonymous action can capture them; they are passed
    // on unchanged.
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    return (Constr) AccessController.doPrivileged(new PrivilegedAction() {
        public Constr create()
        {
          return (Constr) ExternalUtil.returnObject(internal.create(name, selection), false);
        }
        @Override
        public Object run()
        {
          return create();
        }
    });
  }

  /**
   * Create a constraint with a global setting.
   * 
   */
  public com.zentaria.model.Constr create(final String name, final int index)
  {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    return (Constr) AccessController.doPrivileged(new PrivilegedAction() {
        public Constr create()
        {
          // Same as the shape overload, except the constraint is created from an int global
          // setting.
          return (Constr) ExternalUtil.returnObject(internal.create(name, index), false);
        }
        @Override
        public Object run()
        {
          return create();
        }
    });
  }

}
