package com.zentaria.application.operations;

import com.zentaria.application.util.DialogTitles;
import com.zentaria.application.util.OperationVisitor;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.FormFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.operations.IAppBuilderFeatureInstanceOperation;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.List;

/**
 * A form of the application builder, and a form's settings form in the model (a form instance),
 * which shows the form it refers to with the model's values.
 */
public class FormOperation extends FormWindowOperation implements IAppBuilderFeatureInstanceOperation {

	/** The property of a form instance that names its form (the form's model path). */
	public static final String FORM_REFERENCE = "forminstance.form";

	public FormOperation(AppOperationID opId) {
		super(opId);
	}

	private boolean isInstance() {
		return this.opId == AppOperationID.FORM_INSTANCE || this.opId == AppOperationID.ADDIN_FORM_INSTANCE;
	}

	@Override
	protected List<? extends IPropBlock> createBlocks(PropFeature feature, String context) {
		if (!isInstance()) {
			return super.createBlocks(feature, context);
		}
		List<IPropBlock> blocks = new ArrayList<IPropBlock>();
		blocks.add(new com.zentaria.model.properties.PropBlock("forminstance", "Settings_form") {
			@Override
			public void collectProps(PropertySet props, PropFeature owner) {
				props.registerProp(new StringProp(FORM_REFERENCE, "Form", ""));
				props.registerProp(new BooleanProp(FormFeature.GRAPHICS_SUPPORTED, "Allow_graphics", false));
			}
		});
		return blocks;
	}

	/** Builds the widgets of the form's objects. */
	public void buildForm(OperationVisitor visitor, PropFeature windowFeature) {
		populateFormWidgets(visitor, windowFeature);
	}

	/** The form that a form instance shows; a form is its own window. */
	public PropFeature findWindowFeature(PropFeature formFeature) {
		return isInstance() ? getAppBuilderFeature(formFeature) : formFeature;
	}

	/** The icon of the form: its own, else that of forms. */
	public String getFormIcon(PropFeature feature) {
		PropFeature form = findWindowFeature(feature);
		String icon = form != null && form.hasProperty("icon") ? form.getString("icon") : "";
		return icon.isEmpty() ? AppOperationID.FORM.getIcon() : icon;
	}

	/** The title that a form instance's settings show: its form's title, else the form's name. */
	public String getFormInstance(FormFeature formFeature) {
		PropFeature form = findWindowFeature(formFeature);
		if (form == null) {
			return formFeature.label();
		}
		String title = form.getString("title");
		return DialogTitles.translate(form, title.isEmpty() ? form.tag() : title);
	}

	/** Why the form instance cannot be shown. */
	public String getErrorMessages(PropFeature feature) {
		return findWindowFeature(feature) == null ? "Form_not_found" : "";
	}

	/** The form shown for a form instance in a dialog: the form itself. */
	public AppBuilderFeature createBuilderFeature(FormFeature formInstanceFeature) {
		PropFeature form = findWindowFeature(formInstanceFeature);
		if (form == null) {
			throw new FlException("Form_not_found");
		}
		return (AppBuilderFeature)form;
	}

	// IAppBuilderFeatureInstanceOperation: a form instance refers to its form by model path.

	@Override
	public AppBuilderFeature getAppBuilderFeature(PropFeature instanceFeature) {
		if (!isInstance()) {
			return instanceFeature instanceof AppBuilderFeature ? (AppBuilderFeature)instanceFeature : null;
		}
		PropFeature form = DialogTitles.findFeature(instanceFeature.getModel(), getAppBuilderFeatureRef(instanceFeature));
		return form instanceof AppBuilderFeature ? (AppBuilderFeature)form : null;
	}

	@Override
	public void setAppBuilderFeatureRef(PropFeature instanceFeature, String ref) {
		instanceFeature.set(FORM_REFERENCE, ref);
	}

	@Override
	public String getAppBuilderFeatureRef(PropFeature instance) {
		return instance.getString(FORM_REFERENCE);
	}

	@Override
	public String getRefPropertyName() {
		return FORM_REFERENCE;
	}

	@Override
	public String getUpdateProp() {
		return FORM_REFERENCE;
	}

	@Override
	public void propsChanged(PropFeature instanceFeature) {
	}

	@Override
	public boolean isDefValid(PropFeature instanceFeature) {
		return getAppBuilderFeature(instanceFeature) != null;
	}

	/** A form instance shows its form as it is, so it never waits for an update. */
	@Override
	public boolean isSyncRequired(PropFeature instanceFeature) {
		return false;
	}

	@Override
	public void reload(PropFeature instanceFeature) {
	}

	@Override
	public String getViewTagSuffix(PropFeature instanceFeature) {
		AppBuilderFeature form = getAppBuilderFeature(instanceFeature);
		return form != null ? ApplicationUtil.getPropName(form) : ModelEntityUtil.getEntityPath(instanceFeature);
	}

	@Override
	public PropFeature getAddinFeature(PropFeature instanceFeature) {
		return null;
	}

	@Override
	public boolean allowDuplicate(PropFeature instanceFeature) {
		return true;
	}
}
