/*
 * Output-data reference tree that always runs in source mode and allows result nodes.
 */
package com.zentaria.guiapplication;

import com.zentaria.propwidgets.PropGridPanel;

public class ResultsTableReferenceNodesTree extends OutputDataReferenceNodesTree {

    public ResultsTableReferenceNodesTree(String name, PropGridPanel layoutManager) {
        // Passes true for source mode and no operation IDs, so the varargs array is empty.
        super(name, layoutManager, true);
    }

    @Override
    protected boolean allowsResultNodes() {
        return true;
    }
}
