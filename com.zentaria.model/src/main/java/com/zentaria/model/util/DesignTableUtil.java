/*
 * Sets up and checks the parameter table of a study step. addTable annotates a property as an
 * editable four-column table of parameter name, lower bound, upper bound and unit, bound to
 * suffixed feature properties. New rows come from ExpressionRowProvider, which picks a model
 * parameter not yet listed. ParamTableRowUnitCheck checks that a row's values and units have
 * consistent dimensions, using getRefVal for a reference expression; unit and parse errors come
 * back as message strings, and null means no error or nothing to check.
 */
package com.zentaria.model.util;

import com.zentaria.model.analysis.SpecialAnalysisID;
import com.zentaria.model.dbimodel.Expression;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.properties.StudyStepProperties;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.UnitCheck;
import com.zentaria.util.classes.exprparser.ExprParserException;
import com.zentaria.util.exceptions.UnitException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.List;

public class DesignTableUtil {

  public static void addTable(PropFeature f, Property prop, PropCheck check, PropertySet propset) {
    DesignTableUtil.addTable(f, prop, check, propset, "");
  }
  
  /**
   * Passes an empty exclusion list, so every model parameter can be offered for new rows.
   */
  public static void addTable(PropFeature f, Property prop, PropCheck check, PropertySet propset, String suffix) {
    DesignTableUtil.addTable(f, prop, check, propset, suffix, new String[0]);
  }
 
  /**
   * The suffix is appended to each enum constant name, so suffix "2" binds the columns to pname2,
   * plowerbound2, pupperbound2 and punit2; ParamTableRowUnitCheck must get the same suffix to read
   * the matching name and unit properties. A null noParamNames is treated as empty.
   */
  public static void addTable(PropFeature f, Property prop, PropCheck check, PropertySet propset, String suffix, String[] noParamNames) {
   String[] tableheader = {"Parameter_name", "Lower_bound", "Upper_bound", "Parameter_unit"};
   String pnameTag = StudyStepProperties.StudyExtensionsProps.pname.name()+suffix;
   String pupperboundTag = StudyStepProperties.StudyExtensionsProps.pupperbound.name()+suffix;
   String plowerboundTag = StudyStepProperties.StudyExtensionsProps.plowerbound.name()+suffix;
   String punitTag = StudyStepProperties.StudyExtensionsProps.punit.name()+suffix;
   if(noParamNames == null) {
     noParamNames = new String[0];
   }
   
   PropAnnotationInfo.TableInfo tableinfo = new PropAnnotationInfo.TableInfo(tableheader);
   tableinfo.columnWidths(new int[] {25, 25, 25, 20}).width(100);
   tableinfo.propertyColumns( pnameTag,  new int[] {0} );
   tableinfo.propertyColumns( plowerboundTag,  new int[] {1} );
   tableinfo.propertyColumns( pupperboundTag,  new int[] {2} );
   tableinfo.propertyColumns( punitTag,  new int[] {3} );
   // Column 0, the parameter name, is the row key and the only read-only column, and a new unit
   // cell starts as "[]".
   tableinfo.keyColumns( new int[] {0} );
   tableinfo.editableColumns(new boolean[]{false, true, true, true});
   tableinfo.enableAddRows().enableDeleteRows().enableMoveRows();
   tableinfo.columnDefaults(new String[] {null,null,null,"[]"});
   tableinfo.rowFactory(new ExpressionRowProvider(f == null ? null : f.getModel(), noParamNames));
   tableinfo.enableLoad();
   tableinfo.enableSave();
   
   if (check!=null) {
     tableinfo.checkedColumns(new boolean[] {true, false, false, false}).checks(new PropCheck[] {check});
   }
   
   tableinfo.title("Parameters");
   prop.annotate().table(tableinfo).fullWidth().label("");
  }
  
  /**
   * Supplies the default contents of a newly added row: a model parameter name, its unit, and
   * empty bounds.
   */
  private static class ExpressionRowProvider implements PropAnnotationInfo.TableInfo.RowFactory {

    Model model = null;
    final String[] excludedNames;

    public ExpressionRowProvider(Model model, String[] noParamNames) {
      this.model = model;
      this.excludedNames = noParamNames;
    }

    @Override
    public String[] getNewTableRow() {
      return buildRow(new String[0]);
    }

    /**
     * Candidates are the model's parameter expression tags minus excludedNames; the first
     * candidate not in usedNames is chosen, else the first candidate even if used, else an
     * all-empty row. With parameters a, b, c, excluded b and used a, the row is c, two empty
     * bounds and c's unit.
     */
    public String[] buildRow(String[] usedNames) {
      List<? extends Expression> params = model.param().getExpressionValues(true, true);
      String[] paramtags = new String[params.size()];
      for(int i=0; i < params.size(); i++) {
        paramtags[i] = params.get(i).getTag();
      }
      if(paramtags.length > 0) {
        String[] paramTagsAllowed = ArrayUtil.subtract(paramtags, this.excludedNames);
        String[] paramTagsUnused = ArrayUtil.subtract(paramTagsAllowed, usedNames);
        if(paramTagsUnused.length > 0) {
          // The converter's unit expression for the parameter becomes the default unit; a null
          // answer becomes an empty string so the row holds no null.
          String defUnit = model.getConverter().getUnitExprFromParamNames(paramTagsUnused[0], -1);
          if(defUnit == null) {
            defUnit = "";
          }
          return new String[] {paramTagsUnused[0],"","",defUnit};
        }
        if(paramTagsAllowed.length > 0) {
          String defUnit = model.getConverter().getUnitExprFromParamNames(paramTagsAllowed[0], -1);
          if(defUnit == null) {
            defUnit = "";
          }
          return new String[] {paramTagsAllowed[0],"","",defUnit};
        }
        return new String[] {"","","",""};
      } else {
        return new String[] {"","","",""};
      }
    }
    
  }
  
  /**
   * Checks one edited column of the parameter table against the feature's stored name, value-list
   * and unit properties, named with the same suffix rule as addTable.
   */
  public static class ParamTableRowUnitCheck extends UnitCheck {
  
    private PropFeature feature = null;
    private int valueColumn = -1;
    private int unitColumn = -1;
    private String nameProp = "";
    private String listProp = "";
    private String unitProp = "";

    //0 for none, 1 for checking value column only, 2 for checking unit column (string) only
    int editedColumn = 0;
    
    public ParamTableRowUnitCheck(PropFeature f, int valueColumn, int unitColumn, int editedColumn) {
      this(f, valueColumn, unitColumn, "", editedColumn);
    }
    
    public ParamTableRowUnitCheck(PropFeature f, int valueColumn, int unitColumn, String suffix, int editedColumn) {
      super(f == null ? null : f.getConverter(), f == null ? null : f.getModel());
      this.feature = f;
      this.valueColumn= valueColumn;
      this.unitColumn = unitColumn;
      this.nameProp = StudyStepProperties.StudyExtensionsProps.pname.name()+suffix;
      this.listProp = StudyStepProperties.StudyExtensionsProps.plistarr.name()+suffix;
      this.unitProp = StudyStepProperties.StudyExtensionsProps.punit.name()+suffix;
      this.editedColumn = editedColumn;
    }
    
    @Override
    public String[] describeValid() {
      return new String[] {"Consistent_units"};
    }
    
    /**
     * Checks every entry of the edited column, from index 0 to value.length-1.
     */
    public String[][] getUnitError(String[] value, int unitType) {
      return checkUnits(value, unitType, ArrayUtil.range(0, 1, value.length-1));
    }
    
    /**
     * Returns null without checking when there is no feature, no entries or only blank entries, or
     * when the edited column and the stored arrays differ in length. Otherwise each row is rebuilt
     * as name, list, unit, with the edited column taken from value, and only the indices in ind
     * get a message.
     */
    private String[][] checkUnits(String[] value, int unitType, int... ind) {
      if (feature == null || value.length == 0)
        return null;
      if(FlStringUtil.removeBlanks(value).length == 0) {
        return null;
      }
      String[] paramtags = feature.getStringArray(this.nameProp);
      String[] paramlists = this.editedColumn == 1 ? value : feature.getStringArray(this.listProp);
      String[] paramunits = this.editedColumn == 2 ? value : feature.getStringArray(this.unitProp);
      
      if (value.length != paramtags.length || paramtags.length != paramlists.length || paramlists.length != paramunits.length)
        return null;

      String[][] paramTable =new String[value.length][3];
      for (int i=0; i<paramTable.length; i++) {
        paramTable[i][0] = paramtags[i];
        paramTable[i][1] = paramlists[i];
        paramTable[i][2] = paramunits[i];
      }
      // editedColumn also selects the position in the rebuilt row to validate: 1 the list, 2 the
      // unit, 0 the name.
      int usingValue = this.editedColumn;
      
      String[][] ret = new String[value.length][1];
      for (int index : ind)
        ret[index][0] = validateUnitExpression(paramTable[index], usingValue, unitType); 
      return ret;
    }
    
    /**
     * Only the call for row 0 does work: it checks value[0] as the edited column, passes column as
     * the single index, and reads the message at ret[0][column].
     */
    public String getUnitError(String[][] value, int row, int column, int unitType) {
      if (row>0)
        return null; // All field values are taken into account, so only return once.
      String[][] ret = checkUnits(value[row], unitType, new int[] { column });
      return ret!=null?ret[row][column]:null;
    }
    
    /**
     * Strips braces from row[listcol], splits it into entries, and wraps each entry as 1[...] when
     * listcol is the unit column. The entries are joined into one sum such as 1[m]+1[s] and passed
     * to getDimension; a UnitException or ExprParserException raised here is caught at the end and
     * its message returned.
     */
    protected String validateUnitExpression(String[] row, int listcol, int unitDimType) {
      IUnitConverter uc = getUnitConverter();
      if(uc == null) {
        return null;
      }
      try {
        String valArr= row[listcol];
        if (valArr == null) 
          return null;
        valArr = valArr.replace("{", "");
        valArr = valArr.replace("}", "");
        if ("".equals(valArr.trim()))
          return null; // User can reset stuff - resetting will solve errors.
        String defaultUnit = this.getDefaultUnit(); // user unit
        String[] values = ParseUtil.splitList(valArr);
        if(listcol == this.unitColumn) {
          for(int i=0; i < values.length; i++) {
            values[i] = "1["+values[i]+"]";
          }
        }
        StringBuilder cStr = new StringBuilder();
        cStr.append(values[0]);
        for(int i=1; i < values.length; i++) {
          cStr.append("+"+values[i]);
        }

        // Make sure we have valid units
        uc.getDimension(cStr.toString(), unitDimType);

        // Obtain reference value
        String refVal = getRefVal(feature, row[0], unitDimType, uc);
        if(refVal == null) {
          return null; // no chance to determine a consistent user unit
        }
        // Each value must be consistent with the reference value
        for(String expr : values) {
          // Each entry, expanded with the default unit, is summed with the reference value in one
          // getDimension call, so any exception that combination raises becomes the returned
          // message.
          String userUnit = uc.expandExpression(expr, defaultUnit);
          uc.getDimension(userUnit+"+"+refVal, unitDimType);
        }
        // In the unit column, freq, lambda0, and parameters whose reference gets a non-null
        // dimension pass; otherwise a non-null dimension for the first expanded user unit raises
        // No_global_unit_defined_for_this_parameter, which the catch returns.
        if(listcol == this.unitColumn) {
          if("freq".equals(row[0]) || "lambda0".equals(row[0])) {
            return null; //such parameters need global unit ref to be consistent
          }
          if(uc.getDimension(refVal, unitDimType) != null) {
            return null; //everything is fine because ref val and user unit expr have same dimensions
          } else {
            if(values.length > 0) {
              String userUnit = values[0];
              String expanded = uc.expandExpression(userUnit, defaultUnit);
              if(uc.getDimension(expanded, unitDimType) != null) {
                throw new UnitException("No_global_unit_defined_for_this_parameter");
              }
            }
          }
        } else {
          // Other columns check the non-empty value entries and, if set, the unit wrapped as
          // 1[...] together as one sum; entries 1 and 2 with unit m give 1+2+1[m].
          ArrayList<String> unitAndVal = new ArrayList<String>();
          String[] vals = ParseUtil.splitList(row[this.valueColumn]);
          for(int i=0; i < vals.length; i++) {
            if(vals[i].length() > 0) {
              unitAndVal.add(vals[i]);
            }
          }
          if(row[this.unitColumn] != null && !row[this.unitColumn].trim().isEmpty()) {
            unitAndVal.add("1["+row[this.unitColumn]+"]");
          }
          String[] unitAndValArr = unitAndVal.toArray(new String[unitAndVal.size()]);   
          cStr = new StringBuilder();
          cStr.append(unitAndValArr[0]);
          for(int i=1; i < unitAndValArr.length; i++) {
            cStr.append("+"+unitAndValArr[i]);
          }
          uc.getDimension(cStr.toString(), unitDimType);
          return null;
        }
      } catch (UnitException e) {
        return e.getMessage();
      } catch (ExprParserException e) {
        return e.getMessage();
      }
      return null;
    }
  }

  /**
   * Returns the reference value to check the units of a variable in a design table.
   * Returns null if no reference value can be determined.
   */
  public static String getRefVal(PropFeature feature, String row, int unitDimType, IUnitConverter uc) {
    // A model parameter yields its own expression, or 1 if getDimension rejects it. freq yields
    // 1[V], 1[V*m^2] or 1[Hz] by the operation of the study in the control property, or 1 when
    // control is absent or user. lambda0 yields 1[m]; any other name yields null.
    String refVal = null;
    
    if(feature.getModel().param().hasVariable(row)) {
      try {
        refVal = feature.getModel().param().get(row); // User ref unit
        uc.getDimension(refVal, unitDimType); // Check if unit conversion goes through
      } catch (UnitException e1) {
        refVal = "1";
      }
    } else if(row.equals("freq")) {
      if(feature.hasProperty("control") && !"user".equals(feature.getString("control"))) {
        StudyFeature sf = (StudyFeature)feature.getPropertyReference("control");
        if(SpecialAnalysisID.MeanEnergies.id().equals(sf.getOperation().getID())) { 
          refVal = "1[V]";
        } else if(SpecialAnalysisID.ReducedElectricFields.id().equals(sf.getOperation().getID())) {
          refVal = "1[V*m^2]";
        } else {
          refVal = "1[Hz]";
        }
      } else {
        refVal = "1";
      } 
    } else if(row.equals("lambda0")) {
      refVal = "1[m]";
    }
    return refVal;
  }
  
  

}
