package com.zentaria.api;

import com.zentaria.util.classes.br;
import com.zentaria.util.classes.d;

/**
 * Runtime entry point to forms, declarations, events and the main window of a running application.
 */
@d.d_2(a = "The AppModel represents runtime access to the application API.")
public interface AppModel extends IPropertyAccess {
	@d.b(a = "Gets the main Window object.", b = "The MainWindow object.")
	MainWindow mainWindow();

	@d.b(a = "Gets the form list.", b = "The FormList.")
	FormList form();

	/**
	 * Shortcut for looking up one form by name without going through the form list.
	 */
	@d.b(a = "Gets a Form with a given name.", b = "The Form with given name.")
	Form form(@d.c(a="name", b="The name of the desired form.") String name);

	@d.b(a = "Gets the Declaration list object.", b = "The Declaration list object.")
	Declaration declaration();
	
	@d.b(a = "Gets the DataSource object from the Declaration object.", b = "The DataSource object.")
	DataSource declaration(@d.c(a="name", b="The name of the desired declaration node.") String name);
	
	@d.b(a = "Gets the event list.", b = "The AppEventHandlerList.")
	AppEventHandlerList event();
	
	@d.b(a = "Gets an AppEventHandler with a given name.", b = "The AppEventHandler with given name.")
	AppEventHandler event(@d.c(a="name", b="The name of the desired event handler.") String name);
	
	@br
	Library library();
	
	@br
	Object shortcutTarget(String name);
}
