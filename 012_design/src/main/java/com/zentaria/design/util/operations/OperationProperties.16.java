package com.zentaria.design.util.operations;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.operations.SelectionComponentReference;
import com.zentaria.design.util.operations.SelectionOptions;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.design.Design;
import com.zentaria.model.design.DesignEntity;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.ReferenceProperty;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ChoiceList;
import com.zentaria.nativeutil.properties.EquationProperty;
import com.zentaria.nativeutil.properties.FeatureProperty;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.IntegerOptions;
import com.zentaria.nativeutil.properties.IntegerProperty;
import com.zentaria.nativeutil.properties.ListProperty;
import com.zentaria.nativeutil.properties.OrderProperty;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyOptions;
import com.zentaria.nativeutil.properties.PropertyRegistry;
import com.zentaria.nativeutil.properties.TextOptions;
import com.zentaria.solver.solution.settings.ToleranceProperties;
import com.zentaria.util.methods.ArrayUtil;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class OperationProperties {

	public static class AdvancedSettings extends OperationBase {
		public AdvancedSettings() {
			super("advanced", "Advanced");
		}
		
		@Override
		protected void addProps(PropertyRegistry props, PropFeature feature) {
			// The integration order must be at least 1 and defaults to 4.
			IntegerOptions order = new IntegerOptions(1);
			props.registerProp(new IntegerProperty("intorder", "Integration_order", 4, order));

			ChoiceList frameChoices = new ChoiceList(new String[] { FrameType.geometry.name(),
				FrameType.material.name(), FrameType.spatial.name() }, new String[] { FrameType.geometry.descr(),
				FrameType.material.descr(), FrameType.spatial.descr() });
			// The frame defaults to spatial; choices are listed as geometry, material, spatial.
			EquationProperty frame = new EquationProperty("frame", "Frame", FrameType.spatial.name(), frameChoices);
			props.registerProp(frame);
		}
	}
	
	public static class DependentVariable extends OperationBase {

		public DependentVariable() {
			super("Dependent_variable", "Dependent_variable");
		}

		@Override
		protected void addProps(PropertyRegistry props, PropFeature feature) {
			EquationProperty name = new EquationProperty(PropertyID.NAME.getName(), "Variable_"
				+ PropertyID.NAME.getDescription().toLowerCase(Locale.ENGLISH), "name", PropertyOptions.createNameOptions());
			FeatureProperty fieldId = DesignPropertyFactory.createFieldIdProperty(feature);
			// Only the first property from the factory list is used.
			Property physQuan = DesignPropertyFactory.createPhysicalQuantityProperties(feature, true).get(0);
			// Coefficient-form features get the field id and physical quantity instead of the name
			// property; no feature gets both.
			if (OperationID.COEFFICIENT_FORM.matches(feature)) { // Shows both fieldid popup and physical quantity.
				props.registerProp(fieldId);
				props.registerProp(physQuan);
			} else {
				props.registerProp(name);
			}
		}
	}
	
	public static class InheritRestrictions extends OperationBase {

		public InheritRestrictions() {
			super("restrictions", "Restrictions");
		}

		@Override
		protected void addProps(PropertyRegistry props, PropFeature feature) {
			// Space dimension and study type restrictions use the same two choices, Inherit and
			// Custom.
			KeyValuePair[] dimChoices = { PropValues.InheritCustomValue.Inherit.toOperation(),
					PropValues.InheritCustomValue.Custom.toOperation() };
			FeatureProperty dim = DesignPropertyFactory.createSpaceDimensionProperty(true, "Allowed", dimChoices);
			FeatureProperty stype = DesignPropertyFactory.createStudyTypeProperty(true, "Allowed", feature,
				dimChoices);

			props.registerProp(dim);
			props.registerProp(stype);
		}
	}
	
	public static class MaterialGroupProps extends OperationBase {

		public MaterialGroupProps() {
			super("MaterialGroup", "Material_property_group");
		}

		@Override
		protected void addProps(PropertyRegistry props, PropFeature feature) {
			// The name field is laid out with default text options, unlike the description.
			TextOptions fullLine = new TextOptions();
			EquationProperty name = new EquationProperty(PropertyID.NAME.getName(), PropertyID.NAME
				.getDescription(), "Name", fullLine);
			props.registerProp(name);

			EquationProperty descr = new EquationProperty(PropertyID.DESCRIPTION.getName(),
				PropertyID.DESCRIPTION.getDescription(), "Description");
			props.registerProp(descr);
			// The description is registered with a localized companion property right after it.
			props.registerProp(DesignPropertyFactory.createLocalizedProperty(descr)); 
			EquationProperty parent = new EquationProperty(PropertyID.PARENT.getName(),
				PropertyID.PARENT.getDescription(), "");
			// The parent is read-only and starts empty.
			parent.annotate().setReadOnly();
			props.registerProp(parent);
		}
	}
	
	public static class Settings extends OperationBase {

		public Settings() {
			super("settings", "Settings");
		}

		@Override
		protected void addProps(PropertyRegistry props, PropFeature feature) {
			FeatureProperty stype = DesignPropertyFactory.createOverrideRuleProperty(feature);
			props.registerProp(stype);
		}
	}
	
	public static class OperatorName extends OperationBase {

		public OperatorName() {
			super("operatorName", "Operator_name");
		}

		@Override
		protected void addProps(PropertyRegistry props, PropFeature feature) {
			EquationProperty opName = new EquationProperty("opname", "Operator_name", feature.tag(),
				PropertyOptions.createNameOptions());
			// The cast requires the feature to be a DesignEntity; any other PropFeature throws
			// ClassCastException here.
			DesignEntity de = (DesignEntity) feature;
			// The side effect is bound to this entity, and live update sends each edit of the name
			// as it is typed.
			opName.addSideEffect(new DesignPropertyActions.TouchToggler(de));
			opName.annotate().setLiveUpdate();
			props.registerProp(opName);
		}
	}
	
	public static class Protection extends OperationBase {
	
		public Protection(String name) {
			super("protection", name);
		}

		/**
		 * This section starts collapsed, unlike those that keep the default.
		 */
		@Override
		public boolean isDefaultExpanded() {
			return false;
		}

		@Override
		protected void addProps(PropertyRegistry props, PropFeature feature) {
			// Hide defaults to Off. The encrypt flag is registered under On only, so it appears
			// only when hiding is on.
			FeatureProperty hide = new FeatureProperty(PropertyID.PREF_HIDE.getName(), PropertyID.PREF_HIDE.getDescription(),
				PropValues.OnOff.Off.getValue(), PropValues.OnOff.getLookup().toChoiceList());
			BooleanProp encrypt = new BooleanProp(PropertyID.PREF_ENCRYPT.getName(), PropertyID.PREF_ENCRYPT.getDescription(),
				false);
			hide.registerProp(PropValues.OnOff.On.getValue(), encrypt);
			props.registerProp(hide);
		}
	}
	
	public static class SelectionDeclaration extends OperationBase {

		public SelectionDeclaration() {
			super("Selection_declaration", "Selection");
		}

		@Override
		protected void addProps(PropertyRegistry props, PropFeature feature) {
			String defValue = PropValues.SelectionDeclarations.Inherit.getValue();
			Map<String, String> choices = new LinkedHashMap<String, String>();
			for (PropValues.SelectionDeclarations declaration : PropValues.SelectionDeclarations.values()) {
				choices.put(declaration.getValue(), declaration.getDescr());
			}

			// A feature with no parent feature is treated as a model-level component; the physics
			// check below looks for a pair or periodic ancestor instead of the direct parent.
			boolean isModelComp = PropFeatureUtil.getParentFeature(feature) == null;
			boolean isPhysicsComp = OperationID.findAncestor(feature, OperationID.PHYSICS_PAIR) != null
				|| OperationID.findAncestor(feature, OperationID.PHYSICS_PERIODIC) != null;
			// The choice list is pruned by context: physics components default to Destination and,
			// for constraint features, lose Inherit; model components lose Component; all other
			// features lose Destination and Source. Interface is kept only at model level.
			if (isPhysicsComp) {
				defValue = PropValues.SelectionDeclarations.Destination.getValue();
				if (OperationID.matchesAny(feature, OperationID.constraintIds))
					choices.remove(PropValues.SelectionDeclarations.Inherit.getValue());
			} else if (isModelComp) {
				choices.remove(PropValues.SelectionDeclarations.Component.getValue());
			} else {
				choices.remove(PropValues.SelectionDeclarations.Destination.getValue());
				choices.remove(PropValues.SelectionDeclarations.Source.getValue());
			}
			if (!isModelComp)
				choices.remove(PropValues.SelectionDeclarations.Interface.getValue());

			// Values and descriptions come from the same LinkedHashMap, so both arrays keep the
			// enum order, minus any removed entries, and stay index-aligned.
			FeatureProperty selmain = new FeatureProperty(PropertyID.SELECTION.getName(),
				PropertyID.SELECTION.getDescription(), defValue, choices.keySet().toArray(
					new String[choices.size()]), choices.values().toArray(new String[choices.size()]));
			// Child of above - selection operation
			FeatureProperty operation = new FeatureProperty(PropertyID.SELECTION_OPERATION.getName(),
				PropertyID.SELECTION_OPERATION.getDescription(),
				PropValues.SelectionOperations.Union.getValue(), PropValues.SelectionOperations.getDescrs(),
				PropValues.SelectionOperations.getValues());
			// One SelectionOptions instance feeds both list properties, so the input and
			// difference lists offer the same candidates.
			SelectionOptions sopts = new SelectionOptions(feature, ((Design) feature.getModel()).physicsMaker(),
				OperationID.SELECTION_COMPONENT);
			Property sinput = new ListProperty(PropertyID.INPUT_SELECTION.getName(),
				PropertyID.INPUT_SELECTION.getDescription(), new String[0], sopts);
			sinput.annotate().setWidgetType(IAnnotation.WidgetType.CHECK_LIST);
			Property sdiff = new ListProperty(PropertyID.INPUT_SELECTION_DIFF.getName(),
				PropertyID.INPUT_SELECTION_DIFF.getDescription(), new String[0], sopts);
			sdiff.annotate().setWidgetType(IAnnotation.WidgetType.CHECK_LIST);
			// Every selection operation shows the input list. Difference then also gets the second
			// list, so it is the only operation with two inputs.
			for (PropValues.SelectionOperations sop : PropValues.SelectionOperations.values()) {
				operation.registerProp(sop.getValue(), sinput);
			}
			operation.registerProp(PropValues.SelectionOperations.Difference.getValue(), sdiff);
			selmain.registerProp(PropValues.SelectionDeclarations.Operation.getValue(), operation);
			// The component reference is registered only when the Component choice survived the
			// pruning above, so model-level features never get it.
			if (choices.containsKey(PropValues.SelectionDeclarations.Component.getValue())) {
				ReferenceProperty scomp = new ReferenceProperty(PropertyID.SELECTION_COMPONENT.getName(),
					PropertyID.SELECTION_COMPONENT.getDescription(),
					new SelectionComponentReference(feature));
				selmain.registerProp(PropValues.SelectionDeclarations.Component.getValue(), scomp);
			}
			FeatureProperty outputSelection = new FeatureProperty(PropertyID.OUTPUT_SELECTION.getName(),
				PropertyID.OUTPUT_SELECTION.getDescription(),
				PropValues.SelectionOutput.Selected.getValue(), PropValues.SelectionOutput.getDescrs(),
				PropValues.SelectionOutput.getValues());
			// One outputSelection object is registered under several parent values; a sub-property
			// added to it later appears under all of them.
			if (isPhysicsComp || isModelComp) {
				selmain.registerProp(PropValues.SelectionDeclarations.Destination.getValue(), outputSelection);
				selmain.registerProp(PropValues.SelectionDeclarations.Source.getValue(), outputSelection);
			}
			// This is false only for a physics component that is not model-level.
			// Adjacent-boundary output is therefore offered everywhere except inside physics pair
			// or periodic features.
			if (!isPhysicsComp || isModelComp) {
				ChoiceList operationChoice = new ChoiceList(PropValues.AdjacentBoundaries.getDescrs(), 
					PropValues.AdjacentBoundaries.getValues());  
				EquationProperty adjacentBoundaries = new EquationProperty(PropertyID.ADJACENT_BOUNDARIES
					.getName(), PropertyID.ADJACENT_BOUNDARIES.getDescription(), PropValues.AdjacentBoundaries.All.getValue(), 
					operationChoice);
				adjacentBoundaries.annotate().setToolTip("Only_used_if_the_input_selection_is_a_domain_selection");
				outputSelection.registerProp(PropValues.SelectionOutput.AdjacentBoundary.getValue(), adjacentBoundaries);
			}
			// These registrations depend on the pruned map, so a removed choice never gets a
			// sub-property.
			if (choices.containsKey(PropValues.SelectionDeclarations.Inherit.getValue()))
				selmain.registerProp(PropValues.SelectionDeclarations.Inherit.getValue(), outputSelection);
			if (choices.containsKey(PropValues.SelectionDeclarations.Interface.getValue()))
				selmain.registerProp(PropValues.SelectionDeclarations.Interface.getValue(), outputSelection);
			if (choices.containsKey(PropValues.SelectionDeclarations.Operation.getValue()))
				selmain.registerProp(PropValues.SelectionDeclarations.Operation.getValue(), outputSelection);
			props.registerProp(selmain);
		}
	}
	
	public static class AbsoluteTolerance extends OperationBase {
		public AbsoluteTolerance() {
			super("atolglobal", "Absolute_tolerance");
		}

		@Override
		public void addProps(PropertyRegistry props, PropFeature feature) {
			props.registerProp(ToleranceProperties.createAbsoluteTolerance("Time"));
		}
	}
	
	public static class General extends OperationBase {

		public General() {
			super("general", "General");
		}

		@Override
		protected void addProps(PropertyRegistry props, PropFeature feature) {
			// Values and descriptions are built by appending one extra entry to the FieldID
			// arrays, so fieldName stays at the last index in both.
			FeatureProperty psrc = new FeatureProperty(PropertyID.FIELD_ID_SRC.getName(),
				PropertyID.FIELD_ID_SRC.getDescription(), PropValues.FieldID.field.getValue(),
				(String[]) ArrayUtil.concat((Object[][]) new String[][] { PropValues.FieldID.getDescrs(),
					{ "fieldName" } }),
				(String[]) ArrayUtil.concat((Object[][]) new String[][] { PropValues.FieldID.getValues(),
					{ "Use_field_name" } }));
			EquationProperty psub = new EquationProperty(PropertyID.FIELD_ID.getName(),
				PropertyID.FIELD_ID.getDescription(), "");
			Property physQuant = DesignPropertyFactory.createPhysicalQuantityProperties(feature, false).get(0);
			// The same physQuant object is shown for both field and customField. customField also
			// gets the free-text field id below it.
			psrc.registerProp(PropValues.FieldID.field.getValue(), physQuant);
			psrc.registerProp(PropValues.FieldID.customField.getValue(), physQuant);
			psrc.registerProp(PropValues.FieldID.customField.getValue(), psub);
			// fieldName is the extra value appended above; its only sub-property is the field name
			// text.
			psrc.registerProp("fieldName", new EquationProperty("fieldName", "Field_name", ""));
			props.registerProp(psrc);
		}
	}
	
	public static class OuterJobParameters extends OperationBase {
		public OuterJobParameters() {
			super("jobparam", "Outer_job_parameters");
		}

		@Override
		protected void addProps(PropertyRegistry props, PropFeature feature) {
			// Starts with one empty row, and the table allows rows to be added and removed.
			Property jobParams = new ListProperty(PropertyID.JOB_PARAMETERS.getName(), PropertyID.JOB_PARAMETERS
				.getDescription(), new String[] { "" });
			PropAnnotationInfo.TableInfo table = new PropAnnotationInfo.TableInfo(new String[] { "Parameter_names" });
			table.getRowOptions().allowAddRemove();
			jobParams.annotate().setTableInfo(table);
			props.registerProp(jobParams);
		}
	}
	
	public static class Discretization extends OperationBase{

		public Discretization() {
			super("SubDiscretization", "Discretization");
		}
		
		/**
		 * Turns the first property into a table, with one column per property in argument order.
		 * The stretch array has four entries, so this expects exactly four properties, with column
		 * 2 as the only stretching column.
		 */
		private void annotateProperties(Property... props) {
			// Completing the sections to be table representation.
			String[] header = new String[props.length];
			for (int i = 0; i < header.length; i++) {
				header[i] = props[i].getDescription();
			}
			PropAnnotationInfo.TableInfo table = new PropAnnotationInfo.TableInfo(header); // Using the descriptions for header.
			int[] wi = new int[props.length];
			Arrays.fill(wi, 75);
			table.setColumnWidths(wi);
			table.setHeight(200);
			table.setStretchColumns( new boolean[] { false, false, true, false});
			
			// Now registering the columns in order.
			for (int i = 0; i < props.length; i++) {
				table.mapColumns(props[i].getName(), new int[] { i });
			}
			// Starts at 1, so the first column stays editable and the rest are read-only.
			for (int i = 1; i < props.length; i++) { // All except first are read only.
				props[i].annotate().setReadOnly();
			}
			// The table info is attached to the first property only; the others take part as
			// mapped columns.
			props[0].annotate().setTableInfo(table);
		}
		
		/**
		 * Requires a parent feature, because its level, description, shape order and lower-level
		 * arrays are read as initial values for the four columns.
		 */
		@Override
		protected void addProps(PropertyRegistry props, PropFeature feature) {
			Property[] properties = new Property[4];
			PropFeature parent = PropFeatureUtil.getParentFeature(feature);
			String[] level = parent.getStringArray(PropertyID.LEVEL.getName());
			String[] levelDescr = parent.getStringArray(PropertyID.LEVEL_DESCRIPTION.getName());
			String[] shapeOrder = parent.getStringArray(PropertyID.SHAPE_ORDER.getName());
			String[] lowerLevel = parent.getStringArray(PropertyID.LOWER_LEVEL.getName());
			properties[0] = new ListProperty(PropertyID.LEVEL.getName(), PropertyID.LEVEL.getDescription(), level);
			properties[1] = new ListProperty(PropertyID.LEVEL_DESCRIPTION.getName(),  PropertyID.LEVEL_DESCRIPTION
				.getDescription(), levelDescr);
			// The localized companion of the description column is registered before the four
			// column properties.
			props.registerProp(DesignPropertyFactory.createLocalizedProperty(properties[1]));
			properties[2] = new OrderProperty(PropertyID.SHAPE_ORDER.getName(), PropertyID.SHAPE_ORDER
				.getDescription(), shapeOrder);
			properties[3] = new ListProperty(PropertyID.LOWER_LEVEL.getName(), PropertyID.LOWER_LEVEL.getDescription(), lowerLevel);
			annotateProperties(properties);
			for (Property property : properties) {
				props.registerProp(property);
			}
		}
	}
	
	public static class UsageCondition extends OperationBase {

		public UsageCondition(String folderId) {
			super("use_condition", "Usage_condition");
		}

		@Override
		protected void addProps(PropertyRegistry props, PropFeature feature) {
			final OperationID oid = OperationID.findById(feature.getOperationID());

			// Both choices use the OnOff string as value and as description.
			final FeatureProperty dimcond = DesignPropertyFactory.createSpaceDimensionProperty(false,
				"Restrict_to", new KeyValuePair(BooleanProp.OnOff.OFF.toString(), BooleanProp.OnOff.OFF.toString()),
				new KeyValuePair(BooleanProp.OnOff.ON.toString(), BooleanProp.OnOff.ON.toString()));
			props.registerProp(dimcond);

			// Post and mesh conditions restrict by entity dimension, 3D down to 0D. All other
			// operations restrict by study type instead.
			if (OperationID.POST_DEF_COND.equals(oid) || OperationID.POST_CONDITION.equals(oid) ||
				OperationID.MESH_CONDITION.equals(oid)) {
					String[] values = new String[] { SDimType.THREED.name(), SDimType.TWOD.name(), SDimType.ONED.name(), SDimType.ZEROD.name() };
					String[] descrs = new String[] { SDimType.THREED.getDescr(), SDimType.TWOD.getDescr(), SDimType.ONED.getDescr(), SDimType.ZEROD.getDescr() };
					ChoiceList choices = new ChoiceList(values, descrs);
					final String displayName = "Restrict_to_entity_dimensions";
					final Property selDim = new ListProperty(PropertyID.ENTITY_DIMENSION.getName(), displayName, new String[0], choices);
					selDim.annotate().setWidgetType(IAnnotation.WidgetType.CHECK_LIST);
					selDim.annotate().setHorizontalLayout();
					// Now need to add the container property.
					String[] subNames = new String[] { PropValues.OnOff.Off.getValue(), PropValues.OnOff.On.getValue() };
					String[] subDescr = new String[] { PropValues.OnOff.Off.getDescr(), PropValues.OnOff.On.getDescr() };
					final FeatureProperty fp = new FeatureProperty(PropertyID.ENTITY_DIMENSION_SRC.getName(),
						displayName, subNames[0], subNames, subDescr);
					fp.registerProp(subNames[1], selDim);
				props.registerProp(fp);
			} else {
				final FeatureProperty cond = DesignPropertyFactory.createStudyTypeProperty(false,
					"Restrict_to", feature, new KeyValuePair(PropValues.OnOff.Off.getValue(), PropValues.OnOff.Off.getDescr()),
					new KeyValuePair(PropValues.OnOff.On.getValue(), PropValues.OnOff.On.getDescr()));
					props.registerProp(cond);
			}

			// User-input conditions default to Off. The property-or-feature choice is shown under
			// On only.
			FeatureProperty userInput = new FeatureProperty(PropertyID.USE_CONDITION_USER_INPUT.getName(),
				PropertyID.USE_CONDITION_USER_INPUT.getDescription(), PropValues.OnOff.Off.getValue(),
				PropValues.OnOff.getLookup().toChoiceList());
			props.registerProp(userInput);

			com.zentaria.nativeutil.properties.FeatureProperty solverPropCond = new FeatureProperty(PropertyID.PROP_OR_FEAT_COND.getName(),
				PropertyID.PROP_OR_FEAT_COND.getDescription(), PropValues.SolverPropFeatCondition.PROPERTY
					.getValue(), new String[] { PropValues.SolverPropFeatCondition.PROPERTY.getValue(),
						PropValues.SolverPropFeatCondition.FEATURE.getValue() }, new String[] {
					PropValues.SolverPropFeatCondition.PROPERTY.getDescr(),
					PropValues.SolverPropFeatCondition.FEATURE.getDescr() });
			userInput.registerProp(PropValues.OnOff.On.getValue(), solverPropCond);

			EquationProperty solverActProp = new EquationProperty(PropertyID.ACTIVATING_PROPERTY_NAME.getName(),
				PropertyID.ACTIVATING_PROPERTY_NAME.getDescription(), "");
			// Activating property, activating input and the user-input condition all hang under
			// PROPERTY in this order. FEATURE has only the activating feature name.
			solverPropCond.registerProp(PropValues.SolverPropFeatCondition.PROPERTY.getValue(), solverActProp);

			EquationProperty solverActInput = new EquationProperty(PropertyID.ACTIVATING_INPUT_NAME.getName(),
				PropertyID.ACTIVATING_INPUT_NAME.getDescription(), "");
			solverPropCond.registerProp(PropValues.SolverPropFeatCondition.PROPERTY.getValue(), solverActInput);

			FeatureProperty userInputActProp = new FeatureProperty(PropertyID.USER_INPUT_CONDITION_NAME
				.getName(), PropertyID.USER_INPUT_CONDITION_NAME.getDescription(),
				PropValues.UserInputCondition.IsActive.getValue(), PropValues.UserInputCondition.getDescrs(),
				PropValues.UserInputCondition.getValues());
			// Registers a value input under the Value choice before the condition is attached
			// under PROPERTY.
			OperationProperties.registerValueInput(userInputActProp, PropValues.UserInputCondition.Value.getValue(), true);
			solverPropCond.registerProp(PropValues.SolverPropFeatCondition.PROPERTY.getValue(), userInputActProp);

			EquationProperty solverActFeature = new EquationProperty(PropertyID.ACTIVATING_FEATURE_NAME
				.getName(), PropertyID.ACTIVATING_FEATURE_NAME.getDescription(), "");
			solverPropCond.registerProp(PropValues.SolverPropFeatCondition.FEATURE.getValue(), solverActFeature);

			// The invert flag is top-level and is shown regardless of the choices above. It
			// defaults to false.
			BooleanProp invert = new BooleanProp(PropertyID.USE_CONDITION_INVERT.getName(), PropertyID.USE_CONDITION_INVERT
				.getDescription(), false);
			props.registerProp(invert);

		}

	}

}
