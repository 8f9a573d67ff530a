/*
 * Supplies views for two view IDs and binds their properties. For APPLICATION_MODEL it builds a
 * settings window for an application feature, or, for a whole model, the window view whose tag
 * matches one of the model's app builder features. For PLUGINFEATURE it builds a form instance
 * view for form features and a generic entity view for anything else. getViewInfo creates the view
 * and initialize then binds its properties, so both must handle the context type the same way.
 * Every other view ID yields null from getViewInfo and no initialization.
 */
package com.zentaria.guiapplication.runtime;

import com.zentaria.application.operations.FormOperation;
import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guiapplication.util.ApplicationViewUtil;
import com.zentaria.guiapplication.view.ApplicationSettingsWindowView;
import com.zentaria.guiapplication.view.ApplicationWindowView;
import com.zentaria.guiapplication.view.FormInstanceFeatureView;
import com.zentaria.guiapplication.view.PropertyWidgetCache;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.prop.SelectionEntityProperties;
import com.zentaria.guimph.views.ModelEntityViewInfo;
import com.zentaria.model.dbimodel.FormFeature;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SelectionEntity;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.IViewInfoProvider;
import com.zentaria.model.operations.IApplicationFeatureOperation;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.nativeutil.properties.PropertyGroup;
import com.zentaria.nativeutil.properties.PropertyHandler;

public class ApplicationViewInfoProvider implements IViewInfoProvider {

	/**
	 * No feature groups are supplied for any context or view.
	 */
	public FeatureGroup[] getFeatureGroups(ContextInfo context, FeatureViewID viewID) {
		return null;
	}

	public FeatureViewInfo getViewInfo(ContextInfo contextInfo, FeatureViewID viewID, String tag,
			String name, FeatureGroup[] args) {
		switch (viewID) {
			case APPLICATION_MODEL:
				if (contextInfo.getContext() instanceof AppFeature) {
					AppFeature model = (AppFeature) contextInfo.getContext();
					PropFeature feat =
							((IApplicationFeatureOperation) model.getOperation()).getBuilderFeature();
					// The incoming tag is replaced by the menu provider's tag for this application
					// feature.
					tag = new ApplicationMenuProvider().getViewTag(model);
					return new ApplicationSettingsWindowView(tag, feat);
				}
				if (contextInfo.getContext() instanceof Model) {
					Model model = (Model) contextInfo.getContext();
					// The first builder feature whose window_ tag equals the requested tag is
					// used: a single-window feature contributes its referenced window, and a form
					// feature contributes itself.
					for (PropFeature method : model.appBuilderFeature()) {
						PropFeature feat = null;
						if (AppOperationID.SINGLE_WINDOW.isOfType(method)
								&& ApplicationWindowView.getViewTag(method, "window_").equals(tag)) {
							feat = (PropFeature) method.getPropertyReference("window");
						} else if (AppOperationID.FORM.isOfType(method) && ApplicationWindowView
								.getViewTag(method, "window_").equals(tag)) {
							feat = method;
						}
						if (feat != null) {
							FeatureViewInfo viewHandle = new ApplicationWindowView(tag, feat);
							// Properties are attached here because initialize only sets properties
							// for AppFeature contexts under this view ID.
							viewHandle.setProperties(
									ApplicationViewUtil.getViewProperties(contextInfo.getContext()));
							return viewHandle;
						}
					}
				}
				break;
			case PLUGINFEATURE:
				// This cast applies to every PLUGINFEATURE context, so a context that is not a
				// PropFeature throws ClassCastException.
				PropFeature feat = (PropFeature) contextInfo.getContext();
				if (feat instanceof FormFeature) {
					FormOperation formOp = (FormOperation) feat.getOperation();
					return new FormInstanceFeatureView(tag,
							formOp.getFormInstance((FormFeature) feat), args);
				}
				// The desktop is cast to MphDesktopWindow, so this view ID needs that desktop
				// type.
				return new ModelEntityViewInfo(tag, name, args,
						(MphDesktopWindow) contextInfo.getDesktop());
		}
		return null;
	}

	public void initialize(ContextInfo contextInfo, FeatureViewInfo view, FeatureViewID viewID,
			PropertyHandler handler) {
		// The handler is the property group the view binds only in the two views made here.
		switch (viewID) {
			case APPLICATION_MODEL:
				// An application feature gets its settings properties; a model's window view
				// already received its properties in getViewInfo.
				if (contextInfo.getContext() instanceof AppFeature) {
					AppFeature model = (AppFeature) contextInfo.getContext();
					view.setProperties(new PropertyWidgetCache((PropertyGroup) handler, model.getEntityAnnotation()));
				}
				break;
			case PLUGINFEATURE:
				// A form feature that is not valid falls through to selection-entity properties,
				// so the context must then be a SelectionEntity.
				if (contextInfo.getContext() instanceof FormFeature
						&& ((FormFeature) contextInfo.getContext()).isValid()) {
					view.setProperties(
							ApplicationViewUtil.getViewProperties((FormFeature) contextInfo.getContext()));
				} else {
					view.setProperties(new SelectionEntityProperties((PropertyGroup) handler, (SelectionEntity) contextInfo.getContext()));
				}
		}
	}
}
