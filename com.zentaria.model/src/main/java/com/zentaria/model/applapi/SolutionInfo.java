/*
 * Snapshots the two double arrays returned by a Solution's j() and k() into arrays this object
 * owns, then exposes them through getters.
 */
package com.zentaria.model.applapi;

import com.zentaria.nativemph.xmesh.Solution;

public class SolutionInfo {

  double[]  tListReal;
  double[]  tListImag;


  /**
   * j() and k() must not return null, since their lengths are read; the two lengths are not
   * checked against each other.
   */
  public SolutionInfo(Solution solution) {
    double[] tListReal = solution.j();
    double[] tListImag = solution.k();
    this.tListReal = new double[tListReal.length];
    this.tListImag = new double[tListImag.length];
    System.arraycopy(tListReal, 0, this.tListReal, 0, tListReal.length);
    System.arraycopy(tListImag, 0, this.tListImag, 0, tListImag.length);
  }
  /**
   * Returns the stored array itself, so a caller's writes change this object's data.
   */
  public double[] getTListReal() {
    return tListReal;
  }
  public double[] getTListImag() {
    return tListImag;
  }
}
