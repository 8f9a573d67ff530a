package com.zentaria.model.impl;

import com.zentaria.model.GeomMeasure;
import com.zentaria.model.GeomObjectSelection;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Same pattern as GeomMeasureFinalImpl, but selection() gives geometry-object selections. Access
 * is checked before the privileged call.
 */
public class GeomMeasureImpl extends ModelEntityImpl implements GeomMeasure {
  private com.zentaria.model.dbimodel.GeomMeasure internal;

  protected GeomMeasureImpl(com.zentaria.model.dbimodel.GeomMeasure internal) {
    super(internal);
    this.internal = internal;
  }

  public double getBoundaryVolume() {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    // The Double is unboxed with doubleValue(), so a null internal result surfaces as
    // NullPointerException.
    return ((Double) AccessController.doPrivileged(new PrivilegedAction() {
      public Double invoke() {
        return internal.getBoundaryVolume();
      }

      @Override
      public Object run() {
        return invoke();
      }
    })).doubleValue();
  }

  public double[] getBoundingBox() {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    // The internal array is returned as is, with no copy made in this class.
    return ((double[]) AccessController.doPrivileged(new PrivilegedAction() {
      public double[] invoke() {
        return internal.getBoundingBox();
      }

      @Override
      public Object run() {
        return invoke();
      }
    }));
  }

  public int[] getNEntities() {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return ((int[]) AccessController.doPrivileged(new PrivilegedAction() {
      public int[] invoke() {
        return internal.getNEntities();
      }

      @Override
      public Object run() {
        return invoke();
      }
    }));
  }

  public double getVolume() {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    // The same unboxing as getBoundaryVolume applies, so a null result throws
    // NullPointerException.
    return ((Double) AccessController.doPrivileged(new PrivilegedAction() {
      public Double invoke() {
        return internal.getVolume();
      }

      @Override
      public Object run() {
        return invoke();
      }
    })).doubleValue();
  }

  public double[] getVtxCoord() {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return ((double[]) AccessController.doPrivileged(new PrivilegedAction() {
      public double[] invoke() {
        return internal.getVtxCoord();
      }

      @Override
      public Object run() {
        return invoke();
      }
    }));
  }

  public double[] getVtxDistance() {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return ((double[]) AccessController.doPrivileged(new PrivilegedAction() {
      public double[] invoke() {
        return internal.getVtxDistance();
      }

      @Override
      public Object run() {
        return invoke();
      }
    }));
  }

  /**
   * The selection is passed through ExternalUtil.returnObject and cast to GeomObjectSelection.
   */
  public GeomObjectSelection selection() {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (GeomObjectSelection) AccessController.doPrivileged(new PrivilegedAction() {
      public GeomObjectSelection invoke() {
        return (GeomObjectSelection) ExternalUtil.returnObject(internal.selection(), false);
      }

      @Override
      public Object run() {
        return invoke();
      }
    });
  }
}
