package com.zentaria.model.dbimodel;

import static com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType.ACCESS;
import static com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType.READ;
import static com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType.WRITE;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.dbimodel.physics.MultiphysicsCoupling;
import com.zentaria.model.dbimodel.physics.MultiphysicsCouplingList;
import com.zentaria.model.dbimodel.physics.Physics;

/**
 * Root model interface; each feature kind has a list accessor with no arguments and a single-item
 * accessor that takes a tag, and both are annotated as ACCESS.
 */
@TypeDoc("Base model object")
public interface AbstractModel extends ModelEntity
{
	/** Returns the coordinate system with the corresponding tag. */
	@MethodDoc(doc = "Returns a coordinate system", ret = "Coordinate system", type = ACCESS)
	Coordsys coordSystem(@ParamDoc(name = "tag", doc = "Coordinate system tag") String tagID);

	/** Return the list of all coordinate systems. */
	@MethodDoc(doc = "Returns all coordinate systems", ret = "List of coordinate systems", type = ACCESS)
	CoordsysList<? extends Coordsys> coordSystem();

	/** Return the list of all common definitions. */
	@MethodDoc(doc = "Returns all commmon definitions feature", ret = "List of common definitions features", type = ACCESS)
	CommonList<? extends CommonFeature> common();

	/** Return the common definitions feature corresponding to tag.*/
	@MethodDoc(doc = "Returns a common definitions feature", ret = "Common definitions feature", type = ACCESS)
	CommonFeature common(@ParamDoc(name = "tag", doc = "Common definitions feature tag") String tagID);

	/** Returns the list of coupling operations in the model. */
	@MethodDoc(doc = "Returns all component couplings", ret = "List of component couplings", type = ACCESS)
	CplList<? extends Cpl> cpl();

	/** Returns the coupling operation corresponding to tag. */
	@MethodDoc(doc = "Returns a component coupling", ret = "Component coupling", type = ACCESS)
	Cpl cpl(@ParamDoc(name = "tag", doc = "Component coupling tag") String tagID);

	/** Return the list of all extra dimension features. */
	@MethodDoc(doc = "Returns all extra dimension features", ret = "List of extra dimension features", type = ACCESS)
	ExtraDimList<? extends ExtraDimFeature> extraDim();

	/** Return the extra dimension feature corresponding to tag.*/
	@MethodDoc(doc = "Returns an extra dimension feature", ret = "Extra dimension feature", type = ACCESS)
	ExtraDimFeature extraDim(@ParamDoc(name = "tag", doc = "Extra dimension feature tag") String tagID);

	/** Returns the list of function features. */
	@MethodDoc(doc = "Returns all functions", ret = "List of functions", type = ACCESS)
	FunctionFeatureList<? extends FunctionFeature> func();

	/** Return the function feature given the function tag. */
	@MethodDoc(doc = "Returns a function", ret = "Function", type = ACCESS)
	FunctionFeature func(@ParamDoc(name = "tag", doc = "Function tag") String tagID);

	/** Returns the geometry sequence corresponding to tag. */
	@MethodDoc(doc = "Returns a geometry sequence", ret = "Geometry sequence", type = ACCESS)
	GeomSequence geom(@ParamDoc(name = "tag", doc = "Geometry sequence tag") String tagID);
	
	/**
	 * This returns every geometry sequence, and geom(String) returns one of them by its tag.
	 */
	@MethodDoc(doc = "Returns all geometry sequences", ret = "List of geometry sequences", type = ACCESS)
	GeomList<? extends GeomSequence> geom();

	/**
	 * Mass properties share the probe types, so this list has the same element type as probe().
	 */
	@MethodDoc(doc = "Returns all mass properties", ret = "List of mass properties", type = ACCESS)
	ProbeFeatureList<? extends ProbeFeature> massProp();

	/**
	 * This returns one mass properties feature by tag, typed as a ProbeFeature like the probes
	 * are.
	 */
	@MethodDoc(doc = "Returns a mass properties", ret = "Mass properties", type = ACCESS)
	ProbeFeature massProp(@ParamDoc(name = "tag", doc = "Mass properties tag") String tagID);

	/** Returns the list of material features. */
	@MethodDoc(doc = "Returns all materials", ret = "List of materials", type = ACCESS)
	MaterialList<? extends Material> material();

	/** Returns the material feature. */
	@MethodDoc(doc = "Returns a material", ret = "Material", type = ACCESS)
	Material material(@ParamDoc(name = "tag", doc = "Material tag") String tagID);

	/** Returns the meshing sequence. */
	@MethodDoc(doc = "Returns a meshing sequence", ret = "Meshing sequence", type = ACCESS)
	MeshSequence mesh(@ParamDoc(name = "tag", doc = "Meshing sequence tag") String tagID);

	/** Returns the list of meshing sequences. */
	@MethodDoc(doc = "Returns all meshing sequences", ret = "List of meshing sequences", type = ACCESS)
	MeshList<? extends MeshSequence> mesh();

	/** Returns the multiphysics feature. */
	@MethodDoc(doc = "Returns a multiphysics coupling", ret = "Multiphysics coupling", type = ACCESS)
	MultiphysicsCoupling multiphysics(@ParamDoc(name = "tag", doc = "multiphysics coupling tag") String tagID);

	/** Returns the list of multiphysics features. */
	@MethodDoc(doc = "Returns all multiphysics couplings", ret = "List of multiphysics couplings", type = ACCESS)
	MultiphysicsCouplingList<? extends MultiphysicsCoupling> multiphysics();

	/** Set whether to group nodes by type. */
	@MethodDoc(doc = "Sets whether to group nodes by types", type = WRITE)
	void setGroupByType(@ParamDoc(name = "groupByType", doc = "Whether to group nodes by types") boolean groupByType);
	
	/** Get whether to group nodes by type. */
	@MethodDoc(doc = "Whether to group nodes by types", ret = "Whether to group nodes by types", type = READ)
	boolean groupByType();

	/** Return the list of all pair features. */
	@MethodDoc(doc = "Returns all pairs", ret = "List of pairs", type = ACCESS)
	PairList<? extends Pair> pair();

	/** Return the pair feature given a pair feature tag.*/
	@MethodDoc(doc = "Return a pair", ret = "Pair", type = ACCESS)
	Pair pair(@ParamDoc(name = "tag", doc = "Pair tag") String tagID);

	/**
	 * This returns every physics interface, and physics(String) returns one of them by its tag.
	 */
	@MethodDoc(doc = "Returns all physics interfaces", ret = "List of physics interfaces", type = ACCESS)
	PhysicsList<? extends Physics> physics();

	/** Get the physics interface feature based on its tag */
	@MethodDoc(doc = "Returns a physics interface", ret = "Physics interface", type = ACCESS)
	Physics physics(@ParamDoc(name = "tag", doc = "Physics interface tag") String tagID);

	/** Return the list of all probes.*/
	@MethodDoc(doc = "Returns all probes", ret = "List of probes", type = ACCESS)
	ProbeFeatureList<? extends ProbeFeature> probe();
	
	/** Return the probe with the corresponding tag.*/
	@MethodDoc(doc = "Returns a probe", ret = "Probe", type = ACCESS)
	ProbeFeature probe(@ParamDoc(name = "tag", doc = "Probe tag") String tagID);

	/** Return the list selection features. */
	@MethodDoc(doc = "Returns all named selections", ret = "List of named selections", type = ACCESS)
	SelectionList<? extends SelectionFeature> selection();

	/** Return the selection feature with the corresponding tag. */
	@MethodDoc(doc = "Returns a named selection", ret = "Named selection", type = ACCESS)
	SelectionFeature selection(@ParamDoc(name = "tag", doc = "Named selection tag") String tagID);

	/** Return the list of variable collections. */
	@MethodDoc(doc = "Returns all variable collections", ret = "List of variable collections", type = ACCESS)
	ExprList<? extends Expr> variable();

	/** Get the variable collection corresponding to tag. */
	@MethodDoc(doc = "Returns a variable collection", ret = "Variable collection", type = ACCESS)
	Expr variable(@ParamDoc(name = "tag", doc = "Variable collection tag") String tagID);

	/** Returns the list views. */
	@MethodDoc(doc = "Returns all views", ret = "List of views", type = ACCESS)
	ViewList<? extends View> view();

	/** Return the view corresponding to tag. */
	@MethodDoc(doc = "Returns a view", ret = "View", type = ACCESS)
	View view(@ParamDoc(name = "tag", doc = "View tag") String tagID);
	
	/** Returns the base unit system for the model. */
	@MethodDoc(doc = "Returns the base unit system", ret = "Unit system", type = ACCESS)
	UnitSystem baseSystem();
	
	/** Set the base unit system for the model. */
	@MethodDoc(doc = "Sets the base unit system", ret = "Modified model", type = WRITE)
	AbstractModel baseSystem(@ParamDoc(name="name", 
		doc="Name of base unit system: : <code>SI</code>, <code>bft</code>, "
					+ "<code>cgs</code>,<code>mpa</code>, "
					+ "<code>emu</code>, <code>esu</code>, "
					+ "<code>fps</code>, <code>ips</code>, or <code>psi</code>") String name);
	
	/** @deprecated Use {@link #baseSystem()} instead */
	@MethodDoc(doc = "Use {@link #baseSystem()} instead", type = ACCESS)
	@Deprecated UnitSystem basesystem();
	
	/** @deprecated Use {@link #baseSystem(String)} instead */
	@MethodDoc(doc = "Use {@link #baseSystem(String)} instead", type = WRITE)
	@Deprecated AbstractModel basesystem(String name);
}
