/*
 * Wraps an internal geometry list so outside callers can create geometry sequences, load or link
 * into it, run it and move entries. Each method first checks MODEL_ACCESS and then forwards to the
 * internal object inside AccessController.doPrivileged. The check runs before the privileged
 * block, so it sees the caller's stack, while the forwarded call runs with this class's own
 * permissions. Methods that return a sequence pass the internal result through
 * ExternalUtil.returnObject with false and cast it to the public GeomSequence type.
 */
package com.zentaria.model.impl;

import com.zentaria.model.GeomList;
import com.zentaria.model.GeomSequence;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class GeomListImpl extends ModelEntityListImpl<GeomSequence, com.zentaria.model.dbimodel.GeomSequence> implements GeomList {
  /**
   * The same object handed to the superclass constructor, kept here under its specific type for
   * the list-specific calls below.
   */
  private com.zentaria.model.dbimodel.GeomList internal;

  protected GeomListImpl(com.zentaria.model.dbimodel.GeomList internal) {
    super(internal);
    this.internal = internal;
  }

  public GeomSequence create(final String feature, final int bitDim) {
    final String nameCopy = feature;
    // These are final locals that the anonymous action captures; every forwarding method below
    // repeats this step before its permission check.
    final int dimensionCopy = bitDim;
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    // A raw PrivilegedAction makes doPrivileged return Object, hence the outer cast; invoke() only
    // gives run() a typed body.
    return (GeomSequence) AccessController.doPrivileged(new PrivilegedAction() {
      public GeomSequence invoke() {
        return (GeomSequence) ExternalUtil.returnObject(internal.create(nameCopy, dimensionCopy), false);
      }

      @Override
      public Object run() {
        return invoke();
      }
    });
  }

  public GeomSequence create(final String tag, final String type, final String geom) {
    final String nameCopy = tag;
    final String typeCopy = type;
    final String propertiesCopy = geom;
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (GeomSequence) AccessController.doPrivileged(new PrivilegedAction() {
      public GeomSequence invoke() {
        return (GeomSequence) ExternalUtil.returnObject(internal.create(nameCopy, typeCopy, propertiesCopy), false);
      }

      @Override
      public Object run() {
        return invoke();
      }
    });
  }

  public GeomSequence create(final String tag, final String type, final int dimension) {
    final String nameCopy = tag;
    final String typeCopy = type;
    final int dimensionCopy = dimension;
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (GeomSequence) AccessController.doPrivileged(new PrivilegedAction() {
      public GeomSequence invoke() {
        return (GeomSequence) ExternalUtil.returnObject(internal.create(nameCopy, typeCopy, dimensionCopy), false);
      }

      @Override
      public Object run() {
        return invoke();
      }
    });
  }

  @Deprecated
  public void link(final String[] feature, final String label, final String[] dim) {
    final String[] fileNamesCopy = feature;
    final String filePathCopy = label;
    final String[] propertiesCopy = dim;
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    AccessController.doPrivileged(new PrivilegedAction() {
      @Override
      public Object run() {
        internal.link(fileNamesCopy, filePathCopy, propertiesCopy);
        return null;
      }
    });
  }

  public void load(final String[] feature, final String label, final String[] dim) {
    final String[] stringsCopy = feature;
    final String filePathCopy = label;
    final String[] fileNamesCopy = dim;
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    AccessController.doPrivileged(new PrivilegedAction() {
      @Override
      public Object run() {
        internal.load(stringsCopy, filePathCopy, fileNamesCopy);
        return null;
      }
    });
  }

  public void run() {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    AccessController.doPrivileged(new PrivilegedAction() {
      @Override
      public Object run() {
        // Inside the anonymous class an unqualified run() would mean the action's own run method,
        // so the call names the internal field to reach the wrapped object.
        internal.run();
        return null;
      }
    });
  }

  public void move(final String feature, final int bitDim) {
    final String entityCopy = feature;
    final int positionCopy = bitDim;
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    AccessController.doPrivileged(new PrivilegedAction() {
      @Override
      public Object run() {
        internal.move(entityCopy, positionCopy);
        return null;
      }
    });
  }

  public GeomSequence createParticleGeometry(final String tag, final boolean flag) {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    // The generic PrivilegedAction<GeomSequence> types the result of doPrivileged, so unlike the
    // create overloads no outer cast is needed; tag and flag are captured directly because they
    // are already final.
    return AccessController.doPrivileged(new PrivilegedAction<GeomSequence>() {
      public GeomSequence run() {
        return (GeomSequence) ExternalUtil.returnObject(internal.createParticleGeometry(tag, flag), false);
      }
    });
  }
}
