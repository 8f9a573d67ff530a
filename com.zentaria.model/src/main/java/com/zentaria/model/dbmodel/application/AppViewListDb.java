/*
 * List of application views that creates each view as an "AppView" child node with a geometry.
 * Duplicating or copying a view is not supported, and those calls throw.
 */
package com.zentaria.model.dbmodel.application;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.GeomSequenceWrapper;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.dbimodel.application.AppView;
import com.zentaria.model.dbimodel.application.AppViewList;
import com.zentaria.model.dbmodel.ViewListDb;
import com.zentaria.util.exceptions.FlException;

public class AppViewListDb extends ViewListDb implements AppViewList<View> {

    public AppViewListDb(Node cn) {
        super(cn);
    }

    @Override
    public AppView createInstance(String propClass, String tag, GeomSequenceWrapper geom) {
        // The geometry is set on the view before its node is added to this list.
        Node dn = node.createNode(propClass, "AppView", tag);
        AppView view = (AppView)dn.getObjectEntity();
        view.setGeom(geom);
        node.addChild(dn);
        return view;
    }

    protected AppView unsupportedCreate(String propClass, String tag) {
        // Each duplicate or copy override below throws FlException "Unsupported_operation" through
        // one of these helpers.
        throw new FlException("Unsupported_operation");
    }

    protected AppView unsupportedCreateAlt(String propClass, String tag) {
        throw new FlException("Unsupported_operation");
    }

    protected AppView unsupportedCreateWithParent(String tagOriginal, String tagNew, String tagParent) {
        throw new FlException("Unsupported_operation");
    }

    @Override
    protected View duplicateView(String tagOriginal, String tagNew) {
        return unsupportedCreate(tagOriginal, tagNew);
    }

    @Override
    protected View copyViewTo(String tagOriginal, String tagNew, String tagParent) {
        return unsupportedCreateWithParent(tagOriginal, tagNew, tagParent);
    }

    @Override
    protected View copyView(String tagOriginal, String tagNew) {
        return unsupportedCreateAlt(tagOriginal, tagNew);
    }
    
}
