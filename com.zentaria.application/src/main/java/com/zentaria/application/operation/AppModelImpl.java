/*
 * Gives the methods of a running application a view of its builder nodes. Each call walks the
 * model's node list again and wraps the nodes that match, so a returned list shows the model as it
 * is at that moment and nothing is cached. Forms, events and declarations come from the model's
 * nodes and are keyed by tag, while the main window's menus come from that window's own children.
 * Lookup by name builds the whole list and then picks one entry.
 */
package com.zentaria.application.operation;

import com.zentaria.api.AppEventHandler;
import com.zentaria.api.AppEventHandlerList;
import com.zentaria.api.AppModel;
import com.zentaria.api.DataSource;
import com.zentaria.api.Declaration;
import com.zentaria.api.Form;
import com.zentaria.api.FormList;
import com.zentaria.api.Item;
import com.zentaria.api.ItemList;
import com.zentaria.api.Library;
import com.zentaria.api.MainWindow;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.util.exceptions.FlException;

/**
 * A running application as its methods reach it (the variable "app"): its forms, declarations,
 * events and main window; its properties are the application's (the variables and the values of
 * the form objects).
 */
public class AppModelImpl extends PropertyAccess implements AppModel {

	/**
	 * The application's data node: PropertyAccess reads and writes its properties, and its model
	 * supplies the nodes that every list here is built from.
	 */
	private final AppFeature app;

	public AppModelImpl(AppFeature app) {
		this.app = app;
	}

	@Override
	protected PropFeature target() {
		return this.app;
	}

	@Override
	public MainWindow mainWindow() {
		// A model with no main window is an error here rather than a null result, so callers need
		// no null check.
		PropFeature window = ApplicationUtil.getMainWindow(this.app.getModel());
		if (window == null) {
			throw new FlException("Main_window_not_found");
		}
		return new MainWindowImpl(window);
	}

	@Override
	public FormList form() {
		// A new list on each call: forms added to or removed from the model since the last call
		// are reflected, and two calls give two distinct lists.
		Lists.Forms forms = new Lists.Forms();
		for (PropFeature f : this.app.getModel().appBuilderFeature()) {
			if (AppOperationID.FORM.isOfType(f)) {
				forms.add(f.tag(), new FormImpl(this.app, f, null));
			}
		}
		return forms;
	}

	@Override
	public Form form(String name) {
		// Wraps every form only to return one of them; how an unknown name is answered is up to
		// the list's get.
		return form().get(name);
	}

	@Override
	public Declaration declaration() {
		// Declarations are gathered by FormImpl over the model's whole node list, not over one
		// form's children.
		return FormImpl.declarations(this.app, this.app.getModel().appBuilderFeature());
	}

	@Override
	public DataSource declaration(String name) {
		return declaration().get(name);
	}

	@Override
	public AppEventHandlerList event() {
		Lists.EventHandlers events = new Lists.EventHandlers();
		for (final PropFeature f : this.app.getModel().appBuilderFeature()) {
			if (AppOperationID.ACTION_EVENT.isOfType(f)) {
				// Only ACTION_EVENT nodes become handlers, keyed by tag; a handler reports the
				// node's operation ID as its type and that tag as its name.
				events.add(f.tag(), new EventHandlerImpl(f));
			}
		}
		return events;
	}

	@Override
	public AppEventHandler event(String name) {
		return event().get(name);
	}

	@Override
	public Library library() {
		return new LibraryImpl(this.app);
	}

	/** The node that a shortcut of the application's declarations names. */
	@Override
	public Object shortcutTarget(String name) {
		String path = ApplicationUtil.getShortcutMap(this.app.getModel()).get(name);
		if (path == null) {
			throw new FlException("Unknown_shortcut#" + name);
		}
		// The shortcut's path is resolved to a node of the model, which returnObject then converts
		// with false as its flag.
		return com.zentaria.model.util.ExternalUtil.returnObject(com.zentaria.application.util.DialogTitles.findFeature(this.app.getModel(), path), false);
	}

	/** An event node of the application. */
	private static class EventHandlerImpl extends PropertyAccess implements AppEventHandler {
		private final PropFeature event;

		EventHandlerImpl(PropFeature event) {
			this.event = event;
		}

		@Override
		protected PropFeature target() {
			return this.event;
		}

		@Override
		public String getType() {
			return this.event.getOperationID();
		}

		@Override
		public String getName() {
			return this.event.tag();
		}
	}

	/** The application's main window: its menu bar, toolbar, ribbon and file menu. */
	private static class MainWindowImpl extends PropertyAccess implements MainWindow {
		private final PropFeature window;

		MainWindowImpl(PropFeature window) {
			this.window = window;
		}

		@Override
		protected PropFeature target() {
			return this.window;
		}

		/**
		 * Finds the first direct child of the window whose type is id, or returns null; only one
		 * level is searched.
		 */
		private PropFeature child(AppOperationID id) {
			for (PropFeature f : this.window.getFeature()) {
				if (id.isOfType(f)) {
					return f;
				}
			}
			return null;
		}

		@Override
		public ItemList menuBar() {
			return ItemImpl.items(child(AppOperationID.MAIN_MENU), null);
		}

		@Override
		public Item menuBar(String name) {
			return menuBar().get(name);
		}

		@Override
		public ItemList toolBar() {
			return ItemImpl.items(child(AppOperationID.MAIN_TOOLBAR), null);
		}

		@Override
		public Item toolBar(String name) {
			return toolBar().get(name);
		}

		@Override
		public ItemList ribbon() {
			// Unlike the menu bar, toolbar and file menu, which list the items of one child, the
			// ribbon lists every RIBBON_TAB child of the window itself, keyed by tag.
			Lists.Items items = new Lists.Items();
			for (PropFeature f : this.window.getFeature()) {
				if (AppOperationID.RIBBON_TAB.isOfType(f)) {
					items.add(f.tag(), new ItemImpl(f, null));
				}
			}
			return items;
		}

		@Override
		public Item ribbon(String name) {
			return ribbon().get(name);
		}

		@Override
		public ItemList fileMenu() {
			return ItemImpl.items(child(AppOperationID.FILE_MENU), null);
		}

		@Override
		public Item fileMenu(String name) {
			return fileMenu().get(name);
		}
	}
}
