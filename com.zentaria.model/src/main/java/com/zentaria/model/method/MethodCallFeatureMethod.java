/*
 * Connects a method-call entity to the app-builder feature it invokes. That feature's parallel
 * string arrays "inputNames", "inputTypes", "inputDescs" and "inputUnits" describe one argument
 * per index. buildArgumentProperty turns each entry into an editable typed Property, with table
 * annotations for array and matrix inputs, and getInputValue reads the entity's stored value for
 * that input back as a typed object. run passes getArguments to the target feature's operation,
 * and getSetJavaCode exports the same values as one "set" call per input. Reals with a unit check
 * are converted into the check's base unit, falling back to the stored number when conversion
 * fails.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.CopiedPrimitiveObject;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.MethodCallFeature;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbmodel.DynamicPropFeatureDb;
import com.zentaria.model.history.Export;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.history.ModelEntityRef;
import com.zentaria.model.operations.IAppBuilderFeatureInstanceOperation;
import com.zentaria.model.operations.IApplicationOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.BooleanCheck;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.DoubleArrayProp;
import com.zentaria.nativeutil.properties.DoubleProp;
import com.zentaria.nativeutil.properties.EmptyPropCheck;
import com.zentaria.nativeutil.properties.IntArrayProp;
import com.zentaria.nativeutil.properties.IntMatrixProp;
import com.zentaria.nativeutil.properties.IntProp;
import com.zentaria.nativeutil.properties.MatrixProp;
import com.zentaria.nativeutil.properties.PropArgs;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.RealMatrixProp;
import com.zentaria.nativeutil.properties.StringArrayProp;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.TableProperty;
import com.zentaria.nativeutil.properties.UnitCheck;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class MethodCallFeatureMethod extends PropFeatureMethod
{
  public MethodCallFeatureMethod(PrimitiveModelEntity me)
  {
    super(me);
  }

  @Override
  protected List<ModelEntityRef> getExtraEntityRefs()
  {
    // Contributes no extra entity references; a new empty list is returned on each call.
    List l = new ArrayList();
    return l;
  }

  @Override
  public String[] getAllowedPropertyValues(String name)
  {
    // Dynamic values take their allowed list from the check of the entity's own property entry;
    // the cast requires the entity to be a DynamicPropFeatureDb.
    if (((DynamicPropFeatureDb)getMe()).hasDynamicPropValue(name)) {
      return getMe().getPropSet().getFromAllProperty(name).getCheck().getAllowedValues();
    }
    return super.getAllowedPropertyValues(name);
  }

  @Override
  protected String postProcessJavaCode(String code, String tag)
  {
    // The tag parameter is not used; the entity's own tag and method name go into the create call,
    // e.g. code x with tag mc1 and method run yields x.create("mc1", "run");
    MethodCallFeature me = getMe();
    return code + ".create(\"" + me.tag() + "\", \"" + me.methodName() + "\");";
  }

  @Override
  protected String buildComponentCreateLine(String code, String tag) {
    // Produces no create line of its own; the create call is appended by postProcessJavaCode
    // instead.
    return null;
  }

  @Override
  public MethodCallFeature getMe() {
    return (MethodCallFeature)super.getMe();
  }

  /**
   * Calls the superclass getOperationInstance directly, because the override below delegates back
   * here and would otherwise recurse.
   */
  protected IApplicationOperation getApplicationOperation() {
    return (IApplicationOperation)super.getOperationInstance();
  }

  @Override
  public void collectObjectsToCopy(Collection<PrimitiveModelEntity> allObjects, CopyPasteInfo cpInfo)
  {
    // The called feature is copied along only when it is not already in the copied set, and is
    // then registered as a reference carrying the feature's type.
    PropFeature data = getMe().getAppBuilderFeature();
    String dataRef = getMe().getAppBuilderFeatureRef();
    if (!allObjects.contains(data)) {
      CopiedPrimitiveObject copiedData = cpInfo.addReference(dataRef);
      copiedData.setType(data.getType());
      cpInfo.addCopiedObject(allObjects, data, copiedData, false);
      // Uses this entity's copied index as the feature's paste-before index, so the feature is
      // placed ahead of the call that refers to it.
      copiedData.setPasteBeforeIndex(cpInfo.getCopiedIndex(ModelEntityUtil.getEntityPath(getMe())));
    }
    IAppBuilderFeatureInstanceOperation op = (IAppBuilderFeatureInstanceOperation)getMe().getOperation();
    // The key is this entity's path, a colon and the operation's reference property name (path P
    // and property R give P:R), mapped to the feature reference so the pasted call points at it.
    cpInfo.addReferenceSetting(ModelEntityUtil.getEntityPath(getMe()) + ":" + op.getRefPropertyName(), dataRef);
  }

  @Override
  public String getSetJavaCode(String varName, boolean copiedOnly)
  {
    PropFeature data = getMe().getAppBuilderFeature();
    // inputTypes is read at the same positions as inputNames, so it needs at least as many
    // entries.
    String[] inputNames = data.getStringArray("inputNames");
    String[] inputTypes = data.getStringArray("inputTypes");
    List calls = new ArrayList();
    for (int i = 0; i < inputNames.length; i++) {
      Object o = getInputValue(inputNames[i], inputTypes[i]);
      // Each input becomes a set(name, value) call on this entity, rendered to a string in input
      // order.
      calls.add(new MethodCall((PrimitiveModelEntity)getMe(), "set", new Object[] { inputNames[i], o }).toString());
    }
    Export.ExportContext ctx = new Export.ExportContext(true, copiedOnly);

    // The collected calls are exported with the model's shortcut map, and copiedOnly is passed
    // through the export context.
    return Export.exportToString(getModel(), calls, ctx, ApplicationUtil.getShortcutMap(getModel()));
  }

  public void run()
  {
    PropFeature addinFeature;
    // Add-in method calls resolve the target through the application operation's getAddinFeature,
    // all others use the directly referenced feature; the resolved feature's own operation then
    // runs with getArguments.
    if (AppOperationID.ADDIN_METHOD_CALL.isOfType(getMe()))
      addinFeature = ((IAppBuilderFeatureInstanceOperation)getApplicationOperation()).getAddinFeature(getMe());
    else {
      addinFeature = getMe().getAppBuilderFeature();
    }
    ((IApplicationOperation)addinFeature.getOperation()).executeOperation(null, getModel(), addinFeature, null, getArguments());
  }

  public Object[] getArguments()
  {
    PropFeature data = getMe().getAppBuilderFeature();
    String[] inputNames = data.getStringArray("inputNames");
    String[] inputTypes = data.getStringArray("inputTypes");
    // One value per input name, in the same order and built the same way as the values
    // getSetJavaCode exports.
    Object[] values = new Object[inputNames.length];
    for (int i = 0; i < inputNames.length; i++) {
      values[i] = getInputValue(inputNames[i], inputTypes[i]);
    }
    return values;
  }

  private Object getInputValue(String inputName, String inputType)
  {
    Object o;

    // Switching on a null type string throws NullPointerException, and an unrecognised type throws
    // the internal-error RuntimeException.
    switch (inputType) {
      case "stringarray":
        o = getMe().getStringArray(inputName);
        break;
      case "realmatrix":
        // Matrix entries are converted one by one, using the stored string matrix as expressions
        // and the double matrix as fallback values.
        o = parseRealMatrixElements(getMe().getStringMatrix(inputName), getMe().getUnit(inputName), getMe().getDoubleMatrix(inputName));
        break;
      case "integerarray":
        int[] intArray = getMe().getIntArray(inputName);
        // A missing int array is replaced by an empty one, so this type never yields null; other
        // types return whatever their getter gives.
        if (intArray != null) {
          o = intArray;
        } else
          o = new int[0];
        break;
      case "string":
        o = getMigratedString(inputName);
        break;
      case "realarray":
        // Unlike the matrix case, the whole array is evaluated from a single string expression.
        o = parseRealArray(getMe().getString(inputName), getMe().getUnit(inputName), getMe().getDoubleArray(inputName));
        break;
      case "boolmatrix":
        o = getMe().getBooleanMatrix(inputName);
        break;
      case "integermatrix":
        o = getMe().getIntMatrix(inputName);
        break;
      case "bool":
        // bool and integer values are boxed into Boolean and Integer.
        o = getMe().getBoolean(inputName);
        break;
      case "real":
        o = parseReal(getMe().getString(inputName), getMe().getUnit(inputName), getMe().getDouble(inputName));
        break;
      case "stringmatrix":
        o = getMe().getStringMatrix(inputName);
        break;
      case "integer":
        o = getMe().getInt(inputName);
        break;
      case "boolarray":
        o = getMe().getBooleanArray(inputName);
        break;
      default:
        throw new RuntimeException("Internal_error");
    }
    return o;
  }

  private double[] parseRealArray(String exprValUnit, UnitCheck check, double[] rawValue)
  {
    // Without a unit check the stored numbers are used unchanged.
    if (check == null) {
      return rawValue;
    }
    // The target unit is the check's base unit in brackets; e.g. base unit mm gives "[mm]".
    String[] parseResult = ParseUtil.evaluateInUnit(exprValUnit, "[" + check.getBaseUnit() + "]", getConverter(), getMe().getParamDatabaseForEval(), 15, true);

    double[] result = rawValue;
    try {
      // Only the first returned string is read as the array.
      result = ParseUtil.toDoubleArray(parseResult[0], "", null);
    }
    catch (FlException e) {
      // Fall back to the stored value when the converted expression cannot be parsed.
    }
    return result;
  }

  private double parseReal(String exprValUnit, UnitCheck check, double rawValue)
  {
    if (check == null) {
      return rawValue;
    }
    String[] parseResult = ParseUtil.evaluateInUnit(exprValUnit, "[" + check.getBaseUnit() + "]", getConverter(), getMe().getParamDatabaseForEval(), 15, false);

    double result = rawValue;
    // A non-numeric result keeps the stored value instead of failing.
    if (ParseUtil.isNumeric(parseResult[0])) {
      result = ParseUtil.toDouble(parseResult[0]);
    }
    return result;
  }

  private double[] parseRealArrayElements(String[] exprValUnit, UnitCheck check, double[] rawValue)
  {
    if (check == null) {
      return rawValue;
    }
    // Length follows rawValue, so exprValUnit needs at least as many entries; each element falls
    // back to its own stored value independently.
    double[] result = new double[rawValue.length];
    for (int i = 0; i < rawValue.length; i++) {
      result[i] = parseReal(exprValUnit[i], check, rawValue[i]);
    }
    return result;
  }

  private double[][] parseRealMatrixElements(String[][] exprValUnit, UnitCheck check, double[][] rawValue)
  {
    if (check == null) {
      return rawValue;
    }
    // Rows are converted independently, so rows of differing length keep their own lengths.
    double[][] result = new double[rawValue.length][];
    for (int i = 0; i < rawValue.length; i++) {
      result[i] = parseRealArrayElements(exprValUnit[i], check, rawValue[i]);
    }
    return result;
  }

  public Property createArgumentProperty(int index)
  {
    PropFeature data = (PropFeature)getMe().getAppBuilderFeature();
    // The index must be valid for inputNames; the name at that position becomes the property name.
    return buildArgumentProperty(data.getStringArray("inputNames")[index], index);
  }

  public Property createArgumentProperty(String name)
  {
    PropFeature data = (PropFeature)getMe().getAppBuilderFeature();
    String[] inputNames = data.getStringArray("inputNames");
    // Looks up the name's position so its type, description and unit can be read at the same
    // index.
    return buildArgumentProperty(name, ArrayUtil.indexOf(inputNames, name));
  }

  private Property buildArgumentProperty(String name, int index)
  {
    PropFeature data = (PropFeature)getMe().getAppBuilderFeature();
    String inputType = data.getString("inputTypes", index);
    String descr = data.getString("inputDescs", index);
    // An empty or missing description falls back to the input name, both prefixed with "#"; e.g.
    // no description for input width gives "#width".
    if ((descr != null) && (!"".equals(descr)))
      descr = "#" + descr;
    else {
      descr = "#" + data.getString("inputNames", index);
    }
    Property p;
    // Boolean tables hold strings under a BooleanCheck with default "off", and the matrix types
    // other than realmatrix start with an empty string matrix.
    switch (inputType) {
      case "stringarray":
        p = new StringArrayProp(name, descr, new String[0], "", EmptyPropCheck.getInstance());
        annotateTable(p, true, false, descr);
        break;
      case "realmatrix":
        // Starts at one column; the table helper later widens it to the stored first row's width.
        p = new RealMatrixProp(name, descr, "0", new double[0][], createUnitCheck(index));
        ((TableProperty)p).setNumColumns(1);
        annotateTable(p, false, false, descr);
        break;
      case "integerarray":
        p = new IntArrayProp(name, descr, new int[0]);
        break;
      case "string":
        p = new StringProp(name, descr, "");
        break;
      case "realarray":
        p = new DoubleArrayProp(name, descr, new double[0], createUnitCheck(index));
        break;
      case "boolmatrix":
        p = new MatrixProp(name, descr, 1, "off", BooleanCheck.getInstance());
        ((TableProperty)p).setStringMatrix(new String[0][]);
        annotateTable(p, false, true, descr);
        break;
      case "integermatrix":
        p = new IntMatrixProp(name, descr, 1, "0", EmptyPropCheck.getInstance());
        ((TableProperty)p).setStringMatrix(new String[0][]);
        annotateTable(p, false, false, descr);
        break;
      case "bool":
        p = new BooleanProp(name, descr, false);
        break;
      case "real":
        p = new DoubleProp(name, descr, 0.0D, createUnitCheck(index));
        break;
      case "stringmatrix":
        p = new MatrixProp(name, descr, 1, "", EmptyPropCheck.getInstance());
        ((TableProperty)p).setStringMatrix(new String[0][]);
        annotateTable(p, false, false, descr);
        break;
      case "integer":
        p = new IntProp(name, descr, 0);
        break;
      case "boolarray":
        p = new StringArrayProp(name, descr, new String[0], "off", BooleanCheck.getInstance());
        annotateTable(p, true, true, descr);
        break;
      default:
        throw new RuntimeException("Internal_error");
    }
    // Attaches the same parameter database that getInputValue uses for evaluation, so expressions
    // in the property resolve against it.
    p.setParamDatabase(getMe().getParamDatabaseForEval());
    return p;
  }

  private PropCheck createUnitCheck(int index) {
    final String unit = getMe().getAppBuilderFeature().getString("inputUnits", index);
    // Inputs without a declared unit get no unit check.
    if (FlStringUtil.isNullOrEmpty(unit)) {
      return EmptyPropCheck.getInstance();
    }

    // The dimension comes from the expression "1[unit]", e.g. unit mm gives "1[mm]"; getBaseUnit
    // reports the declared unit when hasUnit is true, else an empty string.
    return new UnitCheck(getMe().getConverter().getDimension("1[" + unit + "]", -1), getConverter(), getMe()) {
      @Override
      public String getBaseUnit() {
        if (hasUnit()) {
          return unit;
        }
        return "";
      }
    };
  }

  private void annotateTable(Property p, final boolean vector, final boolean columnWise, String descr)
  {
    // Only table properties are annotated; any other property is returned untouched.
    if (!(p instanceof TableProperty)) {
      return;
    }
    MethodCallTableInfo annotationHelper = new MethodCallTableInfo((TableProperty)p);
    // The helper's vector flag receives columnWise and its noHeaders flag receives vector, so
    // boolarray sets both, stringarray only noHeaders and boolmatrix only vector.
    annotationHelper.setVector(columnWise);
    annotationHelper.setNoHeaders(vector);

    PropAnnotationInfo.TableInfo info = new PropAnnotationInfo.TableInfo(new String[0]);
    info.setColumnModel(annotationHelper);
    info.setRowModel(annotationHelper, true);
    info.setCellModel(annotationHelper);
    info.setEditable(true);

    info.showToolbar();
    info.setDescription(descr);
    info.setShowUnit((p.getCheck() != null) && (p.getCheck().getUnit() != null));

    p.annotate().setDescriptionInfo(new PropAnnotationInfo.PropDescriptionInfo() {
      @Override
      public String[][] getStringMatrix(PropArgs m) {
        String[][] value = m.getStringMatrix();
        // A matrix whose first row is empty is reported as having no rows, e.g. {{}} becomes {};
        // when vector is true the matrix is transposed.
        if ((value != null) && (value.length > 0) && (value[0].length == 0)) {
          return new String[0][];
        }
        if (vector) {
          return ArrayUtil.transpose(value);
        }
        return value;
      }

      @Override
      public String[] getStringArray(PropArgs m) {
        return m.getStringArray();
      }
    });
    if (columnWise)
      info.getLayout().setColumnWise();
    else {
      info.setRowWise();
    }

    // Vector tables are compact at width 100, while matrices allow adding and deleting rows at
    // width 115.
    if (vector) {
      info.setPreferredWidth(100);
      info.setCompact();
    } else {
      info.setAddRowsAllowed(true);
      info.setDeleteRowsAllowed(true);
      info.setPreferredWidth(115);
    }

    // Only tables that are both column-wise and vector, which is the boolarray case, get no clear
    // button.
    if ((!columnWise) || (!vector)) {
      info.addClearButton();
    }

    p.annotate().setTableInfo(info);
    p.annotate().useTableEditor();
  }

  @Override
  protected IOperation getOperationInstance()
  {
    return getApplicationOperation();
  }

  /**
   * Serves as row, column and cell model for one table property, reading and updating that
   * property's column count.
   */
  private static class MethodCallTableInfo
  implements PropAnnotationInfo.TableInfo.RowModel, PropAnnotationInfo.TableInfo.ColumnModel, PropAnnotationInfo.TableInfo.CellModel
  {
    private final TableProperty prop;
    private boolean vector = false;

    private boolean noHeaders = false;

    MethodCallTableInfo(TableProperty prop) {
      this.prop = prop;
    }

    public void setVector(boolean vector) {
      this.vector = vector;
    }

    public void setNoHeaders(boolean b) {
      this.noHeaders = b;
    }

    public String getElemDefault()
    {
      return this.prop.getElemDefault();
    }

    @Override
    public String getHeaderText(int index)
    {
      // Header text is one-based, so index 0 shows "1".
      return Integer.toString(index + 1);
    }

    public boolean isCellEditable(int row)
    {
      return true;
    }

    public boolean isCellSelectable(int row) {
      return true;
    }

    public boolean isRowHidden(int row)
    {
      return false;
    }

    public boolean isRowSpanned(int row) {
      return false;
    }

    public PropAnnotationInfo.CellFormat getCellFormat(int row)
    {
      return null;
    }

    public boolean isColumnSpanned(int column)
    {
      return false;
    }

    public boolean isRowSortable(int row)
    {
      return false;
    }

    public boolean isCellEnabled(int row)
    {
      // Cells are disabled when the vector flag is set, which annotateTable does for column-wise
      // tables.
      return !this.vector;
    }

    public boolean isColumnEditable(int row)
    {
      return true;
    }

    @Override
    public boolean isVectorCell(int row)
    {
      return this.vector;
    }

    public int getColumnWidth(int column)
    {
      // Columns are 35 wide when the vector flag is set, otherwise 100.
      return this.vector ? 35 : 100;
    }

    public boolean isColumnHidden(int column)
    {
      return false;
    }

    public int getFrozenColumns()
    {
      // Keeps the first column frozen when scrolling.
      return 1;
    }

    @Override
    public String[] getHeaders()
    {
      // With both flags set the header is one null entry, with only noHeaders one empty header,
      // and a single column also gets an empty header; otherwise headers are numbered from 1, e.g.
      // three columns give "1", "2", "3".
      if ((this.noHeaders) && (this.vector)) {
        return new String[1];
      }
      if (this.noHeaders) {
        return new String[] { "" };
      }
      int dim = getColumnCount();
      if (dim == 1) {
        return new String[] { "" };
      }
      String[] res = new String[dim];
      for (int i = 0; i < res.length; i++) {
        res[i] = Integer.toString(i + 1);
      }
      return res;
    }

    @Override
    public String[] getNewTableRow()
    {
      int dim = getColumnCount();
      String[] newrow = new String[dim];
      // New rows are filled with the element default when the vector flag is set, else with empty
      // strings.
      if (this.vector)
        Arrays.fill(newrow, this.prop.getElemDefault());
      else {
        Arrays.fill(newrow, "");
      }
      return newrow;
    }

    // Syncs the property's column count with the width of its stored matrix.
    private int getColumnCount() {
      int r = this.prop.getNumColumns();
      if (this.prop.getStringMatrix().length > 0) {
        // A stored first row of length zero still counts as one column, and the property's column
        // count is updated as a side effect.
        this.prop.setNumColumns(Math.max(this.prop.getStringMatrix()[0].length, 1));
        r = this.prop.getNumColumns();
      }
      return r;
    }
  }
}
