/*
 * Holds one plot style setting as a type tag and an untyped value. Setters of every kind store
 * into the same value field, and each typed getter casts it back, so the caller must read it with
 * the getter that matches what was stored. A refresh chain (updateValue, update, evaluate,
 * refresh) lets a subclass hook in at any step. Two flags track whether the value is current and
 * whether it has been drawn.
 */
package com.zentaria.nativeutil.data;

import com.zentaria.util.methods.CsColor;

/**
 * One style setting of a plot: its type and its value.
 */
public class StyleData {

	public enum Type {
		ANCHOR, ANTIALIAS, ARROW_BASE, ARROW_LENGTH, ARROW_SCALE, ARROW_SCALING, ARROW_TYPE, AXES, AXIS_AUTO_LIMITS, BACKGROUND,
		BOOLEAN, BOUNDING_BOX, COLOR, COLOR_BLACK_DEFAULT, COLOR_LEGEND, COLOR_LEGEND_POSITION, COLOR_RANGE, COLOR_RANGE_ACTIVE,
		COLOR_TABLE, COLOR_TABLE_REVERSE, COLOR_TABLE_SYMMETRIC, CONTRIBUTE, CURRENT_SIZE, CUSTOM_COLOR, DATA_RANGE, DATA_RANGE_ACTIVE,
		DOUBLE, DOUBLE_ARRAY, EDGE_COLOR, ELEMENT_COLOR, FLOAT, FONT_SIZE, GROUP_TITLE, HEIGHT_OFFSET,
		HEIGHT_PX, HEIGHT_SCALE, IMAGE_FILE, J, LABELS, LABEL_COLOR, LEGEND, LEGENDS,
		LEGEND_LEVELS, LEGEND_LIMITS, LEGEND_POSITION, LINE_COLOR, LINE_MARKER, LINE_STYLE, LINE_WIDTH, LOGO,
		LOG_RANGE, MARKER_COUNT, MARKER_INTERPOLATION, MARKER_POSITION, OVERRIDE, PLOT_PLANE_OFFSET, PRESERVE_ASPECT, RANGE,
		RANGE_ACTIVE, RESOLUTION, REVERSE_COLOR_TABLE, SHOW_LABELS, SHOW_LEGEND, SPHERE_RADIUS_SCALE, STRING_ARRAY, SYMMETRIC_COLOR_TABLE,
		TITLE, TUBE_RADIUS_SCALE, UNIT_CIRCLE, USE_LEGEND_LIMITS, USE_VALUE_RESTRICTIONS, VALUE_RESTRICTIONS, WIDTH_PX, WIDTH_SCALE, WIDTH_SCALE_FACTOR,
		WINDOW_TITLE, WIREFRAME_COLOR, X_LABEL, Y_LABEL
	}

	private final Type type;
	/**
	 * Not final: the one-argument constructor leaves it null until a setter or a refresh fills it.
	 */
	private Object value;

	public StyleData(Type type) {
		this.type = type;
	}

	public StyleData(Type type, Object value) {
		this.type = type;
		this.value = value;
	}

	public Type getType() {
		return type;
	}

	/**
	 * Reads the value again from the plot's properties; firstRun is true while the plot is set up.
	 * Subclasses override one of updateValue, update, evaluate or refresh; the default keeps the value.
	 */
	public void updateValue(boolean firstRun) {
		// Each step of the chain only calls the next, so overriding one step replaces it and every
		// later step unless the override calls super.
		update(firstRun);
	}

	public void update(boolean firstRun) {
		evaluate(firstRun);
	}

	public void evaluate(boolean firstRun) {
		refresh(firstRun);
	}

	/**
	 * The end of the chain is empty here, so a plain StyleData keeps its value unchanged.
	 */
	public void refresh(boolean firstRun) {
	}

	public void setValues(double[] values) {
		setValue(values);
	}

	/**
	 * Starts true, so a new style counts as current until setValid(false); rendered starts false.
	 */
	private boolean valid = true;
	private boolean rendered;

	/** Whether the value is up to date; an invalid one is read again before it is drawn. */
	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	/** Whether the renderer has drawn this style. */
	public boolean isRendered() {
		return rendered;
	}

	public void setRendered(boolean rendered) {
		this.rendered = rendered;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setColor(CsColor color) {
		setValue(color);
	}

	public void setColorTable(ColorTableData table) {
		setValue(table);
	}

	public void setDoubleArray(double[] values) {
		setValue(values);
	}

	public void setBoolean(Boolean value) {
		setValue(value);
	}

	public Object getValue() {
		return value;
	}

	public boolean getBoolean() {
		// Unboxing a null value throws NullPointerException, and a non-Boolean value throws
		// ClassCastException.
		return (Boolean) value;
	}

	public int getInt() {
		// Any Number is accepted; a Double is truncated toward zero, so 2.9 gives 2.
		return ((Number) value).intValue();
	}

	public float getFloat() {
		return ((Number) value).floatValue();
	}

	public float getFloatValue() {
		return getFloat();
	}

	public double[] getDoubles() {
		// Returns the stored array itself, so changes to it change this style's value.
		return (double[]) value;
	}

	public String getString() {
		return (String) value;
	}

	public String getStringValue() {
		return getString();
	}

	public String[] getStringArray() {
		return (String[]) value;
	}

	public String[] getStrings() {
		return getStringArray();
	}

	public CsColor getColor() {
		return (CsColor) value;
	}

	public ColorTableData getColorTableData() {
		return (ColorTableData) value;
	}

	public ColorTableData getColorTable() {
		return getColorTableData();
	}
}
