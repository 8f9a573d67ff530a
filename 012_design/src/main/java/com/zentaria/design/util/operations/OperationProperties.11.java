package com.zentaria.design.util.operations;
import com.zentaria.applapi.variables.VariableProvider;
import com.zentaria.design.migration.RenameMigration;
import com.zentaria.design.operations.MaterialInputOperation;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.link.MaterialLinks;
import com.zentaria.model.design.DesignEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.operations.HAutoTable;
import com.zentaria.model.operations.OneToOneEffect;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.EquationProperty;
import com.zentaria.nativeutil.properties.FeatureProperty;
import com.zentaria.nativeutil.properties.IntProp;
import com.zentaria.nativeutil.properties.LowerBoundCheck;
import com.zentaria.nativeutil.properties.PatternCheck;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropertyOptions;
import com.zentaria.nativeutil.properties.PropertyRegistry;
import com.zentaria.nativeutil.properties.PropertySideEffect;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.RangeCheck;
import com.zentaria.nativeutil.properties.StringArrayProp;
import com.zentaria.nativeutil.properties.StringMatrixProp;
import com.zentaria.solver.solution.settings.ToleranceProps;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OperationProperties {

	public static class DependentVariable extends OperationBase {
		public DependentVariable() {
			super("Dependent_variable", "Dependent_variable");
		}
		
		@Override
		protected void addProps(PropertyRegistry reg, PropFeature feature) {
			EquationProperty nameProp = new EquationProperty(PropertyID.NAME.getName(), "Variable_" + PropertyID.NAME.getDescription().toLowerCase(Locale.ENGLISH),"name",PropertyOptions.identifierCheck());
			FeatureProperty type = DesignPropertyFactory.createFieldIdProperty(feature);
			Property quantity = (Property) DesignPropertyFactory.createPhysicalQuantityProperties(feature, true).get(0);
			
			// Coefficient form features get the field id and quantity properties instead of a
			// name, so they never register the name property.
			if(OperationID.COEFFICIENT_FORM.matches(feature)) {
				reg.registerProp(type);
				reg.registerProp(quantity);
			} else {
				reg.registerProp(nameProp);
			}
			
		}
	}

	public static class ActivationConditionRequirement extends ActivationCondition {
		public ActivationConditionRequirement(DesignParameterUtil.UserInputContext uic) {
			super("active_condition_requirement", "Activation_condition_requirement", uic);
		}
	}
	
	public static class MaterialGroupProps extends OperationBase {

		public MaterialGroupProps() {
			super("MaterialGroup","Material_property_group");
		}

		@Override
		protected void addProps(PropertyRegistry reg, PropFeature feature) {
			PatternCheck patternCheck = new PatternCheck(); 
			reg.registerProp(new EquationProperty(PropertyID.NAME.getName(),PropertyID.NAME.getDescription(),"Name", patternCheck));

			EquationProperty descriptionProp = new EquationProperty(PropertyID.DESCRIPTION.getName(),PropertyID.DESCRIPTION.getDescription(),"Description");
			reg.registerProp(descriptionProp);

			reg.registerProp(DesignPropertyFactory.createLocalizedProperty(descriptionProp));

			Property parentProp = new EquationProperty(PropertyID.PARENT.getName(),PropertyID.PARENT.getDescription(),"");
			// The parent property is registered but hidden from the user interface.
			parentProp.annotate().setHidden();
			reg.registerProp(parentProp);

		}

	}

	public static class Preferences extends OperationBase {

		public Preferences() {
			super("Preferences", "preferences");
		}

		@Override
		protected void addProps(PropertyRegistry reg, PropFeature feature) {
			reg.registerProp(new BooleanProp(PropertyID.MATERIAL_PROPERTY.getName(),PropertyID.MATERIAL_PROPERTY.getDescription(),false));
		}
	}

	public static class AbsoluteTolerance extends OperationBase{

		public AbsoluteTolerance() {
			super("atolglobal","Absolute_tolerance");
		}

		@Override
		public void addProps(PropertyRegistry reg, PropFeature feature) {
			reg.registerProp(ToleranceProps.createAbsoluteTolerance("Time"));
		}

	}

	public static class OuterJobParameters extends OperationBase {

		public OuterJobParameters() {
			super("jobparam", "Outer_job_parameters");
		}


		@Override
		protected void addProps(PropertyRegistry reg, PropFeature feature) {
			Property prop = new StringArrayProp(PropertyID.JOB_PARAMETERS.getName(),PropertyID.JOB_PARAMETERS.getDescription(),new String[]{""});
			PropAnnotationInfo.TableInfo p = new PropAnnotationInfo.TableInfo(new String[]{"Parameter_names"});
			p.rowSettings().setEditable();
			prop.annotate().addInfo(p);
			reg.registerProp(prop);
		}

	}

	public static class WeakEquationPreferences extends OperationBase {

		public WeakEquationPreferences() {
			super("Weak_equation_preferences","Preferences");
		}

		@Override
		protected void addProps(PropertyRegistry reg,PropFeature feature) {
			Property volumeFactorProperty= new BooleanProp(PropertyID.USE_VOLUME_FACTOR.getName(), PropertyID.USE_VOLUME_FACTOR.getDescription(), true, false);
			volumeFactorProperty.getCheck().setAllowedValuesDependProps(new String[]{PropertyID.SELECTION.getName()});
			volumeFactorProperty.annotate().addInfo(new AnnotationInfos.GlobalSelectionInfo(feature));
			reg.registerProp(volumeFactorProperty);
		}
	}

	public static class Advanced extends OperationBase {

		public Advanced() {
			super("advanced", "Advanced");
		}
		
		@Override
		protected void addProps(PropertyRegistry reg, PropFeature feature) {
			FeatureProperty pointsProp = new FeatureProperty("points","Point_type","node", new String[]{	"node",	"integration",	"lagrange"},new String[]{"Node_points", "Integration_points",	"Lagrange_points" });

			//side effect for integration order
			OneToOneEffect integrationOrderEff = new OneToOneEffect(feature);
			// The integration order property is tied to the "integration" choice of the point
			// type; its value must be at least 1.
			integrationOrderEff.init("points", "integration");
			LowerBoundCheck integrationOrderRestriction = new LowerBoundCheck(1);
			Property integrationOrderProp = new IntProp("intorder","Integration_order",4,integrationOrderRestriction);
			integrationOrderProp.addSideEffect(integrationOrderEff);
			pointsProp.registerProp("integration", integrationOrderProp);

			//side effect for Lagrange order
			OneToOneEffect lagrangeOrderEff = new OneToOneEffect(feature);
			// The Lagrange order property is tied to the "lagrange" choice and is restricted to
			// the range 1 to 5.
			lagrangeOrderEff.init("points", "lagrange");
			RangeCheck lagrangeOrderRestriction = new RangeCheck(1,5);
			Property lagrangeOrderProp = new IntProp("lagrange","Lagrange_order",2, lagrangeOrderRestriction);
			lagrangeOrderProp.addSideEffect(lagrangeOrderEff);
			pointsProp.registerProp("lagrange", lagrangeOrderProp);

			reg.registerProp(pointsProp);
		}
		
	}

	public static class MeshSizeSuggestion extends OperationBase {

		public MeshSizeSuggestion() {
			super("meshBlock","Mesh_size_suggestion");
		}
		
		@Override
		protected void addProps(PropertyRegistry reg, PropFeature feature) {
			String[] sizeDescriptions = HAutoTable.getDescriptions();
			// Six columns: the localized size label followed by five factors, matching the six
			// column descriptions and editable flags below; only the label column is read-only.
			String[][] data = new String[sizeDescriptions.length][6];
			
			for (int i=0;i<data.length; ++i){
				data[i][0]= FlLocale.getString(sizeDescriptions[i]);
				
				// Row i of the table reads entry i+1 of the predefined table, so the descriptions
				// array must have one fewer entry than the hauto array or the index runs past its
				// end.
				double  hmaxfact =  HAutoTable.PredefinedTables.DEFAULT.getTable(3).hauto[i+1].getHmaxfact();
				data[i][1] = String.valueOf(hmaxfact);
				
				double  hminfact =  HAutoTable.PredefinedTables.DEFAULT.getTable(3).hauto[i+1].getHminfact();
				data[i][2] = String.valueOf(hminfact);
				 
				double  hcurve =  HAutoTable.PredefinedTables.DEFAULT.getTable(3).hauto[i+1].getHcurve();
				data[i][3] = String.valueOf(hcurve);
				
				double  hgrad =  HAutoTable.PredefinedTables.DEFAULT.getTable(3).hauto[i+1].getHgrad();
				data[i][4] = String.valueOf(hgrad);
				
				double  hnarrow =  HAutoTable.PredefinedTables.DEFAULT.getTable(3).hauto[i+1].getHnarrow();
				data[i][5] = String.valueOf(hnarrow);
			}
			
			String[] descriptions = new String[]{"Size",
					"Maximum_element_size", 
					"Minimum_element_size",
					"Resolution_of_curvature",
					"Maximum_element_growth_rate",
					"Resolution_of_narrow_regions"};
			
			PropAnnotationInfo.TableInfo p = new PropAnnotationInfo.TableInfo(descriptions);
			p.setEditableColumns(new boolean[]{false,true,true,true,true,true});
			
			StringMatrixProp table = new StringMatrixProp(PropertyID.MESH_TABLE.getName(),PropertyID.MESH_TABLE.getDescription(),data);
			table.annotate().addInfo(p);
			
			reg.registerProp(table);
		}
	}

	public static class Settings extends OperationBase {

		public Settings() {
			super("settings","Settings");
		}
		
		@Override
		protected void addProps(PropertyRegistry reg, PropFeature feature) {
			reg.registerProp(DesignPropertyFactory.createOverrideRuleProperty(feature));
		}
		
	}

	/**
	 * Renames the input subdefinitions of the feature after the named property.
	 */
	static class PropertyActivator implements PropertySideEffect {

		private PropFeature feature;
		
		public PropertyActivator(PropFeature feature) {
			this.feature = feature;
		}
		
		@Override
		public void activate(Property p) {
			for(PropFeature subdef : feature.getFeature()) {
				if(OperationID.INPUT_SUBDEFINITION.matches(subdef)) {
					String defaultName = p.getString();
					String expr = VariableProvider.Prefix.VARIABLE.getPrefix()+defaultName;
					// The flag is checked with hasProperty first, so subdefinitions without it
					// keep the unprefixed name.
					if(subdef.hasProperty(PropertyID.PREF_FULLSCOPE.getName()) && subdef.getBoolean(PropertyID.PREF_FULLSCOPE.getName())) {
						defaultName = VariableProvider.Prefix.FULL_SCOPE.getPrefix()+defaultName;
					}
					subdef.set(PropertyID.NAME.getName(), defaultName);
					subdef.set(PropertyID.VARIABLE_EXPRESSION.getName(),expr);
				}
			}
		}
	}

	public static class OperatorName extends OperationBase {

		public OperatorName() {
			super("operatorName","Operator_name");
		}
		
		@Override
		protected void addProps(PropertyRegistry reg, PropFeature rec) {
			EquationProperty operatorName = new EquationProperty("opname","Operator_name",rec.tag(), PropertyOptions.identifierCheck());
			operatorName.addSideEffect(new FeatureEffects.TouchToggler((DesignEntity) rec));
			operatorName.annotate().setIdentifier();
			reg.registerProp(operatorName);
		}
	}
	
	public static class OverrideRule extends OperationBase {

		public OverrideRule() {
			super("OverrideRule", "Override_rule");
		}

		@Override
		public void addProps(PropertyRegistry reg, PropFeature feature) {

			// The column count here must match the three column ids below and the width of
			// PropValues.typeOptions set as the initial matrix.
			int columnsInTable = 3;
			StringMatrixProp propTable = new StringMatrixProp(PropertyID.OVERRIDE_MATRIX.getName(),PropertyID.OVERRIDE_MATRIX.getDescription(), columnsInTable);
			
			String[] columnIds = new String[columnsInTable];
			columnIds[0] = "";
			columnIds[1] = PropValues.typeOptions[0][0];
			columnIds[2] = PropValues.typeOptions[1][0];
			
			PropAnnotationInfo.TableInfo annotation = new PropAnnotationInfo.TableInfo(columnIds);
			
			OverrideRuleTypeIds c = new OverrideRuleTypeIds(propTable,columnsInTable);
			annotation.setRowFactory(c);
			annotation.setHeaderProvider(c);
			
			// Column 0 holds the type id and is the key column the row factory fills with a fresh
			// id.
			annotation.setKeyColumns(new int[]{0});
			annotation.setColumnDescriptor(new OverrideRuleDescriptor(),0);
			annotation.setTableSize(200);
			
			// The initial rows come from PropValues.typeOptions; columns 1 and 2 are headed by the
			// first entry of its first two rows, so their order must stay in step.
			propTable.setStringMatrix(PropValues.typeOptions);
			
			propTable.annotate().addInfo(annotation);
			
			reg.registerProp(propTable);
		}
		
		private static class OverrideRuleTypeIds implements PropAnnotationInfo.TableInfo.HeaderProvider, PropAnnotationInfo.TableInfo.RowFactory {

			private StringMatrixProp matrix;
			private int size;
			
			public OverrideRuleTypeIds(StringMatrixProp matrix, int size) {
				super();
				this.matrix = matrix;
				this.size = size;
			}

			/**
			 * @return next free type identifier from id matrix
			 */
			private String nextTypeId() {
				String[][] typeIds = this.matrix.getStringMatrix();
				String prefix = "type_id_";
				int biggestId = -1;
				// Scans only column 0 of each row; ids without the "type_id_" prefix or with a
				// non-numeric suffix are ignored, so the result is one past the largest numeric
				// suffix seen, e.g. type_id_0 and type_id_4 give type_id_5, and no matching rows
				// give type_id_0.
				for (int i=0;i<typeIds.length;++i) {
					String id = typeIds[i][0];
					if(id.startsWith(prefix)) {
						try {
							// A suffix too large for an int also throws NumberFormatException and
							// is skipped.
							int nr = Integer.parseInt(id.substring(prefix.length()));
							if(nr>biggestId) {
								biggestId = nr;
							}
						} catch(NumberFormatException e) {
							//nothing to do
						}
					}
				}
				return prefix+(biggestId+1);
			}	
			
			@Override
			public String[] createRow() {
				//Column values are default values when a new row is added
				String[] entry = new String[matrix.getStringMatrix()[0].length];
				Arrays.fill(entry, "off"); //Default
				// Every cell starts as "off"; only the key column is replaced, so the new id never
				// collides with an existing numeric type id.
				entry[0] = nextTypeId();
				return entry;
			}

			@Override
			public String[] getHeaders() {
				String[][] table = matrix.getStringMatrix();
				// Headers for column i (i >= 1) name the type id of row i-1, so the table is read
				// as a square override matrix; columns beyond the number of rows get a placeholder
				// "#".
				if(table.length>0) {
					String[] headers = new String[table[0].length];
					int rowAmount = table.length;
					//Column identifiers
					headers[0] = "Type_id";
					for(int i=1;i<headers.length;++i) {
						if(i-1<rowAmount) {
							headers[i] = "Overrides_x#"+table[i-1][0];
						} else {
							headers[i] = "#";
						}
					}
					return headers;
				} else {
					// With no rows the header array has the configured column count but every
					// entry is null.
					return new String[size];
				}
			}
			
		}

		private static class OverrideRuleDescriptor implements PropAnnotationInfo.TableInfo.ColumnDescriptor {

			@Override
			public int getColumnWidth(int paramInt){
				// Width shrinks with the column index, e.g. column 0 gets 250, column 1 gets 125,
				// column 4 gets 50; the argument must not be -1.
				return 250/(paramInt+1);
			}

			@Override
			public boolean isReadOnly(int paramInt){return false;}

			@Override
			public boolean isEnabled(int paramInt){return true;}

			@Override
			public boolean isCheckBox(int paramInt) {return false;}

			@Override
			public String getFormat(int paramInt) {return "#type_id";}

			@Override
			public String getDefaultValue() {return "off";}

			@Override
			public boolean isComboBox(int paramInt) {return false;}

			@Override
			public boolean isUnitColumn(int paramInt) {return false;}

			@Override
			public int getFixedColumns() {return 2;}
			
			@Override
			public boolean isRemovable(int row) {
				// Row 0 can never be removed, which keeps the matrix non-empty for createRow and
				// getHeaders.
				return row>0;
			}
			
		}

	}

	public static class Declaration extends OperationBase {
		public Declaration() {
			super("declaration", "Declaration");
		}

		@Override
		protected void addProps(PropertyRegistry reg, PropFeature feature) {
			// findById may return null for an unknown operation id, and a switch on a null enum
			// throws NullPointerException.
			OperationID id = OperationID.findById(feature.getOperationID());
			List<Property> nameProps;
			if(OperationID.INPUT_GROUP.matches(feature)) {
				nameProps = DesignParameterUtil.createNameProperties(false,"Group","", feature);
			} else {
				nameProps = DesignParameterUtil.createNameProperties(true,"Input","Description", feature);
			}
			PropertyActivator activator = new PropertyActivator(feature);
			switch(id) {
			case FUNCTION_INPUT: {
				for(Property prop : nameProps) {
					reg.registerProp(prop);
				}
				
				// The side effect is attached after registration, so it must follow the loop that
				// registers the name properties.
				reg.getProperty(PropertyID.NAME.getName()).addSideEffect(activator);
				
				List<Property> props = DesignPropertyFactory.createPhysicalQuantityProperties(feature, false);
				Property quantity = props.get(0);
				
				DimensionSizeUpdater updater = new DimensionSizeUpdater(feature, PropertyID.SIZE.getName(), PropertyID.CUSTOM_SIZE.getName(), quantity.getName());
				quantity.addSideEffect(updater);
				// The same updater listens to both the quantity and the second physical quantity
				// property, so a change in either refreshes the size choices.
				props.get(1).addSideEffect(updater);
				
				Map<PropValues.ParameterSize, List<Property>> parameterGroups = DesignParameterUtil.createSizeGroups(true, feature);
				Property customSize = new EquationProperty(PropertyID.CUSTOM_SIZE.getName(),PropertyID.CUSTOM_SIZE.getDescription(),"1x1",new DesignParameterUtil.DimensionCheck(1, Integer.MAX_VALUE, 2, feature));
				customSize.annotate().setSizeInput();
				customSize.addSideEffect(new MaterialLinks.CustomSizeUpdater(feature, PropertyID.CUSTOM_SIZE.getName()));
				// The generated custom size group keeps only its second property; the first is
				// replaced by the custom size with a dimension check starting at 1 and a default
				// of 1x1.
				List<Property> dimensionProps = parameterGroups.get(PropValues.ParameterSize.CUSTOM);
				List<Property> sizeProps = new ArrayList<>();
				sizeProps.add(customSize);
				sizeProps.add(dimensionProps.get(1));
				parameterGroups.put(PropValues.ParameterSize.CUSTOM, sizeProps);
				ParameterSizeChoices parameterSizeChoices = new ParameterSizeChoices(feature);
				FeatureProperty size = DesignParameterUtil.createSizeProperty(parameterGroups, PropValues.ParameterSize.SCALAR, PropertyID.SIZE.getName(), PropertyID.SIZE.getDescription(), false, parameterSizeChoices, feature);
				// Allowed size values are recomputed whenever the physical quantity or the local
				// quantity link changes.
				parameterSizeChoices.setAllowedValuesDependProps(new String[]{PropertyID.PHYSICAL_QUANTITY.getName(),PropertyID.LOCAL_QUANTITY_LINK.getName()});
				size.addSideEffect(new MaterialInputOperation.HiddenParameterActivator(feature));
				
				reg.registerProp(quantity);
				reg.registerProp(size);
				
				break;
			}
			case INPUT_GROUP:
				for(Property prop : nameProps) {
					reg.registerProp(prop);
				}
				reg.registerProp(DesignPropertyFactory.createGroupMembersProperty(feature));
				break;
			case LOCAL_VARIABLE:
				reg.registerProp(DesignParameterUtil.createExpressionProperty(feature));
				break;
			case MATERIAL_INPUT:
				for(Property prop : nameProps) {
					reg.registerProp(prop);
				}
				reg.getProperty(PropertyID.NAME.getName()).addSideEffect(activator);
				
				reg.registerProp(DesignPropertyFactory.createUnitProperty(feature, true));
				reg.registerProp(DesignParameterUtil.createLinkProperty(feature));
				break;
			
			default:
				break;
			}
			
			
		}
		
		public void addEventHandlers(ModelEventManager eventManager, PropFeature feature) {
			OperationID id = OperationID.idOf(feature);
			// Input groups get no rename handler; every other declaration routes name changes to
			// onPropertyEvent with the tag below.
			if(!OperationID.INPUT_GROUP.equals(id)) {
				eventManager.addPropertyEventHandler(feature, PROPERTY_EVENT_TYPES.PROPERTY, PropertyID.NAME.getName(),  feature, USER_INPUT_RENAMED, false);
			}
		}
		
		private static final String USER_INPUT_RENAMED = "UserInputRenamed";
		
		/**
		 * Handles the renaming of the user input.
		 */
		@Override
		public void onPropertyEvent(PropertyEvent event, PropFeature feature) {
			String tag = event.getTag();
			// Only events carrying this tag trigger the rename migration; other tags are ignored.
			if(USER_INPUT_RENAMED.equals(tag)) {
				new RenameMigration().handlePropertyChange(event, feature);
			}
		}
	}
}
