/*
 * Exposes a hide-draw model entity as a geometric object selection by forwarding nearly all
 * selection queries and edits to a LocalGeomObjectSelectionPrim. That primitive lives in the
 * node's "selection" attribute and is created on first use. Name-based edits such as init, set,
 * add, remove, all, clear and named each open a history-log handle with their arguments, run the
 * edit on the primitive, and return whatever the handle's completeLog yields. Object-based edits
 * and the plain flag setters skip the log and act on the primitive directly. A second selection,
 * the definition, is kept under the node's "definition" attribute and can be replaced through
 * initNewDefinition.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.primitive.AbstractSelectionPrim;
import com.zentaria.model.data.primitive.GeomObjectSelectionPrim;
import com.zentaria.model.data.primitive.LocalGeomObjectSelectionPrim;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.DrawObject;
import com.zentaria.model.dbimodel.GeomEntitySet;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.model.dbimodel.GeomObjectSelection;
import com.zentaria.model.dbimodel.GeomObjectSelectionFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.HideDraw;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SEL_TYPES;
import com.zentaria.model.dbimodel.SelectionContainer;
import com.zentaria.model.method.HideDrawMethod;
import com.zentaria.model.method.internal.IGeomObjectSelectionInternal;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.selections.GeomObjectSelectionData;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.selections.LocalGeomObjectSelectionMethod;
import com.zentaria.model.util.DrawTopo;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

public class HideDrawDb extends ModelEntityDb implements HideDraw {
   /**
    * Index of the "selection" attribute inside a node, shared by all instances. The static
    * initializer sets it to -1, meaning not yet resolved, and the first constructor call replaces
    * it.
    */
   private static int selectionAttribIx;
   
   /**
    * Resolving the index in the constructor means that, once any instance exists, selectionPrim
    * never reads the attribute through the -1 placeholder.
    */
   protected HideDrawDb(Node n) {
      super(n);
      initSelectionAttribIx(n);
   }

   /**
    * Synchronized so that concurrent first constructions perform the name lookup only once. After
    * that the -1 test fails and later calls return without touching their node, so the index found
    * on the first node is reused for every later instance.
    */
   static synchronized void initSelectionAttribIx(Node n) {
      if (selectionAttribIx == -1) {
         selectionAttribIx = n.getAttribIx("selection");
      }
   }

   // Lazily creates the local selection stored under the "selection" attribute.
   private LocalGeomObjectSelectionPrim selectionPrim() {
      // The cast requires the attribute to hold either this primitive type or null. A null value
      // triggers creation and storage, so later calls find the stored primitive instead of
      // building another one.
      LocalGeomObjectSelectionPrim prim = (LocalGeomObjectSelectionPrim)this.node.dGet(selectionAttribIx);
      if (prim == null) {
         prim = new LocalGeomObjectSelectionPrim();
         this.node.dSet(selectionAttribIx, prim);
      }

      return prim;
   }

   /**
    * The resolved method object is cast here, so it must be a HideDrawMethod; updateDefinition,
    * updateSelection and createEntityPropSet all go through this cast.
    */
   public HideDrawMethod method() {
      return (HideDrawMethod)this.resolveMethod();
   }

   /**
    * Always returns null, so callers asking for an owning feature must handle its absence.
    */
   public GeomFeature getOwner() {
      return null;
   }

   /**
    * Initialization only prepares the selection primitive, which selectionPrim creates first if
    * the attribute is still empty.
    */
   public void doInitialize() {
      this.selectionPrim().initializeSelection();
   }

   /**
    * The parent is the containing entity; getSelectionFilter(AbstractSelection) further down asks
    * the same container.
    */
   public PrimitiveModelEntity getParentEntity() {
      return this.getContainer();
   }

   public GeomObjectSelectionFeature getNamedSelection() {
      return this.selectionPrim().getNamedSelection();
   }

   public LocalGeomObjectSelectionMethod selectionMethod() {
      return this.selectionPrim().selectionMethod();
   }

   public GeomSequence getGeom() {
      return this.selectionPrim().getGeom();
   }

   public int getDim() {
      return this.selectionPrim().getDim();
   }

   /**
    * The mapping and lookup queries from here on forward their arguments unchanged and open no
    * history handle.
    */
   public int[][] getMappedSelection(String name, GeomObject[] objects, int dim, DrawTopo topo) {
      return this.selectionPrim().getMappedSelection(name, objects, dim, topo);
   }

   public GeomObjectSelectionData getMappedSelection(String name, DrawTopo topo) {
      return this.selectionPrim().getMappedSelection(name, topo);
   }

   public int[][] getMappedSelection2(String name, int[][] entities) {
      return this.selectionPrim().getMappedSelection2(name, entities);
   }

   public int[] getMappedObjects(String name, GeomObject[] objects) {
      return this.selectionPrim().getMappedObjects(name, objects);
   }

   public GeomObject[] getMappedObjects(String name) {
      return this.selectionPrim().getMappedObjects(name);
   }

   public int[] getMappedObjects2(String name, int[][] entities) {
      return this.selectionPrim().getMappedObjects2(name, entities);
   }

   public int[][][] getMappedEntitiesFromObjectSelection(String name, GeomObject[] objects) {
      return this.selectionPrim().getMappedEntitiesFromObjectSelection(name, objects);
   }

   public int[] mapEntitiesToFinalizedGeometry(boolean flag) {
      return this.selectionPrim().mapEntitiesToFinalizedGeometry(flag);
   }

   public int[][] mapToFinalizedGeometry(boolean flag) {
      return this.selectionPrim().mapToFinalizedGeometry(flag);
   }

   public boolean isPermissive() {
      return this.selectionPrim().isPermissive();
   }

   /**
    * Flag setters such as this one, setLocked, setFrozen and setSelectionFilter change the
    * primitive without any history handle.
    */
   public void setPermissive(boolean v) {
      this.selectionPrim().setPermissive(v);
   }

   public String[] objects() {
      return this.selectionPrim().objects();
   }

   public int[] entities(String name, int dim) {
      return this.selectionPrim().entities(name, dim);
   }

   /**
    * Pattern shared by every logged edit: open a handle with the call's arguments, run the edit on
    * the primitive, then take the return value from completeLog rather than returning this. If
    * anything throws, the handle is closed, any exception from close is attached to the original
    * as suppressed, and the original is rethrown. On success the handle is closed after
    * completeLog has produced the result.
    */
   public GeomObjectSelection init() {
      ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this);

      GeomObjectSelection result;
      try {
         this.selectionPrim().init();
         result = (GeomObjectSelection)handle.completeLog(this);
      } catch (Throwable t) {
         if (handle != null) {
            try {
               handle.close();
            } catch (Throwable suppressed) {
               t.addSuppressed(suppressed);
            }
         }

         throw t;
      }

      if (handle != null) {
         handle.close();
      }

      return result;
   }

   public GeomObjectSelection init(int dim) {
      // The dimension is boxed into the argument array, so the handle records the same value the
      // primitive receives.
      ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[]{dim});

      GeomObjectSelection result;
      try {
         this.selectionPrim().init(dim);
         result = (GeomObjectSelection)handle.completeLog(this);
      } catch (Throwable t) {
         if (handle != null) {
            try {
               handle.close();
            } catch (Throwable suppressed) {
               t.addSuppressed(suppressed);
            }
         }

         throw t;
      }

      if (handle != null) {
         handle.close();
      }

      return result;
   }

   public GeomObjectSelection set(String... names) {
      ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[]{names});

      GeomObjectSelection result;
      try {
         // setUseVarArgs(true) is set before the edit runs, matching this method's varargs
         // signature; the array overload all(String[]) below leaves it unset.
         handle.setUseVarArgs(true);
         this.selectionPrim().set(names);
         result = (GeomObjectSelection)handle.completeLog(this);
      } catch (Throwable t) {
         if (handle != null) {
            try {
               handle.close();
            } catch (Throwable suppressed) {
               t.addSuppressed(suppressed);
            }
         }

         throw t;
      }

      if (handle != null) {
         handle.close();
      }

      return result;
   }

   /**
    * Not logged: the object-based edit goes straight to the primitive and returns this rather than
    * a completeLog result.
    */
   public GeomObjectSelection setObjects(GeomObject... objs) {
      this.selectionPrim().setObjects(objs);
      return this;
   }

   public GeomObjectSelection add(String... names) {
      ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[]{names});

      GeomObjectSelection result;
      try {
         handle.setUseVarArgs(true);
         this.selectionPrim().add(names);
         result = (GeomObjectSelection)handle.completeLog(this);
      } catch (Throwable t) {
         if (handle != null) {
            try {
               handle.close();
            } catch (Throwable suppressed) {
               t.addSuppressed(suppressed);
            }
         }

         throw t;
      }

      if (handle != null) {
         handle.close();
      }

      return result;
   }

   public GeomObjectSelection remove(String... names) {
      ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[]{names});

      GeomObjectSelection result;
      try {
         handle.setUseVarArgs(true);
         this.selectionPrim().remove(names);
         result = (GeomObjectSelection)handle.completeLog(this);
      } catch (Throwable t) {
         if (handle != null) {
            try {
               handle.close();
            } catch (Throwable suppressed) {
               t.addSuppressed(suppressed);
            }
         }

         throw t;
      }

      if (handle != null) {
         handle.close();
      }

      return result;
   }

   /**
    * Logged like the other name-based edits; the single-name and array overloads each forward to
    * the matching primitive overload.
    */
   public GeomObjectSelection all(String name) {
      ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[]{name});

      GeomObjectSelection result;
      try {
         this.selectionPrim().all(name);
         result = (GeomObjectSelection)handle.completeLog(this);
      } catch (Throwable t) {
         if (handle != null) {
            try {
               handle.close();
            } catch (Throwable suppressed) {
               t.addSuppressed(suppressed);
            }
         }

         throw t;
      }

      if (handle != null) {
         handle.close();
      }

      return result;
   }

   public GeomObjectSelection all(String[] names) {
      ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[]{names});

      GeomObjectSelection result;
      try {
         this.selectionPrim().all(names);
         result = (GeomObjectSelection)handle.completeLog(this);
      } catch (Throwable t) {
         if (handle != null) {
            try {
               handle.close();
            } catch (Throwable suppressed) {
               t.addSuppressed(suppressed);
            }
         }

         throw t;
      }

      if (handle != null) {
         handle.close();
      }

      return result;
   }

   /**
    * Not logged, like the other object-based edits, and returns this directly.
    */
   public GeomObjectSelection allObjects(GeomObject[] objs) {
      this.selectionPrim().allObjects(objs);
      return this;
   }

   public GeomObjectSelection set(String name, int entity) {
      // The single entity is logged as one scalar argument rather than as an array.
      ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[]{name, entity});

      GeomObjectSelection result;
      try {
         this.selectionPrim().set(name, entity);
         result = (GeomObjectSelection)handle.completeLog(this);
      } catch (Throwable t) {
         if (handle != null) {
            try {
               handle.close();
            } catch (Throwable suppressed) {
               t.addSuppressed(suppressed);
            }
         }

         throw t;
      }

      if (handle != null) {
         handle.close();
      }

      return result;
   }

   public GeomObjectSelection set(String name, int first, int... rest) {
      // The first/rest split guarantees at least one entity. Concatenating gives the flat array
      // used both for the log and for the primitive; for example, set("A", 3, 5, 8) logs and
      // applies {3, 5, 8}.
      int[] entities = ArrayUtil.concat(new int[][]{{first}, rest});
      ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[]{name, entities});

      GeomObjectSelection result;
      try {
         handle.setUseVarArgs(true);
         this.selectionPrim().set(name, entities);
         result = (GeomObjectSelection)handle.completeLog(this);
      } catch (Throwable t) {
         if (handle != null) {
            try {
               handle.close();
            } catch (Throwable suppressed) {
               t.addSuppressed(suppressed);
            }
         }

         throw t;
      }

      if (handle != null) {
         handle.close();
      }

      return result;
   }

   /**
    * Array form with no varargs flag. An empty array is passed through as is, which is how
    * setNiceLog sets a name to no entities.
    */
   public GeomObjectSelection set(String name, int[] entities) {
      ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[]{name, entities});

      GeomObjectSelection result;
      try {
         this.selectionPrim().set(name, entities);
         result = (GeomObjectSelection)handle.completeLog(this);
      } catch (Throwable t) {
         if (handle != null) {
            try {
               handle.close();
            } catch (Throwable suppressed) {
               t.addSuppressed(suppressed);
            }
         }

         throw t;
      }

      if (handle != null) {
         handle.close();
      }

      return result;
   }

   /**
    * Batched form: names[i] pairs with entities[i], and the whole call is logged once.
    */
   public GeomObjectSelection set(String[] names, int[][] entities) {
      ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[]{names, entities});

      GeomObjectSelection result;
      try {
         this.selectionPrim().set(names, entities);
         result = (GeomObjectSelection)handle.completeLog(this);
      } catch (Throwable t) {
         if (handle != null) {
            try {
               handle.close();
            } catch (Throwable suppressed) {
               t.addSuppressed(suppressed);
            }
         }

         throw t;
      }

      if (handle != null) {
         handle.close();
      }

      return result;
   }

   /**
    * Chooses how the edit is recorded. More than five names go through one batched set call, while
    * five or fewer are applied one name at a time so each logged call uses the most compact
    * overload. entities needs at least names.length rows, or the indexing below throws.
    */
   public GeomObjectSelection setNiceLog(String[] names, int[][] entities) {
      if (names.length > 5) {
         this.set(names, entities);
         return this;
      } else {
         for(int i = 0; i < names.length; ++i) {
            int length = entities[i].length;
            // Per-name overload choice: length 0 uses the array form so the name is still set,
            // length 1 uses the scalar form, and longer rows are split into first and rest. For a
            // row {4, 7, 9} this calls set(name, 4, 7, 9), which concatenates back to {4, 7, 9}.
            if (length == 0) {
               this.set(names[i], entities[i]);
            } else if (length == 1) {
               this.set(names[i], entities[i][0]);
            } else {
               this.set(names[i], entities[i][0], Arrays.copyOfRange(entities[i], 1, length));
            }
         }

         return this;
      }
   }

   /**
    * Not logged; objects and entity rows go to the primitive unchanged.
    */
   public GeomObjectSelection setObjects(GeomObject[] objs, int[][] entities) {
      this.selectionPrim().setObjects(objs, entities);
      return this;
   }

   /**
    * Logged array form of add, with no varargs flag.
    */
   public GeomObjectSelection add(String name, int[] entities) {
      ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[]{name, entities});

      GeomObjectSelection result;
      try {
         this.selectionPrim().add(name, entities);
         result = (GeomObjectSelection)handle.completeLog(this);
      } catch (Throwable t) {
         if (handle != null) {
            try {
               handle.close();
            } catch (Throwable suppressed) {
               t.addSuppressed(suppressed);
            }
         }

         throw t;
      }

      if (handle != null) {
         handle.close();
      }

      return result;
   }

   public GeomObjectSelection add(String name, int first, int... rest) {
      // Same concatenation as the varargs set: add("A", 2, 6) logs and adds {2, 6}.
      int[] entities = ArrayUtil.concat(new int[][]{{first}, rest});
      ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[]{name, entities});

      GeomObjectSelection result;
      try {
         handle.setUseVarArgs(true);
         this.selectionPrim().add(name, entities);
         result = (GeomObjectSelection)handle.completeLog(this);
      } catch (Throwable t) {
         if (handle != null) {
            try {
               handle.close();
            } catch (Throwable suppressed) {
               t.addSuppressed(suppressed);
            }
         }

         throw t;
      }

      if (handle != null) {
         handle.close();
      }

      return result;
   }

   public GeomObjectSelection add(String[] names, int[][] entities) {
      ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[]{names, entities});

      GeomObjectSelection result;
      try {
         this.selectionPrim().add(names, entities);
         result = (GeomObjectSelection)handle.completeLog(this);
      } catch (Throwable t) {
         if (handle != null) {
            try {
               handle.close();
            } catch (Throwable suppressed) {
               t.addSuppressed(suppressed);
            }
         }

         throw t;
      }

      if (handle != null) {
         handle.close();
      }

      return result;
   }

   /**
    * Uses the same split as setNiceLog, but in the per-name path empty rows are skipped, so no
    * call is logged for them. A single-element row goes through the varargs overload with an empty
    * rest. In the batched path, rows of every length are passed along unchanged.
    */
   public GeomObjectSelection addNiceLog(String[] names, int[][] entities) {
      if (names.length > 5) {
         this.add(names, entities);
         return this;
      } else {
         for(int i = 0; i < names.length; ++i) {
            int length = entities[i].length;
            if (length > 0) {
               this.add(names[i], entities[i][0], Arrays.copyOfRange(entities[i], 1, length));
            }
         }

         return this;
      }
   }

   public GeomObjectSelection remove(String name, int first, int... rest) {
      // Flattens first and rest exactly as the varargs add and set do, so remove("A", 1, 4)
      // removes {1, 4}.
      int[] entities = ArrayUtil.concat(new int[][]{{first}, rest});
      ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[]{name, entities});

      GeomObjectSelection result;
      try {
         handle.setUseVarArgs(true);
         this.selectionPrim().remove(name, entities);
         result = (GeomObjectSelection)handle.completeLog(this);
      } catch (Throwable t) {
         if (handle != null) {
            try {
               handle.close();
            } catch (Throwable suppressed) {
               t.addSuppressed(suppressed);
            }
         }

         throw t;
      }

      if (handle != null) {
         handle.close();
      }

      return result;
   }

   public GeomObjectSelection remove(String name, int[] entities) {
      ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[]{name, entities});

      GeomObjectSelection result;
      try {
         this.selectionPrim().remove(name, entities);
         result = (GeomObjectSelection)handle.completeLog(this);
      } catch (Throwable t) {
         if (handle != null) {
            try {
               handle.close();
            } catch (Throwable suppressed) {
               t.addSuppressed(suppressed);
            }
         }

         throw t;
      }

      if (handle != null) {
         handle.close();
      }

      return result;
   }

   /**
    * Batched removal; names[i] pairs with entities[i] and the call is logged once.
    */
   public GeomObjectSelection remove(String[] names, int[][] entities) {
      ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[]{names, entities});

      GeomObjectSelection result;
      try {
         this.selectionPrim().remove(names, entities);
         result = (GeomObjectSelection)handle.completeLog(this);
      } catch (Throwable t) {
         if (handle != null) {
            try {
               handle.close();
            } catch (Throwable suppressed) {
               t.addSuppressed(suppressed);
            }
         }

         throw t;
      }

      if (handle != null) {
         handle.close();
      }

      return result;
   }

   /**
    * Mirrors addNiceLog: more than five names use one batched remove, otherwise each non-empty row
    * is removed in its own logged call and empty rows are skipped.
    */
   public GeomObjectSelection removeNiceLog(String[] names, int[][] entities) {
      if (names.length > 5) {
         this.remove(names, entities);
         return this;
      } else {
         for(int i = 0; i < names.length; ++i) {
            int length = entities[i].length;
            if (length > 0) {
               this.remove(names[i], entities[i][0], Arrays.copyOfRange(entities[i], 1, length));
            }
         }

         return this;
      }
   }

   /**
    * Logged, unlike the no-argument clear() further down, which clears the primitive without a
    * handle.
    */
   public GeomObjectSelection clear(String name) {
      ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[]{name});

      GeomObjectSelection result;
      try {
         this.selectionPrim().clear(name);
         result = (GeomObjectSelection)handle.completeLog(this);
      } catch (Throwable t) {
         if (handle != null) {
            try {
               handle.close();
            } catch (Throwable suppressed) {
               t.addSuppressed(suppressed);
            }
         }

         throw t;
      }

      if (handle != null) {
         handle.close();
      }

      return result;
   }

   public GeomObjectSelection clear(String[] names) {
      ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[]{names});

      GeomObjectSelection result;
      try {
         this.selectionPrim().clear(names);
         result = (GeomObjectSelection)handle.completeLog(this);
      } catch (Throwable t) {
         if (handle != null) {
            try {
               handle.close();
            } catch (Throwable suppressed) {
               t.addSuppressed(suppressed);
            }
         }

         throw t;
      }

      if (handle != null) {
         handle.close();
      }

      return result;
   }

   /**
    * The read accessors from here on forward to the primitive and, like every call through
    * selectionPrim, create it first if it is missing.
    */
   public LinkedHashSet<GeomFeature> getFeatures() {
      return this.selectionPrim().getFeatures();
   }

   public List<? extends DrawObject> getDrawObjects() {
      return this.selectionPrim().getDrawObjects();
   }

   public List<? extends GeomObject> getGeomObjects() {
      return this.selectionPrim().getGeomObjects();
   }

   public List<? extends GeomObject> getGeomObjectsInPrecedingState(String name) {
      return this.selectionPrim().getGeomObjectsInPrecedingState(name);
   }

   public int[] getEntities(DrawObject object) {
      return this.selectionPrim().getEntities(object);
   }

   public int[][] getEntities(DrawObject[] objects) {
      return this.selectionPrim().getEntities(objects);
   }

   public int[][] getUnfilteredEntities(DrawObject[] objects) {
      return this.selectionPrim().getUnfilteredEntities(objects);
   }

   public void checkSingleObjectInFeatures() {
      this.selectionPrim().checkSingleObjectInFeatures();
   }

   /**
    * The entity-level reset runs first, with the selection cast to ModelEntity, so the argument
    * must also be a ModelEntity. The primitive then resets its own selection state from the same
    * source.
    */
   public void createReset(AbstractSelection selection, boolean flag) {
      this.createResetCommon((ModelEntity)selection, flag);
      this.selectionPrim().createReset(selection, flag);
   }

   public void setAssocAdjInfo(Collection<GeomEntitySet> sets) {
      this.selectionPrim().setAssocAdjInfo(sets);
   }

   public void expandContinuousTangentSelection() {
      this.selectionPrim().expandContinuousTangentSelection();
   }

   public int[][] entities(String[] names, int dim) {
      return this.selectionPrim().entities(names, dim);
   }

   public boolean usesGroupByContTang() {
      return this.selectionPrim().usesGroupByContTang();
   }

   /**
    * The name is ignored; this is exactly init(), so the history handle is opened by init() with
    * no arguments.
    */
   public GeomObjectSelection object(String name) {
      return this.init();
   }

   /**
    * The name is ignored and the dimension is forwarded to init(int), which does the logging.
    */
   public GeomObjectSelection object(String name, int dim) {
      return this.init(dim);
   }

   public Iterable<? extends GeomEntitySet> getSetsReadOnly() {
      return this.selectionPrim().getSetsReadOnly();
   }

   public Iterable<? extends GeomEntitySet> getSetsForUpdate() {
      return this.selectionPrim().getSetsForUpdate();
   }

   public String objectEntKey(int[] key) {
      return this.selectionPrim().objectEntKey(key);
   }

   /**
    * Logged setter for the selection name; the no-argument named() below reads the name without
    * logging.
    */
   public GeomObjectSelection named(String name) {
      ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[]{name});

      GeomObjectSelection result;
      try {
         this.selectionPrim().named(name);
         result = (GeomObjectSelection)handle.completeLog(this);
      } catch (Throwable t) {
         if (handle != null) {
            try {
               handle.close();
            } catch (Throwable suppressed) {
               t.addSuppressed(suppressed);
            }
         }

         throw t;
      }

      if (handle != null) {
         handle.close();
      }

      return result;
   }

   public String named() {
      return this.selectionPrim().named();
   }

   public boolean isLocalSelection() {
      return this.selectionPrim().isLocalSelection();
   }

   public FlException updateToCurrentState() {
      return this.selectionPrim().updateToCurrentState();
   }

   public ISelectionFilter getSelectionFilter() {
      return this.selectionPrim().getSelectionFilter();
   }

   public void setSelectionFilter(ISelectionFilter filter) {
      this.selectionPrim().setSelectionFilter(filter);
   }

   public boolean isLocked() {
      return this.selectionPrim().isLocked();
   }

   public void setLocked(boolean v) {
      this.selectionPrim().setLocked(v);
   }

   public boolean isFrozen() {
      return this.selectionPrim().isFrozen();
   }

   public void setFrozen(boolean v) {
      this.selectionPrim().setFrozen(v);
   }

   public String geom() {
      return this.selectionPrim().geom();
   }

   public int[] dimension() {
      return this.selectionPrim().dimension();
   }

   public boolean isEmpty() {
      return this.selectionPrim().isEmpty();
   }

   /**
    * Clears the whole primitive without opening a history handle, unlike clear(String) and
    * clear(String[]).
    */
   public void clear() {
      this.selectionPrim().clear();
   }

   public String getSelectionKey() {
      return this.selectionPrim().getSelectionKey();
   }

   public String getSelectionStringKey() {
      return this.selectionPrim().getSelectionStringKey();
   }

   public SEL_TYPES getSelType() {
      return this.selectionPrim().getSelType();
   }

   public AbstractSelection copySelection() {
      return this.selectionPrim().copySelection();
   }

   public void copySelectionFrom(GeomObjectSelection selection) {
      this.selectionPrim().copySelectionFrom(selection);
   }

   /**
    * Asks the container for the filter that applies to the given selection; the cast fails with
    * ClassCastException if the container is not a SelectionContainer.
    */
   public ISelectionFilter getSelectionFilter(AbstractSelection selection) {
      return ((SelectionContainer)this.getContainer()).getSelectionFilter(selection);
   }

   /**
    * The definition is a separate selection stored under the "definition" attribute, looked up by
    * name on each call rather than through a cached index like the selection attribute.
    */
   public GeomObjectSelection getDefinition() {
      return (GeomObjectSelection)this.node.dGet("definition");
   }

   public void setDefinition(GeomObjectSelection selection) {
      this.node.dSet("definition", selection);
   }

   public IGeomObjectSelectionInternal getInternalSelection() {
      return this.selectionPrim();
   }

   /**
    * Fixed strings: the doc marker key and the default name returned when the base class asks for
    * one.
    */
   protected String docMarkerText() {
      return "view_hidedraw";
   }

   protected String doGetDefaultName() {
      return "Hide_for_geometry";
   }

   /**
    * Updating the definition is handled entirely by the resolved HideDrawMethod.
    */
   public void updateDefinition() {
      this.method().updateDefinition();
   }

   /**
    * Passes the resolved method to the primitive, so the cast in method() must succeed before the
    * selection can be updated.
    */
   public void updateSelection() {
      this.selectionPrim().updateHideDrawSelection(this.method());
   }

   public GeomObjectSelection initNewDefinition() {
      // The existing definition, if any, must be a GeomObjectSelectionPrim and is handed to
      // toLimbo before the new one is stored. The fresh definition is stored first and then read
      // back to be initialized, so the returned object is the stored one.
      GeomObjectSelectionPrim definition = (GeomObjectSelectionPrim)this.getDefinition();
      if (definition != null) {
         definition.toLimbo();
      }

      this.setDefinition(new GeomObjectSelectionPrim());
      ((AbstractSelectionPrim)this.getDefinition()).initializeSelection();
      return this.getDefinition();
   }

   public void checkTouched(String name) {
      this.selectionPrim().checkTouched(name);
   }

   /**
    * The property set comes from the method object rather than from this entity.
    */
   protected ModelEntityPropSet createEntityPropSet() {
      return this.method().createEntityPropSet();
   }

   public void removeInvalidSets(String name) {
      this.selectionPrim().removeInvalidSets(name);
   }

   /**
    * Does nothing: updates from the CG handler have no effect on this entity.
    */
   public void updateFromCGHandler(HashMap<CgKey, HashSet<Integer>> v, int value) {
   }

   /**
    * Also empty, so associated-object updates from the CG handler are ignored.
    */
   public void assocObjectUpdateFromCGHandler(int[][] entities) {
   }

   /**
    * Fixed: this entity always reports the GEOM draw topology, whatever its selection holds.
    */
   public DrawTopo getDrawTopo() {
      return DrawTopo.GEOM;
   }

   public boolean selectsInvalidObject() {
      return this.selectionPrim().selectsInvalidObject();
   }

   /**
    * Forwards to the primitive, which maps the given selection onto a draw topology other than its
    * own.
    */
   public void mapSelectionToOtherDrawTopo(GeomObjectSelection selection) {
      this.selectionPrim().mapSelectionToOtherDrawTopo(selection);
   }

   static {
      // -1 marks the index as unresolved; initSelectionAttribIx tests for exactly this value
      // before it looks up the attribute by name.
      selectionAttribIx = -1;
   }
}
