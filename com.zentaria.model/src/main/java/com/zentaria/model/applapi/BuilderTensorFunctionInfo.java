/*
 * Function-operator info that is marked virtual and holds no functions of its own: getFunction,
 * argNames and addFunction all throw UnsupportedOperationException. It only carries an array of
 * constructor arguments, stored by the chaining setter and read back by the getter.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.functions.Function;

public class BuilderTensorFunctionInfo
extends FunctionOperatorInfo {
    private Object[] args;

    public BuilderTensorFunctionInfo(String name, IFunctionOperatorInfo.Type type) {
        super(name, type, null);
    }

    @Override
    public Function getFunction(int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String[] argNames(int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addFunction(Function function) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isVirtual() {
        return true;
    }

    public IFunctionOperatorInfo constructorArgs(Object[] args) {
        this.args = args;
        return this;
    }

    public Object[] constructorArgs() {
        return this.args;
    }

    @Override
    public BuilderTensorFunctionInfo clone() {
        BuilderTensorFunctionInfo builderTensorFunctionInfo = (BuilderTensorFunctionInfo)super.clone();
        // Gives the copy its own args array, so replacing an element in one does not change the
        // other; the elements themselves are shared.
        builderTensorFunctionInfo.args = this.args != null ? this.args.clone() : null;
        return builderTensorFunctionInfo;
    }
}
