/*
 * Declares the list that holds method call features and combines the movable-list,
 * property-feature-list and definitions-list contracts. create builds a feature from a tag and a
 * method name, methods lists the callable names, and two more factories build transient or add-in
 * instances.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.definitions.IDefinitionsList;

@TypeDoc("A list representation for method call features")
public interface MethodCallFeatureList<T extends MethodCallFeature> extends IListMove, PropFeatureList<T>,
		IDefinitionsList<MethodCallFeature>
{	
	/**
	 * The annotation shows create(tag, method) is inherited. Here it returns the base
	 * MethodCallFeature type rather than the list's element type T.
	 */
	@Override
	@MethodDoc(
		      doc    = "Create a method call feature",
		      ret    = "Created method call feature",
				type     = MethodType.WRITE
	)
	MethodCallFeature create(
	      @ParamDoc(name="tag", doc="Feature tag") String tag,
	      @ParamDoc(name="method", doc="Method called") String method);
	
	@MethodDoc(
		      doc    = "Get names of all methods",
		      ret    = "Names of all methods",
				type     = MethodType.ACCESS
	)
	String[] methods ();

	MethodCallFeature createTransientInstance(String tag, AppBuilderFeature method);
	
	MethodCallFeature createAddinMethodCall(String tag, PropFeature featureNeedingConstruct);
}
