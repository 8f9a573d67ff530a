package com.zentaria.model.util;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.element.ElConst;
import com.zentaria.nativejni.util.Prop;
import com.zentaria.nativejni.xmesh.XEvalConstNative;
import com.zentaria.nativemph.xmesh.Xmesh;
import com.zentaria.util.classes.ComplexNumber;
import com.zentaria.util.exceptions.FlException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Evaluates constant expressions with a native XMesh and keeps the results
 * in a cache. The cache is cleared whenever the native revision changes.
 */
public class XMeshEvaluator {
  private Xmesh xmesh;
  
  /**
   * Contains result from a constant evaluation.
   */
  public static class XMeshEvaluationResult {
    /** The input expression */
    public final String expression;
    /** The list of expanded expressions, or null if the size is &lt; 0 */
    public final String[] expandedExpressions;
    /** The results, or null if the size is &lt; 0 */
    public final ComplexNumber[] results;
    /** Number of expressions/results, or &lt; 0 on error */
    public final int size;
    /** Error messages, one array per component, or null for a component without errors. */
    public final String[][] errorMessages;
    /** The parameters of each error message, per component. */
    public final String[][][] errorParameters;
    public final String[][] parameterDependencies;
    public final String[][] functionDependencies;
    
    private XMeshEvaluationResult(String expression, String[] expanded, ComplexNumber[] results,
        int size, String[][] errors, String[][][] params,
        String[][] paramDeps, String[][] funDeps
        ) {
      this.expression = expression;
      this.expandedExpressions = expanded;
      this.results = results;
      this.errorMessages = errors;
      this.errorParameters = params;
      this.parameterDependencies = paramDeps;
      this.functionDependencies = funDeps;
      this.size = size;
    }

    /**
     * XMeshEvalResult created from a double value
     */
    public XMeshEvaluationResult(String expression, double val){
    	this.results = new ComplexNumber[]{new ComplexNumber(val)};
    	this.expression = expression;
    	this.expandedExpressions = new String[]{expression};
    	this.errorMessages = null;
    	this.errorParameters = null;
    	// One shared component with no dependencies; both dependency fields refer to the same
    	// array.
    	String[][] deps = new String[1][]; 
    	this.parameterDependencies = deps;
    	this.functionDependencies = deps;
    	this.size = 1;
    }
    
    /**
     * XMeshEvalResult created from a zero-length vector, 
     * i.e. brackets with no value inside, e.g. "{}"
     */
    public XMeshEvaluationResult(String expression){
      this.results = new ComplexNumber[0];
      this.expression = expression;
      this.expandedExpressions = new String[0];
      this.errorMessages = new String[0][0];
      this.errorParameters = new String[0][][];
      String[][] deps = new String[1][]; 
      this.parameterDependencies = deps;
      this.functionDependencies = deps;
      this.size = 0;
    }
    /**
     * XMeshEvalResult created from an exception
     */
    public XMeshEvaluationResult(String expression, FlException e){
    	this.results =  null;
    	this.expression = expression;
    	this.expandedExpressions = null;
    	// An exception produces one component whose rows are the messages. Each parameter pair
    	// list is flattened to name, value, name, value.
    	String[][]	errs = new String[][]{e.getMessages().toArray()};
    	String[][][] params= new String[1][errs[0].length][];
    	for(int i=0;i<errs[0].length;i++){
	  		String[][] param = e.getParameterPairs().get(i);
	  		if(param!=null){
		  		 params[0][i] = new String[param.length*2];
		  		for(int j=0; j<param.length; j++){
		  			params[0][i][j*2] = param[j][0];
		  			params[0][i][j*2+1] = param[j][1]; 
		  		}
	  		}
	  	}
    	this.errorMessages = errs;
    	this.errorParameters = params;
    	this.parameterDependencies = null; 
    	this.functionDependencies = null;
    	// A negative size marks an error; results and expandedExpressions are null.
    	this.size = -1;
    }
    
    /**
     * Returns a string representation of the result. Long result lists are truncated.
     */
    @Override
    public String toString(){
    	StringBuilder sb = new StringBuilder();
    	if(results!=null){
    		for(int i=0;i<results.length;i++){
    			if(sb.length()!=0)sb.append(", ");
        	// At most 21 values are printed, then "...".
        	if(i>20){sb.append("..."); break;}
    			if(results[i]!=null)sb.append(results[i]);
    			else if(errorMessages[i]!=null && errorMessages[i].length>0)sb.append(errorMessages[i][0]);
    		}
    	}
    	return sb.toString();
    }
  }
    
  /**
   * Access ordering with removeEldestEntry gives an LRU cache: once it holds more than 1000
   * entries, the least recently used one is dropped.
   */
  private LinkedHashMap<String, XMeshEvaluationResult> resultCache = new LinkedHashMap<String, XMeshEvaluationResult>(100, 0.75f, true){
    private static final long serialVersionUID = -1245734881604397623L;

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, XMeshEvaluationResult> e) {
      if (size() > MAX_CACHE_SIZE){
        return true;
      }
      return false;
    }
  };
  /**
   * Declared after its first use, which works because a static final constant is read at run time
   * and has its value by then.
   */
  private static final int MAX_CACHE_SIZE = 1000;
  private long lastRevision = 0;
  private XEvalConstNative xEvalConst;
  
  public XMeshEvaluator(Model model){
    this(model, null);
  }
  
  public XMeshEvaluator(Model model, XMeshEvaluator parentModel){
      xmesh = new Xmesh(Xmesh.XMESH_DISTR_TYPE.DEFAULT);

      xmesh.init();
      
      ElementWriter writer = new ElementWriter();
      (new ElConst()).toElemSyntax(writer);
      // A child evaluator shares its parent's native evaluator, so the parent must not be disposed
      // while the child is still in use.
      xEvalConst = new XEvalConstNative(
          xmesh.getNativeData(),
          parentModel==null?null:parentModel.xEvalConst,
          writer.toString());
  }
  
  /**
   * Add a parameter to the native XMesh parameter list.
   * @param expr Expression in native syntax
   * @return dependencies of the added parameter
   */
  public String[][] addParameter(String expr, String exprToBeDefined){
    String[][] deps = xEvalConst.addParameter(expr, exprToBeDefined);
    
    // Empty dependency lists become null
    for(int i = 0; i<deps.length; i++){
      // Empty dependency lists become null, so callers need to test for null rather than for zero
      // length.
      if(deps[i].length == 0){
        deps[i] = null;
      }
    }
    return deps;
  }

  /**
   * Add a function to the native XMesh function list.
   * @param funcName Function name
   * @param funcDef Function definition
   * @return dependencies of the added function
   */
  public String[][] addFunction(String funcName, String funcDef){
    return addFunction(new String[]{funcName}, funcDef);
  }

  /**
   * Add an error function to the native XMesh function list.
   * @param funcName name of the error function
   * @param funcDef definition of the error function
   */
  public void addErrorFunction(String funcName, String funcDef){
    xEvalConst.addErrorFunction(funcName, funcDef);
  }

  /**
   * Add a file resource dependency. 
   * @param resTag The resource tag
   * @param filePath Path of the file
   * 
   */
  public void addFileResource(String resTag, String filePath){
	  xmesh.addFileResource(resTag, filePath);
  }

  /**
   * Add functions to the native XMesh function list.
   * @param funcName function names
   * @param funcDefs function definitions
   * @return dependencies of the added functions
   */
  public String[][] addFunction(String[] funcName, String... funcDefs){
    // Both arrays must be non-empty; otherwise IllegalArgumentException is thrown before any
    // native call.
    if(funcName.length==0 || funcDefs.length == 0){
      throw new IllegalArgumentException();
    }

    return xEvalConst.addFunctions(funcName, funcDefs);

  }
  
  public void removeParameter(String param){
    xEvalConst.removeParameter(param);
  }
  
  /**
   * Remove mesh functions specified by string
   * @param funcNames names of the functions to remove
   */
  public void removeFunction(String... funcNames){
    xEvalConst.removeFunctions(funcNames);
  }
  
  /**
   * Evaluates the expression and returns the result.
   */
  public XMeshEvaluationResult eval(String expression){
    return eval(expression, true);
  }

  /**
   * Evaluates the expression and returns the result.
   */
  public XMeshEvaluationResult eval(String expression, boolean expandExpressions){    
      // First see if we have a simple number (optimization)
      try{
        // Plain numbers such as "2.5" return at once and bypass both the native evaluator and the
        // cache. Note that Double.valueOf also accepts "NaN" and "Infinity".
        double v = Double.valueOf(expression);
        return new XMeshEvaluationResult(expression, v);
      } catch (NumberFormatException ex){
        if("{}".equals(expression)) 
          return new XMeshEvaluationResult(expression);        
      }
      
      XMeshEvaluationResult result;
      // Clear cache if needed
      long xEvalRevision = xEvalConst.getRevision();
      // Any native change, such as a parameter or function added, moves the revision and makes
      // every cached result stale.
      if(lastRevision != xEvalRevision){
        resultCache.clear();
        lastRevision = xEvalRevision;
      }else{
        result = resultCache.get(expression);
        // return the cached result if the expression has been seen, 
        // and either the result contains all needed information, or
        // expressions are not expanded/returned
        if(result!=null && 
            (expandExpressions==false || result.size < 0 || result.expandedExpressions != null)){
          return result;
        }
      }
      
      Prop propIn = new Prop();
      if(expandExpressions) propIn.set("expressions", "on");
      
      Prop propOut = new Prop();
      xEvalConst.constEval(expression, propIn, propOut);
      
      // We now need to unwrap returned arrays
      String[][] errs = propOut.getVector2DString("errormessages");
      String[][] params = propOut.getVector2DString("errorparameters");
      String[][][] errorParameters = new String[errs.length][][];
      // k runs over the flat parameter list across all components. Component n consumes as many
      // parameter rows as it has messages; for example, messages of lengths {2,0,1} take rows 0-1
      // for n=0 and row 2 for n=2.
      for(int k=0,n=0;n<errs.length;n++){
        final int j = errs[n].length;
        if(j!=0){
          errorParameters[n] = new String[j][];
          for(int i=0;i<j;i++){
            errorParameters[n][i] = params[k++];
          }
        }else{
          // A component without errors gets a null message row, and the result loop below leaves
          // its value null.
          errs[n] = null;
        }
      }

      String[] expressions = null;
      ComplexNumber[] evalResults = null;

      if(expandExpressions && propOut.got("expressions")){
        expressions = propOut.getVectorString("expressions");
      }

      int size = propOut.getInt("size");

      if(size>=0){
        double[][] vals = propOut.getArray2DDouble("values");
        evalResults = new ComplexNumber[vals.length];
        for(int k=0;k<vals.length;k++){
        	// A component with errors keeps a null result, and toString shows its first message
        	// instead.
        	if(errs[k]!=null)continue;
        	double val0 = vals[k][0];
        	double val1 = vals[k][1];
        	// A non-finite part paired with a NaN part: drop the imaginary part
        	if ((!Double.isFinite(val0) && Double.isNaN(val1)) ||
        			(Double.isNaN(val0) && !Double.isFinite(val1))){
        		val1 = 0;
        	}
        	evalResults[k] = new ComplexNumber(val0, val1);
        }
      }

      String[][] parameterDependencies = propOut.getVector2DString("paramdependencies");
      String[][] functionDependencies = propOut.getVector2DString("functiondependencies");
      
      // Empty dependency lists become null
      for(int i = 0; i<parameterDependencies.length; i++){
        if(parameterDependencies[i].length == 0){
          parameterDependencies[i] = null;
        }
        if(functionDependencies[i].length == 0){
          functionDependencies[i] = null;
        }
      }

      result = new XMeshEvaluationResult(expression, expressions, 
          evalResults, size, errs, errorParameters, 
          parameterDependencies, functionDependencies);
      // Cache result
      resultCache.put(expression, result);
      return result;
  }
  
  /**
   * Returns the native XMesh id.
   */
  public long getNativeXMeshId() {
    return xmesh.getNativeId();
  }
  
  /**
   * Leaves the evaluator unusable: a later call to eval throws NullPointerException. Repeated
   * calls are harmless because of the null checks.
   */
  public void dispose(){
    if(xmesh!=null){
    	xmesh.release();
    }
    xmesh = null;
    
  	if(xEvalConst!=null){
  		xEvalConst.releaseNativeData();
  	}
  	xEvalConst = null;
    resultCache = null;
  }
}
