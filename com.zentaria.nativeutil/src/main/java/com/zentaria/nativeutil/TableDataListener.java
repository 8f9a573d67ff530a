package com.zentaria.nativeutil;

import com.zentaria.nativeutil.data.TableDataEvent;

/**
 * Told when a table's data changes.
 */
public interface TableDataListener {
	void tableDataChanged(TableDataEvent e);
}
