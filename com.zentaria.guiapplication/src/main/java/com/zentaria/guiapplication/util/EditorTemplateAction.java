/*
 * Template actions for the form editor that turn a selected model entity into ready-made form
 * content: input fields, output displays, buttons or a graphics widget. Each subclass decides in
 * isAvailable whether its template fits the entity, using accessibility, entity class and path
 * patterns, and picks in findTargets which FeatureBuilder method builds the features. The shared
 * execute creates a temporary FORM feature in the form model's app builder list and copies the
 * open form's layoutMode onto it. It then lets findTargets build features against that feature,
 * inserts them into the current form editor view and removes the temporary form again.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.application.util.AppPropertyID;
import com.zentaria.application.util.DialogTitles;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.guimph.views.FormEditorViewModel;
import com.zentaria.guimph.views.IEditorDesktop;
import com.zentaria.model.dbimodel.ExportFeature;
import com.zentaria.model.dbimodel.ExpressionBase;
import com.zentaria.model.dbimodel.ExpressionEntity;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.NumericalFeature;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ResultFeature;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.TableBaseFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.ExportOperationID;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.ModelDataAccessUtil;
import com.zentaria.model.util.ModelPath;
import com.zentaria.util.methods.ArrayUtil;

import java.util.List;

public abstract class EditorTemplateAction extends EditorHandler {

	public EditorTemplateAction(EditorTemplatesTree.ActionTypes type) {
		super(type);
	}

	/**
	 * Applies only to the form editor type, compared in lower case.
	 */
	@Override
	public boolean isEditorType(String type) {
		// The incoming type must already be lower case, since an upper-case "FORM" would not
		// match.
		return IEditorDesktop.EditorType.FORM.name().toLowerCase().equals(type);
	}

	private Model getFormModel() {
		// Reads the model of the form open in the editor; the cast requires the window to be an
		// IEditorDesktop.
		return ((IEditorDesktop)this.window).getCurrentFormEditorViewModel().getForm().getModel();
	}

	protected boolean isAccessible() {
		ModelPath target = new ModelPath(this.getEntityName());
		ModelEntity entity = this.getEntity();
		// An entity counts as accessible when its name is listed among the model's accessible
		// attributes or its path allows static data access.
		if (ArrayUtil.contains(this.window.getModel().getAccessibleAttributes(), this.getEntityName())
				|| ModelDataAccessUtil.isStaticDataAccess(target, entity)) {
			return true;
		} else {
			return false;
		}
	}

	protected boolean isExposedInForm(PropFeature entity) {
		// With no form editor view model open, nothing counts as exposed, so form-local features
		// are then unavailable.
		if (((IEditorDesktop)this.window).getCurrentFormEditorViewModel() != null) {
			return ApplicationUtil.isFormLocalExposed(entity, ((IEditorDesktop)this.window).getCurrentFormEditorViewModel().getForm());
		}
		return false;
	}

	/**
	 * Returns the features to insert into the form; execute inserts nothing when null is returned.
	 */
	protected abstract List<PropFeature> findTargets(FeatureBuilder.RowNumberingBuilder builder, PropFeature element);

	@Override
	public boolean execute() {
		FormEditorViewModel viewModel = ((IEditorDesktop)this.window).getCurrentFormEditorViewModel();
		FeatureBuilder.RowNumberingBuilder builder = new FeatureBuilder.RowNumberingBuilder(this.window);
		PropFeature item = null;
		// The temporary form gets a unique tag from the FORM short name, so it does not replace an
		// existing form.
		item = this.getFormModel().appBuilderFeature().create(this.getFormModel().appBuilderFeature().uniquetag(AppOperationID.FORM.shortName()), AppOperationID.FORM.id());
		// The builder receives this feature as its element, so it sees the same layoutMode as the
		// form being edited.
		item.set("layoutMode", viewModel.getForm().getString("layoutMode"));
		List<PropFeature> targets = this.findTargets(builder, item);
		if (targets != null) {
			viewModel.insertFeatures(targets);
		}
		// Removal happens whether or not targets were returned, so only the inserted features stay
		// in the form.
		this.getFormModel().appBuilderFeature().remove(item.getTag());
		return true;
	}

	public static class InputTemplateAction extends EditorTemplateAction {
		public InputTemplateAction() {
			super(EditorTemplatesTree.ActionTypes.INPUT);
		}

		@Override
		protected boolean isAvailable() {
			ModelEntity entity = this.getEntity();
			String fullPath = this.getEntityName();
			ModelPath target = new ModelPath(fullPath);
			// Accessible entities qualify for input only when their declaration is compatible with
			// primitive data.
			if (this.isAccessible()) {
				return ModelDataAccessUtil.isCompatibleWithDeclaration(entity.getModel(), target, AppOperationID.PRIMITIVE_DATA);
			} else {
				if (entity instanceof ParameterContainer
						|| entity instanceof Physics
						|| entity instanceof ExpressionBase) {
					// Parameter containers, physics and expressions qualify only with a path that
					// contains ":", and this branch returns without reaching the selection check.
					return fullPath.contains(":");
				} else if (DialogTitles.isInputTarget(target, entity)) {
					return true;
				} else if (entity instanceof AppBuilderFeature) {
					AppBuilderFeature operation = (AppBuilderFeature)entity;
					// Primitive data and unit set features need an attribute in the path;
					// form-local ones must also be exposed in the current form.
					if (AppOperationID.isOfType(operation, ArrayUtil.concat(
							AppOperationID.PRIMITIVE_DATA,
							new AppOperationID[] {AppOperationID.UNIT_SET}))
							&& target.hasAttribute()) {
						return ApplicationUtil.isFormLocalFeature(operation) ? this.isExposedInForm(operation) : true;	
					}
				}
				// An explicit selection qualifies even after the app builder branch above falls
				// through without returning.
				if (entity instanceof SelectionFeature && ((SelectionFeature)entity).isExplicit()) {
					return true;
				}
			}
			return false;
		}

		@Override
		protected List<PropFeature> findTargets(FeatureBuilder.RowNumberingBuilder builder, PropFeature element) {
			// The checks run in order: selections come first, then array data is built as a table,
			// and everything else becomes plain input features.
			if (this.getEntity() instanceof SelectionFeature) {
				return builder.createSelectionInput(element, this.getEntityName());
			} else if (this.isArrayData()) {
				return builder.createTableFeature(element, this.getEntityName());
			} else {
				return builder.createFeatures(element, this.getEntityName());
			}
		}

		private boolean isArrayData() {
			ModelEntity entity = this.getEntity();
			String fullPath = this.getEntityName();
			ModelPath target = new ModelPath(fullPath);
			// Array data needs all three: accessibility, a declaration compatible with array or
			// matrix data, and an attribute in the path.
			if (this.isAccessible() && ModelDataAccessUtil.isCompatibleWithDeclaration(entity.getModel(), target, ArrayUtil.concat(AppOperationID.ARRAY_DATA, AppOperationID.MATRIX_DATA)) 
					&& target.hasAttribute()) {
				Integer numberOfColumnsOrElements = ModelDataAccessUtil.getNumberOfColumns(entity, target.getAttribute());
				// A column count of 0 means not array data, while a null count is still treated as
				// array data.
				if (numberOfColumnsOrElements != null && numberOfColumnsOrElements < 1) {
					return false;
				}
				return true;
			}
			return false;
		}
	}

	public static class OutputTemplateAction extends EditorTemplateAction {

		public OutputTemplateAction() {
			super(EditorTemplatesTree.ActionTypes.OUTPUT);
		}

		@Override
		protected boolean isAvailable() {
			ModelEntity entity = this.getEntity();
			String fullPath = this.getEntityName();
			ModelPath target = new ModelPath(fullPath);
			// Checked first, so an expression entity gets no output even when it is accessible.
			if (entity instanceof ExpressionEntity) {
				// expression entities get no output template
			} else if (this.isAccessible()) {
				return true;
			} else if (entity instanceof TableBaseFeature
					|| entity instanceof NumericalFeature) {
				return true;
			} else if (entity instanceof ParameterContainer
					|| entity instanceof Physics
					|| entity instanceof ExpressionBase) {
				return fullPath.contains(":");
			} else if (entity instanceof AppBuilderFeature) {
				AppBuilderFeature operation = (AppBuilderFeature)entity;
				// Boolean data fields are excluded from output, although other primitive data
				// qualifies.
				if (AppOperationID.isOfType(operation, AppOperationID.PRIMITIVE_DATA) 
						&& !AppOperationID.BOOLEAN_DATA_FIELD.isOfType(operation)
						&& target.hasAttribute()) {
					return ApplicationUtil.isFormLocalFeature(operation) ? this.isExposedInForm(operation) : true;
				}
			}
			return false;
		}

		@Override
		protected List<PropFeature> findTargets(FeatureBuilder.RowNumberingBuilder builder, PropFeature element) {
			// Tables are built as a results table; every other entity, app builder features
			// included, goes through createNumericalFeatures.
			if (this.getEntity() instanceof TableBaseFeature) {
				return builder.createResultsTable(this.getEntityName(), element, (TableBaseFeature)this.getEntity());
			} else {
				return builder.createNumericalFeatures(this.getEntityName(), element, this.getEntity());
			}
		}
	}

	public static class ButtonTemplateAction extends EditorTemplateAction {

		public ButtonTemplateAction() {
			super(EditorTemplatesTree.ActionTypes.BUTTON);
		}

		@Override
		protected boolean isAvailable() {
			ModelEntity entity = this.getEntity();
			String fullPath = this.getEntityName();
			// Accessible entities never get a button template.
			if (this.isAccessible()) {
				return false;
			} else if (fullPath.matches("StandardActionList/.+/.+")) {
				return true;
			} else if (entity instanceof AppBuilderFeature) {
				AppBuilderFeature operation = (AppBuilderFeature)entity;
				// Form-local code editors need to be exposed in the current form, while other code
				// editors and forms qualify directly.
				if (ApplicationUtil.isFormLocalFeature(operation)
						&& AppOperationID.isOfType(operation, new AppOperationID[]{AppOperationID.CODE_EDITOR})) {
					return this.isExposedInForm(operation);
				}
				return AppOperationID.isOfType(operation, new AppOperationID[]{AppOperationID.CODE_EDITOR, AppOperationID.FORM});
			} else if (fullPath.matches("/Results/ReportFeatureList/[^/:]*")
					|| (entity instanceof GeomSequence && !((GeomSequence)entity).isSubsequence()) 
					|| entity instanceof MeshSequence
					|| entity instanceof Study
					|| (entity instanceof ResultFeature && ((ResultFeature)entity).isPlotGroup())
					|| (entity instanceof SelectionFeature && ((SelectionFeature)entity).isExplicit())
					|| (entity instanceof ExportFeature)) {
				return true;
			}
			return false;
		}

		@Override
		protected List<PropFeature> findTargets(FeatureBuilder.RowNumberingBuilder builder, PropFeature element) {
			ModelEntity entity = this.getEntity();
			String fullPath = this.getEntityName();
			List<PropFeature> buttons = builder.createActionFeatures(element, fullPath, featureNode.getLabel(), featureNode.getIcon());
			// For graphics-related entities, the single button built below is linked to a graphics
			// widget in the current form.
			if (entity instanceof GeomSequence || entity instanceof MeshSequence || entity instanceof ResultFeature || entity instanceof SelectionFeature || ExportOperationID.isPlayerAnimation(entity)) {
				PropFeature graphics = null;
				List<PropFeature> builderGraphicsWidgets = PropFeatureUtil.findAllOfType(((IEditorDesktop)this.window).getCurrentFormEditorViewModel().getForm(), new IOperationID[]{AppOperationID.GRAPHICS});
				// The first graphics widget is kept as a fallback, but one whose graphics source
				// equals fullPath replaces it and ends the search. With widgets g1 and g2 where
				// only g2's source matches, g2 is chosen; with no match, g1 is chosen.
				for (PropFeature graphicsWidget : builderGraphicsWidgets) {
					if (graphics == null) {
						graphics = graphicsWidget;
					}
					if (fullPath.equals(graphicsWidget.getString(AppPropertyID.GRAPHICS_SOURCE.getPropertyName()))) {
						graphics = graphicsWidget;
						break;
					}
				}
				// The link is only set when exactly one BUTTON feature was built, and it stores
				// the graphics widget's tag as the entity argument.
				if (graphics != null && buttons.size() == 1 && AppOperationID.BUTTON.isOfType(buttons.get(0))) {
					buttons.get(0).set("entityArguments", new String[]{graphics.getTag()});
				}
				return buttons;
			} else {
				return buttons;
			}
		}
	}

	public static class GraphicsTemplateAction extends EditorTemplateAction {

		public GraphicsTemplateAction() {
			super(EditorTemplatesTree.ActionTypes.GRAPHICS);
		}

		@Override
		protected boolean isAvailable() {
			ModelEntity entity = this.getEntity();
			if (this.isAccessible()) {
				return false;
			} else if ((entity instanceof GeomSequence && !((GeomSequence)entity).isSubsequence()) 
					|| (entity instanceof ResultFeature && !(PropFeatureUtil.getParentFeature((ResultFeature)entity) instanceof ResultFeature))
					|| entity instanceof MeshSequence
					|| (entity instanceof SelectionFeature && ((SelectionFeature)entity).isExplicit())
					|| ExportOperationID.isPlayerAnimation(entity)) {
				return true;
			}
			return false;
		}

		@Override
		protected List<PropFeature> findTargets(FeatureBuilder.RowNumberingBuilder builder, PropFeature element) {
			return builder.createGraphicsFeature(element, this.getEntityName());
		}
	}
}
