/*
 * Holds the list of application features under one node and builds each element as an "AppFeature"
 * child node. The list's operation type, allowed operations and operation list all come from its
 * method object.
 */
package com.zentaria.model.dbmodel.application;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.application.AppFeatureList;
import com.zentaria.model.dbmodel.PropFeatureListDb;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.method.AppFeatureListMethod;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationType;

import java.util.List;

public class AppFeatureListDb extends PropFeatureListDb<AppFeatureDb> implements AppFeatureList<AppFeatureDb> {

    public AppFeatureListDb(Node dn) {
        super(dn);
    }

    @Override
    public AppFeatureDb create(String name, String tag) {
        return super.create(name, tag);
    }

    @Override
    public AppFeatureDb createPropFeatureInstance(String propClass, String tag) {
        return (AppFeatureDb)node.createNode(propClass, "AppFeature", tag).getObjectEntity();
    }

    @Override
    protected String docMarkerText() {
        return "AppFeatureList";
    }

    @Override
    protected String doGetDefaultName() {
        return "Application";
    }

    @Override
    protected OperationType getListOperationType() {
        return method().getOperationType();
    }

    @Override
    public String[] getAllowedOperations() {
        return method().getAllowedOperations();
    }

    @Override
    public List<IOperation> getOperations() {
        return method().getOperations();
    }

    @Override
    public AppFeatureListMethod method() {
        return (AppFeatureListMethod)super.method();
    }
    
    @Override
    public void adaptMethodCall(MethodCall methodCall) {
        methodCall.setMethodLogType(MethodCall.MethodLogType.APPLICATION_BUILDER_OTHER);
    }
    
}
