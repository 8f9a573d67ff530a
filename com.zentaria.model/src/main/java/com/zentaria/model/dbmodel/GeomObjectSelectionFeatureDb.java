/*
 * Holds one selection feature as a model entity on a Node. Its selection primitive is stored under
 * the node data key "selection", and its owner and selection feature are stored as references.
 * Nearly all selection queries and edits are passed on to that primitive, so they rely on one
 * having been stored, as createSelection does. Visibility and category are read straight from node
 * data. Tagging, display and associativity updates go instead through the resolved feature method
 * or the primitive's selection method, and show(boolean) wraps its change in a history log entry.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.primitive.GeomObjectSelectionPrim;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.DrawObject;
import com.zentaria.model.dbimodel.GeomEntitySet;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.model.dbimodel.GeomObjectSelection;
import com.zentaria.model.dbimodel.GeomObjectSelectionFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SEL_TYPES;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.method.GeomObjectSelectionFeatureMethod;
import com.zentaria.model.method.internal.IGeomObjectSelectionInternal;
import com.zentaria.model.selections.GeomObjectSelectionData;
import com.zentaria.model.selections.GeomObjectSelectionMethod;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.DrawTopo;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.exceptions.FlException;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * DB representation of a create selection node.
 */

public class GeomObjectSelectionFeatureDb extends ModelEntityDb implements GeomObjectSelectionFeature {

	protected GeomObjectSelectionFeatureDb(Node node) {
		super(node);
		
	}

	/**
	 * The primitive is fetched from node data on every call rather than cached, so a primitive
	 * swapped in by createSelection is seen at once by every delegating method.
	 */
	GeomObjectSelectionPrim getSelectionPrim() {
		return (GeomObjectSelectionPrim)node.dGet("selection");
	}

	/**
	 * Replaces any stored primitive with a new one bound to geom and selType. The dimension comes
	 * from geom.getSDim() only for OBJECTDIM; for example, a sequence whose getSDim() is 3 gives
	 * dim 3. Every other type stores -1. Settings kept on the primitive, such as filter, locked,
	 * frozen and permissive, belong to the primitive object that is replaced here.
	 */
	public GeomObjectSelectionPrim createSelection(GeomSequence geom, SEL_TYPES selType) {
		GeomObjectSelectionPrim sl = new GeomObjectSelectionPrim();
		sl.setGeom(geom);	
		sl.setSelType(selType);
		sl.setDim(selType == SEL_TYPES.OBJECTDIM ? geom.getSDim() : -1);
		setSelectionPrim(sl);
		
		return sl;
	}
	
	@Override
	public GeomObjectSelectionFeatureMethod method() {
		// Casts whatever resolveMethod returns to the selection feature method type, which
		// specialTag, getBaseTag, show and reInitializeThis depend on.
		return (GeomObjectSelectionFeatureMethod)resolveMethod();
	}
	
	/**
	 * Writes only the node data slot read by getSelectionPrim; createSelection is its only caller
	 * here.
	 */
	private void setSelectionPrim(GeomObjectSelection newSelection) {
		node.dSet("selection", newSelection);
	}

	@Override
	public PrimitiveModelEntity getParentEntity() {
		// The parent entity reported is the container node's entity.
		return getContainer();
	}
	
	@Override
	public SelectionFeature getSelectionFeature() {
		return (SelectionFeature)getReference("selectionFeature");
	}
	
	@Override
	public void setSelectionFeature(SelectionFeature feature) {
		setReference("selectionFeature", feature);
		
	}

	@Override
	public GeomFeature getOwner() {
		return (GeomFeature)getReference("owner");
	}
	
	void setOwner(GeomFeature owner) {
		setReference("owner", owner);
		
	}

	@Override
	public boolean isVisible() {
		// Unboxes the stored Boolean, so a null value in the node throws NullPointerException
		// instead of returning false.
		return (Boolean)node.dGet("visible");
	}

	@Override
	public void setVisible(boolean vis) {
		node.dSet("visible", vis);
		
	}

	@Override
	public int getCategory() {
		// Same unboxing as isVisible: a null stored category throws rather than giving 0.
		return (Integer)node.dGet("category");
	}

	@Override
	public void setCategory(int v) {
		node.dSet("category", v);
		
	}
	
	@Override
	public ISelectionFilter getSelectionFilter() {
		// The filter is kept on the primitive, not in node data, so it lasts only as long as the
		// current primitive.
		return getSelectionPrim().getSelectionFilter();
	}

	@Override
	public void setSelectionFilter(ISelectionFilter isf) {
		getSelectionPrim().setSelectionFilter(isf);
		
	}

	@Override
	public GeomSequence getGeom() {
		return getSelectionPrim().getGeom();
	}

	@Override
	public boolean isLocked() {
		return getSelectionPrim().isLocked();
	}

	@Override
	public int getDim() {
		return getSelectionPrim().getDim();
	}

	@Override
	public void setLocked(boolean locked) {
		getSelectionPrim().setLocked(locked);
		
	}

	@Override
	public boolean isFrozen() {
		return getSelectionPrim().isFrozen();
	}

	@Override
	public void setFrozen(boolean frozen) {
		getSelectionPrim().setFrozen(frozen);
		
	}

	@Override
	public String geom() {
		return getSelectionPrim().geom();
	}

	@Override
	public int[][] getMappedSelection(String objName, GeomObject[] ownerObjs,
			int objSDim, DrawTopo targetTopo) {
		return getSelectionPrim().getMappedSelection(objName, ownerObjs, objSDim, targetTopo);
	}

	@Override
	public GeomObjectSelectionData getMappedSelection(String objName,
			DrawTopo targetTopo) {
		return getSelectionPrim().getMappedSelection(objName, targetTopo);
	}

	@Override
	public int[][] getMappedSelection2(String objName, int[][] edges) {
		return getSelectionPrim().getMappedSelection2(objName, edges);
	}

	@Override
	public int[] mapEntitiesToFinalizedGeometry(boolean convToIn) {
		return getSelectionPrim().mapEntitiesToFinalizedGeometry(convToIn);
	}

	@Override
	public int[][] mapToFinalizedGeometry(boolean internal) {
		return getSelectionPrim().mapToFinalizedGeometry(internal);
	}

	@Override
	public int[] getMappedObjects(String objName, GeomObject[] ownerObjs) {
		return getSelectionPrim().getMappedObjects(objName, ownerObjs);
	}

	@Override
	public GeomObject[] getMappedObjects(String objName) {
		return getSelectionPrim().getMappedObjects(objName);
	}

	@Override
	public int[] getMappedObjects2(String objName, int[][] edges) {
		return getSelectionPrim().getMappedObjects2(objName, edges);
	}

	@Override
	public int[][][] getMappedEntitiesFromObjectSelection(String objName,
			GeomObject[] ownerObjs) {
		return getSelectionPrim().getMappedEntitiesFromObjectSelection(objName, ownerObjs);
	}

	@Override
	public int[] dimension() {
		return getSelectionPrim().dimension();
	}

	@Override
	public boolean isPermissive() {
		return getSelectionPrim().isPermissive();
	}

	@Override
	public boolean isEmpty() {
		return getSelectionPrim().isEmpty();
	}

	@Override
	public void setPermissive(boolean perm) {
		getSelectionPrim().setPermissive(perm);
		
	}

	@Override
	public String[] objects() {
		return getSelectionPrim().objects();
	}

	@Override
	public void clear() {
		getSelectionPrim().clear();
		
	}

	@Override
	public String getSelectionKey() {
		return getSelectionPrim().getSelectionKey();
	}

	@Override
	public int[] entities(String obj, int sDim) {
		return getSelectionPrim().entities(obj, sDim);
	}

	@Override
	public String getSelectionStringKey() {
		return getSelectionPrim().getSelectionStringKey();
	}

	@Override
	public SEL_TYPES getSelType() {
		return getSelectionPrim().getSelType();
	}

	@Override
	public AbstractSelection copySelection() {
		return getSelectionPrim().copySelection();
	}

	@Override
	public GeomObjectSelection init() {
		return getSelectionPrim().init();
	}

	@Override
	public GeomObjectSelection init(int dim) {
		return getSelectionPrim().init(dim);
	}

	@Override
	public GeomObjectSelection set(String... entities) {
		return getSelectionPrim().set(entities);
	}

	@Override
	public GeomObjectSelection setObjects(GeomObject... objects) {
		return getSelectionPrim().setObjects(objects);
	}

	@Override
	public GeomObjectSelection add(String... entities) {
		return getSelectionPrim().add(entities);
	}

	@Override
	public GeomObjectSelection remove(String... entities) {
		return getSelectionPrim().remove(entities);
	}

	@Override
	public GeomObjectSelection all(String obj) {
		return getSelectionPrim().all(obj);
	}

	@Override
	public GeomObjectSelection all(String[] objs) {
		return getSelectionPrim().all(objs);
	}

	@Override
	public GeomObjectSelection allObjects(GeomObject[] objs) {
		return getSelectionPrim().allObjects(objs);
	}

	@Override
	public GeomObjectSelection set(String obj, int sdim) {
		return getSelectionPrim().set(obj, sdim);
	}

	@Override
	public GeomObjectSelection set(String obj, int sdim, int... ent) {
		return getSelectionPrim().set(obj, sdim, ent);
	}

	@Override
	public GeomObjectSelection set(String obj, int[] ents) {
		return getSelectionPrim().set(obj, ents);
	}

	@Override
	public GeomObjectSelection set(String[] objs, int[][] sdims) {
		return getSelectionPrim().set(objs, sdims);
	}

	@Override
	public GeomObjectSelection setNiceLog(String[] objs, int[][] sdims) {
		return getSelectionPrim().setNiceLog(objs, sdims);
	}

	@Override
	public GeomObjectSelection setObjects(GeomObject[] objs, int[][] sdims) {
		return getSelectionPrim().setObjects(objs, sdims);
	}

	@Override
	public GeomObjectSelection add(String obj, int[] ents) {
		return getSelectionPrim().add(obj, ents);
	}

	@Override
	public GeomObjectSelection add(String obj, int dim, int... ents) {
		return getSelectionPrim().add(obj, dim, ents);
	}

	@Override
	public GeomObjectSelection add(String[] objs, int[][] sdims) {
		return getSelectionPrim().add(objs, sdims);
	}

	@Override
	public GeomObjectSelection addNiceLog(String[] objs, int[][] sdims) {
		return getSelectionPrim().addNiceLog(objs, sdims);
	}

	@Override
	public GeomObjectSelection remove(String obj, int dim, int... ents) {
		return getSelectionPrim().remove(obj, dim, ents);
	}

	@Override
	public GeomObjectSelection remove(String obj, int[] ents) {
		return getSelectionPrim().remove(obj, ents);
	}

	@Override
	public GeomObjectSelection remove(String[] objs, int[][] sdims) {
		return getSelectionPrim().remove(objs, sdims);
	}

	@Override
	public GeomObjectSelection removeNiceLog(String[] objs, int[][] sdims) {
		return getSelectionPrim().removeNiceLog(objs, sdims);
	}

	@Override
	public GeomObjectSelection clear(String obj) {
		return getSelectionPrim().clear(obj);
	}

	@Override
	public GeomObjectSelection clear(String[] objs) {
		return getSelectionPrim().clear(objs);
	}

	@Override
	public LinkedHashSet<GeomFeature> getFeatures() {
		return getSelectionPrim().getFeatures();
	}

	@Override
	public List<? extends DrawObject> getDrawObjects() {
		// Returns the same list as getGeomObjects, since both ask the primitive for its geometry
		// objects.
		return getSelectionPrim().getGeomObjects();
	}

	@Override
	public List<? extends GeomObject> getGeomObjects() {
		return getSelectionPrim().getGeomObjects();
	}

	@Override
	public List<? extends GeomObject> getGeomObjectsInPrecedingState(
			String geomTag) {
		return getSelectionPrim().getGeomObjectsInPrecedingState(geomTag);
	}

	@Override
	public int[] getEntities(DrawObject obj) {
		// Wraps the single object in a one-element array and returns row 0 of the batch result, so
		// the single and array forms always agree.
		return getEntities(new DrawObject[]{obj}) [0];
	}

	@Override
	public int[][] getEntities(DrawObject[] objs) {
		return getSelectionPrim().getEntities(objs);
	}

	@Override
	public int[][] getUnfilteredEntities(DrawObject[] objs) {
		return getSelectionPrim().getUnfilteredEntities(objs);
	}

	@Override
	public void checkSingleObjectInFeatures() {
		getSelectionPrim().checkSingleObjectInFeatures();
		
	}

	@Override
	public void createReset(AbstractSelection selection, boolean overlapping) {
		getSelectionPrim().createReset(selection, overlapping);
		
	}

	@Override
	public void setAssocAdjInfo(Collection<GeomEntitySet> gs) {
		getSelectionPrim().setAssocAdjInfo(gs);
		
	}

	@Override
	public void expandContinuousTangentSelection() {
		getSelectionPrim().expandContinuousTangentSelection();
		
	}

	@Override
	public int[][] entities(String[] objects, int dim) {
		return getSelectionPrim().entities(objects, dim);
	}

	@Override
	public boolean usesGroupByContTang() {
		return getSelectionPrim().usesGroupByContTang();
	}

	@Override
	public GeomObjectSelection object(String tag) {
		return getSelectionPrim().object(tag);
	}

	@Override
	public GeomObjectSelection object(String tag, int sdim) {
		return getSelectionPrim().object(tag, sdim);
	}

	@Override
	public GeomObjectSelectionMethod selectionMethod() {
		return getSelectionPrim().selectionMethod();
	}

	@Override
	public Iterable<? extends GeomEntitySet> getSetsReadOnly() {
		return getSelectionPrim().getSetsReadOnly();
	}

	@Override
	public Iterable<? extends GeomEntitySet> getSetsForUpdate() {
		return getSelectionPrim().getSetsForUpdate();
	}

	@Override
	public String objectEntKey(int[] edge) {
		return getSelectionPrim().objectEntKey(edge);
	}

	@Override
	public GeomObjectSelection named(String string) {
		return getSelectionPrim().named(string);
	}

	@Override
	public String named() {
		return getSelectionPrim().named();
	}
	
	@Override
	public boolean isLocalSelection() {
		return getSelectionPrim().isLocalSelection();
	}

	@Override
	public FlException updateToCurrentState() {
		return getSelectionPrim().updateToCurrentState();
	}

	@Override
	public void copySelectionFrom(GeomObjectSelection otherSelection) {
		getSelectionPrim().copySelectionFrom(otherSelection);
		
	}
	

	@Override
	public void specialTag(String string, String string2) {
		// Tag handling goes through the feature method rather than the primitive.
		method().specialTag(string, string2);
		
	}

	@Override
	public String getBaseTag() {
		return method().getBaseTag();
	}

	@Override
	protected String docMarkerText() {
		// Fixed marker text identifying this entity kind.
		return "GeomObjectSelectionFeature";
	}


	@Override
	protected String doGetDefaultName() {
		// Default name given to new selection features.
		return "Selection";
	}
	
	
	@Override
	public IGeomObjectSelectionInternal getInternalSelection() {
		// Hands out the primitive itself, not a copy, so changes made through the internal
		// interface act on this feature's selection.
		return getSelectionPrim();
	}


	@Override
	public void checkTouched(String tag) {
		getSelectionPrim().checkTouched(tag);
		
	}


	@Override
	public GeomObjectSelectionFeature show(boolean vis) {
		// The try-with-resources handle opens a history entry with this entity and the flag. The
		// visibility change runs inside it, and completeLog records this entity as the result. The
		// handle is closed even if show throws.
		try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, vis)) {			
			method().show(vis);
			return mh.completeLog(this);
		}
	}

	@Override
	public boolean show() {
		// Query form: takes no history entry and simply asks the method for the current state.
		return method().show();
	}
	
	@Override
	protected void reInitializeThis(ReInitInfo rid) {
		// The visible flag is set up only after the base class has finished its own
		// reinitialization.
		super.reInitializeThis(rid);
		method().initializeVisibleFlag();
	}
	
	@Override
	public void removeInvalidSets(String geom) {
		getSelectionPrim().removeInvalidSets(geom);
		
	}

	@Override
	public void updateFromCGHandler(HashMap<CgKey, HashSet<Integer>> associativity, int dim) {
		// Associativity updates go to the primitive's selection method, not to the primitive's own
		// interface.
		selectionMethod().updateFromCGHandler(associativity, dim);
		
	}

	@Override
	public void assocObjectUpdateFromCGHandler(int[][] list) {
		selectionMethod().assocObjectUpdateFromCGHandler(list);
		
	}

	@Override
	public int[][] getSelAssocIDs() {		
		return selectionMethod().getSelAssocIDs();
	}

	@Override
	public DrawTopo getDrawTopo() {
		// This feature always works in the geometry draw topology.
		return DrawTopo.GEOM;
	}

	@Override
	public boolean selectsInvalidObject() {
		return selectionMethod().selectsInvalidObject();
	}

	@Override
	public void mapSelectionToOtherDrawTopo(GeomObjectSelection otherGeomSelection) {
		// Mapping to another topology's selection is delegated to the selection method as well.
		selectionMethod().mapSelectionToOtherDrawTopo(otherGeomSelection);
	}

}
