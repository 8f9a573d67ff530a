/*
 * Converts material functions between three forms: XML configuration elements, FunctionFeature
 * entries in a MaterialModel, and a PropertySet edited in the GUI. The static entry points read a
 * type string or operation ID and build the matching nested subclass through createNewFunction.
 * They then either copy XML attributes into its properties and call addToModel, or call
 * readFromFeature to fill the properties from a feature. The base constructor runs the subclass's
 * parseArguments to name the PropertySet; the subclass constructor then registers its own
 * properties, and registerCommonProps adds label and unit properties. addToModel writes the
 * properties back as a new feature, and toXML writes them as element attributes.
 */
package com.zentaria.model.matlib;

import com.zentaria.model.dbimodel.FileResource;
import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.FunctionFeatureList;
import com.zentaria.model.dbimodel.MaterialModel;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.history.MethodCall;
import com.zentaria.nativeutil.constants.XmlPropUtil;
import com.zentaria.nativeutil.properties.ArrayProperty;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.ConditionalChoiceProp;
import com.zentaria.nativeutil.properties.DoubleProp;
import com.zentaria.nativeutil.properties.IntLowerBound;
import com.zentaria.nativeutil.properties.IntProp;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.StringMatrixProp;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.classes.exprparser.ExprNode;
import com.zentaria.util.classes.exprparser.ExprParser;
import com.zentaria.util.classes.exprparser.FunctionNode;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.eclipse.core.runtime.IConfigurationElement;

/***
 * <p>Classes for storing Material node functions. The class is abstract and has
 * concrete subclasses for the supported function types. It is used between
 * the {@link MaterialNode} object for a material and its dbiFeature node
 * representation.</p>
 */
public abstract class MaterialFunction {
  private static final boolean debugFlag = false;

  /**
   * Display names of all function types in declaration order, computed once when the class loads;
   * getMaterialFunctions hands out this same array rather than a copy.
   */
  private static final String[] typeNames =
      Arrays.stream(FunctionType.values()).map(a -> a.toString())
         .toArray(String[]::new);
  /**
   * Fixed at construction. Its display name becomes the operation ID passed to
   * FunctionFeatureList.create in addToModel and the "type" attribute written by toXML.
   */
  protected final FunctionType type;
  /**
   * Holds every value shown in the GUI. Each subclass registers its own properties here in its
   * constructor, and all reading and writing of features goes through it.
   */
  protected final PropertySet properties;

  /**
   * All supported function types.
   */
  public enum FunctionType {
    /**
     * The display strings are also matched, ignoring case, against XML "type" attributes and
     * feature operation IDs, so changing one breaks the reading of stored functions of that type.
     */
    ANALYTIC("Analytic"),
    PIECEWISE("Piecewise"),
    INTERPOLATION("Interpolation");
    
    // String representations of the enum values for use in the GUI.
    private String name;

    FunctionType(String n) {
      name = n;
    }
    
    @Override
    public String toString() {
      // Returns the display name instead of the constant name, e.g. "Analytic" rather than
      // "ANALYTIC"; every comparison and every stored type in this class relies on this.
      return name;
    }
  };

  public static String[] getMaterialFunctions() {
    return typeNames;
  }

  /**
   * Calls the abstract parseArguments before any subclass constructor body runs; the overrides use
   * no instance state, so this works. Every override returns at least two elements, which the
   * PropertySet constructor needs: for "k(T)" the list is [k, T], and for an interpolation
   * function named k it is [k, k].
   */
  private MaterialFunction(FunctionType t, String ex) {
    type = t;
    List<String> funArgs = parseArguments(ex);
    properties = new PropertySet(funArgs.get(0), funArgs.get(1));
  }
  
  /**
   * Parses and returns the number and name of the arguments of this function.
   * 
   * @param ex the expression that defines the function
   */
  @SuppressWarnings("rawtypes")
  protected abstract List<String> parseArguments(String ex);

  /**
   * Factory method for creating function objects.
   * 
   * @param type  the function type to create
   * @param ex    a function expression without any initializing values. Note
   *              that the <code>type</code> parameter overrides what function
   *              type this expression is interpreted as, if any.
   */
  public static final MaterialFunction createNewFunction(FunctionType type,
                                                         String ex) { 
    // Dispatches on the enum only. The expression is interpreted by the chosen subclass's
    // parseArguments, so an expression that does not fit the type fails there with
    // IllegalArgumentException. A null type throws NullPointerException from the switch.
    switch (type) {
      case ANALYTIC:
        return new AnalyticFunction(ex);
      case PIECEWISE:
        return new PiecewiseFunction(ex);
      case INTERPOLATION:
        return new InterpolationFunction(ex);
      default:
        throw new IllegalArgumentException(
            "Unknown function type '" + type + "'.");
    }
  }
  
  /***
   * Reads material function attributes stored in a resource file and add the
   * function to the provided model.
   * 
   * @param model the model to add the function to
   * @param ele   the material function XML representation
   */
  public static final void addFromConfigurationElement(MaterialModel model,
                                                       IConfigurationElement ele) {
    // The type attribute is matched, ignoring case, against the display names. For analytic and
    // piecewise functions the signature is the funcname attribute followed by the args attribute
    // with "[[" and "]]" turned into parentheses, e.g. funcname "k" and args "[[T]]" give "k(T)".
    // Interpolation functions use the bare name.
    String type = ele.getAttribute("type");
    String fname = ele.getAttribute("funcname");
    MaterialFunction newFunc;
    if (FunctionType.ANALYTIC.toString().equalsIgnoreCase(type)) {
      String f = new StringBuilder(fname).append(
          ele.getAttribute("args")
             .replace("[[", "(").replace("]]", ")")).toString();
      newFunc = createNewFunction(FunctionType.ANALYTIC, f);
    } else if (FunctionType.INTERPOLATION.toString().equalsIgnoreCase(type)) {
      newFunc = createNewFunction(FunctionType.INTERPOLATION, fname);
    } else if (FunctionType.PIECEWISE.toString().equalsIgnoreCase(type)) {
      String f = new StringBuilder(fname).append(
          ele.getAttribute("args")
             .replace("[[", "(").replace("]]", ")")).toString();
      newFunc = createNewFunction(FunctionType.PIECEWISE, f);
    } else {
      throw new IllegalArgumentException("Unknown function type '" + type + "'.");
    }

    // Every XML attribute whose name matches a registered property overwrites that property's
    // default. Attributes with no matching property, such as "type", give a null lookup and are
    // skipped. Matrix values are parsed from text and passed through fromXmlMatrix, the reverse of
    // the toXmlMatrix step in toXML.
    PropertySet props = newFunc.getProperties();
    for (String propName : ele.getAttributeNames()) {
      Optional.ofNullable(props.getProperty(propName))
          .ifPresent(p -> {
            String value = ele.getAttribute(propName);
            if (p.isMatrixType()) {
              p.set(XmlPropUtil.fromXmlMatrix(ArrayUtil.parseMatrix(value)));
            } else {
              p.set(value);
            }
          });
    }
    // The feature is created only after all attribute values are applied, so it carries the XML
    // values and not the defaults.
    newFunc.addToModel(model.func());
  }

  /***
   * Reads the function section of a material feature and adds the function
   * nodes to a material node in the GUI.
   * 
   * @param model the containing MaterialModel object
   * @param mNode the Material node representing the material in the GUI
   */
  public static void addMaterialFunctions(MaterialModel model, MaterialNode mNode) {
    // One feature can yield several function objects (an interpolation feature with several
    // names), and each one is added to the GUI node under the model's tag.
    String tag = model.tag();
    for (FunctionFeature f : model.func()) {
      List<MaterialFunction> mFuncs = createMaterialFunction(f);
      
      // Add all created functions:
      mFuncs.stream().forEach(func -> mNode.addFunction(func, tag));
    }
  }

  /***
   * Stores the information in the provided function feature into one or more
   * MaterialFunction objects.
   * 
   * @param f  a function feature to read
   * @return a List of the created material functions
   */
  public static List<MaterialFunction> createMaterialFunction(FunctionFeature f) {
    // The operation ID chooses the type, ignoring case. Analytic signatures join the "args" array
    // with commas, e.g. name k and args {T, p} give "k(T,p)"; piecewise ones use the single "arg"
    // string, e.g. "k(T)". The constructor sets only the name and arguments, so readFromFeature
    // must follow to load the other values. An unknown ID throws IllegalArgumentException.
    List<MaterialFunction> mFuncs = new ArrayList<>();
    String opId = f.getOperationID();
    MaterialFunction newFunc; 
    if (FunctionType.ANALYTIC.toString().equalsIgnoreCase(opId)) {
      StringBuilder sb = new StringBuilder(f.functionNames()[0]);
      sb.append('(').append(FlStringUtil.delimitedString(f.getStringArray("args"), ","));
      sb.append(')');
      newFunc = createNewFunction(FunctionType.ANALYTIC, sb.toString());
      newFunc.readFromFeature(f);
      mFuncs.add(newFunc);
    } else if (FunctionType.INTERPOLATION.toString().equalsIgnoreCase(opId)) {
      // Interpolation features create one object per function name, and each object is filled from
      // the same feature.
      for (String funcN : f.functionNames()) {
        newFunc = createNewFunction(FunctionType.INTERPOLATION, funcN);
        newFunc.readFromFeature(f);
        mFuncs.add(newFunc);
      }
    } else if (FunctionType.PIECEWISE.toString().equalsIgnoreCase(opId)) {
      StringBuilder sb = new StringBuilder(f.functionNames()[0]);
      sb.append('(').append(f.getString("arg"));
      sb.append(')');
      newFunc = createNewFunction(FunctionType.PIECEWISE, sb.toString());
      newFunc.readFromFeature(f);
      mFuncs.add(newFunc);
    } else {
      throw new IllegalArgumentException("Unknown function type '" + opId + "'.");
    }
    
    return mFuncs;
  }

  /** Returns the function type. */
  public FunctionType getType() {
    return type;
  }

  /** Returns the function name. */
  public String getName() {
    // The PropertySet name, which is the first element from parseArguments; the funcname property,
    // set later from a feature, can differ from it.
    return properties.getName();
  }

  /** Returns the function properties. */
  public PropertySet getProperties() {
    return properties;
  }

  /**
   * Write this material function to an XML file. The elements in the
   * output are taken from the function properties.
   */
  public void toXML(String tag, CsXMLWriter out) {
    // Builds a flat list of alternating names and values, starting with "type" and the type's
    // display name, e.g. [type, Analytic, funcname, k, ...]. Non-matrix properties are always
    // written as their string value. Matrix properties are written only when they differ from
    // their default, as Arrays.deepToString output such as "[[a, b], [c, d]]" after toXmlMatrix.
    List<String> elnamelist = new ArrayList<>();
    elnamelist.add("type");
    elnamelist.add(type.toString());
    for (Property p : getProperties().getAllProperties()) {
      // Matrix values are only written when they differ from their default
      if (p.isMatrixType()) {
        String[][] defaltVal = p.getDefaultMatrix();
        String[][] xmlPerm = p.getStringMatrix();
        if (!Arrays.deepEquals(defaltVal, xmlPerm)) {
          String val = Arrays.deepToString(XmlPropUtil.toXmlMatrix(xmlPerm));
          elnamelist.add(p.getName());
          elnamelist.add(val);
        }
      } else {
        elnamelist.add(p.getName());
        elnamelist.add(p.getString());
      }
    }

    out.writeElement(tag, elnamelist.toArray(new String[elnamelist.size()]));
  }

  /**
   * Takes a function signature and parse out the expression parts. The first
   * element of the returned list is the function name, the following elements
   * are the argument names.
   */
  protected static final List<String> parseExpression(String funSig) {
    // The first child of the parsed tree must be a FunctionNode, so input that is not in call form
    // fails with ClassCastException. Each child of that node is turned back into text, so "k(T,p)"
    // gives [k, T, p].
    List<String> elms = new ArrayList<>();
    ExprNode ep = ExprParser.parse(funSig, true);
    FunctionNode exp = (FunctionNode) ep.getChild(0);
    for (int i = 0; i < exp.getNumChildren(); ++i) {
      elms.add(exp.getChild(i).toExprString());
    }
    return elms;
  }

  /** Returns a function signature. */
  public abstract String getSignature();

  /**
   * Adds this function to the model.
   * 
   * @param funlist the feature list in which the function will be created
   */
  public abstract void addToModel(FunctionFeatureList funlist);

  /**
   * Reads a function feature into the properties of this function.
   * 
   * @param f  a function feature to read
   */
  protected abstract void readFromFeature(PropFeature f);

  /** Applies common values from GUI properties to a feature. */
  protected void applyCommonSettings(PropFeature f) {
    // The label comes from the "_label" property and is passed through getUniqueName when the
    // feature does not allow duplicate labels. Both unit strings are copied unchanged. Each
    // addToModel calls this after setting its own values.
    String label = properties.getString("_label");
    if (!f.allowDuplicateLabels()) {
      label = f.getUniqueName(label, true);
    }
    f.label(label);
    f.set("fununit", properties.getString("fununit"));
    f.set("argunit", properties.getString("argunit"));
  }

  /** Initialize common GUI properties. */
  protected void registerCommonProps() {
    // Called at the end of each subclass constructor. The label defaults to the type's display
    // name, e.g. "Analytic", and both units default to empty strings.
    properties.registerProp(
        new StringProp("_label", "#Label", type.toString()));
    
    properties.registerProp(
        new StringProp("fununit", "#Function unit", ""));

    properties.registerProp(
        new StringProp("argunit", "#Function argument units", ""));
  }

  /** Reads common values from a feature to the GUI. */
  protected void readCommonSettings(PropFeature f) {
    // Only the two units are read back; the "_label" property keeps its default.
    properties.set("fununit", f.getString("fununit"));
    properties.set("argunit", f.getString("argunit"));
  }

  /***
   * An analytic material function, i.e., a function defined by a closed form
   * expression.
   *
   */
  private static class AnalyticFunction extends MaterialFunction {
    
    /**
     * The base constructor already parsed ex to name the PropertySet; it is parsed again here to
     * fill funcname and args. For "k(T,p)", funcname becomes k and args becomes {T, p}. The
     * expression starts empty and is filled later by readFromFeature or the GUI.
     */
    private AnalyticFunction(String ex) {
      super(FunctionType.ANALYTIC, ex);
      List<String> funArgs = parseArguments(ex);

      properties.registerProp(
          new StringProp("funcname", "Function_name", ""));
      properties.set("funcname", funArgs.get(0));

      properties.registerProp(new ArrayProperty("args",
          "Function_arguments",
          new String[0]));

      properties.set("args",
          funArgs.subList(1, funArgs.size()).toArray(new String[funArgs.size()-1]));

      properties.registerProp(
          new StringProp("expression", "Function_expression", ""));
      
      properties.registerProp(
          new StringProp("dermethod", "Automatic_derivation",
                         "automatic"));
      // Starts with zero rows of two columns; addToModel writes it only when dermethod is
      // "manual".
      properties.registerProp(new StringMatrixProp("argders",
          "Derivative_expressions",
          new String[0][2]));

      registerCommonProps();
    }
    
    @Override
    protected List<String> parseArguments(String ex) {
      // Requires the name plus at least one argument, so "k()" (one element) is rejected while
      // "k(T)" and "k(T,p)" pass.
      List<String> args = parseExpression(ex);
      if (args.size() >= 2) {
        return args;
      } else {
        throw new IllegalArgumentException("An analytic function must have at "
                                         + "least one argument.");
      }
    }

    @Override
    protected void readFromFeature(PropFeature f) {
      f.getString("funcname");
      f.tag();
      // The feature key "expr" maps to the GUI property "expression". Name and arguments are not
      // read here because the constructor already set them from the feature's signature.
      getProperties().set("expression", f.getString("expr"));
      getProperties().set("dermethod", f.getString("dermethod"));
      getProperties().set("argders",
          f.getStringMatrix("argders"));
      readCommonSettings(f);
    }

    @Override
    public void addToModel(FunctionFeatureList funlist) {
      // The feature is named after the function, and its operation ID is the type display name,
      // which createMaterialFunction matches when reading it back. Derivative expressions are
      // stored only for manual derivation; otherwise the feature keeps whatever value it already
      // has.
      PropFeature fe = funlist.create(getName(), type.toString());
      fe.set("funcname", getName());
      fe.set("args", properties.getStringArray("args"));
      fe.set("expr", properties.getString("expression"));
      fe.set("dermethod", properties.getString("dermethod"));
      if (properties.getString("dermethod").equals("manual")) {
        fe.set("argders", properties.getStringMatrix("argders"));
      }
      applyCommonSettings(fe);
    }

    @Override
    public String getSignature() {
      // Appends the arguments, separated by commas, after the PropertySet name, e.g. k and {T, p}
      // give "k(T,p)".
      StringBuilder sb = new StringBuilder(properties.getName());
      sb.append('(');
      String[] args = properties.getStringArray("args"); 
      for (int i = 0; i < args.length; ++i) {
        sb.append(args[i]);
        if (i < args.length-1) {
          sb.append(',');
        }
      }
      sb.append(')');
      return  sb.toString();
    }

    @Override
    public String toString() {
      // Returns the expression text rather than the signature.
      return properties.getString("expression");
    }
  }


  /***
   * A piecewise material function, i.e., a function defined by a piecewise
   * closed form expression.
   *
   */
  private static class PiecewiseFunction extends MaterialFunction {
    /**
     * Parses the signature a second time to store the name and the single argument, e.g. "k(T)"
     * gives funcname k and arg T. Each row of the expressions matrix has three columns, and
     * toString reads the third.
     */
    private PiecewiseFunction(String ex) {
      super(FunctionType.PIECEWISE, ex);
      List<String> funArgs = parseArguments(ex);

      properties.registerProp(
          new StringProp("funcname", "Function_name", ""));
      properties.set("funcname", funArgs.get(0));

      properties.registerProp(
          new StringProp("arg", "Function_argument", ""));
      properties.set("arg", funArgs.get(1));

      properties.registerProp(
          new StringMatrixProp("expressions",
              "Function_expressions",
              new String[0][3]));
      
      // These choice codes differ from the interpolation type's codes: here the default is
      // "constant", there it is "const".
      properties.registerProp(
          new StringProp("extrap", "Extrapolation_method",
              "constant", new ChoiceOptions(new String[]{
                  "constant", "interior", "none", "value"}, new String[]{
                      "Constant", "Nearest_interior", "No_extrapolation",
                      "Specified_value"})));

      properties.registerProp(
          new StringProp("extrapvalue", "Extrapolation_value", "0"));

      registerCommonProps();
    }
    
    @Override
    protected List<String> parseArguments(String ex) {
      List<String> args = parseExpression(ex);
      // Requires exactly one argument: "k(T)" gives two elements and passes, while "k(T,p)" gives
      // three and is rejected.
      if (args.size() == 2) {
        return args;
      } else {
        throw new IllegalArgumentException("A piecewise function must have "
                                         + "exactly one argument.");
      }
    }

    @Override
    protected void readFromFeature(PropFeature f) {
      // The feature's funcname overrides the name the constructor took from the signature, and the
      // feature key "pieces" maps to the GUI property "expressions".
      String fname = f.getString("funcname");
      f.tag();
      getProperties().set("funcname", fname);
      getProperties().set("expressions", f.getStringMatrix("pieces"));
      getProperties().set("extrap", f.getString("extrap"));
      getProperties().set("extrapvalue", f.getString("extrapvalue"));
      readCommonSettings(f);
    }

    @Override
    public void addToModel(FunctionFeatureList funlist) {
      // The extrapolation value is written only when the method is "value"; for other methods the
      // feature keeps its own value.
      PropFeature fe = funlist.create(getName(), type.toString());
      fe.set("funcname", getName());
      fe.set("arg", properties.getString("arg"));
      fe.set("extrap", properties.getString("extrap"));
      if (properties.getString("extrap").equals("value")) {
        fe.set("extrapvalue", properties.getString("extrapvalue"));
      }
      fe.set("pieces", properties.getStringMatrix("expressions"));
      applyCommonSettings(fe);
    }

    @Override
    public String getSignature() {
      // Gives the PropertySet name with the single argument, e.g. "k(T)".
      StringBuilder sb = new StringBuilder(properties.getName());
      sb.append('(');
      sb.append(properties.getString("arg"));
      sb.append(')');
      return  sb.toString();
    }

    @Override
    public String toString() {
      // Lists the third column of each piece row in braces, e.g. rows {0, 100, 2*T} and {100, 200,
      // 3*T} give "{2*T,3*T}". Every row needs at least three columns.
      String[][] exprArray = properties.getStringMatrix("expressions");
      String[] columns = new String[exprArray.length];
      for (int i = 0; i < columns.length; i++) {
        columns[i] = exprArray[i][2];
      }
      return "{" + FlStringUtil.delimitedString(columns, ",") + "}"; 
    }
  }

  /***
   * An interpolation material function, i.e., a function defined by tabulated
   * data.
   *
   */
  private static class InterpolationFunction extends MaterialFunction {
    /**
     * Here ex is a bare function name, not a signature, and parseArguments returns [ex, ex], so
     * nothing is parsed. The properties for datatype "model" (structtype, coords, data, elems) and
     * "file" (filename, fileindex) belong to a ConditionalChoiceProp, and the code reaches them
     * through getFromAllProperty rather than the plain getters.
     */
    private InterpolationFunction(String ex) {
      super(FunctionType.INTERPOLATION, ex);

      properties.registerProp(
          new StringProp("funcname", "Function_name", ""));
      properties.set("funcname", ex);

      properties.registerProp(
          new StringProp("interp",
              "Interpolation_method",
              "piecewisecubic", new ChoiceOptions(new String[] {
                  "neighbor", "linear", "piecewisecubic", "cubicspline"},
              new String[] {
                  "Nearest_neighbor", "Linear", "Piecewise_cubic",
                  "Cubic_spline"})));

      properties.registerProp(
          new StringProp("extrap", "Extrapolation_method",
              "const", new ChoiceOptions(new String[] {
                  "const", "interior", "linear", "value"}, new String[] {
                  "Constant", "Nearest_neighbor", "Linear","Specified_value"})));

      // Defaults to NaN, unlike the piecewise type's "0".
      properties.registerProp(
          new DoubleProp("extrapvalue",
              "Value_outside_range", "NaN"));

      ConditionalChoiceProp cp = new ConditionalChoiceProp(
          "datatype", "Type", "model", 
          new String[]{"model", "file"}, new String[]{"Model", "File"});

      properties.registerProp(cp);

      ChoiceOptions cOpt = new ChoiceOptions(
          new String[] {"spreadsheet", "sectionwise", "grid", "table"}, 
          new String[] {"Spreadsheet", "Sectionwise", "Grid", "Table"});
      cp.registerProp("model", new StringProp("structtype",
          "Struct_type", "table", cOpt));

      cp.registerProp("model", new StringMatrixProp("coords",
          "Coordinates",
          new String[0][]));

      cp.registerProp("model", new ArrayProperty("data",
          "Data_table", new String[0]));
      
      cp.registerProp("model", new StringMatrixProp("elems",
          "Elements",
          new String[0][]));

      cp.registerProp("file",
          new StringProp("filename", "Filename", ""));

      cp.registerProp(
          "file",
          new IntProp("fileindex",
              "Position_in_file",
              1, new IntLowerBound(1)));

      registerCommonProps();
    }
    
    @Override
    protected List<String> parseArguments(String ex) {
      return Arrays.asList(ex, ex);
    }

    @Override
    protected void readFromFeature(PropFeature f) {
      // Fills the properties according to the feature's sourcetype and source: user/table holds
      // the data inline, user/file points at an external file, and model refers to imported data.
      // Any other combination throws IllegalArgumentException, and the unit settings are read last
      // in every accepted case.
      String funcTag = f.tag();
      String interp = f.getString("interp");
      String extrap = f.getString("extrap");
      String extrapvalue = f.getString("extrapvalue");
      
      String srcType = f.getString("sourcetype");
      String src = f.getString("source");
      if ("user".equalsIgnoreCase(srcType)) {
        //user choice
        if ("table".equalsIgnoreCase(src)) {
          //table, e.g. table([1 2], [3 4]) 
          String fname = f.getString("funcname");
          getProperties().set("funcname", fname);
          getProperties().set("interp", interp);
          getProperties().set("extrap", extrap);
          getProperties().set("extrapvalue", extrapvalue);
          getProperties().set("datatype", "model");
          // The feature's table has one row per point, with the coordinate in column 0 and the
          // value in column 1; transposing gives a coordinate row and a value row. For {{0, 1},
          // {1, 3}, {2, 5}}, coords becomes the single row {0, 1, 2} and data becomes {1, 3, 5}.
          // An empty table leaves both at their defaults.
          String[][] table =
              ArrayUtil.transpose(f.getStringMatrix("table"));
          if(table.length > 0){
              getProperties().getFromAllProperty("coords").set(new String[][]{table[0]});
              getProperties().getFromAllProperty("data").set(table[1]);
          }
          
        } else if ("file".equalsIgnoreCase(src)) {
          //from file, e.g. ..., fileindex=0, filename=...x0.dat   
          Arrays.stream(f.getStringMatrix("funcs"))
            .filter(s -> funcTag.equals(s[0]))
            .findFirst()
            .ifPresent(m -> {
              // Uses the first row of "funcs" whose first column equals the feature's tag. That
              // column becomes the function name and the second column becomes the file position.
              // When no row matches, none of these properties change, including interp and extrap.
              String fname = m[0];
              getProperties().set("funcname", fname);
              getProperties().set("interp", interp);
              getProperties().set("extrap", extrap);
              getProperties().set("extrapvalue", extrapvalue);
              getProperties().set("datatype", "file");
              getProperties().getFromAllProperty("filename")
                 .set(f.getString("filename"));
              getProperties().getFromAllProperty("fileindex")
                 .set(m[1]);
          });
        } else {
          throw new IllegalArgumentException("Unknown property value "
              + "source = '" + src + "'.");
        }
      } else if ("model".equalsIgnoreCase(srcType)) {
        //model choice
        Arrays.stream(f.getStringMatrix("funcs"))
            .filter(s -> funcTag.equals(s[0]))
            .findFirst()
            .ifPresent(m -> {
              // Same row lookup as for a user file, but the structure type comes from the
              // feature's "struct" value and the data type is set to model.
              String fname = m[0];
              getProperties().set("funcname", fname);
              getProperties().set("interp", interp);
              getProperties().set("extrap", extrap);
              getProperties().set("extrapvalue", extrapvalue);
              getProperties().set("datatype", "model");
              
              getProperties().getFromAllProperty("structtype")
                 .set(f.getString("struct"));

              // Find the coordinate dimension:
              String importeddim = f.getString("importeddim");
              // Only the imported dimension is kept: coords gets one empty row per dimension, e.g.
              // "2d" gives two empty rows, which is how addToModel and toString later pick "2D".
              // Any other dimension throws IllegalArgumentException from inside the lambda.
              String[][] coords = null;
              if ("1d".equalsIgnoreCase(importeddim)) {
                coords = new String[1][0]; // 1 cell row for x
              } else if ("2d".equalsIgnoreCase(importeddim)) {
                coords = new String[2][0]; // 2 cell rows for x and y
              } else if ("3d".equalsIgnoreCase(importeddim)) {
                coords = new String[3][0]; // 3 cell rows for x, y, and z
              } else {
                throw new IllegalArgumentException(
                    "Unexpected import dimension of interpolation file: "
                    + importeddim);
              }

              // Assign the coordinates:
              getProperties().getFromAllProperty("coords").set(coords);
              });
      } else {
        throw new IllegalArgumentException("Unknown property value "
            + "sourcetype = '" + srcType + "'.");
      }
      readCommonSettings(f);
    }

    @Override
    public void addToModel(FunctionFeatureList funlist) {
      // The model's tag is used to create the temporary data file further down.
      String componentTag = funlist.getModel().tag();
      // A file source is stored as a user/file feature whose "funcs" cell (0,0) is the function
      // name and cell (0,1) is the file position, mirroring what readFromFeature reads back. The
      // filename is trimmed, and the extrapolation value is written only for the "value" method.
      if(properties.getString("datatype").equals("file")){
        PropFeature fe = funlist.create(getName(), type.toString());
        fe.set("sourcetype", "user");
        fe.set("source", "file");
        fe.set("filename", properties.getFromAllProperty("filename").getString().trim());
        fe.setIndex("funcs", properties.getString("funcname"), 0, 0);
        fe.setIndex("funcs", properties.getFromAllProperty("fileindex").getString(), 0, 1);
        fe.set( "interp", properties.getString("interp"));
        fe.set( "extrap", properties.getString("extrap"));
        if(properties.getString("extrap").equals("value")){
          fe.set( "extrapvalue", properties.getString("extrapvalue"));
        }
        applyCommonSettings(fe);
      }
      else if(properties.getString("datatype").equals("model")){
        // Inline tables reverse the user/table read: the coords row and the data array are stacked
        // and transposed into one row per point, e.g. coords {0, 1} and data {5, 6} give {{0, 5},
        // {1, 6}}.
        if(properties.getFromAllProperty("structtype").getString().equals("table")){
          PropFeature fe = funlist.create(getName(), type.toString());
          fe.set("sourcetype", "user");
          fe.set("source", "table");
          fe.set("funcname", properties.getString("funcname"));
          fe.set("table", ArrayUtil.transpose(new String[][]{
              properties.getFromAllProperty("coords").getStringMatrix()[0],
              properties.getFromAllProperty("data").getStringArray()}));
          fe.set("interp", properties.getString("interp"));
          fe.set( "extrap", properties.getString("extrap"));
          if(properties.getString("extrap").equals("value")){
            fe.set( "extrapvalue", properties.getString("extrapvalue"));
          }
          applyCommonSettings(fe);
        }
        else{
          // Other structures are written to a temporary file and linked as a model file resource.
          // The number of coordinate rows sets the dimension, with 1 to 3 giving "1D" to "3D".
          // readFromFeature compares it ignoring case, so "2D" maps back to two rows. Any other
          // count throws IllegalArgumentException.
          String[][] alldata = properties.getFromAllProperty("coords").getStringMatrix();
          final String dim;
          switch(alldata.length){
            case 1:
              dim = "1D";
              break; 
            case 2:
              dim = "2D";
              break; 
            case 3:
              dim = "3D";
              break; 
            default:
              throw new IllegalArgumentException(
                  "Unexpected dimension of coordinates: " + alldata.length);
          }

          try {
            File tmpFile = 
                SystemUtil.createTempFileForModel(componentTag, ".ext");
            String[] data = properties.getFromAllProperty("data").getStringArray();
            String structType =
                properties.getFromAllProperty("structtype").getString();
            // PrintWriter does not throw on write errors, so checkError below turns a failed write
            // into an IOException. The finally block closes the stream in either case.
            PrintWriter stream = new PrintWriter(tmpFile);
            try  { 
              if("spreadsheet".equals(structType)){
                // Spreadsheet layout: a header "% x", then "y" and "z" as the dimension needs,
                // then the function name, followed by one line per data point with its coordinates
                // and value. For 2D with x {0, 1}, y {0, 0}, data {5, 6} and name k, the lines are
                // "% x y k", "0 0 5" and "1 0 6". Each coordinate row needs at least as many
                // entries as data.
                stream.append("% x ");
                if(alldata.length == 3){
                  stream.append("y z ");
                }
                else if (alldata.length == 2){
                  stream.append("y ");
                }
                stream.println(properties.getString("funcname"));
                for (int i = 0; i < data.length; i++) {
                  for (int j = 0; j < alldata.length; j++) {
                    stream.print(alldata[j][i]);
                    stream.print(' ');
                  }
                  stream.println(data[i]);
                }
              }
              else if("sectionwise".equals(structType)){
                // Sectionwise layout: one line per point with its coordinates, then the element
                // lines, then one value per line. The element header is chosen from the number of
                // rows in elems: 2 for edges, 3 for triangles, 4 for tetrahedra.
                stream.println("% Coordinates");
                for (int i = 0; i < data.length; i++) {
                  for (int j = 0; j < alldata.length; j++) {
                    stream.print(alldata[j][i]);
                    stream.print(' ');
                  }
                  stream.println();
                }
                String[][] elemsProps =
                    properties.getFromAllProperty("elems").getStringMatrix();
                stream.print("% Elements (");
                if (elemsProps.length == 2) {
                  stream.println("edge)");
                } else if (elemsProps.length == 3) {
                  stream.println("triangular)");
                } else if (elemsProps.length == 4) {
                  stream.println("tetrahedral)");
                }
                // elems holds one row per element node and one column per element, so it is
                // printed transposed and element i is column i across all rows. The loop takes the
                // element count from row 0, so elems needs at least one row.
                for (int i = 0; i < elemsProps[0].length; i++) {
                  for (int j = 0; j < elemsProps.length; j++) {
                    stream.print(elemsProps[j][i]);
                    stream.print(' ');
                  }
                  stream.println();
                }
                stream.println("% Data");
                for (int i = 0; i < data.length; i++) {
                  stream.println(data[i]);
                }
              }
              else if("grid".equals(structType)){//grid
                // Grid layout: each coordinate row is written as one line of axis values, then all
                // data values follow on a single line separated by spaces.
                stream.println("% Grid");
                for (int i = 0; i < alldata.length; i++) {
                  String[] coordData = alldata[i]; 
                  for (int j = 0; j < coordData.length; j++) {
                    stream.print(coordData[j]);
                    stream.print(' ');
                  }
                  stream.println(); 
                }
                stream.println("% Data");
                for (int i = 0; i < data.length; i++) {
                  stream.print(data[i]);
                  stream.print(' ');
                }
              }
              // Checked inside the try, so a write failure ends the method before any feature is
              // created.
              if (stream.checkError()) {
                throw new IOException("Failure writing to file '"
                    + tmpFile.getPath() + "'");
              }
            }
            finally {
              stream.close();
            }


            // The feature and a file resource with a unique tag derived from "res" are created
            // only after the file was written. The resource points at the file's absolute path,
            // and the resource call is recorded in the model history.
            PropFeature fe = funlist.create(getName(), type.toString());
            String resFTag = fe.getModel().file().uniquetag("res");
            FileResource fres = (FileResource) fe.getModel()
                .file().create(resFTag);
            String fileName = tmpFile.getAbsolutePath();
            fres.resource(fileName, false);
            // Log the file resource creation
            fe.getModel().hist().log(
                new MethodCall(fe.getModel().file(resFTag), "resource", fileName));

            // importeddim receives the upper-case dimension, and nargs, set only for spreadsheets,
            // receives the number of coordinate rows. The modelres tag links the feature to the
            // file resource created above.
            fe.set("sourcetype", "model")
               .set("source", "file")
               .set("struct", structType)
               .set("modelres", resFTag)
               .set("importedname", fileName)
               .set("importeddim", dim)
               .set("importedstruct", structType);
            if("spreadsheet".equals(structType)){
              fe.set("nargs", alldata.length);
            }
            fe.set( "interp", properties.getString("interp"));
            fe.set( "extrap", properties.getString("extrap"));
            if(properties.getString("extrap").equals("value")){
              fe.set( "extrapvalue", properties.getString("extrapvalue"));
            }
            applyCommonSettings(fe);
          } catch (IOException e) {
            // Rethrown wrapped in FlException, which addToModel can throw without a throws clause.
            throw new FlException(e);
          }
        }
      }

    }

    @Override
    public String getSignature() {
      // Uses the funcname property followed by "(...)" because the arguments are not part of the
      // properties, e.g. "k(...)".
      StringBuilder sb = new StringBuilder(properties.getString("funcname"));
      sb.append("(...)");
      return  sb.toString();
    }

    @Override
    public String toString() {
      // File sources show the filename and position, e.g. "data.txt, 2". Other sources show a
      // localized label followed by the dimension and structure type, e.g. ": 2D grid". The
      // dimension comes from the coords row count, as in addToModel, so zero or more than three
      // rows throws.
      if(properties.getString("datatype").equals("file")){
        //from file, e.g. ..., fileindex=0, filename=...x0.dat
        StringBuilder sb = new StringBuilder(
            properties.getFromAllProperty("filename").getString());
        sb.append(", ").append(properties.getFromAllProperty("fileindex").getInt());
        return sb.toString();
      }
      else{
        String structType = properties.getFromAllProperty("structtype").getString(); 
        String[][] allData = properties.getFromAllProperty("coords").getStringMatrix();
        final String dim;
        switch(allData.length){
          case 1:
            dim = "1D";
            break;
          case 2:
            dim = "2D";
            break;
          case 3:
            dim = "3D";
            break;
          default:
            throw new IllegalArgumentException(
                "Unexpected dimension of coordinates: " + allData.length);
        }
        StringBuilder sb = new StringBuilder(
            FlLocale.getString("Imported_interpolation_data"));
        sb.append(": ").append(dim).append(' ').append(structType);
        return sb.toString();
      }
    }
  }

}
