package com.zentaria.model.internal;

import com.zentaria.model.internal.impl.ModelFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/** <p>The <b>Factory</b> for the model.
 *
 */
public interface ModelFactory extends EFactory {
	/** <p>The singleton instance of the factory.
	 * @generated
	 */
	ModelFactory eINSTANCE = ModelFactoryImpl.init();

	/** <p>Returns a new object of class '<em>Study</em>'.
	 * @return a new object of class '<em>Study</em>'.
	 * @generated
	 */
	Study createStudy();

	/** <p>Returns a new object of class '<em>Study List</em>'.
	 * @return a new object of class '<em>Study List</em>'.
	 * @generated
	 */
	StudyList createStudyList();

	/** <p>Returns a new object of class '<em>Study Feature</em>'.
	 * @return a new object of class '<em>Study Feature</em>'.
	 * @generated
	 */
	StudyFeature createStudyFeature();

	/** <p>Returns a new object of class '<em>Study Feature List</em>'.
	 * @return a new object of class '<em>Study Feature List</em>'.
	 * @generated
	 */
	StudyFeatureList createStudyFeatureList();

	/** <p>Returns a new object of class '<em>Table Feature</em>'.
	 * @return a new object of class '<em>Table Feature</em>'.
	 * @generated
	 */
	TableFeature createTableFeature();

	/** <p>Returns a new object of class '<em>Table Feature List</em>'.
	 * @return a new object of class '<em>Table Feature List</em>'.
	 * @generated
	 */
	TableFeatureList createTableFeatureList();

	/** <p>Returns a new object of class '<em>Batch Feature</em>'.
	 * @return a new object of class '<em>Batch Feature</em>'.
	 * @generated
	 */
	BatchFeature createBatchFeature();

	/** <p>Returns a new object of class '<em>Batch Feature List</em>'.
	 * @return a new object of class '<em>Batch Feature List</em>'.
	 * @generated
	 */
	BatchFeatureList createBatchFeatureList();

	/** <p>Returns a new object of class '<em>Batch List</em>'.
	 * @return a new object of class '<em>Batch List</em>'.
	 * @generated
	 */
	BatchList createBatchList();

	/** <p>Returns a new object of class '<em>Cape Open</em>'.
	 * @return a new object of class '<em>Cape Open</em>'.
	 * @generated
	 */
	CapeOpen createCapeOpen();

	/** <p>Returns a new object of class '<em>Cape Open Feature</em>'.
	 * @return a new object of class '<em>Cape Open Feature</em>'.
	 * @generated
	 */
	CapeOpenFeature createCapeOpenFeature();

	/** <p>Returns a new object of class '<em>Cape Open Feature List</em>'.
	 * @return a new object of class '<em>Cape Open Feature List</em>'.
	 * @generated
	 */
	CapeOpenFeatureList createCapeOpenFeatureList();

	/** <p>Returns a new object of class '<em>Model</em>'.
	 * @return a new object of class '<em>Model</em>'.
	 * @generated
	 */
	Model createModel();

	/** <p>Returns a new object of class '<em>Physics List</em>'.
	 * @return a new object of class '<em>Physics List</em>'.
	 * @generated
	 */
	PhysicsList createPhysicsList();

	/** <p>Returns a new object of class '<em>Probe Feature</em>'.
	 * @return a new object of class '<em>Probe Feature</em>'.
	 * @generated
	 */
	ProbeFeature createProbeFeature();

	/** <p>Returns a new object of class '<em>Probe Feature List</em>'.
	 * @return a new object of class '<em>Probe Feature List</em>'.
	 * @generated
	 */
	ProbeFeatureList createProbeFeatureList();

	/** <p>Returns a new object of class '<em>Coeff</em>'.
	 * @return a new object of class '<em>Coeff</em>'.
	 * @generated
	 */
	Coeff createCoeff();

	/** <p>Returns a new object of class '<em>Field</em>'.
	 * @return a new object of class '<em>Field</em>'.
	 * @generated
	 */
	Field createField();

	/** <p>Returns a new object of class '<em>Shape</em>'.
	 * @return a new object of class '<em>Shape</em>'.
	 * @generated
	 */
	Shape createShape();

	/** <p>Returns a new object of class '<em>Geom Sequence</em>'.
	 * @return a new object of class '<em>Geom Sequence</em>'.
	 * @generated
	 */
	GeomSequence createGeomSequence();

	/** <p>Returns a new object of class '<em>Geom Sequence Wrapper</em>'.
	 * @return a new object of class '<em>Geom Sequence Wrapper</em>'.
	 * @generated
	 */
	GeomSequenceWrapper createGeomSequenceWrapper();

	/** <p>Returns a new object of class '<em>History</em>'.
	 * @return a new object of class '<em>History</em>'.
	 * @generated
	 */
	History createHistory();

	/** <p>Returns a new object of class '<em>Information</em>'.
	 * @return a new object of class '<em>Information</em>'.
	 * @generated
	 */
	Information createInformation();

	/** <p>Returns a new object of class '<em>Information List</em>'.
	 * @return a new object of class '<em>Information List</em>'.
	 * @generated
	 */
	InformationList createInformationList();

	/** <p>Returns a new object of class '<em>Frame</em>'.
	 * @return a new object of class '<em>Frame</em>'.
	 * @generated
	 */
	Frame createFrame();

	/** <p>Returns a new object of class '<em>Int Rule</em>'.
	 * @return a new object of class '<em>Int Rule</em>'.
	 * @generated
	 */
	IntRule createIntRule();

	/** <p>Returns a new object of class '<em>Weak</em>'.
	 * @return a new object of class '<em>Weak</em>'.
	 * @generated
	 */
	Weak createWeak();

	/** <p>Returns a new object of class '<em>Weak List</em>'.
	 * @return a new object of class '<em>Weak List</em>'.
	 * @generated
	 */
	WeakList createWeakList();

	/** <p>Returns a new object of class '<em>XMesh Native</em>'.
	 * @return a new object of class '<em>XMesh Native</em>'.
	 * @generated
	 */
	XMeshNative createXMeshNative();

	/** <p>Returns a new object of class '<em>Xmesh Info</em>'.
	 * @return a new object of class '<em>Xmesh Info</em>'.
	 * @generated
	 */
	XmeshInfo createXmeshInfo();

	/** <p>Returns a new object of class '<em>Xmesh Info Dofs</em>'.
	 * @return a new object of class '<em>Xmesh Info Dofs</em>'.
	 * @generated
	 */
	XmeshInfoDofs createXmeshInfoDofs();

	/** <p>Returns a new object of class '<em>Xmesh Info Nodes</em>'.
	 * @return a new object of class '<em>Xmesh Info Nodes</em>'.
	 * @generated
	 */
	XmeshInfoNodes createXmeshInfoNodes();

	/** <p>Returns a new object of class '<em>Xmesh Info Elements</em>'.
	 * @return a new object of class '<em>Xmesh Info Elements</em>'.
	 * @generated
	 */
	XmeshInfoElements createXmeshInfoElements();

	/** <p>Returns a new object of class '<em>Solution Info</em>'.
	 * @return a new object of class '<em>Solution Info</em>'.
	 * @generated
	 */
	SolutionInfo createSolutionInfo();

	/** <p>Returns a new object of class '<em>Color Table</em>'.
	 * @return a new object of class '<em>Color Table</em>'.
	 * @generated
	 */
	ColorTable createColorTable();

	/** <p>Returns a new object of class '<em>Color Table List</em>'.
	 * @return a new object of class '<em>Color Table List</em>'.
	 * @generated
	 */
	ColorTableList createColorTableList();

	/** <p>Returns a new object of class '<em>Frame Feature</em>'.
	 * @return a new object of class '<em>Frame Feature</em>'.
	 * @generated
	 */
	FrameFeature createFrameFeature();

	/** <p>Returns a new object of class '<em>Selection</em>'.
	 * @return a new object of class '<em>Selection</em>'.
	 * @generated
	 */
	Selection createSelection();

	/** <p>Returns a new object of class '<em>Selection Feature</em>'.
	 * @return a new object of class '<em>Selection Feature</em>'.
	 * @generated
	 */
	SelectionFeature createSelectionFeature();

	/** <p>Returns a new object of class '<em>Selection Group</em>'.
	 * @return a new object of class '<em>Selection Group</em>'.
	 * @generated
	 */
	SelectionGroup createSelectionGroup();

	/** <p>Returns a new object of class '<em>Selection List</em>'.
	 * @return a new object of class '<em>Selection List</em>'.
	 * @generated
	 */
	SelectionList createSelectionList();

	/** <p>Returns a new object of class '<em>Selection Prop Feature</em>'.
	 * @return a new object of class '<em>Selection Prop Feature</em>'.
	 * @generated
	 */
	SelectionPropFeature createSelectionPropFeature();

	/** <p>Returns a new object of class '<em>Selection Prop Feature List</em>'.
	 * @return a new object of class '<em>Selection Prop Feature List</em>'.
	 * @generated
	 */
	SelectionPropFeatureList createSelectionPropFeatureList();

	/** <p>Returns a new object of class '<em>Coeff Feature</em>'.
	 * @return a new object of class '<em>Coeff Feature</em>'.
	 * @generated
	 */
	CoeffFeature createCoeffFeature();

	/** <p>Returns a new object of class '<em>Coeff Feature List</em>'.
	 * @return a new object of class '<em>Coeff Feature List</em>'.
	 * @generated
	 */
	CoeffFeatureList createCoeffFeatureList();

	/** <p>Returns a new object of class '<em>Constr</em>'.
	 * @return a new object of class '<em>Constr</em>'.
	 * @generated
	 */
	Constr createConstr();

	/** <p>Returns a new object of class '<em>Constr Feature</em>'.
	 * @return a new object of class '<em>Constr Feature</em>'.
	 * @generated
	 */
	ConstrFeature createConstrFeature();

	/** <p>Returns a new object of class '<em>Constr Feature List</em>'.
	 * @return a new object of class '<em>Constr Feature List</em>'.
	 * @generated
	 */
	ConstrFeatureList createConstrFeatureList();

	/** <p>Returns a new object of class '<em>Expr</em>'.
	 * @return a new object of class '<em>Expr</em>'.
	 * @generated
	 */
	Expr createExpr();

	/** <p>Returns a new object of class '<em>Expr List</em>'.
	 * @return a new object of class '<em>Expr List</em>'.
	 * @generated
	 */
	ExprList createExprList();

	/** <p>Returns a new object of class '<em>Expression</em>'.
	 * @return a new object of class '<em>Expression</em>'.
	 * @generated
	 */
	Expression createExpression();

	/** <p>Returns a new object of class '<em>Int Rule Feature</em>'.
	 * @return a new object of class '<em>Int Rule Feature</em>'.
	 * @generated
	 */
	IntRuleFeature createIntRuleFeature();

	/** <p>Returns a new object of class '<em>Int Rule Feature List</em>'.
	 * @return a new object of class '<em>Int Rule Feature List</em>'.
	 * @generated
	 */
	IntRuleFeatureList createIntRuleFeatureList();

	/** <p>Returns a new object of class '<em>Init</em>'.
	 * @return a new object of class '<em>Init</em>'.
	 * @generated
	 */
	Init createInit();

	/** <p>Returns a new object of class '<em>Init List</em>'.
	 * @return a new object of class '<em>Init List</em>'.
	 * @generated
	 */
	InitList createInitList();

	/** <p>Returns a new object of class '<em>Mesh Sequence</em>'.
	 * @return a new object of class '<em>Mesh Sequence</em>'.
	 * @generated
	 */
	MeshSequence createMeshSequence();

	/** <p>Returns a new object of class '<em>Mesh Statistics</em>'.
	 * @return a new object of class '<em>Mesh Statistics</em>'.
	 * @generated
	 */
	MeshStatistics createMeshStatistics();

	/** <p>Returns a new object of class '<em>Ode</em>'.
	 * @return a new object of class '<em>Ode</em>'.
	 * @generated
	 */
	Ode createOde();

	/** <p>Returns a new object of class '<em>Ode List</em>'.
	 * @return a new object of class '<em>Ode List</em>'.
	 * @generated
	 */
	OdeList createOdeList();

	/** <p>Returns a new object of class '<em>Opt Feature</em>'.
	 * @return a new object of class '<em>Opt Feature</em>'.
	 * @generated
	 */
	OptFeature createOptFeature();

	/** <p>Returns a new object of class '<em>Opt Feature List</em>'.
	 * @return a new object of class '<em>Opt Feature List</em>'.
	 * @generated
	 */
	OptFeatureList createOptFeatureList();

	/** <p>Returns a new object of class '<em>Opt Sequence</em>'.
	 * @return a new object of class '<em>Opt Sequence</em>'.
	 * @generated
	 */
	OptSequence createOptSequence();

	/** <p>Returns a new object of class '<em>Pair</em>'.
	 * @return a new object of class '<em>Pair</em>'.
	 * @generated
	 */
	Pair createPair();

	/** <p>Returns a new object of class '<em>Pair List</em>'.
	 * @return a new object of class '<em>Pair List</em>'.
	 * @generated
	 */
	PairList createPairList();

	/** <p>Returns a new object of class '<em>Frame List</em>'.
	 * @return a new object of class '<em>Frame List</em>'.
	 * @generated
	 */
	FrameList createFrameList();

	/** <p>Returns a new object of class '<em>Function Feature</em>'.
	 * @return a new object of class '<em>Function Feature</em>'.
	 * @generated
	 */
	FunctionFeature createFunctionFeature();

	/** <p>Returns a new object of class '<em>Function Feature List</em>'.
	 * @return a new object of class '<em>Function Feature List</em>'.
	 * @generated
	 */
	FunctionFeatureList createFunctionFeatureList();

	/** <p>Returns a new object of class '<em>Geom Defeature</em>'.
	 * @return a new object of class '<em>Geom Defeature</em>'.
	 * @generated
	 */
	GeomDefeature createGeomDefeature();

	/** <p>Returns a new object of class '<em>Shape List</em>'.
	 * @return a new object of class '<em>Shape List</em>'.
	 * @generated
	 */
	ShapeList createShapeList();

	/** <p>Returns a new object of class '<em>Solution Native</em>'.
	 * @return a new object of class '<em>Solution Native</em>'.
	 * @generated
	 */
	SolutionNative createSolutionNative();

	/** <p>Returns a new object of class '<em>Solver Sequence</em>'.
	 * @return a new object of class '<em>Solver Sequence</em>'.
	 * @generated
	 */
	SolverSequence createSolverSequence();

	/** <p>Returns a new object of class '<em>Geom Feature</em>'.
	 * @return a new object of class '<em>Geom Feature</em>'.
	 * @generated
	 */
	GeomFeature createGeomFeature();

	/** <p>Returns a new object of class '<em>Geom Feature List</em>'.
	 * @return a new object of class '<em>Geom Feature List</em>'.
	 * @generated
	 */
	GeomFeatureList createGeomFeatureList();

	/** <p>Returns a new object of class '<em>Geom List</em>'.
	 * @return a new object of class '<em>Geom List</em>'.
	 * @generated
	 */
	GeomList createGeomList();

	/** <p>Returns a new object of class '<em>Geom Native</em>'.
	 * @return a new object of class '<em>Geom Native</em>'.
	 * @generated
	 */
	GeomNative createGeomNative();

	/** <p>Returns a new object of class '<em>Geom Manager Native</em>'.
	 * @return a new object of class '<em>Geom Manager Native</em>'.
	 * @generated
	 */
	GeomManagerNative createGeomManagerNative();

	/** <p>Returns a new object of class '<em>Geom Measure</em>'.
	 * @return a new object of class '<em>Geom Measure</em>'.
	 * @generated
	 */
	GeomMeasure createGeomMeasure();

	/** <p>Returns a new object of class '<em>Geom Measure Final</em>'.
	 * @return a new object of class '<em>Geom Measure Final</em>'.
	 * @generated
	 */
	GeomMeasureFinal createGeomMeasureFinal();

	/** <p>Returns a new object of class '<em>Geom Object</em>'.
	 * @return a new object of class '<em>Geom Object</em>'.
	 * @generated
	 */
	GeomObject createGeomObject();

	/** <p>Returns a new object of class '<em>Geom Object List</em>'.
	 * @return a new object of class '<em>Geom Object List</em>'.
	 * @generated
	 */
	GeomObjectList createGeomObjectList();

	/** <p>Returns a new object of class '<em>Geom Object Selection</em>'.
	 * @return a new object of class '<em>Geom Object Selection</em>'.
	 * @generated
	 */
	GeomObjectSelection createGeomObjectSelection();

	/** <p>Returns a new object of class '<em>Geom Object Group Selection</em>'.
	 * @return a new object of class '<em>Geom Object Group Selection</em>'.
	 * @generated
	 */
	GeomObjectGroupSelection createGeomObjectGroupSelection();

	/** <p>Returns a new object of class '<em>Geom Problem Feature</em>'.
	 * @return a new object of class '<em>Geom Problem Feature</em>'.
	 * @generated
	 */
	GeomProblemFeature createGeomProblemFeature();

	/** <p>Returns a new object of class '<em>Geom Problem Feature List</em>'.
	 * @return a new object of class '<em>Geom Problem Feature List</em>'.
	 * @generated
	 */
	GeomProblemFeatureList createGeomProblemFeatureList();

	/** <p>Returns a new object of class '<em>Frame Feature List</em>'.
	 * @return a new object of class '<em>Frame Feature List</em>'.
	 * @generated
	 */
	FrameFeatureList createFrameFeatureList();

	/** <p>Returns a new object of class '<em>Shape Feature List</em>'.
	 * @return a new object of class '<em>Shape Feature List</em>'.
	 * @generated
	 */
	ShapeFeatureList createShapeFeatureList();

	/** <p>Returns a new object of class '<em>Solver Feature</em>'.
	 * @return a new object of class '<em>Solver Feature</em>'.
	 * @generated
	 */
	SolverFeature createSolverFeature();

	/** <p>Returns a new object of class '<em>Solver Feature List</em>'.
	 * @return a new object of class '<em>Solver Feature List</em>'.
	 * @generated
	 */
	SolverFeatureList createSolverFeatureList();

	/** <p>Returns a new object of class '<em>Solver Problem Feature</em>'.
	 * @return a new object of class '<em>Solver Problem Feature</em>'.
	 * @generated
	 */
	SolverProblemFeature createSolverProblemFeature();

	/** <p>Returns a new object of class '<em>Solver Problem Feature List</em>'.
	 * @return a new object of class '<em>Solver Problem Feature List</em>'.
	 * @generated
	 */
	SolverProblemFeatureList createSolverProblemFeatureList();

	/** <p>Returns a new object of class '<em>Solver Sequence List</em>'.
	 * @return a new object of class '<em>Solver Sequence List</em>'.
	 * @generated
	 */
	SolverSequenceList createSolverSequenceList();

	/** <p>Returns a new object of class '<em>Param Value</em>'.
	 * @return a new object of class '<em>Param Value</em>'.
	 * @generated
	 */
	ParamValue createParamValue();

	/** <p>Returns a new object of class '<em>Result Feature</em>'.
	 * @return a new object of class '<em>Result Feature</em>'.
	 * @generated
	 */
	ResultFeature createResultFeature();

	/** <p>Returns a new object of class '<em>Result Feature List</em>'.
	 * @return a new object of class '<em>Result Feature List</em>'.
	 * @generated
	 */
	ResultFeatureList createResultFeatureList();

	/** <p>Returns a new object of class '<em>Save Point</em>'.
	 * @return a new object of class '<em>Save Point</em>'.
	 * @generated
	 */
	SavePoint createSavePoint();

	/** <p>Returns a new object of class '<em>Save Point Data</em>'.
	 * @return a new object of class '<em>Save Point Data</em>'.
	 * @generated
	 */
	SavePointData createSavePointData();

	/** <p>Returns a new object of class '<em>Save Point Data List</em>'.
	 * @return a new object of class '<em>Save Point Data List</em>'.
	 * @generated
	 */
	SavePointDataList createSavePointDataList();

	/** <p>Returns a new object of class '<em>Save Point Geom</em>'.
	 * @return a new object of class '<em>Save Point Geom</em>'.
	 * @generated
	 */
	SavePointGeom createSavePointGeom();

	/** <p>Returns a new object of class '<em>Save Point Geom List</em>'.
	 * @return a new object of class '<em>Save Point Geom List</em>'.
	 * @generated
	 */
	SavePointGeomList createSavePointGeomList();

	/** <p>Returns a new object of class '<em>Save Point Hide Geom List</em>'.
	 * @return a new object of class '<em>Save Point Hide Geom List</em>'.
	 * @generated
	 */
	SavePointHideGeomList createSavePointHideGeomList();

	/** <p>Returns a new object of class '<em>Save Point Hide Geom</em>'.
	 * @return a new object of class '<em>Save Point Hide Geom</em>'.
	 * @generated
	 */
	SavePointHideGeom createSavePointHideGeom();

	/** <p>Returns a new object of class '<em>Save Point Selection</em>'.
	 * @return a new object of class '<em>Save Point Selection</em>'.
	 * @generated
	 */
	SavePointSelection createSavePointSelection();

	/** <p>Returns a new object of class '<em>Save Point Selection List</em>'.
	 * @return a new object of class '<em>Save Point Selection List</em>'.
	 * @generated
	 */
	SavePointSelectionList createSavePointSelectionList();

	/** <p>Returns a new object of class '<em>Save Point View</em>'.
	 * @return a new object of class '<em>Save Point View</em>'.
	 * @generated
	 */
	SavePointView createSavePointView();

	/** <p>Returns a new object of class '<em>Save Point View List</em>'.
	 * @return a new object of class '<em>Save Point View List</em>'.
	 * @generated
	 */
	SavePointViewList createSavePointViewList();

	/** <p>Returns a new object of class '<em>Results</em>'.
	 * @return a new object of class '<em>Results</em>'.
	 * @generated
	 */
	Results createResults();

	/** <p>Returns a new object of class '<em>Prop Value</em>'.
	 * @return a new object of class '<em>Prop Value</em>'.
	 * @generated
	 */
	PropValue createPropValue();

	/** <p>Returns a new object of class '<em>Render Draw Array Native</em>'.
	 * @return a new object of class '<em>Render Draw Array Native</em>'.
	 * @generated
	 */
	RenderDrawArrayNative createRenderDrawArrayNative();

	/** <p>Returns a new object of class '<em>Render Draw Native</em>'.
	 * @return a new object of class '<em>Render Draw Native</em>'.
	 * @generated
	 */
	RenderDrawNative createRenderDrawNative();

	/** <p>Returns a new object of class '<em>Report Feature</em>'.
	 * @return a new object of class '<em>Report Feature</em>'.
	 * @generated
	 */
	ReportFeature createReportFeature();

	/** <p>Returns a new object of class '<em>Report Feature List</em>'.
	 * @return a new object of class '<em>Report Feature List</em>'.
	 * @generated
	 */
	ReportFeatureList createReportFeatureList();

	/** <p>Returns a new object of class '<em>Model Entity Tag</em>'.
	 * @return a new object of class '<em>Model Entity Tag</em>'.
	 * @generated
	 */
	ModelEntityTag createModelEntityTag();

	/** <p>Returns a new object of class '<em>Model Node</em>'.
	 * @return a new object of class '<em>Model Node</em>'.
	 * @generated
	 */
	ModelNode createModelNode();

	/** <p>Returns a new object of class '<em>Model Node List</em>'.
	 * @return a new object of class '<em>Model Node List</em>'.
	 * @generated
	 */
	ModelNodeList createModelNodeList();

	/** <p>Returns a new object of class '<em>Model Param</em>'.
	 * @return a new object of class '<em>Model Param</em>'.
	 * @generated
	 */
	ModelParam createModelParam();

	/** <p>Returns a new object of class '<em>Multigrid Level List</em>'.
	 * @return a new object of class '<em>Multigrid Level List</em>'.
	 * @generated
	 */
	MultigridLevelList createMultigridLevelList();

	/** <p>Returns a new object of class '<em>Multigrid Level</em>'.
	 * @return a new object of class '<em>Multigrid Level</em>'.
	 * @generated
	 */
	MultigridLevel createMultigridLevel();

	/** <p>Returns a new object of class '<em>Native Util</em>'.
	 * @return a new object of class '<em>Native Util</em>'.
	 * @generated
	 */
	NativeUtil createNativeUtil();

	/** <p>Returns a new object of class '<em>Numerical Feature</em>'.
	 * @return a new object of class '<em>Numerical Feature</em>'.
	 * @generated
	 */
	NumericalFeature createNumericalFeature();

	/** <p>Returns a new object of class '<em>Numerical Feature List</em>'.
	 * @return a new object of class '<em>Numerical Feature List</em>'.
	 * @generated
	 */
	NumericalFeatureList createNumericalFeatureList();

	/** <p>Returns a new object of class '<em>Geom Entity Set</em>'.
	 * @return a new object of class '<em>Geom Entity Set</em>'.
	 * @generated
	 */
	GeomEntitySet createGeomEntitySet();

	/** <p>Returns a new object of class '<em>Geom Export</em>'.
	 * @return a new object of class '<em>Geom Export</em>'.
	 * @generated
	 */
	GeomExport createGeomExport();

	/** <p>Returns a new object of class '<em>Field List</em>'.
	 * @return a new object of class '<em>Field List</em>'.
	 * @generated
	 */
	FieldList createFieldList();

	/** <p>Returns a new object of class '<em>File Resource</em>'.
	 * @return a new object of class '<em>File Resource</em>'.
	 * @generated
	 */
	FileResource createFileResource();

	/** <p>Returns a new object of class '<em>File Resource List</em>'.
	 * @return a new object of class '<em>File Resource List</em>'.
	 * @generated
	 */
	FileResourceList createFileResourceList();

	/** <p>Returns a new object of class '<em>Constr List</em>'.
	 * @return a new object of class '<em>Constr List</em>'.
	 * @generated
	 */
	ConstrList createConstrList();

	/** <p>Returns a new object of class '<em>Coordsys List</em>'.
	 * @return a new object of class '<em>Coordsys List</em>'.
	 * @generated
	 */
	CoordsysList createCoordsysList();

	/** <p>Returns a new object of class '<em>Coordsys</em>'.
	 * @return a new object of class '<em>Coordsys</em>'.
	 * @generated
	 */
	Coordsys createCoordsys();

	/** <p>Returns a new object of class '<em>Cpl</em>'.
	 * @return a new object of class '<em>Cpl</em>'.
	 * @generated
	 */
	Cpl createCpl();

	/** <p>Returns a new object of class '<em>Cpl List</em>'.
	 * @return a new object of class '<em>Cpl List</em>'.
	 * @generated
	 */
	CplList createCplList();

	/** <p>Returns a new object of class '<em>Dataset Feature</em>'.
	 * @return a new object of class '<em>Dataset Feature</em>'.
	 * @generated
	 */
	DatasetFeature createDatasetFeature();

	/** <p>Returns a new object of class '<em>Dataset Feature List</em>'.
	 * @return a new object of class '<em>Dataset Feature List</em>'.
	 * @generated
	 */
	DatasetFeatureList createDatasetFeatureList();

	/** <p>Returns a new object of class '<em>Coeff List</em>'.
	 * @return a new object of class '<em>Coeff List</em>'.
	 * @generated
	 */
	CoeffList createCoeffList();

	/** <p>Returns a new object of class '<em>Material</em>'.
	 * @return a new object of class '<em>Material</em>'.
	 * @generated
	 */
	Material createMaterial();

	/** <p>Returns a new object of class '<em>Material List</em>'.
	 * @return a new object of class '<em>Material List</em>'.
	 * @generated
	 */
	MaterialList createMaterialList();

	/** <p>Returns a new object of class '<em>Material Model</em>'.
	 * @return a new object of class '<em>Material Model</em>'.
	 * @generated
	 */
	MaterialModel createMaterialModel();

	/** <p>Returns a new object of class '<em>Material Model List</em>'.
	 * @return a new object of class '<em>Material Model List</em>'.
	 * @generated
	 */
	MaterialModelList createMaterialModelList();

	/** <p>Returns a new object of class '<em>Mesh Data</em>'.
	 * @return a new object of class '<em>Mesh Data</em>'.
	 * @generated
	 */
	MeshData createMeshData();

	/** <p>Returns a new object of class '<em>Work Plane Feature</em>'.
	 * @return a new object of class '<em>Work Plane Feature</em>'.
	 * @generated
	 */
	WorkPlaneFeature createWorkPlaneFeature();

	/** <p>Returns a new object of class '<em>Hide Geom</em>'.
	 * @return a new object of class '<em>Hide Geom</em>'.
	 * @generated
	 */
	HideGeom createHideGeom();

	/** <p>Returns a new object of class '<em>Hide Draw</em>'.
	 * @return a new object of class '<em>Hide Draw</em>'.
	 * @generated
	 */
	HideDraw createHideDraw();

	/** <p>Returns a new object of class '<em>Hide Draw List</em>'.
	 * @return a new object of class '<em>Hide Draw List</em>'.
	 * @generated
	 */
	HideDrawList createHideDrawList();

	/** <p>Returns a new object of class '<em>Hide Geom List</em>'.
	 * @return a new object of class '<em>Hide Geom List</em>'.
	 * @generated
	 */
	HideGeomList createHideGeomList();

	/** <p>Returns a new object of class '<em>Unit System List</em>'.
	 * @return a new object of class '<em>Unit System List</em>'.
	 * @generated
	 */
	UnitSystemList createUnitSystemList();

	/** <p>Returns a new object of class '<em>Unit System</em>'.
	 * @return a new object of class '<em>Unit System</em>'.
	 * @generated
	 */
	UnitSystem createUnitSystem();

	/** <p>Returns a new object of class '<em>Unit List</em>'.
	 * @return a new object of class '<em>Unit List</em>'.
	 * @generated
	 */
	UnitList createUnitList();

	/** <p>Returns a new object of class '<em>Unit</em>'.
	 * @return a new object of class '<em>Unit</em>'.
	 * @generated
	 */
	Unit createUnit();

	/** <p>Returns a new object of class '<em>View</em>'.
	 * @return a new object of class '<em>View</em>'.
	 * @generated
	 */
	View createView();

	/** <p>Returns a new object of class '<em>View Feature</em>'.
	 * @return a new object of class '<em>View Feature</em>'.
	 * @generated
	 */
	ViewFeature createViewFeature();

	/** <p>Returns a new object of class '<em>View Feature List</em>'.
	 * @return a new object of class '<em>View Feature List</em>'.
	 * @generated
	 */
	ViewFeatureList createViewFeatureList();

	/** <p>Returns a new object of class '<em>View List</em>'.
	 * @return a new object of class '<em>View List</em>'.
	 * @generated
	 */
	ViewList createViewList();

	/** <p>Returns a new object of class '<em>Element</em>'.
	 * @return a new object of class '<em>Element</em>'.
	 * @generated
	 */
	Element createElement();

	/** <p>Returns a new object of class '<em>Element Set</em>'.
	 * @return a new object of class '<em>Element Set</em>'.
	 * @generated
	 */
	ElementSet createElementSet();

	/** <p>Returns a new object of class '<em>Element Set List</em>'.
	 * @return a new object of class '<em>Element Set List</em>'.
	 * @generated
	 */
	ElementSetList createElementSetList();

	/** <p>Returns a new object of class '<em>Elem List</em>'.
	 * @return a new object of class '<em>Elem List</em>'.
	 * @generated
	 */
	ElemList createElemList();

	/** <p>Returns a new object of class '<em>Export Feature</em>'.
	 * @return a new object of class '<em>Export Feature</em>'.
	 * @generated
	 */
	ExportFeature createExportFeature();

	/** <p>Returns a new object of class '<em>Export Feature List</em>'.
	 * @return a new object of class '<em>Export Feature List</em>'.
	 * @generated
	 */
	ExportFeatureList createExportFeatureList();

	/** <p>Returns a new object of class '<em>Elem Feature</em>'.
	 * @return a new object of class '<em>Elem Feature</em>'.
	 * @generated
	 */
	ElemFeature createElemFeature();

	/** <p>Returns a new object of class '<em>Elem Feature List</em>'.
	 * @return a new object of class '<em>Elem Feature List</em>'.
	 * @generated
	 */
	ElemFeatureList createElemFeatureList();

	/** <p>Returns a new object of class '<em>Mesh List</em>'.
	 * @return a new object of class '<em>Mesh List</em>'.
	 * @generated
	 */
	MeshList createMeshList();

	/** <p>Returns a new object of class '<em>Mesh Native</em>'.
	 * @return a new object of class '<em>Mesh Native</em>'.
	 * @generated
	 */
	MeshNative createMeshNative();

	/** <p>Returns a new object of class '<em>Mesh Problem Feature</em>'.
	 * @return a new object of class '<em>Mesh Problem Feature</em>'.
	 * @generated
	 */
	MeshProblemFeature createMeshProblemFeature();

	/** <p>Returns a new object of class '<em>Mesh Problem Feature List</em>'.
	 * @return a new object of class '<em>Mesh Problem Feature List</em>'.
	 * @generated
	 */
	MeshProblemFeatureList createMeshProblemFeatureList();

	/** <p>Returns a new object of class '<em>Mesh Selection</em>'.
	 * @return a new object of class '<em>Mesh Selection</em>'.
	 * @generated
	 */
	MeshSelection createMeshSelection();

	/** <p>Returns a new object of class '<em>Mesh Feature</em>'.
	 * @return a new object of class '<em>Mesh Feature</em>'.
	 * @generated
	 */
	MeshFeature createMeshFeature();

	/** <p>Returns a new object of class '<em>Mesh Feature List</em>'.
	 * @return a new object of class '<em>Mesh Feature List</em>'.
	 * @generated
	 */
	MeshFeatureList createMeshFeatureList();

	/** <p>Returns a new object of class '<em>Int Rule List</em>'.
	 * @return a new object of class '<em>Int Rule List</em>'.
	 * @generated
	 */
	IntRuleList createIntRuleList();

	/** <p>Returns a new object of class '<em>Local Selection</em>'.
	 * @return a new object of class '<em>Local Selection</em>'.
	 * @generated
	 */
	LocalSelection createLocalSelection();

	/** <p>Returns the package supported by this factory.
	 * @return the package supported by this factory.
	 * @generated
	 */
	ModelPackage getModelPackage();

} //ModelFactory
