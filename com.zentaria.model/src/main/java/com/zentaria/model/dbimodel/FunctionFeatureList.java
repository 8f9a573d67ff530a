/*
 * Declares the list of functions: a movable property feature list that is also a definitions list
 * of FunctionFeature. method() narrows to FunctionFeatureListMethod and create returns
 * FunctionFeature. files and updateBeforeSolve carry no documentation annotation.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.definitions.IDefinitionsList;
import com.zentaria.model.method.FunctionFeatureListMethod;

/**
 * List of functions
 */
@PrimitiveModelEntity.TypeDoc("List of functions")
public abstract interface FunctionFeatureList<T extends FunctionFeature>
  extends IListMove, com.zentaria.model.dbimodel.PropFeatureList<T>, IDefinitionsList<FunctionFeature>
{
  @Override
  public abstract FunctionFeatureListMethod method();

  public abstract String[] files();

  public abstract void updateBeforeSolve();

  @Override
  @PrimitiveModelEntity.MethodDoc(doc="Create a function.", ret="Created function.", type=PrimitiveModelEntity.MethodType.WRITE)
  public abstract FunctionFeature create(@PrimitiveModelEntity.ParamDoc(name="tag", doc="Feature tag.") String tag, @PrimitiveModelEntity.ParamDoc(name="oper", doc="Type of function.") String oper);

  /**
   * password is a varargs parameter, so callers may omit it. In that case the implementation
   * receives an empty array rather than null, and any number of strings may also be passed.
   */
  @PrimitiveModelEntity.MethodDoc(doc="Insert functions from an mph file into the function list of this model and returns the result of the operation as a double string array of length 3.<br>The first array contains the messages from insert, the second array contains paths to the inserted objects, and the third array contains paths to the inserted references. A pasted reference is an object that a inserted object refers to, and isn't necessarily contained by any of the inserted objects.", ret="Results from the insert operation", type=PrimitiveModelEntity.MethodType.WRITE)
  String[][] insert(@PrimitiveModelEntity.ParamDoc(name="filename", doc="The file name") String filename, @PrimitiveModelEntity.ParamDoc(name="functions", doc="The tags of the functions to insert") String[] functions, @PrimitiveModelEntity.ParamDoc(name="password", doc="Optional password for opening the file") String... password);
}
