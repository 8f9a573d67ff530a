/*
 * Restricts selection to dimension-1 entities of a geometry object and turns on domain filtering,
 * so only curves whose spanned dimension is 2 are marked valid. getDomainStatus starts from all
 * not-applicable and flips qualifying edges to valid.
 */
package com.zentaria.model.selections;

import com.zentaria.model.dbimodel.DrawObject;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.model.dbimodel.GeomSequence;

public class PlaneSpanningCurveFilter extends GeomObjectSelectionFilter {
   public PlaneSpanningCurveFilter(GeomSequence sequence, GeomFeature feature) {
      super(sequence, feature, new int[]{1});
   }

   public boolean domainFiltering() {
      return true;
   }

   public DomainStatus[] getDomainStatus(DrawObject object, int dim) {
      GeomObject geomObject = object.castToGeomObject();
      int count = geomObject.getNEntities()[dim];
      DomainStatus[] statuses = DomainStatus.allNotApplicable(count);
      int[] spannedDims = geomObject.exists()?geomObject.getEdgeSpannedDimension():null;
      // If the object does not exist or gives no spanned dimensions, every status stays not
      // applicable.
      if(spannedDims == null) {
         return statuses;
      } else {
         for(int i = 0; i < count; ++i) {
            if(spannedDims[i] == 2) {
               // Entity i is written to slot i + 1, so statuses use one-based entity numbering.
               statuses[i + 1] = DomainStatus.VALID;
            }
         }

         return statuses;
      }
   }
}
