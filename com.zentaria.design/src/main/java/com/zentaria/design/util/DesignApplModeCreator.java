/*
 * Supplies the physics interfaces of the builder area's valid designs as application modes that
 * are not built in. It reuses the interface maps of PhysicsInterfaceCreator and rebuilds them on
 * each update while the builder is in use.
 */
package com.zentaria.design.util;

import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.IApplModeCreator;
import com.zentaria.model.design.Design;
import com.zentaria.model.util.BuilderAreaManager;
import com.zentaria.model.util.BuilderUtil;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DesignApplModeCreator extends PhysicsInterfaceCreator {

	/** The builder area's interfaces come and go with its designs: the manager asks update for them. */
	@Override
	public boolean isDynamic() {
		return true;
	}

	@Override
	public ApplModeID[] registerApplModeIDs(IApplModeCreator.TYPE type) {

		// A built-in request gets nothing; for any other type the maps are built lazily on the
		// first request.
		if( IApplModeCreator.TYPE.BUILT_IN.equals(type) )
			return new ApplModeID[0];
		
		if (designInterfaces == null)
			buildInterfaceMaps();

		// IDs that were already a key when a later interface registered are reported as well, so
		// both maps' keys are registered.
		return ArrayUtil.concat(
				new ApplModeID[][] { 
						designInterfaces.keySet().toArray(new ApplModeID[0]),
						duplicateInterfaces.keySet().toArray(new ApplModeID[0]) } );
	}	
	
	@Override
	protected Collection<Design> getDesigns() {
		
		Collection<Design> c = new ArrayList<Design>();
		
		// only models from builder area
		if( BuilderUtil.useBuilder() )
			c.addAll( BuilderAreaManager.getInstance().getValidBuilderEMFModels() );
				
		return c;
	}

	@Override
	public void update(List<ApplModeID> addList, List<ApplModeID> removeList) {
		
		// only when the builder is in use
		if( BuilderUtil.useBuilder() ) {
		
			// The old IDs go to removeList before the rebuild, because buildInterfaceMaps replaces
			// both maps. An unchanged ID therefore ends up in both lists. The null check covers an
			// update that comes before any build.
			if (designInterfaces != null) {
				removeList.addAll( designInterfaces.keySet() );
				removeList.addAll( duplicateInterfaces.keySet() );
			}	
			
			buildInterfaceMaps();
			
			addList.addAll( designInterfaces.keySet() );
			addList.addAll( duplicateInterfaces.keySet() );
		}
	}
	
}
