/*
 * Event transaction that passes all its constructor arguments to the base class. Applying it
 * returns whatever the inherited attach gives for the root, and toString prefixes "Removed event:
 * ".
 */
package com.zentaria.model.data;

import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;

public class RemoveEventTransaction extends AbstractEventTransaction
{

    public RemoveEventTransaction(Node node, IEventHandler handler, NODE_EVENT_TYPES requestedTypes,
		String rootless, boolean recursive, boolean auxiliary, String[] properties)
    {
	super(node, handler, requestedTypes, rootless, recursive, auxiliary, properties);
    }

    @Override
	MicroTransaction apply(Root root) {
	return attach(root);
    }

    @Override
	public String toString()
    {
	return "Removed event: " + super.toString();
    }
}
