/*
 * Combines two input datasets, referenced by the data and data2 properties, into one dataset whose
 * values come from a join expression (sum, difference, product, quotient or a user expression) or
 * from explicit data1(...) and data2(...) calls inside the requested expressions. The evaluation
 * entry points evaluateData, fillDataInto and evaluateSliceWith split the requested solution
 * numbers or times into single-solution runs, evaluate each run and concatenate the expression
 * blocks. In the joined mode the first input is evaluated first. Its per-expression results are
 * registered on the ArgStack under names derived from dataNames, and the second input then
 * evaluates rewritten expressions that refer to those names. The explicit mode follows the same
 * pattern with the inputs in the opposite order. refreshData must run before any evaluation
 * because it fills dataNames, and getSolutionSettings translates each input's solution selection
 * into the PostArgs that input receives.
 */
package com.zentaria.post.dataset;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.internal.SolutionNative;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.post.PostBlock;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.exprparser.ExprNode;
import com.zentaria.util.classes.exprparser.ExprParser;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.OperationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Join Dataset.
 */ 
public class JoinDataset extends AbstractDataSetOperation {

  /**
   * Variable names for the two inputs, built by refreshData as "data1_<tag>" and "data2_<tag>"
   * from the result feature's tag; null until refreshData has run, so evaluation before it fails.
   */
  private String[] dataNames;

  /**
   * Function names recognised in explicit-mode expressions (data1(...) and data2(...)); these
   * differ from the feature property names "data" and "data2" returned by getDataProperties.
   */
  private static String[] dataKeys = {"data1", "data2"};

  /**
   * Join dataset constructor.
   * 
   * @param tag the tag
   */
  public JoinDataset(String tag) {
    super(tag);
    // The inherited sDim is set to -1, but getSDim in this class derives the dimension from
    // getCoordDims instead of reading this field.
    sDim = -1;
  }

  /* (non-Javadoc)
   * @see com.zentaria.post.dataset.AbstractDataSetOperation#createBlocks()
   */
  @Override
  protected PostBlock[] createBlocks() {
    // The suffixes "" and "2" match the property suffixes used throughout the class (data/data2,
    // solutions/solutions2, solnum/solnum2, t/t2).
    return new PostBlock[]{
        new DatasetBlocks.JoinDataBlock("", "Data_1", this),
        new DatasetBlocks.JoinDataBlock("2", "Data_2", this),
        new DatasetBlocks.JoinCombinationBlock()
    };
  }


  /* (non-Javadoc)
   * @see com.zentaria.post.dataset.AbstractDataSetOperation#getDataProperties()
   */
  @Override
  public String[] getDataProperties() {
    // Index 0 is the first input and index 1 the second; getDataOperation and generateKeyTag look
    // up the referenced features through this order.
    return new String[]{"data", "data2"};
  }

  /* (non-Javadoc)
   * @see com.zentaria.post.dataset.AbstractDataSetOperation#refreshData()
   */
  @Override
  protected void refreshData() {
    // Inputs are refreshed before the names are rebuilt, so chained datasets are refreshed depth
    // first.
    for (int i = 0; i < 2; i++) {
      AbstractDataSetOperation operation = getDataOperation(i);
      if (operation != null) {
        operation.refreshData();
      }
    }    
    dataNames = new String[2];
    for (int i = 0; i < 2; i++) {
      // With a result tag of "dset5" this yields "data1_dset5" and "data2_dset5", which keeps the
      // names unique when joins are nested inside each other on the same ArgStack.
      dataNames[i] = "data" + (i + 1) + "_" + resultFeature.tag();
    }
  }

  /**
   * @return true if the operation is active, both input operations can be
   * evaluated and their solutions are compatible.
   */
  @Override
  public boolean canBeEvaluated() {
    // An inactive or unset result feature can never be evaluated, whatever the inputs are.
    if (resultFeature == null || !resultFeature.isActive()) {
      return false;
    }
    // Both inputs are required; a missing ("none" or unresolved) input or one that cannot be
    // evaluated itself blocks evaluation.
    for (int i = 0; i < 2; i++) {
      AbstractDataSetOperation operation = getDataOperation(i);
      if (operation == null || !operation.canBeEvaluated()) {
        return false;
      }
    }
    // If both are using all solutions then require the same solution,
    // a stationary solution on either side, or time-dependent solutions
    // on both sides.
    String solutions = resultFeature.getString("solutions");
    String solutions2 = resultFeature.getString("solutions2");
    // The compatibility check applies only when both sides use all solutions; with "one" on either
    // side each input is pinned to a single solution by getSolutionSettings.
    if ("all".equals(solutions) && "all".equals(solutions2)) {
      SolutionNative[] solutionInfo = new SolutionNative[2];
      SOL_ANALYSIS_TYPES[] types = new SOL_ANALYSIS_TYPES[2];
      for (int i = 0; i < 2; i++) {
        String suffix = i == 0 ? "" : "2";
        DatasetFeature dsFeature = 
          DatasetUtil.getDataset(resultFeature, "data" + suffix);
        // A missing dataset leaves its slot null in both arrays, so two missing datasets compare
        // as equal below.
        if (dsFeature != null) {
          AbstractDataSetOperation operation = 
            (AbstractDataSetOperation)dsFeature.getOperation();
          solutionInfo[i] = operation.getSolutionInfo(0);
          types[i] = operation.getEMFAnalysisType();
        }
      }
      // This compares references, so only the very same SolutionNative object, or null on both
      // sides, counts as the same solution.
      if (solutionInfo[0] == solutionInfo[1]) {
        return true;
      }
      for (int i = 0; i < 2; i++) {
        // One stationary side is accepted because getSolutionSettings removes t and solnum for it,
        // so it gives the same data at every step of the other side.
        if (SOL_ANALYSIS_TYPES.STATIONARY.equals(types[i])) {
          return true;
        }
      }
      // Two time-dependent sides are accepted because getSolutionSettings maps the first side's
      // step indices to time values for the second side.
      if (types[0] == types[1] && 
          SOL_ANALYSIS_TYPES.TIME.equals(types[0])) {
        return true;
      }

      return false;
    }

    // With "one" on at least one side no compatibility check is needed.
    return true;
  }

  /**
   * @return the spatial dimension derived from the coordinate dimensions.
   */
  @Override
  public int getSDim() {
    // The largest dimension common to both inputs, or -1 when they share none (getCoordDims then
    // returns {-1}).
    return ArrayUtil.max(getCoordDims());  
  }

  /**
   * Return the source spatial dimension, i.e. the spatial dimension of
   * the source data set.
   * 
   * @return the spatial dimension.
   */
  @Override
  public int getSourceSDim() {
    return getSDim();  
  }

  // Get the data operation ith inputs data
  private AbstractDataSetOperation getDataOperation(int index) {
    // Index 0 reads the "data" property and index 1 "data2"; a value of "none" or a missing
    // reference returns null, which callers such as canBeEvaluated treat as "input not available".
    String property = getDataProperties()[index];
    if ("none".equals(resultFeature.getString(property))) {
      return null;
    }
    DatasetFeature dataFeature = 
      (DatasetFeature)resultFeature.getReference(property);
    if (dataFeature == null) {
      return null;
    }
    // The referenced feature's operation is cast to AbstractDataSetOperation, so every input must
    // be backed by such an operation.
    return (AbstractDataSetOperation)dataFeature.getOperation();
  }

  /**
   * @return the coordinate dimensions.
   */
  public int[] getCoordDims() {
    int[][] dims = new int[2][];
    for (int i = 0; i < 2; i++) {
      // A missing input contributes {-1}, which feeds into the intersection below.
      dims[i] = new int[]{-1};
      AbstractDataSetOperation operation = getDataOperation(i);
      if (operation != null) {
        dims[i] = operation.getCoordDims();      
      }
    }
    // Only dimensions that both inputs support are kept; when nothing is common the result falls
    // back to {-1}.
    int[] result = ArrayUtil.intersect(dims[0], dims[1]);
    if (result.length == 0) {
      result = new int[]{-1};
    }
    return result;
  }

  /**
   * @return the dataset type description.
   */
  public String getDescription() {
    return "Join";
  }

  /**
   * @return dataset type short name.
   */
  public String getShortName() {
    return "join";
  }

  /**
   * @return true if the current operation is a join.
   */
  @Override
  public boolean isJoin() {
    return true;
  }

  /**
   * @param dim the spatial dimension.
   * @return the coordinate names for the provided spatial dimension.
   */
  @Override
  public String[] getCoordNames(int dim) {
    String[][] names = new String[2][];
    for (int i = 0; i < 2; i++) {
      AbstractDataSetOperation operation = getDataOperation(i);
      if (operation != null) {
        // A missing input leaves its entry null, which forces the generic names below.
        names[i] = operation.getCoordNames(dim); 
      }
    }
    // The inputs' own names are used only when both exist and agree element by element.
    if (names[0] != null && names[1] != null && 
        OperationUtil.arraysEqual(names[0], names[1])) {
      return names[0];
    }
    // Fallback of the first dim generic names, e.g. dim 2 gives {"x", "y"}; dim must be between 0
    // and 3, as System.arraycopy throws IndexOutOfBoundsException otherwise.
    String[] allNames = {"x", "y", "z"};
    String[] coordNames = new String[dim];
    System.arraycopy(allNames, 0, coordNames, 0, dim);
    return coordNames;
  }
  
  /**
   * Adjust the dimension of the geometry level.
   * 
   * @param dataFeature the feature
   * @param dim the dimension
   * @return the adjusted dimension
   */
  @Override
  public int adjustDim(DatasetFeature dataFeature, int dim) {
    // The dimension passes through unchanged because a join has no geometry of its own to adapt.
    return dim;
  }

  /**
   * @return the geometry scale.
   */
  @Override
  public double getGeomScale() {
    // Both inputs are queried, and the values are compared with exact double equality.
    double[] scale = new double[2];
    for (int i = 0; i < 2; i++) {
      AbstractDataSetOperation operation = getDataOperation(i);
      scale[i] = operation.getGeomScale();
    }
    // Inputs with different length units cannot be combined; for example scales 1.0 and 0.001
    // throw here instead of mixing units.
    if (scale[0] != scale[1]) {
      throw new FlException("The_operation_cannot_be_performed_as_" +
                            "the_involved_geometries_have_different_" +
                            "length_units");
    }
    return scale[0];
  }


  /* (non-Javadoc)
   * @see com.zentaria.post.dataset.AbstractDataSetOperation#getValues(int, 
   *com.zentaria.nativemph.util.PostArgs)
   */
  @Override
  public double[] getValues(int dim, PostArgs args) {
    // The component count is one less than the domain dimension, e.g. dim 3 gives cDim 2.
    int cDim = dim - 1;
    checkDimensions(dim, cDim);
    ExpressionList expressions = new ExpressionList();
    // The flagged constant "1" is mapped by buildExpressions to the first input's own result, so
    // the second input only re-emits that value instead of joining it.
    expressions.addFlagged("1", true);
    PostData data = evaluate(expressions, args, cDim, dim, -100);
    double[] result = data.getDataValues();
    data.dispose();
    return  result;
  }

  /**
   * @param expressions the expressions to evaluate.
   * @param args the post arguments.
   * @param cDim the number of components (vector length).
   * @param dim the domain dimension.
   * @param type the type of geometry element.
   * @param geomArgs the arguments stack
   * @return PostData containing the result of the evaluation.
   */
  @Override
  public PostData evaluateData(ExpressionList expressions, 
      PostArgs args, int cDim, int dim, int type, ArgStack geomArgs) {
    // Drops any isoexpr argument, then evaluates each solution number or time separately; the copy
    // keeps the caller's args unchanged.
    checkDimensions(dim, cDim);
    // Drop any isoexpr argument, then evaluate each solution number or
    // time separately.
    PostArgs timeArgs = new PostArgs(args);
    timeArgs.normalize("isoexpr", false);
    if (timeArgs.contains("isoexpr")) {
      timeArgs.remove("isoexpr");
    }
    timeArgs.normalize("solnum", false);
    timeArgs.resolve("outersolnum");
    timeArgs.normalize("t", false);
    int[] solNums = null;
    double[] tList = null;
    int length = 1;
    // solnum takes precedence over t; when neither is present one run is made with the args as
    // they are.
    if (timeArgs.contains("solnum")) {
      solNums = timeArgs.getInts("solnum");
      length = solNums.length;
    } else if (timeArgs.contains("t")) {
      tList = timeArgs.getDoubles("t");
      length = tList.length;
    }
    PostData[] pdLst = new PostData[length];
    for (int i = 0; i < length; i++) {
      // Each run gets its own copy of the args with just one solution number or one time, so each
      // input sees a single solution per call.
      PostArgs solArgs = new PostArgs(timeArgs);
      if (timeArgs.contains("solnum")) {
        solArgs.setInts("solnum", new int[]{solNums[i]});
      } else if (timeArgs.contains("t")) {
        solArgs.setDoubles("t", new double[]{tList[i]});
      }
      // Any method other than "explicit" goes through the join expression from getExpression.
      if ("explicit".equals(resultFeature.getString("method"))) {
        pdLst[i] = evaluateExplicit(expressions, solArgs, cDim, dim, type,
                                    geomArgs);
      } else {
        pdLst[i] = evaluateJoined(expressions, getExpression(), solArgs, 
                                  cDim, dim, type, geomArgs);
      }
    }
    
    // Return values.
    if (length == 0) {
      PostData result = new PostData(dim, cDim);
      result.setExpressionCount(0);
      return result;
    } else if (length == 1) {
      // A single run is returned as is, without copying.
      return pdLst[0];
    } else {
      // Concatenate the results of all solutions.
      PostData result = new PostData(pdLst[0]);
      int cSize = pdLst[0].getExpressionCount();
      // Example: 3 runs of 2 expressions each give 6 expressions, and run i fills the block from
      // index 2i to 2i+1.
      result.setExpressionCount(length * cSize);
      int[] target = ArrayUtil.range(0, 1, cSize - 1);
      for (int i = 0; i < length; i++) {
        int[] source = ArrayUtil.range(i * cSize, 1, (i + 1) * cSize - 1);
        result.copyExpressions(pdLst[i], target, source);
      }
      // Each per-run result is released after its block has been copied into the combined result.
      PostData.disposeAll(pdLst);
      return result;
    }
  }

  /*
   * Retrieve the appropriate expression.
   */
  private String getExpression() {
    // An unrecognised method, including "explicit", yields an empty expression; "general" uses the
    // user's expr property as written.
    String expr = "";
    String method = resultFeature.getString("method");
    if ("difference".equals(method)) {
      expr = "data1-data2";
    } else if ("general".equals(method)) {
      expr = resultFeature.getString("expr");
    } else if ("product".equals(method)) {
      expr = "data1*data2";
    } else if ("quotient".equals(method)) {
      expr = "data1/data2";
    } else if ("sum".equals(method)) {
      expr = "data1+data2";
    }
    return expr;
  }
  
  /*
   * Replace data1/data2 with unique names
   */
  private String substituteDataNames(String expr) {
    Map<String,String> symbols = new HashMap<String,String>();
    Map<String,String> parameters = new HashMap<String,String>();
    for (int i = 0; i < 2; i++) {
      // Maps data1 and data2 to the tag-based names, e.g. "data1-data2" with tag "dset5" becomes
      // "data1_dset5-data2_dset5"; requires refreshData to have set dataNames.
      parameters.put("data" + (i + 1), dataNames[i]);
    }
    return ParseUtil.replaceVariables(expr, symbols, parameters);
  }

  /*
   * Flagged expressions map to the evaluated data1 values; the others
   * substitute the data1 value and the expression for data2 into the
   * join expression.
   */
  private ExpressionList buildExpressions(ExpressionList expressions, 
                                          String exprSubstituted) {
    ExpressionList result = new ExpressionList();
    Map<String,String> symbols = new HashMap<String,String>();
    for (int i = 0; i < expressions.size(); i++) {
      // A flagged expression becomes just the name of the first input's value for that index, with
      // no join applied.
      if (expressions.isFlagged(i)) {
        result.add(dataNames[0] + "_" + i);
      } else {
        Map<String,String> parameters = new HashMap<String,String>();
        // The first input's name is bound to that expression's registered result, and the second
        // input's name is replaced by the expression text in parentheses, so the second input
        // evaluates that text itself. Example with tag "t1", method difference and expression
        // "u^2" at index 0: "data1_t1-data2_t1" becomes "data1_t1_0-(u^2)".
        parameters.put(dataNames[0], dataNames[0] + "_" + i);
        parameters.put(dataNames[1], "(" + expressions.getExpression(i) + ")");
        String s = ParseUtil.replaceVariables(exprSubstituted, symbols, parameters);
        result.addFlagged(s, expressions.isFlagged(i));
      }
    }
    return result;
  }
  
  /*
   * add post data names to arg stack
   */
  private void emitSolutions(ExpressionList expressions, PostData data, 
                             ArgStack geomArgs) {
    PostData solData;
    for (int i = 0; i < expressions.size(); i++) {
      // Each expression index is registered on its own under dataNames[0] plus "_" plus the index,
      // matching the names produced by buildExpressions; callers push a scope first so the names
      // are dropped again by popScope.
      solData = new PostData(data);
      solData.selectExpressions(data, new int[]{i});
      geomArgs.addData(dataNames[0] + "_" + i, solData);
    }
  }
  
  /*
   * Build the solution and time arguments for the given input dataset.
   */
  private PostArgs getSolutionSettings(PostArgs args, int dataIndex) {
    // Set access solution and time parameters.
    PostArgs postArgs = new PostArgs(args);
    // Index 0 reads the unsuffixed properties and index 1 the properties ending in "2".
    String suffix = dataIndex == 0 ? "" : "2";
    SOL_ANALYSIS_TYPES type = DatasetUtil.getAnalysisType(resultFeature, 
                                                          "data" + suffix);
    // A stationary input has no time or solution axis, so any t or solnum from the caller is
    // removed.
    if (SOL_ANALYSIS_TYPES.STATIONARY.equals(type)) {
      postArgs.remove("t");
      postArgs.remove("solnum");
    }
    String solutionprop = "solutions" + suffix;
    if ("one".equals(resultFeature.getString(solutionprop))) {
      // With a single selected solution, a time-dependent input in interpolation mode is evaluated
      // at the configured time value in place of a step index.
      if (SOL_ANALYSIS_TYPES.TIME.equals(type) && 
          "interp".equals(resultFeature.getString("solnum" + suffix))) {
        postArgs.remove("solnum");
        postArgs.setDouble("t", resultFeature.getDouble("t" + suffix)); 
      } else if (!SOL_ANALYSIS_TYPES.NONE.equals(type) && 
                 !SOL_ANALYSIS_TYPES.STATIONARY.equals(type)) {
        postArgs.remove("t");
        // Otherwise the stored solution number is one-based and converted to zero-based, e.g.
        // solnum2 = 3 becomes solnum 2; inputs of type NONE or STATIONARY get no solnum.
        postArgs.setInt("solnum", 
                        resultFeature.getInt("solnum" + suffix) - 1);
      }
      // The stored outer solution number is converted to zero-based in the same way.
      postArgs.setInt("outersolnum", 
                      resultFeature.getInt("outersolnum" + suffix) - 1);
    }
    String solutions1 = resultFeature.getString("solutions");
    String solutions2 = resultFeature.getString("solutions2");
    // Only the second input of two time-dependent "all" inputs needs this; the first keeps the
    // step indices it was given.
    if ("all".equals(solutions1) && "all".equals(solutions2) && 
         dataIndex == 1) {
      SOL_ANALYSIS_TYPES type1 = DatasetUtil.getAnalysisType(resultFeature, 
                                                             "data");
      SOL_ANALYSIS_TYPES type2 = DatasetUtil.getAnalysisType(resultFeature, 
                                                              "data2");
      if (SOL_ANALYSIS_TYPES.TIME.equals(type1) &&
          SOL_ANALYSIS_TYPES.TIME.equals(type2)) {
        postArgs.resolve("solnum");
        postArgs.resolve("t");
        postArgs.resolve("outersolnum");
        // Step indices chosen on the first input are converted to that input's time values, so the
        // second input is sampled at the same times even if its time steps differ. Example: solnum
        // {0, 2} with the first input's time list {0.0, 0.5, 1.0} becomes t {0.0, 1.0}.
        if (!postArgs.contains("t")) {
          int outer = postArgs.getInt("outersolnum");
          // The time list is the one the first input returns for outer + 1.
          double[] timeValues = 
            ((AbstractDataSetOperation)DatasetUtil.
                getDataset(resultFeature, "data").getOperation()).
                getSolTListReal(outer + 1);
          int[] solIds = postArgs.getInts("solnum");
          double[] times = new double[solIds.length];
          for (int i = 0; i < solIds.length; i++) {
            times[i] = timeValues[solIds[i]]; 
          }
          postArgs.remove("solnum");
          postArgs.replaceDoubles("t", times);
        } else {
          // When times are already given they are used directly, and the step indices are dropped
          // so they do not compete with t.
          postArgs.remove("solnum");
        }
      }
    }
    return postArgs;
  }

  /**
   * Evaluates one joined solution: the first input gives the values of the requested expressions,
   * then the second input evaluates the join expression with those values bound by name.
   */
  private PostData evaluateJoined(ExpressionList expressions, String expr,
      PostArgs args, int cDim, int dim, int type, ArgStack geomArgs) {
    checkDimensions(dim, cDim);
    PostArgs postArgs = getSolutionSettings(args, 0);
    // The first input's result object is reused as the output container: the second input fills it
    // with the joined values below.
    PostData solData = getDataOperation(0).evaluateData(expressions, postArgs, 
                                                        cDim, dim, type, 
                                                        geomArgs);
    String exprSubstituted = substituteDataNames(expr);
    ExpressionList expressions2 = 
      buildExpressions(expressions, exprSubstituted);
    // The scope is pushed before the names are registered and popped in finally, so the temporary
    // names never leak past this call, even on an exception.
    geomArgs.pushScope();
    try {
      emitSolutions(expressions, solData, geomArgs);
      postArgs = getSolutionSettings(args, 1);
      // The registered names must already be on the stack here, as expressions2 refers to them.
      getDataOperation(1).fillDataInto(expressions2, solData, postArgs, dim, 
                                       geomArgs);
    } finally {
      geomArgs.popScope();
    }
    return solData;
  }

  /**
   * Collects the text of every data2(...) call in the explicit expressions, in stack traversal
   * order; buildParseArgs walks the trees in the same order, so its j-th data2 call gets the name
   * of the j-th text collected here.
   */
  private ExpressionList extractDataSubexprs(ExpressionList expressions) {
    ExpressionList dataExpressions = new ExpressionList();
    for (String exprStr : expressions.getExpressionArray()) {
      ExprNode exprNode = ExprParser.parse(exprStr, true);
      Stack<ExprNode> stack = new Stack<ExprNode>();
      stack.push(exprNode);
      while (!stack.empty()) {
        ExprNode node = stack.pop();
        if (node.isFunctionCall()) {
          // Find potential method name.
          String methodName = node.getChild(0).getName();
          // A data2 call is taken as a unit and its arguments are not searched further, so nested
          // data2 calls are not extracted separately.
          if (dataKeys[1].equals(methodName)) {
            // substring for the whole function call.
            String subStr = 
              exprStr.substring(node.getChild(1).getPosition(),
                                node.getEnd().getPosition()-1);
            dataExpressions.add(subStr);
            continue;
          }
          // else put all args on the stack and continue.
          for (int i = 1; i < node.childCount(); i++) {
            stack.push(node.getChild(i));
          }
        } else if (node.isGroup()) {
          // Only the first child of a group is searched.
          stack.push(node.getChild(0));
        }
        else {
          for (int i = 0; i < node.childCount(); i++) {
            stack.push(node.getChild(i));
          }
        }
      }
    }
    return dataExpressions;
  }

  private void emitIndexed(PostData data, FlStringList strLst, 
                           ArgStack geomArgs) {
    // The list is cleared first, so its order matches the expression order of data: name i refers
    // to expression i.
    strLst.setSize(0);
    for (int i = 0; i < data.getExpressionCount(); i++) {
      PostData dataslice = new PostData(data);
      dataslice.selectExpressions(data, new int[]{i});
      // These names use dataNames[0] even though, in the explicit mode, the data comes from the
      // second input.
      String varName = dataNames[0] + "_" + i;
      strLst.add(varName);
      geomArgs.addData(varName, dataslice);
    }
  }

  /**
   * Rewrites each explicit expression for evaluation on the first input: each data2(...) call is
   * replaced by the next registered name from strLst, and the text before a data1 call's first
   * argument is replaced by an empty string so its argument is evaluated directly.
   */
  private ExpressionList buildParseArgs(FlStringList strLst, 
                                        ExpressionList expressions) {
    ExpressionList exprSlice = new ExpressionList();
    // j runs across all expressions, not per expression, matching the single list built by
    // extractDataSubexprs and emitIndexed.
    int j = 0;
    for (String exprStr : expressions.getExpressionArray()) {
      List<ParseUtil.Replacement> argLst = new ArrayList<ParseUtil.Replacement>();
      ExprNode exprNode = ExprParser.parse(exprStr, true);
      Stack<ExprNode> stack = new Stack<ExprNode>();
      stack.push(exprNode);
      while (!stack.empty()) {
        ExprNode node = stack.pop();
        if (node.isFunctionCall()) {
          // Find potential method name.
          String methodName = node.getChild(0).getName();
          if (dataKeys[1].equals(methodName)) {
            int endPos = node.getChild(0).getPosition() - 1;
            int startPos = node.getEnd().getPosition();
            String arg = exprStr.substring(endPos, startPos);
            argLst.add(new ParseUtil.Replacement(endPos + 1, arg, strLst.get(j)));
            // strLst must hold at least as many names as there are data2 calls, or strLst.get
            // fails.
            j++;
            continue;
          }
          if (dataKeys[0].equals(methodName)) {
            int endPos = node.getChild(0).getPosition() - 1;
            int startPos = node.getChild(1).getPosition() - 1;
            String arg = exprStr.substring(endPos, startPos);
            argLst.add(new ParseUtil.Replacement(endPos + 1, arg, ""));
            continue;
          }
          // put all args on the stack and continue.
          for (int i = 1; i < node.childCount(); i++) {
            stack.push(node.getChild(i));
          }
        } else if (node.isGroup()) {
          stack.push(node.getChild(0));
        } else {
          for (int i = 0; i < node.childCount(); i++) {
            stack.push(node.getChild(i));
          }
        }
      }
      // All replacements collected for one expression are applied to its original text at once.
      exprSlice.add(ParseUtil.applyReplacements(exprStr, argLst));
    }
    return exprSlice;
  }

  /*
   * explicit data evaluation
   */
  private PostData evaluateExplicit(ExpressionList expressions, 
      PostArgs args, int cDim, int dim,
      int type, ArgStack geomArgs) {
    checkDimensions(dim, cDim);
    // In the explicit mode the second input is evaluated first, on the data2(...) arguments only.
    ExpressionList slicedExpressions = extractDataSubexprs(expressions);
    PostArgs postArgs = getSolutionSettings(args, 1);
    // The second input's result is reused as the output container and is filled below by the first
    // input with the rewritten expressions.
    PostData solData = getDataOperation(1).evaluateData(slicedExpressions, 
                                                        postArgs, cDim, dim, 
                                                        type, geomArgs);
    // As in evaluateJoined, the names exist only between pushScope and the popScope in finally.
    geomArgs.pushScope();
    try {
      FlStringList newArgNames = new FlStringList();
      emitIndexed(solData, newArgNames, geomArgs);
      ExpressionList parseExpressions = 
        buildParseArgs(newArgNames, expressions);
      postArgs = getSolutionSettings(args, 0);
      getDataOperation(0).fillDataInto(parseExpressions, solData, postArgs, 
                                       dim, geomArgs);
    } finally { 
      geomArgs.popScope();
    }
    return solData;
  }

  /**
   * Evaluates the expressions separately for each solution number or time
   * and concatenates the results into the given data.
   *
   * @param expressions the expressions to evaluate.
   * @param data the PostData.
   * @param args the post arguments.
   * @param targetDim the geometry dimension.
   * @param geomArgs the arguments stack
   */ 
  @Override
  public void fillDataInto(ExpressionList expressions, PostData data, 
      PostArgs args, int targetDim, ArgStack geomArgs) {
    // Target dimension is passed as both dimensions to checkDimensions. Same per-solution split as
    // evaluateData, but each run starts from a copy of data and the blocks are written back into
    // data itself.
    checkDimensions(targetDim, targetDim);
    PostArgs timeArgs = new PostArgs(args);
    timeArgs.normalize("solnum", false);
    timeArgs.resolve("outersolnum");
    timeArgs.normalize("t", false);
    int[] solNums = null;
    double[] tList = null;
    int length = 1;
    if (timeArgs.contains("solnum")) {
      solNums = timeArgs.getInts("solnum");
      length = solNums.length;
    } else if (timeArgs.contains("t")) {
      tList = timeArgs.getDoubles("t");
      length = tList.length;
    }
    PostData[] pdLst = new PostData[length];
    for (int i = 0; i < length; i++) {
      PostArgs solArgs = new PostArgs(timeArgs);
      if (timeArgs.contains("solnum")) {
        solArgs.setInts("solnum", new int[]{solNums[i]});
      } else if (timeArgs.contains("t")) {
        solArgs.setDoubles("t", new double[]{tList[i]});
      }
      // Each run works on its own copy of data, so runs cannot overwrite each other before
      // concatenation.
      pdLst[i] = new PostData(data);
      if ("explicit".equals(resultFeature.getString("method"))) {
        evaluateExplicitInto(expressions, pdLst[i], solArgs, targetDim, 
                             geomArgs);
      } else {
        evaluateJoinedInto(expressions, getExpression(), pdLst[i], solArgs, 
                           targetDim, geomArgs);
      } 
    }

    // Return values.
    if (length != 0) {
      int cSize = pdLst[0].getExpressionCount();
      // Example: 2 runs of 3 expressions each make data hold 6 expressions, run i filling indices
      // 3i to 3i+2.
      data.setExpressionCount(length * cSize);
      int[] target = ArrayUtil.range(0, 1, cSize - 1);
      for (int i = 0; i < length; i++) {
        int[] source = ArrayUtil.range(i * cSize, 1, (i + 1) * cSize - 1);
        data.copyExpressions(pdLst[i], target, source);
      }
    } else {
      // With no runs the caller's data ends up with zero expressions.
      data.setExpressionCount(0);
    }
    PostData.disposeAll(pdLst);
  }

  private void evaluateJoinedInto(ExpressionList expressions, String expr, 
      PostData data, PostArgs args, int targetDim, ArgStack geomArgs) {
    // Joined mode writing into caller-supplied data: the first input fills data, then the second
    // input overwrites it with the joined values.
    checkDimensions(targetDim, targetDim);
    PostArgs postArgs = getSolutionSettings(args, 0);
    getDataOperation(0).fillDataInto(expressions, data, postArgs, targetDim, 
                                     geomArgs);
    // A copy of the first input's values is taken before data is overwritten by the second input;
    // it is released right after its expressions are registered.
    PostData solData = new PostData(data);
    String exprSubstituted = substituteDataNames(expr);
    ExpressionList expressions2 = 
      buildExpressions(expressions, exprSubstituted);
    geomArgs.pushScope();
    try {
      emitSolutions(expressions, solData, geomArgs);
      solData.dispose();
      postArgs = getSolutionSettings(args, 1);
      getDataOperation(1).fillDataInto(expressions2, data, postArgs, targetDim,
                                       geomArgs);
    } finally {
      geomArgs.popScope();
    }
  }

  /**
   * Explicit mode writing into caller-supplied data: the data2 arguments are evaluated into a
   * copy, registered by name, then the first input fills data with the rewritten expressions.
   */
  private void evaluateExplicitInto(ExpressionList expressions, PostData data,
      PostArgs args, int targetDim, ArgStack geomArgs) {
    checkDimensions(targetDim, targetDim);
    ExpressionList slicedExpressions = extractDataSubexprs(expressions);
    PostArgs postArgs = getSolutionSettings(args, 1);
    PostData solData = new PostData(data); 
    getDataOperation(1).fillDataInto(slicedExpressions, solData, postArgs, 
                                     targetDim, geomArgs);
    geomArgs.pushScope();
    try {
      FlStringList newArgNames = new FlStringList();
      emitIndexed(solData, newArgNames, geomArgs);
      ExpressionList parseExpressions = 
        buildParseArgs(newArgNames, expressions);
      postArgs = getSolutionSettings(args, 0);
      getDataOperation(0).fillDataInto(parseExpressions, data, postArgs, 
                                       targetDim, geomArgs);
    } finally { 
      geomArgs.popScope();
      // The intermediate result is released only after popScope, so it stays in place while its
      // names are registered.
      solData.dispose();
    }
  }


  /**
   * Evaluates the expressions separately for each solution number or time
   * and concatenates the results.
   *
   * @param expressions the expressions to evaluate.
   * @param dim the dimension of the data slice.
   * @param args the post arguments.
   * @param geomArgs the arguments stack.
   * @return The PostData.
   */ 
  @Override
  protected PostData evaluateSliceWith(ExpressionList expressions,
      int dim, PostArgs args, ArgStack geomArgs) {
    // Unlike evaluateData and fillDataInto, the passed args object itself is normalized here, not
    // a copy.
    args.normalize("solnum", false);
    args.resolve("outersolnum");
    args.normalize("t", false);
    int[] solNums = null;
    double[] tList = null;
    int length = 1;
    if (args.contains("solnum")) {
      solNums = args.getInts("solnum");
      length = solNums.length;
    } else if (args.contains("t")) {
      tList = args.getDoubles("t");
      length = tList.length;
    }
    PostData[] pdLst = new PostData[length];
    for (int i = 0; i < length; i++) {
      PostArgs solArgs = new PostArgs(args);
      if (args.contains("solnum")) {
        solArgs.setInts("solnum", new int[]{solNums[i]});
      } else if (args.contains("t")) {
        solArgs.setDoubles("t", new double[]{tList[i]});
      }
      if ("explicit".equals(resultFeature.getString("method"))) {
        pdLst[i] = evaluateExplicitAt(expressions, dim, solArgs, geomArgs);
      } else {
        pdLst[i] = evaluateJoinedAt(expressions, getExpression(), dim, solArgs, 
                                    geomArgs);
      }
    }
    // Stays an empty PostData when the solnum or t list is empty.
    PostData result = new PostData(0, 0);
    if (length > 0) {
      // Concatenation follows the same block layout as evaluateData: run i occupies indices
      // i*cSize to (i+1)*cSize-1.
      result = new PostData(pdLst[0]);
      int cSize = pdLst[0].getExpressionCount();
      result.setExpressionCount(length * cSize);
      int[] target = ArrayUtil.range(0, 1, cSize - 1);
      for (int i = 0; i < length; i++) {
        int[] source = ArrayUtil.range(i * cSize, 1, (i + 1) * cSize - 1);
        result.copyExpressions(pdLst[i], target, source);
      }
    }
    PostData.disposeAll(pdLst);
    return result;
  }

  /**
   * Slice version of evaluateJoined: it returns the second input's new slice instead of filling
   * the first input's result.
   */
  protected PostData evaluateJoinedAt(ExpressionList expressions, String expr,
      int dim, PostArgs args, ArgStack geomArgs) {
    PostArgs postArgs = getSolutionSettings(args, 0);
    PostData solutionData = 
      getDataOperation(0).evaluateSliceWith(expressions, dim, postArgs, 
                                            geomArgs);
    String exprSubstituted = substituteDataNames(expr);
    ExpressionList expressions2 = 
      buildExpressions(expressions, exprSubstituted);
    geomArgs.pushScope();
    try {
      emitSolutions(expressions, solutionData, geomArgs);
      postArgs = getSolutionSettings(args, 1);
      return getDataOperation(1).evaluateSliceWith(expressions2, dim, postArgs,
                                                   geomArgs);
    } finally {
      // The finally block runs after the return value above has been computed, so the first
      // input's slice is released only after the second input has used the registered names.
      solutionData.dispose();
      geomArgs.popScope();
    }
  }

  /**
   * Slice version of evaluateExplicit: the data2 arguments are sliced on the second input, and the
   * first input's slice of the rewritten expressions is returned.
   */
  protected PostData evaluateExplicitAt(ExpressionList expressions, int dim, 
      PostArgs args, ArgStack geomArgs) {
    ExpressionList slicedExpressions = extractDataSubexprs(expressions);
    PostArgs postArgs = getSolutionSettings(args, 1);
    PostData solData = 
      getDataOperation(1).evaluateSliceWith(slicedExpressions, dim, postArgs, 
                                            geomArgs);
    geomArgs.pushScope();
    try {
      FlStringList newArgNames = new FlStringList();
      emitIndexed(solData, newArgNames, geomArgs);
      ExpressionList expressions2 = buildParseArgs(newArgNames, expressions);
      postArgs = getSolutionSettings(args, 0);
      return getDataOperation(0).evaluateSliceWith(expressions2, dim, postArgs,
                                                   geomArgs);
    } finally { 
      geomArgs.popScope();
      solData.dispose();
    }
  }

  /* (non-Javadoc)
   * @see com.zentaria.post.dataset.AbstractDataSetOperation#getExpressionFor(int)
   */
  @Override
  public String getExpressionFor(int dim) {
    // A join has no single expression for a dimension, so null is returned.
    return null;
  }

  /* (non-Javadoc)
   * @see com.zentaria.post.dataset.AbstractDataSetOperation#generateKeyTag()
   */
  @Override
  public String generateKeyTag() {
    // The key has the form "$<key of data>$<key of data2>", and an input set to "none" leaves its
    // part empty, e.g. "$<key>$".
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < 2; i++) {
      buffer.append("$");
      String property = getDataProperties()[i];
      if (!"none".equals(resultFeature.getString(property))) {
        // The reference is cast without a null check, so any input not set to "none" must resolve
        // to a DatasetFeature.
        buffer.append(((DatasetFeature)resultFeature.getReference(property)).
                      generateKey());
      }
    }
    return buffer.toString();
  }

  /* (non-Javadoc)
   * @see com.zentaria.post.dataset.AbstractDataSetOperation#getSolutionInfo(int)
   */
  @Override
  public SolutionNative getSolutionInfo(int dim) {
    // null indicates operation does not depend on a solution. 
    String solutions = resultFeature.getString("solutions");
    String solutions2 = resultFeature.getString("solutions2");
    String dataProperty;
    // With both sides on one solution there is no solution to report; otherwise the first input
    // decides when it uses all solutions, else the second.
    if ("one".equals(solutions)) {
      if ("one".equals(solutions2)) {
        return null;
      } else {
        dataProperty = "data2";
      }
    } else {
      dataProperty = "data";
    }
    DatasetFeature dsFeature = 
      DatasetUtil.getDataset(resultFeature, dataProperty);
    if (dsFeature == null) {
      return null;
    } 
    AbstractDataSetOperation dataSet = 
      (AbstractDataSetOperation)dsFeature.getOperation();
    // The dimension argument is passed on unchanged to the chosen input.
    return dataSet.getSolutionInfo(dim);
  }

  @Override
  public SOL_ANALYSIS_TYPES getEMFAnalysisType() {
    String solutions = resultFeature.getString("solutions");
    String solutions2 = resultFeature.getString("solutions2");
    // Both sides pinned to one solution make the join behave as stationary.
    if ("one".equals(solutions) &&
        "one".equals(solutions2)) {
      return SOL_ANALYSIS_TYPES.STATIONARY;
    }
    // Otherwise the analysis type is that of the solution chosen by getSolutionInfo, or NONE when
    // there is none.
    SolutionNative solutionInfo = getSolutionInfo(1);
    if (solutionInfo == null) {
      return SOL_ANALYSIS_TYPES.NONE;
    } 
    return solutionInfo.getAnalysisType();
  }

  @Override
  public String[] getSolnumDescriptions(int dim) {
    // No solution info gives an empty array, not null; the same applies to the two time-list
    // methods below.
    SolutionNative solutionInfo = getSolutionInfo(dim);
    if (solutionInfo == null) {
      return new String[0];
    }
    return solutionInfo.getSolnumDescriptions();
  }

  @Override
  public double[] getSolTListReal(int dim) {
    SolutionNative solutionInfo = getSolutionInfo(dim);
    if (solutionInfo == null) {
      return new double[0];
    }
    return solutionInfo.getTListReal();
  }

  @Override
  public double[] getSolTListImag(int dim) {
    SolutionNative solutionInfo = getSolutionInfo(dim);
    if (solutionInfo == null) {
      return new double[0];
    }
    return solutionInfo.getTListImag();
  }

  @Override
  public String getEvalExpression(String expr) {
    // In explicit mode the data1 and data2 identifiers are replaced by empty strings, which leaves
    // their argument text.
    if ("explicit".equals(resultFeature.getString("method"))) {
      return ParseUtil.replaceIdentifiers(expr, 
          new String[] {dataKeys[0], dataKeys[1]}, 
          new String[] {"", ""}, new String[0], new String[0]);
    }
    String joinExpr = getExpression();
    Map<String,String> symbols = new HashMap<String,String>();
    Map<String,String> parameters = new HashMap<String,String>();
    for (int i = 1; i <= 2; i++) {
      // Both data names are bound to the same parenthesised expression, e.g. method difference
      // with expr "T" gives "(T)-(T)".
      parameters.put("data" + i, "(" + expr + ")");
    }
    return ParseUtil.replaceVariables(joinExpr, symbols, parameters);
  }
}
