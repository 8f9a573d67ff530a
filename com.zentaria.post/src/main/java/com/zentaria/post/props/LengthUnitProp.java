/*
 * Unit side effect for post-processing features whose length unit follows the dataset's geometry.
 * On activation it first pushes the current unit converter into the dataset operation, then runs
 * the inherited unit handling. Model, scope and converter are all looked up through the numerical
 * table builder. Expressions are rewritten by the dataset's evaluation hook when a dataset is
 * attached.
 */
package com.zentaria.post.props;

import com.zentaria.core.props.UnitEffect;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.post.NumericalTableBuilder;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.util.interfaces.IUnitConverter;

/**
 * Map unit to the length unit of the data set geometry.
 */
public class LengthUnitProp extends UnitEffect {
    public LengthUnitProp(PropFeature feature, String descProp) {
        super(feature, descProp);
    }
    
    public LengthUnitProp(PropFeature feature, String descProp, String unitProp) {
        super(feature, descProp, unitProp);
    }
    
    protected void applyUnitConverter() {
        DatasetFeature dataset = DatasetUtil.getDataset(this.feature);
        if (dataset != null) {
            AbstractDataSetOperation absOp = (AbstractDataSetOperation)dataset.getOperation();
            if (absOp != null) {
                // Converts with getUnitConverter below, which is the table builder's converter for
                // this feature.
                absOp.convertUnits(this.getUnitConverter());
            }
        }
    }
    
    @Override
    public void activate(final Property input) {
        // Dataset conversion runs before the inherited activation, so the operation already holds
        // converted units when the superclass acts.
        this.applyUnitConverter();
        super.activate(input);
    }

	@Override
	protected String getLengthUnit() {
        DatasetFeature ds = DatasetUtil.getBaseDataset(this.feature);
        GeomSequence geom = null;
        if (ds != null) {
            AbstractDataSetOperation absOp = (AbstractDataSetOperation)ds.getOperation();
            geom = absOp.getEMFGeomSequence();
        }
        // Without a dataset geometry, the first geometry tag of the feature's model is used; with
        // no geometries at all the unit falls back to m.
        if (geom == null) {
            String[] geomTags = this.feature.getModel().geom().tags();
            if (geomTags.length > 0) {
                geom = this.feature.getModel().geom(geomTags[0]);
            }
        }
        return geom != null ? geom.getLengthUnit() : "m";
	}
    
    @Override
    protected String getScope() {
        return NumericalTableBuilder.scopeOf(this.feature);
    }
    
    @Override
    protected Model getModel() {
        return NumericalTableBuilder.modelOf(this.feature);
    }
    
    @Override
    public IUnitConverter getUnitConverter() {
        return NumericalTableBuilder.unitConverterOf(this.feature);
    }
    
    @Override
    public String getExpression(String expr) {
        String constantIdentity = super.getExpression(expr);
        DatasetFeature dataset = DatasetUtil.getDataset(this.feature);
        // The inherited expression goes through the dataset's evaluation hook only when a dataset
        // is attached; otherwise it is returned unchanged.
        return dataset != null ? dataset.getEvalExpression(constantIdentity) : constantIdentity;
    }
}
