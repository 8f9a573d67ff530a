/*
 * Application model entity whose behaviour is inherited unchanged, except that its method calls
 * are logged as APPLICATION_BUILDER_OTHER.
 */
package com.zentaria.model.dbmodel.application;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.application.AppModel;
import com.zentaria.model.history.MethodCall;

public class AppModelDb extends AppBuilderModelDb implements AppModel {

    protected AppModelDb(Node cn) {
        super(cn);
    }
    
    @Override
    public void adaptMethodCall(MethodCall methodCall) {
        methodCall.setMethodLogType(MethodCall.MethodLogType.APPLICATION_BUILDER_OTHER);
    }
    
}
