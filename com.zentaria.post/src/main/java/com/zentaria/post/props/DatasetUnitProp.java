/*
 * Unit property whose converter comes from the geometry sequence of the feature's base dataset.
 * When no such geometry can be reached, it falls back to the feature's own converter. The scope
 * used for unit lookup is taken from the numerical table builder.
 */
package com.zentaria.post.props;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.UnitProp;
import com.zentaria.post.NumericalTableBuilder;
import com.zentaria.post.dataset.AbstractDataSet;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;

/**
 * Map any dataset operation's unit property to the unit of the geometry used
 * by the dataset.
 */
public class DatasetUnitProp extends UnitProp {
    private final PropFeature feature;

    public DatasetUnitProp(PropFeature feature, int[] indices) {
        super(indices, null, feature);
        this.feature = feature;
    }

    /**
     * Subclass constructor that calls a different superclass constructor from the public one and
     * passes no index array.
     */
    protected DatasetUnitProp(PropFeature feature) {
        super(null, feature);
        this.feature = feature;
    }

    @Override
    public IUnitConverter getUnitConverter() {
        try {
            DatasetFeature base = DatasetUtil.getBaseDataset(this.feature);
            if (base != null) {
                AbstractDataSetOperation absOp = (AbstractDataSetOperation)base.getOperation();
                // Only an operation that is itself an AbstractDataSet supplies geometry; other
                // dataset operations fall through to the feature's converter.
                if (absOp instanceof AbstractDataSet) {
                    GeomSequence geom = absOp.getEMFGeomSequence();
                    if (geom != null) {
                        return geom.getUnitConverter();
                    }
                }
            }
        } catch (FlException e) {
            // fall back to the feature's converter
        }
        // Reached when there is no base dataset, the operation is not a dataset, it has no
        // geometry, or a lookup threw FlException.
        return this.feature.getConverter();
    }

    @Override
    protected String getScope() {
        return NumericalTableBuilder.scopeOf(this.feature);
    }
}
