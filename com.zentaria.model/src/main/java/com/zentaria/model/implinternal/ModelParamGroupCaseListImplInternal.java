/*
 * Wraps a dbimodel list of parameter-group cases so callers get public ModelParamGroupCase
 * objects. General list behaviour comes from the generic base class. create converts the
 * delegate's new case through ExternalUtil.returnObject, while move passes straight through.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ModelParamGroupCase;
import com.zentaria.model.ModelParamGroupCaseList;
import com.zentaria.model.util.ExternalUtil;

public class ModelParamGroupCaseListImplInternal extends GenericModelEntityListImplInternal<ModelParamGroupCase, com.zentaria.model.dbimodel.ModelParamGroupCase> implements ModelParamGroupCaseList {

/**
 * Same delegate as the one handed to super, kept with its specific list type so create and move
 * need no cast.
 */
private com.zentaria.model.dbimodel.ModelParamGroupCaseList internal;

protected ModelParamGroupCaseListImplInternal(com.zentaria.model.dbimodel.ModelParamGroupCaseList delegate) {
    super(delegate);
    this.internal = delegate;
}

@Override
public ModelParamGroupCase create(java.lang.String tag) {
    ModelParamGroupCase res = (ModelParamGroupCase) ExternalUtil.returnObject(this.internal.create(tag), true);
    return res;
}
public void move(java.lang.String tag, int posdb) {
    this.internal.move(tag, posdb);
}
}
