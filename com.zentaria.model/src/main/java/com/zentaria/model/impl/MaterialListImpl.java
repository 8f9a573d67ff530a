/*
 * Exposes an internal material list through the public MaterialList interface. Each public method
 * checks MODEL_ACCESS before entering AccessController.doPrivileged, so the check sees the
 * caller's stack, while the internal call runs with this class's own rights. The create overloads
 * wrap the new internal material through ExternalUtil.returnObject. getString, getStringArray,
 * getStringMatrix and insert return the internal string data unwrapped. The set overloads can be
 * chained and return this wrapper when the internal list returns itself.
 */
package com.zentaria.model.impl;

import com.zentaria.model.Material;
import com.zentaria.model.MaterialList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * The generic arguments pair the public Material element type with the internal dbimodel.Material
 * type for the superclass.
 */
public class MaterialListImpl extends PropFeatureListImpl<Material, com.zentaria.model.dbimodel.Material> implements MaterialList {

	protected MaterialListImpl(com.zentaria.model.dbimodel.MaterialList internal) {
		super(internal);
		this.internal = internal;
	}

	/**
	 * Typed copy of the list passed to the superclass, kept so that list-specific calls such as
	 * create, insert and move need no cast.
	 */
	private com.zentaria.model.dbimodel.MaterialList internal;

	/**
	 * The create overloads forward one, two or three strings to the matching internal create and
	 * wrap its result. A ClassCastException propagates if the wrapped result is not a Material.
	 */
	public Material create(final java.lang.String name) {
		final String variable_name = name;

		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<Material>() {
			public Material execute() {
				return (Material)
				ExternalUtil.returnObject(internal.create(variable_name),
										  false);
			}
			@Override
			public Material run() {
				return execute();
			}
		});
	}

	@Override
	public Material create(final java.lang.String name, final java.lang.String type) {
		final String variable_name = name;
		final String variable_type = type;
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<Material>() {
			public Material execute() {
				return (Material)
				ExternalUtil.returnObject(internal.create(variable_name, variable_type),
										  false);
			}
			@Override
			public Material run() {
				return execute();
			}
		});
	}

	public Material create(final java.lang.String name, final java.lang.String type, final java.lang.String tag) {
		final String variable_name = name;
		final String variable_type = type;
		final String variable_tag = tag;
		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<Material>() {
			public Material execute() {
				return (Material)
				ExternalUtil.returnObject(internal.create(variable_name, variable_type, variable_tag),
										  false);
			}
			@Override
			public Material run() {
				return execute();
			}
		});
	}

	/**
	 * These reads return String, String[] or String[][] exactly as the internal list gives them;
	 * this code makes no copy of returned arrays.
	 */
	public java.lang.String getString(final java.lang.String row) {
		final String variable_row = row;

		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<String>() {
			public String execute() {
				return internal.getString(variable_row);
			}
			@Override
			public String run() {
				return execute();
			}
		});
	}

	public java.lang.String[] getStringArray(final java.lang.String row) {
		final String variable_row = row;

		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
			public String[] execute() {
				return internal.getStringArray(variable_row);
			}
			@Override
			public String[] run() {
				return execute();
			}
		});
	}

	public java.lang.String[][] getStringMatrix(final java.lang.String row) {
		final String variable_row = row;

		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<String[][]>() {
			public String[][] execute() {
				return internal.getStringMatrix(variable_row);
			}
			@Override
			public String[][] run() {
				return execute();
			}
		});
	}

	/**
	 * exclude is varargs, so a call with no trailing strings passes an empty array. The include
	 * and exclude arrays are forwarded to the internal list without copying.
	 */
	public java.lang.String[][] insert(final java.lang.String row, final java.lang.String[] include, final java.lang.String... exclude) {
		final String variable_row = row;
		final String[] variable_include = include;
		final String[] variable_exclude = exclude;

		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<String[][]>() {
			public String[][] execute() {
				return internal.insert(variable_row, variable_include, variable_exclude);
			}
			@Override
			public String[][] run() {
				return execute();
			}
		});
	}

	/**
	 * The set overloads differ only in the shape of the value: String, String[] or String[][]. A
	 * chain such as list.set("a","b").set("c","d") stays on one wrapper while the internal set
	 * returns its own list; any other returned list is wrapped.
	 */
	public MaterialList set(final java.lang.String key, final java.lang.String value) {
		final String variable_key = key;
		final String variable_value = value;

		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<MaterialList>() {
			public MaterialList execute() {
				com.zentaria.model.dbimodel.MaterialList temp = internal.set(variable_key, variable_value);

				if (temp == internal) {
					return MaterialListImpl.this;
				} else {
					return (MaterialList) ExternalUtil.returnObject(temp,
													false);
				}
			}
			@Override
			public MaterialList run() {
				return execute();
			}
		});
	}

	public MaterialList set(final java.lang.String key, final java.lang.String[] value) {
		final String variable_key = key;
		final String[] variable_value = value;

		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<MaterialList>() {
			public MaterialList execute() {
				com.zentaria.model.dbimodel.MaterialList temp = internal.set(variable_key, variable_value);

				if (temp == internal) {
					return MaterialListImpl.this;
				} else {
					return (MaterialList) ExternalUtil.returnObject(temp,
													false);
				}
			}
			@Override
			public MaterialList run() {
				return execute();
			}
		});
	}

	public MaterialList set(final java.lang.String key, final java.lang.String[][] value) {
		final String variable_key = key;
		final String[][] variable_value = value;

		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<MaterialList>() {
			public MaterialList execute() {
				com.zentaria.model.dbimodel.MaterialList temp = internal.set(variable_key, variable_value);

				if (temp == internal) {
					return MaterialListImpl.this;
				} else {
					return (MaterialList) ExternalUtil.returnObject(temp,
													false);
				}
			}
			@Override
			public MaterialList run() {
				return execute();
			}
		});
	}

	/**
	 * The int is forwarded with no range test here, and nothing is returned to the caller.
	 */
	public void move(final java.lang.String feature, final int backward) {
		final String variable_feature = feature;
		final int variable_backward = backward;

		CsPermission.checkAccess(CsPermission.MODEL_ACCESS);
		// move has no result, so the action is typed Object, returns null only to satisfy
		// PrivilegedAction, and the value doPrivileged returns is discarded.
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			@Override
			public Object run() {
				internal.move(variable_feature, variable_backward);
				return null;
			}
		});
	}
}
