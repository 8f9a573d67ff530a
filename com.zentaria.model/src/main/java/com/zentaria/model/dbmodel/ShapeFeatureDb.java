/*
 * A feature inside a shape, stored on a node, whose behaviour comes from an IShapeOperation chosen
 * by its operation ID. createOperation looks the operation up under OperationType.SHAPE, attaches
 * it to this feature and then initializes it with this feature. Constraint counts, field counts
 * and field variable names are all asked of that operation with this feature as the argument.
 * Nested features sit in a "feature" ShapeFeatureList child node. Boolean array and matrix
 * properties throw UnsupportedOperationException.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.MatchTagContainer;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ShapeFeature;
import com.zentaria.model.dbimodel.ShapeFeatureList;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.model.operations.IShapeOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.api.IApiMigrator;

import java.util.Locale;

public class ShapeFeatureDb extends PropFeatureDb implements ShapeFeature
{
    public ShapeFeatureDb(final Node ne) {
        super(ne);
    }
    
    @Override
    public IShapeOperation<IPropBlock> getOperation() {
        // The operation must be an IShapeOperation at runtime for this cast to hold.
        return (IShapeOperation<IPropBlock>)super.getOperation();
    }
    
    @Override
    public ShapeFeatureList<? extends ShapeFeature> feature() {
        return (ShapeFeatureList<? extends ShapeFeature>)this.getFeature();
    }
    
    @Override
    public ShapeFeature feature(final String tag) {
        // Looks up nested features under the kind label "shape", which differs from the
        // "shape_feature" label ShapeDb uses.
        return (ShapeFeature)findEntity(this.feature(), tag, "shape");
    }
    
    @Override
    public int getNConstr() {
        // The operation computes the count for this particular feature; the same holds for
        // getNFields and getFieldVars.
        return this.getOperation().getNConstr(this);
    }
    
    @Override
    public int getNFields() {
        return this.getOperation().getNFields(this);
    }
    
    @Override
    public String[] getFieldVars() {
        return this.getOperation().getFieldVars(this);
    }
    
    @Override
    public String shape() {
        // Locale.ENGLISH keeps the lower-casing independent of the default locale, so an operation
        // ID "ABC" always gives "abc".
        return this.getOperationID().toLowerCase(Locale.ENGLISH);
    }
    
    @Override
    public void createReset(final ShapeFeature otherEnt, final boolean createAnew) {
        super.createReset(otherEnt, createAnew);
    }
    
    @Override
    protected IOperation createOperation() {
        final String op = this.getOperationID();
        final IOperation o = OperationManager.create(OperationType.SHAPE, op);
        // The operation is attached to the feature before it is initialized with that feature.
        this.setOperation(o);
        ((IShapeOperation)o).initialize(this);
        return o;
    }
    
    @Override
    protected PropFeatureListDb getFeatureListDb() {
        // Obtains the entity of the "feature" child node of type ShapeFeatureList through
        // createNode.
        return (ShapeFeatureListDb)this.node.createNode("feature", "ShapeFeatureList").getObjectEntity();
    }
    
    @Override
    protected void afterInitialize() {
    }
    
    @Override
    protected void postInitialize2() {
    }
    
    @Override
    protected String doGetDefaultName() {
        // Shape features have no default name.
        return null;
    }
    
    @Override
    protected String docMarkerText() {
        return "ShapeFeature";
    }
    
    @Override
    public final ModelEntityTagDb getStudy() {
        return super.getStudy();
    }
    
    @Override
    public IApiMigrator.ModelFeature getFeatureType() {
        return IApiMigrator.ModelFeature.H;
    }
    
    @Override
    public final ModelEntity addmatchtag(final String dependentTag, final String independentTag) {
        // These final overrides only call the inherited match-tag logic and stop subclasses from
        // changing it.
        return super.addmatchtag(dependentTag, independentTag);
    }
    
    @Override
    public final ModelEntity setmatchtag(final String dependentTag, final String[] independentTags) {
        return super.setmatchtag(dependentTag, independentTags);
    }
    
    @Override
    public final String[] getmatchtag(final String dependentTag) {
        return super.getmatchtag(dependentTag);
    }
    
    @Override
    public final String[] matchtags() {
        return super.matchtags();
    }
    
    @Override
    public final boolean match(final MatchTagContainer tagContainer) {
        return super.match(tagContainer);
    }
    
    @Override
    public final boolean match(final String name, final String matchTag) {
        return super.match(name, matchTag);
    }
    
    @Override
    public PropFeature set(final String name, final boolean[] v) {
        // Boolean vector and matrix values are rejected for shape features; each of the four
        // accessors throws.
        throw new UnsupportedOperationException();
    }
    
    @Override
    public PropFeature set(final String name, final boolean[][] m) {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public boolean[] getBooleanArray(final String name) {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public boolean[][] getBooleanMatrix(final String name) {
        throw new UnsupportedOperationException();
    }
}
