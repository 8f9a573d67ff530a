/*
 * Adapts a dbimodel expression entity to the ExpressionEntity interface and inherits selection
 * handling from SelectionEntityImplInternal. The overridden mutators compare the internal result
 * by reference with the wrapped object. On a match they return this wrapper; otherwise they pass
 * the result to ExternalUtil.returnObject and cast it to ExpressionEntity. The remaining
 * ExpressionBase methods are typed to ExpressionBase and pass their results straight through
 * returnObject.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ExpressionBase;
import com.zentaria.model.ExpressionEntity;
import com.zentaria.model.util.ExternalUtil;

public class ExpressionEntityImplInternal extends SelectionEntityImplInternal implements ExpressionEntity {

  /**
   * The superclass constructor receives the same object; this typed reference gives direct access
   * to the expression methods.
   */
  private com.zentaria.model.dbimodel.ExpressionEntity internal;

  /**
   * Initializes the internal instance.
   *
   * @param internal the internal instance
   */
  protected ExpressionEntityImplInternal(com.zentaria.model.dbimodel.ExpressionEntity internal) {
    super(internal);
    this.internal = internal;
  }

  @Override
  public ExpressionEntity descr(String varname, String descr) {
    com.zentaria.model.dbimodel.ExpressionEntity res = this.internal.descr(varname, descr);
    // If the wrapped object comes back, callers keep this wrapper and its ExpressionEntity type
    // for further chained calls.
    if (res == internal) {
      return this;
    } else {
      return (ExpressionEntity)ExternalUtil.returnObject(res, true);
    }
  }

  @Override
  public ExpressionEntity remove(String varname) {
    com.zentaria.model.dbimodel.ExpressionEntity res = this.internal.remove(varname);
    if (res == internal) {
      return this;
    } else {
      return (ExpressionEntity)ExternalUtil.returnObject(res, true);
    }
  }

  @Override
  public ExpressionEntity remove(String[] varnames) {
    com.zentaria.model.dbimodel.ExpressionEntity res = this.internal.remove(varnames);
    if (res == internal) {
      return this;
    } else {
      return (ExpressionEntity)ExternalUtil.returnObject(res, true);
    }
  }

  @Override
  public ExpressionEntity set(String varname, String expr) {
    com.zentaria.model.dbimodel.ExpressionEntity res = this.internal.set(varname, expr);
    if (res == internal) {
      return this;
    } else {
      return (ExpressionEntity)ExternalUtil.returnObject(res, true);
    }
  }

  @Override
  public ExpressionEntity set(String varname, String index, String expr) {
    com.zentaria.model.dbimodel.ExpressionEntity res = this.internal.set(varname, index, expr);
    if (res == internal) {
      return this;
    } else {
      return (ExpressionEntity)ExternalUtil.returnObject(res, true);
    }
  }

	/**
	 * Unlike the overrides above, this makes no identity check. The internal result always goes
	 * through returnObject, even when it is the wrapped object, and it is cast to ExpressionBase
	 * rather than ExpressionEntity.
	 */
	public ExpressionBase clear() {
    return (ExpressionBase)ExternalUtil.returnObject(this.internal.clear(), true);
	}

	public String descr(String varname) {
		return this.internal.descr(varname);
	}

	public String get(String varname) {
		return this.internal.get(varname);
	}

	/**
	 * This follows the same pattern as clear: the renamed result is always routed through
	 * returnObject.
	 */
	public ExpressionBase rename(String oldname, String newname) {
    return (ExpressionBase)ExternalUtil.returnObject(this.internal.rename(oldname, newname), true);
	}

	/**
	 * The double passes unchanged to the internal overload, and the result is handled as in clear.
	 */
	public ExpressionBase set(String varname, double value) {
    return (ExpressionBase)ExternalUtil.returnObject(this.internal.set(varname, value), true);
	}

	public ExpressionBase set(String varname, double index, String expr) {
    return (ExpressionBase)ExternalUtil.returnObject(this.internal.set(varname, index, expr), true);
	}

	/**
	 * The array comes straight from the internal object, with no copy made here.
	 */
	public String[] varnames() {
		return this.internal.varnames();
	}

}
