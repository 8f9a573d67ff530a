package com.zentaria.model.selections;

import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.DrawObject;
import com.zentaria.model.dbimodel.GeomDefeature;
import com.zentaria.model.dbimodel.GeomEntitySet;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomFeatureList;
import com.zentaria.model.dbimodel.GeomManagerNative;
import com.zentaria.model.dbimodel.GeomMeasure;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.model.dbimodel.GeomObjectGroupSelection;
import com.zentaria.model.dbimodel.GeomObjectSelection;
import com.zentaria.model.dbimodel.GeomObjectSelectionFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.HideDrawList;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SEL_TYPES;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.dbimodel.WorkPlaneFeature;
import com.zentaria.model.method.internal.IGeomObjectSelectionInternal;
import com.zentaria.model.method.internal.IGeomSequenceInternal;
import com.zentaria.model.operations.ISelectionOperation;
import com.zentaria.model.util.DrawTopo;
import com.zentaria.model.util.GeomObjectTempLabels;
import com.zentaria.model.util.GeomSequenceUtil;
import com.zentaria.model.util.LinearGeomFeatureList;
import com.zentaria.model.util.SelectionModelUtil;
import com.zentaria.nativemph.geom.GeomManager;
import com.zentaria.nativeutil.properties.InvalidPropertyValueException;
import com.zentaria.util.classes.CsBitSet;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.classes.StringPair;
import com.zentaria.util.exceptions.CsParserException;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.BuilderUtil2;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class GeomObjectSelectionMethod extends AbstractSelectionMethod {

    // Constructor
    public GeomObjectSelectionMethod(IGeomObjectSelectionInternal sel, PrimitiveModelEntity parent) {
        super(sel, parent);
    }

    // Typed selection
    @Override
    public IGeomObjectSelectionInternal getSel() {
        return (IGeomObjectSelectionInternal)super.getSel();
    }

    // *****************************
    // Creation and initialization
    // *****************************

    // Initialize as object selection if the selection type is compatible. Return
    // false if selection was of wrong type.
    @Override
    public boolean initializeSelection() {
        ISelectionFilter filter = getSelectionFilter2();
        if (filter == null)
            return false;
        final ISelectionFilter.SelectionType[] selTypes = filter.getAllowedTypes();
        // Only the first allowed selection type decides the initialization.
        switch (selTypes[0]) {
            case OBJECT:
                if (filter.getAllowedGeometries().length > 0)
                    return init();
                break;
            
            case OBJECTDIM:
            case VIRTUALOBJECTDIM:
                if (filter.getAllowedGeometries().length > 0) {
                    final int[] allowedEDims = filter.getAllowedEDims();
                    if (allowedEDims.length > 0)
                        return init(ArrayUtil.max(allowedEDims), /*checkLevel*/ false);
                }
                break;
            
            default:
        } // end of switch ...
        return false;
    }

    // Copy selection from another selection
    public void copySelectionFrom(GeomObjectSelection copyFrom) {
        // Different string keys always duplicate. Equal keys duplicate only when the assoc ids
        // differ, and then also mark the selection touched.
        final String copyFromTag = copyFrom.selectionMethod().getSelectionStringKey();
        final String sameTag = getSelectionStringKey();
        final IGeomObjectSelectionInternal copyFromInternal =
                (IGeomObjectSelectionInternal)copyFrom.getInternalSelection();
        if (!copyFromTag.equals(sameTag)) {
            // Different selection keys: duplicate
            copyFromInternal.doCreateDuplicate(getSel(), true, false);
        }
        else if (!hasSameSets(copyFromInternal)) {
            // Same key but different sets: duplicate and touch
            copyFromInternal.doCreateDuplicate(getSel(), true, false);
            getSel().checkTouched("");
        }
        // Else: same key and same sets, nothing to do
    } // end of copySelectionFrom()

    // Return true if both selections have the same number of sets with equal assoc ids
    private boolean hasSameSets(IGeomObjectSelectionInternal other) {
        final int numSetsOther = other.getNumSets();
        // Sets are compared pairwise in iteration order, so equal sets in another order count as
        // different.
        if (numSetsOther != getSel().getNumSets())
            return false;
        Iterator<? extends GeomEntitySet> itOther = other.getSetsReadOnly().iterator();
        Iterator<? extends GeomEntitySet> it = getSel().getSetsReadOnly().iterator();
        while (itOther.hasNext()) {
            GeomEntitySet setOther = itOther.next();
            GeomEntitySet set = it.next();
            if (!ArrayUtil.deepEquals(setOther.getAssocIds(), set.getAssocIds()))
                return false;
        }
        return true;
    } // end of hasSameSets()

    // Create duplicate selection of the other geom object selection
    public void createDuplicate(IGeomObjectSelectionInternal sel) {
        IGeomObjectSelectionInternal internalThis = getSel();
        // Sets are copied without the input tag and without remapping when the models differ, when
        // a reset is being created, or when the target is a hide-draw selection.
        if (getParent().getModel() != sel.getModel() ||
            internalThis.getModel().isCreateReset() ||
            sel.isHideDraw()) {
            internalThis.doCreateDuplicate(sel, false, false);
        }
        else {
            internalThis.doCreateDuplicate(sel, true, true);
        }
    } // end of createDuplicate()

    // Resolve a selection from its database name
    public static GeomObjectSelection resolveSelection(String[] name, Model model) {
        final String[] geomName = name[0].split("/");
        GeomSequence geomSeq =  GeomSequenceUtil.resolveGeomSequence(geomName, model);
        final String featureKey = name[1];
        final String outputKey = name[2];
        if (featureKey.equals("@selection")) {
            return geomSeq.selection(outputKey).getInternalSelection();
        }
        if (outputKey.equals("@detail")) {
            return geomSeq.feature(featureKey).detail();
        }
        return geomSeq.feature(featureKey).selection(outputKey);
    } // end of resolveSelection()

    // Implementation of createDuplicate
    public boolean doCreateDuplicate(IGeomObjectSelectionInternal other,
                                     boolean useInputTag, boolean onlyMergedPreviousStates) {
        boolean updated = false;
        IGeomObjectSelectionInternal sel = getSel();
        final String[] origObjects = sel.objects();
        String[] objectTags = origObjects;
        GeomObjectSelectionMethod method = other.selectionMethod();
        // Only names that still resolve are copied. Names that no longer resolve are dropped
        // silently.
        objectTags = method.validObjectNames(objectTags);

        final int[] dims = dimension();

        if (dims.length == 0) {
            // Object selection
            updated |= method.init();
            // The target is made permissive so that entities no longer present do not make the
            // copy fail.
            other.setPermissive(true);
            updated |= method.set(objectTags, false);
        } else if (dims.length == 1) {
            // Object-Dim Selection
            final int dim = dims[0];

            updated |= method.init(dim, false/*don't check domain level*/);
            // Within the same geometry with the input tag kept, sets are cloned with their domains
            // and assoc ids and no name resolution is done.
            if (getSequence() == other.getGeom() && useInputTag) {

                // Same geometry: copy the sets directly
                List<GeomEntitySet> newSets = new ArrayList<>();
                final GeomEntitySet[] sets = sel.findSetsForObjects(objectTags);
                for (int i = 0; i < objectTags.length; ++i) {
                    final GeomEntitySet set = sets[i];

                    // Copy set contents from old set
                    final GeomEntitySet newSet = other.createGeomEntitySet();
                    newSet.setGeom(set.getGeom());
                    newSet.setGeomOK(set.isGeomOK());
                    newSet.setAllgeom(set.isAllgeom());
                    if (set.getDomains() != null) {
                        // The domains are copied so the two selections do not share one bit set.
                        CsBitSet doms = set.getDomains().copy();
                        newSet.setDomains(doms);
                    }
                    else {
                        newSet.setDomains(null);
                    }
                    newSets.add(newSet);

                    // Copy assocIds from old set
                    newSet.duplicateAssoc(set);

                } // end of for i
                other.addSets(newSets);

            }
            else {
                other.setPermissive(true);
                updated |= method.set(objectTags, getSel().entities(objectTags, dim));
            }
        }
        else
            throw new RuntimeException("Unexpected selection dimension");

        // After copying, the target is remapped only if the state before the current feature is up
        // to date.
        if (onlyMergedPreviousStates) {
            final GeomSequence geom = other.getGeom();
            if (geom.isCurrentStateCorrectIgnoreCumSelKey(geom.getPreceding(geom.current())))
                method.updateToCurrentState();
        }
        return updated;
    } // end of doCreateDuplicate()

    // *****************************
    // Feature expansion
    // *****************************

    // Find the nearest enclosing geometry feature, or null
    private GeomFeature findEnclosingFeature() {
        PrimitiveModelEntity pme = getParent();
        while (pme != null) {
          if (pme instanceof GeomFeature)
              return (GeomFeature)pme;
          pme = pme.getContainer();
        }
        return null;
    } // end of findEnclosingFeature()


    // Return true if selection uses expand by (group by) continuous tangents
    public boolean usesGroupByContTang() {
        final GeomFeature feat = findEnclosingFeature();
        if (feat != null && feat.getOperation().getTrueOperationId().equals("ExplicitSelection")) {
            if (feat.hasProperty("groupcontang") && feat.getBoolean("groupcontang")) {
                // Expand by continuous tangents is only enabled for
                // certain selections dimensions
                final int selDim = getSel().getDim();
                // Grouping by tangents applies only to dimensions strictly between 0 and the space
                // dimension, for example edges and faces in 3D.
                return selDim > 0 && selDim < getSequence().getSDim();
            }

        }
        return false; /* not using grouping */
    } // end of usesGroupByContTang()

    public void doExpandContinuousTangentSelection() {
        IGeomObjectSelectionInternal sel = getSel();
        // clearExternal is called before the sets change. Its result decides whether the owner's
        // contribution key is saved afterwards.
        final boolean isExternalSelection = clearExternal();
        Iterator<? extends GeomEntitySet> iter =  getSel().getSetsForUpdate().iterator();
        while (iter.hasNext()) {
            GeomEntitySet set = iter.next();
            // All-entities sets and objects without native geometry are skipped; there is nothing
            // to grow.
            if (set.isAllgeom()) continue;
            final GeomObject go = set.getGeomCastToGeomObject();
            if (!go.getGeomnative().exists()) continue;
            final CsBitSet dirtyDoms = set.getDomains().copy();
            int[] startIds = dirtyDoms.toArray();
            final int dim = sel.getDim();
            // Fill candidates are every entity of that dimension, 1 to n.
            final int[] fillIds = ArrayUtil.range(1, 1, go.getNEntities()[dim]);
            startIds = go.fillContinuousAdjacencyClasses(startIds, getAngleTol(), dim, fillIds);
            if (sel.isPermissive())
                dirtyDoms.setAllLenient(startIds);
            else
                dirtyDoms.setAll(startIds);
            set.setDomains(dirtyDoms);
        }

        if (isExternalSelection) {
            sel.getOwner().saveInputCumSelContributionKey();
        }
    } // end of doExpandContinuousTangentSelection()


    // *****************************
    // Mapping to finalized geometry
    // *****************************

/**
 * Mesh: Map selected geometry objects to finalized geometry
 * entities.
 */
    public int[] mapEntitiesToFinalizedGeometry(boolean toMesh) {
        final IGeomObjectSelectionInternal sel = getSel();
        if (sel.getSelType() != SEL_TYPES.OBJECTDIM) {
            // Only entity selections can be mapped to finalized geometry.
            return new int[0];
        }

        // Create an array of objects, use only active objects.

        final int numEnabledObj = sel.getNumSets();
        DrawObject objects[] = new DrawObject[numEnabledObj];
        int s = 0;
        for (GeomEntitySet set : sel.getSetsReadOnly()) {
            DrawObject obj = set.getGeom();
            // Only active objects are mapped; inactive ones are left out of the arrays.
            if (obj != null && obj.isActiveFlag()) {
                objects[s++] = obj;
            }
        }

        if (s == 0) {
            // No objects selected.
            return new int[0];
        }

        final GeomSequence geomSeq = getSequence();
        final int[] meshAssocIDs = geomSeq.getAssocID();
        if (meshAssocIDs == null) {
            // Mapping can't be made without assoc ids
            return new int[0];
        }

        final int sdim = geomSeq.getSDim();
        final int selDim = sel.getDim();

        // The array is trimmed to the number of active objects so that it lines up with entities
        // and assoc ids by index.
        if (s < numEnabledObj) {
            objects = ArrayUtil.subArray(objects, 0, s);
        }
        final int entities[/*object index*/][] =
                sel.getEntities(objects);
        // Assoc ids of the sets with active objects
        final int[][] assocIdsWithoutChangedFeatures =
                new int[s/*number of active-object sets*/][];

        int k = 0;
        for (GeomEntitySet set : sel.getSetsReadOnly()) {
            final DrawObject obj = set.getGeom();
            if (obj != null && obj.isActiveFlag()) {
                assocIdsWithoutChangedFeatures[k++] = set.getSingleAssocId();
            }
        }

        // Map
        final GeomManagerNative gmn =
             geomSeq.geomManagerNative();

        // The single target representative is the whole sequence's assoc id, so the first row of
        // the result holds the mapped entities.
        final int[] meshEntities =
                gmn.mapEntities(assocIdsWithoutChangedFeatures,
                                entities,
                                selDim, sdim,
                                geomSeq.getAssocIDsPreceding(sel.getOwner(), DrawTopo.GEOM),
                                new int[][] { meshAssocIDs }, 1)[0];
        final int finBackDom[/*fin domain id*/] =
                toMesh ?
                         geomSeq.mapGeomToMeshGeom(selDim, meshEntities) :
                         geomSeq.mapMeshGeomToGeom(selDim, meshEntities);
        return finBackDom;
    } // end of mapEntitiesToFinalizedGeometry()

    // Gets selection entities in mesh or geometry numbering
    public int[][] mapToFinalizedGeometry(boolean toMesh) {
        final GeomSequence geom = getSequence();
        final int  sdim = geom.getSDim();
        final GeomObjectSelection sel = getSel();
        if (sel.getSelType() == SEL_TYPES.OBJECTDIM) {
            // Only the selection's own dimension is filled. The other dimensions stay as empty
            // arrays.
            final int[][] seldoms = new int[sdim + 1][0];
            final int selDim = sel.getDim();
            seldoms[selDim] = mapEntitiesToFinalizedGeometry(toMesh);
            return seldoms;
        }
        else {
            assert sel.getSelType() == SEL_TYPES.OBJECT;
        }

        final int[] meshAssocIDs = geom.getAssocID();
        if (meshAssocIDs == null) {
            // Mapping can't be made without assoc ids
            return new int[sdim + 1][0];
        }

        final int[][] selAssocIDs = getSelAssocIDs();
        if (selAssocIDs.length == 0) {
            // No selection.
            return new int[sdim + 1][0];
        }


        final GeomManagerNative gmn =
             geom.geomManagerNative();
        final int r[][][] =
                    gmn.mapObjectsToEntities(selAssocIDs,
                                             sdim,
                                             geom.getAssocIDsPreceding(sel.getOwner(), DrawTopo.GEOM),
                                             new int[][] { meshAssocIDs });

        final int[][] geomEntities =  r[0];
        // Every dimension 0 to sdim is converted to mesh or geometry numbering.
        for (int i = 0; i <= sdim; i++) {
            geomEntities[i] =
                    toMesh ? geom.mapGeomToMeshGeom(i, geomEntities[i]) :
                                geom.mapMeshGeomToGeom(i, geomEntities[i]);
        }
        return geomEntities;
    } // end of mapToFinalizedGeometry()

    // *****************************
    // Mapping to previous states
    // *****************************

    public GeomObjectSelectionData getMappedSelection(String feature, DrawTopo topo) {
        final GeomObject objs[] =
                               getSequence().method().getObjectsUpToFeature(feature);
        final int sampledEntities[][] =
                getMappedSelection(feature, objs, getSel().getDim(), topo);
        final GeomObjectSelectionData res = new GeomObjectSelectionData();

        for (int i = 0; i < objs.length; ++i) {
            if (sampledEntities[i].length > 0) {
                res.add(objs[i], sampledEntities[i]);
            }
        }

        return res;
    } // end of getMappedSelection


/**
 * Map to the state before the specified feature. The return value is
 * a list of suggested entities to add to each object.
 * This version supports only the current dimension of the selection.
 * @param feature  A preceding feature or "" for the current geometry
 *   sequence.
 * @param objs  list of objects
 * @param dim  Dimension of entities to map
 * @param topo  Draw topology to map to
 *
 * @return  The mapped entities.
 * If nothing can be mapped, 0-length sequences are returned.
 */
    public int[][] getMappedSelection(String feature, GeomObject objs[], int dim,
                                      DrawTopo topo) {
        final IGeomObjectSelectionInternal sel = getSel();
        final GeomFeature selFeature = sel.getOwner();
        // An owner that is not in the model maps nothing: one empty array per object.
        if (!selFeature.isInModel()) {
            return new int[objs.length][0];
        }
        if (dim != sel.getDim()) {
            return new int[objs.length][0];
        }

        final GeomSequence geomSequence = getSequence();

        // Up to date and in the same topology, the stored entities are returned directly without a
        // native mapping.
        if (!isOutdated() && topo == sel.getDrawTopo()) {
            return getEntities(objs, true);
        }

        final int repAssocIds[][] = getRepAssocIds(objs, topo);

        int[][] repSetAssocIds;
        List<int[]> setAssocIdList = new ArrayList<>();
        List<int[/*obj*/]> setEntitiesList = new ArrayList<>();
        List<DrawObject> repSetObjList = new ArrayList<>();

        for (GeomEntitySet set : sel.getSetsReadOnly()) {
            final DrawObject obj = set.getGeom();
            final int[] singleAssocId = set.getSingleAssocId();

            // Use only sets with active objects and assoc ids
            if (obj != null && obj.isActiveFlag() && singleAssocId != null) {
                final int[] selEdges = getEntities(set);
                setAssocIdList.add(singleAssocId);
                setEntitiesList.add(selEdges);
                repSetObjList.add(obj);
            }
        }

        final int[][] setEntities = setEntitiesList.toArray(new int[setEntitiesList.size()][]);
        repSetAssocIds = setAssocIdList.toArray(new int[setAssocIdList.size()][]);

        DrawObject[] repSetObj = repSetObjList.toArray(new DrawObject[repSetObjList.size()]);

        final int[][] domsActive =  filterDomains(setEntities, repSetObj);

        // Preceding assoc ids are passed only when the topology is unchanged; otherwise the
        // mapping gets no state.
        final int currState[][] = (sel.getDrawTopo() == topo) ? geomSequence.getAssocIDsPreceding(selFeature, topo) : new int[0][];
        int[][] r = geomSequence.geomManagerNative().mapEntities(repSetAssocIds,
                                                                 domsActive,
                                                                 dim,
                                                                 geomSequence.getSDim(),
                                                                 currState /*assocIdsPreceding*/,
                                                                 repAssocIds, 1);

        // In the geometry topology the mapped mesh-geometry numbers are converted per object.
        if (topo == DrawTopo.GEOM) {
            for (int i = 0; i < r.length; ++i) {
                r[i] = objs[i].mapMeshGeomToGeom(dim, r[i]);
            }
            return r;
        }
        return r;
    } // end of getMappedSelection()

    // Map the selection's entities to the objects given by their
    // representative assoc ids.
    public int[][] getMappedSelection2(int[][] mapToRepAssocIds) {
        final IGeomObjectSelectionInternal sel = getSel();

        List<int[]> setAssocIdList = new ArrayList<>();
        List<int[/*obj*/]> setEntitiesList = new ArrayList<>();

        for (GeomEntitySet set : sel.getSetsReadOnly()) {
            final DrawObject obj = set.getGeom();
            final int[] singleAssocId = set.getSingleAssocId();

            // Use only sets with active objects and assoc ids
            if (obj != null && obj.isActiveFlag() && singleAssocId != null) {
                final int[] selEdges = getEntities(set);
                setAssocIdList.add(singleAssocId);
                setEntitiesList.add(selEdges);
            }
        }

        final int[][] setEntities = setEntitiesList.toArray(new int[setEntitiesList.size()][]);
        final int[][] repSetAssocIds = setAssocIdList.toArray(new int[setAssocIdList.size()][]);

        final GeomSequence geomSequence = getSequence();
        final GeomFeature selFeature = sel.getOwner();
        assert selFeature != null;
        final int currState[][] = geomSequence.getAssocIDsPreceding(selFeature, DrawTopo.GEOM);
        final GeomManagerNative gmn = geomSequence.geomManagerNative();
        int[][] r = gmn.mapEntities(repSetAssocIds,
                                    setEntities,
                                    sel.getDim(),
                                    geomSequence.getSDim(),
                                    currState /*assocIdsPreceding*/,
                                    mapToRepAssocIds, // Use objects as substituting representatives
                                    1);
        return r;
    } // end of getMappedSelection2()


    // Map this selection to a selection with another draw topology
    public void mapSelectionToOtherDrawTopo(GeomObjectSelection selTo) {
        final GeomObjectSelection selFrom = getSel();
        final GeomFeature selFeature = selFrom.getOwner();
        assert selFeature != null;
        assert selTo.getOwner() == selFeature;
        final DrawTopo topTo = selTo.getDrawTopo();
        assert topTo != selFrom.getDrawTopo();

        List<int[]> setAssocIdList = new ArrayList<>();
        List<int[/*obj*/]> setEntitiesList = new ArrayList<>();
        List<int[/*obj*/]> setRepAssocIdList = new ArrayList<>();
        List<String> setObjTagList = new ArrayList<>();

        for (GeomEntitySet set : selFrom.getSetsReadOnly()) {
            final DrawObject obj = set.getGeom();
            final int[] singleAssocId = set.getSingleAssocId();

            if (obj != null && obj.isActiveFlag() && singleAssocId != null) {
                final int[] selEdges = getEntities(set);
                setAssocIdList.add(singleAssocId);
                setEntitiesList.add(selEdges);
                // Each object's representative in the target topology is the mapping target, so
                // rows of r line up with objTags.
                setRepAssocIdList.add(obj.getRepIn(topTo).getAssocID());
                setObjTagList.add(obj.tag());
            }
        }

        final int[][] setEntities = setEntitiesList.toArray(new int[setEntitiesList.size()][]);
        final int[][] repSetAssocIds = setAssocIdList.toArray(new int[setAssocIdList.size()][]);
        final int[][] repAssocIds = setRepAssocIdList.toArray(new int[setRepAssocIdList.size()][]);
        final String[] objTags = setObjTagList.toArray(new String[setObjTagList.size()]);

        final GeomSequence geomSequence = getSequence();
        final GeomManagerNative gmn = geomSequence.geomManagerNative();
        // No preceding state is passed, because both selections describe the same owner state.
        final int currState[][] = new int[0][];
        final int[][] r = gmn.mapEntities(repSetAssocIds,
                                          setEntities,
                                          selFrom.getDim(),
                                          geomSequence.getSDim(),
                                          currState /*assocIdsPreceding*/,
                                          repAssocIds, // Use objects as substituting representatives
                                          1);
        // The target is re-initialized before set, so its previous contents are replaced.
        selTo.init(selFrom.getDim());
        selTo.set(objTags, r);
    } // end of mapSelectionToOtherDrawTopo()


/**
 * Map to the state before the specified feature.
 * @param f2  A preceding feature or "" for the current geometry
 *   sequence.
 * @return objects that are possible to map to the given feature.
 * If no mapping is possible, the length of the array returned is 0.
 */
    public GeomObject[] getMappedObjects(String f2) {
        final GeomObject objs[] =
                               getSequence().method().getObjectsUpToFeature(f2);
        return ArrayUtil.pick(objs, getMappedObjects(f2, objs));
    }

/**
 * Map to the state before the specified feature.
 * Try to map the selected objects to the given objects. If a mapping between the
 * objects is possible the index of the given object will be returned.
 * @param f2  A preceding feature or "" for the current geometry
 *   sequence.
 * @param tobjs  list of objects
 * @return Indexes of mapped objects. If nothing can be mapped, the length
 * of the array returned is 0.
 */
    public int[/* object index*/] getMappedObjects(String f2, GeomObject[] tobjs) {
        final GeomFeature selFeature = getSel().getOwner();
        if (!selFeature.isInModel()) {
            return new int[0];
        }
        if (!isOutdated()) {
            // Up to date: map trivially.
            final HashSet<GeomObject> setObjs =
                    new HashSet<>(getGeomObjects());
            final int r[] = new int[setObjs.size()];
            int k = 0;
            for (int i = 0; i < tobjs.length; ++i) {
                if (setObjs.contains(tobjs[i])) {
                    r[k++] = i;
                }
            }
            // When up to date, every selected object is expected among tobjs. Otherwise k ends
            // below the array length.
            assert k == r.length;
            return r;

        }

        final DrawTopo drawTopo =
                          DrawTopo.GEOM;
        final int repAssocIds[][] = getRepAssocIds(tobjs, drawTopo);
        return getMappedObjects2(repAssocIds);
    } // end of getMappedObjects


/**
 * See getMappedObjects. Try to map the selected objects to the objects given
 * by their representative assoc ids.
 * @param tobjsRepAssocIds  Representative assoc ids of the objects
 * @return Indexes of mapped objects. If nothing can be mapped, the length
 * of the array returned is 0.
 */
    public int[/* object index*/] getMappedObjects2(int[][] tobjsRepAssocIds) {
        final int[][] objs = getSelAssocIDs();
        final GeomSequence geomSequence = getSequence();
        final GeomFeature selFeature = getSel().getOwner();
        assert selFeature != null;
        final int[][] currState = geomSequence.getAssocIDsPreceding(selFeature, DrawTopo.GEOM);
        final int[] r = geomSequence.geomManagerNative().mapObjects(objs, currState,
                                                                    tobjsRepAssocIds,
                                                                    false);
        return r;
    } // end of getMappedObjects2()



/**
 * Map to the state before the specified feature.
 * For each object map entities of the selected objects.
 * @param f2  A preceding feature or "" for the current geometry
 *   sequence.
 * @param tobjs  A list of objects to map to.
 * @return entities mapped from the objects.
 */
    public int[/*object*/][/*dim*/][/*entity*/]
    getMappedEntitiesFromObjectSelection(String f2, GeomObject[] tobjs) {
        final GeomSequence geomSequence = getSequence();
        final int sdim = geomSequence.getSDim();
        final GeomFeature selFeature = getSel().getOwner();
        if (!selFeature.isInModel()) {
            // When the owner is missing from the model, each target object gets sdim+1 empty
            // entity lists.
            return new int[tobjs.length][sdim + 1][0/*entities*/];
        }
        if (!isOutdated()) {
            // Up to date: map trivially.
            final HashSet<GeomObject> setObjs =
                    new HashSet<>(getGeomObjects());
            final int[][][] entities = new int[tobjs.length][sdim + 1][0];
            for (int i = 0; i < tobjs.length; ++i) {
                if (setObjs.contains(tobjs[i])) {
                    final int[] nExistingEntites = tobjs[i].getNEntities();
                    for (int k = 0; k <= sdim; ++k) {
                        // Up to date, each selected object is reported with all of its entities in
                        // every dimension.
                        int[] firstEntites =
                                ArrayUtil.range(1, 1, nExistingEntites[k]);
                        entities[i][k] = firstEntites;
                    }
                }
            }
            return entities;

        }


        // Build rep  objects
        final int[][] objs = getSelAssocIDs();
        final int[][] currState = geomSequence.getAssocIDsPreceding(selFeature, DrawTopo.GEOM);
        final int[][][] r =
                geomSequence.geomManagerNative().mapObjectsToEntities(objs,
                                                                      sdim,
                                                                      currState,
                                                                      getRepAssocIds(tobjs, DrawTopo.GEOM));
        return r;
    } // end of getMappedEntitiesFromObjectSelection()

    // *****************************
    // Helpers
    // *****************************

    public double getAngleTol() {
        final GeomFeature feat = findEnclosingFeature();
        if (feat != null && feat.hasProperty("angletol")) {
            // A missing or unparsable tolerance gives 0.
            try {
                return feat.getDouble("angletol");
            } catch(InvalidPropertyValueException e) {
            } catch (CsParserException e) {
              }
        }
        return 0; /* no tolerance */
    } // end of getAngleTol()

    private static int[][] getRepAssocIds(GeomObject[] objs, DrawTopo topo) {
        final int repAssocIds[][] = new int[objs.length][];
        for (int i = 0; i < repAssocIds.length; ++i) {
            repAssocIds[i] = objs[i].getRepIn(topo).getAssocID();
        }
        return repAssocIds;
    } // end of getRepAssocIds()

/**
 * Get all assocIds belonging to the selection.
 * For a feature-object these are the objects selected.
 * @return  Set of assoc Ids.
 */
    public int[][] getSelAssocIDs() {
        List<int[]> list = new ArrayList<>();
        for (GeomEntitySet set : getSel().getSetsReadOnly()) {
          final DrawObject drObj = set.getGeom();
          if (drObj != null) {
              if (drObj.isActiveFlag()) {
                  int[] singleAssocId = set.getSingleAssocId();
                  if (singleAssocId != null) {
                      list.add(singleAssocId);
                  }
              }
          }
          else {
              final GeomFeature myFeature = set.getFeature();
              // Feature sets contribute all their stored assoc ids, but only while the feature's
              // objects are active.
              if (myFeature == null || !myFeature.objectsAreActive()) {
                  continue;
              }
              final int[][] ids = set.getAssocIds();
              if (ids != null) {
                  for (int[] singleAssocId : ids) {
                      list.add(singleAssocId);
                  }
              }
          }
        } // end of for it
        return list.toArray(new int[list.size()][]);
    } // end of getSelAssocIDs()

/**
 * Return true if the selection keeps track of assoc ids.
 */
    private boolean tracksAssociations() {
        // Hide-draw selections, and selections owned by any feature except a defeaturing one,
        // store assoc ids.
        if (getSel().isHideDraw())
            return true;
        final GeomFeature myFeat = getSel().getOwner();
        if (myFeat != null && !(myFeat instanceof GeomDefeature))
            return true;
        return false;
    } // end of tracksAssociations()

/**
 * Return the names among the given ones that resolve to objects or features.
 */
    public String[] validObjectNames(String[] names) {
        final List<ModelEntity> resolved =
                getSequence().method().resolveObjectOrFeatureNames(names, true,
                                                                   getResolveFeature(), false);
        final List<String> valid = new ArrayList<>();
        for (int i = 0; i < names.length; ++i) {
            if (resolved.get(i) != null)
                valid.add(names[i]);
        }
        return valid.toArray(new String[valid.size()]);
    } // end of validObjectNames()

    // Geometry sequence of the selection
    protected GeomSequence getSequence() {
        return getSel().getGeom();
    }

/**
 * Return the index of the feature up to which object names are resolved,
 * or -1 if the owner is inactive or missing.
 */
    public int getResolveFeature() {
        final LinearGeomFeatureList nodes = getSequence().getFeatureLinear();
        if (!(getParent() instanceof HideDrawList) && !(getParent() instanceof GeomMeasure)) {
            final GeomFeature myFeat = getSel().getOwner();
            if (myFeat != null) {
                if (myFeat.isActiveFlag() && myFeat.isOnActiveBranch()) {
                    int index = nodes.index(myFeat.tag());
                    if (myFeat.isRemoveDetails()) {
                        // Resolve after the feature preceding the owner
                        final GeomFeatureList features = getSequence().feature();
                        // With removeDetails, names resolve after the feature preceding the owner:
                        // one past that feature's linear index.
                        index = nodes.index(((GeomFeature)features.get(features.index(myFeat.tag()) - 1)).tag()) + 1;
                    }
                    // A selection owned by a selection feature also sees the objects of the owner
                    // itself.
                    return findSelectionFeature() != null ? index + 1 : index;
                }
                // An inactive owner, or one off the active branch, gives -1.
                return -1;
            }
            return -1;
        }
        // Visibility lists and measurements resolve against the current state of the sequence.
        return nodes.index(getSequence().current()) + 1;
    } // end of getResolveFeature()

    // Return true if the owner's state is not current
    private boolean isOutdated() {
        final GeomFeature myFeat = getSel().getOwner();
        // An owner off the active branch always counts as outdated.
        if (!myFeat.isOnActiveBranch())
            return true;
        return !getSequence().isCurrentStateCorrectIgnoreCumSelKey(myFeat.buildTag());
    } // end of isOutdated()

    // Return true if external contributions are cleared; false by default
    protected boolean clearExternal() {
        return false;
    }

// *********************************
// Selection contents manipulation
// *********************************

/**
 * Initialize as an object selection.
 */
    public boolean init() {
        final GeomSequence seq = findSequence();
        if (seq == null)
            throw new RuntimeException("Failed to initialize selection");
        final IGeomObjectSelectionInternal sel = getSel();
        checkIsLocked();
        checkType(ISelectionFilter.SelectionType.OBJECT);
        checkGeometry(seq.tag());
        final boolean cleared = clearExternal();
        // Unlocking resets the type, sets, geometry and dimension, so init always starts from an
        // empty selection.
        unlockSelection();
        sel.setGeom(seq);
        sel.setSelType(SEL_TYPES.OBJECT);
        return cleared;
    } // end of init()

/**
 * Initialize as an object selection of entities of the given dimension.
 */
    public boolean init(int dim, boolean checkLevel) {
        final GeomSequence seq = findSequence();
        if (seq == null)
            throw new RuntimeException("Failed to initialize selection");
        final IGeomObjectSelectionInternal sel = getSel();
        checkIsLocked();
        checkType(ISelectionFilter.SelectionType.OBJECTDIM);
        checkGeometry(seq.tag());
        if (checkLevel)
            checkDomainLevel(dim);
        final boolean cleared = clearExternal();
        // Allowed dimensions are 0 to the space dimension. Outside that range the selection is
        // left unchanged and an error is thrown.
        if (dim >= 0 && dim <= seq.getSDim()) {
            unlockSelection();
            sel.setGeom(seq);
            sel.setSelType(SEL_TYPES.OBJECTDIM);
            sel.setDim(dim);
            return cleared;
        }
        throw new IllegalArgumentException("Unsupported_choice_of_dimension");
    } // end of init()

/**
 * Set the selected objects. With strict false, disallowed objects are
 * dropped instead of causing an error.
 */
    public boolean set(String[] objectNames, boolean strict) {
        checkIsLocked();
        final IGeomObjectSelectionInternal sel = getSel();
        if (objectNames == null)
            objectNames = new String[0];
        if (sel.getSelType() != SEL_TYPES.OBJECT)
            throw new FlException("Not_an_object_selection");
        final ISelectionFilter filter = getSelectionFilter2();
        if (filter != null && filter.singleSelection() && objectNames.length > 1) {
            FlException e = new FlException("Only_a_single_object_is_allowed");
            if (strict)
                throw e;
            // In non-strict mode only the first name survives a single-selection filter.
            objectNames = new String[] { objectNames[0] };
        }
        final List<ModelEntity> entities = resolveNames(objectNames, true);
        checkAllowedEntities(entities, strict);
        final boolean cleared = clearExternal();
        sel.clearSets();
        return cleared | addEntitySets(entities);
    } // end of set()

/**
 * Set the selected objects.
 */
    public boolean setObjects(GeomObject[] objs) {
        checkIsLocked();
        final IGeomObjectSelectionInternal sel = getSel();
        if (sel.getSelType() != SEL_TYPES.OBJECT)
            throw new FlException("Not_an_object_selection");
        final ISelectionFilter filter = getSelectionFilter2();
        if (filter != null && filter.singleSelection() && objs.length > 1)
            throw new FlException("Only_a_single_object_is_allowed");
        final List<ModelEntity> entities = new ArrayList<>(objs.length);
        for (GeomObject obj : objs) {
            entities.add(obj);
        }
        checkAllowedEntities(entities, true);
        boolean cleared = clearExternal();
        sel.clearSets();
        if (addEntitySets(entities))
            cleared = true;
        return cleared;
    } // end of setObjects()

/**
 * Add objects to the selection.
 */
    public boolean add(String[] objectNames) {
        checkIsLocked();
        final IGeomObjectSelectionInternal sel = getSel();
        if (objectNames == null)
            objectNames = new String[0];
        if (sel.getSelType() != SEL_TYPES.OBJECT)
            throw new FlException("Not_an_object_selection");
        final ISelectionFilter filter = getSelectionFilter2();
        // Objects already selected count against the one-object limit.
        if (filter != null && filter.singleSelection() && countActiveObjects() + objectNames.length > 1)
            throw new FlException("Cannot_add_to_a_single_selection");
        final List<ModelEntity> entities = resolveNames(objectNames, true);
        checkAllowedEntities(entities, true);
        return addEntitySets(entities);
    } // end of add()

    // Create sets for the objects and features that have none yet
    private boolean addEntitySets(List<? extends ModelEntity> entities) {
        final boolean cleared = clearExternal();
        final IGeomObjectSelectionInternal sel = getSel();
        final GeomEntitySet[] sets = sel.findSets(entities);
        GeomObjectTempLabels existLabels = null;
        for (int i = 0; i < entities.size(); ++i) {
            // Exist labels are computed once, and only if some feature still needs a set. Objects
            // of that feature that do not exist at the reference state then contribute no assoc
            // ids.
            if (entities.get(i) instanceof GeomFeature && sets[i] == null) {
                existLabels = computeExistLabels(null);
                break;
            }
        }
        final boolean tracksAssociations = tracksAssociations();
        final Set<ModelEntity> handled = new HashSet<>();
        final List<GeomEntitySet> newSets = new ArrayList<>();
        for (int i = 0; i < entities.size(); ++i) {
            final ModelEntity entity = entities.get(i);
            // handled skips duplicate names in one call, so each entity gets at most one new set.
            if (sets[i] == null && !handled.contains(entity)) {
                if (entity instanceof GeomFeature) {
                    final GeomFeature feat = (GeomFeature)entity;
                    final GeomEntitySet newSet = sel.createGeomEntitySet();
                    newSets.add(newSet);
                    newSet.setFeature(feat);
                    newSet.setGeomOK(feat.isBuilt());
                    if (tracksAssociations) {
                        // Store assoc ids of the feature's existing objects
                        final ArrayList<int[]> assocIds = new ArrayList<>();
                        for (GeomObject go : feat.getGeom()) {
                            // A label of 1 marks an object existing at the reference state.
                            if (existLabels.getValue(go) == 1) {
                                final int[] assocId = go.getRepIn(getSel().getDrawTopo()).getAssocID();
                                if (assocId != null)
                                    assocIds.add(assocId);
                            }
                        }
                        if (assocIds.size() > 0)
                            newSet.setAssocIds(assocIds.toArray(new int[assocIds.size()][]));
                    }
                }
                else {
                    if (!(entity instanceof GeomObject))
                        throw new RuntimeException("Unsupported object type.");
                    final DrawObject repObj = ((GeomObject)entity).getRepIn(getSel().getDrawTopo());
                    final GeomEntitySet newSet = sel.createGeomEntitySet();
                    newSets.add(newSet);
                    newSet.setGeom(repObj);
                    newSet.setGeomOK(repObj.getFeature().isBuilt());
                    if (tracksAssociations) {
                        final int[] assocId = repObj.getAssocID();
                        if (assocId != null)
                            newSet.setSingleAssocId(assocId);
                    }
                }
            }
            handled.add(entity);
        }
        sel.addSets(newSets);
        return cleared;
    } // end of addEntitySets()

/**
 * Remove objects from the selection.
 */
    public boolean remove(String[] objectNames) {
        checkIsLocked();
        final IGeomObjectSelectionInternal sel = getSel();
        if (objectNames == null)
            objectNames = new String[0];
        if (sel.getSelType() != SEL_TYPES.OBJECT)
            throw new FlException("Not_an_object_selection");
        final boolean cleared = clearExternal();
        final GeomEntitySet[] sets = sel.findSets(resolveNames(objectNames, true));
        final Set<GeomEntitySet> removeSets = new HashSet<>();
        for (GeomEntitySet set : sets) {
            if (set != null)
                removeSets.add(set);
        }
        sel.removeSets(removeSets);
        return cleared;
    } // end of remove()

/**
 * Select all entities of an object.
 */
    public boolean all(String objectName) {
        return all(new String[] { objectName });
    }

/**
 * Select all entities of the objects.
 */
    public boolean allObjects(GeomObject[] objs) {
        checkIsLocked();
        checkObjectDimSelection();
        final boolean cleared = clearExternal();
        final Collection<GeomEntitySet> changedSets = new HashSet<>();
        final GeomEntitySet[] sets = resolveSetsForObjects(objs, new int[objs.length][], true, changedSets);
        for (GeomEntitySet set : sets) {
            set.setAllgeom(true);
            set.setDomains(null);
        }
        if (changedSets.size() > 0)
            getSel().setAssocAdjInfo(changedSets);
        return cleared;
    } // end of allObjects()

/**
 * Select all entities of the objects.
 */
    public boolean all(String[] objectNames) {
        checkIsLocked();
        checkObjectDimSelection();
        final boolean cleared = clearExternal();
        final Collection<GeomEntitySet> changedSets = new HashSet<>();
        final GeomEntitySet[] sets = resolveSets(objectNames, new int[objectNames.length][], true, changedSets);
        for (GeomEntitySet set : sets) {
            set.setAllgeom(true);
            set.setDomains(null);
        }
        if (changedSets.size() > 0)
            getSel().setAssocAdjInfo(changedSets);
        return cleared;
    } // end of all()

    public boolean set(String objectName, int[] entityIds) {
        return set(new String[] { objectName }, new int[][] { entityIds }, true);
    }

    public boolean set(String[] objectNames, int[][] entityIds) {
        return set(objectNames, entityIds, true);
    }

/**
 * Set the selected entities of the objects.
 */
    public boolean set(String[] objectNames, int[][] entityIds, boolean validate) {
        if (objectNames.length != entityIds.length)
            throw new FlException("Internal error in selection.");
        checkIsLocked();
        checkObjectDimSelection();
        final IGeomObjectSelectionInternal sel = getSel();
        final boolean cleared = clearExternal();
        final Collection<GeomEntitySet> changedSets = new HashSet<>();
        GeomEntitySet[] sets;
        try {
            sets = resolveSets(objectNames, entityIds, true, changedSets);
        }
        catch (FlException e) {
            // Permissive selections ignore resolution errors and keep their contents.
            if (sel.isPermissive())
                return cleared;
            throw e;
        }
        setEntitiesInSets(sets, entityIds);
        if (changedSets.size() > 0)
            getSel().setAssocAdjInfo(changedSets);
        return cleared;
    } // end of set()

/**
 * Set the selected entities of the objects.
 */
    public boolean setObjects(GeomObject[] objs, int[][] entityIds) {
        if (objs.length != entityIds.length)
            throw new FlException("Internal error in selection.");
        checkIsLocked();
        checkObjectDimSelection();
        final boolean cleared = clearExternal();
        final IGeomObjectSelectionInternal sel = getSel();
        // The sets are reset at the current dimension before the new entities are applied.
        sel.init(sel.getDim());
        final Collection<GeomEntitySet> changedSets = new HashSet<>();
        GeomEntitySet[] sets;
        try {
            sets = resolveSetsForObjects(objs, entityIds, true, changedSets);
        }
        catch (FlException e) {
            if (sel.isPermissive())
                return cleared;
            throw e;
        }
        setEntitiesInSets(sets, entityIds);
        if (changedSets.size() > 0)
            getSel().setAssocAdjInfo(changedSets);
        return cleared;
    } // end of setObjects()

    // Replace the domains of the sets; sets given no entities are removed
    private void setEntitiesInSets(GeomEntitySet[] sets, int[][] entityIds) {
        final IGeomObjectSelectionInternal sel = getSel();
        final Set<GeomEntitySet> removeSets = new HashSet<>();
        for (int i = 0; i < sets.length; ++i) {
            final GeomEntitySet set = sets[i];
            if (set == null)
                continue;
            int[] ents = entityIds[i];
            // An empty entity list removes the object from the selection instead of selecting
            // nothing on it.
            if (ents.length == 0) {
                removeSets.add(set);
                continue;
            }
            // The bit set needs one more slot than the entity count because bit 0 is unused. An
            // all-entities set is sized from the object; an explicit set keeps its current size.
            final int size = set.isAllgeom() ?
                    set.getGeom().getNEntities()[sel.getDim()] + 1 : set.getDomains().size();
            final CsBitSet doms = new CsBitSet(size);
            if (usesGroupByContTang()) {
                final int dim = sel.getDim();
                final GeomObject go = set.getGeomCastToGeomObject();
                if (go.getGeomnative().exists()) {
                    final int[] fillIds = ArrayUtil.range(1, 1, go.getNEntities()[dim]);
                    ents = go.fillContinuousAdjacencyClasses(ents, getAngleTol(), dim, fillIds);
                }
            }
            // Permissive selections use the lenient setter for entity numbers the bit set does not
            // accept. Strict selections use setAll.
            if (sel.isPermissive())
                doms.setAllLenient(ents);
            else
                doms.setAll(ents);
            set.setDomains(doms);
            set.setAllgeom(false);
        }
        sel.removeSets(removeSets);
    } // end of setEntitiesInSets()

    public boolean add(String objectName, int[] entityIds) {
        return add(new String[] { objectName }, new int[][] { entityIds });
    }

/**
 * Add entities of the objects to the selection.
 */
    public boolean add(String[] objectNames, int[][] entityIds) {
        if (objectNames.length != entityIds.length)
            throw new FlException("Internal error in selection.");
        checkIsLocked();
        checkObjectDimSelection();
        final ISelectionFilter filter = getSelectionFilter2();
        if (filter != null && filter.singleSelection())
            throw new FlException("Cannot_add_to_a_single_selection");
        return internalAdd(objectNames, entityIds);
    } // end of add()

/**
 * Add entities without lock and single selection checks.
 */
    public boolean internalAdd(String[] objectNames, int[][] entityIds) {
        final IGeomObjectSelectionInternal sel = getSel();
        final boolean cleared = clearExternal();
        final Collection<GeomEntitySet> changedSets = new HashSet<>();
        GeomEntitySet[] sets;
        try {
            sets = resolveSets(objectNames, entityIds, true, changedSets);
        }
        catch (FlException e) {
            if (sel.isPermissive())
                return cleared;
            throw e;
        }
        addEntitiesToSets(sets, entityIds);
        if (changedSets.size() > 0)
            getSel().setAssocAdjInfo(changedSets);
        return cleared;
    } // end of internalAdd()

    // Add entities to the domains of the sets
    private void addEntitiesToSets(GeomEntitySet[] sets, int[][] entityIds) {
        final IGeomObjectSelectionInternal sel = getSel();
        for (int i = 0; i < sets.length; ++i) {
            final GeomEntitySet set = sets[i];
            int[] ents = entityIds[i];
            // An all-entities set already holds every entity, so adding leaves it unchanged. Null
            // sets come from objects that had no set and were not created.
            if (set == null || set.isAllgeom() || ents.length == 0)
                continue;
            final CsBitSet doms = set.getDomains().copy();
            if (usesGroupByContTang()) {
                final int dim = sel.getDim();
                final GeomObject go = set.getGeomCastToGeomObject();
                if (go.getGeomnative().exists()) {
                    final int[] fillIds = ArrayUtil.range(1, 1, go.getNEntities()[dim]);
                    ents = go.fillContinuousAdjacencyClasses(ents, getAngleTol(), dim, fillIds);
                }
            }
            if (sel.isPermissive())
                doms.setAllLenient(ents);
            else
                doms.setAll(ents);
            set.setDomains(doms);
        }
    } // end of addEntitiesToSets()

    public boolean remove(String objectName, int[] entityIds) {
        return remove(new String[] { objectName }, new int[][] { entityIds });
    }

/**
 * Remove entities of the objects from the selection.
 */
    public boolean remove(String[] objectNames, int[][] entityIds) {
        if (objectNames.length != entityIds.length)
            throw new FlException("Internal error in selection.");
        checkIsLocked();
        checkObjectDimSelection();
        final IGeomObjectSelectionInternal sel = getSel();
        final boolean cleared = clearExternal();
        final HashSet<GeomEntitySet> changedSets = new HashSet<>();
        GeomEntitySet[] sets;
        try {
            // Removal does not create missing sets. Objects without a set are skipped.
            sets = resolveSets(objectNames, entityIds, false, changedSets);
        }
        catch (FlException e) {
            if (sel.isPermissive())
                return cleared;
            throw e;
        }
        removeEntitiesFromSets(sets, entityIds);
        return cleared;
    } // end of remove()

    // Remove entities from the domains of the sets; sets left empty are removed
    private void removeEntitiesFromSets(GeomEntitySet[] sets, int[][] entityIds) {
        final IGeomObjectSelectionInternal sel = getSel();
        final Set<GeomEntitySet> removeSets = new HashSet<>();
        for (int i = 0; i < sets.length; ++i) {
            final GeomEntitySet set = sets[i];
            int[] ents = entityIds[i];
            if (set == null || ents.length == 0)
                continue;
            CsBitSet doms;
            if (set.isAllgeom()) {
                // Expand to an explicit set of all entities
                set.setAllgeom(false);
                // Entity numbers start at 1, so bit 0 is cleared. For an object with 4 edges the
                // bits are {1,2,3,4} in a set of size 5.
                doms = new CsBitSet(1 + set.getGeom().getNEntities()[sel.getDim()]);
                doms.fill(true);
                doms.clear(0);
            }
            else {
                doms = set.getDomains().copy();
            }
            if (usesGroupByContTang()) {
                final int dim = sel.getDim();
                final GeomObject go = set.getGeomCastToGeomObject();
                if (go.getGeomnative().exists()) {
                    final int[] fillIds = ArrayUtil.range(1, 1, go.getNEntities()[dim]);
                    ents = go.fillContinuousAdjacencyClasses(ents, getAngleTol(), dim, fillIds);
                }
            }
            if (sel.isPermissive())
                doms.clearAllLenient(ents);
            else
                doms.clearAll(ents);
            // Integer.MIN_VALUE from findSetBit means no bit is left. A set emptied by the removal
            // is deleted instead of kept empty.
            if (doms.findSetBit(doms.searchStart()) == Integer.MIN_VALUE)
                removeSets.add(set);
            else
                set.setDomains(doms);
        }
        sel.removeSets(removeSets);
    } // end of removeEntitiesFromSets()

    public boolean clear(String objectName) {
        return clear(new String[] { objectName });
    }

/**
 * Remove the objects and all their entities from the selection.
 */
    public boolean clear(String[] objectNames) {
        checkIsLocked();
        checkObjectDimSelection();
        final boolean cleared = clearExternal();
        final GeomEntitySet[] sets = resolveSets(objectNames, new int[objectNames.length][], false,
                                                 new HashSet<GeomEntitySet>());
        final Set<GeomEntitySet> removeSets = new HashSet<>();
        for (GeomEntitySet set : sets) {
            if (set != null)
                removeSets.add(set);
        }
        getSel().removeSets(removeSets);
        return cleared;
    } // end of clear()

// ***********************************
// Selection query
// ***********************************

/**
 * Return all active object tags chosen in this selection.
 */
    public String /*object*/[] objects() {
        List<String> objs = new ArrayList<>();
        for (GeomEntitySet set : getSel().getSetsReadOnly()) {
          final GeomFeature myFeature = set.getFeature();
          if (myFeature != null) {
              if (myFeature.objectsAreActive())
                  objs.add(myFeature.tag());
              continue;
          }
          final DrawObject drObj = set.getGeom();
          if (drObj != null && drObj.isActiveFlag()) {
              objs.add(drObj.tag());
          }
        } // end of for it
        return objs.toArray(new String[objs.size()]);
    } // end of objects()

/**
 * Return all object tags in this selection, active or not.
 */
    public String[] getAllObjects() {
        List<String> objs = new ArrayList<>();
        for (GeomEntitySet set : getSel().getSetsReadOnly()) {
          final GeomFeature myFeature = set.getFeature();
          if (myFeature != null) {
              objs.add(myFeature.tag());
              continue;
          }
          final DrawObject drObj = set.getGeom();
          if (drObj != null) {
              objs.add(drObj.tag());
          }
        } // end of for it
        return objs.toArray(new String[objs.size()]);
    }


/**
 * Return all object tags chosen in this selection.
 * Safe version; it does not fail on illegal state.
 */
    public String[] objectsSafe() {
        try {
            return objects();
        }
        catch(IllegalStateException e) {
            List<String> objs = new ArrayList<>();
            for (GeomEntitySet set : getSel().getSetsReadOnly()) {
                objs.add(set.getObjectSafe());
            }
            return objs.toArray(new String[objs.size()]);
        }
    } // end of objectsSafe()

/**
 * Return the selected entities of an object that have the
 * same dimension as the selection.
 */
    public int[] entities(String objectName, int nDim) {
        final IGeomObjectSelectionInternal sel = getSel();
        if (nDim != sel.getDim()) {
            return new int[0];
        }

        try {
            final GeomSequence geomSeq = getSequence();
            final GeomObject mobj =
                    geomSeq.resolveObjectName(objectName,
                                              false,
                                              getResolveFeature());
            final DrawObject dobj = mobj.getRepIn(getSel().getDrawTopo());
            return getEntities(new DrawObject[] { dobj }, true)[0];
        }
        catch(FlException e) {
            // Only the not-allowed error is swallowed, and only for permissive selections; it
            // gives an empty result.
            if (!sel.isPermissive() || !"Object_not_allowed_in_selection".equals(e.getErrorNumberMessage()))
                throw e;
        }

        return new int[0];
    } // end of entities()

/**
 * Return the selected entities of each object that have the
 * same dimension as the selection.
 */
    public int[][] entities(String[] objectNames, int nDim) {
        final GeomSequence geomSeq = getSequence();
        final GeomObject[] mobjs =
                geomSeq.method().resolveObjectNames(objectNames,
                                                    false,
                                                    getResolveFeature(),
                                                    true);
        final IGeomObjectSelectionInternal sel = getSel();
        final int n = objectNames.length;
        if (nDim != sel.getDim()) {
            int[][] r = new int[n][];
            // All rows share one empty array.
            Arrays.fill(r, new int[0]);
            return r;
        }

        // Clipboard copies skip domain filtering.
        final boolean useFilter = !geomSeq.isClipboardCopy();

        if (sel.getDrawTopo() == DrawTopo.GEOM) {
            return getEntities(mobjs, useFilter);
        }

        final DrawObject[] dobjs = new DrawObject[n];
        for (int i = 0; i < n; ++i) {
            // Outside the geometry topology entities are read from each object's sketch
            // representative.
            dobjs[i] = mobjs[i].getRepInSketch();
        }
        return getEntities(dobjs, useFilter);
    } // end of entities()


    // Get selected entities for draw objects dobjs
    public int[][] getEntities(DrawObject[] dobjs, boolean applyFilter) {
        final int[][] r = new int[dobjs.length][];
        final String[] objectTags = new String[dobjs.length];
        for (int i = 0; i < dobjs.length; ++i) {
            objectTags[i] = dobjs[i].tag();
        }
        final GeomEntitySet[] matchSets =
                getSel().findSetsForObjects(objectTags);

        for (int i = 0; i < dobjs.length; ++i) {
            r[i] = getEntities(matchSets[i]);
        }
        if (applyFilter) {
            return filterDomains(r, dobjs);
        }
        else {
            return r;
        }
    } // end of getEntities()

    public int[] getEntities(GeomEntitySet set) {
        if (set == null)
            return new int[0];
        if (set.isAllgeom()) {
            // All entities of the object
            final int[] singleAssocId = set.getSingleAssocId();
            final DrawObject obj = set.getGeom();
            final int[] nEntities;
            // If the stored assoc id differs from the object's current one, entity counts come
            // from the stored id. The range matches the numbering the set was made in.
            if (singleAssocId != null && !Arrays.equals(singleAssocId, set.getGeom().getAssocID()))
                nEntities = getNEntitiesForIds(singleAssocId);
            else
                nEntities = obj.getNEntities();
            return ArrayUtil.range(1, 1,
                                   nEntities[getSel().getDim()]);
        }
        else {
            return set.getDomains().toArray();
        }
    } // end of getEntities

/**
 * Get the label of the selection. Not supported.
 */
    public String named() {
        FlException e = new FlException("Method_is_not_supported_for_this_selection");
        e.addParameterPair("Method", "named");
        throw e;
    } // end of named()

/**
 * Check if the selection is the empty set.
 */
    public boolean isEmpty() {
        String[] objs = objects();
        if (isObjectDimSelection()) {
            final int[] dims = dimension();
            for (String o: objs) {
                for (int d: dims) {
                    if (entities(o, d).length > 0) {
                        return false;
                    }
                }
            }
            return true;
        } else {
            if (objs.length == 0)
                return true;
        }
        return false;
    } // end of isEmpty()


/**
 * Return the entity dimension of the selection, or an empty array for
 * object selections.
 */
    public int[] dimension() {
        final SEL_TYPES selType = selection.getSelType();
        if (selType == SEL_TYPES.NONE || selType == SEL_TYPES.OBJECT)
            return new int[0];
        return new int[]{ getSel().getDim() };
    } // end of dimension()

/**
 * Return the tag of the geometry used.
 */
    public String geom() {
        if (selection.getSelType() == SEL_TYPES.NONE)
            return null;
        return getSequence().tag();
    } // end of geom()

/**
 * This procedure processes a vector of domains according to the
 * domain filter selected. It is part of interface to the
 * selection filter.
 */
    protected int[][] filterDomains(int[][] ids, DrawObject[] objs) {
        final ISelectionFilter filter = getSelectionFilter2();
        if (filter == null)
            return ids;
        final int[] allowedDims = filter.getAllowedEDims();
        // Filtering applies only when exactly one entity dimension is allowed. Objects that do not
        // exist keep their ids unfiltered.
        if (filter.domainFiltering() && allowedDims.length == 1) {
            for (int n = 0; n < objs.length; ++n) {
                if (!objs[n].exists()) {
                    continue;
                }
                final ISelectionFilter.DomainStatus[] status =
                    filter.getDomainStatus(objs[n], allowedDims[0]);
                final CgKey select_tmp = new CgKey();
                int[] domIndices = ids[n];
                for (int i : domIndices) {
                    // Ids past the status table are dropped along with invalid ones.
                    if (i < status.length &&
                        status[i].isValid()) {
                        select_tmp.add(i);
                    }
                }
                ids[n] = select_tmp.toArray();
            }
        }
        return ids;
    } // end of filterDomains()


/**
 * Get a key string of the selected entities for the given dimensions.
 */
    public String objectEntKey(int[] dimension) {

        final IGeomObjectSelectionInternal sel = getSel();
        StringBuilder cmdStr = new StringBuilder("");

        for (GeomEntitySet set : sel.getSetsReadOnly()) {
            if (set.getGeom() != null) {
                for (int dim : dimension) {
                    try {
                        if (dim == sel.getDim()) {
                            int[] entities = getEntities(set);
                            cmdStr.append("{");
                            String comma = "";
                            for (int number: entities) {
                                cmdStr.append(comma);
                                cmdStr.append(number);
                                comma = ",";
                            }
                            cmdStr.append("}");
                        } else {
                            // Flag for non-selection at this dimension
                            cmdStr.append("{}");
                        }
                    } catch (FlException  e) {
                        // A failure for one set becomes the marker BADSEL and the rest of the key
                        // is still built.
                        cmdStr.append("BADSEL");
                    }
                }
            }
        }

        return cmdStr.toString();
    }

    /*
     Return number of active objects in the selection.
    */
    private int countActiveObjects() {
        int nActive = 0;
        for (GeomEntitySet set : getSel().getSetsReadOnly()) {
          // A feature set counts every active object of the feature.
          if (set.isUseObject()) {
              final DrawObject datum = set.getGeom();
              if (datum != null && datum.isActiveFlag())
                  ++nActive;
          } else {
              final GeomFeature feat = set.getFeature();
              if (feat != null) {
                  for (GeomObject objFromFeat : feat.getGeom()) {
                      if (objFromFeat != null && objFromFeat.isActiveFlag())
                          ++nActive;
                  }
              }
          }
        } // end for it
        return nActive;
    } // end of countActiveObjects()

    // Find and return geom sequence of the selection
    private GeomSequence findSequence() {
        GeomSequence seq = null;
        // Use the enclosing sequence or view, else the model of the nearest
        // model entity, else the selection's geometry
        PrimitiveModelEntity pe = this.getParent();
        ModelEntity predeterminedGeomNode = null; // nearest model entity
        while (pe != null) {
            // The first model entity on the way up is remembered for the fallback through its
            // model node.
            if (pe instanceof ModelEntity && predeterminedGeomNode == null) {
                predeterminedGeomNode = (ModelEntity)pe;
            }
            if (pe instanceof GeomSequence) {
                seq = (GeomSequence)pe;
                break;
            } else if (pe instanceof View) {
                seq = (GeomSequence)((View)pe).getGeomSequence();
                break;
            } else {
                pe = pe.getContainer();
            }
        }

        if (seq == null && predeterminedGeomNode != null) {
            final ModelNode mnm = predeterminedGeomNode.getParentModel();
            if (mnm != null)
                seq = mnm.getGeom();
        }

        if (seq == null) {
            seq = getSel().getGeom();
        }

        if (seq != null) {
            // Apply possible filter
            final ISelectionFilter filter = getSelectionFilter2();
            if (filter != null) {
                // The filter may redirect to another sequence. A null result keeps the one found.
                final GeomSequence newSeq = (GeomSequence)filter.resolveGeometry(seq.tag());
                if (newSeq != null)
                    return newSeq;
            }
        }
        return seq;
    } // end of findSequence()

/**
 * Remove entities whose features are not allowed by the selection filter.
 *
 * @return  The error for the first disallowed entity, or null. If strict
 *           is true the error is thrown instead.
 */
    private FlException
    checkAllowedEntities(List<? extends ModelEntity> entities,
    		             boolean strict) {
        FlException reportedError = null;

        List<ModelEntity> junk = null;

        final Set<GeomFeature> features = getAllowedFeatures();
        if (features == null)
            return reportedError;

        for (ModelEntity me : entities) {
            if (me instanceof GeomFeature) {
                // The first disallowed entity builds the error, which is thrown at once when
                // strict. Later ones are only dropped.
                if (!features.contains(me)) {
                    if (reportedError == null) {
                        reportedError = new FlException("Object_not_allowed_in_selection");
                        reportedError.addParameterPair("Object", me.tag());
                        if (strict)
                            throw reportedError;
                    }
                    if (junk == null)
                        junk = new ArrayList<>();
                    junk.add(me);
                }
            } else if (me instanceof GeomObject) {
                final GeomObject sub = (GeomObject)me;
                if (!features.contains(sub.getFeature())) {
                    if (reportedError == null) {
                        reportedError = new FlException("Object_not_allowed_in_selection");
                        reportedError.addParameterPair("Object", sub.tag());
                        if (strict)
                            throw reportedError;
                    }
                    if (junk == null)
                        junk = new ArrayList<>();
                    junk.add(me);
                }
            }
        }

        // Filter
        if (junk != null) {
            // removeAll needs a modifiable list. resolveSetsForObjects passes a fixed-size list,
            // but it is strict, so the error is thrown first.
            entities.removeAll(junk);
        }

        return reportedError;
    } // end of checkAllowedEntities

    /**
     * Return set of allowed features; null if there is no selection filter.
     */
    private Set<GeomFeature> getAllowedFeatures() {
        final ISelectionFilter filter = getSelectionFilter2();
        if (filter == null)
            return null;
        final String lastAllowedFeatureBuildTag = filter.getLastAllowedFeature();
        final String allowedFeatureTag = filter.getAllowedFeature();
    	Set<GeomFeature> features = new HashSet<>();
    	if (lastAllowedFeatureBuildTag != null) {
    	    // Features are collected in sequence order up to and including the one with the last
    	    // allowed build tag.
    	    for (GeomFeature gf: getSel().getGeom().allFeatures(true)) {
    	        features.add(gf);  // Fill in one by one
    	        if (gf.buildTag().equals(lastAllowedFeatureBuildTag))
    	            break;
    	    }
    	}
    	else if (allowedFeatureTag != null) {
    	    features.add(getSequence().feature(allowedFeatureTag));
        }

    	return features;
    } // end of getAllowedFeatures()

/**
 * Search the geom sequence for the objects and find the sets
 * accordingly. A null entry is returned for an object without a set.
 * @param objectNames  The names of the geometry objects.
 * @param entityIds  The entities given for each object.
 * @param createSelSet If true, missing sets are created.
 * @param changedSets  Collects sets whose assoc ids changed.
 * @return   The GeomEntitySet of each object.
 */
    private final GeomEntitySet[] resolveSets(String[] objectNames,
                                              int[][] entityIds,
                                              boolean createSelSet,
                                              Collection<GeomEntitySet> changedSets) {
        // Check if single selection
        final ISelectionFilter filter = getSelectionFilter2();
        // A single selection accepts entities for at most one object per call.
        if (entityIds.length > 1 && filter != null && filter.singleSelection())
            throw new FlException("Only_a_single_entity_is_allowed");


        // Resolve objects
        final GeomObject[] objs =
                getSequence().method().resolveObjectNames(objectNames,
                                                          true,
                                                          getResolveFeature(),
                                                          true);
        return resolveSetsForObjects(objs, entityIds, createSelSet, changedSets);
    } // end of resolveSets()


/**
 * Same as resolveSets but with objs given.
 */
    private final GeomEntitySet[]
    resolveSetsForObjects(GeomObject[] objs, int[][] entityIds,
                          boolean createSelSet,
                          Collection<GeomEntitySet> changedSets) {
        // Objects outside the allowed features throw here, because strict is true.
        checkAllowedEntities(Arrays.asList(objs), true);

        final IGeomObjectSelectionInternal sel = getSel();

        // Find identifying sets
        String[] repTags = new String[objs.length];
        for (int i = 0; i < repTags.length; ++i) {
            repTags[i] = objs[i].tag();
        }
        final GeomEntitySet[] sets = sel.findSetsForObjects(repTags);


        final ISelectionFilter filter = getSelectionFilter2();
        // Sets to add
        List<GeomEntitySet> addColl = new ArrayList<>();

        // Index of the first occurrence of each object
        HashMap<DrawObject, Integer> objsDup = new HashMap<>();

        // New assoc ids to store in the sets
        int[][] newSetId = new int[objs.length][];

        final GeomFeature myFeat = sel.getOwner();
        final boolean tracksAssociations =
                tracksAssociations();
        for (int index = 0; index < sets.length; ++index) {
            DrawObject currObj =
                    objs[index].getRepIn(getSel().getDrawTopo());
            // Check if single entity per set selection
            final int[] ents = entityIds[index];
            if (ents != null && ents.length > 1) {
                if (filter != null && filter.singleSelection())
                    throw new FlException("Only_a_single_entity_is_allowed");
            }

            final GeomFeature currFeature = currObj.getFeature();
            GeomEntitySet currSet = sets[index];
            final int selDim = sel.getDim();
            final int[] repAssocId = currObj.getAssocID();
            final boolean hasRepAssocId = (repAssocId != null);
            int[] oldAssocId = null;

            // An object named twice in one call shares the set created for its first occurrence,
            // so it never gets two sets.
            final Integer dupObjIndex = objsDup.get(currObj);
            if (currSet == null) {
                if (createSelSet) {
                    // Create a set unless an empty entity list is given
                    if (ents == null || ents.length > 0) {
                        if (dupObjIndex != null) {
                            // Reuse the set of an earlier occurrence of the object
                            int dupIndex = dupObjIndex.intValue();
                            currSet = sets[dupIndex];
                        }
                        else {
                            if (filter != null && filter.singleSelection()) {
                                // Only one object is allowed
                                final int numActiveObjects =
                                        countActiveObjects();
                                // A single selection refuses a new object set when an active
                                // object is already selected.
                                if (numActiveObjects >= 1)
                                    throw new FlException("Only_a_single_object_is_allowed");
                            }
                            // Without an assoc id the entity count is unknown, so the domains
                            // start at size 1 and grow from the entity numbers given.
                            final int numDomains = hasRepAssocId ?
                                currObj.getNEntities()[selDim] : 0;
                            currSet = sel.createGeomEntitySet();
                            // Say that this is an object
                            currSet.setGeom(currObj);
                            currSet.setGeomOK(currFeature.isBuilt());
                            currSet.setDomains(new CsBitSet(numDomains + 1));
                            objsDup.put(currObj, index);
                            addColl.add(currSet);
                        } // end of if dupObjIndex
                        // Register this set
                        sets[index] = currSet;
                    }

                }
            }
            else {
                // Verify input
                oldAssocId = currSet.getSingleAssocId();
                // When the stored assoc id differs from the object's current one, the stored
                // entity numbers belong to an older state. Changing entities is refused until the
                // preceding feature is built.
                if (tracksAssociations && !Arrays.equals(repAssocId, oldAssocId)) {
                    if (ents != null && ents.length > 0) {
                        // The preceding feature must be built first
                        FlException e = new FlException("Build_the_preceding_feature_before_modifying_this_selection");
                        if (myFeat != null)
                            e.addParameterPair("Feature", myFeat.tag());
                        throw e;
                    }
                }
                if (dupObjIndex == null)
                    objsDup.put(currObj, index);
            } // end of if currSet == null

            if (currSet == null) {
                // Nothing to add
                continue;
            }
            else if (!currSet.isAllgeom() && ents != null && ents.length > 0) {
                // Adjust the domain size and check the entity numbers
                CsBitSet currDomains =
                        currSet.getDomains();
                assert currDomains != null;

                if (hasRepAssocId) {
                    final int numDomains =
                        currObj.getNEntities()[selDim];
                    currDomains.ensureSize(numDomains + 1);
                    for (int i = 0; i < ents.length;
                         ++i) {
                        // Entity numbers must be 1 or more and no greater than the object's count.
                        // Permissive selections accept numbers above the count.
                        if (ents[i] <= 0 || (ents[i] > numDomains && !sel.isPermissive())) {
                            throw new IllegalArgumentException("Illegal_input_vector_illegal_entity_number");
                        }
                    }
                }
                else {
                    // No assoc id: size from the largest entity number
                    int mDom = 0;
                    for (int i = 0; i < ents.length; ++i) {
                        if (ents[i] <= 0)
                            throw new IllegalArgumentException("Illegal_input_vector_illegal_entity_number");
                        mDom = Math.max(ents[i], mDom);
                    }
                    currDomains.ensureSize(mDom + 1);
                }

                currSet.setDomains(currDomains);
            } // end of if not currSet.isAllgeom

            if (tracksAssociations && currSet != null && dupObjIndex == null) {
                if (repAssocId != null && !Arrays.equals(repAssocId, oldAssocId)) {
                    // Assoc Key changed, store new in the set
                    newSetId[index] = repAssocId;
                    if (currObj.exists() && myFeat != null)
                        changedSets.add(currSet);
                }
            }
        } // end of for index

        // Now add the new sets
        sel.addSets(addColl);

        // Update assoc ids after the sets are registered
        for (int k = 0; k < sets.length; ++k) {
            if (newSetId[k] != null) {
                sets[k].setSingleAssocId(newSetId[k]);
            }
        }
        return sets;
    } // end of resolveSetsForObjects()

/**
 * Get the number of entities for a vector of assoc ids.
 */
    private int[] getNEntitiesForIds(int[] assocIds) {
        GeomManagerNative geomManager = getSequence().geomManagerNative();
        return geomManager.getNEntities(assocIds);
    } // end of getNEntitiesForIds()

/**
 * Get the number of entities of the selected object from its stored
 * assoc id, or null if there is none.
 */
    public int[] getNEntities(String obj) {
        final IGeomObjectSelectionInternal sel = getSel();
        final String[] objNames = new String[] { obj };
        final GeomEntitySet set =
                sel.findSetsForObjects(objNames)[0];

        if (set == null)
            return null;

        final int[] repAssocId = set.getSingleAssocId();
        if (repAssocId == null)
            return null;
        else
            return getNEntitiesForIds(repAssocId);
    } // end of getNEntities()

    // Check selection dimension to be of type OBJECTDIM
    private void checkObjectDimSelection() {
        if (selection.getSelType() != SEL_TYPES.OBJECTDIM)
            throw new FlException("No_entity_dimension_specified");
    } // end of checkObjectDimSelection

/**
 * Reset the selection to no type and no sets.
 */
    @Override
    protected void unlockSelection() {
        super.unlockSelection();
        IGeomObjectSelectionInternal sel = getSel();
        sel.clearSets();
        sel.setGeom(null);
        sel.setSelType(SEL_TYPES.NONE);
        sel.setPermissive(false);
        sel.setDim(-1);
    } // end of unlockSelection()

/**
 * Set label of the selection. This is not supported for this selection
 * type.
 */
    public boolean named(String name) {
        FlException e = new FlException("Method_is_not_supported_for_this_selection");
        e.addParameterPair("Method", "named");
        throw e;
    } // end of named() overload 1

/**
 * Get the features used in this selection
 */
    public LinkedHashSet<GeomFeature> getFeatures() {
        final LinkedHashSet<GeomFeature> features = new LinkedHashSet<>();
        for (GeomEntitySet set : getSel().getSetsReadOnly()) {
          final GeomFeature feat = set.getFeature();
          if (feat != null) {
              if (feat.objectsAreActive()) {
                  features.add(feat);
              }
              continue;
          }
          final DrawObject drobj = set.getGeom();
          if (drobj != null && drobj.isActiveFlag()) {
              features.add(drobj.getFeature());
          }
        }
        return features;
    } // end of getFeatures()

// ***********************************
// Selection attributes
// ***********************************

/**
 * Get the active draw objects currently selected.
 */
    public List<DrawObject> getDrawObjects() {
        final List<DrawObject> drobjs = new ArrayList<>();
        for (GeomEntitySet set : getSel().getSetsReadOnly()) {
          final GeomFeature feat = set.getFeature();
          if (feat != null) {
              // A feature selected as a whole
              for (GeomObject objFromFeat : feat.getGeom()) {
                  if (objFromFeat != null && objFromFeat.isActiveFlag() &&
                      objFromFeat.exists()) {
                      drobjs.add(objFromFeat.getRepIn(getSel().getDrawTopo()));
                  }
              }
              continue;
          }
          final DrawObject drobj = set.getGeom();
          if (drobj != null && drobj.isActiveFlag())
              drobjs.add(drobj);
        }
        return drobjs;
    } // end of getDrawObjects()

/**
 * Get the active GeomObjects currently selected.
 */
    public List<GeomObject> getGeomObjects() {
        final List<GeomObject> gobjs = new ArrayList<>();
        for (GeomEntitySet set : getSel().getSetsReadOnly()) {
          final GeomFeature feat = set.getFeature();
          if (feat != null) {
              // A feature selected as a whole
              for (GeomObject goFromF : feat.getGeom()) {
                  if (goFromF != null && goFromF.isActiveFlag() &&
                      goFromF.exists()) {
                      gobjs.add(goFromF);
                  }
              }
              continue;
          }
          final DrawObject drobj = set.getGeom();
          if (drobj != null && drobj.isActiveFlag())
              gobjs.add(drobj.getRepInGeom());
        }
        return gobjs;
    } // end of getGeomObjects

/**
 * Get whether selection refers to objects or features that are no longer
 * in the model or cannot be resolved.
 */
    public boolean selectsInvalidObject() {
        final ArrayList<String> objectTags = new ArrayList<>(getSel().getNumSets());
        for (GeomEntitySet set : getSel().getSetsReadOnly()) {
          final GeomFeature feat = set.getFeature();
          if (feat != null) {
              if (!feat.isInModel())
                  return true;
              objectTags.add(feat.tag());
              continue;
          }
          final DrawObject drobj = set.getGeom();
          if (drobj != null) {
              if (!drobj.isInModel())
                  return true;
              objectTags.add(drobj.tag());
          }
        }

        final GeomSequence seq = getSequence();
        if (seq == null)
            return true;
        String[] objectTagsArray = objectTags.toArray(new String[objectTags.size()]);
        final GeomObject[] objs =
                seq.method().resolveObjectNames(objectTagsArray,
                                                false,
                                                getResolveFeature(),
                                                false);
        // Any name that fails to resolve yields null, and that marks the selection invalid.
        return ArrayUtil.contains(objs, (Object)null);
    } // end of selectsInvalidObject

/**
 * Get the geometry objects referred to by this selection in the
 * preceding state.
 */
    public List<GeomObject> getGeomObjectsInPrecedingState(String feature) {
        GeomObjectTempLabels existCg = null;
        for (GeomEntitySet set : getSel().getSetsReadOnly()) {
          final GeomFeature feat = set.getFeature();
          if (feat != null) {
              // Labels are computed once, and only when some feature set exists.
              existCg = computeExistLabels(feature);
              break;
          }
        }
        final List<GeomObject> gobjs = new ArrayList<>();
        for (GeomEntitySet set : getSel().getSetsReadOnly()) {
          final GeomFeature feat = set.getFeature();
          if (feat != null) {
              // A feature selected as a whole
              for (GeomObject goFromF : feat.getGeom()) {
                  if (goFromF != null && goFromF.isActiveFlag() &&
                      existCg.getValue(goFromF) == 1) {
                      gobjs.add(goFromF);
                  }
              }
              continue;
          }
          final DrawObject drobj = set.getGeom();
          if (drobj != null && drobj.isActiveFlag()) {
              gobjs.add(drobj.getRepInGeom());
          }
        }
        return gobjs;
    } // end of getGeomObjectsInPrecedingState


/**
 * Compute a table over what objects exists at a specified state.
 * @param featTag  Feature tag or null for the reference feature.
 */
    private GeomObjectTempLabels computeExistLabels(String featTag) {

        final IGeomSequenceInternal seq = (IGeomSequenceInternal)getSequence();
        final LinearGeomFeatureList nodes = seq.getFeatureLinear();
        final int startFeatId;
        if (featTag != null)
            startFeatId = nodes.index(featTag) - 1;  // Previous state
        else
            startFeatId = nodes.index(getReferenceFeatureTag());
        int endFeatId = 0;   // Start from the beginning unless past the finalize marker
        if (seq.isHasFinalize()) {
            final int finFeat = seq.getFinalizeIndex(true);
            // Check if preceding state is above the finalize marker
            if (startFeatId >= finFeat)
                endFeatId = finFeat;
        }

        return seq.method().calcObjectExistFlags(endFeatId, startFeatId);
    } // end of computeExistLabels

/*
  Return the tag of the feature whose state is used as reference for
  the selection.
*/
    protected String getReferenceFeatureTag() {
        // Visibility lists and defeaturing selections refer to the current state.
        if (getParent() instanceof HideDrawList) {
            // Use current state for visibility nodes
            return getSequence().current();
        }
        final GeomFeature selFeature = getSel().getOwner();
        if (selFeature == null || selFeature instanceof GeomDefeature) {
            return getSequence().current();
        }
        // A selection whose operation names a selection end is referenced to that feature instead
        // of its owner.
        GeomFeature dependentFeature = selFeature.getOperation().getSelectionEnd();
        if (dependentFeature == null)
            dependentFeature = selFeature;

        // With a selection feature, the feature itself is the reference state;
        // otherwise the state preceding it.
        final GeomObjectSelectionFeature selectionFeature = findSelectionFeature();
        if (selectionFeature != null) {
            return dependentFeature.tag();
        }
        // Without a selection feature the reference is the state before the dependent feature's
        // build.
        return getSequence().getPreceding(dependentFeature.buildTag());
    }

/*
  Update the selection to map properly to the present state of the sequence.
*/
    public FlException updateToCurrentState() {
        final IGeomObjectSelectionInternal sel = getSel();
        final IGeomSequenceInternal seq = (IGeomSequenceInternal)getSequence();
        final GeomFeature myFeature = sel.getOwner();
        final GeomFeature selectionStart = myFeature.getOperation().getSelectionEnd();
        final GeomFeature depFeature;
        if (selectionStart == null)
            depFeature = myFeature;   // Self-referenced selection
        else
            depFeature = selectionStart;


        // A dependent feature in another sequence cannot be mapped, so all sets are dropped and no
        // error is returned.
        if (depFeature.getSequence() != seq) {
            // Feature is in another sequence: drop the sets
            sel.clearSets();
            return null;
        }

        final GeomManagerNative gmn = seq.geomManagerNative();
        final boolean addExternalObjects = myFeature.isActiveFlag();
        final DrawTopo drawTopo = getSel().getDrawTopo();

        final int numSets = sel.getNumSets();
        // New objects of each set
        ArrayList<ArrayList<DrawObject>> newSetObjects =  new ArrayList<>(numSets);
        for (int i = 0; i < numSets; ++i) {
            newSetObjects.add(new ArrayList<DrawObject>());  // Init empty
        }

        // Objects available before the feature as DrawObjects
        final GeomObject objs[] =
                seq.method().getObjectsUpToFeature(seq.getPreceding(depFeature.buildTag()));
        final DrawObject objsRep[] = new DrawObject[objs.length];
        for (int i = 0; i < objs.length; ++i) {
            objsRep[i] = objs[i].getRepIn(drawTopo);
        }

        // Enumerate representation objects
        final HashMap<DrawObject, Integer> objToInd = new HashMap<>(objsRep.length);
        for (int i = 0; i < objsRep.length; ++i)
            objToInd.put(objsRep[i], i);

        // Objects assigned to a set
        final boolean[] objWasAdded = new boolean[objsRep.length];

        // Fallback objects of each set
        CgKey[] extObjsPerSet = new CgKey[numSets];
        for (int i = 0; i < extObjsPerSet.length; ++i) {
            extObjsPerSet[i] = new CgKey(1);
        }

        // Sets to be matched through their assoc ids
        List<int[]> orphanSetsAssocId = new ArrayList<>();
        CgKey orphanSetsSetInd = new CgKey();
        int[] orphanObjsIndex = new int[objsRep.length];
        for (int i = 0; i < objsRep.length; ++i) {
            orphanObjsIndex[i] = -1;
        }

        // Does the feature build any objects?
        final boolean isConstructionFeature =
                myFeature.isBuilt() &&
                !myFeature.getOperation().isConstraintFeature();
        int setIndex = 0;
        for (GeomEntitySet set : sel.getSetsForUpdate()) {
          final int[][] repAssocIds = set.getAssocIds();
          // Assoc ids available?
          boolean hasAssocIds = addExternalObjects && repAssocIds != null && !depFeature.getOperation().getID().equals("EditObject");
          if (set.isUseObject()) {
              final DrawObject obj = set.getGeom();
              Integer objIndex = objToInd.get(obj);
              boolean addInternal = false;
              if (objIndex != null) {
                  final boolean isSplit = obj.getFeature().getOperation().getTrueOperationId().equals("Split");

                  // An object set keeps its object directly when the owner builds objects and the
                  // object's feature is not a Split, or when that feature has exactly one active
                  // object. With several candidates the identity is ambiguous.
                  if (isConstructionFeature && !isSplit
                          || obj.getFeature().getNActiveObjects() == 1) {
                      addInternal = true;
                  } else if (!hasAssocIds || isConstructionFeature && isSplit) {
                      extObjsPerSet[setIndex].add(objIndex);
                  }
              }

              if (addInternal) {
                  // Mark as belonging to this set
                  newSetObjects.get(setIndex).add(obj);
                  objWasAdded[objIndex] = true;
              } else if (hasAssocIds) {
                  orphanSetsAssocId.add(repAssocIds[0]);
                  orphanSetsSetInd.add(setIndex);
                  // Also enter the current object for lookup in the orphans
                  if (objIndex != null)
                      orphanObjsIndex[objIndex] = orphanSetsAssocId.size() - 1;
              }
          } else {
              final GeomFeature myFeat = set.getFeature();
              assert sel.getSelType() == SEL_TYPES.OBJECT;
              assert !(sel instanceof GeomObjectGroupSelection);
              final CgKey extObjs = extObjsPerSet[setIndex];

              if (myFeat != null && myFeat.isActiveFlag()) {
                  // Entire feature geometry selected
                  for (GeomObject go : myFeat.getGeom()) {
                      Integer objInd =
                              objToInd.get(go.getRepIn(drawTopo));
                      if (objInd != null) {
                          extObjs.add(objInd);
                      }
                  } // end for go
              } // end if object set

              // Determine if this set is definitive
              final boolean isDefSet = extObjs.size() > 0 &&
                      extObjs.size() == myFeat.getGeom().size();
              if (isDefSet) {
                  for (int i = 0; i < extObjs.size(); ++i) {
                      int selObjInd = extObjs.get(i);
                      newSetObjects.get(setIndex).add(objsRep[selObjInd]);
                      objWasAdded[selObjInd] = true;
                  }
              } else if (hasAssocIds) {
                  for (int i = 0; i < repAssocIds.length; ++i) {
                      orphanSetsAssocId.add(repAssocIds[i]);
                      orphanSetsSetInd.add(setIndex);
                  }
                  // Fallback candidates are discarded so that only assoc-id matches fill a
                  // partially resolved feature set.
                  extObjs.clear();
              }
          } // end of if-else useObject
          ++setIndex;
        } // end for it

        // Find objects corresponding to the orphan sets
        if (orphanSetsAssocId.size() > 0) {
            // Collect objects not yet assigned
            List<int[]> orphanObjAssocId = new ArrayList<>();
            CgKey orphanObjIndex = new CgKey();  // Index into objsRep
            // -1 marks an object that was not the previous object of any orphan set.
            CgKey orphanObjIndex2 = new CgKey(); // Orphan index of the object, or -1
            for (int i = 0; i < objsRep.length; ++i) {
                if (!objWasAdded[i]) {
                    orphanObjAssocId.add(objsRep[i].getAssocID());
                    orphanObjIndex.add(i);
                    orphanObjIndex2.add(orphanObjsIndex[i]);
                }
            }

            // Each orphan set assoc id is matched against the objects not yet assigned to a set. A
            // negative result means no match, and that entry is skipped.
            final int orphanSetObjInd[] =
                gmn.getGeomManagerRaw().matchAssocIds(orphanSetsAssocId.toArray(new int[orphanSetsAssocId.size()][]),
                         orphanObjAssocId.toArray(new int[orphanObjAssocId.size()][]),
                         orphanObjIndex2.toArray());
            for (int i = 0; i < orphanSetObjInd.length; ++i) {
                // Index of the matched object among the unassigned ones
                int oai = orphanSetObjInd[i];
                if (oai < 0)
                    continue;
                final int orphanObj = orphanObjIndex.get(oai);
                newSetObjects.get(orphanSetsSetInd.get(i)).add(objsRep[orphanObj]);
                objWasAdded[orphanObj] = true;
            }
        }

        // If a set has no objects take its fallback objects that are not yet assigned

        for (int i = 0; i < newSetObjects.size(); ++i) {
            ArrayList<DrawObject> arrOfObjs = newSetObjects.get(i);
            if (arrOfObjs.size() > 0)
                continue;
            CgKey objIndList = extObjsPerSet[i];
            for (int j = 0; j < objIndList.size(); ++j) {
                final int k = objIndList.get(j);
                if (!objWasAdded[k]) {
                    arrOfObjs.add(objsRep[k]);
                    objWasAdded[k] = true;
                }
            } // end for j ...
        } // end for i, ... initialize


        // Update the sets
        CgKey newSetInd = new CgKey();   // Sets that are replaced by one set per object

        Set<GeomEntitySet> removeSets = new HashSet<>();
        // Map DrawObjects to their sets
        Map<DrawObject, GeomEntitySet> objToOldSets = new HashMap<>();
        HashMap<GeomObject, StringPair<GeomObject, int[][]>> changeId = new HashMap<>();
        FlException retValFromUp = null;
        try {
            // Key lookup in the sets is switched off while sets change object, feature and assoc
            // ids. The finally block switches it back on even if mapping throws.
            sel.setUseKeysInGeomEntitySets(false);

            final ISelectionFilter selFilter = getSelectionFilter2();
            final boolean isSingleSelection = selFilter != null && selFilter.singleSelection();

            final int depFeatIndex =
                seq.getFeature().index(depFeature.tag());

            setIndex = 0;
            for (GeomEntitySet set : sel.getSetsForUpdate()) {
              final int[][] repAssocIds = set.getAssocIds();
              if (set.isUseObject()) {
                  // Sets defining an object
                  final DrawObject origObj = set.getGeom();

                  final ArrayList<DrawObject> setObjs = newSetObjects.get(setIndex);
                  if (setObjs.size() == 0) {
                      // No object found
                      if (addExternalObjects) {
                          // With an active owner an unmatched set is removed, unless it points to
                          // an inactive object, which is kept for later reactivation.
                          if (origObj == null || origObj.isActiveFlag())
                              removeSets.add(set);
                      }
                      else if (origObj != null && (origObj.isActiveFlag() ||
                               seq.getFeature().index(origObj.getFeature().tag()) >= depFeatIndex)) {
                          set.setGeom(null);
                      }
                      // Unmatched sets are still registered under their old object so that feature
                      // sets covering that object can remove them later.
                      if (origObj != null)
                        objToOldSets.put(origObj, set);
                  }
                  else {
                      final DrawObject selObj = setObjs.get(0);
                      objToOldSets.put(selObj, set);
                      if (selObj != origObj)
                          set.setGeom(selObj);
                      set.setGeomOK(true);
                      // Update associated id and object entities
                      final int[] repAssocId = selObj.getAssocID();
                      if (isObjectDimSelection()) {
                          selObj.setAssocAdjInfo();
                          final int selDim = sel.getDim();
                          if (repAssocIds != null) {
                              if (!set.isAllgeom()) {
                                  final int[][] tracked =
                                      gmn.getGeomManagerRaw().mapEntityIds(repAssocId,
                                                                repAssocIds[0],
                                                                (selObj instanceof GeomObject) ? ((GeomObject)selObj).getGeom() : null,
                                                                null);
                                  final int[] objDomainMap = tracked[selDim];

                                  final int[] numDomainsRep =
                                    getNEntitiesForIds(repAssocIds[0]);
                                  // The domains are remapped only if some new entity traces back
                                  // to an old one (max > 0), or if the object's mesh entity counts
                                  // differ from the counts stored under the old assoc id.
                                  // Otherwise the stored domains are left as they are.
                                  boolean updateNeeded = ArrayUtil.max(objDomainMap) > 0 ||
                                        !Arrays.equals(selObj.getNEntitiesMesh(), numDomainsRep);
                                  if (updateNeeded) {
                                      final int numDomains = selObj.getNEntities()[selDim];
                                      final CsBitSet doms = set.getDomains();
                                      // Filter domains that are not okay
                                      ISelectionFilter.DomainStatus[] status = null;
                                      if (selFilter != null && selFilter.domainFiltering()) {
                                          status =
                                              selFilter.getDomainStatus(selObj, selDim);
                                      }
                                      final CsBitSet trimmed = new CsBitSet(numDomains + 1);
                                      boolean finMsh = true;
                                      // For entities of the full space dimension the map is read
                                      // with an offset of the object's finite void count. With 2
                                      // finite voids, new domain 1 reads objDomainMap[3]; for
                                      // lower dimensions the offset is 0.
                                      int shift = (selDim == seq.getSDim()) ? selObj.getNFiniteVoids() : 0;
                                      for (int i = 1; i <= numDomains; ++i) {
                                          // prev is the old entity number that new entity i came
                                          // from. 0 or less means there is no predecessor. A value
                                          // at or past doms.size() is outside the old domain bit
                                          // set, so it cannot be selected.
                                          int prev = objDomainMap[i + shift];
                                          if (prev > 0 && prev < doms.size() && doms.get(prev) &&
                                              (status == null || status[i].isValid())) {
                                              trimmed.set(i);
                                              finMsh = false;
                                              // A single selection keeps at most one domain, so
                                              // the first match is enough.
                                              if (isSingleSelection) {
                                                  // No use to process more than one domain
                                                  break;
                                              }
                                          }
                                      } // end of for i
                                      // finMsh stays true only if no new entity inherited a
                                      // selected old one. The set is then dropped rather than kept
                                      // empty.
                                      if (finMsh) {
                                          // Nothing in this selection maps to the new object: remove set
                                          removeSets.add(set);
                                      }
                                      else if (usesGroupByContTang()) {
                                          // Grouping by continuous tangents is applied after the
                                          // remap, so the new set is closed over
                                          // tangent-continuous neighbours in the new numbering.
                                          final int[] startIds = ArrayUtil.range(1, 1, numDomains);
                                          final GeomObject converted = (GeomObject)selObj;
                                          final int[] newStartIds =
                                              converted.fillContinuousAdjacencyClasses(trimmed.toArray(), getAngleTol(), selDim, startIds);
                                          trimmed.setAll(newStartIds);
                                      }
                                      set.setDomains(trimmed);

                                      // Domain identity changes are collected only for entities
                                      // below the space dimension and only in the geometry
                                      // topology. They are handed to finishMapping after all sets
                                      // are processed.
                                      if (selDim < seq.getSDim() && drawTopo == DrawTopo.GEOM && origObj != null) {
                                          mapDomainsBetweenObjects(changeId, origObj.castToGeomObject(),
                                                                   selObj.castToGeomObject(),
                                                                   numDomainsRep[selDim],
                                                                   objDomainMap);
                                      }
                                      // Notify the selection filter that the selection changed
                                      if (selFilter != null)
                                          selFilter.notifySelectionChanged(sel, ISelectionFilter.Notification.UPDATE);
                                  } // end of if update needed
                              } // end of if not allgeom
                              else {
                                  assert !(sel instanceof GeomObjectGroupSelection);
                              }
                          }
                          else if (!set.isAllgeom()) {
                              final int numDoms =
                                      selObj.getNEntities()[selDim];
                              final CsBitSet myDoms = set.getDomains();
                              // Entity numbers above the object's current count are dropped. Only
                              // the first dropped selected number is reported, and only for
                              // non-permissive selections.
                              if (myDoms.size() > numDoms) {
                                  assert !(sel instanceof GeomObjectGroupSelection);
                                  // Drop entity numbers that no longer exist
                                  final CsBitSet rVal = new CsBitSet(numDoms + 1);
                                  boolean isEmpty = true;
                                  for (int i = 0; i <= numDoms; ++i) {
                                      if (myDoms.get(i)) {
                                          rVal.set(i);
                                          isEmpty = false;
                                      }
                                  }
                                  // Report selected missing entities, unless permissive selection
                                  if (!sel.isPermissive() && retValFromUp == null) {
                                      for (int i = numDoms + 1; i < myDoms.size(); ++i) {
                                          if (myDoms.get(i)) {
                                              retValFromUp = new FlException("Invalid_entity_number");
                                              retValFromUp.addParameterPair("Entity", String.valueOf(i));
                                              break;
                                          }
                                      }
                                  }
                                  // A set whose trimmed domains are empty is scheduled for
                                  // removal. It still receives the trimmed domains.
                                  if (isEmpty)
                                      removeSets.add(set);
                                  set.setDomains(rVal);
                              }
                          }
                      }
                      // The set takes the assoc id of its new object whether or not its domains
                      // changed.
                      set.setSingleAssocId(repAssocId);
                  }
              }
              else {
                  // Objects of the set are identified using a feature
                  final GeomFeature origFeat = set.getFeature();

                  final ArrayList<DrawObject> setObjs = newSetObjects.get(setIndex);

                  if (setObjs.size() == 0) {
                      // No object found
                      if (addExternalObjects) {
                          if (origFeat == null || origFeat.objectsAreActive())
                              removeSets.add(set);
                      }
                      else if (origFeat != null && (origFeat.objectsAreActive() ||
                               seq.getFeature().index(origFeat.tag()) >= depFeatIndex)) {
                          set.setFeature(null);
                      }
                  }
                  else {
                      // Check if there is a unique feature
                      boolean isDefSet = false;
                      final GeomFeature uniFeat = setObjs.get(0).getFeature();
                      if (set.usesMyGeom()) {
                          isDefSet = true;
                      }
                      else {
                          // Ensure that the object counts match
                          isDefSet = uniFeat == origFeat ||
                            uniFeat.getNActiveObjects() == setObjs.size();

                          // Check if all objects are from the same feature
                          if (isDefSet) {
                              for (int i = 0; i < setObjs.size(); ++i) {
                                  if (uniFeat != setObjs.get(i).getFeature()) {
                                      isDefSet = false;
                                      break;
                                  }
                              }
                          }
                      }

                      if (isDefSet) {
                          // Update the set to point to this feature
                          if (uniFeat != origFeat)
                              set.setFeature(uniFeat);
                          set.setGeomOK(true);
                          // Store the assoc ids of the feature's objects
                          final ArrayList<int[]> associdsTot = new ArrayList<>();
                          final GeomFeature uni = uniFeat;
                          for (GeomObject g : uni.getGeom()) {
                              final int[] assocId = g.getRepIn(drawTopo).getAssocID();
                              if (assocId != null) {
                                  associdsTot.add(assocId);
                              }
                          }
                          if (associdsTot.size() > 0) {
                              set.setAssocIds(associdsTot.toArray(new int[associdsTot.size()][]));
                          } else {
                              set.setAssocIds(null);
                          }
                      }
                      else {
                          // Not a defined set, split into one set per object
                          removeSets.add(set);
                          newSetInd.add(setIndex);
                      }
                  }
              } // end of feature based set
              ++setIndex;
            }// end of loop over sets

            // Respond to identity changes on domain level
            finishMapping(changeId);

            List<GeomEntitySet> addSets = new ArrayList<>();
            for (int i = 0; i < newSetInd.size(); ++i) {
              int setInd = newSetInd.get(i);
              ArrayList<DrawObject> setObjs = newSetObjects.get(setInd);

              for (int j = 0; j < setObjs.size(); ++j) {
                  final DrawObject obj = setObjs.get(j);

                  GeomEntitySet setObj = sel.createGeomEntitySet();

                  // Register as a set to be created
                  addSets.add(setObj);

                  setObj.setGeom(obj);
                  setObj.setGeomOK(obj.getFeature().isBuilt());
                  // Set associds
                  int[] currAssocIds = obj.getAssocID();
                  // Sets split from a feature need an assoc id so that they can be tracked.
                  assert currAssocIds != null;
                  setObj.setSingleAssocId(currAssocIds);


                  // Register in quick look up map
                  objToOldSets.put(obj, setObj);
              }
            }

            // Now add new sets that are needed
            sel.addSets(addSets);

            // Remove sets of features that are not allowed or already selected,
            // and object sets covered by a feature set.
            final Set<GeomFeature> allowedFeatures = getAllowedFeatures();
            final Set<GeomFeature> selFeats = new HashSet<>(); // Track features represented
            GeomEntitySet keptSet = null;
            for (GeomEntitySet set : sel.getSetsForUpdate()) {
                if (!set.isUseObject()) {
                    final GeomFeature sFeat = set.getFeature();
                    if (sFeat != null && !removeSets.contains(set)) {
                        if (allowedFeatures != null && !allowedFeatures.contains(sFeat)
                                || selFeats.contains(sFeat)) {
                            removeSets.add(set);
                            continue;
                        }
                        selFeats.add(sFeat);
                        for (GeomObject obj : sFeat.getGeom()) {
                            GeomEntitySet is = objToOldSets.get(obj.getRepIn(drawTopo));
                            //  Identify sets that contributed a Rep. object
                            if (is != null)
                                removeSets.add(is);
                        }
                    }
                    continue;
                }
                // Object is referenced directly
                final DrawObject obj = set.getGeom();
                if (obj != null) {
                    if (allowedFeatures != null && !allowedFeatures.contains(obj.getFeature())) {
                        removeSets.add(set);
                        continue;
                    }
                    // In a single selection every active object set is scheduled for removal. Only
                    // the last one seen is remembered and restored below.
                    if (isSingleSelection && obj.isActiveFlag() && !removeSets.contains(set)) {
                        removeSets.add(set);
                        keptSet = set;
                    }
                }
            }

            // A single selection keeps the last active object set
            removeSets.remove(keptSet);

            // Delete sets in a separate step that should be removed
            sel.removeSets(removeSets);
            onSetsRemoved(removeSets);
            // Permissive mode is reset after each update, so lenient entity handling lasts only
            // until the selection is remapped.
            sel.setPermissive(false);

            return retValFromUp;
        } finally {
            sel.setUseKeysInGeomEntitySets(true);
        }
    } // end of updateToCurrentState

    // Map domain-level selections between two objects; does nothing by default
    protected void mapDomainsBetweenObjects(final Map<GeomObject, StringPair<GeomObject, int[][]>> domainMapBank,
                                            final GeomObject fromObject,
                                            final GeomObject toObject,
                                            final int fromNumDom,
                                            final int[] domainMap) {
    }

    // Finish the mapping between domains; does nothing by default
    protected void finishMapping(Map<GeomObject, StringPair<GeomObject, int[][]>> domainMapBank) {
    }


    // Called after sets have been removed; does nothing by default
    protected void onSetsRemoved(Set<GeomEntitySet> removeSets) {
    } // end of onSetsRemoved

    private boolean isObjectDimSelection() {
        if (selection.getSelType() == SEL_TYPES.OBJECTDIM) {
            return true;
        }
        return false;
    }

    @Override
    public void createReset(AbstractSelection sourceSelection, boolean keepEntries) {
        super.createReset(sourceSelection, keepEntries);
        final GeomObjectSelection targetSelection = (GeomObjectSelection)sourceSelection;
        if (!keepEntries) {
            final String[] allObjs =
                        getAllObjects();
            final int[] dims = dimension();
            if (dims.length == 0) {
                if (targetSelection.getSelType() !=
                    SEL_TYPES.OBJECT)
                    targetSelection.init();
                targetSelection.set(allObjs);
            } else if (dims.length == 1) {
                final int dim = dims[0];
                // Re-init if selection is of wrong dimension or the objects changed
                if (sourceSelection.dimension().length != 1
                    || sourceSelection.dimension()[0] != dim
                    || !(targetSelection.isEmpty() ||
                         FlStringUtil.equals(targetSelection.selectionMethod().getAllObjects(), allObjs))) {
                    targetSelection.init(dim);
                }
                targetSelection.setNiceLog(allObjs, entities(allObjs, dim));
            } else {
                throw new RuntimeException("Unexpected selection dimension");
            }
        }
    } // end of createReset(

    /**
     * Mark all active objects in selection as removed.
     */
    public void markObjectsRemoved(GeomObjectTempLabels removedObjs) {
        for (GeomEntitySet set : getSel().getSetsReadOnly()) {
          final DrawObject drobj = set.getGeom();
          if (drobj != null) {
              // Set is registered as defined by this object
              if (drobj.isActiveFlag()) {
                  removedObjs.setValue(drobj.getRepInGeom(), 0);
              }
          }
          else {
              final GeomFeature feat = set.getFeature();
              if (feat != null) {
                  for (GeomObject go : feat.getGeom()) {
                      if (go.isActiveFlag()) {
                          removedObjs.setValue(go, 0);
                      }
                  }
              }
          } // end of if
        } // end of for it
    }


    /**
     * Configure set ok flag according to the labels provided.
     * @param updatedObjs  labels of the objects
     * @param objs  receives the active objects of the selection
     * @param okFlags  receives the state of each object (1 for OK)
     * @param knowsOkFlags  whether OK states may be reported
     * @return  true if all sets are OK
     */
    public boolean
    updateObjectStatus(GeomObjectTempLabels updatedObjs,
                       ArrayList<GeomObject> objs,
                       CgKey okFlags,
                       final boolean knowsOkFlags)
    {
        boolean allOkFlag = true;
        for (GeomEntitySet set : getSel().getSetsForUpdate()) {
          final DrawObject drobj = set.getGeom();
          if (drobj != null) {
              final GeomObject gobj = drobj.getRepInGeom();
              if (gobj == null) {
                  set.setGeomOK(false);
                  allOkFlag = false;
                  continue;
              }
              if (gobj.isActiveFlag()) {
                  final int okval = updatedObjs.getValue(gobj);
                  // Only label values 1 and 0 change the OK flag; other values keep the old state.
                  if (okval == 1 ||
                      okval == 0) {
                      set.setGeomOK(okval != 0);
                  }
                  if (!set.isGeomOK())
                      allOkFlag = false;
                  // Add to vector
                  final boolean isOk = set.isGeomOK()  && knowsOkFlags;
                  objs.add(gobj);
                  okFlags.add(isOk ? 1 : 0);
              } else {
                  // Inactive object of an active feature
                  final GeomFeature fea = gobj.getFeature();
                  // An inactive object counts as not OK only if its feature is active and on the
                  // active branch.
                  if (fea != null && fea.isActiveFlag() &&
                      fea.isOnActiveBranch())
                      allOkFlag = false;
              }
          }
          else {
              final GeomFeature feat = set.getFeature();
              if (feat != null) {
                  for (GeomObject go : feat.getGeom()) {
                      if (!go.isActiveFlag())
                          continue;
                      final int okval = updatedObjs.getValue(go);
                      if (okval == 1 ||
                          okval == 0) {
                          set.setGeomOK(okval != 0);
                      }
                      final boolean isOk = set.isGeomOK() && knowsOkFlags;
                      objs.add(go);
                      okFlags.add(isOk ? 1 : 0);
                  }
                  if (!feat.isBuilt())
                      allOkFlag = false;
              } else {
                  // A feature set without a feature makes the status not OK.
                  allOkFlag = false;
              }
          } // end of if
        } // end for it

        return allOkFlag;
    } // end of updateObjectStatus

    /**
     * Remove references to objects and features no longer in the model.
     * @return  true if any change is performed
     */
    public boolean removeDeadReferences() {
        boolean updated = false;
        if (getSel().getDrawTopo() == DrawTopo.SKETCH) {
            // Key lookup is switched off only for sketch selections, but it is switched on again
            // in every case.
            getSel().setUseKeysInGeomEntitySets(false);
        }
        try {
            for (GeomEntitySet set : getSel().getSetsForUpdate()) {
              if (set.isUseObject()) {
                  final DrawObject drobj = set.getGeom();
                  if (drobj != null) {
                      if (!drobj.isInModel()) {
                          set.setGeom(null);
                          updated = true;
                      }
                  }
              } else {
                  final GeomFeature feat = set.getFeature();
                  if (feat != null && !feat.isInModel()) {
                      set.setFeature(null);
                      updated = true;
                  }
              }
            } // end of for it
        } finally {
            getSel().setUseKeysInGeomEntitySets(true);
        }
        return updated;
    } // end of removeDeadReferences()

    /**
     * Propagate a change of the selection to its selection feature, to the
     * work plane it belongs to, and to dependent cross sections.
     *
     * @param reason  Passed on to the base implementation.
     */
    @Override
    public final boolean checkTouched(String reason) {
        if (!super.checkTouched(reason))
            return false;

        final GeomObjectSelectionFeature selFeature =
                findSelectionFeature();
        if (selFeature != null) {
            final GeomSequence myGeomSequence =
                    selFeature.getGeom();
            if (myGeomSequence.isWorkPlane()) {
                // Update the 3D selection of the work plane
                ((WorkPlaneFeature)myGeomSequence.getContainer()).update3DSelection(selFeature);
            }
            else {
                final int selDim = getSel().getDim();
                if (selDim >= 0) {
                    // Sync entity dimension of the selection feature
                    final SelectionFeature sf =
                            selFeature.getSelectionFeature();
                    if (sf != null) {

                        // The bypass is restored only if it was off before, so an outer caller's
                        // bypass stays in place.
                        boolean oldBypassFlag = SelectionModelUtil.byPassUsedNamedSelectionCheck(getModel4(), true);
                        try {
                            sf.set("entitydim", selDim);
                            final ISelectionOperation op = (ISelectionOperation)sf.getOperation();
                            op.evaluateThisAndDependent(sf);
                        } finally {
                            if (oldBypassFlag == false) {
                                SelectionModelUtil.byPassUsedNamedSelectionCheck(getModel4(), false);
                            }
                        }
                    }
                }

                // Update cross sections that take their selection from 3D
                final GeomFeature selFeaParent =
                    selFeature.getOwner();
                // Cross sections are updated only for visible 3D selection features, excluding
                // points.
                if (selFeaParent != null && myGeomSequence.getSDim() == 3 &&
                    selFeature.isVisible() &&
                    selFeature.getDim() != 0/*disregard points*/) {
                    final LinearGeomFeatureList seqFeats =
                            myGeomSequence.getFeatureLinear();
                    // Update subsequent work-planes
                    final int featInSeq =
                            seqFeats.index(selFeaParent.tag());
                    for (int i = featInSeq + 1; i < seqFeats.size(); ++i) {
                        final GeomFeature subseqFea = seqFeats.get(i);
                        if (subseqFea instanceof WorkPlaneFeature) {
                            final WorkPlaneFeature subWorkPlane = (WorkPlaneFeature)subseqFea;
                            final LinearGeomFeatureList planeFeats =
                                    subWorkPlane.getSequence2D().getFeatureLinear();
                            for (String f : planeFeats.tags()) {
                                final GeomFeature featInside =
                                        planeFeats.feature(f);
                                if (featInside.getOperationID().equals("CrossSection") &&
                                    featInside.getBoolean("selfrom3d")) {
                                    featInside.getOperation().update2DSelection(selFeature);
                                }
                            }
                         }
                    }

                    // Update 2D sequences outside this sequence
                    for (GeomSequence otherSeq : myGeomSequence.getModel().geom()) {
                        if (otherSeq.getSDim() == 2 &&
                            !otherSeq.isSubsequence()) {
                            final LinearGeomFeatureList otherSeqFeats =
                                    otherSeq.getFeatureLinear();
                            for (String f2tag : otherSeqFeats.tags()) {
                                final GeomFeature featInDim2 =
                                        otherSeqFeats.feature(f2tag);
                                if (featInDim2.getOperationID().equals("CrossSection")
                                    && featInDim2.getBoolean("selfrom3d")) {
                                    // Only cross sections whose work plane comes after the owner
                                    final WorkPlaneFeature confWPlane =
                                            featInDim2.getOperation().getWorkPlaneFeature();
                                    if (confWPlane != null && confWPlane.getSequence() == myGeomSequence) {
                                        final int connFea = featInSeq;
                                        final int workFea = seqFeats.index(confWPlane.tag());
                                        // Only cross sections whose work plane comes after the
                                        // owner in this sequence are updated.
                                        if (workFea > connFea) {
                                            featInDim2.getOperation().update2DSelection(selFeature);
                                        }
                                    }
                                }
                            } // end of for it.tags()
                        }
                    } // end of for geom()
                }
            }
        } // end of if selFeature
        return true;
    } // end of checkTouched()

    // Returns the selection feature of this selection, or null
    private GeomObjectSelectionFeature findSelectionFeature() {
        GeomObjectSelectionFeature availableFeat = null;
        if (selection instanceof GeomObjectSelectionFeature) {
            availableFeat = (GeomObjectSelectionFeature)selection;
        }
        else if (selection.getContainer() instanceof GeomObjectSelectionFeature) {
            availableFeat  = (GeomObjectSelectionFeature)selection.getContainer();
        }
        return availableFeat;
    } // end of findSelectionFeature()


    // Check that each feature set refers to exactly one active object.
    public void checkSingleObjectInFeatures() {
        for (GeomEntitySet set : getSel().getSetsReadOnly()) {
          final GeomFeature fea = set.getFeature();
          if (fea != null) {
            // Each feature set must resolve to exactly one active object.
            if (fea.getNActiveObjects() != 1) {
                FlException e = new FlException("Unknown_geometry_object");
                e.addParameterPair("Object", fea.tag());
                throw e;
            }
          }
        }
    } // end of checkSingleObjectInFeatures()


/**
 * Reset selection to initial state.
 */
    public boolean clear() {
        unlockSelection();
        // Clearing re-initializes from the filter, so the type and dimension are restored from it.
        return initializeSelection();
    } // end of clear()


// ****************************
// String representation
// ****************************

/**
 * Append a string representation to the given string builder. The
 * verbose parameter indicates whether verbose or short information
 * should be returned.
 */
    @Override
    public StringBuilder appendStringRep(StringBuilder sb, boolean verbose) {
        super.appendStringRep(sb, verbose);
        final IGeomObjectSelectionInternal sel = getSel();
        switch (sel.getSelType()) {
          case OBJECT: {
              sb.append(FlLocale.getString("Geometry")).
                 append(' ').append(getGeometryLabel()).
                 append(": ");

              boolean hasItems = false;
              for (String obj : objectsSafe()) {
                  if (hasItems) {
                      sb.append(", ");
                  }
                  else {
                      sb.append(FlLocale.getString("Objects")).append(": ");
                      hasItems = true;
                  }
                  sb.append(obj);
              }
              if (!hasItems) {
                  sb.append(FlLocale.getString("No_objects"));
              }
              break;
          }
          case OBJECTDIM: {
              sb.append(FlLocale.getString("Geometry")).
                 append(' ').
                 append(getGeometryLabel()).
                 append(": ");
              sb.append(FlLocale.getString("Dimension")).append(' ').
                 append(sel.getDim()).append(": ");

              boolean hasItems = false;
              for (final String objOrFeat : objectsSafe()) {
                  if (hasItems) {
                      sb.append(", ");
                  }
                  else {
                      hasItems = true;
                  }
                  sb.append(objOrFeat);
                  sb.append("; ");

                  final int[] entityIds = entities(objOrFeat, sel.getDim());

                  BuilderUtil2.appendEntities(sb, new BuilderUtil2.EntitySource() {
                     public int getSpaceDim() {
                          // Without a sequence, space dimension 3 is assumed for the entity text.
                          return Optional.ofNullable(findSequence())
                              .map(seq -> seq.getSDim()).orElse(3);
                     }

                    public int getCount() {
                        return entityIds.length;
                    }

                    public int[] getEntities(int i) {
                        // Each object has a single entity list, so the index is ignored.
                        return entityIds;
                    }

                    public boolean isCompact() {
                        return false;
                    }

                    public int getDim() {
                        return sel.getDim();
                    }
                });
              }
              if (!hasItems) {
                  sb.append(FlLocale.getString("No_objects"));
              }
              break;
          }
          default:
            break;
        } // end of switch

        return sb;
      } // end of appendStringRep()

/**
 * Get the label for the geometry.
 */
    private String getGeometryLabel() {
        final GeomSequence seq = findSequence();
        if (seq != null)
            return seq.tag();
        return "Unknown geometry";
    } // end of getGeometryLabel()


   /**
    * Resolves the given names to objects, keeping feature
    * names as feature model entities.
    */
   protected List<ModelEntity> resolveNames(String[] objs,
                                               boolean strict) {
       return getSequence().method().resolveObjectOrFeatureNames(objs, strict,
               getResolveFeature(),
               true);
   }

    /**
     * Get all sets whose object or feature is missing, obsolete, or not
     * before the given feature.
     * @param buildTag A feature tag; with null only missing and obsolete
     *  references are reported.
     */
    public Set<GeomEntitySet> getInvalidSets(String buildTag) {
        final GeomFeatureList nodeLst =
                getSequence().feature();
        final int buildInd = nodeLst.index(buildTag);
        Set<GeomEntitySet> invalidSets = new HashSet<>();
        for (GeomEntitySet entrySet : getSel().getSetsReadOnly()) {
            if (entrySet.isUseObject()) {
                final DrawObject datum = entrySet.getGeom();
                if (datum == null || datum.isObsolete()) {
                    invalidSets.add(entrySet);
                    continue;
                }
                if (buildTag != null) {
                    final int myFeatInd = nodeLst.index(datum.getFeature().tag());
                    // Objects from the given feature or later are invalid. nodeLst.index(null) is
                    // used when buildTag is null, but the checks are skipped then.
                    if (myFeatInd >= buildInd)
                        invalidSets.add(entrySet);
                }
            } else {
                // Feature set
                final GeomFeature feat = entrySet.getFeature();
                if (feat == null) {
                    invalidSets.add(entrySet);
                    continue;
                }
                if (buildTag != null) {
                    final int myFeatInd = nodeLst.index(feat.tag());
                    if (myFeatInd >= buildInd)
                        invalidSets.add(entrySet);
                }
            }
        } // end of for entrySet
        return invalidSets;
    } // end of getInvalidSets()


    /**
     * Update the domains of sets whose assoc id changed.
     * @param equivalents  Selected entities for each new assoc id
     * @param dim   Entity dimension
     */
    public void
    updateFromCGHandler(HashMap<CgKey, HashSet<Integer>> equivalents, int dim) {
        GeomManager gmr = null;
        for (GeomEntitySet set : getSel().getSetsForUpdate()) {
            final DrawObject datum = getActiveObject(set);
            if (datum == null) {
                continue;
            }

            final int[] newRepAssocId = datum.getAssocID();
            final int[] oldSingleAssocId = set.getSingleAssocId();

            if (newRepAssocId == null || oldSingleAssocId == null ||
                Arrays.equals(newRepAssocId, oldSingleAssocId)) {
                continue;
            }
            CgKey test = new CgKey(newRepAssocId);
            // Domains are replaced only for sets whose new assoc id has an entry. Other changed
            // sets keep both their domains and their old id.
            if (equivalents.containsKey(test)) {
                final int nDom = datum.getNEntities()[dim];
                CsBitSet doms = new CsBitSet(nDom + 1);
                for (Integer i : equivalents.get(test)) {
                    int ii = i.intValue();
                    doms.set(ii);
                }
                set.setDomains(doms);

                if (gmr == null)
                    gmr = getSequence().geomManagerNative().getGeomManagerNewVersion();

                datum.setAssocAdjInfo();
                set.setSingleAssocId(newRepAssocId);
            }
         }
     }  // end of updateFromCGHandler


private static DrawObject getActiveObject(GeomEntitySet set) {
    if (!set.isUseObject()) {
        return null;
    }
    DrawObject ret = set.getGeom();
    if (ret != null && !ret.isActiveFlag())
        ret = null;
    return ret;
}


/**
 * Update the assoc ids of sets whose new assoc id is among the given ones.
 */
public void
    assocObjectUpdateFromCGHandler(int assocIds[][]) {
        GeomManager gmr = null;
        HashSet<CgKey> oldAssoc = null;
        for (GeomEntitySet set : getSel().getSetsForUpdate()) {
            final DrawObject datum = getActiveObject(set);
            if (datum == null) {
                continue;
            }

            int[] newRepAssocId = datum.getAssocID();
            final int[] oldSingleAssocId = set.getSingleAssocId();

            if (newRepAssocId == null || oldSingleAssocId == null ||
                Arrays.equals(newRepAssocId, oldSingleAssocId)) {
                continue;
            }
            // The lookup set is built lazily, only once a set with a changed assoc id is found.
            if (oldAssoc == null) {
                oldAssoc = new HashSet<>();
                for (int[] assocId : assocIds) {
                    oldAssoc.add(new CgKey(assocId));
                }
            }
            if (oldAssoc.contains(new CgKey(newRepAssocId))) {
                if (gmr == null)
                    gmr = getSequence().geomManagerNative().getGeomManagerNewVersion();

                datum.setAssocAdjInfo();
                set.setSingleAssocId(newRepAssocId);
            }
        }
    }
}
