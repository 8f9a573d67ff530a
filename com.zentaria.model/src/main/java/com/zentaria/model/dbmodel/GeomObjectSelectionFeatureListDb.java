/*
 * Keeps an ordered list of selection features and creates its members. Plain features are made by
 * the list method and then announce initialization. Cumulative selections are made as child nodes
 * on the list's container sequence, and each is registered for REMOVE events. A single shared
 * handler reacts to a removal by asking the removed selection to propagate its deletion. The
 * handler is created lazily, and registrations are made again on reinitialization except while
 * pasting.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.EventManager;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.CumulativeSelection;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomObjectSelectionFeature;
import com.zentaria.model.dbimodel.GeomObjectSelectionFeatureList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SEL_TYPES;
import com.zentaria.model.method.GeomObjectSelectionFeatureListMethod;
import com.zentaria.model.method.internal.IGeomObjectSelectionFeatureListInternal;
import com.zentaria.model.util.ReInitInfo;

/**
 * List of create selection nodes
 */
public class GeomObjectSelectionFeatureListDb extends ModelEntityListDb<GeomObjectSelectionFeature> implements GeomObjectSelectionFeatureList<GeomObjectSelectionFeature>, IGeomObjectSelectionFeatureListInternal<GeomObjectSelectionFeature> {

	/**
	 * One handler instance serves every cumulative child. It is created on first need by
	 * createCumulativeSelection or reInitializeThis.
	 */
	private IEventHandler removedHandler;

	protected GeomObjectSelectionFeatureListDb(Node node) {
		super(node);
		
	}
	
	@Override
	public GeomObjectSelectionFeatureListMethod method() {
		return (GeomObjectSelectionFeatureListMethod)resolveMethod();
	}
	
	@Override
	protected String docMarkerText() {
		return "GeomObjectSelectionFeatureList";
	}
	
	@Override
	public GeomObjectSelectionFeature create(String id, String name) {
		// Creation runs inside a history log entry keyed by id and name; completeLog records the
		// created feature.
		try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, id, name)) {
			return mh.completeLog(createFeature(id, name));
		}
	}

	@Override
	public CumulativeSelectionDb createCumulativeSelection(String tag, String name) {
		// Child tag from tag and name: tag "cs1" with name "a" gives "cs1.a", and a null name
		// gives just "cs1".
		String csTag = (name != null ? tag + "." + name : tag);
		CumulativeSelectionDb cs = (CumulativeSelectionDb)getOrCreateChild(csTag, "CumulativeSelection");
		cs.setOwner((GeomFeature) null); // no owner for this node
		// The selection is built on the container cast to GeomSequence with OBJECTDIM, so the
		// container must be a geometry sequence.
		cs.createSelection((GeomSequence)getContainer(), SEL_TYPES.OBJECTDIM);

		// Both flags are added before initialize() runs.
		cs.addFlag(ModelEntity.Flags.NODEACTIVATE);
		cs.addFlag(ModelEntity.Flags.NORETAG); // Don't allow retag of this node

		cs.initialize();
		
		// for feature list remove
		if (removedHandler == null) {
			removedHandler= new CumulativeRemovedHandler();
		}
		// add to feature list remove handler
		Node listNode = getNode();
		// Without a list node there is no event manager to reach, so the removal handler is not
		// registered.
		if (listNode != null) {
			EventManager em = listNode.getRoot().getEventManager();
			em.addEventHandler(true, cs.getNode(), "CumulativeSelectionRemoved", removedHandler, NODE_EVENT_TYPES.REMOVE, false, false);
		}
		return cs;

	}
	
	private GeomObjectSelectionFeature createFeature(String id, String name) {
		// The initialized event is sent only after the method has fully created the feature.
		GeomObjectSelectionFeature sel = method().create(id, name);
		sel.getNode().sendInitializedEvent();
		return sel;
	}

	@Override
	protected void reInitializeThis(ReInitInfo rid) {
		super.reInitializeThis(rid);

		if (removedHandler == null) {
			removedHandler = new CumulativeRemovedHandler();
		}

		Node node = getNode();
		// Nothing is registered without a node or during a paste; the handler object is still
		// created above.
		if (node == null || rid.isPasting()) {
			return;
		}
		EventManager em = node.getRoot().getEventManager();
		// Only members that are cumulative selections get the removal handler.
		for (GeomObjectSelectionFeature fe: this) {
			if (fe instanceof CumulativeSelection) {
				em.addEventHandler(false, fe.getNode(), "CumulativeSelectionRemoved", removedHandler, NODE_EVENT_TYPES.REMOVE, false, false);
			}
		}
	}

	private static class CumulativeRemovedHandler implements IEventHandler {

		@Override
		public void handleEvent(NodeEvent e) {
			// Only REMOVE events are handled. The entity carried by the event is cast to
			// CumulativeSelection, since the handler is only attached to such nodes.
			switch(e.type) {
			case REMOVE:
				CumulativeSelection cs = (CumulativeSelection)e.getEntity();
				cs.method().propagateDeletedSelection();
			}
		}

		// not attached to an entity
		@Override
		public PrimitiveModelEntity getOwner() {
			return null;
		}
	}

	
	@Override
	public void touch() {
		// Sends a TOUCHED named event for the list node through that node's event manager.
		node.getEventManager().sendNamedEvent(node, NAMED_EVENT.TOUCHED);
	}

	@Override
	public void deleteUnusedCumulativeSelections() {
		// Cleanup of cumulative selections is left entirely to the list method.
		method().deleteUnusedCumulativeSelections();
	}
	
	@Override
	protected String doGetDefaultName() {
		return "Cumulative_selections";
	}

}
