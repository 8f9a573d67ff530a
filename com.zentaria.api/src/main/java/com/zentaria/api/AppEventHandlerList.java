package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

@ApiDoc.TypeDoc(a = "A list of event handlers.")
public interface AppEventHandlerList extends IEntityList<AppEventHandler> {
	/**
	 * Lookup by name throws when the name is unknown rather than returning null.
	 */
	@ApiDoc.MethodDoc(a = "Gets the event handler with a certain name, throws exception if the name is invalid.", b = "The event handler.")
	AppEventHandler get(@ApiDoc.ParamDoc(a = "name", b = "The name.") String name);
	
	/**
	 * Index overload for positional access; the name overload is the checked lookup.
	 */
	@ApiDoc.MethodDoc(a = "Gets the event handler at a certain index.", b = "The event handler.")
	AppEventHandler get(@ApiDoc.ParamDoc(a = "index", b = "The index.") int index);
};
