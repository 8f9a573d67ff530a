package com.zentaria.model.internal.impl;

import com.zentaria.model.impl.events.CleanUpListOnGeomRemoveEventHandler;
import com.zentaria.model.internal.Init;
import com.zentaria.model.internal.InitList;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityListEvent;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

/**
 * <p>
 * List of {@code Init} entities.
 * </p>
 */
public class InitListImpl extends GenericModelEntityListImpl<Init> implements InitList {

	
	protected InitListImpl() {
		super();
	}
	

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.INIT_LIST;
	}
	

	/**
	 * @return {@code "InitList"}
	 */
	@Override
	protected String getOwnModel() {
		return "InitList";
	}


	@Override
	public EMap<String, Init> getObjects() {
		return (EMap<String, Init>) eGet(ModelPackage.Literals.INIT_LIST__OBJECTS, true);
	}


	/**
	 * <p>
	 * Handles the common properties, then for each item not derived from
	 * another looks up the item with the same tag in {@code createResetOther},
	 * creates it if necessary, and applies {@code createReset()} on it.
	 * </p>
	 * 
	 * @param createResetOther  list to create-reset
	 * @param doReset  whether the object should be reset to its default
	 */
	public void createReset(InitList createResetOther, boolean doReset) {
		// Handle common properties. 
		createResetCommon(createResetOther, doReset);
			
		// Items without a source are matched by tag, and missing ones are created in the other
		// list.
		for (Init thisItem: this) {
			
			// Derived items are not copied or reset.
			if (thisItem.getDerivedFrom() != null) continue;
			
			Init thatItem = createResetOther.hasTag(thisItem.tag()) ? createResetOther.get(thisItem.tag()) : null;
			if (thatItem == null) thatItem = createResetOther.create(thisItem.tag());
			thisItem.createReset(thatItem, doReset);
		}
	}
	
	
	@Override
	public EClass getListType() {
		return ModelPackage.eINSTANCE.getInit();
	}


	/**
	 * Subscribes to removal events of the geometry list.
	 */
	@Override
	public void doInitialize() {
		// The registration is done here when the list is initialized.
		getModifiedBy();
	}


	/**
	 * Subscribes again if requested.
	 */
	@Override
	public void reInitializeThis(boolean listHasChanged) {
		// Registration is repeated only when the list has changed.
		if (listHasChanged) getModifiedBy();
	}


	/**
	 * Registers this list as handler of the geometry list's remove events.
	 */
	private void getModifiedBy() {
		Model m = getModel();
		// This tag must match the one checked in handleEvent. Otherwise removal events are
		// ignored.
		final String tag = "CleanUp";
		// The handler listens for REMOVE events on the geometry list.
		m.getModelEventManager().addListEventHandler(m.geom(), LIST_EVENT_TYPES.REMOVE, this, tag, false);
	}
	

	@Override
	public void handleEvent(ModelEntityListEvent evt) {
		// Only events carrying the tag registered above are handled. All others are ignored.
		if ("CleanUp".equals(evt.getTag())) {
			CleanUpListOnGeomRemoveEventHandler.handleEvent(evt, this);
		}
	}


} // class
