/*
 * Limits selection to cylindrical faces. The superclass gets entity dimension 2, and
 * getDomainStatus casts the DrawObject to a GeomObject and marks as VALID the faces flagged by
 * isFaceCylindrical.
 */
package com.zentaria.model.selections;

import com.zentaria.model.dbimodel.DrawObject;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.model.dbimodel.GeomSequence;

public class CylindricalSurfaceSelectionFilter extends GeomObjectSelectionFilter {
   public CylindricalSurfaceSelectionFilter(GeomSequence geom, GeomFeature feat) {
      super(geom, feat, new int[]{2});
   }

   @Override
   public boolean domainFiltering() {
      return true;
   }

   @Override
   public DomainStatus[] getDomainStatus(DrawObject obj, int dim) {
      GeomObject go = obj.castToGeomObject();
      int n = go.getNEntities()[dim];
      DomainStatus[] res = DomainStatus.allNotApplicable(n);
      // If the object does not exist there are no flags, and every entry stays not applicable.
      boolean[] cyl = go.exists() ? go.isFaceCylindrical() : null;
      if (cyl == null) {
         return res;
      } else {
         for (int i = 0; i < n; i++) {
            if (cyl[i]) {
               // Flag i describes face i + 1, because entity numbers start at 1.
               res[i + 1] = DomainStatus.VALID;
            }
         }

         return res;
      }
   }
}
