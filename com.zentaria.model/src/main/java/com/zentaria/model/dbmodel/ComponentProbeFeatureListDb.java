/*
 * Specializes the component property-feature list for probe features, with the base list typed as
 * a probe-feature list. The cached state counts as stale after a change to a geometry sequence, a
 * selection or a probe feature. The list reports itself under two list types.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.ComponentProbeFeatureList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ProbeFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.history.ComponentSyntaxUtil;

import java.util.Arrays;
import java.util.List;

public class ComponentProbeFeatureListDb 
		extends ComponentPropFeatureListDb<ProbeFeatureDb>
		implements ComponentProbeFeatureList<ProbeFeatureDb> {
	
	protected ComponentProbeFeatureListDb(Node n) {
		super(n);
	}

	@Override
	public ProbeFeatureListDb getBaseList() {
		// The cast assumes the base list set up by the superclass is a ProbeFeatureListDb. Any
		// other type would throw ClassCastException here.
		return (ProbeFeatureListDb) super.getBaseList();
	}

	@Override
	public void createReset(PropFeatureList bl, ModelEntity copy,
			boolean allowTagChange) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void postCreateReset(PropFeatureList bl) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	protected boolean isCacheInvalidated(final ModelEntityDb.StoredComponentChanged geomsequence,
			final ModelEntityDb.StoredComponentChanged featureChange) {
		// Only the second change record is checked. A change to any other entity type, or to the
		// first record alone, leaves the cached state valid.
		if (featureChange.getEntity() instanceof GeomSequence
	            || featureChange.getEntity() instanceof AbstractSelection 
	            || featureChange.getEntity() instanceof ProbeFeature)
			return true;
		return false;
	}
	
	@Override
	public void move(String tag, int key) {
		// Moving is handed to the shared list helper, which receives this list, the tag and the
		// key.
		ComponentListsUtil.move(this, tag, key);
	}
	
	@Override
	public List<ComponentSyntaxUtil.ComponentListType> getListType() {
		// Returns two types, ProbeFeature first and then MassProp, so this list matches either
		// syntax kind.
		return Arrays.asList(ComponentSyntaxUtil.ComponentListType.ProbeFeature, ComponentSyntaxUtil.ComponentListType.MassProp);
	}
	
	@Override
	public IDefinitionsInfo<ProbeFeature> getDefinitionsInfo() {
	    throw new UnsupportedOperationException();
	}
}
