/*
 * Typed list of event handlers that adds two lookups to the inherited entity list: by name, which
 * its API docs say throws on an unknown name, and by position.
 */
package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

@ApiDoc.TypeDoc(value = "A list of event handlers.")
public interface AppEventHandlerList extends IEntityList<AppEventHandler> {
	@ApiDoc.MethodDoc(doc = "Gets the event handler with a certain name, throws exception if the name is invalid.", ret = "The event handler.")
	AppEventHandler get(@ApiDoc.ParamDoc(name = "name", doc = "The name.") String name);
	
	@ApiDoc.MethodDoc(doc = "Gets the event handler at a certain index.", ret = "The event handler.")
	AppEventHandler get(@ApiDoc.ParamDoc(name = "index", doc = "The index.") int index);
};
