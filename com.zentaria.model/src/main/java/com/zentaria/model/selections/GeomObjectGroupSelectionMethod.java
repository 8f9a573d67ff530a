/*
 * Runs a selection built from numbered groups. Each SelectionGroup names one geometry object and a
 * list of its entities, and the selected groups are kept as 1-based indices through
 * getGroupSelection/setGroupSelection. Adding or setting groups pushes each group's object and
 * entities into the object selection through internalAdd, then stores the merged, sorted index
 * set. After the geometry is rebuilt, mapDomainsBetweenObjects builds an entity lookup table per
 * object, and finishMapping moves each group onto it. onSetsRemoved and removeDeadReferences drop
 * groups whose objects are gone and renumber the selected indices. Most mutators call
 * checkIsLocked first.
 */
package com.zentaria.model.selections;

import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.GeomEntitySet;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.model.dbimodel.GeomObjectGroupSelection;
import com.zentaria.model.dbimodel.GeomObjectSelection;
import com.zentaria.model.dbimodel.History;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SelectionGroup;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.method.internal.IGeomObjectGroupSelectionInternal;
import com.zentaria.model.method.internal.IGeomObjectSelectionInternal;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.classes.StringPair;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class GeomObjectGroupSelectionMethod extends GeomObjectSelectionMethod {
   public GeomObjectGroupSelectionMethod(IGeomObjectGroupSelectionInternal selection, PrimitiveModelEntity parent) {
      super(selection, parent);
   }

   @Override
   public IGeomObjectGroupSelectionInternal getSel() {
      return (IGeomObjectGroupSelectionInternal)this.selection;
   }

   /**
    * Copies the selected group indices into a TreeSet, so indices merged into it later come out
    * sorted and without duplicates.
    */
   private Set<Integer> findEnclosingFeature() {
      Set<Integer> features = new TreeSet<>();

      for (int group : this.getSel().getGroupSelection()) {
         features.add(group);
      }

      return features;
   }

   /**
    * Resolves a user tag through the sequence, using the resolve feature, and returns the resolved
    * object's tag, so it can be compared with getGeomObject.
    */
   private String computeExistLabels(String aTag) {
      return (this.getSequence().resolveObjectName(aTag, false, this.getResolveFeature())).tag();
   }

   /**
    * The defeature dimension comes from the parent feature's operation, or is 0 when the parent is
    * not a GeomFeature. The two-argument filter uses the sequence's current feature as the last
    * allowed one.
    */
   @Override
   public ISelectionFilter deduceSelectionFilter() {
      PrimitiveModelEntity pme = this.getParent();
      int defeaturedim = 0;
      if (pme instanceof GeomFeature) {
         GeomFeature feat = (GeomFeature)pme;
         defeaturedim = feat.getOperation().getDefeatureSelectionDimension();
      }

      return new GeomDefeaturingSelectionFilter(this.getSequence(), new int[]{defeaturedim});
   }

   /**
    * For each 1-based id, adds that group's object and entities to the selection and merges the id
    * into the selected set. For example, a selection of {2,5} with ids {3,2} becomes {2,3,5}. An
    * empty id array changes nothing and returns false. The callers range-check the ids with
    * checkGroupIndices beforehand.
    */
   protected final boolean getNEntitiesForIds(int[] ids) {
      if (ids.length == 0) {
         return false;
      } else {
         IGeomObjectGroupSelectionInternal sel = this.getSel();
         List<? extends SelectionGroup> groups = sel.getGroups();
         Set<Integer> features = this.findEnclosingFeature();
         String[] labels = new String[ids.length];
         int[][] entities = new int[ids.length][];
         int aIndex = 0;

         for (int group : ids) {
            SelectionGroup stemp = groups.get(group - 1);
            labels[aIndex] = stemp.getGeomObject();
            entities[aIndex] = stemp.getEntities();
            features.add(group);
            ++aIndex;
         }

         this.internalAdd(labels, entities);
         int[] newgroup = new int[features.size()];
         aIndex = 0;

         for (int feature : features) {
            newgroup[aIndex++] = feature;
         }

         sel.setGroupSelection(newgroup);
         return true;
      }
   }

   /**
    * On a non-rename reset, logs a "find" call on the reset selection's container, copies the
    * group selection, and adds this selection's objects and entities with history disabled, so
    * that direct add is not logged beside the find call. The finally block turns history back on
    * even if the add throws.
    */
   @Override
   public void createReset(AbstractSelection rs, boolean rename) {
      IGeomObjectGroupSelectionInternal sel = this.getSel();
      if (!rename) {
         History h = rs.getModel().hist();
         ModelEntity e = (ModelEntity)rs.getContainer();
         h.log(new MethodCall((PrimitiveModelEntity)e, "find"));
         ((GeomObjectGroupSelection)rs).setGroup(sel.group());
         rs.getModel().hist().disable();

         try {
            String[] objectsTag = this.objects();
            int[][] entities = this.entities(objectsTag, sel.getDim());
            ((GeomObjectSelectionMethod)rs.selectionMethod()).internalAdd(objectsTag, entities);
         } finally {
            rs.getModel().hist().enable();
         }
      }
   }

   // Builds, per new entity number, the start offsets and the list of old entities mapped onto it.
   @Override
   protected void mapDomainsBetweenObjects(
      Map<GeomObject, StringPair<GeomObject, int[][]>> hash, GeomObject fromObject, GeomObject toObject, int dim, int[] dimen
   ) {
      // Groups the indices i of dimen by their value v in 1..dim. The domains array holds the
      // indices ordered by value, and ids[v-1]..ids[v] is the range for v. For example, dim 3 and
      // dimen {_,2,0,2,1} give ids {0,1,3,3} and domains {4,1,3}: value 1 maps to {4}, value 2 to
      // {1,3}, and value 3 to nothing.
      int[] ids = new int[dim + 1];

      for (int i = 1; i < dimen.length; i++) {
         ids[dimen[i]] += 1;
      }

      // Drops the count of zero values, so indices with no value take no slots.
      ids[0] = 0;

      // Turns the per-value counts into running totals, so ids[dim] is the number of mapped
      // indices.
      for (int i = 1; i < dim; i++) {
         ids[i + 1] += ids[i];
      }

      int[] domains = new int[ids[dim]];

      // ids[v-1] starts at the first slot for value v and serves as its write cursor.
      for (int i = 1; i < dimen.length; i++) {
         int temp = dimen[i] - 1;
         if (temp >= 0) {
            domains[ids[temp]] = i;
            ids[temp]++;
         }
      }

      // Filling moved each cursor ids[v-1] to the end of v's range. Shifting right turns ids[v]
      // into that end and puts 0 back as the first start.
      for (int i = dim; i > 0; i--) {
         ids[i] = ids[i - 1];
      }

      ids[0] = 0;
      hash.put(fromObject, new StringPair<>(toObject, new int[][]{ids, domains}));
   }

   /**
    * For each group whose object has a table, replaces each entity e with
    * domains[ids[e-1]..ids[e]) and moves the group to the target object. With the table above,
    * entities {2} become {1,3}.
    */
   @Override
   protected void finishMapping(Map<GeomObject, StringPair<GeomObject, int[][]>> hash) {
      boolean deleteShortEdges = ((GeomObjectSelection)this.getSel()).getOwner().getOperationID().equals("DeleteShortEdges");

      for (SelectionGroup sel : this.getSel().getGroups()) {
         StringPair<GeomObject, int[][]> pair = hash.get(sel.getGeom());
         if (pair != null) {
            int[] ids = pair.second[0];
            int[] domains = pair.second[1];
            int[] entities = sel.getEntities();
            CgKey newents = new CgKey();

            for (int i = 0; i < entities.length; i++) {
               int start = entities[i] - 1;
               int end = ids[start + 1];
               // For DeleteShortEdges, only the first mapped index of each entity is kept, so {2}
               // above would become {1}.
               if (deleteShortEdges && end - ids[start] > 1) {
                  end = ids[start] + 1;
               }

               for (int j = ids[start]; j < end; j++) {
                  newents.add(domains[j]);
               }
            }

            sel.setGeom(pair.first);
            // Under DeleteShortEdges, if the entity count changed, for example because an entity
            // mapped to nothing, the group is left empty.
            if (deleteShortEdges && newents.size() != entities.length) {
               newents.clear();
            }

            sel.setEntities(newents.toArray());
         }
      }
   }

   /**
    * Drops groups that have an empty object name, an object whose set was removed, or no entities.
    * indices maps each old 1-based group to its new number, or to 0 when dropped. For example,
    * with four groups and group 2 dropped, indices is {_,1,0,2,3}, and a selection of {2,4}
    * becomes {3}.
    */
   @Override
   protected void onSetsRemoved(Set<GeomEntitySet> sets) {
      HashSet<String> tags = new HashSet<>();

      for (GeomEntitySet s : sets) {
         if (s.getGeom() != null) {
            tags.add(s.getGeom().tag());
         }
      }

      int aCtr = 0;
      IGeomObjectGroupSelectionInternal sel = this.getSel();
      List<? extends SelectionGroup> groups = sel.getGroups();
      List<SelectionGroup> newgroups = new ArrayList<>();
      int[] indices = new int[groups.size() + 1];
      int group = 1;

      for (SelectionGroup s : groups) {
         if (s.getGeomObject().equals("") || tags.contains(s.getGeomObject()) || s.getEntities().length == 0) {
            indices[group] = 0;
         } else {
            newgroups.add(s);
            indices[group] = ++aCtr;
         }

         group++;
      }

      groups.retainAll(newgroups);
      int[] curgroups = sel.getGroupSelection();
      int start = 0;

      // Compacts the selected indices in place. Only the first start entries are kept afterwards.
      for (int i = 0; i < curgroups.length; i++) {
         int index = indices[curgroups[i]];
         if (index > 0) {
            curgroups[start] = index;
            start++;
         }
      }

      sel.setGroupSelection(ArrayUtil.subArray(curgroups, 0, start));
      // Moves each surviving group's additional-data row to its new position. This expects one row
      // per old group.
      double[][] addata = sel.getAdditionalData();
      if (addata != null) {
         double[][] newData = new double[aCtr][];

         for (int i = 1; i < indices.length; i++) {
            int index = indices[i];
            if (index > 0) {
               newData[index - 1] = addata[i - 1];
            }
         }

         sel.setAdditionalData(newData);
      }
   }

   /**
    * Collects the 0-based positions of groups whose objects are no longer in the model, removes
    * them, and renumbers the selected indices to match.
    */
   @Override
   public boolean removeDeadReferences() {
      boolean val = super.removeDeadReferences();
      IGeomObjectGroupSelectionInternal sel = this.getSel();
      List<? extends SelectionGroup> groups = sel.getGroups();
      CgKey delete = new CgKey();

      for (int group = 0; group < groups.size(); group++) {
         SelectionGroup aGroup = groups.get(group);
         GeomObject obj = aGroup.getGeom();
         if (obj != null && !obj.isInModel()) {
            delete.add(group);
         }
      }

      if (delete.size() > 0) {
         // Removes from the last position to the first, so positions not yet removed stay valid.
         for (int k = delete.size() - 1; k >= 0; k--) {
            groups.remove(delete.get(k));
         }

         int[] indices = sel.getGroupSelection();
         Arrays.sort(indices);
         int position = 0;
         CgKey newindices = new CgKey();
         // A sentinel that ends the while loop once all real deletions are passed.
         delete.add(2147483646);

         for (int i = 0; i < indices.length; i++) {
            // position counts the deleted groups below indices[i]. An index equal to a deleted
            // group's 1-based number is zeroed and dropped, and the others shift down by position.
            // For example, deleting position 1 turns {1,2,3} into {1,2}.
            while (indices[i] >= delete.get(position) + 1) {
               if (indices[i] == delete.get(position) + 1) {
                  indices[i] = 0;
               }

               position++;
            }

            if (indices[i] > 0) {
               newindices.add(indices[i] - position);
            }
         }

         // Writes back when some selected group was removed or a selected index was shifted.
         int[] newSelection = newindices.toArray();
         if (!Arrays.equals(newSelection, indices)) {
            sel.setGroupSelection(newSelection);
         }

         return val;
      } else {
         return val;
      }
   }

   /**
    * Resolves the tags. An active GeomObject, or each active object of a GeomFeature, is added
    * with all its entities in the selection's dimension, and the per-object results are ORed
    * together.
    */
   @Override
   public boolean add(String[] aTags) {
      List<ModelEntity> list = this.resolveNames(aTags, false);
      int efilter = this.getSel().getDim();
      boolean retval = false;

      for (ModelEntity ent : list) {
         if (ent instanceof GeomObject) {
            if (ent.isActiveFlag()) {
               retval |= this.add(ent.tag(), ArrayUtil.range(1, 1, ((GeomObject)ent).getNEntities()[efilter]));
            }
         } else if (ent instanceof GeomFeature) {
            for (GeomObject go : ((GeomFeature)ent).getGeom()) {
               if (go.isActiveFlag()) {
                  // The object's tag is passed for each active object the feature holds.
                  retval |= this.add(go.tag(), ArrayUtil.range(1, 1, go.getNEntities()[efilter]));
               }
            }
         }
      }

      return retval;
   }

   /**
    * Resets the selection to its dimension with init, then adds the tags.
    */
   @Override
   public boolean set(String[] aTags, boolean replace) {
      this.checkIsLocked();
      boolean retval = this.init(this.getSel().getDim(), false);
      return retval |= this.add(aTags);
   }

   /**
    * Clears whatever is selected on the object, then adds the given entities.
    */
   @Override
   public boolean set(String aTag, int[] aDomains) {
      this.checkIsLocked();
      boolean retval = this.clear(aTag);
      return retval |= this.add(aTag, aDomains);
   }

   /**
    * Also clears the group selection and the warning, on top of the base unlock.
    */
   @Override
   protected void unlockSelection() {
      super.unlockSelection();
      IGeomObjectGroupSelectionInternal sel = this.getSel();
      sel.setGroupSelection(null);
      sel.setWarning(null);
   }

   /**
    * Returns the entities of every group on the same object that shares at least one entity with
    * aDomains. For example, groups (obj,{1,2}) and (obj,{5}) with aDomains {2} give {1,2}. Group
    * order follows HashSet iteration.
    */
   public int[] completeSelection(String aTag, int[] aDomains) {
      String label = this.computeExistLabels(aTag);
      Set<Integer> sels = new HashSet<>();
      List<? extends SelectionGroup> groups = this.getSel().getGroups();

      for (int group = 0; group < groups.size(); group++) {
         SelectionGroup aGroup = groups.get(group);
         if (aGroup.getGeomObject().equals(label) && ArrayUtil.intersect(aGroup.getEntities(), aDomains).length > 0) {
            sels.add(group + 1);
         }
      }

      CgKey newsels = new CgKey(aDomains.length);

      for (int index : sels) {
         newsels.add(groups.get(index - 1).getEntities());
      }

      return newsels.toArray();
   }

   /**
    * Does not add the given entities themselves. It selects every group on that object that
    * overlaps them, and returns false in both branches.
    */
   @Override
   public boolean add(String aTag, int[] aDomains) {
      this.checkIsLocked();
      String label = this.computeExistLabels(aTag);
      Set<Integer> sels = new HashSet<>();
      List<? extends SelectionGroup> groups = this.getSel().getGroups();

      for (int group = 0; group < groups.size(); group++) {
         SelectionGroup aGroup = groups.get(group);
         if (aGroup.getGeomObject().equals(label) && ArrayUtil.intersect(aGroup.getEntities(), aDomains).length > 0) {
            sels.add(group + 1);
         }
      }

      // If no group overlaps the given entities, the selection is left unchanged.
      if (sels.size() > 0) {
         int[] newSelection = new int[sels.size()];
         int index = 0;

         for (int newsel : sels) {
            newSelection[index++] = newsel;
         }

         this.addGroup(newSelection);
         return false;
      } else {
         return false;
      }
   }

   public void addGroup(int[] groups) {
      this.checkIsLocked();
      this.checkGroupIndices(groups);
      this.getNEntitiesForIds(groups);
   }

   /**
    * Does nothing during a create-reset. Otherwise it empties the group selection before
    * re-initializing, because getNEntitiesForIds merges into the current selected set.
    */
   public void setGroup(int[] groups) {
      if (!this.getModel4().isCreateReset()) {
         this.checkIsLocked();
         this.checkGroupIndices(groups);
         this.getSel().setGroupSelection(new int[0]);
         this.init(this.getSel().getDim(), false);
         this.getNEntitiesForIds(groups);
      }
   }

   /**
    * Validates the groups to remove, drops them from the current selection (groups that are not
    * selected are ignored), and rebuilds the rest through setGroup.
    */
   public void removeGroup(int[] groups) {
      this.checkIsLocked();
      this.checkGroupIndices(groups);
      CgKey retained = new CgKey(this.getSel().getGroupSelection());

      for (int group : groups) {
         retained.removeValue(group);
      }

      this.setGroup(retained.toArray());
   }

   /**
    * Group indices are 1-based. The first index outside 1..group count throws an FlException
    * carrying that index.
    */
   private void checkGroupIndices(int[] groups) {
      List<? extends SelectionGroup> groupsel = this.getSel().getGroups();

      for (int i : groups) {
         if (i < 1 || i > groupsel.size()) {
            FlException e = new FlException("Detail_index_out_of_range");
            e.addParameterPair("Index", Integer.toString(i));
            throw e;
         }
      }
   }

   /**
    * Checks the tag's geometry, then selects groups 1 through getSel().size() through setGroup.
    */
   @Override
   public boolean all(String aTag) {
      this.checkIsLocked();
      this.checkGeometry(aTag);
      this.setGroup(ArrayUtil.range(1, 1, this.getSel().size()));
      return false;
   }

   /**
    * Clears the object's entities by its resolved label, then deselects every group on that
    * object. Other selected indices keep their numbers.
    */
   @Override
   public boolean clear(String aTag) {
      this.checkIsLocked();
      String label = this.computeExistLabels(aTag);
      boolean retval = super.clear(label);
      Set<Integer> features = this.findEnclosingFeature();
      List<? extends SelectionGroup> groups = this.getSel().getGroups();

      for (int group = 0; group < groups.size(); group++) {
         SelectionGroup aGroup = groups.get(group);
         if (aGroup.getGeomObject().equals(label)) {
            features.remove(group + 1);
         }
      }

      int[] newgroups = new int[features.size()];
      int index = 0;

      for (int feat : features) {
         newgroups[index++] = feat;
      }

      this.getSel().setGroupSelection(newgroups);
      return retval;
   }

   /**
    * Returns the groups' names localized through FlLocale, in group order.
    */
   public String[] groupNames() {
      List<? extends SelectionGroup> groups = this.getSel().getGroups();
      String[] retval = new String[groups.size()];
      int index = 0;

      for (SelectionGroup group : groups) {
         retval[index++] = FlLocale.getString(group.getName());
      }

      return retval;
   }

   /**
    * Takes a 1-based index. Anything outside 1..group count throws "Unknown_detail".
    */
   public String groupObject(int aIndex) {
      List<? extends SelectionGroup> groups = this.getSel().getGroups();
      if (aIndex >= 1 && aIndex <= groups.size()) {
         return groups.get(aIndex - 1).getGeomObject();
      } else {
         throw new FlException("Unknown_detail");
      }
   }

   public int[] groupEntities(int aIndex) {
      List<? extends SelectionGroup> groups = this.getSel().getGroups();
      if (aIndex >= 1 && aIndex <= groups.size()) {
         // Returns a clone, so changes by the caller do not reach the group.
         return groups.get(aIndex - 1).getEntities().clone();
      } else {
         throw new FlException("Unknown_detail");
      }
   }

   /**
    * Returns a copy of the 1-based group's additional-data row. It throws "Unsupported_operation"
    * when there is no data, and an out-of-range error for a bad index.
    */
   public double[] entSize(int aGroupIndex) {
      double[][] addata = this.getSel().getAdditionalData();
      if (addata == null) {
         throw new FlException("Unsupported_operation");
      } else if (aGroupIndex >= 1 && aGroupIndex <= addata.length) {
         return addata[aGroupIndex - 1].clone();
      } else {
         throw new FlException("Detail_index_out_of_range");
      }
   }

   /**
    * Replaces all groups, pairing objects[k] with geomEntities[k]. Names are description#1,
    * description#2 and so on. It then selects every group and fires the entities-found event.
    */
   public void initialize(String description, String[] objects, int[][] geomEntities, double[][] userData) {
      IGeomObjectGroupSelectionInternal sel = this.getSel();
      if (objects.length != geomEntities.length) {
         throw new InvalidParameterException("Objects and entities must match.");
      } else {
         // The warning is read before the rebuild and written back after setGroup, so the rebuilt
         // selection keeps it.
         String warning = sel.getWarning();
         List<SelectionGroup> groups = (List<SelectionGroup>)sel.getGroups();
         groups.clear();

         for (int group = 0; group < objects.length; group++) {
            SelectionGroup stemp = sel.createSelectionGroup();
            groups.add(stemp);
            stemp.setEntities(geomEntities[group]);
            stemp.setName(description + "#" + (group + 1));
            stemp.setGeom(this.getSequence().resolveObjectName(objects[group], false, this.getResolveFeature()));
         }

         sel.setAdditionalData(userData);
         this.setGroup(ArrayUtil.range(1, 1, groups.size()));
         sel.setWarning(warning);
         sel.sendEntitiesFoundEvent();
      }
   }

   public void initializeFromOther(IGeomObjectGroupSelectionInternal other) {
      List<? extends SelectionGroup> otherGroups = other.getGroups();
      GeomObject[] objects = null;
      // When the other selection uses a different sequence, its group objects are re-resolved by
      // name in this one, with result k used for group k. Otherwise the other groups' objects are
      // reused.
      if (!other.getGeom().equals(this.getSequence())) {
         String[] objName = new String[otherGroups.size()];

         for (int i = 0; i < otherGroups.size(); i++) {
            objName[i] = otherGroups.get(i).getGeomObject();
         }

         objects = this.getSequence()
            .method()
            .resolveObjectNames(objName, true, this.getResolveFeature(), true);
      }

      List<SelectionGroup> groups = (List<SelectionGroup>)this.getSel().getGroups();
      groups.clear();
      int ind = 0;

      for (SelectionGroup group : otherGroups) {
         SelectionGroup stemp = this.getSel().createSelectionGroup();
         groups.add(stemp);
         stemp.setEntities(group.getEntities());
         stemp.setName(group.getName());
         stemp.setGeom(objects == null ? group.getGeom() : objects[ind]);
         ind++;
      }

      // Copies the additional data and the selected indices after the groups exist, so setGroup's
      // range check sees them.
      this.getSel().setAdditionalData(other.getAdditionalData());
      this.setGroup(other.group());
      this.getSel().sendEntitiesFoundEvent();
   }

   /**
    * Clears the group selection, deletes the groups that were selected, then re-initializes the
    * selection in its dimension.
    */
   public void refreshSelectionInternal() {
      int[] inds = this.getSel().group();
      this.getSel().setGroupSelection(new int[0]);
      List<? extends SelectionGroup> groups = this.getSel().getGroups();

      // Goes from the last entry back, so with ascending indices the earlier positions are not
      // shifted by the removals.
      for (int i = inds.length - 1; i >= 0; i--) {
         int ind = inds[i];
         groups.remove(ind - 1);
      }

      this.getSel().init(this.getSel().getDim());
   }

   /**
    * Copies the groups, their data and the group selection into the new selection, then returns
    * false.
    */
   @Override
   public boolean doCreateDuplicate(IGeomObjectSelectionInternal newsel, boolean indexedName, boolean fromConvertFunction) {
      IGeomObjectGroupSelectionInternal newgrpsel = (IGeomObjectGroupSelectionInternal)newsel;
      newgrpsel.initializeFromOther(this.getSel());
      return false;
   }
}
