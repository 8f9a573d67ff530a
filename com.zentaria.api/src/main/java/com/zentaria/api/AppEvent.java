/*
 * Read-only view of an application event: callers get the user control that raised it, plus the
 * values before and after the change, each wrapped as a Value.
 */
package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

@ApiDoc.TypeDoc(value = "An object that represents an application event.")
public interface AppEvent {
	@ApiDoc.MethodDoc(doc = "Gets the user control where the event originated.", ret = "The user control.")
	IPropertyAccess getUserControl();

	@ApiDoc.MethodDoc(doc = "Gets the old value.", ret = "The old value as a Value object.")
	Value getOldValue();

	@ApiDoc.MethodDoc(doc = "Gets the new value.", ret = "The new value as a Value object.")
	Value getNewValue();
}
