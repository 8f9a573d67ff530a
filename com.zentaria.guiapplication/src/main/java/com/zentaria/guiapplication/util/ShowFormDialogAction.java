/*
 * Builds a dynamic menu under the developer forms tab with one entry for each form feature that
 * FeatureActionProvider lists as shown in the menu. Choosing an entry opens that form as a dialog
 * through DialogTitles.showFormDialog. createActionGroup registers a FeatureActionProvider with
 * FormActionFactory, which wraps each form in a FormDialogAction. When the dialog call returns an
 * error, FormDialogActionBase.execute rethrows it as an FlException.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.application.util.DialogTitles;
import com.zentaria.guimph.DynamicActionGroup;
import com.zentaria.guimph.actions.DynamicMenuAction;
import com.zentaria.model.application.util.AddinInfo;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

public class ShowFormDialogAction extends DynamicMenuAction {

	public static final String ID = "showformdialog";
	private static final String ICON_FILE = "show_form_dialog.png";
	private static final String TITLE = "Show_dialog";
	private static final String[] MENU_PATHS = { "developer_tab@forms.showformdialog" };

	private static class FormActionFactory implements FeatureActionProvider.ActionFactory {
		@Override
		public CsAction createAction(String idPrefix, PropFeature operationID) {
			// Only FORM features are accepted; any other feature type throws instead of producing
			// an entry.
			if (AppOperationID.FORM.isOfType(operationID)) {
				return new FormDialogAction(idPrefix, operationID);
			} else {
				throw new RuntimeException("Unknown feature type");
			}
		}

		@Override
		public CsAction createAddinAction(String suffix, AddinInfo.AddinFeature operationID) {
			// Add-in features get no dialog entry from this factory.
			return null;
		}
		
	}

	public static abstract class FormDialogActionBase extends ItemAction {

		public FormDialogActionBase(String id, String idPrefix, String rootActionId, String title, CsIcon icon) {
			super(id, idPrefix, rootActionId, title, icon);
		}

		protected abstract PropFeature getDialogFeature();

		/**
		 * Hook for subclasses: returning false skips the dialog entirely.
		 */
		protected boolean isDialogEnabled() {
			return true;
		}

		@Override
		protected void execute() {
			Model model = getWindow().getModel();
			if (isDialogEnabled()) {
				// A non-null return is treated as failure and wrapped under the message key
				// "Failed_to_show_dialog"; null means the dialog was shown.
				Throwable exception = DialogTitles.showFormDialog(getDialogFeature(), model, null);
				if (exception != null) {
					throw new FlException("Failed_to_show_dialog", exception);
				}
			}
		}
	}

	public static class FormDialogAction extends FormDialogActionBase {

		private final PropFeature formFeature;

		public FormDialogAction(String idPrefix, PropFeature formFeature) {
			// For a form tagged "form1" the id is "showformdialog_form1", and every entry shares
			// ShowFormDialogAction.ID as its root.
			super(ID + "_" + formFeature.getTag(), idPrefix, ShowFormDialogAction.ID, "#" + formFeature.getDisplayString(), new CsIcon(AppOperationID.FORM.getIcon()));
			this.formFeature = formFeature;
		}

		/**
		 * Lets subclasses choose their own id, root, title and icon while still showing a given
		 * dialog feature.
		 */
		protected FormDialogAction(String id, String idPrefix, String rootActionId, String title, CsIcon icon, PropFeature dialogFeature) {
			super(id, idPrefix, rootActionId, title, icon);
			this.formFeature = dialogFeature;
		}
		
		@Override
		protected PropFeature getDialogFeature() {
			return this.formFeature;
		}
	}

	public ShowFormDialogAction() {
		super(ID, new CsIcon(ICON_FILE), TITLE, new AppOperationID[]{AppOperationID.FORM});
	}

	@Override
	protected String[] getMenuPaths() {
		return MENU_PATHS;
	}

	public DynamicActionGroup createActionGroup() {
		// ID serves as both the id prefix and the root action id of the group.
		DynamicActionGroup group = new FeatureActionProvider.ActionGroup(ID, ID);
		group.addProvider(new FeatureActionProvider(new FormActionFactory(), AppOperationID.FORM));
		return group;
	}
}
