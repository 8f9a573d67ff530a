/*
 * Presents a Model as a prop feature of operation type APPLICATION, tagged with the model's tag
 * and labeled "Application", whose feature list is the model's appBuilderFeature.
 */
package com.zentaria.model.simple;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.operations.OperationType;

public class FakeApplicationPropFeature extends SimplePropFeature {
    private Model application;

    public FakeApplicationPropFeature(Model application) {
        super(application.tag(), "Application");
        this.application = application;
    }

    @Override
    public Model getModel() {
        return this.application;
    }

    @Override
    public PropFeatureList getFeature() {
        return this.application.appBuilderFeature();
    }

    @Override
    protected OperationType getOperationType() {
        return OperationType.APPLICATION;
    }

    @Override
    public void dispose() {
        // After this, getModel returns null and getFeature throws NullPointerException.
        this.application = null;
    }
}
