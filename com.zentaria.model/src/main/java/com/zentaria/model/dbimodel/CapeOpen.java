/*
 * Declares the CAPE-OPEN node of the model API: an entity holding CAPE-OPEN features that callers
 * reach through feature() or feature(tag) and add with create(tag, name), plus a backend handle
 * and a call that generates a Material. The MethodDoc and ParamDoc annotations carry the API
 * documentation and mark each documented call as ACCESS, READ or WRITE. The documented parameter
 * names can differ from the Java names, as oper does for name.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.nativemph.capeopen.CapeOpenBackend;

@PrimitiveModelEntity.TypeDoc("CAPE-OPEN interface")
public interface CapeOpen extends IFeatureListCreate<CapeOpenFeature>, ModelEntity {

	/**
	 * The returned list is bounded by PropFeature, which is wider than the CapeOpenFeature that
	 * feature(tag) returns, so elements read from the list are typed only as PropFeature.
	 */
	@PrimitiveModelEntity.MethodDoc(
			doc = "Returns all CAPE-OPEN features", 
			ret = "List of CAPE-OPEN features", 
			type = PrimitiveModelEntity.MethodType.ACCESS
			)
	CapeOpenFeatureList<? extends PropFeature> feature();

	@PrimitiveModelEntity.MethodDoc(
			doc = "Returns a CAPE-OPEN feature", 
			ret = "CAPE-OPEN feature", 
			type = PrimitiveModelEntity.MethodType.ACCESS
			)
	CapeOpenFeature feature(
			@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "CAPE-OPEN feature tag") 
			final String tag
			);

	/**
	 * Takes another CapeOpen and a resetDisabled flag, and has no MethodDoc, unlike the documented
	 * calls around it.
	 */
	void createReset(final CapeOpen capeOpen, final boolean resetDisabled);

	/**
	 * Returns the CapeOpenBackend; reinitBackend below is the matching void call, and neither
	 * carries a MethodDoc.
	 */
	CapeOpenBackend getBackend();

	void reinitBackend();
	
	/**
	 * Overrides the create inherited from IFeatureListCreate and narrows its return to
	 * CapeOpenFeature, so no cast is needed on the result.
	 */
	@Override
	@MethodDoc(
			doc = "Create a CAPE-OPEN feature.", 
			ret = "Created CAPE-OPEN feature.", 
			type = PrimitiveModelEntity.MethodType.WRITE
			)
	CapeOpenFeature create(
			@PrimitiveModelEntity.ParamDoc(name="tag", doc="Feature tag.") 
			final String tag,
			@PrimitiveModelEntity.ParamDoc(name="oper", doc="Type of feature.")
			final String name
			);
	
	/**
	 * Every input is a String or a String array, including composition and the temperature and
	 * pressure ranges and points in TPValues, so parsing numbers from text falls to whatever
	 * implements this; the MethodDoc gives no ret text although a Material is returned.
	 */
	@MethodDoc(
			doc = "Generate material", 
			type = PrimitiveModelEntity.MethodType.WRITE
			)
	Material createMaterial(
			@PrimitiveModelEntity.ParamDoc(name="component", doc="Component") 
			final String component,
			@PrimitiveModelEntity.ParamDoc(name="pptag", doc="Property Package tag")
			final String pptag,
			@PrimitiveModelEntity.ParamDoc(name="phase", doc="Phase")
			final String phase,
			@PrimitiveModelEntity.ParamDoc(name="compounds", doc="Compounds")
			final String[] compounds,						
			@PrimitiveModelEntity.ParamDoc(name="composition", doc="Composition") 
			final String[] composition,			
			@PrimitiveModelEntity.ParamDoc(name="propTPs", doc="Selected property list")
			final String[] propTPs,			
			@PrimitiveModelEntity.ParamDoc(name="functionNameList", doc="Function name list")
			final String[][]functionNameList,
			@PrimitiveModelEntity.ParamDoc(name="functionType", doc="Function type")
			final String functionType,			
			@PrimitiveModelEntity.ParamDoc(name="TPValues", doc="Ranges and points of temperature and pressure")			
			final String[][] TPValues,						
			@PrimitiveModelEntity.ParamDoc(name="propcompbasis", doc="Property and compound basis")
			final String[] propcompbasis
			);	

}
