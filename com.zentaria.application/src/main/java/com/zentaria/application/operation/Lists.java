/*
 * Groups the typed lists that the form, form object, item and method wrappers fill. All but Forms
 * just give EntityList a specific list interface. Forms wraps an EntityList instead, so that it
 * can also extend PropertyAccess and expose properties.
 */
package com.zentaria.application.operation;

import com.zentaria.api.AppEventHandler;
import com.zentaria.api.AppEventHandlerList;
import com.zentaria.api.DataSource;
import com.zentaria.api.Declaration;
import com.zentaria.api.Form;
import com.zentaria.api.FormList;
import com.zentaria.api.FormObject;
import com.zentaria.api.FormObjectList;
import com.zentaria.api.Item;
import com.zentaria.api.ItemList;
import com.zentaria.api.Method;
import com.zentaria.api.MethodList;

/** The lists of an application's forms, form objects, methods, variables, events and items. */
final class Lists {

	/**
	 * Holds only nested classes and is never instantiated.
	 */
	private Lists() {
	}

	/** The forms; the list's properties are those of its first form. */
	static class Forms extends PropertyAccess implements FormList {
		/**
		 * Used by delegation rather than inheritance, because Forms already extends
		 * PropertyAccess.
		 */
		private final EntityList<Form> forms = new EntityList<Form>();

		void add(String name, Form form) {
			this.forms.add(name, form);
		}

		@Override
		protected com.zentaria.model.dbimodel.PropFeature target() {
			// Every property access goes through the first form, so the list must be non-empty and
			// hold FormImpl entries. An empty list throws IndexOutOfBoundsException on any
			// property read or write.
			return ((FormImpl)this.forms.get(0)).target();
		}

		@Override
		public String[] names() {
			return this.forms.names();
		}

		@Override
		public int size() {
			return this.forms.size();
		}

		@Override
		public Form get(String name) {
			return this.forms.get(name);
		}

		@Override
		public int index(String name) {
			return this.forms.index(name);
		}

		@Override
		public Form get(int index) {
			return this.forms.get(index);
		}

		@Override
		public java.util.Iterator<Form> iterator() {
			return this.forms.iterator();
		}
	}

	static class FormObjects extends EntityList<FormObject> implements FormObjectList {
	}

	static class Methods extends EntityList<Method> implements MethodList {
	}

	static class Declarations extends EntityList<DataSource> implements Declaration {
	}

	static class EventHandlers extends EntityList<AppEventHandler> implements AppEventHandlerList {
	}

	static class Items extends EntityList<Item> implements ItemList {
	}
}
