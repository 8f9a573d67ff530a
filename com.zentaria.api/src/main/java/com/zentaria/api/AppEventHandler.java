/*
 * Describes one handler under the events branch, adding its type and name as plain strings to the
 * generic property access inherited from IPropertyAccess.
 */
package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

@ApiDoc.TypeDoc(value = "An object that represents an event handler under events branch.")
public interface AppEventHandler extends IPropertyAccess {
	@ApiDoc.MethodDoc(doc = "Returns the type of the event handler.", ret = "The type of the event handler.")
	String getType();

	@ApiDoc.MethodDoc(doc = "Returns the name of the event handler.", ret = "The event handler name.")
	String getName();
}
