package com.zentaria.nativeutil.properties;

import com.zentaria.util.methods.ArrayUtil;

/**
 * A property check. The context-taking forms (a parameter container, a material model, ...)
 * fall back to the plain forms.
 */
public class PropCheck extends PropertyCheck {

	/** An attribute of an object that the allowed values depend on. */
	public static class DependAttr {
		private final Object owner;
		private final String attribute;

		public DependAttr(Object owner, String attribute) {
			this.owner = owner;
			this.attribute = attribute;
		}

		public DependAttr(Object owner, int attribute) {
			this(owner, Integer.toString(attribute));
		}

		public Object getOwner() {
			return owner;
		}

		public String getAttribute() {
			return attribute;
		}
	}

	private String[] allowedValuesDependProps;

	private com.zentaria.util.interfaces.IParameterContainer currentParameterContainer;

	public PropCheck() {
	}

	/** Names of the properties whose values the allowed values depend on. */
	public void setAllowedValuesDependProps(String... props) {
		this.allowedValuesDependProps = props;
	}

	public String[] allowedValuesDependProps() {
		return allowedValuesDependProps;
	}

	public DependAttr allowedValuesDependAttr() {
		return null;
	}

	/** Objects that set up event handlers for the checked property; none by default. */
	public java.util.Collection<? extends Object> getEventHandlerInitializers() {
		return java.util.Collections.emptyList();
	}

	/** Event handlers that follow the checked property; none by default. */
	public java.util.Collection<? extends Object> getEventHandlers() {
		return java.util.Collections.emptyList();
	}

	/** Event handlers that follow the checked property of the given owner. */
	public java.util.Collection<? extends Object> getEventHandlers(Object owner) {
		return getEventHandlers();
	}

	/** Whether the check is made in the model being edited; checks of another model override this. */
	public boolean isInCurrentModel() {
		return true;
	}

	/** The parameter container the next checks are made for; unit checks use it. */
	public void setCurrentParameterContainer(com.zentaria.util.interfaces.IParameterContainer container) {
		this.currentParameterContainer = container;
	}

	public com.zentaria.util.interfaces.IParameterContainer getCurrentParameterContainer() {
		return currentParameterContainer;
	}

	/** The allowed values as integers. */
	public int[] getAllowedInts() {
		String[] allowed = getAllowedValues();
		if (allowed == null)
			return null;
		int[] r = new int[allowed.length];
		for (int i = 0; i < r.length; i++)
			r[i] = Integer.parseInt(allowed[i].trim());
		return r;
	}

	public boolean isMultipleEdit() {
		return false;
	}

	/** The description of an allowed value, or the value itself. */
	public String getDescription(String value) {
		String[] allowed = getAllowedValues();
		String[] descr = getDescriptions();
		int i = ArrayUtil.indexOf(allowed, value);
		return i >= 0 && descr != null && i < descr.length ? descr[i] : value;
	}

	/** Whether each of the numbers is valid. */
	public boolean isValid(double[] values) {
		String[] s = new String[values.length];
		for (int i = 0; i < s.length; i++)
			s[i] = Double.toString(values[i]);
		return isValid(s);
	}

	public boolean isValid(double value) {
		return isValid(new double[] { value });
	}

	public boolean isValid(double[][] values) {
		for (double[] row : values)
			if (!isValid(row))
				return false;
		return true;
	}

	public boolean isValid(int value) {
		return isValid(Integer.toString(value));
	}

	public boolean isValid(int[] values) {
		for (int v : values)
			if (!isValid(v))
				return false;
		return true;
	}

	/** The unit converter the check evaluates units with, or null when it has none. */
	public com.zentaria.util.interfaces.IUnitConverter getUnitConverter() {
		return null;
	}

	public String[] getAllowedValues(Object context) {
		return getAllowedValues();
	}

	public String[] getDescriptions(Object context) {
		return getDescriptions();
	}

	public boolean isValid(String value, Object context) {
		return isValid(value);
	}

	public boolean isValid(String[][] values, Object context) {
		return isValid(values);
	}

	public String[] describeValid(Object context) {
		return describeValid();
	}

	/** The check error for a value, or null when it is valid. */
	public String getCheckError(String value, Object context) {
		return isValid(value, context) ? null : String.join(", ", describeValid(context));
	}

	/** The unit errors of a matrix of values, one for each cell; null where there is none. */
	public String[][] getUnitError(String[][] values, int dim) {
		String[][] r = new String[values.length][];
		for (int i = 0; i < values.length; i++) {
			r[i] = new String[values[i].length];
			for (int j = 0; j < values[i].length; j++)
				r[i][j] = getUnitError(values, i, j, dim);
		}
		return r;
	}

	/** The unit error of one cell of a matrix of values, or null. */
	public String getUnitError(String[][] values, int row, int column, int dim) {
		String[][] e = getUnitError(values[row][column], dim, null);
		return e == null || e.length == 0 || e[0].length == 0 ? null : e[0][0];
	}

	/** The unit errors of the components of a value, or null when there is none; a unit check says more. */
	public String[][] getUnitError(String value, int dim, Object context) {
		return null;
	}
}
