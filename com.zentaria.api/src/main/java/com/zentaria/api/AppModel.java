/*
 * Runtime entry point to the application, from which callers reach the main window, forms,
 * declarations and event handlers. Each collection has a no-argument accessor that returns the
 * whole list and a one-string overload that returns one named member, so form(), declaration() and
 * event() each pair with a named form.
 */
package com.zentaria.api;

import com.zentaria.util.classes.Undocumented;
import com.zentaria.util.classes.ApiDoc;

@ApiDoc.TypeDoc(value = "The AppModel represents runtime access to the application API.")
public interface AppModel extends IPropertyAccess {
	@ApiDoc.MethodDoc(doc = "Gets the main Window object.", ret = "The MainWindow object.")
	MainWindow mainWindow();

	@ApiDoc.MethodDoc(doc = "Gets the form list.", ret = "The FormList.")
	FormList form();

	@ApiDoc.MethodDoc(doc = "Gets a Form with a given name.", ret = "The Form with given name.")
	Form form(@ApiDoc.ParamDoc(name="name", doc="The name of the desired form.") String name);

	@ApiDoc.MethodDoc(doc = "Gets the Declaration list object.", ret = "The Declaration list object.")
	Declaration declaration();
	
	/**
	 * The named overload returns a single node as a DataSource, while the no-argument
	 * declaration() returns the Declaration list that holds all of them.
	 */
	@ApiDoc.MethodDoc(doc = "Gets the DataSource object from the Declaration object.", ret = "The DataSource object.")
	DataSource declaration(@ApiDoc.ParamDoc(name="name", doc="The name of the desired declaration node.") String name);
	
	@ApiDoc.MethodDoc(doc = "Gets the event list.", ret = "The AppEventHandlerList.")
	AppEventHandlerList event();
	
	@ApiDoc.MethodDoc(doc = "Gets an AppEventHandler with a given name.", ret = "The AppEventHandler with given name.")
	AppEventHandler event(@ApiDoc.ParamDoc(name="name", doc="The name of the desired event handler.") String name);
	
	@Undocumented
	Library library();
	
	@Undocumented
	Object shortcutTarget(String name);
}
