/*
 * Declares coefficient form equations: an ordered vector of field tags and one of integration rule
 * tags, each set whole from an array or edited at one position, read back as String arrays or as
 * typed lists. Child coefficient form features are reached by tag or as a list and added with
 * create(tag). Each setter returns Coeff, so calls can be chained. The three lowercase intrule
 * calls are deprecated aliases whose docs point to the intRule forms.
 */
package com.zentaria.model.dbimodel;

import java.util.List;

@PrimitiveModelEntity.TypeDoc("Coefficient form equations")
public interface Coeff extends ModelEntity {

	@PrimitiveModelEntity.MethodDoc(
			doc = "Sets the coefficient form field tags", 
			ret = "Coefficient form equations", 
			type = PrimitiveModelEntity.MethodType.WRITE
			)
	Coeff field(
			@PrimitiveModelEntity.ParamDoc(name = "fields", doc = "List of field tags") 
			final String[] tags
			);

	/**
	 * pos indexes the vector of field tags that field(String[]) sets; only the tag at that
	 * position is replaced.
	 */
	@PrimitiveModelEntity.MethodDoc(
			doc = "Edits the field at a position", 
			ret = "Coefficient form equations", 
			type = PrimitiveModelEntity.MethodType.WRITE
			)
	Coeff field(
			@PrimitiveModelEntity.ParamDoc(name = "pos", doc = "Position index") 
			final int pos,
			@PrimitiveModelEntity.ParamDoc(name = "field", doc = "Field tag") 
			final String tag
			);

	/**
	 * Returns the field tags as strings; getFields returns Field objects instead.
	 */
	@PrimitiveModelEntity.MethodDoc(
			doc = "Returns the fields", 
			ret = "Field tags", 
			type = PrimitiveModelEntity.MethodType.READ
			)
	String[] field();

	@PrimitiveModelEntity.MethodDoc(
			doc = "Returns the coefficient form features", 
			ret = "List of coefficient form features", 
			type = PrimitiveModelEntity.MethodType.ACCESS
			)
	CoeffFeatureList<? extends CoeffFeature> feature();

	/**
	 * Sets the whole integration rule vector at once, as field(String[]) does for fields.
	 */
	@PrimitiveModelEntity.MethodDoc(
			doc = "Assigns integration rules to the coefficient form equations", 
			ret = "Coefficient form equations", 
			type = PrimitiveModelEntity.MethodType.WRITE
			)
	Coeff intRule(
			@PrimitiveModelEntity.ParamDoc(name = "irlist", doc = "Integration rule tags") 
			final String[] tags
			);

	/**
	 * Edits one position of the integration rule vector, mirroring field(int, String).
	 */
	@PrimitiveModelEntity.MethodDoc(
			doc = "Sets the integration rule at position <em>pos</em> in the vector to <em>irule</em>", 
			ret = "Coefficient form equations", 
			type = PrimitiveModelEntity.MethodType.WRITE
			)
	Coeff intRule(
			@PrimitiveModelEntity.ParamDoc(name = "pos", doc = "Position index") 
			final int pos,
			@PrimitiveModelEntity.ParamDoc(name = "irule", doc = "Integration rule tag") 
			final String tag
			);

	/**
	 * Returns the integration rules as tags; getIntrules returns IntRule objects instead.
	 */
	@PrimitiveModelEntity.MethodDoc(
			doc = "Returns the integration rules", 
			ret = "Integration rule tags", 
			type = PrimitiveModelEntity.MethodType.READ
			)
	String[] intRule();

	@PrimitiveModelEntity.MethodDoc(
			doc = "Returns a coefficient form feature", 
			ret = "Coefficient form feature", 
			type = PrimitiveModelEntity.MethodType.ACCESS
			)
	CoeffFeature feature(
			@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Coefficient form feature tag") 
			final String tag
			);

	/**
	 * Takes another Coeff and a resetDisabled flag, the same shape as the createReset calls on the
	 * coefficient list types, and has no MethodDoc.
	 */
	void createReset(final Coeff coeffForm, final boolean resetDisabled);
	
	/**
	 * Deprecated alias; its doc points to intRule(String[]).
	 */
	@PrimitiveModelEntity.MethodDoc(
			doc = "Use {@link #intRule(String[])} instead", 
			type = PrimitiveModelEntity.MethodType.WRITE
			)
	@Deprecated
	Coeff intrule(
			final String[] tags
			);
	
	/**
	 * Deprecated alias; its doc points to intRule(int, String).
	 */
	@PrimitiveModelEntity.MethodDoc(
			doc = "Use {@link #intRule(int, String)} instead", 
			type = PrimitiveModelEntity.MethodType.WRITE
			)
	@Deprecated
	Coeff intrule(
			final int pos,
			final String tag
			);
	
	/**
	 * Deprecated alias returning the rule tags; its doc points to intRule().
	 */
	@PrimitiveModelEntity.MethodDoc(
			doc = "Use {@link #intRule()} instead", 
			type = PrimitiveModelEntity.MethodType.WRITE
			)
	@Deprecated
	String[] intrule();
	
	/**
	 * Typed access to the fields, with no MethodDoc.
	 */
	List<? extends Field> getFields();
	
	List<? extends IntRule> getIntrules();
	
	/**
	 * Unlike the CAPE-OPEN and common definitions create calls, takes only a tag and no feature
	 * type.
	 */
	@MethodDoc(
			doc = "Create a child feature.", 
			ret = "Created feature.", 
			type = PrimitiveModelEntity.MethodType.WRITE
			)
	CoeffFeature create(
			@PrimitiveModelEntity.ParamDoc(name="tag", doc="Feature tag.") 
			final String tag
			);

}
