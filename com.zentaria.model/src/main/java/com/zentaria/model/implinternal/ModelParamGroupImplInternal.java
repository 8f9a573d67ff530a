/*
 * Adapts a dbimodel parameter group to the public ModelParamGroup interface by forwarding every
 * call to the wrapped delegate. Model-object results pass through ExternalUtil.returnObject with
 * true and are cast to the public type, while strings, string arrays and booleans come back
 * exactly as the delegate returns them. Cases are reached through create and the two paramCase
 * methods. The loadFile, saveFile and setFromCase overloads only pass their arguments through.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ExpressionBase;
import com.zentaria.model.ModelParamGroup;
import com.zentaria.model.ModelParamGroupCase;
import com.zentaria.model.ModelParamGroupCaseList;
import com.zentaria.model.util.ExternalUtil;

public class ModelParamGroupImplInternal extends ModelEntityImplInternal implements ModelParamGroup {

/**
 * Typed reference to the same delegate given to super, so group-specific calls such as paramCase
 * or move can be made without casting.
 */
private com.zentaria.model.dbimodel.ModelParamGroup internal;

protected ModelParamGroupImplInternal(com.zentaria.model.dbimodel.ModelParamGroup delegate) {
    super(delegate);
    this.internal = delegate;
}

/**
 * The delegate creates the case. The cast to ModelParamGroupCase holds only if returnObject maps a
 * dbimodel case to that public type.
 */
public ModelParamGroupCase create(java.lang.String tag) {
    ModelParamGroupCase res = (ModelParamGroupCase) ExternalUtil.returnObject(this.internal.create(tag), true);
    return res;
}
/**
 * The loadFile overloads check nothing here. File name, mode, unit, lang and storegroups reach the
 * delegate unchanged.
 */
public void loadFile(java.lang.String filename) {
    this.internal.loadFile(filename);
}
public void loadFile(java.lang.String filename, char mode) {
    this.internal.loadFile(filename, mode);
}
public void loadFile(java.lang.String filename, java.lang.String unit, java.lang.String lang) {
    this.internal.loadFile(filename, unit, lang);
}
public void loadFile(java.lang.String filename, char mode, boolean storegroups) {
    this.internal.loadFile(filename, mode, storegroups);
}
public void loadFile(java.lang.String filename, java.lang.String unit, java.lang.String lang, boolean storegroups) {
    this.internal.loadFile(filename, unit, lang, storegroups);
}
/**
 * The result is kept unconverted so that it can first be compared by identity with internal. A
 * chained call that returns the same delegate then yields this wrapper. Any other group goes
 * through returnObject.
 */
public ModelParamGroup move(java.lang.String targetGroup) {
    com.zentaria.model.dbimodel.ModelParamGroup result = this.internal.move(targetGroup);
    if (result == this.internal) {
        // Handle case when the delegate returns the same object as the one executing the call.
        return this;
    }
    ModelParamGroup res = (ModelParamGroup) ExternalUtil.returnObject(result, true);
    return res;
}
/**
 * Same identity rule as the single-target move. Only the form of the parameter selection differs,
 * and it is forwarded as given.
 */
public ModelParamGroup move(java.lang.String[] param) {
    com.zentaria.model.dbimodel.ModelParamGroup result = this.internal.move(param);
    if (result == this.internal) {
        // Handle case when the delegate returns the same object as the one executing the call.
        return this;
    }
    ModelParamGroup res = (ModelParamGroup) ExternalUtil.returnObject(result, true);
    return res;
}
/**
 * The delegate's list is cast to the dbimodel list type before conversion, and returnObject's
 * result is then cast to the public ModelParamGroupCaseList.
 */
public ModelParamGroupCaseList paramCase() {
    ModelParamGroupCaseList res = (ModelParamGroupCaseList) ExternalUtil.returnObject((com.zentaria.model.dbimodel.ModelParamGroupCaseList) this.internal.paramCase(), true);
    return res;
}
/**
 * Looks up one case by tag through the delegate and converts it the same way create does.
 */
public ModelParamGroupCase paramCase(java.lang.String tag) {
    ModelParamGroupCase res = (ModelParamGroupCase) ExternalUtil.returnObject(this.internal.paramCase(tag), true);
    return res;
}
/**
 * The saveFile overloads do no validation. All flags, including upcase, usedescrascolumnname and
 * useparamdata, are forwarded in the order received.
 */
public void saveFile(java.lang.String filename) {
    this.internal.saveFile(filename);
}
public void saveFile(java.lang.String filename, char mode) {
    this.internal.saveFile(filename, mode);
}
public void saveFile(java.lang.String filename, char mode, boolean usedescrascolumnname) {
    this.internal.saveFile(filename, mode, usedescrascolumnname);
}
public void saveFile(java.lang.String filename, java.lang.String unit, java.lang.String lang, boolean upcase, boolean usedescrascolumnname) {
    this.internal.saveFile(filename, unit, lang, upcase, usedescrascolumnname);
}
public void saveFile(java.lang.String filename, java.lang.String unit, java.lang.String lang, boolean upcase, boolean usedescrascolumnname, boolean useparamdata) {
    this.internal.saveFile(filename, unit, lang, upcase, usedescrascolumnname, useparamdata);
}
public void setFromCase(java.lang.String casetag) {
    this.internal.setFromCase(casetag);
}
public void setFromCase(java.lang.String[] param, java.lang.String casetag) {
    this.internal.setFromCase(param, casetag);
}
public void setShowInParamSel(boolean show) {
    this.internal.setShowInParamSel(show);
}
public boolean showInParamSel() {
    boolean res = this.internal.showInParamSel();
    return res;
}
/**
 * Unlike move, this and the other ExpressionBase-returning methods below have no identity check. A
 * delegate that returns itself is always handed to returnObject, not replaced by this.
 */
public ExpressionBase clear() {
    ExpressionBase res = (ExpressionBase) ExternalUtil.returnObject(this.internal.clear(), true);
    return res;
}
/**
 * Returns the delegate's description string as is, with no conversion.
 */
public java.lang.String descr(java.lang.String param) {
    java.lang.String res = this.internal.descr(param);
    return res;
}
@Override
public ExpressionBase descr(java.lang.String param, java.lang.String descr) {
    ExpressionBase res = (ExpressionBase) ExternalUtil.returnObject(this.internal.descr(param, descr), true);
    return res;
}
public java.lang.String get(java.lang.String param) {
    java.lang.String res = this.internal.get(param);
    return res;
}
@Override
public ExpressionBase remove(java.lang.String param) {
    ExpressionBase res = (ExpressionBase) ExternalUtil.returnObject(this.internal.remove(param), true);
    return res;
}
@Override
public ExpressionBase remove(java.lang.String[] param) {
    ExpressionBase res = (ExpressionBase) ExternalUtil.returnObject(this.internal.remove(param), true);
    return res;
}
public ExpressionBase rename(java.lang.String oldName, java.lang.String newName) {
    ExpressionBase res = (ExpressionBase) ExternalUtil.returnObject(this.internal.rename(oldName, newName), true);
    return res;
}
@Override
public ExpressionBase set(java.lang.String param, java.lang.String expr) {
    ExpressionBase res = (ExpressionBase) ExternalUtil.returnObject(this.internal.set(param, expr), true);
    return res;
}
/**
 * The numeric value is forwarded as a double. Any conversion to expression text happens in the
 * delegate.
 */
public ExpressionBase set(java.lang.String param, double val) {
    ExpressionBase res = (ExpressionBase) ExternalUtil.returnObject(this.internal.set(param, val), true);
    return res;
}
@Override
public ExpressionBase set(java.lang.String param, java.lang.String expr, java.lang.String descr) {
    ExpressionBase res = (ExpressionBase) ExternalUtil.returnObject(this.internal.set(param, expr, descr), true);
    return res;
}
public ExpressionBase set(java.lang.String param, double val, java.lang.String descr) {
    ExpressionBase res = (ExpressionBase) ExternalUtil.returnObject(this.internal.set(param, val, descr), true);
    return res;
}
/**
 * The array is returned exactly as the delegate gives it. Nothing in this method copies it.
 */
public java.lang.String[] varnames() {
    java.lang.String[] res = this.internal.varnames();
    return res;
}
}
