/*
 * Exposes a Cpl feature, its subfeatures, type, image and selections through the public API by
 * delegating to a dbimodel Cpl. Each delegating method checks API access with CsPermission and
 * runs the dbimodel call in AccessController.doPrivileged. Entity results are converted with
 * ExternalUtil.returnObject. The create and feature(tag) methods return this wrapper when the
 * dbimodel call hands back the wrapped entity. The no-argument selection() instead narrows the
 * inherited selection to an extra-dimension one and rejects any other kind.
 */
package com.zentaria.model.impl;

import com.zentaria.util.exceptions.FlException;
import com.zentaria.model.XDLocalSelection;
import com.zentaria.model.Cpl;
import com.zentaria.model.CplList;
import com.zentaria.model.LocalSelection;
import com.zentaria.model.ModelEntityImage;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * <code>Cpl</code> feature with subfeatures and selections.
 * 
 */
public class CplImpl extends PropFeatureImpl implements Cpl
{
  /**
   * This object is also passed to super; it is typed as a dbimodel Cpl for the calls below.
   */
  private com.zentaria.model.dbimodel.Cpl internal;

  protected CplImpl(com.zentaria.model.dbimodel.Cpl internal)
  {
    super(internal);
    this.internal = internal;
  }

  /**
   * Add a feature.
   * 
   */
  public com.zentaria.model.Cpl create(final String tag, final String strtag)
  {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    return (Cpl) AccessController.doPrivileged(new PrivilegedAction() {
        public Cpl create()
        {
          // A create that returns the wrapped entity maps to this wrapper, which keeps chained
          // calls on one object.
          com.zentaria.model.dbimodel.Cpl tmp = internal.create(tag, strtag);
          // the internal entity returning itself maps to this wrapper
          return ((tmp == internal) ? CplImpl.this : (Cpl) ExternalUtil.returnObject(tmp, false));
        }
        @Override
        public Object run()
        {
          return create();
        }
    });
  }

  /**
   * Return all features.
   * 
   */
  public com.zentaria.model.CplList feature()
  {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    return (CplList) AccessController.doPrivileged(new PrivilegedAction() {
        public CplList feature()
        {
          return (CplList) ExternalUtil.returnObject(internal.feature(), false);
        }
        @Override
        public Object run()
        {
          return feature();
        }
    });
  }

  /**
   * Return a feature.
   * 
   */
  public com.zentaria.model.Cpl feature(final String tag)
  {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    return (Cpl) AccessController.doPrivileged(new PrivilegedAction() {
        public Cpl feature()
        {
          // The same identity rule applies to a lookup that resolves to this entity.
          com.zentaria.model.dbimodel.Cpl tmp = internal.feature(tag);
          // the internal entity returning itself maps to this wrapper
          return ((tmp == internal) ? CplImpl.this : (Cpl) ExternalUtil.returnObject(tmp, false));
        }
        @Override
        public Object run()
        {
          return feature();
        }
    });
  }

  /**
   * Return a named selection.
   * 
   */
  @Override
  public com.zentaria.model.LocalSelection selection(final String tag)
  {
    // Overrides the inherited named lookup. The converted result is cast to LocalSelection, a
    // wider type than the XDLocalSelection of the no-argument form.
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    return (LocalSelection) AccessController.doPrivileged(new PrivilegedAction() {
        public LocalSelection selection()
        {
          return (LocalSelection) ExternalUtil.returnObject(internal.selection(tag), false);
        }
        @Override
        public Object run()
        {
          return selection();
        }
    });
  }

  /**
   * Return the feature type. 
   * 
   */
  public String type()
  {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    return (String) AccessController.doPrivileged(new PrivilegedAction() {
        public String type()
        {
          // The type string comes straight from the dbimodel entity, without conversion.
          return internal.type();
        }
        @Override
        public Object run()
        {
          return type();
        }
    });
  }

  /**
   * Return the image of the entity.
   * 
   */
  public com.zentaria.model.ModelEntityImage image()
  {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    return (ModelEntityImage) AccessController.doPrivileged(new PrivilegedAction() {
        public ModelEntityImage image()
        {
          return (ModelEntityImage) ExternalUtil.returnObject(internal.image(), false);
        }
        @Override
        public Object run()
        {
          return image();
        }
    });
  }

  /**
   * Only an extra-dimension selection can be returned here.
   */
  public XDLocalSelection selection() {
    // Takes the inherited no-argument selection; this method makes no dbimodel call of its own.
    LocalSelection sel = super.selection();
    // Null passes through the cast unchanged, so a missing selection is returned as null rather
    // than rejected.
    if (sel == null || sel instanceof XDLocalSelection)
      return (XDLocalSelection) sel;
    // Any other kind of LocalSelection ends here with an FlException that carries a message key.
    throw new FlException("X_is_not_available#Cpl.selection");
  }
}
