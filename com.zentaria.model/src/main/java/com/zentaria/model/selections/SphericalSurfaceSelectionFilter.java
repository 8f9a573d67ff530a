/*
 * Restricts selection to dimension-2 entities of a geometry object and turns on domain filtering,
 * so only faces reported as spherical are marked valid. getDomainStatus starts from all
 * not-applicable and flips qualifying faces to valid.
 */
package com.zentaria.model.selections;

import com.zentaria.model.dbimodel.DrawObject;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.model.dbimodel.GeomSequence;

public class SphericalSurfaceSelectionFilter extends GeomObjectSelectionFilter {
   public SphericalSurfaceSelectionFilter(GeomSequence sequence, GeomFeature feature) {
      super(sequence, feature, new int[]{2});
   }

   public boolean domainFiltering() {
      return true;
   }

   public DomainStatus[] getDomainStatus(DrawObject object, int dim) {
      GeomObject geomObject = object.castToGeomObject();
      int count = geomObject.getNEntities()[dim];
      DomainStatus[] statuses = DomainStatus.allNotApplicable(count);
      boolean[] spherical = geomObject.exists()?geomObject.isFaceSpherical():null;
      // If the object does not exist or gives no face data, every status stays not applicable.
      if(spherical == null) {
         return statuses;
      } else {
         for(int i = 0; i < count; ++i) {
            if(spherical[i]) {
               // Entity i is written to slot i + 1, so statuses use one-based entity numbering.
               statuses[i + 1] = DomainStatus.VALID;
            }
         }

         return statuses;
      }
   }
}
