/*
 * Gives parameter nodes their shared behaviour. It evaluates expressions in the node's scope, with
 * optional unit conversion, copies and resets expression lists, loads and saves table files,
 * writes set-call code, and supports search and comparison. Evaluation goes through the node's
 * param database and needs exactly one result; the unit variants then check with a
 * ParamNodeUnitConverter whether a conversion is needed. Loading reads a string table and applies
 * it row by row in applyTable, and saving writes the rows built by getVariableTable. Subclasses
 * supply objectPrefix and may override the header and expression-column hooks that both paths
 * share.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.Expression;
import com.zentaria.model.dbimodel.GeomSubsequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelParam;
import com.zentaria.model.dbimodel.ParamBase;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.unit.ParamNodeUnitConverter;
import com.zentaria.model.util.IModelSearch;
import com.zentaria.model.util.ModelPathUtil;
import com.zentaria.model.util.ModelSearchUtil;
import com.zentaria.model.util.TableFileUtil;
import com.zentaria.nativeutil.ComparisonResult;
import com.zentaria.nativeutil.constants.evaluation.EvaluationResult;
import com.zentaria.util.classes.ComplexNumber;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.UnitException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Subclasses must provide objectPrefix, the object path written into generated set calls.
 */
public abstract class ParamBaseMethod extends ModelEntityMethod {
   public ParamBaseMethod(PrimitiveModelEntity inObject) {
      super(inObject);
   }

   @Override
   public ParamBase getMe() {
      return (ParamBase)this.getEntity();
   }

   @Override
   public IUnitConverter getConverter() {
      // A new converter is built on every call, and the unit helpers below call this several times
      // per check.
      return new ParamNodeUnitConverter(this.getModel(), null, this.getMe());
   }

   @Override
   public ModelEntityPropSet createEntityPropSet() {
      ParamBase me = this.getMe();
      ModelParam inputParam = null;
      String inputHeader;
      // The model's own parameters and its result parameters get the "Parameters" header and no
      // input parameter. Any other node is assumed to sit in a GeomSubsequence container; a
      // different container type makes the cast throw ClassCastException.
      if(me == this.getModel().param() || me == this.getModel().result().param()) {
         inputHeader = "Parameters";
      } else {
         inputHeader = "Local_parameters";
         inputParam = ((GeomSubsequence)this.getMe().getContainer()).inputParam();
      }

      ModelEntityPropSet res = ExpressionEntityMethod.createPropSet(me, inputHeader, true, false, new String[]{"Name", "Expression", "Value", "Description"}, "exprProp", inputParam, true);
      res.annotate().table().setDefault("");
      return res;
   }

   /**
    * The expression is evaluated in this node's scope. Any result count other than one, such as a
    * vector expression, raises Expression_does_not_evaluate_to_a_scalar.
    */
   public double evaluate(String expr) {
      EvaluationResult[] inLst = this.getMe().paramDatabase().evaluate(null, expr, null, this.scopeDot());
      if(inLst.length != 1) {
         throw new FlException("Expression_does_not_evaluate_to_a_scalar");
      } else {
         return inLst[0].doubleValue();
      }
   }

   /**
    * The value is evaluated first and converted afterwards, so a unit error can still be thrown
    * after a successful evaluation.
    */
   public double evaluate(String expr, String unit) {
      double val = this.evaluate(expr);
      return this.convertValueToUnit(val, expr, unit);
   }

   /**
    * A null or empty target unit raises Unknown_unit, and an expression without a unit raises
    * Inconsistent_unit. An identical unit string needs no conversion; otherwise the dimensions are
    * compared. For example, an expression in mm asked for in m is converted, while asking for s
    * throws Inconsistent_unit.
    */
   private boolean isUnitConversionNeeded(String expr, String unit) {
      if(unit != null && unit.length() != 0) {
         String exprUnit = this.evaluateUnit(expr);
         if(exprUnit != null && exprUnit.length() != 0) {
            if(unit.equals(exprUnit)) {
               return false;
            } else {
               int[] unitDim = this.getConverter().getDimension("1[" + unit + "]", 0);
               int[] exprUnitDim = this.getConverter().getDimension("1[" + exprUnit + "]", -1);
               if(!this.getConverter().isConsistent(unitDim, exprUnitDim, false)) {
                  throw new UnitException("Inconsistent_unit");
               } else {
                  return true;
               }
            }
         } else {
            throw new UnitException("Inconsistent_unit");
         }
      } else {
         throw new UnitException("Unknown_unit");
      }
   }

   private double convertValueToUnit(double val, String expr, String unit) {
      return this.isUnitConversionNeeded(expr, unit)?this.getConverter().convertToUnit(val, unit):val;
   }

   private ComplexNumber convertComplexToUnit(ComplexNumber val, String expr, String unit) {
      return this.isUnitConversionNeeded(expr, unit)?this.getConverter().convertToUnit(val, unit):val;
   }

   /**
    * Returns a two-element array holding the real part and then the imaginary part.
    */
   public double[] evaluateComplex(String expr) {
      EvaluationResult[] inLst = this.getMe().paramDatabase().evaluate(null, expr, null, this.scopeDot());
      if(inLst.length != 1) {
         throw new FlException("Expression_does_not_evaluate_to_a_scalar");
      } else if(inLst[0].value != null) {
         return new double[]{inLst[0].value.real(), inLst[0].value.imag()};
      } else {
         // When the single result carries no value, its stored error is turned into an exception
         // and thrown.
         throw inLst[0].error.toException();
      }
   }

   public double[] evaluateComplex(String expr, String unit) {
      double[] val2 = this.evaluateComplex(expr);
      ComplexNumber val3 = this.convertComplexToUnit(new ComplexNumber(val2[0], val2[1]), expr, unit);
      return new double[]{val3.real(), val3.imag()};
   }

   /**
    * If expr is exactly the name of a variable in this node, that variable's expression is used
    * instead. For example, with L set to "2[m]", evaluateUnit("L") reads the unit from "2[m]".
    */
   public String evaluateUnit(String expr) {
      ParamBase me = this.getMe();
      if(me.hasVariable(expr)) {
         expr = me.get(expr);
      }

      return this.getConverter().getUnitExpr(expr, this.getMe().scopeDot(), 0);
   }

   /**
    * After the base duplicate, every expression is copied with its tag and raw expression. The
    * description is passed only when it is non-empty; otherwise the two-argument set is used.
    */
   @Override
   public void createDuplicate(ModelEntity obj) {
      super.createDuplicate(obj);
      ParamBase p2 = (ParamBase)obj;
      Iterator iterator = this.getMe().getExpressionValues().iterator();

      while(iterator.hasNext()) {
         Expression value = (Expression)iterator.next();
         String tag = value.getTag();
         String expr = value.getExpression(false);
         String description = value.getDescription();
         if(description != null && !description.isEmpty()) {
            p2.set(tag, expr, description);
         } else {
            p2.set(tag, expr);
         }
      }

   }

   /**
    * Copies p2's expressions into this node by calling p2's createDuplicate on this node.
    */
   public void synchronizeParameters(ParamBase p2) {
      p2.method().createDuplicate(this.getMe());
   }

   @Override
   public boolean allowChangeSynchronize() {
      return true;
   }

   public void loadFile(String inputPath) {
      // The last argument is the length of the first header row, which is 3 for the default
      // headers.
      String[][] table = TableFileUtil.loadFile(inputPath, this.getModel().getTag(), this.defaultFileHeaders()[0].length);
      this.applyTable(table);
   }

   public void loadFile(String inputPath, char delimiter) {
      this.loadFile(inputPath, delimiter, false);
   }

   public void loadFile(String inputPath, char delimiter, boolean keepExpression) {
      // With keepExpression, the column flags mark only the Expression column by default;
      // otherwise null is passed.
      boolean[] exprCols = keepExpression?this.expressionColumnFlags():null;
      int nHeaderRows = this.defaultFileHeaders()[0].length;
      String[][] table = TableFileUtil.loadFile(inputPath, new char[]{delimiter}, this.getModel().getTag(), nHeaderRows, exprCols, null);
      this.applyTable(table);
   }

   public void loadFile(String inputPath, String delimiter, String decimalSing) {
      this.loadFile(inputPath, delimiter, decimalSing, false);
   }

   public void loadFile(String inputPath, String delimiter, String decimalSing, boolean keepExpression) {
      boolean[] exprCols = keepExpression?this.expressionColumnFlags():null;
      String[][] table = TableFileUtil.loadFile(inputPath, delimiter, decimalSing, this.getModel().getTag(), exprCols);
      this.applyTable(table);
   }

   public void saveFile(String outputPath) {
      // The output path is resolved relative to this node before the table is written.
      outputPath = ModelPathUtil.resolveOutputPath(outputPath, this.getMe());
      String[][] vars = this.getVariableTable();
      TableFileUtil.saveFile(outputPath, vars, this.getModel().getTag());
   }

   public void saveFile(String outputPath, char comma) {
      this.saveFile(outputPath, comma, false);
   }

   public void saveFile(String outputPath, char comma, boolean keepExpression) {
      outputPath = ModelPathUtil.resolveOutputPath(outputPath, this.getMe());
      boolean[] exprCols = keepExpression?this.expressionColumnFlags():null;
      String[][] vars = this.getVariableTable();
      TableFileUtil.saveFile(outputPath, comma, vars, null, this.getModel().getTag(), exprCols, null);
   }

   public void saveFile(String outputPath, String delimiter, String decimalSep, boolean comments, boolean linebreak) {
      this.saveFile(outputPath, delimiter, decimalSep, comments, linebreak, false);
   }

   public void saveFile(String outputPath, String delimiter, String decimalSep, boolean comments, boolean linebreak, boolean keepExpression) {
      outputPath = ModelPathUtil.resolveOutputPath(outputPath, this.getMe());
      boolean[] exprCols = keepExpression?this.expressionColumnFlags():null;
      String[][] vars = this.getVariableTable();
      // Header rows are written only when comments is true.
      TableFileUtil.saveFile(outputPath, delimiter, decimalSep, linebreak, vars, comments?this.defaultFileHeaders():null, null, this.getModel().getTag(), exprCols);
   }

   /**
    * Runs the common reset and then copies this node's expressions into p2, passing generatedTag
    * to both steps.
    */
   public void createReset(ParamBase p2, boolean generatedTag) {
      this.createResetCommon(p2, generatedTag);
      ExpressionEntityMethod.copyExpressions(this.getMe(), p2, generatedTag);
   }

   /**
    * With a with-block the output looks like with(prefix); then indented set("a", "1"); lines and
    * endwith();. Without it, each line reads prefix.set("a", "1", "d");. The with and endwith
    * lines are written only when there is at least one expression, and each string goes through
    * appendJavaStringValue.
    */
   @Override
   public String getSetJavaCode(String inputPath, boolean useWithBlock) {
      StringBuilder res = new StringBuilder();
      List names = this.getMe().getExpressionValues();
      if(useWithBlock && names.size() > 0) {
         res.append("with(").append(this.objectPrefix(inputPath)).append(");\n");
      }

      Iterator iterator = names.iterator();

      while(iterator.hasNext()) {
         Expression value = (Expression)iterator.next();
         String name = value.getTag();
         String expr = value.getExpression(false);
         String descr = value.getDescription();
         if(!useWithBlock) {
            res.append(this.objectPrefix(inputPath)).append(".");
         } else {
            res.append("  ");
         }

         res.append("set(\"");
         FlStringUtil.appendJavaStringValue(res, name);
         res.append("\", \"");
         FlStringUtil.appendJavaStringValue(res, expr);
         if(descr != null && !descr.isEmpty()) {
            res.append("\", \"");
            FlStringUtil.appendJavaStringValue(res, descr);
         }

         res.append("\");\n");
      }

      if(useWithBlock && names.size() > 0) {
         res.append("endwith();\n");
      }

      return res.toString();
   }

   protected abstract String objectPrefix(String inputPath);

   public void updateDependentParamDatabases(boolean forceUpdate) {
      this.paramDatabase().updateDependents(forceUpdate);
   }

   @Override
   public void search(IModelSearch searcher) {
      super.search(searcher);
      ModelSearchUtil.searchExpressionBase(this.getMe(), searcher);
   }

   protected boolean supportsComparison() {
      return false;
   }

   @Override
   public String label() {
      return FlLocale.getString(this.getMe().getDefaultName(), true);
   }

   /**
    * One localized header row of three columns; its order matches expressionColumnFlags and the
    * rows built by getVariableTable.
    */
   protected String[][] defaultFileHeaders() {
      return new String[][]{{FlLocale.getString("Name"), FlLocale.getString("Expression"), FlLocale.getString("Description")}};
   }

   protected boolean[] expressionColumnFlags() {
      return new boolean[]{false, true, false};
   }

   /**
    * Rows that are empty or have an empty first cell are skipped. Three or more cells set name,
    * expression and description, with extra cells ignored; two cells set name and expression; one
    * cell sets the name with an empty expression. A failing row does not stop later rows, so good
    * rows stay applied, and only the first FlException is rethrown once every row has been tried.
    */
   protected void applyTable(String[][] table) {
      FlException firstf = null;
      String[][] rows = table;
      int rowCount = table.length;

      for(int row = 0; row < rowCount; ++row) {
         String[] set = rows[row];

         try {
            if(set.length >= 1 && set[0].length() > 0) {
               if(set.length >= 3) {
                  this.getMe().set(set[0], set[1], set[2]);
               } else if(set.length == 2) {
                  this.getMe().set(set[0], set[1]);
               } else {
                  this.getMe().set(set[0], "");
               }
            }
         } catch (FlException ex) {
            if(firstf == null) {
               firstf = ex;
            }
         }
      }

      if(firstf != null) {
         throw firstf;
      }
   }

   /**
    * Builds one [name, expression, description] row for each non-empty variable name, in the
    * column order of the default headers, which is the same layout applyTable reads.
    */
   protected String[][] getVariableTable() {
      ArrayList lst = new ArrayList();
      String[] varnames;
      int count = (varnames = this.getMe().varnames()).length;

      for(int index = 0; index < count; ++index) {
         String varname = varnames[index];
         if(varname.length() > 0) {
            lst.add(new String[]{varname, this.getMe().get(varname), this.getMe().descr(varname)});
         }
      }

      return (String[][])lst.toArray(new String[lst.size()][]);
   }

   /**
    * The superclass result is always kept. When the interfaces differ it is returned as is;
    * otherwise the variable names, expressions, descriptions and group tags of both nodes are
    * compared and any difference is ORed in.
    */
   @Override
   protected boolean compareChildren(ModelEntity e, ComparisonResult r) {
      boolean diff = super.compareChildren(e, r);
      ParamBase p1 = this.getMe();
      if(this.hasDifferentInterface(e)) {
         return diff;
      } else {
         ParamBase p2 = (ParamBase)e;
         diff |= ExpressionEntityMethod.compareVariables(r, p1.varnames(), p2.varnames(), p1::get, p1::descr, p2::get, p2::descr, (n) -> {
            return p1.getExpression(n).getGroupTag();
         }, (n) -> {
            return p2.getExpression(n).getGroupTag();
         });
         return diff;
      }
   }
}
