/*
 * Defines an init expression entity whose local selection is an XD selection.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.primitive.XDLocalSelectionPrim;
import com.zentaria.model.dbimodel.Init;
import com.zentaria.model.dbimodel.XDLocalSelection;
import com.zentaria.model.method.internal.ILocalSelectionInternal;

public class InitDb extends ExpressionEntityDb implements Init {

    public InitDb(Node node) {
        super(node);
    }
    
    @Override
    public XDLocalSelection selection() {
        return (XDLocalSelection)super.selection();
    }
    
    @Override
    protected ILocalSelectionInternal createLocalSelection() {
        // Provides the XD primitive that selection() then returns cast to XDLocalSelection.
        return new XDLocalSelectionPrim();
    }

    @Override
    protected String docMarkerText() {
        return "Init";
    }
}
