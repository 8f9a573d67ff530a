/*
 * Exposes a database-model parameter entity through the public ParameterEntity interface by
 * forwarding its getters, setters, command calls and name listings to the held internal object.
 * Each method first calls CsPermission.checkPermission with DEFAULT_PERMISSION, either directly
 * or, for getDouble, through getDoubleArray. It then runs the internal call inside
 * AccessController.doPrivileged, so access checks made by that code stop at this class's frame and
 * do not reach the caller's. Setters map the internal return value back: the same internal object
 * yields this wrapper, and any other object is passed through ExternalUtil.returnObject and cast.
 * The internal reference is given to SelectionEntityImpl through the super constructor and is not
 * reassigned anywhere in this class.
 */
package com.zentaria.model.impl;

import com.zentaria.model.LocalSelection;
import com.zentaria.model.ParameterEntity;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * The class <code>ParameterEntityImpl</code> implements the model wrapper class <code>ParameterEntity</code>.
 */
public class ParameterEntityImpl extends SelectionEntityImpl implements ParameterEntity {

	/**
	 * This is the same object handed to the SelectionEntityImpl constructor. It is kept here under
	 * its database-model type so the parameter-specific calls need no cast. The fully qualified
	 * name is required because the imported public ParameterEntity has the same simple name.
	 */
	private com.zentaria.model.dbimodel.ParameterEntity internal;

	/**
	 * Protected, so instances are created only from this package or from subclasses. The argument
	 * reaches the superclass before it is stored here, because Java requires the super call to
	 * come first.
	 */
	protected ParameterEntityImpl(com.zentaria.model.dbimodel.ParameterEntity internal) {
		super(internal);
		this.internal = internal;
	}

	/**
	 * Every accessor below follows this pattern. The permission check runs first, outside the
	 * privileged block, so if it throws, the internal entity is never touched. Only after it
	 * passes does doPrivileged run the internal call, whose result is returned as is. The
	 * parameter is final so the anonymous PrivilegedAction can capture it.
	 */
	public String[] getAllowedPropertyValues(final String property) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		String[] o = AccessController.doPrivileged(new PrivilegedAction<String[]>() {
			@Override
			public String[] run() {
				return internal.getAllowedPropertyValues(property);
			}
		});
		return o;
	}

	/**
	 * The action is typed Boolean, so the internal result is boxed inside run() and unboxed with
	 * booleanValue() on the way out.
	 */
	public boolean getBoolean(final String arg0) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		Boolean o = AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
			@Override
			public Boolean run() {
				return internal.getBoolean(arg0);
			}
		});
		return o.booleanValue();
	}

	/**
	 * A scalar reads as the single element of its array form; getDoubleArray does the permission
	 * check.
	 */
	public double getDouble(final String property) {
		// Example: if getDoubleArray returns {2.5, 7.0}, the result is 2.5 and 7.0 is ignored. An
		// empty array makes the index throw ArrayIndexOutOfBoundsException rather than yield a
		// default.
		return getDoubleArray(property)[0];
	}

	/**
	 * No copy is made in this wrapper, so the caller receives exactly the nested array reference
	 * the internal call returns.
	 */
	public String[][] getDblStringArray(final String arg0) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		String[][] o = AccessController.doPrivileged(new PrivilegedAction<String[][]>() {
			@Override
			public String[][] run() {
				return internal.getDblStringArray(arg0);
			}
		});
		return o;
	}

	/**
	 * This is the one-dimensional read that getDouble builds on. The array is passed through
	 * without copying and without any length check.
	 */
	public double[] getDoubleArray(final String arg0) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		double[] o = AccessController.doPrivileged(new PrivilegedAction<double[]>() {
			@Override
			public double[] run() {
				return internal.getDoubleArray(arg0);
			}
		});
		return o;
	}

	/**
	 * This two-dimensional numeric read adds only the permission gate and the privileged block
	 * around the internal call.
	 */
	public double[][] getDoubleMatrix(final String arg0) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		double[][] o = AccessController.doPrivileged(new PrivilegedAction<double[][]>() {
			@Override
			public double[][] run() {
				return internal.getDoubleMatrix(arg0);
			}
		});
		return o;
	}

	/**
	 * A single string value is read through the same gate-then-privileged sequence as the other
	 * getters.
	 */
	public String getString(final String arg0) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		String o = AccessController.doPrivileged( new PrivilegedAction<String>() {
			@Override
			public String run() {
				return internal.getString(arg0);
			}
		});
		return o;
	}

	public String[] getStringArray(final String arg0) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		String[] o = AccessController.doPrivileged( new PrivilegedAction<String[]>() {
			@Override
			public String[] run() {
				return internal.getStringArray(arg0);
			}
		});
		return o;
	}

	/**
	 * This is a separate internal call from getDblStringArray. This wrapper neither converts
	 * between the two shapes nor relates them.
	 */
	public String[][] getStringMatrix(final String arg0) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		String[][] o = AccessController.doPrivileged( new PrivilegedAction<String[][]>() {
			@Override
			public String[][] run() {
				return internal.getStringMatrix(arg0);
			}});
		return o;
	}

	/**
	 * The internal entity's type label for the attribute is returned unchanged. This wrapper does
	 * not interpret it.
	 */
	public String getValueType(final String attr) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		String o = AccessController.doPrivileged( new PrivilegedAction<String>() {
			@Override
			public String run() {
				return internal.getValueType(attr);
			}

		});
		return o;
	}

	/**
	 * The Boolean result crosses the PrivilegedAction boxed and is unboxed on return, as in
	 * getBoolean.
	 */
	public boolean hasProperty(final String arg0) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		Boolean o = AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
			@Override
			public Boolean run() {
				return internal.hasProperty(arg0);
			}
		});
		return o.booleanValue();
	}

	/**
	 * The property names come straight from the internal entity, so their order and content are
	 * whatever it produces.
	 */
	public String[] properties() {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		String[] o = AccessController.doPrivileged(new PrivilegedAction<String[]>() {
			@Override
			public String[] run() {
				return internal.properties();
			}
		});
		return o;
	}

	/**
	 * The internal selection is not returned directly. It goes through ExternalUtil.returnObject
	 * with false and is cast to LocalSelection, so a result of any other type raises
	 * ClassCastException inside the privileged block.
	 */
	public LocalSelection selection(final String arg0) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		LocalSelection o = AccessController.doPrivileged(new PrivilegedAction<LocalSelection>() {
			@Override
			public LocalSelection run() {
				return (LocalSelection)ExternalUtil.returnObject(internal.selection(arg0), false);
			}
		});
		return o;
	}

	/**
	 * Every setter shares this pattern. The internal setter's result is compared by reference with
	 * internal. When it is the same object, this wrapper itself is returned; otherwise the result
	 * goes through ExternalUtil.returnObject and is cast to the public ParameterEntity. Example:
	 * p.set("a", "x").set("b", "y") keeps calling the same ParameterEntityImpl whenever the
	 * internal set returns itself.
	 */
	public ParameterEntity set(final String entityName, final String value) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		ParameterEntity o = AccessController.doPrivileged(new PrivilegedAction<ParameterEntity>() {
			@Override
			public ParameterEntity run() {
				com.zentaria.model.dbimodel.ParameterEntity o = internal.set(entityName, value);
				// Reference equality, not equals(), decides whether this wrapper is reused.
				// ParameterEntityImpl.this is needed because a bare this here would refer to the
				// anonymous PrivilegedAction.
				return o == internal ? ParameterEntityImpl.this : (ParameterEntity)ExternalUtil.returnObject(o, false);
			}
		});
		return o;
	}

	/**
	 * The array overloads differ from the scalar one only in the value type forwarded. The array
	 * reference is passed on without copying.
	 */
	public ParameterEntity set(final String entityName, final String[] value) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		ParameterEntity o = AccessController.doPrivileged(new PrivilegedAction<ParameterEntity>() {
			@Override
			public ParameterEntity run() {
				com.zentaria.model.dbimodel.ParameterEntity o = internal.set(entityName, value);
				return o == internal ? ParameterEntityImpl.this : (ParameterEntity)ExternalUtil.returnObject(o, false);
			}
		});
		return o;
	}

	public ParameterEntity set(final String entityName, final String[][] value) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		ParameterEntity o = AccessController.doPrivileged(new PrivilegedAction<ParameterEntity>() {
			@Override
			public ParameterEntity run() {
				com.zentaria.model.dbimodel.ParameterEntity o = internal.set(entityName, value);
				return o == internal ? ParameterEntityImpl.this : (ParameterEntity)ExternalUtil.returnObject(o, false);
			}
		});
		return o;
	}

	/**
	 * Boolean overload. The primitive is captured by the anonymous class and forwarded to the
	 * matching internal overload.
	 */
	public ParameterEntity set(final String entityName, final boolean value) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		ParameterEntity o = AccessController.doPrivileged(new PrivilegedAction<ParameterEntity>() {
			@Override
			public ParameterEntity run() {
				com.zentaria.model.dbimodel.ParameterEntity o = internal.set(entityName, value);
				return o == internal ? ParameterEntityImpl.this : (ParameterEntity)ExternalUtil.returnObject(o, false);
			}
		});
		return o;
	}

	/**
	 * Java overload resolution picks the setter by the static argument type. set("n", 3.0) lands
	 * here, while set("n", 3) goes to the int overload below.
	 */
	public ParameterEntity set(final String entityName, final double value) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		ParameterEntity o = AccessController.doPrivileged(new PrivilegedAction<ParameterEntity>() {
			@Override
			public ParameterEntity run() {
				com.zentaria.model.dbimodel.ParameterEntity o = internal.set(entityName, value);
				return o == internal ? ParameterEntityImpl.this : (ParameterEntity)ExternalUtil.returnObject(o, false);
			}
		});
		return o;
	}

	public ParameterEntity set(final String entityName, final double[] value) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		ParameterEntity o = AccessController.doPrivileged(new PrivilegedAction<ParameterEntity>() {
			@Override
			public ParameterEntity run() {
				com.zentaria.model.dbimodel.ParameterEntity o = internal.set(entityName, value);
				return o == internal ? ParameterEntityImpl.this : (ParameterEntity)ExternalUtil.returnObject(o, false);
			}
		});
		return o;
	}

	public ParameterEntity set(final String entityName, final double[][] value) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		ParameterEntity o = AccessController.doPrivileged(new PrivilegedAction<ParameterEntity>() {
			@Override
			public ParameterEntity run() {
				com.zentaria.model.dbimodel.ParameterEntity o = internal.set(entityName, value);
				return o == internal ? ParameterEntityImpl.this : (ParameterEntity)ExternalUtil.returnObject(o, false);
			}
		});
		return o;
	}

	/**
	 * This int overload is chosen for int arguments even though a double overload exists, because
	 * an exact match beats widening.
	 */
	public ParameterEntity set(final String entityName, final int value) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		ParameterEntity o = AccessController.doPrivileged(new PrivilegedAction<ParameterEntity>() {
			@Override
			public ParameterEntity run() {
				com.zentaria.model.dbimodel.ParameterEntity o = internal.set(entityName, value);
				return o == internal ? ParameterEntityImpl.this : (ParameterEntity)ExternalUtil.returnObject(o, false);
			}
		});
		return o;
	}

	public ParameterEntity set(final String entityName, final int[] value) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		ParameterEntity o = AccessController.doPrivileged(new PrivilegedAction<ParameterEntity>() {
			@Override
			public ParameterEntity run() {
				com.zentaria.model.dbimodel.ParameterEntity o = internal.set(entityName, value);
				return o == internal ? ParameterEntityImpl.this : (ParameterEntity)ExternalUtil.returnObject(o, false);
			}
		});
		return o;
	}

	public ParameterEntity set(final String entityName, final int[][] value) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		ParameterEntity o = AccessController.doPrivileged(new PrivilegedAction<ParameterEntity>() {
			@Override
			public ParameterEntity run() {
				com.zentaria.model.dbimodel.ParameterEntity o = internal.set(entityName, value);
				return o == internal ? ParameterEntityImpl.this : (ParameterEntity)ExternalUtil.returnObject(o, false);
			}
		});
		return o;
	}

	/**
	 * Marked deprecated. The row is forwarded untouched, and this wrapper performs no bounds check
	 * on it.
	 */
	@Deprecated
	public ParameterEntity set(final String entityName, final int row, final String value) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		ParameterEntity o = AccessController.doPrivileged(new PrivilegedAction<ParameterEntity>() {
			@Override
			public ParameterEntity run() {
				com.zentaria.model.dbimodel.ParameterEntity o = internal.set(entityName, row, value);
				return o == internal ? ParameterEntityImpl.this : (ParameterEntity)ExternalUtil.returnObject(o, false);
			}
		});
		return o;
	}
	

	@Deprecated
	public ParameterEntity set(final String entityName, final int row, final String[] value) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		ParameterEntity o = AccessController.doPrivileged(new PrivilegedAction<ParameterEntity>() {
			@Override
			public ParameterEntity run() {
				com.zentaria.model.dbimodel.ParameterEntity o = internal.set(entityName, row, value);
				return o == internal ? ParameterEntityImpl.this : (ParameterEntity)ExternalUtil.returnObject(o, false);
			}
		});
		return o;
	}

	/**
	 * This is the same row-based forwarding as the string variant, with a double value.
	 */
	@Deprecated
	public ParameterEntity set(final String entityName, final int row, final double value) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		ParameterEntity o = AccessController.doPrivileged(new PrivilegedAction<ParameterEntity>() {
			@Override
			public ParameterEntity run() {
				com.zentaria.model.dbimodel.ParameterEntity o = internal.set(entityName, row, value);
				return o == internal ? ParameterEntityImpl.this : (ParameterEntity)ExternalUtil.returnObject(o, false);
			}
		});
		return o;
	}

	@Deprecated
	public ParameterEntity set(final String entityName, final int row, final double[] value) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		ParameterEntity o = AccessController.doPrivileged(new PrivilegedAction<ParameterEntity>() {
			@Override
			public ParameterEntity run() {
				com.zentaria.model.dbimodel.ParameterEntity o = internal.set(entityName, row, value);
				return o == internal ? ParameterEntityImpl.this : (ParameterEntity)ExternalUtil.returnObject(o, false);
			}
		});
		return o;
	}

	/**
	 * Argument count decides the meaning. set("m", 1, 2) calls this row variant with value 2,
	 * while set("m", 1, 2, 5) calls the row-and-column variant with value 5.
	 */
	@Deprecated
	public ParameterEntity set(final String entityName, final int row, final int value) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		ParameterEntity o = AccessController.doPrivileged(new PrivilegedAction<ParameterEntity>() {
			@Override
			public ParameterEntity run() {
				com.zentaria.model.dbimodel.ParameterEntity o = internal.set(entityName, row, value);
				return o == internal ? ParameterEntityImpl.this : (ParameterEntity)ExternalUtil.returnObject(o, false);
			}
		});
		return o;
	}

	@Deprecated
	public ParameterEntity set(final String entityName, final int row, final int[] value) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		ParameterEntity o = AccessController.doPrivileged(new PrivilegedAction<ParameterEntity>() {
			@Override
			public ParameterEntity run() {
				com.zentaria.model.dbimodel.ParameterEntity o = internal.set(entityName, row, value);
				return o == internal ? ParameterEntityImpl.this : (ParameterEntity)ExternalUtil.returnObject(o, false);
			}
		});
		return o;
	}

	/**
	 * Both row and column are forwarded as received, in the same order. This wrapper does not
	 * validate either index.
	 */
	@Deprecated
	public ParameterEntity set(final String entityName, final int row, final int col, final String value) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		ParameterEntity o = AccessController.doPrivileged(new PrivilegedAction<ParameterEntity>() {
			@Override
			public ParameterEntity run() {
				com.zentaria.model.dbimodel.ParameterEntity o = internal.set(entityName, row, col, value);
				return o == internal ? ParameterEntityImpl.this : (ParameterEntity)ExternalUtil.returnObject(o, false);
			}
		});
		return o;
	}

	@Deprecated
	public ParameterEntity set(final String entityName, final int row, final int col, final double value) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		ParameterEntity o = AccessController.doPrivileged(new PrivilegedAction<ParameterEntity>() {
			@Override
			public ParameterEntity run() {
				com.zentaria.model.dbimodel.ParameterEntity o = internal.set(entityName, row, col, value);
				return o == internal ? ParameterEntityImpl.this : (ParameterEntity)ExternalUtil.returnObject(o, false);
			}
		});
		return o;
	}

	@Deprecated
	public ParameterEntity set(final String entityName, final int row, final int col, final int value) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		ParameterEntity o = AccessController.doPrivileged(new PrivilegedAction<ParameterEntity>() {
			@Override
			public ParameterEntity run() {
				com.zentaria.model.dbimodel.ParameterEntity o = internal.set(entityName, row, col, value);
				return o == internal ? ParameterEntityImpl.this : (ParameterEntity)ExternalUtil.returnObject(o, false);
			}
		});
		return o;
	}

	/**
	 * setIndex takes the value before the index, the reverse of the deprecated set(name, row,
	 * value) order. The wrapper forwards its arguments in the order it receives them.
	 */
	public ParameterEntity setIndex(final String name, final String value, final int index) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		ParameterEntity o = AccessController.doPrivileged(new PrivilegedAction<ParameterEntity>() {
			@Override
			public ParameterEntity run() {
				com.zentaria.model.dbimodel.ParameterEntity o = internal.setIndex(name, value, index);
				return o == internal ? ParameterEntityImpl.this : (ParameterEntity)ExternalUtil.returnObject(o, false);
			}
		});
		return o;
	}

	public ParameterEntity setIndex(final String name, final String[] value, final int index) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		ParameterEntity o = AccessController.doPrivileged(new PrivilegedAction<ParameterEntity>() {
			@Override
			public ParameterEntity run() {
				com.zentaria.model.dbimodel.ParameterEntity o = internal.setIndex(name, value, index);
				return o == internal ? ParameterEntityImpl.this : (ParameterEntity)ExternalUtil.returnObject(o, false);
			}
		});
		return o;
	}

	/**
	 * Boolean values can be set by index, which none of the deprecated row-based set overloads
	 * offer.
	 */
	public ParameterEntity setIndex(final String name, final boolean value, final int index) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		ParameterEntity o = AccessController.doPrivileged(new PrivilegedAction<ParameterEntity>() {
			@Override
			public ParameterEntity run() {
				com.zentaria.model.dbimodel.ParameterEntity o = internal.setIndex(name, value, index);
				return o == internal ? ParameterEntityImpl.this : (ParameterEntity)ExternalUtil.returnObject(o, false);
			}
		});
		return o;
	}

	public ParameterEntity setIndex(final String name, final double value, final int index) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		ParameterEntity o = AccessController.doPrivileged(new PrivilegedAction<ParameterEntity>() {
			@Override
			public ParameterEntity run() {
				com.zentaria.model.dbimodel.ParameterEntity o = internal.setIndex(name, value, index);
				return o == internal ? ParameterEntityImpl.this : (ParameterEntity)ExternalUtil.returnObject(o, false);
			}
		});
		return o;
	}

	public ParameterEntity setIndex(final String name, final double[] value, final int index) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		ParameterEntity o = AccessController.doPrivileged(new PrivilegedAction<ParameterEntity>() {
			@Override
			public ParameterEntity run() {
				com.zentaria.model.dbimodel.ParameterEntity o = internal.setIndex(name, value, index);
				return o == internal ? ParameterEntityImpl.this : (ParameterEntity)ExternalUtil.returnObject(o, false);
			}
		});
		return o;
	}

	public ParameterEntity setIndex(final String name, final int value, final int index) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		ParameterEntity o = AccessController.doPrivileged(new PrivilegedAction<ParameterEntity>() {
			@Override
			public ParameterEntity run() {
				com.zentaria.model.dbimodel.ParameterEntity o = internal.setIndex(name, value, index);
				return o == internal ? ParameterEntityImpl.this : (ParameterEntity)ExternalUtil.returnObject(o, false);
			}
		});
		return o;
	}

	public ParameterEntity setIndex(final String name, final int[] value, final int index) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		ParameterEntity o = AccessController.doPrivileged(new PrivilegedAction<ParameterEntity>() {
			@Override
			public ParameterEntity run() {
				com.zentaria.model.dbimodel.ParameterEntity o = internal.setIndex(name, value, index);
				return o == internal ? ParameterEntityImpl.this : (ParameterEntity)ExternalUtil.returnObject(o, false);
			}
		});
		return o;
	}

	/**
	 * This two-level variant passes index and then subindex to the internal setIndex unchanged.
	 */
	public ParameterEntity setIndex(final String name, final String value, final int index, final int subindex) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		ParameterEntity o = AccessController.doPrivileged(new PrivilegedAction<ParameterEntity>() {
			@Override
			public ParameterEntity run() {
				com.zentaria.model.dbimodel.ParameterEntity o = internal.setIndex(name, value, index, subindex);
				return o == internal ? ParameterEntityImpl.this : (ParameterEntity)ExternalUtil.returnObject(o, false);
			}
		});
		return o;
	}

	public ParameterEntity setIndex(final String name, final double value, final int index, final int subindex) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		ParameterEntity o = AccessController.doPrivileged(new PrivilegedAction<ParameterEntity>() {
			@Override
			public ParameterEntity run() {
				com.zentaria.model.dbimodel.ParameterEntity o = internal.setIndex(name, value, index, subindex);
				return o == internal ? ParameterEntityImpl.this : (ParameterEntity)ExternalUtil.returnObject(o, false);
			}
		});
		return o;
	}

	/**
	 * The int value with index and subindex resolves here rather than to the double variant,
	 * because an exact int match beats widening.
	 */
	public ParameterEntity setIndex(final String name, final int value, final int index, final int subindex) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		ParameterEntity o = AccessController.doPrivileged(new PrivilegedAction<ParameterEntity>() {
			@Override
			public ParameterEntity run() {
				com.zentaria.model.dbimodel.ParameterEntity o = internal.setIndex(name, value, index, subindex);
				return o == internal ? ParameterEntityImpl.this : (ParameterEntity)ExternalUtil.returnObject(o, false);
			}
		});
		return o;
	}

	/**
	 * Command names are passed through exactly as the internal entity reports them.
	 */
	public String[] commands() {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		String[] o = AccessController.doPrivileged(new PrivilegedAction<String[]>() {
			@Override
			public String[] run() {
				return internal.commands();
			}

		});
		return o;
	}

	@Override
	public boolean hasParam(final String param) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		Boolean o = AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
			@Override
			public Boolean run() {
				return internal.hasParam(param);
			}
		});
		return o.booleanValue();
	}

	public String[] param() {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		String[] o = AccessController.doPrivileged(new PrivilegedAction<String[]>() {
			@Override
			public String[] run() {
				return internal.param();
			}
		});
		return o;
	}

	/**
	 * Marked deprecated. It forwards to internal.params(), which is a different internal method
	 * from the one param() calls.
	 */
	@Deprecated
	public String[] params() {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		String[] o = AccessController.doPrivileged(new PrivilegedAction<String[]>() {
			@Override
			public String[] run() {
				return internal.params();
			}
		});
		return o;
	}

	/**
	 * The action is typed Object and returns null only because PrivilegedAction.run must return a
	 * value. A runtime exception thrown by the command propagates out of doPrivileged unchanged.
	 */
	public void runCommand(final String arg0) {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			@Override
			public Object run() {
				internal.runCommand(arg0);
				return null;
			}
		});
		return;
	}

  /**
   * Uses an Object-typed action and casts the result back to String[], rather than typing the
   * action as String[]. ParameterEntityImpl.this.internal names the same field that the other
   * methods use.
   */
  public String[] getExtraSelectionNames() {
    CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
    return (String[]) AccessController.doPrivileged(new PrivilegedAction<Object>() {
      @Override
      public Object run() {
        return ParameterEntityImpl.this.internal.getExtraSelectionNames();
      }
    });
  }
}
