/*
 * Exposes a constraint's features, global setting and shape through the public API by delegating
 * to a dbimodel Constr. Each method first checks API access via CsPermission in the caller's
 * context, then makes the dbimodel call inside AccessController.doPrivileged. Entity results pass
 * through ExternalUtil.returnObject and are cast to public types. The global and shape setters
 * return this wrapper when the dbimodel entity returns itself, so chained calls stay on one
 * wrapper. The shape array and the global int are returned as the dbimodel entity gives them.
 */
package com.zentaria.model.impl;

import com.zentaria.model.Constr;
import com.zentaria.model.ConstrFeature;
import com.zentaria.model.ConstrFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Constraint with a list of features.
 * 
 */
public class ConstrImpl extends ModelEntityImpl implements Constr
{
  /**
   * This object is also passed to super; the typed reference reaches Constr-specific calls such as
   * create, global and shape.
   */
  private com.zentaria.model.dbimodel.Constr internal;

  protected ConstrImpl(com.zentaria.model.dbimodel.Constr internal)
  {
    super(internal);
    this.internal = internal;
  }

  /**
   * Add a new feature 
   * 
   */
  public com.zentaria.model.ConstrFeature create(final String name)
  {
    // Runs before doPrivileged, so any check it makes is evaluated with the caller's frames still
    // on the stack rather than under this class's privileges.
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    // The raw PrivilegedAction makes run() return Object, so the result is cast back to
    // ConstrFeature.
    return (ConstrFeature) AccessController.doPrivileged(new PrivilegedAction() {
        public ConstrFeature create()
        {
          return (ConstrFeature) ExternalUtil.returnObject(internal.create(name), false);
        }
        @Override
        public Object run()
        {
          return create();
        }
    });
  }

  /**
   * Return all features of the constraint.
   * 
   */
  public com.zentaria.model.ConstrFeatureList feature()
  {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    return (ConstrFeatureList) AccessController.doPrivileged(new PrivilegedAction() {
        public ConstrFeatureList feature()
        {
          return (ConstrFeatureList) ExternalUtil.returnObject(internal.feature(), false);
        }
        @Override
        public Object run()
        {
          return feature();
        }
    });
  }

  /**
   * Return a single feature of the constraint.
   * 
   */
  public com.zentaria.model.ConstrFeature feature(final String name)
  {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    return (ConstrFeature) AccessController.doPrivileged(new PrivilegedAction() {
        public ConstrFeature feature()
        {
          return (ConstrFeature) ExternalUtil.returnObject(internal.feature(name), false);
        }
        @Override
        public Object run()
        {
          return feature();
        }
    });
  }

  /**
   * Return the global setting of the constraint.
   * 
   */
  public int global()
  {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    // The helper boxes the int so it can pass through run(). The cast and unboxing cannot meet
    // null, because Integer.valueOf never returns null.
    return ((Integer) AccessController.doPrivileged(new PrivilegedAction() {
        public Integer global()
        {
          return Integer.valueOf(internal.global());
        }
        @Override
        public Object run()
        {
          return global();
        }
    }));
  }

  /**
   * Set the global setting of the constraint.
   * 
   */
  public com.zentaria.model.Constr global(final int index)
  {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    return (Constr) AccessController.doPrivileged(new PrivilegedAction() {
        public Constr global()
        {
          // The setter returns a dbimodel Constr; an identity comparison decides whether to hand
          // back this wrapper or a converted one.
          com.zentaria.model.dbimodel.Constr tmp = internal.global(index);
          // the internal entity returning itself maps to this wrapper
          return ((tmp == internal) ? ConstrImpl.this : (Constr) ExternalUtil.returnObject(tmp, false));
        }
        @Override
        public Object run()
        {
          return global();
        }
    });
  }

  /**
   * Return the shape of the constraint.
   * 
   */
  public String[] shape()
  {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    // The action is typed as PrivilegedAction<String[]>, so no cast is needed and the array from
    // the dbimodel entity is returned as given.
    return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
        public String[] shape()
        {
          return internal.shape();
        }
        @Override
        public String[] run()
        {
          return shape();
        }
    });
  }

  /**
   * Set the shape of the constraint.
   * 
   */
  public com.zentaria.model.Constr shape(final String[] selection)
  {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    return (Constr) AccessController.doPrivileged(new PrivilegedAction() {
        public Constr shape()
        {
          // Same identity rule as the global setter: when shape(selection) returns the wrapped
          // entity, the caller gets this ConstrImpl.
          com.zentaria.model.dbimodel.Constr tmp = internal.shape(selection);
          // the internal entity returning itself maps to this wrapper
          return ((tmp == internal) ? ConstrImpl.this : (Constr) ExternalUtil.returnObject(tmp, false));
        }
        @Override
        public Object run()
        {
          return shape();
        }
    });
  }

}
