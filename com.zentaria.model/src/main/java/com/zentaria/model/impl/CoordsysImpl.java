/*
 * Exposes a coordinate system feature through the public API, delegating each call to a dbimodel
 * Coordsys. Every method checks API access with CsPermission in the caller's context, then does
 * the dbimodel work inside AccessController.doPrivileged. Getters return strings and booleans
 * directly, or pass entities through ExternalUtil.returnObject. The create, feature(tag) and
 * masterSystem methods return this wrapper when the dbimodel call returns the wrapped entity
 * itself. The setters from coord(String[]) onward discard any dbimodel result and return this once
 * the call completes, so calls can be chained on one wrapper.
 */
package com.zentaria.model.impl;

import com.zentaria.model.Coordsys;
import com.zentaria.model.CoordsysList;
import com.zentaria.model.ModelEntityImage;
import com.zentaria.model.physics.FeatureInfo;
import com.zentaria.model.physics.FeatureInfoList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Coordinate system feature.
 * 
 */
public class CoordsysImpl extends PropFeatureImpl implements Coordsys
{
  /**
   * This object is also given to super; it is kept typed as a dbimodel Coordsys for the
   * coordinate-specific calls below.
   */
  private com.zentaria.model.dbimodel.Coordsys internal;

  protected CoordsysImpl(com.zentaria.model.dbimodel.Coordsys internal)
  {
    super(internal);
    this.internal = internal;
  }

  /**
   * Returns the coordinates.
   * 
   */
  public String[] coord()
  {
    // Runs outside doPrivileged, so any permission check it makes is evaluated with the caller's
    // frames still on the stack.
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    // The action is typed, so the coordinate array from the dbimodel entity is returned without a
    // cast.
    return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
        public String[] coord()
        {
          return internal.coord();
        }
        @Override
        public String[] run()
        {
          return coord();
        }
    });
  }

  /**
   * Add a coordinate system feature.
   * 
   */
  public com.zentaria.model.Coordsys create(final String tag, final String strtag)
  {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    return (Coordsys) AccessController.doPrivileged(new PrivilegedAction() {
        public Coordsys create()
        {
          // If create returns the wrapped entity itself, this wrapper is returned instead of
          // passing the entity through ExternalUtil.returnObject.
          com.zentaria.model.dbimodel.Coordsys tmp = internal.create(tag, strtag);
          // the internal entity returning itself maps to this wrapper
          return ((tmp == internal) ? CoordsysImpl.this : (Coordsys) ExternalUtil.returnObject(tmp, false));
        }
        @Override
        public Object run()
        {
          return create();
        }
    });
  }

  /**
   * Return all coordinate systems.
   * 
   */
  public com.zentaria.model.CoordsysList feature()
  {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    return (CoordsysList) AccessController.doPrivileged(new PrivilegedAction() {
        public CoordsysList feature()
        {
          // The dbimodel list is converted and cast to the public CoordsysList.
          return (CoordsysList) ExternalUtil.returnObject(internal.feature(), false);
        }
        @Override
        public Object run()
        {
          return feature();
        }
    });
  }

  /**
   * Return a coordinate system.
   * 
   */
  public com.zentaria.model.Coordsys feature(final String tag)
  {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    return (Coordsys) AccessController.doPrivileged(new PrivilegedAction() {
        public Coordsys feature()
        {
          // A tag that resolves to this same dbimodel entity yields this wrapper.
          com.zentaria.model.dbimodel.Coordsys tmp = internal.feature(tag);
          // the internal entity returning itself maps to this wrapper
          return ((tmp == internal) ? CoordsysImpl.this : (Coordsys) ExternalUtil.returnObject(tmp, false));
        }
        @Override
        public Object run()
        {
          return feature();
        }
    });
  }

  /**
   * Returns <code>true</code> if the coordinate system is linear.
   * 
   */
  public boolean isLinear()
  {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    // The helper boxes the boolean to pass it through run(). Boolean.valueOf never yields null, so
    // the unboxing here cannot throw.
    return ((Boolean) AccessController.doPrivileged(new PrivilegedAction() {
        public Boolean isLinear()
        {
          return Boolean.valueOf(internal.isLinear());
        }
        @Override
        public Object run()
        {
          return isLinear();
        }
    }));
  }

  /**
   * Returns <code>true</code> if the coordinate system is orthonormal.
   * 
   */
  public boolean isOrthonormal()
  {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    return ((Boolean) AccessController.doPrivileged(new PrivilegedAction() {
        public Boolean isOrthonormal()
        {
          return Boolean.valueOf(internal.isOrthonormal());
        }
        @Override
        public Object run()
        {
          return isOrthonormal();
        }
    }));
  }

  /**
   * Obsolete syntax.
   * 
   */
  @Deprecated
  public boolean islinear()
  {
    // This deprecated form forwards to the dbimodel islinear, not to isLinear.
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    return ((Boolean) AccessController.doPrivileged(new PrivilegedAction() {
        public Boolean islinear()
        {
          return Boolean.valueOf(internal.islinear());
        }
        @Override
        public Object run()
        {
          return islinear();
        }
    }));
  }

  /**
   * Obsolete syntax.
   * 
   */
  @Deprecated
  public boolean isorthonormal()
  {
    // This deprecated form forwards to the dbimodel isorthonormal.
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    return ((Boolean) AccessController.doPrivileged(new PrivilegedAction() {
        public Boolean isorthonormal()
        {
          return Boolean.valueOf(internal.isorthonormal());
        }
        @Override
        public Object run()
        {
          return isorthonormal();
        }
    }));
  }

  /**
   * Obsolete syntax.
   * 
   */
  @Deprecated
  public com.zentaria.model.Coordsys masterSystem(final String tag)
  {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    return (Coordsys) AccessController.doPrivileged(new PrivilegedAction() {
        public Coordsys masterSystem()
        {
          // Same identity rule as feature(tag): a result equal to the wrapped entity maps back to
          // this wrapper.
          com.zentaria.model.dbimodel.Coordsys tmp = internal.masterSystem(tag);
          // the internal entity returning itself maps to this wrapper
          return ((tmp == internal) ? CoordsysImpl.this : (Coordsys) ExternalUtil.returnObject(tmp, false));
        }
        @Override
        public Object run()
        {
          return masterSystem();
        }
    });
  }

  /**
   * Return information on all features.
   * 
   */
  public com.zentaria.model.physics.FeatureInfoList featureInfo()
  {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    return (FeatureInfoList) AccessController.doPrivileged(new PrivilegedAction() {
        public FeatureInfoList featureInfo()
        {
          // Both featureInfo overloads return physics FeatureInfo types after conversion by
          // ExternalUtil.returnObject.
          return (FeatureInfoList) ExternalUtil.returnObject(internal.featureInfo(), false);
        }
        @Override
        public Object run()
        {
          return featureInfo();
        }
    });
  }

  /**
   * Return information on a feature.
   * 
   */
  public com.zentaria.model.physics.FeatureInfo featureInfo(final String tag)
  {
    // The tag selects one feature; the result is converted and cast to FeatureInfo.
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    return (FeatureInfo) AccessController.doPrivileged(new PrivilegedAction() {
        public FeatureInfo featureInfo()
        {
          return (FeatureInfo) ExternalUtil.returnObject(internal.featureInfo(tag), false);
        }
        @Override
        public Object run()
        {
          return featureInfo();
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
   * Sets the coordinate names on the dbimodel entity and returns this wrapper for chaining. The
   * action returns null because only the side effect matters.
   */
  public Coordsys coord(final String[] names) {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        internal.coord(names);
        return null;
      }
    });
    return this;
  }

  /**
   * Sets the base vectors under the given name. Like the other setters below, it ignores any
   * dbimodel return value, so no identity check is needed.
   */
  public Coordsys base(final String name, final String[] vectors) {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        internal.base(name, vectors);
        return null;
      }
    });
    return this;
  }

  /**
   * Sets the angles and returns this wrapper; the array is passed through as given.
   */
  public Coordsys angle(final String[] angles) {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        internal.angle(angles);
        return null;
      }
    });
    return this;
  }

  /**
   * Sets the origin and returns this wrapper.
   */
  public Coordsys origin(final String[] origin) {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        internal.origin(origin);
        return null;
      }
    });
    return this;
  }

  /**
   * Passes the geom string to the dbimodel entity and returns this wrapper.
   */
  public Coordsys geom(final String geom) {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        internal.geom(geom);
        return null;
      }
    });
    return this;
  }

  /**
   * This is the array overload of map; the overload below passes a single name and expression
   * pair.
   */
  public Coordsys map(final String[] map) {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        internal.map(map);
        return null;
      }
    });
    return this;
  }

  /**
   * Both strings are captured by the action as finals; any dbimodel map result is discarded.
   */
  public Coordsys map(final String name, final String expression) {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        internal.map(name, expression);
        return null;
      }
    });
    return this;
  }

  /**
   * Forwards the orthonormal flag to the dbimodel entity and returns this wrapper.
   */
  public Coordsys orthonormal(final boolean orthonormal) {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        internal.orthonormal(orthonormal);
        return null;
      }
    });
    return this;
  }

  /**
   * Passes the out-of-plane array unchanged and returns this wrapper.
   */
  public Coordsys outOfPlane(final String[] outOfPlane) {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        internal.outOfPlane(outOfPlane);
        return null;
      }
    });
    return this;
  }

  /**
   * Forwards the reversed-normal flag and returns this wrapper, like the setters above.
   */
  public Coordsys reversedNormal(final boolean reversed) {
    CsPermission.checkPackageAccess(CsPermission.API_ACCESS);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        internal.reversedNormal(reversed);
        return null;
      }
    });
    return this;
  }
}
