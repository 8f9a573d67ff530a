package com.zentaria.model.applapi;

import java.util.ArrayList;
import java.util.List;

/**
 * The space dimension of a geometry: number of space dimensions and whether it is axisymmetric.
 * ZEROD, ND and AXIND are the abstract ones (global and dimension-independent); NONE means no
 * geometry.
 */
public enum SDimType {
  NONE(-1, false, "None"),
  ZEROD(0, false, "0D"),
  ONED(1, false, "1D"),
  AXI1D(1, true, "1D_axisymmetric"),
  TWOD(2, false, "2D"),
  AXI2D(2, true, "2D_axisymmetric"),
  THREED(3, false, "3D"),
  ND(-1, false, "nD"),
  AXIND(-1, true, "nD_axisymmetric");

  public static final SDimType[] VALUES_ABSTRACT = {ZEROD, ND, AXIND};
  public static final SDimType[] VALUES_NONABSTRACT = {ONED, AXI1D, TWOD, AXI2D, THREED};

  private final int nsdim;
  private final boolean axi;
  private final String descr;

  SDimType(int nsdim, boolean axi, String descr) {
    this.nsdim = nsdim;
    this.axi = axi;
    this.descr = descr;
  }

  /** The concrete type of a geometry with the given number of space dimensions. */
  public static SDimType settingsToType(int sdim, boolean axisymmetric) {
    switch (sdim) {
      case 0: return ZEROD;
      case 1: return axisymmetric ? AXI1D : ONED;
      case 2: return axisymmetric ? AXI2D : TWOD;
      case 3: return THREED;
      default: return axisymmetric ? AXIND : ND;
    }
  }

  public static SDimType getType(int sdim, boolean axisymmetric) {
    return settingsToType(sdim, axisymmetric);
  }

  public static SDimType fromSDim(int sdim, boolean axisymmetric) {
    return settingsToType(sdim, axisymmetric);
  }

  /** All types (NONE left out) whose number of space dimensions is one of the given. */
  public static SDimType[] getTypesByDim(int... dims) {
    List<SDimType> res = new ArrayList<SDimType>();
    for (SDimType t : values()) {
      if (t == NONE)
        continue;
      for (int d : dims) {
        if (t.nsdim == d) {
          res.add(t);
          break;
        }
      }
    }
    return res.toArray(new SDimType[res.size()]);
  }

  /** The suffix that names the time derivative of a variable on the given geometry. */
  public static String getMeshTime(Object sequence) {
    return "t";
  }

  public int getNSDim() {
    return nsdim;
  }

  public boolean isAxi() {
    return axi;
  }

  public String getDescr() {
    return descr;
  }

  /** Default names of the three coordinates: r, phi, z when axisymmetric, else x, y, z. */
  public String[] getDefaultCoordNames() {
    return axi ? new String[] {"r", "phi", "z"} : new String[] {"x", "y", "z"};
  }

  /** Indices, among the three coordinates, of those that lie in the geometry. */
  public int[] getInPlaneInd() {
    switch (this) {
      case ONED:
      case AXI1D: return new int[] {0};
      case TWOD: return new int[] {0, 1};
      case AXI2D: return new int[] {0, 2};
      case THREED: return new int[] {0, 1, 2};
      default: return new int[0];
    }
  }

  /** Indices, among the three coordinates, of those that are out of the geometry. */
  public int[] getOutOfPlaneInd() {
    switch (this) {
      case ONED:
      case AXI1D: return new int[] {1, 2};
      case TWOD: return new int[] {2};
      case AXI2D: return new int[] {1};
      case THREED: return new int[0];
      default: return new int[] {0, 1, 2};
    }
  }

  /** The in-plane components of a three-component vector. */
  public String[] makeNSDimVector(String[] v) {
    int[] ind = getInPlaneInd();
    String[] res = new String[ind.length];
    for (int i = 0; i < ind.length; i++)
      res[i] = v[ind[i]];
    return res;
  }

  /** A three-component vector with the given in-plane components and zero elsewhere. */
  public String[] make3Vector(String[] v) {
    int[] ind = getInPlaneInd();
    String[] res = {"0", "0", "0"};
    for (int i = 0; i < ind.length && i < v.length; i++)
      res[ind[i]] = v[i];
    return res;
  }
}
