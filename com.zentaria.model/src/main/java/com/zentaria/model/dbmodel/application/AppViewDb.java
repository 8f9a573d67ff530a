/*
 * View in an application that stores a target axis and a reference to an original view. Lights and
 * hidden-object lists are read from that original, so this view keeps none of its own.
 */
package com.zentaria.model.dbmodel.application;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.dbimodel.ViewFeature;
import com.zentaria.model.dbimodel.ViewFeatureList;
import com.zentaria.model.dbimodel.application.AppView;
import com.zentaria.model.dbmodel.HideDrawListDb;
import com.zentaria.model.dbmodel.HideGeomListDb;
import com.zentaria.model.dbmodel.ViewDb;

public class AppViewDb extends ViewDb implements AppView {

    public AppViewDb(Node cn) {
        super(cn);
    }

    @Override
    public void setTargetAxis(String targetAxis) {
        // Stored unchanged in the node, with no check of its value.
        node.dSet("targetAxis", targetAxis);
    }

    @Override
    public String getTargetAxis() {
        return (String) node.dGet("targetAxis");
    }

    @Override
    public void setOriginal(View original) {
        // Stored as a node reference named "original"; getOriginal casts it back to ViewDb.
        setReference("original", original);
    }

    @Override
    public ViewDb getOriginal() {
         return (ViewDb)getReference("original");
    }

    @Override
    public ViewFeatureList light() {
        ViewDb viewDb = getOriginal();
        return viewDb != null ? viewDb.light() : null;
    }

    @Override
    public ViewFeature light(String tag) {
        ViewDb viewDb = getOriginal();
        return viewDb == null ? null : viewDb.light(tag);
    }

    @Override
    public HideDrawListDb getHideObjects()  {
        ViewDb viewDb = getOriginal();
        return viewDb == null ? null : viewDb.getHideObjects();
    }

    @Override
    public HideGeomListDb getHideEntities() {
        ViewDb viewDb = getOriginal();
        return viewDb == null ? null : viewDb.getHideEntities();
    }
    
}
