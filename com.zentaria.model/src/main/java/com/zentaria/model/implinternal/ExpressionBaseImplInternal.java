/*
 * Wraps an expression object from the dbimodel layer and exposes it through the ExpressionBase
 * interface by forwarding each call to it. Readers such as descr, get and varnames return the
 * internal result unchanged. Each mutator calls the internal method of the same name and compares
 * the returned object by reference with the wrapped one. On a match this wrapper is returned, so
 * chained calls stay on it; otherwise the result is passed to ExternalUtil.returnObject with true
 * and cast to ExpressionBase.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ExpressionBase;
import com.zentaria.model.util.ExternalUtil;

public class ExpressionBaseImplInternal extends ModelEntityImplInternal implements ExpressionBase {

  /**
   * The same object also goes to the superclass constructor; it is kept here under its specific
   * type so the forwarding methods can call it without a cast.
   */
  private com.zentaria.model.dbimodel.ExpressionBase internal;

  /**
   * Initializes the internal instance.
   *
   * @param internal the internal instance
   */
  protected ExpressionBaseImplInternal(com.zentaria.model.dbimodel.ExpressionBase internal) {
    super(internal);
    this.internal = internal;
  }

  public ExpressionBase clear() {
    com.zentaria.model.dbimodel.ExpressionBase res = this.internal.clear();
    // This is a reference comparison, not equals, so only the very object wrapped here counts as
    // unchanged. A null result fails the test and is also handed to returnObject.
    if (res == internal) {
      return this;
    } else {
      return (ExpressionBase)ExternalUtil.returnObject(res, true);
    }
  }

  /**
   * The one-argument form reads a description; the two-argument override below sets one and
   * returns an object for chaining.
   */
  public String descr(String varname){
    return this.internal.descr(varname);
  }

  @Override
  public ExpressionBase descr(String varname, String descr){
    com.zentaria.model.dbimodel.ExpressionBase res = this.internal.descr(varname, descr);
    if (res == internal) {
      return this;
    } else {
      return (ExpressionBase)ExternalUtil.returnObject(res, true);
    }
  }

  /**
   * Returns whatever string the internal object holds for varname; no default is supplied here for
   * an unknown name.
   */
  public String get(String varname){
    return this.internal.get(varname);
  }


  @Override
  public ExpressionBase remove(String varname){
    com.zentaria.model.dbimodel.ExpressionBase res = this.internal.remove(varname);
    if (res == internal) {
      return this;
    } else {
      return (ExpressionBase)ExternalUtil.returnObject(res, true);
    }
  }

  @Override
  public ExpressionBase remove(String[] varnames){
    // The array is passed to the internal object as given, and this method does not check it for
    // null or empty input.
    com.zentaria.model.dbimodel.ExpressionBase res = this.internal.remove(varnames);
    if (res == internal) {
      return this;
    } else {
      return (ExpressionBase)ExternalUtil.returnObject(res, true);
    }
  }

  public ExpressionBase rename(String oldname, String newname){
    com.zentaria.model.dbimodel.ExpressionBase res = this.internal.rename(oldname, newname);
    if (res == internal) {
      return this;
    } else {
      return (ExpressionBase)ExternalUtil.returnObject(res, true);
    }
  }

  @Override
  public ExpressionBase set(String varname, String expr){
    com.zentaria.model.dbimodel.ExpressionBase res = this.internal.set(varname, expr);
    if (res == internal) {
      return this;
    } else {
      return (ExpressionBase)ExternalUtil.returnObject(res, true);
    }
  }

  /**
   * The double goes unchanged to the matching internal overload; no conversion to a string happens
   * in this method.
   */
  public ExpressionBase set(String varname, double value) {
    com.zentaria.model.dbimodel.ExpressionBase res = this.internal.set(varname, value);
    if (res == internal) {
      return this;
    } else {
      return (ExpressionBase)ExternalUtil.returnObject(res, true);
    }
  }
  @Override
  public ExpressionBase set(String varname, String index, String expr){
    com.zentaria.model.dbimodel.ExpressionBase res = this.internal.set(varname, index, expr);
    if (res == internal) {
      return this;
    } else {
      return (ExpressionBase)ExternalUtil.returnObject(res, true);
    }
  }

  /**
   * The numeric index is forwarded as a double together with the expression, and the result is
   * handled as in the other setters.
   */
  public ExpressionBase set(String varname, double index, String expr){
    com.zentaria.model.dbimodel.ExpressionBase res = this.internal.set(varname, index, expr);
    if (res == internal) {
      return this;
    } else {
      return (ExpressionBase)ExternalUtil.returnObject(res, true);
    }
  }

  /**
   * Returns the internal array directly; this method makes no copy.
   */
  public String[] varnames(){
    return this.internal.varnames();
  }
}
