/*
 * Holds one block of the history and exposes its actions as strings.
 */
package com.zentaria.model.dbimodel;

import java.util.List;

public interface HistoryBlock extends PrimitiveModelEntity {
	List<String> getActions();
}
