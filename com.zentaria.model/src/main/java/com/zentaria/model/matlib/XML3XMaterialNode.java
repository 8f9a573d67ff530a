/*
 * Builds one library material from an XML element in the 3.X format, turning its function
 * definitions and property variables into material functions, properties and model inputs. The
 * constructor keeps the element and reads its name and appearance; loadChildren later reads the
 * "functions" child first, collecting every parsed function in a map keyed by name, and then walks
 * the "variables" child. Each variable is mapped through PhysicalQuantityManager to model/property
 * pairs. Its values are parsed as a scalar, a string array or a matrix and written as property
 * expressions. Symbols found in those expressions become model inputs, and functions from the map
 * are attached to the model. Because functions are collected before variables, a variable can only
 * pull in functions defined in the same element's "functions" block.
 */
package com.zentaria.model.matlib;

import com.zentaria.model.applapi.IPhysicalQuantity;
import com.zentaria.model.applapi.MaterialDB;
import com.zentaria.model.applapi.PhysicalQuantityID;
import com.zentaria.model.applapi.PhysicalQuantityManager;
import com.zentaria.model.util.UnitUtil;
import com.zentaria.nativemph.expr.poly.PolynomialUtil;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.FlUniqueStrList;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XML3XMaterialNode
  extends MaterialNode
{
  /**
   * Codes for the piecewise "subtype" attribute. parsePiecewiseFunction uses the literal values 0,
   * 1 and 2 that match these: 0 and 1 build expressions from power/coefficient terms, and 2 reads
   * them as a string cell array.
   */
  private static final int SUBTYPE_POLY = 0;
  private static final int SUBTYPE_EXPPOLY = 1;
  private static final int SUBTYPE_GENERAL = 2;
  /**
   * The XML element this material was built from, kept so that loadChildren and get35MaterialTag
   * can read it after construction.
   */
  private final AttributeMap xmlNode;
  
  public XML3XMaterialNode(AttributeMap node, XML3XMaterialLibrary library)
  {
    setLibrary(library);
    this.xmlNode = node;
    setName(XML3XMaterialLibrary.getTextAttribute(this.xmlNode, "name"));
    // The description is filled from the same "name" attribute as the name, so meetsCondition,
    // which matches on the description, in effect searches by material name.
    setDescription(XML3XMaterialLibrary.getTextAttribute(this.xmlNode, "name"));
    setAppearance(XML3XMaterialLibrary.getTextAttribute(this.xmlNode, "appearance"));
  }
  
  /**
   * Reads the element's "varname" text on each call instead of storing it.
   */
  public String get35MaterialTag()
  {
    return XML3XMaterialLibrary.getTextAttribute(this.xmlNode, "varname");
  }
  
  /**
   * Always reports LOADED. A malformed function or variable surfaces instead as an
   * IllegalArgumentException from the parse helpers, and properties created before that point are
   * not rolled back here.
   */
  @Override
  protected MaterialGroupNode.LoadState loadChildren()
  {
    // Maps function name to MaterialFunction; put overwrites, so a later function with the same
    // name replaces an earlier one.
    HashMap functionMap = new HashMap();
    
    AttributeMap[] functionsNodes = this.xmlNode.getChildrenByName("functions");
    AttributeMap functionNode;
    // Only the first "functions" child is read, and each of its children is one function
    // definition whose "type" selects the parser.
    if (functionsNodes.length > 0)
    {
      AttributeMap[] functionNodes = functionsNodes[0].getChildren();
      AttributeMap[] nodes = functionNodes;int i = nodes.length;
      for (int j = 0; j < i; j++)
      {
        functionNode = nodes[j];
        String functionType = XML3XMaterialLibrary.getTextAttribute(functionNode, "type");
        // The type is matched case-insensitively. "interp" can yield several functions, one per
        // file-backed name, and each is stored under its own name.
        if (functionType.equalsIgnoreCase("inline"))
        {
          MaterialFunction analyticFunction = parseAnalyticFunction(functionNode);
          functionMap.put(analyticFunction.getName(), analyticFunction);
        }
        else if (functionType.equalsIgnoreCase("piecewise"))
        {
          MaterialFunction piecewiseFunction = parsePiecewiseFunction(functionNode);
          functionMap.put(piecewiseFunction.getName(), piecewiseFunction);
        }
        else if (functionType.equalsIgnoreCase("interp"))
        {
          for (MaterialFunction interpolationFunction : parseInterpolationFunctions(functionNode)) {
            functionMap.put(interpolationFunction.getName(), interpolationFunction);
          }
        }
        else
        {
          // Any other type aborts the whole load, even after earlier functions were parsed.
          throw new IllegalArgumentException("Illegal 3.X function type '" + functionType + "'.");
        }
      }
    }
    AttributeMap[] variablesNodes = this.xmlNode.getChildrenByName("variables");
    // Only the first "variables" child is read; each child's tag name is the 3.X variable name
    // used for the mapping lookup.
    if (variablesNodes.length > 0)
    {
      AttributeMap[] variableNodes = variablesNodes[0].getChildren();
      for (int k = 0; k < variableNodes.length; k++)
      {
        AttributeMap variableNode = variableNodes[k];
        String variableName = variableNode.getTagName();
        // "txtelement" children hold text content, not variables, so they are skipped.
        if (!"txtelement".equalsIgnoreCase(variableName)) {
          // Each mapping is {model, property} or has a third entry. A null third entry disables
          // writing the property; a non-null one is parsed as a component index, and the variable
          // then sets one slot of a three-entry vector expression.
          for (String[] mapping : PhysicalQuantityManager.getMMPropertyFor3XProperty(variableName))
          {
            String modelName = mapping[0];
            String propertyName = mapping[1];
            boolean enabled = true;
            boolean isComponent = false;
            if (mapping.length > 2) {
              if (mapping[2] == null) {
                enabled = false;
              } else {
                isComponent = true;
              }
            }
            // index of the vector component set by this variable, or -1
            int componentIndex = isComponent ? Integer.parseInt(mapping[2]) : -1;
            PropertySet property = null;
            boolean existing = false;
            // No property is touched when either name is null or the mapping is disabled, but the
            // values are still parsed and scanned for symbols and functions below.
            if ((modelName != null) && (propertyName != null) && (enabled))
            {
              // A component mapping first reuses the model's existing property, so several
              // variables, one per component, can fill the same expression array. newProperty
              // yields null when the model is absent, and a fresh property is then created.
              if (isComponent)
              {
                property = newProperty(propertyName, modelName);
                existing = property != null;
              }
              if (property == null) {
                property = createProperty(propertyName, modelName);
              }
            }
            // Values are parsed before the renaming below, which is applied to every entry.
            String[] values = parseVariableValues(variableNode, variableName);
            for (int m = 0; m < values.length; m++) {
              // the variable p is renamed to pA
              values[m] = ParseUtil.renameInExpression(values[m], new String[0], new String[0], new String[] { "p" }, new String[] { "pA" });
            }
            if (property != null) {
              // Only the mapped slot is replaced, and the other components are kept. Example: a
              // stored {"kx","0","0"} with index 1 and value "ky" becomes {"kx","ky","0"}. Only
              // values[0] is used.
              if (existing)
              {
                String[] expressions = property.getStringArray("expression");
                expressions[componentIndex] = values[0];
                property.set("expression", expressions);
              }
              else if (isComponent)
              {
                // A newly created component property starts with the other two components set to
                // "0".
                String[] expressions = { "0", "0", "0" };
                expressions[componentIndex] = values[0];
                property.set("expression", expressions);
              }
              else
              {
                // A non-component property takes the whole value list, for example 9 entries for a
                // full 3x3 matrix, 6 for a symmetric one and 3 for a diagonal one.
                property.set("expression", values);
              }
            }
            String[] valueArray = values;
            int count = valueArray.length;
            // The scan runs on the renamed expressions, so a p in the file is registered as the
            // input pA.
            for (int n = 0; n < count; n++)
            {
              String expression = valueArray[n];
              expression = FlStringUtil.removeUnits(expression);
              String[][] symbols = ParseUtil.getVariablesAndFunctions(expression);
              FlUniqueStrList variables = new FlUniqueStrList(symbols[0]);
              FlUniqueStrList functions = new FlUniqueStrList(symbols[1]);
              // Inputs are registered only when the mapping has a property name, via the
              // overridable applyProperty.
              if (propertyName != null) {
                for (String variable : variables.toArray()) {
                  applyProperty(propertyName, variable, modelName);
                }
              }
              // A function referenced in several values or variables is passed to addFunction each
              // time it appears.
              for (String functionName : functions.toArray()) {
                if (functionMap.containsKey(functionName)) {
                  addFunction((MaterialFunction)functionMap.get(functionName), modelName);
                }
              }
            }
          }
        }
      }
    }
    return MaterialGroupNode.LoadState.LOADED;
  }
  
  /**
   * Creates an ANALYTIC function named by "name". The "name" and "type" children are skipped,
   * "expr" sets the expression, and "dexpr" switches to manual derivatives.
   */
  private MaterialFunction parseAnalyticFunction(AttributeMap node)
  {
    String name = XML3XMaterialLibrary.getTextAttribute(node, "name");
    MaterialFunction function = MaterialFunction.createNewFunction(MaterialFunction.FunctionType.ANALYTIC, name);
    AttributeMap[] children = node.getChildren();
    for (AttributeMap child : children)
    {
      String tag = child.getTagName();
      if ((!tag.equals("name")) && (!tag.equals("type")))
      {
        String[] args;
        if (tag.equals("expr"))
        {
          function.getProperties().set("expression", XML3XMaterialLibrary.getTextAttribute(node, "expr"));
        }
        else if (tag.equals("dexpr"))
        {
          function.getProperties().set("dermethod", "manual");
          // The argument names come from the defaults that createNewFunction set. The "dexpr" cell
          // array needs at least one entry per argument, in order, and extra entries are ignored.
          // Example: args {"T"} and dexpr {"diff(f(T),T)"} give argders {{"T","d(f(T),T)"}}.
          args = function.getProperties().getStringArray("args");
          String[] derivatives = parseStringCellArray(FlStringUtil.removeUnits(XML3XMaterialLibrary.getTextAttribute(node, "dexpr").trim()));
          
          String[][] argDerivatives = new String[args.length][2];
          for (int i = 0; i < args.length; i++)
          {
            argDerivatives[i][0] = args[i];
            argDerivatives[i][1] = derivatives[i].replace("diff(", "d(");
          }
          function.getProperties().set("argders", argDerivatives);
        }
      }
    }
    return function;
  }
  
  private MaterialFunction parsePiecewiseFunction(AttributeMap node)
  {
    String name = XML3XMaterialLibrary.getTextAttribute(node, "name");
    MaterialFunction function = MaterialFunction.createNewFunction(MaterialFunction.FunctionType.PIECEWISE, name);
    
    // The keywords const, interior and none map to fixed settings, and any other text becomes a
    // literal extrapolation value. Example: "0" gives extrap "value" with extrapvalue "0". The
    // constant setting here is stored as "constant", whereas interpolation functions store
    // "const".
    String extMethod = XML3XMaterialLibrary.getTextAttribute(node, "extmethod");
    if (extMethod.equalsIgnoreCase("const")) {
      function.getProperties().set("extrap", "constant");
    } else if (extMethod.equalsIgnoreCase("interior")) {
      function.getProperties().set("extrap", "interior");
    } else if (extMethod.equalsIgnoreCase("none")) {
      function.getProperties().set("extrap", "none");
    } else {
      function.getProperties().set("extrap", "value");
      function.getProperties().set("extrapvalue", extMethod);
    }
    // The intervals are breakpoints: n of them bound n-1 pieces.
    double[] intervals = XML3XMaterialLibrary.parseDoubleArray(XML3XMaterialLibrary.getTextAttribute(node, "intervals"), "expressions");
    
    // The first "expr" child is required. For the poly subtypes it holds one child per interval;
    // for general, its first child holds the whole cell array.
    AttributeMap exprNode = node.getChildrenByName("expr")[0];
    AttributeMap[] exprChildren = exprNode.getChildren();
    
    String subtype = XML3XMaterialLibrary.getTextAttribute(node, "subtype");
    
    int type = 0;String[] expressions;
    if (subtype.equalsIgnoreCase("poly")) {
      type = 0;
    } else if (subtype.equalsIgnoreCase("exppoly")) {
      type = 1;
    } else if (subtype.equalsIgnoreCase("general")) {
      type = 2;
    } else {
      throw new IllegalArgumentException("Unknown piecewise function type '" + subtype + "' in material '" + getName() + "'.");
    }
    // For the poly subtypes, exprChildren must have at least intervals.length - 1 entries.
    expressions = new String[intervals.length - 1];
    if ((type == 0) || (type == 1))
    {
      // The polynomial variable is the function's default argument name.
      String arg = function.getProperties().getString("arg");
      for (int i = 0; i < intervals.length - 1; i++)
      {
        AttributeMap intervalNode = exprChildren[i];
        AttributeMap textNode = intervalNode.getChildrenByName("txtelement")[0];
        String text = textNode.getAttribute("txtelement");
        double[] terms = XML3XMaterialLibrary.parseDoubleArray(text, "expressions");
        
        // terms are stored as pairs of power and coefficient
        double[] coefficients = new double[terms.length / 2];
        int[] powers = new int[terms.length / 2];
        // Terms alternate power, coefficient. The power is truncated to int, and an odd trailing
        // term is dropped. Example: {0, 1.5, 2, 3.0} gives powers {0,2} and coefficients
        // {1.5,3.0}. The last toExpression argument is true only for exppoly.
        for (int k = 0; k < powers.length; k++)
        {
          powers[k] = ((int)terms[(2 * k)]);
          coefficients[k] = terms[(2 * k + 1)];
        }
        expressions[i] = PolynomialUtil.toExpression(coefficients, powers, arg, type == 1);
      }
    }
    else
    {
      // The general subtype replaces the array sized above with the parsed cell array, so its
      // length is not tied to the intervals until the check below.
      AttributeMap generalNode = exprChildren[0];
      String text = generalNode.getAttribute("txtelement");
      expressions = parseStringCellArray(text.trim());
    }
    // For the poly subtypes the counts match by construction, so this check matters for general.
    // Example: intervals {0,10,20} need exactly 2 expressions.
    if (intervals.length != expressions.length + 1) {
      throw new IllegalArgumentException("Number of intervals must be the same as expressions.");
    }
    // Each piece is {lower bound, upper bound, expression}. Double.toString writes the bounds, so
    // a breakpoint 10 is stored as "10.0".
    String[][] pieces = new String[expressions.length][3];
    for (int i = 0; i < expressions.length; i++)
    {
      pieces[i][0] = Double.toString(intervals[i]);
      pieces[i][1] = Double.toString(intervals[(i + 1)]);
      pieces[i][2] = expressions[i];
    }
    function.getProperties().set("expressions", pieces);
    return function;
  }
  
  /**
   * Two forms are handled. When "filename" is present, it returns one file-backed function per
   * name. Otherwise it returns a single function built from x/y/z/data cell arrays, whose layout
   * picks the structure type.
   */
  private MaterialFunction[] parseInterpolationFunctions(AttributeMap node)
  {
    MaterialFunction[] functions = null;
    
    String fileName = XML3XMaterialLibrary.getTextAttribute(node, "filename");
    if (fileName != null)
    {
      // names, fileindex, extmethod and method are parallel string cell arrays, and each needs at
      // least as many entries as names. All functions share the one file name.
      String[] names = parseStringCellArray(XML3XMaterialLibrary.getTextAttribute(node, "name").trim());
      String[] fileIndices = parseStringCellArray(XML3XMaterialLibrary.getTextAttribute(node, "fileindex").trim());
      String[] extMethods = parseStringCellArray(XML3XMaterialLibrary.getTextAttribute(node, "extmethod").trim());
      String[] methods = parseStringCellArray(XML3XMaterialLibrary.getTextAttribute(node, "method").trim());
      MaterialFunction[] fileFunctions = new MaterialFunction[names.length];
      for (int i = 0; i < names.length; i++)
      {
        String name = names[i];
        MaterialFunction function = MaterialFunction.createNewFunction(MaterialFunction.FunctionType.INTERPOLATION, name);
        
        function.getProperties().set("datatype", "file");
        function.getProperties().getFromAllProperty("filename").set(fileName);
        function.getProperties().getFromAllProperty("fileindex").set(fileIndices[i]);
        
        String extMethod = extMethods[i];
        // Unlike piecewise functions, "linear" is a keyword here and "none" is not, so "none"
        // would be stored as an extrapolation value.
        if (extMethod.equalsIgnoreCase("const")) {
          function.getProperties().set("extrap", "const");
        } else if (extMethod.equalsIgnoreCase("interior")) {
          function.getProperties().set("extrap", "interior");
        } else if (extMethod.equalsIgnoreCase("linear")) {
          function.getProperties().set("extrap", "linear");
        } else {
          function.getProperties().set("extrap", "value");
          function.getProperties().set("extrapvalue", extMethod);
        }
        String method = methods[i];
        if (method != null) {
          function.getProperties().set("interp", method);
        }
        fileFunctions[i] = function;
      }
      return fileFunctions;
    }
    // The inline form always yields exactly one function.
    functions = new MaterialFunction[1];
    String name = XML3XMaterialLibrary.getTextAttribute(node, "name");
    MaterialFunction function = MaterialFunction.createNewFunction(MaterialFunction.FunctionType.INTERPOLATION, name);
    
    function.getProperties().set("datatype", "model");
    String extMethod = XML3XMaterialLibrary.getTextAttribute(node, "extmethod");
    if (extMethod.equalsIgnoreCase("const")) {
      function.getProperties().set("extrap", "const");
    } else if (extMethod.equalsIgnoreCase("interior")) {
      function.getProperties().set("extrap", "interior");
    } else if (extMethod.equalsIgnoreCase("linear")) {
      function.getProperties().set("extrap", "linear");
    } else {
      function.getProperties().set("extrap", "value");
      function.getProperties().set("extrapvalue", extMethod);
    }
    String method = XML3XMaterialLibrary.getTextAttribute(node, "method");
    if (method != null) {
      function.getProperties().set("interp", method);
    }
    // x and data are required. y and z are optional; their absence is detected by
    // parseStringCellArray returning null for null text.
    String[] xCoords = parseStringCellArray(XML3XMaterialLibrary.getTextAttribute(node, "x"));
    if (xCoords == null) {
      throw new IllegalArgumentException("No coordinates in interpolation function '" + name + "'.");
    }
    String[] yCoords = parseStringCellArray(XML3XMaterialLibrary.getTextAttribute(node, "y"));
    String[] zCoords = parseStringCellArray(XML3XMaterialLibrary.getTextAttribute(node, "z"));
    String[] data = parseStringCellArray(XML3XMaterialLibrary.getTextAttribute(node, "data"));
    if (data == null) {
      throw new IllegalArgumentException("No data in interpolation function '" + name + "'.");
    }
    // "elem" children are consulted only when y or z is given.
    AttributeMap[] elemNodes = node.getChildrenByName("elem");
    // In 1-D, x and data must pair one to one, forming a "table".
    if ((yCoords == null) && (zCoords == null))
    {
      if (xCoords.length != data.length) {
        throw new IllegalArgumentException("The number of interpolation coordinate and data points 'x' and 'data' must be the same.");
      }
      function.getProperties().getFromAllProperty("structtype").set("table");
      function.getProperties().getFromAllProperty("coords").set(new String[][] { xCoords });
      function.getProperties().getFromAllProperty("data").set(data);
      functions[0] = function;
    }
    else
    {
      // With element data the structure is "sectionwise". The dimension is the number of
      // coordinate arrays given: 3 when z is present, else 2 when y is, else 1.
      if (elemNodes.length > 0)
      {
        function.getProperties().getFromAllProperty("structtype").set("sectionwise");
        
        int i = zCoords != null ? 3 : yCoords != null ? 2 : 1;
        
        String[][] coords = new String[i][];
        coords[0] = xCoords;
        if (yCoords != null) {
          coords[1] = yCoords;
        }
        if (zCoords != null) {
          coords[2] = zCoords;
        }
        function.getProperties().getFromAllProperty("coords").set(coords);
        
        AttributeMap elemNode = elemNodes[0];
        AttributeMap[] rowNodes = elemNode.getChildrenByName("row");
        // The first elem must hold dimension + 1 rows; for example, 2-D data needs three rows.
        // Each row's text is a general (unquoted) cell array.
        if (rowNodes.length - 1 != i) {
          throw new IllegalArgumentException("Unexpected dimensionality of interpolation elements: " + (rowNodes.length - 1) + " Expected: " + i);
        }
        String[][] elems = new String[rowNodes.length][];
        for (int j = 0; j < rowNodes.length; j++)
        {
          AttributeMap textNode = rowNodes[j].getChildrenByName("txtelement")[0];
          elems[j] = parseCellArray(textNode.getAttribute("txtelement"));
        }
        function.getProperties().getFromAllProperty("elems").set(elems);
        
        function.getProperties().getFromAllProperty("data").set(data);
        functions[0] = function;
      }
      else if (xCoords.length == data.length)
      {
        function.getProperties().getFromAllProperty("structtype").set("spreadsheet");
        
        int i = 1;
        if (yCoords != null)
        {
          if (yCoords.length != xCoords.length) {
            throw new IllegalArgumentException("The number of coordinates points must be the same in a spreadsheet interpolation function.");
          }
          i = 2;
        }
        if (zCoords != null)
        {
          if (zCoords.length != xCoords.length) {
            throw new IllegalArgumentException("The number of coordinates points must be the same in a spreadsheet interpolation function.");
          }
          i = 3;
        }
        String[][] coords = new String[i][];
        coords[0] = xCoords;
        if (yCoords != null) {
          coords[1] = yCoords;
        }
        if (zCoords != null) {
          coords[2] = zCoords;
        }
        function.getProperties().getFromAllProperty("coords").set(coords);
        function.getProperties().getFromAllProperty("data").set(data);
        functions[0] = function;
      }
      else
      {
        // Otherwise it is a "grid", and data must number the product of the axis lengths. Example:
        // 3 x values and 4 y values with no z need 12 data values. The variable i is then reused
        // as the dimension count.
        int i = zCoords != null ? zCoords.length : 1;
        int j = yCoords != null ? yCoords.length : 1;
        if (data.length != xCoords.length * j * i) {
          throw new IllegalArgumentException("Illegal 3.X interpolation function data structure");
        }
        function.getProperties().getFromAllProperty("structtype").set("grid");
        i = 1;
        if (yCoords != null) {
          i = 2;
        }
        if (zCoords != null) {
          i = 3;
        }
        String[][] coords = new String[i][];
        coords[0] = xCoords;
        if (yCoords != null) {
          coords[1] = yCoords;
        }
        if (zCoords != null) {
          coords[2] = zCoords;
        }
        function.getProperties().getFromAllProperty("coords").set(coords);
        function.getProperties().getFromAllProperty("data").set(data);
        functions[0] = function;
      }
    }
    return functions;
  }
  
  /**
   * Looks up a property already on the named model. It returns null when the model is absent, and
   * otherwise whatever getMaterialProperty yields.
   */
  private PropertySet newProperty(String propertyName, String modelName)
  {
    MatLibMaterialModel materialModel = getMaterialModel(modelName);
    if (materialModel == null) {
      return null;
    }
    return materialModel.getMaterialProperty(propertyName);
  }
  
  /**
   * The property name is not used here; each symbol simply becomes an input of the named model.
   */
  protected void applyProperty(String propertyName, String variable, String modelName)
  {
    addModelInput(variable, modelName);
  }
  
  @Override
  protected void addLocalParameter(String name, String modelName)
  {
    // normB and normH are added as expressions of the field components; built-in constants are skipped
    if ((MaterialDB.MatRes.def.name().equals(modelName)) && (("normB".equals(name)) || ("normH".equals(name))))
    {
      IPhysicalQuantity quantity = "normB".equals(name) ? PhysicalQuantityID.MAGNETICFLUXDENSITY : PhysicalQuantityID.MAGNETICFIELD;
      
      PropertySet inputProperty = new PropertySet(quantity.fieldName(), FlLocale.getString(quantity.descr()));
      inputProperty.registerProp(new StringProp("unit", "Unit", ""));
      String unit = UnitUtil.getUnitConverter().toString(quantity.dimension(), new String[0]);
      inputProperty.set("unit", unit);
      addModelInputProperty(inputProperty, modelName);
      
      PropertySet property = createProperty(name, modelName);
      property.set("unit", unit);
      property.set("expression", "normB".equals(name) ? "sqrt(B1^2+B2^2+B3^2)" : "sqrt(H1^2+H2^2+H3^2)");
    }
    else if (!ArrayUtil.contains(new String[] { "c_const", "i", "j", "pi", "eps", "inf", "Inf", "nan", "NaN" }, name))
    {
      super.addLocalParameter(name, modelName);
    }
  }
  
  /**
   * The "type" attribute picks the form. With no type, the single trimmed text is used;
   * "stringarray" gives each quoted string; "array" builds a matrix from stringarray rows and
   * flattens it by its shape. The first two forms return an empty array when there is no text
   * child, and any other type throws.
   */
  private final String[] parseVariableValues(AttributeMap node, String variableName)
  {
    boolean is2D = variableName.endsWith("2D");
    String type = node.getAttribute("type");
    
    FlStringList values = new FlStringList();
    
    AttributeMap textNode;
    AttributeMap rowNode;
    if (type == null)
    {
      if (node.getChildrenByName("txtelement").length > 0)
      {
        textNode = node.getChildrenByName("txtelement")[0];
        values.add(textNode.getAttribute("txtelement").trim());
      }
    }
    else if (type.equalsIgnoreCase("stringarray"))
    {
      if (node.getChildrenByName("txtelement").length > 0)
      {
        textNode = node.getChildrenByName("txtelement")[0];
        values.add(parseStringCellArray(textNode.getAttribute("txtelement").trim()));
      }
    }
    else if (type.equalsIgnoreCase("array"))
    {
      AttributeMap[] rowNodes = node.getChildren();
      ArrayList rows = new ArrayList(rowNodes.length);
      int columnCount = 0;
      for (int m = 0; m < rowNodes.length; m++)
      {
        rowNode = rowNodes[m];
        // Every child of an array variable must itself be a stringarray row.
        if ((rowNode.getAttribute("type") == null) || (!rowNode.getAttribute("type").equals("stringarray"))) {
          throw new IllegalArgumentException("Variable '" + node.getTagName() + "' has malformed matrix expression.");
        }
        AttributeMap rowTextNode = rowNode.getChildrenByName("txtelement")[0];
        String[] row = parseStringCellArray(rowTextNode.getAttribute("txtelement").trim());
        // The column count is the length of the longest row.
        columnCount = Math.max(columnCount, row.length);
        rows.add(row);
      }
      int rowCount = rows.size();
      // shorter rows are right-aligned, leaving null entries at the start
      String[][] matrix = new String[rowCount][columnCount];
      for (int n = 0; n < rowCount; n++)
      {
        String[] row = (String[])rows.get(n);
        // Filling runs from the right end. Example: with 3 columns, the row {"a","b"} becomes
        // {null,"a","b"}.
        for (int i1 = 1; i1 <= columnCount; i1++) {
          if (i1 <= row.length) {
            matrix[n][(columnCount - i1)] = row[(row.length - i1)];
          } else {
            matrix[n][(columnCount - i1)] = null;
          }
        }
      }
      // The matrix is classified before any 2D expansion, so the result reflects the matrix as
      // written; for example, a 2x2 diagonal stays diagonal after padding.
      int matrixType = classifyMatrixType(matrix);
      // "Delastic2D" goes from 4x4 to 6x6, and other 2D names go from 2x2 to 3x3. Other sizes pass
      // through, and the row and column counts are then refreshed.
      if (is2D)
      {
        if (variableName.equals("Delastic2D")) {
          matrix = expandTo6x6(matrix);
        } else {
          matrix = expandTo3x3(matrix);
        }
        rowCount = matrix.length;
        if (rowCount > 0) {
          columnCount = matrix[0].length;
        }
      }
      switch (matrixType)
      {
      // A full matrix is emitted column by column. Example: [[a,b],[c,d]] gives a, c, b, d.
      case 0: 
        for (int i1 = 0; i1 < columnCount; i1++) {
          for (int i2 = 0; i2 < rowCount; i2++) {
            values.add(matrix[i2][i1]);
          }
        }
        break;
      case 1: 
        for (int i1 = 0; i1 < rowCount; i1++) {
          values.add(matrix[i1][i1]);
        }
        break;
      // A symmetric matrix emits the upper triangle column by column. For 3x3 this is
      // (0,0),(0,1),(1,1),(0,2),(1,2),(2,2), giving 6 values.
      case 2: 
        for (int i1 = 0; i1 < columnCount; i1++) {
          for (int i2 = 0; i2 <= i1; i2++) {
            values.add(matrix[i2][i1]);
          }
        }
        break;
      default: 
        throw new IllegalArgumentException("Unrecognized material parameters matrix type.");
      }
    }
    else
    {
      throw new IllegalArgumentException("No values for variable '" + node.getTagName() + "' in '" + getName() + "'.");
    }
    return values.toArray();
  }
  
  /**
   * Accepts only braces around one or more double-quoted strings separated by commas; a string
   * cannot contain a double quote, and "{}" is rejected. Example: {"a", "b c"} gives ["a","b c"].
   * Null text gives null.
   */
  private final String[] parseStringCellArray(String text)
  {
    if (text == null) {
      return null;
    }
    text = text.trim();
    if (!text.matches("^\\{(\"([^\"]*)\")(\\s*,\\s*(\"([^\"]*)\"))*\\}$")) {
      throw new IllegalArgumentException("Expression '" + text + "' is not a cell array of strings.");
    }
    Pattern pattern = Pattern.compile("\"([^\"]*)\",?");
    Matcher matcher = pattern.matcher(text);
    FlStringList list = new FlStringList();
    for (;;)
    {
      if (!matcher.find()) {
        break;
      }
      list.add(matcher.group(1));
    }
    return list.toArray();
  }
  
  /**
   * Accepts unquoted entries separated by commas, and "{}" passes, giving an empty array. Entries
   * are taken as runs without commas, whitespace or closing braces. Example: "{1, 2 ,3}" gives
   * ["1","2","3"].
   */
  private final String[] parseCellArray(String text)
  {
    if (text == null) {
      return null;
    }
    text = text.trim();
    if (!text.matches("^\\{(([^,]*))(\\s*,\\s*(([^,]*)))*\\}$")) {
      throw new IllegalArgumentException("Expression '" + text + "' is not a cell array.");
    }
    Pattern pattern = Pattern.compile("[\\{]?\\s*([^,\\s\\}]+)\\s*[\\}]?");
    Matcher matcher = pattern.matcher(text);
    FlStringList list = new FlStringList();
    for (;;)
    {
      if (!matcher.find()) {
        break;
      }
      list.add(matcher.group(1));
    }
    return list.toArray();
  }
  
  // returns 1 for a diagonal matrix, 2 for a symmetric one and 0 otherwise
  private int classifyMatrixType(String[][] matrix)
  {
    // A non-square matrix counts as full. Only off-diagonal pairs are compared: null counts as
    // zero for the diagonal test, symmetry compares text case-insensitively, and a diagonal matrix
    // is reported as diagonal rather than symmetric.
    if (matrix.length != matrix[0].length) {
      return 0;
    }
    boolean diagonal = true;
    boolean symmetric = true;
    for (int i = 0; i < matrix.length; i++) {
      for (int j = i + 1; j < matrix.length; j++)
      {
        String upper = matrix[i][j];
        String lower = matrix[j][i];
        // A pair with one null side leaves symmetric unchanged. So the rows {"a","b"} and {"c"},
        // right-aligned to [[a,b],[null,c]], classify as symmetric and are emitted as a, b, c.
        if (upper == null)
        {
          if ((lower != null) && (!lower.equals("0"))) {
            diagonal = false;
          }
        }
        else if (lower == null)
        {
          if (!upper.equals("0")) {
            diagonal = false;
          }
        }
        else
        {
          if (!upper.equalsIgnoreCase(lower)) {
            symmetric = false;
          }
          if (!upper.equals("0")) {
            diagonal = false;
          }
          if (!lower.equals("0")) {
            diagonal = false;
          }
        }
      }
    }
    if (diagonal) {
      return 1;
    }
    if (symmetric) {
      return 2;
    }
    return 0;
  }
  
  /**
   * Only the row count is checked, and any count other than 2 is returned as is. Example:
   * [[a,b],[c,d]] becomes [[a,b,0],[c,d,0],[0,0,0]].
   */
  private String[][] expandTo3x3(String[][] matrix)
  {
    if (matrix.length != 2) {
      return matrix;
    }
    String[][] expanded = new String[3][3];
    for (int i = 0; i < expanded.length; i++) {
      Arrays.fill(expanded[i], "0");
    }
    for (int i = 0; i < 2; i++) {
      for (int j = 0; j < 2; j++) {
        expanded[i][j] = matrix[i][j];
      }
    }
    return expanded;
  }
  
  private String[][] expandTo6x6(String[][] matrix)
  {
    // Any row count other than 4 returns the same array unchanged.
    if (matrix.length != 4) {
      return matrix;
    }
    // The matrix is padded with "0", the 4x4 block is copied, and the last 4x4 diagonal entry is
    // repeated at positions 4,4 and 5,5.
    String[][] expanded = new String[6][6];
    for (int i = 0; i < expanded.length; i++) {
      Arrays.fill(expanded[i], "0");
    }
    for (int i = 0; i < 4; i++)
    {
      for (int j = 0; j < 4; j++) {
        expanded[i][j] = matrix[i][j];
      }
    }
    expanded[4][4] = matrix[3][3];
    expanded[5][5] = matrix[3][3];
    return expanded;
  }
  
  /**
   * Only the "name" key is used, and other keys are ignored. A missing name gives false. Otherwise
   * the match is a case-insensitive substring test on the description using English case rules;
   * for example, "steel" matches "Structural Steel".
   */
  @Override
  public boolean meetsCondition(Map<String, String> conditions)
  {
    String name = conditions.get("name");
    if ((name != null) && 
      (getDescription().toLowerCase(Locale.ENGLISH).contains(name.toLowerCase(Locale.ENGLISH)))) {
      return true;
    }
    return false;
  }
}
