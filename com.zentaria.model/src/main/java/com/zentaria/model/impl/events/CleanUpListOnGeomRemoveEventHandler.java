package com.zentaria.model.impl.events;

import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SelectionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Updates list selections due to removal of geometries.
 */
public class CleanUpListOnGeomRemoveEventHandler {

	/**
	 * Removes every item in the list whose selection is on the given geometry. Items without a
	 * selection are kept.
	 */
	public static void handleEvent(String geomTag, ModelEntityList<? extends SelectionEntity> list) {
		List<SelectionEntity> removeMe = new ArrayList<SelectionEntity>();
		// The matches are collected first and removed in a second pass. Removing while iterating
		// the same list could break the iteration.
		for (SelectionEntity item : list) {
			if (item.hasSelection()) {
				if(geomTag.equals(item.selection().geom())){
					removeMe.add(item);
				}
			}
		}
		//remove current
		for (int i = removeMe.size() - 1; i >= 0; i--) {
			SelectionEntity itemToRemove = removeMe.get(i);
			list.remove(itemToRemove.tag());
		}
	}
	
	/**
	 * The same removal for a list of the older EMF layer. The object of the "CleanUp" list event
	 * is the removed geometry.
	 */
	public static void handleEvent(com.zentaria.model.internal.events.ModelEntityListEvent event,
			com.zentaria.model.internal.ModelEntityList<? extends com.zentaria.model.internal.SelectionEntity> list) {
		String geomTag = event.getObject().getTag();
		List<String> removeTags = new ArrayList<String>();
		for (com.zentaria.model.internal.SelectionEntity item : list) {
			if (item.selection() != null && geomTag.equals(item.selection().geom())) {
				removeTags.add(item.tag());
			}
		}
		for (int i = removeTags.size() - 1; i >= 0; i--) {
			list.remove(removeTags.get(i));
		}
	}
	
	/*
	 * Registers a handler on the model's geometry node so that, when a geometry is removed,
	 * the entries of the list that select on it are removed.
	 */
	public static void addEventHandlerDBI(final ModelEntityList<? extends SelectionEntity> list) {
		// The tag includes the list's node type, so each kind of list gets its own handler on the
		// geometry node.
		list.getNode().getRoot().getEventManager().addEventHandler(false , list.getModel().geom().getNode(),
				"geomClean" + list.getNode().getType() ,
				new ListGeomRemoveHandler(list), NODE_EVENT_TYPES.REMOVECHILD, false , false);
	}

	/** If a geometry is removed, the selection items pointing at it need to be removed.
	 */
	private static class ListGeomRemoveHandler implements IEventHandler {

		private final ModelEntityList<? extends SelectionEntity> list;

		public ListGeomRemoveHandler(ModelEntityList<? extends SelectionEntity> list) {
			this.list = list;
		}

		@Override
		public PrimitiveModelEntity getOwner() {
			return list;
		}

		@Override
		public void handleEvent(final NodeEvent event) {
			// The entity in a REMOVECHILD event is the removed geometry. Its tag is matched
			// against each item's selection geometry.
			String geomTag = event.getEntity().getTag();
			CleanUpListOnGeomRemoveEventHandler.handleEvent(geomTag, list);
		}
	}

}
