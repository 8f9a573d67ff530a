/*
 * Defines the top-level report operation. Its blocks cover level of detail, format and images. It
 * also decides which structural subfeatures may still be added. It refreshes the report's child
 * table when a child is removed, moved, activated or deactivated, by registering list and entity
 * handlers and reacting to them in the two handleEvent overloads.
 */
package com.zentaria.post.report;

import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ReportFeatureList;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.post.PostBlock;
import com.zentaria.report.ReportUtil;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

public class ReportBlock extends ReportOperation {

	public ReportBlock(String theBlockTag) {
		super(theBlockTag);
	}
	
	public String getShortName() {
		return "rpt";
	}

	public String getDescription() {
		return "Report";
	}

	@Override
	protected PostBlock[] createBlocks() {
		PostBlock[] postBlocks = { 
				new ReportBlocks.LevelOfDetailBlock(),
				new ReportBlocks.ReportFormatBlock(),
				new ReportBlocks.ReportImagesBlock()
				};
		return postBlocks;
	}
	
	@Override
	public String[] getAllowedSubOperations() {
		// Collects the operation IDs of existing children that are singletons. These IDs are taken
		// out of the structural feature list, so a singleton already present is no longer offered,
		// while non-singleton IDs stay allowed.
		List<String> nonUnique = new ArrayList<String>();
		for (PropFeature pf : reportFeature.feature()) {
			if (ArrayUtil.contains(ReportOperationID.SINGLETONS, pf.getOperationID())) {
				nonUnique.add(pf.getOperationID());
			}
		}
		// The result depends on the current children, so it can change as items are added or
		// removed.
		String[] allowed = ArrayUtil.subtract(ReportOperationID.STRUCTURALFEATURES, nonUnique.toArray(new String[nonUnique.size()]));
		return allowed;
	}

	@Override
	protected void addOperationEventHandlers(ModelEventManager eventManager, PropFeature feature) {
		// refresh the table when an entity is activated or deactivated
		eventManager.addEntityEventHandler((ModelEntityList) feature.getFeature(), 
				ENTITY_EVENT_TYPES.ACTIVE,
				feature, "Entity_disabled", false);
		// refresh the table when a child is moved
		eventManager.addListEventHandler((ModelEntityList) feature.getFeature(),
				LIST_EVENT_TYPES.MOVE,
				feature, "Child_moved", false);	
		// refresh the table when a child is removed
		eventManager.addListEventHandler((ModelEntityList) feature.getFeature(),
				LIST_EVENT_TYPES.REMOVE,
				feature, "Child_removed", false);
	}

	@Override
	public void handleEvent(ModelEntityListEvent event) {
		ReportFeatureList fList = (ReportFeatureList) event.getList();
		// Only REMOVE and MOVE refresh the table; other list events, ADD among them, are ignored
		// here.
		switch (event.getEventType()) {
		case REMOVE:
		case MOVE:
			ReportUtil.refreshTable(fList);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void handleEvent(ModelEntityEvent event) {
		ReportFeatureList fList = (ReportFeatureList) event.getList();
		// Only activation changes refresh the table; other entity events are ignored.
		if (event.getEventType().equals(ENTITY_EVENT_TYPES.ACTIVE)) {
			ReportUtil.refreshTable(fList);
		}
	}

}
