/*
 * Keeps a component's list of pairs, storing the pairs themselves in a base pair list. Each create
 * call opens a history log, has the base list build the pair, sets the pair's parent model to this
 * list's parent model, and then closes the log. Create calls without a geometry tag use the tag of
 * the parent model's current geometry. Calls with a geometry tag look that geometry up first. The
 * cached state counts as stale after a change to a geometry sequence, a selection or a pair.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.ComponentPairList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Pair;
import com.zentaria.model.dbimodel.PairList;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.history.ComponentSyntaxUtil;
import com.zentaria.model.method.ComponentPairListMethod;

import java.util.Arrays;
import java.util.List;

public class ComponentPairListDb extends ModelComponentEntityList<PairDb>
		implements ComponentPairList<PairDb> {

	protected ComponentPairListDb(final Node n) {
		super(n);
	}

	@Override
	public PairListDb getBaseList() {
		return (PairListDb) super.getBaseList();
	}

	@Override
	public ComponentPairListMethod<PairDb> method() {
		// Casts the result of resolveMethod() to the pair-list method type, so callers get the
		// pair-specific create and move operations.
		return (ComponentPairListMethod<PairDb>) resolveMethod();
	}

	@Override
	protected boolean isCacheInvalidated(final ModelEntityDb.StoredComponentChanged geomsequence,
			final ModelEntityDb.StoredComponentChanged featureChange) {
		// Only the second change record is checked and the first is ignored. For example, a change
		// whose entity is a GeomSequence returns true whatever the first argument holds.
		if (featureChange.getEntity() instanceof GeomSequence
	            || featureChange.getEntity() instanceof AbstractSelection 
	            || featureChange.getEntity() instanceof Pair)
			return true;
		return false;
	}

	@Override
	public void move(String tag, int key) {
		ComponentListsUtil.move(this, tag, key);
	}
	
	@Override
	public PairDb create(String tag, String type) {
		// Try-with-resources closes the history handle even if the base create throws. completeLog
		// hands back the pair, so that same pair is the return value.
		try (final ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, tag, type)) {
			// Uses the parent model's current geometry, so the pair is tied to whichever geometry
			// getGeom() returns at call time.
			final String geometryTag = this.getParentModel().getGeom().getTag();
			final PairDb p = getBaseList().create(tag, type, geometryTag);
			// Runs before completeLog, so the pair is logged and returned with its parent model
			// already set.
			assignParentModel(p);
			return mh.completeLog(p);
		} 
	}

	@Override
	public PairDb create(String tag, String type, String geometryTag) {
		// The lookup happens before the log opens, so an unknown geometry tag fails before any
		// history entry starts.
		this.getParentModel().geom(geometryTag); //will throw if not exists
		try (final ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, tag, type, geometryTag)) {
			final PairDb p = getBaseList().create(tag, type, geometryTag);
			assignParentModel(p);
			return mh.completeLog(p);
		}
	}

	@Override
	public PairDb create(String tag, String type, int pos) {
		try (final ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, tag, type, pos)) {
			final String geometryTag = this.getParentModel().getGeom().getTag();
			// pos goes to the base list unchanged; this class does no range check on it.
			final PairDb p = getBaseList().create(tag, type, geometryTag, pos);
			assignParentModel(p);
			return mh.completeLog(p);
		}
	}

	@Override
	public PairDb create(String tag, String type, String geometryTag, int pos) {
		this.getParentModel().geom(geometryTag); //will throw if not exists
		try (final ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, tag, type, geometryTag, pos)) {
			final PairDb p = getBaseList().create(tag, type, geometryTag, pos);
			assignParentModel(p);
			return mh.completeLog(p);
		}
	}

	@Override
	public void createReset(PairList bl, boolean reset) {
		throw new UnsupportedOperationException();
	}
	  
	@Override
	public List<ComponentSyntaxUtil.ComponentListType> getListType() {
		// A fixed one-element list, so this list reports only the Pair list type.
		return Arrays.asList(ComponentSyntaxUtil.ComponentListType.Pair);
	}

	@Override
	public IDefinitionsInfo<Pair> getDefinitionsInfo() {
	    throw new UnsupportedOperationException();
	}
	
}
