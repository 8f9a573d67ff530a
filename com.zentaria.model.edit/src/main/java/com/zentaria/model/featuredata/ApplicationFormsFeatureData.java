package com.zentaria.model.featuredata;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.history.ModelEntityRef;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.util.ApplicationUtil;

/**
 * The application's forms node ("applicationforms"). A method refers to it as the application's
 * forms (appForms under the application builder list); its settings are the form settings of the
 * main window, which the main window's set code gives under the forms' reference.
 */
public class ApplicationFormsFeatureData extends AbstractApplicationSubFeatureData {

	public static final String XTAG = "applicationforms";

	private static final String FORMS = "appForms";

	public ApplicationFormsFeatureData(IModelDesktopDataModel dataModel, Model model) {
		super(dataModel, model, XTAG, OperationType.APPLICATION_FORMS);
	}

	@Override
	public ModelEntityRef getModelEntityRef() {
		return new ModelEntityRef(new ModelEntityRef(model.appBuilderFeature(), false).getUniqueId() + "/" + FORMS);
	}

	@Override
	public String getSetJavaCode(boolean useWith) {
		PropFeature mainWindow = ApplicationUtil.getMainWindow(model);
		if (mainWindow == null)
			return "";
		String list = new ModelEntityRef(model.appBuilderFeature(), false).getUniqueId();
		return mainWindow.getSetJavaCode("model", useWith,
				new String[] { list + "/" + FORMS, "/" + list.replace("/", "/@") + "/@" + FORMS });
	}
}
