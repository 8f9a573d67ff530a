package com.zentaria.api;

import com.zentaria.util.classes.Undocumented;
import com.zentaria.util.classes.ApiDoc;

/**
 * Runtime entry point to forms, declarations, events and the main window of a running application.
 */
@ApiDoc.TypeDoc(a = "The AppModel represents runtime access to the application API.")
public interface AppModel extends IPropertyAccess {
	@ApiDoc.MethodDoc(a = "Gets the main Window object.", b = "The MainWindow object.")
	MainWindow mainWindow();

	@ApiDoc.MethodDoc(a = "Gets the form list.", b = "The FormList.")
	FormList form();

	/**
	 * Shortcut for looking up one form by name without going through the form list.
	 */
	@ApiDoc.MethodDoc(a = "Gets a Form with a given name.", b = "The Form with given name.")
	Form form(@ApiDoc.ParamDoc(a="name", b="The name of the desired form.") String name);

	@ApiDoc.MethodDoc(a = "Gets the Declaration list object.", b = "The Declaration list object.")
	Declaration declaration();
	
	@ApiDoc.MethodDoc(a = "Gets the DataSource object from the Declaration object.", b = "The DataSource object.")
	DataSource declaration(@ApiDoc.ParamDoc(a="name", b="The name of the desired declaration node.") String name);
	
	@ApiDoc.MethodDoc(a = "Gets the event list.", b = "The AppEventHandlerList.")
	AppEventHandlerList event();
	
	@ApiDoc.MethodDoc(a = "Gets an AppEventHandler with a given name.", b = "The AppEventHandler with given name.")
	AppEventHandler event(@ApiDoc.ParamDoc(a="name", b="The name of the desired event handler.") String name);
	
	@Undocumented
	Library library();
	
	@Undocumented
	Object shortcutTarget(String name);
}
