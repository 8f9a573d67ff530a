/*
 * Lists component couplings and declares two create overloads. The two-argument one makes subnodes
 * under a BoundarySimilarity parent, and the three-argument one makes a top-level coupling from a
 * type and a source geometry sequence. The cplTypes text documents the accepted coupling types.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.definitions.IDefinitionsList;

@PrimitiveModelEntity.TypeDoc("List of component couplings")
public interface CplList<T extends Cpl> extends IListMove, PropFeatureList<T>, IDefinitionsList<Cpl> {

	/**
	 * Interface fields are implicitly public static final, so this string is a compile-time
	 * constant and can serve as an annotation value in the geom-taking create below.
	 */
	String cplTypes = "Type of component coupling: one of <em><code>GeneralExtrusion</code></em>, <em><code>LinearExtrusion</code></em>," +
                "<em><code>BoundarySimilarity</code></em>, <em><code>IdentityMapping</code></em>, "+
                "<em><code>GeneralProjection</code></em>, <em><code>LinearProjection</code></em>, <em><code>Integration</code></em>, <em><code>Average</code></em>,"+
                "<em><code>Maximum</code></em>, or <em><code>Minimum</code></em>";

    /**
     * Overrides a two-argument create from the inherited list contracts and returns Cpl rather
     * than T.
     */
    @Override
    @PrimitiveModelEntity.MethodDoc(type = PrimitiveModelEntity.MethodType.WRITE,
                                    doc  = "Creates a component coupling subnode." +
                                           " The method is only applicable for parent nodes of type <em><code>BoundarySimilarity</code></em>",
                                    ret  = "Created component coupling subnode")
    Cpl create(@PrimitiveModelEntity.ParamDoc(name = "tag",  doc = "Subnode tag") final String tag,
               @PrimitiveModelEntity.ParamDoc(name = "type", doc = "Type of component coupling subnode: one of <em><code>OnePointMap</code></em>,"+
		                                                                "<em><code>TwoPointMap</code></em>, or <em><code>EdgeMap</code></em>") final String type);

	/**
	 * The extra geom argument marks the top-level creation path; by cplTypes, type names one of
	 * the listed couplings, such as Integration or Maximum.
	 */
	@PrimitiveModelEntity.MethodDoc(type = PrimitiveModelEntity.MethodType.WRITE,
	                                doc  = "Creates a component coupling",
	                                ret  = "Created component coupling")
	Cpl create(@PrimitiveModelEntity.ParamDoc(name = "tag",  doc = "Component coupling tags")                            final String tag,
	           @PrimitiveModelEntity.ParamDoc(name = "type", doc = cplTypes)           final String type,
	           @PrimitiveModelEntity.ParamDoc(name = "geom", doc = "Source geometry sequence tag") final String geom);
}
