package com.zentaria.application.operations;

import com.zentaria.application.util.DialogTitles;
import com.zentaria.model.application.util.AddinInfo;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.IAddinFeatureOperation;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ModelEntityUtil;

/**
 * A node of an add-in that stands for a form or method of the add-in: its "reference" names that
 * form or method (a model path), its scope is the add-in's.
 */
public class AddinOperation extends FeatureOperation implements IAddinFeatureOperation {

	public AddinOperation(AppOperationID opId) {
		super(opId);
	}

	/** The form or method that the node stands for. */
	@Override
	public PropFeature getAddinFeature(PropFeature feature) {
		PropFeature target = DialogTitles.findFeature(feature.getModel(), feature.getString("reference"));
		return target != null ? target : feature;
	}

	public String getTooltip(PropFeature feature) {
		String d = feature.getString("description");
		return AddinInfo.AddinFeature.truncateTooltip(d.isEmpty() ? feature.tag() : d);
	}

	@Override
	public void setProperties(PropFeature feature, AddinInfo.AddinFeature addinFeature) {
		feature.set("description", addinFeature.getDescription() == null ? "" : addinFeature.getDescription());
		feature.set("documentation", addinFeature.getDocumentation() == null ? "" : addinFeature.getDocumentation());
		feature.set("showinmodelbuilder", addinFeature.showInModelBuilder());
		feature.set("type", addinFeature.getAddinType().id());
	}

	@Override
	public String getAddinFeatureName(PropFeature feature) {
		return getAddinFeature(feature).tag();
	}

	/** The scope of the add-in that the node belongs to: that of the model's add-in definition. */
	@Override
	public String getScope(PropFeature f) {
		Model model = f.getModel();
		for (PropFeature def : DialogTitles.findFeatures(model, AppOperationID.ADDIN_DEFINITION)) {
			return def.getString("scope");
		}
		return "";
	}

	@Override
	public String getScopedName(PropFeature feature) {
		return getScope(feature) + "." + getAddinFeatureName(feature);
	}

	@Override
	public String getIdentifierName(PropFeature runner) {
		return ModelEntityUtil.getEntityPath(runner);
	}
}
