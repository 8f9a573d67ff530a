package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.selections.GeomObjectSelectionData;
import com.zentaria.model.selections.GeomObjectSelectionMethod;
import com.zentaria.model.util.DrawTopo;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.exceptions.FlException;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

/** A geometry object selection has two distinct operation modes:
 *
 *  1) A set of geometry objects is selected
 *
 *  2) a single geometry object is selected and a subset of the geometric entities
 *     of the geometry object are selected
 *
 *  The mode is initially defined by init(), init(dim) and set().
 */
@TypeDoc("Geometry object selection")
public interface GeomObjectSelection extends AbstractSelection
{

    /**
     * Threshold used by the setNiceLog, addNiceLog and removeNiceLog variants when deciding how
     * selection changes are logged; its exact effect depends on the implementations.
     */
    int NICELOG_LIMIT = 5;

    /**
     * Returns a GeomObjectSelection; how it relates to this one is defined by implementations.
     */
    GeomObjectSelection getInternalSelection();

    /**
     * Returns the parent geometry of this selection.
     */
    GeomSequence getGeom();

    /**
     * Returns the owning feature of this selection.
     */
    GeomFeature getOwner();

    /**
     * Entity dimension of the selection, relevant in the entity mode set up by init(dim).
     */
    int getDim();

    /**
     * Map vSel in drawTopos leaves with each vSel[i].objectName matching the given tag to another topology,
     * and create a new selection on the result.
     *
     * @param tag Tag of the leaf object
     * @param vSel Selected geometry objects
     */
    int[][] getMappedSelection(String tag, GeomObject[] vSel, int dim, DrawTopo drawTopo);

    /**
     * Data form of the mapped selection, for callers that need selection data rather than index
     * arrays.
     */
    GeomObjectSelectionData getMappedSelection(String tag, DrawTopo drawTopo);

    /**
     * Map vSel to another topology and create a new selection on the result.
     *
     * @param tag Tag of the leaf object
     * @param vSel Selection in array format
     */
    int[][] getMappedSelection2(String tag, int[][] vSel);

    /**
     * Map the used topologies to another topology and create selection with the
     * data from this.
     */
    void mapSelectionToOtherDrawTopo(GeomObjectSelection sel);

    /**
     * Map vMess[i].objectName to DrawObject matching tag, and return the objects for each vMess[i].
     *
     * @param tag Tag of leaf object
     * @param vMess Geometry objects to map
     */
    int[] getMappedObjects(String tag, GeomObject[] vMess);

    /**
     * Return all objects in this selection, mapped to tag if possible.
     *
     * @param tag Tag of leaf object
     */
    GeomObject[] getMappedObjects(String tag);

    /**
     * Map vMess[i].objectName to DrawObject matching tag, and return the objects for each vMess[i].
     *
     * @param tag Tag of leaf object
     * @param vMess in array format
     */
    int[] getMappedObjects2(String tag, int[][] vMess);


    /**
     * Get theSel[i][j][k] =  mapped entity ID k of dimension j and geometry index i in
     * selection selectionTag under the assumption that the entities in this selection object
     * are associated with the objects in query.
     *
     * The selection can consist of either objects, entities or both, see
     * {@link #entities(String, int)} and {@link #objects()}.
     */
    int[][][] getMappedEntitiesFromObjectSelection(String selectionTag, GeomObject[] query);

    /**
     * Flat variant of mapToFinalizedGeometry; the same keepUnmatchedEntities rule applies.
     */
    int[] mapEntitiesToFinalizedGeometry(boolean keepUnmatchedEntities);

    /**
     * Map the indices in this selection to a number of finalized entities.
     *
     * @param keepUnmatchedEntities when true allow a selection to remain if there
     *        is no mapping between pre and post state entities.
     */
    int[][] mapToFinalizedGeometry(boolean keepUnmatchedEntities);

    /**
     * Permissive flag, read and written through this pair of accessors.
     */
    boolean isPermissive();

    void setPermissive(boolean permissive);

    /**
     * Meaningful only in object mode; in entity mode the selection is described by entities(oname,
     * dim) instead.
     */
    @MethodDoc(doc = "If the selection is a set of geometry objects, return the names of the objects",
        ret = "Vector of geometry object names", type = MethodType.READ)
    String[] objects();

    /**
     * Meaningful only in entity mode, for an object named in the selection.
     */
    @MethodDoc(doc = "If the selection is on a geometry object, return the entities of the given dimension",
        ret = "Vector of geometric entities", type = MethodType.ACCESS)
    int[] entities(@ParamDoc(name = "oname", doc = "Geometry object name")
                final String oname,
                @ParamDoc(name = "dim", doc = "Dimension to analyze")
                final int dim);

    /**
     * Switches to object mode and empties the selection, so any previous entity selection is
     * dropped.
     */
    @MethodDoc(doc = "Sets the selection to be an empty selection of whole objects",
        ret = "Geometry object selection", type = MethodType.WRITE)
    GeomObjectSelection init();

    /**
     * Switches to entity mode for the given dimension; later set, add and remove calls with entity
     * indices apply to that dimension.
     */
    @MethodDoc(doc = "Sets the selection to be an empty selection of geometric entities in the specified dimension",
        ret = "Geometry object selection", type = MethodType.WRITE)
    GeomObjectSelection init(@ParamDoc(name = "dim", doc = "Entity dimension")
            int dim);

    /**
     * Object-mode setter; it replaces the current objects, whereas add and remove change them
     * incrementally.
     */
    @MethodDoc(doc = "Sets a selection of whole objects to be the given objects",
        ret = "Geometry object selection", type = MethodType.WRITE)
    GeomObjectSelection set(@ParamDoc(name = "onames", doc = "Object names")
            String... onames);

    @MethodDoc(doc = "Adds the given objects to a selection of whole objects",
        ret = "Geometry object selection", type = MethodType.WRITE)
    GeomObjectSelection add(@ParamDoc(name = "onames", doc = "Object names")
            String... onames);

    @MethodDoc(doc = "Removes the given objects from a selection of whole objects",
        ret = "Geometry object selection", type = MethodType.WRITE)
    GeomObjectSelection remove(@ParamDoc(name = "onames", doc = "Object names")
            String... onames);

    /**
     * Entity-mode call; entities of other objects stay as they were.
     */
    @MethodDoc(doc = "Sets the selection to be all entities of the given object. Does not affect the selection on other objects",
        ret = "Geometry object selection", type = MethodType.WRITE)
    GeomObjectSelection all(@ParamDoc(name = "oname", doc = "Object name")
                String oname);

    @MethodDoc(doc = "Sets the selection to be all entities of the given objects. Does not affect the selection on other objects",
        ret = "Geometry object selection", type = MethodType.WRITE)
    GeomObjectSelection all(@ParamDoc(name = "onames", doc = "Object names")
                String[] onames);

    /**
     * Adds all objects, unless they are already added
     *
     * @param objects List of GeomObjects.
     */
    GeomObjectSelection allObjects(GeomObject[] objects);


    /**
     * Single-entity form; replaces the selection on this object only.
     */
    @MethodDoc(doc = "Sets the selection on given object to be an entity. Does not affect the selection on other objects",
        ret = "Geometry object selection", type = MethodType.WRITE)
    GeomObjectSelection set(@ParamDoc(name = "oname", doc = "Object name")
            String oname, @ParamDoc(name = "entity", doc = "Entity index")
            int entity);

    /**
     * The separate first entity forces at least one index, so a call with no entities cannot
     * resolve to this overload.
     */
    @MethodDoc(doc = "Sets the selection to be the given entities of the given object. Does not affect the selection on other objects",
        ret = " Geometry object selection", type = MethodType.WRITE)
    GeomObjectSelection set(@ParamDoc(name = "oname", doc = "Object name")
            String oname, @ParamDoc(name = "entity", doc = "Entity index")
            int entity, @ParamDoc(name = "entities", doc = "Additional entity indices")
            int... entities);

    @MethodDoc(doc = "Sets the selection to be the given entities of the given object. Does not affect the selection on other objects",
            ret = "Geometry object selection", type = MethodType.WRITE)
    GeomObjectSelection set(@ParamDoc(name = "oname", doc = "Object name")
                String oname, @ParamDoc(name = "entities", doc = "Entity indices")
                int[] entities);

    /**
     * onames and entities are parallel: entities[i] belongs to onames[i].
     */
    @MethodDoc(doc = "Sets the selection to be the given entities of the given objects. Does not affect the selection on other objects",
        ret = "Geometry object selection", type = MethodType.WRITE)
    GeomObjectSelection set(@ParamDoc(name = "onames", doc = "Object names")
                String[] onames,
                @ParamDoc(name = "entities", doc = "Entity indices for each object")
                int[][] entities);

    /**
     * Logging variant of set(String[], int[][]), tied to NICELOG_LIMIT.
     */
    GeomObjectSelection setNiceLog(String[] onames, int[][] entities);

    @MethodDoc(doc = "Adds the entities to the selection on given object",
            ret = "Geometry object selection", type = MethodType.WRITE)
    GeomObjectSelection add(@ParamDoc(name = "oname", doc = "Object name")
                String oname,
                @ParamDoc(name = "entities", doc = "Entity indices")
                int[] entities);

    /**
     * Like the other set and add overloads, the leading entity parameter requires at least one
     * index.
     */
    @MethodDoc(doc = "Adds the given entities of the given object to the selection.",
            ret = "Geometry object selection", type = MethodType.WRITE)
    GeomObjectSelection add(@ParamDoc(name = "oname", doc = "Object names")
                String oname,
                @ParamDoc(name = "entity", doc = "Entity index")
                int entity,
                @ParamDoc(name = "entities", doc = "Entity indices")
                int... entities);

    /**
     * onames[i] is paired with entities[i].
     */
    @MethodDoc(doc = "Adds the entities to the selection on given objects",
            ret = "Geometry object selection", type = MethodType.WRITE)
    GeomObjectSelection add(@ParamDoc(name = "oname", doc="Object name")
                String[] onames,
                @ParamDoc(name = "entities",doc = "Entity indices for each object")
                int[][] entities);

    /**
     * Logging variant of add(String[], int[][]).
     */
    GeomObjectSelection addNiceLog(String[] onames, int[][] entities);

    @MethodDoc(doc = "Removes the given entities of the given object from the selection.",
        ret = "Geometry object selection", type = MethodType.WRITE)
    GeomObjectSelection remove(@ParamDoc(name = "oname", doc = "Object name")
                String oname,
                @ParamDoc(name = "entity", doc = "Entity index")
                int entity,
                @ParamDoc(name = "entities", doc = "Entity indices")
                int... entities);


    @MethodDoc(doc = "Removes the given entities of the given object from the selection.",
        ret = "Geometry object selection", type = MethodType.WRITE)
    GeomObjectSelection remove(@ParamDoc(name = "oname", doc = "Object name")
                String oname,
                @ParamDoc(name = "entities", doc = "Entity indices")
                int[] entities);

    /**
     * onames[i] is paired with entities[i].
     */
    @MethodDoc(doc = "Removes the given entities of the given objects from the selection.",
        ret = "Geometry object selection", type = MethodType.WRITE)
    GeomObjectSelection remove(@ParamDoc(name = "onames", doc = "Object names")
                String[] onames,
                @ParamDoc(name = "entities", doc = "Entity indices for each object")
                int[][] entities);

    /**
     * Logging variant of remove(String[], int[][]).
     */
    GeomObjectSelection removeNiceLog(String[] onames, int[][] entities);

    @MethodDoc(doc = "Clears all entities of the given object from the selection.",
        ret = "Geometry object selection", type = MethodType.WRITE)
    GeomObjectSelection clear(@ParamDoc(name = "oname", doc = "Object name")
                String oname);

    @MethodDoc(doc = "Clears all entities of the given objects from the selection.",
            ret = "Geometry object selection", type = MethodType.WRITE)
    GeomObjectSelection clear(@ParamDoc(name = "onames", doc = "Object name")
            String[] onames);

    /**
     * Replaces this selection's content with that of sel.
     */
    void copySelectionFrom(GeomObjectSelection sel);

    /**
     * Insertion-ordered, duplicate-free set of features.
     */
    LinkedHashSet<GeomFeature> getFeatures();

    /**
     * Generate a list of DrawObject that this selection refers to.
     *
     * @return List of model entities.
     */
    List<? extends DrawObject> getDrawObjects();

    /**
     * Generate a list of GeomObject that this selection refers to.
     *
     * @return List of model entities.
     */
    List<? extends GeomObject> getGeomObjects();

    /**
     * Like getGeomObjects, but resolved against the named preceding state.
     */
    List<? extends GeomObject> getGeomObjectsInPrecedingState(String state);

    /**
     * Returns the selected entities of an object.
     */
    int[] getEntities(DrawObject object);

    /**
     * Returns the selected entities of an array of objects.
     */
    int[][] getEntities(DrawObject[] objects);

    /**
     * Like getEntities(DrawObject[]), one row per object, but without the filtering that
     * getEntities applies.
     */
    int[][] getUnfilteredEntities(DrawObject[] objects);


    void checkSingleObjectInFeatures();

    void createReset(AbstractSelection source, boolean reset);

    /**
     * Adds adjacency information for the given entity sets.
     *
     * @param sets Entity sets.
     */
    void setAssocAdjInfo(Collection<GeomEntitySet> sets);

    void expandContinuousTangentSelection();

    /**
     * Returns one row per name in onames, in the same order.
     */
    int[][] entities(String[] onames, int dim);

    boolean usesGroupByContTang();

    /**
     * Kept for compatibility; new code uses init() followed by set().
     */
    @MethodDoc(doc = "Use {@link #init()} instead", type = MethodType.WRITE)
    @Deprecated
    GeomObjectSelection object(String oname);

    /**
     * Kept for compatibility; new code uses init(int).
     */
    @MethodDoc(doc = "Use {@link #init(int)} instead", type = MethodType.WRITE)
    @Deprecated
    GeomObjectSelection object(String oname, int  entity);

    @Override
    GeomObjectSelectionMethod selectionMethod();

    Iterable<? extends GeomEntitySet> getSetsReadOnly();

    Iterable<? extends GeomEntitySet> getSetsForUpdate();

    void removeInvalidSets(String tag);

    GeomObjectSelection setObjects(GeomObject... objects);

    GeomObjectSelection setObjects(GeomObject [] objects, int[][] dims);

    /**
     * Returns the object name for tagging purposes.
     */
    String objectEntKey(int [] i);

    /**
     * Passing an empty tag detaches the selection from any named selection and makes it manual.
     */
    @MethodDoc(doc = "Let the selection refer to a named selection. If selTag is empty, it means that the selection becomes manual, that is, it does no longer refer to a named selection.",
            ret = "The selection", type = MethodType.WRITE)
    GeomObjectSelection named(@ParamDoc(name = "selTag", doc = "Tag of named selection")
            String tag);

    /**
     * Returns an empty string when the selection is manual.
     */
    @MethodDoc(doc = "Returns named selection referred to. An empty string means that the selection is manual, that is, it does not refer to a named selection.",
            ret = "Tag of named selection", type = MethodType.READ)
    String named();

    boolean isLocalSelection();

    /**
     * Returns the problem as a value rather than throwing it.
     */
    FlException updateToCurrentState();

    /**
     * If the selection changes it may alter the containing feature, in such
     * cases this method should update the state of the containing feature
     * according to the touched state of the selection
     *
     * @param state In a geometry sequence the history state of the containing feature;
     *        In a mesh sequence the postgeom state of the containing feature
     */
    void checkTouched(String state);

    /**
     * Class that stores information about the selection to be used for the nicelog.
     */
    public static class SelectionInfo {
        /**
         * Parallel to entities: entities[i] holds the indices for onames[i].
         */
        public String[] onames;
        public int[][] entities;

    }

    /**
     * The map is keyed by CgKey; numInitTopoDim gives the topology dimension count it is built
     * from.
     */
    public void updateFromCGHandler(HashMap<CgKey, HashSet<Integer>> map, int numInitTopoDim);

    public void assocObjectUpdateFromCGHandler(int[][] r);

    public DrawTopo getDrawTopo();

    public boolean selectsInvalidObject();

}
