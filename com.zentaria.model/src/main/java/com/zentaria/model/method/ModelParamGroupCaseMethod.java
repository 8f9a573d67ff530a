/*
 * Per-case logic for a parameter group: a case holds parallel arrays of parameter names and value
 * expressions that override the group's defaults. The methods copy cases, generate Java calls that
 * rebuild a case, realign a case with its group's variables, and expose the values as a
 * three-column Name/Expression/Description table. The table is used in two places: in the property
 * editor, through ParamCaseGetSetHandler, and for file import and export through getParamTable and
 * setParamTable. Most methods assume the name and value arrays have equal length and the same
 * order.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.Expression;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelParamGroup;
import com.zentaria.model.dbimodel.ModelParamGroupCase;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.properties.AbstractModelEntityGetSetHandler;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.util.ExprEntityExpressionInfo;
import com.zentaria.model.util.TableFileUtil;
import com.zentaria.nativeutil.ComparisonResult;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.StringMatrixProperty;
import com.zentaria.util.classes.FieldInfo;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelParamGroupCaseMethod extends ModelEntityMethod
{
  public ModelParamGroupCaseMethod(PrimitiveModelEntity owner)
  {
    super(owner);
  }

  @Override
  public ModelParamGroupCase getMe() {
    return (ModelParamGroupCase)getEntity();
  }

  public void createReset(ModelParamGroupCase target, boolean full)
  {
    createResetCommon(target, full);

    // A full reset writes only values that differ from the group default. For example, if the
    // group default for "k" is "1" and the case holds "2", then "k" is set to "2" on the target; a
    // value equal to the default is skipped.
    if (full)
    {
      String[] names = getMe().getParamNames();
      String[] vals = getMe().getParamValues();
      for (int i = 0; i < names.length; i++)
      {
        String pname = names[i];
        String pval = vals[i];
        String defval = getMe().group().get(pname);
        if (!FlStringUtil.equals(pval, defval))
          target.set(pname, pval);
      }
    }
  }

  @Override
  public void createDuplicate(ModelEntity template)
  {
    super.createDuplicate(template);
    ModelParamGroupCase tmpl = (ModelParamGroupCase)template;
    String[] names = getMe().getParamNames();
    String[] vals = getMe().getParamValues();

    for (int i = 0; i < names.length; i++)
    {
      String param = names[i];
      // The case's values are written into the template. Only names that the template's group
      // declares as variables are copied; any others are dropped.
      if (tmpl.group().hasVariable(param))
      {
        tmpl.set(param, vals[i]);
      }
    }
  }

  @Override
  public String getSetJavaCode(String owner, boolean useWithFeature)
  {
    String[] paramNames = getMe().getParamNames();
    String[] paramValues = getMe().getParamValues();
    StringBuilder sb = new StringBuilder();

    // With the with feature, an owner "m", group tag "g", case tag "c" and a=1 produce
    // with(m.param("g").paramCase("c")); then an indented set("a", "1"); and finally endwith();.
    // Without it, each line is m.param("g").paramCase("c").set("a", "1");. An empty case yields an
    // empty string in either mode.
    if ((useWithFeature) && (paramNames.length > 0)) sb.append("with(").append(getCaseReference(owner)).append(");\n");

    for (int i = 0; i < paramNames.length; i++)
    {
      if (!useWithFeature) sb.append(getCaseReference(owner)).append(".");
      else
      {
        sb.append("  ");
      }
      sb.append("set(\"");
      FlStringUtil.appendJavaStringValue(sb, paramNames[i]);
      sb.append("\", \"");
      FlStringUtil.appendJavaStringValue(sb, paramValues[i]);
      sb.append("\");\n");
    }

    if ((useWithFeature) && (paramNames.length > 0)) sb.append("endwith();\n");

    return sb.toString();
  }

  protected String getCaseReference(String owner)
  {
    return new StringBuilder().append(owner).append(".param(\"").append(getMe().group().tag()).append("\").paramCase(\"").append(getEntityTag()).append("\")").toString();
  }

  public void updateParameterCase()
  {
    ModelParamGroupCase mpgc = getMe();
    ModelParamGroup param = mpgc.group();

    // The arrays are rebuilt in the group's variable order. Suppose the group has [a, b] and the
    // case has names [b, x] with values [2, 9]. The result is names [a, b] with values [group
    // default of a, 2]; x is dropped.
    String[] names = FlStringUtil.copy(param.varnames());
    String[] vals = new String[names.length];

    String[] mpgcNames = mpgc.getParamNames();
    String[] mpgcVals = mpgc.getParamValues();

    Map<String, Integer> namesIdx = indexByName(mpgcNames);

    for (int i = 0; i < vals.length; i++)
    {
      if (namesIdx.containsKey(names[i]))
        vals[i] = mpgcVals[namesIdx.get(names[i]).intValue()];
      else {
        vals[i] = param.get(names[i]);
      }
    }

    // The case is only written back when its names or values actually change, so an
    // already-aligned case is left untouched.
    if ((!FlStringUtil.equals(names, mpgcNames)) || (!FlStringUtil.equals(vals, mpgcVals)))
    {
      mpgc.setParamNames(names);
      mpgc.setParamValues(vals);
    }
  }

  private Map<String, Integer> indexByName(String[] names)
  {
    // If a name appears twice, the later index overwrites the earlier one.
    Map idx = new HashMap();
    for (int i = 0; i < names.length; i++) {
      idx.put(names[i], Integer.valueOf(i)); }
    return idx;
  }

  public void postRename(String oldName, String newName)
  {
    int count = 0;
    String[] names = getMe().getParamNames();

    for (int i = 0; i < names.length; i++)
    {
      if (FlStringUtil.equals(oldName, names[i]))
      {
        names[i] = newName;
        count++;
      }
    }
    // The rename is rejected unless exactly one entry matched: zero matches throw, and so do
    // duplicates. setParamNames is reached only when the count is one.
    if (count != 1) {
      throw new IllegalArgumentException("The param name to change should always exist.");
    }
    getMe().setParamNames(names);
  }

  public ModelEntityPropSet createPropSet() {
    ModelEntityPropSet ps = new ModelEntityPropSet(getMe(), "paramcase", "Parameters");
    // The matrix is stored on the case through setExprProp before the property is built. This way
    // the handler's getStringMatrix starts from the same rows the table shows.
    String[][] s = buildExprMatrix();
    getMe().setExprProp(s);
    Property p = new StringMatrixProperty("paramcasematrix", "Parameters", s);
    // Only column 1 (Expression) is editable, highlighted and treated as an expression; columns 0
    // and 2 are read-only. new int[1] is a single zero, which makes column 0 the key column.
    PropAnnotationInfo.TableInfo ptableInfo = new PropAnnotationInfo.TableInfo(new String[] { "Name", "Expression", "Description" }).setPreferredWidth(350).setColumnWidths(new int[] { 70, 130, 210 }).setEditableColumns(new boolean[] { false, true, false }).setExpressionColumns(new boolean[] { false, true, false }).setStretchColumns(new int[] { 1 }).setKeyColumns(new int[1]).setReadOnlyColumns(new int[] { 0, 2 }).setHighlightColumns(new boolean[] { false, true, false }).setSelectionColumns(new int[] { 1 }).addToolbarButton("reset_case_from_group_selection", 0);
    PropAnnotationInfo.TableInfo ptable = ptableInfo.setProperty(p, ps).build();
    p.annotate().add(ptable);
    FieldInfo exprFieldInfo = new FieldInfo();
    exprFieldInfo.setDefaultText("");
    p.annotate().add(exprFieldInfo);
    ExprEntityExpressionInfo exprInfo = new ExprEntityExpressionInfo(getMe().group().param());
    p.annotate().add(exprInfo);

    // Edits to the property are routed through ParamCaseGetSetHandler, which keeps the stored
    // matrix and the case's parameter values in step.
    ps.registerEntityProp(p, "exprProp", new ParamCaseGetSetHandler(getMe(), p));
    ps.registerPropertyGroup("paramcasematrix", "Parameters", new String[] { "paramcasematrix" }, true);
    return ps;
  }

  private String[][] buildExprMatrix() {
    ModelParamGroup group = getMe().group();
    String[] paramnames = getMe().getParamNames();
    String[] paramvals = getMe().getParamValues();
    String[][] matrix = new String[paramnames.length][3];
    for (int row = 0; row < paramnames.length; row++) {
      matrix[row][0] = paramnames[row];
      matrix[row][1] = paramvals[row];
      matrix[row][2] = FlLocale.localizeAfterPercent(group.descr(paramnames[row]));
    }
    return matrix;
  }

  protected static class ParamCaseGetSetHandler extends AbstractModelEntityGetSetHandler
  {
    private final ModelParamGroupCase paramCase;
    private final Property p;

    private ParamCaseGetSetHandler(ModelParamGroupCase paramCase, Property p)
    {
      super(paramCase);
      this.paramCase = paramCase;
      this.p = p;
    }

    @Override
    public String[][] getStringMatrix()
    {
      return this.paramCase.getExprProp();
    }

    @Override
    public void set(String[][] s)
    {
      // A null or empty matrix clears the table, but only when rows currently exist, so clearing
      // an empty table does nothing.
      if ((s == null) || (s.length == 0)) {
        if (getStringMatrix().length > 0)
          clear();
        return;
      }
      String[][] oldMat = getStringMatrix();
      // Rows can be added but not removed: a matrix shorter than the stored one throws.
      if (s.length < oldMat.length) {
        throw new IllegalArgumentException("Setting a smaller matrix is not supported");
      }
      for (int i = 0; i < oldMat.length; i++) {
        // A row is written through only when the name is unchanged and the expression differs. For
        // example, old [[a,1,d]] and new [[a,2,d],[b,3,e]] set a to 2. Row b, beyond the old
        // length, is only stored in the matrix and is never passed to paramCase.set.
        if ((!Arrays.equals(s[i], oldMat[i])) && (s[i][0].equals(oldMat[i][0])) && (!s[i][1].equals(oldMat[i][1])))
        {
          setIndex(s[i][1], i, 1);
          this.paramCase.set(s[i][0], s[i][1]);
        }
      }
      this.p.set(s);
      this.paramCase.setExprProp(s);
    }

    @Override
    public void setIndex(String value, int row, int column) {
      // The property is resynced from the stored matrix first, so that row refers to the case's
      // current rows.
      this.p.set(getStringMatrix());

      if (column != 1) {
        throw new IllegalArgumentException("Setting a parameter name or description is not allowed.");
      }
      this.p.setIndex(value, row, column);
      String[][] updatedMat = this.p.getStringMatrix();
      this.paramCase.setExprProp(updatedMat);
      this.paramCase.set(updatedMat[row][0], value);
    }

    public void clear()
    {
      this.p.set(new String[0][0]);
      this.paramCase.setExprProp(this.p.getStringMatrix());
    }
  }

  public void doResetFromGroup(String[] cols)
  {
    String[] pnames = getMe().getParamNames();
    String[] pvals = getMe().getParamValues();
    List exprs = getMe().group().getExpressionValues();
    Map d = new HashMap();
    for (int i = 0; i < pnames.length; i++)
      d.put(pnames[i], Integer.valueOf(i));
    for (String col : cols)
    {
      // Each selected name is mapped to its row in the case, and the group's expression at that
      // same index is taken. This relies on the case names following the group's variable order,
      // as updateParameterCase arranges. A name that is not in the case makes the lookup null, and
      // unboxing it throws NullPointerException.
      int j = ((Integer)d.get(col)).intValue();
      pvals[j] = ((Expression)exprs.get(j)).getExpression(false);
    }
    getMe().setParamValues(pvals);
  }

  protected String[][] getParamTable() {
    List res = new ArrayList();
    for (String pname : getMe().getParamNames())
    {
      // Rows with an empty name are skipped. Each row holds the name, the current value and the
      // group's description.
      if (pname.length() > 0) { res.add(new String[] { pname, getMe().get(pname), getMe().group().descr(pname) });
      }
    }
    return (String[][])res.toArray(new String[res.size()][]);
  }

  protected void setParamTable(String[][] tableData)
  {
    for (String[] row : tableData)
    {
      // Rows whose first cell is not a variable of the group are ignored. Only the name and the
      // expression column are used.
      if (getMe().group().hasVariable(row[0])) {
        getMe().set(row[0], row[1]);
      }
    }
  }

  protected boolean[] getColumnMask()
  {
    return new boolean[] { false, true, false };
  }

  protected String[][] getTableHeaders()
  {
    return new String[][] { { FlLocale.getString("Name"), FlLocale.getString("Expression"), FlLocale.getString("Description") } };
  }

  public void loadFile(String fileName)
  {
    setParamTable(TableFileUtil.loadFile(fileName, getModel().getTag(), getTableHeaders()[0].length));
  }

  public void loadFile(String fileName, char separator) {
    loadFile(fileName, separator, false);
  }

  public void loadFile(String fileName, char separator, boolean headers)
  {
    // The column mask is passed only when headers is true; otherwise null is passed.
    boolean[] mask = headers ? getColumnMask() : null;
    int ncols = getTableHeaders()[0].length;

    setParamTable(TableFileUtil.loadFile(fileName, new char[] { separator }, getModel().getTag(), ncols, mask, null));
  }

  public void loadFile(String fileName, String version, String range)
  {
    loadFile(fileName, version, range, false);
  }

  public void loadFile(String fileName, String version, String range, boolean headers)
  {
    boolean[] mask = headers ? getColumnMask() : null;
    setParamTable(TableFileUtil.loadFile(fileName, version, range, getModel().getTag(), mask));
  }

  public void saveFile(String fileName)
  {
    TableFileUtil.saveFile(fileName, getParamTable(), getModel().getTag());
  }

  public void saveFile(String fileName, char separator) {
    saveFile(fileName, separator, false);
  }

  public void saveFile(String fileName, char separator, boolean headers)
  {
    boolean[] mask = headers ? getColumnMask() : null;
    TableFileUtil.saveFile(fileName, separator, getParamTable(), null, getModel().getTag(), mask, null);
  }

  public void saveFile(String fileName, String version, String range, boolean headers, boolean overwrite)
  {
    saveFile(fileName, version, range, headers, overwrite, false);
  }

  public void saveFile(String fileName, String version, String range, boolean headers, boolean overwrite, boolean writeDesc)
  {
    // Here writeDesc selects the mask and headers separately selects whether table headers are
    // written. In the other overloads, the headers flag selects the mask.
    boolean[] mask = writeDesc ? getColumnMask() : null;
    TableFileUtil.saveFile(fileName, version, range, overwrite, getParamTable(), headers ? getTableHeaders() : null, null, getModel().getTag(), mask);
  }

  @Override
  protected boolean compareChildren(ModelEntity other, ComparisonResult res) {
    boolean childrenEq = super.compareChildren(other, res);
    ModelParamGroupCase mine = getMe();
    // When the other entity has a different interface, only the base comparison is returned and no
    // parameters are compared.
    if (hasDifferentInterface(other)) {
      return childrenEq;
    }
    ModelParamGroupCase otherCase = (ModelParamGroupCase)other;
    // The non-short-circuit | always runs compareVariables, so parameter differences are recorded
    // in res even when the children already differ. Values and descriptions come from each case
    // and its group; the last two lookups supply null.
    return childrenEq | ExpressionEntityMethod.compareVariables(res, mine.getParamNames(), otherCase.getParamNames(), s -> mine.get(s), s -> mine.group().descr(s), s -> otherCase.get(s), s -> otherCase.group().descr(s), s -> null, s -> null);
  }
}
