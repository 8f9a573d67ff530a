/*
 * Describes a coordinate system feature tied to a geometry sequence, with a property-style API in
 * which each setter returns the Coordsys for chaining and the no-argument overload of the same
 * name reads the value back. Systems can be combined: feature(), feature(tag) and create(tag,
 * type) reach the subfeatures of a combined system, and getParentFeature leads back up. Several
 * deprecated accessors stand beside their replacements, such as isorthonormal beside
 * isOrthonormal, and masterSystem(String) beside the generic set for the mastersystem property.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.physics.EquationViewParent;
import com.zentaria.model.operations.ICoordsysOperation;
import com.zentaria.model.savepoint.interfaces.IPostInfoContainer;

@PrimitiveModelEntity.TypeDoc("Coordinate system")
public interface Coordsys extends IFeatureListCreate<Coordsys>, IPlotAndImageExport, MultiphysicsContributor, PropFeature, EquationViewParent, IPostInfoContainer {
	@Override
	GeomSequence getGeom();

	int getDimension();

	void setDimension(int dimension);

	/**
	 * Read and write halves of each property share a name and differ only in their arguments, so
	 * coord() returns the names that coord(String[]) sets.
	 */
	@PrimitiveModelEntity.MethodDoc(type = PrimitiveModelEntity.MethodType.READ,
									doc  = "Returns coordinate names",
									ret  = "Coordinate names")
	String[] coord();

	Coordsys coord(String[] names);

	/**
	 * Returns a two-level array, while base(name) reads the entry for one name and base(name,
	 * vectors) writes it.
	 */
	String[][] base();

	String[] base(String name);

	Coordsys base(String name, String[] vectors);

	String[] angle();

	Coordsys angle(String[] angles);

	Coordsys origin(String[] origin);

	String geom();

	Coordsys geom(String geom);

	String[] map();

	/**
	 * map has both a whole-array setter and a per-name setter that takes a single expression.
	 */
	Coordsys map(String[] map);

	Coordsys map(String name, String expression);

	@PrimitiveModelEntity.MethodDoc(type = PrimitiveModelEntity.MethodType.READ,
	                                doc  = "Check if coordinate system is orthonormal",
	                                ret  = "<code>true</code> if orthonormal")
	boolean isOrthonormal();

	Coordsys orthonormal(boolean orthonormal);

	@PrimitiveModelEntity.MethodDoc(type = PrimitiveModelEntity.MethodType.READ,
	                                doc  = "Check if coordinate system is linear",
	                                ret  = "<code>true</code> if linear")
	boolean isLinear();

	Coordsys linear(boolean linear);

	String[] outOfPlane();

	Coordsys outOfPlane(String[] outOfPlane);

	String[] origin();

	Coordsys reversedNormal(boolean reversed);

	boolean reversedNormal();

	/**
	 * Deprecated; its own doc points callers to set with the mastersystem property, while the
	 * getter masterSystem() carries no deprecation.
	 */
	@PrimitiveModelEntity.MethodDoc(type = PrimitiveModelEntity.MethodType.WRITE,
	                                doc = "Use {@link #set(String, String)} for the property <code>mastersystem</code>")
	@Deprecated
	Coordsys masterSystem(String masterSystem);

	String masterSystem();

	@Deprecated
	String identifier();

	@Deprecated
	Coordsys identifier(String identifier);

	@PrimitiveModelEntity.MethodDoc(type = PrimitiveModelEntity.MethodType.ACCESS,
	                                doc  = "For a combined system, return the list of its subfeature",
	                                ret  = "List of subfeatures")
	CoordsysList<? extends PropFeature> feature();

	@PrimitiveModelEntity.MethodDoc(type = PrimitiveModelEntity.MethodType.ACCESS,
	                                doc  = "For a combined system, return the subfeature having the given tag",
	                                ret  = "The subfeature with the given tag")
	Coordsys feature(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Subfeature tag") String tag);

	/**
	 * Narrows the inherited create to return Coordsys; by its doc it applies to combined systems.
	 */
	@Override
    @PrimitiveModelEntity.MethodDoc(type = PrimitiveModelEntity.MethodType.WRITE,
	                                doc  = "For a combined system, create a subfeature",
	                                ret  = "A new subfeature with the given tag and type")
	Coordsys create(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Subfeature tag") String tag,
	                @PrimitiveModelEntity.ParamDoc(name = "type", doc = "Subfeature type") String type);

	/**
	 * Narrows the inherited operation type to ICoordsysOperation.
	 */
	@Override
	ICoordsysOperation getOperation();

	Coordsys getParentFeature();

	/**
	 * Lower-case duplicates of isOrthonormal and isLinear, kept deprecated.
	 */
	@PrimitiveModelEntity.MethodDoc(type = PrimitiveModelEntity.MethodType.READ,
	                                doc  = "Use {@link #isOrthonormal()} instead")
	@Deprecated
	boolean isorthonormal();

	@PrimitiveModelEntity.MethodDoc(type = PrimitiveModelEntity.MethodType.READ,
	                                doc  = "Use {@link #isLinear()} instead")
	@Deprecated
	boolean islinear();

	void touch();
}
