/*
 * Generic list of function features whose created and cloned entries are SimpleFunctionFeature
 * objects attached to the list. wrapFeature routes every source through wrapFunctionFeature. The
 * casts to T are unchecked, so a list declared with a T that SimpleFunctionFeature does not
 * implement fails only where a caller uses an entry. Solving, reordering, insertion, file lookup,
 * method access and definitions info all throw UnsupportedOperationException.
 */
package com.zentaria.model.simple;

import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.FunctionFeatureList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.method.FunctionFeatureListMethod;

/**
 * List of function features.
 */
public class SimpleFunctionFeatureList<T extends FunctionFeature>
  extends SimplePropFeatureList<T>
  implements FunctionFeatureList<T>
{
  private static final long serialVersionUID = 938577174240833821L;

  //
  // STANDARD CONSTRUCTOR
  //
  public SimpleFunctionFeatureList(String tag)
  {
    super(tag);
  }

  //
  // CLONE CONSTRUCTOR
  //
  protected SimpleFunctionFeatureList(FunctionFeatureList source)
  {
    super(source);
  }

  @SuppressWarnings("unchecked")
  protected T wrapFunctionFeature(PropFeature source)
  {
    // A source that is not a FunctionFeature throws ClassCastException before any copy is made.
    return (T)new SimpleFunctionFeature((FunctionFeature)source).attachChildren(this);
  }

  //
  // NEW ENTITY FOR THIS LIST
  //
  @Override
  @SuppressWarnings("unchecked")
  public T createPropFeatureInstance(String tag, String type)
  {
    // The new feature is attached to this list before it is returned.
    return (T)new SimpleFunctionFeature(tag, type).attachChildren(this);
  }

  @Override
  public void updateBeforeSolve()
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public void move(String arg0, int arg1)
  {
    throw new UnsupportedOperationException();
  }

  //
  // OVERRIDEN API FROM THE FunctionFeatureList INTERFACE
  //
  @Override
  public FunctionFeatureListMethod method()
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public String[] files()
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public IDefinitionsInfo<FunctionFeature> getDefinitionsInfo()
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public String[][] insert(String arg0, String[] arg1, String... arg2)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  protected T wrapFeature(PropFeature source)
  {
    // Unlike the design entity list, no source type falls back to inherited wrapping, so a
    // non-function source throws.
    return wrapFunctionFeature(source);
  }
}
