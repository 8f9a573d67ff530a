/*
 * Declares a common definitions feature: a node that holds its own subnodes and that, through its
 * supertypes, exports plots and images, contributes to multiphysics, shows equations and holds
 * post info. It adds touch and requestRedraw and narrows its operation to ICommonFeatureOperation.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.physics.EquationViewParent;
import com.zentaria.model.operations.ICommonFeatureOperation;
import com.zentaria.model.savepoint.interfaces.IPostInfoContainer;

@PrimitiveModelEntity.TypeDoc("Common definitions feature")
public interface CommonFeature extends IFeatureListCreate<CommonFeature>, IPlotAndImageExport, 
	MultiphysicsContributor, PropFeature, EquationViewParent, IPostInfoContainer {

	/**
	 * Subnodes are returned as a CommonList, the same list type used for the common definitions
	 * list.
	 */
	@PrimitiveModelEntity.MethodDoc(
			doc = "Returns the list of all common definitions feature subnodes", 
			ret = "Common definitions feature subnodes", 
			type = PrimitiveModelEntity.MethodType.ACCESS
			)
	CommonList<? extends CommonFeature> feature();

	@PrimitiveModelEntity.MethodDoc(
			doc = "Returns a common definitions feature subnode", 
			ret = "Common definitions feature subnode", 
			type = PrimitiveModelEntity.MethodType.ACCESS
			)
	CommonFeature feature(
			@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Common definitions feature subnode tag") 
			final String tag
			);

	/**
	 * Overrides the IFeatureListCreate create with a CommonFeature return; the Java parameter name
	 * is documented as oper.
	 */
	@Override
	@MethodDoc(
			doc = "Create a common definitions feature subnode.", 
			ret = "Created subnode.", 
			type = PrimitiveModelEntity.MethodType.WRITE
			)
	CommonFeature create(
			@PrimitiveModelEntity.ParamDoc(name="tag", doc="Subnode tag.") 
			final String tag,
			@PrimitiveModelEntity.ParamDoc(name="oper", doc="Type of subnode")
			final String name
			);	
	
	/**
	 * touch and requestRedraw take no arguments and carry no MethodDoc.
	 */
	void touch();
	
	void requestRedraw();
	
	/**
	 * Covariant override narrowing the operation type inherited from a supertype.
	 */
	@Override
	ICommonFeatureOperation getOperation();

}
