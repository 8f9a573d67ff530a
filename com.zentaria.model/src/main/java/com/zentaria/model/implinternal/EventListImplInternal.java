/*
 * Adapts an internal dbimodel event list to the public EventList. create forwards name and feature
 * and returns the new event through ExternalUtil.returnObject, cast to Event.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.Event;
import com.zentaria.model.EventList;
import com.zentaria.model.util.ExternalUtil;

public class EventListImplInternal extends ModelEntityListImplInternal<Event, com.zentaria.model.dbimodel.Event> implements EventList{

	private com.zentaria.model.dbimodel.EventList internal;

	protected EventListImplInternal(com.zentaria.model.dbimodel.EventList internal) {
		super(internal);
		this.internal = internal;
	}

	@Override
	public Event create(String name, String feature) {
		com.zentaria.model.dbimodel.Event resPack = internal.create(name, feature);
		return (Event) ExternalUtil.returnObject(resPack, true);
	}
}
