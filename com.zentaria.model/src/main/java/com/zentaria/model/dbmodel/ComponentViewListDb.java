/*
 * Component-level view list that forwards creation, copying and lookup to the base ViewListDb and
 * then attaches created views to this component's parent model. The creation overloads without a
 * boolean write a history log entry through a MethodHandle. The overloads with a boolean run
 * inside an EventQueueHandler without logging, and mark the view "istemporary" when the flag is
 * true. Overloads taking a geometry reference resolve it on the parent model first, so a missing
 * geometry fails before the base list is touched. Cached state is invalidated by changes to
 * geometry sequences, selections or views.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.ComponentViewList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.GeomSequenceWrapper;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.dbimodel.ViewList;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.history.ComponentSyntaxUtil;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;

import java.util.Arrays;
import java.util.List;

/**
 * Implementation of view list, component specific version
 */
public class ComponentViewListDb extends ModelComponentEntityList<View> implements ComponentViewList<View>  {

	public ComponentViewListDb(Node node) {
		super(node);
	}

	@Override
	public ViewListDb getBaseList() {
		return (ViewListDb)super.getBaseList();
	}
	
	@Override
	public View create(String tag, String geomRef) {
		getParentModel().geom(geomRef); // check if the referred geometry exists or it throws error. 
        // The handle closes through try-with-resources even when the base list throws; the view
        // reaches the caller only through completeLog.
        try (ModelDbUtil.MethodHandle logger = ModelDbUtil.beginHistoryLog(this, tag, geomRef)) {
        	View view = getBaseList().create(tag, geomRef);
        	// A view coming from the base list is bound to this component's parent model before it
        	// is logged and returned.
        	assignParentModel(view);
        	return logger.completeLog(view);
        }	
	}

	@Override
	public View create(String tag, String geomRef, boolean geometry) {
		getParentModel().geom(geomRef); // check if the referred geometry exists or it throws error. 
		// Events are queued on this list's node while the block runs, and this overload writes no
		// history entry.
		try (ModelDbUtil.EventQueueHandler q = new ModelDbUtil.EventQueueHandler(node)) {
        	View view = getBaseList().create(tag, geomRef);
        	assignParentModel(view);
        	// With false, no property is set beyond what the base list's create produces.
        	if (geometry) 
        		view.set("istemporary", true);
        	return view;
        }	
	}

	@Override
	public View create(String tag, String geomRef, String layerName) {
		getParentModel().geom(geomRef); // check if the referred geometry exists or it throws error. 
        try (ModelDbUtil.MethodHandle logger = ModelDbUtil.beginHistoryLog(this, tag, geomRef, layerName)) {
        	View view = getBaseList().create(tag, geomRef, layerName);
        	assignParentModel(view);
        	return logger.completeLog(view);
        }	
	}

	@Override
	public View create(String tag, String geomRef, String layerName, boolean geometry) {
		getParentModel().geom(geomRef); // check if the referred geometry exists or it throws error. 
		// Same sequence as the three-argument boolean overload, except that the layer name is
		// passed to the base list.
		try (ModelDbUtil.EventQueueHandler q = new ModelDbUtil.EventQueueHandler(node)) {
			View view = getBaseList().create(tag, geomRef, layerName);
        	assignParentModel(view);
        	if (geometry) 
        		view.set("istemporary", true);
        	return view;
        }	
	}

	@Override
	public View create(String tag, int index) {
        try (ModelDbUtil.MethodHandle logger = ModelDbUtil.beginHistoryLog(this, tag, index)) {
        	// The index-based overloads have no geometry existence check before the base list
        	// call.
        	View view = getBaseList().create(tag, index);
        	assignParentModel(view);
        	return logger.completeLog(view);
        }	
	}

	@Override
	public View create(String tag, int index, String refTag) {
        try (ModelDbUtil.MethodHandle logger = ModelDbUtil.beginHistoryLog(this, tag, index, refTag)) {
        	View view = getBaseList().create(tag, index, refTag);
        	assignParentModel(view);
        	return logger.completeLog(view);
        }	
	}

	@Override
	public View create(String tag, int index, boolean geometry) {
		// The unlogged index variant still assigns the parent model, exactly like the logged one.
		try (ModelDbUtil.EventQueueHandler q = new ModelDbUtil.EventQueueHandler(node)) {
			View view = getBaseList().create(tag, index);
        	assignParentModel(view);
        	if (geometry) 
        		view.set("istemporary", true);
        	return view;
        }	
	}

	@Override
	public void internalAddFeature(View view, String refTag, int relPos) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void createReset(ViewList view, boolean flag) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void move(String tag, int relPos) {
		ComponentListsUtil.<View>move(this, tag, relPos);	
	}
	
	@Override
	public View createInstance(String tag, String sourceTag, GeomSequenceWrapper gs) {
		// Unlike the create overloads, this neither logs history nor calls assignParentModel; the
		// base list's result is returned as is.
		return getBaseList().createInstance(tag, sourceTag, gs);
	}
	
	@Override
	public View copyToGeometry(String tag, String sourceTag, String geomTag) {
        try (ModelDbUtil.MethodHandle logger = ModelDbUtil.beginHistoryLog(this, tag, sourceTag, geomTag)) {
        	// Copies are delegated and logged but not passed to assignParentModel.
        	return logger.completeLog(getBaseList().copyToGeometry(tag, sourceTag, geomTag));
        }	
	}
	
	@Override
	public View copyToWorkPlane(String tag, String sourceTag, String geomTag, String workPlaneTag) {
        try (ModelDbUtil.MethodHandle logger = ModelDbUtil.beginHistoryLog(this, tag, sourceTag, geomTag, workPlaneTag)) {
        	// Same pattern as copyToGeometry, with the work plane tag added to both the log and
        	// the base call.
        	return logger.completeLog(getBaseList().copyToWorkPlane(tag, sourceTag, geomTag, workPlaneTag));
        }	
	}

	@Override
	public View getCurrentView(IGeomSequence geomSequence) {
		getParentModel().geom(geomSequence.tag()); // check if the referred geometry exists or it throws error.
		return getBaseList().getCurrentView(geomSequence);
	}
	
	@Override
	public void lockViewCreationOrRemoval(boolean lock) {
		getBaseList().lockViewCreationOrRemoval(lock);
	}

	@Override
	protected boolean isCacheInvalidated(ModelEntityDb.StoredComponentChanged prevChange, ModelEntityDb.StoredComponentChanged change) {
		// A change to any GeomSequence, AbstractSelection or View invalidates the cache; changes
		// to other entities keep it.
		if (change.getEntity() instanceof GeomSequence || change.getEntity() instanceof AbstractSelection || change.getEntity() instanceof View)
			return true;
		return false;
	}

	/**
	 * This list has no local properties, so both the init and store hooks do nothing.
	 */
	@Override
	public void initLocalProperties() {
	}

	@Override
	public void storeLocalProperties() {
	}

	@Override
	public List<ComponentSyntaxUtil.ComponentListType> getListType() {
		return Arrays.asList(ComponentSyntaxUtil.ComponentListType.View);
	}
	
	@Override
	public IDefinitionsInfo<View> getDefinitionsInfo() {
		throw new UnsupportedOperationException();
	} 
}
