/*
 * Stores one of three kinds of selection in final fields: the whole model (global), a whole tagged
 * geometry, or an explicit list of entity numbers of one dimension on a tagged geometry. An
 * explicit list can also be marked inheriting, so that it implies the lower-dimensional entities
 * next to it, or carry mesh interior entities. Queries such as dimension and entities build their
 * answers on demand from these fields, and consult the model's geometry sequence for
 * whole-geometry and inherited cases. The set operations intersection, union and difference never
 * change either operand; each returns a copy or a new instance built through the explicit-list
 * constructors. The copy constructor reads any Selection through its public queries, so any
 * selection can be turned into this form.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.HL_TYPES;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.SEL_TYPES;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.util.SelectionModelUtil;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ReadOnlySelection extends ExternalSelection {
   private final Model model;
   private final String geometryTag;
   /**
    * Every constructor except the copy constructor sets at most one of global and geom; when both
    * are false the selection is an explicit list of dimension dim.
    */
   private final boolean global;
   private final boolean geom;
   private final boolean inheriting;
   private final boolean includeMeshInterior;
   /**
    * Dimension of the explicit entity list; -1 for global, whole-geometry, default and empty
    * selections.
    */
   private final int dim;
   /**
    * Entity numbers at dimension dim, or interior entities at dim + 1 when includeMeshInterior is
    * set; the constructors that build default, global and whole-geometry selections leave it null.
    */
   private final int[] entities;

   /**
    * Default selection: no model, neither global nor whole-geometry, dimension -1 and no entity
    * array.
    */
   public ReadOnlySelection() {
      this.model = null;
      this.global = false;
      this.geom = false;
      this.inheriting = false;
      this.includeMeshInterior = false;
      this.dim = -1;
      this.entities = null;
      this.geometryTag = null;
   }

   public ReadOnlySelection(Model model) {
      this.model = model;
      this.global = true;
      this.geom = false;
      this.geometryTag = null;
      this.inheriting = false;
      this.includeMeshInterior = false;
      this.dim = -1;
      this.entities = null;
   }

   /**
    * With assertions enabled, the geometry tag must be non-null and non-empty.
    */
   public ReadOnlySelection(Model model, String geometryTag) {
      assert geometryTag != null && geometryTag.length() > 0;
      this.model = model;
      this.global = false;
      this.geom = true;
      this.geometryTag = geometryTag;
      this.inheriting = false;
      this.includeMeshInterior = false;
      this.dim = -1;
      this.entities = null;
   }

   /**
    * With dim -1 and no entities, the varargs array is empty, and this form is what the set
    * operations return as their empty result.
    */
   public ReadOnlySelection(Model model, String geometryTag, int dim, int... entities) {
      this.model = model;
      this.global = false;
      this.geom = false;
      this.geometryTag = geometryTag;
      this.inheriting = false;
      this.includeMeshInterior = false;
      this.dim = dim;
      this.entities = entities;
   }

   /**
    * The entities array is stored as given, not copied, so the caller must not change it
    * afterwards.
    */
   public ReadOnlySelection(Model model, String geometryTag, boolean inheriting, boolean includeMeshInterior, int dim, int... entities) {
      this.model = model;
      this.global = false;
      this.geom = false;
      this.geometryTag = geometryTag;
      this.inheriting = inheriting;
      this.includeMeshInterior = includeMeshInterior;
      this.dim = dim;
      this.entities = entities;
   }

   public ReadOnlySelection(Selection sel) {
      this.model = sel.getModel();
      this.global = sel.isGlobal();
      this.geom = sel.isGeom();
      this.geometryTag = sel.geom();
      this.inheriting = sel.isInheriting();
      int[] tempDimension = null;
      // Only explicit lists have a dimension, and the highest one reported becomes dim; for
      // example, an inheriting source reporting {0, 1, 2} gives dim 2.
      if (!this.global && !this.geom) {
         tempDimension = sel.dimension();
         this.dim = ArrayUtil.maxOf(tempDimension);
      } else {
         this.dim = -1;
      }

      // Interior entities are looked up one dimension above dim, which is dimension 0 for global
      // or whole-geometry sources. A non-empty result turns includeMeshInterior on even when the
      // source flag is off, and these interior entities then replace the regular list.
      int[] tempInteriorEntities = sel.interiorEntities(this.dim + 1);
      this.includeMeshInterior = sel.isIncludeMeshInterior() || tempInteriorEntities.length > 0;
      if (this.includeMeshInterior) {
         this.entities = sel.interiorEntities(this.dim + 1);
      } else {
         // Whole-geometry selections keep no list; global sources store whatever sel.entities(-1)
         // returns.
         this.entities = this.geom ? null : sel.entities(this.dim);
      }

   }

   /**
    * Global takes precedence over whole-geometry. An explicit list is GEOMDIMTYPE when it carries
    * mesh interior entities and GEOMDIM otherwise.
    */
   public SEL_TYPES getSelType() {
      if (this.global) {
         return SEL_TYPES.GLOBAL;
      } else if (this.geom) {
         return SEL_TYPES.GEOM;
      } else {
         return this.includeMeshInterior ? SEL_TYPES.GEOMDIMTYPE : SEL_TYPES.GEOMDIM;
      }
   }

   public List<HL_TYPES> getTypeList() {
      return this.includeMeshInterior ? Arrays.asList(HL_TYPES.MESHINTERIOR) : Collections.emptyList();
   }

   /**
    * Global and empty (dim < 0) selections report no dimensions. A whole geometry reports the
    * range from 0 with step 1, bounded by its space dimension. A plain list reports only dim, and
    * an inheriting list reports every dimension from 0 through dim, so dim 2 gives {0, 1, 2}.
    */
   public int[] dimension() {
      if (this.isGlobal()) {
         return new int[0];
      } else if (this.isGeom()) {
         IGeomSequence geom = this.model.geom(this.geometryTag);
         return ArrayUtil.range(0, 1, geom.getSDim());
      } else if (this.dim < 0) {
         return new int[0];
      } else if (!this.isInheriting()) {
         int[] dimension = new int[]{this.dim};
         return dimension;
      } else {
         int[] dimension = new int[this.dim + 1];

         for(int i = 0; i <= this.dim; ++i) {
            dimension[i] = i;
         }

         return dimension;
      }
   }

   /**
    * Goes through the copy constructor, so the copy is rebuilt from dimension(), entities() and
    * interiorEntities().
    */
   public ReadOnlySelection copySelection() {
      return new ReadOnlySelection(this);
   }

   /**
    * Whole-geometry selections number entities as the range from 1 with step 1, bounded by the
    * geometry's entity count at the requested dimension. A request at dim returns a fresh copy of
    * the list, so callers cannot alter this selection. Any other dimension yields nothing unless
    * the selection inherits and the requested dimension is lower.
    */
   public int[] entities(int entityDimension) {
      if (this.isGlobal()) {
         return new int[0];
      } else if (this.isGeom()) {
         IGeomSequence geom = this.model.geom(this.geometryTag);
         return ArrayUtil.range(1, 1, geom.getNEntities()[entityDimension]);
      } else if (entityDimension == this.dim) {
         int[] entities = new int[this.entities.length];
         System.arraycopy(this.entities, 0, entities, 0, this.entities.length);
         return entities;
      } else if (!this.isInheriting() || entityDimension >= this.dim) {
         return new int[0];
      } else {
         // Collect the lower-dimensional entities adjacent to the selected ones
         CgKey key = new CgKey();
         int[] selected = this.entities;
         int selectedCount = selected.length;

         for(int index = 0; index < selectedCount; ++index) {
            int entity = selected[index];
            // For each selected entity, adjacency is looked up from dim down to entityDimension.
            // CgKey gathers every neighbour, and unique drops the repeats that arise when selected
            // entities share a neighbour, such as two faces sharing an edge.
            int[] adjacent = this.model.geom(this.geometryTag).getAdj(this.dim, entityDimension, entity);
            int[] neighbours = adjacent;
            int neighbourCount = adjacent.length;

            for(int neighbourIndex = 0; neighbourIndex < neighbourCount; ++neighbourIndex) {
               int adj = neighbours[neighbourIndex];
               key.add(adj);
            }
         }

         return ArrayUtil.unique(key.toArray());
      }
   }

   public String geom() {
      return this.geometryTag;
   }

   /**
    * A null or global argument gives a copy of this selection, a global this gives a copy of the
    * argument, and differing mesh-interior settings throw.
    */
   public Selection intersection(Selection sel) {
      if (sel != null && !sel.isGlobal()) {
         if (this.isGlobal()) {
            return (Selection)sel.copySelection();
         } else if (this.isIncludeMeshInterior() != sel.isIncludeMeshInterior()) {
            throw new RuntimeException("The selection are not compatible for this operation");
         } else if (this.geom() == null) {
            return this.copySelection();
         } else {
            ReadOnlySelection result;
            // When SelectionModelUtil.equalsXD reports a mismatch, the result is an empty list at
            // this selection's dimension.
            if (!SelectionModelUtil.equalsXD(this, sel)) {
               result = new ReadOnlySelection(this.model, this.geometryTag, this.dim);
               return result;
            } else if (this.isGeom() && sel.isGeom()) {
               return this.copySelection();
            } else if (this.isGeom()) {
               return (Selection)sel.copySelection();
            } else if (sel.isGeom()) {
               return this.copySelection();
            } else {
               // Both lists are read at the lower of the two top dimensions. For example, if this
               // is inheriting at dim 3 and sel is at dim 2, the faces adjacent to this
               // selection's domains are intersected with sel's faces. The result inherits only if
               // both operands do.
               int minDim = Math.min(ArrayUtil.maxOf(this.dimension()), ArrayUtil.maxOf(sel.dimension()));
               int[] thisEntities = this.entities(minDim);
               int[] selEntities = sel.entities(minDim);
               int[] ent = ArrayUtil.intersection(thisEntities, selEntities);
               boolean inheriting = this.isInheriting() && sel.isInheriting();
               result = new ReadOnlySelection(this.model, this.geometryTag, inheriting, false, minDim, ent);
               return result;
            }
         }
      } else {
         return this.copySelection();
      }
   }

   /**
    * A global argument wins. A global this or a null argument yields a copy of this, differing
    * mesh-interior settings throw, and operands on different geometries throw.
    */
   public Selection union(Selection sel) {
      if (!this.isGlobal() && sel != null) {
         if (sel.isGlobal()) {
            return (Selection)sel.copySelection();
         } else if (this.isIncludeMeshInterior() != sel.isIncludeMeshInterior()) {
            throw new RuntimeException("The selection are not compatible for this operation");
         } else if (this.geom() == null) {
            return (Selection)sel.copySelection();
         } else if (!this.geom().equals(sel.geom())) {
            throw new RuntimeException("Selections not on the same geometry.");
         } else if (this.isGeom()) {
            return this.copySelection();
         } else if (sel.isGeom()) {
            return (Selection)sel.copySelection();
         } else {
            // Each list is read through entities() at the higher top dimension, and the result
            // inherits if either operand does.
            int maxDim = Math.max(ArrayUtil.maxOf(this.dimension()), ArrayUtil.maxOf(sel.dimension()));
            int[] thisEntities = this.entities(maxDim);
            int[] selEntities = sel.entities(maxDim);
            int[] ent = ArrayUtil.union(thisEntities, selEntities);
            boolean inheriting = this.isInheriting() || sel.isInheriting();
            ReadOnlySelection result = new ReadOnlySelection(this.model, this.geometryTag, inheriting, false, maxDim, ent);
            return result;
         }
      } else {
         return this.copySelection();
      }
   }

   /**
    * A null argument leaves this unchanged, two global selections give an empty result, and
    * differing mesh-interior settings throw.
    */
   public Selection difference(Selection sel) {
      if (sel == null) {
         return this.copySelection();
      } else if (this.isGlobal() && sel.isGlobal()) {
         return new ReadOnlySelection(this.model, (String)null, -1);
      } else if (this.isIncludeMeshInterior() != sel.isIncludeMeshInterior()) {
         throw new RuntimeException("The selection are not compatible for this operation");
      } else {
         boolean inheriting = this.isInheriting();
         // Global minus a selection: the argument's geometry domains, as the range from 1 with
         // step 1 up to the domain count, minus the argument's entities at the space dimension.
         if (this.isGlobal()) {
            IGeomSequence geo = this.getModel().geom(sel.geom());
            int dim = geo.getSDim();
            int[] entities = ArrayUtil.difference(ArrayUtil.range(1, 1, geo.getNDomains()), sel.entities(dim));
            Selection result = new ReadOnlySelection(sel.getModel(), sel.geom(), inheriting, false, dim, entities);
            return result;
         } else if (sel.isGlobal() || this.geom() == null) {
            return new ReadOnlySelection(this.model, (String)null, -1);
         } else if (!this.geom().equals(sel.geom())) {
            return this.copySelection();
         } else if (this.isGeom() && sel.isGeom()) {
            return new ReadOnlySelection(this.model, (String)null, -1);
         } else if (this.isGeom()) {
            // Whole geometry minus an explicit list: all entities at the space dimension, minus
            // the argument's entities at that dimension.
            IGeomSequence geo = this.getModel().geom(sel.geom());
            int dim = geo.getSDim();
            int[] entities = ArrayUtil.difference(ArrayUtil.range(1, 1, geo.getNEntities()[dim]), sel.entities(dim));
            Selection result = new ReadOnlySelection(sel.getModel(), sel.geom(), inheriting, false, dim, entities);
            return result;
         } else if (sel.isGeom()) {
            return new ReadOnlySelection(this.model, (String)null, -1);
         } else {
            // Both operands are explicit lists, compared at this selection's top dimension; the
            // result keeps this selection's inheriting flag.
            int dim = ArrayUtil.maxOf(this.dimension());
            int[] entities = ArrayUtil.difference(this.entities(dim), sel.entities(dim));
            Selection result = new ReadOnlySelection(this.model, this.geometryTag, inheriting, false, dim, entities);
            return result;
         }
      }
   }

   /**
    * Global and whole-geometry selections are never empty; an explicit list is empty when it has
    * no entities.
    */
   public boolean isEmpty() {
      return !this.isGlobal() && !this.isGeom() && this.entities.length == 0;
   }

   public boolean isGeom() {
      return this.geom;
   }

   public boolean isGlobal() {
      return this.global;
   }

   public boolean isInheriting() {
      return this.inheriting;
   }

   public Model getModel() {
      return this.model;
   }

   /**
    * Global and whole-geometry selections print only a localized label. Explicit lists print the
    * dimension, the geometry tag, a singular or plural domain label and the entity numbers, with
    * consecutive runs joined by a dash.
    */
   public String toString() {
      StringBuilder builder = new StringBuilder();
      boolean first = true;
      if (this.isGlobal()) {
         builder.append(FlLocale.getString("Global"));
      } else if (this.isGeom()) {
         builder.append(FlLocale.getString("Geometry")).append(' ').append(this.geometryTag);
      } else {
         builder.append(FlLocale.getString("Dimension")).append(' ').append(this.dim).append(": ");
         builder.append(FlLocale.getString("Geometry")).append(' ').append(this.geometryTag);
         if (first) {
            builder.append("; ");
            if (this.entities.length > 1) {
               builder.append(FlLocale.getString("Domains"));
            } else {
               builder.append(FlLocale.getString("Domain"));
            }

            builder.append(' ');
            first = false;
         } else {
            builder.append(", ");
         }

         if (this.entities.length > 0) {
            // Print consecutive entity numbers as ranges
            int prev = Integer.MIN_VALUE;
            int base = Integer.MIN_VALUE;
            boolean firstRange = true;
            int[] array = this.entities;
            int i = 0;

            for(int length = array.length; i < length; ++i) {
               int ent = array[i];
               // A number that does not follow the previous one closes the current run, and the
               // last run is written after the loop. For example, {1, 2, 3, 5} prints as "1-3, 5".
               // Runs are only merged when the numbers appear in ascending order.
               if (ent != prev + 1) {
                  if (base != Integer.MIN_VALUE) {
                     if (!firstRange) {
                        builder.append(", ");
                     }

                     firstRange = false;
                     builder.append(base);
                     if (prev > base) {
                        builder.append('-').append(prev);
                     }
                  }

                  base = ent;
               }

               prev = ent;
            }

            if (!firstRange) {
               builder.append(", ");
            }

            builder.append(base);
            if (prev > base) {
               builder.append('-').append(prev);
            }
         }
      }

      return builder.toString();
   }

   public int[] interiorEntities(int dimension) {
      // Interior entities exist only at dim + 1 and only when includeMeshInterior is set; the
      // stored array is returned as is, not copied.
      return this.isIncludeMeshInterior() && dimension == this.dim + 1 ? this.entities : new int[0];
   }

   public boolean isIncludeMeshInterior() {
      return this.includeMeshInterior;
   }

   public Selection useSelectionCache(boolean isUseCache) {
      // There is no cache to switch, so the flag is ignored and this same instance is returned.
      return this;
   }

   public IGeomSequence getGeomSequence() {
      // Returns null when either the geometry tag or the model is missing.
      return this.geometryTag != null && this.model != null ? this.model.geom(this.geometryTag) : null;
   }

   public Selection newInstance() {
      return new ReadOnlySelection(this);
   }
}
