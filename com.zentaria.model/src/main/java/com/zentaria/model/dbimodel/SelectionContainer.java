/*
 * Lets an owner supply the ISelectionFilter for a given AbstractSelection; SelectionEntity extends
 * it.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.PureInterface;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.selections.ISelectionFilter;

@TypeDoc("Selection container")
@PureInterface
public interface SelectionContainer {
	ISelectionFilter getSelectionFilter(AbstractSelection selection);
}
