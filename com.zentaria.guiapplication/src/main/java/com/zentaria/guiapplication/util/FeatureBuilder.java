/*
 * Builds the widgets of an application form (labels, input fields, check boxes, combo boxes, file
 * browsers, tables, graphics views and buttons) as child features under a parent feature, each
 * bound to a model entity path. createFeatures resolves the path against the desktop window's
 * current model and picks a widget from the entity type or from the property or parameter
 * description behind the path's attribute. Every create method follows the same steps: take a
 * unique tag from the parent, call the getDisplayTextWithAttribute hook, create the child, point
 * its source at the path, then call configureFeature. A subclass uses that last call to place the
 * widget. The first widget of a group asks for a new row and any following widget shares that row,
 * with its column written afterwards.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.application.trace.TraceUtil;
import com.zentaria.application.util.AppPropertyID;
import com.zentaria.application.util.DialogTitles;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.model.dbimodel.ExportFeature;
import com.zentaria.model.dbimodel.ExpressionBase;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.NumericalFeature;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.ReportFeature;
import com.zentaria.model.dbimodel.ResultFeature;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.TableBaseFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.ExportOperationID;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.ModelDataAccessUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ModelPath;
import com.zentaria.model.util.PropPanelUtil;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.IntCheck;
import com.zentaria.nativeutil.properties.ConditionalChoiceProp;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.exprparser.ExprNode;
import com.zentaria.util.classes.exprparser.ExprParser;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.CsIcon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Subclasses supply the layout through configureFeature and may override the display-text hooks;
 * the base class only decides which widgets to create and what they are bound to.
 */
public abstract class FeatureBuilder {

	/**
	 * Lays widgets out in a single running sequence of rows, so one builder instance must be
	 * reused for all widgets of one form for the numbering to continue.
	 */
	public static class RowNumberingBuilder extends FeatureBuilder {
		/**
		 * Starts at -1 so the first configured feature lands on row 0 whatever its showAsNewRow
		 * flag says.
		 */
		private int rowIndex = -1;

		public RowNumberingBuilder(MphDesktopWindow desktopWindow) {
			super(desktopWindow);
		}

		@Override
		protected void configureFeature(PropFeature feature, boolean showAsNewRow) {
			int index;
			// Trace: label (true) gets 0, its field (false) stays on 0, the next label (true) gets
			// 1. A first call with false still takes row 0 through the rowIndex == -1 test.
			if (showAsNewRow || rowIndex == -1) {
				index = ++rowIndex;
			} else {
				index = rowIndex;
			}
			feature.set("row", index);
		}
	}

	/**
	 * The only state of the base class; every model lookup goes through this window.
	 */
	private MphDesktopWindow desktopWindow;

	public FeatureBuilder(MphDesktopWindow desktopWindow) {
		this.desktopWindow = desktopWindow;
	}

	/**
	 * Read from the window on each call rather than cached, so a model swapped in the window is
	 * picked up by the next create call.
	 */
	private Model getModel() {
		return desktopWindow.getModel();
	}

	/**
	 * Called once per created feature, after its tag, type and source are set; a caller that
	 * writes "column" does so after this call, so that value overrides anything set here.
	 */
	protected abstract void configureFeature(PropFeature feature, boolean showAsNewRow);

	/**
	 * Default hook returning null; subclasses may supply text for a widget.
	 */
	protected String getDisplayText(String prefix, String path) {
		return null;
	}

	/**
	 * Every create method calls this with a suffix ("_lbl", "_unit", "_action" or ""), the entity
	 * path and the new widget's tag; the base version returns null.
	 */
	protected String getDisplayTextWithAttribute(String prefix, String path, String attribute) {
		return null;
	}

	/**
	 * Empty by default; a subclass may gather features here.
	 */
	protected void collectFeatures(String path, String label, PropFeatureList<? extends PropFeature> inputFeatures) {

	}

	/**
	 * Returns the created widgets, or null when no branch applies, for example an entity with no
	 * attribute whose type is not listed below. The graphics and results-table branches create
	 * their features on the parent and then reach the final null return.
	 */
	public List<PropFeature> createFeatures(PropFeature inputFeatures, String path) {
		ModelPath mp = new ModelPath(path);
		ModelEntity root = mp.findEntity(getModel());

		// With an attribute the widget edits one value of the entity; without one it shows or acts
		// on the whole entity.
		if (mp.hasAttribute()) { // Subfeatures with an attribute
			if (root instanceof PropFeature) {
				// Boolean properties always get a checkbox
				if (AppOperationID.BOOLEAN_DATA_FIELD.isOfType((PropFeature) root)) {
					return createCheckBox(path, inputFeatures, mp, root);
				}
				// create a table input
				if (AppOperationID.isOfType((PropFeature) root, ArrayUtil.concat(new AppOperationID[][] {
						AppOperationID.ARRAY_DATA,
						AppOperationID.MATRIX_DATA
				}))) {
					return createTableFeature(inputFeatures, path);
				}

				// A null property skips every property-based choice and falls through to the plain
				// input field.
				Property prop = mp.getProperty(root);
				if (prop != null) {
					// boolean properties get checkboxes
					if (Property.PropertyType.BOOLEAN == prop.getType() || IAnnotation.WidgetType.CHECKBOX == prop.getAnnotations().getWidgetType()) {
						return createCheckBox(path, inputFeatures, mp, root);
					}

					if (Property.PropertyType.PANEL == prop.getType()) {
						// An on/off conditional panel is shown as one check box; any other panel
						// offers its choices in a combo box.
						if (prop instanceof ConditionalChoiceProp && PropPanelUtil.isOnOffPanel((ConditionalChoiceProp) prop)) {
							return createCheckBox(path, inputFeatures, mp, root);
						} else {
							return createComboBox(path, inputFeatures, mp, root);
						}
					}

					if (Property.PropertyType.SELECTOR == prop.getType()) {
						return createComboBox(path, inputFeatures, mp, root);
					}

					// properties with a limited list of values get a combobox
					if (prop.getCheck() != null && prop.getCheck().getAllowedValues() != null && prop.getCheck().getAllowedValues().length > 0) {

						return createComboBox(path, inputFeatures, mp, root);
					}

					// Integer checks use a combo if restricted
					if (prop.getCheck() instanceof IntCheck) {
						// An unrestricted integer check falls through to the file-path test and
						// then to the input field.
						if (((IntCheck) prop.getCheck()).isRestricted())
							return createComboBox(path, inputFeatures, mp, root);
					}

					// Otherwise, see if it's a file
					if (DialogTitles.isFilePath(mp, root)) {
						return createFileBrowser(path, inputFeatures, mp, root);
					}
				}
			} else { // subfeatures which aren't properties

				// Entities that are not property features are described by a parameter spec; with
				// no spec the input field is used.
				ParamSpec paramSpec = mp.getParamSpec(root);
				if (paramSpec != null) {
					ParameterContainer paramCont = mp.getParameterContainer(root);
					if (paramSpec.isBoolean()) {
						return createCheckBox(path, inputFeatures, mp, root);
					} else if (paramSpec.getValidValues(paramCont) != null && paramSpec.getValidValues(paramCont).length > 0) {
						return createComboBox(path, inputFeatures, mp, root);
					} else {
						if (DialogTitles.isFilePath(mp, root)) {
							return createFileBrowser(path, inputFeatures, mp, root);
						}
					}
				}
			}
			// Fallback for every attribute path not matched above; the same path serves as both
			// the lookup path and the field's source.
			return createInputField(path, inputFeatures, path, mp, root);
		} else {
			// A unit set or file data field is addressed through a path made of the entity and its
			// own tag; any other app-builder feature gets no widget.
			if (root instanceof AppBuilderFeature) {
				if (AppOperationID.UNIT_SET.isOfType((PropFeature) root)) {
					return createComboBox(path, inputFeatures, new ModelPath(root, root.tag()), root);
				} else if (AppOperationID.FILE_DATA_FIELD.isOfType((PropFeature) root)) {
					return createFileBrowser(path, inputFeatures, new ModelPath(root, root.tag()), root);
				}
			} else if (root instanceof NumericalFeature) {
				return createNumericalFeatures(path, inputFeatures, root);
			} else if (root instanceof ResultFeature || root instanceof GeomSequence || root instanceof MeshSequence || root instanceof SelectionFeature || ExportOperationID.isPlayerAnimation(root)) {
				createGraphicsFeature(inputFeatures, path);
			} else if (root instanceof TableBaseFeature) {
				createResultsTable(path, inputFeatures, (TableBaseFeature) root);
			}
		}
		return null;
	}

	public List<PropFeature> createGraphicsFeature(PropFeature inputFeatures, String path) {
		// Only the part before the first ':' is used, split into '/' segments, so "a/b:c" resolves
		// the entity from ["a","b"] and the graphics source carries no attribute.
		String[] graphicsEntityPath = path.split(":")[0].split("/");
		ModelEntity graphicsEntity = ModelEntityUtil.findEntity(null, getModel(), graphicsEntityPath, 1);
		String tag = inputFeatures.getFeature().uniquetag(AppOperationID.GRAPHICS.shortName());
		this.getDisplayTextWithAttribute("", path, tag);

		PropFeature graphicsFeature = inputFeatures.getFeature().create(tag, AppOperationID.GRAPHICS.id());
		graphicsFeature.set(AppPropertyID.SOURCE.getPropertyName(), ModelEntityUtil.getEntityPath(graphicsEntity));
		// A graphics view always starts a new row.
		configureFeature(graphicsFeature, true);
		return Arrays.asList(graphicsFeature);
	}

	/**
	 * Resolves the entity the same way as createGraphicsFeature, but creates a selection-input
	 * widget bound to it.
	 */
	public List<PropFeature> createSelectionInput(PropFeature inputFeatures, String path) {
		String[] graphicsEntityPath = path.split(":")[0].split("/");
		ModelEntity graphicsEntity = ModelEntityUtil.findEntity(null, getModel(), graphicsEntityPath, 1);
		String tag = inputFeatures.getFeature().uniquetag(AppOperationID.SELECTION_INPUT.shortName());
		this.getDisplayTextWithAttribute("", path, tag);

		PropFeature selectionInput = inputFeatures.getFeature().create(tag, AppOperationID.SELECTION_INPUT.id());
		selectionInput.set(AppPropertyID.SOURCE.getPropertyName(), ModelEntityUtil.getEntityPath(graphicsEntity));
		configureFeature(selectionInput, true);
		return Arrays.asList(selectionInput);
	}

	/**
	 * Produces a label plus a read-only data display on the same row, label first.
	 */
	public List<PropFeature> createNumericalFeatures(String path, PropFeature inputFeatures, ModelEntity root) {
		List<PropFeature> results = new ArrayList<PropFeature>();
		// labels always take a new row
		String labelStr = inputFeatures.getFeature().uniquetag(AppOperationID.LABEL.shortName());
		this.getDisplayTextWithAttribute("_lbl", path, labelStr);

		PropFeature labelFeature = inputFeatures.getFeature().create(labelStr, AppOperationID.LABEL.id());
		ModelPath mp = new ModelPath(path);
		// Label text comes from the trace label if it is non-blank, else from the attribute, else
		// "", always followed by ":".
		String s = mp.hasAttribute() ? mp.getAttribute() : "";
		TraceUtil.TraceInfo traceProp = TraceUtil.getTraceInfo(root, mp);
		String traceLabel = (traceProp != null) ? traceProp.label.trim() : "";
		if (traceLabel.length() == 0) {
			s = String.valueOf(s) + ":";
		} else {
			s = String.valueOf(traceLabel) + ":";
		}

		// For a whole numerical feature the label is replaced by its "descr" value; the property's
		// reset type says whether that value is an array.
		if (root instanceof NumericalFeature && !mp.hasAttribute()) {
			NumericalFeature nf = (NumericalFeature) root;
			Property p = nf.getOperation().getPropSet().getFromAllProperty("descr");
			switch (p.getResetType()) {
				case ARRAY:
					String[] prop = nf.getStringArray("descr");

					// An empty description array yields just ":".
					s = String.valueOf((prop.length > 0) ? prop[0] : "") + ":";
					break;
				default:
					// A null description gives the text "null:" through String.valueOf.
					s = String.valueOf(nf.getString("descr")) + ":";
					break;
			}
		}
		labelFeature.set("text", s);
		configureFeature(labelFeature, true);

		String display = inputFeatures.getFeature().uniquetag(AppOperationID.DATA_DISPLAY.shortName());
		this.getDisplayTextWithAttribute("", path, display);

		PropFeature displayFeature = inputFeatures.getFeature().create(display, AppOperationID.DATA_DISPLAY.id());
		displayFeature.set(AppPropertyID.SOURCE.getPropertyName(), path);
		// Values not compatible with the scalar-data declaration are shown with LaTeX rendering.
		if (!ModelDataAccessUtil.isCompatibleWithDeclaration(inputFeatures.getModel(), new ModelPath(path), AppOperationID.SCALAR_DATA)) {
			displayFeature.set("useLaTeX", true);
		}
		// The display shares the label's row and is put in column 1 after configureFeature, so the
		// column set here wins.
		configureFeature(displayFeature, false);
		displayFeature.set("column", 1);
		results.add(labelFeature);
		results.add(displayFeature);

		return results;
	}

	/**
	 * Returns null for anything but a table feature; otherwise one results-table widget bound to
	 * the path, on a new row.
	 */
	public List<PropFeature> createResultsTable(String path, PropFeature inputFeatures, PropFeature root) {
		if (!(root instanceof TableBaseFeature)) {
			return null;
		}

		List<PropFeature> results = new ArrayList<PropFeature>();
		String tableStr = inputFeatures.getFeature().uniquetag(AppOperationID.RESULTS_TABLE.shortName());
		this.getDisplayTextWithAttribute("", path, tableStr);

		PropFeature tFeature = inputFeatures.getFeature().create(tableStr, AppOperationID.RESULTS_TABLE.id());
		results.add(tFeature);
		tFeature.set(AppPropertyID.SOURCE.getPropertyName(), path);
		configureFeature(tFeature, true);
		return results;
	}

	/**
	 * Creates an editable table for array or matrix data and sets its headers from table
	 * annotations or the property description when available.
	 */
	public List<PropFeature> createTableFeature(PropFeature inputFeatures, String path) {
		String tableStr = inputFeatures.getFeature().uniquetag(AppOperationID.TABLE.shortName());
		ModelPath mp = new ModelPath(path);
		ModelEntity me = mp.findEntity(getModel());
		this.getDisplayTextWithAttribute("", path, tableStr);

		PropFeature tFeature = inputFeatures.getFeature().create(tableStr, AppOperationID.TABLE.id());

		tFeature.set("entityReferences", path);
		// Stays true unless a parameter spec is found with no table info; only then are headers
		// hidden.
		boolean isAnnotated = true;
		PropAnnotationInfo.TableInfo tableAnnotationInfo = null;
		String tableLabel = null;
		// Declarations of app-builder features carry no annotation lookup, so the table keeps its
		// default headers.
		if (!(me instanceof AppBuilderFeature && mp.isDeclaration(me))) {
			if (me instanceof PropFeature) {
				Property prop = mp.getProperty(me);
				tableAnnotationInfo = prop.getAnnotations().getTableInfo();
				// tableLabel is set only here, so a single header from the description is possible
				// only for property-backed tables.
				tableLabel = prop.getDescription();
			} else {
				ParamSpec paramSpec = mp.getParamSpec(me);
				if (paramSpec != null) {
					tableAnnotationInfo = paramSpec.getAnnotations().getTableInfo();
					isAnnotated = (tableAnnotationInfo != null);
				}
			}
		}
		if (!isAnnotated) {
			tFeature.set(AppPropertyID.SHOW_HEADERS.getPropertyName(), false);
		} else if (tableAnnotationInfo != null) {
			String[] colInfo = tableAnnotationInfo.getHeaders();
			// Headers are copied only when the annotation gives exactly as many as the new table
			// already has. With ["A", null, "C"] for three columns, headers 0 and 2 are set from
			// the locale strings and SHOW_HEADERS becomes false; the loop does not stop at the
			// null.
			if (colInfo != null && colInfo.length == tFeature.getStringArray(AppPropertyID.HEADERS.getPropertyName()).length) {
				for (int i = 0; i < colInfo.length; i++) {
					if (colInfo[i] == null) {
						tFeature.set(AppPropertyID.SHOW_HEADERS.getPropertyName(), false);
					} else {
						String customRowLabel = FlLocale.getString(colInfo[i]);
						tFeature.setIndex(AppPropertyID.HEADERS.getPropertyName(), customRowLabel, i);
					}
				}
			}
		} else if (tableLabel != null) {
			// Used only when no table annotation was found: one localized header taken from the
			// property description.
			tFeature.set(AppPropertyID.HEADERS.getPropertyName(), new String[] {
					FlLocale.getString(tableLabel)
			});
		}
		configureFeature(tFeature, true);
		return Arrays.asList(tFeature);
	}

	/**
	 * A single check box whose caption is the trace label or, if that is blank, the attribute
	 * name.
	 */
	public List<PropFeature> createCheckBox(String path, PropFeature inputFeatures, ModelPath mp, ModelEntity root) {

		String attribute = mp.getAttribute();
		List<PropFeature> results = new ArrayList<PropFeature>();
		TraceUtil.TraceInfo traceProp = TraceUtil.getTraceInfo(root, mp);
		String checkLabel = (traceProp != null) ? traceProp.label.trim() : "";
		if (checkLabel.length() == 0) {
			checkLabel = attribute;
		}
		String checkboxStr = inputFeatures.getFeature().uniquetag(AppOperationID.CHECK_BOX.shortName());
		this.getDisplayTextWithAttribute("", path, checkboxStr);
		PropFeature checkBox = inputFeatures.getFeature().create(checkboxStr, AppOperationID.CHECK_BOX.id());
		results.add(checkBox);
		checkBox.set(AppPropertyID.CAPTION.getPropertyName(), checkLabel);
		// Width is 7 per character of the caption, so "Enable" gives 42.
		checkBox.set("width", checkLabel.length() * 7);

		// The source keeps the full path with attribute, so the check box edits that one value.
		checkBox.set(AppPropertyID.SOURCE.getPropertyName(), path);

		configureFeature(checkBox, true);
		return results;
	}

	/**
	 * A label on a new row plus a combo box in column 1 of the same row, both bound through the
	 * path.
	 */
	public List<PropFeature> createComboBox(String path, PropFeature inputFeatures, ModelPath mp, ModelEntity root) {
		String attribute = mp.getAttribute();
		List<PropFeature> results = new ArrayList<PropFeature>();
		String labelStr = inputFeatures.getFeature().uniquetag(AppOperationID.LABEL.shortName());
		this.getDisplayTextWithAttribute("_lbl", path, labelStr);

		PropFeature labelFeature = inputFeatures.getFeature().create(labelStr, AppOperationID.LABEL.id());
		results.add(labelFeature);
		TraceUtil.TraceInfo traceProp = TraceUtil.getTraceInfo(root, mp);
		String traceLabel = (traceProp != null) ? traceProp.label.trim() : "";
		if (traceLabel.length() == 0) {
			traceLabel = String.valueOf(attribute) + ":";
		} else {
			traceLabel = String.valueOf(traceLabel) + ":";
		}
		labelFeature.set("text", traceLabel);
		configureFeature(labelFeature, true);
		// The width counts the added colon: "Mode:" has 5 characters, giving 35.
		labelFeature.set("width", traceLabel.length() * 7);

		String cboxStr = inputFeatures.getFeature().uniquetag(AppOperationID.COMBO_BOX.shortName());
		this.getDisplayTextWithAttribute("", path, cboxStr);

		PropFeature cboxFeature = inputFeatures.getFeature().create(cboxStr, AppOperationID.COMBO_BOX.id());
		results.add(cboxFeature);
		cboxFeature.set(AppPropertyID.SOURCE.getPropertyName(), path);
		// Passing false keeps the combo box on the label's row; column 1 is written after
		// configureFeature so it is not overridden.
		configureFeature(cboxFeature, false);
		cboxFeature.set("column", 1);
		return results;
	}

	/**
	 * One file browser bound to the path, on a new row, with no separate label.
	 */
	public List<PropFeature> createFileBrowser(String path, PropFeature inputFeatures, ModelPath mp, ModelEntity root) {
		List<PropFeature> results = new ArrayList<PropFeature>();
		String fileBrowserStr = inputFeatures.getFeature().uniquetag(AppOperationID.FILE_BROWSER.shortName());
		this.getDisplayTextWithAttribute("", path, fileBrowserStr);

		PropFeature fileBrowser = inputFeatures.getFeature().create(fileBrowserStr, AppOperationID.FILE_BROWSER.id());
		results.add(fileBrowser);
		fileBrowser.set(AppPropertyID.SOURCE.getPropertyName(), path);
		configureFeature(fileBrowser, true);
		return results;
	}

	/**
	 * Creates a label, the input field in column 1 and, when a unit is found, a unit label in
	 * column 2, all on one row.
	 */
	public List<PropFeature> createInputField(String path, PropFeature inputFeatures, String localEntityPath, ModelPath mp, ModelEntity root) {
		List<PropFeature> results = new ArrayList<PropFeature>();
		String s = mp.getAttribute();
		String labelStr = inputFeatures.getFeature().uniquetag(AppOperationID.LABEL.shortName());
		this.getDisplayTextWithAttribute("_lbl", path, labelStr);

		PropFeature labelFeature = inputFeatures.getFeature().create(labelStr, AppOperationID.LABEL.id());

		results.add(labelFeature);

		TraceUtil.TraceInfo traceProp = TraceUtil.getTraceInfo(root, mp);
		String traceLabel = (traceProp != null) ? traceProp.label.trim() : "";
		if (traceLabel.length() == 0) {
			traceLabel = String.valueOf(s) + ":";
		} else {
			traceLabel = String.valueOf(traceLabel) + ":";
		}

		labelFeature.set("text", traceLabel);
		configureFeature(labelFeature, true);
		labelFeature.set("width", traceLabel.length() * 7); // 7 pixels
															// per char

		String fieldStr = inputFeatures.getFeature().uniquetag(AppOperationID.INPUT_FIELD.shortName());
		this.getDisplayTextWithAttribute("", path, fieldStr);

		PropFeature myFeature = inputFeatures.getFeature().create(fieldStr, AppOperationID.INPUT_FIELD.id());

		results.add(myFeature);

		myFeature.set(AppPropertyID.SOURCE.getPropertyName(), localEntityPath);

		configureFeature(myFeature, false);
		myFeature.set("column", 1);

		String unit = null;
		boolean forced = false;
		// For expressions the unit is read from the current expression text of the attribute.
		if (root instanceof ExpressionBase) {
			try {
				ExprNode e = ExprParser.parse(((ExpressionBase) root).get(s), true, false);
				// an explicit unit in the expression is forced when consistent with the whole expression
				if (e.childCount() > 0 && e.getChild(0).isUnit()) {
					ExprNode unitNode = e.getChild(0).getChild(1);

					int[] tr1 = unitNode.getUnitDimensions(new FlStringList(), root.getConverter(), 0, true);
					int[] tr2 = e.getUnitDimensions(new FlStringList(), root.getConverter(), 0, false);
					// The unit is forced only when the unit alone has dimensions consistent with
					// the whole expression; otherwise the converter decides below.
					if (root.getConverter().isConsistent(tr1, tr2, false)) {

						unit = unitNode.toExprString();
						forced = true;
					}
				}
			} catch (FlException flException) {
				// do nothing
			}
			if (unit == null) {
				unit = root.getConverter().getUnitExpr(s, -1);
			}
		} else {
			// Non-expression entities take the unit from the parameter spec, or else from the base
			// unit of the property's check.
			ParamSpec paramSpec = mp.getParamSpec(root);
			if (paramSpec != null) {
				unit = paramSpec.getUnit(root);
			} else if (root instanceof PropFeature) {
				Property prop = ((PropFeature) root).getOperation().getPropSet().getFromAllProperty(s);
				if (prop != null) {
					if (prop.getCheck() != null && prop.getCheck().getUnit() != null) {
						unit = prop.getCheck().getUnit().getBaseUnit();
					}
				}
			}
		}
		// No unit label is added for a missing, empty or "1" unit.
		if (unit != null && unit.length() > 0 && !"1".equals(unit)) {

			String unitLabelStr = inputFeatures.getFeature().uniquetag(AppOperationID.UNIT_LABEL.shortName());
			this.getDisplayTextWithAttribute("_unit", path, unitLabelStr);

			PropFeature unitFeature = inputFeatures.getFeature().create(unitLabelStr, AppOperationID.UNIT_LABEL.id());
			// The unit label takes its text from the input field it references rather than from a
			// fixed string.
			unitFeature.set("labelSource", "$reference");
			unitFeature.set(AppPropertyID.SOURCE.getPropertyName(), ModelEntityUtil.getEntityPath(myFeature));
			configureFeature(unitFeature, false);
			unitFeature.set("column", 2);
			// "forced" records a unit written in the expression itself; "unitExpr" records a unit
			// found some other way.
			myFeature.set("unitCheck", forced ? "forced" : "unitExpr");
			myFeature.set("unit", unit);
			results.add(unitFeature);

		}
		return results;
	}

	/**
	 * Returns a one-element list with a button, or null when the entity type has no action. The
	 * label and opIcon arguments are used only for paths whose first segment is
	 * "StandardActionList"; every other case chooses its own caption and icon.
	 */
	public List<PropFeature> createActionFeatures(PropFeature parent, String path, String label, CsIcon opIcon) {
		String[] pathParts = path.split("/");
		PropFeature feature = null;
		ModelEntity root = ModelEntityUtil.findEntity(null, getModel(), pathParts, 1);
		// Checked before the entity type, so a standard action list path always uses the caller's
		// label and icon.
		if ("StandardActionList".equals(pathParts[0])) {
			feature = createButton("run", path, parent, label, opIcon);
		} else if (root instanceof Study) {
			String computePath = path;
			feature = createButton("run", computePath, parent, FlLocale.getString("Compute"), new CsIcon("compute_32.png"));
		} else if (root instanceof ResultFeature) {
			String plotPath = path;
			feature = createButton("plot", plotPath, parent, FlLocale.getString("Plot[verb]"), new CsIcon("plot_32.png"));
		} else if (root instanceof ReportFeature) {
			String reportPath = path;
			// The localized noun is appended after '#' to form the key passed to
			// FlLocale.getString.
			feature = createButton("run", reportPath, parent, FlLocale.getString("Create_X#" + FlLocale.getString("Report")), new CsIcon("results_report_32.png"));
		} else if (root instanceof GeomSequence) {
			String plotPath = path;
			feature = createButton("plot", plotPath, parent, FlLocale.getString("Plot_x[verb]#" + FlLocale.getString("Geometry")), new CsIcon("geometry_32.png"));
		} else if (root instanceof MeshSequence) {
			String plotPath = path;
			feature = createButton("plot", plotPath, parent, FlLocale.getString("Plot_x[verb]#" + FlLocale.getString("Mesh")), new CsIcon("mesh_32.png"));
		} else if (root instanceof SelectionFeature) {
			String plotPath = path;
			feature = createButton("plot", plotPath, parent, FlLocale.getString("Plot_x[verb]#" + FlLocale.getString("Selection")), new CsIcon("selections_32.png"));
		} else if (root instanceof PropFeature && ExportOperationID.isPlayerAnimation((PropFeature) root)) {
			String animPath = path;
			feature = createButton("run", animPath, parent, FlLocale.getString("Play_X[animation]#" + FlLocale.getString("Animation")), new CsIcon("animation_32.png"));
		} else if (root instanceof ExportFeature) {
			String exportPath = path;
			// The caption names the export operation's own description, localized.
			feature = createButton("run", exportPath, parent, FlLocale.getString("Export_x[verb]#" + FlLocale.getString(((ExportFeature) root).getOperation().getDescription())), new CsIcon("export_32.png"));
		} else if (root instanceof AppBuilderFeature) {
			PropFeature buttonAction = (PropFeature) root;
			// A form button shows the form, using its title; a code editor button runs it, using
			// its tag. Other app-builder features get no button.
			if (AppOperationID.FORM.isOfType(buttonAction)) {
				feature = createButton("show", path, parent, FlLocale.getString("Show_X#" + buttonAction.getString("title")), null);
			} else if (AppOperationID.isOfType(buttonAction, new AppOperationID[] {
					AppOperationID.CODE_EDITOR
			})) {
				feature = createButton("run", path, parent, FlLocale.getString("Run_X#" + buttonAction.tag()), null);
			}
		}
		if (feature != null) {
			return Arrays.asList(feature);
		}
		return null;
	}

	/**
	 * Creates a large button on a new row that performs one operation on the entity at path.
	 */
	protected PropFeature createButton(String operation, String path, PropFeature inputFeatures, String label, CsIcon opIcon) {
		String buttonStr = inputFeatures.getFeature().uniquetag(AppOperationID.BUTTON.shortName());
		this.getDisplayTextWithAttribute("_action", path, buttonStr);

		PropFeature button = inputFeatures.getFeature().create(buttonStr, AppOperationID.BUTTON.id());
		button.set(AppPropertyID.CAPTION.getPropertyName(), label);
		button.set(AppPropertyID.SIZE.getPropertyName(), "LARGE");

		if (opIcon != null) {
			String iconName = opIcon.getName();
			// Normalizes the icon to its 32-pixel variant: "compute.png" becomes "compute_32.png",
			// while "plot_32.png" is kept unchanged.
			if (!iconName.endsWith("_32.png")) {
				iconName = String.valueOf(iconName.substring(0, iconName.length() - ".png".length())) + "_32.png";
			}
			// The image is placed in the model's image library, and the returned reference is what
			// the button stores as its icon.
			String lib = ApplicationUtil.useImageInLibrary(getModel(), iconName);

			button.set(ApplicationUtil.ResourcePairs.ICON.getProp(), lib);
		}
		// References, operations and arguments are parallel arrays; index 0 pairs this path with
		// the operation and an empty argument.
		button.set("entityReferences", new String[] {
				path
		});
		button.set("entityOperations", new String[] {
				operation
		});
		button.set("entityArguments", new String[] {
				""
		});
		configureFeature(button, true);
		return button;
	}
}
