/*
 * Exposes the measurements of a finalized geometry's selection by forwarding each getter to the
 * internal measure inside AccessController.doPrivileged after a MODEL_ACCESS check. Those getters
 * cover volumes, bounding box, entity counts, vertex coordinates and vertex distances. Area,
 * length, boundary area and perimeter are not forwarded. Instead they go through
 * GeomMeasures.ofDimension, which receives this object, a dimension, a boundary flag and the
 * calling method's name. The finite-void count is read from the geometry sequence that the
 * internal selection names.
 */
package com.zentaria.model.impl;

import com.zentaria.model.GeomMeasureFinal;
import com.zentaria.model.MeshSelection;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class GeomMeasureFinalImpl extends ModelEntityImpl implements GeomMeasureFinal {
  /**
   * A typed reference to the object given to the superclass, used for every forwarded call.
   */
  private com.zentaria.model.dbimodel.GeomMeasureFinal internal;

  protected GeomMeasureFinalImpl(com.zentaria.model.dbimodel.GeomMeasureFinal internal) {
    super(internal);
    this.internal = internal;
  }

  public double getBoundaryVolume() {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    // With a raw action doPrivileged returns Object, so the result is cast to Double and unboxed
    // to the primitive return type.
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

  public MeshSelection selection() {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (MeshSelection) AccessController.doPrivileged(new PrivilegedAction() {
      public MeshSelection invoke() {
        // The internal selection goes through ExternalUtil.returnObject with false before being
        // cast to the public MeshSelection type.
        return (MeshSelection) ExternalUtil.returnObject(internal.selection(), false);
      }

      @Override
      public Object run() {
        return invoke();
      }
    });
  }

  /**
   * Area of the selected faces: the measure of a selection of dimension 2.
   */
  public double getArea() {
    // The string argument is this method's own name; the three getters below follow the same
    // pattern with their own dimension and flag.
    return GeomMeasures.ofDimension(this, 2, false, "getArea");
  }

  /**
   * Length of the selected edges: the measure of a selection of dimension 1.
   */
  public double getLength() {
    return GeomMeasures.ofDimension(this, 1, false, "getLength");
  }

  /**
   * Boundary area of the selected domains: the boundary measure of a selection of dimension 3.
   */
  public double getBoundaryArea() {
    return GeomMeasures.ofDimension(this, 3, true, "getBoundaryArea");
  }

  /**
   * Perimeter of the selected faces: the boundary measure of a selection of dimension 2.
   */
  public double getPerimeter() {
    // This uses the same dimension as getArea; only the true flag separates perimeter from area.
    return GeomMeasures.ofDimension(this, 2, true, "getPerimeter");
  }

  /**
   * The finite voids of the finalized geometry that the selection is on.
   */
  public int getNFiniteVoids() {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    // The cast to PrivilegedAction<Integer> picks one doPrivileged overload for the lambda, which
    // would otherwise also fit PrivilegedExceptionAction. The model looks up a geometry sequence
    // by the name from selection().geom() and returns that sequence's count, not a per-object one.
    return AccessController.doPrivileged((PrivilegedAction<Integer>) () ->
        internal.getModel().geom(internal.selection().geom()).getNFiniteVoids());
  }
}
