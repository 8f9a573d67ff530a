/*
 * Supplies post-processing expression data for a feature node of an application mode: global
 * expressions, and scalar and vector domain expressions for a given dimension.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.operations.ExpressionInfo;

public interface IApplPostInfoProvider
{

    ExpressionInfo.Data[] getGlobalPostExprs (IApplMode ap, PhysicsFeature node); // [dof]

    ExpressionInfo.Data[] getScalarDomainPostExprs (IApplMode ap, PhysicsFeature node, int dim);

    ExpressionInfo.Data[] getVectorDomainPostExprs (IApplMode ap, PhysicsFeature node, int dim);

}
