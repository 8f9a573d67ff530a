package com.zentaria.api;

import com.zentaria.util.classes.d;

/**
 * A named handler node under the events branch; its properties are reached through
 * IPropertyAccess.
 */
@d.d_2(a = "An object that represents an event handler under events branch.")
public interface AppEventHandler extends IPropertyAccess {
	@d.b(a = "Returns the type of the event handler.", b = "The type of the event handler.")
	String getType();

	@d.b(a = "Returns the name of the event handler.", b = "The event handler name.")
	String getName();
}
