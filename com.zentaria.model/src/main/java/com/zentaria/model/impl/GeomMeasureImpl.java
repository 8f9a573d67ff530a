/*
 * Gives callers the measurements of a geometry object selection. Volume, bounding box, entity
 * counts and vertex data are forwarded to the internal measure inside
 * AccessController.doPrivileged after a MODEL_ACCESS check. Area, length, boundary area and
 * perimeter go through GeomMeasures.ofDimension with this object as argument. The members match
 * GeomMeasureFinalImpl's with two differences. Here selection() returns a GeomObjectSelection, and
 * the finite-void count adds up the selected objects instead of reading one count for the whole
 * sequence.
 */
package com.zentaria.model.impl;

import com.zentaria.model.GeomMeasure;
import com.zentaria.model.GeomObjectSelection;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class GeomMeasureImpl extends ModelEntityImpl implements GeomMeasure {
  /**
   * A typed reference to the same object given to the superclass, used for every forwarded call.
   */
  private com.zentaria.model.dbimodel.GeomMeasure internal;

  protected GeomMeasureImpl(com.zentaria.model.dbimodel.GeomMeasure internal) {
    super(internal);
    this.internal = internal;
  }

  public double getBoundaryVolume() {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    // The check must come before doPrivileged: inside the block the stack walk stops at this
    // class, so a check placed there would no longer test the caller.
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

  public GeomObjectSelection selection() {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    return (GeomObjectSelection) AccessController.doPrivileged(new PrivilegedAction() {
      public GeomObjectSelection invoke() {
        // The result of ExternalUtil.returnObject is cast to GeomObjectSelection, the type this
        // interface's selection() declares.
        return (GeomObjectSelection) ExternalUtil.returnObject(internal.selection(), false);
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
    // This passes dimension 2 with flag false, while getPerimeter passes the same dimension with
    // true, so the flag alone picks the faces or their boundary.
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
    return GeomMeasures.ofDimension(this, 2, true, "getPerimeter");
  }

  /**
   * The finite voids of the selected geometry objects, summed.
   */
  public int getNFiniteVoids() {
    CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
    // The cast selects the PrivilegedAction overload of doPrivileged for this block lambda; the
    // Integer it yields is unboxed to int on return.
    return AccessController.doPrivileged((PrivilegedAction<Integer>) () -> {
      // The sequence is looked up once, by the name from selection().geom(), and reused for every
      // object name in the loop.
      com.zentaria.model.dbimodel.GeomSequence geom = internal.getModel().geom(internal.selection().geom());
      int n = 0;
      // Each selected object's voids are added, so an empty object list gives 0; for objects with
      // 1 and 2 finite voids the result is 3.
      for (String name : internal.selection().objects()) {
        n += geom.obj(name).getNFiniteVoids();
      }
      return n;
    });
  }
}
