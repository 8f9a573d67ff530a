/*
 * Builds the grid editors for parameter, least-squares and switch sweep features, and supplies the
 * callbacks those grids use. Each add method creates a TableInfo, binds feature properties to
 * columns by name plus an optional suffix, and attaches the table to a Property through
 * annotate(). New rows come from row-source classes that read the model's parameters, functions,
 * materials or parameter groups and propose the first name not in an exclude list, with a default
 * unit or case numbers. ParamTableRowUnitCheck checks a row's values and unit against the
 * reference unit from getRefVal. The case-number helpers format case counts as range(1,1,n) or as
 * explicit lists.
 */
package com.zentaria.model.util;

import com.zentaria.model.analysis.SpecialAnalysisID;
import com.zentaria.model.dbimodel.Expression;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ModelParamGroup;
import com.zentaria.model.dbimodel.ModelParamGroupCase;
import com.zentaria.model.dbimodel.ModelParamGroupList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.operations.ISwitchOperation;
import com.zentaria.model.properties.FunMatSetCheck;
import com.zentaria.model.properties.ParamSwitchSetCheck;
import com.zentaria.model.properties.StudyStepProperties;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.UnitCheck;
import com.zentaria.nativeutil.properties.TableCell;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.classes.FlHashMap;
import com.zentaria.util.classes.exprparser.ExprParserException;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.UnitException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

public class ParamTableUtil {

	/**
	 * Passes an empty suffix, so the bound properties are exactly pname, plistarr and punit.
	 */
	public static void addTable(PropFeature f, Property p, PropCheck cableControlCheck, PropertySet cableControlSet) {
		addTable(f, p, cableControlCheck, cableControlSet, "");
	}

	/**
	 * Uses an empty skip list, so the new-row provider can offer any parameter name.
	 */
	public static void addTable(final PropFeature f, Property p, PropCheck cableControlCheck, PropertySet cableControlSet, String append) {
		addTable(f, p, cableControlCheck, cableControlSet, append, new String[0]);
	}

	/**
	 * Column 0 holds the parameter name and is the key column; columns 1 and 2 are expression
	 * columns holding the value list and the unit. With append "2" the bound properties are
	 * pname2, plistarr2 and punit2.
	 */
	public static void addTable(final PropFeature f, Property p, PropCheck cableControlCheck, PropertySet cableControlSet, String append, String[] skipArray) {
		String[] pcols = {"Parameter_name", "Parameter_value_list","Parameter_unit"};
		String pnamep = StudyStepProperties.StudyExtensionsProps.pname.name()+append;
		String plistp = StudyStepProperties.StudyExtensionsProps.plistarr.name()+append;
		String punitp = StudyStepProperties.StudyExtensionsProps.punit.name()+append;
		// A null skip list is replaced so that ExpressionRowSource always receives an array for
		// ArrayUtil.removeAll.
		if (skipArray == null)
			skipArray = new String[0];

		PropAnnotationInfo.TableInfo t = new PropAnnotationInfo.TableInfo(pcols);
		t.setColumnWidths(new int[] {25, 40, 25}).setWidth( 100);
		t.bindProperty(pnamep, new int[]{0});
		t.bindProperty(plistp, new int[]{1});
		t.bindProperty(punitp, new int[]{2});
		t.setKeyColumns(new int[]{0});
		t.setExpressionColumns( new boolean[]{false, true, true});
		t.enableAddRow().
		enableDeleteRow().
		enableMoveRows().
		setInitialRows( 1);
		// Only the unit column gets a default, the literal "[]"; name and value list start without
		// one.
		t.setDefaultValues(new String[]{null, null, "[]"}); //default values

		// The provider reads parameter names from the feature's model, and names in skipArray are
		// never proposed for a new row.
		t.setNewRowProvider(new ExpressionRowSource(f==null ? null : f.getModel(), skipArray));

		t.enableFileImport();
		t.enableFileExport();
		// Range input is offered only when a control property set is supplied; otherwise it is
		// turned off explicitly.
		if (cableControlSet != null)
			t.enableRangeInput(p, cableControlSet);
		else
			t.disableRangeInput();

		// The single check in the array applies to the name column, the only column flagged as
		// checked.
		if (cableControlCheck != null)
			t.setCheckColumns(new boolean[]{true, false, false}).setChecks(new PropCheck[] { cableControlCheck });
		t.setTitle("Parameters");

		p.annotate().
			setTable(t).
			setDisabledCondition(new PropAnnotationInfo.DisabledCondition() {			
				@Override
				public boolean isDisabled() {
					// The table is editable only when a feature exists and either has no control
					// property or its control is "user"; any other control value disables the
					// whole table.
					boolean ret1 = f!=null && (!f.hasProperty("control") || "user".equals(f.getString("control")));
					return !ret1;
				}
			}).
			setFullWidth().
			setLabel("");
	}

	/**
	 * Binds pnamelsq and plistarrlsq plus the suffix to a two-column table keyed on the name.
	 * Unlike addTable it has no unit column and no new-row provider, and it enables only file
	 * import.
	 */
	public static void addLsqTable(final PropFeature f, final Property p, PropertySet commentSet, String append) {
		String[] pcols = {"Parameter_name", "Parameter_value_list"};
		String pnamep = "pnamelsq"+append;
		String plistp = "plistarrlsq"+append;

		PropAnnotationInfo.TableInfo t = new PropAnnotationInfo.TableInfo(pcols);
		t.setColumnWidths(new int[] {25, 40}).setWidth(100);
		t.bindProperty(pnamep, new int[]{0});
		t.bindProperty(plistp, new int[]{1});
		t.setKeyColumns(new int[]{0});
		t.enableFileImport();	
		p.annotate().
			setTable(t).
			setFullWidth().
			setLabel("");
		
		// The filters are set on the same TableInfo object that was already attached to p above.
		t.setColumnFilters(new boolean[]{false, false});
	}

	/**
	 * sweepType picks the bound names and the row provider: "ParamSweep" binds switchname,
	 * switchlistarr and switchcase, any other type binds pname, plistarr and pcase. With
	 * withAllCase a Cases column sits between the switch and its case numbers, which moves the
	 * numbers from column 1 to column 2. An unrecognised sweepType throws before p is annotated.
	 */
	public static void addSwitchTable(final PropFeature f, Property p, final Property switchProp, final Property caseProp, PropertySet propSet,
			boolean withAllCase, String sweepType) {
		String[] pcols = withAllCase ? new String[] {"Switch", "Cases", "Case_numbers"} : new String[] {"Switch", "Case_numbers"};
		String pnamep = sweepType.equals("ParamSweep") ? "switchname" : StudyStepProperties.StudyExtensionsProps.pname.name();
		String plistp = sweepType.equals("ParamSweep") ? "switchlistarr" : StudyStepProperties.StudyExtensionsProps.plistarr.name();
		String pcasep = sweepType.equals("ParamSweep") ? "switchcase" : "pcase";

		//the switch and case properties are muted while the table is updated
		PropAnnotationInfo.TableInfo t = new PropAnnotationInfo.TableInfo(pcols) {
			@Override
			public void beginUpdate() {
				// The null checks let the table work without switch and case properties when
				// withAllCase is false; only the all-case branch below requires both.
				if (caseProp != null)
					caseProp.mute();
				if (switchProp != null)
					switchProp.mute();
			}

			@Override
			public void endUpdate() {
				if (caseProp != null)
					caseProp.unmute();
				if (switchProp != null)
					switchProp.unmute();
			}
		};
		if (withAllCase)
			t.setColumnWidths(new int[] {25, 40, 25}).setWidth(100);
		else
			t.setColumnWidths(new int[] {25, 25}).setWidth(100);
		t.bindProperty(pnamep, new int[]{0});
		if (withAllCase)
			t.bindProperty(pcasep, new int[]{1});
		t.bindProperty(plistp, new int[]{withAllCase ? 2 : 1});
		t.setKeyColumns(new int[]{0});
		t.enableAddRow();
		t.enableMoveRows();
		t.enableDeleteRow();

		if (sweepType.equals("FunctionSweep"))
			t.setNewRowProvider(new FunctionSwitchSource(f==null ? null : f.getModel(), withAllCase));
		else if (sweepType.equals("MaterialSweep"))
			t.setNewRowProvider(new MaterialSwitchSource(f==null ? null : f.getModel(), withAllCase));
		else if (sweepType.equals("ParamSweep"))
			t.setNewRowProvider(new ParameterSwitchSource(f==null ? null : f.getModel(), withAllCase));
		else
			throw new FlException("Internal_solver_error");

		// The case-number column, index 2, is disabled on rows whose case is "all", as read by
		// AllCaseCellFilter from pcase or switchcase.
		if (withAllCase)
			t.setCellDisabler(new AllCaseCellFilter(f, 2));

		if (withAllCase) {
			// Both properties are needed here because their checks validate the Switch and Cases
			// columns.
			if (switchProp == null || caseProp == null)
				throw new FlException("Internal_solver_error");
			PropCheck caseCheck = caseProp.getCheck();
			PropCheck switchCheck = switchProp.getCheck();
			// The checks array lines up with the columns: the switch check on column 0, the case
			// check on column 1, and none on the case numbers.
			t.setCheckColumns(new boolean[]{true, true, false}).setChecks(new PropCheck[] {switchCheck, caseCheck, null});
			t.setExpressionColumns(new boolean[]{false, false, true});
		}

		p.annotate().
			setTable(t).
			setFullWidth().
			setLabel("");
	}
	
	/**
	 * Proposes a parameter-table row made of a parameter name from the model, an empty value list
	 * and that parameter's default unit.
	 */
	private static class ExpressionRowSource implements PropAnnotationInfo.TableInfo.NewRowProvider {
		Model m;
		
		final String[] skipArray; //ignore anything in this array
		public ExpressionRowSource(Model mm, String[] skipArray) {
			m = mm;
			this.skipArray = skipArray;
		}

		@Override
		public String[] getNewTableRow() {
			return buildRow(new String[0]);
		}
		
		/**
		 * Names in skipArray are removed first, then those in exclude. If exclude leaves nothing,
		 * the first non-skipped name is reused; if skipping leaves nothing, the row is three empty
		 * strings. For names a, b, c with b skipped: excluding a gives c, and excluding a and c
		 * gives a again.
		 */
		public String[] buildRow(String[] exclude) {
			List<? extends Expression> exprs = m.param().getExpressionValues(true,true);
			String[] names = new String[exprs.size()];
			for (int i = 0; i < exprs.size(); i++)
				names[i] = ((Expression)exprs.get(i)).getTag();
			if (names.length>0) {
				names = ArrayUtil.removeAll(names,this.skipArray); 
				String[] names2 = ArrayUtil.removeAll(names, exclude);
				if (names2.length>0) {
					// A null unit from the converter becomes "", so the proposed row never holds
					// null.
					String defaultUnit = this.m.getConverter().getUnitExprFromParamNames(names2[0], -1);
					if (defaultUnit==null)
						defaultUnit="";	
					return new String[] {names2[0], "", defaultUnit};
				}
				else if (names.length>0) {
					String defaultUnit = this.m.getConverter().getUnitExprFromParamNames(names[0], -1);
					if (defaultUnit==null)
						defaultUnit="";	
					return new String[] {names[0], "", defaultUnit};
				}
				else
					return new String[] {"", "", ""};
			}
			else
				return new String[] {"", "", ""};
		}

	}

	/**
	 * Shared row builder for switch tables; subclasses supply the switch type string, the entity
	 * list and, for parameter switches, the group list. A row is the switch name, then "all" or
	 * "user" when the Cases column is shown, then the case numbers.
	 */
	private static abstract class SwitchRowSource implements PropAnnotationInfo.TableInfo.NewRowProvider {
		private boolean showAllColumn;

		public SwitchRowSource(boolean withAllCase) {
			this.showAllColumn = withAllCase;
		}

		@Override
		public String[] getNewTableRow() {
			return buildRow(new String[0]);
		}

		public String[] buildRow(String[] exclude2) {
			FlHashMap h = new FlHashMap();
			FlHashMap h2 = new FlHashMap();
			String[] uniqueNames;

			// Parameter switches collect their unique names from the parameter groups into h2;
			// every other type collects them from its entities into h, so only one of the two maps
			// is filled.
			if (getSwitchType().equals("ParameterSwitch")) {
				h2 = ParamSwitchSetCheck.getUniqueParamGroupNames(getParamGroups());
				uniqueNames = h2.getKeys(false);
			} else {
				h = FunMatSetCheck.getUniqueParameterNames(getEntities(), getSwitchType());
				uniqueNames = h.getKeys(false);
			}

			if (uniqueNames.length>0) {

				//remove existing names from list
				String[] remaining = ArrayUtil.removeAll(uniqueNames, exclude2);

				//use next unused switch that's left, or just the first in the list if there are no more
				if (remaining.length>0) {

					String caseNums = "";
					switch (getSwitchType()) {
					case "ParameterSwitch":
						ModelParamGroup entry2 = (ModelParamGroup)h2.get(remaining[0]);
						caseNums = getParamSwitchCaseNumbers(getEntities(), entry2);
						break;
					default:
						caseNums = getSwitchCaseNumbers(getEntities(), (PropFeature)h.get(remaining[0]));
						break;
					}
					if (this.showAllColumn) {
						// "user" is chosen only for an explicit list such as "1 3". A full range
						// such as "range(1,1,3)" or an empty string gives "all".
						if (!caseNums.startsWith("range") && caseNums.length() != 0)
							return new String[] {remaining[0], "user", caseNums};
						return new String[] {remaining[0], "all", caseNums};
					}
					return new String[] {remaining[0], caseNums};
				}
				else {
					// Every name is already excluded, so the first name is reused, and its Cases
					// column is always "all" even when the case numbers are an explicit list.
					String caseNums = "";
					switch (getSwitchType()) {
					case "ParameterSwitch":
						// h2 holds the parameter groups, so the case numbers come from the group.
						caseNums = getParamSwitchCaseNumbers(getEntities(), (ModelParamGroup)h2.get(uniqueNames[0]));
						return this.showAllColumn ? 
								new String[] {uniqueNames[0], "all", caseNums} : new String[] {uniqueNames[0], caseNums};
					default:
						caseNums = getSwitchCaseNumbers(getEntities(), (PropFeature)h.get(uniqueNames[0]));
						return this.showAllColumn ? 
								new String[] {uniqueNames[0], "all", caseNums} : new String[] {uniqueNames[0], caseNums};	
					}
				}
			}
			else 
				return this.showAllColumn ? 
						new String[] {"", "all", ""} : new String[] {"", ""};
		}

		protected abstract String getSwitchType();
		protected abstract ModelEntityList<? extends PropFeature> getEntities();
		protected abstract ModelParamGroupList<? extends ModelParamGroup> getParamGroups();
	}

	/**
	 * Function switches take names and case counts from the model's functions and have no
	 * parameter groups.
	 */
	private static class FunctionSwitchSource extends SwitchRowSource {
		private Model m;

		public FunctionSwitchSource(Model mm, boolean withAllCase) {
			super(withAllCase);
			m = mm;
		}

		@Override
		protected String getSwitchType() {
			return "FunctionSwitch";
		}

		@Override
		protected ModelEntityList<? extends PropFeature> getEntities() {
			return m.func();
		}

		@Override
		protected ModelParamGroupList<? extends ModelParamGroup> getParamGroups() {
			return null;
		}
	}
	
	/**
	 * Parameter switches take names from the model's parameter groups; getEntities exposes the
	 * same groups through a raw cast so they fit the entity-list signature.
	 */
	private static class ParameterSwitchSource extends SwitchRowSource {
		private Model m;

		public ParameterSwitchSource(Model mm, boolean withAllCase) {
			super(withAllCase);
			m = mm;
		}

		@Override
		protected String getSwitchType() {
			return "ParameterSwitch";
		}

		@Override
		protected ModelParamGroupList<? extends ModelParamGroup> getParamGroups() {
			return m.param().getGroups();
		}

		@Override
		protected ModelEntityList<? extends PropFeature> getEntities() {
			return (ModelEntityList<? extends PropFeature>) (ModelEntityList) m.param().group();
		}
	}
	
	/**
	 * Material switches use the type string "Switch" and take names and case counts from the
	 * model's materials.
	 */
	private static class MaterialSwitchSource extends SwitchRowSource {
		private Model m;

		public MaterialSwitchSource(Model mm, boolean withAllCase) {
			super(withAllCase);
			m = mm;
		}

		@Override
		protected String getSwitchType() {
			return "Switch";
		}

		@Override
		protected ModelEntityList<? extends PropFeature> getEntities() {
			return m.material();
		}

		@Override
		protected ModelParamGroupList<? extends ModelParamGroup> getParamGroups() {
			return null;
		}
	}
	
	/**
	 * Cell disabler for table allowing all cases. If the case name of a row is all,
	 * the cell of that row in the indicated column is disabled.
	 */
	static class AllCaseCellFilter implements PropAnnotationInfo.TableInfo.CellDisabler {
		private final PropFeature f;
		private final int column;
		
		private AllCaseCellFilter(final PropFeature f, int column) {
			this.f = f;
			this.column = column;
		}

		@Override
		public boolean isCellDisabled(int row, int col, TableCell t) {
			String[] allias = null;
			String caseName = null;
			// pcase is read before switchcase when a feature has both. A row index past the end of
			// the array has no case name, so that cell stays enabled.
			if (f == null || !(f.hasProperty("pcase") || f.hasProperty("switchcase")))
				return false;
			else if (f.hasProperty("pcase")) {
				allias = f.getStringArray("pcase");
				if (allias.length > 0 && allias.length > row)
					caseName = allias[row];
			}
			else { 
				allias = f.getStringArray("switchcase");
				if (allias.length > 0 && allias.length > row)
					caseName = allias[row];
			}
			if (col==this.column && caseName!= null && caseName.equals("all"))
				return true;
			return false;
		}
		
	}

	/**
	 * Validates units in the parameter table. The edited column's values arrive as t, and the
	 * other two columns are read from the feature, giving a name, value list and unit for each
	 * row.
	 */
	public static class ParamTableRowUnitCheck extends UnitCheck {

		private PropFeature f;
		private int unitColumn, listColumn;
		private String pnamep, plistp, punitp;
		/**
		 * 1 means t holds value lists and 2 means t holds units; any other value makes both
		 * columns come from the feature.
		 */
		int editedColumn =0;

		public ParamTableRowUnitCheck(PropFeature f, int listColumn, int unitColumn, int editedColumn) {
			this(f, listColumn, unitColumn, "", editedColumn);
		}
		
		public ParamTableRowUnitCheck(PropFeature f, int listColumn, int unitColumn, String append, int editedColumn) {
			super(f==null ? null : f.getConverter(), f==null ? null : f.getModel());
			this.f = f;
			this.listColumn = listColumn;
			this.unitColumn = unitColumn;
			pnamep = StudyStepProperties.StudyExtensionsProps.pname.name()+append;
			plistp = StudyStepProperties.StudyExtensionsProps.plistarr.name()+append;
			punitp = StudyStepProperties.StudyExtensionsProps.punit.name()+append;
			this.editedColumn = editedColumn;
		}

		@Override
		public String[] describeValid() {
			return new String[]{"Consistent_units"};
		}

		public String[][] getUnitError(String[] t, int cblock) {
			// Checks every row, from index 0 to t.length-1.
			return checkColumns(t, cblock, ArrayUtil.range(0, 1, t.length-1));
		}

		private String[][] checkColumns(String[] t, int cblock, int ... columns) {
			// A missing feature or an all-blank input counts as no error.
			if ((f == null) || (t.length == 0) || FlStringUtil.removeBlanks(t).length == 0)
				return null;

			String[] pnamearr = this.f.getStringArray(this.pnamep);
			String[] plistarr = this.editedColumn==1 ? t : this.f.getStringArray(this.plistp);
			String[] punitarr = this.editedColumn==2 ? t : this.f.getStringArray(this.punitp);

			// When the edited column and the stored columns differ in length, no row is checked
			// and null is returned.
			if (t.length != pnamearr.length || pnamearr.length != plistarr.length || plistarr.length != punitarr.length) {
				return null;
			}
			String[][] unique = new String[t.length][3];
			for (int i = 0; i < unique.length; ++i) {
				unique[i][0] = pnamearr[i];
				unique[i][1] = plistarr[i];
				unique[i][2] = punitarr[i];
			}

			int edCol = this.editedColumn;
			// Holds one message per row; rows not listed in columns stay null, which means no
			// error.
			String[][] ret = new String[t.length][1];
			for (int index : columns) {
				// checkRow gets the edited column's index, so it validates the cell that was just
				// edited on that row.
				ret[index][0] = checkRow(unique[index],edCol, cblock);
			}

			return ret;
		}


		public String getUnitError(String[][] values, int row, int column, int block) {
			if (row>0)
				return null;
			// A single cell is checked through the same row path as the whole column; only row 0
			// is handled, and the column index doubles as the result index, so ret[column][0] is
			// read from the result.
			String[][] ret = checkColumns(values[row], block, column);
			if (ret!=null) {
				return ret[column][0];
			}
			return null;
		}

		/**
		 * Returns null when the row is consistent; otherwise it returns the message of the first
		 * UnitException or ExprParserException raised by the converter. The entries of the edited
		 * cell must add up dimensionally and each must match the named parameter's unit. After
		 * that, either the value list together with the unit must be consistent, or a parameter
		 * without a unit must not be given one.
		 */
		protected String checkRow(String[] t, int column, int block) {
			IUnitConverter m = this.getUnitConverter();
			if (m != null)
				try {
					String csdlUnit = t[column]; 
					if (csdlUnit == null)
						return null;
					// Braces around the list are stripped before the entries are split.
					csdlUnit = csdlUnit.replace("{", "").replace("}", "");

					//nothing to check for a blank cell
					if (csdlUnit.trim().equals(""))
						return null;

					String mystd = this.getExpressionScope();
					{
						//check unit
						String[] splitUnit = ParseUtil.split(csdlUnit);

						if (column == this.unitColumn) { //editing the unit column: turn each entry into a unit expression "1[units]" instead of "units"
							for (int i = 0; i < splitUnit.length; ++i)
								splitUnit[i] = "1[" + splitUnit[i] + "]";
						}

						//join the entries into a sum, which must be dimensionally consistent
						StringBuilder unitsb = new StringBuilder();
						// The entries are added into one expression so the converter compares
						// their dimensions; unit entries m and mm become 1[m]+1[mm]. getDimension
						// is called only for the exceptions it raises, and its result is
						// discarded.
						unitsb.append(splitUnit[0]);
						for (int i=1; i<splitUnit.length; i++) {
							unitsb.append("+").append(splitUnit[i]);
						}

						m.getDimension(unitsb.toString(), block);

						// Names that are neither parameters nor freq or lambda0 have no reference
						// unit, so the row is not checked further.
						String nameUnit = getRefVal(f, t[0], block, m);
						if (nameUnit==null)
							return null;
						else {
							for (String s : splitUnit){ //each entry must be compatible with the value of the named parameter
								String exValue = m.expandExpression(s, mystd);
								// Each entry is expanded in the expression scope and added to the
								// reference unit, so an entry in s fails against a reference in m.
								m.getDimension(exValue + "+" + nameUnit, block);
							}


							if (column != this.unitColumn)
								//check the value list together with the unit column
							{
								ArrayList<String> values = new ArrayList<String>();
								String valx = t[this.listColumn];

								String[] elems = ParseUtil.split(valx);
								for (int i = 0; i < elems.length; i++)
									if (elems[i].length() > 0)
										values.add(elems[i]);

								//also add the unit field, turned into '1[unit]'
								String un = t[this.unitColumn];
								// Values 1 and 2 with unit mm produce the sum 1+2+1[mm] checked
								// below.
								if (un != null && !un.trim().isEmpty())
									values.add("1[" + un + "]");

								elems = values.toArray(new String[values.size()]);
								valx = elems[0];
								for (int i = 1; i < elems.length; i++) {
									valx += "+" + elems[i];
								}
								m.getDimension(valx, block);
								return null;
							}
							else //the unit column was edited
							{
								// freq and lambda0 are exempt because their reference units are
								// set directly in getRefVal.
								if (! ("freq".equals(t[0]) || "lambda0".equals(t[0])) ) {
									//a parameter without unit may not be given a unit in the unit column
									if (m.getDimension(nameUnit, block) == null) {
										if (splitUnit.length > 0) {
											String exValue = m.expandExpression(splitUnit[0], mystd);
											if (m.getDimension(exValue, block) != null)
												throw new UnitException("No_global_unit_defined_for_this_parameter");
										}
									}
								}
								return null;
							}
						}
					}
				} catch (UnitException e) {
					return e.getMessage();
				} catch (ExprParserException e) {
					return e.getMessage();
				}
			else
				return null;
		}
	}
	
	/**
	 * Function for getting unit of a given variable name.
	 * 
	 * @param f sweep feature
	 * @param cellValue column 0 variable name
	 * @param block cell block
	 * @param m IUnitConverter
	 * @return the unit as a string, and null if the name is neither a parameter, freq nor lambda0
	 */
	public static String getRefVal(PropFeature f, String cellValue, int block, IUnitConverter m) {
		String unitRefVal = null;
		// For a defined parameter, its value expression is the reference; if its dimension cannot
		// be evaluated, the dimensionless "1" is used instead.
		if (f.getModel().param().hasVariable(cellValue))
			try {
				unitRefVal = f.getModel().param().get(cellValue); //get the defined value of the parameter specified as the param_name on this row
				m.getDimension(unitRefVal, block); //get the reference unit to check if there's unit or not
			} catch (UnitException e) {
				unitRefVal = "1";
			}
		else { //variable is not defined, ie it has to be either freq or lambda0
			if (cellValue.equals("freq"))
				//the unit of freq depends on the controlling study step, if there is one
				if (f.hasProperty("control") && !"user".equals(f.getString("control"))) {
					StudyFeature sf = (StudyFeature)f.getPropertyReference("control");
					if (SpecialAnalysisID.MeanEnergies.id().equals(sf.getOperation().getID())) 
						unitRefVal = "1[V]";
					else if (SpecialAnalysisID.ReducedElectricFields.id().equals(sf.getOperation().getID()))
						unitRefVal = "1[V*m^2]";
					else
						unitRefVal = "1[Hz]";
				} else
					unitRefVal = "1";
			else if (cellValue.equals("lambda0"))
				unitRefVal = "1[m]";
		}
		return unitRefVal;
	}
	
	/**
	 * The entry's operation is cast to ISwitchOperation and its case names are counted; four names
	 * give "range(1,1,4)". A null entry or zero cases gives "".
	 */
	public static String getSwitchCaseNumbers(ModelEntityList<? extends PropFeature> entities, PropFeature entry) {
		String caseNums = "";
		if (entry != null) {
			ISwitchOperation op = (ISwitchOperation)entry.getOperation();
			int cnums = op.getCaseNames(entry).length;
			if (cnums>0)					
				caseNums = "range(1,1,"+Integer.toString(cnums)+")";
		}
		return caseNums;
	}
	
	/**
	 * If every case is active the result is range(1,1,n); otherwise it is the 1-based positions of
	 * the active cases, separated by spaces. Active, inactive, active gives "1 3", and no active
	 * case gives "".
	 */
	public static String getParamSwitchCaseNumbers(ModelEntityList entities, ModelParamGroup entry) {
		String caseNums = "";
		if (entry != null) { 
			int numberOfActiveCases = entry.getParamCases().getActiveList().size();
			if (numberOfActiveCases > 0) {
				int pgCaseNum = 1;
				boolean allActive = true;
				for (ModelParamGroupCase pgc : entry.getParamCases()) {
					boolean active = pgc.isActive();
					if (!active) {
						allActive = false;
					}
					else {
						caseNums +=Integer.toString(pgCaseNum)+" ";
					}
					// Inactive cases still advance the counter, so each number is that case's
					// position in the group.
					pgCaseNum += 1;
				}
				if (allActive)
					caseNums = "range(1,1,"+Integer.toString(numberOfActiveCases)+")";
			}
		}
		return caseNums.trim();
	} 
}
