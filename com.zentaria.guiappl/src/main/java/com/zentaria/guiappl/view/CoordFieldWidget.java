/*
 * Coefficient cell whose check box label is the entry's description, then "#", then the coordinate
 * name picked for that entry. The coordinate names come from the parameter spec's own label
 * provider when it has one, otherwise from the model's space dimension utilities.
 */
package com.zentaria.guiappl.view;

import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.nativeutil.properties.EditFieldDefaults;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.util.methods.StringUtil;

/**
 * Coefficient cell whose label ends with the coordinate name of its entry.
 */
public class CoordFieldWidget extends EquCoeffCell {

	public CoordFieldWidget(ApplFeatureViewInfo featureInfo, String paramName) {
		this(featureInfo, paramName, 0);
	}

	public CoordFieldWidget(ApplFeatureViewInfo featureInfo,
			String paramName, int index) {
		this(featureInfo, paramName, index, null);
	}

	public CoordFieldWidget(ApplFeatureViewInfo featureInfo,
			String paramName, int index, ViewUpdater listener) {
		super(featureInfo, paramName, index, listener);

		// A TagBinding on the ax parameter name is added only when the model lists that name among
		// its parameters.
		if (StringUtil.contains(featureInfo.getData().getAllParamNames(),
				VariableDB.ApiRes.ax.name()))
			addListener(new TagBinding(VariableDB.ApiRes.ax.name()));
	}

	@Override
	protected void applyValue(ModelDataAccess model) {
		ParamSpec spec = featureInfo.getData()
				.getParamSpec(featureName);
		PropAnnotationInfo.EditFieldInfo info = spec.getAnnotations().getEditFieldInfo();
		
		// Without edit-field annotations, the default field info decides which components are
		// shown.
		if (info == null)
			info = EditFieldDefaults.getDefaultInfo();

		String[] names = null;
		if (spec.getCoordLabelProvider() != null)
			names = spec.getCoordLabelProvider().getCoordLabels(
					EmfView.entity(model.getParameterContainer(featureName), com.zentaria.model.dbimodel.ParameterContainer.class));
		else
			names = featureInfo.getData().getUtilities().getCoordNames();
		
		int coordIndex = entryIndex;
		// componentsToShow maps an entry to a coordinate: with {0, 2}, entry 1 takes names[2].
		// Without it, the entry index is used directly.
		if (info.getComponentsToShow() != null)
			coordIndex = info.getComponentsToShow()[entryIndex];
			
		checkBox.localizeIfNeeded(dataBinding.getDescr(model.getParameterContainer(featureName), entryIndex)+ "#" + names[coordIndex]);		
	}
}
