/*
 * Supplies property-feature behaviour for a feature held in a selection. It takes the unit
 * converter from the geometry sequence of the selection feature that contains it.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.util.interfaces.IUnitConverter;

public class SelectionPropFeatureMethod extends PropFeatureMethod {

    public SelectionPropFeatureMethod(PrimitiveModelEntity me) {
        super(me);
    }

    @Override
    public String getFeatureTypeDescription() {
        return "Selection";
    }

    @Override
    public IUnitConverter getConverter() {
        // The cast means the entity must sit directly inside a SelectionFeature.
        SelectionFeature sf = (SelectionFeature) getMe().getContainer();
        return sf.getGeomSequence().getConverter();
    }
}
