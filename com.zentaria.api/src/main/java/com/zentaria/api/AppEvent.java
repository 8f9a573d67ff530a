package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

/**
 * Read-only view of one event: the control that raised it plus the values before and after the
 * change.
 */
@ApiDoc.TypeDoc(a = "An object that represents an application event.")
public interface AppEvent {
	@ApiDoc.MethodDoc(a = "Gets the user control where the event originated.", b = "The user control.")
	IPropertyAccess getUserControl();

	@ApiDoc.MethodDoc(a = "Gets the old value.", b = "The old value as a Value object.")
	Value getOldValue();

	@ApiDoc.MethodDoc(a = "Gets the new value.", b = "The new value as a Value object.")
	Value getNewValue();
}
