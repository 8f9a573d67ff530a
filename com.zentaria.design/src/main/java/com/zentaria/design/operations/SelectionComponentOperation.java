/*
 * Defines a selection-component operation that is edited through one selection-declaration block
 * and allows no sub-operations. When its event handlers are installed, it registers for removals
 * from the design's physics list. On such a removal event it has PropFeatureUtil remove object
 * tags tied to that event from the feature's input selection and input selection difference
 * properties.
 */
package com.zentaria.design.operations;

import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.operations.OperationProperties;
import com.zentaria.model.design.Design;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.core.block.BlockBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Operation for new selection component
 */
public class SelectionComponentOperation extends AbstractDesignOperation {

	public SelectionComponentOperation(String id) {
		super(id);
	}

	@Override
	protected List<? extends BlockBase> createBuildingBlocks(PropFeature feature) {
		List<BlockBase> blocks = new ArrayList<BlockBase>();
		blocks.add(new OperationProperties.SelectionDeclaration());

		return blocks;
	}

	@Override
	public String[] getAllowedSubOperations() {
		return new String[0];
	}

	@Override
	public void addCustomEventHandlers(ModelEventManager em, PropFeature feature) {
		Design m = (Design) feature.getModel();

		// The handler is registered for this feature under the tag "SelectionComponentRemoved",
		// which must match the string tested in onEntityListEvent.
		em.addListEventHandler((ModelEntityList) m.physicsMaker(), LIST_EVENT_TYPES.REMOVE, feature, "SelectionComponentRemoved", true);
	}

	@Override
	public void onEntityListEvent(ModelEntityListEvent event, PropFeature feature) {
		// Both the tag and the REMOVE type are checked, so any other list event delivered to this
		// feature is ignored.
		if ("SelectionComponentRemoved".equals(event.getTag())
				&& event.getEventType().equals(LIST_EVENT_TYPES.REMOVE)) {

			PropFeatureUtil.removeObjectTag(event, feature, PropertyID.INPUT_SELECTION.getName());
			// Both selection properties are updated, so neither keeps a tag for the removed entry.
			PropFeatureUtil.removeObjectTag(event, feature, PropertyID.INPUT_SELECTION_DIFF.getName());

		}
	}

}
