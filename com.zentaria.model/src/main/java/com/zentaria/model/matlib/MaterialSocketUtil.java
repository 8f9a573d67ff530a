/*
 * Writes element-syntax entries into a Model for external material code, and describes how a state
 * variable's tensor components map onto flat lists of argument, output and initial-value names.
 * Each maker class is filled through its setters and then emits its data in writeElementSyntax.
 * ElStateVarMaker and ElGlobalStateVarMaker create state-variable elements and attach their
 * variables to XMESH fields; ElGlobalStateVarMaker can also add a global Init feature.
 * ExternalInterfaceMaker records functions, arguments and error codes, and each setter acts on the
 * most recently added function and argument. The static RowColPair lists give the same component
 * orderings that the state declaration classes use when they flatten scalars, vectors and 3x3
 * tensors.
 */
package com.zentaria.model.matlib;

import com.zentaria.model.applapi.IPhysicalQuantity;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.dbimodel.DEPVAR_TYPE;
import com.zentaria.model.dbimodel.ElemFeature;
import com.zentaria.model.dbimodel.ElemList;
import com.zentaria.model.dbimodel.Element;
import com.zentaria.model.dbimodel.Field;
import com.zentaria.model.dbimodel.Init;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.param.VectorSpec;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.ExpressionUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/**
 * Holds only nested types and constant orderings; it has no instance state of its own.
 */
public class MaterialSocketUtil
{
  
  
  /**************************************************************************
   * ArgClass
   **************************************************************************/  
  public enum ArgClass
  {
    INT, FLOAT, DOUBLE, FCOMPLEX, DCOMPLEX, STRING, STATICINT, VOID;
    /**
     * The lowercase constant name is the text written into element records, so DCOMPLEX becomes
     * "dcomplex" and VOID becomes "void" in a function's return record.
     */
    public String toString()
    {
      return name().toLowerCase();
    }
  }
  
  
  /**************************************************************************
   * ArgFormat
   **************************************************************************/
  public enum ArgFormat
  {
    /**
     * Chooses which branch ArgSpec.writeSpec takes and is written as the record's "format" value.
     */
    SCALAR, VECTOR, MATRIX;
    public String toString()
    {
      return name().toLowerCase();
    }    
  }
  
  
  /**************************************************************************
   * ArgType
   **************************************************************************/  
  public enum ArgType 
  {
    /**
     * Also serves as the name of the spec record that writeSpec creates, so INPUT produces a child
     * record named "input".
     */
    INPUT, OUTPUT, ERROR;
    public String toString()
    {
      return name().toLowerCase();
    }    
  }
  
  
  
  /**************************************************************************
   * ElStateVarMaker
   **************************************************************************/
  public static class ElStateVarMaker
  {
    
    public static enum InterpolationType 
    { LINEAR, SNAP_TO_START, SNAP_TO_END, SNAP_TO_NEAREST }    
    
    /**
     * When set, createElement rewrites names and expressions relative to this entity, and the
     * entity is attached to the element and to every shape and field that createFields creates.
     */
    ModelEntity derivedFrom = null;
    
    String  geom;           // Id of derived geometry or geometry of ME
    String[]  xdGeoms = null;      // Id of cross derivative geometries
    int     edim;           // Geometric dimension
    int[]   xdEdims = null;         // Geometric dimensions of cross derivative geometries
    String[]  entities;       // Entities
    String[][]  xdEntities = null;   // Entities of cross derivative geometries
    
    String[]  variables;      // Scope qualified names
    /**
     * Parallel to variables: createElement reads index i of each non-null expression array for i
     * up to variables.length, so each array needs at least that many entries.
     */
    String[]  expressions;
    String[]  previousExpressions;
    String[]  initExpressions;
    /**
     * One field name per variable; variables that share a name are gathered into one field by
     * createFields, so this array must be at least as long as variables.
     */
    String[]  fieldNames;
    
    /**
     * Written as decimal strings under "interpolationtype"; left out of the record when null.
     */
    int[]   interpolationTypes;  
    /**
     * Always written as "gporder", even when left at its default of 0.
     */
    int     gpOrder;
    boolean complex;
    
    
    
    public void setDerivedFrom(ModelEntity derivedFrom)
    {
      this.derivedFrom = derivedFrom;
    }
    
    /**
     * The geometry id is stored as a string because the element's "g" value is written as a string
     * array.
     */
    public void setGeom(int geom)
    {
      this.geom = String.valueOf(geom);
    }
    
    public void setEdim(int edim)
    {
      this.edim = edim;
    }
    
    public void setEntities(int[] entities)
    {
      this.entities = FlStringUtil.valueOf(entities);
    }
    
    public void setXDGeoms(int[] geoms)
    {
      this.xdGeoms = FlStringUtil.valueOf(geoms);
    }
    
    public void setXDEdims(int[] edims)
    {
      this.xdEdims = ArrayUtil.copy(edims);
    }
    
    public void setXDEntities(int[][] entities)
    {
      this.xdEntities = FlStringUtil.valueOf(entities);
    }
    
    public void setVariables(String[] variables)
    {
      this.variables = FlStringUtil.copy(variables);
    }
    
    public void setExpressions(String[] expressions)
    {
      this.expressions = FlStringUtil.copy(expressions);
    }
    
    public void setInitExpressions(String[] initExpressions)
    {
      this.initExpressions = FlStringUtil.copy(initExpressions);
    }
    
    public void setPreviousExpressions(String[] previousExpressions)
    {
      this.previousExpressions = FlStringUtil.copy(previousExpressions);
    }
    
    public void setInterpolationType(int[] interpolationTypes)
    {
      this.interpolationTypes = ArrayUtil.copy(interpolationTypes);
    }
    
    public void setFieldNames(String[] fieldNames)
    {
      this.fieldNames = FlStringUtil.copy(fieldNames);
    }
    
    public void setGpOrder(int order)
    {
      this.gpOrder = order;
    }
    
    public void setComplex(boolean complex)
    {
      this.complex = complex;
    }
      
    
    /**
     * Creates the element first and then the shapes and fields that expose its variables;
     * createFields needs variables and fieldNames to be set.
     */
    public void writeElementSyntax(Model model)
    {
      createElement(model.elem());
      
      createFields(model);
    }
    
    
    /**
     * Adds an "elstatevar" element to the list, fills one record with entities, expressions,
     * variables and settings, and optionally adds cross-derivative geometries; the new element is
     * returned.
     */
    public Element createElement(ElemList el)
    {
      Element elem;
      ElemFeature f;
      ElemFeature r;
      
      String[] vars;
      String[] expr;
      String[] prevExpr;
      String[] initExpr;
      
      // uniquetag supplies a tag beginning with "el" that is not yet used in the list, so repeated
      // calls add new elements rather than replacing one.
      elem = el.create(el.uniquetag("el"),"elstatevar");
      
      // Without derivedFrom the arrays are written exactly as they were set; the locals are only
      // replaced in the derived case below.
      vars      = this.variables;
      expr      = this.expressions;
      prevExpr  = this.previousExpressions;
      initExpr  = this.initExpressions;
      
      // In the derived case each variable becomes its xmesh name, and each expression is expanded
      // to complete names within the entity's short scope, has its root checked and removed, and
      // has its units converted with the entity's converter.
      if (derivedFrom != null)
      {
        elem.setDerivedFrom(derivedFrom);
        
        String scope = derivedFrom.shortScopeDot();
        IVariableData vd = derivedFrom.getModel().physics().getVarData();
        IUnitConverter converter = derivedFrom.getConverter();
        
        // The length comes from variables, so variables must be set; an expression array that is
        // shorter than variables fails on indexing.
        int len = vars.length;
        vars = new String[len];
        // Expression kinds that were never set stay null here, so their keys are skipped when the
        // record is filled below.
        expr = this.expressions != null ? new String[len] : null;
        prevExpr = this.previousExpressions != null ? new String[len] : null;
        initExpr = this.initExpressions != null ? new String[len] : null;
        
        for (int i = 0; i < len; i++)
        {
          vars[i] = FlStringUtil.getXmeshVarName(variables[i]);
          
          if (expr != null)
          {
            expr[i] = vd.replaceWithCompleteNames(this.expressions[i], scope);
            expr[i] = vd.checkRemoveRoot(expr[i]);
            // An empty flag array is passed to the unit conversion, so no per-term flags are
            // supplied.
            expr[i] =  ExpressionUtil.convertUnits(expr[i], converter, new boolean[0]);
          }
          
          if (prevExpr != null)
          {
            prevExpr[i] = vd.replaceWithCompleteNames(this.previousExpressions[i], scope);
            prevExpr[i] = vd.checkRemoveRoot(prevExpr[i]);
            prevExpr[i] =  ExpressionUtil.convertUnits(prevExpr[i], converter, new boolean[0]);
          }
          
          if (initExpr != null)
          {
            initExpr[i] = vd.replaceWithCompleteNames(this.initExpressions[i], scope);
            initExpr[i] = vd.checkRemoveRoot(initExpr[i]);
            initExpr[i] =  ExpressionUtil.convertUnits(initExpr[i], converter, new boolean[0]);
          }
        }
      }
      
      elem.set("g",new String[]{geom});        // Array with one element since ID is a string
      
      // Builds geomdim -> array -> edim empty arrays followed by the record; for edim 2 the inner
      // array holds two empty arrays and then the record at position 2.
      f = elem.field().create("geomdim","array");
      f = f.pos().create("array");
      // One nested array per geometric dimension
      for (int i = 0; i < edim; i++)
        f.pos().create("array");
                                    
      // All entities are in the same record
      r = f.pos().create("record");
      // A table with one row holding every entity id, so all entities share one record.
      r.set("ind",new String[][]{entities});
      
      if (expr != null)
        r.set("exprs",expr);
      
      if (prevExpr != null)
        r.set("exprsPrevious",prevExpr);
      
      
      if (initExpr != null)
        r.set("exprsInit",initExpr);
      
      r.set("vars",vars);
      
      // Each interpolation code is written as its decimal text, e.g. {0, 2} becomes {"0", "2"}.
      if (interpolationTypes != null)
      {
        String[] strInt = new String[interpolationTypes.length];
        for (int i = 0; i < interpolationTypes.length; i++)
          strInt[i] = String.valueOf(interpolationTypes[i]);
  
        r.set("interpolationtype",strInt);
      }
      
      r.set("gporder",String.valueOf(gpOrder));
      
      // The complex flag selects the text "complex" or "real".
      r.set("valuetype",complex?"complex":"real");
      
      
      // Special case if we have src and dest geometry
      if (xdGeoms != null)
      {
        ElemFeature xdGeoDimArray;
        ElemFeature xdGeoDimRecord;
        
        
        elem.set("xdg",xdGeoms);
        xdGeoDimArray = elem.field().create("xdgeomdim","array");
        
        for (int g = 0; g < xdGeoms.length; g++)
        {
          // Each geometry gets its own nested array: xdEdims[g] empty arrays and then a record,
          // the same layout as the main geomdim entry.
          xdGeoDimRecord = xdGeoDimArray.pos().create("array");
          
          for (int d = 0; d < xdEdims[g]; d++)
            xdGeoDimRecord.pos().create("array");
          
          // All entities are in the same record
          xdGeoDimRecord.pos().create("record").set("ind",xdEntities[g]);
        }
      }
      
      return elem;
    }
    
    
    
    /**
     * Groups the xmesh names of the variables by field name and then creates a new shape and a new
     * XMESH field for each group; it never looks for an existing field. For variables a, b, c with
     * field names F, G, F, field F gets the names of a and c and field G gets the name of b.
     */
    public void createFields(Model model)
    {
      // Collect the variables for each FieldName
      Map<String,List<String>> varNames = new HashMap<String,List<String>>();
      String[] specialVarNames;
      String mfTag;
      String shapeTag;
      String fieldTag;
      
      // Change variable names to xmesh name
      specialVarNames = FlStringUtil.getXmeshVarName(this.variables);
      
      
      for (int i = 0; i < specialVarNames.length; i++)
      {
        List<String> compVarNames = varNames.get(this.fieldNames[i]);
        
        if (compVarNames == null)
        {
          compVarNames = new ArrayList<String>();
          varNames.put(this.fieldNames[i],compVarNames);
        }
        
        compVarNames.add(specialVarNames[i]);
      }
      
      
      for (Map.Entry<String,List<String>> entry : varNames.entrySet()) 
      {
        // Uses the first frame's tag, so the model must have at least one frame; it is read again
        // on every pass.
        mfTag = model.frame().tags()[0];
        shapeTag = model.shape().uniquetag("shape");
        // Each field gets a shape of its own built on that frame, tagged with a new "shape" tag.
        model.shape().create(shapeTag,mfTag).setDerivedFrom(derivedFrom);
        
        // Create the Field object
        fieldTag = model.field().uniquetag("field");
        // The field is created with the group's field name, and the next lines set its xmesh
        // variables, type, single shape and derivedFrom.
        model.field().create(fieldTag,entry.getKey()); 
        model.field(fieldTag).setXmeshVars(entry.getValue().toArray(new String[0]));
        model.field(fieldTag).setType(DEPVAR_TYPE.XMESH);
        model.field(fieldTag).shape(new String[]{shapeTag});
        model.field(fieldTag).setDerivedFrom(derivedFrom);
      }
    }
    
    
  }
  
  
  /**************************************************************************
   * ErrorCodeType
   **************************************************************************/  
  
  public enum ErrorCodeType { PASSED, ERROR, WARNING, LOG } 
  
  
  /**************************************************************************
   * ErrorCode
   **************************************************************************/
  static public class ErrorCode
  {
    /**
     * Kept as text so that default codes can be written as the word "default" instead of a number.
     */
    String code;
    ErrorCodeType type;
    String message = null;
    String messageId = null;
    
    /**
     * The default code has type PASSED, so it is written with iserror false and no warning or log
     * flag.
     */
    ErrorCode()
    {
      this.code = "default";
      this.type = ErrorCodeType.PASSED;
    }
    /**
     * This constructor leaves type null; writeElementSyntax then writes iserror false and neither
     * the warning nor the log flag.
     */
    ErrorCode(int code)
    {
      this.code = String.valueOf(code);
    }
    /**
     * A default code that counts as an error and carries a message and message id.
     */
    ErrorCode(String message, String messageId)
    {
      this.code = "default";
      this.type = ErrorCodeType.ERROR;
      this.message = message;
      this.messageId = messageId;
    }
    ErrorCode(ErrorCodeType type, int code, String message, String messageId)
    {
      this.code = String.valueOf(code);
      this.type = type;
      this.message = message;
      this.messageId = messageId;
    }
  }
  
  /**************************************************************************
   * FuncType
   **************************************************************************/  
  public enum FuncType 
  {
    /**
     * Written lowercase as a function's "functype".
     */
    INIT, CLEANUP, EVAL;
    public String toString()
    {
      return name().toLowerCase();
    }    
  }
  
  
  
  /**************************************************************************
   * MatrixOrder
   **************************************************************************/  
  public enum MatrixOrder
  {
    /**
     * Written as the "order" of matrix arguments; ArgSpec starts out as ROW.
     */
    ROW, COL;
    public String toString()
    {
      return name().toLowerCase();
    }      
  };
  

  /**************************************************************************
   * MatrixPart
   **************************************************************************/  
  public enum MatrixPart
  {
    /**
     * Written as the "part" of matrix arguments; ArgSpec starts out as FULL.
     */
    FULL, UPPER, LOWER;
    public String toString()
    {
      return name().toLowerCase();
    }      
  };

  /**
   * A scalar is the single entry (0,0).
   */
  public static final List<AbstractMaterialSocket.RowColPair> SCALAR = 
      Arrays.asList(new AbstractMaterialSocket.RowColPair(0,0));

  /**
   * A vector is the first column of three rows.
   */
  public static final List<AbstractMaterialSocket.RowColPair> VECTOR = Arrays.asList(
      new AbstractMaterialSocket.RowColPair(0,0),
      new AbstractMaterialSocket.RowColPair(1,0),
      new AbstractMaterialSocket.RowColPair(2,0));
  
  /**
   * All nine entries row by row: position k is (k/3, k%3), so position 5 is (1,2).
   */
  public static final List<AbstractMaterialSocket.RowColPair> ROW_ORDER = Arrays.asList(
      new AbstractMaterialSocket.RowColPair(0,0),
      new AbstractMaterialSocket.RowColPair(0,1),
      new AbstractMaterialSocket.RowColPair(0,2),
      new AbstractMaterialSocket.RowColPair(1,0),
      new AbstractMaterialSocket.RowColPair(1,1),
      new AbstractMaterialSocket.RowColPair(1,2),
      new AbstractMaterialSocket.RowColPair(2,0),
      new AbstractMaterialSocket.RowColPair(2,1),
      new AbstractMaterialSocket.RowColPair(2,2));
  
  /**
   * The diagonal first, then (1,2), (2,0), (0,1); VoigtOrderTensorState lists argument names in
   * this same order.
   */
  public static final List<AbstractMaterialSocket.RowColPair> VOIGT_ORDER = Arrays.asList(
      new AbstractMaterialSocket.RowColPair(0,0),
      new AbstractMaterialSocket.RowColPair(1,1),
      new AbstractMaterialSocket.RowColPair(2,2),
      new AbstractMaterialSocket.RowColPair(1,2),
      new AbstractMaterialSocket.RowColPair(2,0),
      new AbstractMaterialSocket.RowColPair(0,1));
  
  /**
   * For a matrix entry [i][j] this gives the pair that VOIGT_ORDER uses for it, and it is
   * symmetric: [1][0] and [0][1] both give (0,1), which sits at VOIGT_ORDER position 5.
   */
  public static final AbstractMaterialSocket.RowColPair[][] INVERSE_VOIGT_ORDER = {
      {new AbstractMaterialSocket.RowColPair(0,0),new AbstractMaterialSocket.RowColPair(0,1),new AbstractMaterialSocket.RowColPair(2,0)},
      {new AbstractMaterialSocket.RowColPair(0,1),new AbstractMaterialSocket.RowColPair(1,1),new AbstractMaterialSocket.RowColPair(1,2)},
      {new AbstractMaterialSocket.RowColPair(2,0),new AbstractMaterialSocket.RowColPair(1,2),new AbstractMaterialSocket.RowColPair(2,2)}
      };
  
  /**************************************************************************
   * SpecialValue
   **************************************************************************/
  public enum SpecialValue
  {
    /**
     * Written lowercase as the second column of the "specialids" table, next to the id.
     */
    NTHREADS, THREADID, INTERFACEID;
    public String toString()
    {
      return name().toLowerCase();
    }    
  }
  
  
  /**************************************************************************
   * ExternalInterfaceMaker
   **************************************************************************/
  public static class ExternalInterfaceMaker 
  {
    
    /*************************************
     * ArgSpec
     *************************************/
    private static class ArgSpec
    {
      /**
       * One spec per argument and direction; which of the id fields below gets written depends on
       * the argument format and on which fields are set.
       */
      ArgType type;
      MatrixOrder order = MatrixOrder.ROW;
      MatrixPart part = MatrixPart.FULL;
      
      String[][] ids = null;          // scalar = {new String[]{id}}
                                      // vector (set as) = {idList}
                                      // vector (set in) = {}
      
      String baseId = null;           // vector (set in) = id of first element
                                      // matrix (set in) = id of first element
      
      String[] varIds = null;         // matrix (set in direct) = cross list of variable id's
      /**
       * Paired with varIds and written only for a matrix that has neither ids nor baseId.
       */
      String[] diffVarIds = null;
      
      int length = 0;                 // vector (set in) = length
      
      int rows = 0;                   // matrix (set in) = rows
      int cols = 0;


      ArgSpec(ArgType type)
      {
        this.type = type;
      }
      
      /**
       * Adds a child record named after the direction to the argument record and writes the
       * format. For a matrix the order of precedence is ids, then baseId, then varIds/diffVarIds,
       * so setting ids hides any baseId set earlier.
       */
      public void writeSpec(Argument parent, ElemFeature f)
      {   
        ElemFeature r;
        
        r = f.field().create(type.toString(),"record");
        r.set("format", parent.argFormat.toString());
        
        switch (parent.argFormat)
        {
          case SCALAR: 
          {
            // A scalar needs ids with at least one entry; only ids[0][0] is written.
            r.set("id", ids[0][0]);
            break;
          }
          
          case VECTOR:
          {
            // A vector uses the first row of ids if ids are set; otherwise it writes baseid and a
            // length, e.g. a length of 3 becomes "3".
            if (ids != null)
            {
              // Set by list of ids as array
              r.set("ids",ids[0]);        
            }
            else
            {
              // Set by start index and length
              r.set("baseid",baseId);
              r.set("length",String.valueOf(length));
            }
            break;
          }
          
          case MATRIX:
          {
            // Order and part are written only for matrix arguments, so setting them on a scalar or
            // vector has no effect on the output.
            r.set("order",this.order.toString()); 
            r.set("part",this.part.toString());
            
            if (ids != null)
            {
              // Set by cross list of lists or set according to MatrixOrder if one list
              r.set("ids", ids);
            }
            else if (baseId != null)
            {
              // Set from start id as grid
              r.set("baseid", baseId);              
              r.set("rows", String.valueOf(rows));
              r.set("cols", String.valueOf(cols));
            }
            else
            {
              // Set by cross list of id's and cross list of diffIds
              r.set("varids", varIds);
              r.set("diffvarids", diffVarIds);
            }
            break;
          }
        }
      }
    }

    /*************************************
     * Argument
     *************************************/
    private static class Argument
    {
      ArgClass argClass;
      ArgFormat argFormat;
      
      ArgSpec inputSpec = null;
      ArgSpec outputSpec = null;
      ArgSpec errorSpec = null;
      
      /**
       * Used only for STRING arguments, where it is written as "stringval" if set.
       */
      String stringValue = null;  
      
      /**
       * Written for STRING arguments only, and only when it is not zero.
       */
      int size;
      
      /**
       * The static integers are stored as text and written as "intvals".
       */
      String[] intValues = null;
      
      
      Argument(ArgClass argClass, ArgFormat argFormat)
      {
        this.argClass = argClass;
        this.argFormat = argFormat;
        this.size = 0;
      }
      
      /**
       * Creates the spec for a direction on first use and returns the same one afterwards, so
       * every setter for that direction adds to one shared spec.
       */
      ArgSpec getArgSpec(ArgType type)
      {
        switch(type)
        {
          case INPUT:
            if (inputSpec == null)
              inputSpec = new ArgSpec(type);
            return inputSpec;
          case OUTPUT:
            if (outputSpec == null)
              outputSpec = new ArgSpec(type);
            return outputSpec;
          case ERROR:
            if (errorSpec == null)
              errorSpec = new ArgSpec(type);
            return errorSpec;
        }
        return null;
      }
    }
    
    /*************************************
     * Function
     *************************************/
    private static class FunctionSpec
    {
      /**
       * Defaults set by the constructor: VOID return type, empty return id, no error code id, and
       * no arguments or error codes.
       */
      FuncType funcType;
      String fileTag;
      boolean threadSafe;
      String funcName;
      ArrayList<Argument> arguments;
      ArgClass returnType;
      String returnId;
      
      /**
       * Written as "errorcodeid" only when set.
       */
      String errorCodeId;
      ArrayList<ErrorCode> errorCodes;
      
     
      /**
       * The last argument added; at least one argument must exist, or get(-1) throws.
       */
      Argument currentArgument()
      {
        return arguments.get(arguments.size()-1);
      }
      
      FunctionSpec(FuncType funcType, String fileTag, String funcName, boolean threadSafe)
      {
        this.funcType = funcType;
        this.fileTag = fileTag;
        this.threadSafe = threadSafe;
        this.funcName = funcName;
        this.arguments = new ArrayList<Argument>();
        this.returnType = ArgClass.VOID;
        this.returnId = "";
        this.errorCodeId = null;
        this.errorCodes = new ArrayList<ErrorCode>();
      }
    }
    
    /*************************************
     * Special id
     *************************************/
    private static class SpecialId
    {
      String id;
      String name;
      SpecialId(String id, SpecialValue specialValue)
      {
        this.id   = id;
        this.name = specialValue.toString(); 
      }
    }
    
    
    /**
     * Written unchanged as the element's "tag".
     */
    String tag;
    
    ModelEntity derivedFrom = null;  

    
    /**
     * Kept in the order added; the argument, return and error-code setters all act on the last
     * entry.
     */
    ArrayList<FunctionSpec> functions;
    ArrayList<SpecialId> specialIds;
    
    
    /**
     * addFunction must be called before any setter that goes through this, or get(-1) throws.
     */
    FunctionSpec currentFunction()
    {
      return functions.get(functions.size()-1);
    }
    
    public ExternalInterfaceMaker(String tag)
    {
      this.tag = tag; 
      this.functions = new ArrayList<FunctionSpec>();
      this.specialIds = new ArrayList<SpecialId>();
    }
    
    public void setDerivedFrom(ModelEntity derivedFrom)
    {
      this.derivedFrom = derivedFrom;
    }
    
    /**
     * Starts a new function, which from then on receives all argument, return and error-code
     * calls.
     */
    public void addFunction(FuncType funcType, String fileTag, String functionName, boolean threadSafe)
    {
      functions.add(new FunctionSpec(funcType, fileTag, functionName, threadSafe));
    }
    
    public void addSpecialId(String id, SpecialValue value)
    {
      specialIds.add(new SpecialId(id, value));
    }
    
    /**
     * Replaces the VOID return type and empty id set by the FunctionSpec constructor.
     */
    public void setReturn(ArgClass type, String id)
    {
      FunctionSpec fn = currentFunction();
      
      fn.returnType = type;
      fn.returnId = id;
    }
    
    /**
     * The new argument becomes the current one for the setMatrix and setArgIds calls that follow.
     */
    public void addArgument(ArgClass type, ArgFormat format)
    {
      currentFunction().arguments.add(new Argument(type, format));
    } 
    
    
    /**
     * A constant string argument: it carries a value and no spec, so only its type and stringval
     * are written.
     */
    public void addStringInputArg(String value)
    {
      Argument a;
      addArgument(ArgClass.STRING, ArgFormat.SCALAR);
      a = currentFunction().currentArgument();
      a.stringValue = value;
    }
    
    /**
     * Converts each value to text, e.g. {3, 1} becomes {"3", "1"}; no input spec is created.
     */
    public void addStaticIntInputArg(int[] values)
    {
      Argument a;
      addArgument(ArgClass.STATICINT, ArgFormat.VECTOR);
      a = currentFunction().currentArgument();
      a.intValues = new String[values.length];
      for (int i = 0; i < values.length; i++)
        a.intValues[i] = String.valueOf(values[i]);
    }
    
    /**
     * A string argument with only an error spec, a scalar id and a size; the size is written only
     * when it is not zero.
     */
    public void addStringErrorArg(String id, int size)
    {
      Argument a;
      addArgument(ArgClass.STRING, ArgFormat.SCALAR);
      a = currentFunction().currentArgument();
      ArgSpec as = a.getArgSpec(ArgType.ERROR);
      a.size = size;
      as.ids = new String[][]{{id}};
    }
    
    
    public void setErrorId(String errorCodeId)
    {
      currentFunction().errorCodeId = errorCodeId;
    }
    

    /**
     * The code texts and type flags each overload gives are set by the matching ErrorCode
     * constructor; the order of the calls is the order of the written "errorcodes" array.
     */
    public void addDefaultErrorCode()
    {      
      currentFunction().errorCodes.add(new ErrorCode());
    }
    public void addErrorCode(int code)
    {      
      currentFunction().errorCodes.add(new ErrorCode(code));
    }
    
    public void addDefaultErrorCode(String message, String messageId)
    {      
      currentFunction().errorCodes.add(new ErrorCode(message, messageId));
    }
    
    public void addErrorCode(int code, String message, String messageId)
    {      
      currentFunction().errorCodes.add(new ErrorCode(ErrorCodeType.ERROR, code, message, messageId));
    }
    
    public void addWarningCode(int code, String message, String messageId)
    {
      currentFunction().errorCodes.add(new ErrorCode(ErrorCodeType.WARNING, code, message, messageId));      
    }
    
    public void addLogCode(int code, String message, String messageId)
    {
      currentFunction().errorCodes.add(new ErrorCode(ErrorCodeType.LOG, code, message, messageId));      
    }
    
    /**
     * Creates the spec for the direction if none exists yet, so this may be called before
     * setArgIds.
     */
    public void setMatrixOrder(ArgType type, MatrixOrder order)
    {
      ArgSpec as = currentFunction().currentArgument().getArgSpec(type);
      as.order = order;
    }
    
    public void setMatrixPart(ArgType type, MatrixPart part)
    {
      ArgSpec as = currentFunction().currentArgument().getArgSpec(type);
      as.part = part;
    }
    
    /**
     * All setArgIds overloads write into one spec per direction, and writeSpec decides what is
     * written; a scalar uses the single id from this overload.
     */
    public void setArgIds(ArgType type, String id)
    {
      ArgSpec a = currentFunction().currentArgument().getArgSpec(type);
      a.ids = new String[][]{{id}};
    }
    
    public void setArgIds(ArgType type, String[] list)
    {
      ArgSpec a = currentFunction().currentArgument().getArgSpec(type);
      // One list becomes a table with one row; a vector writes that row, and a matrix writes the
      // table as "ids".
      a.ids = new String[][]{FlStringUtil.copy(list)};
    }
    
    public void setArgIds(ArgType type, String[][] table)
    {
      ArgSpec a = currentFunction().currentArgument().getArgSpec(type);
      a.ids = FlStringUtil.copy(table);
    }
    
    /**
     * Sets baseId and length; a vector writes these only while ids is unset.
     */
    public void setArgIds(ArgType type, String baseId, int length)
    {
      ArgSpec a = currentFunction().currentArgument().getArgSpec(type);
      a.baseId = baseId;
      a.length = length;
    }
    
    /**
     * Sets the grid form: a matrix writes baseid, rows and cols only if ids is unset.
     */
    public void setArgIds(ArgType type, String baseId, int rows, int cols)
    {
      ArgSpec a = currentFunction().currentArgument().getArgSpec(type);
      a.baseId = baseId;
      a.rows = rows;
      a.cols = cols;
    }
    
    /**
     * The cross lists are used only by a matrix with neither ids nor baseId.
     */
    public void setArgIds(ArgType type, String[] varIds, String[] diffVarIds)
    {
      ArgSpec a = currentFunction().currentArgument().getArgSpec(type);
      a.varIds      = FlStringUtil.copy(varIds);
      a.diffVarIds  = FlStringUtil.copy(diffVarIds);
    }


    
    /**
     * Adds one "elvarexternal" element with the tag, an optional special-ids table and a
     * "functions" array that holds one record per function in the order added.
     */
    public void writeElementSyntax(Model model)
    {
      ElemFeature f;
      ElemFeature r;
      ElemFeature g;
      ElemFeature errorArray;
      ElemFeature argArray;
      FunctionSpec fn;
      Argument arg;
      ErrorCode errorCode;
      
      Element elem = model.elem().create(model.elem().uniquetag("el"),"elvarexternal");
      
      if (derivedFrom != null)
      {
        elem.setDerivedFrom(derivedFrom);
      }
      
      elem.set("tag",tag);
      
      if (specialIds.size() != 0)
      {
        // A table with two columns: for an id registered with THREADID the row is that id followed
        // by "threadid".
        String[][] ids = new String[specialIds.size()][2];
        for (int i = 0; i < specialIds.size(); i++)
        {
          ids[i][0] = specialIds.get(i).id;
          ids[i][1] = specialIds.get(i).name;
        }
        elem.set("specialids",ids);
      }
      
      f = elem.field().create("functions", "array");
      
      // Each function record holds its type, file tag, thread-safety text, name, optional error
      // code id, error codes, return record and arguments.
      for (int i = 0; i < functions.size(); i++)
      {
        r = f.pos().create("record");
        
        fn = functions.get(i);
        
        r.set("functype",fn.funcType.toString());
        r.set("filetag",fn.fileTag);
        r.set("threadsafe", fn.threadSafe ? "true" : "false" );
        r.set("funcname", fn.funcName);
        
        if (fn.errorCodeId != null)
          r.set("errorcodeid", fn.errorCodeId);
        
        if (fn.errorCodes.size() != 0)
        {
          errorArray = r.field().create("errorcodes","array");
          
          for (int j = 0; j < fn.errorCodes.size(); j++)
          {
            errorCode = fn.errorCodes.get(j);
            g = errorArray.pos().create("record");
            g.set("code", errorCode.code);
            // iserror is "true" only for the ERROR type; PASSED and null types write "false" with
            // no other flag.
            g.set("iserror", errorCode.type == ErrorCodeType.ERROR ? "true" : "false");
            if (errorCode.type == ErrorCodeType.WARNING)
              g.set("iswarning", "true");
            if (errorCode.type == ErrorCodeType.LOG)
              g.set("islog", "true");
            if (errorCode.message != null)
              g.set("message", errorCode.message);
            if (errorCode.messageId != null)
              g.set("messageid", errorCode.messageId);
          }
        }
        
        // The return record holds the type and a nested "error" record whose id is returnId, which
        // is the empty string unless setReturn was called.
        g = r.field().create("return","record");
        g.set("type", fn.returnType.toString());
        g = g.field().create("error", "record");
        g.set("id", fn.returnId);
        
        argArray = r.field().create("arguments","array");
        
        // Each argument record holds its class and any class-specific values, then one child
        // record for each spec that exists, in the order input, output, error.
        for (int j = 0; j < fn.arguments.size(); j++)
        {
          arg = fn.arguments.get(j);
          g = argArray.pos().create("record");
          g.set("type", arg.argClass.toString());
          
          if (arg.argClass == ArgClass.STRING)
          {
            if (arg.stringValue != null)
              g.set("stringval",arg.stringValue);
            if (arg.size != 0)
              g.set("size", String.valueOf(arg.size));
          }
          else if (arg.argClass == ArgClass.STATICINT)
          {
            g.set("intvals", arg.intValues);
          }
          
          if (arg.inputSpec != null)
            arg.inputSpec.writeSpec(arg, g);
          
          if (arg.outputSpec != null)
            arg.outputSpec.writeSpec(arg, g);
               
          if (arg.errorSpec != null)
            arg.errorSpec.writeSpec(arg, g);
        }
      }
      
      return;
    }
  }
  
  
  
  /**
   * Writes an "elvarexternal" element whose geometry, entity and expression layout matches the
   * ElStateVarMaker record, with a list of named variables, their ids and optional derivatives.
   */
  public static class VariableDefinitionMaker
  {
    String tag;
    
    ModelEntity derivedFrom = null;
    
    /**
     * Kept as an int and written as a one-element string array.
     */
    int geom;          // Id of the geometry or geometry of ME
    int edim;          // Geometric dimension
    String[]  entities;      // Entities
    
    String[] expressions;
    String[] expressionIds;
    String[] vars;
    String[] varIds;
    String[][] derivs;
    
    public VariableDefinitionMaker(String tag)
    {
      this.tag = tag;
    }
    
    public void setDerivedFrom(ModelEntity derivedFrom)
    {
      this.derivedFrom = derivedFrom;
    }
    
    public void setGeom(int geom)
    {
      this.geom = geom;
    }
    
    public void setEdim(int edim)
    {
      this.edim = edim;
    }
    
    public void setEntities(int[] entities)
    {
      this.entities = FlStringUtil.valueOf(entities);
    }
    
    public void setExpressions(String[] expressions)
    {
      this.expressions = FlStringUtil.copy(expressions);
    }
    
    public void setExpressionIds(String[] expressionIds)
    {
      this.expressionIds = FlStringUtil.copy(expressionIds);
    }
    
    public void setVars(String[] vars)
    {
      this.vars = FlStringUtil.copy(vars);
      // Resets derivatives to one null slot per variable, so setDeriv has to follow setVars, and
      // calling setVars again clears earlier derivatives.
      this.derivs = new String[vars.length][];
    }
    
    public void setVarIds(String[] varIds)
    {
      this.varIds = FlStringUtil.copy(varIds);
    } 
    
    /**
     * varIndex must be below the length passed to setVars.
     */
    public void setDeriv(int varIndex, String[] deriv)
    {
      this.derivs[varIndex] = FlStringUtil.copy(deriv);
    }
    
    /**
     * Uses the same geomdim nesting as ElStateVarMaker (edim empty arrays and then the record).
     * Expressions and expression ids are written without a null check.
     */
    public void writeElementSyntax(Model model)
    {
      ElemFeature f;
      ElemFeature r;
      ElemFeature g;
      
      Element elem = model.elem().create(model.elem().uniquetag("el"),"elvarexternal");
      
      if (derivedFrom != null)
      {
        elem.setDerivedFrom(derivedFrom);
      }
      
      elem.set("tag",tag);
      elem.set("g", new String[]{String.valueOf(geom)});
      f = elem.field().create("geomdim","array"); 
      f = f.pos().create("array"); 
      for (int i = 0; i < edim; i++)
        f.pos().create("array");
      
      // All entities are in the same record
      r = f.pos().create("record");
      r.set("ind",new String[][]{entities});
      
      r.set("exprs",this.expressions);
      r.set("exprids",this.expressionIds);
      
      f = r.field().create("vars", "array");
      
      // varIds must have at least as many entries as vars; "deriv" is written only for variables
      // that got a setDeriv call.
      for (int i = 0; i < vars.length; i++)
      {
        g = f.pos().create("record");
        g.set("name", vars[i]);
        g.set("id", varIds[i]);
        if (derivs[i] != null)
          g.set("deriv", derivs[i]);
      }
    }
  }
  
  
  /**************************************************************************
   * ElGlobalStateVarMaker
   **************************************************************************/
  public static class ElGlobalStateVarMaker
  {
    
    ModelEntity derivedFrom = null;   // Model entity utilizing this state var
    
    String[]  variables;      // Scope qualified names
    String[]  expressions;    // Utilized expression for updating state var when solving
    String[]  previousExpressions;  //       -"-    when solving
    String[]  fieldNames;     // When writing xmesh, the resulting field to write the var to. One per state var.
    String[]  initExpressions;// Initial value expression, if any.
    boolean   complex;         // Type of state var. Complex or real back-end (floating point) precision arithmetic
    /**
     * Written as decimal text under "interpolationtype" when set.
     */
    int[]     interpolationTypes;  
    
    
    public void setDerivedFrom(ModelEntity derivedFrom)
    {
      this.derivedFrom = derivedFrom;
    }
    
    public void setVariables(String[] variables)
    {
      this.variables = FlStringUtil.copy(variables);
    }
    
    public void setExpressions(String[] expressions)
    {
      this.expressions = FlStringUtil.copy(expressions);
    }
    
    public void setPreviousExpressions(String[] previousExpressions)
    {
      this.previousExpressions = FlStringUtil.copy(previousExpressions);
    }
    
    public void setInitExpressions(String[] initExpressions)
    {
      // The caller's array is stored directly rather than through FlStringUtil.copy, so changes
      // the caller makes later show up in writeInitElement.
      this.initExpressions = initExpressions;
    }
    
    public void setInterpolationType(int[] interpolationTypes)
    {
      this.interpolationTypes = ArrayUtil.copy(interpolationTypes);
    }
    
    public void setFieldNames(String[] fieldNames)
    {
      this.fieldNames = FlStringUtil.copy(fieldNames);
    }
    
    public void setComplex(boolean complex)
    {
      this.complex = complex;
    }
      
    
    /**
     * The order is the element, then adding variables to fields, then the optional global Init
     * feature.
     */
    public void writeElementSyntax(Model model)
    {
      createElement(model.elem());
      
      addStatesToFields(model);
      
      writeInitElement(model);
    }
    
    
    /**
     * Adds an "elglobalstatevar" element that holds the variables, optional expressions, value
     * type and interpolation codes, with no geometry or entity layout and no init expressions.
     */
    public Element createElement(ElemList list)
    {
      Element element;
      
      String[] vars;
      String[] exprs;
      String[] prevExprs;
      
      element = list.create(list.uniquetag("el"),"elglobalstatevar");
      
      vars      = this.variables;
      exprs     = this.expressions;
      prevExprs = this.previousExpressions;
      
      // Derived names and expressions are rewritten the same way as in ElStateVarMaker: xmesh
      // names, complete names in the short scope, root removal and unit conversion.
      if (derivedFrom != null)
      {
        element.setDerivedFrom(derivedFrom);
        
        
        String scope = derivedFrom.shortScopeDot();
        IVariableData vd = derivedFrom.getModel().physics().getVarData();
        IUnitConverter ouc = derivedFrom.getConverter();
        
        int len = vars.length;
        
        // Copy and correct variable names
        vars = new String[len];
        exprs = this.expressions != null ? new String[len] : null;
        prevExprs = this.previousExpressions != null ? new String[len] : null;
        
        for (int i = 0; i < len; i++)
        {
          vars[i] = FlStringUtil.getXmeshVarName(variables[i]);
          
          if (exprs != null)
          {
            exprs[i] = vd.replaceWithCompleteNames(this.expressions[i], scope);
            exprs[i] = vd.checkRemoveRoot(exprs[i]);
            exprs[i] =  ExpressionUtil.convertUnits(exprs[i], ouc, new boolean[0]);
          }
          
          if (prevExprs != null)
          {
            prevExprs[i] = vd.replaceWithCompleteNames(this.previousExpressions[i], scope);
            prevExprs[i] = vd.checkRemoveRoot(prevExprs[i]);
            prevExprs[i] =  ExpressionUtil.convertUnits(prevExprs[i], ouc, new boolean[0]);
          }
        }
      }
      
      // Write list of variables
      element.set("vars",vars);
      
      if (exprs != null)
        element.set("exprs",exprs);
      
      if (prevExprs != null)
        element.set("exprsPrevious",prevExprs);
      
      element.set("valuetype",complex?"complex":"real");
      
      if (interpolationTypes != null)
      {
        String[] strInt = new String[interpolationTypes.length];
        for (int i = 0; i < interpolationTypes.length; i++)
          strInt[i] = String.valueOf(interpolationTypes[i]);
  
        element.set("interpolationtype",strInt);
      }
      
      return element;
    }
    
    
    
    /**
     * Unlike ElStateVarMaker, this reuses an existing field when its scoped name matches and
     * creates an XMESH field only for missing names; each field then gets the new xmesh variables
     * added to the ones it already holds.
     */
    public void addStatesToFields(Model model)
    {
      // Collect the variables for each FieldName
      Map<String,String> fieldNameMap = new HashMap<String,String>();
      Map<String,List<String>> fieldVars = new HashMap<String,List<String>>();
      String[] specialVarNames;
      String   fieldTag;
      // With no derivedFrom the scope is empty, so the lookup key is the bare field name.
      String scope = "";
      
      if (derivedFrom != null)
        scope = derivedFrom.scopeDot();
      
      // Collect the existing fields
      for (Field tmp : model.field())
      {
        // The key is the field's scope prefix followed by its field name, which is the same shape
        // as scope + fieldNames[i] below.
        fieldNameMap.put(tmp.scopeDot()+tmp.field(), tmp.tag());
      }
      
      // Change variable names to xmesh name
      specialVarNames = FlStringUtil.getXmeshVarName(this.variables);
      
      for (int i = 0; i < specialVarNames.length; i++)
      {
        List<String> compVarNames = fieldVars.get(this.fieldNames[i]);
        
        if (compVarNames == null)
        {
          compVarNames = new ArrayList<String>();
          fieldVars.put(this.fieldNames[i],compVarNames);
        }
        
        compVarNames.add(specialVarNames[i]);
        
        // The new field's tag is put into the map at once, so a second variable with the same
        // field name reuses it instead of creating another.
        if (!fieldNameMap.containsKey(scope+this.fieldNames[i]))
        {
          // Find a unique field tag
          fieldTag = model.field().uniquetag("field");
          
          model.field().create(fieldTag,this.fieldNames[i]);
          model.field(fieldTag).setType(DEPVAR_TYPE.XMESH);
          model.field(fieldTag).setDerivedFrom(derivedFrom);

          fieldNameMap.put(scope+this.fieldNames[i], fieldTag);
        }
      }
      
      
      for (Map.Entry<String,List<String>> entry : fieldVars.entrySet()) 
      {
        // fieldNameMap now holds every needed field; append the xmesh variables to each.
        fieldTag = fieldNameMap.get(scope+entry.getKey());
        // Existing xmesh variables are kept and the new ones added after them, so running this
        // twice adds the names twice.
        FlStringList sl = new FlStringList(model.field(fieldTag).getXmeshVars());
        sl.add(entry.getValue().toArray(new String[0]));
        model.field(fieldTag).setXmeshVars(sl.toArray());
      }
    }


    /**
     * Adds a global Init feature only when there is exactly one init expression per variable;
     * otherwise it does nothing. The keys are the scope-qualified variable names as set, not their
     * xmesh names.
     */
    public void writeInitElement(Model model)
    {
      if (this.initExpressions == null || this.initExpressions.length != variables.length)
        return;
      
      Init initFeature = (Init)model.init().create(model.init().uniquetag("state"));
      
      initFeature.selection().global();
      initFeature.setDerivedFrom(derivedFrom);
      
      for (int i = 0; i < variables.length; i++)
      {
        initFeature.set(variables[i], initExpressions[i]);
      }
    }
    
    
  
  
  
  }

  /**************************************************************************
   * AbstractVariableIDState
   **************************************************************************/
  public abstract static class AbstractVariableIDState implements IExternalMaterialSocket.StateDeclaration
  {

    /**
     * Wraps one variable id; every subclass reports itself as an output and has a single state
     * variable.
     */
    protected IVariableID variableId;
    protected boolean complex;

    public AbstractVariableIDState(IVariableID variableId, boolean complex)
    {
      this.variableId = variableId;
      this.complex = complex;
    }

    @Override
    public boolean isComplex()
    {
      return complex;
    }

    @Override
    public String getBaseName()
    {
      return variableId.getBaseName();
    }

    @Override
    public String getDescription()
    {
      return variableId.getDescription();
    }

    @Override
    public boolean isOutput()
    {
      return true;
    }

    @Override
    public Collection<IVariableID> getStateVariables()
    {
      // Returns a new single-element list on each call.
      List<IVariableID> vids = new ArrayList<IVariableID>();
      vids.add(variableId);
      return vids;
    }
  }
  
  /**************************************************************************
   * ScalarState
   **************************************************************************/
  public static class ScalarState extends AbstractVariableIDState
  {
    public ScalarState(IVariableID variableId, boolean complex)
    {
      super(variableId, complex);
    }
    
    @Override
    public String[] getStateArgumentNames(String prefixAndSuffix)
    {
      // A scalar uses the first row of the component name table.
      return variableId.getTensorComponentNames(prefixAndSuffix)[0];
    }

    @Override
    public String[][] getStateOutputNames(String prefixAndSuffix)
    {
      return variableId.getTensorComponentNames(prefixAndSuffix);
    }

    @Override
    public String[] getStateInitExpressions(Material mat, int cmpIndex)
    {
      // Reads the stateInit entry at cmpIndex and parses it into a list; any count other than 1 is
      // replaced by {"0"}.
      String[] groupedExpressions = ParseUtil.parseStringArray(mat.getStringArray("stateInit")[cmpIndex]);
      if (groupedExpressions.length != 1)
        groupedExpressions = new String[]{"0"};
      return groupedExpressions;
    }
    
  }
  

  /**************************************************************************
   * VectorState
   **************************************************************************/
  public static class VectorState extends AbstractVariableIDState
  {
    public VectorState(IVariableID variableId, boolean complex)
    {
      super(variableId, complex);
    }
    
    @Override
    public String[] getStateArgumentNames(String prefixAndSuffix)
    {
      String[][] names = variableId.getTensorComponentNames(prefixAndSuffix);
      // The first column of the first three rows, matching the VECTOR ordering.
      return new String[]{names[0][0],names[1][0],names[2][0]};
    }
    
    
    @Override
    public String[] getStateInitExpressions(Material material, int cmpIndex)
    {
      String[] groupedExpressions = ParseUtil.parseStringArray(material.getStringArray("stateInit")[cmpIndex]);
      // Exactly three parsed expressions are kept; any other count gives three zeros.
      if (groupedExpressions.length != 3)
        groupedExpressions = new String[]{"0","0","0"};
      return groupedExpressions;
    }

    
    @Override
    public String[][] getStateOutputNames(String prefixAndSuffix)
    {
      String[][] names = variableId.getTensorComponentNames(prefixAndSuffix);
      // Each component becomes its own output row with one name.
      return new String[][]{{names[0][0]},{names[1][0]},{names[2][0]}}; 
    }
    
  }
  
  /**************************************************************************
   * RowOrderTensorState
   **************************************************************************/
  public static class RowOrderTensorState extends AbstractVariableIDState
  {
    public RowOrderTensorState(IVariableID variableId, boolean complex)
    {
      super(variableId, complex);
    }
    
    @Override
    public String[] getStateArgumentNames(String prefixAndSuffix)
    {
      // The nine names in row order, matching ROW_ORDER.
      String[][] names = variableId.getTensorComponentNames(prefixAndSuffix);
      return new String[]{
          names[0][0],names[0][1],names[0][2],
          names[1][0],names[1][1],names[1][2],
          names[2][0],names[2][1],names[2][2]};
    }
    
    
    @Override
    public String[] getStateInitExpressions(Material material, int cmpIndex)
    {
      String[] groupedExpressions = ParseUtil.parseStringArray(material.getStringArray("stateInit")[cmpIndex]);
      // Any count other than nine is replaced by nine zeros.
      if (groupedExpressions.length != 9)
        groupedExpressions = new String[]{"0","0","0","0","0","0","0","0","0"};
      return groupedExpressions;
    }

    
    @Override
    public String[][] getStateOutputNames(String prefixAndSuffix)
    {
      String[][] names = variableId.getTensorComponentNames(prefixAndSuffix);
      return new String[][]{
          {names[0][0]},{names[0][1]},{names[0][2]},
          {names[1][0]},{names[1][1]},{names[1][2]},
          {names[2][0]},{names[2][1]},{names[2][2]}}; 
    }
    
  }
  
  /**************************************************************************
   * VoigtOrderTensorState
   **************************************************************************/
  public static class VoigtOrderTensorState extends AbstractVariableIDState
  {
    public VoigtOrderTensorState(IVariableID variableId, boolean complex)
    {
      super(variableId, complex);
    }
    
    @Override
    public String[] getStateArgumentNames(String prefixAndSuffix)
    {
      String[][] names = variableId.getTensorComponentNames(prefixAndSuffix);
      // Six names in VOIGT_ORDER: (0,0), (1,1), (2,2), (1,2), (2,0), (0,1).
      return new String[]{
          names[0][0],names[1][1],names[2][2],
          names[1][2],names[2][0],names[0][1]};
    }
        
    @Override
    public String[] getStateInitExpressions(Material material, int cmpIndex)
    {
      String[] groupedExpressions = ParseUtil.parseStringArray(material.getStringArray("stateInit")[cmpIndex]);
      // The nine parsed values are read row by row, and the missing-or-wrong-count case falls back
      // to nine zeros before the picks below.
      if (groupedExpressions.length != 9)
        groupedExpressions = new String[]{"0","0","0","0","0","0","0","0","0"};
      // Row-major index k is entry (k/3, k%3), so picks 0, 4, 8, 7, 2, 3 are (0,0), (1,1), (2,2),
      // (2,1), (0,2), (1,0).
      return new String[]{
          groupedExpressions[0],groupedExpressions[4],groupedExpressions[8],
          groupedExpressions[7],groupedExpressions[2],groupedExpressions[3]};
    }

    
    @Override
    public String[][] getStateOutputNames(String prefixAndSuffix)
    {
      String[][] names = variableId.getTensorComponentNames(prefixAndSuffix);
      // The three off-diagonal rows each list an entry and its transpose, e.g. the fourth row is
      // (1,2) and (2,1), so one Voigt component feeds two tensor outputs.
      return new String[][]{
          {names[0][0]},
          {names[1][1]},
          {names[2][2]},
          {names[1][2],names[2][1]},
          {names[2][0],names[0][2]},
          {names[0][1],names[1][0]}}; 
    }
  }
  
  
  /**************************************************************************
   * UserStateArray
   **************************************************************************/  
  public static class UserStateArray implements IExternalMaterialSocket.StateDeclaration
  {    
    /**
     * The state name and count are read again from the material's string properties at this index
     * on every call, so later changes to the material show up here.
     */
    private Material material;
    private int index;
    
    public UserStateArray(Material material, int index)
    {
      this.material = material;
      this.index = index;
    }
    
    @Override
    public boolean isComplex()
    {
      // Reads the complex setting from the material's boolean property instead of storing a flag.
      return material.getBoolean(IExternalMaterialSocket.StandardProperty.complex.name());
    }

    @Override
    public boolean isOutput()
    {
      return false;
    }

    @Override
    public Collection<IVariableID> getStateVariables()
    {
      // Builds one dynamic variable id with the fixed type id, the state name as base name and
      // unit "1". Its overrides give a parameter spec that is a vector of N values, a tensor size
      // of {N, 1}, component names that throw, and no assignment or equality matches.
      List<IVariableID> vids = new ArrayList<IVariableID>();
      String baseName = material.getString(IExternalMaterialSocket.StandardProperty.stateName.name(), index);
      final int N_STATE_ARRAY = ParseUtil.parseInt(material.getString(IExternalMaterialSocket.StandardProperty.numberOfStates.name(), index));
      vids.add(new VariableIDUtil.DynamicVariableID(
          "USER_DEFINED_STATES_ARRAY",
          baseName,
          getDescription(),
          null,
          "1",
          null, null)
      {
        @Override
        public String[][] getTensorComponentNames(String prefixAndSuffix)
        {
          throw new RuntimeException("Component_names_are_not_available_for_variable_length_parameters");
        }

        @Override
        public ParamSpec getParamSpecOrNull()
        {
          return new VectorSpec(N_STATE_ARRAY, description);
        }

        @Override
        public ITensorSpec getTensorType()
        {
          return new ITensorSpec() {
            @Override public int[] getVariableSize()
            {
              return new int[]{N_STATE_ARRAY,1};
            }
            @Override public String getTypeID()
            {
              return "USER_DEFINED_STATES_ARRAY";
            }
            @Override public String getDescription()
            {
              return description;
            }
            @Override public String getComponentDescription(String prefixAndSuffix)
            {
              // For prefix "s" and four states this gives "si; i=1..4".
              return prefixAndSuffix + "i; i=1.." + N_STATE_ARRAY;
            }};
        }

        @Override
        public boolean canAssignFrom(IPhysicalQuantity src)
        {
          return false;
        }

        @Override
        public boolean canAssignFrom(IVariableID src, boolean strict)
        {
          return false;
        }

        @Override
        public boolean equals(IVariableID src)
        {
          return false;
        }
        
      });
      return vids;
    }

    @Override
    public String[][] getStateOutputNames(String prefixAndSuffix)
    {
      String baseName = material.getString(IExternalMaterialSocket.StandardProperty.stateName.name(), index);
      final int N_STATE_ARRAY = ParseUtil.parseInt(material.getString(IExternalMaterialSocket.StandardProperty.numberOfStates.name(), index));
      // One output row per state, numbered from 1: base name "sv" with an empty prefix and three
      // states gives sv1, sv2, sv3. The prefixAndSuffix value is only put in front of each name.
      String[][] outputs = new String[N_STATE_ARRAY][];
      for (int i = 0; i < N_STATE_ARRAY; i++)
        outputs[i] = new String[]{prefixAndSuffix+baseName+(i+1)};
      return outputs;
    }

    @Override
    public String[] getStateArgumentNames(String prefixAndSuffix)
    {
      String baseName = material.getString(IExternalMaterialSocket.StandardProperty.stateName.name(), index);
      final int N_STATE_ARRAY = ParseUtil.parseInt(material.getString(IExternalMaterialSocket.StandardProperty.numberOfStates.name(), index));
      // The same numbered names as the outputs, as one flat list.
      String[] arguments = new String[N_STATE_ARRAY];
      for (int i = 0; i < N_STATE_ARRAY; i++)
        arguments[i] = prefixAndSuffix+baseName+(i+1);
      return arguments;
    }

    @Override
    public String[] getStateInitExpressions(Material mat, int cmpIndex)
    {
      // The expressions come from the stateInit entry at cmpIndex, but the count comes from this
      // declaration's own index; any other number of parsed expressions is replaced by N zeros.
      String[] groupedExpressions = ParseUtil.parseStringArray(mat.getStringArray("stateInit")[cmpIndex]);
      final int N_STATE_ARRAY = ParseUtil.parseInt(mat.getString(IExternalMaterialSocket.StandardProperty.numberOfStates.name(), index));
      if (groupedExpressions.length != N_STATE_ARRAY)
        groupedExpressions = FlStringUtil.array(N_STATE_ARRAY, "0");
      return groupedExpressions;
    }

    @Override
    public String getDescription()
    {
      // A fixed description; the dynamic variable id built above uses it too.
      return "User_defined_state_vector";
    }

    @Override
    public String getBaseName()
    {
      return material.getString(IExternalMaterialSocket.StandardProperty.stateName.name(), index);
    }
    
  }
  
}
