/*
 * Node group list for applications that inherits all list behaviour and only logs its method calls
 * as APPLICATION_BUILDER_OTHER.
 */
package com.zentaria.model.dbmodel.application;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbmodel.NodeGroupListDb;
import com.zentaria.model.history.MethodCall;

public class AppNodeGroupListDb extends NodeGroupListDb {

    public AppNodeGroupListDb(Node cn) {
        super(cn);
    }
    
    @Override
    public void adaptMethodCall(MethodCall methodCall) {
        methodCall.setMethodLogType(MethodCall.MethodLogType.APPLICATION_BUILDER_OTHER);
    }
    
}
