/*
 * Design entity that is also a ResultFeature, created by the factory for post plots.
 */
package com.zentaria.model.design;

import com.zentaria.model.internal.ResultFeature;

public interface DesignPostPlotEntity extends DesignEntity, ResultFeature  {

}
