package com.zentaria.design.util.operations;

import com.zentaria.design.operations.TableSettings;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.model.design.DesignEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.EquationProperty;
import com.zentaria.nativeutil.properties.FeatureProperty;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.IntArrayProperty;
import com.zentaria.nativeutil.properties.IntProperty;
import com.zentaria.nativeutil.properties.MinimumCheck;
import com.zentaria.nativeutil.properties.NameValidator;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyOptions;
import com.zentaria.nativeutil.properties.PropertyRegistry;
import com.zentaria.nativeutil.properties.StringArrayProperty;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.methods.BaseDimensions;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class OperationProperties {

	public static class ActivationConditionRequirement extends ActivationCondition {
		public ActivationConditionRequirement(DesignParameterUtil.UserInputContext uic) {
			super("active_condition_requirement", "Activation_condition_requirement", uic);
		}
	}

	public static class DependentVariableUserDef extends OperationBase {
		public DependentVariableUserDef() {
			super("Dependent_variable", "Dependent_variable");
		}
		@Override
		protected void addProps(PropertyRegistry propReg, PropFeature op) {
			Property nameProp = new EquationProperty(PropertyID.NAME.getName(),
					"Variable_" + PropertyID.NAME.getDescription().toLowerCase(Locale.ENGLISH),
					"name", PropertyOptions.identifierValidator());
			FeatureProperty fieldIdProp = DesignPropertyFactory.createFieldIdProperty(op);
			// Only the first property in the returned list is used, so the list must not be empty.
			Property unitProp = (Property) DesignPropertyFactory.createPhysicalQuantityProperties(op, true).get(0);
			// Coefficient-form operations are given a field ID and the first physical-quantity
			// property instead of a name. Every other operation gets only the name. The unused
			// properties are still built in both branches, but they are never registered.
			if (OperationID.COEFFICIENT_FORM.matches(op)) {
				propReg.registerProp(fieldIdProp);
				propReg.registerProp(unitProp);
			} else {
				propReg.registerProp(nameProp);
			}
		}
	}

	public static class MaterialGroupProps extends OperationBase {
		public MaterialGroupProps() {
			super("MaterialGroup", "Material_property_group");
		}

		@Override
		protected void addProps(PropertyRegistry propReg, PropFeature op) {
			NameValidator val = new NameValidator();
			Property nameProp = new EquationProperty(PropertyID.NAME.getName(),
					PropertyID.NAME.getDescription(), "Name", val);
			propReg.registerProp(nameProp);
			Property descrProp = new EquationProperty(PropertyID.DESCRIPTION.getName(),
					PropertyID.DESCRIPTION.getDescription(), "Description");
			propReg.registerProp(descrProp);
			// The localized description is built from the description property. That is why the
			// description is registered first.
			propReg.registerProp(DesignPropertyFactory.createLocalizedProperty(descrProp));
			Property parentProp = new EquationProperty(PropertyID.PARENT.getName(),
					PropertyID.PARENT.getDescription(), "");
			// The parent is stored on the feature but is not shown in the settings form.
			parentProp.annotate().hide();
			propReg.registerProp(parentProp);
		}
	}

	public static class Settings extends OperationBase {
		public Settings() {
			super("settings", "Settings");
		}

		@Override
		protected void addProps(PropertyRegistry propReg, PropFeature op) {
			propReg.registerProp(DesignPropertyFactory.createOverrideRuleProperty(op));
		}
	}

	public static class OperatorName extends OperationBase {
		public OperatorName() {
			super("operatorName", "Operator_name");
		}

		@Override
		protected void addProps(PropertyRegistry propReg, PropFeature op) {
			EquationProperty opNameProp = new EquationProperty("opname", "Operator_name",
					op.tag(), PropertyOptions.identifierValidator());
			// Renaming the operator runs the touch toggler on the operation.
			opNameProp.addSideEffect(new DesignPropertyActions.TouchToggler((DesignEntity) op));
			opNameProp.annotate().markIdentifier();
			propReg.registerProp(opNameProp);
		}
	}

	public static class HiddenParameterOptions extends OperationBase {
		public HiddenParameterOptions() {
			super("GUIoption", "GUI_options");
		}

		@Override
		protected void addProps(final PropertyRegistry propReg, PropFeature op) {
			Property hideWhenInactive = new BooleanProp(PropertyID.HIDE_WHEN_INACTIVE.getName(),
					PropertyID.HIDE_WHEN_INACTIVE.getDescription(), false);
			propReg.registerProp(hideWhenInactive);
			FeatureProperty hiddenParamGroup = createHiddenParameterGroup();
			propReg.registerProp(hiddenParamGroup);
			FeatureProperty addDividerGroup = new FeatureProperty(PropertyID.ANNOTATION_ADD_DIVIDER_USER_INPUT.getName(),
					PropertyID.ANNOTATION_ADD_DIVIDER_USER_INPUT.getDescription(),
					PropValues.OnOff.Off.getValue(), PropValues.OnOff.getLookup().getValues());
			Property text = new EquationProperty(PropertyID.ANNOTATION_DIVIDER_TEXT.getName(),
					PropertyID.ANNOTATION_DIVIDER_TEXT.getDescription(), "");
			// The divider text is shown only while the divider switch is on.
			addDividerGroup.registerProp(PropValues.OnOff.On.getValue(), text);
			propReg.registerProp(addDividerGroup);
		}
		protected FeatureProperty createHiddenParameterGroup() {
			FeatureProperty propPanel = new FeatureProperty(PropertyID.ANNOTATION_HIDDEN_GROUP.getName(),
					PropertyID.ANNOTATION_HIDDEN_GROUP.getDescription(),
					PropValues.HiddenParameterAnnotationGroup.Edit.getValue(),
					PropValues.HiddenParameterAnnotationGroup.getDescrs(),
					PropValues.HiddenParameterAnnotationGroup.getValues());
			propPanel.annotate().setWidgetType(IAnnotation.WidgetType.CHOICE_PANEL);

			Property noDescr = new BooleanProp(PropertyID.ANNOTATION_NO_DESCR.getName(),
					PropertyID.ANNOTATION_NO_DESCR.getDescription(), false);
			Property noSymbol = new BooleanProp(PropertyID.ANNOTATION_NO_SYMBOL.getName(),
					PropertyID.ANNOTATION_NO_SYMBOL.getDescription(), false);
			Property noCoordLabels = new BooleanProp(PropertyID.ANNOTATION_NO_COORD_LABELS.getName(),
					PropertyID.ANNOTATION_NO_COORD_LABELS.getDescription(), false);
			Property vectorComps = new EquationProperty(PropertyID.ANNOTATION_VECTOR_COMPS.getName(), PropertyID.ANNOTATION_VECTOR_COMPS.getDescription(),
					PropValues.VectorShowComponents.InPlane.getValue(),
					new ChoiceOptions(PropValues.VectorShowComponents.getDescrs(), PropValues.VectorShowComponents.getValues()));
			Property matrixComps = new EquationProperty(PropertyID.ANNOTATION_MATRIX_COMPS.getName(), PropertyID.ANNOTATION_MATRIX_COMPS.getDescription(),
					PropValues.MatrixShowComponents.InPlane.getValue(),
					new ChoiceOptions(PropValues.MatrixShowComponents.getDescrs(), PropValues.MatrixShowComponents.getValues()));
			PropertyRegistry panelGroupPropReg;
			// The same no-description and no-symbol properties are shared by every annotation
			// group. Vector additionally offers coordinate labels and its component choice, and
			// matrix offers its component choice. Only custom gets the matrix symmetry setting.
			panelGroupPropReg = propPanel.getPropSet(PropValues.HiddenParameterAnnotationGroup.Edit.getValue());
			 panelGroupPropReg.registerProp(noDescr);
			 panelGroupPropReg.registerProp(noSymbol);
			panelGroupPropReg = propPanel.getPropSet(PropValues.HiddenParameterAnnotationGroup.ComboBox.getValue());
			 panelGroupPropReg.registerProp(noDescr);
			 panelGroupPropReg.registerProp(noSymbol);
			panelGroupPropReg = propPanel.getPropSet(PropValues.HiddenParameterAnnotationGroup.Vector.getValue());
			 panelGroupPropReg.registerProp(noDescr);
			 panelGroupPropReg.registerProp(noSymbol);
			 panelGroupPropReg.registerProp(noCoordLabels);
			 panelGroupPropReg.registerProp(vectorComps);
			panelGroupPropReg = propPanel.getPropSet(PropValues.HiddenParameterAnnotationGroup.Matrix.getValue());
			 panelGroupPropReg.registerProp(noDescr);
			 panelGroupPropReg.registerProp(noSymbol);
			 panelGroupPropReg.registerProp(matrixComps);
			panelGroupPropReg = propPanel.getPropSet(PropValues.HiddenParameterAnnotationGroup.Custom.getValue());
			 panelGroupPropReg.registerProp(noDescr);
			 panelGroupPropReg.registerProp(noSymbol);
			Property matrixSymmetry = new EquationProperty(PropertyID.ANNOTATION_MATRIX_SYMMETRY.getName(),
					PropertyID.ANNOTATION_MATRIX_SYMMETRY.getDescription(),
					PropValues.MatrixSymmetry.Anisotropic.getValue(),
					new ChoiceOptions(PropValues.MatrixSymmetry.getDescrs(), PropValues.MatrixSymmetry.getValues()));
			 panelGroupPropReg.registerProp(matrixSymmetry);
			return propPanel;
		}
	}

	public static class GuiLayoutOptions extends OperationBase {
		@Override
		public boolean isOneCol() {
			return true;
		}

		public GuiLayoutOptions() {
			super("GUIoption", "GUI_options");
		}

		@Override
		protected void addProps(final PropertyRegistry propReg, PropFeature catInputs) {
			FeatureProperty guiLayout = new FeatureProperty(PropertyID.GROUP_GUI_LAYOUT.getName(),
					PropertyID.GROUP_GUI_LAYOUT.getDescription(),
					PropValues.GUILayout.Card.getValue(),
					PropValues.GUILayout.getDescrs(),
					PropValues.GUILayout.getValues());
			propReg.registerProp(guiLayout);

			FeatureProperty addDividerGroup = new FeatureProperty(PropertyID.ANNOTATION_ADD_DIVIDER_GROUP.getName(),
					PropertyID.ANNOTATION_ADD_DIVIDER_GROUP.getDescription(),
					PropValues.OnOff.Off.getValue(), PropValues.OnOff.getLookup().getValues());
			Property autoText = new EquationProperty(PropertyID.ANNOTATION_DIVIDER_TEXT.getName(),
					PropertyID.ANNOTATION_DIVIDER_TEXT.getDescription(), "");
			addDividerGroup.registerProp(PropValues.OnOff.On.getValue(), autoText);

			FeatureProperty includeImageGroup = new FeatureProperty(PropertyID.INCLUDE_IMAGE.getName(),
					PropertyID.INCLUDE_IMAGE.getDescription(), PropValues.OnOff.Off.getValue(),
					PropValues.OnOff.getLookup().getValues());
			Property fp = new EquationProperty(PropertyID.IMAGE.getName(),
					PropertyID.IMAGE.getDescription(), "");
			// The image path is picked through an open-file dialog limited to image file types.
			fp.annotate().setBrowse("Select image",
					PropAnnotationInfo.BrowseOperation.OPEN, FlFileTypes.IMAGE_TYPES);
			includeImageGroup.registerProp(PropValues.OnOff.On.getValue(), fp);

			PropertyRegistry panelGroupsPropReg;

			// Only the card layout offers hide-when-inactive. Stack gets just the divider, radio
			// gets the divider and image, and array and table get both of those after their own
			// settings.
			panelGroupsPropReg = guiLayout.getPropSet(PropValues.GUILayout.Card.getValue());
			panelGroupsPropReg.registerProp(new BooleanProp(PropertyID.HIDE_WHEN_INACTIVE.getName(),
					PropertyID.HIDE_WHEN_INACTIVE.getDescription(), false));
			panelGroupsPropReg.registerProp(addDividerGroup);
			panelGroupsPropReg.registerProp(includeImageGroup);

			// The same divider group instance is registered under several layouts. Because it is
			// one object, a change to it shows up in every layout that uses it.
			guiLayout.registerProp(PropValues.GUILayout.Stack.getValue(), addDividerGroup);

			panelGroupsPropReg = guiLayout.getPropSet(PropValues.GUILayout.Array.getValue());
				FeatureProperty explArrayLength = new FeatureProperty(PropertyID.EXPLICIT_ARRAY_LENGTH.getName(),
						PropertyID.EXPLICIT_ARRAY_LENGTH.getDescription(), PropValues.OnOff.Off.getValue(), PropValues.OnOff.getLookup().getValues());
				// The array length starts at 3 and is only used when an explicit length is
				// switched on. Values below 1 are rejected.
				Property l = new IntProperty(PropertyID.GROUP_ARRAY_LENGTH.getName(), PropertyID.GROUP_ARRAY_LENGTH.getDescription(), 3, new MinimumCheck(1));
				explArrayLength.registerProp(PropValues.OnOff.On.getValue(), l);
			 panelGroupsPropReg.registerProp(explArrayLength);
			panelGroupsPropReg.registerProp(new EquationProperty(PropertyID.ANNOTATION_VECTOR_COMPS.getName(),
					PropertyID.ANNOTATION_VECTOR_COMPS.getDescription(),
					PropValues.VectorShowComponents.All.getValue(),
					new ChoiceOptions(PropValues.VectorShowComponents.getDescrs(), PropValues.VectorShowComponents.getValues())));
			panelGroupsPropReg.registerProp(addDividerGroup);
			panelGroupsPropReg.registerProp(includeImageGroup);

			guiLayout.registerProp(PropValues.GUILayout.Radio.getValue(), addDividerGroup);
			guiLayout.registerProp(PropValues.GUILayout.Radio.getValue(), includeImageGroup);

			panelGroupsPropReg = guiLayout.getPropSet(PropValues.GUILayout.Table.getValue());
				Property tabHeight = new IntProperty(PropertyID.TABLE_HEIGHT.getName(),
					PropertyID.TABLE_HEIGHT.getDescription(), 250, new MinimumCheck(-1));
			 panelGroupsPropReg.registerProp(tabHeight);
			 panelGroupsPropReg.registerProp(new BooleanProp(PropertyID.TABLE_AUTO_ADD_ROWS.getName(),
						PropertyID.TABLE_AUTO_ADD_ROWS.getDescription(), false));
				BooleanProp userAddRows = new BooleanProp(PropertyID.TABLE_ADD_ROWS.getName(),
						PropertyID.TABLE_ADD_ROWS.getDescription(), false, false);
				// The state of the add-rows check box comes from the table settings of this same
				// input feature. It is also tied to the auto-add-rows property, so its allowed
				// values are checked again whenever that property changes.
				userAddRows.annotate().setStateProvider(new TableSettings.AutoAddRowsProvider(catInputs));
				userAddRows.getCheck().setAllowedValuesDependProps(new String[] { PropertyID.TABLE_AUTO_ADD_ROWS.getName() });
			 panelGroupsPropReg.registerProp(userAddRows);
				BooleanProp deleteRows = new BooleanProp(PropertyID.TABLE_DELETE_ROWS.getName(),
						PropertyID.TABLE_DELETE_ROWS.getDescription(), false, false);
				// This box has the same dependency on auto-add-rows as the add-rows box above.
				deleteRows.annotate().setStateProvider(new TableSettings.AutoAddRowsProvider(catInputs));
				deleteRows.getCheck().setAllowedValuesDependProps(new String[] { PropertyID.TABLE_AUTO_ADD_ROWS.getName() });
			 panelGroupsPropReg.registerProp(deleteRows);
			panelGroupsPropReg.registerProp(new BooleanProp(PropertyID.TABLE_UP_DOWN.getName(),
					PropertyID.TABLE_UP_DOWN.getDescription(), false));
			panelGroupsPropReg.registerProp(new BooleanProp(PropertyID.TABLE_LOAD_SAVE.getName(),
					PropertyID.TABLE_LOAD_SAVE.getDescription(), false));

			FeatureProperty autoHeadersGroup = new FeatureProperty(PropertyID.TABLE_AUTO_HEADERS.getName(),
					PropertyID.TABLE_AUTO_HEADERS.getDescription(),
					PropValues.TableHeaders.Descr.getValue(),
					PropValues.TableHeaders.getDescrs(), PropValues.TableHeaders.getValues());
			// Changing the header mode and editing the manual headers both run the same activator.
			// This keeps the read-only header column in step with whichever source is active.
			autoHeadersGroup.addSideEffect(new TableSettings.TableHeadersActivator(catInputs));
			StringArrayProperty manualHeader = new StringArrayProperty(PropertyID.TABLE_HEADERS.getName(),
					PropertyID.TABLE_HEADERS.getDescription(), new String[]{});
			manualHeader.addSideEffect(new TableSettings.TableHeadersActivator(catInputs));
			// Manual headers are entered one per row in a single-column table that is 100 high.
			manualHeader.annotate().setTableLayout(new PropAnnotationInfo.TableLayout(new String[] { "Headers" }).setHeight(100));
			autoHeadersGroup.registerProp(PropValues.TableHeaders.Manual.getValue(), manualHeader);
			panelGroupsPropReg.registerProp(autoHeadersGroup);

			StringArrayProperty headers = new StringArrayProperty(PropertyID.TABLE_HEADERS_READ_ONLY.getName(),
					PropertyID.TABLE_HEADERS_READ_ONLY.getDescription(), new String[]{});
			 // This read-only headers property works as the table that shows all column
			 // properties. The width and flag arrays are hidden, so they can be edited only
			 // through this table.
			 headers.annotate().setReadOnly();
			 panelGroupsPropReg.registerProp(headers);
			IntArrayProperty widths = new IntArrayProperty(PropertyID.TABLE_WIDTHS.getName(),
					PropertyID.TABLE_WIDTHS.getDescription(), new int[]{}, new MinimumCheck(0));
			 widths.annotate().hide();
			 panelGroupsPropReg.registerProp(widths);
			StringArrayProperty editable = new StringArrayProperty(PropertyID.TABLE_EDITABLE.getName(),
					PropertyID.TABLE_EDITABLE.getDescription(), new String[]{}, PropValues.OnOff.getLookup().getValues());
			 editable.annotate().hide();
			 panelGroupsPropReg.registerProp(editable);
			StringArrayProperty variable = new StringArrayProperty(PropertyID.TABLE_VARIABLE.getName(),
					PropertyID.TABLE_VARIABLE.getDescription(), new String[]{}, PropValues.OnOff.getLookup().getValues());
			 variable.annotate().hide();
			 panelGroupsPropReg.registerProp(variable);
			StringArrayProperty expression = new StringArrayProperty(PropertyID.TABLE_EXPRESSION.getName(),
					PropertyID.TABLE_EXPRESSION.getDescription(), new String[]{}, PropValues.OnOff.getLookup().getValues());
			 expression.annotate().hide();
			 panelGroupsPropReg.registerProp(expression);
			StringArrayProperty synchronizedProp = new StringArrayProperty(PropertyID.TABLE_SYNCHRONIZED.getName(),
					PropertyID.TABLE_SYNCHRONIZED.getDescription(), new String[]{}, PropValues.OnOff.getLookup().getValues());
			 synchronizedProp.annotate().hide();
			 panelGroupsPropReg.registerProp(synchronizedProp);
			// The read-only headers property shows all column properties in one table
			PropAnnotationInfo.TableLayout pi = new PropAnnotationInfo.TableLayout(new String[] { "Columns",
							PropertyID.TABLE_WIDTHS.getDescription(),
							PropertyID.TABLE_EDITABLE.getDescription(),
							PropertyID.TABLE_VARIABLE.getDescription(),
							PropertyID.TABLE_EXPRESSION.getDescription(),
							PropertyID.TABLE_SYNCHRONIZED.getDescription() });
				// Each column property is bound to one column index, in the same order as the
				// header array above: 0 is the read-only header text, 1 the widths and 2 to 5 the
				// four on/off flags. Adding a column means extending the headers, this mapping and
				// both boolean arrays together, or the indexes stop lining up.
				pi.setColumns(PropertyID.TABLE_HEADERS_READ_ONLY.getName(), new int[] { 0 });
				pi.setColumns(PropertyID.TABLE_WIDTHS.getName(), new int[] { 1 });
				pi.setColumns(PropertyID.TABLE_EDITABLE.getName(), new int[] { 2 });
				pi.setColumns(PropertyID.TABLE_VARIABLE.getName(), new int[] { 3 });
				pi.setColumns(PropertyID.TABLE_EXPRESSION.getName(), new int[] { 4 });
				pi.setColumns(PropertyID.TABLE_SYNCHRONIZED.getName(), new int[] { 5 });
				// Column 0 holds the headers, which are read-only here because they are set
				// through the table headers group. Every other column can be edited.
				pi.setEditableColumns(new boolean[] { false, true, true, true, true, true });
				// Check boxes are used only for the on/off string arrays in columns 2 to 5. Widths
				// in column 1 stay an integer cell.
				pi.setCheckBoxColumns(new boolean[] { false, false, true, true, true, true });
				// The column table is drawn 150 high.
				pi.setHeight(150);
			headers.annotate().setTableLayout(pi);
			panelGroupsPropReg.registerProp(addDividerGroup);
			panelGroupsPropReg.registerProp(includeImageGroup);
		}
	}

	public static class PhysicalQuantity2 extends OperationBase {
		public PhysicalQuantity2() {
			super("PhysicalQuantity", "Physical_quantity");
		}

		@Override
		protected void addProps(PropertyRegistry propReg, PropFeature op) {

			List<Property> baseProps = DesignParameterUtil.createBaseProps(true, "", "Description", op);
			for (Property prop : baseProps) {
				// Of the base properties, only the name is swapped for one using the
				// physical-quantity name validator. All others are registered exactly as they are
				// created, in their original order.
				if (prop.getName().equals(PropertyID.NAME.getName())) {
					OperationValidators.PhysicalQuantityNameValidator validator = new OperationValidators.PhysicalQuantityNameValidator(op);
					prop = new EquationProperty(PropertyID.NAME.getName(), PropertyID.NAME.getDescription(), "name", validator);
				}
				propReg.registerProp(prop);
			}

			OperationValidators.UnitExpressionValidator quantityValidator = new OperationValidators.UnitExpressionValidator(op);
			Property unitProp = new EquationProperty(PropertyID.UNIT.getName(), PropertyID.UNIT.getDescription(), "m",
					quantityValidator);
			// Parsing the unit on each change keeps the hidden parsed-unit array in step with the
			// unit text.
			unitProp.addSideEffect(new DesignPropertyActions.UnitParser(op));
			propReg.registerProp(unitProp);

			// Default unit "m": exponent 1 for the first base dimension
			int[] defaultDimensions = new int[BaseDimensions.NUM_DIMENSIONS];
			defaultDimensions[0] = 1;
			// The stored dimension exponents hold one slot per base dimension. The default must
			// match the default unit "m" set above, or the parsed unit and the shown unit will not
			// agree until the unit is edited.
			Property dimProp = new IntArrayProperty(PropertyID.PARSED_UNIT.getName(), PropertyID.PARSED_UNIT.getDescription(), defaultDimensions);
			dimProp.annotate().hide();
			propReg.registerProp(dimProp);

			// A linked map keeps the insertion order, so the size choices appear as scalar,
			// vector, matrix, custom. Only the custom size carries an extra property for its
			// dimensions.
			LinkedHashMap<PropValues.ParameterSize, List<Property>> sizeProps = new LinkedHashMap<>();
			sizeProps.put(PropValues.ParameterSize.SCALAR, Collections.emptyList());
			sizeProps.put(PropValues.ParameterSize.VECTOR, Collections.emptyList());
			sizeProps.put(PropValues.ParameterSize.MATRIX, Collections.emptyList());
			Property customSizeProp = DesignParameterUtil.createCustomSizeProp();
			sizeProps.put(PropValues.ParameterSize.CUSTOM, Arrays.asList(customSizeProp));
			// The size property defaults to scalar.
			Property cSize = DesignParameterUtil.createSizeProperty(sizeProps, PropValues.ParameterSize.SCALAR, PropertyID.SIZE.getName(), PropertyID.SIZE.getDescription(), false, null, op);
			propReg.registerProp(cSize);
		}
	}

	public static class Preferences extends OperationBase {
		public Preferences() {
			super("Preferences", "preferences");
		}

		@Override
		protected void addProps(PropertyRegistry propReg, PropFeature op) {
			// This form has a single material-property flag, which is off by default.
			Property prop = new BooleanProp(PropertyID.MATERIAL_PROPERTY.getName(),
					PropertyID.MATERIAL_PROPERTY.getDescription(), false);
			propReg.registerProp(prop);
		}
	}
}
