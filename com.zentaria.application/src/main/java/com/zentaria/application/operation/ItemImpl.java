/*
 * Wraps menu, ribbon or toolbar item nodes as a tree. Each call builds the children afresh from
 * every child feature of the node, each linked back to its parent item.
 */
package com.zentaria.application.operation;

import com.zentaria.api.Item;
import com.zentaria.api.ItemList;
import com.zentaria.model.dbimodel.PropFeature;

/** An item of a running application's menu, ribbon or toolbar, with the items under it. */
public class ItemImpl extends PropertyAccess implements Item {

	private final PropFeature item;
	private final ItemImpl parent;

	ItemImpl(PropFeature item, ItemImpl parent) {
		this.item = item;
		this.parent = parent;
	}

	/** The items under the node. */
	static ItemList items(PropFeature node, ItemImpl parent) {
		Lists.Items items = new Lists.Items();
		// A null node gives an empty list rather than failing.
		if (node != null) {
			for (PropFeature f : node.getFeature()) {
				items.add(f.tag(), new ItemImpl(f, parent));
			}
		}
		return items;
	}

	@Override
	protected PropFeature target() {
		return this.item;
	}

	@Override
	public String getName() {
		return this.item.tag();
	}

	@Override
	public ItemList item() {
		// Passes itself as the parent, so the children can walk back up through getParentItem.
		return items(this.item, this);
	}

	@Override
	public Item item(String itemName) {
		return item().get(itemName);
	}

	@Override
	public Item getParentItem() {
		return this.parent;
	}
}
