/*
 * Creates the table operation for the TABLE type and offers the enum's display strings as the IDs
 * a TABLE sequence may hold; any other type gets null.
 */
package com.zentaria.post;

import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IOperationProvider;
import com.zentaria.model.operations.OperationType;
import com.zentaria.post.table.TableBlock;

import java.util.Locale;

public class TableOperationProvider implements IOperationProvider {

    public String[] getAllowedSequenceOperations(OperationType type, com.zentaria.model.dbimodel.ModelEntityList<?> parent) {
        return type.equals(OperationType.TABLE) ?
            TableOperationID.allIdStrings() :
            null;
    }
    
    public IOperation create(OperationType type, String id) {
        if (!type.equals(OperationType.TABLE)) { return null; }
       
        // The offered string "Table" upper-cases to "TABLE", which is the constant's name, so IDs
        // taken from allIdStrings pass valueOf. The block itself keeps the id as it was given.
        TableOperationID tableid = TableOperationID.valueOf(id.toUpperCase(Locale.ENGLISH));
        switch (tableid) {
        case TABLE:         return new TableBlock(id);
        }
        
        return null;
    }

}
