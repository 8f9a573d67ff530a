/*
 * Adapts an internal dbimodel expression entity to the public Expr API. The loadFile and saveFile
 * overloads pass every argument straight to the internal object, so file handling and argument
 * meaning are decided there. Both move overloads return this wrapper when the internal call
 * returns its own receiver, and otherwise the converted result. selection() converts the internal
 * XDLocalSelection through ExternalUtil.returnObject. ElementSetImplInternal inherits all of this.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.Expr;
import com.zentaria.model.XDLocalSelection;
import com.zentaria.model.util.ExternalUtil;

public class ExprImplInternal extends ExpressionEntityImplInternal implements Expr{

	/**
	 * The specific Expr type lets the file and move calls go through without a cast.
	 */
	private com.zentaria.model.dbimodel.Expr internal;
	
	protected ExprImplInternal(com.zentaria.model.dbimodel.Expr internal) {
		super(internal);
		this.internal = internal;
	}

	@Override
	public void loadFile(String value) {
		internal.loadFile(value);
	}

	@Override
	public void loadFile(String namespace, char value) {
		internal.loadFile(namespace, value);
	}

	@Override
	public void loadFile(String filename, String number, String imports) {
		internal.loadFile(filename, number, imports);
	}

	@Override
	public void loadFile(String filename, char value, boolean extract) {
		internal.loadFile(filename, value, extract);
	}

	@Override
	public void loadFile(String filename, String extract, String force, boolean method) {
		internal.loadFile(filename, extract, force, method);
	}

	@Override
	public Expr move(String functionList, String name) {
		com.zentaria.model.dbimodel.Expr resPack = internal.move(functionList, name);
		// Identity check: a self-return keeps fluent chains on this wrapper rather than on a
		// returnObject result.
		if (resPack == internal) {
			return this;
		} else {
			return (Expr) ExternalUtil.returnObject(resPack, true);
		}
	}

	@Override
	public Expr move(String[] names, String name) {
		com.zentaria.model.dbimodel.Expr resPack = internal.move(names, name);
		if (resPack == internal) {
			return this;
		} else {
			return (Expr) ExternalUtil.returnObject(resPack, true);
		}
	}

	@Override
	public void saveFile(String filename) {
		internal.saveFile(filename);
	}

	@Override
	public void saveFile(String filename, char tab) {
		internal.saveFile(filename, tab);
	}

	@Override
	public void saveFile(String namespace, char tag, boolean value) {
		internal.saveFile(namespace, tag, value);
	}

	@Override
	public void saveFile(String filename, String value1, String value2, boolean value3, boolean value4) {
		// The five arguments are forwarded in the same order, so argument order here must match
		// the internal overload exactly.
		internal.saveFile(filename, value1, value2, value3, value4);
	}

	@Override
	public void saveFile(String adapter, String modName, String modDescr, boolean compress, boolean exporter, boolean explicit) {
		internal.saveFile(adapter, modName, modDescr, compress, exporter, explicit);
	}

	@Override
	public XDLocalSelection selection() {
		com.zentaria.model.dbimodel.XDLocalSelection resPack = internal.selection();
		// Throws ClassCastException if returnObject gives anything other than a public
		// XDLocalSelection.
		return (XDLocalSelection) ExternalUtil.returnObject(resPack, true);
	}
}
