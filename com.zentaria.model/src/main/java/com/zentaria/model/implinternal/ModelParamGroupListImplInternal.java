/*
 * Wraps a dbimodel list of parameter groups behind the public ModelParamGroupList. create converts
 * the delegate's new group through ExternalUtil.returnObject. move forwards the tag and position
 * unchanged, and the remaining list behaviour comes from the generic base.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ModelParamGroup;
import com.zentaria.model.ModelParamGroupList;
import com.zentaria.model.util.ExternalUtil;

public class ModelParamGroupListImplInternal extends GenericModelEntityListImplInternal<ModelParamGroup, com.zentaria.model.dbimodel.ModelParamGroup> implements ModelParamGroupList {

/**
 * Typed copy of the delegate given to super.
 */
private com.zentaria.model.dbimodel.ModelParamGroupList internal;

protected ModelParamGroupListImplInternal(com.zentaria.model.dbimodel.ModelParamGroupList delegate) {
    super(delegate);
    this.internal = delegate;
}

@Override
public ModelParamGroup create(java.lang.String tag) {
    ModelParamGroup res = (ModelParamGroup) ExternalUtil.returnObject(this.internal.create(tag), true);
    return res;
}
/**
 * The position is passed on as given, with no range check here.
 */
public void move(java.lang.String tag, int posdb) {
    this.internal.move(tag, posdb);
}
}
