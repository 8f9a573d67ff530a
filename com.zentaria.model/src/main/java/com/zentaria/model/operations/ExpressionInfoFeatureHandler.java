/*
 * Swaps the feature of an expression info for the length of a try-with-resources block: the
 * constructor saves the current feature and installs the new one, and close puts the saved one
 * back.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.PropFeature;

public class ExpressionInfoFeatureHandler implements AutoCloseable {

    private final IPropExpressionInfo expressionInfo;
    private final PropFeature previousFeature;

    public ExpressionInfoFeatureHandler(IPropExpressionInfo expressionInfo, PropFeature newFeature) {
        this.expressionInfo = expressionInfo;
        // Read before setFeature; otherwise the saved feature would be the new one.
        this.previousFeature = expressionInfo.getFeature();
        expressionInfo.setFeature(newFeature);
    }

    @Override
    public void close() {
        expressionInfo.setFeature(previousFeature);
    }
}
