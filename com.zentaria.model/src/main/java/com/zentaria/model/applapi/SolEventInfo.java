/*
 * Copies of a solution's s() and t() arrays, held in tListReal and tListImag. They are taken at
 * construction, and the getters return these stored copies directly.
 */
package com.zentaria.model.applapi;

import com.zentaria.nativemph.xmesh.Solution;

public class SolEventInfo {
   double[] tListReal;
   double[] tListImag;

   public SolEventInfo(Solution sol) {
      double[] sList = sol.s();
      double[] tList = sol.t();
      this.tListReal = new double[sList.length];
      this.tListImag = new double[tList.length];
      System.arraycopy(sList, 0, this.tListReal, 0, sList.length);
      System.arraycopy(tList, 0, this.tListImag, 0, tList.length);
   }

   public double[] getTListReal() {
      return this.tListReal;
   }

   public double[] getTListImag() {
      return this.tListImag;
   }
}
