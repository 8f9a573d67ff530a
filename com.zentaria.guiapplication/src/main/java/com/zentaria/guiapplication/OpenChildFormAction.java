/*
 * Opens the form editor for an app-builder feature named by a slash-separated path, which comes
 * from a form-editor action info or from a custom property-edit action's params.
 */
package com.zentaria.guiapplication;

import com.zentaria.guimph.actions.DesktopAction;
import com.zentaria.guimph.prop.PropEditAction;
import com.zentaria.guimph.views.IEditorDesktop;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;

public class OpenChildFormAction extends DesktopAction {

	public static final String OPEN_CHILD_FORM_PREFIX = "open_child_form_";

	/**
	 * Kept as text and resolved against the desktop's model only when the action runs.
	 */
	private String entityPath;

	public OpenChildFormAction(FormEditorActionInfo info) {
		super(info.getTag(), info.getDescription(), new CsIcon("app_open_feature_form_editor.png"));
		this.entityPath = info.getEntityPath();
	}
	
	public OpenChildFormAction(PropEditAction.CustomPropEditActionInfo info) {
		super(info.getTag(), info.getDescription(), new CsIcon("app_open_feature_form_editor.png"));
		this.entityPath = info.getParams();
	}

	@Override
	protected void doAction() {
		// The path is split on '/', so "a/b/c" gives three segments; the result is cast to
		// AppBuilderFeature and the desktop to IEditorDesktop, so a path naming another entity
		// type, or a desktop without editors, throws ClassCastException.
		AppBuilderFeature feature = (AppBuilderFeature) ModelEntityUtil.findEntity(null,
				getDesktop().getModel(), entityPath.split("/"),
				1);
		((IEditorDesktop) getDesktop()).openEditor(feature,
				IEditorDesktop.EditorType.FORM);
	}

	@Override
	public boolean cacheAction() {
		return false;
	}

	@Override
	public UndoType getUndoType() {
		return UndoType.NONE;
	}

}
