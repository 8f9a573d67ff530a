/*
 * Calls a named public method reflectively on the node's object entity with stored arguments, and
 * converts those arguments to and from type-name and XML-string pairs for storage.
 */
package com.zentaria.model.data;

import com.zentaria.model.dbmodel.PrimitiveModelEntityDb;
import com.zentaria.util.exceptions.FlException;

import java.lang.reflect.Method;
import java.util.Locale;

public abstract class NodeObjectMethod {
	private String methodName;
	Object[] args;

	public NodeObjectMethod(String methodName, Object[] args) {
		this.methodName = methodName;
		this.args = args;
	}

	/**
	 * Leaves name and arguments null; restore must run before invoke2 or serializeArgs, which read
	 * args.length.
	 */
	public NodeObjectMethod() {
	}

	protected abstract Node getNode();
	
	protected Object invoke2() {
		PrimitiveModelEntityDb dbImObj = this.getNode().getObjectEntity();
		Class<?> objClass = dbImObj.getClass();
		Class<?>[] argTypes = new Class<?>[this.args.length];
		for (int i = 0; i < this.args.length; ++i) {
			Object arg = this.args[i];
			if (arg == null) {
				continue;
			}
			// getMethod needs exact parameter types, so Integer, Double and Boolean map to int,
			// double and boolean; any other class, Long included, is looked up as itself.
			if (arg instanceof Integer) {
				argTypes[i] = Integer.TYPE;
			} else if (arg instanceof Double) {
				argTypes[i] = Double.TYPE;
			} else if (arg instanceof Boolean) {
				argTypes[i] = Boolean.TYPE;
			} else if (arg instanceof String) {
				argTypes[i] = String.class;
			} else {
				argTypes[i] = arg.getClass();
			}
		}

		try {
			Method f = objClass.getMethod(this.methodName, argTypes);
			Object r = f.invoke(dbImObj, this.args);
			return r;
		} catch (RuntimeException e) {
			throw e;
		} catch (Throwable e) {
			throw new FlException(e);
		}
	}

	protected String[][] serializeArgs() {
		String[][] arguments = new String[this.args.length][2];

		for (int i = 0; i < this.args.length; ++i) {
			if (this.args[i] == null) {
				arguments[i][0] = "Unknown";
				arguments[i][1] = "null";
			} else {
				Primitives primitive = Primitives.getTypeFromObject(this.args[i]);
				arguments[i][0] = primitive.niceName;
				arguments[i][1] = primitive.toXMLAttribute(this.args[i]);
			}
		}
		return arguments;
	}

	protected void restore(String methodName2, String[][] arguments) {
		this.methodName = methodName2;
		this.args = new Object[arguments.length];

		for (int i = 0; i < arguments.length; ++i) {
			// Rows marked Unknown stay null; other type names, upper-cased in the English locale,
			// must equal a Primitives constant name or valueOf throws.
			if (!arguments[i][0].equals("Unknown")) {
				Primitives primitive = Primitives.valueOf(arguments[i][0].toUpperCase(Locale.ENGLISH));
				args[i] = primitive.fromXMLAttribute(arguments[i][1]);
			}
		}
	}

	protected String getMethodName() {
		return this.methodName;
	}
}
