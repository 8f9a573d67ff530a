/*
 * Narrows create(feature, tag) so that ExtraDimFeature items come back typed.
 */
package com.zentaria.model;

public interface ExtraDimList extends IListMove, PropFeatureList<ExtraDimFeature>
{
    
    @Override
    ExtraDimFeature create(String feature, String tag);
}
