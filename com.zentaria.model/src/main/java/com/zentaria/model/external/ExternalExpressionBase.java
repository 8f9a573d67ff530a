/*
 * ExpressionBase with no storage behind it. Each method throws UnsupportedOperationException
 * before looking at its arguments, whether it reads, writes, renames, reorders, encrypts or
 * registers listeners. Even read-only queries such as varnames and hasVariable throw, so callers
 * cannot probe it for content and must keep calls away from it entirely.
 */
package com.zentaria.model.external;

import com.zentaria.model.dbimodel.Expression;
import com.zentaria.model.dbimodel.ExpressionBase;
import com.zentaria.model.dbimodel.ExpressionEntity;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.method.ModelEntityMethod;
import com.zentaria.model.util.MetaModelUtil;

import java.util.List;

public class ExternalExpressionBase implements ExpressionBase, ExternalModelEntity {
    @Override
    public List<? extends Expression> getExpressionValues() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Expression getExpression(final String tag) {
        throw new UnsupportedOperationException();
    }

    /**
     * The pre and post index arrays are never read; the reorder throws.
     */
    @Override
    public void move(final int[] pre, final int[] post) {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws before pw or pwDigest is read, so no expression is ever encrypted.
     */
    @Override
    public void encrypt(final String pw, final int pwDigest) {
        throw new UnsupportedOperationException();
    }

    /**
     * The exprProp and exprSaved getters and setters all throw, so neither array can be read or
     * replaced.
     */
    @Override
    public String[][] getExprProp() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setExprProp(final String[][] exprProp) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean[] getExprSaved() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setExprSaved(final boolean[] exprSaved) {
        throw new UnsupportedOperationException();
    }

    /**
     * All four set overloads throw, for string or numeric values, with or without a description,
     * so the ExpressionBase they would return for chaining is never reached.
     */
    @Override
    public ExpressionBase set(final String varName, final String expr) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ExpressionBase set(final String varName, final double d) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ExpressionBase set(final String varName, final String expr, final String descr) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ExpressionBase set(final String varName, final double d, final String descr) {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws instead of returning an empty array, so even listing names is impossible.
     */
    @Override
    public String[] varnames() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String get(final String varName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String descr(final String varName) {
        throw new UnsupportedOperationException();
    }

    /**
     * Both remove forms and clear throw, even when there would be nothing to remove.
     */
    @Override
    public ExpressionBase remove(final String varName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ExpressionBase remove(final String[] vars) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ExpressionBase clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ExpressionBase descr(final String varName, final String descr) {
        throw new UnsupportedOperationException();
    }

    /**
     * getExpanded throws for any name, known or not, as do getFullVarnames and hasVariable.
     */
    @Override
    public String getExpanded(final String varName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String[] getFullVarnames() {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws rather than returning false, so it cannot guard a later get call.
     */
    @Override
    public boolean hasVariable(final String name) {
        throw new UnsupportedOperationException();
    }

    /**
     * Index-based get and set throw whatever element is, so no bounds check is ever reached.
     */
    @Override
    public Expression getExpression(final int element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setExpression(final int element, final Expression expression) {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws, so neither tag nor newTag is checked and no ExpressionEntity is returned.
     */
    @Override
    public ExpressionEntity rename(final String tag, final String newTag) {
        throw new UnsupportedOperationException();
    }

    /**
     * Registration throws, so no listener is ever attached, and the matching remove call below
     * fails the same way.
     */
    @Override
    public void addChangedExpressionEvent(final ModelEntity listener, final String name,
                                          final MetaModelUtil.META_EVENT_INFO eventId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeChangedExpressionEvent(final ModelEntity listener, final String name,
                                             final MetaModelUtil.META_EVENT_INFO eventId) {
        throw new UnsupportedOperationException();
    }

    /**
     * Neither a method handle nor an expression source is available; both calls throw.
     */
    @Override
    public ModelEntityMethod method() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ModelEntity getExprSource() {
        throw new UnsupportedOperationException();
    }
}
