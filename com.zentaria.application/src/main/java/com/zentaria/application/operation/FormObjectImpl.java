/*
 * Wraps one form object node, exposing its properties through PropertyAccess and its cards and
 * toolbar items as lists rebuilt on each call. It also exposes the value the object shows, read
 * from the application's properties. Sections are found among the node's children either by their
 * own tag or by the tag of the form they reference. Expanding or hiding a section writes to that
 * child's properties.
 */
package com.zentaria.application.operation;

import com.zentaria.api.Form;
import com.zentaria.api.FormList;
import com.zentaria.api.FormObject;
import com.zentaria.api.Item;
import com.zentaria.api.ItemList;
import com.zentaria.api.Value;
import com.zentaria.application.builder.PropSetBuilder;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.util.exceptions.FlException;

/** A form object of a running application: its node's properties, and the value it shows. */
public class FormObjectImpl extends PropertyAccess implements FormObject {

	private final AppFeature app;
	private final PropFeature formObject;
	private final FormImpl parent;

	public FormObjectImpl(AppFeature app, PropFeature formObject, FormImpl parent) {
		this.app = app;
		this.formObject = formObject;
		this.parent = parent;
	}

	@Override
	protected PropFeature target() {
		return this.formObject;
	}

	@Override
	public Form getParentForm() {
		return this.parent;
	}

	@Override
	public String getName() {
		return this.formObject.tag();
	}

	@Override
	public String getType() {
		return this.formObject.getOperationID();
	}

	/** A card stack's cards. */
	@Override
	public FormList form() {
		Lists.Forms forms = new Lists.Forms();
		for (PropFeature card : this.formObject.getFeature()) {
			if (AppOperationID.CARD.isOfType(card)) {
				// Cards get the enclosing form as their parent, not this form object, because the
				// parent field holds a form.
				forms.add(card.tag(), new FormImpl(this.app, card, this.parent));
			}
		}
		return forms;
	}

	@Override
	public Form form(String name) {
		return form().get(name);
	}

	/** The items of the form object's toolbar. */
	@Override
	public ItemList item() {
		// Passing null as the parent makes the top toolbar items report no parent item.
		return ItemImpl.items(this.formObject, null);
	}

	@Override
	public Item item(String name) {
		return item().get(name);
	}

	@Override
	public void expanded(String form, boolean expand) {
		// The node stores a collapsed flag, so expanding stores the negation of the argument.
		section(form).set("collapsed", !expand);
	}

	@Override
	public void visible(String form, boolean visible) {
		section(form).set("visible", visible);
	}

	private PropFeature section(String form) {
		for (PropFeature f : this.formObject.getFeature()) {
			// The form reference is checked for presence and for null before its tag is read. The
			// first child that matches either way is returned.
			if (f.tag().equals(form) || (f.hasProperty("form") && f.getPropertyReference("form") != null
					&& f.getPropertyReference("form").tag().equals(form))) {
				return f;
			}
		}
		throw new FlException("Unknown_form#" + form);
	}

	/** The value the form object shows: that of its property in the application (a table's rows, <table>%0). */
	@Override
	public Value getValue() {
		String name = AppOperationID.TABLE.isOfType(this.formObject) ? ApplicationUtil.getPropName(this.formObject, "%0")
				: PropSetBuilder.getPropName(this.formObject);
		// A property the application lacks gives an empty matrix, so getString on the result
		// returns an empty string rather than failing.
		if (!this.app.hasProperty(name)) {
			return new ValueImpl(new String[0][0]);
		}
		return new ValueImpl(this.app.getStringMatrix(name));
	}
}
