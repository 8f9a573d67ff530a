/*
 * Builds and inspects parameter values stored as string matrices, where each row holds a
 * parameter's string components. The construct overloads turn new input into a String[][] by
 * wrapping strings, or by copying an existing value and widening it to place a new row or cell.
 * All of them then go through createValue, which validates the matrix against the ParamSpec and
 * expands it. For double-array specs it also evaluates each row to doubles through the model's
 * parameter database. checkDoubleArray and checkDoubleMatrix fill a cached double[][] on demand,
 * getUpdatedValue reconciles a stored value with the spec's valid values or its dynamic default,
 * and the rest read components or test for zero or empty content.
 */
package com.zentaria.model.method;

import com.zentaria.model.data.primitive.ParamValuePrim;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ParamValue;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.util.MultiphysicsException;
import com.zentaria.nativeutil.constants.NativeConstants;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.util.exceptions.CsParserException;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.PhysicsAPIException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.ExpressionUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.List;

public class ParamValueUtil {
  private ParamValueUtil() {
  }

  /**
   * Negative indexes report only the parameter tag, while an index past the end also reports it
   * one-based: asking for row 2 of a two-row value reports Index 3. Column bounds are checked
   * against the requested row only, so rows may have different lengths.
   */
  public static String get(ParamValue value, int row, int col) {
    String[][] v = value.getValue();
    if (row < 0 || col < 0) {
      PhysicsAPIException ex = new PhysicsAPIException
      ("Parameter_component_index_out_of_bounds");
      ex.addParameterPair("Parameter", value.getTag());
      throw ex;
    }
    if (row >= v.length) {
      PhysicsAPIException ex = new PhysicsAPIException
      ("Parameter_component_index_out_of_bounds");
      ex.addParameterPair("Parameter", value.getTag());
      ex.addParameterPair("Index", row + 1);
      throw ex;
    }
    if (col >= v[row].length) {
      PhysicsAPIException ex = new PhysicsAPIException
      ("Parameter_component_index_out_of_bounds");
      ex.addParameterPair("Parameter", value.getTag());
      ex.addParameterPair("Index", col + 1);
      throw ex;
    }
    return v[row][col];
  }

  /**
   * Validation runs only when the entity is a ParameterContainer, and is skipped when that
   * container sits in a model whose updates are disabled. It happens before the try, so
   * throwInvalidValue adds its own error pairs and the catch below does not add them again.
   * dValues stays null unless the spec is a double array and an entity is given.
   */
  private static ParamValuePrim createValue(PrimitiveModelEntity entity, ParamValue p, String tag,
      ParamSpec spec, String[][] values) {
    boolean hasDatabase = false;
    ParameterContainer root = null;
    if (entity instanceof ParameterContainer) {
      hasDatabase = entity.isInModel();
      root = (ParameterContainer) entity;
      if ((!hasDatabase || !entity.getModel().isDisableUpdates()) && !spec.isValid(values, root)) {
        throwInvalidValue(spec, root);
      }
    }
    try {
      values = spec.expand(values, true);
      double[][] dValues = null;
      if (spec.isDoubleArray()) {
        if (entity != null) {
          try {
            // The ParamValue is passed on only when the entity is in a model, which is the only
            // case where evaluateValues uses it.
            String[] dValues1 = evaluateValues(entity, (hasDatabase) ? p : null, values,
                getScope(entity), getUnitConverter(entity, spec));
            dValues = new double[values.length][];
            for (int j = 0; j < values.length; ++j) {
              dValues[j] = ParseUtil.parseDoubleArray(dValues1[j], "", getUnitConverter(entity, spec));
            }
          } catch (FlException e) {
            // When evaluation fails, the strings are still stored, but every double row is null,
            // so a later checkDoubleArray or checkDoubleMatrix call finds nothing cached and
            // evaluates again, raising the error at that point.
            dValues = new double[values.length][];
          }
        }
      }
      return new ParamValuePrim(entity, tag, values, dValues);
    } catch (FlException e) {
      // Errors from expand or from building the value get the parameter name and, when available,
      // the owner before they are rethrown.
      addErrorParameters(spec, root, e);
      throw e;
    }
  }

  /**
   * Entities that are not ModelEntity instances are evaluated in the fixed "root." scope.
   */
  private static String getScope(PrimitiveModelEntity entity) {
    if (entity instanceof ModelEntity) {
      return ((ModelEntity) entity).scopeDot();
    }
    return "root.";
  }

  /**
   * Without a ModelEntity no converter is available, and null is passed to evaluation and parsing.
   */
  private static IUnitConverter getUnitConverter(PrimitiveModelEntity entity, ParamSpec spec) {
    if (entity instanceof ModelEntity) {
      return spec.getUnitConverter((ModelEntity) entity);
    }
    return null;
  }

  /**
   * The parameter pair is followed by one pair with an empty key for each localized description of
   * an allowed value taken from the spec's check.
   */
  private static void throwInvalidValue(ParamSpec spec, ParameterContainer root)
      throws FlException {
    FlException ex = new FlException("Invalid_parameter_value");
    addErrorParameters(spec, root, ex);
    for (String s : spec.getCheck(root).describeValid(root)) {
      ex.addParameterPair("", FlLocale.getErrorString(s));
    }
    throw ex;
  }

  /**
   * The parameter is shown as its localized description followed by its name in parentheses.
   */
  private static void addErrorParameters(ParamSpec spec, ParameterContainer root, FlException ex) {
    ex.addParameterPair("Parameter", FlLocale.getString(spec.getDescr()) + " ("
        + spec.getName() + ")");
    // The owner is added only when root is a ModelEntity; root may also be null.
    String displayString = (root instanceof ModelEntity) ? ((ModelEntity) root)
        .getDisplayString() : null;
    if (displayString != null && displayString.length() > 0) {
      ex.addParameterPair("Owner", displayString);
    }
  }

  /**
   * Only the first component of each row is evaluated, wrapped in braces. Outside a model these
   * braced strings are returned unevaluated. Inside a model each row is replaced by its result: a
   * single value becomes a plain double string, and several values become a braced,
   * space-separated list such as "{1.0 2.0 }", which callers then pass to
   * ParseUtil.parseDoubleArray. The string argument is the scope prefix.
   */
  private static String[] evaluateValues(PrimitiveModelEntity entity, ParamValue p,
      String[][] values, String string,
      IUnitConverter unitConverter) {
    String[] evaluatedValues = new String[values.length];
    for (int i = 0; i < values.length; ++i) {
      evaluatedValues[i] = "{" + values[i][0] + "}";
    }
    if (entity.isInModel()) {
      NativeConstants.EvaluatedValue[][] dValues;
      dValues = entity.getModel().getParamDatabase().evaluate(p, evaluatedValues, unitConverter,
          string);
      for (int i = 0; i < evaluatedValues.length; ++i) {
        if (dValues[i].length != 1) {
          StringBuilder vals = new StringBuilder();
          vals.append("{");
          for (NativeConstants.EvaluatedValue b : dValues[i]) {
            vals.append(Double.toString(b.doubleValue()) + " ");
          }
          vals.append("}");
          evaluatedValues[i] = vals.toString();
        } else {
          evaluatedValues[i] = Double.toString(dValues[i][0].doubleValue());
        }
      }
    }
    return evaluatedValues;
  }

  /**
   * Puts each string in its own one-element row, so {"a","b"} becomes {{"a"},{"b"}}.
   */
  public static String[][] makeLevel2(String[] values) {
    String[][] levelValues = new String[values.length][1];
    for (int i = 0; i < values.length; ++i) {
      levelValues[i][0] = values[i];
    }
    return levelValues;
  }

  /**
   * A null array counts as empty. The strings are first tried as a column, one per row, and then
   * as a single row. If both attempts fail, the first error is thrown, so messages describe the
   * column interpretation.
   */
  public static ParamValuePrim construct(PrimitiveModelEntity entity, ParamValue p, String tag,
      String[] values, ParamSpec spec) {
    if (spec.getAnnotations().isReadOnly()) {
      throw new FlException("Cannot_set_value_that_is_read_only");
    }
    if (values == null) {
      values = new String[0];
    }

    FlException levelOneException = null;
    try {
      return createValue(entity, p, tag, spec, makeLevel2(values));
    } catch (FlException e) {
      levelOneException = e;
    }

    try {
      return construct(entity, p, tag, new String[][]{values}, spec);
    } catch (FlException e) {
      throw levelOneException;
    }
  }

  public static ParamValuePrim construct(PrimitiveModelEntity entity, ParamValue p, String tag,
      String[][] values, ParamSpec spec) {
    if (spec.getAnnotations().isReadOnly()) {
      throw new FlException("Cannot_set_value_that_is_read_only");
    }
    return createValue(entity, p, tag, spec, values);
  }

  /**
   * Every existing row is copied, so p's arrays are never changed, and the caller's array is
   * stored as the new row without a copy. For a two-row value and row 4, rows 2 and 3 become empty
   * arrays and the result has five rows. The tag is taken from p.
   */
  public static ParamValuePrim construct(PrimitiveModelEntity entity, ParamValue p, int row,
      String[] values, ParamSpec spec) {
    if (spec.getAnnotations().isReadOnly()) {
      throw new FlException("Cannot_set_value_that_is_read_only");
    }
    if (values == null) {
      values = new String[0];
    }
    String[][] vals = p.getValue();
    if (row >= vals.length) {
      String[][] values2 = new String[row + 1][];
      for (int j = 0; j < vals.length; ++j) {
        values2[j] = new String[vals[j].length];
        System.arraycopy(vals[j], 0, values2[j], 0, vals[j].length);
      }
      for (int j = vals.length; j < row; ++j) {
        values2[j] = new String[0];
      }
      vals = values2;
    } else {
      final String[][] values3 = new String[vals.length][];
      for (int j2 = 0; j2 < values3.length; ++j2) {
        values3[j2] = new String[vals[j2].length];
        System.arraycopy(vals[j2], 0, values3[j2], 0, vals[j2].length);
      }
      vals = values3;
    }
    vals[row] = values;
    return createValue(entity, p, p.getTag(), spec, vals);
  }

  /**
   * Three cases. In the first, a row past the end is created with length col + 1, its other cells
   * left null, and empty rows are inserted in between. In the second, a column past the end of an
   * existing row widens only that row, keeping its old cells. Otherwise a deep copy has the single
   * cell replaced.
   */
  public static ParamValuePrim construct(PrimitiveModelEntity entity, ParamValue p, int row,
      int col, String s, ParamSpec spec) {
    if (spec.getAnnotations().isReadOnly()) {
      throw new FlException("Cannot_set_value_that_is_read_only");
    }
    if (s == null) {
      s = "";
    }
    String[][] vals = p.getValue();
    if (row >= vals.length) {
      String[][] values = new String[row + 1][];
      for (int j = 0; j < vals.length; ++j) {
        values[j] = new String[vals[j].length];
        System.arraycopy(vals[j], 0, values[j], 0, vals[j].length);
      }
      for (int j = vals.length; j < row; ++j) {
        values[j] = new String[0];
      }
      // In the new row only col is set, so for col 2 the row is {null, null, s}.
      values[row] = new String[col + 1];
      values[row][col] = s;
      return createValue(entity, p, p.getTag(), spec, values);
    }
    if (col >= vals[row].length) {
      // Every row of this allocation is replaced in the loop, and the target row is rebuilt below
      // with length col + 1.
      String[][] values = new String[vals.length][col];
      for (int j = 0; j < vals.length; ++j) {
        values[j] = new String[vals[j].length];
        System.arraycopy(vals[j], 0, values[j], 0, vals[j].length);
      }
      values[row] = new String[col + 1];
      for (int j = 0; j < vals[row].length; ++j) {
        values[row][j] = vals[row][j];
      }
      values[row][col] = s;
      return createValue(entity, p, p.getTag(), spec, values);
    }
    String[][] values = arrayCopy(vals);
    values[row][col] = s;
    return createValue(entity, p, p.getTag(), spec, values);
  }

  /**
   * A null string becomes an empty matrix when the spec's first dimension is 0. Otherwise it
   * becomes one cell holding an empty string.
   */
  public static ParamValuePrim construct(PrimitiveModelEntity entity, ParamValue p, String tag,
      String str, ParamSpec spec) {
    if (str == null) {
      if (spec.getDims(1)[0] == 0) {
        return construct(entity, p, tag, new String[0][0], spec);
      }
      str = "";
    }
    return construct(entity, p, tag, new String[][]{{str}}, spec);
  }

  /**
   * Copies the row arrays so the copy can be edited without touching the source; the String
   * objects themselves are shared.
   */
  public static String[][] arrayCopy(String[][] values) {
    String[][] values2 = new String[values.length][];
    for (int i = 0; i < values.length; ++i) {
      values2[i] = new String[values[i].length];
      System.arraycopy(values[i], 0, values2[i], 0, values[i].length);
    }
    return values2;
  }

  /**
   * Returns the given array unchanged when row r is already cached. Otherwise it builds a new
   * array sized to the value's current row count, keeping cached rows up to that count, and then
   * parses only row r. Callers must keep the returned array. For example, with one cached row,
   * three value rows and r = 2, the result has row 0 copied, row 1 null and row 2 parsed.
   */
  public static double[][] checkDoubleArray(PrimitiveModelEntity entity, ParamValue p,
      double[][] dValues, int r, ParamSpec spec) {
    if (!spec.isDoubleArray()) {
      FlException ex = new FlException("Not_a_double_array_parameter");
      ex.addParameterPair("Parameter", p.getTag());
      throw ex;
    }
    String[][] values = p.getValue();
    int rows = values.length;
    if (r < 0) {
      PhysicsAPIException ex = new PhysicsAPIException
      ("Parameter_component_index_out_of_bounds");
      ex.addParameterPair("Parameter", p.getTag());
      throw ex;
    }
    if (r >= rows) {
      PhysicsAPIException ex = new PhysicsAPIException
      ("Parameter_component_index_out_of_bounds");
      ex.addParameterPair("Parameter", p.getTag());
      ex.addParameterPair("Index", r + 1);
      throw ex;
    }
    double[][] dArray = dValues;
    if (dArray != null && dArray.length > r && dArray[r] != null) {
      return dArray;
    }
    if (dArray == null) {
      dArray = new double[rows][];
    } else {
      final double[][] dArray2 = new double[rows][];
      System.arraycopy(dArray, 0, dArray2, 0, Math.min(rows, dArray.length));
      dArray = dArray2;
    }
    try {
      // All rows are evaluated here even though only row r is parsed.
      final String[] evaluatedValues = evaluateValues(entity, p, p.getValue(), getScope(entity),
          getUnitConverter(entity, spec));
      dArray[r] = ParseUtil.parseDoubleArray(evaluatedValues[r], "", getUnitConverter(entity,
          spec));
    } catch (CsParserException e) {
      e.addParameterPair("Parameter", p.getTag() + " (" + FlLocale.getString(spec.getDescr())
          + ")");
      throw new MultiphysicsException(e);
    } catch (FlException e) {
      e.addParameterPair("Parameter", p.getTag() + " (" + FlLocale.getString(spec.getDescr())
          + ")");
      throw e;
    }
    return dArray;
  }

  /**
   * Parses every row that is still null. When nothing had to be parsed, the original reference is
   * returned, which is null if dValues was null and the value has no rows. A caller can therefore
   * compare references to see whether to store the result.
   */
  public static double[][] checkDoubleMatrix(PrimitiveModelEntity entity, ParamValue p,
      double[][] dValues, ParamSpec spec) {
    if (!spec.isDoubleArray()) {
      final FlException ex = new FlException("Not_a_double_array_parameter");
      ex.addParameterPair("Parameter", p.getTag());
      throw ex;
    }
    final int rows = p.getValue().length;
    double[][] dArray;
    if (dValues == null) {
      dArray = new double[rows][];
    } else {
      final double[][] dArray2 = new double[rows][];
      System.arraycopy(dValues, 0, dArray2, 0, Math.min(rows, dValues.length));
      dArray = dArray2;
    }
    boolean hasChanged = false;
    try {
      final String[] evaluatedValues = evaluateValues(entity, p, p.getValue(), getScope(entity),
          getUnitConverter(entity, spec));
      for (int r = 0; r < rows; ++r) {
        if (dArray[r] == null) {
          dArray[r] = ParseUtil.parseDoubleArray(evaluatedValues[r], "", getUnitConverter(entity,
              spec));
          hasChanged = true;
        }
      }
    } catch (CsParserException e) {
      e.addParameterPair("Parameter", p.getTag() + " (" + FlLocale.getString(spec.getDescr())
          + ")");
      throw new MultiphysicsException(e);
    } catch (FlException e) {
      e.addParameterPair("Parameter", p.getTag() + " (" + FlLocale.getString(spec.getDescr())
          + ")");
      throw e;
    }
    if (hasChanged) {
      return dArray;
    }
    return dValues;
  }

  /**
   * A null return means the value needs no change. When the spec's first dimensions multiply to
   * zero, components missing from the valid-value list are dropped, as are rows left empty. For
   * example, {{"a","x"},{"x"}} with valid values {"a"} gives {{"a"}}. The filtered matrix is
   * returned only when something was dropped. Otherwise the row count is matched to the dynamic
   * default.
   */
  public static String[][] getUpdatedValue(final ParameterContainer root, final ParamSpec spec,
      final String[][] values) {
    final int[] dims = spec.getDims(1);
    if (dims[0] * dims[1] == 0) {
      final String[] validValues = spec.getValidValues(root);
      if (validValues != null) {
        final String[][] values2 = values;
        String[][] pat = null;
        boolean hasChanged = false;
        final List list = new ArrayList();
        for (int i = 0; i < values2.length; ++i) {
          final List list2 = new ArrayList();
          for (int j = 0; j < values2[i].length; ++j) {
            if (FlStringUtil.contains(validValues, values2[i][j])) {
              list2.add(values2[i][j]);
            } else {
              hasChanged = true;
            }
          }
          if (list2.size() > 0) {
            list.add(list2.toArray(new String[list2.size()]));
          }
        }
        if (hasChanged) {
          pat = (String[][]) list.toArray(new String[list.size()][]);
        }
        return pat;
      }
      return null;
    } else {
      final String[][] values3 = values;
      if (values3 == null) {
        return null;
      }
      final String[][] dynamicDefault = spec.expand(spec.getDynamicDefault(root), true);
      // In this branch root must also be a PrimitiveModelEntity, or the cast fails.
      final boolean hasDatabase = ((PrimitiveModelEntity) root).isInModel();
      final Model model = hasDatabase ? ((PrimitiveModelEntity) root).getModel() : null;
      final boolean doCheck = !hasDatabase || !model.isDisableUpdates();
      // Rows are added from the default or removed to match its length. The adjusted value is kept
      // when checks are skipped, when it is valid, or when the model accepts a variable update.
      // Otherwise the whole default replaces it.
      if (values3.length < dynamicDefault.length) {
        final String[][] values4 = FlStringUtil.addRows(values3, dynamicDefault,
            ArrayUtil.range(values3.length, 1, dynamicDefault.length - 1));
        if (!doCheck || spec.isValid(values4, root) || (hasDatabase && model.requestVariableUpdate
            ())) {
          return values4;
        }
        return dynamicDefault;
      } else if (dynamicDefault.length < values3.length) {
        final String[][] values5 = FlStringUtil.removeRows(values3, ArrayUtil.range(dynamicDefault
            .length, 1, values3.length - 1));
        if (!doCheck || spec.isValid(values5, root) || (hasDatabase && model.requestVariableUpdate
            ())) {
          return values5;
        }
        return dynamicDefault;
      } else {
        // With equal row counts only a single-cell value is checked, and an invalid one falls back
        // to the default unless the model accepts a variable update.
        if (values3.length == 1 && values3[0].length == 1 && doCheck && !spec.isValid(values3,
            root)) {
          if (!hasDatabase || !model.requestVariableUpdate()) {
            return dynamicDefault;
          }
        }
        return null;
      }
    }
  }

  /**
   * Reads a column-major matrix stored one entry per row: cell (i, j) comes from row j * dims[0] +
   * i. With dims {2, 2}, cell (1, 0) is row 1 and cell (0, 1) is row 2.
   */
  public static String[][] getMatrix(final ParamValue p, final int[] dims) {
    final String[][] matrix = new String[dims[0]][dims[1]];
    for (int i = 0; i < dims[0]; ++i) {
      for (int j = 0; j < dims[1]; ++j) {
        matrix[i][j] = p.get(j * dims[0] + i, 0);
      }
    }
    return matrix;
  }

  /**
   * Uses the same column-major order as the overload above, but reads from the components of row
   * r.
   */
  public static String[][] getMatrix(final ParamValue p, final int r, final int[] dims) {
    final String[][] matrix = new String[dims[0]][dims[1]];
    for (int i = 0; i < dims[0]; ++i) {
      for (int j = 0; j < dims[1]; ++j) {
        matrix[i][j] = p.get(r, j * dims[0] + i);
      }
    }
    return matrix;
  }

  /**
   * A value with no rows counts as zero, and the scan stops at the first row that is not zero.
   */
  public static boolean isZero(ParamValue p) {
    int rows = p.getValue().length;
    boolean isZero = true;
    for (int j = 0; j < rows; ++j) {
      isZero = isZero(p, j);
      if (!isZero) {
        break;
      }
    }
    return isZero;
  }

  /**
   * Each component is simplified when possible and kept as written when simplification fails. It
   * must then equal "0" exactly. A row with no components counts as zero.
   */
  public static boolean isZero(ParamValue p, int r) {
    String[][] values = p.getValue();
    for (int j = 0; j < values[r].length; ++j) {
      String e = values[r][j];
      try {
        e = ExpressionUtil.simplify(e);
      } catch (FlException exception) {
        // ignore
      }
      if (!e.equals("0")) {
        return false;
      }
    }
    return true;
  }

  /**
   * True when every component is an empty string, including when there are no rows or no
   * components.
   */
  public static boolean isEmpty(ParamValue p) {
    String[][] values = p.getValue();
    for (int j = 0; j < values.length; ++j) {
      for (int k = 0; k < values[j].length; ++k) {
        if (values[j][k].length() > 0) {
          return false;
        }
      }
    }
    return true;
  }
}
