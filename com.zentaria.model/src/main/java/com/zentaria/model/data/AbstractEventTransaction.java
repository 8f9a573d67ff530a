/*
 * Records one event-handler registration on a node as a micro transaction. attach registers the
 * handler with the root's event manager and returns an AddEventTransaction. detach unregisters it
 * and returns a RemoveEventTransaction. Both results carry the same fields, so each call returns
 * the record of the step it just made.
 */
package com.zentaria.model.data;

import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.util.MetaModelUtil;

import java.util.Arrays;

public abstract class AbstractEventTransaction extends MicroTransaction {

	private final IEventHandler handler;
	private final NODE_EVENT_TYPES type;
	private final String eventName;
	private final boolean read;
	private final boolean global;
	private final String[] filters;
	private final Node node;

	public AbstractEventTransaction(Node node, IEventHandler handler, NODE_EVENT_TYPES type, 
			String eventName, boolean read, boolean global, String[] filters) {
		// Passes a null path because the node is held directly rather than resolved from a root.
		super(null);

		this.handler = handler;
		this.type = type;
		this.eventName = eventName;
		this.read = read;
		this.global = global;
		this.filters = filters;
		this.node = node;
	}

	MicroTransaction detach(Root root) {

		// Only named events with filters convert them through MetaModelUtil before removal;
		// filters must not be null for named events. attach passes the filters unconverted.
		if (type == NODE_EVENT_TYPES.NAMED && filters.length > 0) {

			String[] eventFilters = MetaModelUtil.getNamedEventFilters(null, false, filters);
			root.getEventManager().removeEventHandler(false, node, 
					handler, type, eventName, global, eventFilters);
		} else {
			root.getEventManager().removeEventHandler(false, node, handler, 
					type, eventName, global);
		}

		return new RemoveEventTransaction(node, handler, type, eventName, read, global, filters);
	}

	MicroTransaction attach(Root root) {

		root.getEventManager().addEventHandler(false, node, eventName, 
				handler, type, read, global, filters);
		return new AddEventTransaction(node, handler, type, eventName, read, global, filters);
	}

	@Override
	public String toString() {

		return eventName + " " + type + (read ? " [READ] " : " ") + Arrays.toString(filters);
	}
}
