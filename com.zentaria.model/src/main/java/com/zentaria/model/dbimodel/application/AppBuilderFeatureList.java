/*
 * List of builder features that also implements IListMove and keeps an int compile counter that
 * callers can set.
 */
package com.zentaria.model.dbimodel.application;

import com.zentaria.model.dbimodel.IListMove;
import com.zentaria.model.dbimodel.PropFeatureList;

public interface AppBuilderFeatureList<T extends AppBuilderFeature>
        extends IListMove, PropFeatureList<T> {

    int getCompileCounter();

    void setCompileCounter(int counter);
}
