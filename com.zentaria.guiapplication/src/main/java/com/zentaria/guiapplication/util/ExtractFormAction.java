/*
 * A context action that moves a grid panel or card out into a new standalone form and leaves a
 * form reference in its place. doAction picks where the new form lives: the child list of the
 * enclosing application feature, or else the model's app builder list. It copies the feature into
 * a new FORM via createFormCopy, then linkFormReference builds a FORM_REFERENCE that points at the
 * new form's tag and removes what it replaces. The action is undoable.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.guimph.actions.MphContextAction;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

@SuppressWarnings("serial")
public class ExtractFormAction extends MphContextAction {

	public static final String ID = "application_extract_form_action";
	
	public ExtractFormAction() {
		super(ID, "Extract_form", new CsIcon("app_extract_form.png"));
	}

	@Override
	protected UndoType getUndoType() {
		// Marks the extraction as undoable, so the copy and the removals can be reverted together.
		return UndoType.UNDOABLE;
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected void doAction() {
		Object source = getContextObject();
		try {
			// A context object that is not a PropFeature, or a feature that is neither a grid
			// panel nor a card, leaves the model unchanged.
			if (source instanceof PropFeature) {
				PropFeature feature = (PropFeature) source;
				PropFeature parent = PropFeatureUtil.getParentFeature(feature);
				PropFeature applicationFeature = PropFeatureUtil.findMatchingFeature(feature, new IOperationID[] {AppOperationID.APPLICATION_FEATURE});
				PropFeatureList<? extends PropFeature> formContainer;
				if (applicationFeature != null) {
					formContainer = applicationFeature.getFeature();
				} else {
					formContainer = (PropFeatureList)feature.getModel().appBuilderFeature();
				}
				PropFeature form;
				if (AppOperationID.GRID_PANEL.isOfType(feature)) {
					form = this.createFormCopy(formContainer, feature);
					// For a grid panel, the reference goes into the parent's feature list next to
					// the panel it replaces.
					this.linkFormReference(feature, parent.getFeature(), form.tag());
				} else if (AppOperationID.CARD.isOfType(feature)) {
					form = this.createFormCopy(formContainer, feature);
					// For a card, the reference goes into the card's own child list, so the card
					// stays and its contents give way to the reference.
					this.linkFormReference(feature, feature.getFeature(), form.tag());
				}
			}
		} catch (RuntimeException e) {
			// Runtime failures are rethrown as FlException, so callers see one exception type.
			throw e instanceof FlException ? (FlException) e : new FlException(e);
		}
	}
	
	@SuppressWarnings("rawtypes")
	protected PropFeature createFormCopy(PropFeatureList<? extends PropFeature> formContainer, PropFeature source) {
		// An empty FORM with a unique tag is created first, then the source is duplicated into it.
		PropFeature form = formContainer.create(formContainer.uniquetag(AppOperationID.FORM.shortName()), AppOperationID.FORM.id());
		source.createDuplicate(form);
		return form;
	}

	@SuppressWarnings("rawtypes")
	protected void linkFormReference(PropFeature root, PropFeatureList<? extends PropFeature> formContainer, String formTag) {
		// The reference also receives a duplicate of root before its "form" property is pointed at
		// the new form.
		PropFeature reference = formContainer.create(formContainer.uniquetag(AppOperationID.FORM_REFERENCE.shortName()), AppOperationID.FORM_REFERENCE.id());
		root.createDuplicate(reference);
		reference.set("form", formTag);
		// When root lies in the container, every entry except the new reference is removed;
		// otherwise only root itself is removed.
		if (ModelInternalUtil.containedBy(root, formContainer)) {
			// keep only the new reference in the container
			for (String tag : formContainer.tags()) {
				if (!reference.tag().equals(tag)) {
					formContainer.remove(tag);
				}
			}
		} else {
			// the reference replaces the original feature
			formContainer.remove(root.tag());
		}
	}

	@Override
	public ActionSize getPreferredSize() {
		return ActionSize.LARGE;
	}

}
