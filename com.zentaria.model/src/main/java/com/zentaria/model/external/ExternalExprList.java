/*
 * ExprList with no expressions behind it. Each operation throws UnsupportedOperationException
 * before using its arguments: creating and moving entries, resetting from another list, and
 * reading its definitions info.
 */
package com.zentaria.model.external;

import com.zentaria.model.dbimodel.Expr;
import com.zentaria.model.dbimodel.ExprList;
import com.zentaria.model.definitions.IDefinitionsInfo;

public class ExternalExprList implements ExprList<Expr>, ExternalModelEntityList<Expr> {
    @Override
    public Expr create(final String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void move(final String tag, final int p) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Expr create(final String tag, final String expr) {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws even for a null or empty exprList and for either differentModel value, so no content
     * can be copied in.
     */
    @Override
    public void createReset(final ExprList<? extends Expr> exprList, final boolean differentModel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public IDefinitionsInfo<Expr> getDefinitionsInfo() {
        throw new UnsupportedOperationException();
    }
}
