/*
 * Marks a handler that was added to a node. Applying it removes the handler through detach and
 * returns the matching RemoveEventTransaction.
 */
package com.zentaria.model.data;

import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;

public class AddEventTransaction extends AbstractEventTransaction {

	public AddEventTransaction(Node node,IEventHandler handler, NODE_EVENT_TYPES type,
			String eventName, boolean read,	boolean global, String[] filters) {
		super(node, handler, type, eventName, read, global, filters);
	}

	@Override
	MicroTransaction apply(Root root) {
		return detach(root);
	}

	@Override
	public String toString() {
		return "Added event: " + super.toString();
	}
}
