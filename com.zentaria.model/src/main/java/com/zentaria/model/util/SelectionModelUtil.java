/*
 * Static helpers for selections in two model layers: deciding whether a named selection is still
 * referenced, collecting the selection lists a geometry can reach, finding the lowest valid entity
 * index when void domains count, and the union, intersection and difference rules for selections
 * that carry extra-dimension parts. The set operators take the plain operation as a function and
 * add only the checks and the pairwise work on the extra-dimension parts. A static set of model
 * tags, shared by every call, switches off the used-selection check for a model until it is
 * cleared.
 */
package com.zentaria.model.util;

import com.zentaria.model.applapi.SimpleSelection;
import com.zentaria.model.applapi.XDSimpleSelection;
import com.zentaria.model.data.Root;
import com.zentaria.model.data.primitive.DReference;
import com.zentaria.model.data.primitive.LocalSelectionPrim;
import com.zentaria.model.data.primitive.PrimitiveParent;
import com.zentaria.model.data.primitive.XDLocalSelectionPrim;
import com.zentaria.model.dbimodel.ExtraDimFeature;
import com.zentaria.model.dbimodel.GeomInfo;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.IXDSelection;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.dbimodel.SavePointData;
import com.zentaria.model.dbimodel.SavePointGeom;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.dbimodel.SelectionList;
import com.zentaria.model.dbimodel.XDLocalSelection;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.classes.StringPair;
import com.zentaria.util.exceptions.PhysicsAPIException;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

public class SelectionModelUtil {
   /**
    * Tags of current models for which isUsedNamedSelection answers false without searching; a tag
    * stays here until a call with bypass false removes it.
    */
   private static Set<String> bypassedModelTags = new HashSet();

   /**
    * Turns the bypass on or off for the model's current model and returns whether it was on
    * before, so a caller can put back the earlier state afterwards; a null model changes nothing
    * and returns false.
    */
   public static boolean byPassUsedNamedSelectionCheck(Model model, boolean bypass) {
      if (model == null) {
         return false;
      } else {
         return byPassUsedNamedSelectionCheck(model.getCurrentModel().tag(), bypass);
      }
   }

   /** As for a db model: the bypass is kept by the tag of the model's current model. */
   public static boolean byPassUsedNamedSelectionCheck(com.zentaria.model.internal.Model model, boolean bypass) {
      if (model == null) {
         return false;
      } else {
         return byPassUsedNamedSelectionCheck(model.getCurrentModel().tag(), bypass);
      }
   }

   /**
    * Adding or removing a tag that is already in that state leaves the set unchanged, so nested
    * calls with true share one entry.
    */
   private static boolean byPassUsedNamedSelectionCheck(String currentModelTag, boolean bypass) {
      boolean wasBypassed = bypassedModelTags.contains(currentModelTag);
      if (bypass) {
         bypassedModelTags.add(currentModelTag);
      } else {
         bypassedModelTags.remove(currentModelTag);
      }

      return wasBypassed;
   }

   /**
    * Only features held directly in a selection list count as named selections; anything else, and
    * null, answers false.
    */
   public static boolean isUsedNamedSelection(SelectionFeature selectionFeature) {
      if (selectionFeature != null && selectionFeature.getContainer() instanceof SelectionList) {
         String tag = selectionFeature.tag();
         Model model = selectionFeature.getModel();
         if (bypassedModelTags.contains(model.getCurrentModel().tag())) {
            return false;
         } else {
            // A cached answer on the feature is used when present; this method reads that cache
            // but does not set it.
            Boolean result = selectionFeature.getUsedSelectionCache();
            if (result != null) {
               return result;
            } else {
               // Every selection list of the model that holds this tag is checked, including the
               // save point lists of each physics geometry.
               Iterator iter = getAllSelectionLists(model).iterator();

               while(iter.hasNext()) {
                  SelectionList sel = (SelectionList)iter.next();
                  if (sel.hasTag(tag)) {
                     Root root = model.getNode().getRoot();
                     ModelEntity entity = sel.get(tag);
                     // The reference database lists the nodes that refer to the entity; a
                     // reference whose owner is a selection or a property value marks the named
                     // selection as used.
                     Iterator referrers = root.getReferenceDatabase().getReferrerNodes(entity.getNode()).iterator();

                     while(referrers.hasNext()) {
                        StringPair sp = (StringPair)referrers.next();
                        PrimitiveParent owner = ((DReference)sp.b).getOwner();
                        if (owner instanceof Selection || owner instanceof PropValue) {
                           return true;
                        }
                     }
                  }
               }

               return false;
            }
         }
      } else {
         return false;
      }
   }

   /**
    * The model's own selection list comes first, then the lists reachable from each physics
    * geometry; the LinkedHashSet keeps that order and drops the model list when it is added again.
    */
   public static Set<SelectionList> getAllSelectionLists(Model model) {
      Set list = new LinkedHashSet();
      list.add(model.selection());
      Iterator it = model.physicsGeom().iterator();

      while(it.hasNext()) {
         GeomSequence next = (GeomSequence)it.next();
         list.addAll(getAllSelectionLists(model, next, false));
      }

      return list;
   }

   /**
    * A geometry sequence from a save point is first mapped to its current geometry in that save
    * point; if the model has no save point with that tag or there is no current geometry, the
    * result is empty, without even the model's own list.
    */
   public static Set<SelectionList> getAllSelectionLists(Model model, IGeomSequence geomSequence, boolean excludeLocked) {
      Set set = new LinkedHashSet();
      IGeomSequence gs1 = geomSequence;
      String modelTag;
      if (geomSequence.getModel().isSavePoint()) {
         modelTag = geomSequence.getModel().tag();
         if (!model.savePoint().hasTag(modelTag)) {
            return set;
         }

         gs1 = model.savePoint(modelTag).geom().getCurrentGeom(geomSequence);
         if (gs1 == null) {
            return set;
         }
      }

      set.add(model.selection());
      Iterator savePoints = model.savePoint().iterator();

      // For each save point that has its own geometry for the sequence, its selection list is
      // added; with excludeLocked set, lists whose selections are locked are skipped.
      while(savePoints.hasNext()) {
         SavePointData spData = (SavePointData)savePoints.next();
         SavePointGeom savePointGeom = spData.geom().getSavePointGeom(gs1);
         if (savePointGeom != null && (!excludeLocked || !savePointGeom.isSelectionsLocked())) {
            set.add(savePointGeom.selection());
         }
      }

      return set;
   }

   /*
    * The same for a model of the EMF layer. It keeps no list of physics geometries, so all its
    * geometry sequences are searched; no save point selections are excluded.
    */
   public static Set<com.zentaria.model.internal.SelectionList> getAllSelectionLists(com.zentaria.model.internal.Model model) {
      Set<com.zentaria.model.internal.SelectionList> list = new LinkedHashSet<com.zentaria.model.internal.SelectionList>();
      list.add(model.selection());
      for (com.zentaria.model.internal.GeomSequence next : model.geom()) {
         list.addAll(getAllSelectionLists(model, next));
      }
      return list;
   }

   public static Set<com.zentaria.model.internal.SelectionList> getAllSelectionLists(com.zentaria.model.internal.Model model,
         com.zentaria.model.internal.GeomSequence geomSequence) {
      Set<com.zentaria.model.internal.SelectionList> set = new LinkedHashSet<com.zentaria.model.internal.SelectionList>();
      com.zentaria.model.internal.GeomSequence gs1 = geomSequence;
      if (geomSequence.getModel().isSavePoint()) {
         String modelTag = geomSequence.getModel().tag();
         if (!model.savePoint().hasTag(modelTag)) {
            return set;
         }
         gs1 = model.savePoint(modelTag).geom().getCurrentGeom(geomSequence);
         if (gs1 == null) {
            return set;
         }
      }
      set.add(model.selection());
      for (com.zentaria.model.internal.SavePointData spData : model.savePoint()) {
         com.zentaria.model.internal.SavePointGeom savePointGeom = spData.geom().getSavePointGeom(gs1);
         if (savePointGeom != null) {
            set.add(savePointGeom.selection());
         }
      }
      return set;
   }

   /**
    * The same for a selection of the EMF layer: the uses are the EMF references to it within its
    * model, from a selection or a property value. It keeps no cached answer.
    */
   public static boolean isUsedNamedSelection(com.zentaria.model.internal.Selection selection) {
      if (selection == null || !(selection.getContainer() instanceof com.zentaria.model.internal.SelectionList)) {
         return false;
      }
      com.zentaria.model.internal.Model model = selection.getModel();
      if (bypassedModelTags.contains(model.getCurrentModel().tag())) {
         return false;
      }
      for (org.eclipse.emf.ecore.EStructuralFeature.Setting setting : org.eclipse.emf.ecore.util.EcoreUtil.UsageCrossReferencer.find(selection, model)) {
         if (setting.getEObject() instanceof com.zentaria.model.internal.Selection
               || setting.getEObject() instanceof com.zentaria.model.internal.PropValue) {
            return true;
         }
      }
      return false;
   }

   /** Copies the state of a selection of the EMF layer onto another one. */
   public static void copySelection(com.zentaria.model.internal.Selection source, com.zentaria.model.internal.Selection target) {
      source.createDuplicate(target);
   }

   /** As copySelection, but a failed copy is logged instead of thrown. */
   public static void copySelectionSafe(com.zentaria.model.internal.Selection source, com.zentaria.model.internal.Selection target) {
      try {
         copySelection(source, target);
      } catch (FlException e) {
         com.zentaria.model.plugin.internal.CsPlugin.log(com.zentaria.util.classes.CsAbstractPlugin.LogLevel.WARNING,
               "Failed to copy selection " + source.tag(), e);
      }
   }

   /**
    * Keeps the entities that lie in the closed range from min to max, for example min 1, max 5 and
    * entities {0, 3, 7, 5} keep 3 and 5.
    */
   public static int[] assocLight(int min, int max, int[] entities) {
      CgKey result = new CgKey();
      int[] values = entities;
      int length = entities.length;

      for(int i = 0; i < length; ++i) {
         int entity = values[i];
         if (min <= entity && entity <= max) {
            result.add(entity);
         }
      }

      return result.toArray();
   }

   /**
    * Answers false as soon as an entity index exceeds the number of entities the selection has in
    * that dimension, for example 4 entities and {2, 5} give false.
    */
   public static boolean allEntitiesValid(Selection selection, int dim, int[] entities) {
      int nEntities = selection.getNEntities(dim);
      int[] values = entities;
      int length = entities.length;

      for(int i = 0; i < length; ++i) {
         if (values[i] > nEntities) {
            return false;
         }
      }

      return true;
   }

   /**
    * True when any node referring to the feature is owned by an extra-dimension local selection;
    * the loop stops at the first such owner.
    */
   public static boolean isFeatureUsedBySelection(PropFeature feature) {
      Iterator referrers = feature.getModel().getNode().getRoot().getReferenceDatabase().getReferrerNodes(feature.getNode()).iterator();

      do {
         if (!referrers.hasNext()) {
            return false;
         }
      } while(!(((DReference)((StringPair)referrers.next()).b).getOwner() instanceof XDLocalSelection));

      return true;
   }

   /**
    * Every extra-dimension local selection that refers to the feature has its extra dimension set
    * to the empty string.
    */
   public static void resetXDSelections(ExtraDimFeature dimFeature) {
      Root root = dimFeature.getModel().getNode().getRoot();
      Iterator it = root.getReferenceDatabase().getReferrerNodes(dimFeature.getNode()).iterator();

      while(it.hasNext()) {
         StringPair sp = (StringPair)it.next();
         PrimitiveParent owner = ((DReference)sp.b).getOwner();
         // An empty extra dimension is what isExtraDimProductSelection reads as no product
         // selection.
         if (owner instanceof XDLocalSelection) {
            ((XDLocalSelection)owner).extraDim("");
         }
      }

   }

   /**
    * A product selection is an extra-dimension selection whose extra dimension is non-empty; a
    * plain selection is never one.
    */
   public static boolean isExtraDimProductSelection(Selection selection) {
      return selection instanceof IXDSelection && !"".equals(((IXDSelection)selection).extraDim()) ? true : false;
   }

   /**
    * When false, every getMinEntityIndex variant answers 1, so no void index is ever allowed.
    */
   private static boolean voidsAllowed = true;

   /**
    * Void domains take indices 0 and below, so the lowest index is the negated number of finite
    * voids when dim is the space dimension, for example 2 finite voids in 3D give -2 for dim 3 and
    * 1 for dim 2; a geometry object is always 1.
    */
   public static int getMinEntityIndex(GeomInfo geomInfo, int dim) {
      if (geomInfo instanceof GeomObject) {
         return 1;
      } else {
         return voidsAllowed && dim == geomInfo.getSDim() ? -geomInfo.getNFiniteVoids() : 1;
      }
   }

   /**
    * Unlike the GeomInfo variant, dim 0 is excluded here, so a zero-dimensional space never yields
    * a negative index.
    */
   public static int getMinEntityIndex(IGeomSequence iGeomSequence, int dim) {
      return voidsAllowed && dim > 0 && dim == iGeomSequence.getSDim() ? -iGeomSequence.getNFiniteVoids() : 1;
   }

   public static int getMinEntityIndex(int sDim, int nFiniteVoids, int dim) {
      return voidsAllowed && dim > 0 && dim == sDim ? -nFiniteVoids : 1;
   }

   public static int getMinEntityIndex(GeomSequence geomSequence, int dim) {
      return getMinEntityIndex((GeomInfo)geomSequence, dim);
   }

   /**
    * Void indices are allowed only when the selection's input dimension is the space dimension and
    * its filter exists and allows void domains; otherwise the answer is 1.
    */
   public static int getMinEntityIndexFiltered(Selection selection, IGeomSequence iGeomSequence) {
      if (!voidsAllowed) {
         return 1;
      } else {
         int dim = selection.inputDimension();
         if (dim != iGeomSequence.getSDim()) {
            return 1;
         } else {
            ISelectionFilter sf = selection.getSelectionFilter();
            return sf != null && sf.allowVoidDomains() ? -iGeomSequence.getNFiniteVoids() : 1;
         }
      }
   }

   public static int getMinEntityIndexFiltered(Selection selection) {
      IGeomSequence iGeomSequence = selection.getGeomSequence();
      return getMinEntityIndexFiltered(selection, iGeomSequence);
   }

   public static String[] getDomainDescriptions(int[] dims) {
      String[] descriptions = new String[dims.length];

      for(int i = 0; i < dims.length; ++i) {
         descriptions[i] = getDomainDescription(dims[i]);
      }

      return descriptions;
   }

   /**
    * Positive values are entity dimensions shown as numbers; a negative value names a finite void
    * by its absolute value, for example -2 looks up the localized text for finite void 2; 0 is the
    * infinite void.
    */
   public static String getDomainDescription(int dim) {
      if (dim > 0) {
         return String.valueOf(dim);
      } else if (dim < 0) {
         return FlLocale.getString("Finite_void_X#" + String.valueOf(Math.abs(dim)));
      } else {
         return FlLocale.getString("Infinite_void");
      }
   }

   /**
    * False when the model has no component with that name; otherwise true if any physics on that
    * component allows void domains.
    */
   public static boolean anyPhysicsAllowVoids(Model model, String modelComponentName) {
      if (!model.modelNode().hasTag(modelComponentName)) {
         return false;
      } else {
         Iterator it = model.physics().iterator();

         Physics physics;
         do {
            if (!it.hasNext()) {
               return false;
            }

            physics = (Physics)it.next();
         } while(!modelComponentName.equals(physics.model()) || !physics.getApp().allowVoidDomains());

         return true;
      }
   }

   /**
    * Picks the highest dimension from dims to use for the geometry sequence, capped by the largest
    * maximum of the physics on the same component.
    */
   public static int getSDimMax(Model model, GeomSequence geomSequence, int[] dims, int index) {
      // -1 means no physics on the sequence's component, in which case no cap applies.
      int physicsMax = -1;
      Iterator it = model.physics().iterator();

      while(it.hasNext()) {
         Physics physics = (Physics)it.next();
         if (geomSequence.model().equals(physics.model())) {
            physicsMax = Math.max(physicsMax, physics.getApp().getSDimMax());
         }
      }

      // With index -1 the last entry of dims is used.
      int sDimMax = dims[index != -1 ? index : dims.length - 1];
      if (physicsMax != -1) {
         sDimMax = Math.min(physicsMax, sDimMax);
      }

      int[] nEntities = geomSequence.getNEntities();
      // nEntities is indexed by dimension; when the chosen dimension has no entities, lower
      // entries of dims are tried from the one before the start position downward. For example
      // dims {0, 1, 2, 3}, index -1 and a physics maximum of 2 give 2; if dimension 2 has no
      // entities, dims[2] and then dims[1] are tried, returning 1 if it has entities, else 2.
      if (nEntities[sDimMax] == 0) {
         for(int i = (index != -1 ? index : dims.length - 1) - 1; i >= 0; --i) {
            if (nEntities[dims[i]] > 0) {
               return dims[i];
            }
         }
      }

      return sDimMax;
   }

   /**
    * Simple selections compare themselves; otherwise equal means same geometry, same dimension and
    * the same entity array in that dimension.
    */
   private static boolean entitiesEqual(Selection first, Selection second) {
      if (first instanceof SimpleSelection) {
         return ((SimpleSelection)first).isEquals(second);
      } else if (!first.geom().equals(second.geom())) {
         return false;
      } else if (first.getDim() != second.getDim()) {
         return false;
      } else {
         int dim = first.getDim();
         int[] firstEntities = first.entities(dim);
         int[] secondEntities = second.entities(dim);
         return Arrays.equals(firstEntities, secondEntities);
      }
   }

   /**
    * Union where extra-dimension parts are involved; selection is the left operand and
    * simpleOperator applies the plain union to its argument.
    */
   public static Selection doXDUnionOperator(IXDSelection selection, Selection other, Function<Selection, Selection> simpleOperator) {
      if (isExtraDimProductSelection(other)) {
         // With equal base entities, a copy keeps the base and takes the pairwise union of the
         // extra-dimension parts.
         if (entitiesEqual(selection, other)) {
            IXDSelection copy = (IXDSelection)selection.copySelection();
            setXDselections(copy, applyXDOperator(copy.getXdSelection(), ((IXDSelection)other).getXdSelection(), (left, right) -> {
               return left.union(right);
            }));
            return copy;
         } else if (isXDEqual(selection.getXdSelection(), ((IXDSelection)other).getXdSelection())) {
            return simpleOperator.apply(other);
         } else {
            throw createUnionException(selection, other, "Multiple_production_selections_is_not_allowed");
         }
      } else if (isExtraDimProductSelection(selection)) {
         throw createUnionException(selection, other, "union");
      } else {
         return simpleOperator.apply(other);
      }
   }

   /**
    * The exception carries the general key, the given reason and both selections as parameters.
    */
   private static PhysicsAPIException createUnionException(IXDSelection selection, Selection other, String message) {
      PhysicsAPIException exception = new PhysicsAPIException("Union_is_not_supported_for_those_selections");
      exception.appendMessage(message);
      exception.addParameterPair("Selection 1", selection.toString());
      exception.addParameterPair("Selection 2", other.toString());
      return exception;
   }

   /**
    * The plain intersection is done first; if other is a product selection, the extra-dimension
    * parts of that result are then intersected pair by pair with other's, so the result must
    * itself be an extra-dimension selection.
    */
   public static Selection doXDIntersectionOperator(IXDSelection selection, Selection other, Function<Selection, Selection> simpleOperator) {
      Selection result = simpleOperator.apply(other);
      if (isExtraDimProductSelection(other)) {
         setXDselections((IXDSelection)result, applyXDOperator(((IXDSelection)result).getXdSelection(), ((IXDSelection)other).getXdSelection(), (left, right) -> {
            return left.intersection(right);
         }));
      }

      return result;
   }

   /**
    * Replaces the extra-dimension parts of selection, in order, with the given selections; the
    * list needs at least as many entries as there are parts, and types other than the two handled
    * here end in an internal error.
    */
   public static Selection setXDselections(IXDSelection selection, List<Selection> selections) {
      if (selection instanceof XDSimpleSelection) {
         ListIterator xdIterator = ((XDSimpleSelection)selection).getXdSelection().listIterator();
         Iterator newIterator = selections.iterator();

         while(xdIterator.hasNext()) {
            xdIterator.next();
            xdIterator.set((Selection)newIterator.next());
         }

         return selection;
      } else if (selection instanceof XDLocalSelectionPrim) {
         XDLocalSelectionPrim prim = (XDLocalSelectionPrim)selection;
         Iterator xdIterator = prim.getXdSelection().iterator();
         Iterator newIterator = selections.iterator();

         while(xdIterator.hasNext()) {
            LocalSelectionPrim localPrim = (LocalSelectionPrim)xdIterator.next();
            // For a primitive selection each part is set through its geometry, taking the new
            // selection's entities in the dimension of the part being replaced.
            prim.extraDimSel(localPrim.geom()).set(((Selection)newIterator.next()).entities(localPrim.getDim()));
         }

         return selection;
      } else {
         throw new RuntimeException("Internal error");
      }
   }

   /**
    * If the intersection leaves the extra parts unchanged, the plain difference applies; if it
    * empties them, the selection is returned as is; with equal base entities the extra parts of a
    * copy are subtracted, as union does, leaving the selection as it was; otherwise it throws.
    */
   public static Selection doXDDifferenceOperator(IXDSelection selection, Selection other, Function<Selection, Selection> simpleOperator) {
      if (isExtraDimProductSelection(other)) {
         List xdSelection = selection.getXdSelection();
         // The intersection shows how much of this selection's extra-dimension parts other covers.
         IXDSelection intersection = (IXDSelection)selection.intersection(other);
         List intersectionXdSelection = intersection.getXdSelection();
         if (isXDEqual(xdSelection, intersectionXdSelection)) {
            return simpleOperator.apply(other);
         } else if (isXDEmpty(intersectionXdSelection)) {
            return selection;
         } else if (entitiesEqual(selection, intersection)) {
            IXDSelection copy = (IXDSelection)selection.copySelection();
            setXDselections(copy, applyXDOperator(xdSelection, intersectionXdSelection, (left, right) -> {
               return left.difference(right);
            }));
            return copy;
         } else {
            PhysicsAPIException exception = new PhysicsAPIException("Multiple_production_selections_is_not_allowed");
            exception.addParameterPair("Selection 1", selection.toString());
            exception.addParameterPair("Selection 2", other.toString());
            throw exception;
         }
      } else {
         return simpleOperator.apply(other);
      }
   }

   /**
    * Applies the operator to the two lists pair by pair in list order; lists of different size are
    * an internal error.
    */
   public static List<Selection> applyXDOperator(List<? extends Selection> selectionsIXD1, List<? extends Selection> selectionsIXD2, BiFunction<Selection, Selection, Selection> selectionOperator) {
      if (selectionsIXD1.size() != selectionsIXD2.size()) {
         throw new RuntimeException("Internal error");
      } else {
         List result = new ArrayList();
         Iterator firstIterator = selectionsIXD1.iterator();
         Iterator secondIterator = selectionsIXD2.iterator();

         while(firstIterator.hasNext()) {
            result.add(selectionOperator.apply((Selection)firstIterator.next(), (Selection)secondIterator.next()));
         }

         return result;
      }
   }

   /**
    * True when every part is empty, and also for an empty list.
    */
   public static boolean isXDEmpty(List<? extends Selection> selections) {
      Iterator it = selections.iterator();

      Selection selection;
      do {
         if (!it.hasNext()) {
            return true;
         }

         selection = (Selection)it.next();
      } while(selection.isEmpty());

      return false;
   }

   /**
    * True when both lists have the same size and each pair of parts has the same dimension.
    */
   public static boolean isXDDimEqual(List<? extends Selection> first, List<? extends Selection> second) {
      if (first.size() != second.size()) {
         return false;
      } else {
         Iterator firstIterator = first.iterator();
         Iterator secondIterator = second.iterator();

         do {
            if (!firstIterator.hasNext()) {
               return true;
            }
         } while(((Selection)firstIterator.next()).getDim() == ((Selection)secondIterator.next()).getDim());

         return false;
      }
   }

   /**
    * True when both lists have the same size and each pair of parts passes entitiesEqual.
    */
   public static boolean isXDEqual(List<? extends Selection> first, List<? extends Selection> second) {
      if (first.size() != second.size()) {
         return false;
      } else {
         Iterator firstIterator = first.iterator();
         Iterator secondIterator = second.iterator();

         do {
            if (!firstIterator.hasNext()) {
               return true;
            }
         } while(entitiesEqual((Selection)firstIterator.next(), (Selection)secondIterator.next()));

         return false;
      }
   }

   /**
    * An empty or global selection on either side can always join a union; otherwise the mesh
    * interior flag and the geometry must match.
    */
   public static boolean checkSelectionsForUnion(Selection first, Selection second) {
      if (!first.isEmpty() && !first.isGlobal()) {
         if (!second.isEmpty() && !second.isGlobal()) {
            if (first.isIncludeMeshInterior() != second.isIncludeMeshInterior()) {
               return false;
            } else if (!first.geom().equals(second.geom())) {
               return false;
            } else if (!first.isGeom() && !second.isGeom()) {
               int[] firstDims = first.dimension();
               int[] secondDims = second.dimension();
               if (firstDims.length == 1 && secondDims.length == 1 && firstDims[0] == secondDims[0]) {
                  return true;
               } else {
                  return false;
               }
            } else {
               return true;
            }
         } else {
            return true;
         }
      } else {
         return true;
      }
   }

   /**
    * True only when both are product selections passing the plain check: with equal base entities
    * their part dimensions must match, otherwise their parts must be equal.
    */
   public static boolean checkXDSelectionsForUnion(IXDSelection selection, Selection other) {
      if (checkSelectionsForUnion(selection, other) && isExtraDimProductSelection(selection) && isExtraDimProductSelection(other)) {
         IXDSelection otherXD = (IXDSelection)other;
         if (entitiesEqual(selection, other)) {
            return isXDDimEqual(selection.getXdSelection(), otherXD.getXdSelection());
         }

         if (isXDEqual(selection.getXdSelection(), otherXD.getXdSelection())) {
            return true;
         }
      }

      return false;
   }

   /**
    * A null other or a global selection gives a copy of selection, a global other gives the plain
    * union with it, mismatches in mesh interior, geometry or extra dimension throw, and a
    * whole-geometry selection on either side wins as a copy. A null result means no shortcut
    * applied.
    */
   public static Selection unionCheckOrThrow(Selection selection, Selection other, Function<Selection, Selection> simpleOperator) {
      if (!selection.isGlobal() && other != null) {
         if (other.isGlobal()) {
            return simpleOperator.apply(other);
         } else if (selection.isIncludeMeshInterior() != other.isIncludeMeshInterior()) {
            throw new PhysicsAPIException("Union_not_supported_between_an_ordinary_selection_and_a_mesh_interior_selection");
         } else if (!selection.geom().equals(other.geom())) {
            throw new PhysicsAPIException("Union_not_supported_between_selections_on_different_geometries");
         } else if (!compatibleXd(selection, other)) {
            throw new PhysicsAPIException("Union_not_supported_between_selections_on_different_extra_dimension");
         } else if (selection.isGeom()) {
            return (Selection)selection.copySelection();
         } else {
            return (other.isGeom() ? (Selection)other.copySelection() : null);
         }
      } else {
         return (Selection)selection.copySelection();
      }
   }

   /**
    * A null result means no shortcut applied; simpleOperator1 serves the cases with a global or
    * whole-geometry other after the global cases are settled, simpleOperator2 a global other
    * alone.
    */
   public static Selection differenceCheckOrThrow(Selection selection, Selection other, Supplier<Selection> simpleOperator1, Supplier<Selection> simpleOperator2) {
      if (other == null) {
         return (Selection)selection.copySelection();
      } else if (selection.isGlobal() && other.isGlobal()) {
         return simpleOperator1.get();
      } else if (selection.isGlobal()) {
         throw new PhysicsAPIException("Difference_not_supported_when_removing_entities_from_a_global_selection");
      } else if (other.isGlobal()) {
         return simpleOperator2.get();
      } else {
         // If selection has a geometry other than other's, or the mesh interior flags differ,
         // nothing can be removed and a copy is returned; a whole-geometry other gives
         // simpleOperator1; different geometries by the string compare or incompatible extra
         // dimensions give a copy.
         return (selection.geom() != null && !selection.geom().equals(other.geom())) || selection.isIncludeMeshInterior() != other.isIncludeMeshInterior() ? (Selection)selection.copySelection() : (other.isGeom() ? simpleOperator1.get() : (!FlStringUtil.equals(selection.geom(), other.geom()) ? (Selection)selection.copySelection() : (!compatibleXd(selection, other) ? (Selection)selection.copySelection() : null)));
      }
   }

   /**
    * A null or global other, or an other without geometry, leaves simpleOperator2 applied to
    * selection; a global selection or one without geometry gives it applied to other. With the
    * same geometry and interior flag, the whole-geometry side yields to the other one, and
    * incompatible extra dimensions give simpleOperator1; null means no shortcut applied.
    */
   public static Selection intersectionCheckOrThrow(Selection selection, Selection other, Supplier<Selection> simpleOperator1, Function<Selection, Selection> simpleOperator2) {
      if (other != null && !other.isGlobal()) {
         if (selection.isGlobal()) {
            return simpleOperator2.apply(other);
         } else if (other.geom() == null) {
            return simpleOperator2.apply(selection);
         } else if (selection.geom() == null) {
            return simpleOperator2.apply(other);
         } else if (selection.geom().equals(other.geom()) && selection.isIncludeMeshInterior() == other.isIncludeMeshInterior()) {
            if (other.isGeom()) {
               return simpleOperator2.apply(selection);
            } else if (selection.isGeom()) {
               return simpleOperator2.apply(other);
            } else {
               return !compatibleXd(selection, other) ? simpleOperator1.get() : null;
            }
         } else {
            // Different geometries or interior flags give the result of simpleOperator1.
            return simpleOperator1.get();
         }
      } else {
         return simpleOperator2.apply(selection);
      }
   }

   /**
    * Always builds a new simple selection, of the extra-dimension kind for a product selection.
    */
   public static SimpleSelection getNewSimpleSelection(Selection selection) {
      return isExtraDimProductSelection(selection) ? new XDSimpleSelection(selection) : new SimpleSelection(selection);
   }

   /**
    * Unlike getNewSimpleSelection, a selection that already has the fitting simple type is
    * returned itself rather than wrapped.
    */
   public static SimpleSelection getSimpleSelection(Selection selection) {
      if (isExtraDimProductSelection(selection)) {
         return (SimpleSelection)(selection instanceof XDSimpleSelection ? (XDSimpleSelection)selection : new XDSimpleSelection(selection));
      } else {
         return (selection instanceof SimpleSelection ? (SimpleSelection)selection : new SimpleSelection(selection));
      }
   }

   public static SimpleSelection getEmptySimpleSelection(Selection selection) {
      return getEmptySimpleSelection(selection, selection.getDim());
   }

   /**
    * A simple selection gives its own empty copy; otherwise an empty selection is built on the
    * selection's geometry sequence in the given dimension, or with no geometry when there is no
    * sequence or dim is negative.
    */
   public static SimpleSelection getEmptySimpleSelection(Selection selection, int dim) {
      if (selection instanceof SimpleSelection) {
         return ((SimpleSelection)selection).getEmptyCopy();
      } else {
         IGeomSequence geomSequence = selection.getGeomSequence();
         if (geomSequence != null && dim >= 0) {
            return (isExtraDimProductSelection(selection) ? new XDSimpleSelection(geomSequence, dim) : new SimpleSelection(geomSequence, dim));
         } else {
            return (isExtraDimProductSelection(selection) ? new XDSimpleSelection() : new SimpleSelection());
         }
      }
   }

   public static boolean equalsXD(Selection first, Selection second) {
      if (!equalsGeom(first, second)) {
         return false;
      } else {
         return compatibleXd(first, second);
      }
   }

   /**
    * Two global selections are equal, a global and a non-global one never are, and otherwise the
    * geometry names are compared.
    */
   public static boolean equalsGeom(Selection first, Selection second) {
      if (first.isGlobal() && second.isGlobal()) {
         return true;
      } else if (!first.isGlobal() && !second.isGlobal()) {
         return FlStringUtil.equals(first.geom(), second.geom());
      } else {
         return false;
      }
   }

   /**
    * Two plain selections are compatible; two extra-dimension selections need the same extra
    * dimension and equally long part lists whose parts match geometry pair by pair; a mixed pair
    * is compatible only when the extra-dimension one has an empty extra dimension.
    */
   public static boolean compatibleXd(Selection sel1, Selection sel2) {
      boolean firstIsXD = sel1 instanceof IXDSelection;
      boolean secondIsXD = sel2 instanceof IXDSelection;
      if (!firstIsXD && !secondIsXD) {
         return true;
      } else if (firstIsXD && secondIsXD) {
         IXDSelection firstXD = (IXDSelection)sel1;
         IXDSelection secondXD = (IXDSelection)sel2;
         if (!firstXD.extraDim().equals(secondXD.extraDim())) {
            return false;
         } else if (firstXD.getXdSelection().size() != secondXD.getXdSelection().size()) {
            return false;
         } else {
            Iterator firstIterator = firstXD.getXdSelection().iterator();
            Iterator secondIterator = secondXD.getXdSelection().iterator();

            do {
               if (!firstIterator.hasNext()) {
                  if (secondIterator.hasNext()) {
                     return false;
                  }

                  return true;
               }

               if (!secondIterator.hasNext()) {
                  return false;
               }
            } while(((Selection)firstIterator.next()).geom().equals(((Selection)secondIterator.next()).geom()));

            return false;
         }
      } else {
         return "".equals(((IXDSelection)(firstIsXD ? sel1 : sel2)).extraDim());
      }
   }
}
