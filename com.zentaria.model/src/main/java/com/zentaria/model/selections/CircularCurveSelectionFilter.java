/*
 * Limits selection on a DrawObject to its circular edges. The superclass gets entity dimension 1,
 * and getDomainStatus marks as VALID the edges flagged by isEdgeCircular.
 */
package com.zentaria.model.selections;

import com.zentaria.model.dbimodel.DrawObject;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomSequence;

public class CircularCurveSelectionFilter extends GeomObjectSelectionFilter {
   public CircularCurveSelectionFilter(GeomSequence geom, GeomFeature feat) {
      super(geom, feat, new int[]{1});
   }

   @Override
   public boolean domainFiltering() {
      return true;
   }

   @Override
   public DomainStatus[] getDomainStatus(DrawObject obj, int dim) {
      int n = obj.getNEntities()[dim];
      DomainStatus[] res = DomainStatus.allNotApplicable(n);
      // An object that does not exist gives no flags, so every entry stays not applicable.
      boolean[] circ = obj.exists() ? obj.isEdgeCircular() : null;
      if (circ == null) {
         return res;
      } else {
         for (int i = 0; i < n; i++) {
            if (circ[i]) {
               // Entity numbers start at 1, so flag i goes to slot i + 1.
               res[i + 1] = DomainStatus.VALID;
            }
         }

         return res;
      }
   }
}
