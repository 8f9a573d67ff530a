/*
 * Design entity that is also a result feature, with no added members.
 */
package com.zentaria.model.dbimodel.design;

import com.zentaria.model.dbimodel.ResultFeature;

public interface DesignPostPlotEntity
        extends ResultFeature,
        DesignEntity {

}
