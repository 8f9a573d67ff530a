/*
 * Adapts local selection behaviour to selections owned by mesh entities such as mesh features and
 * hide-mesh operations. Many queries branch on the selection type: for MESHREMAINING, the
 * entities, dimensions and geometry come from the parent MeshFeature and its remaining entities,
 * not from the stored selection. Each mutating call (set, add, remove, geom, all) delegates to the
 * superclass. Only when that call reports a change does it run getSelHDim and then
 * isSelInheriting, which flag associative data as ignored and refresh the imported-feature state
 * flag. The meshing sequence comes from the selection's source mesh or from the nearest enclosing
 * MeshSequenceMethod, and it decides whether entity counts and range checks use mesh or geometry
 * numbering.
 */
package com.zentaria.model.selections;

import com.zentaria.model.data.SelectionOutOfBoundsException;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.AssocUpdate;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.HideMesh;
import com.zentaria.model.dbimodel.MESH_TYPES;
import com.zentaria.model.dbimodel.MeshFeature;
import com.zentaria.model.dbimodel.MeshFeatureList;
import com.zentaria.model.dbimodel.MeshSelection;
import com.zentaria.model.dbimodel.MeshSelectionContainer;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.dbimodel.SEL_TYPES;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.method.MeshSequenceMethod;
import com.zentaria.model.method.PrimitiveModelEntityMethod;
import com.zentaria.model.method.SelectionSynchMethod;
import com.zentaria.model.method.internal.IMeshSelectionInternal;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.classes.CsBitSet;
import com.zentaria.util.exceptions.FlException;

import java.util.HashSet;

public class MeshSelectionMethod extends LocalSelectionMethod {
   public MeshSelectionMethod(IMeshSelectionInternal internal, SelectionSynchMethod synchMethod, PrimitiveModelEntity entity) {
      super(internal, synchMethod, entity);
   }

   public IMeshSelectionInternal getSel() {
      return (IMeshSelectionInternal)super.getSel();
   }

   /**
    * If this selection is remaining and unlocked, the copy is made remaining before the superclass
    * copies the rest; a locked one is copied by the superclass alone.
    */
   public void createDuplicate(Selection selection) {
      if(this.getSel().isRemaining() && !this.getSel().isLocked()) {
         ((MeshSelection)selection).remaining();
      }

      super.createDuplicate(selection);
   }

   /**
    * Does nothing when this selection is locked. When copyRemaining is set and this selection is
    * remaining, the target becomes a remaining selection instead of getting the superclass reset.
    */
   public void createReset(AbstractSelection selection, boolean copyRemaining) {
      IMeshSelectionInternal sel = this.getSel();
      if(!sel.isLocked()) {
         if(copyRemaining && sel.isRemaining()) {
            boolean locked = selection.isLocked();
            // The target is unlocked only for this call; the finally block restores its original
            // lock state even if remaining() throws.
            selection.setLocked(false);

            try {
               if(selection.getSelType() != SEL_TYPES.MESHREMAINING) {
                  ((MeshSelection)selection).remaining();
               }
            } finally {
               selection.setLocked(locked);
            }

         } else {
            super.createReset(selection, copyRemaining);
         }
      }
   }

   protected String findPastedGeom(String[] geomTags, SelectionMethod method) {
      if(this.getParent() instanceof MeshFeature) {
         IGeomSequence geomSequence = this.getSel().getGeomSequence();
         // A deformed geometry is replaced by its undeformed base so it can be compared with the
         // undeformed bases of the candidates below.
         if(geomSequence.isDeformed()) {
            geomSequence = geomSequence.getUndefGeom();
         }

         Model model = method.getModel4();
         // For a clipboard copy the paste info maps the original geometry path to its pasted path,
         // and the text after the last '/' (character 47) is the pasted tag, e.g.
         // "/GeomList/geom2" gives "geom2".
         if(this.getParent().isClipboardCopy()) {
            String pastedPath = this.getParent().getPasteInfo().getPastedPath("/GeomList/" + geomSequence.tag());
            if(pastedPath != null) {
               geomSequence = model.geom(pastedPath.substring(pastedPath.lastIndexOf(47) + 1));
            }
         }

         String[] tags = geomTags;
         int count = geomTags.length;

         for(int i = 0; i < count; ++i) {
            String tag = tags[i];
            GeomSequence sequence = model.geom(tag);
            // This reads as (deformed and based on geomSequence) or isMeshPart, and the first
            // match wins, so any mesh-part tag is returned whatever its base geometry.
            if(sequence.isDeformed() && sequence.getUndefGeom() == geomSequence || sequence.isMeshPart()) {
               return tag;
            }
         }
      }

      // Reached when the parent is not a mesh feature or no candidate matched.
      return super.findPastedGeom(geomTags, method);
   }

   protected void applyEntities(Selection selection, int[] entities) {
      // On a null geometry, or one not defined by a mesh, the superclass applies the entities;
      // otherwise they are stored as given.
      if(selection.getGeomSequence() == null || !selection.getGeomSequence().isDefinedByMesh()) {
         super.applyEntities(selection, entities);
      } else {
         selection.set(entities);
      }
   }

   /**
    * Without a meshing sequence the superclass count is used. A mesh-defined geometry with a
    * nonzero space dimension reads counts from the current mesh info; otherwise the geometry's
    * mesh entity counts are used, indexed by dim.
    */
   public int getNEntities(int dim) {
      MeshSequence meshSequence = this.getMeshingSequence();
      if(meshSequence == null) {
         return super.getNEntities(dim);
      } else {
         IGeomSequence geomSequence = this.getSel().getGeomSequence();
         return geomSequence.isDefinedByMesh() && geomSequence.getSDim() != 0?meshSequence.infoCurrent().getNEntities()[dim]:geomSequence.getNEntitiesMesh()[dim];
      }
   }

   /**
    * An explicit source mesh wins. Otherwise it walks up the method containers from the parent to
    * the first MeshSequenceMethod and returns its MeshSequence, or null when the chain ends first.
    */
   public MeshSequence getMeshingSequence() {
      MeshSequence sourceMesh = this.getSel().getSourceMesh();
      if(sourceMesh != null) {
         return sourceMesh;
      } else {
         PrimitiveModelEntityMethod method;
         for(method = this.getParent().method(); method != null && !(method instanceof MeshSequenceMethod); method = method.getContainer()) {
            ;
         }

         return method == null?null:(MeshSequence)method.getMe();
      }
   }

   public int[] entities(int dim, boolean flag) {
      if(this.selection.getSelType() != SEL_TYPES.MESHREMAINING) {
         return super.entities(dim, flag);
      } else {
         int sDim = ((MeshFeature)this.getParent()).getSequence().getSDim();
         // For MESHREMAINING, dim must lie between 0 and the parent sequence's space dimension
         // inclusive. The clone keeps callers from altering the array held by the selection or
         // returned by remainingEntities().
         if(dim >= 0 && dim <= sDim) {
            return this.isExplicitFeature()[dim].clone();
         } else {
            throw new IllegalArgumentException("Illegal_input_argument");
         }
      }
   }

   public int[] dimension() {
      if(this.selection.getSelType() != SEL_TYPES.MESHREMAINING) {
         return super.dimension();
      } else {
         // Returns, in ascending order, each dimension whose remaining array is non-empty; the
         // first pass only sizes the result. Lengths {0, 3, 0, 5} give {1, 3}.
         int[][] remaining = this.isExplicitFeature();
         int count = 0;

         int dim;
         for(dim = 0; dim < remaining.length; ++dim) {
            if(remaining[dim].length > 0) {
               ++count;
            }
         }

         int[] dims = new int[count];
         int index = 0;

         for(dim = 0; dim < remaining.length; ++dim) {
            if(remaining[dim].length > 0) {
               dims[index++] = dim;
            }
         }

         return dims;
      }
   }

   public String geom() {
      // For MESHREMAINING the geometry is that of the parent feature's mesh sequence, and the cast
      // requires the parent to be a MeshFeature.
      return this.selection.getSelType() != SEL_TYPES.MESHREMAINING?super.geom():((MeshFeature)this.getParent()).getSequence().getGeom().tag();
   }

   public IGeomSequence getGeomSequence() {
      return this.selection.getSelType() != SEL_TYPES.MESHREMAINING?super.getGeomSequence():((MeshFeature)this.getParent()).getSequence().getGeom();
   }

   public boolean set(int[] entities) {
      // The two helpers run only on a real change, so a set that changes nothing leaves the
      // associative-data and state flags as they were; the mutators below follow the same pattern.
      boolean changed = super.set(entities);
      if(changed) {
         this.getSelHDim();
         this.isSelInheriting();
      }

      return changed;
   }

   public boolean add(int[] entities) {
      boolean changed = super.add(entities);
      if(changed) {
         this.getSelHDim();
         this.isSelInheriting();
      }

      return changed;
   }

   public boolean remove(int[] entities) {
      boolean changed = super.remove(entities);
      if(changed) {
         this.getSelHDim();
         this.isSelInheriting();
      }

      return changed;
   }

   protected boolean usesDomainUpperBound() {
      return true;
   }

   public boolean geom(String tag, int dim) {
      boolean changed = super.geom(tag, dim);
      if(changed) {
         this.getSelHDim();
         this.isSelInheriting();
      }

      return changed;
   }

   public boolean all() {
      boolean changed = super.all();
      if(changed) {
         this.getSelHDim();
         this.isSelInheriting();
      }

      return changed;
   }

   public boolean geom(String tag) {
      boolean changed = super.geom(tag);
      if(changed) {
         this.getSelHDim();
         this.isSelInheriting();
      }

      return changed;
   }

   public void named(String tag) {
      // Throws before naming if the selection lies on the geometry produced by its owner's own
      // mesh sequence.
      this.checkNamedAllowed();
      super.named(tag);
   }

   public void remaining() {
      IMeshSelectionInternal sel = this.getSel();
      // The lock and type checks come first so a rejected call changes nothing. The key is taken
      // before the edit and passed to checkTouched afterwards. Clearing the remaining entities
      // makes isExplicitFeature compute them again from the parent feature.
      this.checkIsLocked();
      this.checkType(ISelectionFilter.SelectionType.MESHREMAINING);
      String key = this.getSelectionStringKey();
      this.beginEdit();
      this.unlockSelection();
      sel.setRemainingEntities(null);
      sel.setSelType(SEL_TYPES.MESHREMAINING);
      this.checkTouched(key);
   }

   // Marks the associative data of the owning property as ignored after a manual edit.
   private void getSelHDim() {
      PrimitiveModelEntity parent = this.getParent();
      if(parent instanceof MeshSelectionContainer) {
         MeshSelectionContainer container = (MeshSelectionContainer)parent;
         // Containers that are not mesh features always get the flag; mesh features get it only
         // when their sequence is imported. The property name is null when the selection's
         // container is not a PropValue.
         if(!(container instanceof MeshFeature) || container.getSequence().getType() == MESH_TYPES.IMPORTED) {
            ((MeshSelectionContainer)parent).setIgnoreAssocData(this.getSelType2(), true);
         }
      }

   }

   // Updates the selection state flag of an imported mesh feature after an edit.
   private void isSelInheriting() {
      PrimitiveModelEntity parent = this.getParent();
      if(parent instanceof MeshFeature) {
         String propertyName = this.getSelType2();
         MeshFeature feature = (MeshFeature)parent;
         if(feature.getSequence().getType() == MESH_TYPES.IMPORTED) {
            int[] dims = this.dimension();
            // More than one dimension sets the flag to true here, but the test below can still
            // overwrite it.
            if(dims.length > 1) {
               feature.setSelInCorrectState(propertyName, true);
            }

            // dimension() can return an empty array, which is treated like a selection with no
            // entities.
            assert dims.length == 0 || dims[0] >= 0;

            // An empty selection (no dimensions, or no entities in the lowest one) is always in
            // correct state. Otherwise a true flag stays true only while the preceding active
            // feature is the last built one, and a false flag stays false.
            if(dims.length == 0 || this.entities(dims[0]).length == 0) {
               feature.setSelInCorrectState(propertyName, true);
            } else if(feature.isSelInCorrectState(propertyName)) {
               feature.setSelInCorrectState(propertyName, this.isPrecedingFeatureBuilt(feature));
            }
         }
      }

   }

   /**
    * Returns the property name of the PropValue that holds the selection, or null for any other
    * container.
    */
   private String getSelType2() {
      Object container = this.selection.getContainer();
      return container instanceof PropValue?((PropValue)container).getPropertyName():null;
   }

   // True if the closest active feature before the given one is the last built feature of the sequence.
   private boolean isPrecedingFeatureBuilt(MeshFeature feature) {
      MeshSequence sequence = feature.getSequence();
      MeshFeatureList features = sequence.feature();
      int index = features.index(feature.tag());
      // A feature missing from the list counts as true, and the first feature, having no
      // predecessor, counts as false.
      if(index == -1) {
         return true;
      } else if(index == 0) {
         return false;
      } else {
         MeshFeature previous = null;

         // Steps back past inactive features. If none is active, previous ends as the first
         // feature even though it is inactive.
         while(index >= 1) {
            previous = (MeshFeature)features.get(index - 1);
            if(previous.isActive()) {
               break;
            }

            --index;
         }

         // Requires the very same object as the sequence's last built feature, and that it is
         // built.
         return previous != null && previous == sequence.getLastBuiltFeature() && previous.isBuilt()?true:false;
      }
   }

   public void assocUpdate(AssocUpdate update) {
      // Updates aimed at another geometry sequence are ignored.
      if(update.sequence != this.getGeomSequence()) {
         return;
      }

      // On a mesh-defined geometry with a meshing sequence, the update is also skipped when no
      // MeshSequenceMethod encloses the parent.
      if(update.sequence.isDefinedByMesh() && this.selectOnMeshGeom()) {
         PrimitiveModelEntityMethod method;
         for(method = this.getParent().method(); method != null && !(method instanceof MeshSequenceMethod); method = method.getContainer()) {
            ;
         }

         // Selections on the mesh's own geometry are not updated associatively.
         if(method == null || ((MeshSequence)method.getMe()).getGeom() == update.sequence) {
            return;
         }
      }

      super.assocUpdate(update);
      // Clearing the remaining entities after the update forces the next query to recompute them
      // from the feature.
      this.getSel().setRemainingEntities(null);
   }

   protected int getEntityCount(IGeomSequence sequence, int dim) {
      // Mesh entity counts are used whenever a meshing sequence exists.
      return this.getMeshingSequence() != null?sequence.getNEntitiesMesh()[dim]:super.getEntityCount(sequence, dim);
   }

   protected CsBitSet filterDomains(int dim, CsBitSet domains) {
      // Domains are mapped to mesh-geometry numbering only when a named selection is set; the cast
      // requires a GeomSequence.
      return this.getSel().getNamedSelection() == null?domains:((GeomSequence)this.getGeomSequence()).mapGeomToMeshGeom(dim, domains);
   }

   protected int checkEntityRange(int[] entities, int maxEntity, int base) {
      MeshSequence meshSequence = this.getMeshingSequence();
      // Imported meshes check only that each entity is positive and return the largest of
      // maxEntity and the entities, with no upper bound: {3, 7} with maxEntity 5 gives 7, and {0}
      // throws. Other cases pass base 0 to the superclass, whatever base was given.
      if(meshSequence != null && meshSequence.getType() == MESH_TYPES.IMPORTED) {
         int[] entityArray = entities;
         int count = entities.length;

         for(int i = 0; i < count; ++i) {
            int entity = entityArray[i];
            if(entity <= 0) {
               throw new SelectionOutOfBoundsException("Illegal_input_vector_illegal_entity_number");
            }

            maxEntity = Math.max(maxEntity, entity);
         }

         return maxEntity;
      } else {
         return super.checkEntityRange(entities, maxEntity, 0);
      }
   }

   public void checkNamedAllowed() {
      // Only MeshFeature and HideMesh parents are checked; it throws when the selection lies on
      // their own sequence's geometry.
      if(this.getGeomSequence() != null && this.getGeomSequence().isDefinedByMesh()) {
         PrimitiveModelEntity parent = this.getParent();
         MeshSequence sequence = null;
         if(parent instanceof MeshFeature) {
            sequence = ((MeshFeature)parent).getSequence();
         } else if(parent instanceof HideMesh) {
            sequence = ((HideMesh)parent).getSequence();
         }

         if(sequence != null && sequence.getGeom() == this.getGeomSequence()) {
            throw new FlException("Mesh_import_operation_selections_cannot_be_assigned_to_a_named_selection");
         }
      }

   }

   /**
    * Uses the stored remaining entities if present, else asks the parent feature's method; the
    * computed result is not stored here. Indexed by dimension.
    */
   private int[][] isExplicitFeature() {
      int[][] remainingEntities = this.getSel().getRemainingEntities();
      if(remainingEntities == null) {
         remainingEntities = ((MeshFeature)this.getParent()).method().remainingEntities();
      }

      return remainingEntities;
   }

   protected boolean getSelDim() {
      // On a mesh-defined geometry it walks up the entity containers to a MeshSequence and returns
      // false when none is found or the selection lies on that sequence's own geometry.
      if(this.getGeomSequence() != null && this.getGeomSequence().isDefinedByMesh()) {
         PrimitiveModelEntity parent;
         for(parent = this.getParent(); parent != null && !(parent instanceof MeshSequence); parent = parent.getContainer()) {
            ;
         }

         return parent == null || ((MeshSequence)parent).getGeom() == this.getGeomSequence()?false:super.getSelDim();
      } else {
         return super.getSelDim();
      }
   }

   public void mesh(String tag) {
      // An empty tag means no source mesh, and that null is still offered to the filter. A missing
      // filter, or one that refuses, throws; the adapter default allowMesh always refuses.
      MeshSequence sequence = "".equals(tag)?null:this.getModel4().mesh(tag);
      ISelectionFilter filter = this.getSelectionFilter2();
      if(filter != null && filter.allowMesh(sequence)) {
         // Only a changed tag is applied. A GEOMDIM selection is emptied first through set, which
         // also runs the post-change helpers when it removes entities.
         if(!tag.equals(this.getSel().mesh())) {
            if(this.getSel().getSelType() == SEL_TYPES.GEOMDIM) {
               this.set(new int[0]);
            }

            this.getSel().setSourceMesh(sequence);
         }

      } else {
         throw new FlException("Unsupported_mesh_X#" + tag);
      }
   }

   public boolean selectOnMeshGeom() {
      return this.getMeshingSequence() == null?false:true;
   }

   /**
    * Without a meshing sequence all stored entities are returned; otherwise the construction
    * entities to keep for dim are passed on.
    */
   public int[] entitiesExisting(int dim) {
      MeshSequence meshSequence = this.getMeshingSequence();
      return meshSequence == null?this.getSel().entities(dim):this.entitiesExisting(dim, meshSequence.getConstructionEntitiesToKeep()[dim]);
   }

   // Drops entities above the geometry's entity count unless they are among the construction entities to keep.
   public int[] entitiesExisting(int dim, int[] keep) {
      int[] entities = this.getSel().entities(dim);
      MeshSequence meshSequence = this.getMeshingSequence();
      // Imported meshes, or no meshing sequence, return the stored entities unfiltered.
      if(meshSequence != null && meshSequence.getType() != MESH_TYPES.IMPORTED) {
         int nGeomEntities = this.getGeomSequence().getNEntities()[dim];
         CgKey kept = null;
         HashSet keepSet = null;

         // The copy is made lazily: the first entity above the count copies the earlier ones and
         // builds the keep set, so an array fully in range comes back as the same instance.
         for(int i = 0; i < entities.length; ++i) {
            if(entities[i] > nGeomEntities) {
               if(kept == null) {
                  kept = new CgKey(entities.length);

                  int j;
                  for(j = 0; j < i; ++j) {
                     kept.add(entities[j]);
                  }

                  keepSet = new HashSet();
                  int[] keepArray = keep;
                  j = keep.length;

                  for(int k = 0; k < j; ++k) {
                     int keepIndex = keepArray[k];
                     // Keep entries are zero-based while entities are one-based, hence +1. With a
                     // count of 3, entities {1, 4, 5} and keep {4}, entity 4 is dropped and the
                     // result is {1, 5}.
                     keepSet.add(keepIndex + 1);
                  }
               }

               int entity = entities[i];
               if(keepSet.contains(entity)) {
                  kept.add(entity);
               }
            }
         }

         return kept == null?entities:kept.toArray();
      } else {
         return entities;
      }
   }
}
