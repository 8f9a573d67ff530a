/*
 * Declares a shape function feature, which is a shape expression applied to one or more field
 * variables. It reports counts of fields and constraints, holds its own nested list of
 * sub-features and exposes an IShapeOperation. Like Shape, feature() returns the child list,
 * feature(tag) returns one child, and createReset rebuilds it from another feature.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.operations.IPropBlock;
import com.zentaria.model.operations.IShapeOperation;

/**
 * A shape feature is a shape for one or several field variables
 * of one ore several physics.
 *
 */
@PrimitiveModelEntity.TypeDoc("Shape function feature")
public interface ShapeFeature extends MatchTagContainer, PropFeature, StudyContainer
{

    /**
     * Constraint count, reported next to getNFields(); neither method has a MethodDoc.
     */
    public abstract int getNConstr();

    public abstract int getNFields();

    /**
     * Field variable names as strings; getNFields() returns a count beside this array.
     */
    public abstract String[] getFieldVars();

    @PrimitiveModelEntity.MethodDoc(doc= "Returns shape function expression", ret = "Shape function expression", type = PrimitiveModelEntity.MethodType.READ)
    public abstract String shape();

    @PrimitiveModelEntity.MethodDoc(doc= "Returns all shape sub-features", ret = "List of shapes", type = PrimitiveModelEntity.MethodType.ACCESS)
    public abstract ShapeFeatureList<? extends ShapeFeature> feature();

    @PrimitiveModelEntity.MethodDoc(doc= "Returns shape sub-feature function expression", ret = "Shape feature", type = PrimitiveModelEntity.MethodType.READ)
    public ShapeFeature feature(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Shape feature tag") String tag);
    
    public void createReset(ShapeFeature otherShape, boolean keepCgs);
    
    @Override
    public abstract IShapeOperation<IPropBlock> getOperation();
}
