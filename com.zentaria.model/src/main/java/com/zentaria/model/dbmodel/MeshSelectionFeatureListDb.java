/*
 * Manages the mesh selection features stored as child nodes under a mesh feature, rebuilding them
 * from imported selection data. Each createFrom method turns its source into parallel arrays of
 * names, labels, dimensions, entity arrays and validity flags and passes them to populate.
 * Populate derives unique tags, deletes features that match no input entry by tag and dimension,
 * then creates, reorders and fills the rest with in-memory selections. Removing features through
 * clear or remove also disposes their native associations and deletes the variables, materials and
 * named selections derived from each linked SelectionFeature.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.Expr;
import com.zentaria.model.dbimodel.ExprList;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.MaterialList;
import com.zentaria.model.dbimodel.MeshFeature;
import com.zentaria.model.dbimodel.MeshSelectionFeature;
import com.zentaria.model.dbimodel.MeshSelectionFeatureList;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.nativemph.geom.SelectionSerializable;
import com.zentaria.nativemph.mesh.NastranEntry;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MeshSelectionFeatureListDb extends GenericModelEntityListDb<MeshSelectionFeatureDb> implements MeshSelectionFeatureList<MeshSelectionFeatureDb> {

   protected MeshSelectionFeatureListDb(Node node) {
      super(node);
   }

   @Override
   protected void onEntityAdded(MeshSelectionFeatureDb feature) {
   }

   public MeshSelectionFeatureDb createListMemberInstance(String tag) {
      // Creates a child node of type MeshSelectionFeature under this list's node and returns the
      // entity object bound to it.
      return (MeshSelectionFeatureDb)this.node.createNode(tag, "MeshSelectionFeature").getObjectEntity();
   }

   @Override
   protected String docMarkerText() {
      return "meshselectionfeaturelist";
   }

   public void clear() {
      // Linked selection tags are gathered over all features, and derived objects are removed once
      // for the whole set before the features themselves are cleared.
      HashSet selectionTags = new HashSet();
      Iterator it = this.iterator();

      while(it.hasNext()) {
         MeshSelectionFeature feature = (MeshSelectionFeature)it.next();
         SelectionFeature selectionFeature = feature.getSelectionFeature();
         if (selectionFeature != null) {
            selectionTags.add(selectionFeature.tag());
         }

         feature.disposeAssocId();
      }

      this.removeDerivedObjects(selectionTags);
      super.clear();
   }

   /**
    * Clears the features without disposing their associations or removing derived objects.
    */
   public void clearLight() {
      super.clear();
   }

   public void remove(String tag) {
      // The association is disposed and the derived objects of the linked selection are deleted
      // before the feature node itself is removed.
      MeshSelectionFeature feature = (MeshSelectionFeature)this.get(tag);
      SelectionFeature selectionFeature = feature.getSelectionFeature();
      feature.disposeAssocId();
      if (selectionFeature != null) {
         this.removeByNames(selectionFeature.tag());
      }

      super.remove(tag);
   }

   private void removeByNames(String... tags) {
      HashSet tagSet = new HashSet();
      String[] tagArray = tags;
      int length = tags.length;

      for(int i = 0; i < length; ++i) {
         String tag = tagArray[i];
         tagSet.add(tag);
      }

      this.removeDerivedObjects(tagSet);
   }

   // Removes imported variables and materials bound to the given selections, then the selections themselves.
   private void removeDerivedObjects(Set<String> selectionTags) {
      ExprList variables = this.getModel().variable();
      MaterialList materials = this.getModel().material();
      List derivedImport = ((MeshFeature)this.getContainer()).getDerivedImport();
      // Matching tags are gathered in a first pass and removed in a later one, so no list is
      // changed while it is being iterated. An item counts only if it is in the feature's
      // derived-import list and its named selection's tag is one of the given tags.
      ArrayList exprTags = new ArrayList();
      Iterator exprIt = variables.iterator();

      Material material;
      while(exprIt.hasNext()) {
         Expr expr = (Expr)exprIt.next();
         if (derivedImport.contains(expr) && expr.getSelection().getNamedSelection() != null && selectionTags.contains(expr.getSelection().getNamedSelection().getTag())) {
            exprTags.add(expr.tag());
         }
      }

      ArrayList materialTags = new ArrayList();
      Iterator materialIt = materials.iterator();

      while(materialIt.hasNext()) {
         material = (Material)materialIt.next();
         if (derivedImport.contains(material) && material.getSelection().getNamedSelection() != null && selectionTags.contains(material.getSelection().getNamedSelection().getTag())) {
            materialTags.add(material.tag());
         }
      }

      exprIt = exprTags.iterator();

      while(exprIt.hasNext()) {
         String exprTag = (String)exprIt.next();
         // Each item leaves the derived-import list while it can still be looked up by tag, and
         // only then is removed from the model list.
         derivedImport.remove(variables.get(exprTag));
         variables.remove(exprTag);
      }

      materialIt = materialTags.iterator();

      while(materialIt.hasNext()) {
         String materialTag = (String)materialIt.next();
         derivedImport.remove(materials.get(materialTag));
         materials.remove(materialTag);
      }

      // The named selections are removed last, after the variables and materials that referred to
      // them.
      materialIt = selectionTags.iterator();

      while(materialIt.hasNext()) {
         String selectionTag = (String)materialIt.next();
         this.getModel().selection().remove(selectionTag);
      }

   }

   /**
    * The arrays are parallel and read up to dims.length, so names, labels, entities and valid must
    * be at least that long.
    */
   private void populate(String[] names, String[] labels, int[] dims, int[][] entities, boolean[] valid) {
      String[] tags = this.uniqueNames(names);
      int count = dims.length;
      ArrayList toRemove = new ArrayList();
      Iterator it = this.iterator();

      String tag;
      while(it.hasNext()) {
         MeshSelectionFeature feature = (MeshSelectionFeature)it.next();
         boolean keep = false;

         for(int i = 0; i < count; ++i) {
            tag = tags[i];
            // A feature is kept only if both its tag and its dimension match an input entry;
            // getDimTmp falls back to the association's dimension when no in-memory one is held.
            // Kept features lose their association, since new entities are set below.
            if (tag.equals(feature.tag()) && feature.getDimTmp() == dims[i]) {
               keep = true;
               break;
            }
         }

         if (!keep) {
            toRemove.add(feature.tag());
         } else {
            feature.disposeAssocId();
         }
      }

      it = toRemove.iterator();

      // Removal goes through this.remove, so the derived variables, materials and selections of
      // dropped features are deleted too.
      while(it.hasNext()) {
         tag = (String)it.next();
         this.remove(tag);
      }

      MeshSelectionFeature feature;
      for(int i = 0; i < count; ++i) {
         tag = tags[i];
         feature = null;
         // A new tag gets a fresh feature with the given label; an existing feature keeps its
         // label and is moved to position i, so the list order follows the input.
         if (this.getNode().getChild(tag) == null) {
            feature = (MeshSelectionFeature)this.create(tag);
            feature.setLabel(labels[i]);
         } else {
            feature = (MeshSelectionFeature)this.get(tag);
            this.moveTo(tag, i, "");
         }

         // The association id is zero here for both new and kept features, so dimension and
         // entities come from these in-memory values until setAssocId is called.
         feature.setSelectionTmp(dims[i], entities[i]);
         feature.setValid(valid[i]);
      }

   }

   public void createFromNative(SelectionSerializable[] serializables, int offset) {
      int length = serializables.length;
      String[] labels = new String[length];
      String[] names = new String[length];
      int[] dims = new int[length];
      int[][] entities = new int[length][];
      boolean[] valid = new boolean[length];
      int index = 0;
      SelectionSerializable[] array = serializables;
      int arrayLength = serializables.length;

      for(int i = 0; i < arrayLength; ++i) {
         SelectionSerializable serializable = array[i];
         labels[index] = serializable.getName();
         names[index] = serializable.getName();
         dims[index] = serializable.getDim();
         // Entity indices are read with the given offset, and the serializable's name serves both
         // as the label and as the source for the tag.
         entities[index] = serializable.getEntities(offset);
         valid[index] = serializable.isValid();
         ++index;
      }

      this.populate(names, labels, dims, entities, valid);
   }

   public void createFromNastran(NastranEntry[] entries) {
      String[] labels = new String[entries.length];
      String[] names = new String[entries.length];
      int[] dims = new int[entries.length];
      int[][] entities = new int[entries.length][];
      boolean[] valid = new boolean[entries.length];
      int index = 0;
      NastranEntry[] array = entries;
      int length = entries.length;

      for(int i = 0; i < length; ++i) {
         NastranEntry entry = array[i];
         // Property id 0 and Integer.MAX_VALUE get fixed labels. Names combine dimension and
         // property id: dimension 2 and id 7 give nastransel_2_7 with the label Property ID 7.
         if (entry.getPropertyId() == 0) {
            labels[index] = "All property IDs";
         } else if (entry.getPropertyId() == Integer.MAX_VALUE) {
            labels[index] = "Empty property ID";
         } else {
            labels[index] = "Property ID " + entry.getPropertyId();
         }

         names[index] = "nastransel_" + entry.getDim() + "_" + entry.getPropertyId();
         dims[index] = entry.getDim();
         entities[index] = entry.getEntities();
         valid[index] = true;
         ++index;
      }

      this.populate(names, labels, dims, entities, valid);
   }

   public void createFromSTL(String[] names, int[][] entities) {
      int length = names.length;
      int[] dims = new int[length];
      boolean[] valid = new boolean[length];
      // Every STL selection gets dimension 2 and is marked valid, and names also serve as labels;
      // entities needs one entry per name.
      Arrays.fill(dims, 2);
      Arrays.fill(valid, true);
      this.populate(names, names, dims, entities, valid);
   }

   public void createFromOther(MeshSelectionFeatureList<MeshSelectionFeature> other) {
      int size = other.size();
      String[] labels = new String[size];
      String[] tags = new String[size];
      int[] dims = new int[size];
      int[][] entities = new int[size][];
      boolean[] valid = new boolean[size];
      int index = 0;
      Iterator it = other.iterator();

      while(it.hasNext()) {
         // Reads the other features' association-backed dimension and entities, not their
         // in-memory ones. Their tags are sanitized and made unique again by populate.
         MeshSelectionFeature feature = (MeshSelectionFeature)it.next();
         labels[index] = feature.getLabel();
         tags[index] = feature.getTag();
         dims[index] = feature.getDim();
         entities[index] = feature.getEntities();
         valid[index] = feature.isValid();
         ++index;
      }

      this.populate(tags, labels, dims, entities, valid);
   }

   // Makes labels unique per dimension, appending "(n)" on clashes with each other or with existing labels of that dimension.
   public String[] getUniqueLabels(String[] labels, int[] dims, Map<String, Integer> existing) {
      // Only checked when assertions are enabled. existing maps labels to their dimension and may
      // be null. A label whose dimension lies outside 0 to 3 leaves its result entry null.
      assert labels.length == dims.length;

      if (existing == null) {
         existing = new HashMap();
      }

      String[] result = new String[dims.length];

      for(int dim = 0; dim <= 3; ++dim) {
         Set used = new HashSet();

         for(int i = 0; i < labels.length; ++i) {
            if (dims[i] == dim) {
               String label = labels[i];
               // Null and empty labels are replaced with Null and Empty before the uniqueness
               // check.
               if (label == null) {
                  label = "Null";
               } else if (label.equals("")) {
                  label = "Empty";
               }

               String candidate = label;
               int suffix = 1;
               int maxSuffix = 10000;

               // Tries the label itself, then label(1), label(2) and so on. For two labels Face of
               // dimension 2 with existing {Face→1}, the first stays Face, because the existing
               // one has dimension 1. The second clashes with used and becomes Face(1). If no
               // candidate below suffix 10000 is free, FlException is thrown.
               for(; suffix < maxSuffix; ++suffix) {
                  if (used.contains(candidate) || existing.containsKey(candidate) && existing.get(candidate) == dim) {
                     candidate = label + "(" + suffix + ")";
                  } else {
                     result[i] = candidate;
                     used.add(candidate);
                     break;
                  }
               }

               if (suffix == maxSuffix) {
                  throw new FlException("Internal_error");
               }
            }
         }
      }

      return result;
   }

   /**
    * Sanitizes each name, replaces an empty result with meshsel plus its 1-based position, and
    * appends _1, _2 and so on to duplicates, so {"a b", "a_b"} gives a_b and a_b_1.
    */
   private String[] uniqueNames(String[] names) {
      HashSet used = new HashSet();
      int length = names.length;
      String[] result = new String[length];

      for(int i = 0; i < length; ++i) {
         String name = names[i];
         name = this.sanitizeName(name);
         if (name.length() == 0) {
            name = "meshsel" + (i + 1);
         }

         String base = name;

         for(int suffix = 1; used.contains(name); ++suffix) {
            name = base + "_" + suffix;
         }

         used.add(name);
         result[i] = name;
      }

      return result;
   }

   // Turns a label into a tag: trailing "(n)" becomes "_n", dots and whitespace become "_", other non-word characters are dropped.
   private String sanitizeName(String name) {
      // Example: " Part (2)" is trimmed to "Part (2)", becomes "Part _2", then "Part__2". \W
      // matches only ASCII word characters here, so accented letters are removed.
      return name.trim().replaceFirst("\\(([0-9]+)\\)$", "_$1").replaceAll("\\.|\\s", "_").replaceAll("\\W", "");
   }

   public int getNValid() {
      // Counts the features whose stored valid flag is set.
      int count = 0;
      Iterator it = this.iterator();

      while(it.hasNext()) {
         MeshSelectionFeature feature = (MeshSelectionFeature)it.next();
         if (feature.isValid()) {
            ++count;
         }
      }

      return count;
   }
}
