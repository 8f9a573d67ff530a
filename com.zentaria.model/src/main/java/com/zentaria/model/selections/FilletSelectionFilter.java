/*
 * Passes the geometry, feature, allowed entity dimensions and type unchanged to
 * GeomObjectSelectionFilter.
 */
package com.zentaria.model.selections;

import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomSequence;

public class FilletSelectionFilter extends GeomObjectSelectionFilter {
   public FilletSelectionFilter(GeomSequence geom, GeomFeature feat, int[] edimflags, Type type) {
      super(geom, feat, edimflags, type);
   }
}
