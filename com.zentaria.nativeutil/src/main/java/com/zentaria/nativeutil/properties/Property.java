package com.zentaria.nativeutil.properties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.zentaria.nativeutil.constants.EvalConstants;
import com.zentaria.nativeutil.constants.NativeConstants;
import com.zentaria.nativeutil.param.ParamDatabase;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ExpressionUtil;

/**
 * A named, typed property. The value is held as a string matrix: a scalar is 1x1, an array is
 * one row, a matrix is one array per row.
 */
public abstract class Property implements PropertyBinding, PropArgs {

	public enum PropertyType {
		ACTION, ATTRIBUTE_REFERENCE, BOOLEAN, BOOLEAN_ARRAY, BRACED_STRING, CHOICE, COMPLEX, DOUBLE,
		DOUBLE_ARRAY, DOUBLE_JAGGED_MATRIX, DOUBLE_MATRIX, ENTITY_REFERENCE, GROUP, INT, INTEGER,
		INTEGER_ARRAY, INTEGER_MATRIX, INT_ARRAY, INT_MATRIX, LIST_REFERENCE, LITERAL_STRING, NULLABLE, RAW_STRING,
		ON_OFF, PANEL, PROPERTY_SET, REFERENCE, REFERENCE_ARRAY, REFERENCE_GROUP, SELECTION, SELECTOR,
		SHARED_STRING, STRING, STRING_ARRAY, STRING_MAP, STRING_MATRIX, TEXT,
		STRING_VALUE, TEXT_VALUE, STRING_GRID, CONDITIONAL_CHOICE, EXPRESSION, EQUATION, TABLE,
		PROPERTY_SCALAR_DOUBLE, PROPERTY_SCALAR_INT, PROPERTY_SCALAR_INTEGER, PROPERTY_SCALAR_STRING,
		PROPERTY_VECTOR_INT, PROPERTY_VECTOR_INTEGER, PROPERTY_VECTOR_INTENTITY, PROPERTY_ARRAY_DOUBLE,
		PROPERTY_ARRAY_INT, PROPERTY_ARRAY_INTEGER, PROPERTY_ARRAY_INTEGER_2D, PROPERTY_ARRAY_INTEGER_OFFSET,
		PROPERTY_ARRAY_STRING, PROPERTY_ARRAY_STRING_1D,
		DOUBLE_TABLE, STRING_LIST, CUSTOM, API_STRING, API_NAME, TEXT_ARRAY, BOOLEAN_MATRIX, FILE, LABEL,
		LONG, FLOAT, CHAR, EQUATION_ARRAY, EQUATION_MATRIX, NAME, LINK, DATE, COMPOSITE, FUNCTION, CALLBACK,
		a, b, c, d, e, f, g, h, i, j, k, m, n, o, p, q, s;

		/** The type's name as the model file writes it. */
		public String getTypeName() {
			return name().toLowerCase();
		}
	}

	public enum ResetType {
		APPLICATION, ARRAY, BOOLEAN, EXTERNAL, MATRIX, MATRIX_COLUMNS, MATRIX_ROWS, NONE, ON_OFF, ROW_VECTOR,
		SCALAR, SCALAR_OR_VECTOR, SINGLE_OR_ARRAY, STRING, STRING_ARRAY, STRING_MATRIX, TABLE, TEST_RUN, VECTOR
	}

	public enum UnitCheckType {
		NONE, UNIT, DIMENSION
	}

	protected final PropertyType type;
	protected final String name;
	protected String description;
	protected PropCheck check;
	protected String[][] value;
	/** The numbers of the value's expressions, as evaluate found them; null until then and after each change. */
	private String[][] evaluated;
	/** The error of the value's last evaluation (a name not defined, a broken expression); null where it evaluated. */
	private FlException evaluationError;
	protected String[][] defaultValue;
	/** The check error noted for the current value; null when none. */
	protected String error;
	private final List<PropertyActivationListener> sideEffects = new ArrayList<PropertyActivationListener>();
	private PropertySet containingPropSet;
	private PropertyAnnotations annotations;
	private Object paramDatabase;
	private IUnitConverter unitConverter;
	private Object propValue;
	private String currentGroupDescription;
	private int muted;
	private int changeCount;
	private boolean writingThrough;

	protected Property(PropertyType type, String name, String description) {
		this(type, name, description, null);
	}

	/** A property given no check has the check that allows any value. */
	protected Property(PropertyType type, String name, String description, PropCheck check) {
		this.type = type;
		this.name = name;
		this.description = description;
		this.check = check != null ? check : EmptyPropCheck.getInstance();
	}

	public PropertyType getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	/** The name and value; an expression's with its numbers as last evaluated, which change with the parameters it uses. */
	public String getKey() {
		return name + "=" + Arrays.deepToString(value) + (evaluated != null && !isPlain(value) ? Arrays.deepToString(evaluated) : "");
	}

	/** The key of a value that does not evaluate (a results expression of field names): it changes with the value as getKey does. */
	public String getInvalidKey() {
		return name + "(invalid)=" + Arrays.deepToString(value);
	}

	public PropCheck getCheck() {
		return check;
	}

	/** The check that lives outside this property, if any; none by default. */
	public PropertyCheck getExternalCheck() {
		return null;
	}

	public PropertyAnnotations getAnnotations() {
		if (annotations == null)
			annotations = new PropertyAnnotations();
		return annotations;
	}

	public PropertyAnnotations annotate() {
		return getAnnotations();
	}

	public PropertySet getContainingPropSet() {
		return containingPropSet;
	}

	public void setContainingPropSet(PropertySet propSet) {
		this.containingPropSet = propSet;
	}

	public PropContainer.Container getContainer() {
		return containingPropSet;
	}

	public String getCurrentGroupDescription() {
		return currentGroupDescription;
	}

	/** In a set: properties registered from now on belong to the group with this description. */
	public void setCurrentGroupDescription(String groupDescription) {
		this.currentGroupDescription = groupDescription;
	}

	/** The converter set on this property, else the one of its set. */
	public IUnitConverter getUnitConverter() {
		if (unitConverter != null)
			return unitConverter;
		return containingPropSet == null ? null : containingPropSet.getUnitConverter();
	}

	public void setUnitConverter(IUnitConverter converter) {
		this.unitConverter = converter;
	}

	public void setParamDatabase(Object paramDatabase) {
		this.paramDatabase = paramDatabase;
	}

	public Object getParamDatabase() {
		return paramDatabase;
	}

	public void setPropValue(Object propValue) {
		this.propValue = propValue;
	}

	public Object getPropValue() {
		return propValue;
	}

	public void ensurePropValue(Object propValue) {
		if (this.propValue == null)
			this.propValue = propValue;
	}

	public void updateDependence(Object propValue) {
		this.propValue = propValue;
	}

	/** The value is kept by an owner outside the property (references, selections). */
	public boolean hasExternalValue() {
		return false;
	}

	public boolean isComposite() {
		return false;
	}

	/** Whether the value is an array or a matrix of strings rather than a single one. */
	public boolean isMatrixType() {
		String t = type.name();
		return t.endsWith("ARRAY") || t.endsWith("MATRIX") || type == PropertyType.STRING_MAP;
	}

	public boolean includeSequenceInTag() {
		return false;
	}

	public ResetType getResetType() {
		switch (type) {
		case BOOLEAN:
			return ResetType.BOOLEAN;
		case ON_OFF:
			return ResetType.ON_OFF;
		case STRING:
		case CHOICE:
		case TEXT:
			return ResetType.STRING;
		case STRING_ARRAY:
			return ResetType.STRING_ARRAY;
		case STRING_MATRIX:
			return ResetType.STRING_MATRIX;
		case DOUBLE:
		case INT:
		case INTEGER:
			return ResetType.SCALAR;
		default:
			return type.name().endsWith("ARRAY") ? ResetType.ARRAY : isMatrixType() ? ResetType.MATRIX : ResetType.NONE;
		}
	}

	/** The properties this one stands for: itself, or the members of a composite. */
	public Property[] getAllProperties() {
		return new Property[] { this };
	}

	// side effects

	/** A null side effect (as the properties made without one pass on) is none. */
	public void addSideEffect(PropertyActivationListener sideEffect) {
		if (sideEffect != null)
			sideEffects.add(sideEffect);
	}

	public void removeSideEffect(PropertyActivationListener sideEffect) {
		sideEffects.remove(sideEffect);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<SideEffect> getSideEffects() {
		return (List) sideEffects;
	}

	public void activateSideEffects() {
		if (muted > 0)
			return;
		for (PropertyActivationListener l : new ArrayList<PropertyActivationListener>(sideEffects))
			l.activate(this);
	}

	public void mute() {
		muted++;
	}

	public void unmute() {
		if (muted > 0)
			muted--;
	}

	/**
	 * Takes the value that the bound value holds (the saved one), or gives a bound value that holds none the
	 * property's default; its side effects run when it is set, not when it is bound.
	 */
	public void sync() {
		if (!takeBoundValue() && value != null)
			storeInBoundValue(value);
	}

	/** Whether the bound value held a value, which the property then took. */
	private boolean takeBoundValue() {
		if (propValue instanceof PropertyValueBase) {
			PropertyValueBase pv = (PropertyValueBase) propValue;
			String[][] held = isScalar() ? (pv.getValue() != null ? new String[][] { { pv.getValue() } } : null) : pv.getValueArray();
			if (held != null) {
				this.value = copy(held);
				this.evaluated = null;
				this.evaluationError = null;
				return true;
			}
		}
		return false;
	}

	private void storeInBoundValue(String[][] v) {
		if (propValue instanceof PropertyValueBase && !writingThrough) {
			writingThrough = true;
			try {
				if (isScalar())
					((PropertyValueBase) propValue).setValue(first(v));
				else
					((PropertyValueBase) propValue).setValueArray(copy(v));
			} finally {
				writingThrough = false;
			}
		}
	}

	/** A property with one value (not an array, a matrix or a map). */
	private boolean isScalar() {
		return !isMatrixType() && !type.name().endsWith("ARRAY");
	}

	/** After a load the property's value is what the bound value read from the file. */
	public void recreateTransientData() {
		takeBoundValue();
	}

	// value

	/**
	 * Stores the value, in the bound value too, and runs the side effects. A value that a side effect refuses (a data
	 * export's expression whose unit cannot be read, such as {@code sin(}) is not kept: the value it replaced is set
	 * back, in the bound value too, as the history records no refused set, and the side effect's error is thrown on.
	 */
	protected void setValue(String[][] v) {
		String[][] before = value;
		// a model's real-number setting is evaluated by the model right after the set, which reads the numbers before
		// it (whether they changed): until then they are the former value's
		String[][] formerNumbers = type.name().startsWith("DOUBLE") && evaluates() ? (evaluated != null ? evaluated : isPlain(before) ? before : null) : null;
		this.value = v;
		this.evaluated = formerNumbers;
		this.evaluationError = null;
		changeCount++;
		storeInBoundValue(v);
		try {
			activateSideEffects();
		} catch (RuntimeException e) {
			this.value = before;
			storeInBoundValue(before);
			throw e;
		}
	}

	/** How many times the value has been set. */
	public int getChangeCount() {
		return changeCount;
	}

	public String[][] getStringMatrix() {
		return value == null ? new String[0][] : copy(value);
	}

	public String[] getStringArray() {
		return flat(value);
	}

	private String[] flat(String[][] v) {
		if (v == null || v.length == 0)
			return new String[0];
		if (isMatrixType()) {
			List<String> l = new ArrayList<String>();
			for (String[] row : v)
				l.addAll(Arrays.asList(row));
			return l.toArray(new String[0]);
		}
		return v[0].clone();
	}

	private static String first(String[][] v) {
		return v == null || v.length == 0 || v[0].length == 0 ? "" : v[0][0];
	}

	/**
	 * What the numeric getters read: the evaluated numbers where there are some, else the value; an expression not
	 * evaluated yet (a whole number's, which the model does not evaluate at its set, or one read as a number from a
	 * text setting) is evaluated now in the parameter database, which reports a name it does not know; a real-number
	 * setting's that it cannot evaluate yet has no numbers until the model evaluates it, as it keeps its former ones
	 * (the model's re-evaluation reads them before it evaluates: a save point's copy reinitializes its features before
	 * its parameters are read, and evaluates them again once they are).
	 */
	private String[][] numbers() {
		if (evaluated == null && !isPlain(value) && evaluates())
			try {
				evaluated = evaluated(value);
			} catch (FlException e) {
				if (type.name().startsWith("DOUBLE"))
					return new String[0][];
				throw e;
			}
		return evaluated != null ? evaluated : value == null ? new String[0][] : value;
	}

	/** Whether each entry is a number, empty or a range(first,step,last) of numbers: nothing to evaluate. */
	private static boolean isPlain(String[][] v) {
		for (String[] row : v == null ? new String[0][] : v)
			for (String s : row)
				if (s != null && !s.trim().isEmpty() && !isNumber(s)
						&& !(s.startsWith("range(") && s.endsWith(")") && isPlain(new String[][] { ParseUtil.splitList(s.substring(6, s.length() - 1)) })))
					return false;
		return true;
	}

	private static boolean isNumber(String s) {
		try {
			ParseUtil.parseDouble(s);
			return true;
		} catch (FlException e) {
			return false;
		}
	}

	public String getString() {
		return first(value);
	}

	public String getString(int index) {
		return getStringArray()[index];
	}

	public String getString(int row, int column) {
		return value[row][column];
	}

	public String getDisplayString() {
		return getString();
	}

	public String getDisplayString(int index) {
		return getString(index);
	}

	public String getDisplayString(int row, int column) {
		return getString(row, column);
	}

	public boolean supportsDisplayString() {
		return false;
	}

	public boolean getBoolean() {
		String s = getString();
		return "on".equals(s) || "true".equals(s) || "1".equals(s);
	}

	public int getInt() {
		return ParseUtil.parseInt(first(numbers()));
	}

	/** The number; NaN where there is none (a real-number setting not evaluated yet). */
	public double getDouble() {
		String[][] n = numbers();
		return n.length == 0 ? Double.NaN : ParseUtil.parseDouble(first(n));
	}

	public double getDouble(int index) {
		return ParseUtil.parseDouble(flat(numbers())[index]);
	}

	/** The integers; an empty value (a plot group's solution numbers, none chosen) holds none. */
	public int[] getIntArray() {
		String[] s = flat(numbers());
		if (s.length == 1 && s[0].trim().isEmpty())
			return new int[0];
		int[] r = new int[s.length];
		for (int k = 0; k < s.length; k++)
			r[k] = ParseUtil.parseInt(s[k]);
		return r;
	}

	/**
	 * The numbers; an empty value (a streamline's start point coordinates, none typed) holds none, and an entry of a
	 * list not yet evaluated may be a range(first,step,last) of them.
	 */
	public double[] getDoubleArray() {
		String[] s = flat(numbers());
		if (s.length == 1 && s[0].trim().isEmpty())
			return new double[0];
		double[] r = new double[s.length];
		for (int k = 0; k < s.length; k++) {
			if (s[k].startsWith("range("))
				return ParseUtil.toDoubleArray(s, getUnitConverter());
			r[k] = ParseUtil.parseDouble(s[k]);
		}
		return r;
	}

	public int[][] getIntMatrix() {
		String[][] s = numbers();
		int[][] r = new int[s.length][];
		for (int k = 0; k < s.length; k++) {
			r[k] = new int[s[k].length];
			for (int l = 0; l < s[k].length; l++)
				r[k][l] = ParseUtil.parseInt(s[k][l]);
		}
		return r;
	}

	public double[][] getDoubleMatrix() {
		String[][] s = numbers();
		double[][] r = new double[s.length][];
		for (int k = 0; k < s.length; k++) {
			r[k] = new double[s[k].length];
			for (int l = 0; l < s[k].length; l++)
				r[k][l] = ParseUtil.parseDouble(s[k][l]);
		}
		return r;
	}

	/**
	 * The numbers that a feature's reader uses (the getValid getters): a value whose last evaluation failed (a name not
	 * defined, a broken expression) has none, a copy of its error is thrown, as the program reports it where the value
	 * is used (a build that prepends its own message to it leaves the value's error as it was for the next build);
	 * the numeric getters give the former numbers, which the model's re-evaluation compares with the new ones.
	 */
	private void checkEvaluated() {
		if (evaluationError != null)
			throw new FlException(evaluationError);
	}

	public double getValidDouble() {
		checkEvaluated();
		return isValid() ? getDouble() : ParseUtil.parseDouble(getDefault());
	}

	public int getValidInt() {
		checkEvaluated();
		return isValid() ? getInt() : ParseUtil.parseInt(getDefault());
	}

	public double[] getValidDoubleArray() {
		checkEvaluated();
		return getDoubleArray();
	}

	public int[] getValidIntArray() {
		checkEvaluated();
		return getIntArray();
	}

	public double[][] getValidDoubleMatrix() {
		checkEvaluated();
		return getDoubleMatrix();
	}

	public int[][] getValidIntMatrix() {
		checkEvaluated();
		return getIntMatrix();
	}

	/** Sets the text; an empty one set to an array (the text, getString, of an array of none) is no values. */
	public void set(String v) {
		setValue(v.isEmpty() && type.name().endsWith("ARRAY") ? new String[][] { {} } : new String[][] { { v } });
	}

	public void set(String[] v) {
		setValue(new String[][] { v.clone() });
	}

	public void set(String[][] v) {
		setValue(copy(v));
	}

	public void set(boolean v) {
		set(v ? "on" : "off");
	}

	public void set(int v) {
		set(Integer.toString(v));
	}

	public void set(double v) {
		set(ParseUtil.toString(v));
	}

	public void set(Integer v) {
		set(v.intValue());
	}

	public void set(Double v) {
		set(v.doubleValue());
	}

	public void set(Boolean v) {
		set(v.booleanValue());
	}

	public void set(int[] v) {
		String[] s = new String[v.length];
		for (int k = 0; k < v.length; k++)
			s[k] = Integer.toString(v[k]);
		set(s);
	}

	public void set(double[] v) {
		String[] s = new String[v.length];
		for (int k = 0; k < v.length; k++)
			s[k] = ParseUtil.toString(v[k]);
		set(s);
	}

	public void set(int[][] v) {
		String[][] s = new String[v.length][];
		for (int k = 0; k < v.length; k++) {
			s[k] = new String[v[k].length];
			for (int l = 0; l < v[k].length; l++)
				s[k][l] = Integer.toString(v[k][l]);
		}
		setValue(s);
	}

	public void set(double[][] v) {
		String[][] s = new String[v.length][];
		for (int k = 0; k < v.length; k++) {
			s[k] = new String[v[k].length];
			for (int l = 0; l < v[k].length; l++)
				s[k][l] = ParseUtil.toString(v[k][l]);
		}
		setValue(s);
	}

	/** Sets element index of an array value, growing the array as needed. */
	public void setIndex(String v, int index) {
		String[] a = getStringArray();
		if (index >= a.length) {
			int length = a.length;
			a = Arrays.copyOf(a, index + 1);
			Arrays.fill(a, length, index + 1, "");
		}
		a[index] = v;
		set(a);
	}

	public void setIndex(int v, int index) {
		setIndex(Integer.toString(v), index);
	}

	/** Sets one cell of a matrix value, growing it as needed. */
	public void setIndex(String v, int row, int column) {
		String[][] m = getStringMatrix();
		if (row >= m.length) {
			// The rows a matrix gains are as wide as its first row, or where it has none as its table's columns (a table's
			// new row has all its columns), of empty strings.
			int rows = m.length;
			PropAnnotationInfo.TableInfo table = annotations == null ? null : annotations.getTableInfo();
			int width = rows > 0 && m[0] != null ? m[0].length : table != null && table.getHeaders() != null ? table.getHeaders().length : 0;
			m = Arrays.copyOf(m, row + 1);
			for (int r = rows; r <= row; r++) {
				m[r] = new String[width];
				Arrays.fill(m[r], "");
			}
		}
		if (m[row] == null)
			m[row] = new String[0];
		if (column >= m[row].length) {
			// The cells a row gains are empty strings, as a string matrix holds no nulls.
			int length = m[row].length;
			m[row] = Arrays.copyOf(m[row], column + 1);
			Arrays.fill(m[row], length, column + 1, "");
		}
		m[row][column] = v;
		setValue(m);
	}

	/** Sets one row of a matrix value. */
	public void setIndex(String[] v, int row) {
		String[][] m = getStringMatrix();
		if (row >= m.length)
			m = Arrays.copyOf(m, row + 1);
		m[row] = v.clone();
		setValue(m);
	}

	/** Removes an element (array) or a row (matrix). */
	public void remove(int index) {
		remove(new int[] { index });
	}

	/** Whether the value is a matrix, whose rows remove and move take, not an array (isMatrixType answers for both). */
	private boolean hasRows() {
		return isMatrixType() && !type.name().endsWith("ARRAY");
	}

	public void remove(int[] indices) {
		int[] idx = indices.clone();
		Arrays.sort(idx);
		if (hasRows()) {
			List<String[]> rows = new ArrayList<String[]>(Arrays.asList(getStringMatrix()));
			for (int k = idx.length - 1; k >= 0; k--)
				rows.remove(idx[k]);
			setValue(rows.toArray(new String[0][]));
		} else {
			List<String> l = new ArrayList<String>(Arrays.asList(getStringArray()));
			for (int k = idx.length - 1; k >= 0; k--)
				l.remove(idx[k]);
			set(l.toArray(new String[0]));
		}
	}

	/** Moves the given elements (or rows) delta steps. */
	public void move(int[] indices, int delta) {
		String[][] m = hasRows() ? getStringMatrix() : new String[][] { getStringArray() };
		Object[] items = hasRows() ? m : m[0];
		List<Object> l = new ArrayList<Object>(Arrays.asList(items));
		int[] idx = indices.clone();
		Arrays.sort(idx);
		if (delta > 0)
			for (int k = idx.length - 1; k >= 0; k--)
				l.add(Math.min(idx[k] + delta, l.size() - 1), l.remove(idx[k]));
		else
			for (int k = 0; k < idx.length; k++)
				l.add(Math.max(idx[k] + delta, 0), l.remove(idx[k]));
		if (hasRows())
			setValue(l.toArray(new String[0][]));
		else
			set(l.toArray(new String[0]));
	}

	/**
	 * Moves the elements (or rows) from up to end (not included) so that the first of them is at to, as the model's
	 * move(name, from, end, to) moves a property's rows (PropFeatureDb.move) and its expression tables' handlers move theirs.
	 */
	public void move(int from, int end, int to) {
		int[] idx = new int[end - from];
		for (int k = 0; k < idx.length; k++)
			idx[k] = from + k;
		move(idx, to - from);
	}

	public void performAction(String action, int index) {
		activateSideEffects();
	}

	/** This property's value as the container holds it; null when it holds none. */
	protected Object getValue(PropContainer container) {
		Property p = container.getProperty(name);
		return p == null ? null : p.value;
	}

	/** Stores this property's default as the value of name in the container. */
	protected void setDefaultValue(PropContainer container, String name) {
		Property p = container.getProperty(name);
		if (p != null)
			p.setValue(copy(defaultValue));
	}

	// defaults

	public void setDefault(String[][] v) {
		this.defaultValue = copy(v);
	}

	/** Sets the default, and the value, to the given single value. */
	public void setDefaultValue(String value) {
		setDefault(new String[][] { { value } });
		resetToDefault();
	}

	public String getDefault() {
		return defaultValue == null || defaultValue.length == 0 || defaultValue[0].length == 0 ? "" : defaultValue[0][0];
	}

	public String[][] getDefaultMatrix() {
		return defaultValue == null ? new String[0][] : copy(defaultValue);
	}

	public String getElemDefault() {
		return getDefault();
	}

	public void resetToDefault() {
		setValue(defaultValue == null ? null : copy(defaultValue));
	}

	public void resetToValid() {
		if (!isValid())
			resetToDefault();
	}

	/** Whether a feature's value of this property (its key) is the other feature's (otherKey): the same key. */
	public boolean equivalentValue(String otherValue, Property other, String otherKey, boolean advanced) {
		return otherValue.equals(otherKey);
	}

	// validity

	/** A number setting's expression is valid where its numbers pass the check; one that does not evaluate is not. */
	public boolean isValid() {
		if (evaluationError != null)
			return false;
		if (check == null || value == null || passes(value))
			return true;
		try {
			return !isPlain(value) && isNumberType() && passes(numbers());
		} catch (FlException notEvaluated) {
			return false;
		}
	}

	private boolean passes(String[][] v) {
		return isMatrixType() ? check.isValid(v) : type.name().endsWith("ARRAY") ? check.isValid(flat(v)) : check.isValid(first(v));
	}

	private boolean isNumberType() {
		return type.name().startsWith("DOUBLE") || type.name().startsWith("INT");
	}

	/**
	 * An entry that the value does not hold has none to check: a table of several properties shows a column's property
	 * shorter than the table as empty cells and checks each. Where the value did not evaluate, an entry that does not is
	 * invalid (its field is marked). An entry is checked as the whole value is: a number setting's expression that its
	 * check refuses as text is valid where its number passes the check (a cut point's x typed w/2).
	 */
	public boolean isValid(int index) {
		if (index >= getStringArray().length)
			return true;
		String[][] entry = { { getString(index) } };
		try {
			if (evaluationError != null)
				evaluated(entry);
			return check == null || check.isValid(first(entry)) || !isPlain(entry) && isNumberType() && evaluates() && check.isValid(first(evaluated(entry)));
		} catch (FlException e) {
			return false;
		}
	}

	public boolean isValid(int row, int column) {
		return check == null || check.isValid(getString(row, column));
	}

	public boolean isDataValid() {
		return isValid();
	}

	public String getPropertyError() {
		return isValid() ? null : describe();
	}

	public String getPropertyError(int index) {
		return isValid(index) ? null : describe();
	}

	public String getPropertyError(int row, int column) {
		return isValid(row, column) ? null : describe();
	}

	/** The error of the value's evaluation, else what the check asks for. */
	private String describe() {
		if (evaluationError != null)
			return evaluationError.getMessage();
		String[] d = check.describeValid();
		return d == null ? getInvalidKey() : String.join(", ", d);
	}

	/** The check error noted for the current value; null when none. */
	public String getError() {
		return error;
	}

	public String getCheckWarning() {
		return null;
	}

	public String getCheckWarning(int index) {
		return null;
	}

	public String getCheckWarning(int row, int column) {
		return null;
	}

	public String getUnitError(int row, int column) {
		return null;
	}

	public String getStoredUnitError(int row, int column) {
		return null;
	}

	/**
	 * Evaluates each expression of the value, in the global scope, in the parameter database that setParamDatabase
	 * gave, which notes the owner as depending on the names the value uses (and evaluates it again when one of them
	 * changes); the numeric getters then give the numbers until the value changes. Fails with the first expression's
	 * error. A string's text (a form's title, or an expression read later, a mesh size's) and a boolean's on or off are
	 * not evaluated, their check alone says whether they are valid; the names a string uses are noted too.
	 */
	public void evaluate(PropertyValueBase owner) throws FlException {
		if (!evaluates() || type == PropertyType.BOOLEAN)
			return;
		if (paramDatabase instanceof NativeConstants)
			((NativeConstants) paramDatabase).addPropValue(owner, name, value);
		else
			((ParamDatabase) paramDatabase).addPropValue(owner, name, value);
		if (type != PropertyType.STRING)
			try {
				evaluated = evaluated(value);
				evaluationError = null;
			} catch (FlException e) {
				evaluationError = e;
				throw e;
			}
	}

	/**
	 * Whether there is a parameter database to evaluate in: the model's, or the older EMF layer's, which puts the
	 * parameters' expressions in (a number then read in SI by the units of the value's owner).
	 */
	private boolean evaluates() {
		return paramDatabase instanceof NativeConstants || paramDatabase instanceof ParamDatabase;
	}

	/**
	 * The numbers of each row of the value: of each entry's expression, or where an entry is none, of the list of them
	 * that it is (values separated by spaces or commas, a range(first,step,last) its values, as the solver reads a list
	 * setting such as a step's times or a sweep's values); an entry that is no list has its expression's error.
	 */
	private String[][] evaluated(String[][] value) throws FlException {
		IUnitConverter units = getUnitConverter() != null ? getUnitConverter() : propValue instanceof PropertyValueBase ? ((PropertyValueBase) propValue).getUnitConverter() : null;
		String[][] v = value == null ? new String[0][] : value;
		String[][] r = new String[v.length][];
		for (int k = 0; k < v.length; k++) {
			List<String> numbers = new ArrayList<String>();
			for (String entry : v[k])
				try {
					numbers.add(evaluate(paramDatabase, name, entry, units));
				} catch (FlException e) {
					if (ParseUtil.parseList(entry).length < 2 && !entry.trim().startsWith("range("))
						throw e;
					for (double d : ParseUtil.evaluateList(entry, name, element -> ParseUtil.parseDouble(evaluate(paramDatabase, name, element, units))))
						numbers.add(ParseUtil.toString(d));
				}
			r[k] = numbers.toArray(new String[0]);
		}
		return r;
	}

	/**
	 * The number, as text, of an expression in a parameter database: the model's, or the older EMF layer's, which puts
	 * the parameters' expressions in (the number then in SI by the units); a plain number is itself.
	 */
	public static String evaluate(Object paramDatabase, String name, String expression, IUnitConverter units) throws FlException {
		if (isPlain(new String[][] { { expression } }))
			return expression;
		if (paramDatabase instanceof NativeConstants) {
			NativeConstants.EvaluationResult[] e = ((NativeConstants) paramDatabase).evaluate(name, expression, units, null);
			return e.length == 0 ? "" : ParseUtil.toString(e[0].getValue());
		}
		String expanded = ((ParamDatabase) paramDatabase).evaluate((PropertyValueHolder) null, expression)[0];
		return ParseUtil.toString(ParseUtil.evalDouble(units == null ? expanded : ExpressionUtil.toSIExpression(expanded, units, new boolean[] { true })));
	}

	public EvalConstants.EvalResult evaluate(String expression) throws FlException {
		return new EvalConstants.EvalResult(expression);
	}

	/** Writes the value to the native builder under the property's name. */
	public void toProp(com.zentaria.nativeutil.PropBuilder builder) throws FlException {
		builder.setStringMatrix(name, getStringMatrix());
	}

	@Override
	public String toString() {
		return name;
	}

	protected static String[][] copy(String[][] v) {
		if (v == null)
			return null;
		String[][] r = new String[v.length][];
		for (int k = 0; k < v.length; k++)
			r[k] = v[k] == null ? null : v[k].clone();
		return r;
	}
}
