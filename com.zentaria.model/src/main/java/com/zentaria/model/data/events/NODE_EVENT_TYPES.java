/*
 * Kinds of node events, each flagged as a child (list) event or not. match lets ANYCHILD act as a
 * wildcard for the child kinds.
 */
package com.zentaria.model.data.events;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public enum NODE_EVENT_TYPES {

	ATTRIBUTE(false),	
	REMOVE(false),	
	MOVE(false),
	NAMED(false),
	ADD(false),
	
	ADDCHILD(true),
	REMOVECHILD(true),
	MOVECHILD(true),
	CLEAR(true),	
	/**
	 * The ANYCHILD match.match(X) result iff X={ANYCHILD,ADDCHILD,REMOVECHILD,MOVECHILD,CLEAR}
	 */
	ANYCHILD(true);

	final boolean childEvent;
	/**
	 * Holds ADDCHILD, REMOVECHILD, MOVECHILD, CLEAR and ANYCHILD, in that order.
	 */
	public static List<NODE_EVENT_TYPES> LIST_EVENTS = Collections.unmodifiableList(
		Arrays.stream( values() )
		.filter(t -> t.isListEvent() )
		.collect(Collectors.toList()));

	NODE_EVENT_TYPES(boolean childEvent){
		this.childEvent=childEvent;
	}

	public boolean match(NODE_EVENT_TYPES other){
		// Matching is one-way: ANYCHILD.match(CLEAR) is true, but CLEAR.match(ANYCHILD) is false.
		return other==this||((this==ANYCHILD)&&other.childEvent);
	}
	
	public boolean isListEvent()
	{
		return this.childEvent;
	}
}
