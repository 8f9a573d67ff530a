/*
 * Keeps a geometry selection as numbered groups, each pairing a geometry object tag with entity
 * indices, and stores which groups are chosen as 1-based indices in the groupSelection attribute.
 * Each public mutator checks for a ClientManager. When one exists and this object is not writable
 * here, the work runs inside cm.modify and is recorded as a MethodCall in the model history.
 * Otherwise the package-private method runs directly. Entity and object requests become group
 * indices: a group is chosen when its object tag matches and its entities overlap the given ones.
 * Geometry-change hooks keep the group list, selected indices and per-group data in step.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.GeomEntitySet;
import com.zentaria.model.internal.GeomFeature;
import com.zentaria.model.internal.GeomObject;
import com.zentaria.model.internal.GeomObjectGroupSelection;
import com.zentaria.model.internal.GeomObjectSelection;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.SEL_TYPES;
import com.zentaria.model.internal.SelectionGroup;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.model.selections.GeomDefeaturingSelectionFilter;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.IntArrays;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;

public class GeomObjectGroupSelectionImpl extends GeomObjectSelectionImpl
		implements GeomObjectGroupSelection {

	/**
	 * Built lazily by getSelectionFilter and then reused, so the dimension read from the
	 * container's operation is fixed at the first call.
	 */
	GeomDefeaturingSelectionFilter defeaturingFilter = null;
	
	protected GeomObjectGroupSelectionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.GEOM_OBJECT_GROUP_SELECTION;
	}

	/**
	 * A stored null is replaced by an empty array and written back, so callers such as
	 * groupIndexSet can iterate without a null check. A first read can therefore issue an eSet.
	 */
	public int[] getGroupSelection() {
		int[] groupSel = getGroupSelectionGen();
		if (groupSel == null) {
			groupSel = new int[0];
			setGroupSelection(groupSel);
		}
		return groupSel;
	}

	/**
	 * Raw attribute read, which may return null, unlike getGroupSelection.
	 */
	public int[] getGroupSelectionGen() {
		return (int[])eGet(ModelPackage.Literals.GEOM_OBJECT_GROUP_SELECTION__GROUP_SELECTION,true);
	}
	
	public void setGroupSelection(int[] newGroupSelection) {
		eSet(ModelPackage.Literals.GEOM_OBJECT_GROUP_SELECTION__GROUP_SELECTION, newGroupSelection);
	}

	/**
	 * In this class the flag is only ever flipped with setFound(!isFound()), after groups are
	 * rebuilt, copied or reset. Its change matters rather than its value.
	 */
	public boolean isFound() {
		return (Boolean)eGet(ModelPackage.Literals.GEOM_OBJECT_GROUP_SELECTION__FOUND, true);
	}

	public void setFound(boolean newFound) {
		eSet(ModelPackage.Literals.GEOM_OBJECT_GROUP_SELECTION__FOUND, newFound);
	}

	/**
	 * Row k-1 holds the data for group k. It may be null, in which case entitySizeAt throws, and
	 * onSetsChanged keeps the rows aligned when groups are dropped.
	 */
	public double[][] getAdditionalData() {
		return (double[][])eGet(ModelPackage.Literals.GEOM_OBJECT_GROUP_SELECTION__ADDITIONAL_DATA, true);
	}

	public void setAdditionalData(double[][] newAdditionalData) {
		eSet(ModelPackage.Literals.GEOM_OBJECT_GROUP_SELECTION__ADDITIONAL_DATA, newAdditionalData);
	}

	/**
	 * Position k-1 in this list is the group that the 1-based index k in groupSelection refers to.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public EList<SelectionGroup> getGroups() {
		return (EList<SelectionGroup>)eGet(ModelPackage.Literals.GEOM_OBJECT_GROUP_SELECTION__GROUPS, true);
	}

	@Override
	public String getWarning() {
		return (String)eGet(ModelPackage.Literals.GEOM_OBJECT_GROUP_SELECTION__WARNING, true);
	}

	@Override
	public void setWarning(String newWarning) {
		eSet(ModelPackage.Literals.GEOM_OBJECT_GROUP_SELECTION__WARNING, newWarning);
	}


	/**
	 * Every public mutator below follows this pattern. Inside cm.modify the work is done on the
	 * owner instance the manager supplies, while the history record names this instance as target.
	 * The MethodCall is built before the call so the arguments are captured, and the return value
	 * is attached afterwards. On the direct branch nothing is logged here.
	 */
	@Override
	public GeomObjectGroupSelection init() {
        ClientManager cm = ClientServerUtil.getClientManager();
        GeomObjectGroupSelection result;
        if ((cm != null) && (!cm.isWritable(this))) {
			result = (GeomObjectGroupSelection) cm.modify(this,
					new ClientManager.TransactionalOperation<GeomObjectGroupSelectionImpl>() {
						@Override
						public Object execute(GeomObjectGroupSelectionImpl owner) {
				        	ModelImpl model = (ModelImpl) owner.getModel();
				        	History hist = model.hist();
				        	MethodCall mcRec = null;
				        	
				        	if (hist.shouldLog()) {
				        		mcRec = new MethodCall(GeomObjectGroupSelectionImpl.this, "init"); //$NON-NLS-1$
				        	}
				        	
				        	GeomObjectGroupSelection result = owner.findGeomSequence();
				        	
							if (hist.shouldLog()) {
								mcRec.setReturn(result);
								((HistoryImpl)hist).log(mcRec);
							}
							
				            return result;
						}
			});			
		} else {
			result = findGeomSequence();
		}
        return result;
	}

	/**
	 * Passes the index to selectGroup, which hands it to the parent's initFromGeomDim.
	 */
	@Override
	public GeomObjectGroupSelection init(final int index) {
        ClientManager cm = ClientServerUtil.getClientManager();
        GeomObjectGroupSelection result;
        if ((cm != null) && (!cm.isWritable(this))) {
        	final int groupIndex = index;
			result = (GeomObjectGroupSelection) cm.modify(this,
					new ClientManager.TransactionalOperation<GeomObjectGroupSelectionImpl>() {
						@Override
						public Object execute(GeomObjectGroupSelectionImpl owner) {
				        	ModelImpl model = (ModelImpl) owner.getModel();
				        	History hist = model.hist();
				        	MethodCall mcRec = null;
				        	
				        	if (hist.shouldLog()) {
				        		mcRec = new MethodCall(GeomObjectGroupSelectionImpl.this, "init", groupIndex); //$NON-NLS-1$
				        	}
				        	
				        	GeomObjectGroupSelection result = owner.selectGroup(groupIndex);
				        	
							if (hist.shouldLog()) {
								mcRec.setReturn(result);
								((HistoryImpl)hist).log(mcRec);
							}
							
				            return result;
						}
			});			
		} else {
			result = selectGroup(index);
		}
        return result;
	}

	/**
	 * Replaces the selection with the named objects via setObjects: it reinitializes first, then
	 * adds.
	 */
	@Override
	public GeomObjectGroupSelection set(final String[] object) {
        ClientManager cm = ClientServerUtil.getClientManager();
        GeomObjectGroupSelection result;
        if ((cm != null) && (!cm.isWritable(this))) {
        	final String[] objectNames = object;
			result = (GeomObjectGroupSelection) cm.modify(this,
					new ClientManager.TransactionalOperation<GeomObjectGroupSelectionImpl>() {
						@Override
						public Object execute(GeomObjectGroupSelectionImpl owner) {
				        	ModelImpl model = (ModelImpl) owner.getModel();
				        	History hist = model.hist();
				        	MethodCall mcRec = null;
				        	
				        	if (hist.shouldLog()) {
				        		mcRec = new MethodCall(GeomObjectGroupSelectionImpl.this, "set", (Object) objectNames); //$NON-NLS-1$
				        	}
				        	
				        	GeomObjectGroupSelection result = owner.setObjects(objectNames);
				        	
							if (hist.shouldLog()) {
								mcRec.setReturn(result);
								((HistoryImpl)hist).log(mcRec);
							}
							
				            return result;
						}
			});			
		} else {
			result = setObjects(object);
		}
        return result;
	}

	/**
	 * Adds the named objects or features through filterResolvableNames without clearing the
	 * current selection.
	 */
	@Override
	public GeomObjectGroupSelection add(final String[] object) {
        ClientManager cm = ClientServerUtil.getClientManager();
        GeomObjectGroupSelection result;
        if ((cm != null) && (!cm.isWritable(this))) {
        	final String[] objectNames = object;
			result = (GeomObjectGroupSelection) cm.modify(this,
					new ClientManager.TransactionalOperation<GeomObjectGroupSelectionImpl>() {
						@Override
						public Object execute(GeomObjectGroupSelectionImpl owner) {
				        	ModelImpl model = (ModelImpl) owner.getModel();
				        	History hist = model.hist();
				        	MethodCall mcRec = null;
				        	
				        	if (hist.shouldLog()) {
				        		mcRec = new MethodCall(GeomObjectGroupSelectionImpl.this, "add", (Object) objectNames); //$NON-NLS-1$
				        	}
				        	
				        	GeomObjectGroupSelection result = owner.filterResolvableNames(objectNames);
				        	
							if (hist.shouldLog()) {
								mcRec.setReturn(result);
								((HistoryImpl)hist).log(mcRec);
							}
							
				            return result;
						}
			});			
		} else {
			result = filterResolvableNames(object);
		}
        return result;
	}

	/**
	 * Routes to removeObjects, which always throws FlException "Unsupported_operation", so both
	 * branches end in that exception.
	 */
	@Override
	public GeomObjectGroupSelection remove(final String[] object) {
        ClientManager cm = ClientServerUtil.getClientManager();
        GeomObjectGroupSelection result;
        if ((cm != null) && (!cm.isWritable(this))) {
        	final String[] objectNames = object;
			result = (GeomObjectGroupSelection) cm.modify(this,
					new ClientManager.TransactionalOperation<GeomObjectGroupSelectionImpl>() {
						@Override
						public Object execute(GeomObjectGroupSelectionImpl owner) {
				        	ModelImpl model = (ModelImpl) owner.getModel();
				        	History hist = model.hist();
				        	MethodCall mcRec = null;
				        	
				        	if (hist.shouldLog()) {
				        		mcRec = new MethodCall(GeomObjectGroupSelectionImpl.this, "remove", (Object) objectNames); //$NON-NLS-1$
				        	}
				        	
				        	GeomObjectGroupSelection result = owner.removeObjects(objectNames);
				        	
							if (hist.shouldLog()) {
								mcRec.setReturn(result);
								((HistoryImpl)hist).log(mcRec);
							}
							
				            return result;
						}
			});			
		} else {
			result = removeObjects(object);
		}
        return result;
	}

	/**
	 * The name is only passed to checkGeometryAllowed; on success every group from 1 to size()
	 * becomes selected.
	 */
	@Override
	public GeomObjectGroupSelection all(final String object) {
        ClientManager cm = ClientServerUtil.getClientManager();
        GeomObjectGroupSelection result;
        if ((cm != null) && (!cm.isWritable(this))) {
        	final String objectName = object;
			result = (GeomObjectGroupSelection) cm.modify(this,
					new ClientManager.TransactionalOperation<GeomObjectGroupSelectionImpl>() {
						@Override
						public Object execute(GeomObjectGroupSelectionImpl owner) {
				        	ModelImpl model = (ModelImpl) owner.getModel();
				        	History hist = model.hist();
				        	MethodCall mcRec = null;
				        	
				        	if (hist.shouldLog()) {
				        		mcRec = new MethodCall(GeomObjectGroupSelectionImpl.this, "all", objectName); //$NON-NLS-1$
				        	}
				        	
				        	GeomObjectGroupSelection result = owner.findFeatureSet(objectName);
				        	
							if (hist.shouldLog()) {
								mcRec.setReturn(result);
								((HistoryImpl)hist).log(mcRec);
							}
							
				            return result;
						}
			});			
		} else {
			result = findFeatureSet(object);
		}
        return result;
	}

	/**
	 * The int here is sent to setEntity2 as the single entity index for setEntities.
	 */
	@Override
	public GeomObjectGroupSelection set(final String object, final int group) {
        ClientManager cm = ClientServerUtil.getClientManager();
        GeomObjectGroupSelection result;
        if ((cm != null) && (!cm.isWritable(this))) {
        	final String objectName = object;
        	final int groupIndex = group;
			result = (GeomObjectGroupSelection) cm.modify(this,
					new ClientManager.TransactionalOperation<GeomObjectGroupSelectionImpl>() {
						@Override
						public Object execute(GeomObjectGroupSelectionImpl owner) {
				        	ModelImpl model = (ModelImpl) owner.getModel();
				        	History hist = model.hist();
				        	MethodCall mcRec = null;
				        	
				        	if (hist.shouldLog()) {
				        		mcRec = new MethodCall(GeomObjectGroupSelectionImpl.this, "set", objectName, groupIndex); //$NON-NLS-1$
				        	}
				        	
				        	GeomObjectGroupSelection result = owner.setEntity2(objectName, groupIndex);
				        	
							if (hist.shouldLog()) {
								mcRec.setReturn(result);
								((HistoryImpl)hist).log(mcRec);
							}
							
				            return result;
						}
			});			
		} else {
			result = setEntity2(object, group);
		}
        return result;
	}

	/**
	 * setGroupEntities puts the group number in front of the entity indices and passes the joined
	 * array to setEntities. For example, group 2 with {5,7} gives {2,5,7}.
	 */
	@Override
	public GeomObjectGroupSelection set(final String object, final int group, final int[] entitiesInGroup) {
        ClientManager cm = ClientServerUtil.getClientManager();
        GeomObjectGroupSelection result;
        if ((cm != null) && (!cm.isWritable(this))) {
        	final String objectName = object;
        	final int groupIndex = group;
        	final int[] entityIndices = entitiesInGroup;
			result = (GeomObjectGroupSelection) cm.modify(this,
					new ClientManager.TransactionalOperation<GeomObjectGroupSelectionImpl>() {
						@Override
						public Object execute(GeomObjectGroupSelectionImpl owner) {
				        	ModelImpl model = (ModelImpl) owner.getModel();
				        	History hist = model.hist();
				        	MethodCall mcRec = null;
				        	
				        	if (hist.shouldLog()) {
				        		mcRec = new MethodCall(GeomObjectGroupSelectionImpl.this, "set", objectName, groupIndex, entityIndices); //$NON-NLS-1$
				        	}
				        	
				        	GeomObjectGroupSelection result = owner.setGroupEntities(objectName, groupIndex, entityIndices);
				        	
							if (hist.shouldLog()) {
								mcRec.setReturn(result);
								((HistoryImpl)hist).log(mcRec);
							}
							
				            return result;
						}
			});			
		} else {
			result = setGroupEntities(object, group, entitiesInGroup);
		}
        return result;
	}

	/**
	 * Through setEntities, the groups of this object are deselected first, then those groups of
	 * the object whose entities overlap the given indices are selected.
	 */
	@Override
	public GeomObjectGroupSelection set(final String object, final int[] entities) {
        ClientManager cm = ClientServerUtil.getClientManager();
        GeomObjectGroupSelection result;
        if ((cm != null) && (!cm.isWritable(this))) {
        	final String objectName = object;
        	final int[] entityIndices = entities;
			result = (GeomObjectGroupSelection) cm.modify(this,
					new ClientManager.TransactionalOperation<GeomObjectGroupSelectionImpl>() {
						@Override
						public Object execute(GeomObjectGroupSelectionImpl owner) {
				        	ModelImpl model = (ModelImpl) owner.getModel();
				        	History hist = model.hist();
				        	MethodCall mcRec = null;
				        	
				        	if (hist.shouldLog()) {
				        		mcRec = new MethodCall(GeomObjectGroupSelectionImpl.this, "set", objectName, entityIndices); //$NON-NLS-1$
				        	}
				        	
				        	GeomObjectGroupSelection result = owner.setEntities(objectName, entityIndices);
				        	
							if (hist.shouldLog()) {
								mcRec.setReturn(result);
								((HistoryImpl)hist).log(mcRec);
							}
							
				            return result;
						}
			});			
		} else {
			result = setEntities(object, entities);
		}
        return result;
	}

	/**
	 * The group number is prefixed to the entities as in the three-argument set, then handled by
	 * addEntities.
	 */
	@Override
	public GeomObjectGroupSelection add(final String object, final int group, final int[] entitiesInGroup) {
        ClientManager cm = ClientServerUtil.getClientManager();
        GeomObjectGroupSelection result;
        if ((cm != null) && (!cm.isWritable(this))) {
        	final String objectName = object;
        	final int groupIndex = group;
        	final int[] entityIndices = entitiesInGroup;
			result = (GeomObjectGroupSelection) cm.modify(this,
					new ClientManager.TransactionalOperation<GeomObjectGroupSelectionImpl>() {
						@Override
						public Object execute(GeomObjectGroupSelectionImpl owner) {
				        	ModelImpl model = (ModelImpl) owner.getModel();
				        	History hist = model.hist();
				        	MethodCall mcRec = null;
				        	
				        	if (hist.shouldLog()) {
				        		mcRec = new MethodCall(GeomObjectGroupSelectionImpl.this, "add", objectName, groupIndex, entityIndices); //$NON-NLS-1$
				        	}
				        	
				        	GeomObjectGroupSelection result = owner.addGroupEntities(objectName, groupIndex, entityIndices);
				        	
							if (hist.shouldLog()) {
								mcRec.setReturn(result);
								((HistoryImpl)hist).log(mcRec);
							}
							
				            return result;
						}
			});			
		} else {
			result = addGroupEntities(object, group, entitiesInGroup);
		}
        return result;
	}

	/**
	 * Selects every group on this object whose entities overlap the given ones; the indices
	 * themselves are never stored.
	 */
	@Override
	public GeomObjectGroupSelection add(final String object, final int[] entities) {
        ClientManager cm = ClientServerUtil.getClientManager();
        GeomObjectGroupSelection result;
        if ((cm != null) && (!cm.isWritable(this))) {
        	final String objectName = object;
        	final int[] entityIndices = entities;
			result = (GeomObjectGroupSelection) cm.modify(this,
					new ClientManager.TransactionalOperation<GeomObjectGroupSelectionImpl>() {
						@Override
						public Object execute(GeomObjectGroupSelectionImpl owner) {
				        	ModelImpl model = (ModelImpl) owner.getModel();
				        	History hist = model.hist();
				        	MethodCall mcRec = null;
				        	
				        	if (hist.shouldLog()) {
				        		mcRec = new MethodCall(GeomObjectGroupSelectionImpl.this, "add", objectName, entityIndices); //$NON-NLS-1$
				        	}
				        	
				        	GeomObjectGroupSelection result = owner.addEntities(objectName, entityIndices);
				        	
							if (hist.shouldLog()) {
								mcRec.setReturn(result);
								((HistoryImpl)hist).log(mcRec);
							}
							
				            return result;
						}
			});			
		} else {
			result = addEntities(object, entities);
		}
        return result;
	}

	/**
	 * Read-only, so no client-manager routing. It returns the entities of all groups that overlap
	 * the input, not only the input itself.
	 */
	@Override
	public int[] completeSelection(String object, int[] entities) {
		return resolveEntitySet(object, entities);
	}

	/**
	 * The prefixed array ends in removeEntities, which always throws FlException
	 * "Unsupported_operation".
	 */
	@Override
	public GeomObjectGroupSelection remove(final String object, final int group, final int[] entitiesInGroup) {
        ClientManager cm = ClientServerUtil.getClientManager();
        GeomObjectGroupSelection result;
        if ((cm != null) && (!cm.isWritable(this))) {
        	final String objectName = object;
        	final int groupIndex = group;
        	final int[] entityIndices = entitiesInGroup;
			result = (GeomObjectGroupSelection) cm.modify(this,
					new ClientManager.TransactionalOperation<GeomObjectGroupSelectionImpl>() {
						@Override
						public Object execute(GeomObjectGroupSelectionImpl owner) {
				        	ModelImpl model = (ModelImpl) owner.getModel();
				        	History hist = model.hist();
				        	MethodCall mcRec = null;
				        	
				        	if (hist.shouldLog()) {
				        		mcRec = new MethodCall(GeomObjectGroupSelectionImpl.this, "remove", objectName, groupIndex, entityIndices); //$NON-NLS-1$
				        	}
				        	
				        	GeomObjectGroupSelection result = owner.removeGroupEntities(objectName, groupIndex, entityIndices);
				        	
							if (hist.shouldLog()) {
								mcRec.setReturn(result);
								((HistoryImpl)hist).log(mcRec);
							}
							
				            return result;
						}
			});			
		} else {
			result = removeGroupEntities(object, group, entitiesInGroup);
		}
        return result;
	}

	/**
	 * Routes to removeEntities, which always throws FlException "Unsupported_operation".
	 */
	@Override
	public GeomObjectGroupSelection remove(final String object, final int[] entities) {
        ClientManager cm = ClientServerUtil.getClientManager();
        GeomObjectGroupSelection result;
        if ((cm != null) && (!cm.isWritable(this))) {
        	final String objectName = object;
        	final int[] entityIndices = entities;
			result = (GeomObjectGroupSelection) cm.modify(this,
					new ClientManager.TransactionalOperation<GeomObjectGroupSelectionImpl>() {
						@Override
						public Object execute(GeomObjectGroupSelectionImpl owner) {
				        	ModelImpl model = (ModelImpl) owner.getModel();
				        	History hist = model.hist();
				        	MethodCall mcRec = null;
				        	
				        	if (hist.shouldLog()) {
				        		mcRec = new MethodCall(GeomObjectGroupSelectionImpl.this, "remove", objectName, entityIndices); //$NON-NLS-1$
				        	}
				        	
				        	GeomObjectGroupSelection result = owner.removeEntities(objectName, entityIndices);
				        	
							if (hist.shouldLog()) {
								mcRec.setReturn(result);
								((HistoryImpl)hist).log(mcRec);
							}
							
				            return result;
						}
			});			
		} else {
			result = removeEntities(object, entities);
		}
        return result;
	}

	/**
	 * Handled by findGeomSet, which deselects every group whose object tag matches and leaves the
	 * other groups selected.
	 */
	@Override
	public GeomObjectGroupSelection clear(final String object) {
        ClientManager cm = ClientServerUtil.getClientManager();
        GeomObjectGroupSelection result;
        if ((cm != null) && (!cm.isWritable(this))) {
        	final String objectName = object;
			result = (GeomObjectGroupSelection) cm.modify(this,
					new ClientManager.TransactionalOperation<GeomObjectGroupSelectionImpl>() {
						@Override
						public Object execute(GeomObjectGroupSelectionImpl owner) {
				        	ModelImpl model = (ModelImpl) owner.getModel();
				        	History hist = model.hist();
				        	MethodCall mcRec = null;
				        	
				        	if (hist.shouldLog()) {
				        		mcRec = new MethodCall(GeomObjectGroupSelectionImpl.this, "clear", objectName); //$NON-NLS-1$
				        	}
				        	
				        	GeomObjectGroupSelection result = owner.findGeomSet(objectName);
				        	
							if (hist.shouldLog()) {
								mcRec.setReturn(result);
								((HistoryImpl)hist).log(mcRec);
							}
							
				            return result;
						}
			});			
		} else {
			result = findGeomSet(object);
		}
        return result;
	}

	/**
	 * Returns localized group names in list order, so entry i names group i+1.
	 */
	@Override
	public String[] groupNames() {
		return groupLabels();
	}

	/**
	 * Adds the listed 1-based group indices to the current selection. An index outside 1..size()
	 * throws before anything changes.
	 */
	@Override
	public GeomObjectGroupSelection addGroup(final int[] groupIndex) {
        ClientManager cm = ClientServerUtil.getClientManager();
        GeomObjectGroupSelection result;
        if ((cm != null) && (!cm.isWritable(this))) {
        	final int[] groupIndices = groupIndex;
			result = (GeomObjectGroupSelection) cm.modify(this,
					new ClientManager.TransactionalOperation<GeomObjectGroupSelectionImpl>() {
						@Override
						public Object execute(GeomObjectGroupSelectionImpl owner) {
				        	ModelImpl model = (ModelImpl) owner.getModel();
				        	History hist = model.hist();
				        	MethodCall mcRec = null;
				        	
				        	if (hist.shouldLog()) {
				        		mcRec = new MethodCall(GeomObjectGroupSelectionImpl.this, "addGroup", groupIndices); //$NON-NLS-1$
				        	}
				        	
				        	GeomObjectGroupSelection result = owner.appendGroups(groupIndices);
				        	
							if (hist.shouldLog()) {
								mcRec.setReturn(result);
								((HistoryImpl)hist).log(mcRec);
							}
							
				            return result;
						}
			});			
		} else {
			result = appendGroups(groupIndex);
		}
        return result;
	}

	/**
	 * Replaces the selection with exactly the listed groups by way of setGroupIndices.
	 */
	@Override
	public GeomObjectGroupSelection setGroup(final int[] groupIndex) {
        ClientManager cm = ClientServerUtil.getClientManager();
        GeomObjectGroupSelection result;
        if ((cm != null) && (!cm.isWritable(this))) {
        	final int[] groupIndices = groupIndex;
			result = (GeomObjectGroupSelection) cm.modify(this,
					new ClientManager.TransactionalOperation<GeomObjectGroupSelectionImpl>() {
						@Override
						public Object execute(GeomObjectGroupSelectionImpl owner) {
				        	ModelImpl model = (ModelImpl) owner.getModel();
				        	History hist = model.hist();
				        	MethodCall mcRec = null;
				        	
				        	if (hist.shouldLog()) {
				        		mcRec = new MethodCall(GeomObjectGroupSelectionImpl.this, "setGroup", groupIndices); //$NON-NLS-1$
				        	}
				        	
				        	GeomObjectGroupSelection result = owner.setGroupIndices(groupIndices);
				        	
							if (hist.shouldLog()) {
								mcRec.setReturn(result);
								((HistoryImpl)hist).log(mcRec);
							}
							
				            return result;
						}
			});			
		} else {
			result = setGroupIndices(groupIndex);
		}
        return result;
	}

	/**
	 * removeGroupIndices drops the listed indices, then rebuilds the selection from those that
	 * remain.
	 */
	@Override
	public GeomObjectGroupSelection removeGroup(final int[] groupIndex) {
        ClientManager cm = ClientServerUtil.getClientManager();
        GeomObjectGroupSelection result;
        if ((cm != null) && (!cm.isWritable(this))) {
        	final int[] groupIndices = groupIndex;
			result = (GeomObjectGroupSelection) cm.modify(this,
					new ClientManager.TransactionalOperation<GeomObjectGroupSelectionImpl>() {
						@Override
						public Object execute(GeomObjectGroupSelectionImpl owner) {
				        	ModelImpl model = (ModelImpl) owner.getModel();
				        	History hist = model.hist();
				        	MethodCall mcRec = null;
				        	
				        	if (hist.shouldLog()) {
				        		mcRec = new MethodCall(GeomObjectGroupSelectionImpl.this, "removeGroup", groupIndices); //$NON-NLS-1$
				        	}
				        	
				        	GeomObjectGroupSelection result = owner.removeGroupIndices(groupIndices);
				        	
							if (hist.shouldLog()) {
								mcRec.setReturn(result);
								((HistoryImpl)hist).log(mcRec);
							}
							
				            return result;
						}
			});			
		} else {
			result = removeGroupIndices(groupIndex);
		}
        return result;
	}

	/**
	 * Returns a copy of the selected 1-based group indices, so changing the result does not change
	 * the selection.
	 */
	@Override
	public int[] group() {
		return isDimSelection();
	}

	@Override
	public String groupObject(int groupIndex) {
		return groupObjectName(groupIndex);
	}

	@Override
	public int[] groupEntities(int groupIndex) {
		return groupEntityIndices(groupIndex);
	}

	@Override
	public double[] entSize(int groupIndex) {
		return entitySizeAt(groupIndex);
	}

	/**
	 * Index is 1-based. With three rows, index 3 returns a copy of row 2, while 0 or 4 throws
	 * "Detail_index_out_of_range". Null data throws "Unsupported_operation". The row is cloned, so
	 * callers cannot alter the stored values.
	 */
	double[] entitySizeAt(int groupIndex) {
		double[][] data = getAdditionalData();
		if (data == null)
			throw new FlException("Unsupported_operation");
		if (groupIndex < 1 || groupIndex > data.length)
			throw new FlException("Detail_index_out_of_range");
		return data[groupIndex-1].clone();
	}

	/**
	 * Counts all groups defined, not the selected ones.
	 */
	@Override
	public int size() {
		return groupCount();
	}

	/**
	 * Unlike the other wrappers, nothing is returned, so the history record gets no return value.
	 */
	@Override
	public void initialize(final String parseTag, final String[] objectNames, final int[][] entityLists,
			final double[][] detailVolumes) {
        ClientManager cm = ClientServerUtil.getClientManager();
        if ((cm != null) && (!cm.isWritable(this))) {
        	final String objectName = parseTag;
        	final String[] objectNames2 = objectNames;
        	final int[][] entityIndices = entityLists;
        	final double[][] groupData = detailVolumes;
			cm.modify(this,
					new ClientManager.TransactionalOperation<GeomObjectGroupSelectionImpl>() {
						@Override
						public Object execute(GeomObjectGroupSelectionImpl owner) {
				        	ModelImpl model = (ModelImpl) owner.getModel();
				        	History hist = model.hist();
				        	MethodCall mcRec = null;
				        	
				        	if (hist.shouldLog()) {
				        		mcRec = new MethodCall(GeomObjectGroupSelectionImpl.this, "initialize", objectName, objectNames2, entityIndices, groupData); //$NON-NLS-1$
				        	}
				        	
				        	owner.initializeGroups(objectName, objectNames2, entityIndices, groupData);
				        	
							if (hist.shouldLog()) {
								((HistoryImpl)hist).log(mcRec);
							}
							
				            return null;
						}
			});			
		} else {
			initializeGroups(parseTag, objectNames, entityLists, detailVolumes);
		}
	}

	/**
	 * Collects the 1-based indices of groups on the object's tag that share at least one entity
	 * with the input, then concatenates those groups' full entity lists. For example, with group 1
	 * = (g1,{1,2}), group 2 = (g1,{3,4}) and input g1,{2}, the result is {1,2}. Order follows
	 * HashSet iteration, and entities shared by two chosen groups appear twice.
	 */
	int[] resolveEntitySet(String object, int[] entities) {
		String objTag = getObjectTag(object);
		
		Set<Integer> groupIndices = new HashSet<Integer>();
		List<SelectionGroup> groupList = getGroups();
		for (int k = 0; k < groupList.size(); k++) {
			SelectionGroup group = groupList.get(k);
			if (group.getGeomObject().equals(objTag)) {
				int[] inter = IntArrays.intersection(group.getEntities(),entities);
				if (inter.length > 0)
					groupIndices.add(k+1);
			}
		}
	
		IntList domBuilder = new IntList(entities.length);
		for (Integer gi : groupIndices) {
			domBuilder.addAll(groupList.get(gi-1).getEntities());
		}
		
		return domBuilder.toArray();

	}

	/**
	 * Each resolved object adds all its entities in the current dimension, range 1 to the entity
	 * count; a feature adds entities of each object it produces under that object's tag.
	 */
	GeomObjectGroupSelection filterResolvableNames(String[] objectNames) {
		// Fails early through checkEditable before any name is resolved.
		checkEditable();
		List<ModelEntity> resolvedObjects = getGeom().resolveObjectNames(objectNames,false,getHelpText());
		
		// Used as the index into getNEntities, so each object contributes its entity count for the
		// dimension currently set on this selection.
		int dim = getDim();
		for (ModelEntity me : resolvedObjects) {
			if (me instanceof GeomObject) {
				GeomObject gao = (GeomObject)me;
				addEntities(gao.tag(),IntArrays.range(1,1,gao.getNEntities()[dim]));
			} else if (me instanceof GeomFeature) {
				GeomFeatureImpl feat = (GeomFeatureImpl)me;
				for (GeomObject object : feat.getGeomObjectList())
					addEntities(object.tag(),IntArrays.range(1,1,object.getNEntities()[dim]));
			}
		}
		return this;
	}

	/**
	 * Reinitializing through selectEntity first makes this a replace rather than an add. Only
	 * groups reached by the names are selected afterwards.
	 */
	GeomObjectGroupSelection setObjects(String[] objectNames) {
		checkEditable();
		selectEntity(getGeom().tag(),getDim());
		filterResolvableNames(objectNames);
		return this;
	}

	GeomObjectGroupSelection removeObjects(String[] objectNames) {
		throw new FlException("Unsupported_operation");
	}

	/**
	 * The entity indices only choose groups: every group on this object tag with a non-empty
	 * overlap is passed to appendGroups. For example, input {3} with group 2 = (tag,{3,4}) appends
	 * group 2. When nothing overlaps, the selection and key are left as they were.
	 */
	GeomObjectGroupSelection addEntities(String objectName, int[] entities) {
		checkEditable();
		String objTag = getObjectTag(objectName);
		Set<Integer> groupIndices = new HashSet<Integer>();
		List<SelectionGroup> groupList = getGroups();
		for (int k = 0; k < groupList.size(); k++) {
			SelectionGroup group = groupList.get(k);
			if (group.getGeomObject().equals(objTag)) {
				int[] inter = IntArrays.intersection(group.getEntities(),entities);
				if (inter.length > 0)
					groupIndices.add(k+1);
			}
		}
	
		if (groupIndices.size() > 0) {
			int[] indices = new int[groupIndices.size()];
			int cnt = 0;
			for (Integer gi : groupIndices)
				indices[cnt++] = gi;
			appendGroups(indices);
		}

		return this;
	}

	/**
	 * findGeomSet must run first so this object's earlier groups are dropped before the new
	 * overlap set is added. Groups of other objects stay selected.
	 */
	GeomObjectGroupSelection setEntities(String objectName, int[] entities) {
		checkEditable();
		findGeomSet(objectName);
		addEntities(objectName,entities);
		return this;
	}

	GeomObjectGroupSelection removeEntities(String objectName, int[] entities) {
		throw new FlException("Unsupported_operation");
	}

	/**
	 * Joins {group} and entities into one array, so the group number is treated as one more entity
	 * index for overlap matching.
	 */
	GeomObjectGroupSelection addGroupEntities(String objectName, int group, int... entities) {
		return addEntities(objectName,IntArrays.concat(new int[][] {{group},entities}));
	}

	GeomObjectGroupSelection setGroupEntities(String objectName, int group, int... entities) {
		return setEntities(objectName,IntArrays.concat(new int[][] {{group},entities}));
	}

	/**
	 * Wraps the single index into a one-element array for setEntities.
	 */
	GeomObjectGroupSelection setEntity2(String objectName, int entityIndex) {
		return setEntities(objectName,new int[] {entityIndex});
	}

	/**
	 * The joined array goes to removeEntities, which throws "Unsupported_operation".
	 */
	GeomObjectGroupSelection removeGroupEntities(String objectName, int group, int... entities) {
		return removeEntities(objectName,IntArrays.concat(new int[][] {{group},entities}));
	}

	/**
	 * When there are no groups, the range has zero length and the selection becomes empty.
	 */
	GeomObjectGroupSelection findFeatureSet(String featureTag) {
		checkEditable();
		checkGeometryAllowed(featureTag);
		return setGroupIndices(IntArrays.range(1, 1, size()));
	}

	/**
	 * Writes groupSelection directly rather than through appendGroups, so no tryAddDomains or key
	 * comparison happens here.
	 */
	GeomObjectGroupSelection findGeomSet(String objectName) {
		checkEditable();		
		String objTag = getObjectTag(objectName);
		super.stripNumberSuffix(objTag);
		
		// Built as a TreeSet, so the indices left after removal are written back in ascending
		// order.
		Set<Integer> groupIndices = groupIndexSet();
		
		List<SelectionGroup> groupList = getGroups();
		for (int k = 0; k < groupList.size(); k++) {
			SelectionGroup group = groupList.get(k);
			if (group.getGeomObject().equals(objTag))
				groupIndices.remove(k+1);
		}
	
		int[] indices = new int[groupIndices.size()];
		int cnt = 0;
		for (Integer gi : groupIndices)
			indices[cnt++] = gi;
		setGroupSelection(indices);
			
		return this;
	}

	/**
	 * Sorting and removing duplicates here gives every write-back from this set ascending, unique
	 * indices.
	 */
	private Set<Integer> groupIndexSet() {
		Set<Integer> groupIndices = new TreeSet<Integer>();
		for (int k:getGroupSelection())
			groupIndices.add(k);
		return groupIndices;
	}

	/**
	 * These forwarders must call the parent with super. The overrides at the end of the class
	 * route the parent hooks back to these methods, so a plain call would recurse without end.
	 */
	GeomObjectGroupSelection applyNativeGeom(String nativeGeomTag) {
		super.applyVersion(nativeGeomTag);
		return this;
	}

	GeomObjectGroupSelection selectEntity(String nativeGeomTag, int dim) {
		super.initObjectDim(nativeGeomTag, dim);
		return this;
	}

	GeomObjectGroupSelection findGeomSequence() {
		super.currentTag();
		return this;
	}

	GeomObjectGroupSelection selectGroup(int group) {
		super.initFromGeomDim(group);
		return this;
	}

	/**
	 * Names are passed through FlLocale.getString, so a name like parseTag#2 built in
	 * initializeGroups is shown in whatever form the locale lookup returns.
	 */
	String[] groupLabels() {
		List<SelectionGroup> grpList = getGroups();
		String[] retList = new String[grpList.size()];
		
		int cnt = 0;
		for (SelectionGroup grp : grpList)
			retList[cnt++] = FlLocale.getString(grp.getName());
		
		return retList;
	}

	/**
	 * The key is read before the change and given to touchOnKeyChange afterwards, so the old key
	 * is still available for the comparison. Reading it after addGroupIndices would lose it.
	 */
	@SuppressWarnings("unlikely-arg-type")
	GeomObjectGroupSelection appendGroups(int[] groupIndices) {
		checkEditable();
		checkIndices(groupIndices);
		String currentKey = getSelectionKey();
		addGroupIndices(groupIndices);
		touchOnKeyChange(currentKey);
		return this;
	}

	@SuppressWarnings("unlikely-arg-type")
	private final boolean addGroupIndices(int[] groupIndices) {
		if (groupIndices.length == 0)
			return false;
		
		List<SelectionGroup> groupList = getGroups();
		Set<Integer> allGroupIndices = groupIndexSet();
		for (int k:groupIndices) {
			SelectionGroup group = groupList.get(k-1);
			tryAddDomains(group.getGeomObject(),group.getEntities());			
			allGroupIndices.add(k);
		}
		
		int[] indices = new int[allGroupIndices.size()];
		int cnt = 0;
		for (int k:allGroupIndices)
			indices[cnt++] = k;
		
		setGroupSelection(indices);
		
		return true;
	}

	/**
	 * When isCreateReset is true, the call does nothing. checkIndices runs before the selection is
	 * cleared, so a bad index leaves the old selection intact. An empty input clears the selection
	 * and reinitializes.
	 */
	GeomObjectGroupSelection setGroupIndices(int[] groupIndices) {
		if (isCreateReset())
			return this;
		checkEditable();
		checkIndices(groupIndices);
		String currentKey = getSelectionKey();
		setGroupSelection(new int[0]);
		selectEntity(getGeom().tag(),getDim());
		addGroupIndices(groupIndices);
		touchOnKeyChange(currentKey);
		return this;
	}

	GeomObjectGroupSelection removeGroupIndices(int[] indices) {
		checkEditable();
		checkIndices(indices);
		// Each listed value is removed from a copy of the current indices. Removing a value that
		// is not selected changes nothing.
		IntList groupIndexBuilder = new IntList(getGroupSelection());
		for (int k:indices)
			groupIndexBuilder.removeValue(k);
		// Rebuilding through setGroupIndices also redoes tryAddDomains for the remaining groups.
		// For example, {1,2,4} minus {2} becomes {1,4}. If isCreateReset is set, that call returns
		// at once and the selection stays as it was.
		setGroupIndices(groupIndexBuilder.toArray());
		return this;
	}

	/**
	 * Valid indices are 1..getGroups().size(). The first one outside that range throws, with the
	 * bad value attached as parameter "Index".
	 */
	private void checkIndices(int[] indices) {
		List<SelectionGroup> groupList = getGroups();
		for (int k:indices) {
			if (k < 1 || k > groupList.size()) {
				FlException ex = new FlException("Detail_index_out_of_range");
				ex.addParameterPair("Index",Integer.toString(k));
				throw ex;
			}
		}
	}

	int[] isDimSelection() {
		return getGroupSelection().clone();
	}

	/**
	 * Uses the same 1-based range check as groupEntityIndices but throws "Unknown_detail" instead
	 * of the range error that checkIndices uses.
	 */
	String groupObjectName(int index) {
		List<SelectionGroup> groupList = getGroups();
		if (index < 1 || index > groupList.size())
			throw new FlException("Unknown_detail");
		return groupList.get(index-1).getGeomObject();
	}

	int[] groupEntityIndices(int index) {
		List<SelectionGroup> groupList = getGroups();
		if (index < 1 || index > groupList.size())
			throw new FlException("Unknown_detail");
		// Clones the array so a caller cannot change a group's stored entities.
		return groupList.get(index-1).getEntities().clone();
	}

	int groupCount() {
		return getGroups().size();
	}

	void initializeGroups(String parseTag, String[] objectNames, int[][] entityLists, double[][] detailVolumes) {
		// The i-th object name pairs with the i-th entity list. Unequal lengths throw before any
		// group is touched.
		if (objectNames.length != entityLists.length)
			throw new InvalidParameterException("Objects and entities must match.");
		// The warning read here is written back at the end, so whatever the selection calls below
		// leave in it is replaced by the entry value.
		String warn = getWarning();
		List<SelectionGroup> groups = getGroups();
		groups.clear();
		int dim = getDim();
		for (int k = 0; k < objectNames.length; k++) {
			SelectionGroup grp = ModelFactory.eINSTANCE.createSelectionGroup();
			groups.add(grp);
			grp.setEntities(entityLists[k]);
			// Groups are named parseTag#1, parseTag#2 and so on, in input order.
			grp.setName(parseTag + '#' + (k+1));
			((SelectionGroupImpl)grp).setGeom(getGeom().resolveObjectName(objectNames[k],false,getHelpText()));
		}
		// Stored as given and assumed to have one row per group. A null here makes entSize throw.
		setAdditionalData(detailVolumes);
		
		// With a selection already present, each object's entities are read before selectEntity
		// resets the selection and reapplied after it. Reading them after the reset would lose
		// them. With no prior selection, every new group is selected.
		if (getGroupSelection().length != 0) {
			String[] objects = postLoadMigrateRecursive();
			int[][] selLists = new int[objects.length][];
			for (int k = 0; k < objects.length; k++)
				selLists[k] = namedEntities(objects[k],dim);
			selectEntity(getGeom().tag(),dim);
			for (int k = 0; k < objects.length; k++)
				setEntities(objects[k],selLists[k]);
		} else {
			setGroupIndices(IntArrays.range(1, 1, groups.size()));
		}
		setWarning(warn);
		// Flipped after every change so a listener can see it changed.
		setFound(!isFound());
	}

	/**
	 * Each group is rebuilt as a new SelectionGroup with the other group's entities, name and
	 * geometry. Its group selection is applied through the public setGroup, which can route
	 * through the client manager and history.
	 */
	void copyFrom(GeomObjectGroupSelection otherSel) {
		List<SelectionGroup> otherGroups = ((GeomObjectGroupSelectionImpl)otherSel).getGroups();
		getGroups().clear();
		for (SelectionGroup otherGroup:otherGroups) {
			SelectionGroup grp = ModelFactory.eINSTANCE.createSelectionGroup();
			getGroups().add(grp);
			grp.setEntities(otherGroup.getEntities());
			grp.setName(otherGroup.getName());
			((SelectionGroupImpl)grp).setGeom(((SelectionGroupImpl)otherGroup).getGeom());
		}
		setAdditionalData(((GeomObjectGroupSelectionImpl)otherSel).getAdditionalData());
		setGroup(otherSel.group());
		setFound(!isFound());
	}
	
	@Override
	public ISelectionFilter getSelectionFilter() {
		if (defeaturingFilter == null) {
			// Defaults to 0 unless the container is a GeomFeatureImpl, whose operation then
			// supplies the defeaturing dimension.
			int dim = 0;
			PrimitiveModelEntity parent = getContainer();
			if (parent != null) {
				if (parent instanceof GeomFeatureImpl) {
					IGeomOperation op = (IGeomOperation)((GeomFeatureImpl)parent).getOperation();
					dim = op.getDefeatureSelectionDimension();
				}
			}
			defeaturingFilter = new GeomDefeaturingSelectionFilter(getGeom(),new int[] {dim});
		}
		return defeaturingFilter;
	}

	
	@Override
	public ModelEntity doDefaults() {
		disposeThis(false);
		// getEStructuralFeatures lists only the features declared directly on the
		// GeomObjectSelection EClass. Features declared on the group subclass, such as
		// groupSelection and warning, are reset explicitly after the loop.
		for (EStructuralFeature feature:ModelFactory.eINSTANCE.createGeomObjectSelection().eClass().getEStructuralFeatures()) {
			eUnset(feature);
		}
		setSelTypeGen(SEL_TYPES.NONE);
		// Storing null makes the next getGroupSelection create and store an empty array.
		setGroupSelection(null);
		setWarning(null);
		return this;
	}

	@Override
	public void handleEvent(PropertyEvent event) {
		// Only PROPERTY events named "input" are acted on; any other event type or property name
		// changes nothing.
		switch(event.getEventType()) {
		case PROPERTY:
			if (event.getPropName().equals("input")) {
				// new input, so throw out all groups and redo
				getGroups().clear();
				// After the groups are cleared, the selection is reinitialized for the geometry
				// tag and current dimension, and the found flag is flipped.
				selectEntity(getGeom().tag(),getDim());
				setFound(!isFound());
			}
			break;
		}
	}

	@Override
	public boolean removeDeadReferences() {
		boolean bl1 = super.removeDeadReferences();
		
		List<SelectionGroup> groups = getGroups();
		// Holds 0-based list positions of groups whose geometry is no longer active. Groups with
		// no geometry are kept.
		IntList deadGroups = new IntList();
		for (int k = 0; k < groups.size(); k++) {
			SelectionGroup group = groups.get(k);
			GeomObject go = ((SelectionGroupImpl)group).getGeom();
			if (go != null && !go.isActiveFlag())
				deadGroups.add(k);
		}
		
		if (deadGroups.size() > 0) {
			// Remove groups backwards so that the remaining dead indices stay valid
			for (int k = deadGroups.size()-1; k >= 0; k--)
				groups.remove(deadGroups.get(k));
			
			int[] groupSelection = getGroupSelection();
			// A sorted selection lets one forward pass over the sorted dead positions count how
			// many dead groups lie below each index.
			Arrays.sort(groupSelection);
			int cnt = 0;
			IntList groupBuilder = new IntList();
			// Sentinel that stops the while loop at the end. Using MAX_VALUE-1 keeps the +1 below
			// from overflowing.
			deadGroups.add(Integer.MAX_VALUE-1);
			for (int k = 0; k < groupSelection.length; k++) {
				// Group index g matches dead position d when g == d+1, and is then zeroed. Each
				// dead position passed adds one to the shift cnt. For example, dead positions
				// {1,3} with selection {1,2,3,5} give {1,2,3}: 2 is dropped, 3 becomes 2 and 5
				// becomes 3.
				while (groupSelection[k] >= deadGroups.get(cnt)+1) {
					if (groupSelection[k] == deadGroups.get(cnt)+1)
						groupSelection[k] = 0;
					cnt++;
				}
				if (groupSelection[k] > 0)
					groupBuilder.add(groupSelection[k]-cnt);
			}
			
			// The selection is only rewritten when the result differs from the old array,
			// whether indices were dropped or only shifted.
			int[] newSelection = groupBuilder.toArray();
			if (!Arrays.equals(newSelection, groupSelection))
				setGroupSelection(newSelection);
		}
		
		// Reports only the parent's result, whether or not groups were removed here.
		return bl1;
	}

	@Override
	protected void onObjectMapped(GeomObject oldObj, int[] mapped) {
		String tag = oldObj.tag();
		// For each group on the old object, every entity e becomes every position k where
		// mapped[k] equals e. For example, mapped {3,1,2} with entities {1,3} gives {1,0}. With
		// distinct entities, each position can match at most once, so at most mapped.length
		// results fit in buf.
		for (SelectionGroup group:getGroups()) {
			if (group.getGeomObject().equals(tag)) {
				int[] entities = group.getEntities();
				int[] buf = new int[mapped.length];
				int cnt = 0;
				for (int j = 0; j < entities.length; j++) {
					int entLoc = entities[j];
					for (int k = 0; k < mapped.length; k++) {
						if (mapped[k] == entLoc)
							buf[cnt++] = k;
					}
				}
				group.setEntities(IntArrays.subArray(buf,0,cnt));
			}
		}
	}

	@Override
	protected void onSetsChanged(List<GeomEntitySet> geomSets) {
		// Collects the geometry tags of the given sets; sets with no geometry are ignored.
		HashSet<String> deleted = new HashSet<String>();
		for (GeomEntitySet ges:geomSets)
			if (ges.getGeom() != null)
				deleted.add(ges.getGeom().tag());

		int cnt = 0;
		List<SelectionGroup> groups = getGroups();
		List<SelectionGroup> newGroups = new ArrayList<SelectionGroup>();
		// Maps each old 1-based group index to its new 1-based index, or to 0 when the group is
		// dropped. Slot 0 is unused. A group is kept only if its tag is non-empty, not among the
		// deleted tags, and it has entities.
		int[] groupMap = new int[1+groups.size()];
		int j = 1;
		for (SelectionGroup sels:groups) {
			if (!sels.getGeomObject().equals("") && !deleted.contains(sels.getGeomObject()) && sels.getEntities().length != 0) {
				newGroups.add(sels);
				cnt++;
				groupMap[j] = cnt;
			} else {
				groupMap[j] = 0;
			}
			j++;
		}
		groups.retainAll(newGroups);
		
		int[] groupIndices = getGroupSelection();
		int mappedCnt = 0;
		// Compacts the selection in place. For example, with three groups where group 2 is
		// dropped, the map is [_,1,0,2], so selection {2,3} becomes {2}.
		for (int k = 0; k < groupIndices.length; k++) {
			int mapped = groupMap[groupIndices[k]];
			if (mapped > 0) {
				groupIndices[mappedCnt] = mapped;
				mappedCnt++;
			}
		}
		
		setGroupSelection(IntArrays.subArray(groupIndices,0,mappedCnt));

		double[][] data = getAdditionalData();
		if (data != null) {
			// Rows follow the new group numbering, so row k-1 moves to row map[k]-1 and rows of
			// dropped groups are discarded.
			double[][] newData = new double[cnt][];
			for (int k = 1; k < groupMap.length; k++) {
				int mapped = groupMap[k];
				if (mapped > 0)
					newData[mapped-1] = data[k-1];	
			}
			setAdditionalData(newData);		
		}
	}

	@Override
	public void createReset(AbstractSelection otherSel, boolean resetDim) {
		createResetCommon(otherSel,resetDim);

		// When the dimension is not being reset, a "find" call on the other selection's container
		// is logged, then this selection's groups and per-object entities are copied across.
		if (!resetDim) {
			
			HistoryImpl hl = (HistoryImpl)otherSel.getModel().hist();
			ModelEntity me = (ModelEntity)otherSel.getContainer();
			hl.log(new MethodCall(me, "find"));
			((GeomObjectGroupSelection)otherSel).setGroup(group());
			for (String object:object()) {
				int[] entities = entities(object,dimension()[0]);
				// History is switched off around each tryAddDomains and switched back on in
				// finally, so an exception cannot leave it disabled.
				otherSel.getModel().hist().disable();
				try {
					((GeomObjectGroupSelectionImpl)otherSel).tryAddDomains(object,entities);
				} finally {
					otherSel.getModel().hist().enable();
				}
			}
		}
	}

	@Override
	public GeomObjectGroupSelection object(String objectTag) {
		return init();
	}

	@Override
	public GeomObjectGroupSelection object(String objectTag, int dim) {
		return init(dim);
	}

	/**
	 * These overrides send the parent's hooks to the group-based versions above, so code written
	 * against GeomObjectSelection gets group behaviour. The removal hooks end in
	 * "Unsupported_operation".
	 */
	@Override
	GeomObjectSelection stripNumberSuffix(String nativeGeomTag) {
		return findGeomSet(nativeGeomTag);
	}

	@Override
	GeomObjectSelection initFromGeomDim(int dim) {
		return selectGroup(dim);
	}

	@Override
	GeomObjectSelection currentTag() {
		return findGeomSequence();
	}

	@Override
	GeomObjectSelection initObjectDim(String nativeGeomTag, int dim) {
		return selectEntity(nativeGeomTag, dim);
	}

	@Override
	GeomObjectSelection applyVersion(String nativeGeomTag) {
		return applyNativeGeom(nativeGeomTag);
	}

	@Override
	GeomObjectSelection findAttribute(String featureType) {
		return findFeatureSet(featureType);
	}
	
	@Override
	GeomObjectSelection removeEntities(String objectName, int group,
			int... entities) {
		return removeGroupEntities(objectName, group, entities);
	}

	@Override
	GeomObjectSelection removeEntityDomains(String objectName, int[] entities) {
		return removeEntities(objectName, entities);
	}

	@Override
	GeomObjectSelection removeObjectNames(String[] objectNames) {
		return removeObjects(objectNames);
	}

	/**
	 * As with the removal hooks, the group number is prefixed to the entities and the result is
	 * matched against groups by overlap.
	 */
	@Override
	GeomObjectSelection addEntities(String objectName, int group,
			int... entities) {
		return addGroupEntities(objectName, group, entities);
	}

	@Override
	GeomObjectSelection addEntityDomains(String objectName, int[] entities) {
		return addEntities(objectName, entities);
	}

	@Override
	GeomObjectSelection addObjectNames(String[] objectNames) {
		return filterResolvableNames(objectNames);
	}

	@Override
	GeomObjectSelection setEntity(String objectName, int entityIndex) {
		return setEntity2(objectName, entityIndex);
	}

	@Override
	GeomObjectSelection setEntities(String objectName, int group,
			int... entities) {
		return setGroupEntities(objectName, group, entities);
	}

	@Override
	GeomObjectSelection setEntityDomains(String objectName, int[] entities) {
		return setEntities(objectName, entities);
	}

	@Override
	GeomObjectSelection setObjectNames(String[] objectNames) {
		return setObjects(objectNames);
	}
		
}
