/*
 * Wraps one form node of a running application and builds fresh lists of its child forms, form
 * objects, methods and declared variables on each call. It builds them by filtering the node's
 * child features by operation type. Each lookup by name builds the whole list and then looks the
 * name up, so an unknown name throws FlException from the list. Child forms and form objects get
 * this form as their parent, so they can walk back up. The application node is passed down so the
 * wrappers below can reach the application.
 */
package com.zentaria.application.operation;

import com.zentaria.api.DataSource;
import com.zentaria.api.Declaration;
import com.zentaria.api.Form;
import com.zentaria.api.FormList;
import com.zentaria.api.FormObject;
import com.zentaria.api.FormObjectList;
import com.zentaria.api.Method;
import com.zentaria.api.MethodList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.util.methods.ArrayUtil;

/** A form of a running application: its objects, its local forms, methods and declarations. */
public class FormImpl extends PropertyAccess implements Form {

	private final AppFeature app;
	private final PropFeature form;
	private final FormImpl parent;

	FormImpl(AppFeature app, PropFeature form, FormImpl parent) {
		this.app = app;
		this.form = form;
		this.parent = parent;
	}

	@Override
	protected PropFeature target() {
		return this.form;
	}

	@Override
	public String getName() {
		return this.form.tag();
	}

	@Override
	public Form getParentForm() {
		return this.parent;
	}

	@Override
	public FormList form() {
		Lists.Forms forms = new Lists.Forms();
		for (PropFeature f : this.form.getFeature()) {
			// Both forms and cards count as child forms here. A later child with the same tag
			// replaces the earlier one's entry but keeps its position.
			if (AppOperationID.isOfType(f, AppOperationID.FORM, AppOperationID.CARD)) {
				forms.add(f.tag(), new FormImpl(this.app, f, this));
			}
		}
		return forms;
	}

	@Override
	public Form form(String name) {
		return form().get(name);
	}

	@Override
	public FormObjectList formObject() {
		Lists.FormObjects objects = new Lists.FormObjects();
		for (PropFeature f : this.form.getFeature()) {
			if (AppOperationID.isOfType(f, AppOperationID.FORM_OBJECTS)
					|| AppOperationID.isOfType(f, AppOperationID.FORMWIDGETCONTAINERS)) {
				objects.add(f.tag(), new FormObjectImpl(this.app, f, this));
			}
		}
		return objects;
	}

	@Override
	public FormObject formObject(String name) {
		return formObject().get(name);
	}

	@Override
	public MethodList method() {
		Lists.Methods methods = new Lists.Methods();
		for (PropFeature f : this.form.getFeature()) {
			if (AppOperationID.isOfType(f, AppOperationID.METHOD_FEATURES)) {
				methods.add(f.tag(), new MethodImpl(this.app, f));
			}
		}
		return methods;
	}

	@Override
	public Method method(String name) {
		return method().get(name);
	}

	@Override
	public Declaration declaration() {
		return declarations(this.app, this.form.getFeature());
	}

	@Override
	public DataSource declaration(String name) {
		return declaration().get(name);
	}

	/** The variables of the declarations in the list, by name. */
	static Lists.Declarations declarations(AppFeature app, Iterable<? extends PropFeature> list) {
		Lists.Declarations declarations = new Lists.Declarations();
		for (PropFeature f : list) {
			AppOperationID id = AppOperationID.fromFeature(f);
			// Children whose operation type is unknown are skipped.
			if (id == null) {
				continue;
			}
			String prefix = ApplicationUtil.getDeclarationPropPrefix(f);
			// A primitive declaration node can declare several variables through its name array,
			// and each becomes its own entry. Its path is the node's property prefix followed by
			// the name, so prefix p with names a and b gives paths pa and pb.
			if (ArrayUtil.contains(AppOperationID.PRIMITIVE_DATA, id)) {
				for (String name : f.getStringArray("name")) {
					declarations.add(name, new DataSourceImpl(app, prefix + name, name, id.id()));
				}
			} else if (id == AppOperationID.VALID_VALUES) {
				// A valid-values node declares a single variable, named by its tag.
				declarations.add(f.tag(), new DataSourceImpl(app, prefix + f.tag(), f.tag(), id.id()));
			}
		}
		return declarations;
	}
}
