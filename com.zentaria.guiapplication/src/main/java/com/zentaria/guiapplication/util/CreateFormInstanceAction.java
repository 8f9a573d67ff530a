/*
 * Builds a dynamic menu under the developer forms tab with one entry for each form feature that
 * FeatureActionProvider finds in the model's app builder list with its show-in-menu flag set.
 * Choosing an entry creates a new form instance that refers to that form. createActionGroup
 * registers a FeatureActionProvider whose FormInstanceActionFactory turns each matching
 * PropFeature into a FormInstanceAction. Running an entry goes through
 * FormInstanceActionBase.execute, which creates the feature, passes it to onFeatureCreated and
 * then makes it the window's focused context.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.guimph.DynamicActionGroup;
import com.zentaria.guimph.actions.DynamicMenuAction;
import com.zentaria.model.application.util.AddinInfo;
import com.zentaria.model.dbimodel.FormFeature;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

public class CreateFormInstanceAction extends DynamicMenuAction {
	
	public static final String ID = "createforminstance";
	private final static String ICON_FILE = "form_instances.png";
	private final static String TITLE = "Settings_form";
	public final static String[] ACTION_PATHS = new String[] {"developer_tab@forms." + ID};

	private static class FormInstanceActionFactory implements FeatureActionProvider.ActionFactory {
		@Override
		public CsAction createAction(String idPrefix, PropFeature operationID) {
			// Only FORM features are accepted, and any other feature type throws, so this factory
			// cannot serve a provider registered for other operation ids.
			if (AppOperationID.FORM.isOfType(operationID)) {
				return new FormInstanceAction(idPrefix, operationID);
			} else {
				throw new RuntimeException("Unknown feature type");
			}
		}

		@Override
		public CsAction createAddinAction(String suffix, AddinInfo.AddinFeature operationID) {
			// Add-in features get no menu entry from this factory.
			return null;
		}
	}

	public static abstract class FormInstanceActionBase extends ItemAction {

		public FormInstanceActionBase(String id, String idPrefix, String rootActionId, String title, CsIcon icon) {
			super(id, idPrefix, rootActionId, title, icon);
		}

		protected abstract FormFeature createFormFeature();

		/**
		 * Hook for subclasses: returning false makes execute do nothing, so no feature is created
		 * and focus stays where it is.
		 */
		protected boolean shouldCreateInstance() {
			return true;
		}
		
		@Override
		protected void execute() {
			if (this.shouldCreateInstance()) {
				// The order is fixed: the feature must exist before onFeatureCreated is told about
				// it and before it becomes the focused context.
				FormFeature feature = createFormFeature();
				onFeatureCreated(feature);
				getWindow().getModelContext().setContextAndSetFocus(feature);
			}
		}
	}
	
	private static class FormInstanceAction extends FormInstanceActionBase {
		/**
		 * Tag of the source form, passed as the second argument to create when the instance is
		 * built.
		 */
		private String formTag;

		public FormInstanceAction(String prefix, PropFeature form) {
			// For a form tagged "form1" the action id is "forminstance_form1", so each form gets
			// its own id under the "forminstance" root.
			super("forminstance_" + form.getTag(), prefix, "forminstance", "#" + form.getDisplayString(), new CsIcon(AppOperationID.FORM.getIcon()));
			this.formTag = form.getTag();
		}

		@Override
		protected FormFeature createFormFeature() {
			Model model = getWindow().getModel();
	        // Asks the form list for a unique tag based on the FORM_INSTANCE short name, so
	        // repeated runs create separate instances.
	        String tag = model.form().uniquetag(AppOperationID.FORM_INSTANCE.shortName());
	        return model.form().create(tag, this.formTag);
		}

	}
	
	protected CreateFormInstanceAction() {
		super(ID, new CsIcon(ICON_FILE), TITLE, new AppOperationID[]{AppOperationID.FORM});
	}
	
	@Override
	protected String[] getMenuPaths() {
		return ACTION_PATHS;
	}

	public DynamicActionGroup createActionGroup() {
		// ID serves as both the id prefix and the root action id of the group.
		DynamicActionGroup group = new FeatureActionProvider.ActionGroup(ID, ID);
		group.addProvider(new FeatureActionProvider(new FormInstanceActionFactory(), AppOperationID.FORM));
		return group;
	}
}
