package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.AssocUpdate;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.HL_TYPES;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.SEL_TYPES;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.selections.NoSelectionSelectionFilter;
import com.zentaria.model.selections.SelectionMethod;
import com.zentaria.model.util.GeomSequenceUtil;
import com.zentaria.model.util.SelectionModelUtil;
import com.zentaria.util.classes.CsBitSet;
import com.zentaria.util.classes.GeomAdj;
import com.zentaria.util.exceptions.PhysicsAPIException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.BuilderUtil2;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Stack;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Implements class for a geometric entity selection without dependencies.
 */
public class SimpleSelection extends ExternalSelection {
  /**
   * The flags word encodes the selection kind: a value 0..3 is a plain entity dimension, the sign
   * bit marks global, geometry or undefined, and bits 4, 8, 16 and 32 are independent markers, so
   * any negative flags value is never a single entity level.
   */
  public static final int undefined = 0x80000000;
  public static final int setGlobal = 4;
  public static final int setGeometry = 8;
  public static final int setMeshInterior = 16;
  public static final int setInherit = 32;
  /**
   * Complement of setMeshInterior (~16 == -17), used with &= to drop only that bit.
   */
  public static final int clearMeshInterior = -17;
  /**
   * Complement of setInherit (~32 == -33), used with &= to drop only that bit.
   */
  public static final int clearInherit = -33;
  /**
   * Keeps the sign bit and the two low dimension bits, so masking a flagged entity selection
   * yields 0..3, for example 2 | setInherit (34) & domainMask gives 2.
   */
  public static final int domainMask = 0x80000003;
  public static final int sdimMask = 12;

  /**
   * The Model object.
   */
  protected IModel model = null;
  
  /**
   * The IGeomSequence object.
   */
  protected IGeomSequence geomSequence = null;

  /**
   * The geometry tag.
   */
  protected String geomTag = null;

  /**
   * Starts as undefined, which is negative, so dimension() returns an empty array and getDim()
   * returns -1 until a kind is assigned.
   */
  private int flags = undefined;

  /**
   * Selected entities on the entity dimension, stored with entityOffset added.
   */
  private BitSet entityBits = null; // store as real entities plus offset
  /**
   * Entity indices can be negative (voids on the top dimension), so bit i holds entity i -
   * entityOffset; with a minimum index of -2 the offset is 2 and entity 1 is bit 3.
   */
  private int entityOffset = 0;     // negated minimum entity index

  private int nVoids = 0;           // number of finite voids
  private int sdim = 0;             // spatial dimension

  /**
   * Used by the SelectionModelUtil set-operation helpers to turn an operand into a
   * SimpleSelection; an existing SimpleSelection is copied so the helper never mutates the
   * caller's object.
   */
  protected static Function<Selection, Selection> toSimpleSelection = s -> {
    if (s instanceof SimpleSelection) {
      return (SimpleSelection) s.copySelection();
    }
    return new SimpleSelection(s);
  };

  /**
   * Empty constructor meant to "create" empty selections.
   */
  public SimpleSelection() {
  }

  /**
   * Constructor to create global selection.
   */
  public SimpleSelection(IModel model) {
    this.model = model;
    flags = undefined | setGlobal;
  }

  /**
   * Constructor to create empty selection for one of the geometry sequences.
   * @param model   must not be null
   * @param tag     must not be null or empty string
   */
  public SimpleSelection(IModel model, String tag) {
    // The tag is passed to model.geom, so an empty or null tag is rejected before any field is
    // assigned.
    checkArgument(tag != null && tag.length() > 0);
    this.model = model;
    flags = undefined | setGeometry;  // a priori this is a geometry selection
    setGeomTag(model, tag);
  }
  
  /**
   * Constructor to create empty selection for one of the geometry sequences.
   * @param geomSequence a non-null IGeomSequence instance
   */
  public SimpleSelection(IGeomSequence geomSequence) {
    checkArgument(geomSequence != null);
    this.model = geomSequence.getModel();
    flags = undefined | setGeometry;
    setGeomSequence(model, geomSequence);
  }
  
  /**
   * Constructor to create empty selection of the given geometric entity dimension
   * @param model    must not be null
   * @param tag      must not be null or empty string
   * @param geomDim  in range [0, 3]
   */
  public SimpleSelection(IModel model, String tag, int geomDim) {
    this(model, tag);
    checkArgument(geomDim >= 0 && geomDim <= 3);
    // Assigning the plain dimension replaces the setGeometry marker from the delegated
    // constructor, turning this into an entity selection.
    flags = geomDim;
    // Must run after this(model, tag), because sdim and nVoids are only known once the geometry
    // sequence is set.
    entityOffset = -SelectionModelUtil.getMinEntityIndex(getSDim(), getNVoids(), geomDim);
    entityBits = new BitSet(64);
  }
  
  /**
   * Constructor to create empty selection of the given geometric entity dimension
   * @param geomSequence a non-null IGeomSequence instance
   * @param geomDim      in range [0, 3]
   */
  public SimpleSelection(IGeomSequence geomSequence, int geomDim) {
    this(geomSequence);
    checkArgument(geomDim >= 0 && geomDim <= 3);
    flags = geomDim;
    // Must run after this(geomSequence), because sdim and nVoids are only known once the geometry
    // sequence is set.
    entityOffset = -SelectionModelUtil.getMinEntityIndex(getSDim(), getNVoids(), geomDim);
    entityBits = new BitSet(64);
  }

  /**
   * Constructor used when creating copies on a given entity dimension.
   *
   * @param model  the Model object (does not check null)
   * @param geomSequence the IGeomSequence object (set to null for model-wide)
   * @param tag  tag of geometry sequence (does not check null)
   * @param sdim  spatial dimension (not checked)
   * @param nVoids  number of finite voids
   * @param flags  flags that indicate operation (does not check values)
   */
  protected SimpleSelection(IModel model, IGeomSequence geomSequence, String tag, int sdim, int nVoids, int flags) {
    
    // Sets model and marks the selection global; the flag is overwritten below only when flags is
    // a dimension or a sequence is given.
    this(model);
      
    this.geomSequence = geomSequence;
    this.geomTag = tag;
    this.sdim = sdim;
    this.nVoids = nVoids; 
   
    // Flags outside 0..3 with a null sequence leave the global marker from this(model) in place.
    if (flags >= 0 && flags <= 3)  
    	this.flags = flags;
    else if (geomSequence != null)  
        this.flags = undefined | setGeometry;

    // Called with the raw flags argument even when it is not a dimension.
    this.entityOffset = -SelectionModelUtil.getMinEntityIndex(sdim, nVoids, flags);
    entityBits = new BitSet(64);
  }

  
  /**
   * Apply filters and access methods to get data from Selection.
   * Otherwise, save selection data of Selection to this object.
   *
   * @param selection  the Selection object (does not check null)
   */
  public SimpleSelection(Selection selection) {
    this(selection, true, false);
  }

  /**
   * Apply filters and access methods to get data from Selection.
   * Otherwise, save selection data of Selection to this object.
   *
   * @param selection  the Selection object (does not check null)
   */
  protected SimpleSelection(Selection selection, boolean applyFilter, boolean asDimProduct) {
    // throw exception if simpleSelection instance is not suitable as asDimProduct
    if (!asDimProduct && SelectionModelUtil.isExtraDimProductSelection(selection))  {
      // Extra-dimension product selections are only accepted when the caller explicitly asks for
      // that use.
      throw new RuntimeException("Do not use the SimpleSelection as an extra dimension");
    }
      
    this.model = selection.getModel();
    if (selection.isGlobal()) {
      // A global selection keeps no geometry or entity data.
      this.flags = undefined | setGlobal;  // no other data set
      return;
    } else {
        setGeomSequence(this.model, selection.getGeomSequence());
    }

    if (selection.isGeom())  {
      this.flags = undefined | setGeometry;
      return;
    } else if (geomTag == null) {
      // Neither global nor geometry but without a geometry sequence: flags stays undefined and
      // entityBits stays null.
      return;
    }
    // Multi-level inputs are stored on their highest dimension; the lower levels follow through
    // the inherit flag set below.
    int dim = ArrayUtil.max(selection.dimension());
    this.flags = dim; // this is a geometric entity selection
    this.entityOffset = -SelectionModelUtil.getMinEntityIndex(getSDim(), getNVoids(), getEntityDim());
    this.entityBits = new BitSet(64);
    // we use selection.interior always if any interior defined
    int[] interiorEnts = null;
    // The assignment inside the condition only runs when isIncludeMeshInterior() is false, so
    // interiorEnts is still null in the other case and is fetched below.
    if (selection.isIncludeMeshInterior() || ((interiorEnts = selection.interiorEntities(getEntityDim()+1)).length > 0)) {
      // non-empty interior implies we must and do include interior
      setIncludeMeshInterior(true);
      if (interiorEnts == null) {
        interiorEnts = selection.interiorEntities(getEntityDim()+1);
      }
      // In mesh-interior mode the stored bits are the interior entities of dimension
      // getEntityDim()+1, not entities of the selection dimension.
      this.set(interiorEnts);
    } else {
      if (applyFilter) {
        this.set(selection.entities(getEntityDim()));
      } else {
        this.set(selection.unfilteredEntities(getEntityDim()));
      }

      // Inheriting
      this.inherit(selection.isInheriting());
    }
  }

  /**
   * Get the selection type of this selection object.
   *
   * @return  the {@link SEL_TYPES} object for the object
   */
  @Override
  public SEL_TYPES getSelType()  {  
    SEL_TYPES tp = SEL_TYPES.GEOM;
    // Global is tested before geometry; a flag word with both markers reports GLOBAL.
    if (isGlobal()) tp = SEL_TYPES.GLOBAL;
    else if (isGeom())  tp = SEL_TYPES.GEOM;
    else if (isIncludeMeshInterior()) {
      tp = SEL_TYPES.GEOMDIMTYPE;   
    } else {
      tp = SEL_TYPES.GEOMDIM;
    }
    return tp;
  }
      
  /**
   * Get a list of the type labels used for the interior entities (if any).
   *
   * @return  a list with the single type "meshinterior", or an empty list.
   */
  @Override
  public List<HL_TYPES> getTypeList()  {  
    if (isIncludeMeshInterior()) return Arrays.asList( HL_TYPES.MESHINTERIOR );
    else return Collections.emptyList();
  }
  
  /**
   * Method to set geometry tag.
   * Do not use for empty label (do not call with tag equals empty string)
   *
   * @param  model  the Model api instance
   * @param  tag  the geometry tag 
   */
  private void setGeomTag(IModel model, String tag) {
    // A null tag detaches the geometry, but only when a sequence was attached, so an already
    // detached selection is left untouched.
    if (tag == null) {
      if (geomSequence != null)  {
        // if we remove the geometry, we clear everything
        geomSequence = null;
        this.geomTag = null;
        this.sdim = 0;
        this.nVoids = 0;
      }
      return;
    } else if (geomSequence == null || !tag.equals(this.geomTag))  {
      geomSequence = model.geom(tag);
      this.geomTag = tag;
      this.sdim = geomSequence.getSDim();
      // A zero-dimensional geometry has no voids, so the sequence is not asked for them.
      this.nVoids = (sdim > 0) ? geomSequence.getNFiniteVoids() : 0;
    } 
  }
  
  /**
   * Method to set geometry sequence.
   *
   * @param  model  the Model api instance
   * @param  geomSequence the IGeomSequence instance
   */
  private void setGeomSequence(IModel model, IGeomSequence geomSequence) {
    if (geomSequence == null) {
      if (this.geomSequence != null)  {
        // if we remove the geometry, we clear everything
        this.geomSequence = null;
        this.geomTag = null;
        this.sdim = 0;
        this.nVoids = 0;
      }
      return;
    } else if (this.geomSequence == null || !geomSequence.tag().equals(this.geomTag))  {
      this.geomSequence = geomSequence;
      this.geomTag = geomSequence.tag();
      this.sdim = this.geomSequence.getSDim();
      this.nVoids = (sdim > 0) ? this.geomSequence.getNFiniteVoids() : 0;
    } 
  }
  
  /**
   * Set selection to given geometry and return same object
   * 
   * @param  tag  the geometry tag
   */
  @Override
  public SimpleSelection geom(String tag) {
    checkArgument(tag != null && tag.length() > 0);
    // Switching to another geometry drops all old data; staying on the same one keeps the tag and
    // sequence but discards entity bits, since a whole-geometry selection stores none.
    if (!tag.equals(this.geomTag)) {
      clear();
      setGeomTag(model, tag);
    } else {
      entityBits = null;
    }
    flags = undefined | setGeometry;
    return this;
  }

  /**
   * Simple geometry tag method to set selection on a given dimension.
   * 
   * @param  tag  the geometry tag
   * @param  dim  the entity dimension
   */
  @Override
  public SimpleSelection geom(String tag, int dim) {
    checkArgument(tag != null && tag.length() > 0);
    checkArgument(dim >= 0 && dim <= 3);
    // Entity bits are always reset below, even when the tag is unchanged, because the offset
    // depends on the new dimension.
    if (!tag.equals(this.geomTag)) {
      clear();
      setGeomTag(model, tag);
    }
    flags = dim;
    if (entityBits == null) {
      entityBits = new BitSet(64);
    } else {
      entityBits.clear();
    }
    // Recomputed for the requested dimension, because only the top dimension holds voids with
    // negative indices.
    entityOffset = -SelectionModelUtil.getMinEntityIndex(getSDim(), getNVoids(), dim);
    return this;
  }

  private void checkArgument(boolean test) {
    if (!test) {
      throw new RuntimeException("Assertion when creating a SimpleSelection");
    }
  }
  
  /**  
   * Set the geometric dimension.
   * Throws an exception if no geometry tag is set.
   * @param  dim  the requested dimension
   */
  @Override
  public SimpleSelection geom(int dim) {
    // Needs a geometry already assigned; the tag is reused, so the sequence is kept.
    checkArgument(geomTag != null);
    return geom(geomTag, dim);
  }

  /**  
   * Query the geometric dimensions (possibly multiple).
   *
   * @return  the array of dimensions
   */
  @Override  
  public int[] dimension() {
    if (isGeom()) {
      // A geometry selection covers every level 0..sdim, for example sdim 3 gives {0, 1, 2, 3}.
      return ArrayUtil.range(0, 1, getSDim());
    } else if (flags < 0) {
      return new int[0];
    } else if (!isInheriting()) {
      return new int[] { getEntityDim() };
    } else {
      // Inheriting selections also cover every lower level, for example a boundary selection in 3D
      // reports {0, 1, 2}.
      return ArrayUtil.range(0, 1, getEntityDim());
    }
  }

  /**  
   * Canonical version of getDim. Return selection dimension value if simple
   * geometric entity set, throw exception otherwise.
   *
   * @return  the geometric dimension
   */
  private int getEntityDim() {
    if (flags < 0) {
      throw new RuntimeException("This is not a selection that returns single geometric entity levels");
    } else {
      // Masking strips the inherit and mesh-interior markers from the stored dimension.
      return this.flags & domainMask;
    }
  }

  /**  
   * Query the geometric dimension.
   *
   * @return  the geometric dimension, or -1 if not a simple entity selection
   * (global, geometry or undefined)
   */
  @Override
  public int getDim() {
    if (flags < 0) { // not a simple selection
      return -1;
    } else {
      return getEntityDim();
    }
  }

  /**
   * Return the spatial dimension.
   * 
   * @return   spatial dimension (or 0 if no sequence is assigned)
   */
  protected int getSDim() {
      return this.sdim; 
  }

  /**
   * Return number of finite voids.
   * 
   * @return   number of finite voids (or 0 if no sequence is assigned)
   */
  protected int getNVoids() {
      return this.nVoids; 
  }
  
  /**
   * Return the number of entities of each dimension
   * 
   * @return   an array of number of entities, length == sdim+1
   */
  private int [] getEntityCounts() {
    // Requires an attached geometry sequence; index d holds the entity count of dimension d.
    return getGeomSequence().getNEntities();
  }

  /**
   * Directly set internal entity data.
   * NOTE: this method forces data in, does not do anything to filter or map.
   *
   * @param entities  the list with the entities
   * @return  a reference to this Selection (not cloned)
   */
  @Override
  public SimpleSelection set(int... entities) {

    // Requires entityBits to exist, which holds only once an entity dimension is set; indices
    // below the minimum give a negative bit index and make BitSet throw.
    this.entityBits.clear();
    for (int entity : entities) {
        this.entityBits.set(entity + entityOffset);
    }
    
    return this;
  }

  /**
   * Clear all entity data and reset defaults.
   */
  @Override
  public void clear() {
    geomSequence = null;
    geomTag = null;
    sdim = 0;
    nVoids = 0;
    flags = undefined;
    entityBits = null;
    entityOffset = 0;
  }

  /**
   * Get a clone of this selection.
   *
   * @return  a clone of this selection (not a selection chain)
   */
  @Override
  public SimpleSelection copySelection() {
    return copyStateTo( new SimpleSelection() );
  }

  /**
    * Copies this SimpleSelection current state into the argument SimpleSelection.
    * 
    * @return argument SimpleSelection after state copy from "this".
    * NOTE: does not clone the current Geom Sequence object!
    */

  protected SimpleSelection copyStateTo(SimpleSelection simpleSelForCopy) {
    
      // The sequence is shared, not cloned; only the bitset gets its own copy, so changes to the
      // copy's entities never reach this object.
      simpleSelForCopy.geomSequence = this.geomSequence;
      simpleSelForCopy.geomTag = this.geomTag;
      simpleSelForCopy.sdim = this.sdim;
      simpleSelForCopy.nVoids = this.nVoids;
      
      simpleSelForCopy.model = this.model;
      simpleSelForCopy.flags = this.flags;

      simpleSelForCopy.entityOffset = this.entityOffset;
      if (this.entityBits != null)
          simpleSelForCopy.entityBits = (BitSet) this.entityBits.clone();

      return simpleSelForCopy;
  }

  /**
   * Get all array of entities on this dimension (unraveling selections
   * represented by higher levels if necessary).
   *
   * @param   meshdim  the selection must be defined on this level
   *                   of geometric entities, if not it must be defined on a
   *                   higher level so that unravelling to meshdim is possible
   * @return  the list with all entities (empty array if applied
   *          to a selection with undefined dimension)
   */
  @Override
  public int[] entities(int meshdim) {
    if (isGeom()) {
      // Entities of a geometry selection are numbered 1..count on the requested level.
      return ArrayUtil.range(1, 1, getEntityCounts()[meshdim]);
    } else if (flags < 0) {
      return new int[0];
    } else {
      int geomdim = getEntityDim();
      int[] entList = bitsToEntities(entityBits, entityOffset);
      if (meshdim == geomdim) {
        return entList;
      } else {
        // Unravels to a lower level only when inheriting; otherwise entityBitsAt returns an empty
        // set and the result is empty.
        BitSet subSet = entityBitsAt(meshdim, entList);
        // The lower level has its own minimum index, so its bits are read with its own offset.
        int thisEntityOffset = - SelectionModelUtil.getMinEntityIndex(getSDim(), getNVoids(), meshdim);
        int[] entListLower = bitsToEntities(subSet, thisEntityOffset);
        return entListLower;
      }
    }
  }

  /**  
   * Query the geometry tag.
   *
   * @return  the geometry tag (can be null)
   */  
  @Override  
  public String geom() {
    return this.geomTag;
  }

  /**  
   * Set and return global Selection
   *
   * @return  Selection set to global
   */
  @Override  
  public SimpleSelection global() {
    clear();
    flags = undefined | setGlobal;
    return this;
  }

  /**  
   * Set inheritance flag.
   *
   * @param  inh  value of inherit
   */
  @Override
  public SimpleSelection inherit(boolean inh) {
    if (inh) {
      flags |= setInherit;
    } else {
      // Clears only the inherit bit and keeps the sign bit, so global or geometry markers survive.
      flags &= clearInherit;
    }
    return this;
  }
  
  /**  
   * Set mesh interior flag.
   *
   * @param  meshInt  value of setMeshInterior
   */
  public void setIncludeMeshInterior(boolean meshInt) {
    if (meshInt) {
      flags |= setMeshInterior;
    } else {
      flags &= clearMeshInterior;
    }
  }

  /**
   * Copy with every field reset, used as the empty result of a set operation.
   */
  protected Selection copyCleared() {
    Selection result = copySelection();
    result.clear();
    return result;
  }

  protected Selection copyGeomDim() {
    Selection result = copySelection();
    // Resets to the same geometry and dimension with empty entities, then restores the inherit
    // flag that geom(tag, dim) would drop.
    result.geom(geom(), getDim());
    result.inherit(isInheriting());
    return result;
  }

  /**
   * Do union of this selection and input and return result.
   *
   * @param  selection  the selection to be added to a clone of this one
   * @return  the result (with compatible selection)
   */
  @Override  
  public SimpleSelection union(Selection selection) {

    // Returns a result directly for trivial cases (empty, global or equal inputs), otherwise null,
    // which falls through to the bitwise union.
    Selection result = SelectionModelUtil.unionCheckOrThrow(this, selection, toSimpleSelection);

    if (result != null) {
      return  (SimpleSelection) result;
    }
    // if code still here, general case
    return  copySelection().unionInPlace(selection);
  }
      
  /**
   * Unlike union, this never throws on incompatible operands: pairs that cannot be merged are
   * returned side by side, so the list holds one or more selections.
   */
  public final List<SimpleSelection> genericUnion(Selection that) {
      List<SimpleSelection> result = new ArrayList<>(3);

      // Pairs that span several dimensions are split per dimension and pushed back, so the loop
      // ends once every pair is single-level or resolved directly.
      final Stack<SimpleSelection[]> pendingStack = new Stack<>();
      pendingStack.push(new SimpleSelection[] { this, SelectionModelUtil.getSimpleSelection(that) });

      while (!pendingStack.isEmpty()) {
          SimpleSelection[] popped = pendingStack.pop();
          SimpleSelection a = popped[0];
          SimpleSelection b = popped[1];

          boolean isGlobal = a.isGlobal() || b.isGlobal();
          // Interior and non-interior selections store different entity levels and are kept as
          // separate results.
          if (!isGlobal && a.isIncludeMeshInterior() != b.isIncludeMeshInterior()) {
              // FIXME: remove this restriction and unify explicitly the meshInterior
              result.add(a);
              result.add(b);
              continue;
          }

          // Only reached when neither side is global, so geom() may be compared; a null tag on a
          // here would throw.
          boolean isCompatibleGeom = isGlobal || a.geom().equals(b.geom());
          if (!isCompatibleGeom) {
              result.add(a);
              result.add(b);
              continue;
          }

          boolean isCompatibleDim = SelectionModelUtil.compatibleXd(a, b);
          if (!isCompatibleDim) {
              result.add(a);
              result.add(b);
              continue;
          }

          /*
           * no need to do deeper try-catch here because geoms and
           * compoundness have already been checked, and dims are
           * compatible at this point.
           */
          Optional<SimpleSelection> optional = Optional.ofNullable((SimpleSelection) SelectionModelUtil.unionCheckOrThrow(a, b, toSimpleSelection));

          if (optional.isPresent()) {
              // Results that the helper left as undefined are dropped, not added as empty entries.
              optional.filter(s -> (s.flags != undefined)).ifPresent(s -> result.add(s));
          } else {
              a.applySetOperation(result, pendingStack, b, Operation.union);
          }
      }

      return result;

  }



  /**
   * Do geometry intersection of this selection and input and return result.
   *
   * @param  selection  the selection to be intersected
   * @return  the result (with compatible selection)
   */
  @Override
  public SimpleSelection intersection(Selection selection) {
    SimpleSelection result = null;
    result = (SimpleSelection) SelectionModelUtil.intersectionCheckOrThrow(this, selection,
        () -> { return copyWithDim(); }, toSimpleSelection);

    if (result != null) {
      return result;
    }
    // if code still here, general case
    return  copySelection().intersectInPlace(selection);
  }
   
   /**
    * Code for backing up {@link SimpleSelection#intersection(Selection)}.
    */
   public final List<SimpleSelection> genericIntersection(Selection that) {

       ArrayList<SimpleSelection> result = new ArrayList<>(3);

       final Stack<SimpleSelection[]> pendingStack = new Stack<>();
       pendingStack.push(new SimpleSelection[] { this, SelectionModelUtil.getSimpleSelection(that) });

       while (!pendingStack.isEmpty()) {
           SimpleSelection[] popped = pendingStack.pop();
           SimpleSelection a = popped[0];
           SimpleSelection b = popped[1];

           // The empty-result factory is copyCleared on this, the original operand, not on a.
           Optional<SimpleSelection> optional = Optional
                   .ofNullable((SimpleSelection) SelectionModelUtil.intersectionCheckOrThrow(a, b, () -> {
                       return copyCleared();
                   }, toSimpleSelection));

           if (optional.isPresent()) {
               optional.filter(s -> (s.flags != undefined)).ifPresent(s -> result.add(s));
           } else {
               a.applySetOperation(result, pendingStack, b, Operation.intersection);
           }
       }
       return result;

   }

  /**
   * Create copy and set that to maximum dimension (e.g., create an inherit
   * copy from boundary).
   *
   * @return  a copied result
   */
  protected SimpleSelection copyWithDim() {
    // Whole-geometry selections are widened to their top spatial dimension so they can hold
    // explicit entities.
    if (this.isGeom()) {
      return new SimpleSelection(model, this.geomSequence, this.geomTag, this.getSDim(), this.getNVoids(), this.getSDim());  
    } else {
      return new SimpleSelection(model, this.geomSequence, this.geomTag, this.getSDim(), this.getNVoids(), this.getEntityDim());  
    }
  }

  /**
   * Compute the result from subtracting the input selection from the current
   * one.
   *
   * @param  selection  the selection to take the difference with
   * @return  the result
   */
  @Override  
  public SimpleSelection difference(Selection selection) {

    Selection result = SelectionModelUtil.differenceCheckOrThrow(this, selection,
        () -> { return copyCleared(); },
        () -> { return copyGeomDim(); });

    if (result != null) {
      return (SimpleSelection) result;
    }
    // if code still here, general case
    return copySelection().differenceInPlace(selection);
  }


    public final List<SimpleSelection> genericDifference(Selection that) {

        ArrayList<SimpleSelection> result = new ArrayList<>(3);

        final Stack<SimpleSelection[]> pendingStack = new Stack<>();
        pendingStack.push(new SimpleSelection[] { this, SelectionModelUtil.getSimpleSelection(that) });

        while (!pendingStack.isEmpty()) {
            SimpleSelection[] popped = pendingStack.pop();
            SimpleSelection a = popped[0];
            SimpleSelection b = popped[1];

            Optional<SimpleSelection> optional = Optional
                    .ofNullable((SimpleSelection) SelectionModelUtil.differenceCheckOrThrow(a, b, () -> {
                        return copyCleared();
                    }, () -> {
                        return copyGeomDim();
                    }));

            if (optional.isPresent()) {
                optional.filter(s -> (s.flags != undefined)).ifPresent(s -> result.add(s));
            } else {
                a.applySetOperation(result, pendingStack, b, Operation.difference);
            }
        }
        return result;

    }

    /**
     * With exactly one common level the operation runs directly on bitsets; with several each
     * level is split into its own pair and pushed for later; with none nothing is added.
     */
    protected void applySetOperation(List<SimpleSelection> simpleSelectionsList, Stack<SimpleSelection[]> workingList,
            SimpleSelection that, Operation type) {

        final int[] dims;

        if (type == Operation.intersection) {
            // Intersection only needs the shared levels; union and difference must keep every
            // level either side covers.
            dims = ArrayUtil.intersect(this.dimension(), that.dimension());
        } else {
            dims = ArrayUtil.union(this.dimension(), that.dimension());
        }

        if (dims.length == 1) {
            switch (type) {
            case intersection:
                simpleSelectionsList.add(copySelection().intersectInPlace(that));
                break;
            case union:
                simpleSelectionsList.add(copySelection().unionInPlace(that));
                break;
            case difference:
                // The difference of one level is made non-inheriting, so removed lower entities do
                // not reappear through inheritance.
                simpleSelectionsList.add(copySelection().differenceInPlace(that).inherit(false));
                break;
            default:
                break;
            }
        } else if (dims.length > 0) {
            for (int d : dims) {
                workingList.add(splitOperands(this, that, d));
            }
        }
    }

    /**
     * Create copies of both operands restricted to the given dimension.
     *
     * @param a first operand.
     * @param b second operand.
     * @param dim Split dimension.
     */
    private static SimpleSelection[] splitOperands(SimpleSelection a, SimpleSelection b, int dim) {
        final SimpleSelection[] res = new SimpleSelection[] { a, b };
        for (int i = 0; i < 2; i++) {
            if (dim == res[i].getEntityDim()) {
                // Both copies drop inheritance so each split pair covers exactly one level.
                res[i] = res[i].copySelection().inherit(false);
            } else {
                int[] ents = res[i].entities(dim);
                // Entities are taken before geom(dim), since geom clears the bits and changes the
                // offset.
                res[i] = res[i].copySelection().inherit(false).geom(dim).set(ents);
            }
        }
        return res;
    }

    /**
     * Do union of this selection and input and set and return this.
     *
     * @param  selection the selection to be added
     * @return  the result (with compatible selection object)
     */
    protected SimpleSelection unionInPlace(Selection selection) {

        // A negative dimension means the operands cannot be combined at one level and this is
        // returned unchanged.
        final int dim = SelectionMethod.getUnionDim(this, selection);

        if (dim < 0) { // return this object in unmodified form.
            return this;
        }

        // account for inheritBinary (true result when this false and input true).
        boolean inherit = isInheriting();

        // we have the union computed, or can trivially make it
        this.entityBits = this.entityBitsAt(dim, null);
        this.entityOffset = -SelectionModelUtil.getMinEntityIndex(getSDim(), getNVoids(), dim);
        this.flags = dim;

        BitSet extra = entityBitsOf(selection);
        // Both bitsets now use the same level and offset, so a plain OR combines them.
        this.entityBits.or(extra);
        
        // The result inherits if either operand did.
        this.inherit(inherit || selection.isInheriting());

        return this;

    }

    /**
     * Do intersection of this selection and input and set and return this.
     *
     * @param selection selection to be intersected
     * @return this reference (with compatible selection)
     */
    protected SimpleSelection intersectInPlace(Selection selection) {

        final int dim = commonDim(selection); // compute geometric dimension to use for intersection.
        // Stored before the flags are overwritten with the bare dimension, which clears both
        // markers.
        final boolean inherit = isInheriting(); // keep as we will modify.
        final boolean meshInterior = isIncludeMeshInterior(); // keep as we will modify.

        // we have the intersection computed, or can trivially make it.
        entityBits = entityBitsAt(dim, null);
        entityOffset = -SelectionModelUtil.getMinEntityIndex(getSDim(), getNVoids(), dim);
        flags = dim;
        // Bits of the other selection are brought to the same level and offset before the AND.
        entityBits.and(entityBitsOf(selection)); // big bitsets

        // The result inherits only if both operands did; the mesh-interior marker comes from this
        // side alone.
        inherit(inherit && selection.isInheriting());
        setIncludeMeshInterior(meshInterior);

        return this;

    }
      
  /**
   * Do difference of this selection with input and return the result.
   *
   * @param selection selection to be subtracted
   * @return the result (with compatible selection)
   * @exception RuntimeException, if mismatch in compared dimensionality
   */
  protected SimpleSelection differenceInPlace(Selection selection)
  {
      // Removing a whole geometry leaves nothing, whatever this selection held.
      if (selection.isGeom()) {
          clear();
          return this;
      }
      SimpleSelection selAtHDim = this;

      if (isGeom()) {
          int[] edims = getEntityCounts();
          int lastDim = getSDim();
          // Finds the highest level that has entities, which is where a geometry selection is made
          // explicit.
          for (int i = edims.length - 1; i >= 0; i--) {
              if (edims[i] > 0) {
                  lastDim = i;
                  break;
              }
          }
          // A geometry selection can only lose entities if the subtracted selection includes that
          // highest level.
          if (this.getGeomSequence() == null || !ArrayUtil.contains(selection.dimension(), lastDim)) {
              throw new PhysicsAPIException("Difference_not_supported_when_removing_entities_from_a_global_selection");
          }
          selAtHDim = new SimpleSelection(this.getModel(), this.getGeomSequence(), this.geom(),  
                  this.getSDim(), this.getNVoids(),lastDim).all();
      }

      int [] dim1 = selAtHDim.dimension();
      int [] commonDims = ArrayUtil.intersect(dim1, selection.dimension());
      if (commonDims.length == 0) {
          // Without a shared level nothing is removed and the operand is returned unchanged.
          return selAtHDim; // disjoint dimensions
      } else if (dim1.length != 1) {
          throw new RuntimeException("Can only take the difference of selections with a single space dimension.");
      }
      
      // Brings the bits to the selection level, which is a no-op here since the level equals the
      // current dimension.
      selAtHDim.entityBits = selAtHDim.entityBitsAt(selAtHDim.getEntityDim(), null);// extract all the entities of the input selection
      selAtHDim.entityOffset = -SelectionModelUtil.getMinEntityIndex(getSDim(), getNVoids(), selAtHDim.getEntityDim());
      
      BitSet extra = selAtHDim.entityBitsOf(selection);
      selAtHDim.entityBits.andNot(extra);
      return selAtHDim;
  }

  /**
   * Query selection is empty.
   *
   * @return  true if empty selection
   */
  @Override  
  public boolean inputIsEmpty() {
    return isEmpty();
  }

  /**
   * Query selection is empty.
   *
   * @return  true if empty selection
   */
  @Override
  public boolean isEmpty() {
    if (isGlobal() || isGeom()) {
      return false;
    } else if ((flags >= 0) && (flags < 0 || !this.entityBits.isEmpty())) {
      return false;
    }
    return true;
  }

  /**
   * Query selection is geometry.
   *
   * @return  true if true
   */
  @Override
  public boolean isGeom() {
    if ((this.flags & setGeometry) != 0) {
      return true;
    } 
    return false;
  }

  /**
   * Query selection is global.
   *
   * @return  true if true
   */
  @Override
  public boolean isGlobal() {
    if ((this.flags & setGlobal) != 0) {
      return true;
    }
    return false;
  }

  /**
   * Query selection inherits.
   *
   * @return  true if true
   */
  @Override
  public boolean isInheriting() {
    if ((this.flags & setInherit) != 0) {
      return true;
    }
    return false;
  }

  /**
   * Query selection includes mesh interior.
   *
   * @return  true if true
   */
   @Override
  public boolean isIncludeMeshInterior() {
    if ((this.flags & setMeshInterior) != 0) {
      return true;
    }
    return false;
  }

  /**
   * Explicitly remove entities from this selection.
   *
   * @param  entities variable list of ints
   */
  @Override
  public SimpleSelection remove(int... entities) {
      for (int entity : entities) {
          this.entityBits.clear(entity + entityOffset);
      }
      return this;
  }

  /**
   * Query the selection model (if any).
   *
   * @return  reference to the model
   */
   @Override
   public Model getModel() {
     // Only the concrete Model is returned; other IModel implementations give null.
     return (Model) (model instanceof Model ? model : null);
  }
    
  /**
   * Provide concise text describing current selection object.
   * Uses {@link BuilderUtil2#appendSelection(StringBuilder, BuilderUtil2.SelectionInfo)}
   * to construct a text string based on a {@link BuilderUtil2.SelectionInfo} implementation.
   *
   * @return  a descriptive string
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    IGeomSequence g = getGeomSequence();
    if (isGlobal()) {
      sb.append(FlLocale.getString("Global"));
    } else if (isGeom()) {
      sb.append(FlLocale.getString("Geometry")).append(' ').append(g.tag());
    } else if (this.flags == undefined) {
      sb.append(FlLocale.getString("Undefined"));
    } else if (g instanceof GeomSequence && ((GeomSequence) g).isParticle()) {
      sb.append("Particles");
    } else if (g instanceof GeomSequence && ((GeomSequence) g).isRay()) {  
      sb.append("Rays");
    } else {
      BuilderUtil2.appendSelection(sb, new BuilderUtil2.SelectionInfo() {
        @Override
        public boolean includesMeshInterior() {
          return isIncludeMeshInterior();
        }
        @Override
        public int spaceDim() {
          // Without a geometry the description falls back to three spatial dimensions.
          return g != null ? getSDim() : 3;
        }
        @Override
        public int entityCount() {
          return entityBits.cardinality();
        }
        @Override
        public int [] getEntities(int edim) {
          return entities(edim);
        }
        @Override
        public int entityDim() {
          return getEntityDim();
        }
      });

      if (isInheriting()) {
        sb.append(" (").append(FlLocale.getString("Inherit").toLowerCase()).append(')');
      }
    }
    return sb.toString();
  }

  /**
   * Explicitly add entities to this selection.
   *
   * @param  entities variable list of ints
   */
  @Override
  public SimpleSelection add(int... entities) {
      for (int entity : entities) {
          entityBits.set(entity + entityOffset);
      }
      return this;
  }

  /**
   * Returns the entities that are defined on the interior of entities of
   * the selection dimension, if this selection includes the mesh interior.
   *
   * @param meshdim  must be one more than the selection dimension
   * @return the ordered list of interior entities, or an empty array
   */
  @Override
  public int[] interiorEntities(int meshdim) {
      // Interior entities live one level above the stored selection dimension; other levels yield
      // an empty array.
      if (isIncludeMeshInterior() && meshdim == getEntityDim() + 1) {
          return bitsToEntities(entityBits, entityOffset);
      }
      return new int[0];
  }

  /**
   * Make a complete selection of all geometric entities at current dimension.
   *
   * @return this selection object
   */
  @Override
  public SimpleSelection all() {
    int [] edims = getEntityCounts();

    // Only plain entity selections (flags 0..3) are filled; marked or undefined ones are left
    // untouched.
    if (this.flags >= 0 && this.flags < edims.length)  {
      if (edims[this.flags] > 0)
    	  //set on edims[flags] ents
          this.entityBits.set(1+entityOffset, edims[this.flags] + entityOffset + 1);   
    }
    return this;
  }

  @Override
  public Selection allVoids() {
      if (getSDim() == getEntityDim()) {
          // Sets bits 0..entityOffset-1, which are the negative (void) indices on the spatial
          // dimension.
          this.entityBits.set(0, entityOffset);
      } else {
          throw new RuntimeException("Can only set all voids on the spatial dimension");
      }
      return this;
  }

  /**
   * Optionally enable or disable selection cache.
   *
   * @param  useIt  turns on or off caching of assembly selection
   * @return  this  selection
   */
  @Override
  public SimpleSelection useSelectionCache(boolean useIt) {
    // The request is ignored.
    return this;
  }
  
  /**
   * Get the geom sequence.
   *
   * @return the IGeomSequence 
   */
  @Override
  public IGeomSequence getGeomSequence() {
    return this.geomSequence; 
  }

  @Override
  public void setSelectionFilter(ISelectionFilter newFilter) {
     // Null and the no-op filter are ignored, so a filter already set is kept.
     if (newFilter == null || newFilter instanceof NoSelectionSelectionFilter)  
       return;
     else 
       super.setSelectionFilter(newFilter);
  }
    
  @Override
  public int hashCode() {
    // XOR of fields that equals also compares, so equal selections hash alike.
    return (entityBits == null ? 0 : entityBits.hashCode()) ^ entityOffset ^ flags;
  }

  @Override
  public boolean equals(Object obj)  {
    if (obj instanceof SimpleSelection) {
        final SimpleSelection simpleS = (SimpleSelection) obj;
        if (isEquals(simpleS)) {
          // extra-dimension product selections are never equal
          if (!SelectionModelUtil.isExtraDimProductSelection(simpleS))
             return true; 
        }
    }
    return false;
  }
  
  public boolean isEquals(Selection sel) {
      if (sel instanceof SimpleSelection) {
          final SimpleSelection that = (SimpleSelection) sel;
          boolean eqmod = (this.model == null ? that.model == null : this.model == that.model);
          boolean eqseq = (this.geomSequence == null ? that.geomSequence == null : this.geomSequence == that.geomSequence);
          // Sequences from different models still count as equal when their dimension, void and
          // entity counts all match.
          if (!eqmod && !eqseq && this.geomSequence != null && that.geomSequence != null) {
            eqseq = (this.sdim == that.sdim) && (this.nVoids == that.nVoids) && Arrays.equals(this.geomSequence.getNEntities(), that.geomSequence.getNEntities());
          }
          if (eqseq && this.flags == that.flags && this.entityOffset == that.entityOffset) {
             return (this.entityBits == null ? (that.entityBits == null) : this.entityBits.equals(that.entityBits));
          } 
      }
      return false;
  }

  /**
   * Check selection contains one entity.
   *
   * @param  id0     the entity
   * @return  true if one specified entity is in selection, false otherwise
   */  
  public boolean containsEntities(int id0) {
    // Indices below the minimum have no bit; testing first avoids a negative BitSet index, which
    // throws.
    if (id0 < -entityOffset) {
      return false;
    }
    return this.entityBits.get(id0+entityOffset);
  }
  
  /**
   * Check selection contains two entities.
   *
   * @param  id0     the entity
   * @param id1      the 2nd entity
   * @return  true if both specified entity are in selection, false otherwise
   */
  public boolean containsEntities(int id0, int id1) {
    if (id0 < -entityOffset) {
      return false;
    }
    if (this.entityBits.get(id0+entityOffset))  {
      if (id1 >= -entityOffset) return this.entityBits.get(id1+entityOffset);
    } 
    return false;
  }

  /**
   * Check selection contains all the entities specified.
   * Returns on the first entity that is not present.
   *
   * @param  entities  entitites to check
   * @return  true if all specified entities are in selection
   */  
   public boolean containsEntities(int... entities) {
     for (int ient : entities)  {
       if (ient < -entityOffset || !this.entityBits.get(ient+entityOffset)) {
         return false;
       }
     }
     return true;
   }

  /**
   * Returns a bitset with bits set for targetLevel inherited
   * according to inheritValue for this selection.
   *
   * @param targetLevel the entity dimension of the result.
   * @param entList the entities at selection (may be passed in)
   * @return bitset for the target level
   */
    private BitSet entityBitsAt(int targetLevel, int[] entList) {
        final int selectionDim = getEntityDim();
        if (targetLevel == selectionDim) {
            // Returns the live bitset, not a copy; callers that assign it back share it, so
            // mutations affect this selection.
            return entityBits; // assume this selection set no need to copy and modify bits...
        } else if (isInheriting() && targetLevel < selectionDim) {
            // offset newly required to offset the output bitset.
            final int targetOffset = -SelectionModelUtil.getMinEntityIndex(getSDim(), getNVoids(), targetLevel);             
            // Sized for every target-level index, for example 6 edges with offset 0 give 7 bits
            // for indices 0..6.
            BitSet result = new BitSet(getEntityCounts()[targetLevel] + 1 + targetOffset);
            if (entList == null) {
                entList = bitsToEntities(entityBits, entityOffset); // get the entities (we need ints for the tables)
            }
            GeomAdj adj = getGeomSequence().getGeomAdj();
            int[][] down = adj.getAdjacency(selectionDim, targetLevel);
            int downOffset = adj.getOffset(selectionDim);

            for (int entity : entList) {
                // The adjacency table is indexed from its own offset, distinct from entityOffset.
                int[] adjEnts = down[entity + downOffset];
                for (int adjEnt : adjEnts) {
                    result.set(adjEnt + targetOffset);
                }
            }
            return result; // a new bitset as already tailored for contents.
        } else {
            // A non-inheriting selection, or a target above its level, contributes nothing at that
            // level.
            return new BitSet(64); // a new empty bitset
        }
    }

  
  private int commonDim(Selection selection) {
    int[] commonLevelInOut = ArrayUtil.intersect(dimension(), selection.dimension());
    if (commonLevelInOut.length == 0) {
      // Without a shared level the lower of the two dimensions is used, which then yields empty
      // bits unless inheritance reaches it.
      return (selection instanceof SimpleSelection) ? Math.min(getEntityDim(), ((SimpleSelection) selection).getEntityDim()) : 
    	                                              Math.min(getEntityDim(), ArrayUtil.max(selection.dimension()));
    } else if (commonLevelInOut.length > 1) {
      throw new RuntimeException("Can only take the intersection of selections with a single space dimension.");
    } else {
      return commonLevelInOut[0];
    }
  }

  /**
   * Return bitset representation of the other selection at this level.
   *
   * @param selection the selection to return a bitset representation of
   */
  private BitSet entityBitsOf(Selection selection) {
      // The fast path needs matching offsets, meaning the same bit numbering; otherwise the
      // entities are re-encoded one by one.
      if (selection instanceof SimpleSelection && (entityOffset == ((SimpleSelection) selection).entityOffset)) {
          return ((SimpleSelection) selection).entityBitsAt(getEntityDim(), null);
      } // Last resort, catch all but geometry situation
      final BitSet result = new BitSet(64);
      for (int entity : selection.entities(getEntityDim())) {
          result.set(entity + entityOffset);
      }
      return result;
  }
  
  /**
   * Return contents of a bitset as an array of indices
   * 
   * @param   singleBitSet
   * @param   offset     offset of index zero
   */
  private static int[] bitsToEntities(BitSet singleBitSet, int offset) {
    int[] entList = new int[singleBitSet.cardinality()];
    int count=0;
    // Walks set bits in ascending order, so the entities come out sorted.
    for (int entity = singleBitSet.nextSetBit(0); entity >= 0; entity = singleBitSet.nextSetBit(entity+1)) {
       entList[count++] = entity - offset;
    }
    return entList;
  }

  /**
   * Processes all entity changes associated with a single update operation.
   *
   * @param assocVector  vector that describes changes to geometric entities
   */
  public void assocUpdate(AssocUpdate assocVector) {
      // Updates for other sequences are ignored; identity, not tag, decides.
      if (this.geomSequence != assocVector.sequence) {
          return;
      }
      final int geomDim = getDim();
      if (geomDim < 0) {
          return; // global or geometry...
      }
      final int[] vecToEnt = assocVector.entityMap[geomDim];
      // Only the top level carries voids, so its map is shifted by the new void count.
      final int voidOffset = ((geomDim == assocVector.entityMap.length - 1) ? assocVector.nFiniteVoidsNew : 0);
      final int maxEnt = assocVector.numEntNew[geomDim];

      final int newOffset = -SelectionModelUtil.getMinEntityIndex(assocVector.sequence, geomDim);
      if (!entityBits.isEmpty()) {
          BitSet newSelectionSet = new BitSet(newOffset + maxEnt + 1);
          int entIndex = -newOffset; // minimum entity index
          // Each new entity looks up its old index and keeps its bit when that old entity was
          // selected.
          for (int newEnt = entIndex; newEnt <= maxEnt; newEnt++) {
              int oldEnt = vecToEnt[newEnt + voidOffset]; // index in selSet
              int bitIndex = oldEnt + entityOffset;
              if (bitIndex >= 0 && entityBits.get(bitIndex)
                      && (newEnt >= entIndex || oldEnt <= 0)) {
                  newSelectionSet.set(newEnt + newOffset);
              }
          }
          this.entityBits = newSelectionSet;
      }
      // Offset and void count are updated even for empty selections so later adds use the new
      // numbering.
      this.nVoids = assocVector.nFiniteVoidsNew;
      this.entityOffset = newOffset;
  }
  
  /**
   * Find first index that has something set at or after startIndex.
   * 
   * @param  startIndex index where search commences (Integer.MIN_VALUE for the start)
   * @return int index of next geom ent, or Integer.MIN_VALUE if none
   */
  public int findNextEntity(int startIndex) {
    checkArgument(entityBits != null);
    // MIN_VALUE means start from the first bit; adding the offset to it could overflow.
    if (startIndex > Integer.MIN_VALUE) {
      startIndex += entityOffset;
    } else {
      startIndex = 0;
    }
    int nextBit = entityBits.nextSetBit(startIndex);
    // MIN_VALUE is returned when nothing is left, since real entity indices may be negative.
    return (nextBit < 0) ? Integer.MIN_VALUE : nextBit - entityOffset;
  }
  
  /**
   * Get an empty selection instance.
   *
   * @return new empty instance with same association to model but not
   * attached to any geometry sequence.
   */
  @Override
  public SimpleSelection newInstance() {
      final SimpleSelection result = new SimpleSelection();
      result.model = model;
      return result;
  }

  /**
   * Get an empty copy of this selection.
   *
   * @return a new instance if no entity data is set, otherwise a copy with
   * empty contents.
   */
  public SimpleSelection getEmptyCopy() {
      if (entityBits == null) {
          return newInstance();
      }
      final SimpleSelection result = copySelection();
      // The copy owns a cloned bitset, so clearing it leaves this selection intact.
      result.entityBits.clear();
      return result;
  }

  /**
   * Returns the selection navigated "downward" to the dimension given.
   *
   * @param  dimension  the target dimension
   * @param  types      the type labels
   * @return  the selection object having new dimension (the geometry is kept)
   */

  public SimpleSelection toLowerDimension(int dimension, String... types) {
    if ((entityBits == null) || (geomSequence == null)) {
      throw new UnsupportedOperationException("Only supported for selections on entity dimensions");
    } 
    List<HL_TYPES> gt  = Arrays.stream(types).map(s -> HL_TYPES.get(s)).collect(Collectors.toList());
    // Passes the minimum entity index with the raw bits, so the helper can map bit positions back
    // to entities.
    CsBitSet gCsBitSet = new CsBitSet(-entityOffset, entityBits);
    SimpleSelection sel = new SimpleSelection(geomSequence, dimension);
    sel.set(GeomSequenceUtil.hDimToDim(gCsBitSet, geomSequence, dimension, getEntityDim(), gt).toIntArray());
    return sel;
  }

  /**
   * Returns adjacencies (geometric entities) of dimension dim that are
   * represented at this level.
   *
   * @param dim the level for which adjacent entities shall be returned
   * @param includeSelfIfVolume true only if domains shall be returned for
   * domain selections
   * @return the adjacent selection object 
   */
  public SimpleSelection adjSel(int dim, boolean includeSelfIfVolume) {

      final SimpleSelection result = getEmptyCopy();
      if (geom() == null) {
          return result;
      } else if (isGlobal()) {
          // The empty copy of a global selection has no entity bits and no geometry.
          return result.geom(dim).all();
      }
      final int geomDim = getEntityDim();
      if (geomDim != dim) {
          result.geom(dim);
      }

      GeomAdj adj = getGeomSequence().getGeomAdj();
      int[][] table = adj.getAdjacency(geomDim, dim); 
      int adjOffset = adj.getOffset(geomDim);
      int entity = findNextEntity(Integer.MIN_VALUE);
      while (entity > Integer.MIN_VALUE) {
          for (int adjEnt : table[entity + adjOffset]) {
              // At the same level the selection's own entities are skipped, so only neighbours are
              // added.
              if (geomDim != dim || !containsEntities(adjEnt)) {
                  result.add(adjEnt);
              }
          }
          entity = findNextEntity(entity + 1);
      }
      if (dim == getSDim() && !includeSelfIfVolume) {
          // drop the void entries and entity 0
          result.entityBits.clear(0, result.entityOffset + 1);
      }
      return result;

  }

  /**
   * Static method to cast or clone Selection to SimpleSelection (avoid the need
   * to cast or use raw types of ternary notation directly in code).
   *
   * @param sel input Selection object
   * @return SimpleSelection instance, possibly cloned to give a SimpleSelection
   */
  public static SimpleSelection getSimpleSelectionInstance(Selection sel) {
    return (sel instanceof SimpleSelection) ? (SimpleSelection) sel
                                            : new SimpleSelection(sel);
  }

    /*
     * Set operations handled by the generic algorithm (union, intersection,
     * difference).
     */
    enum Operation {
        intersection, union, difference
    }

}
