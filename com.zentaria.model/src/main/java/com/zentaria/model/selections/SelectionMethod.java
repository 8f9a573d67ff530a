/*
 * Edits and queries one geometric selection: it switches the selection among its types (none,
 * global, whole geometry, geometry with dimension, geometry with input dimension and output
 * types), changes its entity bit set, and computes entity arrays for any dimension. Each editing
 * call follows one order: check the lock and filter, record the selection string key, call
 * beginEdit to drop cached arrays, reset or change the ISelectionInternal state, compare keys with
 * checkTouched, then repeat the change on same-tagged selections in save-point lists. A static
 * flag stops those repeated calls from propagating again. Copy, duplicate, reset and set-operation
 * methods build other selections from this state.
 */
package com.zentaria.model.selections;

import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.data.SelectionOutOfBoundsException;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.AssocUpdate;
import com.zentaria.model.dbimodel.CopiedPrimitiveObject;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.GeomSequenceWrapper;
import com.zentaria.model.dbimodel.HL_TYPES;
import com.zentaria.model.dbimodel.MeshFeature;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.MultiphysicsContributor;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SEL_TYPES;
import com.zentaria.model.dbimodel.SavePointData;
import com.zentaria.model.dbimodel.SavePointGeom;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.method.SelectionSynchMethod;
import com.zentaria.model.method.internal.IAddToSPGInternal;
import com.zentaria.model.method.internal.ISelectionInternal;
import com.zentaria.model.method.internal.ISelectionSynchInternal;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.util.GeomSequenceUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.SelectionModelUtil;
import com.zentaria.nativeutil.properties.InvalidPropertyValueException;
import com.zentaria.util.classes.CsBitSet;
import com.zentaria.util.classes.GeomAdj;
import com.zentaria.util.exceptions.CsParserException;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.BuilderUtil2;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Supplier;

/**
 * Holds the selection through the inherited field and reads or writes all of its state through
 * getSel. Save-point switches and list lookups are forwarded to synchMethod.
 */
public class SelectionMethod extends AbstractSelectionMethod implements ISelectionSynchInternal {
  /**
   * Shared by every instance. It is true while one selection repeats an edit on its save-point
   * copies, so the nested edit calls on those copies see it and do not propagate back. Each sync
   * method resets it in a finally block.
   */
  protected static boolean synchronizingFlag = false;
  /**
   * Per-instance cache switch. Cached arrays are read or stored only when both this flag and the
   * model's selectionCacheEnabled are true. clearCache sets it to false, so after any edit it
   * stays off until useSelectionCache turns it on again.
   */
  protected boolean cacheEnabled;
  // Cached filtered entity arrays, indexed by the selection cache tag of the filter.
  private int[][] selectionCache;
  
  /**
   * Supplies the lists of save-point selections and the switches that decide whether edits are
   * repeated there; the synchronize and updateSavePointSelection overrides near the end forward to
   * it.
   */
  protected final SelectionSynchMethod synchMethod;
  
  /**
   * The parent is the model entity that owns the selection. paste info, feature kind and
   * save-point tags are all read from it.
   */
  public SelectionMethod(final ISelectionInternal selection, final SelectionSynchMethod synchMethod, final PrimitiveModelEntity parent) {
    super(selection, parent);
    this.synchMethod = synchMethod;
  }
  
  /**
   * Every state read and write in this class goes through this cast of the inherited selection
   * field.
   */
  @Override
  public ISelectionInternal getSel() {
    return (ISelectionInternal)this.selection;
  }
  
  // Initialize the selection if a filter is set.
  
  @Override
  public boolean initializeSelection() {
    // Sets a starting type from the filter's allowed types, and returns false on every path. With
    // several allowed types, GLOBAL is preferred, then GEOM on the first allowed geometry. A list
    // with neither leaves the type unchanged. With exactly one type, that type is configured.
    final ISelectionFilter f = this.getSelectionFilter2();
    if (!(f != null)) {
      return false;
    }
    
    // The finally block switches the bypass off again only when this call returned false, so a
    // bypass already active for an outer caller is left on.
    final boolean byPassUsedNamedSelectionCheck = SelectionModelUtil.byPassUsedNamedSelectionCheck(this.getModel4(), true);
    
    try {
      final ISelectionFilter.SelectionType[] stype = f.getAllowedTypes();
      // Inheritance is set before any geom call because the geom methods save the inherit flag
      // before their reset and restore it afterwards, so the default survives the type change
      // below.
      if ((f.allowInherit() && f.inheritIsDefault()) && ArrayUtil.contains(stype, ISelectionFilter.SelectionType.GEOMDIM)) {
        
        final ISelectionInternal selection = this.getSel();
        selection.inherit(true);
      }
      
      // Check the type specification.
      
      if (!(stype.length == 1)) {
        // The switch below handles only single-type lists; with several types a lone GEOMDIM entry
        // is not applied.
        if (ArrayUtil.contains(stype, ISelectionFilter.SelectionType.GLOBAL)) {
          final ISelectionInternal selection = this.getSel();
          selection.global();
        } else if (ArrayUtil.contains(stype, ISelectionFilter.SelectionType.GEOM)) {
          final String[] allowedGeometries = f.getAllowedGeometries();
          if (allowedGeometries.length > 0) {
            final ISelectionInternal selection = this.getSel();
            selection.geom(allowedGeometries[0]);
          }
        }
        return false;
      }
      
      // The selection type is specified.
      
      switch(stype[0]) {
        case GLOBAL:
          final ISelectionInternal selection3 = this.getSel();
          selection3.global();
          break;
        case GEOM:
          final String[] allowedGeometries1 = f.getAllowedGeometries();
          if (allowedGeometries1.length > 0) {
            final ISelectionInternal selection2 = this.getSel();
            selection2.geom(allowedGeometries1[0]);
          }
          break;
        case GEOMDIM:
          final String[] allowedGeometries2 = f.getAllowedGeometries();
          if (allowedGeometries2.length > 0) {
            final int[] allowedEDims = f.getAllowedEDims();
            if (allowedEDims.length > 0) {
              final ISelectionInternal selection1 = this.getSel();
              final String string = allowedGeometries2[0];
              // The dimension is the highest allowed one, capped by the geometry's space
              // dimension. For example, allowed {1,2} on a 3D geometry gives dimension 2, and
              // allowed {3} on a 2D geometry gives 2.
              final int maxDim = ArrayUtil.max(allowedEDims);
              final GeomSequenceWrapper geomSequence = this.getGeomSequence(allowedGeometries2[0]);
              final int sDim = geomSequence.getWrappedGeomSequence().getSDim();
              selection1.geom(string, Math.min(maxDim, sDim));
            }
          }
          break;
        default:
          break;
      }
      return false;
    } finally {
      // Restores the bypass state whatever initialization throws.
      if (!byPassUsedNamedSelectionCheck) {
        SelectionModelUtil.byPassUsedNamedSelectionCheck(this.getModel4(), false);
      }
    }
  }
  
  /**
   * Unwraps the geometry of getGeom, or returns null when the active selection has no geometry.
   */
  public IGeomSequence getGeomSequence() {
    final GeomSequenceWrapper g = this.getGeom();
    if (g != null) {
      return g.getWrappedGeomSequence();
    }
    return null;
  }
  
  /**
   * The wrapper comes from the active selection, not necessarily this one; when a filter exists it
   * may replace it with a deformed geometry through resolveDeformedGeometry.
   */
  public GeomSequenceWrapper getGeom() {
    final GeomSequenceWrapper act = this.getSel().getActiveSelection().getGeomWrapper();
    if (act != null) {
      final ISelectionFilter f = this.selection.getSelectionFilterGen();
      if (f != null) {
        return f.resolveDeformedGeometry(act);
      }
    }
    return act;
  }
  
  /**
   * Copies this selection's state into outerNewSelection, the duplicate or paste target. The
   * allowed geometry tags come from the target's filter or, without a filter, from every geometry
   * of the target parent's model; the result stays empty when the parent has no model.
   */
  public void createDuplicate(final Selection outerNewSelection) {
    String[] allowedGeoms = new String[0];
    final ISelectionFilter filter = outerNewSelection.getSelectionFilter();
    final SelectionMethod otherMethod = outerNewSelection.selectionMethod();
    if (filter != null) {
      allowedGeoms = filter.getAllowedGeometries();
    } else {
      // No filter, use all geometries of the parent model.
      final ModelEntity parentEntity = (ModelEntity)otherMethod.getParent();
      final ModelNode m = parentEntity.getParentModel();
      if (m != null) {
        allowedGeoms = m.getAllGeom();
      }
    }
    
    String oldGeomTag = null;
    // The target's lock is lifted so the geom and set calls below can run; finally restores it
    // even on the early return.
    final boolean oldlock = outerNewSelection.isLocked();
    if (oldlock) {
      outerNewSelection.setLocked(false);
    }
    
    try {
      // Transfer state from the old selection to the new selection.
      SEL_TYPES _switch = this.getSelType2();
      // NONE and MESHREMAINING return at once, which leaves the target unchanged apart from the
      // restored lock.
      switch(_switch) {
        case NONE:
        case MESHREMAINING:
          return;
        case GLOBAL:
          outerNewSelection.global();
          break;
        case GEOM:
          // Try to find out which input geometry was copied
          oldGeomTag = this.findPastedGeom(allowedGeoms, otherMethod);
          
          // Try to match the geometry tag.
          if (oldGeomTag != null) {
            // When findPastedGeom gives null, no geometry is set and the entity step below is
            // skipped because oldGeomTag stays null.
            outerNewSelection.geom(oldGeomTag);
          }
          break;
        case GEOMDIM:
          // Try to find out which input geometry was copied
          oldGeomTag = this.findPastedGeom(allowedGeoms, otherMethod);
          
          // Try to match the geometry tag.
          if (oldGeomTag != null) {
            // The dimension is adjusted when the pasted geometry has another space dimension; see
            // remapDimension.
            int newGeomDim = this.remapDimension(this.inputDimension(), oldGeomTag, otherMethod);
            outerNewSelection.geom(oldGeomTag, newGeomDim);
          }
          outerNewSelection.inherit(this.isSelInheriting());
          break;
        case GEOMDIMTYPE:
          // Try to find out which input geometry was copied
          oldGeomTag = this.findPastedGeom(allowedGeoms, otherMethod);
          
          // Try to match the geometry tag.
          if (oldGeomTag != null) {
            // The type list is turned into literals because the four-argument geom call takes
            // strings and parses them again.
            final List<HL_TYPES> oldTypes = this.getSel().getTypeList();
            final String[] literals = new String[oldTypes.size()];
            {
              int i = 0;
              while (i < oldTypes.size()) {
                literals[i] = oldTypes.get(i).getLiteral();
                i++;
              }
            }
            
            // hDim is remapped first, and dim only when hDim changed; if dim then stays the same,
            // hDim is put back so the pair keeps its original relation. Example: a 3D selection
            // with hDim 3 and dim 2 pasted onto a 2D geometry gives hDim 2 and dim 1.
            int newHDim = this.remapDimension(this.getSelHDim(), oldGeomTag, otherMethod);
            int newDim = this.getSelDim();
            if (newHDim != this.getSelHDim()) {
              newDim = this.remapDimension(this.getSelDim(), oldGeomTag, otherMethod);
              if (newDim == this.getSelDim()) {
                newHDim = this.getSelHDim();
              }
            }
            outerNewSelection.geom(oldGeomTag, newHDim, newDim, literals);
          }
          outerNewSelection.inherit(this.isSelInheriting());
          break;
        default:
          throw new RuntimeException("Unexcepted selection type");
      }
      
      // Try to match the selection.
      if (oldGeomTag != null) {
        // An all-entities or all-voids state is copied as flags; otherwise the explicit input
        // entities are copied through applyEntities, which maps them into the target's index
        // range.
        boolean setTouched = true;
        if (this.getSel().isAllgeom()) {
          outerNewSelection.all();
          setTouched = false;
        }
        if (this.getSel().isAllvoids()) {
          outerNewSelection.allVoids();
          setTouched = false;
        }
        if (setTouched) {
          final int[] input = this.getSel().inputEntities();
          if (input != null) {
            this.applyEntities(outerNewSelection, input);
          }
        }
      }
    } catch (FlException cse) {
      // A failed transfer is swallowed. With assertions enabled, it is accepted only when this
      // selection's parent is a clipboard copy.
      final PrimitiveModelEntity parent = this.getParent();
      assert (parent != null) && parent.isClipboardCopy() : "Copy selection failed";
    } finally {
      if (oldlock) {
        outerNewSelection.setLocked(oldlock);
      }
    }
  }
  
  /**
   * Makes sel match this selection and changes only the parts that differ, so equal fields are not
   * rewritten and not reported as touched. It does nothing when this selection is locked or both
   * have the same selection key. Failures are rethrown unless allowFailure is true.
   */
  @Override
  public void createReset(final AbstractSelection sel, final boolean allowFailure) {
    super.createReset(sel, allowFailure);
    
    final ISelectionInternal inner = this.getSel();
    final Selection outer = (Selection)sel;
    if (inner.isLocked()) {
      return;
    }
    if (this.getSelectionKey().equals(sel.getSelectionKey())) {
      return;
    }
    
    final Selection outerNewSelection = (Selection)sel;
    // The target is unlocked whatever its state and relocked with its old value in finally,
    // including the early return for NONE.
    final boolean oldlock = sel.isLocked();
    sel.setLocked(false);
    
    try {
      SEL_TYPES stype = sel.getSelType();
      SEL_TYPES _switch = this.getSelType2();
      switch(_switch) {
        case NONE:
          return;
        case GLOBAL:
          if ((!(stype == SEL_TYPES.GLOBAL))) {
            outerNewSelection.global();
          }
          break;
        case GEOM:
          // The target is left as it is when it already selects the same geometry, or when this
          // selection reports no geometry tag.
          if (stype == SEL_TYPES.GEOM && ((geom() == null) || geom().equals(sel.geom()))) {
            break;
          }
          outerNewSelection.geom(geom());
          break;
        case GEOMDIM:
          if ((!(stype == SEL_TYPES.GEOMDIM)) || (!geom().equals(sel.geom()))
            || (this.inputDimension() != outerNewSelection.inputDimension())) {
            outerNewSelection.geom(geom(), this.inputDimension());
          }
          if (this.isSelInheriting() != outer.isInheriting()) {
            outerNewSelection.inherit(this.isSelInheriting());
          }
          break;
        case GEOMDIMTYPE:
          final List<HL_TYPES> inTypes = inner.getTypeList();
          final String[] literals = new String[inTypes.size()];
          {
            int i = 0;
            while (i < inTypes.size()) {
              literals[i] = inTypes.get(i).getLiteral();
              i++;
            }
          }
          if (((geom().equals(sel.geom()) && 
            (this.getSelHDim() == outer.getHDim())) && 
            (this.getSelDim() == outer.getDim())) && inTypes.equals(outer.getTypeList())) {
            break;
          }
          outerNewSelection.geom(geom(), this.getSelHDim(), this.getSelDim(), literals);
          break;
        default:
          throw new FlException("Unexcepted selection type");
      }
      
      // With explicit entities, set is called only when the arrays differ, which avoids a change
      // notification for identical content.
      if (!inner.isAllgeom() && !inner.isAllvoids()) {
        final int[] localEntities = inner.inputEntities();
        final boolean same = Arrays.equals(localEntities, outerNewSelection.inputEntities());
        if (!same) {
          outerNewSelection.set(localEntities);
        }
      } else {
        // Remove any explicitly set entities before switching to all entities or all voids.
        if ((!inner.isAllgeom() && outerNewSelection.isAllgeom()) || (!inner.isAllvoids() && outerNewSelection.isAllvoids())) {
          // set clears both all-flags on the target. Calling it first drops a flag the target has
          // and this one lacks, then all and allVoids add back the flags this selection has.
          // Example: target all-entities, this all-voids, gives set, then allVoids.
          outerNewSelection.set();
        }
        if (inner.isAllgeom() && (!outerNewSelection.isAllgeom())) {
          outerNewSelection.all();
        }
        if (inner.isAllvoids() && (!outerNewSelection.isAllvoids())) {
          outerNewSelection.allVoids();
        }
      }
    } catch (FlException cse) {
      // Not an error when the caller has specified that failures are allowed.
      if (allowFailure == false) {
        throw cse;
      }
      return;
    } catch (IllegalArgumentException cse) {
      // Not an error when the caller has specified that failures are allowed.
      if (allowFailure == false) {
        throw cse;
      }
      return;
    } finally {
      sel.setLocked(oldlock);
    }
  }
  
  /**
   * Copies otherInner into this selection. Global and geometry-only states are copied directly.
   * Otherwise the highest dimension of otherInner is used. With mapEntitiesToSavePoint true,
   * entity numbers are converted into this selection's save-point numbering before set.
   */
  public void copy(final Selection otherInner, final boolean mapEntitiesToSavePoint) {
    final boolean byPassUsedNamedSelectionCheck = SelectionModelUtil.byPassUsedNamedSelectionCheck(this.getModel4(), true);
    
    try {
      final Selection sel = this.getSel();
      if (otherInner.isGlobal()) {
        sel.global();
      } else if (otherInner.isGeom()) {
        sel.geom(otherInner.geom());
      } else {
        final int[] dimensions = otherInner.dimension();
        // maxDim is the top of otherInner's dimension list; for an inheriting dimension-2
        // selection the list is {0,1,2}, so maxDim is 2.
        final int maxDim = ArrayUtil.max(dimensions);
        // check for primary selection of interior entities
        final int[] interiorEntities = otherInner.interiorEntities(maxDim + 1);
        // Interior mesh entities one level above maxDim take priority and are stored as a type
        // selection with hDim maxDim plus one, output dim maxDim and the mesh-interior type. In
        // that case inherit is not copied.
        if (interiorEntities.length > 0) {
          sel.geom(otherInner.geom(), maxDim + 1, maxDim, new String[]{"meshinterior"});
          sel.set(interiorEntities);
        } else {
          if (dimensions.length > 0) {
            // Domain types are read only for type selections; other kinds give an empty list and
            // fall through to the plain dimension copy.
            final List<HL_TYPES> otherTypes = otherInner.getSelType() == SEL_TYPES.GEOMDIMTYPE ? otherInner.getTypeList() : Collections.<HL_TYPES>emptyList();
            if (otherTypes.contains(HL_TYPES.INTERIOR) || otherTypes.contains(HL_TYPES.EXTERIOR)) {
              String[] literals;
              if (otherTypes.contains(HL_TYPES.INTERIOR) && otherTypes.contains(HL_TYPES.EXTERIOR)) {
                literals = new String[]{HL_TYPES.INTERIOR.getLiteral(), HL_TYPES.EXTERIOR.getLiteral()};
              } else if (otherTypes.contains(HL_TYPES.INTERIOR)) {
                literals = new String[]{HL_TYPES.INTERIOR.getLiteral()};
              } else {
                literals = new String[]{HL_TYPES.EXTERIOR.getLiteral()};
              }
              // With interior or exterior types, the input entities and hDim of otherInner are
              // kept and only the matching type literals are passed, so the output stays on the
              // same side of the boundary.
              if (mapEntitiesToSavePoint) {
                sel.geom(otherInner.geom(), otherInner.getHDim(), maxDim, literals)
                  .set(this.mapEntitiesToSavePoint(maxDim, otherInner.inputEntities()));
              } else {
                sel.geom(otherInner.geom(), otherInner.getHDim(), maxDim, literals)
                  .set(otherInner.inputEntities());
              }
            } else {
              // Without interior or exterior types the copy becomes a plain dimension selection of
              // maxDim, using otherInner's filtered entities at that dimension.
              if (mapEntitiesToSavePoint) {
                sel.geom(otherInner.geom(), maxDim).set(this.mapEntitiesToSavePoint(maxDim, otherInner.entities(maxDim)));
              } else {
                sel.geom(otherInner.geom(), maxDim).set(otherInner.entities(maxDim));
              }
            }
          }
          // Inheritance follows otherInner in both non-interior branches, including when
          // otherInner has no dimensions.
          sel.inherit(otherInner.isInheriting());
        }
      }
    } finally {
      if (!byPassUsedNamedSelectionCheck) {
        SelectionModelUtil.byPassUsedNamedSelectionCheck(this.getModel4(), false);
      }
    }
  }
  
  /**
   * These three private helpers read the output dimension, the input dimension and the inherit
   * flag of the selection state.
   */
  private int getSelDim() {
    return this.getSel().getDim();
  }
  
  private int getSelHDim() {
    return this.getSel().getHDim();
  }
  
  private boolean isSelInheriting() {
    return this.getSel().isInheriting();
  }
  
  /**
   * Returns sourceDim unless this selection's parent is a clipboard copy, sourceDim is not
   * negative, and the target has a geometry with that tag. It then reads the copied object's
   * stored sDimType. If that space dimension is known and differs from the target geometry's,
   * domains map to the new space dimension and boundaries to one below it. Example: copied from 3D
   * to 2D, dimension 3 gives 2, 2 gives 1, and 1 stays 1.
   */
  protected int remapDimension(final int sourceDim, final String newGeomTag, final SelectionMethod other) {
    final GeomSequenceWrapper newGeomSequence = other.getGeomSequence(newGeomTag);
    int resultDim = sourceDim;
    if ((newGeomSequence != null) && (sourceDim >= 0)) {
      if (this.getParent().isClipboardCopy()) {
        int currentSDim = newGeomSequence.getWrappedGeomSequence().getSDim();
        final CopyPasteInfo pi = this.getParent().getPasteInfo();
        final String pastePath = pi.getCopiedPath(this.getParent());
        // Every step is optional: a missing paste path, copied object or sDimType entry makes the
        // chain fall through to orElse, which returns sourceDim unchanged.
        resultDim = Optional.ofNullable(pastePath).map((final String path) -> pi.getReferencedObject(path)).map((final CopiedPrimitiveObject cpo) -> cpo.getString("sDimType")).map((final String dimStr) -> SDimType.valueOf(dimStr)).
          filter((final SDimType sdim) -> (sdim.getNSDim() >= 0) && (currentSDim != sdim.getNSDim())).
          map((final SDimType oldSDim) -> {
            // The difference between the old space dimension and sourceDim tells whether the
            // selection was on domains (0) or boundaries (1); other cases keep sourceDim.
            switch ((oldSDim.getNSDim() - sourceDim)) {
            case 0:
              // Domains
              return currentSDim;
            case 1:
              // Boundary entities
              return currentSDim - 1;
            default :
              break;
          }
          return sourceDim;
        }).orElse(sourceDim);
      }
    }
    return resultDim;
  }
  
  /**
   * Starts from this selection's geometry tag. For a clipboard copy, the pasted location of that
   * tag's geometry-list entry replaces it, and the tag is the text after the last slash, so a
   * pasted path ending in /g2 gives g2. When no pasted path exists and the tag is null, the first
   * allowed geometry is used.
   */
  protected String findPastedGeom(final String[] allowedGeoms, final SelectionMethod other) {
    String oldGeomTag = this.getSel().geom();
    if (this.getParent().isClipboardCopy()) {
      final String circularGeomPath = new StringBuilder("/GeomList/").append(oldGeomTag).toString();
      final String pastedGeomPath = this.getParent().getPasteInfo().getPastedPath(circularGeomPath);
      if (pastedGeomPath != null) {
        oldGeomTag = pastedGeomPath.substring((pastedGeomPath.lastIndexOf('/') + 1));
      } else if ((oldGeomTag == null) && (allowedGeoms.length > 0)) {
        oldGeomTag = allowedGeoms[0];
      }
    }
    
    // Check that it is one of the allowed geometries.
    if (ArrayUtil.contains(allowedGeoms, oldGeomTag)) {
      // Whatever tag was found, only a tag present in allowedGeoms is returned; otherwise callers
      // get null and skip the geometry.
      return oldGeomTag;
    }
    return null;
  }
  
  protected void applyEntities(final Selection otherInner, final int[] localEntities) {
    final SelectionMethod other = otherInner.selectionMethod();
    final IGeomSequence oldGeom = otherInner.getGeomSequence();
    // otherInner is the target here: the dimension is remapped against the target's geometry, and
    // assocLight fits the local entity numbers into that geometry's minimum index and entity
    // count.
    final int dim = this.remapDimension(this.inputDimension(), oldGeom.tag(), other);
    final int nEntities = other.getNEntities(dim);
    final int[] associatedEntities = SelectionModelUtil.assocLight(other.minEntityIndex(dim), nEntities, localEntities);
    otherInner.set(associatedEntities);
  }
  
  /**
   * Indexes the geometry's count array, so dim must lie between 0 and the space dimension.
   */
  public int getNEntities(final int dim) {
    return this.getGeomSequence().getNEntities()[dim];
  }
  
  /**
   * Lowest index allowed for dim. Indices at or below 0 are void domains, as the all-voids
   * handling in this class sets bits up to 0.
   */
  private int minEntityIndex(final int dim) {
    return SelectionModelUtil.getMinEntityIndex(this.getGeomSequence(), dim);
  }
  
  /**
   * The dimension that entity numbers given to set, add and remove refer to: dim for GEOMDIM, hDim
   * for GEOMDIMTYPE, and -1 for other types.
   */
  public int inputDimension() {
    SEL_TYPES _sel_type = this.getSelType2();
    switch (_sel_type) {
      case GEOMDIM:
        return this.getSelDim();
      case GEOMDIMTYPE:
        return this.getSelHDim();
      default:
        return -1;
    }
  }
  
  private SEL_TYPES getSelType2() {
    return this.getSel().getSelType();
  }
  
  public int[] inputEntities() {
    SEL_TYPES _sel_type = this.getSelType2();
    switch (_sel_type) {
      case GEOMDIM:
      case GEOMDIMTYPE:
          // maxent stays at Integer.MIN_VALUE as a marker meaning "no all-flag set". All-entities
          // gives start 1 and maxent the count. All-voids alone gives the range from the minimum
          // index to 0. Both flags give the range from the minimum index to the count.
          int maxent = Integer.MIN_VALUE;
          int start = 1;
          if (this.getSel().isAllgeom()) {
            maxent = this.getNEntities(this.inputDimension());
          }
          if (this.getSel().isAllvoids()) {
            if (maxent == Integer.MIN_VALUE) {
              maxent = 0;
            }
            start = this.minEntityIndex(this.inputDimension());
          }
          // Example: all-entities with 4 entities returns {1,2,3,4}.
          if (maxent > Integer.MIN_VALUE) {
            return ArrayUtil.range(start, 1, maxent);
          }
          // Without all-flags the stored bit set is returned as an array, or an empty array when
          // none is stored; types without an input dimension returned null above.
          final CsBitSet domains = this.getSel().getDomains();
          if ((domains == null)) {
            return new int[0];
          }
          return domains.toArray();
      default:
          return null;
    }
  }
  
  /**
   * Gets a array with indices for entities of a specified dimension by which this selection is
   * inherited.
   */
  public final int[] entities(final int dim) {
    // Always applies the physics selection filter; see the two-argument form.
    return this.entities(dim, true);
  }
  
  /**
   * Gets the entities
   */
  public int[] entities(final int dim, final boolean includePhysicsSelectionFilters) {
    // Builds a bit set of selected entities in the input dimension, converts it to the output
    // dimension for type selections, moves down through adjacency when dim is lower, then filters
    // it. NONE and GLOBAL give an empty array.
    final SEL_TYPES _sel_type = this.getSelType2();
    if (_sel_type == SEL_TYPES.NONE || _sel_type == SEL_TYPES.GLOBAL) {
      return new int[0];
    }
    // dim must lie between 0 and the geometry's space dimension; an IllegalArgumentException is
    // thrown otherwise.
    final int gdim = this.getGeomSequence().getSDim();
    if ((dim < 0) || (gdim < dim)) {
      throw new IllegalArgumentException("Illegal_input_argument");
    }
    // A geometry-only selection covers every entity with indices 1 to the count; void indices are
    // not included.
    if (_sel_type == SEL_TYPES.GEOM) {
      // must return all entities for input with geometry dimension
      return ArrayUtil.range(1, 1, this.getNEntities(dim));
    }
    // Dimensions above the output dimension give nothing, and without inheritance only the output
    // dimension itself does. Example: output dimension 2 with inheritance off gives an empty array
    // for dim 1; with inheritance on it gives the edges adjacent to the selected faces.
    final int seldim = this.getSelDim();
    if ((dim > seldim) || (!this.isSelInheriting() && (!(dim == seldim)))) {
      return new int[0];
    }
    
    // Check cache
    final boolean cacheused = this.isCacheUsable();
    final ISelectionFilter filter = this.getSelectionFilter2();
    // A cache slot is used only when caching is usable, a filter exists and filters are applied;
    // -1 means no cache lookup or store.
    final int indx = cacheused && filter != null && includePhysicsSelectionFilters ? filter.getSelectionCacheTag(dim) : -1;
    
    // check if this selection exists in cache
    if ((indx != -1 && (this.selectionCache != null)) && (this.selectionCache[indx] != null)) {
      // A clone is returned so a caller cannot change the cached array.
      return this.selectionCache[indx].clone();
    }
    
    final CsBitSet ents = this.getSel().getDomains();
    final int hDim = this.getSelHDim();
    // The bit set holds indices from the minimum index up to the count, so its upper bound is
    // count plus one. It grows when the stored bits reach higher. Example: 5 faces gives an upper
    // bound of 6; stored bits with upper bound 8 raise it to 8.
    final int maxBits = this.getNEntities(hDim) + 1;
    final int minBits = this.minEntityIndex(hDim);
    int size = maxBits;
    if ((ents != null)) {
      // Grow to fit all selected bits
      final int maxSelectedBit = ents.upperBound();
      if ((maxSelectedBit > maxBits)) {
        size = maxSelectedBit;
      }
    }
    CsBitSet oneents = new CsBitSet(minBits, size);
    
    // Replace bitmask with complete set of all domains for these two cases.
    final boolean allgeom = this.getSel().isAllgeom();
    // The all-flags replace the stored bits with complete ranges: all-entities sets every bit from
    // 1 upward, and all-voids every bit up to 0.
    final boolean allvoids = this.getSel().isAllvoids();
    if (allgeom || allvoids) {
      if (allgeom) {
        oneents.setAllFrom(true, 1);
      }
      if (allvoids) {
        oneents.setAllUpTo(true, 0);
      }
    } else {
      if ((ents != null)) {
        final int[] arr = ents.toArray();
        oneents.setBits(arr);
      }
    }
    if (_sel_type == SEL_TYPES.GEOMDIMTYPE) {
      // Type selections store bits in hDim; hDimToDim turns them into output-dimension entities
      // according to the type list.
      oneents = GeomSequenceUtil.hDimToDim(oneents, this.getGeomSequence(), seldim, hDim, this.getSel().getTypeList());
    }
    if (dim < seldim) {
      // The adjacency result only spans indices 1 to the count of dim, so lower dimensions never
      // contain void indices.
      final CsBitSet adjents = new CsBitSet(1, (this.getNEntities(dim) + 1));
      // The downward walk uses the active selection's method, so the adjacency comes from the
      // active geometry.
      this.getActiveSel().selectionMethod().addAdjacentEntities(adjents, oneents.toArray(), seldim, dim);
      oneents = adjents;
    }
    
    // Overridable hook; in this class it returns the set unchanged.
    oneents = this.filterDomains(dim, oneents);
    
    // Filter the entities through the selection filter.
    if (includePhysicsSelectionFilters && filter != null) {
      // With domain filtering, a bit is cleared when it is at or beyond the status limit or its
      // status is invalid. Without domain filtering, only bit 0 is removed, and only when the set
      // reaches below 1 and the filter forbids void domains.
      if (filter.domainFiltering()) {
        final ISelectionFilter.DomainStatusInfo domainStatus = filter.getDomainStatus(dim, false);
        for (int ent = oneents.nextSetBit(oneents.lowerBound()); ent > Integer.MIN_VALUE; ent = oneents.nextSetBit(ent + 1)) {
          if (ent >= domainStatus.limit() || !domainStatus.getStatus(ent).isValid()) {
            oneents.clearBit(ent);
          }
        }
      } else if (oneents.lowerBound() < 1 && !filter.allowVoidDomains()) {
        // Remove the void domain unless it is allowed to be selected.
        oneents.removeBit(0);
      }
    }
    
    // Generate the output.
    final int[] v = oneents.toArray();
    // Only results filtered by domain status are stored. When caching is not usable, any existing
    // cache is dropped instead.
    if (includePhysicsSelectionFilters && filter != null && filter.domainFiltering()) {
      // cache the selection, including filtering information
      if (cacheused) {
        if (this.selectionCache == null) {
          // Eight slots give room for cache tags 0 to 7 from the filter.
          this.selectionCache = new int[8][];
        }
        this.selectionCache[indx] = v;
      } else {
        this.selectionCache = null; 
      }
    }
    return v;
  }
  
  /**
   * True only for dimension selections without all-flags whose stored bit set is empty; all-flags
   * and other types give false.
   */
  public boolean inputIsEmpty() {
    SEL_TYPES _sel_type = this.getSelType2();
    switch (_sel_type) {
      case GEOMDIM:
      case GEOMDIMTYPE:
        final ISelectionInternal sel = this.getSel();
        boolean _isAllgeom = sel.isAllgeom();
        if ((!_isAllgeom) && (!sel.isAllvoids())) {
          return sel.getDomains().isEmpty();
        }
        break;
      default:
        break;
    }
    return false;
  }
  
  /**
   * The row for entity sb in the downward adjacency table is sb shifted by getOffset(sdim); each
   * row's lower-dimension entities are set in outEntities.
   */
  private void addAdjacentEntities(final CsBitSet outEntities, final int[] inEntities, final int sdim, final int dim) {
    final GeomAdj adjac = this.getGeomSequence().getGeomAdj();
    final int[][] adjDownj = adjac.getAdjacency(sdim, dim);
    final int offset = adjac.getOffset(sdim);
    for (final int sb : inEntities) {
      outEntities.setBits(adjDownj[(sb + offset)]);
    }
  }
  
  /**
   * Only explicit features, or parents that are not selection features, can be cleared: the state
   * is reset to NONE, then initializeSelection applies the filter's defaults again. Other parents
   * get UnsupportedOperationException.
   */
  public void clear() {
    if (this.isExplicitFeature()) {
      this.unlockSelection();
      this.initializeSelection();
    } else {
      throw new UnsupportedOperationException(new StringBuilder("Clear not supported on selection: ").append(this.selection.toString()).toString());
    }
  }
  
  /**
   * A parent that is not a SelectionFeature counts as explicit.
   */
  private boolean isExplicitFeature() {
    if (this.getParent() instanceof SelectionFeature) {
      boolean _isExplicit = ((SelectionFeature)this.getParent()).isExplicit();
      return _isExplicit;
    }
    return true;
  }
  
  /**
   * unlockSelection resets all fields, so switching to GLOBAL also drops geometry, entities and
   * inheritance. The return value tells whether the selection key changed.
   */
  public boolean global() {
    this.checkIsLocked();
    final ISelectionFilter.SelectionType stype = ISelectionFilter.SelectionType.GLOBAL;
    this.checkType(stype);
    final String orgret = this.getSelectionStringKey();
    this.beginEdit();
    this.unlockSelection();
    this.selection.setSelType(SEL_TYPES.GLOBAL);
    return this.checkTouched(orgret);
  }
  
  /**
   * The inherit flag is saved before the reset and restored afterwards; entities and dimensions
   * are dropped.
   */
  public boolean geom(final String geomTag) {
    this.checkIsLocked();
    final ISelectionFilter.SelectionType stype = ISelectionFilter.SelectionType.GEOM;
    this.checkType(stype);
    this.checkGeometry(geomTag);
    final String orgret = this.getSelectionStringKey();
    final ISelectionInternal sel = this.getSel();
    this.beginEdit();
    final boolean oldinherit = this.isSelInheriting();
    this.unlockSelection();
    sel.setGeom(this.getGeomSequence(geomTag));
    sel.setSelType(SEL_TYPES.GEOM);
    sel.setInherit(oldinherit);
    return this.checkTouched(orgret);
  }
  
  /**
   * Switches to a dimension selection with an empty bit set sized from the minimum index to the
   * entity count of geomDim; inheritance is kept. geomDim must lie between 0 and the geometry's
   * space dimension.
   */
  public boolean geom(final String geomTag, final int geomDim) {
    this.checkIsLocked();
    final ISelectionFilter.SelectionType stype = ISelectionFilter.SelectionType.GEOMDIM;
    this.checkType(stype);
    this.checkGeometry(geomTag);
    this.checkDomainLevel(geomDim);
    final String orgret = this.getSelectionStringKey();
    final ISelectionInternal sel = this.getSel();
    this.beginEdit();
    // The old geometry must be read before unlockSelection clears it; the save-point sync needs it
    // to find each save point's copy of the old geometry.
    final IGeomSequence oldGeomSequence = this.getGeomSequence();
    final GeomSequenceWrapper newGeomWrapper = this.getGeomSequence(geomTag);
    final IGeomSequence g = newGeomWrapper.getWrappedGeomSequence();
    if ((geomDim < 0) || (geomDim > g.getSDim())) {
      throw new IllegalArgumentException("Unsupported_choice_of_dimension");
    }
    final boolean oldinherit = this.isSelInheriting();
    this.unlockSelection();
    this.beginEdit();
    sel.setGeom(newGeomWrapper);
    sel.setSelType(SEL_TYPES.GEOMDIM);
    sel.setDim(geomDim);
    sel.setHDim(geomDim);
    final int startIdx = SelectionModelUtil.getMinEntityIndex(g, geomDim);
    final int endIdx = this.getEntityCount(g, geomDim) + 1;
    final CsBitSet domains = new CsBitSet(startIdx, endIdx);
    sel.setDomains(domains);
    sel.setInherit(oldinherit);
    // The change result is taken before the save-point sync so it reflects only this selection.
    final boolean changed = this.checkTouched(orgret);
    this.syncGeomDimWithSavePoints(geomDim, oldGeomSequence, g);
    return changed;
  }
  
  /**
   * Selects the specified geometry in the selection hierarchy
   */
  public void geom(final String geomTag, final int hDim, final int dim, final String[] domainTypes) {
    // Requires dim of 0 or more, hDim greater than dim, and hDim no larger than the space
    // dimension. For example, hDim 3 with dim 2 on a 3D geometry is accepted, and hDim 2 with dim
    // 2 is rejected. The bit set is sized for hDim, and the result of checkTouched is not
    // returned.
    this.checkIsLocked();
    final ISelectionFilter.SelectionType stype = ISelectionFilter.SelectionType.GEOMDIM;
    this.checkType(stype);
    this.checkGeometry(geomTag);
    this.checkDomainLevel(dim);
    final GeomSequenceWrapper newGeomWrapper = this.getGeomSequence(geomTag);
    final IGeomSequence g = newGeomWrapper.getWrappedGeomSequence();
    if (((hDim <= dim) || (dim < 0)) || (hDim > g.getSDim())) {
      throw new IllegalArgumentException("Unsupported_choice_of_dimension");
    }
    // More type entries than HL_TYPES has values cannot all be distinct, so such arrays are
    // rejected early.
    if (domainTypes == null || domainTypes.length > HL_TYPES.values().length) {
      throw new IllegalArgumentException("Illegal_input_vector_length");
    }
    
    // The mesh-interior type is refused when the filter forbids it; without a filter it is
    // accepted.
    if ((FlStringUtil.contains(domainTypes, HL_TYPES.MESHINTERIOR.getLiteral()))) {
      ISelectionFilter filter = this.getSelectionFilter2();
      if ((filter != null) && (!filter.allowMeshInterior())) {
        throw new FlException("Interior_mesh_domains_not_supported");
      }
    }
    
    final String orgret = this.getSelectionStringKey();
    final ISelectionInternal sel = this.getSel();
    this.beginEdit();
    final IGeomSequence oldGeomSequence = this.getGeomSequence();
    this.unlockSelection();
    sel.setGeom(newGeomWrapper);
    sel.setSelType(SEL_TYPES.GEOMDIMTYPE);
    sel.setHDim(hDim);
    sel.setDim(dim);
    final int startIdx = SelectionModelUtil.getMinEntityIndex(g, hDim);
    final int endIdx = this.getEntityCount(g, hDim) + 1;
    final CsBitSet domains = new CsBitSet(startIdx, endIdx);
    sel.setDomains(domains);
    final List<HL_TYPES> domTypes = new ArrayList<HL_TYPES>();
    // Each entry must be non-empty, is trimmed, must name a known HL_TYPES value, and may appear
    // only once; otherwise an exception ends the call.
    for (final String domType : domainTypes) {
      if (domType == null || domType.length() == 0) {
        throw new IllegalArgumentException("Illegal_input_vector_empty_entry");
      }
      final String domTypeTrim = domType.trim();
      final HL_TYPES setType = HL_TYPES.get(domTypeTrim);
      if ((setType == null)) {
        throw new FlException("Unsupported_input").addParameterPair("Input",domTypeTrim);
      }
      if (domTypes.contains(setType)) {
        throw new IllegalArgumentException("Illegal_input_vector_duplicate_entry");
      }
      domTypes.add(setType);
    }
    sel.setHLType(domTypes);
    this.checkTouched(orgret);
    this.syncGeomTypesWithSavePoints(hDim, dim, domainTypes, g, oldGeomSequence);
  }
  
  /**
   * Resolves the default geometry: the filter's principal geometry if given, else the only physics
   * geometry, else the only one that is not particle, ray or derived extra-dimension. Example: one
   * regular geometry plus two ray geometries gives the regular one. Any other count, including no
   * geometries, throws Ambiguous_geometry.
   */
  public String findGeom() {
    final ISelectionFilter filt = this.getSelectionFilter2();
    if ((filt != null) && (filt.getPrincipalGeometry() != null)) {
      return filt.getPrincipalGeometry();
    }
    
    List<? extends GeomSequence> l = this.getModel4().physicsGeom();
    if (l.size() == 1) {
      return l.get(0).tag();
    } else {
      int count = 0;
      int index = 0;
      for (int j = 0; j < l.size(); j++) {
        // Do not count particle, ray tracing or derived extra dimension geometries.
        if (!l.get(j).isParticle() && !l.get(j).isRay() && !l.get(j).isInDerivedExtraDim()) {
          index = j;
          count++;
        }
      }
      if (count == 1) {
        return l.get(index).tag();
      }
      throw new FlException("Ambiguous_geometry");
    }
  }
  
  /**
   * Selects all geometric entities of the specified dimension in the default geometry.
   */
  public final boolean geom(final int geomDim) {
    // Lock and type are checked before the default geometry is looked up; the two-argument geom
    // repeats them.
    this.checkIsLocked();
    final ISelectionFilter.SelectionType stype = ISelectionFilter.SelectionType.GEOMDIM;
    this.checkType(stype);
    return this.geom(this.findGeom(), geomDim);
  }
  
  /**
   * Selects the whole default geometry as a geometry-only selection.
   */
  public final boolean allGeom() {
    this.checkIsLocked();
    final ISelectionFilter.SelectionType stype = ISelectionFilter.SelectionType.GEOM;
    this.checkType(stype);
    return this.geom(this.findGeom());
  }
  
  /**
   * Returns null for GLOBAL, for NONE and when no geometry is resolved.
   */
  public String geom() {
    boolean _isGlobal = this.getSel().isGlobal();
    if (_isGlobal) {
      return null;
    }
    SEL_TYPES _selType = this.getSelType2();
    boolean _equals = (_selType == SEL_TYPES.NONE);
    if (_equals) {
      return null;
    }
    IGeomSequence geomSequence = this.getGeomSequence();
    String _xifexpression = null;
    boolean _tripleNotEquals = (geomSequence != null);
    if (_tripleNotEquals) {
      _xifexpression = geomSequence.tag();
    }
    return _xifexpression;
  }

  /**
   * Examples: a 3D geometry-only selection gives {0,1,2,3}; dimension 2 with inheritance gives
   * {0,1,2}, and without inheritance {2}.
   */
  public int[] dimension() {
    SEL_TYPES _selType = this.getSelType2();
    if (_selType == SEL_TYPES.NONE || _selType == SEL_TYPES.GLOBAL) {
      return new int[0];
    }
    final IGeomSequence dsel = this.getGeomSequence();
    if (_selType == SEL_TYPES.GEOM) {
      return ArrayUtil.range(0, 1, dsel.getSDim());
    }
    final int dim = this.getSelDim();
    final boolean inherit = this.isSelInheriting();
    if (!inherit) {
      return new int[]{dim};
    } else {
      return ArrayUtil.range(0, 1, dim);
    }
  }

  /**
   * Checks if the selection is empty.
   */
  public boolean isEmpty() {
    // Global selections are never empty. Otherwise each listed dimension is checked for filtered
    // entities, and below the space dimension for interior entities one level up. A missing
    // geometry counts as empty.
    final boolean global = this.getSel().isGlobal();
    if (global) {
      return false;
    }
    final IGeomSequence geom = this.getGeomSequence();
    if ((geom != null)) {
      final int gDim = geom.getSDim();
      for (final int dim : this.dimension()) {
        final int[] e = this.entities(dim);
        if ((e.length > 0)) {
          return false;
        }
        if ((dim < gDim)) {
          final int[] ie = this.interiorEntities(dim + 1);
          if ((ie.length > 0)) {
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * Configures this selection to select all geometric entities of the last defined dimension.
   * <p/>
   * Returns whether the selection was changed.
   */
  public boolean all() {
    // Works only for dimension and type selections with an output dimension set, and fails when
    // the filter forbids "all". The stored bits are dropped and all-entities is set; all-voids is
    // not cleared, so both flags can hold together.
    this.checkIsLocked();
    
    SEL_TYPES _sel_type = this.getSelType2();
    switch(_sel_type) {
      case GEOMDIM:
      case GEOMDIMTYPE:
        int dim = this.getSelDim();
        if ((dim < 0)) {
          throw new FlException("No_entity_dimension_specified");
        }
        ISelectionFilter f = this.getSelectionFilter2();
        if (((f != null) && f.doesNotAllowAll())) {
          throw new FlException("Cannot_set_selection_to_all_geometric_entities");
        }
        final String orgret = this.getSelectionStringKey();
        final ISelectionInternal sel = this.getSel();
        this.beginEdit();
        sel.setAllgeom(true);
        sel.setDomains(null);
        boolean changed = this.checkTouched(orgret);
        this.syncAllWithSavePoints();
        return changed;
        
      default:
        throw new FlException("No_entity_dimension_specified");
    }
  }

  /**
   * Configures this selection to select all void domains of the last defined dimension.
   * <p/>
   * Returns whether the selection was changed.
   */
  public boolean allVoids() {
    // Besides the checks made by all, the filter must allow void domains and the input dimension
    // must equal the space dimension. Example: a dimension-2 selection on a 3D geometry is
    // rejected.
    this.checkIsLocked();
    
    SEL_TYPES _sel_type = this.getSelType2();
    switch(_sel_type) {
      case GEOMDIM:
      case GEOMDIMTYPE:
        int dim = this.getSelDim();
        if ((dim < 0)) {
          throw new FlException("No_entity_dimension_specified");
        }
        ISelectionFilter f = this.getSelectionFilter2();
        if (((f != null) && f.doesNotAllowAll())) {
          throw new FlException("Cannot_set_selection_to_all_voids");
        }
        if (((f != null) && (!f.allowVoidDomains()))) {
          throw new FlException("Selection_does_not_support_voids");
        }
        if (this.inputDimension() != this.getGeomSequence().getSDim()) {
          throw new FlException("Selection_does_not_support_voids");
        }
        final String orgret = this.getSelectionStringKey();
        final ISelectionInternal sel = this.getSel();
        this.beginEdit();
        sel.setAllvoids(true);
        sel.setDomains(null);
        boolean changed = this.checkTouched(orgret);
        this.syncAllVoidsWithSavePoints();
        return changed;
      
      default:
        throw new FlException("No_entity_dimension_specified");
    }
  }
    
  /**
   * Sets the selected entities of the input dimension.
   */
  public boolean set(int[] entities) {

    // Check preconditions before change.
    
    this.checkIsLocked();
    
    // If the selection has no entity dimension, use the single dimension allowed by the filter.
    final SEL_TYPES stype = this.getSelType2();
    // Without a dimension type, the call succeeds only when the filter allows GEOMDIM with exactly
    // one dimension; the default geometry is then selected at that dimension. Example: a filter
    // that allows only dimension 2 turns a NONE selection into dimension 2 on the default
    // geometry.
    if (!(stype == SEL_TYPES.GEOMDIM || stype == SEL_TYPES.GEOMDIMTYPE)) {
      final ISelectionFilter filter = this.getSelectionFilter2();
      if ((filter == null) || (!ArrayUtil.contains(filter.getAllowedTypes(), ISelectionFilter.SelectionType.GEOMDIM)) || (filter.getAllowedEDims().length != 1)) {
        throw new FlException("No_entity_dimension_specified");
      }
      this.geom(filter.getAllowedEDims()[0]);
    }
    
    if (entities == null) {
      entities = new int[0];
    }
    
    final ISelectionInternal sel = this.getSel();
    
    // Check that the filter allows more than one entity.
    final ISelectionFilter f = this.getSelectionFilter2();
    // With a single-selection filter, more than one entity fails with a message naming the entity
    // kind of the first listed dimension, or a generic kind when there is none.
    if ((f != null) && f.singleSelection() && entities.length > 1) {
      int[] dims = this.dimension();
      int dim = dims.length > 0? dims[0] : -1;
      String entityType = dim < 0? "geometric_entity": BuilderUtil2.getEntityTypeName(this.getGeomSequence().getSDim(), dim, false).toLowerCase(Locale.ENGLISH);
      throw new FlException("Only_a_single_" + entityType + "_is_allowed");
    }
    
    final String oldValue = this.getSelectionStringKey();
    this.beginEdit();
    
    // Create a new copy of the entities vector to avoid references into application code.
    int[] newEntities = entities.clone();
    final CsBitSet domains = sel.getDomains();
    final int hDim = this.getSelHDim();
    final int minIndex = this.minEntityIndex(hDim);
    // Every entity must lie between the minimum index and the count of hDim, or
    // SelectionOutOfBoundsException is thrown; the count returned becomes the top index of the new
    // bit set.
    final int maxIndex = this.checkEntityRange(entities, this.getNEntities(hDim), minIndex);
    
    // Set the new domain vector.
    CsBitSet newBits;
    // The bit set is resized to count plus one and then cleared, so set replaces earlier bits
    // instead of adding to them.
    if ((domains == null)) {
      newBits = new CsBitSet(minIndex, (maxIndex + 1));
    } else {
      newBits = domains.copy();
    }
    newBits.resize((maxIndex + 1));
    newBits.clearAll();
    // Set-operation copies are never extended. Otherwise selection features extend entities by
    // continuous adjacency classes within the angle tolerance, and mesh features extend edges
    // through expandAdjacentEntities.
    if ((!sel.isSetOpCopy() && this.extendSelection())) {
      if (this.getParent() instanceof SelectionFeature) {
        final IGeomSequence geom = this.getGeomSequence();
        final int dim = this.inputDimension();
        final int[] selDim = ArrayUtil.range(1, 1, this.getNEntities(dim));
        newEntities = geom.fillContinuousAdjacencyClasses(newEntities, this.getAngleTol(), dim, selDim);
      } else if (this.getParent() instanceof MeshFeature) {
        final MeshFeature meshf = (MeshFeature)this.getParent();
        newEntities = this.expandAdjacentEntities(newEntities, meshf);
      }
    }
    newBits.setBits(newEntities);
    
    // Update the selection database.
    
    sel.setAllgeom(false);
    // An explicit set ends both the all-entities and the all-voids state.
    sel.setAllvoids(false);
    sel.setDomains(newBits);
    boolean changed = this.checkTouched(oldValue);
    // Save points receive the caller's entities, not the extended ones; each save-point selection
    // applies its own extension in its set call.
    this.syncSetWithSavePoints(entities);
    return changed;
  }
  
  /**
   * Expands the edge selection with adjacent edges.
   */
  private int[] expandAdjacentEntities(final int[] e, final MeshFeature parent) {
    // Grows an edge selection along chains. At a vertex shared by exactly two edges, the other
    // edge continues the chain. At a vertex with more edges, the current edge must border exactly
    // one face, and exactly one other edge must qualify; an edge with no faces or one already
    // chosen stops it. Example: edges 1-2-3 joined by two-edge vertices, selecting 2 adds 1 and 3.
    if ((e.length == 0)) {
      return e;
    }
    
    // Check if the preceding feature is built; otherwise we cannot use the
    // .infoCurrent() interface.
    final String containerTag = parent.getContainer().getContainer().getTag();
    final String featureTag = parent.getTag();
    final MeshSequence meshjg = this.getModel4().mesh(containerTag);
    final String tag = meshjg.getPreceding(featureTag, true);
    final boolean active = parent.getSequence().isBuiltUntil(tag);
    if (!active) {
      return e;
    }
    
    // Check if edges are present in the mesh sequence.
    
    final GeomAdj adj = meshjg.infoCurrent().getGeomAdj();
    // Without edges there is nothing to follow, so the input is returned.
    if ((adj.getNumEntities(1) == 0)) {
      return e;
    }
    final int[][] edgeToVertex = adj.getAdjacency(1, 0);
    final int[][] vertexToEdge = adj.getAdjacency(0, 1);
    final int[][] edgeToFace = adj.getAdjacency(1, 2);
    final byte[][] edgeToFaceSign = adj.getAdjacencySigns(1, 2);
    
    // The list starts with the caller's edges, so the result keeps them first, with added edges
    // after them in the order found.
    final ArrayList<Integer> ae = new ArrayList<Integer>();
    for (final int edge : e) {
      ae.add(Integer.valueOf(edge));
    }
    // ae.size() is read again on each pass, so edges added during the loop are expanded too until
    // no new edge qualifies.
    for (int i = 0; i < ae.size(); i++) {
      final int edge = (ae.get(i)).intValue();
      for (final int vertex : edgeToVertex[edge]) {
        final int[] vertexEdges = vertexToEdge[vertex];
        int newEdge = -1;
        if (vertexEdges.length == 2) {
          if (vertexEdges[0] == edge) {
            newEdge = vertexEdges[1];
          } else {
            newEdge = vertexEdges[0];
          }
        } else if (vertexEdges.length > 2) {
          // Only an edge bordering exactly one face may continue through a vertex with more than
          // two edges; this vertex is skipped otherwise.
          if (!(edgeToFace[edge].length == 1)) {
            continue;
          }
          // A qualifying neighbour borders one face with a sign other than 2; numMatch set to -1
          // stops the search for this vertex.
          int numMatch = 0;
          for (final int e2 : vertexEdges) {
            if ((!(e2 == edge))) {
              if ((edgeToFace[e2].length == 0)) {
                numMatch = -1;
                break;  
              }
              if (ae.contains(Integer.valueOf(e2))) {
                numMatch = -1;
                break;
              }
              if (((edgeToFace[e2].length == 1) && 
                (!(edgeToFaceSign[e2][0] == 2)))) {
                numMatch++;
                newEdge = e2;
              }
            }
          }
          // Two or more qualifying neighbours leave the choice open, so no edge is added.
          if (!(numMatch == 1)) {
            newEdge = -1;
          }
        }
        if (((newEdge >= 0) && 
          (!ae.contains(Integer.valueOf(newEdge))))) {
          ae.add(Integer.valueOf(newEdge));
        }
      }
    }
    
    // The input array itself is returned when nothing was added.
    if (ae.size() > e.length) {
      final int[] edges = new int[ae.size()];
      for (int i = 0; i < ae.size(); i++) {
        edges[i] = (ae.get(i)).intValue();
      }
      return edges;
    } 
    return e;
  }
  
  /**
   * Adds entities to the selection.
   */
  public boolean add(int[] entities) {
    final ISelectionInternal sel = this.getSel();
    this.checkIsLocked();
    final ISelectionFilter filter = this.getSelectionFilter2();
    int minV = Integer.MIN_VALUE;
    // Adding to an all-entities selection does nothing when voids cannot be selected or every
    // entity is positive, since those are already in. minV is computed only when voids are
    // allowed. Example: {2,3} returns false; {-1,3} goes on and turns "all" into explicit bits.
    if ((sel.isAllgeom() && ((filter == null) || ((!filter.allowVoidDomains()) || (minV = ArrayUtil.min(entities)) > 0)))) {
      // Trying to add entities to an "all entities" selection.
      return false;
    }
    // An all-voids selection ignores the call when the all-entities check above already computed
    // minV, or when every entity is a void (0 or less) and thus already in.
    if ((sel.isAllvoids() && ((minV > Integer.MIN_VALUE) || (ArrayUtil.max(entities) <= 0)))) {
      // Trying to add illegal entities to an "all voids" selection.
      return false;
    }
    // The all-flag checks run before the type check and the null replacement, so they see the
    // caller's array as given.
    final SEL_TYPES stype = this.getSelType2();
    if (!(stype == SEL_TYPES.GEOMDIM || stype == SEL_TYPES.GEOMDIMTYPE)) {
      throw new FlException("No_entity_dimension_specified");
    }
    if (entities == null) {
      entities = new int[0];
    }

    // Check that the filter allows more than one entity.

    if ((filter != null) && filter.singleSelection()
      && ((entities.length > 1) || (sel.getDomains().toArray().length + entities.length > 1))) {
      // A single-selection filter counts the stored bits too, so adding one entity to a selection
      // that already holds one fails.
      int[] dims = this.dimension();
      final int dim = dims.length > 0? dims[0]: -1;
      String entityType = dim < 0? "geometric_entity": BuilderUtil2.getEntityTypeName(this.getGeomSequence().getSDim(), dim, false).toLowerCase(Locale.ENGLISH);
      throw new FlException("Only_a_single_" + entityType + "_is_allowed");
    }
    
    final String oldValue = this.getSelectionStringKey();
    
    this.beginEdit();
    
    // Unlike set, the array is not cloned; it may still be replaced by the extended array.
    int[] newEntities = entities;
    final int hDim = this.getSelHDim();
    final int minIndex = this.minEntityIndex(hDim);
    // Range check as in set; the count of hDim bounds the bit set.
    final int maxIndex = this.checkEntityRange(entities, this.getNEntities(hDim), minIndex);
    final CsBitSet domains = sel.getDomains();
    CsBitSet newBits;
    // With no stored bits, the all-flags are turned into explicit ranges before adding. Example:
    // all-entities with 4 entities becomes bits 1 to 4, then the new ones are set.
    if ((domains == null)) {
      newBits = new CsBitSet(minIndex, (maxIndex + 1));
      
      // Replace allgeom or allvoids with actual domains.
      
      if (sel.isAllgeom()) {
        sel.setAllgeom(false);
        newBits.setAllFrom(true, 1);
      }
      if (sel.isAllvoids()) {
        sel.setAllvoids(false);
        newBits.setAllUpTo(true, 0);
      }
    } else {
      // Existing bits are kept and the copy is grown to count plus one.
      newBits = domains.copy();
      newBits.resize((maxIndex + 1));
    }
    if (this.extendSelection()) {
      if (this.getParent() instanceof SelectionFeature) {
        final IGeomSequence geom = this.getGeomSequence();
        final int dim = this.inputDimension();
        final int[] selDim = ArrayUtil.range(1, 1, this.getNEntities(dim));
        newEntities = geom.fillContinuousAdjacencyClasses(newEntities, this.getAngleTol(), dim, selDim);
      } else if (this.getParent() instanceof MeshFeature) {
        final MeshFeature meshf = (MeshFeature)this.getParent();
        newEntities = this.expandAdjacentEntities(newEntities, meshf);
      }
    }
    newBits.setBits(newEntities);
    sel.setDomains(newBits);
 
    boolean changed = this.checkTouched(oldValue);
    // As in set, save points receive the caller's entities before extension.
    this.syncAddWithSavePoints(entities);
    return changed;
  }
  
  /**
   * Removes entities from the selection. The dimension of the entities to remove is the dimension
   * of the last defined entities set using the geom() function before this call. Note. This
   * function changes the selection definition from "all" to "local".
   */
  public boolean remove(final int[] e) {
    // The input-dimension range is checked here with IllegalArgumentException, not with
    // checkEntityRange.
    final ISelectionInternal sel = this.getSel();
    this.checkIsLocked();
    final SEL_TYPES stype = this.getSelType2();
    if (!(stype == SEL_TYPES.GEOMDIM || stype == SEL_TYPES.GEOMDIMTYPE)) {
      throw new FlException("No_entity_dimension_specified");
    }
    final String oldValue = this.getSelectionStringKey();
    
    this.beginEdit();
    
    CsBitSet newBits;
    int[] entities1;
    if ((e == null)) {
      entities1 = new int[0];
    } else {
      entities1 = e;
    }
    final int[] removeEntities = new int[entities1.length];
    final CsBitSet domains = sel.getDomains();
    final int nEntities = this.getNEntities(this.getSelHDim());
    final int minEntityIndex = this.minEntityIndex(this.getSelHDim());
    if ((domains == null)) {
      newBits = new CsBitSet(minEntityIndex, (nEntities + 1));
    } else {
      newBits = domains.copy();
    }
    newBits.resize((nEntities + 1));
    // The top allowed index is the entity count, unless a subclass switches to the bit set's upper
    // bound.
    final int maxIndex = this.usesDomainUpperBound() ? (newBits.upperBound() - 1) : nEntities;
    {
      int i = 0;
      while (i < removeEntities.length) {
        removeEntities[i] = entities1[i];
        if (((removeEntities[i] < minEntityIndex) || (removeEntities[i] > maxIndex))) {
          throw new IllegalArgumentException("Illegal_input_vector_illegal_entity_number");
        }
        i++;
      }
    }
    
    // All-flags are expanded into explicit bits before removal, so removing from "all" leaves the
    // complement. Example: all-entities with 5 entities, removing {2}, leaves {1,3,4,5}.
    if (sel.isAllgeom()) {
      newBits.setAllFrom(true, 1);
      sel.setAllgeom(false);
    }
    if (sel.isAllvoids()) {
      newBits.setAllUpTo(true, 0);
      sel.setAllvoids(false);
    }
    int[] newRemoveEntities = removeEntities;
    // Extension applies to removed entities too, so removing one edge of a chain removes the whole
    // chain.
    if (this.extendSelection()) {
      if (this.getParent() instanceof SelectionFeature) {
        final IGeomSequence geom = this.getGeomSequence();
        final int dim = this.inputDimension();
        final int[] selDim = ArrayUtil.range(1, 1, this.getNEntities(dim));
        newRemoveEntities = geom.fillContinuousAdjacencyClasses(newRemoveEntities, this.getAngleTol(), dim, selDim);
      } else if (this.getParent() instanceof MeshFeature) {
        final MeshFeature meshf = (MeshFeature)this.getParent();
        newRemoveEntities = this.expandAdjacentEntities(newRemoveEntities, meshf);
      }
    }
    newBits.clearBits(newRemoveEntities);
    sel.setDomains(newBits);
 
    boolean changed = this.checkTouched(oldValue);
    this.syncRemoveWithSavePoints(entities1);
    return changed;
  }
  
  /**
   * Hook for subclasses; here remove checks indices against the entity count.
   */
  protected boolean usesDomainUpperBound() {
    return false;
  }

  /**
   * Sets the inheritance state of this selection.
   */
  public void inherit(final boolean inherit) {
    // Only turning inheritance on is checked against the filter; turning it off needs only an
    // unlocked selection. The change result is not returned.
    this.checkIsLocked();
    if (inherit) {
      final ISelectionFilter filter = this.getSelectionFilter2();
      if (filter != null && !filter.allowInherit()) {
        throw new FlException("Inheriting_not_allowed");
      }
    }
    final String orgret = this.getSelectionStringKey();
    final ISelectionInternal sel = this.getSel();
    this.beginEdit();
    sel.setInherit(inherit);
    this.checkTouched(orgret);
    this.syncInheritWithSavePoints(inherit);
  }
  
  private void syncInheritWithSavePoints(final boolean inherit) {
    // Repeats the change on each save-point list named by synchMethod, except the list holding
    // this selection's parent. The selection with the same tag is edited unless it is frozen.
    // Nothing happens while another sync is running or without a containing list.
    if (!SelectionMethod.synchronizing() && this.synchMethod.synchronizeWithSavePoints()) {
      SelectionMethod.synchronizing(true);
      try {
        final ModelEntityList<?> containingList = ModelEntityUtil.getContainingList(((ModelEntity) this.getParent()));
        if (containingList != null) {
          for (final ModelEntityList<? extends ModelEntity> list : this.synchMethod.getListsToSynchronize()) {
            if (list != containingList && list.hasTag(this.getParent().getTag())) {
              final Selection spSelection = ((Selection) list.get(this.getParent().getTag()));
              if (!spSelection.isFrozen()) {
                spSelection.inherit(inherit);
              }
            }
          }
        }
      } finally {
        SelectionMethod.synchronizing(false);
      }
    }
  }
  
  private void syncRemoveWithSavePoints(final int[] e) {
    if (!SelectionMethod.synchronizing() && this.synchMethod.synchronizeWithSavePoints()) {
      SelectionMethod.synchronizing(true);
      try {
        // Entities are first mapped from this selection's save-point numbering to the current
        // geometry, then each target maps them into its own save-point numbering.
        final int[] assocEntities = this.mapEntitiesFromSavePoint(this.inputDimension(), e);
        final ModelEntityList<?> containingList = ((ModelEntityList<?>) this.getParent().getContainer());
        for (final ModelEntityList<? extends ModelEntity> list : this.synchMethod.getListsToSynchronize()) {
          if (list != containingList && list.hasTag(this.getParent().getTag())) {
            final Selection spSelection = ((Selection) list.get(this.getParent().getTag()));
            if (!spSelection.isFrozen()) {
              spSelection.remove(spSelection.selectionMethod().mapEntitiesToSavePoint(this.inputDimension(), assocEntities));
            }
          }
        }
      } finally {
        SelectionMethod.synchronizing(false);
      }
    }
  }
  
  private void syncAddWithSavePoints(final int[] e) {
    if (!SelectionMethod.synchronizing() && this.synchMethod.synchronizeWithSavePoints()) {
      SelectionMethod.synchronizing(true);
      try {
        // Same mapping and list walk as the removal sync, applied with add.
        final int[] assocEntities = this.mapEntitiesFromSavePoint(this.inputDimension(), e);
        final ModelEntityList<?> containingList = ((ModelEntityList<?>) this.getParent().getContainer());
        for (final ModelEntityList<? extends ModelEntity> list : this.synchMethod.getListsToSynchronize()) {
          if (list != containingList && list.hasTag(this.getParent().getTag())) {
            final Selection spSelection = ((Selection) list.get(this.getParent().getTag()));
            if (!spSelection.isFrozen()) {
              spSelection.add(spSelection.selectionMethod().mapEntitiesToSavePoint(this.inputDimension(), assocEntities));
            }
          }
        }
      } finally {
        SelectionMethod.synchronizing(false);
      }
    }
  }
  
  private void syncSetWithSavePoints(final int[] e) {
    if (!SelectionMethod.synchronizing() && this.synchMethod.synchronizeWithSavePoints()) {
      SelectionMethod.synchronizing(true);
      try {
        // Same mapping as the add sync, applied with set; skipped when the parent has no
        // containing list.
        final int[] assocEntities = this.mapEntitiesFromSavePoint(this.inputDimension(), e);
        final ModelEntityList<?> containingList = ModelEntityUtil.getContainingList(((ModelEntity) this.getParent()));
        if (containingList != null) {
          for (final ModelEntityList<? extends ModelEntity> earlierList : this.synchMethod.getListsToSynchronize()) {
            if (earlierList != containingList && earlierList.hasTag(this.getParent().getTag())) {
              final Selection spSelection = ((Selection) earlierList.get(this.getParent().getTag()));
              if (!spSelection.isFrozen()) {
                spSelection.set(spSelection.selectionMethod().mapEntitiesToSavePoint(this.inputDimension(), assocEntities));
              }
            }
          }
        }
      } finally {
        SelectionMethod.synchronizing(false);
      }
    }
  }
  
  /**
   * all needs no entity mapping, so every unfrozen same-tagged selection just switches to all.
   */
  private void syncAllWithSavePoints() {
    if (!SelectionMethod.synchronizing() && this.synchMethod.synchronizeWithSavePoints()) {
      SelectionMethod.synchronizing(true);
      try {
        final ModelEntityList<?> containingList = ((ModelEntityList<?>) this.getParent().getContainer());
        for (final ModelEntityList<? extends ModelEntity> earlierList : this.synchMethod.getListsToSynchronize()) {
          if (earlierList != containingList && earlierList.hasTag(this.getParent().getTag())) {
            final Selection spSelection = ((Selection) earlierList.get(this.getParent().getTag()));
            if (!spSelection.isFrozen()) {
              spSelection.all();
            }
          }
        }
      } finally {
        SelectionMethod.synchronizing(false);
      }
    }
  }
  
  /**
   * As the all sync, with allVoids.
   */
  private void syncAllVoidsWithSavePoints() {
    if (!SelectionMethod.synchronizing() && this.synchMethod.synchronizeWithSavePoints()) {
      SelectionMethod.synchronizing(true);
      try {
        final ModelEntityList<?> containingList = ((ModelEntityList<?>) this.getParent().getContainer());
        for (final ModelEntityList<? extends ModelEntity> earlierList : this.synchMethod.getListsToSynchronize()) {
          if (earlierList != containingList && earlierList.hasTag(this.getParent().getTag())) {
            final Selection spSelection = ((Selection) earlierList.get(this.getParent().getTag()));
            if (!spSelection.isFrozen()) {
              spSelection.allVoids();
            }
          }
        }
      } finally {
        SelectionMethod.synchronizing(false);
      }
    }
  }
   
  private void syncGeomTypesWithSavePoints(final int hDim, final int dim, final String[] domainTypes, final IGeomSequence g, final IGeomSequence oldGeomSequence) {
    // Does nothing when geometry sync is off or the selection had no geometry before. Each save
    // point is looked up for its copies of the old and new geometry.
    if (!this.synchronizeGeometryWithSavePoints() || oldGeomSequence == null) {
      return;
    }
    for (final SavePointData existingSavePoint : this.getModel4().savePoint()) {
      final SavePointGeom oldSPGeom = existingSavePoint.geom().getSavePointGeom(oldGeomSequence);
      final SavePointGeom newSPGeom = existingSavePoint.geom().getSavePointGeom(g);
      // Save points whose new geometry has locked selections are left untouched.
      if ((newSPGeom != null) && newSPGeom.isSelectionsLocked()) {
        continue;
      }
      if ((oldSPGeom != null)) {
        // Only save points whose old geometry lists this tag are updated; with index -1 the save
        // point is skipped.
        final int index = this.synchMethod.getSPGSelectionList(oldSPGeom).index(this.getParent().getTag());
        if ((index >= 0)) {
          if ((newSPGeom != null)) {
            // When the geometry changed, the parent adds its entry to the new geometry's list at
            // the same index.
            if ((!oldSPGeom.equals(newSPGeom))) {
              final IAddToSPGInternal spCreater = ((IAddToSPGInternal)(this.getParent()));
              spCreater.addToSPGSelections(newSPGeom, oldSPGeom, index);
            }
            final Selection spSelection = this.synchMethod.getSPGSelection(newSPGeom);
            // A frozen save-point selection that already has the same input and output dimensions
            // is skipped; with other dimensions it is unfrozen and updated.
            if (spSelection.isFrozen()) {
              if (spSelection.getHDim() == hDim && spSelection.getDim() == dim) {
                continue;
              }
              spSelection.setFrozen(false);
            }
            spSelection.geom(newSPGeom.getGeomTagInSavePointModel(), hDim, dim, domainTypes);
          } else {
            // When the save point has no copy of the new geometry, the entry is removed from the
            // old geometry's list.
            this.synchMethod.getSPGSelectionList(oldSPGeom).remove(this.getParent().getTag());
          }
        }
      } else if ((newSPGeom != null)) {
        // Save points that knew only the new geometry get a new selection entry configured the
        // same way.
        final Selection spSelection = this.synchMethod.createSPGSelection(newSPGeom);
        spSelection.geom(newSPGeom.getGeomTagInSavePointModel(), hDim, dim, domainTypes);
      }
    }
  }
   
  private void syncGeomDimWithSavePoints(final int dim, final IGeomSequence oldGeomSequence, final IGeomSequence g) {
    // Same flow as the type sync, for a plain dimension selection; a frozen entry is skipped only
    // when its output dimension already matches.
    if (!this.synchronizeGeometryWithSavePoints() || oldGeomSequence == null) {
      return;
    }
    for (final SavePointData existingSavePoint : this.getModel4().savePoint()) {
      final SavePointGeom oldSPGeom = existingSavePoint.geom().getSavePointGeom(oldGeomSequence);
      final SavePointGeom newSPGeom = existingSavePoint.geom().getSavePointGeom(g);
      if ((newSPGeom != null) && newSPGeom.isSelectionsLocked()) {
        continue;
      }
      if ((oldSPGeom != null)) {
        final int index = this.synchMethod.getSPGSelectionList(oldSPGeom).index(this.getParent().getTag());
        if ((index >= 0)) {
          if ((newSPGeom != null)) {
            if ((!oldSPGeom.equals(newSPGeom))) {
              final IAddToSPGInternal spCreater = ((IAddToSPGInternal)(this.getParent()));
              spCreater.addToSPGSelections(newSPGeom, oldSPGeom, index);
            }
            final Selection spSelection = this.synchMethod.getSPGSelection(newSPGeom);
            if (spSelection.isFrozen()) {
              if (spSelection.getDim() == dim) {
                continue;
              }
              spSelection.setFrozen(false);
            }
            spSelection.geom(newSPGeom.getGeomTagInSavePointModel(), dim);
          } else {
            this.synchMethod.getSPGSelectionList(oldSPGeom).remove(this.getParent().getTag());
          }
        }
      } else if ((newSPGeom != null)) {
        final Selection spSelection = this.synchMethod.createSPGSelection(newSPGeom);
        spSelection.geom(newSPGeom.getGeomTagInSavePointModel(), dim);
      }
    }
  }
   
  private int[] mapEntitiesFromSavePoint(final int dim, final int[] entities) {
    final SavePointGeom currentGeom = this.getSel().getSavePointGeom();
    // Without a save-point geometry the numbers are already current and are returned as they are.
    if ((currentGeom == null)) {
      return entities;
    }
    final int minEntityIndexFiltered = SelectionModelUtil.getMinEntityIndexFiltered(this.getSel(), currentGeom.getGeom());
    final int[] mapedEntities = currentGeom.mapEntSPToCurrent(dim, entities, minEntityIndexFiltered);
    // When the save-point geometry gives no mapping, assocLight fits the numbers into the current
    // geometry's minimum index and count for dim.
    if ((mapedEntities != null)) {
      return mapedEntities;
    }
    
    final int dimMinEntForDim = SelectionModelUtil.getMinEntityIndex(currentGeom.getGeom(), dim);
    return SelectionModelUtil.assocLight(dimMinEntForDim, currentGeom.getGeom().getNEntities()[dim], entities);
  }
   
  private double getAngleTol() {
    // Only selection features have an angle tolerance; it is 0 when the property is absent or
    // cannot be read as a number.
    if (this.getParent() instanceof SelectionFeature) {
      final SelectionFeature f = (SelectionFeature)this.getParent();
      final boolean hasAngleTol = f.hasProperty("angletol");
      if (hasAngleTol) {
        try {
          return f.getDouble("angletol");
        } catch (final InvalidPropertyValueException ex) {
          return 0;
        } catch (final CsParserException ex_1) {
          return 0;
        }
      }
    }
    return 0;
  }
   
  public boolean extendSelection() {
    // Extension is on for explicit selection features with groupcontang set, on faces or edges in
    // 3D or on edges in 2D, and for mesh features with groupadjedg set. Example: a face selection
    // in 3D can extend, and a domain selection cannot.
    if (this.getParent() instanceof SelectionFeature) {
      final SelectionFeature f = (SelectionFeature)this.getParent();
      if (f.isExplicit()) {
        final boolean hasGroupContAng = f.getBoolean("groupcontang");
        if (hasGroupContAng) {
          final int sdim = this.getGeomSequence().getSDim();
          final int dim = this.inputDimension();
          if (((sdim == 3) && ((dim == 2) || (dim == 1))) || ((sdim == 2) && (dim == 1))) {
            return true;
          }
        }
      }
    } else if (this.getParent() instanceof MeshFeature) {
      final MeshFeature f = (MeshFeature)this.getParent();
      if (f.hasProperty("groupadjedg") && f.getBoolean("groupadjedg")) {
        return true;
      }
    }
    return false;
  }
   
  /**
   * Throws when any entry lies outside min to max; an empty array passes. The returned value is
   * always max.
   */
  protected int checkEntityRange(final int[] input, final int max, final int min) {
    int maxIndex = max;
    for (int j = 0; j < input.length; j++) {
      if (((input[j] < min) || (input[j] > maxIndex))) {
        throw new SelectionOutOfBoundsException("Illegal_input_vector_illegal_entity_number");
      }
    }
    return maxIndex;
  }
   
  /**
   * Called on geometry rebuild to keep the selection state constant.
   */
  public void assocUpdate(final AssocUpdate assoc) {
    final ISelectionInternal sel = this.getSel();
     
    // Check if the modified sequence is the one for this primary selection.
    if (this.getGeomSequence() != assoc.sequence) {
      // Only a selection on the rebuilt sequence, compared by reference, is updated.
      return;
    }
     
    final String orgret = sel.getSelectionStringKey();
     
    // Check if it is a dimension based selection.
    final SEL_TYPES ht = this.getSelType2();
    // Only dimension and type selections have entity numbers to remap; for a type selection the
    // input dimension is used.
    int dim = -1;
    if (ht == SEL_TYPES.GEOMDIM) {
      dim = this.getSelDim();
    } else if (ht == SEL_TYPES.GEOMDIMTYPE) {
      dim = this.getSelHDim();
    }
     
    // Check if this is an "all entities" or "all voids" selection.
    final boolean allSelected = sel.isAllgeom() || sel.isAllvoids();
     
    // Explicit selections are remapped. All-flag selections need no remapping and only tell
    // physics that the provider changed.
    if ((dim >= 0) && (!allSelected)) {
      final int[] entMap = assoc.entityMap[dim];
      // Only the top dimension, the last row of the map, is shifted: new index i reads entMap[i +
      // offset]. With two new finite voids, new index -2 reads position 0.
      final int offset = (dim == (assoc.entityMap.length - 1)) ? (assoc.nFiniteVoidsNew) : 0;
      final CsBitSet oldbs = sel.getDomains();
       
      int maxIndex;
      // On mesh geometry the top index is derived from the map length minus the shift; otherwise
      // it is the new entity count.
      if (sel.selectOnMeshGeom()) {
        maxIndex = (entMap.length - 1 - offset);
      } else {
        maxIndex = assoc.numEntNew[dim];
      }
       
      // Compute offset for minimum entities for this dimension.
      final int dimMinEntForDim = SelectionModelUtil.getMinEntityIndex(assoc.sequence, dim);
      // New indices below the filtered minimum are kept only when their old entity was a void, 0
      // or less.
      final int dimMinEntForDimFiltered = SelectionModelUtil.getMinEntityIndexFiltered(sel);
      final CsBitSet newBitSet = new CsBitSet(dimMinEntForDim, (maxIndex + 1));
       
      // If the selection only allows a single entity, stop at the first one.
      final ISelectionFilter filter = this.getSelectionFilter2();
      final boolean singleSelection = filter != null && filter.singleSelection();
       
      // Compute corresponding bits.
      for (int i = dimMinEntForDim; i <= maxIndex; i++) {
        // For each new index, its old number is looked up; the new bit is set only when that old
        // number lies in the old bit set and was selected.
        final int oldEntNr = entMap[i + offset];
        // Only use entities that are within the old bit set and were selected.
        if ((oldEntNr >= oldbs.lowerBound()) && (oldEntNr < oldbs.upperBound()) && oldbs.get(oldEntNr)
          && ((i >= dimMinEntForDimFiltered) || (oldEntNr <= 0))) {
          // A single-selection filter keeps only the first match.
          newBitSet.setBit(i);
          if (singleSelection) {
            break;
          }
        }
      }
      // Extension is applied again on the remapped set, bounded by the new top index.
      if (this.extendSelection()) {
        if (this.getParent() instanceof SelectionFeature) {
          final int[] selDim = ArrayUtil.range(1, 1, maxIndex);
          final int[] entities = assoc.sequence.fillContinuousAdjacencyClasses(newBitSet.toArray(), this.getAngleTol(), dim, selDim);
          newBitSet.setBits(entities);
        } else if (this.getParent() instanceof MeshFeature) {
          final MeshFeature meshf = (MeshFeature)this.getParent();
          newBitSet.setBits(this.expandAdjacentEntities(newBitSet.toArray(), meshf));
        }
      }
      sel.setDomains(newBitSet);
       
      // The filter is told about the update after the new bits are stored.
      if (filter != null) {
        filter.notifySelectionChanged(sel, ISelectionFilter.Notification.UPDATE);
      }
    } else if (allSelected) {
      // Only multiphysics contributors tell the variable data that their provider changed.
      final PrimitiveModelEntity primParent = this.getParent();
      if (primParent instanceof MultiphysicsContributor) {
        primParent.getModel().physics().getVarData().notifyProviderChanged((MultiphysicsContributor)primParent);
      }
    }
    this.checkTouched(orgret);
  }
   
  public int[] getAssocUpdatedSelection(final int[][] entMap, final int collapsesEntityMaxMapped, final int collapsesEntityMaxIndex, final int collapsesEntityNEntities, final int assocUpdateEntOffset, final int dim, final int[] oldSel) {
    // Array form of the remapping in assocUpdate: a negative dimension gives an empty array, and
    // an empty map returns oldSel unchanged.
    if (dim < 0) {
      return new int[0];
    }
     
    if (entMap.length == 0) {
      return oldSel;
    }
    // The last row of the map belongs to the top dimension, which alone includes void domains.
    final int dimMax = entMap.length - 1;
    final int[] em = entMap[dim];
     
    // Apply changes on previous selection.
    CsBitSet bs = new CsBitSet(-collapsesEntityMaxIndex - 1, collapsesEntityMaxMapped + 1);
    // The old bit set spans from one below the negated maximum collapsed index up to the maximum
    // mapped index, and holds the old selection.
    bs.clearAll();
    bs.setBits(oldSel);
    CsBitSet newBS = new CsBitSet(-assocUpdateEntOffset, collapsesEntityNEntities + 1);
    int offset;
    // The top dimension starts at the negated entity offset to include voids; lower dimensions
    // start at 1.
    if (dim == dimMax) {
      // Include void domains.
      offset = -assocUpdateEntOffset;
    } else {
      // Skip void domain 0.
      offset = 1;
    }
    int nOffset = offset;
    final ISelectionFilter filter = this.getSelectionFilter2();
    // Without a filter that allows voids, indices below 1 are kept only when their old entity was
    // a void.
    if ((filter == null) || (!filter.allowVoidDomains())) {
      nOffset = 1;
    }
    for (int i = offset; i <= collapsesEntityNEntities; i++) {
      final int newI = em[i + assocUpdateEntOffset];
      // An old number above the maximum mapped index counts as unselected. Example: with entity
      // offset 2, new index -2 reads em[0].
      if (newI <= collapsesEntityMaxMapped && bs.get(newI) && ((i >= nOffset) || (newI <= 0))) {
        newBS.setBit(i);
      }
    }
    return newBS.toArray();
  }
   
  private int[] mapEntitiesToSavePoint(final int dim, final int[] entities) {
    // Reverse of mapEntitiesFromSavePoint: numbers are returned unchanged when there is no
    // save-point geometry.
    final SavePointGeom currentGeom = this.getSel().getSavePointGeom();
    if ((currentGeom == null)) {
      return entities;
    }
    final IGeomSequence geom = this.getSel().getGeomSequence();
    final int minEntityIndex = SelectionModelUtil.getMinEntityIndex(geom, dim);
    final int minEntityIndexFiltered = SelectionModelUtil.getMinEntityIndexFiltered(this.getSel());
    final int[] mappedEntities = currentGeom.mapEntCurrentToSP(dim, entities, minEntityIndex, minEntityIndexFiltered, (-1));
    if ((mappedEntities != null)) {
      return mappedEntities;
    }
    // The fallback uses this selection's input dimension rather than dim for the minimum index and
    // count.
    return SelectionModelUtil.assocLight(this.minEntityIndex(this.inputDimension()), this.getNEntities(this.inputDimension()), entities);
  }
  
  /**
   * Returns "(null)" when no geometry tag is set and "Unresolved" when resolving the geometry
   * throws IllegalStateException.
   */
  private String describeGeom() {
    try {
      return (geom() != null? geom() : "(null)");
    } catch (IllegalStateException ex) {
      return "Unresolved";
    }
  }
  
  /**
   * Appends a readable description by type; filtered chooses filtered or unfiltered entities. Both
   * suppliers write into b and return it, so their output can be chained.
   */
  @Override
  public StringBuilder appendStringRep(final StringBuilder b, final boolean filtered) {
    super.appendStringRep(b, filtered);
    final SEL_TYPES ht = this.getSelType2();
    final Supplier<StringBuilder> geomDescription = () -> b.append(FlLocale.getString("Geometry")).append(' ').append(describeGeom());
    final Supplier<StringBuilder> describeDim = () -> {
      final ISelectionInternal sel = this.getSel();
      b.append(FlLocale.getString("Dimension")).append(' ').append(this.getSelDim()).append(": ");
      int dim = sel.getDim();
      if (!sel.isAllgeom() && !sel.isAllvoids()) {
        int[] entities = filtered? sel.entities(dim): sel.unfilteredEntities(dim);
        BuilderUtil2.appendEntities(b, new SelectionEntities(entities));
      } else {
        // The empty entity list is built only to get the space dimension for the all-entities or
        // all-voids text.
        b.append(FlLocale.getString(BuilderUtil2.getAllEntitiesKey(new SelectionEntities(new int[0]).getSDim(), dim, sel.isAllgeom(), sel.isAllvoids())));
      }
      return b;
    };
    switch(ht) {
      case NONE:
        break;
      case GLOBAL:
        b.append(FlLocale.getString("Global"));
        break;
      case GEOM:
        geomDescription.get();
        break;
      case GEOMDIM:
        geomDescription.get().append(": ");
        describeDim.get();
        break;
      case GEOMDIMTYPE:
        geomDescription.get().append(": ");
        b.append(FlLocale.getString("Input_dimension")).append(' ').append(this.getSelHDim()).append(' ');
        b.append(FlLocale.getString("Output")).append(' ').append(this.getSel().getTypeList()).append(": ");
        // For type selections the input entities are described at hDim without mesh-interior
        // wording, followed by the output-dimension entities.
        SelectionMethod.SelectionEntities selectionEntities = new SelectionEntities(this.getSel().inputEntities()) {
          @Override
          public boolean includeMeshInterior() {
            return false;
          }
          @Override
          public int getDim() {
            return getSel().getHDim();
          }
        };
        BuilderUtil2.appendEntities(b, selectionEntities);
        b.append("; ");
        describeDim.get();
        break;
      case MESHREMAINING:
        b.append(FlLocale.getString("Remaining"));
        break;
      default:
        break;
    }
    return b;
  }
  
  /**
   * Sets the one flag shared by every selection; the sync methods set it to true before repeating
   * an edit and back to false in finally.
   */
  public static void synchronizing(final boolean val) {
    SelectionMethod.synchronizingFlag = val;
  }
  
  public static boolean synchronizing() {
    return SelectionMethod.synchronizingFlag;
  }
  
  /**
   * Cached arrays depend on the filter, so they are dropped while the enabled flag is kept as it
   * was.
   */
  public void changedSelectionFilter() {
    final boolean prevUseCache = this.cacheEnabled;
    this.clearCache();
    this.cacheEnabled = prevUseCache;
  }
  
  /**
   * Drops the cached arrays and then sets the switch, since clearCache would otherwise reset it.
   */
  public void useSelectionCache(final boolean enabled) {
    this.clearCache();
    this.cacheEnabled = enabled;
  }
  
  /**
   * Both this selection's switch and the model-wide switch must be on.
   */
  private boolean isCacheUsable() {
    if ((this.cacheEnabled && this.getModel4().selectionCacheEnabled())) {
      return true;
    }
    return false;
  }
  
  public boolean isUseSelectionCache() {
    return this.cacheEnabled;
  }
  
  /**
   * Turns caching off as well as dropping arrays; beginEdit relies on this.
   */
  private void clearCache() {
    this.cacheEnabled = false;
    this.selectionCache = null;
  }
  
  /**
   * Each editing method (global, geom, set, add, remove, all, allVoids, inherit) calls this before
   * changing state, so no stale filtered arrays remain, and caching stays off until turned on
   * again.
   */
  protected void beginEdit() {
    this.clearCache();
  }
  
  /**
   * True only for a type selection whose list contains the mesh-interior type.
   */
  public boolean isMeshInterior() {
    if (this.getSelType2() == SEL_TYPES.GEOMDIMTYPE) {
      for (final HL_TYPES type : this.getSel().getTypeList()) {
        if (type == HL_TYPES.MESHINTERIOR) {
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * Returns the interior mesh entities of the given dimension selected by this selection.
   */
  public int[] interiorEntities(final int dim) {
    // Geometry-only selections that include mesh interior return all top-dimension entities at the
    // space dimension, and dimension selections do so only while inheriting. Type selections
    // qualify only at the space dimension above 0, with the mesh-interior type, input dimension
    // equal to dim and output one below. Example: 3D, hDim 3, dim 2 returns the selected domains.
    final ISelectionInternal sel = this.getSel();
    final int sDim = this.getGeomSequence().getSDim();
    SEL_TYPES _sel_type = this.getSelType2();
    switch(_sel_type) {
      case GEOM:
        if (sel.isIncludeMeshInterior() && dim == sDim) {
          return this.entities(sDim);
        }
        return new int[0];
      case GEOMDIM:
        if (sel.isIncludeMeshInterior() && dim == sDim && sel.isInheriting()) {
          return this.entities(sDim);
        }
        return new int[0];
      case GEOMDIMTYPE:
        break;
      default:
        return new int[0];
    }
    
    if (((dim < 0) || (sDim < dim))) {
      throw new FlException("Illegal_input_argument");
    }
    if ((dim != sDim) || (sDim == 0)) {
      return new int[0];
    }
    if ((!this.isMeshInterior())) {
      return new int[0];
    }
    final int savedDim = this.getSelDim();
    final int hDim = this.getSelHDim();
    if (((dim != hDim) || (savedDim != (hDim - 1)))) {
      return new int[0];
    }
    final SEL_TYPES savedSelType = _sel_type;
    // The type and output dimension are switched for a moment so entities reads the stored hDim
    // bits directly; any cache made meanwhile is dropped, and the original type, dimension and
    // cache are restored in finally.
    final int[][] bak = this.selectionCache;
    final boolean savedEC = this.cacheEnabled;
    try {
      sel.setSelType(SEL_TYPES.GEOMDIM);
      sel.setDim(dim);
      this.selectionCache = null;
      return this.entities(dim);
    } finally {
      sel.setSelType(savedSelType);
      sel.setDim(savedDim);
      this.selectionCache = bak;
      this.cacheEnabled = savedEC;
    }
  }
  
  /**
   * Overridable count used to size the bit set in the geom methods.
   */
  protected int getEntityCount(final IGeomSequence g, final int dim) {
    return g.getNEntities()[dim];
  }
  
  /**
   * The active selection supplies the geometry wrapper and set-operation copies for this
   * selection.
   */
  protected final ISelectionInternal getActiveSel() {
    return this.getSel().getActiveSelection();
  }
  
  /**
   * Hook for subclasses that remove domains from computed entities; here it returns the set
   * unchanged.
   */
  protected CsBitSet filterDomains(final int dim, final CsBitSet n) {
    return n;
  }

  /**
   * Returns a new selection object which is the geometric difference between this selection and the
   * given selection.
   */
  public Selection difference(final Selection other) {
    // SelectionModelUtil decides the special cases and builds them with the two suppliers; a null
    // result leaves the generic difference below.
    Selection r = SelectionModelUtil.differenceCheckOrThrow(this.getSel(), other, () -> this.emptyDifferenceCopy(), () -> this.geomDifferenceCopy());
    if (r != null) {
      return r;
    } else {
      // Generic case.
      return this.differenceWithSelection(other);
    }
  }

  /**
   * Return an empty copy of this selection for an empty difference selection.
   */
  protected Selection emptyDifferenceCopy() {
    // An unlocked set-operation copy reset to NONE stands for an empty difference.
    final Selection r = this.getActiveSel().getSetOperationCopy();
    r.setLocked(false);
    r.selectionMethod().unlockSelection();
    return r;
  }
  
  /**
   * Return a copy of this selection for a geometry difference selection.
   */
  protected Selection geomDifferenceCopy() {
    // Keeps geometry, output dimension and inheritance, but holds no entities.
    final Selection r = this.getActiveSel().getSetOperationCopy();
    r.setLocked(false);
    r.geom(this.geom(), this.getSelDim());
    r.inherit(this.getSel().isInheriting());
    return r;
  }

  /**
   * Returns a new selection object which is the geometric difference between this selection and the
   * given selection. 
   */
  protected Selection differenceWithSelection(final Selection other) {
    Selection r;
    // Subtracting a geometry-only selection leaves nothing.
    if (other.isGeom()) {
      // Other selection is geometry-only, the difference is empty.
      r = this.getActiveSel().getSetOperationCopy();
      r.setLocked(false);
      r.selectionMethod().unlockSelection();
      return r;
    }
    
    final int dims1[] = this.dimension();
    final int diffDims[] = ArrayUtil.intersection(dims1, other.dimension());
    
    // Without a shared dimension nothing is subtracted, so a plain copy of this selection is
    // returned.
    if (diffDims.length == 0) {
      // Dimensions do not match; return a copy of this selection.
      return (Selection)this.selection.copySelection();
    }
    // This selection must list exactly one dimension, meaning no inheritance above dimension 0.
    if (dims1.length != 1) {
      throw new RuntimeException("Can only take the difference of selections with a single space dimension.");
    }

    // Example: entities {1,2,3} minus {2} at dimension 2 gives {1,3}, placed on the other
    // selection's geometry.
    final int[] arr1 = ArrayUtil.difference(this.entities(dims1[0]), other.entities(diffDims[0]));
    r = ((ISelectionInternal)this.selection).getSetOperationCopy();
    r.setLocked(false);
    r.geom(other.geom(), dims1[0]).set(arr1);
    r.inherit(this.getSel().isInheriting());
    return r;
  }
  
  /**
   * Returns a new selection that is the geometric union between this selection and the given
   * selection.
   */
  public Selection union(final Selection other) {
    // Special cases are settled by SelectionModelUtil, using plain copies; null leaves the generic
    // union.
    Selection r = SelectionModelUtil.unionCheckOrThrow(this.getSel(), other, input -> (Selection)input.copySelection());
    if (r != null) {
      return r;
    }
    
    // Generic case.
    return this.unionWithSelection(other);
  }

  protected Selection unionWithSelection(final Selection other) {
    // A negative dimension means neither side has dimensions, so a copy of this selection is
    // returned.
    int dim = SelectionMethod.getUnionDim(this.getSel(), other);
    if (dim < 0) {
      return (Selection)this.getSel().copySelection();
    }

    Selection r = this.getSel().getSetOperationCopy();
    r.setLocked(false);
    // The result has no filter, so the combined entities are not limited by this selection's
    // filter rules.
    r.setSelectionFilter(null);

    // Both entity arrays are taken at the shared dimension and placed on the other selection's
    // geometry.
    final int[] arr1 = ArrayUtil.union(this.entities(dim), other.entities(dim));
    r.geom(other.geom(), dim).set(arr1);
    return r;
  }
  
  /**
   * Return the dimension of the union of two selections, also when one of them is empty.
   */
  public static int getUnionDim(final Selection first, final Selection second) {
    // Equal dimension lists are used as they are. Different lists are accepted only when one side
    // is empty, which then uses the top dimension of the other. Several dimensions on both
    // non-empty sides fail. Examples: {0,1,2} with an empty selection gives 2; {2} with {2} gives
    // 2; {1} with {2} both non-empty throws.
    final int[] dims1 = first.dimension();
    final int[] dims2 = second.dimension();
    int[] dims;
    if (!Arrays.equals(dims1, dims2)) {
      if (second.isEmpty() && (dims1.length > 0)) {
        dims = new int[]{ArrayUtil.max(dims1)};
      } else if (first.isEmpty() && (dims2.length > 0)) {
        dims = new int[]{ArrayUtil.max(dims2)};
      } else {
        throw new RuntimeException("Selection dimensions do not match");
      }
    } else {
      if (dims1.length == 0) {
        // Both have no dimensions.
        return -1;
      } else {
        dims = dims1;
      }
    }
    
    // With several dimensions, the top dimension of the non-empty side is used.
    if (dims.length != 1) {
      if (second.isEmpty()) {
        dims = new int[]{ArrayUtil.max(dims)};
      } else if (first.isEmpty()) {
        dims = new int[]{ArrayUtil.max(dims2)};
      } else {
        throw new RuntimeException("Can only take the union of selections with a single space dimension.");
      }
    }
    
    return dims[0];
  }
  
  /**
   * Returns a new selection object which is the geometric intersection between this selection and
   * the given selection.
   */
  public Selection intersection(final Selection other) {
    // Special cases come from SelectionModelUtil; an extra-dimension product selection yields the
    // empty geometry-only result.
    Selection r = SelectionModelUtil.intersectionCheckOrThrow(this.getSel(), other, () -> this.geomIntersectCopy(), input -> (Selection)input.copySelection());
    if (r != null) {
      return r;
    }
    
    if (SelectionModelUtil.isExtraDimProductSelection(other)) {
      return this.geomIntersectCopy();
    }
    
    // Generic case.
    return this.intersectWithSelection(other);
  }

  protected Selection geomIntersectCopy() {
    int selDim;
    // A geometry-only selection uses the space dimension; other types use the output dimension.
    if (this.getSel().isGeom()) {
      selDim = this.getGeomSequence().getSDim();
    } else {
      selDim = this.getSelDim();
    }
    // Empty intersection selection, except for geometry and selection dimension.
    final Selection r = this.getActiveSel().getSetOperationCopy();
    // The result is unlocked, reset, stripped of its filter and given only geometry and dimension.
    r.setLocked(false);
    r.selectionMethod().unlockSelection();
    r.setSelectionFilter(null);
    r.geom(this.geom(), selDim);
    return r;
  }

  protected Selection intersectWithSelection(final Selection other) {
    // With no shared dimension, the result is empty on this geometry at this selection's first
    // dimension, or at 0 when it has none.
    final int[] commonDim = ArrayUtil.intersection(this.dimension(), other.dimension());
    if (commonDim.length == 0) {
      // Empty intersection selection, except for geometry and selection dimension.
      Selection r = this.getActiveSel().getSetOperationCopy();
      r.setLocked(false);
      r.selectionMethod().unlockSelection();
      r.setSelectionFilter(null);
      final int[] dims = this.dimension();
      r.geom(this.geom(), (dims.length > 0? dims[0]: 0));
      return r;
    }
    // More than one shared dimension, as when both inherit, fails.
    if (commonDim.length != 1) {
      throw new RuntimeException("Can only take the intersection of selections with a single space dimension.");
    }
    // Example: {1,2,3} intersected with {2,3,5} gives {2,3}.
    final int[] isect = ArrayUtil.intersection(this.entities(commonDim[0]), other.entities(commonDim[0]));
    final boolean i = this.getSel().isInheriting();

    Selection r = this.getActiveSel().getSetOperationCopy();
    r.setLocked(false);
    r.geom(other.geom(), commonDim[0]).set(isect);
    // The result inherits only when both inputs do.
    r.inherit((i && other.isInheriting()));
    return r;
  }
  
  /**
   * The geom methods depend on this full reset; they read the inherit flag and old geometry before
   * calling it.
   */
  @Override
  protected void unlockSelection() {
    super.unlockSelection();
    final ISelectionInternal sel = this.getSel();
    // Resets every field to the NONE state.
    sel.setGeom(null);
    sel.setDomains(null);
    sel.setSelType(SEL_TYPES.NONE);
    sel.setAllgeom(false);
    sel.setAllvoids(false);
    sel.setInherit(false);
    sel.setHLType(new ArrayList<HL_TYPES>());
    sel.setHDim(-1);
    sel.setDim(-1);
  }
  
  /**
   * Copies a label to same-tagged entities in other lists, made unique by getUniqueName, only when
   * it differs. It does nothing while another sync is running.
   */
  public static void syncNameWithSavePoints(final ModelEntity entity, final List<ModelEntityList<? extends ModelEntity>> listsToSynchronize, final String name) {
    if (!SelectionMethod.synchronizing()) {
      SelectionMethod.synchronizing(true);
      try {
        final ModelEntityList<?> containingList = (ModelEntityList<?>) entity.getContainer();
        for (final ModelEntityList<? extends ModelEntity> list : listsToSynchronize) {
          if (list != containingList && list.hasTag(entity.tag())) {
            final ModelEntity spEntity = list.get(entity.tag());
            if (!name.equals(spEntity.label())) {
              spEntity.label(spEntity.getUniqueName(name));
            }
          }
        }
      } finally {
        SelectionMethod.synchronizing(false);
      }
    }
  }
  
  /**
   * Synchronize the tag of an object with the save points.
   */
  public static void syncTagWithSavePoints(final ModelEntity entity, final List<ModelEntityList<? extends ModelEntity>> listsToSynchronize, final String savePointTag, final String tag) {
    // Renames the entity found under savePointTag in each other list to tag, guarded by the shared
    // sync flag.
    if (!SelectionMethod.synchronizing()) {
      SelectionMethod.synchronizing(true);
      try {
        final ModelEntityList<?> containingList = (ModelEntityList<?>) entity.getContainer();
        for (final ModelEntityList<? extends ModelEntity> list : listsToSynchronize) {
          if (list != containingList && list.hasTag(savePointTag)) {
            list.get(savePointTag).tag(tag);
          }
        }
      } finally {
        SelectionMethod.synchronizing(false);
      }
    }
  }
  
  /**
   * The synchronization switches and list lookups below all forward to synchMethod.
   */
  @Override
  public final boolean synchronizeWithSavePoints() {
    return this.synchMethod.synchronizeWithSavePoints();
  }
  
  @Override
  public final boolean synchronizeNameAndTagWithSavePoints() {
    return this.synchMethod.synchronizeNameAndTagWithSavePoints();
  }
  
  @Override
  public final boolean synchronizeGeometryWithSavePoints() {
    return this.synchMethod.synchronizeGeometryWithSavePoints();
  }
  
  @Override
  public final boolean synchronizeWithSavePointsOnUpdate() {
    return this.synchMethod.synchronizeWithSavePointsOnUpdate();
  }
  
  @Override
  public final List<ModelEntityList<? extends ModelEntity>> getListsToSynchronize() {
    return this.synchMethod.getListsToSynchronize();
  }
  
  @Override
  public final void updateSavePointSelection(final boolean info, final String tag, final String tag2) {
    this.synchMethod.updateSavePointSelection(info, tag, tag2);
  }
  
  /**
   * Hook that returns false in this class.
   */
  public boolean selectOnMeshGeom() {
    return false;
  }

  /**
   * Adapts an entity array for BuilderUtil2 formatting; getEntities ignores its dimension
   * argument. getSDim falls back to 3 when the geometry is missing or cannot be resolved.
   */
  private class SelectionEntities implements BuilderUtil2.EntityList {
    final int[] entities;

    public SelectionEntities(int[] entities) {
      this.entities = entities;
    }

    public boolean includeMeshInterior() {
      return SelectionMethod.this.getSel().isIncludeMeshInterior();
    }

    public int getSDim() {
      try {
        return Optional.ofNullable(SelectionMethod.this.getGeomSequence()).map((IGeomSequence ff) -> ff.getSDim()).orElse(3);
      } catch (IllegalStateException ex) {
        return 3;
      }
    }

    public int getNumEntities() {
      return this.entities.length;
    }

    public int[] getEntities(int dim) {
      return this.entities;
    }

    public int getDim() {
      return SelectionMethod.this.getSel().getDim();
    }
  }

}
