/*
 * Keeps a component's list of physics interfaces. Every create call goes through the base list's
 * method().create with the tag, type, a geometry tag, the parent model and a two-dimensional array
 * of selection names. Each call is wrapped in a history log and the new physics gets this list's
 * parent model. When a geometry tag is omitted, the parent model's current geometry is used, and a
 * one-dimensional selection array is wrapped as a single row. Insertion is allowed only when the
 * parent model is of the STANDARD type. The cached state counts as stale after a change to a
 * geometry sequence, a selection, a multiphysics coupling or a physics.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.ComponentPhysicsList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MODEL_NODE_TYPES;
import com.zentaria.model.dbimodel.MaterialModel;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PhysicsList;
import com.zentaria.model.dbimodel.physics.MultiphysicsCoupling;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbmodel.physics.PhysicsDb;
import com.zentaria.model.history.ComponentSyntaxUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.util.exceptions.FlException;

import java.util.Arrays;
import java.util.List;

public class ComponentPhysicsListDb 
		extends ModelComponentEntityList<PhysicsDb>
		implements 
			ComponentPhysicsList<PhysicsDb> {

	protected ComponentPhysicsListDb(Node node) {
		super(node);
	}

	@Override
	public PhysicsListDb getBaseList() {
		return (PhysicsListDb) super.getBaseList();
	}

	@Override
	protected boolean isCacheInvalidated(ModelEntityDb.StoredComponentChanged first,
			ModelEntityDb.StoredComponentChanged second) {
		// Only the second change record decides the result, and the first argument is never read.
		if (second.getEntity() instanceof GeomSequence
	            || second.getEntity() instanceof AbstractSelection 
	            || second.getEntity() instanceof MultiphysicsCoupling
	            || second.getEntity() instanceof Physics)
			return true;
		return false;
	}

	@Override
	public void move(String name, int index) {
		ComponentListsUtil.move(this, name, index);
	}

	@Override
	public MaterialModel propertyGroup(String tag) {
		// The property-group lookup is delegated entirely to the base physics list.
		return getBaseList().propertyGroup(tag);
	}

	@Override
	public IVariableData getVarData() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String[] files() {
		throw new UnsupportedOperationException();
	}

	@Override
	public PhysicsDb create(String tag, String type) {
		try (final ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, tag, type)) {
			// Passes null for both the geometry tag and the selection names, so the physics is
			// created with no geometry or selection bound.
			PhysicsDb p = getBaseList().method().create(tag, type, null, getParentModel(), null);
			assignParentModel(p);
			return mh.completeLog(p);
		}
	}

	@Override
	public PhysicsDb create(String tag, String type, String geometryTag) {
		// A third argument that is not a geometry tag is treated as one selection name. For
		// example, create("p1", t, "s1") becomes create("p1", t, {"s1"}), which then uses the
		// current geometry and {{"s1"}}. In that case the history log records that selections
		// call, not this one.
		if (! getParentModel().geom().hasTag(geometryTag)) {
			return create(tag, type, new String[]{geometryTag}); 
		}
		// The lookup still runs before the log opens, so a failure leaves no open history entry.
		this.getParentModel().geom(geometryTag); //will throw if not exists
		try (final ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, tag, type, geometryTag)) {
			PhysicsDb p = getBaseList().method().create(tag, type, geometryTag, getParentModel(), null);
			assignParentModel(p);
			return mh.completeLog(p);
		}
	}

	@Override
	public PhysicsDb create(String tag, String type, String[] selections) {
		try (final ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, tag, type, selections)) {
			final String geometryTag = getParentModel().getGeom().getTag();
			// Wraps the selections as one row, so {"a","b"} becomes {{"a","b"}}.
			PhysicsDb p = getBaseList().method().create(tag, type, geometryTag, getParentModel(), new String[][]{selections});
			assignParentModel(p);
			return mh.completeLog(p);
		}
	}

	@Override
	public PhysicsDb create(String tag, String type, String geometryTag,
			String[] selections) {
		this.getParentModel().geom(geometryTag); //will throw if not exists
		try (final ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, tag, type, geometryTag, selections)) {
			PhysicsDb p = getBaseList().method().create(tag, type, geometryTag, getParentModel(), new String[][]{selections});
			assignParentModel(p);
			return mh.completeLog(p);
		}
	}

	@Override
	public PhysicsDb create(String tag, String type, String[][] names) {
		try (final ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, tag, type, names)) {
			final String geometryTag = this.getParentModel().getGeom().getTag();
			// The two-dimensional names are passed through as they are, with no wrapping.
			PhysicsDb p = getBaseList().method().create(tag, type, geometryTag, getParentModel(), names);
			assignParentModel(p);
			return mh.completeLog(p);
		}
	}

	@Override
	public PhysicsDb create(String tag, String type, String geometryTag,
			String[][] names) {
		this.getParentModel().geom(geometryTag); //will throw if not exists
		try (final ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, tag, type, geometryTag, names)) {
			PhysicsDb p = getBaseList().method().create(tag, type, geometryTag, getParentModel(), names);
			assignParentModel(p);
			return mh.completeLog(p);
		}
	}
	
	/**Insert into the list; only supported for standard components.
	 * @param relto relative to
	 * @param loc location
	 * @param params insert parameters
	 * @return result of the insert
	 */
	@Override
	public String[][] insert(String relto, String[] loc, String... params) {
	    //insert only allowed in standard components
	    if (getParentModel().getModelType() == MODEL_NODE_TYPES.STANDARD) {
	        // For the STANDARD model type, insertion falls through to the inherited insert. Any
	        // other type throws FlException with the "Cannot_find_any_component_for_inserting"
	        // key.
	        return super.insert(relto, loc, params);
	    } else {
	        throw new FlException("Cannot_find_any_component_for_inserting");
	    }
	}
	
	/**insert feature into the list
	 * @param relativeTag relative feature user tag
	 * @param location insert location
	 * @return new physics feature
	 */    
	protected PhysicsDb insertPhysics(String relativeTag, String location) {
		 // The relative-tag lookup and the placement within this list are left to ModelEntityUtil.
		 return ModelEntityUtil.insertWithinList(relativeTag, location, this);
	}
	  
	protected ModelEntity insertEntity(String relativeTag, String location) {
	    // The generic entity-insert hook returns the physics created by insertPhysics, so both
	    // paths insert the same way.
	    return insertPhysics(relativeTag, location);
	}
	  
	@Override
	public void createReset(PhysicsList bl, ModelInternalUtil.ResetPass pass) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public PhysicsDb internalCreate(String type, String tag) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void initLocalProperties() {
	}
	
	@Override
	public void storeLocalProperties() {
	}
	
	public void internalAdd(int pos, PhysicsDb p, String[][] names) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<ComponentSyntaxUtil.ComponentListType> getListType() {
		// A one-element list, so this list reports only the Physics list type.
		return Arrays.asList(ComponentSyntaxUtil.ComponentListType.Physics);
	}
	
}
