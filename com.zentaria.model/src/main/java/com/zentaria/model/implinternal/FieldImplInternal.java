/*
 * Exposes a dbimodel field through the Field interface. Getters return internal values directly.
 * Setters forward the new value and return this wrapper when the internal setter hands back the
 * wrapped object; otherwise they wrap the result with ExternalUtil.returnObject and cast it to
 * Field. The deprecated fieldname pair follows the same scheme.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.Field;
import com.zentaria.model.util.ExternalUtil;

public class FieldImplInternal extends ModelEntityImplInternal implements Field {

  /**
   * The same object is passed to the superclass constructor; this copy keeps its Field type for
   * the forwarding calls.
   */
  private com.zentaria.model.dbimodel.Field internal;

  /**
   * Initializes the internal instance.
   *
   * @param internal the internal instance
   */
  protected FieldImplInternal(com.zentaria.model.dbimodel.Field internal) {
    super(internal);
    this.internal = internal;
  }

	public String field() {
		return this.internal.field();
	}

	/**
	 * Returning this on a match lets calls such as field(...).shape(...) keep acting on one
	 * wrapper.
	 */
	public Field field(java.lang.String fieldname) {
    com.zentaria.model.dbimodel.Field res = this.internal.field(fieldname);
    if (res == internal) {
      return this;
    } else {
      return (Field)ExternalUtil.returnObject(res, true);
    }
	}

  /**
   * This calls the internal fieldname method, not field, so its result follows whatever the
   * internal object returns for that name.
   */
  @Deprecated
  public String fieldname() {
    return this.internal.fieldname();
  }

  @Deprecated
  public Field fieldname(java.lang.String fieldname) {
    com.zentaria.model.dbimodel.Field res = this.internal.fieldname(fieldname);
    if (res == internal) {
      return this;
    } else {
      return (Field)ExternalUtil.returnObject(res, true);
    }
  }

  public String geom() {
		return this.internal.geom();
	}

	public String[] shape() {
		return this.internal.shape();
	}

	/**
	 * The shape array is handed over as given, and its length and contents are not checked here.
	 */
	public Field shape(java.lang.String[] shape) {
    com.zentaria.model.dbimodel.Field res = this.internal.shape(shape);
    if (res == internal) {
      return this;
    } else {
      return (Field)ExternalUtil.returnObject(res, true);
    }
	}

	public String type() {
		return this.internal.type();
	}

	/**
	 * The parameter is named shapeType, but it is passed to the internal type setter that pairs
	 * with the type() getter above.
	 */
	public Field type(java.lang.String shapeType) {
    com.zentaria.model.dbimodel.Field res = this.internal.type(shapeType);
    if (res == internal) {
      return this;
    } else {
      return (Field)ExternalUtil.returnObject(res, true);
    }
	}

}
