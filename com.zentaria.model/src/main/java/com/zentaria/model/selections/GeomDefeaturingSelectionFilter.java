/*
 * Filters selection of object groups and object dimensions to a single geometry sequence. The
 * geometry tag comes from the EMF sequence when that is set, and from the plain sequence
 * otherwise. The last allowed feature is the sequence's current feature when no feature is given,
 * and otherwise the feature that precedes the given one. Allowed entity dimensions are returned
 * only when they were passed in.
 */
package com.zentaria.model.selections;

import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.GeomSequenceWrapper;

public class GeomDefeaturingSelectionFilter extends SelectionFilterAdapter {
   private final GeomSequence sequence;
   /** The EMF layer's sequence, set instead of sequence by the EMF constructor. */
   private com.zentaria.model.internal.GeomSequence emfSequence;
   protected GeomFeature feature;
   private int[] edims;
   private boolean singleSelectionFlag = false;
   private final boolean useCurrent;

   public GeomDefeaturingSelectionFilter(GeomSequence geom, GeomFeature feature) {
      this.sequence = geom;
      this.feature = feature;
      this.useCurrent = false;
   }

   public GeomDefeaturingSelectionFilter(GeomSequence geom) {
      this.sequence = geom;
      this.useCurrent = true;
   }

   public GeomDefeaturingSelectionFilter(GeomSequence geom, GeomFeature feature, int[] edimflags) {
      this.sequence = geom;
      this.feature = feature;
      this.edims = edimflags;
      this.useCurrent = false;
   }

   public GeomDefeaturingSelectionFilter(GeomSequence geom, int[] edimflags) {
      this.sequence = geom;
      this.edims = edimflags;
      this.useCurrent = true;
   }

   /** For a geometry of the EMF layer; the last allowed feature is its current feature. */
   public GeomDefeaturingSelectionFilter(com.zentaria.model.internal.GeomSequence geom, int[] edimflags) {
      // Sets the plain sequence to null, so every tag and current-feature lookup goes through
      // emfSequence, and resolveGeometry returns null.
      this((GeomSequence) null, edimflags);
      this.emfSequence = geom;
   }

   public final void setSingleSelection(boolean singleSelection) {
      this.singleSelectionFlag = singleSelection;
   }

   public final SelectionType[] getAllowedTypes() {
      return new SelectionType[]{SelectionType.OBJECTGROUP, SelectionType.OBJECTDIM};
   }

   public final String[] getAllowedGeometries() {
      return new String[]{this.emfSequence != null ? this.emfSequence.tag() : this.sequence.tag()};
   }

   public final String getLastAllowedFeature() {
      String curr;
      if (this.useCurrent) {
         curr = this.emfSequence != null ? this.emfSequence.current() : this.sequence.current();
      } else {
         // With no feature, the result here is "", which is turned into null below.
         curr = this.feature != null ? this.sequence.getPreceding(this.feature.tag()) : "";
      }

      // An empty tag, such as when nothing precedes the feature, is reported as null.
      return curr.equals("") ? null : curr;
   }

   public final boolean singleSelection() {
      return this.singleSelectionFlag;
   }

   public final int[] getAllowedEDims() {
      // Returns a clone so callers cannot change the stored dimensions, or null if none were
      // given.
      return this.edims == null ? null : this.edims.clone();
   }

   public GeomSequenceWrapper resolveGeometry(String geomauto) {
      // Returns the plain sequence even when only emfSequence is set.
      return this.sequence;
   }
}
