/*
 * Root contract of a model. Each sub-collection is reached through a pair of accessors: a
 * no-argument one returns the typed list and a String one returns a single member. It also holds
 * save operations, font and path settings, history and parameter access. Several accessors are
 * declared again under another spelling with identical signatures, such as baseSystem and
 * basesystem.
 */
package com.zentaria.model;

import com.zentaria.model.physics.Physics;

import java.io.IOException;

public interface Model extends ModelEntity {

	/**
	 * These two save overloads throw the checked IOException; the two-String save declares no
	 * checked exception, so callers handle them differently.
	 */
	void save(String arg0) throws IOException;

	void save() throws IOException;

	void save(String arg0, String arg1);

	String getFilePath();

	Study study(String arg0);

	/**
	 * baseSystem(String) returns the Model itself and so chains, whereas the no-argument form
	 * returns the UnitSystem.
	 */
	Model baseSystem(String arg0);

	UnitSystem baseSystem();

	StudyList study();

	String fontFamily();

	void fontFamily(String arg0);

	int fontSize();

	void fontSize(int arg0);

	String modelPath();

	void modelPath(String arg0);

	CapeOpen capeopen();

	IntRuleList intRule();

	IntRule intRule(String arg0);

	Frame frame(String arg0);

	FrameList frame();

	GeomSequence geom(String arg0);

	GeomList geom();

	ShapeList shape();

	Weak weak(String arg0);

	WeakList weak();

	Shape shape(String arg0);

	PhysicsList physics();

	Physics physics(String arg0);

	BatchFeature batch(String arg0);

	BatchList batch();

	CplList cpl();

	Cpl cpl(String arg0);

	InitList init();

	Init init(String arg0);

	ExprList variable();

	Expr variable(String arg0);

	Material material(String arg0);

	MaterialList material();

	SelectionList selection();

	SelectionFeature selection(String arg0);

	ViewList view();

	View view(String arg0);

	MeshSequence mesh(String arg0);

	MeshList mesh();

	ModelNode modelNode(String arg0);

	ModelNodeList modelNode();

	/**
	 * capeopen, opt, param and hist have no String overload, and each returns a single object
	 * rather than a list.
	 */
	OptSequence opt();

	ModelParam param();

	ResultFeature result(String arg0);

	/**
	 * result(String) returns a ResultFeature, while result() returns Results, which declares its
	 * own create, get and tags instead of extending ModelEntityList.
	 */
	Results result();

	ElemList elem();

	Element elem(String arg0);

	SolverSequence sol(String arg0);

	SolverSequenceList sol();

	Field field(String arg0);

	FieldList field();

	History hist();

	Constr constr(String arg0);

	ConstrList constr();

	Coeff coeff(String arg0);

	CoeffList coeff();

	UnitSystem unitSystem(String arg0);

	UnitSystemList unitSystem();

	ElementSet elementSet(String arg0);

	ElementSetList elementSet();

	Coordsys coordSystem(String arg0);

	CoordsysList coordSystem();

	FunctionFeature func(String arg0);

	FunctionFeatureList func();

	SavePointDataList savePoint();

	void resetHist();

	PairList pair();

	Pair pair(String arg0);

	ProbeFeatureList probe();

	ProbeFeature probe(String arg0);

	FileResourceList file();

	FileResource file(String arg0);

	OdeList ode();

	Ode ode(String arg0);

	SavePointData savePoint(String arg0);

	String[] getUsedProducts();

	/**
	 * From here on the accessors repeat earlier ones under another spelling: basesystem, coordsys,
	 * unitsystem and intrule.
	 */
	UnitSystem basesystem();

	Coordsys coordsys(String arg0);

	CoordsysList coordsys();

	UnitSystemList unitsystem();

	UnitSystem unitsystem(String arg0);

	Model basesystem(String arg0);

	IntRuleList intrule();

	IntRule intrule(String arg0);
}
