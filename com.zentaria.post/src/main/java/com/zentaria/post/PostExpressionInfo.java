package com.zentaria.post;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.operations.ExpressionInfo;
import com.zentaria.model.operations.IPostBaseOperation;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.post.dataset.AbstractDataSet;
import com.zentaria.post.dataset.DatasetUtil;

/**
 * Resolves the geometry, dimension, model and scope used to interpret expressions on a
 * post-processing feature.
 */
public class PostExpressionInfo extends ExpressionInfo {

    private ExprType exprType = null;

    public PostExpressionInfo()  {}

    /**
     * this() leaves exprType null, so the field must be set after that call.
     */
    public PostExpressionInfo(ExpressionInfo.ExprType exprType)  {
        this();
        this.exprType = exprType;
    }
    
    /**
     * exprType stays null with this constructor.
     */
    public PostExpressionInfo(int mIndex) {
        super(mIndex);
    }

    // The geometry and model of the feature's expressions: the EMF layer's forms of resolveGeom and
    // resolveModel, whose db layer forms (inherited) find nothing for a feature of the EMF layer.

    /** The db layer's form: the db geometry behind the EMF one, where the feature is a view (EmfView). */
    public IGeomSequence resolveGeom() {
        IGeomSequence geom = propFeature == null ? null : EmfView.entity(resolveEMFGeom(), IGeomSequence.class);
        return geom != null ? geom : super.resolveGeom();
    }

    /** The db layer's form: the db model behind the EMF one, where the feature is a view (EmfView). */
    public IModel resolveModel() {
        IModel model = propFeature == null ? null : EmfView.entity(resolveEMFModel(), IModel.class);
        return model != null ? model : super.resolveModel();
    }

    public GeomSequence resolveEMFGeom() {
        // For an attribute such as a filter or deformation, the dataset belongs to the plot that
        // contains it. That plot is two levels up, so the cast assumes the grandparent is a
        // PropFeature.
        PropFeature feature = propFeature;
        if (propFeature.getOperation().isAttributeOperation()) {
            feature = (PropFeature)propFeature.getContainer().getContainer();
        }
        DatasetFeature ds = DatasetUtil.getBaseDataset(feature);
        // Without a base dataset there is no geometry.
        if (ds != null) {
            AbstractDataSet dataset = (AbstractDataSet)ds.getOperation();
            return dataset.getEMFGeomSequence();
        }
        return null;
    }
    
    public int resolveEdim() {
        // Assumes the feature's operation implements IPostBaseOperation; otherwise the cast throws
        // ClassCastException.
        IPostBaseOperation op = (IPostBaseOperation)propFeature.getOperation();
        return op.getBaseExpressionEDim();
    }
    
    public Model resolveEMFModel() {
        return NumericalTableBuilder.modelOf(propFeature);
    }
    
    public String getScope() {
        return NumericalTableBuilder.scopeOf(propFeature);
    }
    
    public String getShortExpr(String exprStr) {
        // Only the first element of the converted array is returned, for the single input.
        return NumericalTableBuilder.toShortNames(propFeature, exprStr)[0];
    }
    
    /**
     * Make expressions using properties of storage associate with "model" shorter.
     */
    public String getShortMatrixExpr(String exprStr) {
        return NumericalTableBuilder.toShortTensorName(propFeature, exprStr);
    }
    
    /**
     * Make array of expressions using properties of storage associated with "model" shorter.
     */
    public String[] getShortExprs(String ... exprStrs) {
        return NumericalTableBuilder.toShortNames(propFeature, exprStrs);
    }
    
    public String getScopedExpr(String exprStr) {
        return NumericalTableBuilder.toCompleteNames(propFeature, exprStr)[0];
    }
    
    public String [] getScopedExprs(String ... exprStrs) {
        return NumericalTableBuilder.toCompleteNames(propFeature, exprStrs);
    }
    
    public String getScopedMatrixExpr(String matExparr) {
        // Only the first result of the tensor-name conversion is returned.
        return NumericalTableBuilder.toCompleteTensorNames(propFeature, matExparr)[0];
    }
    
    public int getNArrayComponents() {
        return nArrayComponents;
    }

    /**
     * Returns null unless the ExprType constructor was used.
     */
    public ExprType getExprType() {
        return exprType;
    }
}
