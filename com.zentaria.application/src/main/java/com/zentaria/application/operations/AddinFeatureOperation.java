/*
 * Describes one form or method that an add-in offers. It reads the node's description, type,
 * documentation and model-builder flag and packs them into an AddinInfo feature.
 */
package com.zentaria.application.operations;

import com.zentaria.model.application.util.AddinInfo;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;

/** A form or method that an add-in offers: how the add-in's menus show it. */
public class AddinFeatureOperation extends AddinOperation {

	public AddinFeatureOperation(AppOperationID opId) {
		super(opId);
	}

	public String getHelpKey(PropFeature feature) {
		return getScopedName(feature);
	}

	public String getDisplayName(PropFeature feature) {
		String d = feature.getString("description");
		// An empty description falls back to the feature's add-in name.
		return d.isEmpty() ? getAddinFeatureName(feature) : d;
	}

	public boolean showInModelBuilder(PropFeature feature) {
		return feature.getBoolean("showinmodelbuilder");
	}

	/** The add-in's description of the form or method. */
	@Override
	public AddinInfo.AddinFeature createAddinFeature(PropFeature feature) {
		AddinInfo.AddinFeatureType type = AddinInfo.AddinFeatureType.fromId(feature.getString("type"));
		// Whether a Form or a Method is built depends on this operation's own id, not on the
		// node's type property. That property only sets the add-in type.
		boolean form = this.opId == AppOperationID.FORM_DEFINITION || this.opId == AppOperationID.ADDIN_FORM;
		AddinInfo.AddinFeature f = form ? new AddinInfo.Form() : new AddinInfo.Method();
		// When fromId gives null, the new object keeps its default add-in type.
		if (type != null) {
			f.setAddinType(type);
		}
		f.setName(getAddinFeatureName(feature));
		f.setDescription(feature.getString("description"));
		f.setDocumentation(feature.getString("documentation"));
		f.showInModelBuilder(showInModelBuilder(feature));
		return f;
	}
}
