package com.zentaria.nativeutil;

import com.zentaria.nativeutil.data.TableDataEvent;

/**
 * A service told when a table changes, so that views of it are updated.
 */
public interface TableUpdateService {
	void tableChanged(TableDataEvent.TableEventType type, String tag, int row);
}
