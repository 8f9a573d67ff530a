/*
 * Exposes one block of recorded history actions as the list of strings stored on its node.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.HistoryBlock;

import java.util.List;

public class HistoryBlockDb extends PrimitiveModelEntityDb implements HistoryBlock {

    /**
     * Cached once from the first node built, so every block reads actions through the same
     * attribute index.
     */
    private static int actionsAttribIndex = -1;
    @Override
    public void initialize() {
    }

    public HistoryBlockDb(Node node) {
        super(node);
        cacheAttribIndex(node);
    }
    
    /**
     * Synchronized so that concurrent constructors do not race while the index is first set.
     */
    private static synchronized void cacheAttribIndex(Node node) {
        if (HistoryBlockDb.actionsAttribIndex == -1) {
            HistoryBlockDb.actionsAttribIndex = node.getAttribIx("actions");
        }
    }

    @Override
    public List<String> getActions() {
        return (List<String>)node.dGet(HistoryBlockDb.actionsAttribIndex);
    }
}
