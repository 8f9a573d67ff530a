/*
 * Supplies dynamic menu actions for features in the model's app builder list that match any of the
 * configured operation ids and have their show-in-menu flag set. The ActionFactory turns each such
 * feature into one action, and a null model yields an empty list.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.application.util.AppPropertyID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.guimph.DynamicActionGroup;
import com.zentaria.guimph.DynamicActions;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.model.application.util.AddinInfo;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.widgets.actions.CsAction;

import java.util.ArrayList;
import java.util.List;

public class FeatureActionProvider implements DynamicActions.ActionProvider {

	private AppOperationID[] operationIds;
	private ActionFactory factory;

	public interface ActionFactory {
		/**
		 * Called once for each matching feature that is shown in the menu.
		 */
		public CsAction createAction(String suffix, PropFeature operationID);
		public CsAction createAddinAction(String suffix, AddinInfo.AddinFeature operationID);
	}

	public static class ActionGroup extends DynamicActionGroup {

		public ActionGroup(String idPrefix, String rootActionId) {
			super(idPrefix, rootActionId);
		}
	}

	public FeatureActionProvider(ActionFactory factory, AppOperationID ... operationIds) {
		// The varargs array is stored as passed and used as the type filter on every call.
		this.operationIds = operationIds;
		this.factory = factory;
	}

	@Override
	public List<CsAction> getActions(Model model, MphDesktopWindow window, Object object, String idPrefix, String rootActionId) {
		ArrayList<CsAction> actions = new ArrayList<>();
		if (model != null) {
			@SuppressWarnings("rawtypes")
			PropFeatureList builder = (PropFeatureList) model.appBuilderFeature();
			List<PropFeature> features = PropFeatureUtil.findAllOfType(builder, operationIds);
			// forEachOrdered keeps the order from findAllOfType, and whatever the factory returns,
			// null included, is added.
			features.stream().filter(app -> app.getBoolean(AppPropertyID.SHOW_IN_MENU.getPropertyName()))
			.forEachOrdered(form -> actions.add(this.factory.createAction(idPrefix, form)));
		}
		return actions;
	}

}
