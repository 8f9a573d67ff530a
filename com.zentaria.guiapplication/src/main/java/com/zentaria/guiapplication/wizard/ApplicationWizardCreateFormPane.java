package com.zentaria.guiapplication.wizard;

import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.modnav.ApplicationBuilderWizardContextInfo;
import com.zentaria.guimph.views.IEditorDesktop;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.widgets.CsGridPanel;

import java.util.List;

/**
 * The model wizard's pane that creates a form of the application: the new-form action leaves a
 * form not yet valid at the end of the application's forms, and finishing the pane makes it valid and opens it in
 * the form editor.
 */
public class ApplicationWizardCreateFormPane extends AbstractApplicationWizardPane {

	public ApplicationWizardCreateFormPane(ApplicationBuilderWizardContextInfo.Template template) {
		super(createTag(template), "New_form", template, new WizardPaneData());
	}

	/** The pane's view tag for the template: the create-form pane's tag with the template's. */
	public static String createTag(ApplicationBuilderWizardContextInfo.Template template) {
		return ApplicationBuilderWizardContextInfo.Pane.CREATE_FORM.getTag() + (template == null ? "" : "_" + template.getTag());
	}

	@Override
	public CsGridPanel getLeftColumnGrid(String tag, String windowPath) {
		CsGridPanel grid = new CsGridPanel(tag + "_left_grid", null);
		grid.setDefaultStyle();
		grid.add(createHeading(getDescription()), 0, 0);
		return grid;
	}

	/** The form the new-form action left: the last of the application's forms, while it is not valid. */
	private PropFeature findNewForm() {
		Model model = ((MphDesktopWindow) getDesktop()).getModel();
		List<PropFeature> forms = PropFeatureUtil.findAllOfType((PropFeatureList) model.appBuilderFeature(), AppOperationID.FORMS);
		PropFeature form = forms.isEmpty() ? null : forms.get(forms.size() - 1);
		return form != null && !form.isValid() ? form : null;
	}

	@Override
	public void applyOnFinish() {
		PropFeature form = findNewForm();
		if (form instanceof AppBuilderFeature) {
			((AppBuilderFeature) form).setValid(true);
			// the application shows its forms in its main window: the first form made is the one it shows
			Model model = ((MphDesktopWindow) getDesktop()).getModel();
			if (ApplicationUtil.getMainWindow(model) == null)
				ApplicationUtil.createMainWindow(model).set("window", form.tag());
			((IEditorDesktop) getDesktop()).openEditor((AppBuilderFeature) form, IEditorDesktop.EditorType.FORM);
		}
	}
}
