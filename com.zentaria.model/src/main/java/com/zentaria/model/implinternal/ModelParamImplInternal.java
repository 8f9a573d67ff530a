/*
 * Adapts a dbimodel model parameter to the public ModelParam interface. Groups are reached through
 * create, group() and group(tag), and each returned dbimodel object is converted with
 * ExternalUtil.returnObject. The two move methods relocate parameters into a target group and
 * return that group converted.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ModelParam;
import com.zentaria.model.ModelParamGroup;
import com.zentaria.model.ModelParamGroupList;
import com.zentaria.model.util.ExternalUtil;

public class ModelParamImplInternal extends ParamBaseImplInternal implements ModelParam {

/**
 * Typed reference to the same delegate passed to super, giving access to group-level calls.
 */
private com.zentaria.model.dbimodel.ModelParam internal;

protected ModelParamImplInternal(com.zentaria.model.dbimodel.ModelParam delegate) {
    super(delegate);
    this.internal = delegate;
}

public ModelParamGroup create(java.lang.String tag) {
    ModelParamGroup res = (ModelParamGroup) ExternalUtil.returnObject(this.internal.create(tag), true);
    return res;
}
/**
 * The delegate's result is cast to the dbimodel list type first, so returnObject receives it with
 * that static type.
 */
public ModelParamGroupList group() {
    ModelParamGroupList res = (ModelParamGroupList) ExternalUtil.returnObject((com.zentaria.model.dbimodel.ModelParamGroupList) this.internal.group(), true);
    return res;
}
public ModelParamGroup group(java.lang.String tag) {
    ModelParamGroup res = (ModelParamGroup) ExternalUtil.returnObject(this.internal.group(tag), true);
    return res;
}
/**
 * Unlike the move methods of the group wrapper, there is no identity check here. The returned
 * group is always converted through returnObject.
 */
public ModelParamGroup move(java.lang.String tag, java.lang.String targetGroup) {
    ModelParamGroup res = (ModelParamGroup) ExternalUtil.returnObject(this.internal.move(tag, targetGroup), true);
    return res;
}
public ModelParamGroup move(java.lang.String[] param, java.lang.String targetGroup) {
    ModelParamGroup res = (ModelParamGroup) ExternalUtil.returnObject(this.internal.move(param, targetGroup), true);
    return res;
}
}
