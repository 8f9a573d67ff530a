/*
 * Exposes an internal mesh data object through the public MeshData API. It forwards reads and
 * writes of vertices, elements and element entities, plus clearData, createMesh and transferMesh.
 * Each method checks MODEL_PERMISSION first and then calls the wrapped object inside
 * AccessController.doPrivileged. Getter arrays are returned as the internal object gives them.
 * Setters return this wrapper when the internal setter returns the wrapped object, and otherwise
 * hand the result to ExternalUtil.returnObject. The lev and tPrev overloads pass those integers
 * through without checking them.
 */
package com.zentaria.model.impl;

import com.zentaria.model.MeshData;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Passes the same object to PropFeatureImpl, so the base class and this class share one internal
 * instance.
 */
public class MeshDataImpl extends PropFeatureImpl implements MeshData {

  // Wrapped internal mesh data; every call checks permission and then runs privileged
  private com.zentaria.model.dbimodel.MeshData internal;

  /**
   * Protected, so instances come from this package or from subclasses. The object is stored in
   * internal with its concrete MeshData type.
   */
  protected MeshDataImpl(com.zentaria.model.dbimodel.MeshData object) {
    super(object);
    internal = object;
  }

  /**
   * void operations use PrivilegedAction<Object> returning null, and the result of doPrivileged is
   * discarded.
   */
  public void clearData() {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        MeshDataImpl.this.internal.clearData();
        return null;
      }
    });
  }

  /**
   * Forwards to the internal createMesh with no arguments. Nothing is returned, and any exception
   * from the internal call propagates.
   */
  public void createMesh() {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        MeshDataImpl.this.internal.createMesh();
        return null;
      }
    });
  }

  /**
   * Returns the internal element array for type directly, with no wrapping step.
   */
  public int[][] getElem(final String type) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<int[][]>() {
      public int[][] call() {
        return MeshDataImpl.this.internal.getElem(type);
      }

      @Override
      public int[][] run() {
        return call();
      }
    });
  }

  /**
   * lev and tPrev go to the internal getElem unchanged. No defaults or range checks are applied
   * here.
   */
  public int[][] getElem(final String type, final int lev, final int tPrev) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<int[][]>() {
      public int[][] call() {
        return MeshDataImpl.this.internal.getElem(type, lev, tPrev);
      }

      @Override
      public int[][] run() {
        return call();
      }
    });
  }

  /**
   * Reads the entity array for type directly from the internal object.
   */
  public int[] getElemEntity(final String type) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<int[]>() {
      public int[] call() {
        return MeshDataImpl.this.internal.getElemEntity(type);
      }

      @Override
      public int[] run() {
        return call();
      }
    });
  }

  /**
   * Same as the one-argument form, with lev and tPrev forwarded as given.
   */
  public int[] getElemEntity(final String type, final int lev, final int tPrev) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<int[]>() {
      public int[] call() {
        return MeshDataImpl.this.internal.getElemEntity(type, lev, tPrev);
      }

      @Override
      public int[] run() {
        return call();
      }
    });
  }

  /**
   * The (int) cast unboxes the Integer returned by doPrivileged.
   */
  public int getNumElem(final String type) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return (int) AccessController.doPrivileged(new PrivilegedAction<Integer>() {
      public Integer call() {
        return MeshDataImpl.this.internal.getNumElem(type);
      }

      @Override
      public Integer run() {
        return call();
      }
    });
  }

  /**
   * The Integer result is unboxed by the cast, as in getNumElem.
   */
  public int getNumVertex() {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return (int) AccessController.doPrivileged(new PrivilegedAction<Integer>() {
      public Integer call() {
        return MeshDataImpl.this.internal.getNumVertex();
      }

      @Override
      public Integer run() {
        return call();
      }
    });
  }

  /**
   * Returns the internal type names. Each name can serve as the type argument of the element
   * getters.
   */
  public String[] getTypes() {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
      public String[] call() {
        return MeshDataImpl.this.internal.getTypes();
      }

      @Override
      public String[] run() {
        return call();
      }
    });
  }

  /**
   * Returns the internal vertex matrix directly, with no wrapping step.
   */
  public double[][] getVertex() {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<double[][]>() {
          public double[][] call() {
            return MeshDataImpl.this.internal.getVertex();
          }

          @Override
          public double[][] run() {
            return call();
          }
        });
  }

  /**
   * Vertex read with lev and tPrev forwarded unchecked.
   */
  public double[][] getVertex(final int lev, final int tPrev) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<double[][]>() {
          public double[][] call() {
            return MeshDataImpl.this.internal.getVertex(lev, tPrev);
          }

          @Override
          public double[][] run() {
            return call();
          }
        });
  }

  /**
   * Element setter. The result is mapped back by identity so chained setters stay on one wrapper.
   */
  public com.zentaria.model.MeshData setElem(final String elemType,
      final int[][] elemData) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.MeshData>() {
          public com.zentaria.model.MeshData call() {
            com.zentaria.model.dbimodel.MeshData data = MeshDataImpl.this.internal.setElem(elemType, elemData);
            // Return this wrapper when the internal call returns the wrapped object itself
            if (data == internal) {
              // Keeps chained calls such as setVertex(v).setElem(t, e) on this same wrapper.
              return MeshDataImpl.this;
            } else {
              // Any other internal result goes through ExternalUtil.returnObject with false. The
              // cast throws ClassCastException if that yields something that is not a public
              // MeshData.
              return (com.zentaria.model.MeshData) ExternalUtil.returnObject(data, false);
            }
          }

          @Override
          public com.zentaria.model.MeshData run() {
            return call();
          }
        });
  }

  /**
   * Element setter with lev. It uses the identity mapping of the two-argument form.
   */
  public com.zentaria.model.MeshData setElem(final String elemType,
      final int lev, final int[][] elemData) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.MeshData>() {
          public com.zentaria.model.MeshData call() {
            com.zentaria.model.dbimodel.MeshData data = MeshDataImpl.this.internal.setElem(elemType, lev, elemData);
            if (data == internal) {
              return MeshDataImpl.this;
            } else {
              return (com.zentaria.model.MeshData) ExternalUtil.returnObject(data, false);
            }
          }

          @Override
          public com.zentaria.model.MeshData run() {
            return call();
          }
        });
  }

  /**
   * Entity setter. elemEntity goes to the internal object as given, and the result follows the
   * identity rule.
   */
  public com.zentaria.model.MeshData setElemEntity(final String elemType,
      final int[] elemEntity) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.MeshData>() {
          public com.zentaria.model.MeshData call() {
            com.zentaria.model.dbimodel.MeshData data = MeshDataImpl.this.internal
                .setElemEntity(elemType, elemEntity);
            if (data == internal) {
              return MeshDataImpl.this;
            } else {
              return (com.zentaria.model.MeshData) ExternalUtil.returnObject(data, false);
            }
          }

          @Override
          public com.zentaria.model.MeshData run() {
            return call();
          }
        });
  }

  /**
   * Entity setter with lev, mapped the same way as the form without lev.
   */
  public com.zentaria.model.MeshData setElemEntity(final String elemType,
      final int lev, final int[] elemEntity) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.MeshData>() {
          public com.zentaria.model.MeshData call() {
            com.zentaria.model.dbimodel.MeshData data = MeshDataImpl.this.internal.setElemEntity(elemType, lev,
                elemEntity);
            if (data == internal) {
              return MeshDataImpl.this;
            } else {
              return (com.zentaria.model.MeshData) ExternalUtil.returnObject(data, false);
            }
          }

          @Override
          public com.zentaria.model.MeshData run() {
            return call();
          }
        });
  }

  /**
   * Vertex setter. It returns this wrapper when the internal setVertex returns the wrapped object.
   */
  public com.zentaria.model.MeshData setVertex(final double[][] vertices) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.MeshData>() {
          public com.zentaria.model.MeshData call() {
            com.zentaria.model.dbimodel.MeshData data = MeshDataImpl.this.internal.setVertex(vertices);
            if (data == internal) {
              return MeshDataImpl.this;
            } else {
              return (com.zentaria.model.MeshData) ExternalUtil.returnObject(data, false);
            }
          }

          @Override
          public com.zentaria.model.MeshData run() {
            return call();
          }
        });
  }

  /**
   * Vertex setter with lev, forwarded unchecked and mapped by identity.
   */
  public com.zentaria.model.MeshData setVertex(final int lev,
      final double[][] vertices) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    return AccessController
        .doPrivileged(new PrivilegedAction<com.zentaria.model.MeshData>() {
          public com.zentaria.model.MeshData call() {
            com.zentaria.model.dbimodel.MeshData data = MeshDataImpl.this.internal.setVertex(lev, vertices);
            if (data == internal) {
              return MeshDataImpl.this;
            } else {
              return (com.zentaria.model.MeshData) ExternalUtil.returnObject(data, false);
            }
          }

          @Override
          public com.zentaria.model.MeshData run() {
            return call();
          }
        });
  }

  /**
   * Forwards to the internal transferMesh with no arguments and discards the null result of the
   * action.
   */
  public void transferMesh() {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        MeshDataImpl.this.internal.transferMesh();
        return null;
      }
    });
  }

  /**
   * Same as the no-argument form, with paramName passed to the internal transferMesh as given.
   */
  public void transferMesh(final String paramName) {
    CsPermission.checkPermission(CsPermission.MODEL_PERMISSION);
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        MeshDataImpl.this.internal.transferMesh(paramName);
        return null;
      }
    });
  }

}
