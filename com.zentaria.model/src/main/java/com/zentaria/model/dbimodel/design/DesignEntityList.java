/*
 * Base list type for design entities, combining IListMove with PropFeatureList. Most design lists
 * here extend it.
 */
package com.zentaria.model.dbimodel.design;

import com.zentaria.model.dbimodel.IListMove;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;

public interface DesignEntityList<T extends PropFeature>
        extends IListMove, PropFeatureList<T> {
}
