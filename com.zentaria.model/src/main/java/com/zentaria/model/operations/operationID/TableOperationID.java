/*
 * Defines the table operation kind as the single constant TABLE implementing IOperationID, with id
 * "Table", short name "tbl", a description key and an icon. That id is what toString, the menu
 * tag, ALL and feature matching all use.
 */
package com.zentaria.model.operations.operationID;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.TableFeature;

public enum TableOperationID implements IOperationID {
	TABLE("Table", "tbl", "Table", "post_table.png");
	
	public static final String[] NONE = new String[0];

	private final String idString;
	private final String shortName;
	private final String descr;
	private final String icon;

	private TableOperationID(String idString, String shortName, String descr, String icon) {
		this.idString = idString;
		this.shortName = shortName;
		this.descr = descr;
		this.icon = icon;
	}

	@Override
	public String toString() {
		return this.idString;
	}
	
	/**
	 * Yields "table_Table" for the single constant.
	 */
	public String getMenuActionTag() {
		return "table_" + idString;
	}
	
	/**
	 * Copies each constant's id string into an array of the same length, in values() order.
	 */
	public static final String[] ALL() {
		TableOperationID[] ids = TableOperationID.values();
		String[] strids = new String[ids.length];
		for (int i=0; i<ids.length; ++i)
			strids[i] = ids[i].toString();
		return strids;
	}
	@Override
	public String descr() {
		return this.descr;
	}
	@Override
	public String id() {
		return idString;
	}
	@Override
	public String shortName() {
		return shortName;
	}
	@Override
	public String getIcon() {
		return icon;
	}
	@Override
	public boolean isOfType(PropFeature feature) {
		if (feature instanceof TableFeature && id().equals(feature.getOperationID()))
			return true;
		return false;
	}
	@Override
	public boolean isOfType(String opId) {
		return id().equals(opId);
	}
}
