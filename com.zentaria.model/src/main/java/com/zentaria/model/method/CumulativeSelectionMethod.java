/*
 * Computes a cumulative selection as the union of the contributing selections in a geometry
 * sequence. It also keeps the selection's visibility, its linked model-level selection and its
 * cross-section copies in step with it. getContributionsUpTo finds the contributions: selections
 * of the same dimension whose owning feature's operation names this selection's base tag,
 * optionally cut off at a feature tag. Each mapping method asks every contribution for its own
 * result, merges the results per object or per entity dimension, and removes duplicates. A
 * cumulative selection exists as a group of level selections that share a base tag: an object
 * level (-1) and up to one level per entity dimension 0..sdim. Several methods walk this group by
 * tag and share cached dimension arrays stored on its members.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.CumulativeSelection;
import com.zentaria.model.dbimodel.DrawObject;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomFeatureList;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.model.dbimodel.GeomObjectSelection;
import com.zentaria.model.dbimodel.GeomObjectSelectionFeature;
import com.zentaria.model.dbimodel.GeomObjectSelectionFeatureList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.LocalGeomObjectSelection;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SEL_TYPES;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.dbimodel.WorkPlaneFeature;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.model.operations.ISelectionOperation;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.selections.GeomObjectSelectionData;
import com.zentaria.model.util.DrawTopo;
import com.zentaria.model.util.GeomSequenceUtil;
import com.zentaria.model.util.LinearGeomFeatureList;
import com.zentaria.model.util.SelectionModelUtil;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.BuilderUtil2;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Method object bound to one CumulativeSelection entity; every member reaches that entity through
 * getMe, which casts the wrapped entity.
 */
public class CumulativeSelectionMethod extends GeomObjectSelectionFeatureMethod
{
  public CumulativeSelectionMethod(PrimitiveModelEntity ent) {
    super(ent);
  }

  @Override
  public CumulativeSelection getMe() {
    return (CumulativeSelection)getEntity();
  }

  @Override
  public ModelEntityPropSet createEntityPropSet()
  {
    // An object-level selection in a sequence that supports physics gets no property set, which
    // matches show(boolean) throwing and show() returning false for the same case.
    if ((getMe().getDim() == -1) && (getMe().getGeom().supportsPhysics())) return null;
    ModelEntityPropSet entPropSet = new ModelEntityPropSet(getMe(), "cum_sel_settings", "Cumulative selection settings", true);
    String desc = GeomSequenceUtil.getShowSelectionDescription(getMe().getGeom().getSequenceType());
    // The boolean property is registered against the accessor names isShow and show, so editing it
    // goes through the show methods of this class.
    entPropSet.registerEntityProp(new BooleanProp("show", desc, true), null, "isShow", "show");

    entPropSet.registerPropertyGroup("resultsel", "Resulting_selection", new String[] { "show" }, false);
    return entPropSet;
  }

  /**
   * Unions the objects reported by every active contribution up to currentTag. Each contribution
   * returns indices into objectArray and marks them in a mask of the same length, so an index
   * returned twice counts once. Example: over four objects, contributions giving {0,2} and {2,3}
   * set the mask to true,false,true,true, and the result is the indices 0, 2 and 3.
   */
  public int[] getMappedObjects(String currentTag, GeomObject[] objectArray)
  {
    boolean[] mask = new boolean[objectArray.length];
    for (GeomObjectSelectionFeature contribution : getContributionsUpTo(currentTag)) {
      // Every returned index must lie within objectArray, or the mask write throws
      // ArrayIndexOutOfBoundsException.
      int[] indices = contribution.getMappedObjects(currentTag, objectArray);
      for (int i = 0; i < indices.length; i++)
        mask[indices[i]] = true;
    }
    return ArrayUtil.trueIndices(mask, true);
  }

  public GeomObject[] getMappedObjects(String currentTag)
  {
    // Uses the objects that exist after the feature currentTag, so the returned indices refer to
    // that state of the sequence.
    GeomObject[] objectArray = getMe().getGeom().method().getObjectsUpToFeature(currentTag);
    int[] indices = getMappedObjects(currentTag, objectArray);
    GeomObject[] subarray = ArrayUtil.select(objectArray, indices);
    return subarray;
  }

  /**
   * Same union as getMappedObjects, but the indices refer to rows of entities, and each
   * contribution maps the rows through getMappedObjects2.
   */
  public int[] getMappedObjects2(String currentTag, int[][] entities)
  {
    boolean[] mask = new boolean[entities.length];
    for (GeomObjectSelectionFeature contribution : getContributionsUpTo(currentTag)) {
      int[] indices = contribution.getMappedObjects2(currentTag, entities);
      for (int i = 0; i < indices.length; i++)
        mask[indices[i]] = true;
    }
    return ArrayUtil.trueIndices(mask, true);
  }

  /**
   * Result is indexed [object][entity dimension 0..sdim]. Each cell collects the entity lists of
   * all contributions in a CgKey and then removes duplicates. Every contribution must return at
   * least objectArray.length rows of sdim+1 arrays each.
   */
  public int[][][] getMappedEntitiesFromObjectSelection(String currentTag, GeomObject[] objectArray)
  {
    int sdim = getMe().getGeom().getSDim();
    // One accumulator is created for each object and dimension up front, so the merge loop can
    // call add without null checks.
    CgKey[][] keysPerObjectPerEdim = new CgKey[objectArray.length][sdim + 1];
    for (int i = 0; i < objectArray.length; i++)
      for (int j = 0; j <= sdim; j++)
        keysPerObjectPerEdim[i][j] = new CgKey();
    int[][][] entities;
    for (GeomObjectSelectionFeature contribution : getContributionsUpTo(currentTag)) {
      entities = contribution.getMappedEntitiesFromObjectSelection(currentTag, objectArray);
      for (int i = 0; i < objectArray.length; i++)
        for (int j = 0; j <= sdim; j++)
          keysPerObjectPerEdim[i][j].add(entities[i][j]);
    }
    // The variable is reused for the merged output after it has served for each contribution's
    // result.
    entities = new int[keysPerObjectPerEdim.length][sdim + 1][];

    for (int i = 0; i < keysPerObjectPerEdim.length; i++) {
      for (int j = 0; j <= sdim; j++)
        entities[i][j] = ArrayUtil.distinct(keysPerObjectPerEdim[i][j].toArray());
    }
    return entities;
  }

  /**
   * Per-object merge for the single entity dimension edim: row i of the result is the
   * de-duplicated union of row i from every contribution.
   */
  public int[][] getMappedSelection(String currentTag, GeomObject[] objectArray, int edim, DrawTopo drawTopo)
  {
    CgKey[] contribPerObject = new CgKey[objectArray.length];
    for (int i = 0; i < objectArray.length; i++)
      contribPerObject[i] = new CgKey();
    int[][] contributions;
    for (GeomObjectSelectionFeature contribution : getContributionsUpTo(currentTag)) {
      contributions = contribution.getMappedSelection(currentTag, objectArray, edim, drawTopo);
      for (int i = 0; i < objectArray.length; i++)
        contribPerObject[i].add(contributions[i]);
    }
    int[][] entities = new int[contribPerObject.length][];
    for (int i = 0; i < contribPerObject.length; i++) {
      int[] tmp = contribPerObject[i].toArray();
      entities[i] = ArrayUtil.distinct(tmp);
    }
    return entities;
  }

  /**
   * Same per-row merge as getMappedSelection, but keyed by the rows of inSel instead of by
   * objects; each contribution must return at least inSel.length rows.
   */
  public int[][] getMappedSelection2(String currentTag, int[][] inSel)
  {
    CgKey[] contribPerObject = new CgKey[inSel.length];
    for (int i = 0; i < inSel.length; i++)
      contribPerObject[i] = new CgKey();
    int[][] contributions;
    for (GeomObjectSelectionFeature contribution : getContributionsUpTo(currentTag)) {
      contributions = contribution.getMappedSelection2(currentTag, inSel);
      for (int i = 0; i < inSel.length; i++)
        contribPerObject[i].add(contributions[i]);
    }
    int[][] entities = new int[contribPerObject.length][];
    for (int i = 0; i < contribPerObject.length; i++) {
      int[] tmp = contribPerObject[i].toArray();
      entities[i] = ArrayUtil.distinct(tmp);
    }
    return entities;
  }

  public GeomObjectSelectionData getMappedSelection(String currentTag, DrawTopo drawTopo)
  {
    GeomObject[] objectArray = getMe().getGeom().method().getObjectsUpToFeature(currentTag);
    // The selection's own dimension is the entity dimension, so the object level (-1) is passed
    // through unchanged.
    int[][] selArray = getMappedSelection(currentTag, objectArray, getMe().getDim(), drawTopo);

    GeomObjectSelectionData data = new GeomObjectSelectionData();
    for (int i = 0; i < objectArray.length; i++) {
      // Objects with no selected entities are left out, so the result contains only objects that
      // carry a selection.
      if (selArray[i].length <= 0) continue; data.add(objectArray[i], selArray[i]);
    }
    return data;
  }

  public GeomObjectSelectionFeature[] getContributionsUpTo(String currentTag) {
    return getContributionsUpTo(currentTag, true);
  }

  /**
   * Skips selections that have no owning feature or a different dimension. With returnOnlyActive
   * it also skips selections whose owner is off the active branch, and with a non-null currentTag
   * those whose owner comes after currentTag in linear feature order. A null currentTag means no
   * cut-off. The result keeps the iteration order of geom.selection().
   */
  public GeomObjectSelectionFeature[] getContributionsUpTo(String currentTag, boolean returnOnlyActive)
  {
    GeomSequence geom = getMe().getGeom();
    LinearGeomFeatureList features = geom.getFeatureLinear();
    List result = new ArrayList();
    // The base tag is the tag shared by all level selections of the group, so a contribution
    // declared for the group is matched from any of its levels.
    String shortTag = GeomSequenceUtil.trimmedTag(getMe().tag());
    int dim = getMe().getDim();

    for (GeomObjectSelectionFeature sel : geom.selection()) {
      GeomFeature ftr = sel.getOwner();
      if (ftr == null)
        continue;
      if (sel.getDim() != dim)
        continue;
      if ((returnOnlyActive) && (!ftr.isOnActiveBranch())) {
        continue;
      }
      if ((currentTag != null) && (features.index(ftr.tag()) > features.index(currentTag)))
      {
        continue;
      }

      // The owner's operation reports which cumulative selection it feeds; only those naming this
      // group are kept.
      String contrTag = ftr.getOperation().contributeTo(sel);
      if (shortTag.equals(contrTag)) {
        result.add(sel);
      }
    }

    return (GeomObjectSelectionFeature[])result.toArray(new GeomObjectSelectionFeature[result.size()]);
  }

  /**
   * Adds to the caller's set the base tag of every cumulative selection that receives at least one
   * contribution in geom. Dimension, branch and feature position are ignored. A contributeTo
   * result of "none" means the selection feeds nothing.
   */
  public static void collectCumSelsWithContributions(GeomSequence geom, Set<String> result)
  {
    for (GeomObjectSelectionFeature sel : geom.selection()) {
      GeomFeature ftr = sel.getOwner();
      if (ftr == null)
        continue;
      String contrTag = ftr.getOperation().contributeTo(sel);
      if (!contrTag.equals("none")) {
        result.add(GeomSequenceUtil.trimmedTag(contrTag));
      }
    }
  }

  /**
   * Uses the active-branch filter of the one-argument getContributionsUpTo.
   */
  public boolean hasContributionsUpTo(String currentTag) {
    if (getContributionsUpTo(currentTag).length > 0) {
      return true;
    }

    return false;
  }

  /**
   * Folds dimensions with combineDim, starting from -2. The dimensions of used levels come first,
   * and a result of -1 returns at once. Then each level that has a contribution not owned by
   * feature and not a full cumulative contribution folds in that level's dimension, once per such
   * contribution. With no used levels and no such contributions the result stays -2.
   */
  public int getLockedDim(GeomFeature feature)
  {
    int lDim = -2;
    for (int dim : getUsedDims()) {
      lDim = GeomSequenceUtil.combineDim(lDim, dim);
    }
    if (lDim == -1) {
      return lDim;
    }
    for (CumulativeSelection sel : getAssociatedSelections()) {
      // Looks at contributions on every branch and at every feature position (null tag, false).
      for (GeomObjectSelectionFeature contr : sel.method().getContributionsUpTo(null, false)) {
        GeomFeature ftr = contr.getOwner();
        // A contribution owned by the feature under evaluation does not count toward the lock.
        if ((ftr == feature) || 
          (ftr.getOperation().isFullCumulativeContribution(contr)))
          continue;
        lDim = GeomSequenceUtil.combineDim(lDim, sel.getDim());
      }
    }

    return lDim;
  }

  /**
   * True when the linked model selection is a used named selection, or when any feature of the
   * sequence references this exact entity. Selection operations are checked through the reference
   * arrays of their selection input properties. Other operations are checked through local
   * selections whose named selection is this entity. Both comparisons use identity.
   */
  public boolean isUsed()
  {
    SelectionFeature selFeature = getMe().getSelectionFeature();
    if ((selFeature != null) && (SelectionModelUtil.isUsedNamedSelection(selFeature))) {
      return true;
    }
    GeomFeatureList features = getMe().getGeom().feature();
    for (int i = 0; i < features.size(); i++) {
      GeomFeature ftr = (GeomFeature)features.get(i);
      IGeomOperation op = ftr.getOperation();
      if (op.isGeomSelection()) {
        for (String propName : op.getSelectionInputProperties()) {
          for (Object o : ftr.getReferenceArray(propName)) {
            if (o == getMe()) return true;
          }
        } continue;
      }
      // Reached only for operations that are not selections, because selection operations continue
      // to the next feature after their own check.
      for (String propName : op.getInputPropNames()) {
        GeomObjectSelection sel = ftr.selection(propName);
        if ((!sel.isLocalSelection()) || 
          (((LocalGeomObjectSelection)sel).getNamedSelection() != getMe()))
          continue;
        return true;
      }
    }
    return false;
  }

  /**
   * Static counterpart of isUsed for a whole sequence: adds the base tag of every cumulative
   * selection that is used through a named selection, a selection-operation reference or a local
   * selection.
   */
  public static void collectUsedCumSels(GeomSequence geom, Set<String> result)
  {
    for (GeomObjectSelectionFeature sel : geom.selection())
    {
      if (!(sel instanceof CumulativeSelection)) continue;
      SelectionFeature selFeature = sel.getSelectionFeature();
      if ((selFeature != null) && (SelectionModelUtil.isUsedNamedSelection(selFeature))) {
        result.add(GeomSequenceUtil.trimmedTag(sel.tag()));
      }
    }
    for (GeomFeature ftr : geom.feature()) {
      IGeomOperation op = ftr.getOperation();
      if (op.isGeomSelection()) {
        for (String propName : op.getSelectionInputProperties()) {
          for (ModelEntity ent : ftr.getReferenceArray(propName)) {
            // References of other entity types are ignored; only cumulative selections are
            // collected.
            if (!(ent instanceof CumulativeSelection)) continue; result.add(GeomSequenceUtil.trimmedTag(ent.tag()));
          }
        }
      }
      else
      {
        for (String propName : op.getInputPropNames()) {
          GeomObjectSelection sel = ftr.selection(propName);
          if (!sel.isLocalSelection()) continue;
          GeomObjectSelectionFeature namedSel = ((LocalGeomObjectSelection)sel).getNamedSelection();
          if (!(namedSel instanceof CumulativeSelection))
            continue;
          result.add(GeomSequenceUtil.trimmedTag(namedSel.tag()));
        }
      }
    }
  }

  /**
   * True when the owner feature of every active contribution up to currentTag is built; with no
   * contributions it returns true.
   */
  public boolean allContributionsAreBuilt(String currentTag)
  {
    for (GeomObjectSelectionFeature sel : getContributionsUpTo(currentTag)) {
      if (!sel.getOwner().isBuilt()) {
        return false;
      }
    }
    return true;
  }

  /**
   * Clears the edims version cache on the group's object-level selection, found by base tag, but
   * only if that selection is still present and in the model.
   */
  public void notifyReferenceChanged()
  {
    GeomSequence geom = getMe().getGeom();
    String shortTag = GeomSequenceUtil.trimmedTag(getEntityTag());

    if (!geom.selection().hasTag(shortTag)) {
      return;
    }
    CumulativeSelection cumSel = (CumulativeSelection)geom.selection(shortTag);
    if (cumSel.isInModel())
      cumSel.clearEdimsVersionCache();
  }

  public void notifyContributionChanged()
  {
    GeomSequence geom = getMe().getGeom();
    String shortTag = GeomSequenceUtil.trimmedTag(getEntityTag());

    if (!geom.selection().hasTag(shortTag)) {
      return;
    }
    // While the sequence collects changed selections, only record this one
    Set deferredSels = geom.method().getDeferredCumulativeSelections();
    // A null set means no deferral is under way, so the visibility update runs immediately.
    if (deferredSels != null) {
      deferredSels.add(getMe());
      return;
    }
    // Clears this entity's cached contribution dimensions so getContributionDims recomputes them
    // and stores the fresh array on every level of the group.
    getMe().setCachedContrEdims(null);

    int[] levels = getContributionDims();
    int sdim = getMe().getGeom().getSDim();
    // Shows a level when no level has a partial contribution or when its dimension is among those
    // that do. Example: with sdim 3 and contribution dimensions {1}, only level 1 stays visible;
    // with {}, all levels -1..3 are visible. Every level selection is expected to exist, because
    // getLevelSelection casts the lookup result.
    for (int i = -1; i <= sdim; i++) {
      CumulativeSelection levelSel = getLevelSelection(i);
      levelSel.setVisible(
        (levels.length == 0) || 
        (ArrayUtil.contains(levels, i)));

      // Refreshes after setting visibility, because refreshSelections reads isVisible to decide
      // whether derived selections are created or removed.
      levelSel.method().refreshSelections();
    }
    ((GeomObjectSelectionFeatureList)((PrimitiveModelEntity)getMe()).getContainer()).touch();
  }

  @Override
  public void initializeVisibleFlag()
  {
    // Initial visibility follows the same rule as notifyContributionChanged, applied to this
    // selection's own dimension.
    getMe().setVisible(isVisibleForDim(getMe().getDim()));
  }

  @Override
  public void show(boolean on)
  {
    // Throws for the object level in a physics sequence. Otherwise it acts only when the flag
    // changes, refreshes derived selections only while visible, and updates the sequence hash key
    // after each change.
    if ((getMe().getDim() == -1) && 
      (getMe().getGeom().supportsPhysics())) {
      throw new FlException("Method_is_not_supported_for_this_selection");
    }
    if (on != getMe().isShow()) {
      getMe().setShow(on);
      if (getMe().isVisible()) {
        refreshSelections();
      }
      getMe().getGeom().updateHashKey();
    }
  }

  @Override
  public boolean show() {
    // The object level reports not shown in a physics sequence, or in a work plane whose "unite"
    // setting is on, whatever the stored flag holds.
    if (getMe().getDim() == -1) {
      GeomSequence geom = getMe().getGeom();
      if ((geom.supportsPhysics()) || (
        (geom.isWorkPlane()) && 
        (((WorkPlaneFeature)geom.getContainer()).getBoolean("unite")))) {
        return false;
      }
    }
    return getMe().isShow();
  }

  /**
   * Runs in three stages. First it pushes the selection from a work plane to 3D. Next, for a 3D
   * sequence and a non-vertex dimension, it maintains the copies in cross sections. Last, once the
   * geometry is finalized, it creates, re-evaluates or removes the linked model selection.
   */
  void refreshSelections()
  {
    CumulativeSelection cumSel = getMe();
    GeomSequence geom = cumSel.getGeom();

    if (geom.isWorkPlane())
    {
      WorkPlaneFeature wplFtr = (WorkPlaneFeature)geom.getContainer();

      // A visible, shown selection either updates its existing 3D counterpart or creates one and
      // propagates it through the work plane operation.
      if ((cumSel.isVisible()) && (cumSel.show())) {
        // With false, get3DSelection only looks the counterpart up; the call with true below
        // obtains it for propagation.
        if (GeomSequenceUtil.get3DSelection(wplFtr, cumSel, false) != null) {
          wplFtr.update3DSelection(cumSel);
        } else {
          List selectionsTo3D = new ArrayList(1);
          selectionsTo3D.add(GeomSequenceUtil.get3DSelection(wplFtr, cumSel, true));
          wplFtr.getOperation().propagateSelections(selectionsTo3D);
        }
      }

      // Output selections of the work plane are updated whether or not the selection is shown.
      wplFtr.updateOutputSelections(geom.method().getPlaneGeometryOutputSelections(), 6);
    }

    if ((geom.getSDim() == 3) && (cumSel.getDim() != 0))
    {
      LinearGeomFeatureList geomFeats = geom.getFeatureLinear();
      for (int i = 0; i < geomFeats.size(); i++) {
        GeomFeature ftr = geomFeats.get(i);
        if (!(ftr instanceof WorkPlaneFeature)) continue;

        LinearGeomFeatureList geomFeats2D = ((WorkPlaneFeature)ftr).getSequence2D().getFeatureLinear();
        for (int i2D = 0; i2D < geomFeats2D.size(); i2D++) {
          GeomFeature ftr2D = geomFeats2D.get(i2D);
          // Only CrossSection features set to take selections from 3D receive a copy.
          if ((!ftr2D.getOperationID().equals("CrossSection")) || 
            (!ftr2D.getBoolean("selfrom3d"))) continue;

          IGeomOperation selOp = ftr2D.getOperation();

          // Lookup only; a later call with true obtains the copy when it does not exist yet.
          GeomObjectSelectionFeature sel = selOp.get2DSelection(cumSel, false);
          if (cumSel.isVisible()) {
            if (sel != null) {
              selOp.update2DSelection(cumSel);
            } else {
              selOp.get2DSelection(cumSel, true);
              ftr2D.updateOutputSelections(selOp.get2DSelectionsFrom3D(false), 7);
            }
          }
          else if (sel != null) {
            // For a hidden cumulative selection the existing 2D copy is deleted;
            // deleteOutputSelection takes a set, so a one-element set is built.
            Set tmp = new HashSet();
            tmp.add(sel);
            ftr2D.method().deleteOutputSelection(tmp);
          }
        }
      }

      // Also handles top-level 2D sequences whose cross sections use a work plane that belongs to
      // this sequence.
      for (GeomSequence geomSeq : geom.getModel().geom()) {
        if ((geomSeq.getSDim() != 2) || 
          (geomSeq.isSubsequence())) continue;

        LinearGeomFeatureList geomFeats2D = geomSeq.getFeatureLinear();
        for (int i2D = 0; i2D < geomFeats2D.size(); i2D++) {
          GeomFeature ftr2D = geomFeats2D.get(i2D);
          if ((!ftr2D.getOperationID().equals("CrossSection")) || 
            (!ftr2D.getBoolean("selfrom3d"))) continue;

          WorkPlaneFeature wpf = ftr2D.getOperation().getWorkPlaneFeature();
          if ((wpf == null) || (wpf.getSequence() != geom)) {
            continue;
          }
          GeomObjectSelectionFeature sel = ftr2D.getOperation().get2DSelection(cumSel, false);
          if (cumSel.isVisible()) {
            if (sel != null)
              ftr2D.getOperation().update2DSelection(cumSel);
            else {
              sel = ftr2D.getOperation().get2DSelection(cumSel, true);

              ftr2D.updateOutputSelections(ftr2D.getOperation().get2DSelectionsFrom3D(false), 7);
              // The new copy is also propagated through the operation, which the work-plane branch
              // above does not do.
              List selectionsTo2D = new ArrayList();
              selectionsTo2D.add(sel);
              ftr2D.getOperation().propagateSelections(selectionsTo2D);
            }

          }
          else if (sel != null) {
            Set tmp = new HashSet();
            tmp.add(sel);
            ftr2D.method().deleteOutputSelection(tmp);
          }
        }
      }

    }

    // The linked model selection is handled only after the geometry has been finalized.
    if (!geom.hasFinalizedGeometry())
      return;
    SelectionFeature selFeature = cumSel.getSelectionFeature();

    if ((cumSel.isVisible()) && (cumSel.show()))
    {
      if (selFeature == null)
      {
        String tmp = cumSel.getTag();

        // Splits the tag at its last dot. Example: sequence tag g1 and tag cs.bnd give the name
        // g1_cs_bnd; a tag without a dot leaves both parts empty and gives g1__.
        String dim = "";
        String loc = "";
        int idx = tmp.lastIndexOf(".");
        if (idx != -1) {
          dim = tmp.substring(0, idx);
          loc = tmp.substring(idx + 1, tmp.length());
        }

        String name = geom.getTag() + "_" + dim + "_" + loc;
        selFeature = geom.getModel().selection().create(name, "FromGeom");
        // NOREMOVE protects the linked selection while it exists; the removal branch below clears
        // the flag before removing it.
        selFeature.addFlag(ModelEntity.Flags.NOREMOVE);
        String selFeatureModel = selFeature.model();
        String selModel = cumSel.model();
        // The new selection is moved into the same model as the cumulative selection when they
        // differ.
        if (!selFeatureModel.equals(selModel)) {
          selFeature.model(selModel);
        }
        // The link is set in both directions, so either side can reach the other.
        selFeature.setSourceSelection(cumSel);
        cumSel.setSelectionFeature(selFeature);
        selFeature.label(cumSel.label());
        selFeature.setDirty();
        selFeature.updateSelection();
        selFeature.setLocked(true);

        // The newly created selection is moved from the end of the list to its proper place.
        geom.getModel().selection().moveLastToCorrectPosition();
      }
      else if (geom.exists())
      {
        ((ISelectionOperation)selFeature.getOperation()).evaluateThisAndDependent(selFeature);
        selFeature.setLocked(true);
      }
    }
    else if (selFeature != null)
    {
      // The flag is cleared and both links are dropped before removal, and the tag is read while
      // the feature is still at hand.
      selFeature.removeFlag(ModelEntity.Flags.NOREMOVE);
      selFeature.setSourceSelection(null);
      String selName = selFeature.tag();
      cumSel.setSelectionFeature(null);
      geom.getModel().selection().remove(selName);
    }
  }

  /**
   * Removes everything refreshSelections may have created. In a work plane that is the 3D
   * counterpart; otherwise it is the linked model selection. For a 3D sequence and a non-vertex
   * dimension it also deletes the 2D copies in cross sections of its work planes and of top-level
   * 2D sequences tied to this sequence.
   */
  public void propagateDeletedSelection() {
    CumulativeSelection sel = getMe();
    GeomSequence geom = sel.getGeom();
    WorkPlaneFeature wplFtr = null;
    if (geom.isWorkPlane())
      wplFtr = (WorkPlaneFeature)geom.getContainer();
    SelectionFeature selFeature;
    if (wplFtr != null) {
      GeomObjectSelectionFeature sel3D = GeomSequenceUtil.get3DSelection(wplFtr, sel, false);
      // Only counterparts that are still in the model are deleted.
      if ((sel3D != null) && (sel3D.isInModel())) {
        Set outSels = new HashSet();
        outSels.add(sel3D);
        wplFtr.method().deleteOutputSelection(outSels);
      }
    }
    else {
      selFeature = sel.getSelectionFeature();
      if ((selFeature != null) && (selFeature.isInModel())) {
        selFeature.removeFlag(ModelEntity.Flags.NOREMOVE);
        getModel().selection().remove(selFeature.tag());
      }

    }

    if ((geom.getSDim() == 3) && (sel.getDim() != 0))
    {
      LinearGeomFeatureList geomFeats = geom.getFeatureLinear();
      for (int i = 0; i < geomFeats.size(); i++) {
        GeomFeature ftr = geomFeats.get(i);
        if (!(ftr instanceof WorkPlaneFeature)) continue;
        LinearGeomFeatureList geomFeats2D = ((WorkPlaneFeature)ftr).getSequence2D().getFeatureLinear();
        for (int i2D = 0; i2D < geomFeats2D.size(); i2D++) {
          GeomFeature ftr2D = geomFeats2D.get(i2D);
          // Matches every CrossSection, whatever its selfrom3d setting, so copies are found
          // however the setting stands now.
          if (!ftr2D.getOperationID().equals("CrossSection"))
            continue;
          IGeomOperation selOp = ftr2D.getOperation();

          GeomObjectSelectionFeature sel2D = selOp.get2DSelection(sel, false);

          if ((sel2D != null) && (sel2D.isInModel())) {
            Set tmp = new HashSet();
            tmp.add(sel2D);
            ftr2D.method().deleteOutputSelection(tmp);
          }
        }
      }

      for (GeomSequence geomSeq : geom.getModel().geom()) {
        if ((geomSeq.getSDim() != 2) || 
          (geomSeq.isSubsequence())) continue;

        LinearGeomFeatureList geomFeats2D = geomSeq.getFeatureLinear();
        for (int i2D = 0; i2D < geomFeats2D.size(); i2D++) {
          GeomFeature ftr2D = geomFeats2D.get(i2D);
          if (!ftr2D.getOperationID().equals("CrossSection"))
            continue;
          WorkPlaneFeature wpf = ftr2D.getOperation().getWorkPlaneFeature();
          if ((wpf == null) || (wpf.getSequence() != geom)) {
            continue;
          }
          GeomObjectSelectionFeature sel2D = ftr2D.getOperation().get2DSelection(sel, false);

          if ((sel2D != null) && (sel2D.isInModel())) {
            Set tmp = new HashSet();
            tmp.add(sel2D);
            ftr2D.method().deleteOutputSelection(tmp);
          }
        }
      }
    }
  }

  /**
   * The object level (-1) uses the bare base tag; other levels append a dot and the level label
   * for the sequence dimension.
   */
  private CumulativeSelection getLevelSelection(int levelDim)
  {
    GeomSequence geom = getMe().getGeom();
    String tag = GeomSequenceUtil.trimmedTag(getEntityTag());
    if (levelDim != -1) {
      int sdim = geom.getSDim();
      String levelStr = GeomSequenceUtil.getLevelLabel(sdim, levelDim);
      tag = tag + "." + levelStr;
    }
    CumulativeSelection levelSel = (CumulativeSelection)geom.selection(tag);
    return levelSel;
  }

  /**
   * Removes every level tag of the group, from the highest dimension down to the object level,
   * through internalRemove.
   */
  public void remove()
  {
    GeomSequence geom = getMe().getGeom();
    int sdim = geom.getSDim();
    String shortTag = GeomSequenceUtil.trimmedTag(getEntityTag());
    for (int i = sdim; i >= -1; i--) {
      String levelStr = GeomSequenceUtil.getLevelLabel(sdim, i);
      String tag = i == -1 ? "" : "." + levelStr;
      tag = shortTag + tag;
      geom.selection().internalRemove(tag);
    }
  }

  /**
   * Returns the group's level selections that exist, in the order -1..sdim; missing levels are
   * skipped, so the list can be shorter than sdim+2.
   */
  public List<CumulativeSelection> getAssociatedSelections()
  {
    List list = new ArrayList();
    GeomSequence geom = getMe().getGeom();
    int sdim = geom.getSDim();
    String shortTag = GeomSequenceUtil.trimmedTag(getEntityTag());
    for (int i = -1; i <= sdim; i++) {
      String levelStr = GeomSequenceUtil.getLevelLabel(sdim, i);
      String levelTag = i == -1 ? "" : "." + levelStr;
      levelTag = shortTag + levelTag;
      if (geom.selection().hasTag(levelTag))
        list.add((CumulativeSelection)geom.selection(levelTag));
    }
    return list;
  }

  public int[] entities(String tag, int edim)
  {
    // Wraps the single tag in an array and returns the only row of the result.
    int[][] ents = entities(new String[] { tag }, edim);
    return ents[0];
  }

  /**
   * Tags of the objects that contributions select at the sequence's current feature.
   */
  public String[] objects() {
    GeomSequence gs = getMe().getGeom();
    String tag = gs.current();
    GeomObject[] objects = getMappedObjects(tag);
    String[] objTags = new String[objects.length];
    for (int i = 0; i < objects.length; i++)
      objTags[i] = objects[i].tag();
    return objTags;
  }

  /**
   * Unions the finalized-geometry entity indices of all active contributions, with no feature
   * cut-off, and removes duplicates.
   */
  public int[] mapEntitiesToFinalizedGeometry(boolean includeCollapsingEntities)
  {
    CgKey keys = new CgKey();
    for (GeomObjectSelectionFeature contribution : getContributionsUpTo(null)) {
      int[] contributionF = contribution.mapEntitiesToFinalizedGeometry(includeCollapsingEntities);
      keys.add(contributionF);
    }
    int[] ent = keys.toArray();
    ent = ArrayUtil.distinct(ent);
    return ent;
  }

  /**
   * Per-dimension version of mapEntitiesToFinalizedGeometry; each contribution must return sdim+1
   * arrays.
   */
  public int[][] mapToFinalizedGeometry(boolean includeCollapsingEntities)
  {
    int sdim = getMe().getGeom().getSDim();
    CgKey[] keysPerEdim = new CgKey[sdim + 1];
    for (int i = 0; i <= sdim; i++)
      keysPerEdim[i] = new CgKey();
    int[][] contributionF;
    for (GeomObjectSelectionFeature contribution : getContributionsUpTo(null)) {
      contributionF = contribution.mapToFinalizedGeometry(includeCollapsingEntities);
      for (int i = 0; i <= sdim; i++) {
        keysPerEdim[i].add(contributionF[i]);
      }
    }
    int[][] entities = new int[sdim + 1][];
    for (int i = 0; i <= sdim; i++) {
      entities[i] = keysPerEdim[i].toArray();
      entities[i] = ArrayUtil.distinct(entities[i]);
    }
    return entities;
  }

  /**
   * Collects the distinct objects of the contributions at the current feature; the set detects
   * repeats and the list keeps first-seen order.
   */
  public List<GeomObject> getGeomObjects()
  {
    assert (false);
    String tag = getMe().getGeom().current();
    Set objectsSet = new HashSet();
    List objectsList = new ArrayList();
    for (GeomObjectSelectionFeature contribution : getContributionsUpTo(tag)) {
      for (GeomObject obj : contribution.getGeomObjects()) {
        if (!objectsSet.contains(obj)) {
          objectsSet.add(obj);
          objectsList.add(obj);
        }
      }
    }
    return objectsList;
  }

  /**
   * Uses the contributions up to the feature before tag, and asks each for its objects in the
   * preceding state, keeping distinct objects in first-seen order.
   */
  public List<GeomObject> getGeomObjectsInPrecedingState(String tag)
  {
    assert (false);
    assert (tag != null);
    Set objectsSet = new HashSet();
    List objectsList = new ArrayList();
    GeomObjectSelectionFeature[] contributions = getContributionsUpTo(tag != null ? getMe().getGeom().getPreceding(tag) : null);
    for (GeomObjectSelectionFeature contribution : contributions) {
      for (GeomObject obj : contribution.getGeomObjectsInPrecedingState(null)) {
        if (!objectsSet.contains(obj)) {
          objectsSet.add(obj);
          objectsList.add(obj);
        }
      }
    }
    return objectsList;
  }

  /**
   * Merges per draw object the entities of each contribution; remesh chooses filtered entities
   * over unfiltered ones, and empty rows are skipped.
   */
  public int[][] getEntities(DrawObject[] objects, boolean remesh)
  {
    assert (false);
    String tag = getMe().getGeom().current();
    int[][] out = new int[objects.length][];

    CgKey[] keys = new CgKey[objects.length];
    for (int i = 0; i < objects.length; i++)
      keys[i] = new CgKey();
    for (GeomObjectSelectionFeature contribution : getContributionsUpTo(tag)) {
      int[][] contr = remesh ? contribution.getEntities(objects) : contribution.getUnfilteredEntities(objects);
      for (int i = 0; i < contr.length; i++) {
        if (contr[i].length <= 0) continue; keys[i].add(contr[i]);
      }

    }

    for (int i = 0; i < objects.length; i++) {
      out[i] = keys[i].toArray();
      out[i] = ArrayUtil.distinct(out[i]);
    }
    return out;
  }

  public int[][] entities(String[] tags, int edim)
  {
    // Only object-dimension selections whose dimension equals edim can report entities; otherwise
    // each tag gets an empty array.
    if ((getMe().getSelType() != SEL_TYPES.OBJECTDIM) || (getMe().getDim() != edim)) {
      return new int[tags.length][0];
    }

    GeomSequence gs = getMe().getGeom();
    String currentTag = gs.current();
    int currentIdx = gs.feature().index(currentTag);

    GeomObject[] objects = gs.method().getObjectsUpToFeature(currentTag);
    int[] objectIndices = new int[tags.length];
    for (int i = 0; i < tags.length; i++) {
      // Names are resolved as seen after the current feature; an unresolved tag gives index -1 and
      // is reported as an unknown object.
      objectIndices[i] = ArrayUtil.indexOf(objects, gs.resolveObjectName(tags[i], false, currentIdx + 1));
      if (objectIndices[i] == -1) {
        throw new FlException("Unknown_object_X#" + FlLocale.encode(tags[i]));
      }
    }

    CgKey[] keys = new CgKey[tags.length];
    for (int i = 0; i < tags.length; i++)
      keys[i] = new CgKey();
    for (GeomObjectSelectionFeature contribution : getContributionsUpTo(currentTag)) {
      int[][] contr = contribution.getMappedSelection(currentTag, objects, edim, DrawTopo.GEOM);
      for (int i = 0; i < tags.length; i++) {
        // Contribution rows are indexed by object position, so each tag reads the row of its
        // resolved object.
        int[] curr = contr[objectIndices[i]];
        if (curr.length > 0) {
          keys[i].add(curr);
        }
      }
    }
    int[][] out = new int[keys.length][];
    for (int i = 0; i < keys.length; i++) {
      out[i] = keys[i].toArray();
      out[i] = ArrayUtil.distinct(out[i]);
    }
    return out;
  }

  @Override
  public String getNodeLabel()
  {
    // Combines the label with a localized level name, using "Object" for the object level.
    GeomSequence geom = getMe().getGeom();
    int geomDim = geom.getSDim();
    int selDim = getMe().getDim();
    String name = selDim == -1 ? "Object" : BuilderUtil2.getLevelName(geomDim, selDim, false);
    return getMe().label() + " (" + FlLocale.getString(name) + ")";
  }

  @Override
  public void label(String label)
  {
    // Rejects null or empty labels and does nothing when the label equals the current entity name.
    if ((label == null) || (label.isEmpty())) {
      throw new FlException("Empty_labels_are_not_allowed");
    }
    if (label.equals(getMe().getEntityName())) {
      return;
    }
    GeomSequence geom = getMe().getGeom();
    String prefixTag = GeomSequenceUtil.trimmedTag(getMe().tag());

    // A label clashes when another group's selection or any feature of the sequence already uses
    // it; levels of this group may share it.
    for (GeomObjectSelectionFeature sel : geom.selection()) {
      if ((label.equals(sel.label())) && 
        (!prefixTag.equals(GeomSequenceUtil.trimmedTag(sel.tag())))) {
        throw new FlException("Duplicate_label_X#" + FlLocale.encode(label));
      }
    }

    if (geom.feature().containsName(label)) {
      throw new FlException("Duplicate_label_X#" + FlLocale.encode(label));
    }

    // Renames every level of the group and updates the labels of dependent selections, then
    // changes the sequence hash key.
    for (GeomObjectSelectionFeature sel : geom.selection()) {
      if (prefixTag.equals(GeomSequenceUtil.trimmedTag(sel.tag())))
      {
        sel.setEntityName(label);
        ((GeomObjectSelectionFeatureMethod)sel.method()).updateLabelOfDependentSelections();
      }
    }
    geom.updateHashKey();
  }

  /**
   * True when no level has a partial contribution or when edim is one of the contributing
   * dimensions.
   */
  private boolean isVisibleForDim(int edim)
  {
    int[] contributingDims = getContributionDims();
    if ((contributingDims.length != 0) && 
      (!ArrayUtil.contains(contributingDims, edim))) {
      return false;
    }
    return true;
  }

  public boolean canBeUsedAsInput()
  {
    return getMe().isVisible();
  }

  /**
   * False as soon as any used level has a dimension other than this selection's; otherwise,
   * including when no level is used, the result is the selection's visibility. Example: own
   * dimension 2 with used {2} returns isVisible(), while used {1,2} returns false.
   */
  public boolean canGetContribution()
  {
    int selDim = getMe().getDim();

    for (int usedDim : getUsedDims()) {
      if (usedDim != selDim) {
        return false;
      }
    }

    return getMe().isVisible();
  }

  /**
   * Cached on the group's object-level selection; on a miss it gathers the dimension of each
   * associated level that is used and stores the array there.
   */
  private int[] getUsedDims()
  {
    CumulativeSelection result = (CumulativeSelection)getMe().getGeom().selection(GeomSequenceUtil.trimmedTag(getEntityTag()));
    int[] cachedUsedEdims = result.getCachedUsedEdims();
    if (cachedUsedEdims != null) {
      return cachedUsedEdims;
    }
    CgKey usedEdims = new CgKey();
    for (CumulativeSelection sel : getAssociatedSelections()) {
      if (sel.isUsed()) {
        usedEdims.add(sel.getDim());
      }
    }
    int[] edims = usedEdims.toArray();
    result.setCachedUsedEdims(edims);
    return edims;
  }

  /**
   * A level contributes its dimension when it has at least one contribution, on any branch or
   * position, that is not a full cumulative contribution; the inner loop stops at the first such
   * contribution. The same array is then cached on every level of the group.
   */
  private int[] getContributionDims() {
    int[] cachedContrEdims = getMe().getCachedContrEdims();
    if (cachedContrEdims != null) {
      return cachedContrEdims;
    }
    CgKey contributingDims = new CgKey();
    List<CumulativeSelection> assocSels = getAssociatedSelections();
    for (CumulativeSelection sel : assocSels) {
      for (GeomObjectSelectionFeature contr : sel.method().getContributionsUpTo(null, false)) {
        if (contr.getOwner().getOperation().isFullCumulativeContribution(contr))
          continue;
        contributingDims.add(sel.getDim());
        break;
      }
    }

    int[] edims = contributingDims.toArray();

    for (CumulativeSelection sel : assocSels) {
      sel.setCachedContrEdims(edims);
    }
    return edims;
  }

  /**
   * Folds the contribution tag hashes in order with factor 997, so the key depends on their order.
   * A non-zero fold then mixes in the entity tag and propName with factor 10391. The result is
   * cumId*10357 plus the fold, and long arithmetic wraps on overflow. With no contributions the
   * key is cumId*10357.
   */
  @Override
  public long calcContributionKey(long cumId, String upToTag, String propName)
  {
    long x = 0L;
    for (GeomObjectSelectionFeature contribution : getContributionsUpTo(upToTag))
    {
      x = x * 997L + FlStringUtil.getLongHash(contribution.tag());
    }
    if (x != 0L) {
      x = x * 10391L + FlStringUtil.getLongHash(getEntityTag());
      x = x * 10391L + FlStringUtil.getLongHash(propName);
    }
    return cumId * 10357L + x;
  }

  /**
   * Copies the show flag level by level from the group with base tag in sels onto the matching
   * levels here. Levels missing in sels are skipped, and the object level in a physics sequence is
   * left alone because show(boolean) throws there.
   */
  public void duplicateSettingsFrom(GeomObjectSelectionFeatureList<? extends GeomObjectSelectionFeature> sels, String tag)
  {
    GeomSequence geom = getMe().getGeom();
    int sdim = geom.getSDim();
    String shortTag = GeomSequenceUtil.trimmedTag(getEntityTag());
    for (int i = -1; i <= sdim; i++) {
      String levelStr = GeomSequenceUtil.getLevelLabel(sdim, i);
      String tag1 = i == -1 ? shortTag : shortTag + "." + levelStr;
      CumulativeSelection sel1 = (CumulativeSelection)geom.selection(tag1);
      String tag2 = i == -1 ? tag : tag + "." + levelStr;
      if (sels.hasTag(tag2)) {
        CumulativeSelection sel2 = (CumulativeSelection)sels.get(tag2);
        if (((sel1.getDim() != -1) || (!geom.supportsPhysics())) && 
          (sel1.isShow() != sel2.isShow()))
          sel1.show(sel2.isShow());
      }
    }
  }
}
