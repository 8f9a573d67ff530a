/*
 * Describes one table change that cannot be altered after it is built: the kind of change, the
 * table's tag, optionally the list context and model tag, the affected row and a block of data.
 * The shorter constructors all delegate to the six-argument one, filling the parts they lack with
 * null and the row with -1.
 */
package com.zentaria.nativeutil.data;

/**
 * A table's data or layout changed.
 */
public class TableDataEvent {

	public enum TableEventType {
		DATA_CHANGED, TABLE_RELOADED, ROW_ADDED, ROW_REMOVED, HEADERS_CHANGED, ROW_HEADERS_CHANGED, WARNINGS_CHANGED,
		c, d, e, f, g, h
	}

	/** The kind of list the table belongs to. */
	public enum TableListContext {
		TABLE_FEATURE, EVALUATION_GROUP
	}

	private final TableEventType type;
	private final String tag;
	private final TableListContext listContext;
	private final String modelTag;
	/**
	 * -1 means no particular row; every constructor without a row argument passes it.
	 */
	private final int row;
	private final double[][] data;

	public TableDataEvent(TableEventType type, String tag) {
		this(type, tag, null, null, -1, null);
	}

	public TableDataEvent(TableEventType type, String tag, int row) {
		this(type, tag, null, null, row, null);
	}

	public TableDataEvent(TableEventType type, String tag, TableListContext listContext, String modelTag) {
		this(type, tag, listContext, modelTag, -1, null);
	}

	public TableDataEvent(TableEventType type, String tag, TableListContext listContext, String modelTag, int row) {
		this(type, tag, listContext, modelTag, row, null);
	}

	public TableDataEvent(TableEventType type, String tag, TableListContext listContext, String modelTag, int row, double[][] data) {
		this.type = type;
		this.tag = tag;
		this.listContext = listContext;
		this.modelTag = modelTag;
		this.row = row;
		this.data = data;
	}

	public TableEventType getType() {
		return type;
	}

	public String getTag() {
		return tag;
	}

	public TableListContext getListContext() {
		return listContext;
	}

	public String getModelTag() {
		return modelTag;
	}

	/** The row added or removed, or -1. */
	public int getRow() {
		return row;
	}

	public double[][] getData() {
		// Returns the array passed in, not a copy, so its contents can still change after the
		// event is built.
		return data;
	}
}
