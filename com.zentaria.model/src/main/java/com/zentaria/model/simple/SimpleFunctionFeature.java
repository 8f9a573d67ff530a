/*
 * Property feature whose function names come from its function operation. getOperationType selects
 * the FUNCTION kind, getOperation narrows the inherited result to IFunctionOperation, and
 * functionNames asks that operation for this feature's names.
 */
package com.zentaria.model.simple;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.external.ExternalFunctionFeature;
import com.zentaria.model.operations.IFunctionOperation;
import com.zentaria.model.operations.OperationType;

public class SimpleFunctionFeature
  extends SimplePropFeature
  implements ExternalFunctionFeature
{
  private static final long serialVersionUID = 5315213727423149232L;

  //
  // CONSTRUCTOR
  //
  public SimpleFunctionFeature(String tag, String type)
  {
    super(tag, type);
  }

  //
  // CLONE CONSTRUCTOR
  //
  public SimpleFunctionFeature(PropFeature source)
  {
    super(source, true);
  }

  @Override
  protected OperationType getOperationType()
  {
    return OperationType.FUNCTION;
  }

  @Override
  public IFunctionOperation getOperation()
  {
    // If the operation found for this feature is not an IFunctionOperation, this cast throws
    // ClassCastException, and so does every call to functionNames.
    return (IFunctionOperation)super.getOperation();
  }

  @Override
  public String[] functionNames()
  {
    return getOperation().getFunctionNames(this);
  }
}
