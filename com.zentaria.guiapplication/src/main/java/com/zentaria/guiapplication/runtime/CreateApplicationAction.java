/*
 * Action that adds a new application feature with a fixed operation ID under the context object.
 * The context may be an application feature, an application feature list or a model, and doAction
 * resolves the feature list from it. It then picks a tag based on app that is unique in that list
 * and creates the feature with the stored operation ID.
 */
package com.zentaria.guiapplication.runtime;

import com.zentaria.guimph.actions.OperationAction;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.dbimodel.application.AppFeatureList;
import com.zentaria.model.operations.IApplicationFeatureOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.util.classes.UndoType;

import java.util.Optional;

public class CreateApplicationAction extends OperationAction {
	private final String operationId;

	public CreateApplicationAction(ApplicationFeatureActionInfo info) {
		super("application_model_", info.getOperation(), info.getDescr(),
				iconFor(info.getOperation()));
		// Only the ID is kept, and doAction creates the new feature from it.
		this.operationId = info.getOperation().getID();
	}

	public String getCategory() {
		return "application";
	}

	/**
	 * Uses the builder feature's icon resource when the operation is an application feature
	 * operation with a builder feature. It returns physics.png otherwise, including when the icon
	 * lookup returns null.
	 */
	public static String iconFor(IOperation operation) {
		if (operation instanceof IApplicationFeatureOperation) {
			return Optional.ofNullable(((IApplicationFeatureOperation) operation).getBuilderFeature())
					.map(feature -> ApplicationUtil.ResourcePairs.ICON.get(feature))
					.orElse("physics.png");
		}
		return "physics.png";
	}

	@Override
	public boolean cacheAction() {
		return false;
	}

	@Override
	protected UndoType getUndoType() {
		return UndoType.MODEL;
	}

	@Override
	protected void doAction() {
		Object parent = getContextObject();
		PropFeatureList feats = null;
		if (parent instanceof AppFeature) {
			feats = ((AppFeature) parent).getFeature();
		} else if (parent instanceof AppFeatureList) {
			feats = (AppFeatureList) parent;
		} else if (parent instanceof Model) {
			feats = ((Model) parent).appFeature();
		}
		if (feats != null && this.operationId != null) {
			// Asks the list for a tag based on app that is unique within it.
			String tagHolds = feats.uniquetag("app");
			feats.create(tagHolds, this.operationId);
		} else {
			throw new RuntimeException("Unsupported action");
		}
	}

}
