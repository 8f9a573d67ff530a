/*
 * Defines a table operation that is not executable and allows no sub-operations. It holds a table
 * settings block and a table storage block. It registers for REMOVE events on the model's batch
 * feature list, using the event type name of AccumProbeTableEvent.
 */
package com.zentaria.post.table;

import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.operations.ITableOperation;
import com.zentaria.post.PostBlock;
import com.zentaria.post.PostOperation;
import com.zentaria.post.TableOperationID;
import com.zentaria.post.events.AccumProbeTableEvent;

public class TableBlock extends PostOperation implements ITableOperation {

	public TableBlock(String tag){
		super(tag, -1);
	}

	@Override
	public String[] getAllowedSubOperations() {
		return TableOperationID.emptyIdStrings;
	}

	public boolean isExecutable() {
		// Always false, whatever state the table is in.
		return false;
	}

	@Override
	protected PostBlock[] createBlocks() {
		// The settings block is built with false, and settings come before storage.
		return new PostBlock[] {new TableBlocks.TableSettingsBlock(false), new TableBlocks.TableStorageBlock()};
	}

	public String getShortName() {
		return "tbl";
	}

	public String getDescription() {
		return "Table";
	}

	@Override
	protected void addOperationEventHandlers(ModelEventManager eventManager, PropFeature op) {
		// The handler watches the batch feature list of op's model rather than op itself, with op
		// as the handler, and only for REMOVE events.
		eventManager.addListEventHandler((ModelEntityList) op.getModel().batch().feature(), 
				LIST_EVENT_TYPES.REMOVE, op, AccumProbeTableEvent.getInstance().getEventType().toString(), false);
	}
}
